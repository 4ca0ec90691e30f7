/*
 * Gives EglCore a creator that builds an EglManager from the chosen config and the new context.
 * The manager is tied to the render thread stored in the creation task.
 */
package app.gl.resource;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

public class ContextFactory implements EglCore.ContextCreator
{
    
    public final EglCreateTask task;
    
    public ContextFactory(EglCreateTask task)
    {
        this.task = task;
    }
    
    public EglManager create(EglCore core, EGLConfig config, EGLContext context)
    {
        return new EglManager(core, config, context, this.task.thread);
    }
    
}
