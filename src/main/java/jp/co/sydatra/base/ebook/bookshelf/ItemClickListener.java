/*
 * Forwards list item clicks in a message dialog to its static handler, passing only the clicked
 * position; the view and id are not passed on.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
	public final MessageDialogFragment host;

	public ItemClickListener(MessageDialogFragment host) {
		this.host = host;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageDialogFragment.onListItemClick(host, position);
	}
}
