package jp.co.sydatra.base.ebook.dialog.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import b.b.a.l.a_2;
import b.l.a.p;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util2.AppSettings;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ViewerSubcontentsDialog extends BaseDialogFragment {

    public final ViewerActivity getViewerActivity() {
        // Throws ClassCastException if the host is not a ViewerActivity.
        return (ViewerActivity)g();
    }
    @Override
    public void Z() {
        super.Z();
        // The window flags change only on API 19 or later, and only when the page status bar
        // setting is off.
        if (Build.VERSION.SDK_INT >= 19 && !AppSettings.isPageStatusbar()) {
            Window window = sa().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // -1 is MATCH_PARENT, so the window fills the screen both ways.
        sa().getWindow().setLayout(-1, -1);
    }

    public void showSubcontents(p fm, String url) {
        Bundle args = new Bundle();
        // The "url" key must match the key read back when the dialog is built.
        args.putString("url", url);
        showDialog(fm, 0, args, null);
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        Bundle args = l();
        final String url = args.getString("url");
        View view = getViewerActivity().getReaderView().getSubcontents(url);
        if(view == null) {
            // 何かの理由でただしくとれなかった
            qa();
        }

        k(true);

        Context context = g();
        a_2 builder = new a_2(context);
        builder.b(view);
        builder.c(StringResourceIds.viewer_subcontents_close, new DismissButtonListener(this));
        Dialog dialog = builder.a();
        // Touching outside the dialog closes it as well.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        // 全画面サイズにする
        sa().getWindow().setLayout(-1, -1);
	}
}
