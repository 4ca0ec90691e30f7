/*
 * Task that pushes a surface onto the manager's stack on the render thread and makes it current
 * with the manager's context.
 */
package app.gl.resource;

import javax.microedition.khronos.egl.EGLSurface;

public class PushSurfaceTask extends RenderThread.VoidTaskBase {

	public final EglManager manager;
	public final EGLSurface surface;

	public PushSurfaceTask(EglManager manager, EGLSurface surface) {
		this.manager = manager;
		this.surface = surface;
	}

	@Override
	public void execute() {
		manager.pushSurface(surface);
	}

}
