/*
 * Carries everything EglCore needs to build a window, so the work can run on the render thread.
 * execute calls EglCore.createWindow with a ContextFactory pointing back to this task, so the new
 * EglManager gets this task's thread.
 */
package app.gl.resource;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglCreateTask extends RenderThread.ResultTaskBase<Object>
{
    public final EglCore core;
    public final EGL10 egl;
    public final EGLDisplay display;
    public final Object nativeWindow;
    public final int bits;
    public final RenderThread thread;
    
    public EglCreateTask(EglCore core, EGL10 egl, EGLDisplay display, Object nativeWindow, int bits, RenderThread thread)
    {
        super();
        this.core = core;
        this.egl = egl;
        this.display = display;
        this.nativeWindow = nativeWindow;
        this.bits = bits;
        this.thread = thread;
    }
    
    @Override
    public Object execute()
    {
        // Catches every Throwable and returns it as the result, so the caller blocked on another
        // thread receives the failure as a value and rethrows it.
        try
        {
            final EglWindow result = EglCore.createWindow(core, this.egl, this.display, nativeWindow, this.bits, new ContextFactory(this));
            
            return result;
        }
        catch (Throwable e)
        {
            return e;
        }
    }
    
}
