/*
 * Runnable that hands one event to the gesture's listener, posted by dispatchEvent; the listener
 * is read when it runs, so none is called if it was cleared meanwhile.
 */
package app.gesture;

public class StateNotifier implements Runnable {
    public final Gesture gesture;
    public final Gesture.GestureEvent event;

    public StateNotifier(Gesture gesture, Gesture.GestureEvent event) {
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
