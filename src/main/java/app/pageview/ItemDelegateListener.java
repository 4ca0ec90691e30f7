/*
 * Forwards tap gesture state changes to the reader view's handleTap. The recognizer and event are
 * cast to the tap types first, so a non-tap recognizer raises a ClassCastException.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.TapGestureRecognizer;

public class ItemDelegateListener implements GestureRecognizer.GestureListener {
    public final ReaderView readerView;

    public ItemDelegateListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final TapGestureRecognizer tapRecognizer = (TapGestureRecognizer) recognizer;
        final TapGestureRecognizer.TapEvent tapEvent = (TapGestureRecognizer.TapEvent) event;

        readerView.handleTap(tapRecognizer, tapEvent);
    }
}
