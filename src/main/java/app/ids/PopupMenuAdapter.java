/*
 * Menu adapter whose close request dismisses the owning popup, with its fade-out.
 */
package app.ids;

public class PopupMenuAdapter extends MenuAdapter
{
	public final MenuPopup popup;

	public PopupMenuAdapter(MenuPopup popup, MenuModel model)
	{
		super(model);
		this.popup = popup;
	}

	@Override
	public void close()
	{
		popup.dismiss();
	}
}
