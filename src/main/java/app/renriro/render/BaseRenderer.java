/*
 * Shared base for renderers, holding the reader, a BookSettings object and a PageLayoutCache that
 * serves page text, selection, annotations and page moves. Search, labels, colour modes and page
 * renderers are stubs here, and character indices map one to one onto pages. Canvas helpers choose
 * clip calls by Android version. dispose closes the reader only when this renderer owns it and
 * then drops its state; the finalizer calls it too.
 */
package app.renriro.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;

import app.ebook.support.AppEnvironment;
import app.ebook.layout.BookSettings;
import app.ebook.layout.PageLayout;
import app.reader.page.annotation.PageAnnotation;
import app.pageview.PageController.PageRenderListener;
import app.render.cache.PageLayoutCache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public abstract class BaseRenderer implements Renderer {
  
  /**
   * Set to null by dispose, so getReader and getTempDirectory need an undisposed renderer.
   */
  public HBReader reader;
  public boolean disposed = false;
  public boolean ownsReader = true;
  /**
   * Created in the constructor and passed to the cache; after dispose it is null, so
   * getBookSettings then returns null.
   */
  public BookSettings pageBuffer;
  public final PageLayoutCache searchManager;
  public int currentPage;
  public boolean active;
  public PageRenderListener listener;
  public LinkedHashMap<Integer, PageLayout> renderedPages;

  public BaseRenderer(HBReader reader, boolean ownReader) throws RendererException {
    this.currentPage = 0;
    this.active = false;
    this.searchManager = new PageLayoutCache();
    this.ownsReader = ownReader;
    this.reader = reader;
    this.pageBuffer = new BookSettings();
    this.renderedPages = new LinkedHashMap<>();
    this.searchManager.setBook(this.pageBuffer);
  }

  @Override
  public boolean isPageValid(int pageIndex) {
    return true;
  }
  

  public void clipInRect(Canvas canvas, RectF rect) {
    // On API 26 and up the plain clipRect already intersects; older versions get the explicit
    // INTERSECT op.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      canvas.clipRect(rect);
    } else {
      canvas.clipRect(rect, Region.Op.INTERSECT);
    }
  }

  @Override
  public String getPageLabel(int pageIndex) {
    return null;
  }

  @Override
  public PageLayoutCache.Page getPageText(int pageIndex) {
    return this.searchManager.getPage(pageIndex);
  }

  /**
   * The base draws nothing of its own, so no colour mode applies to it; subclasses set their paints.
   */
  @Override
  public boolean applyColorMode(int colorMode) {
    return false;
  }

  @Override
  public void cancelSearch() {
    this.searchManager.clearSearch();
  }

  @Override
  public int getPageAtIndex(long charIndex) throws RendererException {
    return (int) charIndex;
  }

  @Override
  public TextSpan getSpan(long charIndex) throws RendererException {
    // The span of one character index, on the page that holds it.
    TextSpan span = new TextSpan();
    // Start and end index and page are all equal, so for index 42 the span is 42..42 on page 42.
    span.setStartIndex(charIndex);
    span.setEndIndex(charIndex);
    span.setStartPage(getPageAtIndex(charIndex));
    span.setEndPage(span.getStartPage());
    return span;
  }

  @Override
  public long searchText(String searchTerm, int startPage) {
    return -1L;
  }

  @Override
  public long searchForward(String searchTerm, int pageIndex) {
    return -1L;
  }

  @Override
  public long searchBackward(String searchTerm, int pageIndex) {
    return -1L;
  }

  @Override
  public BookSettings getBookSettings() {
    return this.pageBuffer;
  }
  
  @Override
  public void dispose() {
    // A borrowed reader is never closed; a repeated call finds reader null and closes nothing a
    // second time.
    if (null != reader) {
      if (ownsReader) {
        reader.close();
      }
      reader = null;
    }
    pageBuffer = null;
    renderedPages = null;
    disposed = true;
  }

  @Override
  public TextSpan getSelection() {
    return this.searchManager.extractText();
  }

  @Override
  public void finalize() throws Throwable {
    // The null check in dispose keeps an earlier dispose's close from being repeated here.
    dispose();
    super.finalize();
  }

  @Override
  public PageRenderer createPageRenderer(String sessionId, int width, int height) {
    return null;
  }

  @Override
  public HBReader getReader() {
    return this.reader;
  }
  
  @Override
  public void clearCache() {
    this.searchManager.refresh();
  }

  @Override
  public TextSpan selectAtPoint(int pageIndex, Point point, boolean isLandscape) {
    return this.searchManager.selectAtPoint(pageIndex, point, isLandscape);
  }

  @Override
  public Bitmap renderToBitmap(Bitmap bitmap, RectF rectF, int pageIndex) throws RendererException {
    Canvas c = new Canvas(bitmap);
    drawPage(c, rectF, true, pageIndex);
    return bitmap;
  }

  @Override
  public void setAnnotations(List<? extends PageAnnotation> annotations) {
    this.searchManager.setChapters(annotations);
  }

  @Override
  public void setListener(PageRenderListener listener) {
    this.listener = listener;
  }

  /**
   * The base keeps no page bitmap of its own.
   */
  @Override
  public void activate(int pageIndex) {
  }

  @Override
  public void moveToPage(int pageIndex) {
    this.currentPage = pageIndex;
    this.searchManager.onPageLoaded(currentPage);
  }

  public void drawBitmapClipped(Canvas c, float scaleX, float scaleY, Bitmap bitmap, Paint paint, Path clip) {
    // save and restore keep the scale and clip out of later drawing; the clip is set after
    // scaling, so it is in bitmap coordinates and its area is cut out.
    c.save();
    c.scale(scaleX, scaleY);
    if (clip != null) {
      clipOutPath(c, clip);
    }

    c.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    c.restore();
  }

  public void clipOutPath(Canvas c, Path clip) {
    // clipOutPath exists from API 26; older versions use DIFFERENCE, which also removes the path's
    // area.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      c.clipOutPath(clip);
    } else {
      c.clipPath(clip, Region.Op.DIFFERENCE);
    }
  }

  public void clipOutRect(Canvas c, RectF clip) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      c.clipOutRect(clip);
    } else {
      c.clipRect(clip, Region.Op.DIFFERENCE);
    }
  }

  public void drawScaledBitmap(Canvas canvas, float scaleX, float scaleY, Bitmap bitmap, Paint paint, Path clip) {
    canvas.save();
    canvas.scale(scaleX, scaleY);
    // Unlike drawBitmapClipped, this keeps only the area inside clip, and there is no null check.
    canvas.clipPath(clip);
    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    canvas.restore();
  }

  public String getTempDirectory() {
    File file = this.reader.getTempPath();

    // A null temp path, or one naming a regular file, falls back to the app cache directory;
    // otherwise the directory is created if needed and used.
    if (file == null || file.isFile()) {
      return AppEnvironment.getAppContext().getCacheDir().getPath();
    } else {
      file.mkdirs();
      return file.getPath();
    }
  }

}
