/*
 * Orders layers so that non-spread layers come before spread layers. Spread layers are ordered
 * from farthest to nearest, measured as the horizontal distance from each spread's
 * offset-rectangle center to the centerX fixed at construction.
 */
package app.layout.pager;

import app.drawing.layer.Layer;
import app.reader.spread.SpreadLayer;

import java.util.Comparator;

public class DistanceComparator implements Comparator<Layer> {
    public final PageCurlHandler pager;
    public final float centerX;
    public DistanceComparator(PageCurlHandler pager, final float centerX){
        this.pager = pager;
        this.centerX = centerX;
    }
    @Override
    public int compare(Layer l1, Layer l2) {
       if(l1 instanceof SpreadLayer){
           if (l2 instanceof SpreadLayer){
               final int result  = Float.compare(
                       Math.abs(((SpreadLayer) l1).getSpread().offsetRect().centerX() - centerX),
                       Math.abs(((SpreadLayer) l2).getSpread().offsetRect().centerX() - centerX));
               // Negating puts the larger distance first: distances 50 and 10 give Float.compare
               // 1, returned as -1, so the farther layer sorts first.
               return -result;
           }
           return 1;
       }
        return l2 instanceof SpreadLayer ? -1 : 0;
    }
}
