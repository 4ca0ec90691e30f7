/*
 * Fragment base that tracks one RevealPopupWindow and dismisses it, clearing the field, on a
 * configuration change or when dismissDialog is called. It also has a helper that attaches one
 * click listener across a whole view tree.
 */
package jp.co.sydatra.base.ebook.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.popup.RevealPopupWindow;

public class ContentFragment extends Fragment {
    public RevealPopupWindow dialog = null;

    // Sets the listener on every leaf view below the group that has a positive id.
    @SuppressLint("ResourceType")
    public static void setClickListenerRecursive(ViewGroup viewGroup, View.OnClickListener clickListener) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) view, clickListener);
            } else if (view.getId() > 0) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
