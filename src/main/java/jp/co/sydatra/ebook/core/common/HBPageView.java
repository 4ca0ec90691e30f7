/*
 * Defines the operations a page viewer exposes to the app: reading book and page details, turning
 * pages and viewports, searching, selecting text, zooming and configuring display modes. Most page
 * queries take a zero-based int page index, while character positions are long offsets. The nested
 * HBRendererUtil class offers a static lookup of renderer versions that needs no viewer instance.
 * dispose ends the viewer's use.
 */
package jp.co.sydatra.ebook.core.common;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;

import app.renriro.render.RendererFactory;

import java.util.List;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.common.data.HBBookIndex;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

public interface HBPageView {
  public HBReader getReader();
  public HBPageViewListener getListener();
  public int getTotalPageCount();
  /**
   * Returns the page indexes currently shown, as an array so more than one page can be visible at
   * once.
   */
  public int[] getPageIndexes();
  public Point getPageSize(int pageIndex);
  /**
   * 表示しているPageSurfaceViewのrect領域を返します。
   */
  @Deprecated
  public Rect getScreenPageRect();
  @Deprecated
  public void setCoverImage(Bitmap bitmap);
  @Deprecated
  public void setBackCoverImage(Bitmap bitmap);
  @Deprecated
  public void setEdgeImage(Bitmap bitmap);
  public void setAnnotationList(List<? extends HBAnnotation> list);
  public List<? extends HBAnnotation> getAnnotationList();
  public List<HBBookIndex> getBookIndexList();
  public void cancelTextSelection();
  @Deprecated
  public SurfaceView getPageSurfaceView();
  public int getBookType();
  public int getViewportIndex();
  public boolean isNombreEnabled();
  public HBBookForm getBookForm();
  public String getBookFormat();
  public String getBookTitle();
  public long getCharacterCount();
  public long getCharacterIndex();
  /**
   * Converts a page index to a character offset; getPageIndexAtCharacterIndex maps the other way,
   * taking the wider long type.
   */
  public long getCharacterIndexAtPageIndex(int pageIndex);
  public int getPageIndexAtCharacterIndex(long index);
  public int getBinding();
  public String getPageLabel(int pageIndex);
  public int getFilterType();
  public int getShadowMode();
  public int getViewMode();
  public int getSupportedFunction();
  public HBPageThumbnail getPageThumbnail(int pageIndex, int width, int height);
  public boolean isMaskTransparency();
  public HBViewportGenerator getViewportGenerator();

  public void setNombreEnabled(boolean flag);
  /**
   * Applies a book form together with a size and a viewport index, and reports through the boolean
   * whether it was accepted.
   */
  public boolean setBookForm(HBBookForm bookForm, long size, int viewportIndex);
  public void setMinZoomScale(float scale);
  public void setFilterType(int filterType);
  public void setShadowMode(int shadowMode);
  public void setMaskTransparency(boolean flag);
  @Deprecated
  public void setPageAnimationType(int pageAniType);
  public void setViewportGenerator(HBViewportGenerator viewportGenerator);

  /**
   * Sets the drawable used as the default background.
   */
  public void setBackgroundDrawable(Drawable defaultDrawable);

  public void setListener(HBPageViewListener listener);

  public void nextPage();
  public void prevPage();
  public void nextViewport();
  public void prevViewport();
  /**
   * Jumps straight to the given page index rather than stepping one page at a time.
   */
  public void navigatePageIndex(int position);
  /**
   * Starts a search for the text; searchNext and searchPrev move between hits, and cancelSearch
   * stops it.
   */
  public void searchText(String text);
  public void cancelSearch();
  public void searchNext();
  public void searchPrev();
  
  public void redrawPages();
  public void zoomToDefault();
  public boolean isBounceAndMomentumEnabled();
  public void setBounceAndMomentumEnabled(boolean isBounceAndMomentumEnabled);
  /**
   * Starts the viewport at an explicit width and height; the no-argument overload leaves the size
   * to the implementation. Both report success as a boolean.
   */
  public boolean startViewport(int width, int height);
  public boolean startViewport();
  
  /**
   * Shows the page cache overlay; dismissPageCacheOverlay hides it again.
   */
  public void showPageCacheOverlay();
  public void dismissPageCacheOverlay();

  /**
   * オブジェクトを破棄します。
   */
  public void dispose();

  /**
   * サポートしているレンダラのバージョンを取得します。
   */
  public class HBRendererUtil {
    /**
     * Passes the renderer type straight to RendererFactory and returns its version string
     * unchanged.
     */
    public static String getRendererVersion(String rendererType) {
      return RendererFactory.getRendererVersion(rendererType);
    }
  }
}
