/*
 * Runnable posted by scheduleTap; running it 300 ms after a release drops that tap candidate, so
 * later touches can no longer chain onto it.
 */
package gesture.recognizer;

public class TouchTimeoutTask implements Runnable {
    public final TouchDispatcher.TapCandidate pendingTap;
    public final TouchDispatcher dispatcher;

    public TouchTimeoutTask(TouchDispatcher dispatcher, TouchDispatcher.TapCandidate pendingTap) {
        this.dispatcher = dispatcher;
        this.pendingTap = pendingTap;
    }

    @Override
    public void run() {
        TouchDispatcher.cancelTapTask(dispatcher, pendingTap);
    }
}
