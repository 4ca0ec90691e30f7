/*
 * Builds a GLSL ES 1.00 program for textured, tinted geometry. The vertex shader transforms
 * positions by projection times model-view and passes the vertex color through. It also transforms
 * texture coordinates by a 3x3 matrix that treats them as (u, v, 1), so the matrix can translate
 * as well as scale them.
 */
package jp.co.sydatra.animation.render;

import app.drawing.layer.Layer;
import app.gl.resource.object.ProgramObject;

public final class TextureShaderProgram implements Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> {

    @Override
    public ProgramObject create() {
        // applyAlpha turns a texel (r,g,b,a) into (r·a, g·a, b·a, a). The result is then
        // multiplied by the vertex rgb and by the vertex alpha. E.g. texel (1,0,0,0.5) with vertex
        // color (1,1,1,0.5) gives (0.5,0,0,0.5), then (0.25,0,0,0.25). The prototype above main is
        // needed because GLSL requires a declaration before use.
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
                        "\treturn vec4(color.rgb, 1.) * color.a;\n" +
                        "}\n"));
    }
}
