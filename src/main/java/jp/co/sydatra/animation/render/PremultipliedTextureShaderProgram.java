/*
 * Supplies a factory for a textured, tinted program. The vertex stage transforms aPosition by
 * model-view and then projection, maps aTextureCoord through uTextureCoordsMatrix as the point (x,
 * y, 1) and keeps xy, and forwards aColor. The fragment stage samples uTexture at the interpolated
 * coordinate and passes the texel through applyAlpha. It then multiplies the result by the vertex
 * rgb and by the vertex alpha.
 */
package jp.co.sydatra.animation.render;

import app.drawing.layer.Layer;
import app.gl.resource.object.ProgramObject;

/**
 * For textures whose rgb is already scaled by alpha. applyAlpha returns the texel unchanged,
 * because scaling it again would darken translucent edges.
 */
public final class PremultipliedTextureShaderProgram implements Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> {

    /**
     * Each call returns a new ProgramObject. The source matches TextureShaderProgram except for
     * the body of applyAlpha. That function is declared above main so that main can call it before
     * its definition.
     */
    @Override
    public ProgramObject create() {
        // Only the vertex color's alpha then applies. For example, texel (0.5,0.5,0.5,0.5) with
        // vertex color (1,1,1,0.5) gives (0.25,0.25,0.25,0.25).
        return new ProgramObject(
                ("#version 100\n" +
                        "uniform mat4 uProjectionMatrix;\n" +
                        "uniform mat4 uModelViewMatrix;\n" +
                        "uniform mat3 uTextureCoordsMatrix;\n" +
                        "attribute vec3 aPosition;\n" +
                        "attribute vec3 aNormal;\n" +
                        "attribute vec2 aTextureCoord;\n" +
                        "attribute vec4 aColor;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "varying vec4 vColor;\n" +
                        "void main() {\n" +
                        "\tgl_Position = uProjectionMatrix * uModelViewMatrix * vec4(aPosition, 1.);\n" +
                        "\tvTextureCoord = (uTextureCoordsMatrix * vec3(aTextureCoord, 1.)).xy;\n" +
                        "\tvColor = aColor;\n" +
                        "}\n"),
                ("#version 100\n" +
                        "precision mediump float;\n" +
                        "uniform sampler2D uTexture;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "varying vec4 vColor;\n" +
                        "vec4 applyAlpha(vec4 color);\n" +
                        "void main() {\n" +
                        "\tgl_FragColor = applyAlpha(texture2D(uTexture, vTextureCoord)) * vec4(vColor.rgb, 1.) * vColor.a;\n" +
                        "}\n" +
                        "vec4 applyAlpha(vec4 color) {\n" +
                        "\treturn color;\n" +
                        "}\n"));
    }
}
