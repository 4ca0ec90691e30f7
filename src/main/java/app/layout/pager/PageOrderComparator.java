/*
 * Orders layers for SlidePagerLayout.layoutPages: non-CurlLayer layers sort before CurlLayers and
 * tie with each other, while CurlLayers are grouped by which half of their spread they sit in and
 * then ordered by distance from the pivot.
 */
package app.layout.pager;

import android.graphics.RectF;

import app.drawing.layer.Layer;
import app.reader.spread.CurlLayer;
import app.view.layout.SpreadLayout;

import java.util.Comparator;

public class PageOrderComparator
  implements Comparator<Layer>
{
  public final SlidePagerLayout layout;
  public final float pivot;
  public final boolean reversed;
  
  public PageOrderComparator(SlidePagerLayout paramSlidePagerLayout, boolean paramBoolean, float paramFloat)
  {
    layout = paramSlidePagerLayout;
    reversed = paramBoolean;
    pivot = paramFloat;
  }
  
  @Override
  public int compare(Layer layer1, Layer layer2)
  {
    if ((layer1 instanceof CurlLayer))
    {
      if (!(layer2 instanceof CurlLayer)) {
        return 1;
      }
      SpreadLayout.RowLayout localPage1 = ((CurlLayer)layer1).getPage();
      RectF localRectF1 = localPage1.getLayout().originRect();
      // A page counts as left-half when its bounds centre x is below half its layout's origin
      // width; reversed flips the result.
      boolean bool1 = localPage1.getBounds().centerX() < localRectF1.width() / 2.0F ^ reversed;
      SpreadLayout.RowLayout localPage2 = ((CurlLayer)layer2).getPage();
      RectF localRectF2 = localPage2.getLayout().originRect();
      boolean bool2 = reversed ^ localPage2.getBounds().centerX() < localRectF2.width() / 2.0F;
      int j;
      // Left-half pages sort after right-half ones. On the same side, the distance of the left
      // edge (left half) or right edge (right half) from the pivot is compared and negated, so the
      // farther page comes first: pivot 500 with left edges 100 and 400 gives -1, placing the 100
      // page first.
      if (bool1)
      {
        if (!bool2) {
          return 1;
        }
        j = Float.compare(Math.abs(localRectF1.left - pivot), Math.abs(localRectF2.left - pivot));
      }
      else
      {
        if (bool2) {
          return -1;
        }
        j = Float.compare(Math.abs(localRectF1.right - pivot), Math.abs(localRectF2.right - pivot));
      }
      return -j;
    }
    return (layer2 instanceof CurlLayer) ? -1 : 0;
  }
}
