package app.animation.evaluator;

import static org.junit.Assert.assertEquals;

import app.gl.math.Quaternion;
import app.math.Mat4;
import org.junit.Test;

/** The 4x4 transforms that the shelf zoom and page curl animate are blended through rotation. */
public class MatrixInterpolatorTest {
    @Test
    public void halfwayBetweenRotationsIsTheHalfAngleRotation() {
        Quaternion from = new Quaternion(Mat4.identityMatrix());
        Quaternion to = new Quaternion(Mat4.rotationMatrix(90, 0, 0, 1));
        float[] half = MatrixInterpolator.INSTANCE.interpolate(from, to, 0.5f).getValues();
        float[] expected = Mat4.rotationMatrix(45, 0, 0, 1);
        for (int i = 0; i < 16; i++) {
            assertEquals("entry " + i, expected[i], half[i], 1e-3f);
        }
    }
}
