/*
 * Runs the database migration on a worker thread while the root screen shows a non-cancelable
 * progress dialog. onPreExecute builds and shows the dialog on the main thread, and doInBackground
 * runs DatabaseUpdater.performUpdates. onPostExecute, back on the main thread, dismisses the
 * dialog and resumes the startup sequence. progressDialog is the state shared between the first
 * and last callbacks.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.dbupdate.DatabaseUpdater;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

public class RootDatabaseUpdateTask extends AsyncTask<Void, Void, Void> {
    public final RootActivity activity;
    public Dialog progressDialog;

    public RootDatabaseUpdateTask(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        final DatabaseUpdater updater = new DatabaseUpdater();
        updater.performUpdates();
        return null;
    }

    @Override
    public void onPreExecute() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View progressLayout = View.inflate(activity, R.layout.dialog_progress, null);
        builder.setView(progressLayout);
        TextView tv = (TextView) progressLayout.findViewById(R.id.dialog_text_massage);
        tv.setText(activity.getString(R.string.root_update_database));
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onPostExecute(final Void result) {
        // The reference is cleared after dismissing, so the task no longer holds the dialog once
        // startup resumes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // resolve further step
        RootActivity.callResolveStartup(activity);
    }

}
