/*
 * Runnable that GestureDispatcher posts for a lifted press. When it runs it calls
 * firePressTimeout, which drops that pending press so later downs start a new count.
 */
package app.gesture;

public class TapTimeoutTask implements Runnable {
    public final GestureDispatcher dispatcher;

    public final GestureDispatcher.PendingPress pendingPress;

    public TapTimeoutTask(GestureDispatcher dispatcher, GestureDispatcher.PendingPress pendingPress) {
        this.dispatcher = dispatcher;
        this.pendingPress = pendingPress;
    }

    @Override
    public void run() {
        GestureDispatcher.firePressTimeout(dispatcher, pendingPress);
    }
}
