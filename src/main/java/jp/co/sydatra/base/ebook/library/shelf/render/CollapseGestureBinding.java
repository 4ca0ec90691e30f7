/*
 * Gesture listener that passes a double-tap gesture and its event, cast to TapGestureDetector and
 * TapGestureDetector.TapListener, to the owning BookView's onDoubleTapEnded.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.gesture.Gesture;
import app.gesture.TapGestureDetector;

public final class CollapseGestureBinding implements Gesture.GestureListener {
    public final BookView owner;

    public CollapseGestureBinding(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onGesture(Gesture dbltap, Gesture.GestureEvent event) {
        owner.onDoubleTapEnded((TapGestureDetector) dbltap, (TapGestureDetector.TapListener) event);
    }
}
