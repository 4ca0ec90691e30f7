/*
 * Implements ViewHost on a holder-backed texture view whose single listener can take over drawing
 * and touch before the default handling runs. The same listener also receives lifecycle events
 * through a TextureCallbackAdapter registered in the constructor. createSession chooses the render
 * target from the accelerated flag fixed at construction.
 */
package app.pageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;

import app.render.target.RenderTarget;
import app.render.texture.TextureTarget;
import app.surface.HolderTextureView;
import app.surface.SurfaceHolderHost;

public class TextureContentView extends HolderTextureView implements ViewHost
{
    public final boolean accelerated;

    public ViewListener listener;

    public TextureContentView(Context context, boolean isAccelerated){
        super(context);

        accelerated = isAccelerated;

        getSurfaceHolder().addListener(new TextureCallbackAdapter(this));
    }

    @Override
    public boolean isAccelerated() {
        return accelerated;
    }

    @Override
    public void dispatchDraw(Canvas canvas){
        // onDrawOverlay returning true replaces the default child drawing for that frame.
        if (listener != null && listener.onDrawOverlay(canvas)){
            return;
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // A listener that consumes dispatchTouchEvent also keeps onTouchEvent from running, since
        // the super dispatch that would call it is skipped.
        if (listener != null && listener.dispatchTouchEvent(event)){
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (listener != null && listener.onTouchOverlay(event)){
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public SurfaceHolderHost.Releasable createSession(SurfaceTexture surface, int format) {
        // Accelerated views build the RenderTarget from this view itself rather than from the
        // SurfaceTexture; otherwise a TextureTarget gets the texture and its format.
        if (accelerated) {
            return RenderTarget.RenderTargetFactory.createForTexture(this);
        } else {
            return TextureTarget.TextureTargetFactory.createForTexture(surface, format);
        }
    }

    @Override
    public void setListener(ViewListener surfaceListener){
        listener = surfaceListener;
    }

    @Override
    public View getView(){
        return this;
    }

    /**
     * Static read used by the callback adapter on every lifecycle event.
     */
    public static ViewListener getListener(TextureContentView contentView) {
        return contentView.listener;
    }
}
