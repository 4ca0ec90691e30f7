/*
 * Builds a GLSL ES 1.00 shader program that draws textured geometry under a simple light placed at
 * the eye, keeping texel colors apart from lighting and vertex tint.
 */
package app.engine.core.animation.layer.drawing;

import app.drawing.layer.Layer;
import app.gl.resource.object.ProgramObject;

public final class TexturedShaderFactory implements Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> {
    @Override
    public ProgramObject create() {
        // Vertex stage: passes position, normal and color through unchanged, maps texture
        // coordinates through the 3x3 matrix as a homogeneous point, and places the vertex with
        // projection times model-view.
        String vertex = "#version 100\n" +
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "uniform mat4 uProjectionMatrix;\n" +
                "uniform mat4 uModelViewMatrix;\n" +
                "uniform mat3 uTextureCoordsMatrix;\n" +
                "attribute vec3 aPosition;\n" +
                "attribute vec3 aNormal;\n" +
                "attribute vec2 aTextureCoord;\n" +
                "attribute vec4 aColor;\n" +
                "varying vec3 vPosition;\n" +
                "varying vec3 vNormal;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec4 vColor;\n" +
                "void main() {\n" +
                "\tvPosition = aPosition;\n" +
                "\tvNormal = aNormal;\n" +
                "\tvTextureCoord = (uTextureCoordsMatrix * vec3(aTextureCoord, 1.)).xy;\n" +
                "\tvColor = aColor;\n" +
                "\tgl_Position = uProjectionMatrix * uModelViewMatrix * vec4(aPosition, 1.);\n" +
                "}\n";
        // applyColor and applyAlpha both return their input, so the output is the texel scaled by
        // 0.4 + 0.6 * abs(dot(normal, surfaceToLight)), multiplied by the vertex rgb and then by
        // the vertex alpha. The normal goes through the inverse-transpose model-view matrix so it
        // stays perpendicular under non-uniform scaling. For example a texel (1, 0.5, 0, 1) facing
        // the light head-on with vertex color (1, 1, 1, 0.5) gives (0.5, 0.25, 0, 0.5).
        String original = "#version 100\n" +
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "uniform vec3 uEyePosition;\n" +
                "uniform mat4 uModelViewMatrix;\n" +
                "uniform mat3 uInverseTransposeModelViewMatrix;\n" +
                "uniform sampler2D uTexture;\n" +
                "varying vec3 vPosition;\n" +
                "varying vec3 vNormal;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec4 vColor;\n" +
                "vec4 applyAlpha(vec4 color);\n" +
                "vec4 applyColor(vec4 color);\n" +
                "void main() {\n" +
                "\tvec3 lightPosition = uEyePosition;\n" +
                "\tvec3 surfaceToLight = normalize(lightPosition - (uModelViewMatrix * vec4(vPosition, 1.)).xyz);\n" +
                "\tvec3 normal = normalize(uInverseTransposeModelViewMatrix * vNormal);\n" +
                "\tfloat diffuse = abs(dot(normal, surfaceToLight));\n" +
                "\tfloat ambient = .4;\n" +
                "\tvec4 surfaceColor = applyColor(texture2D(uTexture, vTextureCoord));\n" +
                "\tgl_FragColor = applyAlpha(vec4(surfaceColor.rgb * (ambient + (1. - ambient) * diffuse), surfaceColor.a)) * vec4(vColor.rgb, 1.) * vColor.a;\n" +
                "}\n" +
                "vec4 applyColor(vec4 color) {\n" +
                "\treturn color;\n" +
                "}\n" +
                "vec4 applyAlpha(vec4 color) {\n" +
                "\treturn color;\n" +
                "}\n";
        // The vertex source goes first and the fragment source second.
        return new ProgramObject(vertex, original);
    }
}
