package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the camera manager of ZXing's Barcode Scanner app, as the app customised it (ZXing
 * ships it only as that app's source, which no registry serves). The camera is a device: this
 * manager has none to open, so openDriver fails with IOException, and the capture screen shows its
 * camera error. The framing rectangles are worked out from the screen size as the viewfinder needs
 * them.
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

    /** Makes the given manager the one get() returns. */
    public void init(CameraManager manager) {
        instance = manager;
    }

    /** The manager set by init. */
    public static CameraManager get() {
        return instance;
    }

    public void closeDriver() {
        previewing = false;
    }

    /** The screen size the framing rectangles are worked out from. */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** There is no camera to open. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("no camera on this device");
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** Without a camera no focus message is sent. */
    public void requestAutoFocus(Handler handler, int message) {
    }

    /** Without a camera no frame is sent. */
    public void requestPreviewFrame(Handler handler, int message) {
    }

    /** The framing rectangle in landscape: three quarters of the width, centred. */
    public Rect getFramingRectLandscape() {
        return frame(Math.max(screenWidth, screenHeight), Math.min(screenWidth, screenHeight));
    }

    /** The framing rectangle in portrait. */
    public Rect getFramingRectPortrait() {
        return frame(Math.min(screenWidth, screenHeight), Math.max(screenWidth, screenHeight));
    }

    /** The framing rectangle in preview coordinates, landscape (the preview is the screen size here). */
    public Rect getFramingRectInPreviewLandscape() {
        return getFramingRectLandscape();
    }

    /** The framing rectangle in preview coordinates, portrait. */
    public Rect getFramingRectInPreviewPortrait() {
        return getFramingRectPortrait();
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
