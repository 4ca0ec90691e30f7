/*
 * On click, clears the screen-selection tooltip key that LibraryPreferenceFragment checks before
 * adding its badge, then opens ScreenSelectionAtBootFragment under its title. Returning false
 * leaves the click unconsumed for Preference's own handling.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.view.preference.ScreenSelectionAtBootFragment;

public class ScreenSelectionListener implements Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment fragment;
	
	public ScreenSelectionListener(LibraryPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		TooltipManager.clearTooltip(TooltipManager.ScreenSelectionTooltipKey.PREFERENCE_SCREEN_SELECTION);
		
		LibraryPreferenceFragment.showFragment(fragment, new ScreenSelectionAtBootFragment(), StringResourceIds.preference_other_select_screen_at_boot);
		return false;
	}
}
