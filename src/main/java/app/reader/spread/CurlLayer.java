/*
 * A page layer for the curl animation that is kept in a pool and drawn as one solid tinted
 * rectangle. obtain takes an instance from POOL or makes a new one. setPage gives it the row's
 * frame and a CurlCallback sized to the row's width. recycle resets the layer and offers it back
 * to the pool.
 */
package app.reader.spread;

import android.graphics.RectF;

import java.util.LinkedList;

import app.animation.Clock;
import app.gl.math.RgbaColor;
import app.gl.math.Rect2;
import app.drawing.layer.Layer;
import app.view.layout.SpreadLayout;
import app.renriro.render.ColorMatrixUtils;
import jp.co.sydatra.animation.layer.generic.CurlingEffectLayer;

public class CurlLayer extends CurlingEffectLayer {
	public static final LinkedList<CurlLayer> POOL = new LinkedList<CurlLayer>();
	
	public static CurlLayer obtain() {
		synchronized (POOL) {
			// POOL can be used from several threads, so obtain and recycle both lock it. The
			// isEmpty check comes first because poll returns null on an empty list.
			if (POOL.isEmpty()) {
				return new CurlLayer();
			} else {
				return POOL.poll();
			}
		}
	}
	
	
	public SpreadLayout.RowLayout page = null;
	public int pageIndex = 0;
	
	public SpreadLayout.RowLayout getPage() {
		return page;
	}
	
	/**
	 * Each call offers this instance to POOL again, so a layer should be recycled only once for
	 * each obtain.
	 */
	public void recycle() {
		this.page = null;
		
		this.removeFromSuperlayer();
		this.setDistance(0.0f);
		this.setAngle(0.0f);
		this.setReverse(false);
		this.clearAnimations();
		
		synchronized (POOL) {
			POOL.offer(this);
		}
	}
	
	/**
	 * A null page is ignored, which leaves the previous page, frame and constrainer in place.
	 */
	public void setPage(final SpreadLayout.RowLayout page) {
		if (page != null) {
			this.page = page;
			RectF rect = page.getBounds();
			float width = rect.width();
			float height = rect.height();
			this.setFrame(new Rect2(rect.left, rect.top, width, height));
			this.setConstrainer(new CurlCallback(this, width));
		}
	}
	
	@Override
	public void drawContent(Clock clock, Layer.LayerCanvas canvas) {
		// Locks on this, as setPageIndex does, so the tint is worked out from a pageIndex that is
		// not changed in the middle of a draw.
		synchronized (this) {
			Rect2 bounds = this.createAnimator(clock).getBounds();
			canvas.fillRect(RgbaColor.fromArgb(ColorMatrixUtils.tintColor(this.pageIndex, RgbaColor.WHITE.toArgb())), bounds);
		}
	}
	
	/**
	 * 次のページのインデックス
	 * @param pageIndex ページインデックス
	 */
	public void setPageIndex(final int pageIndex) {
		synchronized (this) {
			this.pageIndex = pageIndex;
			this.setNeedsDisplay();
		}
	}
}
