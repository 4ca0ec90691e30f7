/*
 * Adapts page-layout events to the reader view's current listener and state. Paging events update
 * the page index and viewport start stored on the reader view and then notify the listener;
 * gesture callbacks return the inverse of the listener's answer. When the page provider's total
 * differs from the book manager's page count, scroll-end and layout-finish events queue a ready
 * callback on the layout that re-navigates to the stored index. Page loads also report every
 * clickable hotspot in the visible range as an autoplaying audio link.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

import app.animation.Choreographer;
import app.layout.pager.PageLayout;
import app.reader.page.annotation.PageAnnotation;

public class PageViewListener implements PageLayout.LayoutListener {

    public final ReaderView view;

    public PageViewListener(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onReset() {
        view.clearSelection();
    }

    @Override
    public boolean onEdgeDragStart(int offset, float x, float y) {

        // Returns true only when the listener's pinch handler returns false; the listener must be
        // non-null here, unlike methods that check first.
        return !ReaderView.getCurrentListener(view).onPageViewPinch(offset, x, y);
    }

    @Override
    public boolean onSwipeEnd(int offset, int swipeState, float x, float y) {

        return !ReaderView.getCurrentListener(view).onPageViewDrag(offset, swipeState, x, y);
    }

    @Override
    public void onDetach() {
        ReaderView.getCurrentListener(view).onPageViewRewindOver();
    }

    @Override
    public void onPageChanged() {
        // マスク領域を更新
        ReaderView.getMaskLayer(view).setNeedsDisplay();
    }

    @Override
    public void onScrollEnded() {
        if (ReaderView.getPageProvider(view).getPageTotal() != ReaderView.getBookManagerOf(view).getPageCount()) {
            // Counts differ, so navigation is deferred until the layout signals readiness.
            ReaderView.getLayout(view).addCallback(new LoadNavigateTask(this));
        } else {
            ReaderView.getCurrentListener(view).onPageViewLoadingOver();
        }
    }

    @Override
    public void onPagesLoaded(int[] range, int primaryOffset) {

        // The work runs only when a listener exists, a range is given, the primary offset is
        // non-negative and differs from the stored page index.
        if (ReaderView.getCurrentListener(view) != null && range != null &&
                ReaderView.getPageIndexOf(view) != primaryOffset && primaryOffset >= 0) {

            // 特定のレイアウトでは、表示範囲の最小ページを現在のページとする
            int layoutType = ReaderView.getCurrentBookForm(view).getLayoutType();

            // For these layout types a non-empty range selects its smallest page, e.g. range {7,
            // 6} gives 6; an empty range falls back to primaryOffset.
            if ((layoutType == 2 || layoutType == 3 || layoutType == 9 || layoutType == 11) && range.length > 0) {

                int minPage = range[0];
                for (int i : range) {
                    minPage = Math.min(minPage, i);
                }
                ReaderView.setPageIndex(view, minPage);
            } else {
                ReaderView.setPageIndex(view, primaryOffset);
            }

            // The listener gets the reported range and the index just stored, which may be the
            // minimum page rather than primaryOffset.
            ReaderView.getCurrentListener(view).onPageViewChangePage(range, ReaderView.getPageIndexOf(view));

            // 表示範囲のページで自動再生する音声リンクを通知する
            for (int pageNo : range) {
                app.ebook.layout.PageLayout pageLayout = ReaderView.getBookManagerOf(view).getPageLayout(pageNo);
                if (pageLayout == null) {
                    continue;
                }
                for (app.ebook.layout.PageLayout.Hotspot hotspot : pageLayout.getHotspots()) {
                    if (hotspot.isClickable()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "audio");
                        // The loop flag carries the hotspot's visibility as "true" or "false",
                        // while autoplay is always "true".
                        map.put("loop", Boolean.toString(hotspot.isVisible()));
                        map.put("autoplay", "true");

                        ReaderView.getCurrentListener(view).onPageViewSelectLink(hotspot.getLabel(), map);
                    }
                }
            }
        }
    }


    @Override
    public boolean onEdgeFling(int offset, float x, float y) {

        return !ReaderView.getCurrentListener(view).onPageViewTap(offset, x, y);
    }

    @Override
    public void onLayoutFinished() {
        if (ReaderView.getPageProvider(view).getPageTotal() != ReaderView.getBookManagerOf(view).getPageCount()) {
            // When counts match, forward-over is reported only if the page content holds zero
            // pages.
            ReaderView.getLayout(view).addCallback(new ForwardNavigateTask(this));
        } else {
            if (ReaderView.getBookManagerOf(view).getPageContent().getPageCount() == 0) {
                ReaderView.getCurrentListener(view).onPageViewForwardOver();
            }
        }
    }

    @Override
    public void onScrollChanged(int pageIndex, int offset) {
        if (ReaderView.getCurrentListener(view) != null) {
            // The page index and viewport start are stored at once, while the listener is notified
            // one frame later.
            ReaderView.setPageIndex(view, pageIndex);
            ReaderView.setViewportStart(view, offset);
            long frameDelay = Choreographer.current().getFrameDelay();
            // The posted task reports pageIndex and offset, in that order, as its two viewport
            // values.
            view.getHostView().postDelayed(new ViewportChangeTask(this, pageIndex, offset), frameDelay);
        }
    }

    @Override
    public void onViewportChanged(float l, float t, float r, float b) {
        // Edges become origin plus size: l=10, r=110 gives width 100.
        ReaderView.getMaskLayer(view).setBounds(l, t, r - l, b - t);
    }

    @Override
    public boolean onSwipe(int pageIndex, int swipeState, float x, float y) {

        return !ReaderView.getCurrentListener(view).onPageViewDrag(pageIndex, swipeState, x, y);
    }

    @Override
    public void onZoomChanged(float scaleFactor) {
        ReaderView.getCurrentListener(view).onPageViewZoom(scaleFactor);

        // Only an exact scale of 1.0 resets a non-zero view mode; a scale such as 0.999 leaves it
        // unchanged.
        if (scaleFactor == 1.0F && ReaderView.getViewModeOf(view) != 0) {
            ReaderView.setViewMode(view, 0);
            ReaderView.setViewportStart(view, 0);

            if (ReaderView.getCurrentListener(view) != null) {
                ReaderView.getCurrentListener(view).onPageViewChangeViewMode(0);
            }
        }
    }

    @Override
    public void onPageSelected(int commentId, PageAnnotation annotation, PointF location) {

        if (ReaderView.getCurrentListener(view) != null) {
            // Coordinates are truncated, so (12.9, 4.2) becomes (12, 4).
            Point position = new Point((int) location.x, (int) location.y);
            // The annotation is forwarded with an empty string and -1 alongside the converted
            // position.
            ReaderView.getCurrentListener(view).onPageViewEditAnnotation(annotation, "", position, -1);
        }
    }
}
