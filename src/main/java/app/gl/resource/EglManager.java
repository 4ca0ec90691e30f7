/*
 * Owns one EGL context and config and sends EGL work either directly or onto the render thread.
 * Each schedule method, together with createSurface, createHandleOnGlThread, runWithSurface and
 * postTask, wraps a call in a task object, and the thread later executes that task against this
 * manager's direct methods. A stack of surfaces tracks which surface is current, so nested pushes
 * and pops restore the previous one. After terminate, thread and handles are null, so methods that
 * use them throw NullPointerException.
 */
package app.gl.resource;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class EglManager {
	public EglCore handles;
	/**
	 * Surfaces pushed on the render thread, newest last; the last entry is the one made current
	 * together with context.
	 */
	public LinkedList<EGLSurface> surfaceStack = new LinkedList<EGLSurface>();
	public EGLContext context;
	public EGLConfig config;

	public RenderThread thread;

	public EglManager(EglCore handles, EGLConfig config, EGLContext context, RenderThread thread) {
		this.handles = handles;
		this.context = context;
		this.config = config;
		this.thread = thread;
	}


	public EglWindow createSurface(Object window) {
		return thread.call(new CreateSurfaceTask(this, config, window));
	}

	/**
	 * Runs the creator directly on the calling thread; createHandleOnGlThread is the variant that
	 * routes the same call through the render thread.
	 */
	public int createHandle(HandleCreator creator) {
		return creator.create();
	}
	
	public int createHandleOnGlThread(HandleCreator creator) {
		return thread.call(new CreateHandleTask(this, creator));
	}
	
	/**
	 * Unbinds whatever is current before destroying the context; a second call finds context null
	 * and only unbinds.
	 */
	public void release() {
		handles.makeCurrent(EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		if (context != null) {
			handles.destroyContext(context);
			context = null;
		}
	}

	public boolean hasContext() {
		return context != null;
	}

	public void destroySurface(EGLSurface surface) {
		handles.swapBuffers(surface);
	}

	public int querySurfaceWidth(EGLSurface surface) {
		return handles.querySurfaceWidth(surface);
	}

	public int querySurfaceHeight(EGLSurface surface) {
		return handles.querySurfaceHeight(surface);
	}

	public void scheduleBindSurface(EGLSurface surface) {
		thread.run(new BindSurfaceTask(this, surface));
	}
	
	public void bindSurface(EGLSurface surface) {
		handles.destroySurface(surface);
	}

	public void schedulePushSurface(EGLSurface surface) {
		thread.run(new PushSurfaceTask(this, surface));
	}

	/**
	 * Example: pushing A and then B leaves the stack as A, B with B current; popSurface then makes
	 * A current again.
	 */
	public void pushSurface(EGLSurface surface) {
		surfaceStack.addLast(surface);
		handles.makeCurrent(surface, context);
	}

	public void schedulePopSurface() {
		thread.run(new PopSurfaceTask(this));
	}

	public void popSurface() {
		// Popping an empty stack does nothing, and popping the last surface unbinds both surface
		// and context instead of leaving the popped one current.
		if (!surfaceStack.isEmpty()) {
			surfaceStack.removeLast();
			if (!surfaceStack.isEmpty())
				handles.makeCurrent(surfaceStack.getLast(), context);
			else
				handles.makeCurrent(EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		}
	}

	public void runWithSurface(EGLSurface surface, SurfaceTask task) {
		thread.run(new RunSurfaceTask(this, task, surface));
	}

	public void postTask(GlTask task) {
		thread.run(new RunTask(this, task));
	}

	public EGLSurface createWindowSurface(EGLConfig config, Object window) {
		return handles.createWindowSurface(config, window);
	}

	public void runSurfaceTask(SurfaceTask task) {
		task.run();
	}

	public void runTask(GlTask task) {
		task.run();
	}

	/**
	 * Returns false whenever this manager has no context, and other is dereferenced only when it
	 * does, so a null other throws only in that case.
	 */
	public boolean isSharingContext(EglManager other) {
		return this.context != null ? this.context.equals(other.context) : false;
	}

	/**
	 * Each step is guarded by a null check, so a second call, including the one from finalize,
	 * changes nothing further.
	 */
	public void terminate() {
		if (thread != null) {
			// Make sure that all scheduled task is already completed, then
			// release current context on thread.
			thread.run(new ReleaseContextTask(this));
			thread.quit();
			this.thread = null;
		}

		if (handles != null) {
			if (context != null) {
				handles.destroyContext(context);
				context = null;
			}
			handles = null;
		} else {
			context = null;
		}
	}

	/**
	 * Runs terminate when the manager is garbage collected, so a manager dropped without an
	 * explicit terminate still goes through it.
	 */
	@Override
	public void finalize() throws Throwable {
		this.terminate();
		super.finalize();
	}

	/**
	 * Callback posted by postTask and run on the render thread through RunTask.
	 */
	public interface GlTask {
		void run();
	}

	/**
	 * Callback passed to runWithSurface and run on the render thread through RunSurfaceTask.
	 */
	public interface SurfaceTask {
		void run();
	}

	/**
	 * Produces an integer GL handle; createHandle calls it directly, and CreateHandleTask calls it
	 * from the render thread.
	 */
	public interface HandleCreator {
		int create();
	}
}
