package jp.co.sydatra.base.ebook.library.shelf.render;

/**
 * Switches shared by the shelf pages: locked keeps pages from being edited, enabled draws the
 * sprite bounds for debugging. Both start off.
 */
public final class Debug {
	public static boolean locked = false;

	public static boolean enabled = false;
}
