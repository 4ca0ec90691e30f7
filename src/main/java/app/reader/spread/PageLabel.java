/*
 * Shows a page-number label in the top corner of a page cell, truncated to fit the cell width.
 * setLabel sets the text layer's alignment and frame, builds the text and trims it character by
 * character against measurePaint, which has the same text size as the layer. A label is shown only
 * for double-page segments; every other case clears the text. Frame changes are made inside a
 * Choreographer scope with running set to false, and flush closes that scope.
 */
package app.reader.spread;

import android.graphics.Paint;
import android.text.TextPaint;

import app.animation.Choreographer;
import app.gl.math.RgbaColor;
import app.gl.math.Colors;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.drawing.layer.EmptyLayer;
import app.drawing.layer.TextLayer;
import app.ebook.support.AppEnvironment;
import app.view.layout.SpreadLayout;

/**
 * ページラベルを表示する機能を提供します。
 */
public class PageLabel extends EmptyLayer {
	
	public static enum Alignment {
		Left,
		Right,
	}
	
	private static final float TEXT_SIZE = 10.0f;
	
	public final TextLayer textLayer;
	public final TextPaint measurePaint;
	public String text;
	
	public PageLabel() {
		this.textLayer = new TextLayer();
		this.measurePaint = new TextPaint(
			Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		this.text = null;
		
		float textSize = AppEnvironment.dpToPx(TEXT_SIZE);
		this.measurePaint.setTextSize(textSize);
		this.textLayer.setBackgroundColor(RgbaColor.TRANSPARENT);
		this.textLayer.setTextColor(Colors.DARK_GRAY);
		this.textLayer.setTextSize(textSize);
		this.textLayer.setVerticalAlign(TextLayer.VerticalAlign.Top);
		this.textLayer.setHorizontalAlign(TextLayer.HorizontalAlign.Left);
		
		Choreographer.createScope().setRunning(false);
		this.textLayer.setAnchorPoint(new Point2(0.0f, 0.0f));
		this.addSublayer(this.textLayer);
		Choreographer.flush();
	}
	
	/**
	 * ページラベルをクリアします。
	 */
	public void clear() {
		this.setText(null);
	}
	
	/**
	 * ページラベルを設定します。
	 * 
	 * @param page ページ
	 * @param text ページ番号に添えるテキスト
	 * @param alignment 配置
	 */
	public void setLabel(final SpreadLayout.PageCell page, final String text, final Alignment alignment) {
		if (page == null) {
			return;
		}
		// 10 px narrower than the cell, which matches the 5 px inset used on each side below. For
		// example, a 300 px cell gives a maxWidth of 290.
		final float maxWidth = page.getBounds().width() - 10;
		
		Choreographer.createScope().setRunning(false);
		if (alignment == Alignment.Left) {
			this.textLayer.setHorizontalAlign(TextLayer.HorizontalAlign.Left);
			// The frame is two text lines tall and starts 10 px from the top. The Right branch
			// offsets x by −5 instead of +5.
			this.textLayer.setFrame(new Rect2(5.0f, 10.0f, maxWidth, this.textLayer.getTextSize() * 2));
		} else {
			this.textLayer.setHorizontalAlign(TextLayer.HorizontalAlign.Right);
			this.textLayer.setFrame(new Rect2(-5.0f, 10.0f, maxWidth, this.textLayer.getTextSize() * 2));
		}
		Choreographer.flush();
		
		// Only double-page segments get a label; any other segment clears the text.
		if (page.getSegment().isDoublePage()) {
			StringBuilder buffer = new StringBuilder();
			if (alignment == Alignment.Left) {
				// The number shown is getPageCount() + 1, with two spaces between it and the extra
				// text. For example, a count of 4 and text "Ch1" give "5  Ch1" for Left and "Ch1
				// 5" for Right.
				buffer.append(page.getSegment().getPageCount() + 1);
				if (text != null) {
					buffer.append("  ").append(text);
				}
			} else {
				if (text != null) {
					buffer.append(text).append("  ");
				}
				buffer.append(page.getSegment().getPageCount() + 1);
			}
			this.text = buffer.toString();
			
			//幅に収まらない場合は切り詰める
			for (int i = 1, len = this.text.length(); i <= len; i += 1) {
				float width = this.measurePaint.measureText(this.text, 0, i);
				if (width > maxWidth) {
					this.text = this.text.substring(0, i - 1);
					break;
				}
			}
			this.setText(this.text);
		} else {
			this.setText(null);
		}
	}
	
	public final void setText(final String text) {
		this.textLayer.setText(text);
	}
	
	/**
	 * 表示モードに合わせて文字色を設定します。
	 * 
	 * @param colorMode 表示モード
	 */
	public void setMode(final int colorMode) {
		// Modes 2 and 3 use light gray; every other value, including unknown ones, uses dark gray.
		switch (colorMode) {
		case 2:
		case 3:
			this.textLayer.setTextColor(Colors.LIGHT_GRAY);
			break;
		default:
			this.textLayer.setTextColor(Colors.DARK_GRAY);
			break;
		}
	}
	
}
