/*
 * Gesture listener that passes a long-press gesture and its event, cast to LongPressRecognizer and
 * LongPressRecognizer.LongPressEvent, to the owning BookView's onLongPress.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.gesture.Gesture;
import app.gesture.LongPressRecognizer;

public final class ContentGestureBinding implements Gesture.GestureListener {
    public final BookView owner;

    public ContentGestureBinding(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onGesture(Gesture longpress, Gesture.GestureEvent event) {
        owner.onLongPress((LongPressRecognizer) longpress, (LongPressRecognizer.LongPressEvent) event);
    }
}
