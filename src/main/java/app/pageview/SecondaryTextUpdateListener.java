/*
 * Forwards pan events to SubContentsView.dispatchDrag. Only the event is cast; the recognizer is
 * ignored.
 */
package app.pageview;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;

public class SecondaryTextUpdateListener implements GestureRecognizer.GestureListener {
    public final SubContentsView subContents;

    public SecondaryTextUpdateListener(SubContentsView subContents) {
        this.subContents = subContents;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        final PanRecognizer.PanEvent panEvent = (PanRecognizer.PanEvent) event;

        SubContentsView.dispatchDrag(subContents, panEvent);
    }
}
