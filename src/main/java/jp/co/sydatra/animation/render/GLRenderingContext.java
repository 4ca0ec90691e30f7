/*
 * Declares the canvas that GL layer code draws through: raw vertex arrays drawn in a DrawMode, a
 * CullMode, and offscreen passes that run a callback against a texture or surface target.
 * ShaderCache keeps one ProgramObject or TextureObject per string key for one SharedContextRef,
 * creating it on first request and re-checking it against that context on every lookup.
 * RendererFactory builds the implementation, using GlRenderer whenever constructing
 * GLRenderingContextJni throws.
 */
package jp.co.sydatra.animation.render;

import java.util.LinkedHashMap;

import app.animation.DrawableLayer;
import app.drawing.layer.Layer;
import app.gl.math.Matrix4;
import app.gl.math.Rect2;
import app.gl.resource.SharedContextRef;
import app.gl.resource.object.FramebufferHelper;
import app.gl.resource.object.ProgramObject;
import app.gl.resource.object.SurfaceTextureObject;
import app.gl.resource.object.TextureObject;
import jp.co.sydatra.animation.layer.opengl.GLRenderingContextJni;

/**
 * LayerCanvas with raw vertex drawing, face culling and offscreen rendering through callbacks.
 */
public interface GLRenderingContext extends Layer.LayerCanvas {

    /**
     * Unlike drawVertices, this takes the program, target size, projection matrix and a
     * texture-coordinate array explicitly; every attribute array comes with its own start and
     * stride parameters, and the index array with an offset and length.
     */
    void drawWithProgram(ProgramObject program, int width, int height, Matrix4 projMatrix, int vertexCount
            , float[] positions, int startIndex, int strideIndex
            , float[] normals, int normalStartIndex, int normalStrideIndex
            , float[] colors, int colorStartIndex, int colorStrideIndex
            , float[] texCoords, int texCoordStartIndex, int texCoordStrideIndex
            , short[] indices, int indicesOffset, int indicesLength
            , DrawMode drawMode);

    /**
     * Takes the same vertex, normal, colour and index parameters as drawWithProgram, without
     * program, size, projection or texture coordinates.
     */
    void drawVertices(int count
            , float[] vertices, int startIndex, int strideIndex
            , float[] normals, int normalStartIndex, int normalStrideIndex
            , float[] colors, int colorStartIndex, int colorStrideIndex
            , short[] indices, int indicesOffset, int indicesLength
            , DrawMode drawMode);

    void setCullMode(CullMode cullMode);

    boolean isReady();

    ShaderCache getShaderCache();

    /**
     * Both callback methods hand the callback a GLRenderingContext, with the target's width and
     * height passed alongside.
     */
    void drawGeometryWithCallback(SurfaceTextureObject surfaceTexture,
                                  int width, int height,
                                  DrawableLayer.RenderingContext.ContextAction<GLRenderingContext> callback);

    /**
     * FramebufferHelper.ensureAllocated returns true when the texture and framebuffer were remade,
     * which tells the caller the content has to be drawn again.
     */
    void drawTextureWithCallback(FramebufferHelper textureTarget,
                                 int textureWidth, int textureHeight,
                                 DrawableLayer.RenderingContext.ContextAction<GLRenderingContext> callback);

    void drawTextureInBounds(FramebufferHelper textureTarget, Rect2 bounds);

    /**
     * Each constant carries an int equal to its position, 0 to 3; getValue returns that field, not
     * ordinal().
     */
    public enum CullMode {
        None(0),
        Front(1),
        Back(2),
        Both(3);

        public int value;

        CullMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The values 0 to 6 equal the OpenGL ES primitive constants GL_POINTS through GL_TRIANGLE_FAN,
     * in the same order.
     */
    public enum DrawMode {
        Points(0),
        Lines(1),
        LineLoop(2),
        LineStrip(3),
        Triangles(4),
        TriangleStrip(5),
        TriangleFan(6);

        public int value;

        DrawMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds the programs and texture objects of one SharedContextRef, so objects created here
     * belong to that context.
     */
    public static class ShaderCache implements Layer.LayerCanvas.PainterFactories {

        /**
         * Both factory maps are static, so every ShaderCache in the process reads the same
         * registry.
         */
        public static final LinkedHashMap<String, Factory<TextureObject>> textureProgramFactories = new LinkedHashMap<>();
        public static final LinkedHashMap<String, Factory<ProgramObject>> programFactories = new LinkedHashMap<>();

        static {
            // The four keys registered here are the only ones getProgram can resolve; for any
            // other key the registry returns null and getProgram throws NullPointerException.
            programFactories.put("genericShaderProgram", new GenericShaderProgram());
            programFactories.put("colorShaderProgram", new ColorShaderProgram());
            programFactories.put("straightTextureShaderProgram", new TextureShaderProgram());
            programFactories.put("premultipliedTextureShaderProgram", new PremultipliedTextureShaderProgram());
        }

        /**
         * Per-cache maps with no locking; an entry stays for the life of the cache once created.
         */
        public LinkedHashMap<String, ProgramObject> programs = new LinkedHashMap<>();
        public LinkedHashMap<String, TextureObject> texturePrograms = new LinkedHashMap<>();
        public SharedContextRef context;

        public ShaderCache(SharedContextRef context) {
            this.context = context;
        }

        public SharedContextRef getContext() {
            return context;
        }

        /**
         * matches(context) runs on every call, cache hit or not, and its result is dropped; for a
         * FramebufferHelper it reallocates with the helper's stored width and height when needed.
         */
        public TextureObject getOrCreateTextureProgram(String key, Layer.LayerCanvas.PainterFactories.Factory<TextureObject> creator) {
            TextureObject program = texturePrograms.get(key);
            if (program == null) {
                program = creator.create();
                texturePrograms.put(key, program);
            }
            program.matches(context);
            return program;
        }

        /**
         * As with texture objects, ensureLinked runs on every lookup, not only on creation.
         */
        public ProgramObject getOrCreateProgram(String key, PainterFactories.Factory<ProgramObject> creator) {
            ProgramObject program = programs.get(key);
            if (program == null) {
                program = creator.create();
                programs.put(key, program);
            }
            program.ensureLinked(context);
            return program;
        }

        /**
         * Same as getOrCreateProgram, but the creator comes from the static programFactories
         * registry.
         */
        public ProgramObject getProgram(String key) {
            ProgramObject program = programs.get(key);
            if (program == null) {
                program = programFactories.get(key).create();
                programs.put(key, program);
            }
            program.ensureLinked(context);
            return program;
        }

        /**
         * Check whether the given context shares with this cache's context
         *
         * @param otherContext the context to check
         * @return true if the given context shares with this cache's context
         */
        public boolean matchesContext(SharedContextRef otherContext) {
            return this.context.sharesWith(otherContext);
        }


    }

    public static class RendererFactory {
        public static GLRenderingContext create(ShaderCache cache, int surfaceWidth, int surfaceHeight) {
            // Catching Throwable means Errors thrown while constructing GLRenderingContextJni also
            // select GlRenderer.
            try {
                return new GLRenderingContextJni(cache, surfaceWidth, surfaceHeight);
            } catch (Throwable e) {
                return new GlRenderer(cache, surfaceWidth, surfaceHeight);
            }
        }
    }
}
