/*
 * Refreshes session content and updates all smart bookshelves and their sort order on a worker
 * thread, behind a non-cancelable progress dialog. The dialog is created and shown in onPreExecute
 * and dismissed in onPostExecute, which then hands control back to the root screen's startup
 * sequence.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

public class RootPreinstallTask extends AsyncTask<Void, Void, Void> {
    public final RootActivity activity;
    public Dialog progressDialog;

    public RootPreinstallTask(final RootActivity activity) {
        this.activity = activity;
    }

    /**
     * activity.refreshContent is called here, on the worker thread, not on the main thread.
     */
    @Override
    public Void doInBackground(Void... params) {
        // update session information
        activity.refreshContent();

        // update smart bookshelves and their sort
        NativeMethod4Library.instance.updateSmartBookShelfAll(null);
        // Runs after the smart-shelf update, on the same worker thread.
        NativeMethod4Library.instance.updateBookShelfSortAll(null);

        return null;
    }

    @Override
    public void onPreExecute() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View progressLayout = View.inflate(activity, R.layout.dialog_progress, null);
        builder.setView(progressLayout);
        TextView tv = (TextView) progressLayout.findViewById(R.id.dialog_text_massage);
        tv.setText(activity.getString(R.string.root_preinstall_contents));
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onPostExecute(final Void result) {
        // Runs on the main thread once doInBackground returns; the dialog reference is dropped
        // afterwards.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // resolve further step
        RootActivity.callResolveStartup(activity);
    }

}
