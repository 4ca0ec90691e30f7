package app.ids;

/**
 * Layout resources of the floating action menu, pinned like the other id tables; the number lies
 * past the app's LayoutRes range.
 */
public final class LayoutIds {
	public static final int fab_menu_item = 2131493104;
}
