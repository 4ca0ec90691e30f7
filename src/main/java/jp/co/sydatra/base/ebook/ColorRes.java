/*
 * Lists the app's colour resource IDs as literal int constants, one per colour, in name order.
 * Each is a compile-time constant, so Java copies its value into any class that uses it, and a
 * class compiled against an older value keeps that value until it is recompiled.
 */
package jp.co.sydatra.base.ebook;

/**
 * Colour resources.
 */
public final class ColorRes {
	/**
	 * Values run one apart in name order, from 2131099648 here to 2131099691 for white.
	 * Each value must stay unique within the class; res/values/public.xml pins each one.
	 */
	public static final int annotation_blue = 2131099648;
	/**
	 * The six annotation colours take the first six values, 2131099648 through 2131099653, so
	 * annotation_yellow is annotation_blue plus 5.
	 */
	public static final int annotation_green = 2131099649;
	public static final int annotation_pink = 2131099650;
	public static final int annotation_purple = 2131099651;
	public static final int annotation_red = 2131099652;
	public static final int annotation_yellow = 2131099653;
	public static final int appcolor = 2131099654;
	public static final int apptextcolor = 2131099655;
	public static final int background_primary = 2131099656;
	public static final int background_secondary = 2131099657;
	public static final int background_tertiary = 2131099658;
	public static final int black = 2131099659;
	public static final int bookshelf_backgroundcolor_default = 2131099660;
	/**
	 * The gray constants also follow name order, so gray3 at 2131099661 through graye at
	 * 2131099667 are seven consecutive values.
	 */
	public static final int gray3 = 2131099661;
	public static final int gray4 = 2131099662;
	public static final int gray6 = 2131099663;
	public static final int gray8 = 2131099664;
	public static final int graya = 2131099665;
	public static final int grayc = 2131099666;
	public static final int graye = 2131099667;
	public static final int library_bookshelf_icon = 2131099668;
	public static final int library_dialog_colorstatelist = 2131099669;
	public static final int library_list_groupname = 2131099670;
	public static final int main = 2131099671;
	public static final int main_clearer = 2131099672;
	public static final int main_weak = 2131099673;
	public static final int menu_section_title = 2131099674;
	public static final int notification_back = 2131099675;
	public static final int oem_sub = 2131099676;
	public static final int possible_result_points = 2131099677;
	public static final int result_view = 2131099678;
	public static final int simple_list_item_background = 2131099679;
	public static final int store_text_price = 2131099680;
	public static final int sub = 2131099681;
	public static final int sub2 = 2131099682;
	public static final int text_primary = 2131099683;
	public static final int text_secondary = 2131099684;
	public static final int text_tertiary = 2131099685;
	public static final int toolbar_text_color_default = 2131099686;
	public static final int transparent = 2131099687;
	/**
	 * The three viewfinder colours sit at 2131099688 to 2131099690, just before white.
	 */
	public static final int viewfinder_frame = 2131099688;
	public static final int viewfinder_laser = 2131099689;
	public static final int viewfinder_mask = 2131099690;
	/**
	 * White is the 44th and last constant, 43 above annotation_blue, which matches 44 values
	 * spaced one apart.
	 */
	public static final int white = 2131099691;
}
