/*
 * Bridges surface lifecycle, overlay touches and overlay drawing to the reader view. When a
 * surface is resized, it picks a GL or canvas renderable from the session type. If the size
 * changed, it pushes the new bounds to the frame timer's redraw task, page set, background, page
 * provider and highlight layer, then notifies the listener. The frame timer is stopped on change,
 * destroy and release, and restarted on resize only when a render callback exists.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.reader.spread.PageView;
import app.animation.Choreographer;
import app.gl.math.Rect2;
import app.gl.math.Vector3;
import app.render.canvas.CanvasRenderable;
import app.render.gl.GlRenderable;
import app.render.target.RenderTarget;
import app.render.texture.TextureTarget;
import app.surface.SurfaceHolderHost;

public class ReaderHost implements ViewHost.ViewListener {
    public final ReaderView readerView;

    public ReaderHost(ReaderView readerView) {
        this.readerView = readerView;
    }

    /**
     * Stops the frame timer and releases a texture-backed session; other session types are left
     * alone.
     */
    @Override
    public void onSurfaceChanged(SurfaceHolderHost holder, int width, int height) {
        ReaderView.getFrameTimer(readerView).stop();
        SurfaceHolderHost.Releasable session = holder.getSession();
        if (session instanceof TextureTarget) {
            ((TextureTarget) session).getTarget().release();
        }
    }

    @Override
    public boolean onTouchOverlay(MotionEvent ev) {
        ReaderView.getGestureDetector(readerView).onTouchEvent(ev);
        // The tap gesture is enabled only while the layout is animating; every overlay touch is
        // reported as consumed.
        ReaderView.getTapGesture(readerView).setEnabled(ReaderView.getLayout(readerView).isAnimating());

        return true;
    }

    @Override
    public boolean onDrawOverlay(Canvas canvas) {
        // Draws the overlay only when the host view's drawing cache is enabled; otherwise it
        // returns false.
        if (readerView.getHostView().isDrawingCacheEnabled()) {
            readerView.drawOverlay(canvas);

            return true;
        }

        return false;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolderHost holder) {
    }

    @Override
    public void onSurfaceResized(SurfaceHolderHost holder, int width, int height) {
        final SurfaceHolderHost.Releasable session = holder.getSession();
        final boolean isTextureTarget = session instanceof TextureTarget;

        // A texture session's surface is made current on the GL thread (swapBuffers pushes it), so
        // the queued context action that follows can read the maximum texture size, before it
        // backs a GlRenderable. Any other session passes null to updateMaxTextureSize.
        if (isTextureTarget) {
            final TextureTarget target = (TextureTarget) session;
            target.getTarget().swapBuffers();
            target.getTarget().useContext(new RendererErrorListener(ReaderHost.this));
        } else {
            PageView.updateMaxTextureSize(null);
        }

        // TextureTarget is tested before RenderTarget, so a session that is both gets the GL
        // renderable; any other session clears the renderable.
        if (isTextureTarget) {
            ReaderView.setRenderable(readerView, new GlRenderable((TextureTarget) session));
        } else if (session instanceof RenderTarget) {
            ReaderView.setRenderable(readerView, new CanvasRenderable((RenderTarget) session));
        } else {
            ReaderView.setRenderable(readerView, null);
        }

        RectF rect = ReaderView.getViewBounds(readerView);
        // The int size is compared with the stored float bounds, so dependent bounds are only
        // rebuilt on a real size change.
        if ((width != rect.width()) || (height != rect.height())) {
            Choreographer.createScope().setRunning(false);

            rect.set(0.0F, 0.0F, width, height);

            ReaderView.getFrameTimer(readerView).getRedrawTask().setBounds(new Rect2(0.0F, 0.0F, (float) width, (float) height));

            ReaderView.getPageSet(readerView).setBounds(new Rect2(0.0F, 0.0F, (float) width, (float) height));

            ReaderView.getBackgroundDrawable(readerView).setBounds(0, 0, width, height);

            ReaderView.getPageProvider(readerView).setViewRect(rect);

            // The highlight layer is centred in the surface; for example, 1080x1920 places it at
            // (540, 960).
            ReaderView.getHighlightLayer(readerView).setPosition(new Vector3(width * 0.5F, height * 0.5F, 0.0F));

            Choreographer.flush();

            if (ReaderView.getCurrentListener(readerView) != null) {
                ReaderView.getCurrentListener(readerView).onPageViewChangeSize(width, height);
            }
        }

        // The timer restarts only when a render callback is set; without one, it stays stopped
        // from the last stop call.
        if (ReaderView.getRenderCallback(readerView) != null) {
            ReaderView.getFrameTimer(readerView).start(ReaderView.getRenderCallback(readerView));
        }
    }

    @Override
    public void onSurfaceUpdated(SurfaceHolderHost holder) {

    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolderHost holder) {
        // Same teardown as onSurfaceChanged: stop the timer, then release a texture target's
        // resources.
        ReaderView.getFrameTimer(readerView).stop();
        SurfaceHolderHost.Releasable session = holder.getSession();

        if (session instanceof TextureTarget) {
            ((TextureTarget) session).getTarget().release();
        }
    }

    @Override
    public void onSurfaceReleased(SurfaceHolderHost holder) {
        ReaderView.getFrameTimer(readerView).stop();
    }

    /**
     * Never consumes touch events at this level.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
