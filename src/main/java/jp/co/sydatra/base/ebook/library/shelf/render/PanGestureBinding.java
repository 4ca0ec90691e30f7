/*
 * Gesture listener that passes a pan gesture and its event, cast to PanGestureRecognizer and
 * PanGestureRecognizer.Locatable, to the owning BookView's scrollPan.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.gesture.Gesture;
import app.gesture.PanGestureRecognizer;

public final class PanGestureBinding implements Gesture.GestureListener {
    public final BookView owner;

    public PanGestureBinding(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onGesture(Gesture pan, Gesture.GestureEvent event) {
        owner.scrollPan((PanGestureRecognizer) pan, (PanGestureRecognizer.Locatable) event);
    }
}
