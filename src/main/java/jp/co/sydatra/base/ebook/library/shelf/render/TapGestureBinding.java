/*
 * Gesture listener that passes its gesture and event, cast to PanGestureRecognizer and
 * PanGestureRecognizer.Locatable, to the owning BookView's dragItemPan.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.gesture.Gesture;
import app.gesture.PanGestureRecognizer;

public final class TapGestureBinding implements Gesture.GestureListener {
    public final BookView owner;

    public TapGestureBinding(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onGesture(Gesture tap, Gesture.GestureEvent event) {
        owner.dragItemPan((PanGestureRecognizer) tap, (PanGestureRecognizer.Locatable) event);
    }
}
