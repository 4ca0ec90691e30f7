/*
 * Chooses the content view: a TextureContentView when textures are requested and the platform is
 * API 14 or newer, which TextureView needs, and a SurfaceContentView otherwise. The hardared flag
 * is passed to both.
 */
package app.pageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

/**
 * ViewFactoryクラス
 * 
 */

public class ViewFactory {

	/**
	 * create
	 */
	@SuppressLint("NewApi")
	public static ViewHost create(final Context context,
			final boolean useTexture, final boolean hardared) {
		if (useTexture && Build.VERSION.SDK_INT >= 14) {
			return new TextureContentView(context, hardared);
		} else {
			return new SurfaceContentView(context, hardared);
		}
	}
}
