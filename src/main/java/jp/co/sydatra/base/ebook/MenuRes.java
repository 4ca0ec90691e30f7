/*
 * Holds one int per menu resource name, with six values running from 2131558400 to 2131558405 in
 * declaration order. Only library_selector_secretbookshelf_menu is set inline; the other five come
 * from the static block and are not compile-time constants.
 */
package jp.co.sydatra.base.ebook;

/**
 * Menu resources.
 */
public final class MenuRes {
	public static final int base_leftmenu_header_help;
	public static final int library_leftmenu_item_popupmenu;
	public static final int library_selector_bookshelf_menu;
	public static final int library_selector_secretbookshelf_menu = 2131558403;
	public static final int library_selector_smartbookshelf_menu;
	public static final int smartlibrary_leftmenu_item_popupmenu;

	static {
		base_leftmenu_header_help = 2131558400;
		library_leftmenu_item_popupmenu = 2131558401;
		library_selector_bookshelf_menu = 2131558402;
		library_selector_smartbookshelf_menu = 2131558404;
		smartlibrary_leftmenu_item_popupmenu = 2131558405;
	}
}
