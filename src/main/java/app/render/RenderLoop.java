/*
 * Drives frame rendering on a dedicated looper thread. start creates the thread and handler, then
 * calls the renderable's attach, which calls back through RenderCallback into renderOnce.
 * renderOnce draws the redraw layer and uses the returned time to post the next render on the
 * handler; RenderRunnable then calls attach again, closing the loop. The state field, read and
 * written under the loop's monitor, merges repeated requests into one pending post, and nothing is
 * posted while handler is null, before start or after stop.
 */
package app.render;

import android.os.Handler;
import android.os.HandlerThread;

import app.animation.Clock;
import app.drawing.layer.EmptyLayer;
import app.drawing.layer.Layer;

public class RenderLoop {
    public HandlerThread thread;
    public Handler handler;
    public Renderable<Object> renderable;

    public Runnable renderTask = new RenderRunnable(this);
    public RenderState state = RenderState.Rendered;

    public EmptyLayer redrawTask = new RedrawTask(this);
    public DrawCallback<Object> callback = new RenderCallback(this);

    public RenderLoop() {

    }

    public Layer getRedrawTask() {
        return redrawTask;
    }

    public void renderOnce( Object resourceContext, int width, int height) {
        synchronized (this) {
            state = RenderState.Rendering;
        }

        // Stays -1 when the layer is hidden, so a hidden layer ends the cycle with the loop
        // settling to Rendered.
        double r = -1.0d;
        Clock clock = new Clock();

        if (!redrawTask.isHidden()) {
            r = renderable.draw(redrawTask, clock, resourceContext, width, height);
        }

        // Negative: nothing more to draw; zero: draw again at once;
        // otherwise the time in seconds at which to draw next.
        if (r < 0.0d) {
            synchronized (this) {
                // Only a loop still in Rendering settles to Rendered; a request made during draw
                // has already moved state to Requested or Reserved and keeps its post.
                if (state == RenderState.Rendering) {
                    state = RenderState.Rendered;
                }
            }
        } else if (r == 0.0d) {
            scheduleRender(-1.0d);
        } else {
            // r is an absolute uptime in seconds and is turned into a delay: r of 12.5 at uptime
            // 12.2 gives 0.3 s, while a time already past gives a negative delay and an immediate
            // post.
            scheduleRender(r - Clock.uptimeSeconds());
        }
    }

    public void start(Renderable<?> renderable) {
        // Stopping first quits any earlier thread, so start can be called again to switch
        // renderables.
        stop();

        thread = new RenderThread(this, "RenderingLoop");
        thread.start();

        this.renderable = (Renderable<Object>) renderable;

        // handler is published under the monitor because scheduleRender reads it inside its own
        // synchronized block.
        Handler handler = new Handler(thread.getLooper());

        synchronized (this) {
            this.handler = handler;
        }

        // The first frame is started from the caller's thread through the renderable's attach, not
        // through a post.
        attachCallback(this.renderable);
    }

    public void runRender() {
        attachCallback(renderable);
    }

    public void requestRedraw() { scheduleRender(-1.0d); }

    public void stop() {
        synchronized (this) {
            // Clearing handler first makes scheduleRender stop posting while the thread shuts
            // down.
            handler = null;
        }

        if (thread != null) {
            thread.quit();

            try {
                // join waits for the looper thread to end; an interrupt only abandons the wait,
                // and the field is cleared either way.
                thread.join();
            } catch (InterruptedException ignored) { }

            thread = null;
        }

        this.renderable = null;
    }

    public void attachCallback(Renderable<?> renderable) {
        ((Renderable<Object>) renderable).attach(callback);
    }

    // A negative delay asks for a redraw as soon as possible.
    public final void scheduleRender(double afterSec) {
        synchronized (this) {
            // A pending immediate request absorbs new ones; a Reserved delayed post is removed and
            // re-posted with the new delay.
            if (state == RenderState.Requested) {
                return;
            }

            state = (afterSec < 0.0d) ? RenderState.Requested : RenderState.Reserved;

            if (handler != null) {
                handler.removeCallbacks(renderTask);
                // The delay is posted in milliseconds, e.g. 0.3 s becomes 300 ms, with the cast
                // dropping any fraction.
                handler.postDelayed(renderTask, afterSec < 0.0d ? 0l : (long) (afterSec * 1000.0d));
            }
        }
    }

    public interface Renderable<ResourceContextClass> {
        void attach(RenderLoop.DrawCallback<ResourceContextClass> callback);
        double draw(Layer layer, Clock date, ResourceContextClass resourceContext, int width, int height);
    }

    public interface DrawCallback<ResourceContextClass> {
        void onRender(ResourceContextClass resourceContext, int width, int height);
    }

    /**
     * Requested means an immediate post is pending, Reserved a delayed one, Rendering a draw in
     * progress and Rendered idle.
     */
    private enum RenderState {
        Requested, Reserved, Rendering, Rendered;
    }
}
