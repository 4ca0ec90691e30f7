/*
 * Deferred task that carries a manager and an EGL surface and, when the render thread executes it,
 * passes that surface to the manager's bindSurface.
 */
package app.gl.resource;

import javax.microedition.khronos.egl.EGLSurface;

public class BindSurfaceTask extends RenderThread.VoidTaskBase {
	public final EglManager manager;
	public final EGLSurface surface;

	public BindSurfaceTask(EglManager manager, EGLSurface surface) {
		this.manager = manager;
		this.surface = surface;
	}

	@Override
	public void execute() {
		manager.bindSurface(surface);
	}

}
