/*
 * Lets PageController take bitmaps of a requested size from the shared BitmapPool instance and
 * hand them back to that pool through release; it keeps the PageView it was built with.
 */
package app.reader.spread;

import android.graphics.Bitmap;

import app.pageview.PageController;
import app.reader.bitmappool.BitmapPool;

public class BitmapPoolAdapter implements PageController.BitmapProvider {
    public final PageView view;
    public BitmapPoolAdapter(PageView view) {
        this.view = view;
    }

    @Override
    public Bitmap obtain(int width, int height) {
        return BitmapPool.getInstance().obtain(width, height);
    }

    @Override
    public void recycle(Bitmap bitmap) {
        BitmapPool.getInstance().release(bitmap);
    }
}
