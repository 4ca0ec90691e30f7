/*
 * Handles a click on a menu item's title the same way as a click on its icon, reporting the item
 * and its adapter position to the model's listener.
 */
package app.ids;

import android.view.View;

public class TitleClickListener implements View.OnClickListener
{
	public final MenuModel.FabMenuItem item;

	public final MenuAdapter.MenuViewHolder holder;

	public final MenuAdapter adapter;

	public TitleClickListener(MenuAdapter adapter, MenuModel.FabMenuItem item, MenuAdapter.MenuViewHolder holder)
	{
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view)
	{
		// With a listener set, a false return closes the menu; getAdapterPosition gives the row's
		// place at click time.
		if (MenuAdapter.getModel(adapter).listener != null && !MenuAdapter.getModel(adapter).listener
			.onItemClick(item, holder.getAdapterPosition()))
		{
			adapter.close();
		}
	}
}
