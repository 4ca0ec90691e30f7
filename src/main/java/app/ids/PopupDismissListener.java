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
		// A listener, when set, is told the menu closed. The stored popup is then cleared
		// either way.
		if (button.popupListener != null)
		{
			button.popupListener.onMenuDismissed(menu);
		}

		// The stored popup is cleared, so the next showMenu makes a new one.
		button.popupMenu = null;
	}
}
