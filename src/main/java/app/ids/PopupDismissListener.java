package app.ids;

import android.widget.PopupWindow;

import jp.co.sydatra.menufloatingactionbutton.MenuFloatingActionButton;

public class PopupDismissListener implements PopupWindow.OnDismissListener
{
	public final MenuFloatingActionButton button;

	public final MenuModel menu;

	public PopupDismissListener(MenuFloatingActionButton button, MenuModel menu)
	{
		this.button = button;
		this.menu = menu;
	}

	@Override
	public void onDismiss()
	{
		// If get returns a handler, it is told the menu closed. The stored popup is then cleared
		// either way.
		if (MenuFloatingActionButton.get(button) != null)
		{
			MenuFloatingActionButton.get(button).onMenuDismissed(menu);
		}

		// The cast selects the set overload that takes a MenuPopup.
		MenuFloatingActionButton.set(button, (MenuPopup) null);
	}
}
