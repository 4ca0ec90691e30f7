package app.reader.spread;

import app.animation.TimedAnimation;
import app.animation.Choreographer;

/**
 * プログレスのアニメーションのリスナー。
 */
public class ProgressCallback implements TimedAnimation.AnimationListener {
	public final ProgressLayer progressLayer;

	public ProgressCallback(final ProgressLayer progressLayer) {
		this.progressLayer = progressLayer;
	}

	@Override
	public void onStop(boolean progressing) {
	}

	/**
	 * Reveals the spinner that startProgress hid, once the delayed animation starts. onStop does
	 * nothing.
	 */
	@Override
	public void onStart() {
		Choreographer.createScope().setRunning(true);
		// 表示する
		this.progressLayer.setHidden(false);
		Choreographer.flush();
	}

}
