/*
 * Wraps an EGL10 display and builds window surfaces with an OpenGL ES 2 context. The constructor
 * gets the default display and initializes it, and getInstance returns a weakly held shared
 * instance through the Singleton holder. createOnRenderThread starts a render thread and runs an
 * EglCreateTask on it. That task reaches chooseAndCreate, which tries three attribute lists in
 * turn through createFromAttribs. That method lists the matching configs and passes each to
 * createWithConfig until one yields a current surface and context. Inside this chain
 * ConfigNotFoundException means "try the next option", while other failures become
 * RuntimeException.
 */
package app.gl.resource;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Owns the EGL display connection and terminates it on release, or on finalize unless another
 * instance from getInstance is still live.
 */
public class EglCore
{
    
    // EGL10に定義されていないEGLの定数
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Every attribute list built here requests this renderable-type bit, so a matched config must
     * support OpenGL ES 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 0x0004;
    
    /**
     * Called by createWithConfig only after the context is current on the surface; the EglManager
     * it returns becomes the new window's manager.
     */
    public static interface ContextCreator
    {
        EglManager create(EglCore core, EGLConfig config, EGLContext context);
    }
    
    /**
     * Checked signal that a config or attribute set cannot be used; callers catch it to fall back
     * to the next candidate, and chooseAndCreate lets none escape.
     */
    private static class ConfigNotFoundException extends Exception
    {
        
    }
    
    /**
     * Creates an object lazily and holds it only weakly, so a new one is made whenever the
     * previous one has been garbage collected. get is synchronized on the holder, and finalize
     * takes the same lock.
     */
    static class Singleton<E>
    {
        
        public WeakReference<E> instance;
        
        public synchronized E get()
        {
            // First call: create and remember the object; the strong local keeps it alive until it
            // is returned.
            if (this.instance == null) {
                E obj = this.create();
                this.instance = new WeakReference<E>(obj);
                return obj;
            }
            else {
                E obj = this.instance.get();
                // The earlier object was collected, so a replacement is created and stored.
                if (obj == null) {
                    obj = this.create();
                    this.instance = new WeakReference<E>(obj);
                    return obj;
                }
                else {
                    return obj;
                }
            }
        }
        
        // サブクラスで実装します
        public E create() {
            throw null;
        }
        
    }
    
    /**
     * Shared holder behind getInstance; finalize compares this instance against the object the
     * holder currently refers to.
     */
    public static EglCore.Singleton<EglCore> instance = new EglDisplaySingleton();
    
    public EGL10 egl;
    
    public EGLDisplay display;
    
    public static EglCore getInstance() {
        return instance.get();
    }
    
    public static EglWindow createWindow(EglCore core, EGL10 egl, EGLDisplay display, Object nativeWindow, int bits, ContextCreator factory)
    {
        return EglCore.chooseAndCreate(core, egl, display, nativeWindow, bits, factory);
    }
    
    /**
     * Terminates the display only if initialization got as far as the EGL binding, then clears
     * both fields, so a second call skips termination.
     */
    public void release()
    {
        if (this.egl != null) {
            this.egl.eglTerminate(this.display);
        }
        this.display = null;
        this.egl = null;
    }
    
    @Override
    public void finalize() throws Throwable
    {
        // The default display is shared, so leave it alone while a newer instance uses it.
        EglCore.Singleton<EglCore> singleton = instance;
        // Holding the holder's lock keeps get from storing a new instance between this check and
        // release.
        synchronized (singleton) {
            WeakReference<EglCore> ref = singleton.instance;
            EglCore current = (ref != null) ? ref.get() : null;
            // If the weak reference was cleared or never set, current is null and this instance
            // terminates the display too.
            if (current == null || current == this) {
                this.release();
            }
        }
        
        super.finalize();
    }
    
    /**
     * Blocks the caller until the creation task has run on a new render thread. The task returns
     * either the window or the Throwable it caught, which is rethrown here wrapped in
     * RuntimeException.
     */
    public EglWindow createOnRenderThread(Object nativeWindow, int bits)
    {
        // 別スレッドでsetup
        final RenderThread thread = RenderThread.create(this);
        
        // 作成タスクを実行
        final Object result = thread.call(new EglCreateTask(this, this.egl, this.display, nativeWindow, bits, thread));
        if (result instanceof EglWindow) {
            return (EglWindow)result;
        }
        else
        if (result instanceof Throwable) {
            throw new RuntimeException((Throwable)result);
        }
        else {
            // Any other result, including null, is reported as a RuntimeException with no message.
            throw new RuntimeException();
        }
    }
    
    /**
     * Gets the EGL binding, connects to the default display and initializes it. Any failure
     * releases what was already set up and is rethrown wrapped in RuntimeException.
     */
    public EglCore()
    {
        try
        {
            this.egl = (EGL10)EGLContext.getEGL();
            if (this.egl == null) {
                throw new RuntimeException("getEGL failed.");
            }
            
            this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.display == null || this.display.equals(EGL10.EGL_NO_DISPLAY)) {
                throw new RuntimeException("eglGetDisplay failed. eglGetError returns " + this.egl.eglGetError());
            }
            
            // eglInitialize writes the major and minor version into this array; the values are not
            // read afterwards.
            int[] versions = new int[]{0, 0};
            if (!this.egl.eglInitialize(this.display, versions)) {
                throw new RuntimeException("eglInitialize failed. eglGetError returns " + this.egl.eglGetError());
            }
        }
        catch (Throwable t)
        {
            // Terminates the display if it was obtained before the failure, then clears the
            // fields.
            this.release();
            throw new RuntimeException(t);
        }
    }
    
    /**
     * Asks EGL for the surface width in pixels and throws with the EGL error code when the query
     * fails; querySurfaceHeight does the same for height.
     */
    public int querySurfaceWidth(EGLSurface surface)
    {
        int[] value = new int[]{0};
        if (!this.egl.eglQuerySurface(this.display, surface, EGL10.EGL_WIDTH, value)) {
            throw new RuntimeException("eglQuerySurface failed. eglGetError returns " + this.egl.eglGetError());
        }
        return value[0];
    }
    
    public int querySurfaceHeight(EGLSurface surface)
    {
        int[] value = new int[]{0};
        if (!this.egl.eglQuerySurface(this.display, surface, EGL10.EGL_HEIGHT, value)) {
            throw new RuntimeException("eglQuerySurface failed. eglGetError returns " + this.egl.eglGetError());
        }
        return value[0];
    }
    
    /**
     * Swaps the given surface's buffers on this display; a failed swap throws with the EGL error
     * code.
     */
    public void swapBuffers(EGLSurface surface) {
        // Swap!
        if (!this.egl.eglSwapBuffers(this.display, surface)) {
            throw new RuntimeException("eglSwapBuffers failed. eglGetError returns " + this.egl.eglGetError());
        }
    }
    
    /**
     * 属性に合うconfigを順に試し、SurfaceとContextを作成できたものを返します。
     * @throws ConfigNotFoundException 使えるconfigがない場合
     */
    public static EglWindow createFromAttribs(EglCore core, EGL10 egl, EGLDisplay display, Object nativeWindow, int[] configAttribs, ContextCreator factory) throws ConfigNotFoundException
    {
        // config数を取得
        int[] configNum = new int[1];
        // The first pass passes a null array, only to count the matches into configNum[0].
        if (!egl.eglChooseConfig(display, configAttribs, null, 0, configNum))
        {
            int eglError = egl.eglGetError();
            // A failure with no error code, or with EGL_BAD_ATTRIBUTE, is treated as "no such
            // config" so the caller can try other attributes. Any other error aborts.
            if (eglError == EGL10.EGL_SUCCESS ||
                eglError == EGL10.EGL_BAD_ATTRIBUTE
                ) {
                throw new ConfigNotFoundException();
            }
            else {
                throw new RuntimeException("eglChooseConfig failed. eglGetError returns " + eglError);
            }
        }
        
        // 必要configを取得
        EGLConfig[] configs = new EGLConfig[configNum[0]];
        // The second pass fills an array sized from the count. A count of zero gives an empty
        // array, the loop is skipped and ConfigNotFoundException follows.
        if (!egl.eglChooseConfig(display, configAttribs, configs, configs.length, configNum))
        {
            throw new RuntimeException("eglChooseConfig failed. eglGetError returns " + egl.eglGetError());
        }
        
        // いずれかのconfigでSurfaceとContextを作成
        for (EGLConfig config : configs) {
            try
            {
                EglWindow window = createWithConfig(core, egl, display, config, nativeWindow, factory);
                return window;
            }
            catch (ConfigNotFoundException e)
            {
                // Try Next
            }
        }
        
        throw new ConfigNotFoundException();
    }

    /**
     * Creates a window surface, then an ES 2 context, and makes both current before asking the
     * factory for the manager. Each catch undoes its own level: the inner one destroys the
     * context, the outer one the surface. Expected failures leave as ConfigNotFoundException so
     * the next config is tried; anything else, such as a factory exception, is wrapped in
     * RuntimeException.
     */
    public static EglWindow createWithConfig(EglCore core, EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow, ContextCreator factory) throws ConfigNotFoundException
    {
        EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        if (surface != null && !surface.equals(EGL10.EGL_NO_SURFACE))
        {
            try
            {
                // Requests client version 2; EGL_NO_CONTEXT means the new context shares objects
                // with no existing context.
                EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{
                        EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE
                });
                if (context != null && !context.equals(EGL10.EGL_NO_CONTEXT))
                {
                    try
                    {
                        // The same surface is bound for both drawing and reading.
                        if (!egl.eglMakeCurrent(display, surface, surface, context))
                        {
                                throw new ConfigNotFoundException();
                        }
                        else
                        {
                            EglManager manager = factory.create(core, config, context);
                            
                            return new EglWindow(manager, surface);
                        }
                    }
                    catch (Throwable e)
                    {
                        egl.eglDestroyContext(display, context);
                        
                        if (e instanceof ConfigNotFoundException) {
                            throw (ConfigNotFoundException)e;
                        }
                        else {
                            throw new RuntimeException(e);
                        }
                    }
                }
                else
                {
                    throw new ConfigNotFoundException();
                }
            }
            catch (Throwable e)
            {
                // The inner catch also rethrows into here, so every failure after the surface was
                // created destroys the surface, after the context where one was made.
                egl.eglDestroySurface(display, surface);
                
                if (e instanceof ConfigNotFoundException) {
                    throw (ConfigNotFoundException)e;
                }
                else {
                    throw new RuntimeException(e);
                }
            }
        }
        else
        {
            throw new ConfigNotFoundException();
        }
    }

    /**
     * Returns EGL's result without checking it, which can be EGL_NO_SURFACE on failure.
     */
    public EGLSurface createWindowSurface(EGLConfig config, Object nativeWindow)
    {
        return this.egl.eglCreateWindowSurface(this.display, config, nativeWindow, null);
    }
    
    public void destroySurface(EGLSurface surface)
    {
        this.egl.eglDestroySurface(this.display, surface);
    }
    
    /**
     * Binds the surface for both drawing and reading, together with the context, on the calling
     * thread; throws with the EGL error on failure.
     */
    public void makeCurrent(EGLSurface surface, EGLContext context)
    {
        if (!this.egl.eglMakeCurrent(this.display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed. eglGetError returns " + egl.eglGetError());
        }
    }
    
    public void destroyContext(EGLContext context)
    {
        this.egl.eglDestroyContext(this.display, context);
    }
    
    /**
     * @param variant 1, 2, 5: RGBA 8888 / 3: RGB 888 / 4: RGB 565
     */
    public static int[] buildConfigAttribs(int variant, int depthSize, int stencilSize, int surfaceType) throws ConfigNotFoundException
    {
        // Any variant outside the documented ones throws ConfigNotFoundException. Example: variant
        // 4 with depth 8 and stencil 1 requests red 5, green 6 and blue 5, with no alpha entry at
        // all.
        switch (variant)
        {
        case 1:
        case 2:
        case 5:
            return new int[] {
                    EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_STENCIL_SIZE, stencilSize,
                    EGL10.EGL_SURFACE_TYPE, surfaceType,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };
        case 3:
            return new int[] {
                    EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_STENCIL_SIZE, stencilSize,
                    EGL10.EGL_SURFACE_TYPE, surfaceType,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };
        case 4:
            return new int[] {
                    EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_STENCIL_SIZE, stencilSize,
                    EGL10.EGL_SURFACE_TYPE, surfaceType,
                    EGL10.EGL_RED_SIZE, 5,
                    EGL10.EGL_GREEN_SIZE, 6,
                    EGL10.EGL_BLUE_SIZE, 5,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };
        default:
            throw new ConfigNotFoundException();
        }
    }
    
    /**
     * Tries three attribute lists from most to least specific. First the native visual id equal to
     * bits, then the colour sizes from buildConfigAttribs with bits as the variant, then only
     * depth, stencil, surface type and ES 2. All three ask for depth 8, stencil 1 and both window
     * and pbuffer support. A list with no usable config falls through to the next, and if all
     * three fail the method throws.
     */
    public static EglWindow chooseAndCreate(EglCore core, EGL10 egl, EGLDisplay display, Object nativeWindow, int bits, ContextCreator factory) {
        try
        {
            return createFromAttribs(core, egl, display, nativeWindow, new int[]{
                    EGL10.EGL_DEPTH_SIZE, 8,
                    EGL10.EGL_STENCIL_SIZE, 1,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NATIVE_VISUAL_ID, bits,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            }, factory);
            
        } catch (ConfigNotFoundException e)
        {
            // Try Other Config
        }
        
        try
        {
            // Example: bits 3 selects 8-bit RGB with no alpha, while bits 0 makes
            // buildConfigAttribs throw and moves straight to the third attempt.
            return createFromAttribs(core, egl, display, nativeWindow, buildConfigAttribs(bits, 8, 1, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT), factory);
            
        } catch (ConfigNotFoundException e)
        {
            // Try Another Config
        }
        
        try
        {
            return createFromAttribs(core, egl, display, nativeWindow, new int[]{
                    EGL10.EGL_DEPTH_SIZE, 8,
                    EGL10.EGL_STENCIL_SIZE, 1,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            }, factory);
            
        } catch (ConfigNotFoundException e)
        {
            // Try Another Config
        }
        
        throw new RuntimeException("no available config.");
    }
    
}
