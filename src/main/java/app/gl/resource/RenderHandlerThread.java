/*
 * Looper thread for rendering that runs at urgent-display priority and, once its message loop
 * ends, leaves no EGL surface or context current on itself.
 */
package app.gl.resource;

import android.os.HandlerThread;

import javax.microedition.khronos.egl.EGL10;

public final class RenderHandlerThread extends HandlerThread {
	public final EglCore handles;
	
	public RenderHandlerThread(String name, EglCore handles) {
		super(name);
		this.handles = handles;
	}
	
	@Override
	public void run() {
		// Priority is set before super.run because the looper loop inside it returns only when the
		// thread quits.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
		super.run();
		
		// Release current since we are done with OpenGL es.
		handles.makeCurrent(EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
	}
	
}
