package app.pageview;

import gesture.recognizer.GestureManager;
import gesture.recognizer.GestureRecognizer;

public class GesturePairPolicy implements GestureManager.PairPolicy {

	public final PageView view;

	public GesturePairPolicy(final PageView view) {
		super();
		this.view = view;
	}

	/**
	 * Only the tap gesture may run alongside fling or pinch. Every other pair, fling with pinch
	 * included, runs alone.
	 */
	public boolean mayRunTogether(GestureRecognizer rec1,
			GestureRecognizer rec2) {
		return (rec1 == PageView.getTapGesture(this.view) || rec2 == PageView
				.getTapGesture(this.view))
				&& (rec1 == PageView.getFlingGesture(this.view)
						|| rec2 == PageView.getFlingGesture(this.view)
						|| rec1 == PageView.getPinchGesture(this.view) || rec2 == PageView
						.getPinchGesture(this.view));
	}
}
