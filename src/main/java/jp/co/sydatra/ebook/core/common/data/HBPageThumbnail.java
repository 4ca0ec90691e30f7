package jp.co.sydatra.ebook.core.common.data;

import android.graphics.Bitmap;

/**
 * A page thumbnail rendered in the background; the listener hears when it is ready or failed.
 */
public interface HBPageThumbnail {
    Bitmap getBitmap();

    void setListener(HBPageThumbnailListener listener);

    void execute();

    void cancel();

    public interface HBPageThumbnailListener {
        void onPageThumbnailComplete(HBPageThumbnail thumbnail);

        void onPageThumbnailFailed();
    }
}
