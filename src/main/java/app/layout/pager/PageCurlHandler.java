/*
 * Drives a page-curl effect from the horizontal scroll position. For each spread, it turns how far
 * the scroll x has advanced across the spread's origin rectangle into a fraction, then converts
 * that fraction into a curl distance and angle on each page layer that holds a page. configurePage
 * does this for one spread. layoutPages first reorders the canvas sublayers by their distance from
 * the scroll x, then curls every spread in pageList.
 */
package app.layout.pager;

import android.graphics.RectF;

import app.gl.math.Point2;
import app.reader.spread.CurlLayer;
import app.reader.spread.SpreadLayer;

public class PageCurlHandler extends PagerLayout {

    public PageCurlHandler(PageLayout.LayoutListener config) {
        super(config);
    }

    @Override
    public void configurePage(SpreadLayer spread) {
        boolean vertical = this.pageModel.isVertical();

        Point2 scroll = this.momentumScroller.getPosition();
        RectF spreadRect = spread.getSpread().originRect();

        float dist = scroll.getX() - spreadRect.left;
        // The fraction is not clamped; applyCurl handles values outside 0..1. Example: spread left
        // 100, width 400, scroll x 300 gives dist 200 and percent 0.5.
        float percent = dist / spreadRect.width();

        for (CurlLayer layer : spread.getPages()) {
            if (layer.getPage() != null)
                applyCurl(layer, layer.getBounds2().getSize().getWidth(), percent, vertical);
        }
    }

    @Override
    public void layoutPages(Point2 scroll) {

        float center = scroll.getX();

        // Sublayers are re-sorted around the scroll x before any curl is applied, on every layout
        // pass.
        this.canvasHost.sortSublayers(new DistanceComparator(this, center));

        boolean vertical = this.pageModel.isVertical();
        //
        // apply curl to all spreads
        //
        for (SpreadLayer spread : this.pageList) {
            RectF spreadRect = spread.getSpread().originRect();
            // Same fraction as in configurePage, computed per spread from the shared scroll x, so
            // spreads left of the scroll point get values above 1 and spreads to the right get
            // values below 0.
            float dist = scroll.getX() - spreadRect.left;
            float percent = dist / spreadRect.width();

            for (CurlLayer layer : spread.getPages()) {
                if (layer.getPage() != null)
                    applyCurl(layer, layer.getBounds2().getSize().getWidth(), percent, vertical);
            }
        }

    }

    public final void applyCurl(CurlLayer layer, float pageWidth, float percent, boolean vertical) {

        // These defaults cover percent <= 0: no curl distance, with angle 180 unless vertical,
        // which uses 0.
        float curlWidth = 0;
        float angle = 180;

        if (percent <= 0) {

            if (vertical)
                angle = 0;

        } else if (percent >= 1) {

            // Past the end, the curl distance saturates at twice the page width; the angle
            // defaults the same way as the flat case.
            curlWidth = 2 * pageWidth;

            if (vertical)
                angle = 0;

        } else {
            // Example: pageWidth 300 and percent 0.25 give curlWidth 150.
            curlWidth = pageWidth * percent * 2;
            // The mirror formula maps curAngle 120 to ((180 - 120) + 180) % 360 - 180 = 60, and 30
            // to 150. It keeps the result within -180..180 for inputs in that range.
            float curAngle = getRotation();

            // mirror the angle when its direction matches the orientation
            if (vertical == (curAngle < -90 || curAngle > 90))
                angle = ((180 - curAngle) + 180) % 360 - 180;
            else
                angle = curAngle;
        }

        // All four layer properties are written on every call, so culling and reverse are reset
        // whatever a layer held before.
        layer.setDistance(curlWidth);
        layer.setAngle(angle);
        layer.setCulling(false, false);
        layer.setReverse(false);
    }
}
