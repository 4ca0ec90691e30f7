/*
 * Moves the e-book library (the thumbnail directory, the contents directory and an optional
 * annotation directory) from one storage root to another. changeStorage sizes the move; above
 * 500,000,000 bytes it asks for confirmation through StorageChangeConfirmListener, which reaches
 * executeMove via runMove, and otherwise it starts at once. StorageMoveTask checks free space and
 * copies each directory by rewriting the source prefix. It then rewrites database paths while the
 * native layer is terminated, deletes the originals and records the new settings. A failure
 * removes the partial copies, and the outcome reaches the StorageMoveCallback in onPostExecute.
 */
package jp.co.sydatra.base.ebook.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;

public class StorageChanger
{
    /**
     * Static bridge that lets the confirm listener start a move on the changer that created it.
     */
    public static void runMove(StorageChanger changer, Context context, Long totalSize, boolean autoSwitch, StorageMoveCallback callback, String path, String type)
    {
        changer.executeMove(context, totalSize, autoSwitch, callback, path, type);
    }

    /**
     * Change storage.
     *
     * @param context  Context
     * @param path     Source path
     * @param type     Destination path
     * @param autoSwitch Auto switch
     * @param callback Storage move callback
     */
    public void changeStorage(Context context, final String path, final String type, final boolean autoSwitch, final StorageMoveCallback callback)
    {
        // Only the contents and thumbnail directories are counted; the annotation directory is
        // copied but left out of this total, which also sets the progress bar maximum.
        long totalBytes = StoragePaths.computeFileSize(StoragePaths.getContentsDir())
                            + StoragePaths.computeFileSize(StoragePaths.getThumbnailDir(0));

        // Example: 600,000,000 bytes exceeds the limit, so the user must confirm first;
        // 400,000,000 bytes starts moving immediately.
        if (totalBytes > 500000000L)
        {
            showWarningDialog(context, totalBytes, autoSwitch, callback, path, type);
        }
        else
        {
            executeMove(context, totalBytes, autoSwitch, callback, path, type);
        }
    }

    public final void executeMove(Context context, final Long totalSize, final boolean autoSwitch, final StorageMoveCallback callback, final String path, final String type)
    {
        // path and type become params[0] (source prefix) and params[1] (destination root); a new
        // task is created each time, since an AsyncTask can be executed only once.
        new StorageMoveTask(context, totalSize, autoSwitch, callback).execute(path, type);
    }

    // 確認ダイアログ表示
    public final void showWarningDialog(Context context, final Long totalSize, final boolean autoSwitch, final StorageMoveCallback callback, final String path, final String type)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        builder.setMessage(getText(StringResourceIds.storage_change_warning_text));

        builder.setPositiveButton(StringResourceIds.ok,
                new StorageChangeConfirmListener(this, context, totalSize, autoSwitch, callback, path, type));

        // Cancel only dismisses the dialog; no move starts and the callback is not called.
        builder.setNegativeButton(StringResourceIds.cancel, null);
        builder.create().show();
    }

    public static String getResourceText(int stringResId)
    {
        return getText(stringResId);
    }

    public static String getText(int stringResId)
    {
        // Reads through the application instance's resources, so no caller context is needed.
        return EbookApplication.getInstance()
                .getResources()
                .getString(stringResId);
    }

    /**
     * ライブラリの保存先を移動するタスク
     */
    @SuppressLint("UseValueOf")
    private final class StorageMoveTask extends AsyncTask<String, Long, StorageResult>
    {
        public final Long totalBytes;     //  総データ量
        public final boolean autoSwitch;
        /**
         * May be null; onPostExecute checks it before use.
         */
        public final StorageMoveCallback callback;

        public Context context;
        public Dialog dialog;
        public ProgressBar progressBar;
        public TextView messageView;

        /**
         * Running byte total, grown only in onProgressUpdate on the UI thread.
         */
        public Long copiedBytes = 0L;  //  コピー済みのデータ量
        /**
         * Written by setStep on the background thread and read by onProgressUpdate to decide how
         * each update is shown.
         */
        public StorageStep currentStep = StorageStep.CHECK_STORAGE; //  現在コピー中のファイル分類

        public StorageMoveTask(Context context, Long totalBytes, boolean autoSwitch, StorageMoveCallback callback) {
            this.context = context;
            this.totalBytes = totalBytes;
            this.autoSwitch = autoSwitch;
            this.callback = callback;
        }

        @Override
        public StorageResult doInBackground(String... params)
        {
            // Free space is measured at the destination root; both values go to every copy and
            // clean-up call.
            String path = params[0];
            String storageType = params[1];

            if (!hasEnoughFreeSpace(storageType))
            {
                return StorageResult.ERROR_STORAGE_SIZE;
            }

            final File thumbs = StoragePaths.getThumbnailDir(0);
            final File contents = StoragePaths.getContentsDir();
            final File annotation = new File(StoragePaths.getStorageDir(), "annotation");
            StorageResult result;

            // Copies run in the order thumbnails, contents, annotation; a failure deletes the
            // copies of that directory and of every earlier one before returning.
            setStep(StorageStep.COPY_DIRECTORY_THUMBNAILS);
            result = copyDirectory(thumbs, path, storageType);
            if (result != StorageResult.SUCCESS)
            {
                cleanUpDirectory(thumbs, path, storageType);
                return result;
            }

            setStep(StorageStep.COPY_DIRECTORY_CONTENTS);
            result = copyDirectory(contents, path, storageType);
            if (result != StorageResult.SUCCESS)
            {
                cleanUpDirectory(thumbs, path, storageType);
                cleanUpDirectory(contents, path, storageType);
                return result;
            }

            // When the annotation directory is absent, this step and its progress update are
            // skipped.
            if (annotation.exists()) {
                setStep(StorageStep.COPY_DIRECTORY_JSON);
                result = copyDirectory(annotation, path, storageType);
                if (result != StorageResult.SUCCESS) {
                    cleanUpDirectory(thumbs, path, storageType);
                    cleanUpDirectory(contents, path, storageType);
                    cleanUpDirectory(annotation, path, storageType);
                    return result;
                }
            }

            setStep(StorageStep.UPDATE_DATABASE);
            // The native layer is terminated before its stored paths are rewritten. On failure it
            // is initialised again while the originals are still in place, and only then are the
            // copies removed.
            NativeMethodBase.instance.nativeMethodTARMINATE(false);
            if (!NativeMethodBase.instance.replaceAttributePathAll(false, path, storageType))
            {
                NativeMethodBase.instance.nativeMethodINIT(false);
                cleanUpDirectory(thumbs, path, storageType);
                cleanUpDirectory(contents, path, storageType);
                cleanUpDirectory(annotation, path, storageType);
                return StorageResult.ERROR_DATABASE;
            }

            // Originals and the cache directory are deleted only after replaceAttributePathAll
            // succeeds; the new root and removable flag are saved before the native layer
            // restarts.
            setStep(StorageStep.DELETE_OLD_FILES);
            StoragePaths.deleteRecursively(thumbs);
            StoragePaths.deleteRecursively(contents);
            StoragePaths.deleteRecursively(annotation);
            StoragePaths.deleteRecursively(StoragePaths.getCachesDir());
            StoragePaths.setStoragePath(storageType);
            StoragePaths.setRemovableStorage(autoSwitch);
            NativeMethodBase.instance.nativeMethodINIT(false);

            // Every failure has already returned, so result is SUCCESS here.
            return result;
        }

        /**
         * Deletes the destination counterpart of source, found with the same prefix replacement as
         * copyDirectory. It returns false without deleting when an argument is null, when source
         * is not an existing directory, or when its path lacks path.
         */
        public final boolean cleanUpDirectory(File source, String path, String type) {
            if (source == null || path == null || type == null || !source.exists() || !source.isDirectory()) {
                return false;
            }

            if (!source.getPath().contains(path)) {
                return false;
            }

            String base2 = source.getAbsolutePath();
            base2 = base2.replace(path, type);
            File destination = new File(base2);

            return StoragePaths.deleteRecursively(destination);
        }

        @Override
        public void onPreExecute()
        {
            // The dialog is built on the UI thread before the background work and cannot be
            // cancelled while files move.
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            final View view = View.inflate(context, LayoutRes.dialog_progress_horizontal, null);

            builder.setView(view);
            builder.setTitle(StringResourceIds.preference_library_destination);

            messageView = (TextView) view.findViewById(ViewIds.dialog_text_massage);
            messageView.setText(getText(StringResourceIds.storage_change_text_checking));

            progressBar = (ProgressBar) view.findViewById(ViewIds.dialog_progress_bar);
            progressBar.setProgress(0);
            // The bar counts whole MiB: 600,000,000 bytes gives a maximum of 572, and a total
            // under 1 MiB gives 0.
            progressBar.setMax(new Integer(new Long(totalBytes.longValue() / (1024 * 1024)).toString()));

            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onPostExecute(final StorageResult result)
        {
            // The dialog is closed before the callback receives the result.
            dialog.dismiss();

            if (callback != null)
            {
                callback.onResult(result);
            }
        }

        @Override
        public void onProgressUpdate(final Long... values)
        {
            // values[0] is a chunk length from transferStream, or 0 from setStep.
            Long currentReadBytes = values[0];

            switch (currentStep)
            {
            // Copy steps add bytes and refresh the bar in MiB; after 3,145,728 bytes it shows 3.
            // Only the thumbnail step, the first copy step, switches the text to the moving
            // message.
            case COPY_DIRECTORY_THUMBNAILS:
                copiedBytes += currentReadBytes;
                progressBar.setProgress(new Integer(new Long(copiedBytes.longValue() / (1024 * 1024)).toString()).intValue());
                messageView.setText(getText(StringResourceIds.storage_change_text_moving));
                break;
            case COPY_DIRECTORY_CONTENTS:
            case COPY_DIRECTORY_JSON:
                copiedBytes += currentReadBytes;
                progressBar.setProgress(new Integer(new Long(copiedBytes.longValue() / (1024 * 1024)).toString()).intValue());
                break;
            case UPDATE_DATABASE:
                messageView.setText(getText(StringResourceIds.storage_change_text_updating));
                // Filling the bar marks the copy phase as finished.
                progressBar.setProgress(progressBar.getMax());
                break;
            case DELETE_OLD_FILES:
                messageView.setText(getText(StringResourceIds.storage_change_text_finishing));
                break;
            case CHECK_STORAGE:
                break;
            }
        }

        /**
         * Needs strictly more free bytes than totalBytes; a null path fails, as does a path naming
         * no partition, for which getFreeSpace reports 0.
         */
        public final boolean hasEnoughFreeSpace(String path)
        {
            boolean result = false;

            if (path == null)
            {
                return false;
            }

            File dir = new File(path);
            long freeBytes = dir.getFreeSpace();
            result = (freeBytes > totalBytes);

            return result;
        }

        /**
         * Walks source recursively and copies each file to the path made by replacing base1 with
         * base2 in its absolute path: with "/a/lib" and "/b/lib", "/a/lib/contents/x" goes to
         * "/b/lib/contents/x". It returns ERROR_OTHER on bad arguments, stops at the first failing
         * file, and reports SUCCESS for an empty directory without recreating it.
         */
        public final StorageResult copyDirectory(File source, String base1, String base2)
        {
            StorageResult result = StorageResult.ERROR_OTHER;

            if (source == null || base1 == null || base2 == null || !source.exists() || !source.isDirectory())
            {
                return result;
            }

            if (!source.getPath().contains(base1))
            {
                return result;
            }

            File[] targets = source.listFiles();

            for (File target : targets)
            {
                if (target.isDirectory())
                {
                    result = copyDirectory(target, base1, base2);
                    if (result != StorageResult.SUCCESS)
                    {
                        return result;
                    }
                }
                else
                {
                    String base3 = target.getAbsolutePath();
                    base3 = base3.replace(base1, base2);
                    File destination = new File(base3);
                    File destDir = destination.getParentFile();
                    // Parent directories are created on demand before each file is written.
                    if (!destDir.exists())
                    {
                        destDir.mkdirs();
                    }

                    result = copyFile(target, destination);
                    if (result != StorageResult.SUCCESS)
                    {
                        return result;
                    }
                }
            }

            return StorageResult.SUCCESS;
        }

        /**
         * Replaces any existing destination, then copies through buffered streams; an IOException
         * gives ERROR_IO, and both streams are closed either way.
         */
        public final StorageResult copyFile(File source, File destination)
        {
            StorageResult result = StorageResult.ERROR_OTHER;

            if (source == null || !source.exists())
            {
                return result;
            }

            if (destination == null)
            {
                return result;
            }

            if (destination.exists())
            {
                destination.delete();
            }

            BufferedInputStream bismain = null;
            BufferedOutputStream bos = null;

            try
            {
                bismain = new BufferedInputStream(new FileInputStream(source));
                bos = new BufferedOutputStream(new FileOutputStream(destination));

                transferStream(bismain, bos);
                bos.flush();
                result =  StorageResult.SUCCESS;
            }
            catch (IOException e)
            {
                result = StorageResult.ERROR_IO;
            }
            finally
            {
                if (bismain != null)
                {
                    try { bismain.close(); } catch (IOException e) { }
                }
                if (bos != null)
                {
                    try { bos.close(); } catch (IOException e) { }
                }
            }

            return result;
        }

        public final void transferStream(InputStream in, OutputStream out) throws IOException
        {
            // Reads 8 KiB chunks until end of stream and publishes each chunk's length, so the bar
            // advances even inside large files.
            byte[] buf = new byte[8192];

            while (true)
            {
                int len = in.read(buf);
                if (len < 0)
                {
                    break;
                }

                out.write(buf, 0, len);
                publishProgress((long) len);
            }
        }

        /**
         * Publishing 0 bytes makes onProgressUpdate run with the new step at once; for the
         * database and deletion steps this is the only update that changes the message.
         */
        public final void setStep(StorageStep step)
        {
            currentStep = step;
            publishProgress(0L);
        }
    }

    /**
     * 外部ストレージへの移動のステップ数をあらわす
     */
    enum StorageStep
    {
        /**
         * The Check storage.
         */
        CHECK_STORAGE,                 // ストレージチェック
        /**
         * The Copy directory thumbnails.
         */
        COPY_DIRECTORY_THUMBNAILS,     // サムネイルファイル
        /**
         * The Copy directory contents.
         */
        COPY_DIRECTORY_CONTENTS,       // Contentsディレクトリ
        /**
         * The Copy directory json.
         */
        COPY_DIRECTORY_JSON,           // 注釈
        /**
         * The Update database.
         */
        UPDATE_DATABASE,               // データベースの更新
        /**
         * The Delete old files.
         */
        DELETE_OLD_FILES,              // 移動元ファイルの削除
    }

    /**
     * 外部ストレージへの移動の結果
     */
    public enum StorageResult
    {
        /**
         * Success storage result.
         */
        SUCCESS,                // 成功
        /**
         * Error storage size storage result.
         */
        ERROR_STORAGE_SIZE,     // ストレージ不足
        /**
         * Error io storage result.
         */
        ERROR_IO,               // 入出力エラー
        /**
         * Error database storage result.
         */
        ERROR_DATABASE,         // データベースエラー
        /**
         * Error other storage result.
         */
        ERROR_OTHER,            // その他のエラー
        /**
         * User cancel storage result.
         */
        USER_CANCEL,           // ユーザーキャンセル
    }

    /**
     * 外部ストレージへの移動の完了時のコールバック
     */
    public interface StorageMoveCallback
    {
        /**
         * 外部ストレージへの移動の完了時のコールバック
         *
         * @param result 結果
         */
        void onResult(StorageResult result);
    }
}
