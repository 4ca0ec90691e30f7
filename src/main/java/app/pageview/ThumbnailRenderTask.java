/*
 * Callable run by PageThumbnail's FutureTask. It asks the renderer for a thumbnail of the page,
 * stores it, posts a rendered notifier and returns true; otherwise it posts a failed notifier and
 * returns false.
 */
package app.pageview;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

import app.ebook.support.log.Logger;

public class ThumbnailRenderTask implements Callable<Boolean> {

	public final PageThumbnail thumbnail;

	public ThumbnailRenderTask(final PageThumbnail thumbnail) {
		super();
		this.thumbnail = thumbnail;
	}

	public Boolean call() {
		if (!PageController.isFailed(this.thumbnail.viewer)) {
			try {
				// The page index is passed as both arguments of createThumbnail.
				Bitmap bitmap = PageController
						.getRenderer(this.thumbnail.viewer)
						.createThumbnail(this.thumbnail.pageIndex,
								this.thumbnail.pageIndex);
				// A null bitmap falls through to the failed path, as a failed controller or any
				// exception does.
				if (bitmap != null) {
					this.thumbnail.setBitmap(bitmap);
					PageController.getHandler(this.thumbnail.viewer).post(
							new ThumbnailRenderedNotifier(this));
					return true;
				}
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
		PageController.getHandler(this.thumbnail.viewer).post(
				new ThumbnailFailedNotifier(this));
		return false;
	}
}
