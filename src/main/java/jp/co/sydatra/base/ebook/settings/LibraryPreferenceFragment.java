/*
 * Builds and drives the main settings screen. onCreatePreferences loads the preference XML into a
 * named SharedPreferences store. onActivityCreated clears and reloads it, removes or disables
 * items according to AppConfig and login state, and attaches a listener to each item it finds.
 * Sub-screens open through replaceContentFragment, and the static helpers let the listener classes
 * reach this fragment's methods. The Dropbox item switches handlers with storage state, onResume
 * refreshes it and handles an inquiry request from the intent, and onPause writes three check
 * boxes back to AppSettings.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.XmlResourceIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class LibraryPreferenceFragment extends androidx.preference.PreferenceFragmentCompat {
    /**
     * Stops the storage monitor, then reruns updateDropboxPreference so title and handler follow
     * what isStorageReady now reports; true marks the click handled.
     */
    public final Preference.OnPreferenceClickListener dropboxUnlinkListener = preference -> {
        EbookApplication.getInstance().stopStorageMonitor();
        updateDropboxPreference();
        return true;
    };
	
	/**
	 * The next updateDropboxPreference that finds the Dropbox item shows the storage alert once
	 * and resets this to false.
	 */
	public boolean dropboxLinkPending = false;
	
	/**
	 * Used while storage is not ready; updateDropboxPreference swaps the Dropbox item between this
	 * and dropboxUnlinkListener.
	 */
	public final Preference.OnPreferenceClickListener dropboxLinkListener = new SecretLibraryClickListener(this);
	
	public static boolean setDropboxLinkPending(LibraryPreferenceFragment fragment, boolean value) {
		fragment.dropboxLinkPending = value;
		return value;
	}
	
	/**
	 * Opens the login screen of the PreferenceActivity; the flag is its isWebLogin argument.
	 */
	public static void applyFlag(LibraryPreferenceFragment fragment, boolean arg) {
		fragment.applyActivityFlag(arg);
	}
	
	public static void resetLibrary(LibraryPreferenceFragment fragment) {
		fragment.resetLibraryState();
	}
	
	/**
	 * The search history is loaded, emptied and saved back as an empty list, and the saved
	 * bookmark list parameter and title are set to null.
	 */
	public final void resetLibraryState() {
		LinkedList<String> history = AppSettings.loadStoreSearchHistory();
		history.clear();
		AppSettings.saveStoreSearchHistory(history);
		AppSettings.setStoreBookmarkListPram(null);
		AppSettings.setStoreBookmarkListTitle(null);
	}
	
	public final PreferenceActivity getPreferenceActivity() {
		return (PreferenceActivity) getActivity();
	}
	
	public final void startSyncTask() {
		new LogoutTask(this).execute();
	}
	
	public final void openInquiryIfRequested() {
		Intent intent = getActivity().getIntent();
		boolean shouldInquireAboutManuScript = intent.getBooleanExtra("is_open_inquiry_about_ebook", false);
		if (!shouldInquireAboutManuScript) {
            return;
        }
		
		// Resetting the extra before acting stops a later onResume, e.g. after returning from the
		// opened screen, from opening the inquiry again.
		getActivity().getIntent().putExtra("is_open_inquiry_about_ebook", false);
		
		String callcenterEmail = getString(StringResourceIds.email_address_call_center);
		// A non-empty call-center address takes precedence: an AgreementFragment with the login
		// subject replaces the content, and the support URL is never read.
		if ((callcenterEmail != null) && (callcenterEmail.length() > 0)) {
			String subject = getString(StringResourceIds.email_subject_login);
			replaceContentFragment(AgreementFragment.newInstance(callcenterEmail, subject, false), StringResourceIds.preference_general_inquiry_about_ebook);
			
		} else {
			String urlString = getString(StringResourceIds.url_support);
			if ((urlString != null) && (urlString.length() > 0)) {
				if ((urlString.indexOf("http://") != 0) && (urlString.indexOf("https://") != 0)) {
					PreferenceActivity.showUrlDialog(getActivity(), StringResourceIds.preference_general_inquiry_about_ebook, urlString);
				} else {
					Intent urlIntent = new Intent("android.intent.action.VIEW");
					urlIntent.setData(Uri.parse(urlString));
					startActivity(urlIntent);
				}
			}
		}
	}
	
	public final void startRefreshTask() {
		new RebuildTask(this).execute();
	}
	
	/**
	 * Called from onActivityCreated, onResume and the unlink handler; does nothing when the item
	 * was never loaded or has been removed, and the pending flag then stays set.
	 */
	public final void updateDropboxPreference() {
		if (findPreference("library_dropbox") == null) {
			return;
		}
		
		if (dropboxLinkPending) {
			EbookApplication.getInstance().showStorageAlert();
			dropboxLinkPending = false;
		}
		
		// Ready storage gets the disable title with the unlink handler and otherwise the enable
		// title with the link handler, so each handler matches its title.
		if (EbookApplication.getInstance().isStorageReady()) {
			Preference preference = findPreference("library_dropbox");
			preference.setTitle(StringResourceIds.preference_link_dropbox_disable);
			preference.setOnPreferenceClickListener(dropboxUnlinkListener);
		} else {
			Preference preference = findPreference("library_dropbox");
			preference.setTitle(StringResourceIds.preference_link_dropbox_enable);
			preference.setOnPreferenceClickListener(dropboxLinkListener);
		}
	}
	
	@Override
	public void onPause() {
		// findPreference returns null for an absent item, so each key is checked. Each item must
		// be a CheckBoxPreference for the cast.
		if (findPreference("library_auto_import") != null) {
			AppSettings.setLibraryAutoImport(((CheckBoxPreference) findPreference("library_auto_import")).isChecked());
		}
		
		if (findPreference("library_auto_download") != null) {
			AppSettings.setLibraryAutoDownload(((CheckBoxPreference) findPreference("library_auto_download")).isChecked());
		}
		
		if (findPreference("library_use_old_control") != null) {
			AppSettings.setLibraryUseOldControl(((CheckBoxPreference) findPreference("library_use_old_control")).isChecked());
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Runs on every return to this screen, so the Dropbox item tracks storage changes made
		// elsewhere.
		super.onResume();
		updateDropboxPreference();
		openInquiryIfRequested();
	}
	
	public final void applyActivityFlag(boolean flag) {
		getPreferenceActivity().startLoginActivity(flag);
	}
	
	public static void showFragment(LibraryPreferenceFragment fragment, androidx.fragment.app.Fragment preferenceFragment, int titleId) {
		fragment.replaceContentFragment(preferenceFragment, titleId);
	}
	
	public static void startRefreshTaskFor(LibraryPreferenceFragment fragment) {
		fragment.startRefreshTask();
	}
	
	public static void startSyncTaskFor(LibraryPreferenceFragment fragment) {
		fragment.startSyncTask();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppSettings.setLibraryProp("lastactivity", LibraryPreferenceFragment.class.getName(), false);
		// Discards what onCreatePreferences added and inflates again, so every item below is fresh
		// and the listeners attached here are the only ones.
		getPreferenceScreen().removeAll();
		addPreferencesFromResource(XmlResourceIds.preferences);
		if (findPreference("store_notification") != null) {
			findPreference("store_notification").setOnPreferenceClickListener(new NotificationClickListener(this));
		}
		
		if (findPreference("device_management") != null) {
			findPreference("device_management").setOnPreferenceClickListener(new DeviceManagementClickListener(this));
		}
		
		if (findPreference("library_information") != null) {
			findPreference("library_information").setOnPreferenceClickListener(new LibraryInfoClickListener(this));
		}
		
		if (findPreference("library_import") != null) {
			findPreference("library_import").setOnPreferenceClickListener(new ReminderClickListener(this));
		}
		
		if (findPreference("library_content_destination") != null) {
			findPreference("library_content_destination").setOnPreferenceClickListener(new LibraryDestinationListener(this));
		}
		
		if (findPreference("library_secret") != null) {
			// Show the badge until the feature has been opened.
			if (TooltipManager.shouldShowTooltip(TooltipManager.FeatureTooltipKey.PREFERENCE_SECRET)) {
				((PreferenceScreen) findPreference("library_secret")).setWidgetLayoutResource(LayoutRes.preference_badge);
			}
			findPreference("library_secret").setOnPreferenceClickListener(new SecretPreferenceListener(this));
			
			// The item stays visible but disabled when login information is missing or the
			// activity was opened with isViewer=true.
			if ((LoginInfo.isLoginMissing()) || (getActivity().getIntent().getBooleanExtra("isViewer", false))) {
				findPreference("library_secret").setEnabled(false);
			}
			
			// Removal overrides the listener and enabled state set above: the item leaves
			// category_library when the secret bookshelf is off or no credentials are stored.
			if ((!AppConfig.secretBookshelf) || (!AppSettings.hasCredentials())) {
				((PreferenceCategory) findPreference("category_library")).removePreference(findPreference("library_secret"));
			}
		}
		
		if (findPreference("viewer_configuration") != null) {
			findPreference("viewer_configuration").setOnPreferenceClickListener(new ViewerConfigListener(this));
		}
		
		if (findPreference("screen_selection_at_boot") != null) {
			// Offered only when store linking is on or an external store URL is set; otherwise the
			// item and then the whole category_other group are removed.
			if ((AppConfig.storeLink) || (NetConfig.externalStoreUrl.length() != 0)) {
				// Show the badge until the feature has been opened.
				if (TooltipManager.shouldShowTooltip(TooltipManager.ScreenSelectionTooltipKey.PREFERENCE_SCREEN_SELECTION)) {
					((PreferenceScreen) findPreference("screen_selection_at_boot")).setWidgetLayoutResource(LayoutRes.preference_badge);
				}
				findPreference("screen_selection_at_boot").setOnPreferenceClickListener(new ScreenSelectionListener(this));
			} else {
				if (findPreference("category_other") != null) {
					((PreferenceCategory) findPreference("category_other")).removePreference(findPreference("screen_selection_at_boot"));
				}
				
				if (getPreferenceScreen() != null) {
					getPreferenceScreen().removePreference(findPreference("category_other"));
				}
			}
		}
		
		if (findPreference("general_termsofuse") != null) {
			findPreference("general_termsofuse").setOnPreferenceClickListener(new GuestTermsPreferenceListener(this));
		}
		
		if (findPreference("general_termsofuse2") != null) {
			findPreference("general_termsofuse2").setOnPreferenceClickListener(new TermsOfUsePreferenceListener(this));
		}
		
		if (findPreference("general_personalinfo") != null) {
			findPreference("general_personalinfo").setOnPreferenceClickListener(new PersonalInfoListener(this));
		}
		
		if (findPreference("general_specifiedcommercialtransactionlaw") != null) {
			findPreference("general_specifiedcommercialtransactionlaw").setOnPreferenceClickListener(new LibrarySettingsClickListener(this));
		}
		if (findPreference("general_inquery_about_ebook") != null) {
			findPreference("general_inquery_about_ebook").setOnPreferenceClickListener(new InquiryClickListener(this));
		}
		
		if (findPreference("general_inquery_about_paperbook") != null) {
			findPreference("general_inquery_about_paperbook").setOnPreferenceClickListener(new PaperbookInquiryClickListener(this));
		}
		
		if (findPreference("general_about") != null) {
			findPreference("general_about").setOnPreferenceClickListener(new AboutClickListener(this));
		}
		
		if (findPreference("category_service_link") != null) {
			// Twitter is removed unless AppConfig.twitter is on. Dropbox is removed unless
			// enabled, and otherwise gets its title and handler from updateDropboxPreference.
			if ((null != findPreference("twitter_link")) && !AppConfig.twitter) {
				((PreferenceCategory) findPreference("category_service_link")).removePreference(findPreference("twitter_link"));
			}
			
			if (findPreference("library_dropbox") != null) {
				if (!AppConfig.dropboxEnabled) {
					((PreferenceCategory) findPreference("category_service_link")).removePreference(findPreference("library_dropbox"));
				} else {
					updateDropboxPreference();
				}
			}
		}
		
		// Read once, so the logout item, device management and auto download all reflect the same
		// login state.
		boolean loggedIn = AppSettings.hasCredentials();
		if (findPreference("store_logout") != null) {
			if (!loggedIn) {
				if (AppConfig.appLogin) {
					Preference preference = findPreference("store_logout");
					// With the XML intent dropped, a click launches nothing; only the listener set
					// below acts. A missing logoutEnable extra counts as true.
					preference.setIntent((android.content.Intent) null);
					preference.setTitle(StringResourceIds.login);
					preference.setOnPreferenceClickListener(new ToggleOnClickListener(this));
					preference.setEnabled(getActivity().getIntent().getBooleanExtra("logoutEnable", true));
					
				} else {
					// Without app login, the item reads as login but is disabled and has no
					// listener.
					Preference preference = findPreference("store_logout");
					preference.setIntent((android.content.Intent) null);
					preference.setTitle(StringResourceIds.login);
					preference.setEnabled(false);
				}
			} else {
				String loginId = AppSettings.loadCredentials().get("loginId");
				Preference preference = findPreference("store_logout");
				preference.setTitle(StringResourceIds.logout);
				// The summary shows the login ID only when store linking is on and the ID contains
				// @; an ID such as 12345 leaves it empty.
				if (AppConfig.storeLink) {
					if (loginId.contains("@")) {
						preference.setSummary((CharSequence) loginId);
					} else {
						preference.setSummary((CharSequence) "");
					}
				} else {
					preference.setSummary((CharSequence) "");
				}
				
				preference.setOnPreferenceClickListener(new LogoutClickListener(this));
				preference.setEnabled(getActivity().getIntent().getBooleanExtra("logoutEnable", true));
				// A pending account-lock logout is consumed here: the library is locked and the
				// flag cleared, so the lock is applied once.
				if (AppSettings.isAccountLockedLogout()) {
					LibrarySecretUtils.setLibraryLocked(true);
					AppSettings.setAccountLockedLogout(false);
				}
			}
		}
		
		if (findPreference("device_management") != null) {
			findPreference("device_management").setEnabled(loggedIn);
		}
		
		if (findPreference("store_notification") != null) {
			findPreference("store_notification").setEnabled(true);
		}
		
		if (findPreference("library_auto_download") != null) {
			// Loaded from AppSettings here and written back in onPause, so AppSettings carries
			// these values between visits.
			CheckBoxPreference pref = (CheckBoxPreference) findPreference("library_auto_download");
			pref.setChecked(AppSettings.isLibraryAutoDownload());
			pref.setEnabled(loggedIn);
		}
		
		if (findPreference("library_use_old_control") != null) {
			CheckBoxPreference pref = (CheckBoxPreference) findPreference("library_use_old_control");
			pref.setChecked(AppSettings.isLibraryUseOldControl());
		}
		
		if (findPreference("library_rebuild_path") != null) {
			Preference preference = findPreference("library_rebuild_path");
			// As with the logout item, the XML intent is dropped so only ClearLibraryClickListener
			// acts on a click.
			preference.setIntent((android.content.Intent) null);
			preference.setTitle(StringResourceIds.preference_library_rebuild_path);
			preference.setOnPreferenceClickListener(new ClearLibraryClickListener(this));
		}
	}
	
	public static void showMessage(LibraryPreferenceFragment fragment, String message) {
		fragment.showMessageDialog(message);
	}
	
	public final void showMessageDialog(String message) {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setPositiveButton(StringResourceIds.ok, null);
		builder.create().show();
	}
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Name and mode are set before inflating, so the items added next read and write that
		// named store.
		getPreferenceManager().setSharedPreferencesName(EbookApplication.getPreferencesName(getActivity()));
		getPreferenceManager().setSharedPreferencesMode(EbookApplication.getVersionCode());
		addPreferencesFromResource(XmlResourceIds.preferences);
	}
	
	public final void replaceContentFragment(androidx.fragment.app.Fragment fragment, int titleId) {
		androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN. The swap is not added to the back
		// stack, and commit runs later while the title changes at once.
		transaction.setTransition(4097);
		transaction.replace(ViewIds.content, fragment);
		transaction.commit();
		getPreferenceActivity().setTitleResource(titleId);
	}
}
