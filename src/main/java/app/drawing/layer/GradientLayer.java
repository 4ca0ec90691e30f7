/*
 * Fills the layer's bounds with a linear gradient whose start and end points are fractions of the
 * bounds, by default (0.5, 0) to (0.5, 1), with two transparent stops. setStartPoint and
 * setEndPoint write the points inside a transaction that may attach an implicit animation, so each
 * draw reads their animated values at the clock's time. drawContent picks a path by canvas type:
 * GL builds a triangle strip of color bands in a rotated frame, and an Android Canvas uses
 * LinearGradient.
 */
package app.drawing.layer;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import app.animation.Clock;
import app.animation.evaluator.PointEvaluator;
import render.CanvasPaintKit;
import jp.co.sydatra.animation.render.GLRenderingContext;
import app.gl.math.RgbaColor;
import app.gl.math.Matrix4;
import app.gl.math.MutablePoint;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;

public class GradientLayer extends ShadowLayer{

    /**
     * One position per color, as fractions of the start-to-end distance; both draw paths rely on
     * the two arrays having the same length.
     */
    public float[] locations;
    public RgbaColor[] colors;

    /**
     * Two transparent stops at 0 and 1, so a new layer shows no visible color until stops are set.
     */
    public GradientLayer(){
        setProperty("gradientLayer.startPoint", new Point2(0.5f, 0));
        setProperty("gradientLayer.endPoint", new Point2(0.5f, 1));
        RgbaColor color = RgbaColor.TRANSPARENT;
        RgbaColor[] colors = new RgbaColor[]{color,color};
        this.colors = colors;
        this.locations = new float[]{0.0f,1.0f};
    }

    /**
     * Throws IllegalArgumentException for fewer than two colors or a mismatched locations length.
     * It stores new arrays, so later writes into the caller's arrays do not change the layer.
     */
    public void setColorStops(RgbaColor[] colorStops,float[] locations){
        if(colorStops.length<2){
            throw new IllegalArgumentException("colors lengths must be greater than 1");
        }
        if(locations.length != colorStops.length){
            throw new IllegalArgumentException("locations length must be equal to colors lengths");
        }
        this.colors = new RgbaColor[colorStops.length];
        for(int i = 0;i < colorStops.length; i++){
            this.colors[i] = new RgbaColor(colorStops[i]);
        }
        this.locations = locations.clone();
    }

    /**
     * Under this layer's lock, builds an animation from the current end point before writing the
     * new one, so the animation starts from the old value. It stores the animation only when one
     * is returned. commit runs in finally, so the transaction closes even if a step throws.
     */
    public void setEndPoint(Point2 point2){
        synchronized (this){
            app.animation.TreeLayer.Transaction transaction = Layer.beginTransaction();
            try{
                Point2 oldPoint = (Point2) getProperty("gradientLayer.endPoint");
                app.animation.TimedAnimation animation = Layer.createBasicAnimation(
                        transaction.get(), "gradientLayer.endPoint",
                        PointEvaluator.getInstance(), oldPoint);
                if(animation != null){
                    setProperty("implicitAnimation.gradientLayer.endPoint",animation);
                }
                setPropertyInContext(transaction.get(), "gradientLayer.endPoint",new Point2(point2));
            }finally {
                transaction.commit();
            }
        }
    }

    /**
     * Same sequence as setEndPoint, for the start point.
     */
    public void setStartPoint(Point2 point2){
        synchronized (this){
            app.animation.TreeLayer.Transaction transaction = Layer.beginTransaction();
            try {
                Point2 oldPoint = (Point2) getProperty("gradientLayer.startPoint");
                app.animation.TimedAnimation animation = Layer.createBasicAnimation(
                        transaction.get(), "gradientLayer.startPoint",
                        PointEvaluator.getInstance(), oldPoint);
                if(animation != null){
                    setProperty("implicitAnimation.gradientLayer.startPoint",animation);
                }
                setPropertyInContext(transaction.get(), "gradientLayer.startPoint", new Point2(point2));
            }finally {
                transaction.commit();
            }
        }
    }

    // Writes the two vertices of one gradient stop (stride 10: position, (0,0,1), RGBA color).
    public static void fillVertices(float[] vertices, int startIndex, float x, float y, float height, RgbaColor color2){
        // Each stop takes two vertices of 10 floats, so stop n starts at float 20n; startIndex 2
        // begins at 40.
        int index = startIndex * 2 * 10;
        float red = color2.getRed();
        float green = color2.getGreen();
        float blue = color2.getBlue();
        float alpha = color2.getAlpha();
        //0
        vertices[index+0] = x;
        vertices[index+1] = y;
        vertices[index+2] = 0;
        vertices[index+3] = 0;
        vertices[index+4] = 0;
        vertices[index+5] = 1;
        vertices[index+6] = red;
        vertices[index+7] = green;
        vertices[index+8] = blue;
        vertices[index+9] = alpha;
        //1
        vertices[index+10] = x;
        vertices[index+11] = y + height;
        vertices[index+12] = 0;
        vertices[index+13] = 0;
        vertices[index+14] = 0;
        vertices[index+15] = 1;
        vertices[index+16] = red;
        vertices[index+17] = green;
        vertices[index+18] = blue;
        vertices[index+19] = alpha;
    }

    /**
     * Turns the start-to-end direction into the x axis, lays out vertex bands at each stop, and
     * rotates them back through the canvas transform.
     */
    public void drawToCanvas(Clock clock, GLRenderingContext canvas){
        app.animation.Layer.LayerProperties properties = createAnimator(clock);
        Point2 startPoint = (Point2) getAnimatedProperty(clock, "gradientLayer.startPoint");
        Point2 endPoint = (Point2) getAnimatedProperty(clock, "gradientLayer.endPoint");

        Rect2 bounds = properties.getBounds();
        // The strip covers the box around the rotated bounds, which is larger than bounds when the
        // gradient is diagonal, so the clip trims it.
        canvas.clipRect(bounds);
        try {
            Point2 position = bounds.getPosition();
            float x = position.getX();
            float y = position.getY();
            Size size = bounds.getSize();
            float height = size.getHeight();
            float width = size.getWidth();

            // With x = 10, width = 200 and startPoint x 0.5, startX is 110.
            float startX = x + width * startPoint.getX();
            float startY = y + height * startPoint.getY();
            MutablePoint start = new MutablePoint(startX, startY);

            float endX = x + width * endPoint.getX();
            float endY = y + height * endPoint.getY();
            MutablePoint end = new MutablePoint(endX, endY);

            MutablePoint topLeft = new MutablePoint(x, y);
            MutablePoint bottomLeft = new MutablePoint(x, y + height);
            MutablePoint topRight = new MutablePoint(x + width, y);
            MutablePoint bottomRight = new MutablePoint(x + width, y + height);

            float dx = end.getX()-start.getX();
            float dy = end.getY()-start.getY();
            // len is the squared length, so cos and sin form a unit direction; start (110, 0) and
            // end (110, 100) give cos 0 and sin 1.
            double len = dx * dx + dy * dy;
            float cos = (float) (dx / Math.sqrt(len));
            float sin = (float) (dy /Math.sqrt(len));

            // Rotate everything so that the gradient runs along the x axis.
            rotatePoint(start, cos, -sin);
            // Passing -sin rotates by the negative angle: in that example start becomes (0, -110)
            // and end (100, -110), so both share one y.
            rotatePoint(end, cos, -sin);
            rotatePoint(topLeft, cos, -sin);
            rotatePoint(bottomLeft, cos, -sin);
            rotatePoint(topRight, cos, -sin);
            rotatePoint(bottomRight, cos, -sin);

            // Axis-aligned box around the rotated corners; the bands span its full height.
            float minX = Math.min(Math.min(topLeft.getX(), bottomLeft.getX()),
                    Math.min(topRight.getX(), bottomRight.getX()));
            float minY = Math.min(Math.min(topLeft.getY(), bottomLeft.getY()),
                    Math.min(topRight.getY(), bottomRight.getY()));
            Point2 min = new Point2(minX, minY);
            float maxX = Math.max(Math.max(topLeft.getX(), bottomLeft.getX()),
                    Math.max(topRight.getX(), bottomRight.getX()));
            float maxY = Math.max(Math.max(topLeft.getY(), bottomLeft.getY()),
                    Math.max(topRight.getY(), bottomRight.getY()));
            Point2 max = new Point2(maxX, maxY);

            float width1 = max.getX()-min.getX();
            float height1 = max.getY() - min.getY();

            // 100 in the example; a stop at location t sits at start.x + distance * t.
            float distance = end.getX()-start.getX();

            canvas.saveState();
            try {
                Object identity = Matrix4.IDENTITY;
                // Rotation back into the layer's orientation.
                float[] matrix = new float[16];
                matrix[0] = cos;
                matrix[1] = sin;
                matrix[2] = 0;
                matrix[3] = 0;
                matrix[4] = -sin;
                matrix[5] = cos;
                matrix[6] = 0;
                matrix[7] = 0;
                matrix[8] = 0;
                matrix[9] = 0;
                matrix[10] = 1;
                matrix[11] = 0;
                matrix[12] = 0;
                matrix[13] = 0;
                matrix[14] = 0;
                matrix[15] = 1;
                // Applied after saveState, so restoreState in finally removes it.
                canvas.concatTransform(new app.gl.math.Quaternion(matrix));

                // Room for every stop plus one extra stop at each edge of the box.
                float[] vs = new float[(locations.length + 2) * 2 * 10];
                short[] indices;
                int index = 0;
                // If the first stop lies right of the box's left edge, a stop at that edge repeats
                // the first color to fill the gap.
                if(min.getX() < start.getX()+distance*locations[0]){
                    fillVertices(vs, index, min.getX(), min.getY(), height1, colors[0]);
                    index ++;
                }
                for(int i = 0; i < locations.length; i++){
                    float location = locations[i];
                    fillVertices(vs, index, start.getX()+distance*location,min.getY(),height1,colors[i]);
                    index ++;
                }
                // Likewise repeats the last color at the box's right edge when the last stop ends
                // before it.
                if(min.getX()+width1 > start.getX()+(distance*locations[locations.length-1])){
                    fillVertices(vs, index, min.getX() + width1, min.getY(), height1, colors[colors.length-1]);
                    index ++;
                }
                // Two indices per stop, in order, so each neighbouring pair of stops yields two
                // triangles; two locations plus both edge stops give 8 indices and 6 triangles.
                indices = new short[index*2];
                for (short i = 0; i < indices.length; i++) {
                    indices[i] = i;
                }
                // Positions start at offset 0, the second attribute at 3 and the colors at 6, all
                // with a stride of 10 floats.
                canvas.drawVertices(indices.length,vs,0,10,vs,3,10,vs,6,10,indices,0,indices.length, GLRenderingContext.DrawMode.TriangleStrip);
            }finally {
                canvas.restoreState();
            }
        }finally {
            canvas.resetClip();
        }


    }

    /**
     * 2D rotation by the given cosine and sine; (1, 0) with cos 0 and sin 1 becomes (0, 1).
     */
    public static void rotatePoint(MutablePoint point, float cos, float sin){
        point.set(point.getX() * cos - point.getY() * sin,
                point.getX() * sin + point.getY() * cos);
    }

    /**
     * Maps the same fractional points into bounds for LinearGradient with ARGB colors; CLAMP
     * extends the end colors past both points.
     */
    public void drawToCanvas(Clock clock, CanvasPaintKit canvas){
        app.animation.Layer.LayerProperties properties = createAnimator(clock);
        Point2 startPoint = (Point2) getAnimatedProperty(clock, "gradientLayer.startPoint");
        Point2 endPoint = (Point2) getAnimatedProperty(clock, "gradientLayer.endPoint");

        Rect2 bounds = properties.getBounds();
        Point2 position = bounds.getPosition();
        float x = position.getX();
        float y = position.getY();
        Size size = bounds.getSize();
        float height = size.getHeight();
        float width = size.getWidth();

        float right = x + width;
        float bottom = y + height;

        int[] colors = new int[this.colors.length];
        for(int i = 0; i < colors.length; i++){
            colors[i] = this.colors[i].toArgb();
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new LinearGradient(x + width * startPoint.getX(), y + height * startPoint.getY(),
                x + width * endPoint.getX(), y + height * endPoint.getY(),
                colors, this.locations, Shader.TileMode.CLAMP));
        // min and max order the edges, so the rectangle stays valid if the width or height is
        // negative.
        canvas.getCanvas().drawRect(new RectF(Math.min(x,right), Math.min(y,bottom), Math.max(x,right), Math.max(y,bottom)),paint);
    }

    @Override
    public void drawContent(Clock clock, LayerCanvas canvas) {
        // Any other canvas type draws nothing.
        if(canvas instanceof GLRenderingContext) drawToCanvas(clock, (GLRenderingContext) canvas);
        else if(canvas instanceof CanvasPaintKit) drawToCanvas(clock, (CanvasPaintKit) canvas);
    }
}
