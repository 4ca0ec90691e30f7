package jp.co.sydatra.base.ebook.settings;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.util.LocalBookSync;

/**
 * Task for rebuilding the library path.
 */
public class RebuildTask extends AsyncTask<Void, Void, Void> {

	/**
	 * progress dialog.
	 */
	public IndeterminateProgressDialogFragment progressDialog;

	/**
	 * owner
	 */
	public final LibraryPreferenceFragment owner;

	public RebuildTask(final LibraryPreferenceFragment owner) {
		this.owner = owner;
	}

	@Override
	public Void doInBackground(final Void... o) {
		// The relink runs on the background thread. Nothing is returned, so onPostExecute only
		// closes the dialog.
		LocalBookSync sync = new LocalBookSync();
		sync.relinkDownloadedFiles();
		return null;
	}

	/**
	 * Prior to background processing
	 */
	@Override
	public void onPreExecute() {
		// The dialog, tagged "progress", is created before the background work starts.
		this.progressDialog = IndeterminateProgressDialogFragment.newInstance(null,
				this.owner.getString(StringResourceIds.preference_library_rebuilding_path));
		this.progressDialog.setCancelable(false);
		this.progressDialog.show(owner.getActivity().getSupportFragmentManager(),
				"progress");
	}

	/**
	 * The method that's run after the background processing. Dismiss the
	 * progress dialog.
	 * 
	 * @param o
	 */
	@Override
	public void onPostExecute(final Void o) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		// Cleared after dismissal, so a second call does nothing.
		this.progressDialog = null;
	}
}
