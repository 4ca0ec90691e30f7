/*
 * Lays out one spread: two page layers, each able to hold a row, and two text layers, each able to
 * hold a page cell, plus a background placeholder sized to the content bounds. setSpread assigns
 * rows to pages and cells to text layers in order, then starts rendering. Rendering reports back
 * through onPageProgress, which sets the page labels, and onPageRendered, which tells the
 * listener. Instances are reused through a static, synchronized pool: recycle releases the
 * children and pools the layer, and obtain refills them through reset.
 */
package app.reader.spread;

import android.graphics.PointF;
import android.graphics.RectF;

import app.animation.Choreographer;
import app.drawing.layer.EmptyLayer;
import app.drawing.layer.ShadowLayer;
import app.ebook.support.log.Logger;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.pageview.PageController;
import app.reader.page.annotation.PageAnnotation;
import app.view.layout.SpreadLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 場面レイヤ。1場面=1ページないし、2ページ(見開き)との関係を持つ。
 */
public class SpreadLayer extends EmptyLayer implements PageView.PageListener
{
	/**
	 * Shared by every instance, so obtain and recycle lock it before reading or changing it.
	 */
	public static final LinkedList<SpreadLayer> recyclePool = new LinkedList<>();

	public final CurlLayer[] pages = new CurlLayer[2];
	public final PageView[] textLayers = new PageView[2];
	public final ShadowLayer background = new PlaceholderLayer(this);
	public PageController book;
	public SpreadLayout spread;
	public Listener listener;

	public static SpreadLayer obtain()
	{
		synchronized (recyclePool)
		{
			if (recyclePool.isEmpty())
			{
				return new SpreadLayer();
			}

			final SpreadLayer retval = recyclePool.poll();
			// Recycled layers have null page and text slots, so reset must refill them before the
			// layer is used again.
			retval.reset();

			return retval;
		}
	}

	public SpreadLayer()
	{
		this.listener = null;
		this.setAnchorPoint(new Point2(0f, 0f));
		this.background.setAnchorPoint(new Point2(0f, 0f));

		this.addSublayer(this.background);

		this.reset();
	}

	public final void detachTextLayers()
	{
		for (int i = 0; i < this.textLayers.length; ++i)
		{
			// The listener is cleared before cancelling so that no progress or rendered callbacks
			// reach this spread afterwards.
			this.textLayers[i].setListener(null);
			this.textLayers[i].cancelRender();
		}
	}

	public PageView[] getTextLayers()
	{
		return this.textLayers;
	}

	public CurlLayer[] getPages()
	{
		return this.pages;
	}

	public SpreadLayout getSpread()
	{
		return this.spread;
	}

	public void recycle()
	{
		Logger.debug("SpreadLayer:recycle");

		// The background stays attached. Only the spread itself leaves its parent, and hidden and
		// alpha go back to their defaults for the next user.
		this.removeFromSuperlayer();
		this.setHidden(false);
		this.setAlpha2(1.0f);

		for (int i = 0; i < this.pages.length; ++i)
		{
			this.pages[i].recycle();
			// Slots stay null until the next obtain calls reset, so methods that index pages or
			// textLayers must not run in between.
			this.pages[i] = null;
		}

		for (int i = 0; i < this.textLayers.length; ++i)
		{
			this.textLayers[i].setListener(null);
			this.textLayers[i].cancelRender();
			this.textLayers[i].recycle();
			this.textLayers[i] = null;
		}

		synchronized (recyclePool)
		{
			recyclePool.offer(this);
		}
	}

	public void redraw()
	{
		if (this.spread != null)
		{
			this.attachTextLayers();
		}
	}

	public final SpreadLayer reset()
	{
		for (int i = 0; i < this.pages.length; ++i)
		{
			this.pages[i] = CurlLayer.obtain();
			this.pages[i].setAnchorPoint(new Point2(0f, 0f));
		}

		for (int i = 0; i < this.textLayers.length; ++i)
		{
			this.textLayers[i] = PageView.obtain();
			this.textLayers[i].setAnchorPoint(new Point2(0f, 0f));
		}

		return this;
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	/**
	 * このスプレッドレイヤが表す見開きの文字列を取得する。
	 */
	public final void attachTextLayers()
	{
		// Detaching first cancels any render still running, so each text layer has only one render
		// going at a time.
		this.detachTextLayers();

		for (int i = 0; i < this.textLayers.length; ++i)
		{
			this.textLayers[i].setListener(this);
			this.textLayers[i].render();
		}
	}

	public void setBook(PageController book)
	{
		this.book = book;

		// The loop bound 2 matches the length of the textLayers array.
		for (int i = 0; i < 2; ++i)
		{
			this.textLayers[i].setRenderer(this.book);
		}
	}

	public void setAnnotations(List<? extends PageAnnotation> list)
	{
		this.textLayers[0].getBorderLayer().setHighlights(list);
		this.textLayers[1].getBorderLayer().setHighlights(list);
	}

	public void setSelectable(boolean selectable)
	{
		this.textLayers[0].setLabelVisible(selectable);
		this.textLayers[1].setLabelVisible(selectable);
	}

	public void setSpread(SpreadLayout spread)
	{
		if (spread != null)
		{
			// 値を設定
			this.spread = spread;

			// アニメーションせずに反映する
			Choreographer.createScope().setRunning(false);

			// スプレッドレイヤ自身のサイズを設定
			RectF bounds = spread.offsetRect();
			this.setFrame(new Rect2(bounds.left, bounds.top, bounds.width(), bounds.height()));

			// 行と文字列レイヤの集合
			//   スプレッドの行数よりページレイヤが多いとき、
			//   行数分だけループする
			//   スプレッドを構成する行レイヤの個数か、
			//   スプレッドの個数によってセルを受け渡す文字列レイヤの個数が決まる。
			int pageIndex = 0;
			int textLayerIndex = 0;
			SpreadLayout.RowLayout[] rows = spread.getRows();
			// Rows fill pages in order, and textLayerIndex carries across rows. For example, one
			// row with two cells puts both text layers on page 0, while two one-cell rows give
			// each page one text layer. Rows or cells beyond two are ignored.
			for (int rowIndex = 0; rowIndex < rows.length && pageIndex < this.pages.length; ++rowIndex, ++pageIndex)
			{
				// 行レイアウトをページレイヤに設定して連結
				SpreadLayout.RowLayout row = rows[rowIndex];
				CurlLayer page = this.pages[pageIndex];
				page.setPage(row);
				this.addSublayer(page);

				// セルを文字列レイヤに設定してページレイヤに連結
				SpreadLayout.PageCell[] cells = row.getCells();
				for (int cellIndex = 0;
					cellIndex < cells.length && textLayerIndex < this.textLayers.length;
					++cellIndex, ++textLayerIndex)
				{
					SpreadLayout.PageCell cell = cells[cellIndex];
					PageView textLayer = this.textLayers[textLayerIndex];
					textLayer.setPage(cell);
					page.addSublayer(textLayer);
				}
			}

			// 使わない行、文字列レイヤをキャンセル
			for (; pageIndex < this.pages.length; ++pageIndex)
			{
				this.pages[pageIndex].setPage(null);
				this.pages[pageIndex].removeFromSuperlayer();
			}

			for (; textLayerIndex < this.textLayers.length; ++textLayerIndex)
			{
				this.textLayers[textLayerIndex].setPage(null);
				this.textLayers[textLayerIndex].removeFromSuperlayer();
			}

			// 背影レイヤのサイズを設定
			RectF pageBounds = spread.contentBounds();
			background.setFrame(new Rect2(pageBounds.left, pageBounds.top, pageBounds.width(), pageBounds.height()));

			Choreographer.flush();

			// 文字列のレンダリング
			attachTextLayers();
		}
		else
		{
			// A null spread keeps the current sublayers attached and only cancels rendering, and
			// every lookup then answers -1 or null.
			this.spread = null;
			this.detachTextLayers();
		}
	}

	@Override
	public void onPageProgress(PageView textLayer)
	{
		if (this.spread == null)
		{
			return;
		}

		// Both labels are rewritten on each progress call, whichever text layer reported it.
		Choreographer.createScope().setRunning(false);

		String label = this.book.getPageContent().getFontFamily();
		// A single-page spread labels only the first text layer, on the left when the view mode is
		// 2 and on the right otherwise. A two-page spread puts the label text on the left of the
		// first page, and the second page gets a right-aligned label with null text.
		if (this.spread.getPages().length == 1)
		{
			if (book.getPageContent().getViewMode() == 2)
			{
				// ラベルは左ページの左
				this.textLayers[0].getPageLabel().setLabel(this.textLayers[0].getPage(), label, PageLabel.Alignment.Left);
				this.textLayers[1].getPageLabel().clear();
			}
			else
			{
				// ラベルは左ページの右
				this.textLayers[0].getPageLabel().setLabel(this.textLayers[0].getPage(), label, PageLabel.Alignment.Right);
				this.textLayers[1].getPageLabel().clear();
			}
		}
		else
		{
			// ラベルは左ページの左と右ページの右
			this.textLayers[0].getPageLabel().setLabel(this.textLayers[0].getPage(), label, PageLabel.Alignment.Left);
			this.textLayers[1].getPageLabel().setLabel(this.textLayers[1].getPage(), null, PageLabel.Alignment.Right);
		}

		Choreographer.flush();
	}

	/**
	 * 指定した位置にあるページセルのインデックスを取得する。
	 * 取得できない場合は -1 を返す。
	 *
	 * @param point ルートレイヤの座標系の位置
	 */
	public int findHitCharIndex(PointF point)
	{
		if (this.spread == null)
		{
			return -1;
		}

		for (PageView layer : this.textLayers)
		{
			SpreadLayout.PageCell cell = layer.getPage();
			if (cell == null)
			{
				continue;
			}

			// The point is converted from root coordinates into each text layer's own space, and
			// the test includes the edges. On a shared edge the first text layer wins, because the
			// layers are checked in array order.
			Point2 local = layer.convertPointFromLayer(new Point2(point.x, point.y), this.findRoot());

			float x = local.getX(), y = local.getY();
			Rect2 frame = layer.getBounds2();
			if (x >= 0 && x <= frame.getSize().getWidth() &&
				y >= 0 && y <= frame.getSize().getHeight())
			{
				return cell.getIndex();
			}
		}

		return -1;
	}

	/**
	 * 指定したインデックスのページセルを持つ文字列レイヤを取得する
	 */
	public PageView findLayerAt(int index)
	{
		if (this.spread == null)
		{
			return null;
		}

		for (PageView textLayer : this.textLayers)
		{
			SpreadLayout.PageCell cell = textLayer.getPage();
			if (cell != null && index == cell.getIndex())
			{
				return textLayer;
			}
		}

		return null;
	}

	/**
	 * Called once for each text layer that finishes, so one attach can reach the listener's
	 * onReady more than once.
	 */
	@Override
	public void onPageRendered(PageView textLayer)
	{
		if (this.listener != null)
		{
			this.listener.onReady();
		}
	}

	public void setColorMode(int colorMode)
	{
		this.textLayers[0].setLabelMode(colorMode);
		this.textLayers[1].setLabelMode(colorMode);
		// The same color-mode number goes to the text layers' label mode and to the pages'
		// setPageIndex.
		this.pages[0].setPageIndex(colorMode);
		this.pages[1].setPageIndex(colorMode);
	}

	/**
	 * ビット 2 で背景の影を、ビット 1 で文字列レイヤのカールを切り替える
	 */
	public void setHighlightMode(int highlight)
	{
		// For example, 3 turns on both the shadow and the curl, 2 turns on the shadow only, and 0
		// turns off both.
		if ((highlight & 2) != 0)
		{
			this.background.setShadowOpacity(1f);
			this.background.setShadowOffset(new Size(0, 1f));
			this.background.setShadowRadius(10f);
		}
		else
		{
			this.background.setShadowOpacity(0f);
			this.background.setShadowOffset(new Size(0, 0));
			this.background.setShadowRadius(0f);
		}

		this.textLayers[0].setCurlVisible((highlight & 1) != 0);
		this.textLayers[1].setCurlVisible((highlight & 1) != 0);

	}

	/**
	 * スプレッドレイヤのイベントリスナ
	 */
	public interface Listener
	{
		void onReady();
	}
}
