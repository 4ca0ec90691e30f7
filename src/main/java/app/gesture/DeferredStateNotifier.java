/*
 * Delivers one event that a gesture held back while waiting on its failure dependency, and
 * Gesture.end posts it. The listener is read when this runs, so one cleared in between is not
 * called.
 */
package app.gesture;

public class DeferredStateNotifier implements Runnable {
    public final Gesture gesture;
    public final Gesture.GestureEvent event;

    public DeferredStateNotifier(Gesture gesture, Gesture.GestureEvent event) {
        this.gesture = gesture;
        this.event = event;
    }

    @Override
    public void run() {
        if (Gesture.getListener(gesture) != null) {
            Gesture.getListener(gesture).onGesture(gesture, event);
        }
    }
}
