/*
 * Keeps pageList, an ordered list of SpreadLayer views built by pageModel, in step with the layers
 * attached to the canvas host or layout state, so that only spreads whose origin rectangles meet a
 * given rectangle stay built. loadPagesIn discards everything and rebuilds from scratch.
 * refreshPages recycles layers that left the rectangle, then builds missing spreads before the
 * first and after the last one kept. Both make their layer edits inside a Choreographer scope set
 * not to run, which Choreographer.flush closes at the end.
 */
package app.layout.pager;

import android.graphics.RectF;

import app.animation.Choreographer;
import app.reader.spread.SpreadLayer;
import app.view.layout.SpreadLayout;

public abstract class BasePageLayout
  extends PagerViewer
{
  public BasePageLayout(PageLayout.LayoutListener paramLayoutListener)
  {
    super(paramLayoutListener);
  }
  
  @Override
  public void cancelAnimation()
  {
    // Each layer is recycled as it leaves the list, so the list ends empty; loadPagesIn calls this
    // first so it always starts from nothing.
    while (!pageList.isEmpty()) {
      pageList.remove().recycle();
    }
  }
  
  @Override
  public SpreadLayer getPage(int paramInt)
  {
    SpreadLayer localSpreadLayer = pageModel.buildView(paramInt, null, this);
    int i;
    // Stops at the first entry whose generation is not below paramInt, so the list stays in ascending
    // generation order. With generations [1,3,5] and paramInt 4, i is 2. The host gets the same
    // index so both orders match.
    for (i = 0; i < pageList.size() && pageList.get(i).getSpread().getGeneration() < paramInt; i++) {}
    canvasHost.insertSublayer(localSpreadLayer, i);
    pageList.add(i, localSpreadLayer);
    return localSpreadLayer;
  }
  
  public void loadPagesIn(RectF paramRectF)
  {
    cancelAnimation();
    // Without a model the list is still emptied, because cancelAnimation has already run.
    if (pageModel == null) {
      return;
    }
    Choreographer.createScope().setRunning(false);
    int k = pageModel.getPageCount();
    int i = 0;
    while (i < k)
    {
      SpreadLayout pageLayout = pageModel.getPage(i);
      if (pageLayout != null)
      {
        RectF localRectF = pageLayout.originRect();
        // Pages that miss the rectangle are skipped, but the scan ends at the first one whose left
        // edge lies past the rectangle's right edge, so later pages are never examined.
        if (RectF.intersects(localRectF, paramRectF))
        {
          SpreadLayer localSpreadLayer = pageModel.buildView(i, null, this);
          // Vertical models put each new layer on top and horizontal ones insert it at the bottom;
          // refreshPages reverses this for layers placed before the first kept spread.
          if (pageModel.isVertical()) {
            getLayoutState().addSublayer(localSpreadLayer);
          } else {
            getLayoutState().insertSublayer(localSpreadLayer, 0);
          }
          pageList.add(localSpreadLayer);
        }
        else if (localRectF.left > paramRectF.right)
        {
          break;
        }
      }
      i += 1;
    }
    Choreographer.flush();
  }
  
  public void refreshPages(RectF paramRectF)
  {
    if (pageModel == null) {
      return;
    }
    Choreographer.createScope().setRunning(false);
    int m = pageModel.getPageCount();
    for (int i = 0; i < pageList.size(); i++)
    {
      SpreadLayer localSpreadLayer = pageList.get(i);
      if (!RectF.intersects(localSpreadLayer.getSpread().originRect(), paramRectF))
      {
        localSpreadLayer.recycle();
        pageList.remove(localSpreadLayer);
        // Stepping i back keeps the index on the element that slid into the removed slot; without
        // it the layer after each removed one would be skipped.
        i -= 1;
      }
    }
    if (pageList.size() == 0)
    {
      loadPagesIn(paramRectF);
    }
    else
    {
      int n = pageList.getFirst().getSpread().getGeneration();
      int j = pageList.getLast().getSpread().getGeneration();
      // Walks back from the generation before the first kept spread down to 0; add(0, ...) with
      // falling k keeps pageList in ascending order. With kept generations 5 to 7 and visible 3
      // and 4, 4 is added first and 3 is then put in front of it.
      for (int k = n - 1; k >= 0; k--)
      {
        SpreadLayout pageLayout = pageModel.getPage(k);
        if ((pageLayout != null) && (RectF.intersects(pageLayout.originRect(), paramRectF)))
        {
          SpreadLayer localSpreadLayer = pageModel.buildView(k, null, this);
          if (pageModel.isVertical()) {
            getLayoutState().insertSublayer(localSpreadLayer, 0);
          } else {
            getLayoutState().addSublayer(localSpreadLayer);
          }
          pageList.add(0, localSpreadLayer);
        }
      }
      // Forward fill from the generation after the last kept one up to getPageCount - 1; null or
      // non-intersecting pages are skipped without ending the loop.
      while (++j < m)
      {
        SpreadLayout pageLayout = pageModel.getPage(j);
        if ((pageLayout == null) || (!RectF.intersects(pageLayout.originRect(), paramRectF))) {
          continue;
        }
        SpreadLayer localSpreadLayer = pageModel.buildView(j, null, this);
        if (pageModel.isVertical()) {
          getLayoutState().addSublayer(localSpreadLayer);
        } else {
          getLayoutState().insertSublayer(localSpreadLayer, 0);
        }
        pageList.add(localSpreadLayer);
      }
    }
    Choreographer.flush();
  }
}
