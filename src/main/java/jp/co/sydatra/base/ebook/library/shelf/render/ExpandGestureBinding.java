/*
 * Gesture listener that passes a tap gesture and its event, cast to TapGestureDetector and
 * TapGestureDetector.TapListener, to the owning BookView's onTapEnded.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.gesture.Gesture;
import app.gesture.TapGestureDetector;

public final class ExpandGestureBinding implements Gesture.GestureListener {
    public final BookView owner;

    public ExpandGestureBinding(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onGesture(Gesture tap, Gesture.GestureEvent event) {
        owner.onTapEnded((TapGestureDetector) tap, (TapGestureDetector.TapListener) event);
    }
}
