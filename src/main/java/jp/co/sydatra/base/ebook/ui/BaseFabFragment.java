/*
 * Base fragment that sets up floating action buttons found in the host activity's layout, keeps at
 * most one SpinnerPopup open, and tints the drawer's status bar. It registers with the shared
 * executor from onAttach to onDetach, so event methods here and in subclasses are live only while
 * attached. The popup field is shared state: showPopup sets it, while dismissPopup and
 * AnchorDismissListener clear it.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.leinardi.android.speeddial.SpeedDialView;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BaseFabFragment extends androidx.fragment.app.Fragment {

    /**
     * Popup now on screen, or null; both dismissPopup and the dismiss listener reset it.
     */
    public SpinnerPopup popup = null;

    public static final class DummyEvent {
    }

    public FloatingActionButton addFloatingButton(int viewId, int imageResId, View.OnClickListener onClickListener) {
        FloatingActionButton button = setupFloatingButton(viewId, imageResId);
        button.setOnClickListener(onClickListener);
        return button;
    }

    public FloatingActionButton findFloatingButton(int viewId) {
        // Searches the activity's views, not this fragment's, so the button must be in the
        // activity layout and getActivity() must be non-null.
        return (FloatingActionButton) getActivity().findViewById(viewId);
    }

    public SpeedDialView findSpeedDial(int viewId) {
        return (SpeedDialView) getActivity().findViewById(viewId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        dismissPopup();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventDummy(DummyEvent dummyEvent) {
    }

    public SpinnerPopup showPopup(SpinnerPopup spinnerPopup, View view) {
        // Closing the old popup first keeps a single popup open; with a null popup or anchor the
        // call only dismisses and returns the argument unchanged.
        dismissPopup();
        if (spinnerPopup != null && view != null) {
            this.popup = spinnerPopup;
            view.setSelected(true);
            spinnerPopup.setOnDismissListener(new AnchorDismissListener(this, view));
            spinnerPopup.showAtOffset(view, 2, 0);
        }
        return spinnerPopup;
    }

    public void dismissPopup() {
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
    }

    public FloatingActionButton setupFloatingButton(int viewId, int imageResId) {
        FloatingActionButton button = findFloatingButton(viewId);
        button.setImageResource(imageResId);
        // The tag holds the image resource id as an Integer, readable later through getTag().
        button.setTag(Integer.valueOf(imageResId));
        return button;
    }

    public void tintStatusBar(int color) {
        if (getActivity() == null) {
            return;
        }
        androidx.drawerlayout.widget.DrawerLayout drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) getActivity().findViewById(ViewIds.drawer);
        if (drawerLayout != null) {
            // Darkens each channel to 80%, so rgb(200, 100, 50) becomes rgb(160, 80, 40);
            // Color.rgb also makes the result fully opaque.
            drawerLayout.setStatusBarBackgroundColor(Color.rgb(Math.min((int) (Color.red(color) * 0.8f), 255), Math.min((int) (Color.green(color) * 0.8f), 255), Math.min((int) (Color.blue(color) * 0.8f), 255)));
        }
    }
}
