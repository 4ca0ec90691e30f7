/*
 * Contract between the reader view and a page layout strategy picked by PageLayoutFactory. Gesture
 * recognisers feed the on...Event methods, which answer with an int result code that callers act
 * on. Navigation, zoom, viewport, selection, annotation and redraw calls drive the layout, and the
 * layout reports back through a LayoutListener, which each shown implementation takes in its
 * constructor. ReadyCallback objects registered through addCallback or addRedrawCallback are told
 * through onReady.
 */
package app.layout.pager;

import android.graphics.PointF;

import app.reader.page.annotation.PageAnnotation;
import app.reader.spread.PositionedLayer;
import app.reader.spread.SpreadLayer;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.LongPressRecognizer;
import gesture.recognizer.PanGestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.PinchRecognizer;
import gesture.recognizer.TapGestureRecognizer;

import java.util.List;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public abstract interface PageLayout
{
  /**
   * PagerLayout returns the hit character index on the page nearest the scroll position, or -1
   * when no page is found or its layer is not loaded.
   */
  public abstract int hitTest(PointF paramPointF);
  
  public abstract int onLongPressEvent(LongPressRecognizer paramLongPressRecognizer, LongPressRecognizer.LongPressEvent paramLongPressEvent);
  
  public abstract int onEdgeEvent(TapGestureRecognizer paramTapGestureRecognizer, TapGestureRecognizer.TapEvent paramTapEvent);
  
  /**
   * PagerLayout turns a horizontal fling here into a page turn, returning 4 after previous, 6
   * after next, and -1 while a touch is active or the view is zoomed.
   */
  public abstract int onTapEvent(FlingRecognizer paramFlingRecognizer, FlingRecognizer.FlingEvent paramFlingEvent);
  
  public abstract int onPanGestureEvent(PanGestureRecognizer paramPanGestureRecognizer, PanGestureRecognizer.PanEvent paramPanEvent);
  
  public abstract int onPinchEvent(PinchRecognizer paramPinchRecognizer, PinchRecognizer.PinchListener paramPinchEvent);
  
  /**
   * In PagerLayout a drag returns 11 while the layout takes it, -1 when it is stopped at either
   * end of the scroll range, and 0 otherwise.
   */
  public abstract int onDragEvent(PanRecognizer paramPanRecognizer, PanRecognizer.PanEvent paramPanEvent);
  
  public abstract PointF getPageOffset(int paramInt, PointF paramPointF);
  
  public abstract PageAnnotation clearSelection();
  
  /**
   * BasePageLayout builds the view and inserts it in generation order; PagerLayout delegates to
   * getOrCreatePage.
   */
  public abstract SpreadLayer getPage(int paramInt);
  
  public abstract Renderer.PageLink renderPage(int paramInt, PointF paramPointF, boolean paramBoolean);
  
  public abstract void zoomToDouble(float paramFloat1, float paramFloat2);
  
  public abstract void addCallback(ReadyCallback paramReadyCallback);
  
  public abstract void setPageModel(app.core.reader.view.layout.PageLayout paramPageModel);
  
  public abstract void setAnnotations(List<? extends PageAnnotation> paramList);
  
  public abstract boolean addAnnotation(int paramInt, PageAnnotation paramPageAnnotation);
  
  public abstract boolean removeAnnotation(PageAnnotation paramPageAnnotation);
  
  /**
   * PagerLayout returns false, after notifying the listener, when no page exists in the requested
   * direction or there is no model.
   */
  public abstract boolean moveToNext(boolean paramBoolean);
  
  public abstract int onDoubleTapEvent(TapGestureRecognizer paramTapGestureRecognizer, TapGestureRecognizer.TapEvent paramTapEvent);
  
  public abstract PointF getPageRect(int paramInt, PointF paramPointF);
  
  public abstract PositionedLayer getLayoutState();
  
  public abstract void setFocusPoint(PointF paramPointF);
  
  public abstract void addRedrawCallback(ReadyCallback paramReadyCallback);
  
  public abstract boolean moveToPrevious(boolean paramBoolean);
  
  public abstract PointF convertPagePoint(int paramInt, PointF paramPointF);
  
  public abstract void clearSelections();
  
  public abstract void removeCallback(ReadyCallback paramReadyCallback);
  
  public abstract float getScale();
  
  public abstract void refresh();
  
  public abstract void applyScrollOffset();
  
  public abstract void release();
  
  public abstract LayoutListener getListener();
  
  public abstract int[] getPageIndexes();
  
  public abstract int getViewportIndex();
  
  public abstract void beginScroll();
  
  public abstract void cancelAnimation();
  
  public abstract boolean isAnimating();
  
  /**
   * PagerLayout returns 0 both without a model and when no page is found, so 0 is also the
   * fallback value.
   */
  public abstract int getCurrentPageIndex();
  
  public abstract void layoutCurrentPage();
  
  public abstract void finishScroll();
  
  /**
   * PagerLayout returns false when there is no model or the index cannot be mapped to a page.
   */
  public abstract boolean navigatePageIndex(int paramInt);
  
  public abstract void nextViewport();
  
  public abstract void prevViewport();
  
  public abstract void redrawPages();
  
  public abstract void setBounceAndMomentumEnabled(boolean paramBoolean);
  
  public abstract void setFilterType(int paramInt);
  
  public abstract void setMinZoomScale(float paramFloat);
  
  public abstract void setNombreEnabled(boolean paramBoolean);
  
  public abstract void setShadowMode(int paramInt);
  
  public abstract void startViewport();
  
  public abstract void startViewport(int paramInt1, int paramInt2);
  
  public abstract void zoomToDefault();
  
  public static abstract interface ReadyCallback
  {
    public abstract void onReady();
  }
  
  /**
   * The boolean methods let the listener accept or refuse an action before the layout performs it.
   * PagerLayout sends onSwipe code 11 for ordinary drags and 0 at the ends of the range, plus
   * direction bits 1, 2, 4 and 8, while onEdgeFling and onSwipeEnd get 4 for previous and 6 for
   * next.
   */
  public static abstract interface LayoutListener
  {
    public abstract void onReset();
    
    public abstract void onZoomChanged(float paramFloat);
    
    public abstract void onViewportChanged(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4);
    
    public abstract void onScrollChanged(int paramInt1, int paramInt2);
    
    public abstract void onPageSelected(int paramInt, PageAnnotation paramPageAnnotation, PointF paramPointF);
    
    /**
     * PagerLayout passes the shown spread's page indices together with PagerViewer.minIndex of
     * them.
     */
    public abstract void onPagesLoaded(int[] paramArrayOfInt, int paramInt);
    
    public abstract boolean onEdgeFling(int paramInt, float paramFloat1, float paramFloat2);
    
    public abstract boolean onSwipe(int paramInt1, int paramInt2, float paramFloat1, float paramFloat2);
    
    public abstract void onDetach();
    
    public abstract boolean onEdgeDragStart(int paramInt, float paramFloat1, float paramFloat2);
    
    public abstract boolean onSwipeEnd(int paramInt1, int paramInt2, float paramFloat1, float paramFloat2);
    
    public abstract void onLayoutFinished();
    
    public abstract void onScrollEnded();
    
    public abstract void onPageChanged();
  }
}
