/*
 * Looper thread for RenderLoop that raises its own scheduling priority.
 */
package app.render;

import android.os.HandlerThread;

public class RenderThread extends HandlerThread {
    public final RenderLoop renderer;

    public RenderThread(RenderLoop renderer, String name) {
        super(name);

        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Urgent display priority
        android.os.Process.setThreadPriority(-8);

        // The priority is set before super.run, which runs the looper until the thread quits.
        super.run();
    }
}
