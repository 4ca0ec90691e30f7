/*
 * Forwards pan gesture state changes to the reader view's handleScale. The recognizer and event
 * are cast to the pan types first, so a recognizer of another type raises a ClassCastException.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanGestureRecognizer;

public class DrawUpdateListener implements GestureRecognizer.GestureListener {
    public final ReaderView readerView;

    public DrawUpdateListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final PanGestureRecognizer panRecognizer = (PanGestureRecognizer) recognizer;
        final PanGestureRecognizer.PanEvent panEvent = (PanGestureRecognizer.PanEvent) event;

        readerView.handleScale(panRecognizer, panEvent);
    }
}
