/*
 * Hosts a ReaderView inside a page view frame and forwards nearly every frame operation to it. The
 * constructor creates the ReaderView from the builder and adds its host view as a child. dispose
 * removes that child, disposes the reader view and clears pageView. After that, every guarded
 * method either returns without acting or returns a fixed value: -1 for numbers, null for objects
 * and false for booleans. A separate cache overlay view can be added and removed independently of
 * the reader view, and finalize also calls dispose.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;

import app.ebook.support.AppEnvironment;
import app.reader.page.PageViewFrame;
import app.reader.page.PageViewListener;
import app.reader.page.annotation.PageAnnotation;
import app.pageview.OverlayView;
import app.ebook.sdk.reader.view.pageview.ReaderView;

import java.util.List;

import jp.co.sydatra.ebook.core.common.HBPageViewFrameLayout;
import jp.co.sydatra.ebook.core.common.HBPageViewListener;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.common.data.HBBookIndex;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

import proguard.annotation.Keep;

@Keep
public final class RootFrameLayout extends PageViewFrame {

    /**
     * Null only after dispose; every forwarding method except getPageSurfaceView checks it first.
     */
    public ReaderView pageView;
    /**
     * Holds the overlay while it is shown and is null otherwise, which is how showPageCacheOverlay
     * avoids adding a second one.
     */
    public View cacheOverlay;

    /**
     * ビューを生成します.
     * @param builder ビルダー
     */
    @Keep
    public RootFrameLayout(HBPageViewFrameLayout.Builder builder) {
        super(builder.getContext());

        // The environment is initialized with the builder's context before the reader view is
        // constructed from the same builder.
        AppEnvironment.init(builder.getContext());

        pageView = new ReaderView(builder);
        // Only the host view becomes a child of this frame; the ReaderView object itself is
        // reached through pageView.
        addView(pageView.getHostView());
    }

    /**
     * Returns the field as it is, so the result is null once the layout has been disposed.
     */
    public static ReaderView getPageView(RootFrameLayout layout) {
        return layout.pageView;
    }

    @Override
    public void refresh() {
        if(pageView == null) {
            return;
        }

        pageView.refresh();
    }

    @Override
    public void cancelSearch() {
        if(pageView == null) {
            return;
        }

        pageView.cancelSearch();
    }

    @Override
    public void cancelTextSelection() {
        if(pageView == null) {
            return;
        }

        pageView.cancelTextSelection();
    }

    @Override
    public void dismissPageCacheOverlay() {
        // Has no pageView guard, so an overlay shown before dispose can still be removed
        // afterward.
        if(cacheOverlay != null) {
            removeView(cacheOverlay);
            cacheOverlay = null;
        }
    }

    @Override
    public void dispose() {
        if(pageView != null) {
            // The host view is detached from the frame before the reader view is disposed.
            removeView(pageView.getHostView());

            pageView.dispose();
        }
        // Cleared unconditionally, so a second dispose, such as the one from finalize, finds null
        // and does nothing.
        pageView = null;
    }

    @Override
    public void finalize() throws Throwable {
        // Runs the same teardown as an explicit dispose; if dispose was already called, pageView
        // is null and nothing more happens.
        dispose();
        super.finalize();
    }

    @Override
    public int getBinding() {
        if(pageView == null) {
            // -1 marks a disposed view here and in the other int and long getters, so callers must
            // not treat it as a real index or count.
            return -1;
        }

        return pageView.getBinding();
    }

    @Override
    public HBBookForm getBookForm() {
        if(pageView == null) {
            // Object getters return null after dispose rather than an empty value.
            return null;
        }

        return pageView.getBookForm();
    }

    @Override
    public String getBookFormat() {
        if(pageView == null) {
            return null;
        }

        return pageView.getBookFormat();
    }

    @Override
    public int getBookType() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getBookType();
    }

    @Override
    public int getShadowMode() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getShadowMode();
    }

    @Override
    public long getCharacterCount() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getCharacterCount();
    }

    @Override
    public long getCharacterIndex() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getCharacterIndex();
    }

    @Override
    public long getCharacterIndexAtPageIndex(int index) {
        if(pageView == null) {
            return -1;
        }

        // Maps a page index to a character index through the reader view;
        // getPageIndexAtCharacterIndex below maps the other way, and both give -1 after dispose.
        return pageView.getCharacterIndexAtPageIndex(index);
    }

    @Override
    public int getPageIndexAtCharacterIndex(long index) {
        if(pageView == null) {
            return -1;
        }

        return pageView.getPageIndexAtCharacterIndex(index);
    }

    @Override
    public int getFilterType() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getFilterType();
    }

    @Override
    public HBPageViewListener getListener() {
        if(pageView == null) {
            return null;
        }

        return pageView.getListener();
    }

    @Override
    public int[] getPageIndexes() {
        if(pageView == null) {
            return null;
        }

        return pageView.getPageIndexes();
    }

    @Override
    public Point getPageSize(int index) {
        if(pageView == null) {
            return null;
        }

        return pageView.getPageSize(index);
    }

    @Override
    public int getSupportedFunction() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getSupportedFunction();
    }

    @Override
    public Rect getScreenPageRect() {
        if(pageView == null) {
            return null;
        }

        return pageView.getScreenPageRect();
    }

    @Override
    public SurfaceView getPageSurfaceView() {
        // Precondition: pageView must still be set, because this getter has no null guard and
        // dereferences it before casting the host view to SurfaceView.
        return (SurfaceView) pageView.getHostView();
    }

    @Override
    public HBPageThumbnail getPageThumbnail(int index, int w, int h) {
        if(pageView == null) {
            return null;
        }

        return pageView.getPageThumbnail(index, w, h);
    }

    @Override
    public HBReader getReader() {
        if(pageView == null) {
            return null;
        }

        return pageView.getReader();
    }

    @Override
    public int getTotalPageCount() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getTotalPageCount();
    }

    @Override
    public int getViewMode() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getViewMode();
    }

    @Override
    public HBViewportGenerator getViewportGenerator() {
        if(pageView == null) {
            return null;
        }

        return pageView.getViewportGenerator();
    }

    @Override
    public int getViewportIndex() {
        if(pageView == null) {
            return -1;
        }

        return pageView.getViewportIndex();
    }

    @Override
    public boolean isBounceAndMomentumEnabled() {
        if(pageView == null) {
            // Boolean getters report false after dispose, so a disposed view reads as having the
            // feature switched off.
            return false;
        }

        return pageView.isBounceAndMomentumEnabled();
    }

    @Override
    public boolean isMaskTransparency() {
        if(pageView == null) {
            return false;
        }

        return pageView.isMaskTransparency();
    }

    @Override
    public boolean isNombreEnabled() {
        if(pageView == null) {
            return false;
        }

        return pageView.isNombreEnabled();
    }

    @Override
    public void navigatePageIndex(int index) {
        // Navigation, search and setter calls are dropped without any error once the view is
        // disposed.
        if(pageView == null) {
            return;
        }

        pageView.navigatePageIndex(index);
    }

    @Override
    public void nextPage() {
        if(pageView == null) {
            return;
        }

        pageView.nextPage();
    }

    @Override
    public void nextViewport() {
        if(pageView == null) {
            return;
        }

        pageView.nextViewport();
    }

    @Override
    public void prevPage() {
        if(pageView == null) {
            return;
        }

        pageView.prevPage();
    }

    @Override
    public void prevViewport() {
        if(pageView == null) {
            return;
        }

        pageView.prevViewport();
    }

    @Override
    public void redrawPages() {
        if(pageView == null) {
            return;
        }

        pageView.redrawPages();
    }

    @Override
    public void searchNext() {
        if(pageView == null) {
            return;
        }

        pageView.searchNext();
    }

    @Override
    public void searchPrev() {
        if(pageView == null) {
            return;
        }

        pageView.searchPrev();
    }

    @Override
    public void searchText(String key) {
        if(pageView == null) {
            return;
        }

        pageView.searchText(key);
    }

    @Override
    public void setFilterType(int type) {
        if(pageView == null) {
            return;
        }

        pageView.setFilterType(type);
    }

    @Override
    public void setListener(HBPageViewListener l) {
        if(pageView == null) {
            return;
        }

        pageView.setListener(l);
    }

    @Override
    public void setListenerHidden(PageViewListener l) {
        if(pageView == null) {
            return;
        }

        pageView.setListenerHidden(l);
    }

    @Override
    public void setMaskTransparency(boolean maskTransparency) {
        if(pageView == null) {
            return;
        }

        pageView.setMaskTransparency(maskTransparency);
    }

    @Override
    public void setMinZoomScale(float scale) {
        if(pageView == null) {
            return;
        }

        pageView.setMinZoomScale(scale);
    }

    @Override
    public void setNombreEnabled(boolean enabled) {
        if(pageView == null) {
            return;
        }

        pageView.setNombreEnabled(enabled);
    }

    @Override
    public void setBounceAndMomentumEnabled(boolean enabled) {
        if(pageView == null) {
            return;
        }

        pageView.setBounceAndMomentumEnabled(enabled);
    }

    @Override
    public void setBackground(Drawable background) {
        if(pageView == null) {
            return;
        }

        // The drawable is applied to the reader view through setBackgroundDrawable, not to this
        // frame's own background.
        pageView.setBackgroundDrawable(background);
    }

    @Override
    public void setShadowMode(int mode) {
        if(pageView == null) {
            return;
        }

        pageView.setShadowMode(mode);
    }

    @Override
    public void setViewportGenerator(HBViewportGenerator l) {
        if(pageView == null) {
            return;
        }

        pageView.setViewportGenerator(l);
    }

    @Override
    public void showPageCacheOverlay() {
        // No overlay is created once the layout has been disposed.
        if(pageView == null) {
            return;
        }

        if(cacheOverlay == null) {
            // The overlay receives this frame and its context, and it is added after the reader
            // view's host, so it comes later in child order.
            cacheOverlay = new OverlayView(this, getContext());
            addView(cacheOverlay);
        }
    }

    @Override
    public boolean startViewport() {
        if(pageView == null) {
            // false here means either that the view is disposed or that the reader view reported
            // false for starting the viewport.
            return false;
        }

        return pageView.startViewport();
    }

    @Override
    public boolean startViewport(int binding, int direction) {
        if(pageView == null) {
            return false;
        }

        return pageView.startViewport(binding, direction);
    }

    @Override
    public void zoomToDefault() {
        if(pageView == null) {
            return;
        }

        pageView.zoomToDefault();
    }

    @Override
    public PageAnnotation getAnnotations() {
        if(pageView == null) {
            return null;
        }
        return pageView.getAnnotations();
    }

    @Override
    public boolean addAnnotation(int pageIndex, PageAnnotation annotation) {
        if(pageView == null) {
            // Returns false both after dispose and when the reader view reports that it did not
            // add the annotation.
            return false;
        }
        return pageView.addAnnotation(pageIndex, annotation);
    }

    @Override
    public boolean removeAnnotation(PageAnnotation annotation) {
        if(pageView == null) {
            return false;
        }
        return pageView.removeAnnotation(annotation);
    }

    @Override
    public int hitTest(float x, float y) {
        if(pageView == null) {
            return -1;
        }
        // Coordinates are passed through unchanged; the result comes from the reader view, or is
        // -1 after dispose.
        return pageView.hitTest(x, y);
    }

    @Override
    public View findViewByName(String name) {
        if(pageView == null) {
            return null;
        }
        return pageView.findViewByName(name);
    }

    @Override
    @Deprecated
    public void setBackCoverImage(Bitmap bitmap) {
        // These deprecated setters still forward to the reader view while it exists.
        if(pageView == null) {
            return;
        }
        pageView.setBackCoverImage(bitmap);
    }

    @Override
    @Deprecated
    public void setCoverImage(Bitmap bitmap) {
        if(pageView == null) {
            return;
        }
        pageView.setCoverImage(bitmap);
    }

    @Override
    @Deprecated
    public void setEdgeImage(Bitmap bitmap) {
        if(pageView == null) {
            return;
        }
        pageView.setEdgeImage(bitmap);
    }

    @Override
    @Deprecated
    public void setPageAnimationType(int pageAnimationType) {
        if(pageView == null) {
            return;
        }
        pageView.setPageAnimationType(pageAnimationType);
    }

    @Override
    public void setAnnotationList(List<? extends HBAnnotation> pageAnnotationList) {
        if(pageView == null) {
            return;
        }

        // The list goes to the reader view; getAnnotationList below returns a list typed as
        // PageAnnotation, not HBAnnotation.
        pageView.setAnnotationList(pageAnnotationList);
    }

    @Override
    public List<? extends PageAnnotation> getAnnotationList() {
        if(pageView == null) {
            return null;
        }

        return pageView.getAnnotationList();
    }

    @Override
    public List<HBBookIndex> getBookIndexList() {
        if(pageView == null) {
            return null;
        }

        return pageView.getBookIndexList();
    }

    @Override
    public String getBookTitle() {
        if(pageView == null) {
            return null;
        }

        return pageView.getBookTitle();
    }

    @Override
    public String getPageLabel(int index) {
        if(pageView == null) {
            return null;
        }

        return pageView.getPageLabel(index);
    }

    @Override
    public boolean setBookForm(HBBookForm bookForm, long characterIndex,
                               int filterType) {
        if(pageView == null) {
            return false;
        }

        // The form, character index and filter type are handed over together in one call; after
        // dispose this returns false and applies nothing.
        return pageView.setBookForm(bookForm, characterIndex, filterType);
    }
}
