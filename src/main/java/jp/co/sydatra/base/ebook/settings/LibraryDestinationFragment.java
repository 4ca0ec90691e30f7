/*
 * Lists the places where the library can be stored and lets the user pick one. The list is built
 * once the activity exists: the default external files directory first, then one entry per
 * external storage root that is found, with the entry whose path equals the current storage path
 * marked as selected. Item clicks go to a separate listener. The confirmation and error dialogs
 * are shown through the activity's fragment manager, each with its own int constant.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StorageChanger;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class LibraryDestinationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root.
		return inflater.inflate(LayoutRes.preference_library_destination, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Filling the list needs getView(), which is set only after onCreateView returns, so it is
		// done here.
		refreshDestinationList();
	}

	/**
	 * Storage move callback, created once per fragment instance and bound to it.
	 */
	final StorageChanger.StorageMoveCallback storageListener = new StorageChangeErrorHandler(this);
	private static final int RUN_STORAGE_CHANGE = 1000;
	private static final int CALLBACK_STORAGE_CHANGE = 1001;

	/**
	 * Shows a dialog whose title is the generic error string and whose message is the given string
	 * resource id, with no callback attached.
	 */
	void showErrorDialog(int id) {
		Bundle args = new Bundle();
		args.putInt("titleId", StringResourceIds.error);
		args.putInt("messageId", id);
		new BaseDialogFragment()
			.showDialog(getActivityFragmentManager(),
						RUN_STORAGE_CHANGE,
						args, null);
	}

	/**
	 * One row of the list: the shown label, the absolute path compared with the current storage
	 * path, and flags for the current choice and for the default entry.
	 */
	static class Destination{
		public String label;
		public String path;
		boolean selected = false;
		boolean defaultStorage = false;
	}

	private FragmentManager getActivityFragmentManager() {
		// The host is cast to PreferenceActivity, so any other host activity throws
		// ClassCastException.
		return ((PreferenceActivity)getActivity()).getSupportFragmentManager();
	}

	private List<Destination> destinations;

	public void refreshDestinationList() {
		// Both the field and the adapter are rebuilt on every call, so the selection marks match
		// the storage path as it is at that moment.
		destinations = buildDestinations();
		final ListView listView =
				(ListView)getView().findViewById(ViewIds.preference_destination_list);
		listView.setAdapter(new DestinationAdapter(getActivity(), destinations));
		listView.setOnItemClickListener(new LibraryItemClickListener(this));
	}


	private List<Destination> buildDestinations() {
		final List<Destination> destinations = new ArrayList<Destination>();
		final Destination dest = new Destination();
		dest.label = getString(StringResourceIds.storage_default);
		dest.path = StoragePaths.getExternalFilesDirRaw().getPath();
		dest.defaultStorage = true;
		destinations.add(dest);

		// Each external root becomes the app-specific files directory under it, for example
		// /storage/ABCD becomes /storage/ABCD/Android/data/<package>/files, so it can match the
		// stored path string.
		for (final String d : StoragePaths.getExternalStorageDirs(getActivity())) {
			final Destination dd = new Destination();
			dd.label = getString(StringResourceIds.storage_externalsd);
			dd.path = d + String.format("/Android/data/%s/files", getContext().getPackageName());
			destinations.add(dd);
		}
		// Selection uses exact string equality: a path that differs only by a trailing slash is
		// not marked, and repeated paths would all be marked.
		for (final Destination d : destinations) {
			if (StoragePaths.getStoragePath().equals(d.path)) {
				d.selected = true;
			}
		}
		return destinations;
	}

	/**
	 * Asks the user to confirm moving to dest; the formatted message receives the label twice, and
	 * the answer goes to a callback that holds this fragment and dest.
	 */
	void showStorageChangeConfirm(Destination dest) {
		Bundle args = new Bundle();
		args.putInt("titleId", StringResourceIds.preference_library_destination);
		args.putString("message", 
				getString(StringResourceIds.storage_change_confirm_text,dest.label,dest.label));
		new BaseDialogFragment()
			.showDialog(getActivityFragmentManager(),
						CALLBACK_STORAGE_CHANGE,
						args,
						new SecretLockFlowCallback(this, dest));
	}

	private class DestinationAdapter extends ArrayAdapter<Destination> {

		public DestinationAdapter(Context context, List<Destination> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is offered, and every field,
			// including the mark's visibility, is set again, so a reused row never keeps a stale
			// mark.
			if (convertView == null) {
				convertView = View.inflate(getContext(), LayoutRes.preference_library_destination_item, null);
			}
			Destination item = getItem(position);
			TextView nameView = (TextView) convertView
					.findViewById(ViewIds.destination_name);
			nameView.setText(item.label);
			View selectedView = convertView
					.findViewById(ViewIds.destination_selected);
			// INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout
			// whether or not they are selected.
			selectedView.setVisibility((item.selected) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
