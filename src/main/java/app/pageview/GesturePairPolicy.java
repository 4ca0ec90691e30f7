/*
 * Gesture pairing rule: two recognizers may run together only when one is the view's tap gesture
 * and the other is its fling or pinch gesture.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.GestureManager;
import gesture.recognizer.GestureRecognizer;

public class GesturePairPolicy implements GestureManager.PairPolicy {

	public final ReaderView view;

	public GesturePairPolicy(final ReaderView view) {
		super();
		this.view = view;
	}

	public boolean mayRunTogether(GestureRecognizer rec1,
			GestureRecognizer rec2) {
		// For example, tap with fling or tap with pinch gives true, while fling with pinch gives
		// false because neither is the tap.
		return (rec1 == ReaderView.getTapGesture(this.view) || rec2 == ReaderView
				.getTapGesture(this.view))
				&& (rec1 == ReaderView.getFlingGesture(this.view)
						|| rec2 == ReaderView.getFlingGesture(this.view)
						|| rec1 == ReaderView.getPinchGesture(this.view) || rec2 == ReaderView
						.getPinchGesture(this.view));
	}
}
