/*
 * Forwards tap gesture state changes to the reader view's handleDoubleTapGesture. The recognizer
 * and event are cast to the tap types first, so a non-tap recognizer raises a ClassCastException.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.TapGestureRecognizer;

public class ItemUpdateListener implements GestureRecognizer.GestureListener {
    public final ReaderView readerView;

    public ItemUpdateListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final TapGestureRecognizer tapRecognizer = (TapGestureRecognizer) recognizer;
        final TapGestureRecognizer.TapEvent tapEvent = (TapGestureRecognizer.TapEvent) event;

        readerView.handleDoubleTapGesture(tapRecognizer, tapEvent);
    }
}
