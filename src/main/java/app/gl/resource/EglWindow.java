/*
 * Pairs an EglManager with one EGL surface and a SharedContextRef to that manager, through which
 * actions create and free GL resources. Size queries and buffer swaps go through the manager.
 * useContext and useSurface pass actions to the manager as tasks, which later call back into
 * applyContextAction or applySurfaceAction.
 */
package app.gl.resource;

import javax.microedition.khronos.egl.EGLSurface;

public class EglWindow
{
    
    public EglManager context;
    
    public SharedContextRef sharedRef;
    
    public EGLSurface surface;
    
    public EglWindow(EglManager context, EGLSurface surface)
    {
        this.context = context;
        // Created once per window, so every action receives this same reference.
        this.sharedRef = new SharedContextRef(context);
        this.surface = surface;
    }
    
    public int getWidth()
    {
        return this.context.querySurfaceWidth(this.surface);
    }
    
    public int getHeight()
    {
        return this.context.querySurfaceHeight(this.surface);
    }
    
    public void clearCurrent()
    {
        this.context.schedulePopSurface();
    }
    
    public void swapBuffers()
    {
        this.context.schedulePushSurface(this.surface);
    }
    
    public void applySurfaceAction(SurfaceAction action)
    {
        action.apply(this.sharedRef);
    }
    
    public void applyContextAction(ContextAction action)
    {
        action.apply(this.sharedRef);
    }
    
    /**
     * Posts the action to the manager wrapped in a ContextActionTask; when that task runs, it
     * calls applyContextAction.
     */
    public void useContext(ContextAction action)
    {
        this.context.postTask(new ContextActionTask(this, action));
    }
    
    /**
     * Unlike useContext, this passes the surface as well, so the manager runs the task together
     * with it.
     */
    public void useSurface(SurfaceAction action)
    {
        this.context.runWithSurface(this.surface, new SurfaceActionTask(this, action));
    }
    
    /**
     * Surface・Context参照を解放します。
     */
    public void release()
    {
        // Each field is null-checked before use, so repeated calls are harmless; finalize also
        // calls this method.
        if (this.context != null) {
            // 確実にSurfaceをContextと切り離す
            if (this.surface != null) {
                this.context.scheduleBindSurface(this.surface);
            }
            this.context = null;
        }
        if (this.sharedRef != null) {
            // Invalidating the shared reference makes handles made through it drop their later
            // deletion tasks instead of posting them.
            this.sharedRef.invalidate();
            
            this.sharedRef = null;
        }
        this.surface = null;
    }
    
    public interface SurfaceAction
    {
        void apply(SharedContextRef sharedRef);
    }
    
    public interface ContextAction
    {
        void apply(SharedContextRef sharedRef);
    }
    
    @Override
    public void finalize() throws Throwable
    {
        this.release();
        
        super.finalize();
    }

}
