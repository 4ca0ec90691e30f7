/*
 * Builds a GLSL ES 1.00 program that transforms each vertex position by projection times
 * model-view and paints every covered fragment opaque black, with no texture or color input. Each
 * create call returns a new ProgramObject from the same source.
 */
package jp.co.sydatra.animation.render;

import app.drawing.layer.Layer;
import app.gl.resource.object.ProgramObject;

public final class GenericShaderProgram implements Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> {

    @Override
    public ProgramObject create() {
        return new ProgramObject(
                ("#version 100\n" +
                        "uniform mat4 uProjectionMatrix;\n" +
                        "uniform mat4 uModelViewMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "void main() {\n" +
                        "\tgl_Position = uProjectionMatrix * uModelViewMatrix * aPosition;\n" +
                        "}\n"),
                ("#version 100\n" +
                        "precision mediump float;\n" +
                        "void main() {\n" +
                        "\tgl_FragColor = vec4(0., 0., 0., 1.);\n" +
                        "}\n"));
    }
}
