/*
 * Routes the inquiry preference to one of two contact paths, chosen by which string resource is
 * filled in. A non-empty call-center address wins and opens an agreement screen inside the
 * settings. Otherwise a non-empty support URL is opened, either in an external viewer or in an
 * in-app dialog. If both are empty the tap does nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import androidx.fragment.app.Fragment;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

//スマホのお問合せ動作受け口
public class InquiryClickListener implements Preference.OnPreferenceClickListener {

	private final LibraryPreferenceFragment fragment;

	public InquiryClickListener(LibraryPreferenceFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		final String address = fragment.getString(StringResourceIds.email_address_call_center);
		if (address != null && address.length() > 0) {
			final Fragment frag = AgreementFragment.newInstance(address,
							preference.getTitle().toString(), false);
			LibraryPreferenceFragment
				.showFragment(fragment, frag,
						StringResourceIds.preference_general_inquiry_about_ebook);
		} else {
			final String url = fragment.getString(StringResourceIds.url_support);
			if(url != null && url.length() > 0) {
				// Only a URL that starts with an http or https scheme goes to an ACTION_VIEW
				// intent; any other non-empty value is shown through the activity's URL dialog
				// instead.
				if(url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					fragment.startActivity(intent);
				} else {
					PreferenceActivity.showUrlDialog(fragment.getActivity(),
							StringResourceIds.preference_general_inquiry_about_ebook,url);
				}
			}
		}
		return false;
	}
}
