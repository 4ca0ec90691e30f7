/*
 * Page thumbnail whose bitmap is produced asynchronously. The constructor wraps a
 * ThumbnailRenderTask in a FutureTask, execute hands that to the controller's executor, and the
 * task stores the bitmap and posts a notifier through the handler. isReady becomes true once a
 * bitmap is set.
 */
package app.pageview;

import android.graphics.Bitmap;

import java.util.concurrent.FutureTask;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

public class PageThumbnail implements HBPageThumbnail {

	public Bitmap bitmap;

	public final PageController viewer;
	public final FutureTask<Boolean> future;
	public HBPageThumbnailListener listener;
	public final int pageIndex;

	public PageThumbnail(final PageController viewer, final int pageIndex) {
		super();
		this.viewer = viewer;
		this.pageIndex = pageIndex;
		this.future = new FutureTask<Boolean>(new ThumbnailRenderTask(this));
	}

	/**
	 * Static accessor the notifier tasks use to read the current listener at the moment they run.
	 */
	public static HBPageThumbnailListener listenerOf(final PageThumbnail thumbnail) {
		return thumbnail.listener;
	}

	/**
	 * Passing false lets a render already in progress continue; a task that has not started will
	 * not run.
	 */
	public void cancel() {
		if (!this.future.isCancelled() && !this.future.isDone()) {
			this.future.cancel(false);
		}
	}

	/**
	 * A FutureTask runs its callable at most once, so calling execute again does not render a
	 * second time.
	 */
	public void execute() {
		PageController.getExecutor(this.viewer).execute(this.future);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public HBPageThumbnailListener getListener() {
		return listener;
	}

	public boolean isReady() {
		return this.getBitmap() != null;
	}

	public void setListener(final HBPageThumbnailListener listener) {
		this.listener = listener;
		// A listener set after the bitmap is ready still gets a completion call, posted through
		// the handler rather than made inline.
		if (this.isReady() && this.listener != null) {
			PageController.getHandler(this.viewer).post(
					new ThumbnailReadyNotifier(this));
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
