/*
 * Answers a dialog for the secret-library fragment. Choosing any item casts the host's activity to
 * PreferenceActivity and calls logout3, so the host must live in that activity; cancelling does
 * nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class SettingsDialogListener implements BaseDialogFragment.Callback {
	public final SecretLibraryFragment host;
	
	public SettingsDialogListener(SecretLibraryFragment host) {
		this.host = host;
	}
	
	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		((PreferenceActivity) host.getActivity()).logout3();
	}
	
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}
}
