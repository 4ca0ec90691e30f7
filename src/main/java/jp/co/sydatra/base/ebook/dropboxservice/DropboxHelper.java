/*
 * Keeps one Dropbox API client for the whole process in a static field, built from an access key
 * stored in account settings under "dbx2_key". It also offers helpers that use that client: a
 * folder listing done in the background and delivered through a callback, cached thumbnail
 * loading, and size formatting for display. initSession has to run before fetchMetadata or
 * loadThumbnail. fetchMetadata checks for a client first and returns false without one, while
 * loadThumbnail uses the client directly. clearSession drops the client and writes null for the
 * stored key.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.GetThumbnailBuilder;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxRequestConfig;

import java.io.BufferedInputStream;
import java.math.BigDecimal;

import jp.co.sydatra.base.ebook.dropbox.BitmapCache;
import jp.co.sydatra.base.ebook.util.AppInfo;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class DropboxHelper {

    /**
     * Shared client. It is null until initSession runs and again after clearSession. getSession
     * and getClient both return it.
     */
    public static DbxClientV2 session;
    /**
     * Thumbnails keyed by Dropbox path. The cache is created on the first loadThumbnail call.
     */
    public static BitmapCache bitmapCache;

    public static DbxClientV2 getSession()
    {
        return session;
    }

    public static DbxClientV2 getClient()
    {
        return session;
    }

    /**
     * An empty stored value counts as having no key.
     */
    public static boolean hasSavedKey() {
        return AppSettings.getAccountProp("dbx2_key", true).length() > 0;
    }

    public static void clearSession() {
        session = null;
        AppSettings.setAccountProp("dbx2_key", null, true);
    }

    /**
     * Once a client exists this returns at once, so switching keys needs clearSession first. With
     * a null savedKey, the key already stored in settings is used and written back.
     */
    public static void initSession(String savedKey, String newKey) {
        if (session != null) {
            return;
        }
        if (savedKey == null) {
            savedKey = AppSettings.getAccountProp("dbx2_key", true);
        }
        // The request config identifies this client by the package name from AppInfo.
        DbxRequestConfig dropboxConfig = new DbxRequestConfig(AppInfo.getPackageName2());
        session = new DbxClientV2(dropboxConfig, savedKey);
        // Storing the key is what lets hasSavedKey, and a later call with a null key, find it
        // again.
        AppSettings.setAccountProp("dbx2_key", savedKey, true);
    }

    /**

     * @param callback Result callback to execute on async completion
     * @return true if the request was started, false if no available session
     */
    public static boolean fetchMetadata(String path, MetadataCallback callback) {
        // No task is started without a client, so a false return means the callback will never run
        // for this request.
        DbxClientV2 session = DropboxHelper.getSession();
        if (session == null) {
            return false;
        }

        // The task lists the folder off the main thread, and its result reaches the callback on
        // the main thread through onPostExecute.
        MetadataTask task = new MetadataTask(callback);
        task.execute(path);
        return true;
    }


    /**
     * Blocks on network I/O on the calling thread, but only when the cache has no entry for the
     * path. Exceptions from the thumbnail request reach the caller.
     */
    public static Bitmap loadThumbnail(String path) throws Exception {
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache();
        }
        Bitmap bitmap = null;

        // Any path whose cache lookup gives null is downloaded again at 128x128 and then stored.
        if (bitmapCache.get(path) == null) {
            DbxClientV2 client = DropboxHelper.getClient();
            GetThumbnailBuilder request = client.files().getThumbnailBuilder(path);
            request.withSize(ThumbnailSize.W128H128);
            DbxDownloader<FileMetadata> response = request.start();
            BufferedInputStream inputStream = new BufferedInputStream(response.getInputStream());
            bitmap = BitmapFactory.decodeStream(inputStream);
            response.close();
            bitmapCache.put(path, bitmap);
        } else {
            bitmap = bitmapCache.get(path);
        }

        return bitmap;
    }

    /**
     * Converts bytes to KB, MB or GB in steps of 1024, with the number of decimals set by size: 0
     * decimals from 100 up, 1 from 10 up, 2 below 10. For example, 1536 bytes is 1.5 KB, which
     * gives "1.50KB"; 153600 bytes gives "150KB". Counts under 1 KB still show as KB, so 512 bytes
     * gives "0.50KB".
     */
    public static String formatSize(long size) {
        float kbSize = size / 1024.0F;
        String bytes;
        if (kbSize < 1024.0F) {
            // new BigDecimal(float) takes the exact binary value of the float, and HALF_UP
            // rounding then applies to that exact value.
            BigDecimal bytesBd = new BigDecimal(kbSize);
            if (kbSize >= 100.0F) {
                bytesBd = bytesBd.setScale(0, BigDecimal.ROUND_HALF_UP);
            } else if (kbSize >= 10.0F) {
                bytesBd = bytesBd.setScale(1, BigDecimal.ROUND_HALF_UP);
            } else {
                bytesBd = bytesBd.setScale(2, BigDecimal.ROUND_HALF_UP);
            }

            bytes = bytesBd.toString() + "KB";
        } else {
            float unit1 = kbSize / 1024.0F;
            if (unit1 < 1024.0F) {
                BigDecimal bytesBd = new BigDecimal(unit1);
                if (unit1 >= 100.0F) {
                    bytesBd = bytesBd.setScale(0, BigDecimal.ROUND_HALF_UP);
                } else if (unit1 >= 10.0F) {
                    bytesBd = bytesBd.setScale(1, BigDecimal.ROUND_HALF_UP);
                } else {
                    bytesBd = bytesBd.setScale(2, BigDecimal.ROUND_HALF_UP);
                }

                bytes = bytesBd.toString() + "MB";
            } else {
                unit1 /= 1024.0F;
                if (unit1 < 1024.0F) {
                    BigDecimal bytesBd = new BigDecimal(unit1);
                    if (unit1 >= 100.0F) {
                        bytesBd = bytesBd.setScale(0, BigDecimal.ROUND_HALF_UP);
                    } else if (unit1 >= 10.0F) {
                        bytesBd = bytesBd.setScale(1, BigDecimal.ROUND_HALF_UP);
                    } else {
                        bytesBd = bytesBd.setScale(2, BigDecimal.ROUND_HALF_UP);
                    }

                    bytes = bytesBd.toString() + "GB";
                } else {
                    // Sizes of 1024 GB or more return null, so callers have to handle a null
                    // string.
                    bytes = null;
                }
            }
        }

        return bytes;
    }

    /**
     * Lists one folder in the background. Any exception is kept in error, so onPostExecute can
     * choose between onFailure and onSuccess.
     */
    private static class MetadataTask
            extends AsyncTask<String, Void, ListFolderResult> {

        public MetadataCallback callback;
        public Exception error;

        public MetadataTask(MetadataCallback callback) {
            this.callback = callback;
            error = null;
        }

        @Override
        public ListFolderResult doInBackground(String... params) {

            try {
                // The client is read when the task runs. If clearSession runs in between, the
                // resulting NullPointerException is caught here and reported as a failure.
                ListFolderResult contents = DropboxHelper.getSession().files().listFolder(params[0]);
                return contents;
            } catch (Exception e) {
                // Saved for onPostExecute, which AsyncTask runs after doInBackground returns.
                error = e;
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(ListFolderResult result) {
            if (error != null) {
                callback.onFailure(error);
            } else {
                callback.onSuccess(result);
            }
        }
    }

    /**
     * For each request that fetchMetadata starts, exactly one of these methods runs, on the main
     * thread.
     */
    public interface MetadataCallback {
        public void onSuccess(ListFolderResult result);
        public void onFailure(Exception e);
    }
}
