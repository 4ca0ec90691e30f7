/*
 * A TaskExecutor computation step that produces a Bitmap by calling getBitmap on the given
 * BitmapSource.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;


public class AsyncImageBitmapConverter implements TaskExecutor.Computation<Bitmap, AsyncImageView.BitmapSource>
{
    public final AsyncImageView view;

    public AsyncImageBitmapConverter(AsyncImageView view)
    {
        this.view = view;
    }

    @Override
    public Bitmap compute(AsyncImageView.BitmapSource source)
    {
        return source.getBitmap();
    }
}
