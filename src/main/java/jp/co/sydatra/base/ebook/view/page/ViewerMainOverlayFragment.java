/*
 * Drives the main reading overlay: a top toolbar and a bottom bar with a page seek bar, page
 * number text, and search, thumbnails, undo and bookmark buttons. EventBus events from the page
 * fragment (reflow progress, page and viewport changes, search results) refresh the page display
 * and the bookmark state. A stack of character positions serves as page history: entries are
 * pushed before requested jumps and when a search finds a result, popped by the undo button, and
 * cleared when reflow starts or finishes. The hidden flag, set by setBarsHidden and cleared by
 * resetHidden, makes onShow do nothing while the bars are held hidden.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;

import java.util.Stack;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.viewer.listener.ExitClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.PageSeekListener;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerBottomBarFragment;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerPageFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.util.ToastUtil;
import jp.co.sydatra.base.ebook.view.widget.ReversibleSeekBar;
import jp.co.sydatra.ebook.core.common.HBPageView;

public class ViewerMainOverlayFragment extends ViewerOverlay.OverlayFragment {

    /**
     * This event carries a zero-based page index; onNavigatePageWithHistoryRequest handles it by
     * saving the current position before jumping.
     */
    public static class NavigatePageRequest {
        public final int pageIndex;

        public NavigatePageRequest(int pageIndex) {
            this.pageIndex = pageIndex;
        }
    }

    public Toolbar mToolbar;

    public View mAppBar;

    public View progress;

    public View thumbnailsButton;

    public View undoButton;

    public View mBottomBar;

    public View mBottomBarMiddleLayout;

    public View mBottomBarBottomLayout;

    public View searchButton;

    public View bookmarkButton;

    public TextView pageIndexTextView;

    public TextView pageLabelTextView;

    public ReversibleSeekBar seekBar;

    public int toolbarTextColor;

    public int appColor;

    /**
     * 上下のバーを隠した状態かどうかを示すフラグ
     */
    public boolean hidden = false;

    /**
     * リフロー状態
     */
    public int reflowState;

    /** ページ履歴（文字単位）*/
    public final Stack<Long> pageHistory = new Stack<>();

    /**
     * 検索開始時の文字位置を保持する
     */
    public long searchCharacterIndex = 0L;

    /**
     * Returns the history stack itself, so any change a caller makes affects undo.
     */
    public static Stack<Long> getPageHistory(ViewerMainOverlayFragment fragment) {
        return fragment.pageHistory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(LayoutRes.viewer_overlay_main, container, false);
        ButterKnife.bind(this, root);

        mToolbar.setNavigationOnClickListener(new ExitClickListener(this));

        // The navigation icon is tinted with the toolbar text color only when AppConfig.storeLink
        // is off.
        if (! AppConfig.storeLink) {
            mToolbar.setNavigationIcon(TintUtils.tintDrawable(mToolbar.getNavigationIcon(), toolbarTextColor));
        }

        getOverlay().applyStatusBarColor(appColor);

        // 履歴がないのでUndoボタンを無効にする
        ViewUtils.setEnabledWithAlpha(undoButton, false);

        // ページバーの操作
        seekBar.setOnSeekChangeListener(new PageSeekListener(this));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 下部メニューフラグメントを追加
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace puts a fresh ViewerBottomBarFragment into the bottom menu frame each time the
        // view is created, removing whatever fragment was already there.
        transaction.replace(ViewIds.viewer_bottommenu_frame, FragmentFactory.createFragment(ViewerBottomBarFragment.class));
        transaction.commit();
    }

    public final void reloadPageIndex(int pageIndex) {
        // This is logged at warning level on every call, which includes every page and viewport
        // change.
        HyBookLogger.logWarning(ViewerMainOverlayFragment.class, "reloadPageIndex:" + pageIndex);
        HBPageView view = getViewerActivity().getReaderView();

        // States 0 and 1 show the reflowing text and hide the label. State 2 shows the label and
        // the position: pageIndex 4 of 120 pages with label "iv" gives "( iv )" and "5/120". Any
        // other state leaves both texts as they were.
        switch (reflowState) {
            case 0:
            case 1:
                // 「リフロー中」にする
                pageIndexTextView.setText(StringResourceIds.viewer_now_reflowing);
                pageLabelTextView.setVisibility(View.GONE);
                break;

            case 2:
                String pageLabel = view.getPageLabel(pageIndex);
                pageLabelTextView.setVisibility(pageLabel != null ? View.VISIBLE : View.GONE);
                // The label is cleared first so that a page without a label does not keep the
                // previous page's text.
                pageLabelTextView.setText(null);
                if (pageLabel != null) {
                    pageLabelTextView.setText("( " + pageLabel + " )");
                }
                int totalPageCount = view.getTotalPageCount();
                pageIndexTextView.setText((pageIndex + 1) + "/" + totalPageCount);
                break;
        }

        // 綴じ方向が2のときはシークバーを反転する
        boolean reverse = view.getBinding() == 2;
        seekBar.setReverse(reverse);
        // Progress is one-based to match the 1..total range set in onReflowStateChangedEvent, and
        // it is updated whatever the reflow state.
        seekBar.setProgress(pageIndex + 1);
    }

	public int getBottomBarHeight() {
		// This covers only the middle and bottom parts of the bottom bar; setBarsHidden slides the
		// bar by this amount, while onHide uses the whole bar's height.
		return mBottomBarMiddleLayout.getHeight() + mBottomBarBottomLayout.getHeight();
	}

    /**
     * 検索ボタン
     */
    public void onClickSearchButton() {
        HBPageView view = getViewerActivity().getReaderView();
        int supportedFunction = view.getSupportedFunction();
        // 0x8000: 検索機能
        boolean searchSupported = (supportedFunction & 0x8000) != 0;
        if (! searchSupported) {
            return;
        }
        searchButton.setVisibility(View.VISIBLE);

        // The position at the start of the search is kept so that onSearchResultFoundEvent can
        // push it to the history once a result is found.
        searchCharacterIndex = view.getCharacterIndex();

        // 検索画面を表示する
        getOverlay().showSection(ViewerOverlay.Section.SEARCH, null);
        return;
    }

    /**
     * サムネイルボタン
     */
    public void onClickThumbnails() {

        // サムネイル画面を表示する
        getOverlay().showSection(ViewerOverlay.Section.THUMBNAILS, null);
        return;
    }


    /**
     * 戻るボタン
     */
    public void onClickUndoButton(View v) {
        navigateBackInHistory();
    }

    /**
     * ページ履歴をポップして表示文字位置を移動する
     */
    public final void navigateBackInHistory() {
        // Entries are character positions, turned into a page index only when popped. A negative
        // page index means no matching page, and in that case the popped entry is dropped without
        // moving.
        if (pageHistory.size() > 0) {
            long characterIndex = pageHistory.pop();
            int pageIndex = getViewerActivity().getReaderView().getPageIndexAtCharacterIndex(characterIndex);

            if (pageIndex >= 0) {
                getViewerActivity().getReaderView().navigatePageIndex(pageIndex);
            }
        }
        // Undo stays enabled only while entries remain; for example, with two entries one press
        // leaves one and keeps the button enabled.
        ViewUtils.setEnabledWithAlpha(undoButton, pageHistory.size() > 0);
    }

    /** リフロー状態に応じて表示を切り替え、ページ履歴をクリアする */
    @Subscribe
    public void onReflowStateChangedEvent(ViewerPageFragment.ReflowEvent event) {
        // The state is stored before the switch so that reloadPageIndex, called below in state 2
        // and by later page events, shows the matching text.
        reflowState = event.state;
        switch (event.state) {
            case 0:
                pageHistory.clear();
                searchButton.setVisibility(View.GONE);
                thumbnailsButton.setVisibility(View.GONE);
                // INVISIBLE keeps the seek bar's space in the layout while it cannot be used.
                seekBar.setVisibility(View.INVISIBLE);
                pageIndexTextView.setText(StringResourceIds.viewer_now_reflowing);
                break;

            case 1:
                progress.setVisibility(View.VISIBLE);
                break;

            case 2:
                pageHistory.clear();

                // リフロー中の表示などをやめる
                progress.setVisibility(View.GONE);
                thumbnailsButton.setVisibility(View.VISIBLE);

                HBPageView view = getViewerActivity().getReaderView();

                // ページバーを設定する
                seekBar.setMin(1.0F); // 最小は常に第1ページ
                seekBar.setMax(view.getTotalPageCount());
                // This runs after the min and max are set, so the progress lands inside the new
                // range.
                reloadPageIndex(event.pageIndex);
                seekBar.setVisibility(View.VISIBLE);

                // タイトルを設定する
                BookAnnotations annotations = getViewerActivity().getBookSession();
                // A title from the book session wins over the title the reader view reports. The
                // subtitle is set only when the session has an author; otherwise any earlier
                // subtitle stays.
                if (annotations.getTitle() != null) {
                    mToolbar.setTitle(annotations.getTitle());
                } else {
                    mToolbar.setTitle(view.getBookTitle());
                }
                if (annotations.getAuthor() != null) {
                    mToolbar.setSubtitle(annotations.getAuthor());
                }

                int supportedFunction = view.getSupportedFunction();
                // This is the same search flag check as in onClickSearchButton; the search button,
                // hidden in state 0, reappears only for books that support search.
                boolean searchSupported = (supportedFunction & 0x8000) != 0;
                if (searchSupported) {
                    searchButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Subscribe
    public void onPageChangedEvent(ViewerPageFragment.PageChangeEvent event) {
        // Page and viewport changes both refresh the number text, the seek bar and the bookmark
        // state; they leave the history untouched.
        reloadPageIndex(event.pageIndex);
        updateBookmarkButton();
    }

    @Subscribe
    public void onPageViewportChangedEvent(ViewerPageFragment.ViewportChangeEvent event) {
        reloadPageIndex(event.pageIndex);

        updateBookmarkButton();
    }

    @Subscribe
    public void onNavigatePageWithHistoryRequest(NavigatePageRequest request) {
        // A negative current position is not saved, but the jump below still happens.
        long current = getViewerActivity().getReaderView().getCharacterIndex();

        if (current >= 0) {
            // 次のページに移動する前に、現在の文字位置をページ履歴に保存する
            // だが、直前に同じ文字位置が保存されていたら追加しない
            if (pageHistory.size() == 0 || pageHistory.peek() != current) {
                // The peek result is unboxed and compared to the long by value; for example, with
                // 500 on top and a current position of 500, nothing is pushed.
                pageHistory.push(current);
            }
        }

        // Undo is enabled whenever any history exists, even if nothing new was pushed.
        if (pageHistory.size() > 0) {
            // 履歴が生じたらUndoボタンを有効にする
            ViewUtils.setEnabledWithAlpha(undoButton, true);
        }
        getViewerActivity().getReaderView().navigatePageIndex(request.pageIndex);
    }

    @Subscribe
    public void onSearchResultFoundEvent(ViewerPageFragment.SearchResultEvent event) {
        // Only a found result records history, and further results for the same search find the
        // same position on top and add nothing.
        if (event.found) {
            if (pageHistory.size() == 0 || pageHistory.peek() != searchCharacterIndex) {
                // 検索開始時の文字位置をページ履歴に保存する
                pageHistory.push(searchCharacterIndex);

                // 履歴が生じたらUndoボタンを有効にする
                ViewUtils.setEnabledWithAlpha(undoButton, true);
            }
        }
    }

    /** ブックマークボタンを更新する */
    public final void updateBookmarkButton() {
        HBPageView page = getViewerActivity().getReaderView();
        // The button is selected when any bookmark's page matches any of the page indexes the
        // reader view reports. Without a book session it stays unselected.
        int[] pageIndexes = page.getPageIndexes();

        BookAnnotations annotations = getViewerActivity().getBookSession();
        boolean selected = false;
        if (annotations != null) {
            for (AnnotationRecord record : annotations.getBookmarks()) {
                for (int pageIndex : pageIndexes) {
                    if (record.getPageIndex() == pageIndex) {
                        selected = true;
                        break;
                    }
                }
                if (selected) {
                    break;
                }
            }
        }

        bookmarkButton.setSelected(selected);
    }

    /**
     * ブックマークトグルボタン
     */
    public void onClickBookmarkButton(View v) {
        BookAnnotations annotations = getViewerActivity().getBookSession();
        // The button's selected state decides whether to delete or add, so it relies on
        // updateBookmarkButton having kept it in step with the visible pages.
        if (v.isSelected()) {
            // 表示中のページのブックマークを探して削除する
            int[] pageIndexes = getViewerActivity().getReaderView().getPageIndexes();
            boolean delete = false;

            // The loop stops after the first bookmark record that matches a visible page, so one
            // press removes at most that record.
            for (AnnotationRecord record : annotations.getBookmarks()) {
                for (int pageIndex : pageIndexes) {
                    if (record.getPageIndex() == pageIndex) {
                        if (annotations.removeBookmark(record)) {
                            ToastUtil.showToast(StringResourceIds.viewer_bookmark_delete_done, Toast.LENGTH_SHORT);
                        }
                        delete = true;
                    }
                }
                if (delete) {
                    break;
                }
            }

        } else {
            // 現在のページにブックマークを追加する
            if (annotations.addBookmark(getViewerActivity().getMainFragment().createReadingPosition())) {
                ToastUtil.showToast(StringResourceIds.viewer_bookmark_add_done, Toast.LENGTH_SHORT);
            }
        }
        // The button is toggled in either branch without re-reading the bookmark list.
        v.setSelected(! v.isSelected());
    }


    @Subscribe
    public void onReloadBookmarkRequest(ReloadBookmarkRequest request) {
        // This empty event only re-checks the bookmark button against the visible pages.
        updateBookmarkButton();
    }

    public static class ReloadBookmarkRequest {}


    public boolean isHideBlocked() {
        // Returns the hidden flag set by setBarsHidden.
        return hidden;
    }

    @Override
    public void onShow() {
        // While the bars are held hidden, showing the overlay leaves them off screen; otherwise
        // both bars slide back to translation 0 over 400 ms and the status bar color is applied
        // again. resetHidden clears the flag and then calls this method.
        if (hidden) {
            return;
        }

        // TopBarのアニメーション
        mAppBar.animate()
                .setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator())
                .setDuration(400L)
                .translationY(0.0F);

        // BottomBarのアニメーション
        mBottomBar.animate()
                .setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator())
                .setDuration(400L)
                .translationY(0.0F);

        // ステータスバーの色を変更
        getOverlay().applyStatusBarColor(appColor);
    }

    /**
     * Slides the top bar up by its height and the bottom bar down by its height over 250 ms. The
     * hidden flag is not changed, so a later onShow brings the bars back.
     */
    @Override
    public void onHide() {
        // TopBarのアニメーション
        mAppBar.animate()
                .setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator())
                .setDuration(250L)
                .translationY(-mAppBar.getHeight());

        // BottomBarのアニメーション
        mBottomBar.animate()
                .setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator())
                .setDuration(250L)
                .translationY(mBottomBar.getHeight());
    }


    public void setBarsHidden(boolean hiddenParam) {
        // Animates only when asked to hide while not already hidden. A repeat call, or a call with
        // false, puts the bars off screen at once. In every case hidden becomes true afterwards.
        boolean animate = hiddenParam & ! hidden;
        hidden = true;

        if (animate) {
            // TopBarのアニメーション
            mAppBar.animate()
                    .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                    .translationY(-mAppBar.getHeight());

            // BottomBarのアニメーション
            mBottomBar.animate()
                    .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                    .translationY(getBottomBarHeight());

        } else {
            mAppBar.setTranslationY(-mAppBar.getHeight());
            mBottomBar.setTranslationY(getBottomBarHeight());

        }
    }

    public void resetHidden() {
        // The flag is cleared first because onShow returns early while it is set.
        hidden = false;
        onShow();
    }

}
