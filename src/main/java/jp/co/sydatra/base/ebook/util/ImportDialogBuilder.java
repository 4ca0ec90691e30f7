package jp.co.sydatra.base.ebook.util;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydeza.ebooks.view.LauncherActivity;

/**
 * Offers to import the book files lying in the download directory that are not on the shelf yet,
 * and imports them with ContentImporter.
 */
public class ImportDialogBuilder {

    /** Told when the import ends, whether it ran, was declined or had nothing to do. */
    public interface Listener {
        void onCancelled();

        void onFinished(boolean isSuccess);
    }

    /** Told that the confirmed import has run, or (onCancel) that the user declined it. */
    public interface Callback {
        void onResult(boolean confirmed);

        void onCancel();
    }

    public final Activity activity;
    public Listener listener;
    public Callback callback;

    public ImportDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }

    public void setOnImportListener(Callback callback) {
        this.callback = callback;
    }

    public void start(boolean auto) {
        show(auto);
    }

    /**
     * auto is the start-up offer: with nothing to import it finishes at once, and its check box
     * turns the offer at start-up off. Opened by the user, it says that there is no file.
     */
    public void show(final boolean auto) {
        final List<File> files = listImportFiles();
        if (files.isEmpty()) {
            if (auto) {
                finish(true);
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(StringResourceIds.preference_library_import_nofile))
                        .setPositiveButton(activity.getString(StringResourceIds.ok), null).show();
            }
            return;
        }
        final CheckBox check = new CheckBox(activity);
        check.setText(activity.getString(StringResourceIds.import_select_check_text));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(StringResourceIds.import_select_message))
                .setCancelable(false)
                .setPositiveButton(activity.getString(StringResourceIds.ok), (dialog, which) -> {
                    if (auto && check.isChecked()) {
                        AppSettings.setLibraryAutoImport(false);
                    }
                    importAll(files);
                })
                .setNegativeButton(activity.getString(StringResourceIds.cancel), (dialog, which) -> {
                    if (auto && check.isChecked()) {
                        AppSettings.setLibraryAutoImport(false);
                    }
                    if (callback != null) {
                        callback.onCancel();
                    }
                    if (listener != null) {
                        listener.onCancelled();
                    }
                });
        if (auto) {
            builder.setView(check);
        }
        builder.show();
    }

    public static List<File> listImportFiles() {
        List<File> result = new ArrayList<File>();
        File[] files = StoragePaths.getDownloadsDir().listFiles();
        if (files == null) {
            return result;
        }
        String regex = LauncherActivity.buildFileFilterRegex();
        for (File file : files) {
            if (file.isFile() && file.getName().matches(regex)
                    && !NativeMethod4Viewer.instance.isFileExist(file.getPath(), false, null)) {
                result.add(file);
            }
        }
        return result;
    }

    public final void importAll(final List<File> files) {
        new Thread(() -> {
            ContentImporter importer = new ContentImporter(NativeMethodBase.instance);
            boolean success = true;
            for (File file : files) {
                success &= importer.importFile(file.getPath(), file.getName(), "", "", "");
            }
            final boolean result = success;
            activity.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onResult(true);
                }
                finish(result);
            });
        }).start();
    }

    public final void finish(boolean success) {
        if (listener != null) {
            listener.onFinished(success);
        }
    }
}
