/*
 * Writes a cover bitmap as JPEG to the file returned by the shelf model's getShelfFile, on a
 * SequentialTask background executor. When the write succeeds, it posts a LibraryDataEvent
 * carrying that model on the shared executor. The bitmap is consumed: once the write is attempted,
 * it is recycled whether the write succeeded or failed.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BitmapSaveTask extends SequentialTask<Void, Void, Boolean> {

    public final LibraryBaseFragment owner;
    public final Bitmap bitmap;
    public final BookShelfModel target;

    public BitmapSaveTask(LibraryBaseFragment fragment, SequentialTask.ExecutorType type, Bitmap bitmap, BookShelfModel saveObject) {
        super(type);
        this.owner = fragment;
        this.bitmap = bitmap;
        this.target = saveObject;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // A bitmap already recycled elsewhere cannot be compressed, so the task reports failure
        // without opening the file.
        if (bitmap.isRecycled()) return false;

        try {
            File file = target.getShelfFile();
            FileOutputStream out = new FileOutputStream(file);
            // Quality 50 on the 0–100 JPEG scale. The boolean from compress is not read, so true
            // below only means that opening, flushing and closing the stream threw nothing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();

            return true;
        } catch (FileNotFoundException e) {
            HyBookLogger.logError(getClass(), e);
            return false;
        } catch (IOException e) {
            HyBookLogger.logError(getClass(), e);
            return false;
        } finally {
        	// This runs after either catch block returns, so the bitmap must not be used again
        	// once this task has passed the recycled check.
        	bitmap.recycle();
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // A false result posts nothing, so listeners for LibraryDataEvent hear only about saved
        // covers.
        if (result) {
            SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.LibraryDataEvent(target));
        }
    }
}
