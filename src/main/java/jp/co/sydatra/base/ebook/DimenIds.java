/*
 * Copies three dimension resource IDs from R into constants with matching names, so they can be
 * referenced from this class.
 */
package jp.co.sydatra.base.ebook;

/**
 * The app's dimensions, as R names them.
 */
public final class DimenIds {
    public static final int arc_item_z_interval_default = R.dimen.arc_item_z_interval_default;
    public static final int library_searchresult_thumbnail_size = R.dimen.library_searchresult_thumbnail_size;
    public static final int sidemenu_maxwidth = R.dimen.sidemenu_maxwidth;
}
