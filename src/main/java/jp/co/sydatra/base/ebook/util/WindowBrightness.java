/*
 * Sets a window's screen brightness, either leaving it to the system or applying a ratio mapped
 * into 0.1 to 1.
 */
package jp.co.sydatra.base.ebook.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowBrightness {
	public static void setBrightness(Window window,boolean isAutoBrightness,float brightnessRatio){
		// 輝度は0.1〜1の範囲に収める
		float brightness = Math.min(1,Math.max(0.1f,0.1f+brightnessRatio*0.9f));
		WindowManager.LayoutParams attr=window.getAttributes();
		// Example: ratio 0.5 gives 0.1+0.45=0.55. Auto mode ignores this value.
		attr.screenBrightness=isAutoBrightness?WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE:brightness;
		window.setAttributes(attr);
	}
}
