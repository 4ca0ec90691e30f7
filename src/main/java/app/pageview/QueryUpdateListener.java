/*
 * Forwards long-press gesture state changes to the reader view's handleLongPress. The recognizer
 * and event are cast to the long-press types first, so a recognizer of any other type raises a
 * ClassCastException.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.LongPressRecognizer;

public class QueryUpdateListener implements GestureRecognizer.GestureListener {
    public final ReaderView readerView;

    public QueryUpdateListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final LongPressRecognizer longPressRecognizer = (LongPressRecognizer) recognizer;
        final LongPressRecognizer.LongPressEvent longPressEvent = (LongPressRecognizer.LongPressEvent) event;

        readerView.handleLongPress(longPressRecognizer, longPressEvent);
    }
}
