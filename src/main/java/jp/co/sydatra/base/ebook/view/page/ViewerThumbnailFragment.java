/*
 * Shows the thumbnail overlay as a toolbar over a tabbed pager of three list fragments: all page
 * thumbnails, bookmarked pages and annotations. onActivityCreated decides whether the annotations
 * tab is offered and builds the pager adapter from the child fragment manager and this fragment's
 * arguments. It then ties the tab strip to the pager and selects the tab named by the "tab"
 * argument. Each tab creates a bare RecyclerView and gives it a layout manager in onViewCreated.
 * In onActivityCreated it reads the reader view and book session from the hosting ViewerActivity
 * before populateList fills the list, and orientation changes rerun populateList.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.reader.page.PageView;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerAnnotationEditorDialog;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerGraffitiEditorDialog;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.viewer.listener.AdapterRefreshListener;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationDeleteListener;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationEditDialogListener;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationListAdapter;
import jp.co.sydatra.base.ebook.viewer.listener.OverlayOpenListener;
import jp.co.sydatra.base.ebook.viewer.listener.ThumbnailAdapter;
import jp.co.sydatra.base.ebook.viewer.listener.ThumbnailGridAdapter;
import jp.co.sydatra.base.ebook.viewer.listener.ThumbnailLoadListener;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

/**
 * サムネイル・ブックマーク・注釈一覧表示フラグメント
 *
 */
public class ViewerThumbnailFragment extends ViewerOverlay.OverlayFragment {

    /**
     * サムネイルタブ画面フラグメント(抽象クラス)
     *
     */
    public static abstract class ThumbnailTabFragment extends Fragment {
        /**
         * Book session from the activity, used as the source of both bookmarks and highlights; it
         * is set in onActivityCreated, so it is null before then.
         */
        public BookAnnotations bookmarks;
        public PageView book;
        /**
         * True when the current orientation is landscape; refreshed before each populateList call.
         */
        public boolean landscape;
        public RecyclerView recyclerView;

        public ThumbnailTabFragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The list is built in code rather than inflated, so each subclass must give it a
            // layout manager in onViewCreated before populateList relies on it.
            recyclerView = new RecyclerView(getActivity());
            return recyclerView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // onViewCreated has already run at this point in the fragment lifecycle, so the layout
            // manager is in place when populateList runs below.
            landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            book = getViewerActivity().getReaderView();
            bookmarks = getViewerActivity().getBookSession();
            populateList();
        }

        public abstract void populateList();

        /**
         * Scans the session's bookmarks in order and returns the first record on the given page
         * index, or null when that page has none; further records on the same page are never
         * returned.
         */
        public AnnotationRecord findBookmark(int index) {
            for (AnnotationRecord bm : bookmarks.getBookmarks()) {
                if (bm.getPageIndex() == index) {
                    return bm;
                }
            }
            return null;
        }

        public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public ImageView pageImageView;
            public TextView  indexTextView;
            public ImageView bookmarkImageView;
            public View bookmarkButton;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Cancels the thumbnail load stored in the image view's tag and detaches its listener,
             * so a load started for an earlier binding no longer reaches this holder; does nothing
             * when the tag holds no HBPageThumbnail.
             */
            public void clearThumbnail() {
                // ページ画像のクリア
                if (pageImageView.getTag() instanceof HBPageThumbnail) {
                    ((HBPageThumbnail) pageImageView.getTag()).cancel();
                    ((HBPageThumbnail) pageImageView.getTag()).setListener(null);
                    // Clearing the tag makes a second call a no-op.
                    pageImageView.setTag(null);
                }
            }

            /**
             * Shows the 1-based page number (position 0 is labelled "1"), puts a gray placeholder
             * in the image view, then starts loading the given thumbnail with a listener tied to
             * this holder. With a null thumbnail only the number and placeholder are set and the
             * tag is left unchanged.
             */
            public void bindThumbnail(HBPageThumbnail thumbnail, int position) {
                // ページインデックス番号
                indexTextView.setText(String.valueOf(position+1));
                indexTextView.setVisibility(View.VISIBLE);

                // ページ画像を設定
                pageImageView.setImageResource(ColorRes.grayc);
                if (thumbnail != null) {
                    thumbnail.setListener(new ThumbnailLoadListener(this));
                    thumbnail.execute();
                    // Storing the thumbnail in the tag is what lets clearThumbnail find and cancel
                    // this load later.
                    pageImageView.setTag(thumbnail);
                }
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Rebuilding through populateList picks up the new screen width for the column count
            // and cell size.
            landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            populateList();
        }

        /**
         * The cast assumes the host is a ViewerActivity; any other host throws ClassCastException
         * here.
         */
        public ViewerActivity getViewerActivity() {
            return (ViewerActivity) super.getActivity();
        }
    }

    /**
     * 全ページサムネイルタブ
     *
     */
    public static class PageTabFragment extends ThumbnailTabFragment {

        public PageTabFragment() {}

        @Override
        public void populateList() {

            // サムネイルの元となるページのドキュメント上での幅・高さ(現在表示中のページ)
            int[] pageIndexes = book.getPageIndexes();
            // Uses the first visible page, or page 0 when the reader reports no indexes, both as
            // the size reference and as the scroll target.
            int pageIndex = (pageIndexes != null) ? pageIndexes[0] : 0;
            Point originSize = book.getPageSize(pageIndex);

            int screenWidth = getResources().getConfiguration().screenWidthDp;
            // One column per 104dp of screen width, with at least two: a 360dp screen gives
            // 360/104 = 3 columns, and a 200dp screen gives 1, which is raised to 2.
            int columnCount = screenWidth / 104;
            int minimumColCount = 2;
            columnCount = Math.max(columnCount, minimumColCount);
            // Each cell takes its share of the full width less a 12dp margin, and its height keeps
            // the reference page's aspect ratio; with integer math, a 300 px wide cell for a
            // 600x800 page gets 300*800/600 = 400 px.
            int cellWidth = DisplayUtils.dpToPxRounded(screenWidth) / columnCount - DisplayUtils.dpToPxRounded(12f);
            int cellHeight = cellWidth * originSize.y / originSize.x;

            // Binding value 2 is passed to the adapter as right-to-left; the span count is then
            // changed on the existing GridLayoutManager, which onViewCreated must have installed.
            boolean rtl = book.getBinding() == 2;
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(columnCount);
            recyclerView.setAdapter(new ThumbnailGridAdapter(this, cellWidth, cellHeight, rtl, columnCount));
            // Brings the page currently shown in the reader into view in the new grid.
            recyclerView.scrollToPosition(pageIndex);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A span count of 1 is only a starting value; populateList replaces it.
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 1));
        }

    }

    /**
     * ブックマークタブ
     *
     */
    public static class BookmarkTabFragment extends ThumbnailTabFragment {

        public BookmarkTabFragment() {}

        @Override
        public void populateList() {
            // プレースホルダとして表示中のページと同じサイズとする
            int[] pageIndexes = book.getPageIndexes();
            int pageIndex = (pageIndexes != null) ? pageIndexes[0] : 0;
            Point originSize = book.getPageSize(pageIndex);

            // Same sizing as the all-pages tab, so bookmark cells match those cells; unlike that
            // tab, no scroll follows.
            int screenWidth = getResources().getConfiguration().screenWidthDp;
            int columnCount = screenWidth / 104;
            int minimumColCount = 2;
            columnCount = Math.max(columnCount, minimumColCount);
            int cellWidth = DisplayUtils.dpToPxRounded(screenWidth) / columnCount - DisplayUtils.dpToPxRounded(12f);
            int cellHeight = cellWidth * originSize.y / originSize.x;

            // This local shadows the field of the same name and holds the session's bookmark list
            // handed to the adapter.
            List<AnnotationRecord> bookmarks = this.bookmarks.getBookmarks();
            boolean rtl = book.getBinding() == 2;
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(columnCount);
            recyclerView.setAdapter(new ThumbnailAdapter(this, cellWidth, cellHeight, rtl, columnCount, bookmarks));

        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 1));
        }

    }

    /**
     * 注釈タブ
     *
     */
    public static class AnnotationsTabFragment extends ThumbnailTabFragment {

        public static class AnnotationViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorView;
            public TextView indexTextView;
            public TextView bodyTextView;
            public TextView commentTextView;
            public View editButton;
            public View deleteButton;
            public ImageView pageImageView;

            public AnnotationViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public AnnotationsTabFragment() {}

        // 一覧のリスナーから各操作を呼び出すための入口
        public static void openGraffitiEditor(AnnotationsTabFragment fragment, AnnotationMark mark, int position) {
            fragment.showGraffitiEditor(mark, position);
        }

        public static void openDeleteConfirmation(AnnotationsTabFragment fragment, AnnotationMark mark) {
            fragment.confirmDelete(mark);
        }

        public static void openAnnotationEditor(AnnotationsTabFragment fragment, AnnotationMark mark) {
            fragment.editAnnotation(mark);
        }

        @Override
        public void populateList() {
            // Lists the session's highlights in the vertical list from onViewCreated; no cell size
            // or span count is computed here.
            List<AnnotationMark> marks = bookmarks.getHighlights();
            recyclerView.setAdapter(new AnnotationListAdapter(this, marks));
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }

        public final void editAnnotation(AnnotationMark mark) {

            // Copies the mark's current text, colour, underline flag and comment into the dialog
            // arguments under these keys; the result goes to an AnnotationEditDialogListener
            // holding this tab and the mark.
            Bundle bundle = new Bundle();
            bundle.putString("text", mark.getBody());
            bundle.putInt("color", mark.getDrawColor());
            bundle.putBoolean("underline", mark.isUnderLine());
            bundle.putString("comment", mark.getComment());
            ViewerAnnotationEditorDialog editor = new ViewerAnnotationEditorDialog();
            editor.showDialog(getFragmentManager(), 0, bundle, new AnnotationEditDialogListener(this, mark));

        }

        public final void confirmDelete(AnnotationMark mark) {
            Bundle args = new Bundle();
            // The confirmation dialog is built from string resource ids and shown with request
            // code 1001; the answer reaches an AnnotationDeleteListener for this tab and mark.
            args.putInt("titleId", StringResourceIds.viewer_delete_annotation);
            args.putInt("messageId", StringResourceIds.viewer_delete_annotation_message);

            BaseDialogFragment dlg = new BaseDialogFragment();
            dlg.showDialog(getFragmentManager(), 1001, args, new AnnotationDeleteListener(this, mark));
        }

        public final void showGraffitiEditor(AnnotationMark mark, int position) {
            // The mark is set on the dialog directly rather than through the bundle, and the list
            // position goes to the AdapterRefreshListener along with this tab.
            ViewerGraffitiEditorDialog dialog = new ViewerGraffitiEditorDialog();
            dialog.setAnnotation(mark);
            dialog.showDialog(getFragmentManager(), 0, new Bundle(), new AdapterRefreshListener(this, position));
        }

    }

    /**
     * タブ付きページアダプタ
     *
     */
    private class ThumbnailPagerAdapter extends FragmentStatePagerAdapter {
        public final PageTabFragment pageTab;
        public final BookmarkTabFragment bookmarkTab;
        public final AnnotationsTabFragment annotationsTab;

        public boolean showAnnotations = false;

        /**
         * All three tabs are created up front with the same arguments and kept for the adapter's
         * lifetime, so getItem returns the same instances every time.
         */
        public ThumbnailPagerAdapter(FragmentManager fm, Bundle args) {
            super(fm);

            pageTab = FragmentFactory.createFragment(PageTabFragment.class, args);
            bookmarkTab = FragmentFactory.createFragment(BookmarkTabFragment.class, args);
            annotationsTab = FragmentFactory.createFragment(AnnotationsTabFragment.class, args);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to all pages, bookmarks and annotations; any other position
            // yields null.
            switch (position) {
            case 0:
                return pageTab;

            case 1:
                return bookmarkTab;

            case 2:
                return annotationsTab;
            }

            return null;
        }

        @Override
        public int getCount() {
            // ページ画像以外のサンプル版では注釈タブを表示しない
            int bookType = getViewerActivity().getReaderView().getBookType();
            // A full book, or a sample of book type 1, shows 3 tabs when annotations are enabled
            // and 2 otherwise; a sample of any other type always shows 2.
            if ((bookType == 1) || !getViewerActivity().isSample) {
                return showAnnotations ? 3 : 2;
            } else {
                return 2;
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
            case 0:
                return ViewerThumbnailFragment.this.getString(StringResourceIds.viewer_thumbnails_all);

            case 1:
                return ViewerThumbnailFragment.this.getString(StringResourceIds.viewer_thumbnails_bookmarks);

            case 2:
                return ViewerThumbnailFragment.this.getString(StringResourceIds.viewer_thumbnails_annotations);
            }
            // Positions beyond the three tabs fall back to the base adapter's title.
            return super.getPageTitle(position);
        }

        /**
         * Changing this flag changes getCount, so notifyDataSetChanged is needed for the pager to
         * add or drop the third tab.
         */
        public void setAnnotationsEnabled(boolean enabled) {
            showAnnotations = enabled;
            notifyDataSetChanged();
        }
    }

    public Toolbar mToolbar;
    public TabLayout mTabs;
    public ViewPager mPager;

    public ThumbnailPagerAdapter pagerAdapter;
    /**
     * Filled in by the view binding; tints the navigation icon and the selected tab text.
     */
    public int toolbarTextColorDefault;

    public ViewerThumbnailFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.viewer_overlay_thumbnail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ツールバー設定
        mToolbar.setNavigationOnClickListener(new OverlayOpenListener(this));

        // 注釈タブの表示ＯＮ/ＯＦＦ
        boolean showAnnotation;
        // Book type 1 always offers annotations; other types follow the user's graffiti setting.
        if (getViewerActivity().getReaderView().getBookType() == 1) {
            showAnnotation = true;
        } else {
            showAnnotation = AppSettings.isPageEnableGraffiti();
        }
        boolean showGraffiti;
        // With the graffiti feature configured on, the tab follows showAnnotation; with it off,
        // only book type 1 gets it. So a type-1 book always shows the tab, and other types show it
        // only when both the config and the setting allow.
        if (AppConfig.graffiti) {
            showGraffiti = showAnnotation;
        } else {
            showGraffiti = (getViewerActivity().getReaderView().getBookType() == 1);
        }

        // ページアダプタの生成
        pagerAdapter = new ThumbnailPagerAdapter(getChildFragmentManager(), getArguments());
        // Set before setAdapter so the pager sees the final tab count from the start.
        pagerAdapter.setAnnotationsEnabled(showGraffiti);
        mPager.setAdapter(pagerAdapter);

        // タブレイアウトにViewPagerを設定
        mTabs.setupWithViewPager(mPager);

        // ツールバーボタンに色を適用
        mToolbar.setNavigationIcon(TintUtils.tintDrawable(mToolbar.getNavigationIcon(), toolbarTextColorDefault));

        // タブレイアウトの選択状態を適用
        if (!AppConfig.storeLink) {
            // When store links are off, unselected tabs are gray and the selected tab uses the
            // toolbar colour; otherwise the layout's tab colours stay.
            mTabs.setTabTextColors(ContextCompat.getColor(getContext(), ColorRes.gray6), toolbarTextColorDefault);
        }
        // Defaults to the first tab when the arguments hold no "tab" value; this must follow
        // setupWithViewPager, which creates the tabs.
        selectTab(getArguments().getInt("tab", 0));
    }

    public final void selectTab(int tabId) {
        // getTabAt yields null for an index at or past the tab count, so tabId may be 2 only when
        // the annotations tab is shown.
        TabLayout.Tab tab = mTabs.getTabAt(tabId);
        tab.select();
    }

    @Override
    public void onHide() {
        // Hiding this overlay switches the overlay back to its main section.
        getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }

    @Override
    public void onShow() {
        int color = ContextCompat.getColor(getContext(), ColorRes.appcolor);
        getOverlay().applyStatusBarColor(color);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // Entering slides up from the bottom over 400 ms while decelerating; leaving slides down
        // over 300 ms while accelerating.
        if (enter) {
            animation = AnimationUtils.loadAnimation(getContext(), AnimRes.slide_from_bottom);
            animation.setInterpolator(new LinearOutSlowInInterpolator());
            animation.setDuration(400);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), AnimRes.slide_to_bottom);
            animation.setInterpolator(new FastOutLinearInInterpolator());
            animation.setDuration(300);
        }
        return animation;
    }
}
