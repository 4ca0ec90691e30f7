package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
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
     * Shows the inquiry screen through the activity's left menu fragment.
     */
    @Override
    public void onInquiry() {
        // お問い合わせ表示。
        LibraryActivity.accessLeftMenuFragment(activity).showInquiry(false, true);
    }

    /**
     * Clears the activity's reference so a closed dialog is not kept.
     */
    @Override
    public void onDismiss() {
        // ダイアログの参照を捨てる
        LibraryActivity.accessSetScreenSelectionDialog(activity, null);
    }

    @Override
    public void onOk() {
        LibraryActivity.accessResolveLaunchScreen(activity, true, true);
    }

    @Override
    public void onLogin() {
        activity.startLoginActivity(true);
    }
}
