/*
 * Read-only view of one touch: its id, latest action, chain count, and its first, previous and
 * current samples of position, pressure and time.
 */
package gesture.recognizer;

public interface Pointer {
    int getId();
    enum PointerAction {
        Down, Move, Up, Cancel
    }

    PointerAction getAction();
    int getPointerCount();
    PointerSample getPrevious();
    PointerSample getCurrent();
    PointerSample getFirst();

    interface PointerSample {
        float getX();
        float getY();
        float getPressure();

        long getTime();
    }
}
