package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the customised ZXing camera manager (minified d.f.c.b.a.a.c, a library no registry
 * serves). The camera is a device: this manager has none to open, so openDriver (a(SurfaceHolder))
 * fails with IOException, and the capture screen shows its camera error. The framing rectangles
 * are worked out from the screen size as the viewfinder needs them.
 */
public final class CameraManager {
    private static CameraManager instance;

    private final Context context;
    private int screenWidth;
    private int screenHeight;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** init: makes the given manager the one get() returns. */
    public void a(CameraManager manager) {
        instance = manager;
    }

    /** get: the manager set by init. */
    public static CameraManager b() {
        return instance;
    }

    /** closeDriver. */
    public void a() {
        previewing = false;
    }

    /** setScreenResolution. */
    public void a(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** openDriver: there is no camera to open. */
    public void a(SurfaceHolder holder) throws IOException {
        throw new IOException("no camera on this device");
    }

    /** startPreview. */
    public void g() {
        previewing = true;
    }

    /** stopPreview. */
    public void h() {
        previewing = false;
    }

    /** requestAutoFocus: without a camera no focus message is sent. */
    public void a(Handler handler, int message) {
    }

    /** requestPreviewFrame: without a camera no frame is sent. */
    public void b(Handler handler, int message) {
    }

    /** The framing rectangle in landscape: three quarters of the width, centred. */
    public Rect e() {
        return frame(Math.max(screenWidth, screenHeight), Math.min(screenWidth, screenHeight));
    }

    /** The framing rectangle in portrait. */
    public Rect f() {
        return frame(Math.min(screenWidth, screenHeight), Math.max(screenWidth, screenHeight));
    }

    /** The framing rectangle in preview coordinates, landscape (the preview is the screen size here). */
    public Rect c() {
        return e();
    }

    /** The framing rectangle in preview coordinates, portrait. */
    public Rect d() {
        return f();
    }

    private Rect frame(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int w = width * 3 / 4;
        int h = Math.min(height * 3 / 4, w / 2);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
