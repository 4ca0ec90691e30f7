/*
 * Forwards pinch gesture state changes to the reader view's handlePinch. The recognizer is cast to
 * PinchRecognizer and the event to PinchRecognizer.PinchListener, so a mismatched type raises a
 * ClassCastException.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PinchRecognizer;

public class UnitUpdateListener implements GestureRecognizer.GestureListener {
    public final ReaderView readerView;

    public UnitUpdateListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final PinchRecognizer pinchRecognizer = (PinchRecognizer) recognizer;
        final PinchRecognizer.PinchListener pinchEvent = (PinchRecognizer.PinchListener) event;

        readerView.handlePinch(pinchRecognizer, pinchEvent);
    }
}
