/*
 * Gesture listener that passes a pinch gesture and its event, cast to PanRecognizer and
 * PanRecognizer.PanEvent, to the owning BookView's handlePinch.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.gesture.Gesture;
import app.gesture.PanRecognizer;

public final class PinchGestureBinding implements Gesture.GestureListener {
    public final BookView owner;

    public PinchGestureBinding(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onGesture(Gesture pinch, Gesture.GestureEvent event) {
        owner.handlePinch((PanRecognizer) pinch, (PanRecognizer.PanEvent) event);
    }
}
