/*
 * Shows a view, found by URL in the viewer's reader view, inside an alert dialog that fills the
 * window. showSubcontents stores the URL under "url" and onCreateDialog reads it back, so the
 * dialog needs those arguments to open. Its close button, the back key or a touch outside closes
 * it. The window is set to match the parent in onStart and again after each configuration change.
 */
package jp.co.sydatra.base.ebook.dialog.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ViewerSubcontentsDialog extends BaseDialogFragment {

    /**
     * Casts the host activity, so the fragment must be attached to a ViewerActivity or this
     * throws.
     */
    public final ViewerActivity getViewerActivity() {
        return (ViewerActivity)getActivity();
    }
    @Override
    public void onStart() {
        super.onStart();
        // On API 19 and later, with the page status bar setting off, the window drops the
        // fullscreen flag and lays itself out within the screen.
        if (Build.VERSION.SDK_INT >= 19 && !AppSettings.isPageStatusbar()) {
            Window window = getDialog().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // A value of -1 is MATCH_PARENT, applied here to both width and height.
        getDialog().getWindow().setLayout(-1, -1);
    }

    public void showSubcontents(FragmentManager fm, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        showDialog(fm, 0, args, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String url = args.getString("url");
        View view = getViewerActivity().getReaderView().findViewByName(url);
        if(view == null) {
            // 何かの理由でただしくとれなかった
            dismiss();
        }

        // Together with setCanceledOnTouchOutside below, this lets both the back key and an
        // outside tap close the dialog.
        setCancelable(true);

        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setPositiveButton(StringResourceIds.viewer_subcontents_close, new DismissButtonListener(this));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Unlike AnnotationCommentDialog, the dialog stays open here and its size is reapplied for
		// the new screen dimensions.
		super.onConfigurationChanged(newConfig);

        // 全画面サイズにする
        getDialog().getWindow().setLayout(-1, -1);
	}
}
