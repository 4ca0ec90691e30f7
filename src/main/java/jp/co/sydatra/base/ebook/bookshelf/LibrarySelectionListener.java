/*
 * Receives the screen-selection dialog's callbacks for the library activity and turns each into an
 * activity action. These actions open the settings screen with an inquiry flag, drop the
 * activity's dialog reference when the dialog is dismissed, resolve the launch screen on OK and
 * start login.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Intent;

import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;

/**
 * 画面選択ダイアログのリスナ
 */
public class LibrarySelectionListener implements ScreenSelectionDialogFragment.ScreenSelectionCallback {

    /** ライブラリのアクティビティ */
    public final LibraryActivity activity;

    /**
     * インスタンスを作成します。
     *
     * @param activity ライブラリのアクティビティ.
     */
    public LibrarySelectionListener(LibraryActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the inquiry screen: the settings screen opens it when started with
     * is_open_inquiry_about_ebook (LibraryPreferenceFragment.openInquiryIfRequested).
     */
    @Override
    public void onInquiry() {
        // お問い合わせ表示。
        Intent intent = new Intent(activity, PreferenceActivity.class);
        intent.putExtra("is_open_inquiry_about_ebook", true);
        // The library activity is not finished, so it stays underneath the settings screen.
        activity.startActivity(intent);
    }

    @Override
    public void onDismiss() {
        // ダイアログの参照を捨てる
        LibraryActivity.accessSetScreenSelectionDialog(activity, null);
    }

    @Override
    public void onOk() {
        // Both flags are forwarded as true to the activity's launch-screen resolution; this
        // listener adds no logic of its own.
        LibraryActivity.accessResolveLaunchScreen(activity, true, true);
    }

    @Override
    public void onLogin() {
        activity.startLoginActivity(true);
    }
}
