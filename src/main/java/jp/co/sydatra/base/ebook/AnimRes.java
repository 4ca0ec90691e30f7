/*
 * Maps each animation resource name to a fixed int value, held as public static final fields of a
 * final class with no instance state. The 62 values run consecutively from 2130771968 to
 * 2130772029 in declaration order, so every field is distinct. Most fields are compile-time
 * constants set where declared. Thirteen get their value in the static initializer instead, so
 * they cannot serve as switch case labels, and other classes read them at run time after this
 * class is initialized rather than having them inlined.
 */
package jp.co.sydatra.base.ebook;

/**
 * Animation resources.
 */
public final class AnimRes {
	/**
	 * Each value is one more than the field above it: abc_fade_in takes the first value,
	 * 2130771968, and abc_fade_out the next, 2130771969.
	 */
	public static final int abc_fade_in = 2130771968;
	public static final int abc_fade_out = 2130771969;
	public static final int abc_grow_fade_in_from_bottom = 2130771970;
	public static final int abc_popup_enter = 2130771971;
	public static final int abc_popup_exit = 2130771972;
	public static final int abc_shrink_fade_out_from_bottom = 2130771973;
	public static final int abc_slide_in_bottom = 2130771974;
	public static final int abc_slide_in_top = 2130771975;
	public static final int abc_slide_out_bottom = 2130771976;
	public static final int abc_slide_out_top = 2130771977;
	public static final int abc_tooltip_enter = 2130771978;
	public static final int abc_tooltip_exit = 2130771979;
	/**
	 * Declared without an initializer, so Java requires the static block to assign it exactly
	 * once. Its value 2130771980 sits between abc_tooltip_exit (2130771979) and the next field
	 * (2130771981).
	 */
	public static final int barcode_didnotmatch;
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
	public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
	public static final int design_bottom_sheet_slide_in = 2130771993;
	public static final int design_bottom_sheet_slide_out = 2130771994;
	public static final int design_snackbar_in = 2130771995;
	public static final int design_snackbar_out = 2130771996;
	public static final int fade_in_view = 2130771997;
	public static final int fade_out_view = 2130771998;
	public static final int flip_horizontal;
	public static final int flip_vertical = 2130772000;
	public static final int glimmer;
	public static final int mtrl_bottom_sheet_slide_in = 2130772002;
	public static final int mtrl_bottom_sheet_slide_out = 2130772003;
	public static final int mtrl_card_lowers_interpolator = 2130772004;
	public static final int pulse;
	public static final int rotate_360_loop;
	public static final int scale_in_over;
	public static final int sd_fade_and_translate_in = 2130772008;
	public static final int sd_fade_and_translate_out = 2130772009;
	public static final int sd_scale_fade_and_translate_in = 2130772010;
	public static final int sd_scale_fade_and_translate_out = 2130772011;
	public static final int slide_fade_to_bottom = 2130772012;
	public static final int slide_fade_to_top = 2130772013;
	public static final int slide_from_bottom;
	public static final int slide_from_left = 2130772015;
	public static final int slide_from_right = 2130772016;
	public static final int slide_from_top = 2130772017;
	/**
	 * This run of five blank finals, slide_over_from_bottom through slide_over_to_bottom, gets
	 * 2130772018 to 2130772022 from the static block, between slide_from_top (2130772017) and
	 * slide_over_to_left (2130772023).
	 */
	public static final int slide_over_from_bottom;
	public static final int slide_over_from_left;
	public static final int slide_over_from_right;
	public static final int slide_over_from_top;
	public static final int slide_over_to_bottom;
	public static final int slide_over_to_left = 2130772023;
	public static final int slide_over_to_right = 2130772024;
	public static final int slide_over_to_top = 2130772025;
	public static final int slide_to_bottom;
	public static final int slide_to_left = 2130772027;
	public static final int slide_to_right = 2130772028;
	public static final int slide_to_top = 2130772029;

	static {
		// Runs once when the class is initialized, before any of these thirteen fields can be
		// read. Every blank final above must be assigned here or the class does not compile, and
		// each value keeps the consecutive order of the declarations.
		barcode_didnotmatch = 2130771980;
		flip_horizontal = 2130771999;
		glimmer = 2130772001;
		pulse = 2130772005;
		rotate_360_loop = 2130772006;
		scale_in_over = 2130772007;
		slide_from_bottom = 2130772014;
		slide_over_from_bottom = 2130772018;
		slide_over_from_left = 2130772019;
		slide_over_from_right = 2130772020;
		slide_over_from_top = 2130772021;
		slide_over_to_bottom = 2130772022;
		slide_to_bottom = 2130772026;
	}
}
