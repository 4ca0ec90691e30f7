package jp.co.sydatra.animation.render;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import app.gl.math.MutableMatrix4;
import app.math.Mat4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The GL renderer's transforms (the fallback when the native renderer is missing) compose in call order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlRendererTest {
    @Test
    public void translateThenScaleMovesAndSizesThePoint() {
        GlRenderer renderer = new GlRenderer(new GLRenderingContext.ShaderCache(null), 200, 100);
        renderer.translate(10, 20, 0);
        renderer.scale(2, 3, 1);
        float[] point = {1, 1, 0, 1};
        Mat4.transformVecInPlace(renderer.modelView.getValues(), point);
        // (1, 1) scaled to (2, 3), moved to (12, 23), then the y flip and the camera 400 back.
        assertArrayEquals(new float[] {12, -23, -400, 1}, point, 1e-4f);
    }

    @Test
    public void textureTransformScaleKeepsTheTranslation() {
        MutableMatrix4 transform = new MutableMatrix4().translate(3, 4).scale(2, 5);
        assertArrayEquals(new float[] {2, 0, 0, 0, 5, 0, 6, 20, 1}, transform.getValues(), 1e-6f);
    }
}
