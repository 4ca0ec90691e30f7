/*
 * List item listener that writes the chosen string into the dialog's arguments under
 * "stringListResult" and then notifies the callback with its position, so the callback can read
 * the text back from the arguments.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public class StringListClickListener implements DialogInterface.OnClickListener
{
	private final BaseDialogFragment dialogFragment;
	private final ArrayList items;
	
	public StringListClickListener(BaseDialogFragment dialogFragment, ArrayList items)
	{
		this.dialogFragment = dialogFragment;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.dialogFragment.getArguments().putString("stringListResult", (String)this.items.get(which));
		this.dialogFragment.notifyItemSelected(which);
	}
}
