/*
 * Drives the bookshelf screen's app bar. The title and colors follow the shelf shown by the
 * fragment in library_main_frame, the sync button shows an idle, syncing or downloading state, and
 * the floating buttons depend on the store configuration. Sync and download data travel through
 * the fragment's arguments Bundle: event handlers store "syncTaskInfo" and "downloadTaskInfo"
 * there, getSyncState reads the download entry and the application's sync flag, and
 * updateSyncState turns the result into icon visibility and animation while remembering the last
 * state in the sync button's tag. The @Subscribe methods keep this current as EventBus events
 * arrive.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.sync.SyncClient;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.TaskDialog;
import jp.co.sydatra.base.ebook.library.appbar.listeners.BookshelfSettingsMenu;
import jp.co.sydatra.base.ebook.library.appbar.listeners.FocusInputRunnable;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryAppBarBaseFragment;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainActionClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainPopupDismissListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainRefreshClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainStoreClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainSyncButtonClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainToggleClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMenuIconClickListener;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;

/**
 * 本棚画面AppBarフラグメント。
 */
public class LibraryMainAppBarFragment extends LibraryAppBarBaseFragment {

    /**
     * LibraryMainAppBarFragment_ViewBinding fills these fields and its unbind nulls them.
     */
    public Toolbar mToolbar;
    public View mSyncButton;
    public ImageView mSyncImage;
    public ImageView mDlImage;
    public ImageView mSearchButton;
    public ImageView mOverflowButton;

    /** 同期ボタンタップ時に表示するダイアログ。 */
    public TaskDialog syncPopup;

    /** テーマ既定の本棚の色。 */
    public int appColor, toolbarTextColor;

    /**
     * These static methods let the listener classes call the fragment's methods.
     */
    public static void accessOpenCurrentItem(LibraryMainAppBarFragment fragment) {
        fragment.openCurrentItem();
    }

    public static void accessPostHideSearchEvent(LibraryMainAppBarFragment fragment) {
        fragment.postHideSearchEvent();
    }

    public static int accessGetSyncState(LibraryMainAppBarFragment fragment) {
        return fragment.getSyncState();
    }

    public static void accessShowSyncPopup(LibraryMainAppBarFragment fragment, View view) {
        fragment.showSyncPopup(view);
    }

    /**
     * Returns the popup it stores, so a caller can assign it and use it in one expression.
     */
    public static TaskDialog accessSetSyncPopup(LibraryMainAppBarFragment fragment, TaskDialog popup) {
        fragment.syncPopup = popup;
        return popup;
    }

    public static void accessUpdateSyncState(LibraryMainAppBarFragment fragment, int state) {
        fragment.updateSyncState(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.library_appbar_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns before any view work while getView() is null. applyColors and updateTitle check this
        // again because events can call them on their own.
        if (getView() == null) return;

        // 左アイコンのリスナー
        mToolbar.setNavigationOnClickListener(new LibraryMenuIconClickListener(this));

        // 同期操作可能な場合のみ同期ボタンを有効表示とする
        ViewUtils.setEnabledWithAlpha(mSyncButton, AppSettings.hasCredentials());

        FloatingActionButton fab_main, fab_sub;

        // The store button appears when storeLink is on or when an external store URL is set. For
        // example, storeLink false with a non-empty URL takes the inner else branch: a
        // main-colored store button plus a bookshelf_selector sub button. externalStoreUrl must be
        // non-null for isEmpty.
        if (AppConfig.storeLink || !NetConfig.externalStoreUrl.isEmpty()) {
            // ストア
            fab_main = addFloatingButton(ViewIds.library_fab_main, ScreenSelectionManager.ScreenType.STORE.resId(), new LibraryMainStoreClickListener(this));

            if (AppConfig.storeLink) {
                // ストアリンク有効時はブラウズボタンをサブに表示
                fab_main.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.sub2)));
                // With a store link, the sub button carries the BROWSE icon and the sub tint.
                fab_sub = addFloatingButton(ViewIds.library_fab_sub, ScreenSelectionManager.ScreenType.BROWSE.resId(), new LibraryMainToggleClickListener(this));
                fab_sub.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.sub)));
            } else {
                // 外部ストアURLのみの場合は本棚切替ボタンをサブに表示
                fab_main.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.main)));
                // The sub button handled by LibraryMainRefreshClickListener gets a gray6 icon tint
                // as well as the oem_sub background.
                fab_sub = addFloatingButton(ViewIds.library_fab_sub, DrawableIds.bookshelf_selector, new LibraryMainRefreshClickListener(this));
                fab_sub.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.gray6)));
                fab_sub.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), ColorRes.oem_sub)));
            }

            // Each button is hidden and then shown again after it has been configured.
            fab_main.hide();
            fab_main.show();
            fab_sub.hide();
            fab_sub.show();
        } else {
            // With no store at all, the main button uses the bookshelf icon with
            // LibraryMainActionClickListener. The sub button is only looked up so it can be
            // hidden.
            fab_main = addFloatingButton(ViewIds.library_fab_main, DrawableIds.bookshelf_selector, new LibraryMainActionClickListener(this));
            fab_main.show();

            fab_sub = findFloatingButton(ViewIds.library_fab_sub);
            fab_sub.hide();
        }

        // 機能ツールチップ表示
        TooltipManager.showTooltipIfNotDismissed(getContext(), TooltipManager.FeatureTooltipKey.LIBRARY_OVERFLOW, mOverflowButton);

        // タイトル・色を更新
        updateTitle();
        // updateSyncState below calls applyColors again for state 0 and on any state change, so
        // colors are also reapplied after the sync icon switches.
        applyColors();

        // 同期状態を更新
        updateSyncState(getSyncState());
    }

    /**
     * State 1 or 2 opens the task popup and state 0 starts a sync. For example, a running download
     * whose progress has items gives 2, so the tap shows progress instead of starting a second
     * sync. Any other value does nothing.
     */
    public void onClickSyncButton(View view) {
        switch (getSyncState()) {
            case 1:
            case 2:
                // 同期中・ダウンロード中はタスク状況を表示
                showSyncPopup(view);
                break;
            case 0:
                startSync();
                break;
        }
    }

    /**
     * Opens the popup in every state, including idle. Returning true consumes the long press, so
     * no click follows it.
     */
    public boolean onLongClickSyncButton(View view) {
        showSyncPopup(view);
        return true;
    }

    public void onClickSearchButton() {
        // The drawer closes first, so it does not cover the search field.
        getLibraryActivity().getDrawerMenu().closeDrawers();

        View searchEditText = getActivity().findViewById(ViewIds.library_edit_search);
        // Focus is handed to FocusInputRunnable 500 ms later, posted on the search field itself.
        // library_edit_search must exist in the activity, because the lookup result is used
        // without a null check.
        searchEditText.postDelayed(new FocusInputRunnable(this, searchEditText), 500);
    }

    public void onClickOverflowButton(View view) {
        // The menu opens only when the main frame holds a LibraryBaseFragment with shelf data.
        // Otherwise the tap does nothing and the tooltip stays.
        Fragment fragment = getFragmentManager().findFragmentById(ViewIds.library_main_frame);

        if (fragment instanceof LibraryBaseFragment) {
            BookShelfModel shelfModel = ((LibraryBaseFragment) fragment).getLibraryData();
            if (shelfModel != null) {
                // 本棚表示オプションメニューを開く
                showPopup(new BookshelfSettingsMenu(getActivity(), shelfModel), view);
                // オーバーフローツールチップを非表示に
                TooltipManager.dismissTooltip(TooltipManager.FeatureTooltipKey.LIBRARY_OVERFLOW);
            }
        }
    }

    /**
     * Download takes priority over sync. For example, a sync running while the stored progress has
     * items returns 2, while progress without items falls through to the sync check. The fragment
     * must have non-null arguments.
     */
    public final int getSyncState() {
        // ダウンロードタスクが進行中の場合
        if (getArguments().containsKey("downloadTaskInfo")) {
            TaskDialog.TaskProgress progress = getArguments().getParcelable("downloadTaskInfo");
            // A stored "downloadTaskInfo" entry is assumed to be non-null.
            if (progress.hasItems()) return 2;
        }
        // 同期が動作してる場合
        if (EbookApplication.getInstance().isSyncActive()) return 1;

        // 同期が動作していない場合
        return 0;
    }

    /**
     * The tag always holds an Integer after this line, which the state comparisons below rely on.
     */
    public final void updateSyncState(int state) {
        if (!(mSyncButton.getTag() instanceof Integer))
            mSyncButton.setTag(0);

        switch (state) {
            case 0:
                mSyncImage.clearAnimation();
                mDlImage.clearAnimation();
                mDlImage.setVisibility(View.INVISIBLE);
                mSyncImage.setVisibility(View.VISIBLE);
                mSyncButton.setTag(0);
                applyColors();
                break;

            case 1:
                // setTag(1) boxes through Integer.valueOf, which returns a cached instance for
                // small values, so this identity test matches a tag set here. Repeating state 1
                // therefore leaves the running rotation alone instead of restarting it. State 0
                // has no such check and resets every time.
                if (mSyncButton.getTag() != Integer.valueOf(1)) {
                    mSyncImage.clearAnimation();
                    mDlImage.clearAnimation();
                    mDlImage.setVisibility(View.INVISIBLE);
                    mSyncImage.setVisibility(View.VISIBLE);
                    mSyncImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.rotate_360_loop));
                    mSyncButton.setTag(1);
                    applyColors();
                }
                break;

            case 2:
                if (mSyncButton.getTag() != Integer.valueOf(2)) {
                    mSyncImage.clearAnimation();
                    mDlImage.clearAnimation();
                    mDlImage.setVisibility(View.VISIBLE);
                    mSyncImage.setVisibility(View.INVISIBLE);
                    mDlImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.pulse));
                    mSyncButton.setTag(2);
                    applyColors();
                }
                break;
        }
    }

    public final void showSyncPopup(View view) {
        // 既存のインスタンスは破棄
        if (syncPopup != null) {
            // The earlier popup is dismissed before a new one is built, so at most one is held in
            // syncPopup.
            syncPopup.dismiss();
            syncPopup = null;
        }

        // ポップアップ表示
        syncPopup = new TaskDialog(getActivity(), view);
        syncPopup.setOnDismissListener(new LibraryMainPopupDismissListener(this));
        syncPopup.showAtOffset(view, 2, 0);
        // The popup is filled from the last status and progress that the event handlers stored in
        // the arguments, so it shows data received before it opened. Later events update it
        // through syncPopup.
        if (getArguments().containsKey("syncTaskInfo"))
            syncPopup.showStatus(getArguments().getParcelable("syncTaskInfo"));
        if (getArguments().containsKey("downloadTaskInfo"))
            syncPopup.showProgress(getArguments().getParcelable("downloadTaskInfo"));
        // Rechecks the state, so the icon matches the data just shown.
        updateSyncState(getSyncState());
    }

    public final void startSync() {
        // Without network capability only a snackbar appears, and the icon and task are left
        // untouched.
        if (!NetworkUtils.hasNetworkCapability()) {
            Snackbar.make(mToolbar, StringResourceIds.network_cannnot_internet, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // 同期中アイコン
        getLibraryActivity().refreshView();
        // The icon switches to syncing before the task starts, so the button reacts without
        // waiting for the RefreshRequest event, which sets state 1 again.
        updateSyncState(1);

        Snackbar snackbar = Snackbar.make(mToolbar, StringResourceIds.library_task_start_the_synchronization, Snackbar.LENGTH_LONG);
        snackbar.setAction(StringResourceIds.library_task_show_status, new LibraryMainSyncButtonClickListener(this));
        snackbar.show();

        // 同期を開始
        SyncClient syncClient = EbookApplication.getContentManager();
        // In simple bookshelf mode, task 16 starts without a sync order. Otherwise setSyncOrder is
        // called before startTask(15).
        if (AppConfig.simpleBookShelf) {
            syncClient.startTask(16);
        } else {
            syncClient.setSyncOrder(AppConfig.syncOrder);
            syncClient.startTask(15);
        }
    }

    /**
     * Posts a LibrarySelectorRequest with 2 for a smart shelf, 0 for a locked shelf and 1
     * otherwise. Smartness is checked first, so a smart shelf with its lock flag set still gets 2.
     */
    public final void openCurrentItem() {
        Fragment fragment = getFragmentManager().findFragmentById(ViewIds.library_main_frame);

        if (fragment instanceof LibraryBaseFragment) {
            BookShelfModel shelfModel = ((LibraryBaseFragment) fragment).getLibraryData();
            if (shelfModel != null) {
                if (shelfModel.isSmart()) {
                    // スマート本棚
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LibrarySelectorRequest(2, shelfModel.getBookShelfId()));
                } else if (shelfModel.getBookShelf().isLockFlag()) {
                    // ロックされた本棚
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LibrarySelectorRequest(0, shelfModel.getBookShelfId()));
                } else {
                    // 通常の本棚
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LibrarySelectorRequest(1, shelfModel.getBookShelfId()));
                }
                return;
            }
        }

        // The fallback for a missing or non-shelf fragment opens the book target's default shelf
        // with 1. getDefaultBookShelf must return non-null here.
        BookShelfModel shelfModel = getLibraryActivity().getBookTarget().getDefaultBookShelf();
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LibrarySelectorRequest(1, shelfModel.getBookShelfId()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // ツールチップ表示
        View b = getView().findViewById(ViewIds.library_notification_badge);

        if (b instanceof ImageView) {
            getLibraryActivity().setupTooltip(getContext(), TooltipManager.IconTooltipKey.MENU_ICON, (ImageView) b);
        } else if (b instanceof FrameLayout) {
            getLibraryActivity().setupTooltipFrame(getContext(), TooltipManager.IconTooltipKey.MENU_ICON, (FrameLayout) b);
        }
    }

    public final void postHideSearchEvent() {
        // Posts a BrowseRequest with false through the shared executor rather than changing any
        // view here.
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.BrowseRequest(false));
    }

    /**
     * For example, a plain fragment with a "title" argument shows that text, a LibraryBaseFragment
     * with data shows its shelf name instead, and with neither the title is empty.
     */
    public final void updateTitle() {
        if (getView() == null) return;
        Fragment fr = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        String title = "";

        // A fragment found in the frame must have non-null arguments, because containsKey is
        // called on them directly.
        if (fr != null && fr.getArguments().containsKey("title"))
            title = fr.getArguments().getString("title");

        // 表示中の本棚名をタイトルにする
        if (fr instanceof LibraryBaseFragment) {
            BookShelfModel d = ((LibraryBaseFragment) fr).getLibraryData();
            if (d != null) title = d.getBookShelf().getName();
        }

        mToolbar.setTitle(title);
    }

    /**
     * The theme defaults read by the binding are the starting point, and shelf data can replace
     * them through getLineColorFor and getLabelFontColorFor, which receive the defaults. The app
     * bar background, status bar, title, navigation icon and all four icons then share one color
     * pair.
     */
    public final void applyColors() {
        if (getView() == null) return;
        int toolbarColor = appColor;
        int textColor = toolbarTextColor;

        Fragment fr = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        if (fr instanceof LibraryBaseFragment) {
            BookShelfModel d = ((LibraryBaseFragment) fr).getLibraryData();
            if (d != null) {
                toolbarColor = d.getLineColorFor(toolbarColor);
                textColor = d.getLabelFontColorFor(textColor);
            }
        }

        getView().setBackgroundColor(toolbarColor);
        tintStatusBar(toolbarColor);
        mToolbar.setTitleTextColor(textColor);
        // The navigation icon is replaced by the drawable that TintUtils returns, not tinted in
        // place.
        mToolbar.setNavigationIcon(TintUtils.tintDrawable(mToolbar.getNavigationIcon(), textColor));

        TintUtils.setTint((View) mSyncImage, textColor);
        TintUtils.setTint((View) mDlImage, textColor);
        TintUtils.setTint((View) mSearchButton, textColor);
        TintUtils.setTint((View) mOverflowButton, textColor);
    }

    @Subscribe
    public void onBookshelfNameChanged(LibraryBaseFragment.MessageEvent ev) {
        // Shelf renames update only the title. Colors wait for BookShelfChangedEvent.
        updateTitle();
    }

    /**
     * キーカラー取得イベント。
     */
    @Subscribe
    public void onGetKeyColorEvent(BookShelfModel.BookShelfChangedEvent ev) {
        // The shelf fragment redraws its books before the app bar recolors from that shelf's data.
        Fragment fr = getFragmentManager().findFragmentById(ViewIds.library_main_frame);

        if (fr instanceof LibraryBaseFragment)
            ((LibraryBaseFragment) fr).refreshBookView();
        applyColors();
    }

    /**
     * 同期開始イベント。
     *
     * @param ev イベント
     */
    @Subscribe
    public void onLibrarySyncStartedEvent(LibraryActivity.RefreshRequest ev) {
        // The sync start event sets state 1 directly, without consulting getSyncState.
        updateSyncState(1);
    }

    /**
     * 同期終了イベント。
     *
     * @param ev イベント
     */
    @Subscribe
    public void onLibrarySyncFinishedEvent(LibraryActivity.ReloadRequest ev) {
        // Recomputes instead of forcing 0, because a download with items keeps state 2 after a
        // sync ends.
        updateSyncState(getSyncState());
    }

    /**
     * 同期タスク更新イベント。
     *
     * @param ev イベント
     */
    @Subscribe
    public void onUpdateSyncTaskEvent(TaskDialog.TaskStatusHolder ev) {
        // Stored in the arguments so that showSyncPopup can show the status in a popup opened
        // later. An open popup gets it at once.
        getArguments().putParcelable("syncTaskInfo", ev.status);
        if (syncPopup != null) syncPopup.showStatus(ev.status);
    }

    @Subscribe
    public void onAddDownloadTaskEvent(DownloadServiceManager.IntRange ev) {
        updateSyncState(getSyncState());
    }

    @Subscribe
    public void onUpdateDownloadTaskEvent(TaskDialog.TaskProgressHolder ev) {
        // For example, progress that arrives with no items drops the icon back to 1 or 0 on the
        // next line.
        getArguments().putParcelable("downloadTaskInfo", ev.progress);
        if (syncPopup != null) syncPopup.showProgress(ev.progress);
        updateSyncState(getSyncState());
    }

    @Subscribe
    public void onCancelDownloadTaskEvent(DownloadServiceManager.IntPair ev) {
        // A cancelled download recomputes the state, so the download pulse stops once no items
        // remain.
        updateSyncState(getSyncState());
    }
}
