/*
 * Keeps four shadow properties (opacity, radius, offset, color) in the layer's property store and
 * draws them as the layer's background through one of two back ends. The setters change a property
 * inside a tree transaction and record an implicit animation from the old value. The drawing code
 * reads values from the animator built for the current clock, not from the stored properties.
 * drawBackground picks the back end by the canvas's runtime type: a textured GL triangle strip for
 * GLRenderingContext, or an Android bitmap mesh for CanvasPaintKit. Both back ends derive the same
 * inner and outer rectangles from bounds, offset and radius, and both skip drawing while opacity
 * is zero or below.
 */
package app.drawing.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.animation.Clock;
import app.animation.evaluator.FloatEvaluator;
import app.animation.evaluator.SizeEvaluator;
import app.animation.AnimationLayer;
import app.animation.TreeLayer;
import render.CanvasPaintKit;
import jp.co.sydatra.animation.render.GLRenderingContext;
import app.gl.math.RgbaColor;
import app.gl.math.Matrix4;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.resource.object.TextureObject;
import jp.co.sydatra.animation.layer.generic.ShadowResource;

/**
 * Layer that draws a soft shadow around its bounds, using its shadow opacity,
 * radius, offset and color.
 */
public abstract class ShadowLayer extends Layer {

    /**
     * With the default opacity of 0, both drawing paths return before building any geometry until
     * setShadowOpacity raises it.
     */
    public ShadowLayer() {
        setProperty("shadowLayer.shadowOpacity", 0F);
        setProperty("shadowLayer.shadowRadius", 6F);
        // The negative height shifts the shadow six units toward smaller y, the same amount as the
        // default radius.
        setProperty("shadowLayer.shadowOffset", new Size(0.0F, -6.0F));
        setProperty("shadowLayer.shadowColor", new RgbaColor(RgbaColor.BLACK));
    }

    /**
     * Locks the layer, opens a transaction, records an implicit animation that starts from the
     * current offset, and then stores the new offset; the opacity and radius setters repeat these
     * steps with a float evaluator.
     */
    public void setShadowOffset(Size shadowOffset) {
        synchronized (this) {
            TreeLayer.Transaction t = TreeLayer.beginTransaction();
            Size oldValue;
            try {
                // The old value has to be read before setPropertyInContext replaces it, because it
                // is the animation's starting point.
                oldValue = (Size) getProperty("shadowLayer.shadowOffset");
                app.animation.TimedAnimation ra = Layer.createBasicAnimation(t.get(), "shadowLayer.shadowOffset",
                        SizeEvaluator.getInstance(), oldValue);
                // When createBasicAnimation returns null, no implicit animation is stored and only
                // the new value is set.
                if (ra != null) {
                    setProperty("implicitAnimation.shadowLayer.shadowOffset", ra);
                }
                setPropertyInContext(t.get(), "shadowLayer.shadowOffset", shadowOffset);
            } finally {
                // Committing in finally closes the transaction even if the cast or the animation
                // setup throws.
                t.commit();
            }
        }
    }

    /**
     * The old value is unboxed from a Float, so a stored value of any other type throws
     * ClassCastException before anything changes.
     */
    public void setShadowOpacity(float shadowOpacity) {
        synchronized (this) {
            TreeLayer.Transaction t = TreeLayer.beginTransaction();
            float oldValue;
            try {
                oldValue = (Float) getProperty("shadowLayer.shadowOpacity");
                app.animation.TimedAnimation ra = Layer.createBasicAnimation(t.get(), "shadowLayer.shadowOpacity",
                        FloatEvaluator.getInstance(), oldValue);
                if (ra != null) {
                    setProperty("implicitAnimation.shadowLayer.shadowOpacity", ra);
                }
                setPropertyInContext(t.get(), "shadowLayer.shadowOpacity", shadowOpacity);
            } finally {
                t.commit();
            }
        }
    }

    /**
     * The radius both insets and outsets the shadow rectangle, so each soft band spans twice the
     * radius across each edge.
     */
    public void setShadowRadius(float shadowRadius) {
        synchronized (this) {
            TreeLayer.Transaction t = TreeLayer.beginTransaction();
            float oldValue;
            try {
                oldValue = (Float) getProperty("shadowLayer.shadowRadius");
                app.animation.TimedAnimation ra = Layer.createBasicAnimation(t.get(), "shadowLayer.shadowRadius",
                        FloatEvaluator.getInstance(), oldValue);
                if (ra != null) {
                    setProperty("implicitAnimation.shadowLayer.shadowRadius", ra);
                }
                setPropertyInContext(t.get(), "shadowLayer.shadowRadius", shadowRadius);
            } finally {
                t.commit();
            }
        }
    }

    /**
     * Builds a 16-vertex mesh of nine cells and draws it in one GL call with the shadow shader and
     * texture from ShadowResource.
     */
    public void drawShadowMesh(Clock clock, GLRenderingContext canvas) {
        // The property values come from the animator for this clock, so any animation recorded by
        // the setters is applied through it.
        app.animation.Layer.LayerProperties properties = createAnimator(clock);

        float shadowOpacity = (Float) properties.getProperty("shadowLayer.shadowOpacity");
        // Nothing is built or drawn when opacity is 0 or below, which includes the default state.
        if (shadowOpacity > 0) {
            float shadowRadius = (Float) properties.getProperty("shadowLayer.shadowRadius");
            Size shadowOffset = (Size) properties.getProperty("shadowLayer.shadowOffset");
            RgbaColor shadowColor = (RgbaColor) properties.getProperty("shadowLayer.shadowColor");
            Rect2 bounds = properties.getBounds();

            // Compute structural metrics.
            float minX = bounds.getPosition().getX() + shadowOffset.getWidth();
            // The offset moves the whole rectangle, and the bounds size is kept unchanged.
            float minY = bounds.getPosition().getY() + shadowOffset.getHeight();
            float maxX = minX + bounds.getSize().getWidth();
            float maxY = minY + bounds.getSize().getHeight();
            // Example: bounds at (0,0) sized 100x50 with offset (0,-6) and radius 6 give min
            // (0,-6), max (100,44), inner (6,0)-(94,38) and outer (-6,-12)-(106,50), so each band
            // is 12 wide and centered on an edge of the shifted bounds.
            float innerL = minX + shadowRadius;
            float innerT = minY + shadowRadius;
            // The inner edges stay in order only while the radius is at most half the bounds'
            // width and half their height.
            float innerR = maxX - shadowRadius;
            float innerB = maxY - shadowRadius;
            float outerL = minX - shadowRadius;
            float outerT = minY - shadowRadius;
            float outerR = maxX + shadowRadius;
            float outerB = maxY + shadowRadius;

            // Pack input data.
            float shadowR = shadowColor.getRed();
            float shadowG = shadowColor.getGreen();
            float shadowB = shadowColor.getBlue();
            // Opacity scales only the alpha; the RGB stays the color's own.
            float shadowA = shadowColor.getAlpha()*shadowOpacity;

            // Vertices 0 to 11 go down the left side, along the bottom, up the right side and back
            // along the top of the outer ring; vertices 12 to 15 are the inner corners top-left,
            // bottom-left, bottom-right and top-right, all at z = 0.
            float[] vertices = new float[] {
                    outerL, outerT, 0, // 0
                    outerL, innerT, 0, // 1
                    outerL, innerB, 0, // 2
                    outerL, outerB, 0, // 3
                    innerL, outerB, 0, // 4
                    innerR, outerB, 0, // 5
                    outerR, outerB, 0, // 6
                    outerR, innerB, 0, // 7
                    outerR, innerT, 0, // 8
                    outerR, outerT, 0, // 9
                    innerR, outerT, 0, // 10
                    innerL, outerT, 0, // 11
                    innerL, innerT, 0, // 12
                    innerL, innerB, 0, // 13
                    innerR, innerB, 0, // 14
                    innerR, innerT, 0, // 15
            };
            // All sixteen normals point along +z, which matches the flat z = 0 positions.
            float[] normals = new float[] {
                    0, 0, 1, // 0
                    0, 0, 1, // 1
                    0, 0, 1, // 2
                    0, 0, 1, // 3
                    0, 0, 1, // 4
                    0, 0, 1, // 5
                    0, 0, 1, // 6
                    0, 0, 1, // 7
                    0, 0, 1, // 8
                    0, 0, 1, // 9
                    0, 0, 1, // 10
                    0, 0, 1, // 11
                    0, 0, 1, // 12
                    0, 0, 1, // 13
                    0, 0, 1, // 14
                    0, 0, 1, // 15
            };
            // Outer lines map to texture edges 0 and 1 and inner lines to 0.4 and 0.6, so the
            // texture's outer 40% on each side stretches over each band and its middle 20% covers
            // the center.
            float[] textureCoords = new float[] {
                    0.0F, 0.0F, // 0
                    0.0F, 0.4F, // 1
                    0.0F, 0.6F, // 2
                    0.0F, 1.0F, // 3
                    0.4F, 1.0F, // 4
                    0.6F, 1.0F, // 5
                    1.0F, 1.0F, // 6
                    1.0F, 0.6F, // 7
                    1.0F, 0.4F, // 8
                    1.0F, 0.0F, // 9
                    0.6F, 0.0F, // 10
                    0.4F, 0.0F, // 11
                    0.4F, 0.4F, // 12
                    0.4F, 0.6F, // 13
                    0.6F, 0.6F, // 14
                    0.6F, 0.4F, // 15
            };
            // Every vertex gets the same color, so any variation across the shadow comes from the
            // texture and not from the vertex colors.
            float[] vertexColors = new float[] {
                    shadowR, shadowG, shadowB, shadowA, // 0
                    shadowR, shadowG, shadowB, shadowA, // 1
                    shadowR, shadowG, shadowB, shadowA, // 2
                    shadowR, shadowG, shadowB, shadowA, // 3
                    shadowR, shadowG, shadowB, shadowA, // 4
                    shadowR, shadowG, shadowB, shadowA, // 5
                    shadowR, shadowG, shadowB, shadowA, // 6
                    shadowR, shadowG, shadowB, shadowA, // 7
                    shadowR, shadowG, shadowB, shadowA, // 8
                    shadowR, shadowG, shadowB, shadowA, // 9
                    shadowR, shadowG, shadowB, shadowA, // 10
                    shadowR, shadowG, shadowB, shadowA, // 11
                    shadowR, shadowG, shadowB, shadowA, // 12
                    shadowR, shadowG, shadowB, shadowA, // 13
                    shadowR, shadowG, shadowB, shadowA, // 14
                    shadowR, shadowG, shadowB, shadowA, // 15
            };
            // Forms one strip of 24 indices, which gives 22 triangles: 18 of them fill the nine
            // cells, two per cell, in the order top row, right edge, center, left edge, bottom
            // row. The repeated 8 and 2 make four zero-area triangles that turn the strip.
            // Example: 0,1,11 and 1,11,12 fill the top-left corner, and 15,14,12 and 14,12,13 fill
            // the center.
            short[] indices = new short[] {
                    0, 1,
                    11, 12,
                    10, 15,
                    9, 8,
                    8, 7,
                    15, 14,
                    12, 13,
                    1, 2,
                    2, 3,
                    13, 4,
                    14, 5,
                    7, 6,
            };

            // The texture and shader are looked up from ShadowResource using this canvas.
            TextureObject shadowTexture = ShadowResource.getShadowTexture(canvas);
            // The vertex count is 48 / 3 = 16, and every array is read from offset 0 with 3, 3, 2
            // and 4 components per vertex.
            canvas.drawWithProgram(
                    ShadowResource.getShadowShader(canvas),
                    shadowTexture.getTarget(),
                    shadowTexture.getId(),
                    Matrix4.IDENTITY,
                    vertices.length / 3, vertices, 0, 3,
                    normals, 0, 3,
                    textureCoords, 0, 2,
                    vertexColors, 0, 4,
                    indices, 0, indices.length,
                    GLRenderingContext.DrawMode.TriangleStrip);
        }
    }

    /**
     * Canvas version of drawShadowMesh. It uses the same rectangles, but as a 6x6 point grid for
     * Canvas.drawBitmapMesh, with the min and max lines added so the grid has five cells each way.
     */
    public void drawShadowBitmapMesh(Clock clock, CanvasPaintKit canvas) {
        app.animation.Layer.LayerProperties properties = createAnimator(clock);

        float shadowOpacity = (Float) properties.getProperty("shadowLayer.shadowOpacity");
        if (shadowOpacity > 0) {
            float shadowRadius = (Float) properties.getProperty("shadowLayer.shadowRadius");
            Size shadowOffset = (Size) properties.getProperty("shadowLayer.shadowOffset");
            RgbaColor shadowColor = (RgbaColor) properties.getProperty("shadowLayer.shadowColor");
            Rect2 bounds = properties.getBounds();

            // Compute structural metrics.
            float minX = bounds.getPosition().getX() + shadowOffset.getWidth();
            float minY = bounds.getPosition().getY() + shadowOffset.getHeight();
            float maxX = minX + bounds.getSize().getWidth();
            float maxY = minY + bounds.getSize().getHeight();
            // The columns come out as outerL, minX, innerL, innerR, maxX, outerR; with the example
            // bounds and radius 6 that is -6, 0, 6, 94, 100, 106.
            float innerL = minX + shadowRadius;
            float innerT = minY + shadowRadius;
            float innerR = maxX - shadowRadius;
            float innerB = maxY - shadowRadius;
            float outerL = minX - shadowRadius;
            float outerT = minY - shadowRadius;
            float outerR = maxX + shadowRadius;
            float outerB = maxY + shadowRadius;

            // 6x6 grid of mesh points, row by row.
            float[] vertices = new float[] {
                    outerL, outerT, minX, outerT, innerL, outerT, innerR, outerT, maxX, outerT, outerR, outerT,
                    outerL, minY, minX, minY, innerL, minY, innerR, minY, maxX, minY, outerR, minY,
                    outerL, innerT, minX, innerT, innerL, innerT, innerR, innerT, maxX, innerT, outerR, innerT,
                    outerL, innerB, minX, innerB, innerL, innerB, innerR, innerB, maxX, innerB, outerR, innerB,
                    outerL, maxY, minX, maxY, innerL, maxY, innerR, maxY, maxX, maxY, outerR, maxY,
                    outerL, outerB, minX, outerB, innerL, outerB, innerR, outerB, maxX, outerB, outerR, outerB,
            };

            // drawBitmapMesh divides the bitmap into 5x5 equal cells and stretches each one onto
            // its grid cell, so the two outer cells on each side cover 0 to 0.4 of the bitmap, the
            // same split as the GL texture coordinates.
            Bitmap shadowImage = ShadowResource.getShadowImage(canvas);

            // A new Paint is made on every call, and bitmap filtering smooths the stretched cells.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setStyle(Paint.Style.FILL);
            // The paint color carries the shadow color with its alpha multiplied by opacity, the
            // same value as shadowA in the GL path.
            paint.setColor(new RgbaColor(shadowColor.getRed(), shadowColor.getGreen(), shadowColor.getBlue(),
                    shadowColor.getAlpha()*shadowOpacity).toArgb());

            Canvas nativeCanvas = canvas.getCanvas();
            // A mesh width and height of 5 needs (5+1)*(5+1)*2 = 72 floats, which is exactly the
            // length of vertices; null means no per-vertex colors.
            nativeCanvas.drawBitmapMesh(shadowImage, 5, 5, vertices, 0, null, 0, paint);
        }
    }

    /**
     * Canvas types other than these two get no shadow.
     */
    @Override
    public void drawBackground(Clock clock, LayerCanvas canvas) {
        if (canvas instanceof GLRenderingContext) {
            drawShadowMesh(clock, (GLRenderingContext) canvas);
        } else if (canvas instanceof CanvasPaintKit) {
            drawShadowBitmapMesh(clock, (CanvasPaintKit) canvas);
        }
    }
}
