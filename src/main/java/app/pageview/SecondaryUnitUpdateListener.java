package app.pageview;

import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PinchRecognizer;

public class SecondaryUnitUpdateListener implements GestureRecognizer.GestureListener {
    public final SubContentsView subContents;

    public SecondaryUnitUpdateListener(SubContentsView subContents) {
        this.subContents = subContents;
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
        // Only the event is cast, so any recognizer emitting PinchRecognizer.PinchListener works;
        // pinches go to the sub-contents view.
        final PinchRecognizer.PinchListener pinchEvent = (PinchRecognizer.PinchListener) event;

        SubContentsView.dispatchPinch(subContents, pinchEvent);
    }
}
