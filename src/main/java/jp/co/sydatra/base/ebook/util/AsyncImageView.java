package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;


/**
 * ImageView whose bitmap is loaded off the main thread from a BitmapSource; it is shown once the
 * bitmap arrives and stays hidden while loading.
 */
public class AsyncImageView extends ImageView {

    public interface BitmapSource {
        Bitmap getBitmap();
    }

    public static final TaskExecutor executor = new TaskExecutor("AsyncImageView", 1000, Thread.NORM_PRIORITY);

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(BitmapSource source) {
        setVisibility(View.INVISIBLE);
        executor.submit(new AsyncImageBitmapConverter(this), source, new BitmapViewUpdater(this));
    }

    public static void applyBitmap(AsyncImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        view.setVisibility(View.VISIBLE);
    }
}
