/*
 * Forwards each candidate point found during decoding to the viewfinder view.
 */
package jp.co.sydatra.base.ebook.barcodecapture;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import jp.co.sydatra.base.ebook.view.barcode.ViewfinderView;

/**
 * Shows the points the decoder finds on the viewfinder.
 */
public class ViewfinderResultPointCallback implements ResultPointCallback {
    public final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // DecodeThread registers this through the NEED_RESULT_POINT_CALLBACK hint, so the reader
        // calls it on the decode thread, not the UI thread.
        viewfinderView.addPossibleResultPoint(point);
    }
}
