/*
 * Runnable that pops the calling thread's innermost scope through Choreographer.flush.
 */
package app.animation;

public final class ClearRunnable implements Runnable {
    @Override
    public void run() {
        Choreographer.flush();
    }
}
