/*
 * Read-only view of one tracked pointer: its id, action, tap count and three samples (first,
 * previous, current), each with x, y, time and pressure.
 */
package app.gesture;

public interface MotionPointer {

    public int getId();

    PointerAction getAction();

    int getTapCount();

    PointerSample getCurrent();

    PointerSample getPrevious();

    PointerSample getFirst();

    public interface PointerSample {
        float getX();
        float getY();
        long getTime();
        float getPressure();
    }

    public enum PointerAction {
        Down,
        Move,
        Up,
        Cancel
    }

}
