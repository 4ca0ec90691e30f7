/*
 * Opens an agreement screen for the paper-book inquiry when its preference is tapped, passing the
 * e-commerce call-center address and the preference title. When the address resource is empty the
 * tap does nothing; unlike InquiryClickListener, there is no URL fallback here.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import androidx.fragment.app.Fragment;
import jp.co.sydatra.base.ebook.StringResourceIds;

/**
 * スマホの書籍購入のお問合せ動作受け口
 *
 */
public class PaperbookInquiryClickListener implements Preference.OnPreferenceClickListener {

	private final LibraryPreferenceFragment fragment;

	public PaperbookInquiryClickListener(LibraryPreferenceFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		final String address = fragment.getString(StringResourceIds.email_address_call_center_ecommerce);
		if (address != null && address.length() > 0) {
			final Fragment frag = AgreementFragment.newInstance(address,
							preference.getTitle().toString(), false);
			LibraryPreferenceFragment.showFragment(fragment, frag,
						StringResourceIds.preference_general_inquiry_about_paperbook);
		}
		return false;
	}
}
