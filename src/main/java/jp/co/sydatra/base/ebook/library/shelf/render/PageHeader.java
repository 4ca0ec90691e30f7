/*
 * Draws the header strip of a shelf page as a layer with three sublayers (a gradient bar, a
 * thumbnail drawable and a bold gray label) plus a separator line that drawContent paints across
 * the current width. setHeight derives the label text size, line thickness and label bounds from
 * one height value, and setWidth stretches the thumbnail and gradient bar to the page width.
 * setLabelText does nothing while AppConfig.simpleBookShelf is set.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.layer.Layer;
import jp.co.sydatra.base.ebook.layer.AlignedTextLayer;
import jp.co.sydatra.base.ebook.layer.DrawableLayer;
import jp.co.sydatra.base.ebook.layer.GradientLayer;
import jp.co.sydatra.base.ebook.util.AppConfig;

/**
 * 書示一覧のヘッダ
 * 
 */
public class PageHeader extends Layer {
	/**
	 * Added in the constructor; setGradientVisible detaches it and attaches it again.
	 */
	public final GradientLayer gradientBar = new GradientLayer();
	public final DrawableLayer thumb = new DrawableLayer();
	public final AlignedTextLayer label = new AlignedTextLayer();
	public final Paint linePaint = new Paint();
	/**
	 * Both values feed drawContent's separator line and setThumb's bounds; height 32 is used until
	 * setHeight is called.
	 */
	public float width = 0;
	public float height = 32;
	/**
	 * Reusable bounds buffer for setWidth, so a width change allocates no array.
	 */
	public final float[] scratch = new float[]{0,0,0,0};
	
	public PageHeader() {
		gradientBar.setAnchorPoint(0, 0, 0);
		gradientBar.setPosition(0, 0, 0);
		gradientBar.setGradient(GRADIENT);
		addSublayer(gradientBar);
		
		thumb.setAnchorPoint(0, 1, 0);
		addSublayer(thumb);
		
		label.setAnchorPoint(0, 1, 0);
		
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setTextSize(20);
		label.setTextColor(Color.GRAY);
		label.setHorizontalAlign(AlignedTextLayer.HorizontalAlign.Left);
		label.setVerticalAlign(AlignedTextLayer.VerticalAlign.Center);
		addSublayer(label);
		
		// Alpha 51 of 255 gives white at 20% opacity.
		linePaint.setColor(Color.argb(51, 255, 255, 255));
		linePaint.setStrokeWidth(2);
	}

	@Override
	public void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		// Drawn at y = -height: with height 32 the line runs from (0, -32) to (width, -32), and
		// width 0 before setWidth gives a zero-length line.
		canvas.drawLine(0, -height, width, -height, linePaint);
	}
	/**
	 * グラディエントバーの表示を切り替えます。
	 */
	public void setGradientVisible(boolean gradient) {
		if(gradient) {
			// Checking for a superlayer first keeps the bar from being added twice.
			if(gradientBar.getSuperlayer() == null)
				addSublayer(gradientBar);
		} else
			gradientBar.removeFromSuperlayer();
	}
	
	public void setLabelText(String title) {
		if(!AppConfig.simpleBookShelf)
			label.setText(title);
	}
	
	public void setLabelColor(int color) {
		label.setTextColor(color);
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
	}
	
	public void setHeight(float height) {
		this.height = height;
		// Text size and stroke follow the height: height 32 gives text size 22.4 and stroke 1.6.
		label.setTextSize(this.height * 0.7f);
		linePaint.setStrokeWidth(this.height * 0.05f);
		label.setBounds(0, 0, 0, this.height);
		label.setPosition(5, 0, 0);
	}
	
	public void setWidth(float width) {
		this.width = width;
		// Only the third bounds entry, the width, is replaced; the thumbnail keeps its other
		// bounds values.
		thumb.getBounds(scratch);
		scratch[2] = width;
		thumb.setBounds(scratch);
		gradientBar.getBounds(scratch);
		scratch[2] = width;
		// Height 100 matches the 0 to 100 vertical span of GRADIENT.
		scratch[3] = 100;
		gradientBar.setBounds(scratch);
	}
	
	public float getHeight() {
		return height;
	}
	
	public void setThumb(Drawable dr) {
		if(dr != null) {
			// 固定サイズ
			thumb.setDrawable(dr);
			// Sized to the width and height current at this call; a later setHeight does not
			// resize it, while setWidth updates its width.
			thumb.setBounds(0, 0, width, height);
		} else {
			thumb.setDrawable(null);
			thumb.setBounds(0, 0, 0, 0);
		}
	}
	
	/**
	 * Vertical gradient from BookView.SHADOW_COLOR at y 0 to BookView.TRANSPARENT_COLOR at y 100;
	 * CLAMP keeps the end colors beyond that range, and every header shares this one shader.
	 */
	public static final LinearGradient GRADIENT = new LinearGradient(
			0, 0, 0, 100, BookView.SHADOW_COLOR, BookView.TRANSPARENT_COLOR, Shader.TileMode.CLAMP);
}
