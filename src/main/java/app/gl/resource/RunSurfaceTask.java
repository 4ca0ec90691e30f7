/*
 * Task that, when executed, runs a caller's SurfaceTask through the manager; it keeps the target
 * surface for its setup step.
 */
package app.gl.resource;

import javax.microedition.khronos.egl.EGLSurface;

public class RunSurfaceTask extends RenderThread.VoidTaskBase {
	public final EglManager manager;
	public final EglManager.SurfaceTask task;
	public final EGLSurface surface;

	public RunSurfaceTask(EglManager manager, EglManager.SurfaceTask task, EGLSurface surface) {
		this.manager = manager;
		this.task = task;
		this.surface = surface;
	}

	@Override
	public void setup() {
		manager.destroySurface(surface);
	}

	@Override
	public void execute() {
		manager.runSurfaceTask(task);
	}

}
