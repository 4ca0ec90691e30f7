/*
 * Draws animation layers through GLES20. Each draw call copies the caller's arrays into a new
 * interleaved vertex buffer and a new index buffer. It then binds a program fetched by name from
 * the shader cache, uploads the current projection and model-view, and calls glDrawElements.
 * Transforms go to the model-view object, whose saveState/restoreState stack is separate from the
 * opacity stack kept by pushTransform/popTransform. Clipping lives in the stencil buffer: clipRect
 * marks a rectangle with 1 and each intersectClipRect raises the reference, so the test that
 * follows keeps pixels inside the clip, or outside it when inverted. Offscreen drawing runs a
 * nested renderer on another framebuffer and then reapplies this renderer's GL state.
 */
package jp.co.sydatra.animation.render;

import android.opengl.GLES20;

import app.gl.resource.GlBuffers;
import app.gl.resource.object.BitmapTexture;
import app.gl.resource.object.FramebufferHelper;
import app.gl.resource.object.ProgramObject;
import app.gl.resource.object.SurfaceTextureObject;
import app.gl.math.RgbaColor;
import app.gl.math.Matrix4;
import app.gl.math.MutableQuaternion;
import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.animation.DrawableLayer;
import app.math.FloatMatrix3x3;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.LinkedList;

/**
 * GLRenderingContext that draws through GLES20. It keeps a model-view stack, a separate opacity stack and a
 * stencil-based clip, and every call needs a current GL context.
 */
public class GlRenderer implements GLRenderingContext {
    /**
     * Decides whether GL_DEPTH_TEST is switched back on after each stencil pass and in
     * applyDefaultState; this class never assigns it, so it stays false unless a caller sets the
     * public field.
     */
    public boolean depthTest;
    /**
     * Zero vector uploaded as uEyePosition, but only to programs that declare that uniform.
     */
    public float[] eyePosition;
    public LinkedList<Float> opacityStack = new LinkedList<>();
    /**
     * Built once in the constructor from the frame size and never changed afterwards, so a nested
     * renderer with another size needs its own instance.
     */
    public MutableQuaternion projection;
    /**
     * Holds the model-view objects pushed by saveState; restoreState pops them in last-in,
     * first-out order.
     */
    public LinkedList<MutableQuaternion> matrixStack = new LinkedList<>();
    /**
     * Multiplies the fourth color component of every vertex sent by drawVertices and
     * drawWithProgram, for example a color alpha of 0.8 at opacity 0.5 is stored as 0.4.
     */
    public float opacity = 1.0f;
    public MutableQuaternion modelView;
    public int height;
    public int width;
    /**
     * Stencil reference: 0 means no clip, clipRect sets 1, and each intersectClipRect adds one;
     * stencil values inside the current clip are at least this number.
     */
    public int stencilRef = 0;
    /**
     * When true, the stencil test set after clipping is GL_GREATER, which passes where the stored
     * value is below the reference, i.e. outside the clip; when false it is GL_LEQUAL, which
     * passes inside.
     */
    public boolean stencilEnabled = false;
    public CullMode cullMode = CullMode.None;
    /**
     * Source of every program looked up by name here and of the context handed to uploads, links
     * and framebuffer setup.
     */
    public GLRenderingContext.ShaderCache target;

    public GlRenderer(ShaderCache shaderCache, int width, int height) {
        this.target = shaderCache;
        this.width = width;
        this.height = height;
        // For 1080x1920, max is 3840, near 1920 and the frustum 540 by 960 at the near plane; at
        // the z=0 plane, max from the eye after the move below, that doubles to 1080 by 1920, so
        // one unit there is one pixel. Far is 5760, leaving max/2 of depth on either side of that
        // plane.
        float max = Math.max(width, height) * 2.0f;
        this.eyePosition = new float[]{0.0f, 0.0f, 0.0f};
        float near = max / 2.0f;
        float frustumWidth = (width * near) / max;
        float frustumHeight = (height * near) / max;
        this.projection = new MutableQuaternion(createFrustumMatrix(-(frustumWidth / 2.0f), frustumWidth / 2.0f, -(frustumHeight / 2.0f), frustumHeight / 2.0f, near, max + near));
        this.modelView = new MutableQuaternion();
        // Move the camera back and flip the y axis so that y grows downwards.
        this.modelView.rotate(0.0f, 0.0f, -max);
        this.modelView.setRotation(1.0f, -1.0f, 1.0f);
        // Starting with empty stacks and no clip is what lets applyDefaultState below switch the
        // stencil test off.
        this.matrixStack.clear();
        this.opacityStack.clear();
        this.stencilRef = 0;
        applyDefaultState();
        // Clears the color, stencil and depth bits of whatever framebuffer is bound, which for a
        // nested renderer is the offscreen one.
        GLES20.glClear(16384 | 1024 | 256);
    }

    @Override
    public void translate(float x, float y, float z) {
        // Forwards to rotate on the model-view, the same call the constructor uses for its camera
        // move.
        this.modelView.rotate(x, y, z);
    }

    @Override
    public void scale(float x, float y, float z) {
        // Forwards to setRotation on the model-view, the same call the constructor uses for its y
        // flip.
        this.modelView.setRotation(x, y, z);
    }

    @Override
    public void resetClip() {
        // Dropping the reference to 0 discards every clip level, so the test is disabled unless
        // the clip is inverted, in which case it stays on with reference 0.
        this.stencilRef = 0;
        if (!this.stencilEnabled && this.stencilRef <= 0) {
            GLES20.glDisable(2960);
            return;
        }
        GLES20.glEnable(2960);
        GLES20.glStencilFunc(this.stencilEnabled ? 516 : 515, this.stencilRef, -1);
    }

    @Override
    public void saveState() {
        // The current object goes on the stack and drawing continues on a new MutableQuaternion
        // built from it; restoreState later puts the pushed object back.
        this.matrixStack.addLast(this.modelView);
        this.modelView = new MutableQuaternion(this.modelView);
    }

    @Override
    public boolean isClipInverted() {
        return this.stencilEnabled;
    }

    @Override
    public GLRenderingContext.ShaderCache getShaderCache() {
        return this.target;
    }

    @Override
    public boolean isReady() {
        // Answers false in every case.
        return false;
    }

    @Override
    public void pushTransform() {
        // Saves only the opacity; the matrix stack is untouched, so saveState and pushTransform
        // have to be balanced separately.
        this.opacityStack.addLast(Float.valueOf(this.opacity));
    }

    @Override
    public void popTransform() {
        // A pop with nothing saved leaves the opacity unchanged instead of throwing.
        if (this.opacityStack.isEmpty()) {
            return;
        }
        this.opacity = this.opacityStack.removeLast().floatValue();
    }

    public void applyDefaultState() {
        // Restores the GL state this renderer relies on from its fields, so it is called at
        // construction and again after an offscreen draw has changed global state.
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glClearDepthf(1.0f);
        GLES20.glDepthMask(true);
        // GL_LEQUAL, so a fragment at the same depth as an earlier one still passes.
        GLES20.glDepthFunc(515);
        if (this.depthTest) {
            GLES20.glEnable(2929);
        } else {
            GLES20.glDisable(2929);
        }
        GLES20.glClearStencil(0);
        // All stencil bits stay writable; the clip passes depend on it to replace and increment
        // the stored values.
        GLES20.glStencilMask(-1);
        // Same rule as setClipInverted: the test is off only when the clip is neither set nor
        // inverted.
        if (!this.stencilEnabled && this.stencilRef <= 0) {
            GLES20.glDisable(2960);
        } else {
            GLES20.glEnable(2960);
            GLES20.glStencilFunc(this.stencilEnabled ? 516 : 515, this.stencilRef, -1);
        }
        // Matches setCullMode: GL_FRONT, GL_BACK or GL_FRONT_AND_BACK, with culling disabled for
        // None.
        switch (this.cullMode) {
            case None:
                GLES20.glDisable(2884);
                return;
            case Front:
                GLES20.glEnable(2884);
                GLES20.glCullFace(1028);
                return;
            case Back:
                GLES20.glEnable(2884);
                GLES20.glCullFace(1029);
                return;
            case Both:
                GLES20.glEnable(2884);
                GLES20.glCullFace(1032);
                return;
            default:
                return;
        }
    }

    @Override
    public void concatTransform(Quaternion transform) {
        // The transform's values are multiplied into the model-view from offset 0, so they must
        // hold a full 4x4 matrix.
        float[] values = transform.getValues();
        multiplyModelView(values, 0);
    }

    @Override
    public void restoreState() {
        // An unbalanced restore is ignored and the current model-view stays in place.
        if (this.matrixStack.isEmpty()) {
            return;
        }
        this.modelView = this.matrixStack.removeLast();
    }

    /**
     * Lets a caller pass a matrix stored inside a larger array, starting at offset.
     */
    public void multiplyModelView(float[] matrix, int offset) {
        this.modelView.multiply(matrix, offset);
    }

    @Override
    public float getAlpha() {
        return this.opacity;
    }

    @Override
    public void intersectClipRect(Rect2 rect) {
        // Write the clip rectangle into the stencil buffer only, then raise the reference value.
        GLES20.glDisable(2929);
        GLES20.glEnable(2960);
        // With no clip set (reference 0), GL_GREATER never passes, so every covered pixel is
        // incremented to 1 and the raised reference of 1 makes this act like clipRect without
        // clearing the stencil.
        GLES20.glStencilFunc(516, this.stencilRef, -1);
        // The stencil ops are (fail, depth-fail, pass) = (GL_INCR, GL_KEEP, GL_KEEP) under
        // GL_GREATER. So only covered pixels whose stored value is already at least stencilRef are
        // bumped. After clipRect(A) and intersectClipRect(B), pixels in A∩B hold 2 and the rest of A
        // holds 1, and the raised reference of 2 then passes only in A∩B.
        GLES20.glStencilOp(7682, 7680, 7680);
        // Color and depth writes are masked so the quad changes only stencil values.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        drawQuad(rect);
        // The reference is raised only after the quad is drawn, because the test above has to
        // compare against the old level.
        this.stencilRef++;
        if (this.depthTest) {
            GLES20.glEnable(2929);
        } else {
            GLES20.glDisable(2929);
        }
        // Restores the normal clip test at the new level and stops further stencil writes with
        // GL_KEEP, then re-enables color and depth writes for ordinary drawing.
        GLES20.glStencilFunc(this.stencilEnabled ? 516 : 515, this.stencilRef, -1);
        GLES20.glStencilOp(7680, 7680, 7680);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
    }

    @Override
    public void setAlpha(float alpha) {
        this.opacity = alpha;
    }

    @Override
    public void clipRect(Rect2 rect) {
        // Clear the stencil buffer and mark the clip rectangle with reference value 1.
        this.stencilRef = 1;
        GLES20.glClearStencil(0);
        GLES20.glStencilMask(-1);
        // Clears only the stencil bit (to 0), dropping any earlier clip while leaving color and
        // depth intact.
        GLES20.glClear(1024);
        GLES20.glDisable(2929);
        GLES20.glEnable(2960);
        // GL_ALWAYS with GL_REPLACE for fail, depth-fail and pass writes 1 wherever the quad
        // lands, regardless of the stored value.
        GLES20.glStencilFunc(519, this.stencilRef, -1);
        GLES20.glStencilOp(7681, 7681, 7681);
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        drawQuad(rect);
        // The depth test follows the field again, and the stencil test switches to GL_LEQUAL (or
        // GL_GREATER when inverted) against reference 1.
        if (this.depthTest) {
            GLES20.glEnable(2929);
        } else {
            GLES20.glDisable(2929);
        }
        GLES20.glStencilFunc(this.stencilEnabled ? 516 : 515, this.stencilRef, -1);
        GLES20.glStencilOp(7680, 7680, 7680);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
    }

    public final void drawQuad(Rect2 rect) {
        Point2 position = rect.getPosition();
        float x = position.getX();
        float y = position.getY();
        Size size = rect.getSize();
        float width = size.getWidth();
        float height = size.getHeight();
        // Corners are ordered top-left, bottom-left, top-right, bottom-right in model space, so a
        // triangle strip over indices 0 to 3 makes two triangles covering the rectangle.
        float[] vertices = new float[12];
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = 0.0f;
        vertices[3] = x;
        vertices[4] = y + height;
        vertices[5] = 0.0f;
        vertices[6] = x + width;
        vertices[7] = y;
        vertices[8] = 0.0f;
        vertices[9] = x + width;
        vertices[10] = y + height;
        vertices[11] = 0.0f;
        FloatBuffer vertexBuffer = GlBuffers.floatBufferOf(vertices);
        ShortBuffer indexBuffer = GlBuffers.shortBufferOf(new short[]{0, 1, 2, 3});
        // Uses the position-only generic program with the current projection and model-view, so
        // the mask is clipped by the same transforms as later drawing.
        useGenericShader(this.target.getProgram("genericShaderProgram"), this.eyePosition, this.projection.getValues(), this.modelView.getValues(), vertexBuffer);
        // Resets the read position to 0 so that remaining() counts all four indices.
        indexBuffer.position(0);
        // GL_TRIANGLE_STRIP with GL_UNSIGNED_SHORT indices.
        GLES20.glDrawElements(5, indexBuffer.remaining(), 5123, indexBuffer);
        GLES20.glUseProgram(0);
    }

    public static void useGenericShader(ProgramObject program, float[] eyePosition, float[] projection, float[] modelView, FloatBuffer vertices) {
        int id = program.getId();
        GLES20.glUseProgram(id);
        // The matrices are uploaded without transposing, so the arrays are read in column-major
        // order, as createFrustumMatrix produces.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, "uProjectionMatrix"), 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, "uModelViewMatrix"), 1, false, modelView, 0);
        int eyeLocation = GLES20.glGetUniformLocation(id, "uEyePosition");
        // glGetUniformLocation gives -1 for a uniform the program lacks, so the eye position is
        // only sent to programs that declare it.
        if (eyeLocation >= 0) {
            GLES20.glUniform3fv(eyeLocation, 1, eyePosition, 0);
        }
        int normalMatrixLocation = GLES20.glGetUniformLocation(id, "uInverseTransposeModelViewMatrix");
        if (normalMatrixLocation >= 0) {
            // The normal matrix is the inverse transpose of the model-view's upper 3x3, computed
            // only when the program asks for it.
            float[] normalMatrix = new float[9];
            FloatMatrix3x3.extract3x3(normalMatrix, modelView);
            FloatMatrix3x3.invert(normalMatrix);
            FloatMatrix3x3.transpose(normalMatrix);
            GLES20.glUniformMatrix3fv(normalMatrixLocation, 1, false, normalMatrix, 0);
        }
        // Vertex layout: position (3 floats).
        int positionLocation = GLES20.glGetAttribLocation(id, "aPosition");
        GLES20.glEnableVertexAttribArray(positionLocation);
        vertices.position(0);
        // The stride of 12 bytes is three floats, so the buffer holds tightly packed positions.
        GLES20.glVertexAttribPointer(positionLocation, 3, 5126, false, 12, (Buffer) vertices);
    }

    @Override
    public void setClipInverted(boolean enabled) {
        // Changing the flag takes effect at once by updating the stencil test; the stored values
        // are left as they are.
        this.stencilEnabled = enabled;
        if (!this.stencilEnabled && this.stencilRef <= 0) {
            GLES20.glDisable(2960);
            return;
        }
        GLES20.glEnable(2960);
        GLES20.glStencilFunc(this.stencilEnabled ? 516 : 515, this.stencilRef, -1);
    }

    @Override
    public void fillRect(RgbaColor color, Rect2 rect) {
        Point2 position = rect.getPosition();
        float x = position.getX();
        float y = position.getY();
        Size size = rect.getSize();
        float width = size.getWidth();
        float height = size.getHeight();
        float red = color.getRed();
        float green = color.getGreen();
        float blue = color.getBlue();
        float alpha = color.getAlpha();
        // Each vertex takes 10 floats: position, normal (0, 0, 1) and RGBA color, in the layout
        // drawVertices reads. The four corners follow the same strip order as drawQuad.
        float[] vertices = new float[40];
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = 0.0f;
        vertices[3] = 0.0f;
        vertices[4] = 0.0f;
        vertices[5] = 1.0f;
        vertices[6] = red;
        vertices[7] = green;
        vertices[8] = blue;
        vertices[9] = alpha;
        vertices[10] = x;
        vertices[11] = y + height;
        vertices[12] = 0.0f;
        vertices[13] = 0.0f;
        vertices[14] = 0.0f;
        vertices[15] = 1.0f;
        vertices[16] = red;
        vertices[17] = green;
        vertices[18] = blue;
        vertices[19] = alpha;
        vertices[20] = x + width;
        vertices[21] = y;
        vertices[22] = 0.0f;
        vertices[23] = 0.0f;
        vertices[24] = 0.0f;
        vertices[25] = 1.0f;
        vertices[26] = red;
        vertices[27] = green;
        vertices[28] = blue;
        vertices[29] = alpha;
        vertices[30] = x + width;
        vertices[31] = y + height;
        vertices[32] = 0.0f;
        vertices[33] = 0.0f;
        vertices[34] = 0.0f;
        vertices[35] = 1.0f;
        vertices[36] = red;
        vertices[37] = green;
        vertices[38] = blue;
        vertices[39] = alpha;
        short[] indices = {0, 1, 2, 3};
        DrawMode drawMode = DrawMode.TriangleStrip;
        // 40 floats divided by 10 gives 4 vertices; the offsets 0, 3 and 6 with stride 10 pick the
        // position, normal and color out of the same array.
        drawVertices(vertices.length / 10, vertices, 0, 10, vertices, 3, 10, vertices, 6, 10, indices, 0, indices.length, drawMode);
    }

    @Override
    public void drawBitmapLayer(BitmapTexture bitmapTexture, Rect2 rect) {
        // The bitmap is uploaded before its id is read, so the quad samples the current texture
        // name.
        bitmapTexture.ensureUploaded(this.target.getContext());
        drawTextureQuad(bitmapTexture.getTarget(), bitmapTexture.getId(), bitmapTexture.getTransform(), bitmapTexture.isPremultiplied(), rect);
    }

    @Override
    public void setCullMode(CullMode cullMode) {
        // Stored so applyDefaultState can reapply it after offscreen drawing.
        this.cullMode = cullMode;
        switch (this.cullMode) {
            case None:
                GLES20.glDisable(2884);
                return;
            case Front:
                GLES20.glEnable(2884);
                GLES20.glCullFace(1028);
                return;
            case Back:
                GLES20.glEnable(2884);
                GLES20.glCullFace(1029);
                return;
            case Both:
                GLES20.glEnable(2884);
                GLES20.glCullFace(1032);
                return;
            default:
                return;
        }
    }

    @Override
    public void drawVertices(int vertexCount, float[] positions, int positionOffset, int positionStride, float[] normals, int normalOffset, int normalStride, float[] colors, int colorOffset, int colorStride, short[] indices, int indexOffset, int indexCount, DrawMode drawMode) {
        // Interleave position, normal and color; the alpha is scaled by the current opacity.
        FloatBuffer vertexBuffer = GlBuffers.allocFloatBuffer(vertexCount * 10);
        for (int i = 0; i < vertexCount; i++) {
            vertexBuffer.put(positions, positionOffset, 3);
            vertexBuffer.put(normals, normalOffset, 3);
            vertexBuffer.put(colors, colorOffset, 3);
            vertexBuffer.put(colors[colorOffset + 3] * this.opacity);
            positionOffset += positionStride;
            normalOffset += normalStride;
            colorOffset += colorStride;
        }
        // The index slice runs from indexOffset for indexCount entries; a shorter array makes put
        // throw.
        ShortBuffer indexBuffer = GlBuffers.allocShortBuffer(indexCount);
        indexBuffer.put(indices, indexOffset, indexCount);
        GLES20.glEnable(3042);
        // GL_ONE and GL_ONE_MINUS_SRC_ALPHA: the source color is added unscaled and the
        // destination is weighted by one minus the source alpha.
        GLES20.glBlendFunc(1, 771);
        useVertexColorShader(this.target.getProgram("colorShaderProgram"), this.eyePosition, this.projection.getValues(), this.modelView.getValues(), vertexBuffer);
        // After put the buffer position sits at its end, so without this reset remaining() would
        // be 0 and nothing would be drawn.
        indexBuffer.position(0);
        GLES20.glDrawElements(drawMode.getValue(), indexBuffer.remaining(), 5123, indexBuffer);
        GLES20.glUseProgram(0);
    }

    @Override
    public void drawTextureInBounds(FramebufferHelper framebufferHelper, Rect2 rect) {
        // A framebuffer texture is drawn with the identity texture matrix, so its coordinates are
        // used as generated.
        drawTextureQuad(framebufferHelper.getTarget(), framebufferHelper.getTextureId(), Matrix4.IDENTITY, framebufferHelper.isPremultiplied(), rect);
    }

    public void drawTextureQuad(int textureTarget, int textureId, Matrix4 textureMatrix, boolean premultiplied, Rect2 rect) {
        Point2 position = rect.getPosition();
        Size size = rect.getSize();
        float x = position.getX();
        float y = position.getY();
        float width = size.getWidth();
        float height = size.getHeight();
        // Each vertex takes 12 floats: position, normal (0, 0, 1), texture coordinate and white
        // RGBA. The top-left corner gets (0, 1) and the bottom-left corner (0, 0), so a texture's
        // t axis runs opposite to this renderer's downward y.
        float[] vertices = new float[48];
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = 0.0f;
        vertices[3] = 0.0f;
        vertices[4] = 0.0f;
        vertices[5] = 1.0f;
        vertices[6] = 0.0f;
        vertices[7] = 1.0f;
        vertices[8] = 1.0f;
        vertices[9] = 1.0f;
        vertices[10] = 1.0f;
        vertices[11] = 1.0f;
        vertices[12] = x;
        vertices[13] = y + height;
        vertices[14] = 0.0f;
        vertices[15] = 0.0f;
        vertices[16] = 0.0f;
        vertices[17] = 1.0f;
        vertices[18] = 0.0f;
        vertices[19] = 0.0f;
        vertices[20] = 1.0f;
        vertices[21] = 1.0f;
        vertices[22] = 1.0f;
        vertices[23] = 1.0f;
        vertices[24] = x + width;
        vertices[25] = y;
        vertices[26] = 0.0f;
        vertices[27] = 0.0f;
        vertices[28] = 0.0f;
        vertices[29] = 1.0f;
        vertices[30] = 1.0f;
        vertices[31] = 1.0f;
        vertices[32] = 1.0f;
        vertices[33] = 1.0f;
        vertices[34] = 1.0f;
        vertices[35] = 1.0f;
        vertices[36] = x + width;
        vertices[37] = y + height;
        vertices[38] = 0.0f;
        vertices[39] = 0.0f;
        vertices[40] = 0.0f;
        vertices[41] = 1.0f;
        vertices[42] = 1.0f;
        vertices[43] = 0.0f;
        vertices[44] = 1.0f;
        vertices[45] = 1.0f;
        vertices[46] = 1.0f;
        vertices[47] = 1.0f;
        short[] indices = new short[]{0, 1, 2, 3};
        DrawMode drawMode = DrawMode.TriangleStrip;
        // 48 floats divided by 12 gives 4 vertices; offsets 0, 3, 6 and 8 with stride 12 select
        // position, normal, texture coordinate and color.
        drawTextureMesh(textureTarget, textureId, textureMatrix, premultiplied, vertices.length / 12, vertices, 0, 12, vertices, 3, 12, vertices, 6, 12, vertices, 8, 12, indices, 0, indices.length, drawMode);
    }

    public void drawTextureMesh(int textureTarget, int textureId, Matrix4 textureMatrix, boolean premultiplied, int vertexCount, float[] positions, int positionOffset, int positionStride, float[] normals, int normalOffset, int normalStride, float[] texCoords, int texCoordOffset, int texCoordStride, float[] colors, int colorOffset, int colorStride, short[] indices, int indexOffset, int indexCount, DrawMode drawMode) {
        // The premultiplied flag alone chooses between the two cached texture programs.
        drawWithProgram(this.target.getProgram(premultiplied ? "premultipliedTextureShaderProgram" : "straightTextureShaderProgram"), textureTarget, textureId, textureMatrix, vertexCount, positions, positionOffset, positionStride, normals, normalOffset, normalStride, texCoords, texCoordOffset, texCoordStride, colors, colorOffset, colorStride, indices, indexOffset, indexCount, drawMode);
    }

    @Override
    public void drawWithProgram(ProgramObject program, int textureTarget, int textureId, Matrix4 textureMatrix, int vertexCount, float[] positions, int positionOffset, int positionStride, float[] normals, int normalOffset, int normalStride, float[] texCoords, int texCoordOffset, int texCoordStride, float[] colors, int colorOffset, int colorStride, short[] indices, int indexOffset, int indexCount, DrawMode drawMode) {
        // Interleave position, normal, texture coordinate and color; the alpha is scaled by the current opacity.
        FloatBuffer vertexBuffer = GlBuffers.allocFloatBuffer(vertexCount * 12);
        for (int i = 0; i < vertexCount; i++) {
            vertexBuffer.put(positions, positionOffset, 3);
            vertexBuffer.put(normals, normalOffset, 3);
            vertexBuffer.put(texCoords, texCoordOffset, 2);
            vertexBuffer.put(colors, colorOffset, 3);
            vertexBuffer.put(colors[colorOffset + 3] * this.opacity);
            positionOffset += positionStride;
            normalOffset += normalStride;
            texCoordOffset += texCoordStride;
            colorOffset += colorStride;
        }
        ShortBuffer indexBuffer = GlBuffers.allocShortBuffer(indexCount);
        indexBuffer.put(indices, indexOffset, indexCount);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        // Texture unit 0 is bound here, and useTextureShader turns that unit into sampler index 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // Linear filtering and clamp-to-edge are set on every draw, so they replace whatever the
        // texture had before.
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The program is linked before use so that its id and uniform locations exist.
        program.ensureLinked(this.target.getContext());
        useTextureShader(program, GLES20.GL_TEXTURE0, textureMatrix.getValues(), this.eyePosition, this.projection.getValues(), this.modelView.getValues(), vertexBuffer);
        indexBuffer.position(0);
        GLES20.glDrawElements(drawMode.getValue(), indexBuffer.remaining(), 5123, indexBuffer);
        GLES20.glUseProgram(0);
        // Unbinding after the draw keeps a later draw from sampling this texture by accident.
        GLES20.glBindTexture(textureTarget, 0);
    }

    @Override
    public void drawTextureWithCallback(FramebufferHelper framebufferHelper, int width, int height, DrawableLayer.RenderingContext.ContextAction<GLRenderingContext> contextAction) {
        // Sizes the offscreen target before it is bound.
        framebufferHelper.attach(this.target.getContext(), width, height);
        try {
            // Remember the bound framebuffer so it can be restored after drawing offscreen.
            int[] previousFramebuffer = new int[1];
            // GL_FRAMEBUFFER_BINDING is read before binding GL_FRAMEBUFFER to the offscreen id, so
            // the previous target can be bound again.
            GLES20.glGetIntegerv(36006, previousFramebuffer, 0);
            GLES20.glBindFramebuffer(36160, framebufferHelper.getFramebufferId());
            try {
                // The nested renderer's constructor sets the viewport and clears the offscreen
                // framebuffer, because that framebuffer is already bound.
                contextAction.perform(new GlRenderer(this.target, width, height));
            } finally {
                // Runs even if the action throws, so drawing returns to the earlier framebuffer.
                GLES20.glBindFramebuffer(36160, previousFramebuffer[0]);
            }
        } finally {
            // Runs last, even after a failure, to undo the viewport, stencil, depth and cull
            // changes made by the nested renderer.
            applyDefaultState();
        }
    }

    @Override
    public void drawGeometryWithCallback(SurfaceTextureObject surfaceTextureObject, int width, int height, DrawableLayer.RenderingContext.ContextAction<GLRenderingContext> contextAction) {
        // The surface texture is allocated at the requested size before the task that wraps this
        // renderer and the action is handed to it.
        surfaceTextureObject.ensureAllocated(this.target.getContext(), width, height);
        surfaceTextureObject.drawWith(new FallbackRendererTask(this, contextAction, this.target, width, height));
    }

    public static void useVertexColorShader(ProgramObject program, float[] eyePosition, float[] projection, float[] modelView, FloatBuffer vertices) {
        int id = program.getId();
        GLES20.glUseProgram(id);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, "uProjectionMatrix"), 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, "uModelViewMatrix"), 1, false, modelView, 0);
        int eyeLocation = GLES20.glGetUniformLocation(id, "uEyePosition");
        if (eyeLocation >= 0) {
            GLES20.glUniform3fv(eyeLocation, 1, eyePosition, 0);
        }
        int normalMatrixLocation = GLES20.glGetUniformLocation(id, "uInverseTransposeModelViewMatrix");
        if (normalMatrixLocation >= 0) {
            float[] normalMatrix = new float[9];
            FloatMatrix3x3.extract3x3(normalMatrix, modelView);
            FloatMatrix3x3.invert(normalMatrix);
            FloatMatrix3x3.transpose(normalMatrix);
            GLES20.glUniformMatrix3fv(normalMatrixLocation, 1, false, normalMatrix, 0);
        }
        // Vertex layout: position (3), normal (3), color (4) floats.
        int positionLocation = GLES20.glGetAttribLocation(id, "aPosition");
        GLES20.glEnableVertexAttribArray(positionLocation);
        int normalLocation = GLES20.glGetAttribLocation(id, "aNormal");
        // The normal attribute is optional: programs without aNormal skip both its enable and its
        // pointer.
        if (normalLocation >= 0) {
            GLES20.glEnableVertexAttribArray(normalLocation);
        }
        int colorLocation = GLES20.glGetAttribLocation(id, "aColor");
        GLES20.glEnableVertexAttribArray(colorLocation);
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 3, 5126, false, 40, (Buffer) vertices);
        if (normalLocation >= 0) {
            vertices.position(3);
            GLES20.glVertexAttribPointer(normalLocation, 3, 5126, false, 40, (Buffer) vertices);
        }
        vertices.position(6);
        GLES20.glVertexAttribPointer(colorLocation, 4, 5126, false, 40, (Buffer) vertices);
    }

    public static void useTextureShader(ProgramObject program, int textureUnit, float[] textureMatrix, float[] eyePosition, float[] projection, float[] modelView, FloatBuffer vertices) {
        int id = program.getId();
        GLES20.glUseProgram(id);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, "uProjectionMatrix"), 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, "uModelViewMatrix"), 1, false, modelView, 0);
        // Converts the texture unit enum into the sampler index, e.g. GL_TEXTURE0 gives 0.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(id, "uTexture"), textureUnit - GLES20.GL_TEXTURE0);
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(id, "uTextureCoordsMatrix"), 1, false, textureMatrix, 0);
        int eyeLocation = GLES20.glGetUniformLocation(id, "uEyePosition");
        if (eyeLocation >= 0) {
            GLES20.glUniform3fv(eyeLocation, 1, eyePosition, 0);
        }
        int normalMatrixLocation = GLES20.glGetUniformLocation(id, "uInverseTransposeModelViewMatrix");
        if (normalMatrixLocation >= 0) {
            float[] normalMatrix = new float[9];
            FloatMatrix3x3.extract3x3(normalMatrix, modelView);
            FloatMatrix3x3.invert(normalMatrix);
            FloatMatrix3x3.transpose(normalMatrix);
            GLES20.glUniformMatrix3fv(normalMatrixLocation, 1, false, normalMatrix, 0);
        }
        // Vertex layout: position (3), normal (3), texture coordinate (2), color (4) floats.
        int positionLocation = GLES20.glGetAttribLocation(id, "aPosition");
        GLES20.glEnableVertexAttribArray(positionLocation);
        int normalLocation = GLES20.glGetAttribLocation(id, "aNormal");
        if (normalLocation >= 0) {
            GLES20.glEnableVertexAttribArray(normalLocation);
        }
        int texCoordLocation = GLES20.glGetAttribLocation(id, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        int colorLocation = GLES20.glGetAttribLocation(id, "aColor");
        if (colorLocation >= 0) {
            GLES20.glEnableVertexAttribArray(colorLocation);
        }
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 3, 5126, false, 48, (Buffer) vertices);
        if (normalLocation >= 0) {
            vertices.position(3);
            GLES20.glVertexAttribPointer(normalLocation, 3, 5126, false, 48, (Buffer) vertices);
        }
        vertices.position(6);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false, 48, (Buffer) vertices);
        if (colorLocation >= 0) {
            vertices.position(8);
            GLES20.glVertexAttribPointer(colorLocation, 4, 5126, false, 48, (Buffer) vertices);
        }
    }

    public static float[] createFrustumMatrix(float left, float right, float bottom, float top, float near, float far) {
        float[] matrix = new float[16];
        // Column-major frustum matrix with -1 in element 11, so clip w is minus the eye-space z.
        // For the 1080x1920 example this entry is 2 * 1920 / 540, about 7.11. A zero width or
        // height makes right equal left or top equal bottom, so these divisions give non-finite
        // values.
        matrix[0] = (near * 2.0f) / (right - left);
        matrix[1] = 0.0f;
        matrix[2] = 0.0f;
        matrix[3] = 0.0f;
        matrix[4] = 0.0f;
        matrix[5] = (2.0f * near) / (top - bottom);
        matrix[6] = 0.0f;
        matrix[7] = 0.0f;
        // Zero for the symmetric frustum the constructor builds; it is nonzero only for an
        // off-centre frustum.
        matrix[8] = (right + left) / (right - left);
        matrix[9] = (top + bottom) / (top - bottom);
        // With near 1920 and far 5760, this entry is 7680 / -3840, which is -2, and entry 14 is
        // -5760.
        matrix[10] = (near + far) / (near - far);
        matrix[11] = -1.0f;
        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = (2.0f * near * far) / (near - far);
        matrix[15] = 0.0f;
        return matrix;
    }
}
