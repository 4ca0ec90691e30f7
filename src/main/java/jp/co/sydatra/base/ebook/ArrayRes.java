/*
 * Holds one public static final int per array resource name, in a final class with no instance
 * state. The values rise in declaration order from 2130903040 to 2130903059, and each is distinct.
 * Thirteen fields are blank finals filled by the static initializer. Unlike the six set inline,
 * they are not compile-time constants and cannot appear as switch case labels.
 */
package jp.co.sydatra.base.ebook;

/**
 * Array resources.
 */
public final class ArrayRes {
	public static final int crypto_fingerprint_fallback_prefixes = 2130903040;
	public static final int crypto_fingerprint_fallback_vendors = 2130903041;
	public static final int hide_fingerprint_instantly_prefixes = 2130903042;
	public static final int library_add_series_select_item = 2130903043;
	/**
	 * Assigned 2130903044 in the static block, one above library_add_series_select_item
	 * (2130903043).
	 */
	public static final int library_background_wallpaper_array;
	public static final int library_condition_sections;
	public static final int library_conditions;
	public static final int library_edit_shelf_move_sort_array = 2130903047;
	public static final int library_edit_shelf_move_sort_select;
	public static final int library_settings_displaytype;
	public static final int library_settings_sectiontype;
	public static final int library_settings_smartsectiontype;
	public static final int native_url;
	public static final int settings_siderange;
	public static final int store_clear_cache_device;
	public static final int store_fab_no_animation_device = 2130903056;
	public static final int store_list_cart_url_select_item;
	public static final int store_list_flets_select_item;
	public static final int store_list_sort_select_item;

	static {
		// Runs once at class initialization, and each of the thirteen blank finals declared above
		// must be assigned exactly once here.
		library_background_wallpaper_array = 2130903044;
		library_condition_sections = 2130903045;
		library_conditions = 2130903046;
		library_edit_shelf_move_sort_select = 2130903048;
		library_settings_displaytype = 2130903049;
		library_settings_sectiontype = 2130903050;
		library_settings_smartsectiontype = 2130903051;
		native_url = 2130903053;
		settings_siderange = 2130903054;
		store_clear_cache_device = 2130903055;
		store_list_cart_url_select_item = 2130903057;
		store_list_flets_select_item = 2130903058;
		store_list_sort_select_item = 2130903059;
	}
}
