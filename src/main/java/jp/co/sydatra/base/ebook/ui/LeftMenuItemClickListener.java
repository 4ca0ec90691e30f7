/*
 * Handles the left menu's popup items. The tutorial item calls the fragment's onLeftMenuReady, and
 * the online help item opens the help URL from string resources in an external viewer.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;

public class LeftMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	private final BaseLeftMenuFragment fragment;

	public LeftMenuItemClickListener(BaseLeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId== ViewIds.library_leftmenu_header_tutorial) {
			fragment.onLeftMenuReady();
		} else if (itemId == ViewIds.library_leftmenu_header_onlinehelp) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(StringResourceIds.online_help_url)));
			fragment.startActivity(viewIntent);
			return true;
		}
		// Only the help item reports the click as handled; the tutorial item and unknown items
		// return false.
		return false;
	}


}
