/*
 * Task that unbinds and destroys the manager's EGL context on the render thread.
 */
package app.gl.resource;

public class ReleaseContextTask extends RenderThread.VoidTaskBase {
	public final EglManager manager;

	public ReleaseContextTask(EglManager manager) {
		this.manager = manager;
	}

	@Override
	public void execute() {
		manager.release();
	}
}
