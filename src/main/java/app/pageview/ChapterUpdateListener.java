/*
 * Forwards fling gestures to the reader view. The generic recognizer and event are cast to their
 * fling types, so any other recognizer type would raise a ClassCastException before handleFling is
 * reached.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;

public class ChapterUpdateListener implements GestureRecognizer.GestureListener {
    public final ReaderView readerView;

    public ChapterUpdateListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final FlingRecognizer flingRecognizer = (FlingRecognizer) recognizer;
        final FlingRecognizer.FlingEvent flingEvent = (FlingRecognizer.FlingEvent) event;

        readerView.handleFling(flingRecognizer, flingEvent);
    }
}
