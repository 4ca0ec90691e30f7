/*
 * Shows one spread at a time as its own layer, rather than scrolling a wide canvas. pageList holds
 * a small window: the visible current spread at position 0 and its hidden neighbours. getPage
 * rebuilds that window whenever the page changes, so getCurrentPageIndex simply reads the first
 * entry. Unzoomed drags do not scroll: page changes come from flings, edge taps and navigation,
 * and drags only move the pan scroller once zoomed.
 */
package app.layout.pager;

import android.graphics.PointF;

import app.animation.Choreographer;
import app.drawing.layer.Layer;
import app.gl.math.Point2;
import app.reader.spread.SpreadLayer;
import app.view.layout.SpreadLayout;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.TapGestureRecognizer;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 线性滚动视图
 */
public class LinearPager extends PagerViewer {
    /**
     * 构造函数
     *
     * @param opts 配置参数
     */
    public LinearPager(PageLayout.LayoutListener opts) {
        super(opts);
    }

    /**
     * 移到上一页
     *
     * @param smoothScroll 是否执行滚动动画
     * @return 是否成功切换
     */
    @Override
    public boolean moveToPrevious(final boolean smoothScroll) {
        // Vertical mode steps back one index, otherwise forward one. onLayoutFinished signals that
        // no page was available.
        super.moveToPrevious(smoothScroll);
        if (this.pageModel == null) {
            return false;
        }
        boolean changePage = true;
        if (this.pageModel.isVertical()) {
            changePage = this.moveToPreviousPage(smoothScroll);
            if (changePage) {
                return true;
            }
        } else {
            changePage = this.moveToNextPage(smoothScroll);
            if (changePage) {
                return true;
            }
        }
        listener.onLayoutFinished();
        return false;
    }

    /**
     * 移到下一页
     *
     * @param smoothScroll 是否执行滚动动画
     * @return 是否成功切换
     */
    @Override
    public boolean moveToNext(final boolean smoothScroll) {
        // Vertical mode steps forward one index, otherwise back one. onDetach is called when no
        // page exists in that direction.
        super.moveToNext(smoothScroll);
        if (this.pageModel == null) {
            return false;
        }
        boolean changePage = true;
        if (this.pageModel.isVertical()) {
            changePage = this.moveToNextPage(smoothScroll);
            if (changePage) {
                return true;
            }
        } else {
            changePage = this.moveToPreviousPage(smoothScroll);
            if (changePage) {
                return true;
            }
        }
        listener.onDetach();
        return false;
    }

    /**
     * 视图滚动到下一页。
     *
     * @param smoothScroll 是否执行滚动动画
     * @return 是否成功切换
     */
    public boolean moveToNextPage(final boolean smoothScroll) {
        if (this.pageModel == null) {
            return false;
        }
        // The target is the current generation plus one and must be below getPageCount; with 5
        // spreads, current 4 has no next page.
        final int pageIndex = this.getCurrentPageIndex() + 1;
        if (pageIndex < this.pageModel.getPageCount()) {
            final SpreadLayout nextSpread = this.pageModel.getPage(pageIndex);

            touchActive = true;
            // The scope's running flag follows smoothScroll while getPage swaps the visible layer.
            // The flush applies the changes before the listener hears of the new pages.
            Choreographer.createScope().setRunning(smoothScroll);
            this.getPage(pageIndex);
            Choreographer.flush();
            listener.onPagesLoaded(nextSpread.pageIndices(), this.centerPageIndex());
            return true;
        }
        return false;
    }

    /**
     * 视图滚动到上一页
     *
     * @param smoothScroll 是否执行动画
     * @return 是否成功切换页
     */
    public boolean moveToPreviousPage(final boolean smoothScroll) {
        if (this.pageModel == null) {
            return false;
        }
        // The first spread, index 0, has no previous page.
        final int pageIndex = this.getCurrentPageIndex() - 1;
        if (pageIndex >= 0) {
            final SpreadLayout nextSpread = this.pageModel.getPage(pageIndex);

            touchActive = true;
            Choreographer.createScope().setRunning(smoothScroll);
            this.getPage(pageIndex);
            Choreographer.flush();
            listener.onPagesLoaded(nextSpread.pageIndices(), this.centerPageIndex());
            return true;
        }
        return false;
    }

    @Override
    public void applyScrollOffset() {
        // Skipped during a zoom gesture. Otherwise the pan position plus the pivot becomes the
        // canvas position, whether zoomed or not.
        if (this.zoomState.isGestureActive()) {
            return;
        }
        final Point2 pos = this.panScroller.getPosition();
        final float x = pos.getX() + pivot[0];
        final float y = pos.getY() + pivot[1];
        this.canvasHost.setPosition(x, y);
    }

    /**
     * 清理视图
     */
    @Override
    public void cancelAnimation() {
        // 移除可见页面
        while (!pageList.isEmpty()) {
            // Each removed layer is recycled. The list ends empty, so getCurrentPageIndex then
            // returns 0.
            final SpreadLayer spread = pageList.remove();
            spread.recycle();
        }
    }

    /**
     * 获得当前可见页
     *
     * @return 当前页索引号
     */
    @Override
    public int getCurrentPageIndex() {
        // An empty window reports 0; otherwise the result is the generation of the layer getPage
        // keeps at position 0.
        if (pageList.size() == 0) {
            return 0;
        }
        // 实际可见的是最前的一页。
        final SpreadLayer spreadLayer = pageList.getFirst();
        return spreadLayer.getSpread().getGeneration();
    }

    /**
     * 滚动结束。
     */
    @Override
    public void finishScroll() {
        // Zoomed views keep their pan position. Otherwise pending canvas animations are cleared,
        // and the canvas and pan scroller snap to the current spread's offset x.
        if (this.zoomState.getScale() > 1f) {
            return;
        }
        this.canvasHost.clearAnimations();
        // 更新位置
        final int currentPageIndex = this.getCurrentPageIndex();
        final SpreadLayout currentSpread = this.pageModel.getPage(currentPageIndex);
        final float finishPos = currentSpread.getOffset().x;
        this.canvasHost.updatePosition(finishPos, 0f);
        this.panScroller.jumpTo(finishPos, 0f);
        listener.onPagesLoaded(this.getPageIndexes(), this.centerPageIndex());
    }

    /**
     * 切换到目标页
     *
     * @param pageIndex 目标页索引号（从0开始）
     * @return 执行结果（true/false）
     */
    @Override
    public boolean navigatePageIndex(int pageIndex) {
        super.navigatePageIndex(pageIndex);
        if (this.pageModel == null) {
            return false;
        }
        // The index is bounded by the total page count, then mapped by findPageIndex to the spread
        // index that getPage expects.
        if (pageIndex < 0 || pageIndex >= this.pageModel.getPageTotal()) {
            return false;
        }
        this.panScroller.stopFling();
        touchActive = true;
        pageIndex = this.pageModel.findPageIndex(pageIndex);

        Choreographer.createScope().setRunning(false);
        this.getPage(pageIndex);
        // The canvas and pan scroller reset to 0. A zoomed view outside a zoom gesture also
        // returns to the default zoom before the flush.
        this.canvasHost.setPosition(0f, 0f);
        this.panScroller.jumpTo(0f, 0f);
        if (this.isZoomed() && !this.zoomState.isGestureActive()) {
            this.zoomToDefault();
        }
        Choreographer.flush();
        listener.onPagesLoaded(this.getPageIndexes(), this.centerPageIndex());
        return true;
    }

    @Override
    public void onModelChanged() {

    }

    @Override
    public void beginScroll() {
    }

    /**
     * 翻页事件处理
     *
     * @param tr 翻页识别器
     * @param ev 翻页事件对象
     * @return 事件处理结果
     */
    @Override
    public int onTapEvent(FlingRecognizer tr, FlingRecognizer.FlingEvent ev) {
        int evt = super.onTapEvent(tr, ev);
        if (evt != 0) {
            return evt;
        }
        // Only a finished fling with nonzero x velocity turns a page; zero x velocity returns 0.
        switch (ev.getState()) {
            case Ended:
                PointF rate = ev.getVelocity();
                if (rate.x != 0) {
                    // Flings are rejected with -1 while zoomed, or once touchActive shows the
                    // gesture was already consumed.
                    if (this.zoomState.getScale() > 1f || this.touchActive) {
                        return -1;
                    } else if (rate.x < 0f) {
                        evt = 4;
                        if (this.pageModel.isVertical()) {
                            evt = 6;
                        }
                        if (listener.onSwipeEnd(evt, 2, ev.getLocation().x, ev.getLocation().y)) {
                            // Calls moveToNextPage directly, so orientation changes only the
                            // reported code, not the step direction.
                            this.moveToNextPage(true);
                        } else {
                            return -1;
                        }
                    } else {
                        evt = 6;
                        if (this.pageModel.isVertical()) {
                            evt = 4;
                        }
                        if (listener.onSwipeEnd(evt, 1, ev.getLocation().x, ev.getLocation().y)) {
                            this.moveToPreviousPage(true);
                        } else {
                            return -1;
                        }
                    }
                }
                break;
        }
        return evt;
    }

    /**
     * 拖动处理。
     *
     * @param pr 拖动识别器
     * @param ev 拖动事件对象
     * @return 事件处理结果
     */
    @Override
    public int onDragEvent(final PanRecognizer pr, final PanRecognizer.PanEvent ev) {
        int evt = super.onDragEvent(pr, ev);
        if (evt != 0) {
            return evt;
        }
        final PointF delta = ev.getCurrentLocation();
        final boolean zoomed = this.getScale() > 1f;
        // 配置方向
        final float x = ev.getLocation().x;
        final float y = ev.getLocation().y;
        // Both axes are always computed here: the translation is negated and divided by the scale,
        // so 300 pixels at scale 1.5 gives -200.
        final float dx = -delta.x / this.zoomState.getScale();
        final float dy = -delta.y / this.zoomState.getScale();
        int direct = 0;
        if (dx > 0f) {
            direct = 1;
        } else if (dx < 0f) {
            direct = 2;
        }
        if (dy > 0f) {
            direct |= 4;
        } else if (dy < 0f) {
            direct |= 8;
        }
        switch (ev.getState()) {
            case Began:
                // Unzoomed, a drag that starts on the first spread toward lower x, or on the last
                // spread toward higher x, is offered as an edge swipe. The event then returns 0,
                // and touchActive is set only if the listener accepted.
                if (!zoomed) {
                    final int currentIndex = this.getCurrentPageIndex();
                    if (currentIndex == 0 && dx < 0f) {
                        final boolean result = listener.onSwipe(0, direct, x, y);
                        if (result) {
                            if (this.pageModel.isVertical()) {
                                listener.onLayoutFinished();
                            } else {
                                listener.onDetach();
                            }
                            touchActive = true;
                        }
                        break;
                    } else if (currentIndex == this.pageModel.getPageCount() - 1 && dx > 0f) {
                        final boolean result = listener.onSwipe(0, direct, x, y);
                        if (result) {
                            if (this.pageModel.isVertical()) {
                                listener.onDetach();
                            } else {
                                listener.onLayoutFinished();
                            }
                            touchActive = true;
                        }
                        break;
                    }
                }
                // Otherwise the gesture starts fresh; only a zoomed drag starts the pan scroller
                // and claims the event with 11.
                touchActive = false;
                if (zoomed) {
                    this.panScroller.startAt(dx, dy, ev.getTime());
                    return 11;
                }
                break;
            case Changed:
                // Changed and Ended pan only while zoomed and unconsumed, and only while the
                // listener allows each step.
                if (!touchActive && zoomed) {
                    final boolean result = listener.onSwipe(11, direct, x, y);
                    if (result) {
                        this.panScroller.moveTo(dx, dy, ev.getTime());
                        return 11;
                    }
                }
                break;
            case Ended:
                if (!touchActive && zoomed) {
                    if (listener.onSwipe(11, direct, x, y)) {
                        this.panScroller.onTouchMoved(dx, dy, ev.getTime());
                        return 11;
                    }
                }
                break;
        }
        return 0;
    }

    @Override
    public int onEdgeEvent(TapGestureRecognizer tr, TapGestureRecognizer.TapEvent ev) {
        final int evt = super.onEdgeEvent(tr, ev);
        if (evt != 0) {
            return evt;
        }
        // Edge taps are ignored while zoomed. The viewport splits into thirds, so width 900 splits
        // at 300 and 600, and the middle third returns 0.
        final float scale = this.getScale();
        if (scale > 1f) {
            return evt;
        }

        if (ev.getState() == GestureRecognizer.State.Ended) {
            final float width = this.canvasHost.findRoot().getBounds2().getSize().getWidth() / 3f;
            final float x = ev.getLocation().x;
            final float y = ev.getLocation().y;
            if (x < width) {
                if (this.pageModel.isVertical()) {
                    // The move runs only if the listener accepts. -1 reports an accepted tap where
                    // no page move happened.
                    if (listener.onEdgeFling(4, x, y) && !this.moveToPrevious(true)) {
                        return -1;
                    }
                    return 4;
                } else {
                    if (listener.onEdgeFling(6, x, y) && !this.moveToNext(true)) {
                        return -1;
                    }
                    return 6;
                }
            } else if (x > width * 2f) {
                if (!this.pageModel.isVertical()) {
                    if (listener.onEdgeFling(4, x, y) && !this.moveToPrevious(true)) {
                        return -1;
                    }
                    return 4;
                } else {
                    if (listener.onEdgeFling(6, x, y) && !this.moveToNext(true)) {
                        return -1;
                    }
                    return 6;
                }
            }
        }
        return evt;
    }

    /**
     * 按下标取页视图
     *
     * @param index 页索引
     * @return 组件视图
     */
    @Override
    public SpreadLayer getPage(final int index) {
        // 获取当前首页
        Layer layer = null;
        // The old first layer is remembered so it can be hidden once a different page is shown.
        if (!pageList.isEmpty()) {
            layer = pageList.getFirst();
        }
        // 移除不在缓存区的页
        for (final Iterator<SpreadLayer> iterator = pageList.iterator(); iterator.hasNext(); ) {
            final SpreadLayer spreadLayer = iterator.next();
            final int gen = spreadLayer.getSpread().getGeneration();
            // Keeps only the window index-1, index, index+1. For example, moving to 6 with list
            // [5,4,6] recycles 4 and leaves [5,6].
            if (gen != index && gen != index - 1 && gen != index + 1) {
                iterator.remove();
                spreadLayer.recycle();
            }
        }
        // 加载前一页
        if (index > 0) {
            if (indexOfPage(pageList, index - 1) < 0) {
                final SpreadLayer prevLayer = this.pageModel.buildView(index - 1, null, this);
                prevLayer.setHidden(true);
                canvasHost.addSublayer(prevLayer);
                pageList.add(prevLayer);
            }
        }
        // 加载后一页
        if (indexOfPage(pageList, index + 1) < 0) {
            final SpreadLayer nextLayer = this.pageModel.buildView(index + 1, null, this);
            // buildView's result is checked for null only for the next neighbour; a null result
            // adds no layer.
            if (nextLayer != null) {
                nextLayer.setHidden(true);
                canvasHost.addSublayer(nextLayer);
                pageList.add(nextLayer);
            }
        }
        // 加载当前页
        SpreadLayer spreadLayer;
        final int pageIndex = indexOfPage(pageList, index);
        // The current layer ends at list position 0, either inserted there or swapped in.
        // Continuing the example, building 7 gives [5,6,7], and the swap makes it [6,5,7].
        if (pageIndex < 0) {
            spreadLayer = this.pageModel.buildView(index, null, this);
            canvasHost.addSublayer(spreadLayer);
            pageList.add(0, spreadLayer);
        } else {
            spreadLayer = pageList.get(pageIndex);
            Collections.swap(pageList, pageIndex, 0);
        }
        // The current layer is moved to the front and shown. The previous first layer, if still
        // kept, is then also moved to the front and hidden.
        canvasHost.moveToFront(spreadLayer);
        spreadLayer.setHidden(false);
        if (layer != null && layer != spreadLayer && pageList.contains(layer)) {
            canvasHost.moveToFront(layer);
            layer.setHidden(true);
        }
        return spreadLayer;
    }

    /**
     * Linear search by spread generation; returns the list position, or -1 when no layer matches.
     */
    public static int indexOfPage(List<SpreadLayer> list, final int index) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSpread().getGeneration() == index) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void layoutCurrentPage() {

    }
}
