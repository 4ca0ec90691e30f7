/*
 * Shows each visible page as a CurlLayer directly on the canvas host, turned by an amount derived
 * from how far the scroll position has moved across its spread. configurePage inserts a spread's
 * page layers into the host with their bounds mapped into host coordinates and then removes the
 * spread layer itself. layoutPages, run after each layout, reorders the host's sublayers with
 * PageOrderComparator and recomputes each page's turn distance and angle through
 * applyCellTransform.
 */
package app.layout.pager;

import android.graphics.RectF;

import app.drawing.layer.Layer;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.reader.spread.CurlLayer;
import app.reader.spread.SpreadLayer;

public class SlidePagerLayout
  extends PagerLayout
{
  public SlidePagerLayout(PageLayout.LayoutListener paramLayoutListener)
  {
    super(paramLayoutListener);
  }
  
  /**
   * paramFloat1 is the page width, paramFloat2 the spread progress, paramBoolean1 whether the page
   * centre lies left of the host centre, and paramBoolean2 vertical mode. When the two flags
   * differ, progress gains 1: at 0.25 a page with equal flags gets distance 0.5 × width, while one
   * with differing flags reaches 1.25 and is fully turned at 2 × width. Fully turned or untouched
   * pages get angle 0 on the left half and 180 otherwise.
   */
  public final void applyCellTransform(CurlLayer paramCurlLayer, float paramFloat1, float paramFloat2, boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean bool = paramBoolean2 ^ paramBoolean1;
    if (bool) {
      paramFloat2 += 1.0F;
    }
    float distance = 0.0F;
    float angle = 180.0F;
    if (paramFloat2 <= 0.0F)
    {
      if (paramBoolean1) {
        angle = 0.0F;
      }
    }
    else if (paramFloat2 >= 1.0F)
    {
      distance = paramFloat1 * 2.0F;
      if (paramBoolean1) {
        angle = 0.0F;
      }
    }
    else
    {
      distance = paramFloat1 * paramFloat2 * 2.0F;
      float dragAngle = getRotation();
      // Mirror the drag angle when the page side and drag direction disagree
      if (!(((dragAngle < -90.0F) || (dragAngle > 90.0F)) ^ paramBoolean1)) {
        // With rotation 30 a right-half page gets (360 - 30) % 360 - 180 = 150, while a left-half
        // page keeps 30.
        angle = (180.0F - dragAngle + 180.0F) % 360.0F - 180.0F;
      } else {
        angle = dragAngle;
      }
    }
    paramCurlLayer.setDistance(distance);
    paramCurlLayer.setAngle(angle);
    paramCurlLayer.setCulling(false, true);
    paramCurlLayer.setReverse(bool);
  }
  
  /**
   * Converts the rectangle's top-left and bottom-right corners through
   * paramLayer1.convertPointToLayer with paramLayer2, then builds the result from the converted
   * top-left and the difference between the two converted corners.
   */
  public static Rect2 mapBounds(Rect2 paramRect2, Layer paramLayer1, Layer paramLayer2)
  {
    Point2 localPoint2 = paramRect2.getPosition();
    Size localSize = paramRect2.getSize();
    Point2 localPoint2a = paramLayer1.convertPointToLayer(localPoint2, paramLayer2);
    Point2 localPoint2b = paramLayer1.convertPointToLayer(new Point2(localPoint2.getX() + localSize.getWidth(), localPoint2.getY() + localSize.getHeight()), paramLayer2);
    return new Rect2(localPoint2a, new Size(localPoint2b.getX() - localPoint2a.getX(), localPoint2b.getY() - localPoint2a.getY()));
  }
  
  @Override
  public void configurePage(SpreadLayer paramSpreadLayer)
  {
    boolean bool = pageModel.isVertical();
    Point2 localPoint2 = momentumScroller.getPosition();
    RectF localRectF = paramSpreadLayer.getSpread().originRect();
    // Progress is the scroll x in spread widths from the spread's left edge: scroll 1000 on a
    // spread at 800 with width 800 gives 0.25.
    float progress = (localPoint2.getX() - localRectF.left) / localRectF.width();
    Rect2 localRect2 = canvasHost.getBounds2();
    float hostCenterX = localRect2.getPosition().getX() + localRect2.getSize().getWidth() / 2.0F;
    for (CurlLayer localLayer : paramSpreadLayer.getPages()) {
      if (localLayer.getPage() != null)
      {
        Rect2 localRect2a = mapBounds(localLayer.getBounds2(), localLayer, canvasHost);
        localLayer.setFrame(localRect2a);
        // Each page layer gets its host-space frame before being inserted at index 0 of the host.
        canvasHost.insertSublayer(localLayer, 0);
        applyCellTransform(localLayer, localRect2a.getSize().getWidth(), progress, localRect2a.getPosition().getX() + localRect2a.getSize().getWidth() / 2.0F < hostCenterX, bool);
      }
    }
    paramSpreadLayer.removeFromSuperlayer();
  }
  
  @Override
  public void layoutPages(Point2 paramPoint2)
  {
    float scrollX = paramPoint2.getX();
    // The pivot is the scroll x plus half the view width, the view centre in scroll coordinates,
    // against which the comparator measures page edges.
    float pivotX = pageModel.getViewRect().width() / 2.0F + scrollX;
    boolean bool = pageModel.isVertical();
    canvasHost.sortSublayers(new PageOrderComparator(this, bool, pivotX));
    Rect2 localRect2 = canvasHost.getBounds2();
    float hostCenterX = localRect2.getPosition().getX() + localRect2.getSize().getWidth() / 2.0F;
    for (SpreadLayer localSpreadLayer : pageList)
    {
      RectF localRectF = localSpreadLayer.getSpread().originRect();
      float progress = (scrollX - localRectF.left) / localRectF.width();
      for (CurlLayer localCurlLayer : localSpreadLayer.getPages())
      {
        // Reads each page's current frame rather than mapping its bounds again as configurePage
        // does.
        Rect2 localRect2a = localCurlLayer.getFrame();
        applyCellTransform(localCurlLayer, localRect2a.getSize().getWidth(), progress, localRect2a.getPosition().getX() + localRect2a.getSize().getWidth() / 2.0F < hostCenterX, bool);
      }
    }
  }
}
