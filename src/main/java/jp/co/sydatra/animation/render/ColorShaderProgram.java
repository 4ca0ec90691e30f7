/*
 * Supplies a factory for a GLSL ES 1.00 flat-color program. The vertex stage transforms aPosition
 * and passes aColor through unchanged, and the fragment stage writes the interpolated vColor.
 */
package jp.co.sydatra.animation.render;

import app.drawing.layer.Layer;
import app.gl.resource.object.ProgramObject;

/**
 * Per-vertex color with premultiplied output, where rgb is scaled by alpha and alpha is kept. For
 * example, aColor (1,0,0,0.5) gives (0.5,0,0,0.5). aNormal is declared but never read.
 */
public final class ColorShaderProgram implements Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> {

    /**
     * Each call builds a new ProgramObject from the vertex source followed by the fragment source.
     * Nothing is cached in this class.
     */
    @Override
    public ProgramObject create() {
        // The model-view matrix applies to the position first and projection second. aPosition
        // becomes a homogeneous point with w set to 1.
        return new ProgramObject(
                ("#version 100\n" +
                        "uniform mat4 uProjectionMatrix;\n" +
                        "uniform mat4 uModelViewMatrix;\n" +
                        "attribute vec3 aPosition;\n" +
                        "attribute vec3 aNormal;\n" +
                        "attribute vec4 aColor;\n" +
                        "varying vec4 vColor;\n" +
                        "void main() {\n" +
                        "\tgl_Position = uProjectionMatrix * uModelViewMatrix * vec4(aPosition, 1.);\n" +
                        "\tvColor = aColor;\n" +
                        "}\n"),
                ("#version 100\n" +
                        "precision mediump float;\n" +
                        "varying vec4 vColor;\n" +
                        "void main() {\n" +
                        "\tgl_FragColor = vec4(vColor.rgb, 1.) * vColor.a;\n" +
                        "}\n"));
    }
}
