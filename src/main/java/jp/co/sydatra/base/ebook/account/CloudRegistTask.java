/*
 * Registers a book from the cloud in the background after asking the content manager to stop
 * syncing. It then reports the Boolean outcome to the controller's listener through
 * onCloudRegistered. The registration waits until the application's sync flag clears or the
 * polling limit runs out.
 */
package jp.co.sydatra.base.ebook.account;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybooksync.CloudSync;

public class CloudRegistTask extends AsyncTask<String, Void, Boolean> {
    public final LoginController controller;
    public final String bookId;

    public CloudRegistTask(LoginController controller, String bookId) {
        super();

        this.controller = controller;
        this.bookId = bookId;
    }

    @Override
    public Boolean doInBackground(String... params) {
        EbookApplication.getContentManager().stopSync();

        // 同期が終わるまで最大60回、500msずつ待つ
        for (int i = 0; i < 60; i++) {
            if (!EbookApplication.getInstance().isSyncActive()) {
                break;
            }

            // An interrupt only shortens the current sleep; polling continues.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }

        CloudSync sync = new CloudSync();
        return sync.registBookFromCloud(bookId, "");
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Boolean result) {
        if(LoginController.getListener(controller) != null) {
            LoginController.getListener(controller).onCloudRegistered(
                    result, null);
        }
    }
}
