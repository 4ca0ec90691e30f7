/*
 * Popup window that shows the state of the library's background tasks: a sync status line with its
 * time, and a download section with progress and with download and thumbnail counts. TaskStatus
 * and TaskProgress are parcelable snapshots of these two states, and showStatus and showProgress
 * render them into views looked up once in the constructor. showProgress also records the running
 * task's id, which cancelTask passes to the app state's cancel, with -1 meaning no task.
 * showStatus saves a newly completed sync time to AppSettings, and showSyncComplete reads it back.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.popup.RevealPopupWindow;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.BaseParcelable;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.LoginInfo;

public class TaskDialog extends RevealPopupWindow {

    /**
     * Snapshot of one sync step: flag bits, state, step code, sub code and a timestamp that
     * showStatus formats as epoch milliseconds.
     */
    public static class TaskStatus extends BaseParcelable {

        public static final Parcelable.Creator<TaskStatus> CREATOR = new ParcelCreator();

        public int flags;
        public int state;
        public int code;
        public int subCode;
        public long timestamp;

        public TaskStatus(int flags, int state, int code, int subCode, long timestamp)
        {
            this.flags = flags;
            this.state = state;
            this.code = code;
            this.subCode = subCode;
            this.timestamp = timestamp;
        }

        /**
         * Overwrites all five fields in place, so a single instance can be reused for each update.
         */
        public void set(int flags, int state, int code, int subCode, long timestamp)
        {
            this.flags = flags;
            this.state = state;
            this.code = code;
            this.subCode = subCode;
            this.timestamp = timestamp;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The write order must match the Parcel constructor, because fields are read back by
            // position; reordering one side misreads every field after it.
            dest.writeInt(this.flags);
            dest.writeInt(this.state);
            dest.writeInt(code);
            dest.writeInt(subCode);
            dest.writeLong(timestamp);
        }

        public TaskStatus(Parcel in)
        {
            flags = in.readInt();
            state = in.readInt();
            code = in.readInt();
            subCode = in.readInt();
            timestamp = in.readLong();
        }
    }

    // ====================================================================================

    public static class TaskStatusHolder {

        public final TaskStatus status;

        public TaskStatusHolder(TaskStatus status)
        {
            this.status = status;
        }
    }

    /**
     * Snapshot of the download queue: pending download and thumbnail counts, whether a task is
     * running, its message, its progress on the bar's 0 to 100 scale and its task id.
     */
    public static class TaskProgress extends BaseParcelable {

        public static final Parcelable.Creator<TaskProgress> CREATOR = new TaskProgressCreator();

        public int downloadCount;
        public int thumbnailCount;
        public boolean running;
        public String message;
        public int progress;
        public int taskId;

        public TaskProgress()
        {
        }

        public void setCounts(int downloadCount, int thumbnailCount)
        {
            this.downloadCount = downloadCount;
            this.thumbnailCount = thumbnailCount;
        }

        /**
         * True if either count is positive; the running flag plays no part.
         */
        public boolean hasItems()
        {
            return (downloadCount > 0 || thumbnailCount > 0);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(downloadCount);
            dest.writeInt(thumbnailCount);
            // The boolean is stored as a single byte, 1 or 0, and any nonzero byte reads back as
            // true.
            dest.writeByte((byte) (running ? 1 : 0));
            dest.writeString(message);
            dest.writeInt(progress);
            dest.writeInt(taskId);
        }

        public TaskProgress(Parcel in)
        {
            // Reads the fields in the same order that writeToParcel writes them.
            downloadCount = in.readInt();
            thumbnailCount = in.readInt();
            running = (in.readByte() != 0);
            message = in.readString();
            progress = in.readInt();
            taskId = in.readInt();
        }
    }

    // ====================================================================================

    public static class TaskProgressHolder {

        public final TaskProgress progress;

        public TaskProgressHolder(TaskProgress progress)
        {
            this.progress = progress;
        }
    }

    // ====================================================================================

    public static final DownloadServiceManager.DownloadListener downloadListener = new SyncProgressListener();

    /**
     * Id of the task last reported as running, or -1 when none is; showProgress sets it and
     * cancelTask reads it.
     */
    public int taskId = -1;

    public TextView libraryText;
    public TextView libraryTimeText;
    public LinearLayout downloadProgressLayout;
    public TextView downloadProgressText;
    public ProgressBar progressBar;
    public LinearLayout downloadLayout;
    public TextView downloadText;
    public LinearLayout thumbnailLayout;
    public TextView thumbnailText;
    public LinearLayout allClearLayout;

    /**
     * Looks up every view once from the library_task_window layout, and both the cancel and the
     * all-cancel buttons get listeners built on this dialog. The bar is made determinate with a
     * maximum of 100, so TaskProgress.progress acts as a percentage.
     */
    public TaskDialog(Context context, View anchor)
    {
        super(context, LayoutRes.library_task_window);

        libraryText = (TextView) findContentView(ViewIds.task_text_sync);
        libraryTimeText = (TextView) findContentView(ViewIds.task_text_sync_time);
        downloadProgressLayout = (LinearLayout) findContentView(ViewIds.task_item_progress);
        downloadProgressText = (TextView) findContentView(ViewIds.task_text_progress);
        progressBar = (ProgressBar) findContentView(ViewIds.task_progress_bar);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);

        View cancelButton = findContentView(ViewIds.task_button_cancel);
        cancelButton.setOnClickListener(new SearchClickListener(this));

        downloadLayout = (LinearLayout) findContentView(ViewIds.task_item_download);
        downloadText = (TextView) findContentView(ViewIds.task_text_download);
        thumbnailLayout = (LinearLayout) findContentView(ViewIds.task_item_thumbnail);
        thumbnailText = (TextView) findContentView(ViewIds.task_text_thumbnail);
        allClearLayout = (LinearLayout) findContentView(ViewIds.task_item_all_cancel);
        View allCanncelButton = findContentView(ViewIds.task_button_all_cancel);
        allCanncelButton.setOnClickListener(new SupportClickListener(this));
    }

    /**
     * Renders a TaskStatus in three stages. Without credentials, or with login missing, only a
     * no-task text is shown and the method returns. Codes below 10 show the text for the matching
     * step, and codes of 10 or more choose completion or failure from the state and flag bits.
     */
    public void showStatus(TaskStatus taskStatus)
    {
        // check login status
        if (AppSettings.hasCredentials() && !LoginInfo.isLoginMissing()) {
            // With a login present, a stored non-empty sync time is shown first; the code-based
            // text below may then overwrite it.
            if ((AppSettings.getLastSyncTime() != null) && (!AppSettings.getLastSyncTime().equals(""))) {
                showSyncComplete();
            }
        } else {
            libraryText.setText(StringResourceIds.library_task_no_performing);
            libraryTimeText.setText("");
            return;
        }

        int flags = taskStatus.flags;
        int state = taskStatus.state;
        int code = taskStatus.code;
        int subCode = taskStatus.subCode;
        // Formats the timestamp to the minute; this string is shown on completion and saved as the
        // new last sync time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String d = df.format(taskStatus.timestamp);
        // A sub code of 0 selects the checking texts instead of the synchronizing ones; for
        // example, code 2 with sub code 0 shows library_task_checking_books.
        boolean checkOnly = (subCode == 0);
        if (code < 10) {
            // Codes 1, 2, 4 and 8 each name one step and hide the time line; any other code below
            // 10, such as 0 or 3, shows the completed text instead.
            switch (code) {
                case 1:
                    libraryText.setText(checkOnly ? StringResourceIds.library_task_checking_bookshelf
                            : StringResourceIds.library_task_synchronizing_bookshelf);
                    libraryTimeText.setVisibility(View.GONE);
                    break;

                case 2:
                    libraryText.setText(checkOnly ? StringResourceIds.library_task_checking_books
                            : StringResourceIds.library_task_synchronizing_books);
                    libraryTimeText.setVisibility(View.GONE);
                    break;

                case 8:
                    libraryText
                            .setText(checkOnly ? StringResourceIds.library_task_checking_marks
                                    : StringResourceIds.library_task_synchronizing_marks);
                    libraryTimeText.setVisibility(View.GONE);
                    break;

                case 4:
                    libraryText.setText(checkOnly ? StringResourceIds.library_task_checking_reading_information
                            : StringResourceIds.library_task_synchronizing_reading_information);
                    libraryTimeText.setVisibility(View.GONE);
                    break;

                default:
                    showSyncComplete();
                    break;
            }
        } else {
            // A state of 3 or higher counts as finished and shows the stored sync time without
            // saving a new one.
            if (state >= 4 || state == 3) {
                showSyncComplete();
            } else if (code == 0 && subCode == 0) {
                showSyncComplete();
            } else {
                libraryTimeText.setVisibility(View.VISIBLE);
                // 同期失敗フラグ
                if ((flags & 2) > 0) {
                    libraryText.setText(StringResourceIds.library_task_failed_to_synchronize);
                    libraryTimeText.setText(AppSettings.getLastSyncTime());
                }
                // Runs after the failure check rather than instead of it. With bit 4 clear, the
                // completion text replaces any failure text, so flags 2 ends as complete with the
                // new time, while flags 6 stays failed with the old time.
                if ((flags & 4) <= 0) {
                    libraryText
                            .setText(StringResourceIds.library_task_synchronization_is_complete);
                    libraryTimeText.setText(d);
                    // Only this path records a new last sync time, and showSyncComplete and the
                    // failure text later display it.
                    AppSettings.setLastSyncTime(d);
                }
            }
        }
    }

    public void cancelTask()
    {
        // A negative id means no task was running at the last progress report, so nothing is
        // cancelled.
        if (this.taskId >= 0) {
            EbookApplication.getAppState().cancel(this.taskId);
        }
    }

    /**
     * Shows the completed text together with whatever sync time AppSettings last stored, and makes
     * the time line visible again after step codes hid it.
     */
    public final void showSyncComplete()
    {
        libraryText.setText(StringResourceIds.library_task_synchronization_is_complete);
        libraryTimeText.setVisibility(View.VISIBLE);
        libraryTimeText.setText(AppSettings.getLastSyncTime());
    }

    public void showProgress(TaskProgress taskProgress)
    {
        // While the library is locked, the message is blanked when the secret check passes for the
        // reported task id; otherwise it is shown as given.
        if(LibrarySecretUtils.isLibraryLocked()){
            if(LibrarySecretUtils.isBookSecret(taskProgress.taskId)){
                downloadProgressText.setText("");
            }else{
                downloadProgressText.setText(taskProgress.message);
            }
        }else{
            downloadProgressText.setText(taskProgress.message);
        }

        // The progress and all-cancel rows show only while a task runs, and each count row shows
        // only when its count is positive.
        ViewUtils.setHidden(downloadProgressLayout, !taskProgress.running);
        ViewUtils.setHidden(downloadLayout, taskProgress.downloadCount <= 0);
        ViewUtils.setHidden(thumbnailLayout, taskProgress.thumbnailCount <= 0);
        downloadText.setText(String.valueOf(taskProgress.downloadCount));
        ViewUtils.setHidden(allClearLayout, !taskProgress.running);
        thumbnailText.setText(String.valueOf(taskProgress.thumbnailCount));
        // The bar and taskId change only while a task runs; otherwise taskId goes back to -1 so
        // that cancelTask does nothing.
        if (taskProgress.running) {
            this.progressBar.setProgress(taskProgress.progress);
            this.taskId = taskProgress.taskId;
        } else{
            this.taskId = -1;
        }

    }
}
