/*
 * A click opens the smart search add-item editor, with a ChangeDialogResultListener built on this
 * listener as its callback.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

public class MenuClickListener implements View.OnClickListener {

	public final SmartSearchFragment owner;

	public MenuClickListener(SmartSearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SmartSearchFragment.accessShowAddItemEditor(owner, new ChangeDialogResultListener(this));
	}

}
