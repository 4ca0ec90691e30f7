/*
 * Click handler that opens the held menu on the held floating action button; the clicked view
 * itself is ignored.
 */
package app.ids;

import android.view.View;

import jp.co.sydatra.menufloatingactionbutton.MenuFloatingActionButton;

public class ButtonClickListener implements View.OnClickListener
{
	public final MenuFloatingActionButton button;

	public final MenuModel menu;

	public ButtonClickListener(MenuFloatingActionButton button, MenuModel menu)
	{
		this.button = button;
		this.menu = menu;
	}

	@Override
	public void onClick(View view)
	{
		button.showMenu(menu);
	}
}
