/*
 * Callable run by the scaled thumbnail's FutureTask. It creates a bitmap of the thumbnail's size,
 * has the renderer draw into it at the thumbnail's scale, stores it, posts a rendered notifier and
 * returns true. A failed controller or any exception leads to a failed notifier and a return of
 * false.
 */
package app.pageview;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.concurrent.Callable;

import app.ebook.support.AppEnvironment;
import app.ebook.support.log.Logger;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class ScaledThumbnailRenderTask implements Callable<Boolean> {

	public final ScaledPageThumbnail thumbnail;

	public ScaledThumbnailRenderTask(final ScaledPageThumbnail thumbnail) {
		super();
		this.thumbnail = thumbnail;
	}

	public Boolean call() {
		if (!PageController.isFailed(this.thumbnail.viewer)) {
			try {
				Bitmap bitmap = AppEnvironment.createBitmap(this.thumbnail.width,
						this.thumbnail.height,
						AppEnvironment.getBitmapConfig());
				PageController
						.getRenderer(this.thumbnail.viewer)
						.renderToBitmap(
								bitmap,
								new RectF(0, 0,
										this.thumbnail.width,
										this.thumbnail.height),
								this.thumbnail.scale);
				// Stored before the notifier is posted, so the listener finds the bitmap when it
				// runs.
				this.thumbnail.setBitmap(bitmap);
				PageController.getHandler(this.thumbnail.viewer).post(
						new ScaledThumbnailRenderedNotifier(this));
				return true;
			} catch (Renderer.RendererException e) {
				Logger.printStackTrace(e);
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
		// Reached both when the controller is failed and when rendering threw.
		PageController.getHandler(this.thumbnail.viewer).post(
				new ScaledThumbnailFailedNotifier(this));
		return false;
	}
}
