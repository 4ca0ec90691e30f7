/*
 * Holds named int identifiers as public static final fields, read elsewhere as ViewIds.name. The
 * values are distinct and rise in the order the names appear, which is ASCII order with upper-case
 * names first, but they do not form one contiguous run. All but two are constant expressions that
 * the compiler copies into referencing classes. fab_menu_button and fab_menu_title are blank
 * finals set in the static initializer at the end, so they are read from this class at run time,
 * and their first access triggers its initialization.
 */
package app.ids;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so the compiler supplies a public
 * no-argument one, and an instance carries no state because every field is static.
 */
public final class ViewIds {
   /**
    * The four upper-case names sort before every lower-case name in ASCII, which is why they lead
    * the list and hold the smallest values.
    */
   public static final int BOTTOM_END = 2131296257;

   public static final int BOTTOM_START = 2131296258;

   /**
    * No field holds 2131296259 through 2131296264, so TOP_END at 2131296265 sits seven above
    * BOTTOM_START.
    */
   public static final int TOP_END = 2131296265;

   public static final int TOP_START = 2131296266;

   public static final int accessibility_action_clickable_span = 2131296267;

   /**
    * Custom-action IDs follow the character order of their names, not their numeric suffix, so _10
    * through _19 come right after _1. The ID for suffix n is therefore not
    * accessibility_custom_action_0 plus n: _2 is 2131296280, while 2131296270 belongs to _10, so
    * map an index to an ID through these fields rather than by arithmetic.
    */
   public static final int accessibility_custom_action_0 = 2131296268;

   public static final int accessibility_custom_action_1 = 2131296269;

   public static final int accessibility_custom_action_10 = 2131296270;

   public static final int accessibility_custom_action_11 = 2131296271;

   public static final int accessibility_custom_action_12 = 2131296272;

   public static final int accessibility_custom_action_13 = 2131296273;

   public static final int accessibility_custom_action_14 = 2131296274;

   public static final int accessibility_custom_action_15 = 2131296275;

   public static final int accessibility_custom_action_16 = 2131296276;

   public static final int accessibility_custom_action_17 = 2131296277;

   public static final int accessibility_custom_action_18 = 2131296278;

   public static final int accessibility_custom_action_19 = 2131296279;

   /**
    * Suffix 2 lands after _19 because '1' sorts before '2' when the names are compared character
    * by character, which puts it eleven above _1 at 2131296269.
    */
   public static final int accessibility_custom_action_2 = 2131296280;

   public static final int accessibility_custom_action_20 = 2131296281;

   public static final int accessibility_custom_action_21 = 2131296282;

   public static final int accessibility_custom_action_22 = 2131296283;

   public static final int accessibility_custom_action_23 = 2131296284;

   public static final int accessibility_custom_action_24 = 2131296285;

   public static final int accessibility_custom_action_25 = 2131296286;

   public static final int accessibility_custom_action_26 = 2131296287;

   public static final int accessibility_custom_action_27 = 2131296288;

   public static final int accessibility_custom_action_28 = 2131296289;

   public static final int accessibility_custom_action_29 = 2131296290;

   public static final int accessibility_custom_action_3 = 2131296291;

   public static final int accessibility_custom_action_30 = 2131296292;

   public static final int accessibility_custom_action_31 = 2131296293;

   public static final int accessibility_custom_action_4 = 2131296294;

   public static final int accessibility_custom_action_5 = 2131296295;

   public static final int accessibility_custom_action_6 = 2131296296;

   public static final int accessibility_custom_action_7 = 2131296297;

   public static final int accessibility_custom_action_8 = 2131296298;

   /**
    * Last of the thirty-two custom-action IDs, suffixes 0 through 31, which fill 2131296268 to
    * 2131296299 without gaps.
    */
   public static final int accessibility_custom_action_9 = 2131296299;

   /**
    * No field holds 2131296300, so the action_bar through add block, 2131296301 to 2131296320, is
    * a separate contiguous run of twenty.
    */
   public static final int action_bar = 2131296301;

   public static final int action_bar_activity_content = 2131296302;

   public static final int action_bar_container = 2131296303;

   public static final int action_bar_root = 2131296304;

   public static final int action_bar_spinner = 2131296305;

   public static final int action_bar_subtitle = 2131296306;

   public static final int action_bar_title = 2131296307;

   public static final int action_container = 2131296308;

   public static final int action_context_bar = 2131296309;

   public static final int action_divider = 2131296310;

   public static final int action_image = 2131296311;

   public static final int action_menu_divider = 2131296312;

   public static final int action_menu_presenter = 2131296313;

   public static final int action_mode_bar = 2131296314;

   public static final int action_mode_bar_stub = 2131296315;

   public static final int action_mode_close_button = 2131296316;

   public static final int action_text = 2131296317;

   public static final int actions = 2131296318;

   public static final int activity_chooser_view_content = 2131296319;

   public static final int add = 2131296320;

   /**
    * Camel-case names sit among snake-case ones purely by character order, so callers must use the
    * spelling exactly as declared. alertTitle at 2131296323 follows add after a gap of three.
    */
   public static final int alertTitle = 2131296323;

   public static final int async = 2131296343;

   public static final int auto = 2131296346;

   public static final int blocking = 2131296385;

   public static final int bottom = 2131296387;

   public static final int buttonPanel = 2131296446;

   public static final int cancel_button = 2131296473;

   public static final int center = 2131296474;

   public static final int checkbox = 2131296477;

   public static final int checked = 2131296483;

   public static final int chip = 2131296484;

   public static final int chip_group = 2131296485;

   public static final int chronometer = 2131296487;

   public static final int clear_text = 2131296489;

   public static final int confirm_button = 2131296493;

   public static final int container = 2131296494;

   public static final int content = 2131296495;

   public static final int contentPanel = 2131296496;

   public static final int coordinator = 2131296497;

   public static final int custom = 2131296498;

   public static final int customPanel = 2131296499;

   public static final int cut = 2131296500;

   public static final int date_picker_actions = 2131296503;

   public static final int decor_content_parent = 2131296504;

   public static final int default_activity_button = 2131296505;

   public static final int design_bottom_sheet = 2131296506;

   public static final int design_menu_item_action_area = 2131296507;

   public static final int design_menu_item_action_area_stub = 2131296508;

   public static final int design_menu_item_text = 2131296509;

   public static final int design_navigation_view = 2131296510;

   public static final int dialog_button = 2131296516;

   public static final int dropdown_menu = 2131296540;

   public static final int edit_query = 2131296544;

   public static final int end = 2131296548;

   public static final int expand_activities_button = 2131296554;

   public static final int expanded_menu = 2131296555;

   /**
    * Declared without an initializer, so this is a blank final that must be assigned exactly once
    * in the static block. Because it is not a constant expression, it cannot be used as a switch
    * case label and is not inlined into other classes.
    */
   public static final int fab_menu_button;

   /**
    * Also assigned in the static block, to 2131296558, which keeps the ascending order:
    * expanded_menu 2131296555, fab_menu_button 2131296557, this field, then fade 2131296559.
    */
   public static final int fab_menu_title;

   public static final int fade = 2131296559;

   public static final int fill = 2131296561;

   public static final int filled = 2131296564;

   public static final int filter_chip = 2131296565;

   public static final int fixed = 2131296571;

   public static final int forever = 2131296573;

   public static final int ghost_view = 2131296576;

   public static final int group_divider = 2131296594;

   public static final int home = 2131296596;

   public static final int icon = 2131296598;

   public static final int icon_group = 2131296600;

   public static final int image = 2131296603;

   public static final int info = 2131296614;

   public static final int italic = 2131296617;

   public static final int item_touch_helper_previous_elevation = 2131296618;

   public static final int labeled = 2131296619;

   public static final int largeLabel = 2131296620;

   public static final int left = 2131296627;

   /**
    * The step from left at 2131296627 to line1 at 2131296773 is 146, the widest gap between
    * neighbouring fields. There is no line2 field, so line1 and line3 hold adjacent values.
    */
   public static final int line1 = 2131296773;

   public static final int line3 = 2131296774;

   /**
    * listMode comes before list_item because 'M' (77) sorts before '_' (95) in ASCII. The same
    * rule puts parentPanel before parent_matrix.
    */
   public static final int listMode = 2131296775;

   public static final int list_item = 2131296776;

   public static final int masked = 2131296784;

   public static final int message = 2131296786;

   public static final int mini = 2131296788;

   public static final int month_grid = 2131296790;

   public static final int month_navigation_bar = 2131296791;

   public static final int month_navigation_fragment_toggle = 2131296792;

   public static final int month_navigation_next = 2131296793;

   public static final int month_navigation_previous = 2131296794;

   public static final int month_title = 2131296795;

   /**
    * The mtrl_ fields form one contiguous run from 2131296796 to 2131296815, twenty IDs,
    * continuing directly from month_title at 2131296795.
    */
   public static final int mtrl_calendar_day_selector_frame = 2131296796;

   public static final int mtrl_calendar_days_of_week = 2131296797;

   public static final int mtrl_calendar_frame = 2131296798;

   public static final int mtrl_calendar_main_pane = 2131296799;

   public static final int mtrl_calendar_months = 2131296800;

   public static final int mtrl_calendar_selection_frame = 2131296801;

   public static final int mtrl_calendar_text_input_frame = 2131296802;

   public static final int mtrl_calendar_year_selector_frame = 2131296803;

   public static final int mtrl_card_checked_layer_id = 2131296804;

   public static final int mtrl_child_content_container = 2131296805;

   public static final int mtrl_internal_children_alpha_tag = 2131296806;

   public static final int mtrl_picker_fullscreen = 2131296807;

   public static final int mtrl_picker_header = 2131296808;

   public static final int mtrl_picker_header_selection_text = 2131296809;

   public static final int mtrl_picker_header_title_and_selection = 2131296810;

   public static final int mtrl_picker_header_toggle = 2131296811;

   public static final int mtrl_picker_text_input_date = 2131296812;

   public static final int mtrl_picker_text_input_range_end = 2131296813;

   public static final int mtrl_picker_text_input_range_start = 2131296814;

   public static final int mtrl_picker_title_text = 2131296815;

   public static final int multiply = 2131296816;

   public static final int navigation_header_container = 2131296817;

   public static final int none = 2131296820;

   public static final int normal = 2131296821;

   public static final int notification_background = 2131296822;

   public static final int notification_main_column = 2131296823;

   public static final int notification_main_column_container = 2131296824;

   public static final int off = 2131296826;

   public static final int on = 2131296827;

   public static final int outline = 2131296829;

   public static final int parallax = 2131296834;

   public static final int parentPanel = 2131296835;

   public static final int parent_matrix = 2131296836;

   public static final int password_toggle = 2131296837;

   public static final int pin = 2131296839;

   public static final int progress_circular = 2131296892;

   public static final int progress_horizontal = 2131296893;

   public static final int radio = 2131296894;

   public static final int right = 2131296900;

   public static final int right_icon = 2131296901;

   public static final int right_side = 2131296902;

   public static final int rounded = 2131296903;

   public static final int save_non_transition_alpha = 2131296906;

   public static final int scale = 2131296908;

   public static final int screen = 2131296909;

   /**
    * Ordering is case-sensitive here. scrollIndicatorDown and scrollIndicatorUp sort before
    * scrollView, which sorts before scrollable, because upper-case letters precede lower-case
    * ones.
    */
   public static final int scrollIndicatorDown = 2131296919;

   public static final int scrollIndicatorUp = 2131296920;

   public static final int scrollView = 2131296921;

   public static final int scrollable = 2131296923;

   public static final int search_badge = 2131296928;

   public static final int search_bar = 2131296929;

   public static final int search_button = 2131296930;

   public static final int search_close_btn = 2131296931;

   public static final int search_edit_frame = 2131296932;

   public static final int search_go_btn = 2131296933;

   public static final int search_mag_icon = 2131296934;

   public static final int search_plate = 2131296935;

   public static final int search_src_text = 2131296936;

   /**
    * No field holds 2131296937, which falls between search_src_text and search_voice_btn, so the
    * search_ IDs cannot be walked as one unbroken range.
    */
   public static final int search_voice_btn = 2131296938;

   public static final int select_dialog_listview = 2131296944;

   public static final int selected = 2131296945;

   public static final int shortcut = 2131296950;

   public static final int slide = 2131296957;

   public static final int smallLabel = 2131296958;

   public static final int snackbar_action = 2131296959;

   public static final int snackbar_text = 2131296960;

   public static final int spacer = 2131296966;

   public static final int split_action_bar = 2131296969;

   public static final int src_atop = 2131296971;

   public static final int src_in = 2131296972;

   public static final int src_over = 2131296973;

   public static final int start = 2131296978;

   /**
    * stretch at 2131297023 sits 45 above start at 2131296978, and no field holds a value in
    * between.
    */
   public static final int stretch = 2131297023;

   public static final int submenuarrow = 2131297024;

   public static final int submit_area = 2131297025;

   public static final int tabMode = 2131297027;

   /**
    * The eight tag_ fields occupy 2131297028 to 2131297035 contiguously.
    */
   public static final int tag_accessibility_actions = 2131297028;

   public static final int tag_accessibility_clickable_spans = 2131297029;

   public static final int tag_accessibility_heading = 2131297030;

   public static final int tag_accessibility_pane_title = 2131297031;

   public static final int tag_screen_reader_focusable = 2131297032;

   public static final int tag_transition_group = 2131297033;

   public static final int tag_unhandled_key_event_manager = 2131297034;

   public static final int tag_unhandled_key_listeners = 2131297035;

   public static final int test_checkbox_android_button_tint = 2131297049;

   public static final int test_checkbox_app_button_tint = 2131297050;

   public static final int text = 2131297051;

   public static final int text2 = 2131297052;

   public static final int textSpacerNoButtons = 2131297054;

   public static final int textSpacerNoTitle = 2131297055;

   public static final int text_input_end_icon = 2131297060;

   public static final int text_input_start_icon = 2131297061;

   /**
    * textinput_ names sort after text_input_ names because 'i' follows '_' in ASCII, so these
    * fields hold 2131297068 to 2131297070, after text_input_start_icon at 2131297061. text2 and
    * textSpacer come first of this family, since '2' and 'S' both precede '_'.
    */
   public static final int textinput_counter = 2131297068;

   public static final int textinput_error = 2131297069;

   public static final int textinput_helper_text = 2131297070;

   public static final int time = 2131297071;

   public static final int title = 2131297072;

   public static final int titleDividerNoCustom = 2131297073;

   public static final int title_template = 2131297075;

   public static final int top = 2131297077;

   public static final int topPanel = 2131297078;

   public static final int touch_outside = 2131297080;

   /**
    * The transition_ fields run contiguously from 2131297081 to 2131297085.
    */
   public static final int transition_current_scene = 2131297081;

   public static final int transition_layout_save = 2131297082;

   public static final int transition_position = 2131297083;

   public static final int transition_scene_layoutid_cache = 2131297084;

   public static final int transition_transform = 2131297085;

   public static final int unchecked = 2131297089;

   public static final int uniform = 2131297090;

   public static final int unlabeled = 2131297091;

   public static final int up = 2131297092;

   public static final int view_offset_helper = 2131297096;

   /**
    * visible at 2131297198 sits 102 above view_offset_helper at 2131297096.
    */
   public static final int visible = 2131297198;

   /**
    * Holds the largest value in the class, 2131297202; every other field, the two fab_menu_ fields
    * included, is smaller.
    */
   public static final int wrap_content = 2131297202;

   static {
      // Runs once during class initialization, before any code can read either field. The two
      // assignments can run in either order, since neither reads the other.
      fab_menu_title = 2131296558;
      fab_menu_button = 2131296557;
   }
}
