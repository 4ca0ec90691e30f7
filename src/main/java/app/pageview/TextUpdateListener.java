/*
 * Forwards pan gesture state changes to the reader view's handlePan. The recognizer and event are
 * cast to the pan types first, so a non-pan recognizer raises a ClassCastException.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;

public class TextUpdateListener implements GestureRecognizer.GestureListener {
    public final ReaderView readerView;

    public TextUpdateListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final PanRecognizer panRecognizer = (PanRecognizer) recognizer;
        final PanRecognizer.PanEvent panEvent = (PanRecognizer.PanEvent) event;

        readerView.handlePan(panRecognizer, panEvent);
    }
}
