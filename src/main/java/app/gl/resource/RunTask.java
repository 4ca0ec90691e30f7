/*
 * Task that runs a caller's GlTask through the manager on the render thread.
 */
package app.gl.resource;

public class RunTask extends RenderThread.VoidTaskBase {
	public final EglManager manager;
	public final EglManager.GlTask task;

	public RunTask(EglManager manager, EglManager.GlTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void execute() {
		manager.runTask(task);
	}
}
