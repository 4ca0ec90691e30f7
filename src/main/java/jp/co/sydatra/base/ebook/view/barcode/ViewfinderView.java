/*
 * Draws the overlay above the camera preview. The area outside the framing rectangle is shaded.
 * Inside it, a frozen result bitmap is shown, or else a border, a pulsing laser line and candidate
 * result points, with another redraw scheduled every 80 ms. Framing rectangles come from the
 * CameraManager given to setCameraManager, chosen by whether the canvas is wider than tall. The
 * decode thread adds points through addPossibleResultPoint, and onDraw swaps that list out, so
 * each batch is drawn once large and then once small and faded.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import com.google.zxing.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle, the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {

    /**
     * One step is taken per redraw, so a full pulse over 8 steps at 80 ms takes 640 ms.
     */
    public static final int[] LASER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long LASER_ANIMATION_DELAY_MS = 80L;

    public final int maskColor;
    public final int resultColor;
    public final int frameColor;
    public final int laserColor;
    public final int resultPointColor;
    public final Paint paint;
    /**
     * Must be set before the first draw, because onDraw dereferences it without a check.
     */
    public CameraManager cameraManager;
    /**
     * While non-null, the view shows this image and stops the laser animation.
     */
    public Bitmap resultBitmap;
    public int laserAlphaIndex;
    /**
     * Filled from the decode thread under this list's own lock; onDraw replaces the field with a
     * fresh list after drawing it.
     */
    public List<ResultPoint> possibleResultPoints;
    /**
     * The batch drawn on the previous frame, redrawn faded once; null when the last frame had no
     * new points.
     */
    public List<ResultPoint> lastPossibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    @SuppressWarnings("deprecation")
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        // From API 23, the theme-aware getColor overload is used; older versions fall back to the
        // deprecated one.
        if(Build.VERSION.SDK_INT >= 23){
            maskColor = resources.getColor(ColorRes.viewfinder_mask,null);
            resultColor = resources.getColor(ColorRes.result_view,null);
            frameColor = resources.getColor(ColorRes.viewfinder_frame,null);
            laserColor = resources.getColor(ColorRes.viewfinder_laser,null);
            resultPointColor = resources.getColor(ColorRes.possible_result_points,null);
        }else{
            maskColor = resources.getColor(ColorRes.viewfinder_mask);
            resultColor = resources.getColor(ColorRes.result_view);
            frameColor = resources.getColor(ColorRes.viewfinder_frame);
            laserColor = resources.getColor(ColorRes.viewfinder_laser);
            resultPointColor = resources.getColor(ColorRes.possible_result_points);
        }

        laserAlphaIndex = 0;
        possibleResultPoints = new ArrayList<ResultPoint>(5);
        lastPossibleResultPoints = null;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect frame;
        if (width > height) {
            frame = cameraManager.getFramingRectLandscape();
        } else {
            frame = cameraManager.getFramingRectPortrait();
        }
        // With no framing rectangle nothing is drawn and no redraw is scheduled.
        if (frame == null) {
            return;
        }

        // Draw the exterior (i.e. outside the framing rect)
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            // The bitmap is scaled to fill the frame rectangle at full opacity.
            canvas.drawBitmap(resultBitmap, null, frame, paint);

        } else {
            // Draw the frame, then a "laser scanner" line through the middle
            paint.setColor(frameColor);
            // A 2-pixel border is drawn along each edge of the frame.
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

            paint.setColor(laserColor);
            paint.setAlpha(LASER_ALPHAS[laserAlphaIndex]);
            laserAlphaIndex = (laserAlphaIndex + 1) % LASER_ALPHAS.length;
            // The laser is a 3-pixel band centred on the frame's vertical midpoint.
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

            Rect previewFrame;
            if (width > height) {
                previewFrame = cameraManager.getFramingRectInPreviewLandscape();
            } else {
                previewFrame = cameraManager.getFramingRectInPreviewPortrait();
            }

            // Maps preview coordinates to screen coordinates. With a frame 600 wide and a preview
            // rect 300 wide, scaleX is 2, so a point at x 50 is drawn at frame.left + 100.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // New points are drawn at radius 6 and alpha 160 and then become the last batch. The
            // previous batch is drawn at radius 3 and alpha 80 before being dropped.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                // The lock is still needed after the swap, since the decode thread may have read
                // the old list just before it was replaced.
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                6.0f, paint);
                    }
                }
            }
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                synchronized (currentLast) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                3.0f, paint);
                    }
                }
            }

            // Request another update at the animation interval, repainting only
            // the area around the frame.
            postInvalidateDelayed(LASER_ANIMATION_DELAY_MS,
                    frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
        }
    }

    public void clearResultBitmap() {
        // The field is cleared before recycling, so onDraw never draws a recycled bitmap;
        // invalidate restarts the laser loop.
        Bitmap oldBitmap = resultBitmap;
        resultBitmap = null;
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        invalidate();
    }

    /**
     * Draw a bitmap with the result points highlighted instead of the live scanning display.
     *
     * @param barcode An image of the decoded barcode.
     */
    public void setResultBitmap(Bitmap barcode) {
        // The view keeps this bitmap and recycles it in clearResultBitmap, so the caller must not
        // reuse it afterwards.
        this.resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // Once the list holds more than 20 points, the oldest are dropped so that 10 remain: with
        // 21 points, the first 11 are removed.
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int max = 20;
            int size = points.size();
            if (size > max) {
                // trim it
                points.subList(0, size - max / 2).clear();
            }
        }
    }

}
