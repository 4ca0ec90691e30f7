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
import jp.co.sydatra.base.ebook.util2.AppConfig;
import jp.co.sydatra.base.ebook.util2.AppSettings;
import jp.co.sydatra.base.ebook.util2.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util2.LoginInfo;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class LibraryPreferenceFragment extends b.t.q {
    /**
     * Stops the storage monitor, then sets the Dropbox entry's label and listener again from the
     * current storage state.
     */
    public final Preference.d_2 dropboxUnlinkListener = preference -> {
        EbookApplication.getInstance().stopStorageMonitor();
        updateDropboxPreference();
        return true;
    };
	
	/**
	 * Set through setDropboxLinkPending. The next updateDropboxPreference shows the storage alert
	 * once and then resets it.
	 */
	public boolean dropboxLinkPending = false;
	
	public final Preference.d_2 dropboxLinkListener = new SecretLibraryClickListener(this);
	
	/**
	 * Returns the stored value, so callers can use it inline.
	 */
	public static boolean setDropboxLinkPending(LibraryPreferenceFragment fragment, boolean value) {
		fragment.dropboxLinkPending = value;
		return value;
	}
	
	/**
	 * The flag shows or hides the progress indicator of the PreferenceActivity.
	 */
	public static void applyFlag(LibraryPreferenceFragment fragment, boolean arg) {
		fragment.applyActivityFlag(arg);
	}
	
	public static void resetLibrary(LibraryPreferenceFragment fragment) {
		fragment.resetLibraryState();
	}
	
	/**
	 * Empties the saved store search history and clears the stored bookmark list parameter and
	 * title.
	 */
	public final void resetLibraryState() {
		LinkedList<String> history = AppSettings.loadStoreSearchHistory();
		history.clear();
		AppSettings.saveStoreSearchHistory(history);
		AppSettings.setStoreBookmarkListPram(null);
		AppSettings.setStoreBookmarkListTitle(null);
	}
	
	public final PreferenceActivity getPreferenceActivity() {
		return (PreferenceActivity) g();
	}
	
	public final void startSyncTask() {
		new LogoutTask(this).execute();
	}
	
	/**
	 * Acts at most once per intent. The extra is reset to false before anything else, so later
	 * calls from Y() do not open the inquiry again.
	 */
	public final void openInquiryIfRequested() {
		Intent intent = g().getIntent();
		boolean shouldInquireAboutManuScript = intent.getBooleanExtra("is_open_inquiry_about_ebook", false);
		if (!shouldInquireAboutManuScript) {
            return;
        }
		
		g().getIntent().putExtra("is_open_inquiry_about_ebook", false);
		
		// A configured call-center address takes precedence. The support URL is used only when the
		// address is null or empty.
		String callcenterEmail = a(StringResourceIds.email_address_call_center);
		if ((callcenterEmail != null) && (callcenterEmail.length() > 0)) {
			String subject = a(StringResourceIds.email_subject_login);
			replaceContentFragment(AgreementFragment.newInstance(callcenterEmail, subject, false), StringResourceIds.preference_general_inquiry_about_ebook);
			
		} else {
			String urlString = a(StringResourceIds.url_support);
			if ((urlString != null) && (urlString.length() > 0)) {
				if ((urlString.indexOf("http://") != 0) && (urlString.indexOf("https://") != 0)) {
					PreferenceActivity.showUrlDialog(g(), StringResourceIds.preference_general_inquiry_about_ebook, urlString);
				} else {
					Intent urlIntent = new Intent("android.intent.action.VIEW");
					urlIntent.setData(Uri.parse(urlString));
					a(urlIntent);
				}
			}
		}
	}
	
	public final void startRefreshTask() {
		new RebuildTask(this).execute();
	}
	
	/**
	 * Does nothing when the screen has no library_dropbox entry. A pending link request shows the
	 * storage alert once. After that, the label and listener follow isStorageReady.
	 */
	public final void updateDropboxPreference() {
		if (a("library_dropbox") == null) {
			return;
		}
		
		if (dropboxLinkPending) {
			EbookApplication.getInstance().showStorageAlert();
			dropboxLinkPending = false;
		}
		
		if (EbookApplication.getInstance().isStorageReady()) {
			Preference preference = a("library_dropbox");
			preference.f(StringResourceIds.preference_link_dropbox_disable);
			preference.a(dropboxUnlinkListener);
		} else {
			Preference preference = a("library_dropbox");
			preference.f(StringResourceIds.preference_link_dropbox_enable);
			preference.a(dropboxLinkListener);
		}
	}
	
	/**
	 * Saves the three checkbox values to AppSettings before calling super. Keys missing from the
	 * screen are skipped.
	 */
	@Override
	public void X() {
		if (a("library_auto_import") != null) {
			AppSettings.setLibraryAutoImport(((CheckBoxPreference) a("library_auto_import")).S());
		}
		
		if (a("library_auto_download") != null) {
			AppSettings.setLibraryAutoDownload(((CheckBoxPreference) a("library_auto_download")).S());
		}
		
		if (a("library_use_old_control") != null) {
			AppSettings.setLibraryUseOldControl(((CheckBoxPreference) a("library_use_old_control")).S());
		}
		super.X();
	}
	
	/**
	 * Runs after super: it refreshes the Dropbox entry and handles a pending inquiry request.
	 */
	@Override
	public void Y() {
		super.Y();
		updateDropboxPreference();
		openInquiryIfRequested();
	}
	
	public final void applyActivityFlag(boolean flag) {
		getPreferenceActivity().setProgressVisible(flag);
	}
	
	public static void showFragment(LibraryPreferenceFragment fragment, b.l.a.i_2 preferenceFragment, int titleId) {
		fragment.replaceContentFragment(preferenceFragment, titleId);
	}
	
	public static void startRefreshTaskFor(LibraryPreferenceFragment fragment) {
		fragment.startRefreshTask();
	}
	
	public static void startSyncTaskFor(LibraryPreferenceFragment fragment) {
		fragment.startSyncTask();
	}
	
	/**
	 * Each key is checked for null before use, so this method works with any subset of the keys in
	 * the preferences XML.
	 */
	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		AppSettings.setLibraryProp("lastactivity", LibraryPreferenceFragment.class.getName(), false);
		ua().W();
		d(XmlResourceIds.preferences);
		if (a("store_notification") != null) {
			a("store_notification").a(new NotificationClickListener(this));
		}
		
		if (a("device_management") != null) {
			a("device_management").a(new DeviceManagementClickListener(this));
		}
		
		if (a("library_information") != null) {
			a("library_information").a(new LibraryInfoClickListener(this));
		}
		
		if (a("library_import") != null) {
			a("library_import").a(new ReminderClickListener(this));
		}
		
		if (a("library_content_destination") != null) {
			a("library_content_destination").a(new LibraryDestinationListener(this));
		}
		
		if (a("library_secret") != null) {
			// Show the badge until the feature has been opened.
			if (TooltipManager.shouldShowTooltip(TooltipManager.FeatureTooltipKey.PREFERENCE_SECRET)) {
				((PreferenceScreen) a("library_secret")).g(LayoutRes.preference_badge);
			}
			a("library_secret").a(new SecretPreferenceListener(this));
			
			// This branch applies when login info is missing or the screen was opened from the
			// viewer.
			if ((LoginInfo.isLoginMissing()) || (g().getIntent().getBooleanExtra("isViewer", false))) {
				a("library_secret").d(false);
			}
			
			// This branch applies unless the secret bookshelf is enabled and credentials are
			// saved.
			if ((!AppConfig.secretBookshelf) || (!AppSettings.hasCredentials())) {
				((PreferenceCategory) a("category_library")).g(a("library_secret"));
			}
		}
		
		if (a("viewer_configuration") != null) {
			a("viewer_configuration").a(new ViewerConfigListener(this));
		}
		
		if (a("screen_selection_at_boot") != null) {
			// The badge and listener are attached only with a store link or a non-empty external
			// store URL.
			if ((AppConfig.storeLink) || (NetConfig.externalStoreUrl.length() != 0)) {
				// Show the badge until the feature has been opened.
				if (TooltipManager.shouldShowTooltip(TooltipManager.ScreenSelectionTooltipKey.PREFERENCE_SCREEN_SELECTION)) {
					((PreferenceScreen) a("screen_selection_at_boot")).g(LayoutRes.preference_badge);
				}
				a("screen_selection_at_boot").a(new ScreenSelectionListener(this));
			} else {
				if (a("category_other") != null) {
					((PreferenceCategory) a("category_other")).g(a("screen_selection_at_boot"));
				}
				
				if (ua() != null) {
					ua().g(a("category_other"));
				}
			}
		}
		
		if (a("general_termsofuse") != null) {
			a("general_termsofuse").a(new PreferenceDActionListener(this));
		}
		
		if (a("general_termsofuse2") != null) {
			a("general_termsofuse2").a(new PreferenceCActionListener(this));
		}
		
		if (a("general_personalinfo") != null) {
			a("general_personalinfo").a(new PersonalInfoListener(this));
		}
		
		if (a("general_specifiedcommercialtransactionlaw") != null) {
			a("general_specifiedcommercialtransactionlaw").a(new LibrarySettingsClickListener(this));
		}
		if (a("general_inquery_about_ebook") != null) {
			a("general_inquery_about_ebook").a(new InquiryClickListener(this));
		}
		
		if (a("general_inquery_about_paperbook") != null) {
			a("general_inquery_about_paperbook").a(new PaperbookInquiryClickListener(this));
		}
		
		if (a("general_about") != null) {
			a("general_about").a(new AboutClickListener(this));
		}
		
		if (a("category_service_link") != null) {
			if ((null != a("twitter_link")) && !AppConfig.twitter) {
				((PreferenceCategory) a("category_service_link")).g(a("twitter_link"));
			}
			
			if (a("library_dropbox") != null) {
				if (!AppConfig.dropboxEnabled) {
					((PreferenceCategory) a("category_service_link")).g(a("library_dropbox"));
				} else {
					updateDropboxPreference();
				}
			}
		}
		
		// Login state is read once and reused for store_logout, device_management and
		// library_auto_download.
		boolean loggedIn = AppSettings.hasCredentials();
		if (a("store_logout") != null) {
			if (!loggedIn) {
				// When logged out, the entry is labelled as login. It gets a click listener only
				// when AppConfig.appLogin is set.
				if (AppConfig.appLogin) {
					Preference preference = a("store_logout");
					preference.a((android.content.Intent) null);
					preference.f(StringResourceIds.login);
					preference.a(new ToggleOnClickListener(this));
					preference.d(g().getIntent().getBooleanExtra("logoutEnable", true));
					
				} else {
					Preference preference = a("store_logout");
					preference.a((android.content.Intent) null);
					preference.f(StringResourceIds.login);
					preference.d(false);
				}
			} else {
				// loginId is passed to the entry only with a store link and when it contains "@".
				// Otherwise an empty string is passed.
				String loginId = (String) AppSettings.loadCredentials().get("loginId");
				Preference preference = a("store_logout");
				preference.f(StringResourceIds.logout);
				if (AppConfig.storeLink) {
					if (loginId.contains("@")) {
						preference.a((CharSequence) loginId);
					} else {
						preference.a((CharSequence) "");
					}
				} else {
					preference.a((CharSequence) "");
				}
				
				preference.a(new LogoutClickListener(this));
				preference.d(g().getIntent().getBooleanExtra("logoutEnable", true));
				// A pending account-locked flag is consumed here. The secret library is locked and
				// the flag cleared, so this happens only once.
				if (AppSettings.isAccountLockedLogout()) {
					LibrarySecretUtils.setLibraryLocked(true);
					AppSettings.setAccountLockedLogout(false);
				}
			}
		}
		
		if (a("device_management") != null) {
			a("device_management").d(loggedIn);
		}
		
		if (a("store_notification") != null) {
			a("store_notification").d(true);
		}
		
		if (a("library_auto_download") != null) {
			CheckBoxPreference pref = (CheckBoxPreference) a("library_auto_download");
			pref.e(AppSettings.isLibraryAutoDownload());
			pref.d(loggedIn);
		}
		
		if (a("library_use_old_control") != null) {
			CheckBoxPreference pref = (CheckBoxPreference) a("library_use_old_control");
			pref.e(AppSettings.isLibraryUseOldControl());
		}
		
		if (a("library_rebuild_path") != null) {
			Preference preference = a("library_rebuild_path");
			preference.a((android.content.Intent) null);
			preference.f(StringResourceIds.preference_library_rebuild_path);
			preference.a(new ClearLibraryClickListener(this));
		}
	}
	
	public static void showMessage(LibraryPreferenceFragment fragment, String message) {
		fragment.showMessageDialog(message);
	}
	
	/**
	 * Shows the message with an OK button that has no listener.
	 */
	public final void showMessageDialog(String message) {
		b.b.a.l.a_2 builder = new b.b.a.l.a_2(g());
		builder.a(message);
		builder.c(StringResourceIds.ok, null);
		builder.a().show();
	}
	
	/**
	 * The preferences name and version code are handed to ta() before the XML is loaded.
	 */
	@Override
	public void a(Bundle savedInstanceState, String rootKey) {
		ta().a(EbookApplication.getPreferencesName(g()));
		ta().a(EbookApplication.getVersionCode());
		d(XmlResourceIds.preferences);
	}
	
	/**
	 * Puts the given fragment into the content area and sets the activity title to titleId.
	 */
	public final void replaceContentFragment(b.l.a.i_2 fragment, int titleId) {
		b.l.a.G transaction = g().g().a();
		transaction.a(4097);
		transaction.b(ViewIds.content, fragment);
		transaction.a();
		getPreferenceActivity().setTitleResource(titleId);
	}
}
