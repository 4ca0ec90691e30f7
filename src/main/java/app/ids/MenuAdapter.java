/*
 * Binds the items of a MenuModel to RecyclerView rows, each row a title and a floating action
 * button styled from the item's colours and icon. Both views get click listeners that report the
 * item to the model's listener and may call close, which subclasses implement to hide whatever
 * holds the list.
 */
package app.ids;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder>
{
	public final MenuModel model;

	public MenuAdapter(MenuModel model)
	{
		this.model = model;
	}

	@Override
	public void onBindViewHolder(MenuAdapter.MenuViewHolder holder, int position)
	{
		// position must lie within model.items; getItemCount reads the same list, so the two agree
		// while the list is unchanged.
		MenuModel.FabMenuItem item = model.items.get(position);
		holder.title.setText(item.title);
		holder.title.setTextColor(item.titleColor);
		holder.title.setBackgroundColor(item.titleBackground);
		holder.button.setImageResource(item.iconResId);
		holder.button.setBackgroundTintList(ColorStateList.valueOf(item.tintColor));
		holder.button.setColorFilter(item.iconColor);
		// New listeners are made on each bind, so a recycled holder reports the item it now shows.
		holder.button.setOnClickListener(new IconClickListener(this, item, holder));
		holder.title.setOnClickListener(new TitleClickListener(this, item, holder));
	}

	@Override
	public MenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new MenuAdapter.MenuViewHolder(parent);
	}

	@Override
	public int getItemCount()
	{
		return model.items.size();
	}

	public abstract void close();

	/**
	 * Static accessor the click listeners use to reach the model and its listener.
	 */
	public static MenuModel getModel(MenuAdapter adapter)
	{
		return adapter.model;
	}

	public static class MenuViewHolder extends RecyclerView.ViewHolder
	{
		public final TextView title;

		public final FloatingActionButton button;

		public MenuViewHolder(ViewGroup parent)
		{
			// Inflates with attachToRoot false, because RecyclerView adds the row view to the
			// parent itself.
			super(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fab_menu_item, parent, false));
			title = itemView.findViewById(ViewIds.fab_menu_title);
			button = itemView.findViewById(ViewIds.fab_menu_button);
		}
	}
}
