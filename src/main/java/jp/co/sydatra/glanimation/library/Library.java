/*
 * Loads the GLAnimation native library and, in the same static block, describes to native code
 * four Java classes: two rendering-context wrappers, a curling effect layer and a shadow resource.
 * The description is a table of rows passed once to nativeClassSetup. Native methods appear as
 * name and descriptor pairs built by getSummary, while fields named a and two methods on other
 * classes go over as reflection objects. The nested GL class holds native info-log getters; its
 * static block calls the empty initialize so that loading and registration finish first. A failed
 * lookup is rethrown as NoSuchFieldError or NoSuchMethodError.
 */
package jp.co.sydatra.glanimation.library;

import android.graphics.Bitmap;

import render.CanvasPaintKit;
import jp.co.sydatra.animation.render.GLRenderingContext;
import app.gl.resource.object.ProgramObject;
import signature.MethodDescriptors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jp.co.sydatra.animation.layer.canvas.CanvasRenderingContextJni;
import jp.co.sydatra.animation.layer.generic.CurlingEffectLayer;
import jp.co.sydatra.animation.layer.generic.ShadowResource;
import jp.co.sydatra.animation.layer.opengl.GLRenderingContextJni;
import jp.co.sydatra.glanimation.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.glanimation.annotation.proguard.KeepFromShrinking;

@KeepFromObfuscation
@KeepFromShrinking
public class Library {
    static {
        // The library must be loaded before nativeClassSetup, which is itself native, is called at
        // the end of this block.
        System.loadLibrary("GLAnimation");
        try {
            // Each row has four slots in a fixed order: the target class, a Field array, a Method
            // array and the name/descriptor pairs of the class's native methods. A null marks an
            // empty slot; for example, the CurlingEffectLayer row has no fields or methods and one
            // native pair. The GL row's Method array holds ProgramObject.a() and
            // ShaderCache.a(String), which belong to other classes. Every getDeclaredMethod must
            // list exact parameter types, e.g. fourteen for nativeRenderColorVertices. The two
            // nativeRenderImageVertices overloads differ only in their leading parameters, so they
            // get different descriptors.
            Object[][] targets = new Object[][] {
                new Object[] {
                    GLRenderingContextJni.class,
                    new Field[] {
                        GLRenderingContextJni.class.getDeclaredField("a"),
                    },
                    new Method[] {
                        ProgramObject.class.getDeclaredMethod("a"),
                        GLRenderingContext.ShaderCache.class.getDeclaredMethod("a", String.class),
                    },
                    new String[][] {
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeInitialize", GLRenderingContext.ShaderCache.class, int.class, int.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeFinalize")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeRestore")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeGetModelViewMatrix")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeSetModelViewMatrix", float[].class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeTranslate", float.class, float.class, float.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeScale", float.class, float.class, float.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeRotate", float.class, float.class, float.class, float.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeConcat", float[].class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeGetAlpha")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeSetAlpha", float.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeAndClipping", float.class, float.class, float.class, float.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeOrClipping", float.class, float.class, float.class, float.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeSetClipping", float.class, float.class, float.class, float.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeClearClipping")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeIsReverseClippingEnabled")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeSetReverseClipping", boolean.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeIsDepthCheckEnabled")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeSetDepthCheck", boolean.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeGetCullingType")),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeSetCullingType", int.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderColor", float[].class, float[].class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderColorVertices",
                                int.class, float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                short[].class, int.class, int.class, int.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderImage", int.class, int.class, float[].class, boolean.class, float[].class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderImageVertices", int.class, int.class,
                                float[].class, boolean.class,
                                int.class, float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                short[].class, int.class, int.class, int.class)),
                        getSummary(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderImageVertices", int.class, int.class, int.class,
                                float[].class, int.class,
                                float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                float[].class, int.class, int.class,
                                short[].class, int.class, int.class, int.class)),
                    }
                },
                new Object[] {
                    CanvasRenderingContextJni.class,
                    new Field[] {
                        CanvasRenderingContextJni.class.getDeclaredField("a"),
                    },
                    null,
                    new String[][] {
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeInitialize", CanvasPaintKit.CanvasPainter.class, int.class, int.class)),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeFinalize")),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeGetModelViewMatrix")),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeSetModelViewMatrix", float[].class)),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeGetProjectionModelViewMatrix")),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeTranslate", float.class, float.class, float.class)),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeScale", float.class, float.class, float.class)),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeRotate", float.class, float.class, float.class, float.class)),
                        getSummary(CanvasRenderingContextJni.class.getDeclaredMethod("nativeConcat", float[].class)),
                    }
                },
                new Object[] {
                    CurlingEffectLayer.class,
                    null,
                    null,
                    new String[][] {
                        getSummary(CurlingEffectLayer.class.getDeclaredMethod("nativeRender", GLRenderingContext.class,
                                int.class, int.class, int.class, int.class, int.class, int.class, int.class,
                                float.class, float.class, float.class, float[].class,
                                boolean.class, boolean.class, boolean.class)),
                    }
                },
                new Object[] {
                    ShadowResource.class,
                    null,
                    null,
                    new String[][] {
                        getSummary(ShadowResource.class.getDeclaredMethod("nativeGaussianBlur", Bitmap.class, int.class)),
                    }
                }
            };
            // The whole table goes to native code in a single call, after every reflection lookup
            // above has succeeded; if any lookup fails, nothing is registered.
            nativeClassSetup(targets);
        } catch (NoSuchFieldException nsfe) {
            // Rethrowing as an Error means it leaves the static block as is, not wrapped in
            // ExceptionInInitializerError; only the message is kept, not the original exception.
            throw new NoSuchFieldError(nsfe.getMessage());
        } catch (NoSuchMethodException nsme) {
            // Same conversion for a missing method, so a wrong name or parameter list in the table
            // shows up as NoSuchMethodError.
            throw new NoSuchMethodError(nsme.getMessage());
        }
    }

    /**
     * Empty on purpose; calling it only ensures the static block above has run, as GL does.
     */
    @KeepFromShrinking
    public static void initialize() {}

    @KeepFromObfuscation
    @KeepFromShrinking
    public static final native void nativeClassSetup(Object[][] classesAndMethods);

    /**
     * Takes an array of classes, e.g. targets like those in the table's first slots.
     */
    @KeepFromObfuscation
    @KeepFromShrinking
    public static final native void nativeClassShutdown(Class<?>[] classes);

    // Returns the method name and its descriptor for registration with the native side
    public static String[] getSummary(Method method) {
        // Name first, descriptor second. The two nativeRenderImageVertices entries share the first
        // element and differ only in the string MethodDescriptors.describe builds from their
        // parameter types.
        return new String[] {
            method.getName(),
            MethodDescriptors.describe(method)
        };
    }

    @KeepFromObfuscation
    @KeepFromShrinking
    public static class GL {
        static {
            // Referencing GL initializes Library first, so GLAnimation is loaded and the class
            // table registered before getShaderInfoLog or getProgramInfoLog can run.
            Library.initialize();
        }

        /**
         * Takes a shader id as an int and returns its log as a String produced by native code.
         */
        @KeepFromObfuscation
        @KeepFromShrinking
        public static final native String getShaderInfoLog(int shader);

        /**
         * Takes a program id as an int and returns its log the same way.
         */
        @KeepFromObfuscation
        @KeepFromShrinking
        public static final native String getProgramInfoLog(int program);
    }
}
