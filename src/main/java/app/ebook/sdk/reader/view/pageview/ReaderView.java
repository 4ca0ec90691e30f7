/*
 * Runs a paged book reader view: it connects a host rendering view, a tree of drawing layers, a
 * replaceable page layout controller and a set of touch gesture recognizers to a page controller
 * that wraps the reader. The constructor builds the host view, page controller, page provider and
 * gestures. setBookForm must then run to create the real layout, attach its layers under the page
 * background layer and start a relayout; until then the layout is the DefaultPageController set at
 * its declaration. Touch input enters through onPointers and the gesture manager, and the handle*
 * methods hit-test through the layout, query the page controller and report to the public
 * listener. Controller callbacks such as onPageFinished, onSpanFound, onOffsetChanged and onError
 * carry results back, while shared state such as viewMode, pageIndex and viewportStart is also
 * read and written by helper classes through the static accessors at the end.
 */
package app.ebook.sdk.reader.view.pageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.animation.Choreographer;
import app.drawing.layer.Layer;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.render.RenderLoop;
import app.reader.page.PageView;
import app.reader.page.annotation.PageAnnotation;
import app.ebook.layout.BookSettings;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureManager;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.LongPressRecognizer;
import gesture.recognizer.PanGestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.PinchRecognizer;
import gesture.recognizer.Pointer;
import gesture.recognizer.TapGestureRecognizer;
import gesture.recognizer.TouchDispatcher;
import app.ebook.support.log.Logger;
import app.reader.bitmappool.BitmapPool;
import app.pageview.AnnotationWrapper;
import app.pageview.ChapterUpdateListener;
import app.pageview.DrawUpdateListener;
import app.pageview.ErrorDispatchTask;
import app.pageview.FlingListener;
import app.pageview.GesturePairPolicy;
import app.pageview.ItemDelegateListener;
import app.pageview.ItemUpdateListener;
import app.pageview.NavigatePageTask;
import app.pageview.PageBackgroundLayer;
import app.pageview.PageController;
import app.pageview.PageViewListener;
import app.pageview.QueryUpdateListener;
import app.pageview.ReaderHost;
import app.pageview.SubContentsView;
import app.pageview.TextUpdateListener;
import app.pageview.UnitUpdateListener;
import app.pageview.ViewFactory;
import app.pageview.ViewHost;
import app.reader.spread.FrameLayer;
import app.reader.spread.LabelLayer;
import app.reader.spread.SelectionLayer;
import app.layout.pager.DefaultPageController;
import app.layout.pager.PageLayout;
import app.layout.pager.PageLayoutFactory;
import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.common.HBPageViewFrameLayout;
import jp.co.sydatra.ebook.core.common.HBPageViewListener;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.common.data.HBBookIndex;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public final class ReaderView implements PageView, PageController.PageRenderListener, TouchDispatcher.TouchListener {

    /**
     * {@link HBBookIndex}の実装クラス.
     * <p>
     * {@link ReaderView#getBookIndexList()}より、
     * {@link HBBookIndex}のリストを
     * 取得する時に使う。
     */
    private static class BookIndexImpl implements HBBookIndex {
        /**
         * The fields are public, but in this class they are set only by the constructor.
         * parentIndex keeps -1 when getBookIndexList finds no bookmark offset for the chapter.
         */
        public String title = "";
        public long index = 0;
        public String label = "";
        public long parentIndex = -1;

        public BookIndexImpl(String title, long index, String label, long parentIndex) {
            this.title = title;
            this.index = index;
            this.label = label;
            this.parentIndex = parentIndex;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public long getCharacterIndex() {
            return this.index;
        }

        @Override
        public String getLabel() {
            return this.label;
        }

        @Override
        public long getParentIndex() {
            return this.parentIndex;
        }
    }

    /**
     * This is the initial fill of backgroundDrawable until setBackgroundDrawable replaces it.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.LTGRAY;

    /**
     * ビューのホストインターフェイス
     */
    public final ViewHost viewHost;

    /**
     * 通知リスナーのリファレンス.
     */
    public HBPageViewListener listener;

    /**
     * 添付ファイル表示用の非公開リスナー.
     */
    public app.reader.page.PageViewListener attachmentListenerRef;

    /**
     * 描画ループ.
     */
    public final RenderLoop frameTimer = new RenderLoop();

    /**
     * ページビューのレイアウトプロバイダ.
     */
    public final app.core.reader.view.layout.PageLayout pageProvider;

    /**
     * ページビューのレイアウトコントローラ.
     */
    public PageLayout layout = new DefaultPageController();

    /**
     * ページ毎のレンダラのレイヤー.
     */
    public final PageBackgroundLayer pageSet = new PageBackgroundLayer(this);

    /**
     * ページのマスクレイヤ.
     */
    public final FrameLayer maskLayer = new FrameLayer();

    /**
     * ページのハイライトレイヤ.
     */
    public final LabelLayer highlightLayer = new LabelLayer();

    /**
     * ページ上の選択ハンドル描画.
     */
    public final SelectionLayer cursorHandles = new SelectionLayer();

    /**
     * タッチジェスチャー.
     */
    public final TouchDispatcher gestureDetector = new TouchDispatcher();

    /**
     * initGestures registers recognizers here, and onPointers forwards every pointer update to
     * this manager. The policy installed on it is built from this view.
     */
    public final GestureManager gestureHub = new GestureManager();
    /**
     * initGestures configures this pan recognizer for both axes, with the scaled touch slop as its
     * threshold.
     */
    public final PanRecognizer tapGesture = new PanRecognizer();
    /**
     * This is created in the constructor rather than at the declaration because it needs the
     * Context taken from the options.
     */
    public final FlingRecognizer flingGesture;
    public final PinchRecognizer pinchGesture = new PinchRecognizer();
    public final TapGestureRecognizer singleTouchGesture = new TapGestureRecognizer();
    public final TapGestureRecognizer doubleTouchGesture = new TapGestureRecognizer();
    public final LongPressRecognizer longPressGesture = new LongPressRecognizer();
    public final PanGestureRecognizer scaleGesture = new PanGestureRecognizer();

    /**
     * 書籍管理クラス.
     */
    public PageController bookManager;

    /**
     * 書籍設定値.
     */
    public HBBookForm bookForm;
    /**
     * Holds the view size. setBookForm sizes the layout state, selection and mask layers to its
     * width and height, and setBackgroundDrawable rounds it into the drawable bounds. No method in
     * this class writes it; other classes reach it through getViewBounds.
     */
    public final RectF viewBounds = new RectF();

    /**
     * Holds the mode value given to onPageViewChangeViewMode. It becomes 0 when the scale returns
     * to exactly 1, 1 when a pinch or scale gesture leaves scale 1 or a double tap zooms in, and 2
     * when a viewport starts.
     */
    public int viewMode = 0;
    /**
     * Helper classes write this only through setPageIndex. It is read for the character index, the
     * screen rect, the search start page and relative viewport paging.
     */
    public int pageIndex = 0;
    /**
     * Written by startViewport(int, int) and by the static setViewportStart.
     */
    public int viewportStart = 0;
    /**
     * Holds the last value accepted by setFilterType; that setter skips all work when the value is
     * unchanged.
     */
    public int filterType = 0;
    /**
     * setBookForm applies this to every new layout. setMinZoomScale clamps it to at least 0.1
     * before storing it.
     */
    public float minZoomScale = 0.5f;
    /**
     * This is kept here so that setBookForm can reapply it each time the layout is rebuilt.
     */
    public boolean bounceEnabled = true;
    /**
     * Comes from the options. When false, setBookForm leaves the selection layer detached, and
     * onSpanFound shows the handles with dragging disabled.
     */
    public boolean textSelectEnabled = true;

    /**
     * setBackgroundDrawable replaces this drawable, and the static getBackgroundDrawable hands it
     * to other classes.
     */
    public Drawable backgroundDrawable = new ColorDrawable(DEFAULT_BACKGROUND_COLOR);

    /**
     * Set and read only through the static setRenderable and getRenderCallback.
     */
    public RenderLoop.Renderable<?> renderCallback;

    /**
     * One listener instance is passed to every layout that PageLayoutFactory creates, so layouts
     * rebuilt by setBookForm all report to the same object.
     */
    public final PageLayout.LayoutListener layoutCallback = new PageViewListener(this);

    /**
     * Constructs a page view instance.
     *
     * @param options view options
     */
    public ReaderView(HBPageViewFrameLayout.Options options) {
        // The order of these steps matters: the host view must exist before initGestures reads its
        // Context for ViewConfiguration, and the page controller must exist before the page
        // provider that wraps it.
        viewHost = ViewFactory.create(options.getContext(), options.isUseTextureView(), options.isUseCanvas());
        viewHost.setListener(new ReaderHost(this));
        listener = options.getListener();
        bookManager = new PageController(options.getReader(), this);
        pageProvider = new app.core.reader.view.layout.PageLayout(bookManager);
        flingGesture = new FlingRecognizer(options.getContext());
        gestureDetector.setListener(this);
        initGestures();
        // The redraw root and most layers are anchored at their top-left corner, so the frames set
        // later place them from the origin; the highlight layer alone is anchored at its centre.
        frameTimer.getRedrawTask().setAnchorPoint(new Point2(0.0f, 0.0f));
        pageSet.setAnchorPoint(new Point2(0.0f, 0.0f));
        // Only the page background layer is attached to the redraw root here. setBookForm adds the
        // layout, selection and mask layers under it later.
        frameTimer.getRedrawTask().addSublayer(pageSet);
        maskLayer.setAnchorPoint(new Point2(0.0f, 0.0f));
        highlightLayer.setAnchorPoint(new Point2(0.5f, 0.5f));
        cursorHandles.setAnchorPoint(new Point2(0.0f, 0.0f));
        // This is read before the first setBookForm, which decides from it whether to attach the
        // selection layer.
        this.textSelectEnabled = options.isTextSelectHandleEnabled();
    }

    @Override
    public HBReader getReader() {
        return bookManager.getReader();
    }

    @Override
    public void cancelSearch() {
        // Clears the controller's render state, then only requests a redraw through
        // clearSelection.
        bookManager.clearRender();
        clearSelection();
    }

    @Override
    public void cancelTextSelection() {
        Logger.debug("cancelTextSelection");
        // Asks the controller to prefetch pages, then requests a redraw. handleTap and
        // handleDoubleTapGesture call this before their own processing.
        bookManager.prefetchPages();
        clearSelection();
    }

    @Override
    public void dispose() {
        // The controller is released before the layout. The layout reference is then dropped, so
        // onPageFinished, onPageChanged, handleLink, onSpanFound and findViewByName return early
        // afterwards. The shared bitmap pool is cleared last.
        bookManager.release();
        if (layout != null) {
            layout.release();
            layout.cancelAnimation();
            layout = null;
        }

        BitmapPool.getInstance().clear();
    }

    @Override
    public List<? extends PageAnnotation> getAnnotationList() {
        return this.bookManager.getPageItems();
    }

    @Override
    public int getBinding() {
        // Maps the settings view mode onto 0, 1 or 2; any other value, and missing settings, both
        // give 0. A result of 2 makes handleLink and onSpanFound place the selection handles for
        // vertical text.
        BookSettings setting = this.bookManager.getPageContent();
        if (setting != null) {
            switch (setting.getViewMode()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
            }
        }
        return 0;
    }

    @Override
    public HBBookForm getBookForm() {
        // Returns a new HBBookForm built from the stored form, or null before setBookForm has run.
        return (this.bookForm != null) ? new HBBookForm(this.bookForm) : null;
    }

    @Override
    public String getBookFormat() {
        // Returns the settings' encoding string. onStart, onStop and getBookType compare it with
        // "PDF", and handleDoubleTapGesture compares it with "OMF".
        BookSettings info = this.bookManager.getPageContent();
        if (info != null) {
            return info.getEncoding();
        }
        return null;
    }

    @Override
    public List<HBBookIndex> getBookIndexList() {
        BookSettings info = this.bookManager.getPageContent();
        // Builds one entry per chapter and returns an empty list when no settings are loaded. The
        // chapter title and offset arrays must hold at least getChapterCount entries. The bookmark
        // arrays may be shorter: missing slots keep the label "" and parent -1, so three chapters
        // with two bookmark names give the third entry an empty label.
        List<HBBookIndex> indexList = new ArrayList<>();
        if (info == null) {
            return indexList;
        }
        for (int i = 0; i < info.getChapterCount(); i++) {
            String label = "";
            long parentIndex = -1;
            if (info.getBookmarkNames().length > i) {
                label = info.getBookmarkNames()[i];
            }
            if (info.getBookmarkOffsets().length > i) {
                parentIndex = info.getBookmarkOffsets()[i];
            }
            BookIndexImpl index = new BookIndexImpl(info.getChapterTitles()[i], info.getChapterOffsets()[i], label,
                    parentIndex);
            indexList.add(index);
        }
        return indexList;
    }

    @Override
    public String getBookTitle() {
        // Returns the settings' font family, or null when no settings are loaded.
        BookSettings info = this.bookManager.getPageContent();
        if (info != null) {
            return info.getFontFamily();
        }
        return null;
    }

    @Override
    public int getBookType() {
        // Returns 1 only when the margin equals 1 and the encoding is not "PDF", 0 for any other
        // loaded settings, and -1 when nothing is loaded. For example, a PDF with margin 1 gives
        // 0.
        BookSettings info = this.bookManager.getPageContent();
        if (info != null) {
            boolean bFixedlayout = "PDF".equals(info.getEncoding());
            if ((info.getMargin() == 1) && !bFixedlayout) {
                return 1;
            }
            else {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public long getCharacterCount() {
        BookSettings info = this.bookManager.getPageContent();
        // Returns the settings' last-modified value, or 0 when no settings are loaded.
        return (info != null) ? info.getLastModified() : 0L;
    }

    @Override
    public long getCharacterIndex() {
        // Looks in the page provider first and falls back to the controller's layout for the
        // current page. It returns the found layout's start timestamp, or 0 when neither source
        // knows the page.
        app.ebook.layout.PageLayout layout = pageProvider.findPageItem(this.pageIndex);
        if (layout != null) {
            return layout.getStartTimestamp();
        }
        layout = bookManager.getPageLayout(this.pageIndex);
        return (layout != null) ? layout.getStartTimestamp() : 0L;
    }

    @Override
    public long getCharacterIndexAtPageIndex(int page) {
        // Uses the same two-step lookup as getCharacterIndex, but a miss returns -1 instead of 0.
        app.ebook.layout.PageLayout layout = pageProvider.findPageItem(page);
        if (layout != null) {
            return layout.getStartTimestamp();
        }
        layout = bookManager.getPageLayout(page);
        return (layout != null) ? layout.getStartTimestamp() : -1;
    }

    @Override
    public int getFilterType() {
        return this.filterType;
    }

    @Override
    public HBPageViewListener getListener() {
        return this.listener;
    }

    @Override
    public int getPageIndexAtCharacterIndex(long characterIndex) {
        // Passes -1 straight through as "no position" without asking the controller; any other
        // value goes to the controller.
        if (characterIndex == -1L) {
            return -1;
        }
        return bookManager.getPageIndexAt(characterIndex);
    }

    @Override
    public int[] getPageIndexes() {
        // Falls back to a one-element array holding page 0, so callers always receive at least one
        // index.
        int index[] = layout.getPageIndexes();
        return (index != null) ? index : new int[]{0};
    }

    @Override
    public String getPageLabel(int index) {
        return this.bookManager.getPageLabel(index);
    }

    @Override
    public Point getPageSize(int pageIndex) {
        // The Point's x and y come from the found layout's left and right page index getters. The
        // method returns null when the provider has no item for the page.
        app.ebook.layout.PageLayout layout = pageProvider.findPageItem(pageIndex);
        if (layout != null) {
            return new Point(layout.getLeftPageIndex(), layout.getRightPageIndex());
        }
        return null;
    }

    @Override
    public HBPageThumbnail getPageThumbnail(int pageIndex, int width, int height) {
        app.ebook.layout.PageLayout layout = pageProvider.findPageItem(pageIndex);
        // Fits the requested box to the page's aspect ratio: if the box is relatively wider than
        // the page, the width shrinks, and otherwise the height shrinks. For example, a 200x200
        // box and a 100x150 page give 1 > 0.667, so w = 200*100/150 = 133 and h stays 200. An
        // unknown page or a non-positive size returns null.
        if ((layout != null) && (width > 0) && (height > 0)) {

            float w = width;
            float h = height;
            float pw = layout.getLeftPageIndex();
            float ph = layout.getRightPageIndex();

            if ((w / h) > (pw / ph)) {
                w = (h * pw) / ph;
            }
            else {
                h = (w * ph) / pw;
            }
            return bookManager.getPageThumbnail(pageIndex, (int) w, (int) h);
        }
        return null;
    }

    @Override
    public Rect getScreenPageRect() {
        // The current page must be known to the page provider, because its size is used to build
        // the bottom-right corner passed to the layout.
        Point size = getPageSize(pageIndex);
        // Maps the page's origin and its size corner through the layout to view coordinates.
        PointF topLeft = layout.getPageRect(pageIndex, new PointF(0, 0));
        PointF bottomRight = layout.getPageRect(pageIndex, new PointF(size));
        return new Rect((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
    }


    @Override
    public int getShadowMode() {
        // Reads back the flags that setShadowMode or setBookForm last stored in the provider.
        return pageProvider.getLayoutFlags();
    }

    @Override
    public int getSupportedFunction() {
        // Returns 0 without settings. Otherwise it ORs together bits chosen by the settings, the
        // host's acceleration and the book type. The bits 0x100, 0x200, 0x1000, 0x2000 and 0x4000
        // are set for every loaded book.
        BookSettings info = this.bookManager.getPageContent();
        if (info == null) {
            return 0;
        }

        int function = 0;
        if (info.getChapterCount() > 0) {
            function |= 0x80000;
        }

        if (getBookType() == 1) {
            function |= 0x20000;
        }

        if (info.isPageAnimation() == false) {
            function |= 0x40000;
        }

        if (info.isVerticalText()) {
            function |= 0x800000;
        }

        int pageCount = info.getPageCount();
        if (pageCount != 0) {
            function |= 0x8000;
        }
        function |= 0x4000;
        function |= 0x2000;
        function |= 0x1000;

        if (info.isReverseDirection()) {
            function |= 0x10000;
        }


        if (info.isAutoFlip()) {
            function |= 0x1000000;
        }


        function |= 0x100;
        function |= 0x200;

        // 0x400 and 0x800 are added only when the host view reports that it is not hardware
        // accelerated.
        if (!viewHost.isAccelerated()) {
            function |= 0x400;
            function |= 0x800;
        }

        // The book type picks one of two disjoint groups of bits. Type 1 adds 8, 2, 0x40 and 0x80,
        // together 0xCA; any other type adds 4, 1, 0x10 and 0x20, together 0x35.
        if (getBookType() == 1) {
            function |= 8;
            function |= 2;
            function |= 0x40;
            function |= 0x80;
        } else {
            function |= 4;
            function |= 1;
            function |= 0x10;
            function |= 0x20;
        }

        return function;
    }

    @Override
    public int getTotalPageCount() {
        return pageProvider.getPageTotal();
    }

    @Override
    public int getViewMode() {
        return viewMode;
    }

    @Override
    public HBViewportGenerator getViewportGenerator() {
        return pageProvider.getViewportGenerator();
    }

    @Override
    public int getViewportIndex() {
        // Returns -1 whenever hasViewport is false, without asking the layout.
        return hasViewport() ? layout.getViewportIndex() : -1;
    }

    @Override
    public boolean isMaskTransparency() {
        // Reports the mask layer's visibility, which setMaskTransparency sets.
        return maskLayer.isVisible();
    }

    @Override
    public boolean isNombreEnabled() {
        return pageProvider.isEnabled();
    }

    @Override
    public void navigatePageIndex(int pageIndex) {
        // Resets the zoom to the default before the layout moves to the requested page.
        layout.zoomToDefault();
        layout.navigatePageIndex(pageIndex);
    }

    @Override
    public void nextPage() {
        // In viewport mode 2, this jumps to viewport 0 of the page after pageIndex. In any other
        // mode, it asks the layout for the next page.
        if (viewMode == 2) {
            layout.startViewport(pageIndex + 1, 0);
        } else {
            layout.moveToNext(true);
        }
    }

    @Override
    public void nextViewport() {
        layout.nextViewport();
    }

    @Override
    public void prevPage() {
        // In viewport mode 2, this jumps to viewport 0 of the page before pageIndex. In any other
        // mode, it asks the layout for the previous page.
        if (viewMode == 2) {
            layout.startViewport(pageIndex - 1, 0);
        } else {
            layout.moveToPrevious(true);
        }
    }

    @Override
    public void prevViewport() {
        layout.prevViewport();
    }

    @Override
    public void redrawPages() {
        layout.redrawPages();
    }

    @Override
    public void searchNext() {
        // Starts from the highest page the layout currently shows, and never below pageIndex. For
        // example, pageIndex 4 with visible pages {4, 5} passes 5 to drawPage.
        int startPage = pageIndex;
        for (int page : layout.getPageIndexes()) {
            if (page > startPage) {
                startPage = page;
            }
        }
        bookManager.drawPage(startPage);
    }

    @Override
    public void searchPrev() {
        // Starts from the lowest page the layout currently shows, and never above pageIndex. For
        // example, pageIndex 5 with visible pages {4, 5} passes 4 to refreshPage.
        int startPage = pageIndex;
        for (int page : layout.getPageIndexes()) {
            if (page < startPage) {
                startPage = page;
            }
        }
        bookManager.refreshPage(startPage);
    }

    @Override
    public void searchText(String query) {
        // Hands the query and the current page to the controller's setBookmark.
        bookManager.setBookmark(query, pageIndex);
    }

    @Override
    public void setAnnotationList(List<? extends HBAnnotation> items) {
        // Keeps PageAnnotation instances as they are and wraps any other HBAnnotation in an
        // AnnotationWrapper. The controller, provider and layout then all receive the same list.
        // handleTap and handleLink look annotations up by link id in getAnnotationList, so ids are
        // positions in that list.
        List<PageAnnotation> annotations = new ArrayList<PageAnnotation>();
        for (HBAnnotation item : items) {
            if (item instanceof PageAnnotation) {
                annotations.add((PageAnnotation) item);
            } else {
                annotations.add(new AnnotationWrapper(this, item));
            }
        }
        bookManager.setPageItems(annotations);
        pageProvider.setContents(annotations);
        layout.setAnnotations(annotations);
        // Redraws so that the new annotations appear on the pages already shown.
        layout.redrawPages();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        // A null drawable is stored without a bounds update or invalidation. Otherwise the bounds
        // are rounded from viewBounds and the page background layer is invalidated so the new
        // background is drawn.
        if (background != null) {
            Rect bounds = new Rect();
            this.viewBounds.round(bounds);
            this.backgroundDrawable.setBounds(bounds);
            this.pageSet.invalidate();
        }
    }

    @Override
    public boolean setBookForm(HBBookForm bookForm, long characterIndex, int pageMargin) {
        // A null form returns false without touching any state.
        if (bookForm == null) {
            return false;
        }

        // Stores a new HBBookForm built from the argument. The argument itself is still used below
        // to choose the layout type.
        this.bookForm = new HBBookForm(bookForm);

        pageProvider.setViewRect(this.viewBounds);
        pageProvider.setBookForm(this.bookForm);

        Logger.debug("setBookForm: " + characterIndex);

        // Stops the current animation scope and detaches every sublayer of the page background
        // layer, so the previous layout's layers are removed before new ones are added.
        Choreographer.createScope().setRunning(false);
        for (Layer layer : pageSet.getSublayers()) {
            layer.removeFromSuperlayer();
        }

        // The old layout is released and its animation cancelled before the factory replaces it.
        if (layout != null) {
            layout.release();
            layout.cancelAnimation();
        }

        layout = PageLayoutFactory.create(layoutCallback, bookForm.getLayoutType());

        // Layout types 5 and 4 use the value 2 and every other type uses 0. The value goes to both
        // the provider flags and the layout's shadow mode.
        if ((bookForm.getLayoutType() == 5)
                || (bookForm.getLayoutType() == 4)) {
            pageProvider.setLayoutFlags(2);
            layout.setShadowMode(2);
        } else {
            pageProvider.setLayoutFlags(0);
            layout.setShadowMode(0);
        }

        // Reapplies the zoom floor and bounce setting stored on this view to the newly created
        // layout.
        layout.setMinZoomScale(minZoomScale);
        layout.setBounceAndMomentumEnabled(bounceEnabled);


        // Sublayers are added in this order: the layout state, then the selection handles when
        // text selection is enabled, then the mask. Each is framed to the full view size.
        pageSet.addSublayer(layout.getLayoutState());

        layout.getLayoutState().setFrame(new Rect2(0.0f, 0.0f, viewBounds.width(), viewBounds.height()));

        // With selection disabled, the handles layer stays detached after the removal loop above.
        if (textSelectEnabled) {
            pageSet.addSublayer(cursorHandles);
            cursorHandles.setFrame(new Rect2(0.0f, 0.0f, viewBounds.width(), viewBounds.height()));
            cursorHandles.setHidden(true);
        }

        pageSet.addSublayer(maskLayer);
        maskLayer.setFrame(new Rect2(0.0f, 0.0f, viewBounds.width(), viewBounds.height()));
        // The mask is marked for display so that it redraws at the new frame.
        maskLayer.setNeedsDisplay();

        // Flushes pending layer changes before the mode reset and relayout that follow.
        Choreographer.flush();


        // A relayout leaves zoom mode 1: viewMode drops to 0 and the listener is told. Modes 0 and
        // 2 are kept.
        if (viewMode == 1) {
            viewMode = 0;
            if (listener != null) {
                listener.onPageViewChangeViewMode(viewMode);
            }
        }

        // onPageViewReflowStart fires before the controller relayout, and the controller's result
        // becomes this method's return value.
        if (listener != null) {
            listener.onPageViewReflowStart();
        }
        return bookManager.updateLayout(this.bookForm, characterIndex, this.viewBounds);
    }

    @Override
    public void setBounceAndMomentumEnabled(boolean value) {
        // The value is also kept on this view so that setBookForm can reapply it to the next
        // layout.
        bounceEnabled = value;
        layout.setBounceAndMomentumEnabled(value);
    }

    @Override
    public void setFilterType(int filterType) {
        // An unchanged value returns at once. A new value goes to the controller's gotoPage, the
        // provider's page offset, the layout and the highlight colours, and then the pages are
        // redrawn.
        if (this.filterType != filterType) {
            this.filterType = filterType;
            bookManager.gotoPage(filterType);
            pageProvider.setPageOffset(filterType);
            layout.setFilterType(filterType);
            highlightLayer.setColorForMode(filterType);
            redrawPages();
        }
    }

    @Override
    public void setListener(HBPageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListenerHidden(app.reader.page.PageViewListener listener) {
        // handleLink calls this listener for ATTACHMENT links and for TABLE links whose flag is
        // set.
        attachmentListenerRef = listener;
    }

    @Override
    public void setMaskTransparency(boolean value) {
        maskLayer.setVisible(value);
    }

    @Override
    public void setMinZoomScale(float minZoomScale) {
        // The value is clamped at 0.1: for example, 0.05 becomes 0.1, while 0.5 passes through
        // unchanged.
        this.minZoomScale = Math.max(minZoomScale, 0.1f);
        layout.setMinZoomScale(this.minZoomScale);
    }

    @Override
    public void setNombreEnabled(boolean enabled) {
        // The provider and layout both receive the flag, and the pages are redrawn so the change
        // shows.
        pageProvider.setEnabled(enabled);
        layout.setNombreEnabled(enabled);
        redrawPages();
    }

    @Override
    public void setShadowMode(int mode) {
        // Applies the mode to both the provider and the layout. When the provider already has
        // pages, a NavigatePageTask is queued on the layout.
        pageProvider.setLayoutFlags(mode);
        layout.setShadowMode(mode);
        if (pageProvider.getPageCount() > 0) {
            layout.addCallback(new NavigatePageTask(this));
        }
    }

    @Override
    public void setViewportGenerator(HBViewportGenerator provider) {
        pageProvider.setViewportGenerator(provider);
    }

    @Override
    public boolean startViewport() {
        // Works only when hasViewport is true. It sets mode 2 and notifies the listener, which
        // must be set because it is not null-checked here.
        if (hasViewport()) {
            layout.startViewport();
            viewMode = 2;
            listener.onPageViewChangeViewMode(viewMode);
            return true;
        }
        return false;
    }

    @Override
    public boolean startViewport(int pageIndex, int viewportIndex) {
        // Does the same as the no-argument form and also records the starting viewport index in
        // viewportStart.
        if (hasViewport()) {
            layout.startViewport(pageIndex, viewportIndex);
            viewMode = 2;
            viewportStart = viewportIndex;
            listener.onPageViewChangeViewMode(viewMode);
            return true;
        }
        return false;
    }

    @Override
    public void zoomToDefault() {
        layout.zoomToDefault();
    }

    /**
     * 変形を再開.
     */
    @Override
    public void refresh() {
        layout.refresh();
    }

    /**
     * PDFの場合はページを再描画する.
     */
    @Override
    public void onStart() {
        // The layout null-check keeps this harmless after dispose; content whose format is not
        // "PDF" is left alone.
        if ("PDF".equals(getBookFormat())) {
            if (layout != null) {
                layout.redrawPages();
            }
        }

    }

    @Override
    public void onStop() {
        // After the PDF redraw, the selection handles are hidden whatever the book format.
        if ("PDF".equals(getBookFormat())) {
            if (layout != null) {
                layout.redrawPages();
            }
        }


        Logger.debug("onTextPointCleared");
        cursorHandles.setHidden(true);
    }

    /**
     * 選択ハンドルを掴んでいるときにスクロールする場合に実行.
     *
     * @return 下記がtrue
     * - 左側の選択ハンドルを掴んでいる
     * - 右側の選択ハンドルを掴んでいる
     */
    public final boolean clearSelectionIfDragging() {
        // The left handle is checked first. Both branches schedule a controller update before
        // clearing the drag state.
        if (cursorHandles.isLeftDragging()) {
            bookManager.scheduleUpdate();
            cursorHandles.clearDragging();
            return true;
        } else if (cursorHandles.isRightDragging()) {
            bookManager.scheduleUpdate();
            cursorHandles.clearDragging();
            return true;
        }
        return false;
    }

    public View getHostView() {
        return viewHost.getView();
    }

    public final boolean hasViewport() {
        // True when settings are loaded and either a viewport generator is installed or the
        // settings report reverse direction. It is false without settings.
        BookSettings info = bookManager.getPageContent();
        if (info != null) {
            if ((pageProvider.getViewportGenerator() != null) || info.isReverseDirection()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initializes gesture recognizers.
     */
    public final void initGestures() {
        // ViewConfiguration supplies device-scaled slops, velocities and timeouts, so the host
        // view must exist before this runs.
        final ViewConfiguration conf = ViewConfiguration.get(viewHost.getView().getContext());

        tapGesture.setAxis(PanRecognizer.PanAxis.Dual);
        tapGesture.setListener(new TextUpdateListener(this));

        flingGesture.setDirection(FlingRecognizer.Direction.Dual);
        flingGesture.setListener(new ChapterUpdateListener(this));

        pinchGesture.setListener(new UnitUpdateListener(this));

        singleTouchGesture.setTapCount(1);
        singleTouchGesture.setListener(new ItemDelegateListener(this));

        doubleTouchGesture.setTapCount(2);
        doubleTouchGesture.setListener(new ItemUpdateListener(this));

        longPressGesture.setListener(new QueryUpdateListener(this));
        scaleGesture.setListener(new DrawUpdateListener(this));

        // The single-tap and double-tap recognizers share the same pair of slops: the touch slop
        // first and the double-tap slop on the down event. The double tap also takes the system
        // double-tap timeout.
        singleTouchGesture.setFirstSlop((float) conf.getScaledTouchSlop());
        singleTouchGesture.setDownSlop((float) conf.getScaledDoubleTapSlop());

        doubleTouchGesture.setTapTimeout(ViewConfiguration.getDoubleTapTimeout());
        doubleTouchGesture.setFirstSlop((float) conf.getScaledTouchSlop());
        doubleTouchGesture.setDownSlop((float) conf.getScaledDoubleTapSlop());

        longPressGesture.setSlop((float) conf.getScaledTouchSlop());
        // The long press waits 1.5 times the system timeout; for example, a 500 ms system value
        // gives 750 ms.
        longPressGesture.setTimeout((long) (ViewConfiguration.getLongPressTimeout() * 1.5));
        tapGesture.setThreshold(conf.getScaledTouchSlop());

        flingGesture.setSlop(conf.getScaledTouchSlop());
        // The fling slop and the minimum and maximum velocities come from the same scaled
        // configuration.
        flingGesture.setVelocityRange(conf.getScaledMinimumFlingVelocity(), conf.getScaledMaximumFlingVelocity());

        singleTouchGesture.setDependency(doubleTouchGesture);

        // The double-tap recognizer is registered before the single-tap recognizer that depends on
        // it.
        gestureHub.register(doubleTouchGesture);
        gestureHub.register(singleTouchGesture);
        gestureHub.register(longPressGesture);
        gestureHub.register(flingGesture);
        gestureHub.register(tapGesture);
        gestureHub.register(pinchGesture);
        gestureHub.setPolicy(new GesturePairPolicy(this));
    }

    public final void drawOverlay(Canvas canvas) {
    }

    public void clearSelection() {
        // Only requests a redraw from the render loop; no selection state is changed here.
        this.frameTimer.requestRedraw();
    }

    @Override
    public void dismissPageCacheOverlay() {
    }

    @Override
    public SurfaceView getPageSurfaceView() {
        return null;
    }

    @Override
    public boolean isBounceAndMomentumEnabled() {
        return true;
    }

    @Override
    @Deprecated
    public void setBackCoverImage(Bitmap edge) {
    }

    @Override
    @Deprecated
    public void setCoverImage(Bitmap edge) {
    }

    @Override
    @Deprecated
    public void setEdgeImage(Bitmap edge) {
    }

    @Override
    @Deprecated
    public void setPageAnimationType(int type) {
    }

    @Override
    public void showPageCacheOverlay() {
    }

    public final void handleTap(TapGestureRecognizer recognizer, TapGestureRecognizer.TapEvent event) {
        // Acts only on Ended. For a tap on a page, the listener is first offered code 2. If it
        // declines, the layout's render hit test is checked for an annotation, which is reported
        // and ends handling. Code 1 is offered next; if that is declined, a controller hit test
        // looks for a link that is neither IMAGE nor TABLE, and handleLink processes it.
        if (event.getState() == GestureRecognizer.State.Ended) {
            final PointF pagePoint = new PointF(event.getLocation().x, event.getLocation().y);
            final int pageNum = layout.hitTest(pagePoint);
            // A tap outside every page gives a negative index and skips both link checks.
            if (pageNum >= 0) {
                if (!listener.onPageViewTap(2, pagePoint.x,
                        pagePoint.y)) {
                    Renderer.PageLink link = layout
                            .renderPage(pageNum, layout.convertPagePoint(pageNum, pagePoint), false);
                    if ((link != null) && (link.getType() == Renderer.PageLink.LinkType.ANNOTATION)) {
                        int annotationId = link.getAnnotationId();
                        // The link's annotation id is used as an index into the annotation list.
                        PageAnnotation item = getAnnotationList().get(annotationId);
                        Point cursor = new Point((int) pagePoint.x, (int) pagePoint.y);
                        listener.onPageViewSelectAnnotation(item, cursor, annotationId);
                        return;
                    }
                }
                if (!listener.onPageViewTap(1, pagePoint.x,
                        pagePoint.y)) {
                    PointF pageCoord = layout.getPageOffset(pageNum, pagePoint);
                    Renderer.PageLink link = bookManager.hitTest(pageNum, pageCoord, false);
                    if ((link != null) && !link.isEmpty() && (link.getType() != Renderer.PageLink.LinkType.IMAGE) && (link.getType() != Renderer.PageLink.LinkType.TABLE)) {
                        handleLink(link);
                        return;
                    }
                }
            }
            // A tap not consumed by a link cancels the selection and is passed to the layout as an
            // edge event. Only a zero tag from the layout is forwarded to the listener, as tap
            // code 0.
            cancelTextSelection();

            int tag = layout.onEdgeEvent(recognizer, event);
            if (tag == 0) {
                listener.onPageViewTap(tag, event.getLocation().x, event.getLocation().y);
            }
        }
    }

    @Override
    public void onError(Renderer.RendererException error) {
        // Ignored when the error or the listener is null. Three renderer codes map to specific
        // view error codes, and every other code becomes CONTENT_NOT_SUPPORTED. The dispatch task
        // is posted to the host view, so it runs on the UI thread.
        if ((error != null) && (listener != null)) {
            HBPageViewException.ErrorCode elError;
            switch (error.getErrorCode()) {
            case LOAD_TIMEOUT_ERROR:
                elError = HBPageViewException.ErrorCode.LOAD_TIMEOUT;
                break;
            case VERSION_ERROR:
                elError = HBPageViewException.ErrorCode.NEED_UPDATE;
                break;
            case XMDF_COMICFLOW_ERROR:
                elError = HBPageViewException.ErrorCode.CONTENT_NOT_SUPPORTED_XMDF_COMICFLOW;
                break;
            default:
                elError = HBPageViewException.ErrorCode.CONTENT_NOT_SUPPORTED;
                break;
            }
            ErrorDispatchTask errorDispatchTask = new ErrorDispatchTask(this, elError, error);
            getHostView().post(errorDispatchTask);
        }
    }

    @Override
    public void onPageFinished(int pageCount, final boolean firstPrepared) {
        Logger.debug("onPrepared: " + pageCount);
        // Returns early after dispose. Otherwise it installs the provider as the layout's page
        // model and queues a FlingListener with the page count and the first-prepared flag.
        if (layout == null) {
            return;
        }
        layout.setPageModel(pageProvider);
        layout.addCallback(new FlingListener(this, pageCount, firstPrepared));
    }

    @Override
    public void onPageChanged(int pageCount) {
        Logger.debug("onAsyncReflowFinished: " + pageCount);
        // Same as onPageFinished, except that the FlingListener always receives true as its flag.
        if (layout == null) {
            return;
        }
        layout.setPageModel(pageProvider);
        layout.addCallback(new FlingListener(this, pageCount, true));
    }

    public void handleLink(Renderer.PageLink link) {
        // Does nothing after dispose. A null link still requests a redraw, because clearSelection
        // runs before the null check.
        if (layout == null) {
            return;
        }

        clearSelection();

        if (link == null) {
            return;

        } else {
            Logger.debug(link.getType().name());
        }

        switch (link.getType()) {
        // Places display-only handles around the annotation. The first and last rects give the two
        // ends, and their pages come from the annotation's start and end character indexes.
        case ANNOTATION:
            int annotationId = link.getAnnotationId();
            final PageAnnotation annotation = (PageAnnotation) getAnnotationList().get(annotationId);
            boolean vertical = getBinding() == 2;
            List<RectF> rects = link.getRects();
            RectF top = rects.get(0);
            RectF bottom = rects.get(rects.size() - 1);
            PointF startPoint;
            PointF endPoint;

            int startPageIndex = bookManager.getPageIndexAt(annotation.getStartIndex());
            int endPageIndex = bookManager.getPageIndexAt(annotation.getEndIndex());
            PointF start;
            PointF end;

            // Vertical binding (2) puts the start at the right edge of the first rect near its
            // top; horizontal binding puts it at the left edge near its bottom. The end is near
            // the bottom-right corner of the last rect in both cases. Each point moves 1 pixel
            // inward, so a first rect (10,20,110,40) gives a start of (11,39) horizontally or
            // (109,21) vertically.
            if (vertical) {
                start = new PointF(top.right - 1, top.top + 1);
                end = new PointF(bottom.right - 1, bottom.bottom - 1);
            } else {
                start = new PointF(top.left + 1, top.bottom - 1);
                end = new PointF(bottom.right - 1, bottom.bottom - 1);
            }

            startPoint = layout.getPageRect(startPageIndex, start);
            endPoint = layout.getPageRect(endPageIndex, end);

            this.cursorHandles.setHidden(false);
            boolean flag = this.textSelectEnabled;

            // The handles are shown but disabled, so handlePan and handleLongPress will not start
            // dragging them.
            this.cursorHandles.setEnabled(false);

            this.cursorHandles.setOrientation(getBinding() == 2 ? SelectionLayer.Orientation.VERTICAL : SelectionLayer.Orientation.HORIZONTAL);
            this.cursorHandles.moveLeftHandle(startPoint);
            this.cursorHandles.moveRightHandle(endPoint);
            listener.onPageViewSelectAnnotation(annotation, link.getPoint(), annotationId);
            break;
        case INDEX:
            listener.onPageViewSelectIndexLink(link.getIndex());
            break;
        case MAILTO:
        case URL:
        case DIAL:
            listener.onPageViewSelectLink(link.getTarget());
            break;
        case AUDIO:
            listener.onPageViewSelectLink(link.getTarget(), link.getParams());
            break;
        // Image links are reported as a tap with code 16 at the link point.
        case IMAGE:
            listener.onPageViewTap(16,
                    link.getPoint().x, link.getPoint().y);
            break;
        case ATTACHMENT:
            if (this.attachmentListenerRef != null) {
                this.attachmentListenerRef.onLinkClicked(link.getTarget());
            }
            break;
        // A TABLE link reaches the attachment listener only when its flag is set, which
        // handleDoubleTapGesture does before calling here. handleTap never passes TABLE links.
        case TABLE:
            if (link.isFlagSet()) {
                if (this.attachmentListenerRef != null) {
                    this.attachmentListenerRef.onLinkClicked(link.getTarget());
                }
            }
            break;
        default:
            break;
        }
    }

    public final boolean handleDragMove(PointF point) {
        // Adds the grab offset stored by handleDragStart, so the handle keeps its distance from
        // the finger instead of jumping to it. For example, grabbing 5 px to the right of a handle
        // at x=100 stores an origin of -5, so a touch at x=105 keeps the handle at 100.
        point.offset(cursorHandles.getOrigin().x, cursorHandles.getOrigin().y);
        final int pageNum = layout.hitTest(point);
        final PointF pageCoord = layout.getPageOffset(pageNum, new PointF(point.x, point.y));

        // The handle moves even when the point is off every page, but the controller is updated
        // only for a page hit. The flag true marks the left end and false the right, matching
        // handleDragStart.
        if (cursorHandles.isLeftDragging()) {
            cursorHandles.moveLeftHandle(point, false);
            if (pageNum >= 0) {
                bookManager.onTap(pageNum, pageCoord, true);
            }
            return true;
        } else if (cursorHandles.isRightDragging()) {
            cursorHandles.moveRightHandle(point, false);
            if (pageNum >= 0) {
                bookManager.onTap(pageNum, pageCoord, false);
            }
            return true;
        }
        return false;
    }

    public final void setViewMode(int mode) {
        // Acts only when a form is loaded and the layout type differs. It then rebuilds the layout
        // through setBookForm at the current character index, passing the stored form itself.
        if (bookForm != null && bookForm.getLayoutType() != mode) {
            bookForm.setLayoutType(mode);
            setBookForm(bookForm, getCharacterIndex(), 0);
        }
    }

    public final void navigateToCharacter(long index) {
        // Converts the character index to a page with the controller, then uses navigatePageIndex,
        // which also resets the zoom.
        int pageNum = bookManager.getPageIndexAt(index);
        navigatePageIndex(pageNum);
    }

    // --- TouchListener callbacks

    @Override
    public void onSpanFound(Renderer.TextSpan span, boolean reflow) {
        // A null span or a disposed layout returns without a redraw request. Otherwise
        // clearSelection runs at the end. A reflow span changes nothing except that redraw.
        if (span == null) {
            return;

        } else {
            if (layout == null) {
                return;
            }

            if (!reflow) {
                boolean vertical = getBinding() == 2;
                List<RectF> rects = span.getRects();
                RectF top = rects.get(0);
                RectF bottom = rects.get(rects.size() - 1);
                PointF start;
                PointF end;
                PointF startPoint;
                PointF endPoint;

                // Uses the same handle placement as handleLink, with the pages taken from the
                // span's minimum and maximum page.
                if (vertical) {
                    start = new PointF(top.right - 1, top.top + 1);
                    end = new PointF(bottom.right - 1, bottom.bottom - 1);
                } else {
                    start = new PointF(top.left + 1, top.bottom - 1);
                    end = new PointF(bottom.right - 1, bottom.bottom - 1);
                }

                startPoint = layout.getPageRect(span.getMinPage(), start);
                endPoint = layout.getPageRect(span.getMaxPage(), end);

                this.cursorHandles.setHidden(false);

                // Unlike handleLink, this makes the handles draggable whenever text selection is
                // enabled.
                this.cursorHandles.setEnabled(this.textSelectEnabled);

                this.cursorHandles.setOrientation(getBinding() == 2 ? SelectionLayer.Orientation.VERTICAL : SelectionLayer.Orientation.HORIZONTAL);
                this.cursorHandles.moveLeftHandle(startPoint);
                this.cursorHandles.moveRightHandle(endPoint);

                // Notify selection range changes.
                PointF location = layout.getPageRect(span.getEndPage(),
                        new PointF(span.getBounds().centerX(), span.getBounds().centerY()));
                // A span over an existing highlight is reported as an edit of that highlight.
                // Otherwise it is a plain selection with its ends ordered, so a backwards
                // selection from 50 to 20 is reported as 20 to 50.
                if (span.hasHighlight()) {
                    listener.onPageViewEditAnnotation(span.getHighlight(), span.getText(),
                            new Point((int) location.x, (int) location.y), span.getHighlightIndex());
                } else {
                    listener.onPageViewSelectText(span.getText(), Math.min(span.getStartIndex(),
                            span.getEndIndex()), Math.max(span.getStartIndex(), span.getEndIndex()),
                            new Point((int) location.x, (int) location.y));
                }
            }
        }
        clearSelection();
    }

    @Override
    public void onOffsetChanged(long index) {
        Logger.debug("onSearchResultFound:" + index);
        // A negative index means no result: there is no navigation, and the listener receives
        // false.
        if (index >= 0) {
            navigateToCharacter(index);
        }
        if (listener != null) {
            listener.onPageViewSearchResult(index >= 0);
        }
    }

    @Override
    public void onPointers(Pointer p, Collection<Pointer> childPointers) {
        // The highlight check sees each pointer before any recognizer does.
        handleHighlightDown(p);
        gestureHub.dispatchTouch(p, childPointers);
    }

    public final void handleHighlightDown(Pointer pointer) {
        // Acts only on pointer down, and the listener must be set. Unless the listener claims the
        // anchor, a down on a page runs a controller hit test with the true flag and requests a
        // redraw.
        if (pointer.getAction() == Pointer.PointerAction.Down) {
            Pointer.PointerSample start = pointer.getFirst();
            float x = start.getX();
            float y = start.getY();

            if (!listener.onPageViewHighlightAnchor()) {
                PointF point = new PointF(x, y);
                final int pageNum = layout.hitTest(point);
                if (pageNum >= 0) {
                    PointF pageCoord = layout.getPageOffset(pageNum, point);
                    bookManager.hitTest(pageNum, pageCoord, true);
                    clearSelection();
                }
            }
        }
    }

    public final void handlePan(PanRecognizer recognizer, PanRecognizer.PanEvent event) {
        // Incomplete event data ends handling before the layout sees the event.
        if ((event == null) || (event.getLocation() == null) || (event.getCurrentLocation() == null)) {
            return;
        }

        // While draggable handles are shown, the absolute point is the location plus the
        // current-location offset. A handle drag that starts, moves or ends consumes the event;
        // otherwise pages are prefetched. Unconsumed events always reach the layout's drag
        // handling.
        if (!cursorHandles.isHidden() && cursorHandles.isEnabled()) {
            PointF point = event.getLocation();
            PointF delta = event.getCurrentLocation();
            point.offset(delta.x, delta.y);
            switch (event.getState()) {
            case Began:
                if (handleDragStart(point)) {
                    return;
                }
                break;
            case Changed:
                if (handleDragMove(point)) {
                    return;
                }
                break;
            case Ended:
                if (clearSelectionIfDragging()) {
                    return;
                }
                break;
            default:
                break;
            }
            bookManager.prefetchPages();
        }
        layout.onDragEvent(recognizer, event);
    }

    public final void handleFling(FlingRecognizer recognizer, FlingRecognizer.FlingEvent event) {
        // The layout sees every fling first. Only an Ended event that the layout leaves untagged
        // (0) is reported. The direction code comes from the delta, with x checked before y:
        // positive x gives 2, negative x 1, positive y 4, negative y 8, and a zero delta 0. For
        // example, a delta of (-30, 200) gives 1.
        int tag = layout.onTapEvent(recognizer, event);
        if ((event.getState() == GestureRecognizer.State.Ended) && (tag == 0)) {
            int via = 0;
            if (event.getDelta().x > 0) {
                via = 2;
            } else if (event.getDelta().x < 0) {
                via = 1;
            } else if (event.getDelta().y > 0) {
                via = 4;
            } else if (event.getDelta().y < 0) {
                via = 8;
            }

            listener.onPageViewDrag(tag, via, event.getLocation().x, event.getLocation().y);
        }
    }

    public final void handlePinch(PinchRecognizer recognizer, PinchRecognizer.PinchListener event) {
        int tag = layout.onPinchEvent(recognizer, event);
        // On Changed or Ended, viewMode follows the layout scale. Any scale other than 1 enters
        // mode 1, and exactly 1 returns to mode 0, including from mode 2. Each switch redraws the
        // mask and notifies the listener.
        if ((event.getState() == GestureRecognizer.State.Changed) || (event.getState() == GestureRecognizer.State.Ended)) {
            bookManager.prefetchPages();
            if ((viewMode != 1) && (layout.getScale() != 1.0f)) {
                viewMode = 1;
                maskLayer.setNeedsDisplay();
                listener.onPageViewChangeViewMode(viewMode);
            } else if ((viewMode != 0) && (layout.getScale() == 1.0f)) {
                viewMode = 0;
                maskLayer.setNeedsDisplay();
                listener.onPageViewChangeViewMode(viewMode);
            }
        }

        // An untagged pinch with points reports the midpoint of its first two points; for example,
        // (100,200) and (300,400) give (200,300).
        if ((tag == 0) && (event.getPoints() != null)) {
            float x = (event.getPoints()[0].x + event.getPoints()[1].x) / 2f;
            float y = (event.getPoints()[0].y + event.getPoints()[1].y) / 2f;
            listener.onPageViewPinch(tag, x, y);
        }
    }

    public final void handleDoubleTapGesture(TapGestureRecognizer recognizer, TapGestureRecognizer.TapEvent event) {
        // On Ended, the selection is cancelled and the layout gets the first chance to consume the
        // double tap with a non-zero tag.
        if (event.getState() == GestureRecognizer.State.Ended) {
            cancelTextSelection();
            final int tag = layout.onDoubleTapEvent(recognizer, event);

            if (tag != 0) {
                return;
            }

            final PointF pagePoint = new PointF(event.getLocation().x, event.getLocation().y);
            final int pageNum = layout.hitTest(pagePoint);
            PointF pageCoord = layout.getPageOffset(pageNum, pagePoint);
            Renderer.PageLink link = bookManager.hitTest(pageNum, pageCoord, false);

            // A TABLE link has its flag set so that handleLink forwards it to the attachment
            // listener.
            if ((link != null) && !link.isEmpty() && (link.getType() == Renderer.PageLink.LinkType.TABLE)) {
                link.setFlag(true);
                handleLink(link);
                return;
            }

            // At scale 1 in mode 0 a double tap zooms in; in any other state it resets the zoom.
            if ((layout.getScale() == 1.0f) && (viewMode == 0)) {
                final float x = event.getLocation().x;
                final float y = event.getLocation().y;
                // For "OMF" content, layout types 0, 2, 4 and 5 switch to a partner type unless
                // the listener consumes the offered code (12 or 13): 0 goes to 5, 5 to 0, 2 to 4
                // and 4 to 2. Other types, and consumed codes, fall through to the zoom logic.
                if (bookManager.getPageContent().getEncoding().equals("OMF")) {
                    switch (bookForm.getLayoutType()) {
                        case 0:
                            if (!listener.onPageViewDoubleTap(12, x, y)) {
                                setViewMode(5);
                                return;
                            }
                            break;

                        case 2:
                            if (!listener.onPageViewDoubleTap(13, x, y)) {
                                setViewMode(4);
                                return;
                            }
                            break;

                        case 4:
                            if (!listener.onPageViewDoubleTap(12, x, y)) {
                                setViewMode(2);
                                return;
                            }
                            break;
                        case 5:
                            if (!listener.onPageViewDoubleTap(13, x, y)) {
                                setViewMode(0);
                                return;
                            }
                            break;
                    }
                }

                int functionId;
                // With viewports, the listener is offered code 8; if declined, mode 2 starts
                // focused on the tap. Without viewports, code 9 zooms in around the tap and sets
                // mode 1. A consumed code becomes 0 and is reported again as code 0.
                if (hasViewport()) {
                    functionId = 8;
                    if (!listener.onPageViewDoubleTap(functionId, x, y)) {
                        listener.onPageViewChangeViewMode(2);
                        layout.setFocusPoint(new PointF(x, y));
                        viewMode = 2;
                    } else {
                        functionId = 0;
                    }
                } else {
                    functionId = 9;
                    if (!listener.onPageViewDoubleTap(functionId, x, y)) {
                        listener.onPageViewChangeViewMode(1);
                        layout.zoomToDouble(x, y);
                        viewMode = 1;
                    } else {
                        functionId = 0;
                    }
                }
                if (functionId == 0) {
                    listener.onPageViewDoubleTap(functionId, x, y);
                }

            } else {
                // Code 10 resets the zoom to the default and returns to mode 0 unless the listener
                // consumes it.
                int functionId = 10;
                if (!listener.onPageViewDoubleTap(functionId,
                        event.getLocation().x, event.getLocation().y)) {
                    layout.zoomToDefault();
                    viewMode = 0;
                    listener.onPageViewChangeViewMode(viewMode);
                }
            }
        }
    }

    public final void handleLongPress(LongPressRecognizer recognizer, LongPressRecognizer.LongPressEvent pd) {
        // Incomplete events prefetch pages and stop. Failed events stop without prefetching.
        if ((pd == null) || (pd.getLocation() == null) || (pd.getTranslation() == null)) {
            bookManager.prefetchPages();
            return;
        }

        if (pd.getState() == GestureRecognizer.State.Failed) {
            return;
        }

        PointF dragPoint = pd.getLocation();
        PointF delta = pd.getTranslation();
        // The press position is its start location plus its translation; for example, a start of
        // (50,60) with a translation of (12,0) gives (62,60).
        PointF point = new PointF(dragPoint.x + delta.x, dragPoint.y + delta.y);

        // Handle dragging works as in handlePan, but unconsumed states do not prefetch pages here.
        if (!cursorHandles.isHidden() && cursorHandles.isEnabled()) {

            switch (pd.getState()) {
            case Began:
                if (handleDragStart(point)) {
                    return;
                }
                break;

            case Changed:
                if (handleDragMove(point)) {
                    return;
                }
                break;

            case Ended:
                if (clearSelectionIfDragging()) {
                    return;
                }
                break;

            default:
                break;
            }
        }

        int tag;

        // A press not taken as a handle drag hides the handles. A non-zero tag from the layout
        // ends handling.
        cursorHandles.setHidden(true);
        tag = layout.onLongPressEvent(recognizer, pd);
        if (tag != 0) {
            return;
        }

        final int pageNum = layout.hitTest(point);
        final PointF pageCoord = layout.getPageOffset(pageNum, point);
        // A move of more than 10 px on either axis counts as a drag: a translation of (12,0)
        // qualifies and (8,9) does not. With a margin other than 0, such drags go to the
        // controller's onTap unless the listener consumes code 3.
        boolean moveGesture = (Math.abs(delta.x) > 10) || (Math.abs(delta.y) > 10);
        BookSettings info = this.bookManager.getPageContent();

        switch (pd.getState()) {
        case Began:
        case Changed:
            // Began and Changed act only on a page.
            if (pageNum < 0) {
                return;
            }

            if (moveGesture && info.getMargin() != 0) {
                if (!listener.onPageViewLongTap(3, point.x,
                        point.y)) {
                    bookManager.onTap(pageNum, pageCoord, false);
                }
            } else {
                // A still press runs a hit test with the true flag and only offers the link to the
                // listener, with code 1 for link types and code 2 for annotations. No link is
                // opened until Ended.
                Renderer.PageLink link = bookManager.hitTest(pageNum, pageCoord, true);
                if (link != null) {
                    switch (link.getType()) {
                    case MAILTO:
                    case URL:
                    case DIAL:
                    case INDEX:
                        if (!listener.onPageViewLongTap(1,
                                point.x, point.y)) {
                            return;
                        }
                        break;

                    case ANNOTATION:
                        if (!listener.onPageViewLongTap(2,
                                point.x, point.y)) {
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
            break;

        case Ended:
            // On Ended, a drag with a non-zero margin offers code 3 and, if declined, schedules a
            // controller update. A still press on a page opens an annotation (code 2), a link type
            // (code 1), or an image (code 16, only with auto flip) through handleLink unless the
            // listener consumes the code.
            if (moveGesture && info.getMargin() != 0) {
                int id = 3;
                if (!listener.onPageViewLongTap(id, point.x, point.y)) {
                    bookManager.scheduleUpdate();
                }
            } else if (pageNum >= 0) {
                Renderer.PageLink link = bookManager.hitTest(pageNum, pageCoord, false);
                if (link != null) {
                    switch (link.getType()) {
                    case ANNOTATION:
                        if (!listener.onPageViewLongTap(2,
                                point.x, point.y)) {
                            handleLink(link);
                        }
                        break;

                    case MAILTO:
                    case URL:
                    case DIAL:
                    case INDEX:
                        if (!listener.onPageViewLongTap(1,
                                point.x, point.y)) {
                            handleLink(link);
                        }
                        break;

                    case IMAGE:
                        if (info.isAutoFlip() && !listener.onPageViewLongTap(
                                16, point.x, point.y)) {
                            handleLink(link);
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
            break;

        default:
            break;
        }
    }

    public final void handleScale(PanGestureRecognizer recognizer, PanGestureRecognizer.PanEvent event) {
        // Failed events never reach the layout. Otherwise viewMode follows the scale exactly as in
        // handlePinch, but without prefetching pages. An untagged event with a location is
        // reported as a pinch at that location.
        if (event.getState() == GestureRecognizer.State.Failed) {
            return;
        }

        int tag = layout.onPanGestureEvent(recognizer, event);
        if ((event.getState() == GestureRecognizer.State.Changed) || (event.getState() == GestureRecognizer.State.Ended)) {
            if ((viewMode != 1) && (layout.getScale() != 1.0f)) {
                viewMode = 1;
                maskLayer.setNeedsDisplay();
                listener.onPageViewChangeViewMode(viewMode);

            } else if ((viewMode != 0) && (layout.getScale() == 1.0f)) {
                viewMode = 0;
                maskLayer.setNeedsDisplay();
                listener.onPageViewChangeViewMode(viewMode);
            }
        }

        if ((tag == 0) && (event.getLocation() != null)) {
            listener.onPageViewPinch(tag, event.getLocation().x, event.getLocation().y);
        }
    }

    public final boolean handleDragStart(PointF point) {
        // Both handle positions are hit-tested first, because both ends are sent to the controller
        // whichever handle is grabbed. The grabbed end is sent first, and the origin stores the
        // handle position minus the touch point for handleDragMove. The left bounds are checked
        // first, so overlapping bounds favour the left handle.
        final PointF leftHandlePosition = cursorHandles.getLeftHandlePosition();
        final PointF rightHandlePosition = cursorHandles.getRightHandlePosition();
        final int leftPage = layout.hitTest(leftHandlePosition);
        final int rightPage = layout.hitTest(rightHandlePosition);

        if (cursorHandles.getLeftBounds().contains(point.x, point.y)) {
            cursorHandles.setOrigin(leftHandlePosition.x - point.x, leftHandlePosition.y - point.y);
            bookManager.onTap(leftPage, layout.getPageOffset(leftPage, leftHandlePosition), true);
            bookManager.onTap(rightPage, layout.getPageOffset(rightPage, rightHandlePosition), false);
            cursorHandles.setLeftDragging();
            return true;
        } else if (cursorHandles.getRightBounds().contains(point.x, point.y)) {
            cursorHandles.setOrigin(rightHandlePosition.x - point.x, rightHandlePosition.y - point.y);
            bookManager.onTap(rightPage, layout.getPageOffset(rightPage, rightHandlePosition), false);
            bookManager.onTap(leftPage, layout.getPageOffset(leftPage, leftHandlePosition), true);
            cursorHandles.setRightDragging();
            return true;
        }
        return false;
    }

    @Override
    public View findViewByName(String query) {
        // Returns null after dispose. Otherwise each call builds a new SubContentsView from the
        // query and the controller.
        if (layout != null) {
            SubContentsView content = new SubContentsView(getHostView().getContext(), query, bookManager);
            return content;
        }
        return null;
    }

    @Override
    public boolean addAnnotation(int pageIndex, PageAnnotation annotation) {
        return this.layout.addAnnotation(pageIndex, annotation);
    }

    @Override
    public boolean removeAnnotation(PageAnnotation annotation) {
        return this.layout.removeAnnotation(annotation);
    }

    @Override
    public PageAnnotation getAnnotations() {
        // Returns whatever the layout's clearSelection returns.
        return this.layout.clearSelection();
    }

    @Override
    public int hitTest(float x, float y) {
        // A negative result means the point lies outside every page, which is how the gesture
        // handlers treat it.
        return this.layout.hitTest(new PointF(x, y));
    }

    /**
     * Static accessors used by the listener and task classes; each setter returns the value it stored.
     */
    public static HBPageViewListener getCurrentListener(ReaderView view) {
        return view.listener;
    }

    public static PageLayout getLayout(ReaderView view) {
        return view.layout;
    }

    public static PageController getBookManagerOf(ReaderView view) {
        return view.bookManager;
    }

    public static HBBookForm getCurrentBookForm(ReaderView view) {
        return view.bookForm;
    }

    public static FlingRecognizer getFlingGesture(ReaderView view) {
        return view.flingGesture;
    }

    public static PanRecognizer getTapGesture(ReaderView view) {
        return view.tapGesture;
    }

    public static PinchRecognizer getPinchGesture(ReaderView view) {
        return view.pinchGesture;
    }

    public static FrameLayer getMaskLayer(ReaderView view) {
        return view.maskLayer;
    }

    public static int getPageIndexOf(ReaderView view) {
        return view.pageIndex;
    }

    public static app.core.reader.view.layout.PageLayout getPageProvider(ReaderView view) {
        return view.pageProvider;
    }

    public static int getViewModeOf(ReaderView view) {
        return view.viewMode;
    }

    public static int getViewportStartOf(ReaderView view) {
        return view.viewportStart;
    }

    public static RenderLoop getFrameTimer(ReaderView view) {
        return view.frameTimer;
    }

    public static Drawable getBackgroundDrawable(ReaderView view) {
        return view.backgroundDrawable;
    }

    public static RenderLoop.Renderable<?> getRenderCallback(ReaderView view) {
        return view.renderCallback;
    }

    public static void setRenderable(ReaderView view, RenderLoop.Renderable<?> renderable) {
        view.renderCallback = renderable;
    }

    public static TouchDispatcher getGestureDetector(ReaderView view) {
        return view.gestureDetector;
    }

    public static LabelLayer getHighlightLayer(ReaderView view) {
        return view.highlightLayer;
    }

    public static PageBackgroundLayer getPageSet(ReaderView view) {
        return view.pageSet;
    }

    public static RectF getViewBounds(ReaderView view) {
        return view.viewBounds;
    }

    /**
     * Helper classes write the current page here. nextPage, prevPage, searchNext, searchPrev and
     * getCharacterIndex read it back.
     */
    public static int setPageIndex(ReaderView view, int value) {
        view.pageIndex = value;
        return value;
    }

    /**
     * Changes the mode without notifying the listener or redrawing the mask, unlike the gesture
     * handlers.
     */
    public static int setViewMode(ReaderView view, int value) {
        view.viewMode = value;
        return value;
    }

    public static int setViewportStart(ReaderView view, int value) {
        view.viewportStart = value;
        return value;
    }
}
