/*
 * Adapts a TextureView to RenderTarget, using the view's laid-out width and height as the drawing
 * size and its own canvas lock and post.
 */
package app.render.target;

import android.graphics.Canvas;
import android.view.TextureView;

public final class TextureViewTarget implements RenderTarget {
    public final TextureView view;

    public TextureViewTarget(TextureView view) {
        this.view = view;
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public int getWidth() {
        return view.getWidth();
    }

    @Override
    public Canvas lockCanvas() {
        return view.lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        view.unlockCanvasAndPost(canvas);
    }

    /**
     * destroy does nothing, so the view is left untouched.
     */
    @Override
    public void destroy() { }
}
