package jp.co.sydatra.base.ebook.settings;

import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class ToolbarNavigationListener implements View.OnClickListener {
	public final PreferenceActivity activity;
	
	public ToolbarNavigationListener(PreferenceActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * When appBarFragment.getToolbarTitle() equals the setting string, the activity finishes. Otherwise a fresh
	 * LibraryPreferenceFragment replaces the content and the title is reset.
	 */
	@Override
	public void onClick(View view) {
		if (activity.getString(StringResourceIds.setting).equals(activity.appBarFragment.getToolbarTitle())) {
			activity.finish();
		} else {
			androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.setTransition(8194);
			transaction.replace(ViewIds.content, new LibraryPreferenceFragment());
			transaction.commit();
			activity.setTitleResource(StringResourceIds.setting);
		}
	}
}
