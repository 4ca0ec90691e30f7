/*
 * Wraps a context action as a queued GL task. When the queue runs it, the action is applied to the
 * window's shared context reference.
 */
package app.gl.resource;

public class ContextActionTask implements EglManager.GlTask
{
    
    public final EglWindow surface;
    
    public final EglWindow.ContextAction action;
    
    public ContextActionTask(EglWindow surface, EglWindow.ContextAction action)
    {
        this.surface = surface;
        this.action = action;
    }
    
    public void run()
    {
        this.surface.applyContextAction(this.action);
    }
    
}
