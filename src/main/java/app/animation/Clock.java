/*
 * Captures system uptime in seconds when created and snaps it forward to the next 1/60 s frame
 * boundary, which getTime then reports for the life of the clock.
 */
package app.animation;

import android.os.SystemClock;

public class Clock {
    public double startTime;
    public double frameTime;

    public Clock() {
        this.startTime = uptimeSeconds();
        this.frameTime = roundToFrame(startTime);
    }

    public double getTime() {
        return frameTime;
    }

    public static double uptimeSeconds() {
        return SystemClock.uptimeMillis() / 1000d;
    }

    // Rounds up to the next 1/60 s frame boundary.
    public static double roundToFrame(double time) {
        double span = 1;
        double fps = 60;

        double frame = time % span;
        // Example: for 2.5 s the remainder is 0.5, and floor(0.5 * 60 + 1) = 31, giving 2 + 31/60
        // ≈ 2.5167; a time already on a boundary still advances one full frame.
        return time - frame + Math.floor((frame * fps) / span + 1) * span / fps;
    }
}
