/*
 * Runs barcode decoding on its own looper thread. The constructor fills in the reader hints. run
 * then builds the reader and the handler on this thread and opens the latch that getHandler waits
 * on, so callers can post frames only once the handler exists. Each frame is decoded on this
 * thread, and the outcome goes to whatever handler the capture activity returns at that moment.
 */
package jp.co.sydatra.base.ebook.barcodecapture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;

/**
 * The thread that decodes camera preview frames. A zxing_decode message carries a frame (obj: the
 * YUV bytes, arg1 x arg2 its size); the answer goes to the capture screen's handler as
 * zxing_decode_succeeded (the Result, with the frame as "barcode_bitmap") or zxing_decode_failed.
 * zxing_quit ends the thread.
 */
public class DecodeThread extends Thread {
    public final CaptureActivity activity;
    public final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * run counts this down once, after handler is assigned, which makes the assignment visible to
     * threads returning from await.
     */
    public final CountDownLatch handlerReady = new CountDownLatch(1);
    public Handler handler;

    public DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                        ResultPointCallback resultPointCallback) {
        this.activity = activity;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and handler is returned as it stands, which can be
            // null if run has not yet assigned it.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // This must come before the Handler is created, because the Handler binds to this thread's
        // looper.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == ViewIds.zxing_decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == ViewIds.zxing_quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    public final void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // The crop is the whole frame, from 0,0 at width by height, with no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no barcode in this frame
        } finally {
            // This runs whether or not decoding threw, so no state from this frame carries into
            // the next.
            reader.reset();
        }
        Handler target = activity.getDecodeHandler();
        // If the activity has no handler, the outcome of this frame is dropped.
        if (target == null) {
            return;
        }
        if (result != null) {
            Message message = Message.obtain(target, ViewIds.zxing_decode_succeeded, result);
            Bundle bundle = new Bundle();
            // The bitmap is built from the luminance source's thumbnail, not from the full frame.
            bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(target, ViewIds.zxing_decode_failed).sendToTarget();
        }
    }
}
