/*
 * Shows a fixed, centered, translucent text label sized in density-independent pixels, whose color
 * can be switched by a color-mode number.
 */
package app.reader.spread;

import app.drawing.layer.TextLayer;
import app.ebook.support.AppEnvironment;
import app.gl.math.RgbaColor;

public class LabelLayer extends TextLayer
{
	public LabelLayer()
	{
		// The text is built from a fixed byte array using the platform default charset.
		this.setText(new String(new byte[]{-24, -87, -90, -25, -108, -88, -25, -119, -120}));
		this.setTextColor(RgbaColor.fromArgb(0x33000000));
		this.setTextSize(AppEnvironment.dpToPx(40f));
		this.setHorizontalAlign(TextLayer.HorizontalAlign.Center);
		this.setVerticalAlign(TextLayer.VerticalAlign.Center);
	}

	public void setColorForMode(int colorMode)
	{
		switch (colorMode)
		{
			// Modes 2 and 3 get 0x33FFFFFF. Every other mode, including unknown values, returns to
			// the constructor's 0x33000000.
			case 2:
			case 3:
			{
				this.setTextColor(RgbaColor.fromArgb(0x33FFFFFF));
			}
			break;

			default:
			{
				this.setTextColor(RgbaColor.fromArgb(0x33000000));
			}
			break;
		}
	}
}
