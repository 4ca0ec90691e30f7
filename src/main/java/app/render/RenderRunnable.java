/*
 * Posted by RenderLoop's handler; each run re-attaches the renderable, which starts the next
 * frame.
 */
package app.render;

public class RenderRunnable implements Runnable {
    public final RenderLoop renderer;

    public RenderRunnable(RenderLoop renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.runRender();
    }
}
