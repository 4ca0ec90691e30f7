/*
 * Scrolls a reader view horizontally across one wide canvas on which spreads sit side by side. Two
 * scrollers share the work: momentumScroller holds the resting position that refresh restores when
 * unzoomed, and panScroller, offset by the pivot, drives applyScrollOffset while zoomed. Page
 * steps and jumps set the canvas origin directly, sync both scrollers, lay out the pages near the
 * viewport and report the loaded page indices to the listener. Drags and flings instead feed the
 * scrollers or hand edge swipes to the listener. The touchActive flag marks a gesture or move as
 * already consumed, so later drag phases stop scrolling.
 */
package app.layout.pager;

import android.graphics.PointF;
import android.graphics.RectF;

import app.animation.Choreographer;
import app.gl.math.Point2;
import app.gl.math.Size;
import app.reader.spread.SpreadLayer;
import app.view.layout.SpreadLayout;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.TapGestureRecognizer;

/**
 * 水平滚动视图
 */
public class HorizontalPager extends BasePageLayout {
    /**
     * 构造水平滚动容器
     *
     * @param opts 配置参数
     */
    public HorizontalPager(final PageLayout.LayoutListener opts) {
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
        // In vertical mode "previous" takes the spread at lower x; otherwise the order is mirrored
        // and the higher-x spread is taken. When no spread lies on that side, the listener gets
        // onLayoutFinished and false is returned.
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
        // Vertical mode steps to higher x, otherwise to lower x. When no spread is found, onDetach
        // tells the listener and false is returned.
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
     * 滚动到下一页
     *
     * @param nextPage 是否执行滚动动画
     * @return 是否成功切换
     */
    public boolean moveToNextPage(final boolean nextPage) {
        if (this.pageModel == null) {
            return false;
        }
        // s is half the viewport width and w is the content x at the viewport center. For example,
        // width 1000 and origin 2000 give s=500 and w=2500, so the target is the first spread from
        // index 1 upward whose offset center exceeds 2500.
        final float s = this.canvasHost.findRoot().getBounds2().getSize().getWidth() * 0.5f;
        final float w = this.canvasHost.getOrigin().getX() + s;
        final int pageCount = this.pageModel.getPageCount();
        for (int i = 1; i < pageCount; i++) {
            final SpreadLayout nextSpread = this.pageModel.getPage(i);
            if (nextSpread.offsetRect().centerX() > w) {
                // Subtracting s gives the origin that centers the spread: an offset center of 3500
                // yields finishP 3000 for the momentum scroller. nextP centers the content bounds
                // instead and becomes the canvas and pan position.
                final float finishP = nextSpread.offsetRect().centerX() - s;
                final float nextP = nextSpread.contentBounds().centerX() - s;
                // The parameter acts as a smooth flag: false sets the position at once, true goes
                // through updatePosition.
                if (!nextPage) {
                    this.canvasHost.setPosition(nextP, 0f);
                } else {
                    this.canvasHost.updatePosition(nextP, 0f);
                }
                // Marks the move as consumed, so the Changed and Ended phases of a drag in
                // progress stop scrolling.
                touchActive = true;
                this.momentumScroller.jumpTo(finishP, 0f);
                this.panScroller.jumpTo(nextP, 0f);
                this.layoutCurrentPage();
                listener.onPagesLoaded(nextSpread.pageIndices(), this.centerPageIndex());
                return true;
            }
        }
        return false;
    }

    /**
     * 滚动到上一页
     *
     * @param smoothScroll 是否执行平滑动画
     * @return 是否成功回到上一页
     */
    public boolean moveToPreviousPage(final boolean smoothScroll) {
        if (this.pageModel == null) {
            return false;
        }
        final float s = this.canvasHost.findRoot().getBounds2().getSize().getWidth() * 0.5f;
        final float w = this.canvasHost.getOrigin().getX() + s;

        final int pageCount = this.pageModel.getPageCount();
        // Scans downward from the second-to-last spread and takes the highest-indexed one whose
        // offset center lies left of the viewport center. The positions are then derived as in
        // moveToNextPage.
        for (int i = pageCount - 2; i >= 0; i--) {
            final SpreadLayout nextSpread = this.pageModel.getPage(i);
            if (nextSpread.offsetRect().centerX() < w) {
                final float finishP = nextSpread.offsetRect().centerX() - s;
                final float nextP = nextSpread.contentBounds().centerX() - s;
                if (!smoothScroll) {
                    this.canvasHost.setPosition(nextP, 0f);
                } else {
                    this.canvasHost.updatePosition(nextP, 0f);
                }
                touchActive = true;
                this.momentumScroller.jumpTo(finishP, 0f);
                this.panScroller.jumpTo(nextP, 0f);
                this.layoutCurrentPage();
                listener.onPagesLoaded(nextSpread.pageIndices(), this.centerPageIndex());
                return true;
            }
        }
        return false;
    }

    @Override
    public void refresh() {
        // Unzoomed only: puts the canvas back at the momentum scroller's position, then re-lays
        // out and reports the pages.
        if (this.isZoomed()) {
            return;
        }
        final Point2 pos = this.momentumScroller.getPosition();
        this.canvasHost.setPosition(pos.getX(), pos.getY());
        this.layoutCurrentPage();

        listener.onPagesLoaded(this.getPageIndexes(), this.centerPageIndex());
    }

    @Override
    public void applyScrollOffset() {
        // Zoomed only: the pan position is stored relative to the pivot computed in focusPage, so
        // the pivot is added back here.
        if (!this.isZoomed()) {
            return;
        }
        final Point2 pos = this.panScroller.getPosition();
        final float x = pos.getX() + pivot[0];
        final float y = pos.getY() + pivot[1];

        this.canvasHost.setPosition(x, y);
        this.layoutCurrentPage();
    }

    /**
     * 获得当前可见页
     *
     * @return 当前页索引号
     */
    @Override
    public int getCurrentPageIndex() {
        if (this.pageModel == null) {
            return 0;
        }
        // Converts the viewport center from root coordinates to canvas coordinates before
        // comparing it with the spread rectangles.
        final Size size = this.canvasHost.findRoot().getBounds2().getSize();
        Point2 center = new Point2(size.getWidth() / 2f, size.getHeight() / 2f);
        center = this.canvasHost.convertPointFromLayer(center, this.canvasHost.findRoot());

        final float cx = center.getX();
        final float cy = center.getY();
        int pageIndex = 0;
        float minDelta = Float.MAX_VALUE;
        for (SpreadLayout spread : this.pageModel.getPages()) {
            final RectF rect = spread.offsetRect();
            final float minX = rect.left;
            final float maxX = rect.right;
            // A spread that contains the center horizontally wins at once. Otherwise the spread
            // with the smallest horizontal gap is kept, the earlier one on ties. For example,
            // center 1200 with spreads [0,1000] and [1300,2300] gives gaps 200 and 100, so the
            // second spread's generation is returned.
            if (minX <= cx && cx <= maxX) {
                pageIndex = spread.getGeneration();
                break;
            }
            float delta = 0f;
            if (cx < minX) {
                delta = minX - cx;
            } else {
                delta = cx - maxX;
            }
            if (delta < minDelta) {
                minDelta = delta;
                pageIndex = spread.getGeneration();
            }
        }
        return pageIndex;
    }

    /**
     * 显示可见区域页面
     */
    @Override
    public void layoutCurrentPage() {
        final Size size = this.canvasHost.findRoot().getBounds2().getSize();
        final float w = size.getWidth();
        final float h = size.getHeight();
        final app.gl.math.Point2 origin = this.canvasHost.getOrigin();
        // 可见区域向左右各扩展一屏宽度
        final RectF rect = this.visibleRect;
        // With width 1000 and origin x 3000 the rect spans x 2000 to 5000, while y covers only the
        // viewport height.
        rect.set(origin.getX() - w, origin.getY(), origin.getX() + (w * 2f), origin.getY() + h);
        super.refreshPages(rect);
        listener.onReset();
    }

    /**
     * 滚动结束。
     */
    @Override
    public void finishScroll() {
        // Only reports the current pages; the canvas position is not changed here.
        listener.onPagesLoaded(this.getPageIndexes(), this.centerPageIndex());
    }

    /**
     * 选择页跳转。
     *
     * @param pageIndex 指定页
     * @return 结果(true/false)
     */
    @Override
    public boolean navigatePageIndex(int pageIndex) {
        super.navigatePageIndex(pageIndex);
        if (this.pageModel == null) {
            return false;
        }
        // The bound is the total page count, and findPageIndex then maps that page to the spread
        // index used for lookup and buildView.
        if (pageIndex < 0 || pageIndex >= this.pageModel.getPageTotal()) {
            return false;
        }
        // Both flings stop first, so running momentum cannot move the canvas after the jump.
        this.momentumScroller.stopFling();
        this.panScroller.stopFling();
        touchActive = true;
        final int targetPageIndex = this.pageModel.findPageIndex(pageIndex);
        final SpreadLayout spread = this.pageModel.getPage(targetPageIndex);

        // The layer swap runs inside a Choreographer scope whose running flag is false, and it is
        // flushed once the new layer is attached.
        Choreographer.createScope().setRunning(false);
        // The layer returned by findPageAt leaves the page list and is handed to buildView
        // together with the target index.
        SpreadLayer removed = this.findPageAt();
        if (removed != null) {
            super.pageList.remove(removed);
        }
        final SpreadLayer layer = this.pageModel.buildView(targetPageIndex, removed, this);
        this.cancelAnimation();

        this.getLayoutState().addSublayer(layer);
        super.pageList.add(layer);
        Choreographer.flush();
        // The spread's origin x becomes the momentum target, and its offset x becomes the canvas
        // and pan position.
        float s = spread.getOrigin().x;
        final float finishP = s;
        s = spread.getOffset().x;
        final float nextP = s;

        this.canvasHost.setPosition(nextP, 0f);
        this.momentumScroller.jumpTo(finishP, 0f);
        this.panScroller.jumpTo(nextP, 0f);
        this.layoutCurrentPage();
        listener.onPagesLoaded(spread.pageIndices(), this.centerPageIndex());
        return true;
    }

    /**
     * 模型变化, 重设滚动范围。
     */
    @Override
    public void onModelChanged() {
        // Only the horizontal overflow bounds both scrollers; the vertical range is zero.
        this.momentumScroller.setBounds(this.pageModel.getOverflow()[0], 0f);
        this.panScroller.setBounds(this.pageModel.getOverflow()[0], 0f);
    }

    @Override
    public void beginScroll() {
    }

    @Override
    public int onTapEvent(FlingRecognizer tr, FlingRecognizer.FlingEvent ev) {
        int evt = super.onTapEvent(tr, ev);
        if (evt != 0) {
            return evt;
        }
        // 方向标志: 1、2 为水平方向, 4、8 为垂直方向
        int direct = 0;
        // Horizontal velocity takes precedence, and the vertical codes are set only when x
        // velocity is exactly zero. A positive x velocity gives 2, the same code a rightward
        // finger drag yields in onDragEvent.
        if (ev.getVelocity().x > 0) {
            direct = 2;
        } else if (ev.getVelocity().x < 0) {
            direct = 1;
        } else if (ev.getVelocity().y > 0) {
            direct = 4;
        } else if (ev.getVelocity().y < 0) {
            direct = 8;
        }
        // Any horizontal fling returns -1; a vertical or zero velocity passes 0 through.
        if (direct == 2 || direct == 1) {
            return -1;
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
        // The current location is used as the drag translation. It is negated and divided by the
        // zoom scale to give the content-space scroll delta, so a 200-pixel move right at scale 2
        // gives dx -100.
        final PointF delta = ev.getCurrentLocation();
        final float x = ev.getLocation().x;
        final float y = ev.getLocation().y;
        final float s = this.zoomState.getScale();
        final float dx = -delta.x / s;
        float dy = 0f;

        // Vertical panning happens only while zoomed.
        if (this.isZoomed()) {
            dy = -delta.y / s;
        }

        // Bits 1 and 2 mark positive and negative dx, and bits 4 and 8 mark positive and negative
        // dy. They combine, so dx>0 with dy<0 gives 9.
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
                // A new drag clears touchActive, so later Changed and Ended events may scroll
                // again.
                touchActive = false;
                this.momentumScroller.startAt(dx, dy, ev.getTime());
                this.panScroller.startAt(dx, dy, ev.getTime());
                return 11;
            case Changed:
                if (!touchActive) {
                    if (!this.isZoomed()) {
                        final float x0 = this.canvasHost.getOrigin().getX();
                        // At the left end (origin x at or below 0), a drag toward lower x is
                        // offered to the listener as an edge swipe; the right end at the overflow
                        // mirrors this for dx>0. If accepted, the listener gets onLayoutFinished
                        // or onDetach depending on orientation, touchActive blocks the rest of the
                        // drag, and -1 is returned. If refused, normal scrolling follows.
                        if (x0 <= 0f && dx < 0f) {
                            final boolean result = listener.onSwipe(0, direct, x, y);
                            if (result) {
                                if (this.pageModel.isVertical()) {
                                    listener.onLayoutFinished();
                                } else {
                                    listener.onDetach();
                                }
                                touchActive = true;
                                this.momentumScroller.onTouchMoved(dx, dy, ev.getTime());
                                this.panScroller.onTouchMoved(dx, dy, ev.getTime());
                                return -1;
                            }
                        } else if (x0 >= this.pageModel.getOverflow()[0] && dx > 0f) {
                            final boolean result = listener.onSwipe(0, direct, x, y);
                            if (result) {
                                if (this.pageModel.isVertical()) {
                                    listener.onDetach();
                                } else {
                                    listener.onLayoutFinished();
                                }
                                touchActive = true;
                                this.momentumScroller.onTouchMoved(dx, dy, ev.getTime());
                                this.panScroller.onTouchMoved(dx, dy, ev.getTime());
                                return -1;
                            }
                        }
                    }
                    // Normal scrolling proceeds only while the listener accepts each step.
                    final boolean result = listener.onSwipe(11, direct, x, y);
                    if (result) {
                        this.momentumScroller.moveTo(dx, dy, ev.getTime());
                        this.panScroller.moveTo(dx, dy, ev.getTime());
                        return 11;
                    }
                }
                break;
            case Ended:
                // Pages are reported at every drag end, before the final sample is fed to the
                // scrollers.
                listener.onPagesLoaded(this.getPageIndexes(), this.centerPageIndex());
                if (!touchActive) {
                    if (listener.onSwipe(11, direct, x, y)) {
                        this.momentumScroller.onTouchMoved(dx, dy, ev.getTime());
                        this.panScroller.onTouchMoved(dx, dy, ev.getTime());
                        return 11;
                    }
                }
                break;
        }
        return 0;
    }

    /**
     * 根据缩放比例更新平移范围和轴心。
     */
    @Override
    public void focusPage(int pageIndex) {
        // pageIndex is not used; the pan range and pivot come from the current scale and origin.
        final float scale = this.zoomState.getScale();
        final Size size = this.canvasHost.findRoot().getBounds2().getSize();

        final float frameMinX = this.pageModel.getOverflow()[0];
        // The range grows with zoom: width 1000 at scale 2 adds 1000*(1-1/2)=500 beyond the
        // overflow, and any scale at or below 1 adds nothing.
        final float frameMaxX = frameMinX + (size.getWidth()) * (1f - 1f / Math.max(scale, 1f));
        final float frameMinY = this.pageModel.getOverflow()[1];
        final float frameMaxY = frameMinY + (size.getHeight()) * (1f - 1f / Math.max(scale, 1f));
        this.panScroller.setBounds(frameMaxX, frameMaxY);

        final Point2 origin = this.canvasHost.getOrigin();
        final float originX = origin.getX();
        final float originY = origin.getY();

        // The pan position is stored as origin minus pivot, and applyScrollOffset adds the pivot
        // back. That reproduces the current origin, so refocusing does not move the canvas.
        if (scale > 1f) {
            final Point2 pos = this.canvasHost.convertPointToLayer(origin, this.canvasHost.findRoot());
            pivot[0] = pos.getX() / scale;
            pivot[1] = pos.getY() / scale;
        } else {
            pivot[0] = 0f;
            pivot[1] = 0f;
        }
        this.panScroller.jumpTo(originX - pivot[0], originY - pivot[1]);
    }

    @Override
    public int onEdgeEvent(TapGestureRecognizer tr, TapGestureRecognizer.TapEvent ev) {
        final int evt = super.onEdgeEvent(tr, ev);
        if (evt != 0) {
            return evt;
        }
        // Taps are ignored while zoomed, while motion is pending, or when they are older than
        // lastTapTime.
        if (this.isZoomed()) {
            return evt;
        } else if (this.hasPendingMotion()) {
            return evt;
        } else if (ev.getTime() < lastTapTime) {
            return evt;
        }

        if (ev.getState() == GestureRecognizer.State.Ended) {
            // The viewport is split into thirds: with width 900, a tap below x 300 or above x 600
            // turns the page, and the middle third returns 0.
            final float width = this.canvasHost.findRoot().getBounds2().getSize().getWidth() / 3f;
            final float x = ev.getLocation().x;
            final float y = ev.getLocation().y;
            if (x < width) {
                if (this.pageModel.isVertical()) {
                    // The move is tried only if the listener accepts the edge code. -1 means the
                    // listener accepted but no move happened; otherwise 4 or 6 is returned, even
                    // when the listener declined.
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
}
