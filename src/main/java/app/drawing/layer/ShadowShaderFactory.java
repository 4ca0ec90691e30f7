/*
 * Builds a GLSL ES 1.00 program for textured, tinted geometry. The vertex stage transforms
 * positions by the projection and model-view matrices, passes texture coordinates through a 3x3
 * matrix and forwards the vertex color. The fragment stage takes the vertex RGB at full alpha and
 * scales the whole vector by the vertex alpha times the texture's alpha, which gives premultiplied
 * output.
 */
package app.drawing.layer;

import app.gl.resource.object.ProgramObject;

public final class ShadowShaderFactory implements Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> {
    @Override
    public ProgramObject create() {
        // aNormal is declared here, but main never reads it.
        String vertexSource =
                "#version 100\n" +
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
                "}\n"
        ;
        String fragmentSource =
                "#version 100\n" +
                "precision mediump float;\n" +
                "uniform sampler2D uTexture;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec4 vColor;\n" +
                "void main() {\n" +
                "\tgl_FragColor = vec4(vColor.rgb, 1.) * vColor.a * texture2D(uTexture, vTextureCoord).a;\n" +
                "}\n"
        ;
        return new ProgramObject(vertexSource, fragmentSource);
    }
}
