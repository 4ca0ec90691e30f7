/*
 * Implements ViewHost on a holder-backed surface view whose single listener can take over drawing
 * and touch before the default handling runs. The same listener also receives the holder's
 * lifecycle events through a SurfaceCallbackAdapter registered in the constructor. createSession
 * chooses the render target from the accelerated flag fixed at construction.
 */
package app.pageview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.render.target.RenderTarget;
import app.render.texture.TextureTarget;
import app.surface.HolderSurfaceView;
import app.surface.SurfaceHolderHost;

public class SurfaceContentView extends HolderSurfaceView implements ViewHost
{
    public final boolean accelerated;

    public ViewListener listener;

    public SurfaceContentView(Context context, boolean isAccelerated){
        super(context);

        accelerated = isAccelerated;

        getSurfaceHolder().addListener(new SurfaceCallbackAdapter(this));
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
    public SurfaceHolderHost.Releasable createSession(SurfaceHolder surface, int format) {
        // Accelerated views get a RenderTarget built from the holder alone; others get a
        // TextureTarget that also takes the pixel format.
        if (accelerated){
            return RenderTarget.RenderTargetFactory.createForSurface(surface);
        }else{
            return TextureTarget.TextureTargetFactory.createForSurface(surface, format);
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
    public static ViewListener getListener(SurfaceContentView contentView) {
        return contentView.listener;
    }
}
