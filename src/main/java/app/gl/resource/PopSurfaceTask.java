/*
 * Task that pops the manager's surface stack on the render thread, restoring the previous surface
 * or unbinding.
 */
package app.gl.resource;

public class PopSurfaceTask extends RenderThread.VoidTaskBase {
	public final EglManager manager;

	public PopSurfaceTask(EglManager manager) {
		this.manager = manager;
	}

	@Override
	public void execute() {
		manager.popSurface();
	}
}
