/*
 * Shows one page of the content at path in a view that can be dragged and pinched. onLayout asks
 * the PageController for a page renderer and a bitmap sized to the view; onDraw clears that
 * bitmap, renders the visible region into it through a translate-then-scale matrix and draws it at
 * the scroll offset. Touches pass from the TouchDispatcher to the GestureManager's pan and pinch
 * recognizers, and handleDrag and handlePinch turn their events into KineticScroller and ZoomState
 * updates. applyZoom commits a scale, rebuilds the scroll bounds from the scaled page size and
 * moves to an anchor.
 */
package app.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

import app.ebook.support.AppEnvironment;
import app.ebook.support.log.Logger;
import app.gl.math.Point2;
import app.render.style.StyledPaint;
import app.scroll.kinetic.KineticScroller;
import app.scroll.kinetic.ZoomState;
import gesture.recognizer.GestureManager;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.Pointer;
import gesture.recognizer.PinchRecognizer;
import gesture.recognizer.TouchDispatcher;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public final class SubContentsView extends View implements TouchDispatcher.TouchListener
{
    public final String path;
    public final PageController loader;
    /**
     * Null until a layout with a positive size, and again after releaseBitmap; onDraw draws
     * nothing while it or the bitmap is null.
     */
    public Renderer.PageRenderer renderer;
    /**
     * Sized to the view, not to the page, and rebuilt with the renderer on each changed layout.
     */
    public Bitmap bitmap;
    public final StyledPaint paint;
    public final Matrix matrix;

    /**
     * Starts transparent, then takes the renderer's colour; it fills the bitmap before every
     * render and also becomes the view background.
     */
    public int backgroundColor;

    public final TouchDispatcher touchRouter;
    public final GestureManager gestureDispatcher;

    public KineticScroller scroller;
    public ZoomState zoomController;

    public final PanRecognizer dragDetector;
    public final PinchRecognizer pinchDetector;

    /**
     * Gap in pixels around the page, set to 16 dp in the constructor; the scroll bounds grow by
     * twice this on each axis.
     */
    public int margin;

    public SubContentsView(Context _context, String targetPath, PageController tileLoader){
        super(_context);

        renderer = null;
        bitmap = null;
        paint = new StyledPaint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        backgroundColor = Color.TRANSPARENT;

        touchRouter = new TouchDispatcher();
        gestureDispatcher = new GestureManager();

        scroller = new KineticScroller();
        zoomController = new ZoomState();

        dragDetector = new PanRecognizer();
        pinchDetector = new PinchRecognizer();

        margin = 0;

        this.path = targetPath;
        this.loader = tileLoader;

        setLayerType(LAYER_TYPE_HARDWARE, null);
        setClickable(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        touchRouter.setListener(this);

        dragDetector.setAxis(PanRecognizer.PanAxis.Dual);
        dragDetector.setListener(new SecondaryTextUpdateListener(this));

        pinchDetector.setListener(new SecondaryUnitUpdateListener(this));

        gestureDispatcher.register(dragDetector);
        gestureDispatcher.register(pinchDetector);
        gestureDispatcher.setPolicy(new PairMatchChecker(this));

        scroller.setListener(new ContentScrollListener(this));
        scroller.setClampEnabled(false);

        margin = (int)AppEnvironment.dpToPx(16.0f);

        zoomController.setScaleListener(new ScaleChangeListener(this));
        // When a pinch ends outside 0.5 to 2.0, handlePinch springs the scale back to the nearer
        // limit.
        zoomController.setScaleLimits(0.5f, 2.0f);
    }

    @Override
    public void onDetachedFromWindow(){
        // Frees the renderer and bitmap on detach; a later changed layout creates new ones.
        releaseBitmap();

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);

        if (renderer != null && bitmap != null){
            // render the visible region into the bitmap
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            // The scroll offset plus margin is translated first and the result then scaled, so
            // scroll (100, 0), a 40-pixel margin and scale 2 give a translation of (280, 80).
            matrix.setTranslate((float)scrollX + margin, (float)scrollY + margin);
            matrix.postScale(zoomController.getScale(), zoomController.getScale());

            // The bitmap is reused every frame, so it is cleared to the background before
            // rendering.
            bitmap.eraseColor(backgroundColor);
            renderer.renderTo(bitmap, matrix);

            // Drawing at the scroll offset cancels the canvas's scroll translation, keeping the
            // bitmap fixed over the view.
            canvas.drawBitmap(bitmap, scrollX, scrollY, paint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!changed){
            return;
        }

        Logger.debug("SubContentsViewerView: onLayout: %d %d %d %d", left, top, right, bottom);

        // recreate renderer and bitmap for the new size
        releaseBitmap();

        final int width = (right - left);
        final int height = (bottom - top);

        // A zero or negative size leaves renderer and bitmap null, so nothing is drawn until a
        // later layout.
        if (width > 0 && height > 0){
            renderer = loader.newPageRenderer(path, width, height);
            bitmap = AppEnvironment.createBitmap(width, height, AppEnvironment.getBitmapConfig());
            backgroundColor = renderer.backgroundColor();

            setBackgroundColor(backgroundColor);

            final Point contentSize = renderer.pageSize();

            Logger.debug("SubContentsViewerView: getSize: %d %d", contentSize.x, contentSize.y);

            // Scroll range is how far the page plus a margin on both sides exceeds the view,
            // floored at zero: a 1000x800 page, 32-pixel margins and a 600x900 view give (464, 0).
            scroller.setBounds(
                    Math.max(contentSize.x + margin * 2 - width, 0),
                    Math.max(contentSize.y + margin * 2 - height, 0)
            );

            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchRouter.onTouchEvent(event);
        // Returning true keeps the rest of each touch sequence coming to this view.
        return true;
    }

    @Override
    public void onPointers(Pointer primaryPointer, Collection<Pointer> pointers) {
        gestureDispatcher.dispatchTouch(primaryPointer, pointers);
    }

    public final void handlePinch(PinchRecognizer.PinchListener e){
        // Indexes 0 and 1 below need at least two points from the recognizer.
        if (e == null || e.getPoints() == null){
            return;
        }

        final PointF[] locations = e.getPoints();

        switch (e.getState()) {
            case Began:
                zoomController.setCurrentCenter(getWidth() / 2.0f, getHeight() / 2.0f);
                zoomController.beginGesture(
                        locations[0].x,
                        locations[0].y,
                        locations[1].x,
                        locations[1].y
                );
                break;

            case Changed:
                zoomController.updateScale(
                        locations[0].x,
                        locations[0].y,
                        locations[1].x,
                        locations[1].y
                );
                break;

            case Ended:
                zoomController.endGesture(
                        locations[0].x,
                        locations[0].y,
                        locations[1].x,
                        locations[1].y
                );

                // On release a scale below the minimum returns to it around the view centre, one
                // above the maximum returns around the ZoomState pivot, and one within 0.1 of 1
                // snaps to exactly 1, so 0.95 becomes 1.0 while 1.2 stays; both in-range cases
                // scroll back to the origin.
                if (zoomController.getScale() < zoomController.getMinScale()){
                    applyZoom(zoomController.getMinScale(), getWidth() / 2, getHeight() / 2);
                }else if (zoomController.getScale() > zoomController.getMaxScale()){
                    final Point2 pivot = zoomController.getPivot();
                    applyZoom(zoomController.getMaxScale(), pivot.getX(), pivot.getY());
                }else{
                    if (Math.abs(zoomController.getScale() - 1.0f) < 0.1f){
                        applyZoom(1.0f, 0.0f, 0.0f);
                    }else{
                        applyZoom(zoomController.getScale(), 0.0f, 0.0f);
                    }
                }
                break;

            default:
                break;
        }
    }

    public final void handleDrag(PanRecognizer.PanEvent e){
        if (e == null){
            return;
        }else if (e.getLocation() == null || e.getCurrentLocation() == null){
            return;
        }

        final PointF location = e.getCurrentLocation();
        // Positions are negated and divided by the scale, so a 60-pixel move to the right at scale
        // 2 lowers the scroll position by 30.
        final float posX = -location.x / zoomController.getScale();
        final float posY = -location.y / zoomController.getScale();

        switch (e.getState()){
            case Began:
                scroller.startAt(posX, posY, e.getTime());
                break;

            case Changed:
                scroller.moveTo(posX, posY, e.getTime());
                break;

            case Ended:
                scroller.onTouchMoved(posX, posY, e.getTime());
                break;
        }
    }

    /**
     * Needs a non-null renderer. The bounds use the page size times scale with unscaled margins:
     * at scale 2, a 1000-wide page, 32-pixel margins and a 600-wide view give a horizontal bound
     * of 1464.
     */
    public final void applyZoom(float scale, float anchorX, float anchorY){
        zoomController.setScale(scale);

        final Point contentSize = renderer.pageSize();

        scroller.setBounds(
                Math.max(contentSize.x * scale + margin * 2 - getWidth(), 0.0f),
                Math.max(contentSize.y * scale + margin * 2 - getHeight(), 0.0f)
        );

        // The scroller and the view's own scroll position are both set to the anchor so they
        // agree; the view's copy is truncated to whole pixels.
        scroller.jumpTo(anchorX, anchorY);

        scrollTo((int)anchorX, (int)anchorY);
    }

    /**
     * Disposes the renderer and recycles the bitmap, nulling each so a second call does nothing.
     */
    public final void releaseBitmap() {
        if (renderer != null){
            renderer.dispose();
            renderer = null;
        }

        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * These static helpers let other classes reach this view's handlers, recognizers, scroller and
     * zoom state by passing the view in.
     */
    public static void dispatchDrag(SubContentsView subContentsView, PanRecognizer.PanEvent e) {
        subContentsView.handleDrag(e);
    }

    public static PanRecognizer getDragDetector(SubContentsView subContentsView) {
        return subContentsView.dragDetector;
    }

    public static void dispatchPinch(SubContentsView subContentsView, PinchRecognizer.PinchListener e) {
        subContentsView.handlePinch(e);
    }

    public static PinchRecognizer getPinchDetector(SubContentsView subContentsView) {
        return subContentsView.pinchDetector;
    }

    public static void dispatchZoom(SubContentsView subContentsView, float scale, float anchorX, float anchorY) {
        subContentsView.applyZoom(scale, anchorX, anchorY);
    }

    public static KineticScroller getScroller(SubContentsView subContentsView) {
        return subContentsView.scroller;
    }

    public static ZoomState getZoomController(SubContentsView subContentsView) {
        return subContentsView.zoomController;
    }
}
