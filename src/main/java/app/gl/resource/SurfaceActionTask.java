/*
 * Wraps a surface action as a surface task; running it applies the action to the window's shared
 * context reference.
 */
package app.gl.resource;

public class SurfaceActionTask implements EglManager.SurfaceTask
{
    public final EglWindow.SurfaceAction action;
    
    public final EglWindow surface;

    public SurfaceActionTask(EglWindow surface, EglWindow.SurfaceAction action)
    {
        this.surface = surface;
        this.action = action;
    }

    public void run()
    {
        this.surface.applySurfaceAction(this.action);
    }

}
