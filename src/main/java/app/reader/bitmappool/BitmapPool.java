/*
 * Process-wide pool, held in INSTANCE, of up to five reusable bitmaps matched by exact size.
 * obtain removes a matching pooled bitmap, or else allocates ARGB_8888. release appends a bitmap
 * and evicts the oldest past five. clear recycles everything. All list access is synchronized on
 * the pool; allocation happens outside the lock.
 */
package app.reader.bitmappool;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedList;

public class BitmapPool {
    public final static BitmapPool INSTANCE = new BitmapPool();

    public static BitmapPool getInstance() {
        return INSTANCE;
    }

    public final LinkedList<Bitmap> bitmaps;

    public BitmapPool() {
        this.bitmaps = new LinkedList<Bitmap>();
    }

    public Bitmap obtain(int width, int height) {
        synchronized (this) {
            Iterator<Bitmap> iterator = this.bitmaps.iterator();

            while (iterator.hasNext()) {
                Bitmap bitmap = iterator.next();

                // Only width and height are compared, so any bitmap handed to release can be
                // returned whatever its config.
                if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    iterator.remove();
                    return bitmap;
                }
            }
        }

        int count = 0;
        while (true) {
            try {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError, it recycles the oldest pooled bitmap and collects
                // garbage before retrying. count reaches 3 after three retries, so the fourth
                // failure is rethrown.
                if (count >= 3) throw e;
                synchronized (this) {
                    if (!this.bitmaps.isEmpty())
                        this.bitmaps.removeFirst().recycle();
                }
                System.gc();
                System.runFinalization();
                System.gc();
                count++;
            }
        }
    }

    public void release(Bitmap bitmap) {
        synchronized (this) {
            this.bitmaps.addLast(bitmap);

            // The pool holds at most five; the head, the oldest released, is recycled first.
            if (this.bitmaps.size() > 5)
                this.bitmaps.removeFirst().recycle();
        }
    }

    public void clear()
    {
        synchronized (this)
        {
            for (Bitmap bitmap : this.bitmaps)
                bitmap.recycle();
            this.bitmaps.clear();
        }
    }
}
