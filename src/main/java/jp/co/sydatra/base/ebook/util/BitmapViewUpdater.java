/*
 * A TaskExecutor result callback that hands the computed Bitmap and its view to
 * AsyncImageView.applyBitmap.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;


public class BitmapViewUpdater implements TaskExecutor.ResultCallback<Bitmap>
{
    public final AsyncImageView view;

    public BitmapViewUpdater(AsyncImageView view)
    {
        this.view = view;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        AsyncImageView.applyBitmap(view, bitmap);
    }
}
