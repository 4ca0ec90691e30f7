/*
 * A pooled layer that shows one rendered page, together with its label, border, curl shadows and
 * loading spinner. setPage sizes the layer and its sublayers, works out bitmapSize and starts the
 * spinner. render then asks the PageController set by setRenderer to draw the page at that size.
 * onRenderComplete uses a result only when it comes from the current renderTask. A rendered bitmap
 * replaces the old one, which goes back to BitmapPool. A NotReady result shows a "Now Loading..."
 * bitmap and schedules renderRetry 3 s later. mapToPage and mapToView convert between bitmap
 * pixels and root-layer coordinates using the ratio of the layer bounds to bitmapSize.
 */
package app.reader.spread;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextPaint;

import java.util.LinkedList;

import app.animation.Choreographer;
import app.gl.math.RgbaColor;
import app.gl.math.Colors;
import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Vector3;
import app.drawing.layer.EmptyLayer;
import app.drawing.layer.GradientLayer;
import app.gl.resource.SharedContextRef;
import app.ebook.support.AppEnvironment;
import app.ebook.layout.PageLayout;
import app.ebook.support.log.Logger;
import app.pageview.PageController;
import app.reader.bitmappool.BitmapPool;
import app.view.layout.SpreadLayout;
import app.render.cache.PageLayoutCache;

/**
 * 1ページ分の表示レイヤー。
 */
public class PageView extends EmptyLayer {
	public static interface PageListener {
		public void onPageProgress(PageView view);
		public void onPageRendered(PageView view);
	}
	
	/**
	 * Pairs by index with GRADIENT_STOPS, four colors for four stops. The shadow starts at alpha
	 * 0.20 on the page edge and fades to 0 by the end of the strip.
	 */
	public static final RgbaColor[] SHADOW_COLORS = {
		new RgbaColor(0.0f, 0.0f, 0.0f, 0.20f),
		new RgbaColor(0.52f, 0.48f, 0.39f, 0.15f),
		new RgbaColor(0.52f, 0.48f, 0.39f, 0.05f),
		new RgbaColor(0.52f, 0.48f, 0.39f, 0.00f),
	};
	
	public static final float[] GRADIENT_STOPS = {
		0.0f, 0.06f, 0.16f, 1.0f,
	};
	
	/**
	 * Shared across threads; obtain and recycle lock it.
	 */
	public static final LinkedList<PageView> POOL = new LinkedList<PageView>();
	
	/**
	 * PageViewインスタンスを取得する。
	 * 
	 * @return ページビューのインスタンス
	 */
	public static PageView obtain() {
		synchronized (POOL) {
			if (POOL.isEmpty()) {
				return new PageView();
			} else {
				return POOL.poll();
			}
		}
	}
	
	/**
	 * 描画する領域の最大サイズ。
	 * MAX_TEXTURE_SIZEを確認して設定しなおす。
	 */
	public static int maxBitmapWidth = 10240;
	/**
	 * Set by updateMaxTextureSize. setPage scales bitmapSize down so that neither side is larger
	 * than these limits.
	 */
	public static int maxBitmapHeight = 10240;
	
	public final ProgressLayer progressLayer = new ProgressLayer();
	public final BitmapLayer bitmapLayer = new BitmapLayer();
	public final PageLabel pageLabel = new PageLabel();
	public final InkLayer borderLayer = new InkLayer();
	public final GradientLayer leftCurl = new GradientLayer();
	public final GradientLayer rightCurl = new GradientLayer();
	/**
	 * Used only to draw the centered "Now Loading..." text in onRenderComplete.
	 */
	public final TextPaint labelPaint = new TextPaint();
	/**
	 * The pixel size requested from the renderer, always with its origin at 0,0. It is also the
	 * scale used by mapToPage and mapToView.
	 */
	public final RectF bitmapSize = new RectF();
	
	public PageListener listener = null;
	public SpreadLayout.PageCell page = null;
	/**
	 * onRenderComplete compares each finished task with this field, so results from replaced or
	 * canceled tasks are dropped.
	 */
	public PageController.CancelableTask<PageController.RenderRequest> renderTask = null;
	public PageController renderer = null;
	/**
	 * Posted on the main handler after a NotReady result. cancelRender and recycle remove it, so a
	 * retry never fires for a page that has been dropped.
	 */
	public Runnable renderRetry = new ViewRefreshTask(this);
	
	public PageView() {
		super();
		this.labelPaint.setColor(Colors.GRAY.toArgb());
		this.labelPaint.setTextSize(30.0f);
		this.labelPaint.setTextAlign(Paint.Align.CENTER);
		
		// With a top-left anchor, the frames given in setPage place each sublayer's origin at the
		// page's origin.
		this.bitmapLayer.setAnchorPoint(new Point2(0.0f, 0.0f));
		this.addSublayer(this.bitmapLayer);
		this.pageLabel.setAnchorPoint(new Point2(0.0f, 0.0f));
		this.addSublayer(this.pageLabel);
		
		this.borderLayer.setAnchorPoint(new Point2(0.0f, 0.0f));
		this.addSublayer(borderLayer);
		
		//プログレス
		this.progressLayer.setAnchorPoint(new Point2(0.0f, 0.0f));
		
		//めくれる時の影
		this.leftCurl.setAnchorPoint(new Point2(0.0f, 0.0f));
		// The gradient runs from x 0 to x 1, so the dark stop lies on the left edge of this strip.
		this.leftCurl.setColorStops(SHADOW_COLORS, GRADIENT_STOPS);
		this.leftCurl.setStartPoint(new Point2(0.0f, 0.0f));
		this.leftCurl.setEndPoint(new Point2(1.0f, 0.0f));
		//めくれる時の影
		this.rightCurl.setAnchorPoint(new Point2(1.0f, 0.0f));
		// This strip is mirrored: the gradient starts at x 1, so its dark stop lies on the page's
		// right edge.
		this.rightCurl.setColorStops(SHADOW_COLORS, GRADIENT_STOPS);
		this.rightCurl.setStartPoint(new Point2(1.0f, 0.0f));
		this.rightCurl.setEndPoint(new Point2(0.0f, 0.0f));
	}
	
	
	//ページの枠レイヤーを取得
	public InkLayer getBorderLayer() {
		return borderLayer;
	}
	//ページラベルを取得
	public PageLabel getPageLabel() {
		return pageLabel;
	}
	//ページを取得
	public SpreadLayout.PageCell getPage() {
		return page;
	}
	
	/**
	 * レンダリングをキャンセルする。
	 */
	public void cancelRender() {
		// Does nothing when no task or retry is pending, so repeated calls are harmless. The task
		// is read once: the render thread clears the field when the task completes.
		PageController.CancelableTask<PageController.RenderRequest> task = this.renderTask;
		if (task != null) {
			Logger.debug("RenderPage is canceled.");
			task.cancel();
			this.renderTask = null;
		}
		AppEnvironment.getMainHandler().removeCallbacks(this.renderRetry);
	}
	
	/**
	 * 依存する機能を切り離し、再利用のためにプールへ戻す。
	 */
	public void recycle() {
		// Order matters here. The view is detached and any pending task and retry are stopped
		// before the bitmap is removed from the layer and released to BitmapPool, so a late result
		// can no longer reach this view. Offering to POOL comes last, after every reference has
		// been cleared.
		if (this.page != null) {
			Logger.debug("PageLayer:recycle:" + this.page.getIndex());
		}
		this.removeFromSuperlayer();
		this.setTransform(Quaternion.IDENTITY);
		if (this.renderTask != null) {
			this.renderTask.cancel();
			this.renderTask = null;
		}
		AppEnvironment.getMainHandler().removeCallbacks(this.renderRetry);
		Bitmap bitmap = this.bitmapLayer.getBitmap();
		this.bitmapLayer.setBitmap(null);
		if (bitmap != null) {
			BitmapPool.getInstance().release(bitmap);
		}
		this.bitmapLayer.setListener((PageLayoutCache.Page)null);
		this.pageLabel.clear();
		this.page = null;
		this.renderer = null;
		synchronized (PageView.POOL) {
			PageView.POOL.offer(this);
		}
	}
	
	/**
	 * レンダリングを実行する。
	 */
	public void render() {		
		// Cancels first, so at most one render task is pending for the view. The renderer must
		// already be set, because it is dereferenced once page is non-null.
		this.cancelRender();
		if (this.page == null) {
			return;
		}
		Logger.debug("renderPage:" + page.getIndex());
		this.renderTask = this.renderer.drawPage(new BitmapPoolAdapter(this), this.bitmapSize, page.getIndex(), new BitmapResultForwarder(this));
	}
	
	/**
	 * ページを設定します。
	 * 
	 * @param page ページ
	 */
	public void setPage(final SpreadLayout.PageCell page) {
		// A null page clears only the bitmap; the frame, sublayers and bitmapSize keep their old
		// values.
		this.page = page;
		if (page == null) {
			this.bitmapLayer.setBitmap(null);
			return;
		}
		
		RectF rect = page.getBounds();
		float width = rect.width();
		float height = rect.height();
		this.setFrame(new Rect2(rect.left, rect.top, width, height));
		
		final PageLayout segment = page.getSegment();
		// With a viewport set, the bitmap matches the cell size. Otherwise the size comes from the
		// segment: always on SDK 11 and above, and on older versions only when it is narrower than
		// the cell.
		if (segment.isViewportSet()) {
			this.bitmapSize.set(0.0f, 0.0f, width, height);
		} else {
			int pageWidth = segment.getLeftPageIndex();
			int pageHeight = segment.getRightPageIndex();
			
			if (Build.VERSION.SDK_INT >= 11) {
				this.bitmapSize.set(0.0f, 0.0f, pageWidth, pageHeight);
			} else {
				if (pageWidth < width) {
					this.bitmapSize.set(0.0f, 0.0f, pageWidth, pageHeight);
				} else {
					this.bitmapSize.set(0.0f, 0.0f, width, height);
				}
			}
		}
		//最大サイズを超える場合は縦横比を保って縮小する
		float imageWidth = this.bitmapSize.width();
		float imageHeight = this.bitmapSize.height();
		// Keeps the aspect ratio. For example, 20480×10240 with both limits at 10240 gives scale
		// min(0.5, 1) = 0.5, so the size becomes 10240×5120.
		if (imageWidth > maxBitmapWidth || imageHeight > maxBitmapHeight) {
			float scale = Math.min(maxBitmapWidth / imageWidth, maxBitmapHeight / imageHeight);
			this.bitmapSize.set(0.0f, 0.0f, imageWidth * scale, imageHeight * scale);
		}
		
		Rect2 bounds = this.getBounds2();
		this.bitmapLayer.setFrame(bounds);
		this.pageLabel.setFrame(bounds);
		this.borderLayer.setFrame(bounds);
		this.borderLayer.setVisibleRange(segment);
		// Each shadow strip is 5% of the page width, one on each edge. For example, a 600 px page
		// gives 30 px strips, and the right strip starts at x 570.
		float curlingWidth = width * 0.05f;
		this.leftCurl.setFrame(new Rect2(0.0f, 0.0f, curlingWidth, height));
		this.rightCurl.setFrame(new Rect2(width - curlingWidth, 0.0f, curlingWidth, height));
		
		//プログレスレイヤーの設定
		progressLayer.setAnchorPoint(new Point2(0.5f, 0.5f));
		progressLayer.setPosition(new Vector3(width / 2.0f, height / 2.0f, 0.0f));
		// The spinner is added only if it is not already a child here, and startProgress returns
		// early while its animation exists, so calling setPage again does not stack spinners.
		if (this.progressLayer.getSuperlayerSafe() != this) {
			this.addSublayer(this.progressLayer);
		}
		this.progressLayer.startProgress();
	}
	
	/**
	 * カーリング用のグラデーションの表示制御をする。
	 * 
	 * @param visible 表示する場合はtrue、しない場合はfalse
	 */
	public void setCurlVisible(boolean visible) {
		if (visible) {
			// A strip is added only when it has no superlayer at all; the label check below
			// instead compares the superlayer with this view.
			if (this.leftCurl.getSuperlayerSafe() == null) {
				this.addSublayer(this.leftCurl);
			}
			if (this.rightCurl.getSuperlayerSafe() == null) {
				this.addSublayer(this.rightCurl);
			}
		} else {
			this.removeSublayer(this.leftCurl);
			this.removeSublayer(this.rightCurl);
		}
	}
	
	/**
	 * ページラベルの表示制御をする。
	 * 
	 * @param visible 表示する場合はtrue、しない場合はfalse
	 */
	public void setLabelVisible(boolean visible) {
		if (visible) {
			if (this.pageLabel.getSuperlayerSafe() != this) {
				this.addSublayer(this.pageLabel);
			}
		} else {
			this.removeSublayer(this.pageLabel);
		}
	}
	
	/**
	 * ビットマップ上の座標を、ルートレイヤーの座標系に変換します。
	 * 
	 * @param x X座標
	 * @param y Y座標
	 * @return ルートレイヤーの座標系の座標
	 */
	public PointF mapToPage(float x, float y) {
		PointF pt = new PointF(x, y);
		
		Rect2 bounds = this.getBounds2();
		// Zero-sized bounds skip the scaling. For example, with bounds 300 wide and a bitmap 600
		// wide, x 100 becomes 50 before the conversion to root coordinates.
		if (bounds.getSize().getHeight() > 0 && bounds.getSize().getWidth() > 0) {
			pt.x *= bounds.getSize().getWidth() / this.bitmapSize.width();
			pt.y *= bounds.getSize().getHeight() / this.bitmapSize.height();
		}
		Point2 page = this.convertPointToLayer(new Point2(pt.x, pt.y), this.findRoot());
		pt.x = page.getX();
		pt.y = page.getY();
		return pt;
	}
	
	//イベントリスナー
	public void setListener(PageListener listener) {
		this.listener = listener;
	}
	//renderer
	public void setRenderer(PageController renderer) {
		this.renderer = renderer;
	}
	
	/**
	 * ルートレイヤーの座標をビットマップ上の座標にマッピングする。
	 * 
	 * @param x X座標
	 * @param y Y座標
	 * @return ビットマップ上の座標
	 */
	public PointF mapToView(float x, float y) {
		PointF pt = new PointF(x, y);
		// This is the inverse of mapToPage, with the steps reversed: convert from root coordinates
		// first, then scale up to bitmap pixels.
		Point2 view = this.convertPointFromLayer(new Point2(pt.x, pt.y), this.findRoot());
		pt.x = view.getX();
		pt.y = view.getY();
		
		Rect2 bounds = this.getBounds2();
		if (bounds.getSize().getHeight() > 0 && bounds.getSize().getWidth() > 0) {
			pt.x *= this.bitmapSize.width() / bounds.getSize().getWidth();
			pt.y *= this.bitmapSize.height() / bounds.getSize().getHeight();
		}
		
		return pt;
	}
	
	/**
	 * ラベルモードを変更します。
	 * 
	 * @param textColor 表示モード
	 */
	public void setLabelMode(final int textColor) {
		this.pageLabel.setMode(textColor);
	}
	
	//レンダリング完了
	public void onRenderComplete(
		PageController.CancelableTask<PageController.RenderRequest> task,
		PageController.DrawCallback.Result result, Bitmap bitmap) {
		
		// The request carries the page index and the provider that stale bitmaps are handed back
		// to.
		PageController.RenderRequest request = task.getParameter();
		int pageIndex = request.pageIndex;
		
		// Only the current task's result is used. Results from earlier tasks just return their
		// bitmap to the request's provider.
		if (task == this.renderTask) {
			if (result == PageController.DrawCallback.Result.Rendered) {
				// The index is checked again because the page can change while the render runs; a
				// bitmap for another page goes back to the provider.
				if (this.page != null && this.page.getIndex() == pageIndex) {
					//rendered
					Logger.debug("onPageRendered:" + pageIndex);
					this.progressLayer.stopProgress();
					// The new bitmap is set before the old one is released, so the layer never
					// holds a bitmap that has already gone back to the pool.
					Bitmap oldBitmap = this.bitmapLayer.getBitmap();
					this.bitmapLayer.setBitmap(bitmap);
					if (oldBitmap != null) {
						BitmapPool.getInstance().release(oldBitmap);
					}
					
					this.bitmapLayer.setListener(renderer.getPageText(pageIndex));
					
					Choreographer.createScope().setRunning(false);
					RectF rect = this.page.getBounds();
					// The layer bounds follow the cell size, not bitmapSize, so a bitmap that was
					// scaled down is stretched back to fill the page.
					this.bitmapLayer.setBounds(new Rect2(0.0f, 0.0f, rect.width(), rect.height()));
					Choreographer.flush();
					
					if (this.listener != null) {
						this.listener.onPageRendered(this);
					}
				} else {
					request.provider.recycle(bitmap);
				}
			} else if (result == PageController.DrawCallback.Result.NotReady) {
				//progress
				if (bitmap != null) {
					// Any bitmap that comes with a NotReady result is not shown; it goes back to
					// the provider.
					request.provider.recycle(bitmap);
				}
				if (this.page != null && this.page.getIndex() == pageIndex) {
					Logger.debug("onPageProgressive:" + pageIndex);
					RectF bounds = task.getParameter().bounds;
					// The placeholder bitmap comes from BitmapPool at the request's size,
					// truncated to int. It is released to BitmapPool when the next bitmap replaces
					// it.
					Bitmap progressBitmap = BitmapPool.getInstance().obtain(
						(int)bounds.width(), (int)bounds.height());
					Canvas canvas = new Canvas(progressBitmap);
					canvas.drawColor(Colors.WHITE.toArgb());
					canvas.drawText("Now Loading...", progressBitmap.getWidth() / 2, progressBitmap.getHeight() / 2, this.labelPaint);
					
					Bitmap oldRef = this.bitmapLayer.getBitmap();
					this.bitmapLayer.setBitmap(progressBitmap);
					if (oldRef != null) {
						BitmapPool.getInstance().release(oldRef);
					}
					
					Choreographer.createScope().setRunning(false);
					
					RectF rect = this.page.getBounds();
					this.bitmapLayer.setBounds(new Rect2(0.0f, 0.0f, rect.width(), rect.height()));
					
					Choreographer.flush();
					// After the listener runs, renderRetry is posted to run in 3000 ms.
					if (this.listener != null) {
						this.listener.onPageProgress(this);
					}
					//しばらくしてから再描画する
					AppEnvironment.getMainHandler().postDelayed(this.renderRetry, 3000);
				}
			} else {
				if (bitmap != null) {
					request.provider.recycle(bitmap);
				}
			}
			// Cleared for every result of the current task, so a later cancelRender does not
			// cancel a task that has already finished.
			this.renderTask = null;
		} else {
			if (bitmap != null) {
				request.provider.recycle(bitmap);
			}
		}
	}
	
	/**
	 * テクスチャの最大サイズを更新します。
	 * 
	 * @param contextRef nullの場合は既定値を使う
	 */
	public static void updateMaxTextureSize(final SharedContextRef contextRef) {
		// Both limits are 10240 when contextRef is null. Otherwise both slots take the
		// GL_MAX_TEXTURE_SIZE value, which needs a current GL context on the calling thread.
		int[] maxTextureSizes = {10240, 10240};
		if (contextRef != null) {
			GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizes, 0);
			GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizes, 1);
		}
		PageView.maxBitmapWidth = maxTextureSizes[0];
		PageView.maxBitmapHeight = maxTextureSizes[1];
	}
	
}
