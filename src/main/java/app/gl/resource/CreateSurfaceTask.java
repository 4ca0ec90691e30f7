/*
 * Task that creates an EGL window surface for the given config and native window object on the
 * render thread and wraps the result in an EglWindow bound to the same manager.
 */
package app.gl.resource;

import javax.microedition.khronos.egl.EGLConfig;

public class CreateSurfaceTask extends RenderThread.ResultTaskBase<EglWindow> {
	public final EglManager manager;
	public final EGLConfig config;
	public final Object window;

	public CreateSurfaceTask(EglManager manager, EGLConfig config, Object window) {
		this.manager = manager;
		this.config = config;
		this.window = window;
	}

	@Override
	public EglWindow execute() {
		return new EglWindow(manager, manager.createWindowSurface(config, window));
	}
}
