/*
 * A runnable that hides the given viewer overlay when run, so the hide can be posted or scheduled
 * as a task.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class OverlayHideRunnable implements Runnable {
	public final ViewerOverlay overlay;

	public OverlayHideRunnable(ViewerOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.hideOverlay();
	}
}
