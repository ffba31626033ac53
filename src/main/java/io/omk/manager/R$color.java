package io.omk.manager;

/**
 * Integer IDs of color resources, in the platform form 0xPPTTEEEE: package byte, type byte, then a
 * 16-bit entry index. Every entry here shares package 0x7f and type 0x0c. For example, 0x7f0c0048
 * is package 0x7f, type 0x0c, entry 0x48. The 165 fields use entry indices 0x0000 through 0x00a4,
 * each exactly once. A value has to match the app's packaged resource table. An ID that is absent
 * from that table makes color lookups fail at run time. An ID that names another entry silently
 * yields that other color.
 */
public final class R$color {
    /**
     * Each field is a static final int with a constant initializer, so it is a compile-time
     * constant that javac copies into every class reading it. If a value changes here and a caller
     * is not recompiled, that caller keeps using the old ID.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c0097;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0c0098;
    public static final int abc_color_highlight_material = 0x7f0c0099;
    /**
     * This field holds entry 0x0000 even though it is not first by name. List order is
     * alphabetical while index order is not, so sorting or inserting names tells you nothing about
     * their IDs.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0c0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0c009a;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0c009b;
    public static final int abc_primary_text_material_dark = 0x7f0c009c;
    public static final int abc_primary_text_material_light = 0x7f0c009d;
    /**
     * This name sits among the low numbers by spelling but uses index 0x9e. The selector-style
     * names and a few others here take the top block 0x97–0xa4, apart from the plain colors at
     * 0x00–0x96.
     */
    public static final int abc_search_url_text = 0x7f0c009e;
    public static final int abc_search_url_text_normal = 0x7f0c0001;
    public static final int abc_search_url_text_pressed = 0x7f0c0002;
    public static final int abc_search_url_text_selected = 0x7f0c0003;
    public static final int abc_secondary_text_material_dark = 0x7f0c009f;
    public static final int abc_secondary_text_material_light = 0x7f0c00a0;
    public static final int accent_material_dark = 0x7f0c0004;
    public static final int accent_material_light = 0x7f0c0005;
    public static final int attachment_btn_color = 0x7f0c0006;
    public static final int attachment_btn_layout = 0x7f0c0007;
    public static final int background_floating_material_dark = 0x7f0c0008;
    public static final int background_floating_material_light = 0x7f0c0009;
    public static final int background_material_dark = 0x7f0c000a;
    public static final int background_material_light = 0x7f0c000b;
    public static final int background_tab_pressed = 0x7f0c000c;
    public static final int bg_glass = 0x7f0c000d;
    public static final int bg_maopao_comment = 0x7f0c000e;
    public static final int black = 0x7f0c000f;
    public static final int bright_foreground_disabled_material_dark = 0x7f0c0010;
    public static final int bright_foreground_disabled_material_light = 0x7f0c0011;
    public static final int bright_foreground_inverse_material_dark = 0x7f0c0012;
    public static final int bright_foreground_inverse_material_light = 0x7f0c0013;
    public static final int bright_foreground_material_dark = 0x7f0c0014;
    public static final int bright_foreground_material_light = 0x7f0c0015;
    public static final int button_material_dark = 0x7f0c0016;
    public static final int button_material_light = 0x7f0c0017;
    public static final int cardview_dark_background = 0x7f0c0018;
    public static final int cardview_light_background = 0x7f0c0019;
    public static final int cardview_shadow_end_color = 0x7f0c001a;
    public static final int cardview_shadow_start_color = 0x7f0c001b;
    public static final int common_loading_font = 0x7f0c001c;
    public static final int dim_foreground_disabled_material_dark = 0x7f0c001d;
    public static final int dim_foreground_disabled_material_light = 0x7f0c001e;
    public static final int dim_foreground_material_dark = 0x7f0c001f;
    public static final int dim_foreground_material_light = 0x7f0c0020;
    public static final int divide = 0x7f0c0021;
    public static final int divide_line_color = 0x7f0c0022;
    public static final int drawer_bg_color_bottom = 0x7f0c0023;
    public static final int drawer_bg_color_divide = 0x7f0c0024;
    public static final int drawer_bg_color_normal = 0x7f0c0025;
    public static final int drawer_bg_color_press = 0x7f0c0026;
    public static final int drawer_bg_color_white = 0x7f0c0027;
    public static final int font_black = 0x7f0c0028;
    public static final int font_black_comment = 0x7f0c0029;
    public static final int font_black_content = 0x7f0c002a;
    public static final int font_black_content_disabled = 0x7f0c002b;
    public static final int font_gray = 0x7f0c002c;
    public static final int font_green = 0x7f0c002d;
    public static final int font_white = 0x7f0c002e;
    public static final int font_white_disable = 0x7f0c002f;
    public static final int foreground_material_dark = 0x7f0c0030;
    public static final int foreground_material_light = 0x7f0c0031;
    public static final int gray = 0x7f0c0032;
    public static final int green = 0x7f0c0033;
    public static final int highlighted_text_material_dark = 0x7f0c0034;
    public static final int highlighted_text_material_light = 0x7f0c0035;
    public static final int hint_foreground_material_dark = 0x7f0c0036;
    public static final int hint_foreground_material_light = 0x7f0c0037;
    public static final int light_gray_color = 0x7f0c0038;
    public static final int lighter_gray_color = 0x7f0c0039;
    public static final int main_color = 0x7f0c003a;
    public static final int material_blue_grey_800 = 0x7f0c003b;
    public static final int material_blue_grey_900 = 0x7f0c003c;
    public static final int material_blue_grey_950 = 0x7f0c003d;
    public static final int material_deep_teal_200 = 0x7f0c003e;
    public static final int material_deep_teal_500 = 0x7f0c003f;
    public static final int material_grey_100 = 0x7f0c0040;
    public static final int material_grey_300 = 0x7f0c0041;
    public static final int material_grey_50 = 0x7f0c0042;
    public static final int material_grey_600 = 0x7f0c0043;
    public static final int material_grey_800 = 0x7f0c0044;
    public static final int material_grey_850 = 0x7f0c0045;
    public static final int material_grey_900 = 0x7f0c0046;
    public static final int menu_item_text_disable = 0x7f0c0047;
    /**
     * The mixed-case spelling is part of the identifier. Java names are case-sensitive, so any
     * other casing refers to a different or nonexistent field.
     */
    public static final int omK_color_happy = 0x7f0c0048;
    public static final int omk_action_bar_bottom_color = 0x7f0c0049;
    public static final int omk_blue_text_color = 0x7f0c004a;
    public static final int omk_cancel_button_color = 0x7f0c004b;
    public static final int omk_cell_odd_color = 0x7f0c004c;
    public static final int omk_chart_circle_stroke_color = 0x7f0c004d;
    public static final int omk_chart_grid_color = 0x7f0c004e;
    public static final int omk_chart_item_text_color = 0x7f0c004f;
    public static final int omk_chart_label_text_color = 0x7f0c0050;
    public static final int omk_chart_line_color = 0x7f0c0051;
    public static final int omk_chart_text_color = 0x7f0c0052;
    public static final int omk_chose_add_medicine_method_text_color = 0x7f0c0053;
    public static final int omk_circle_background_color = 0x7f0c0054;
    public static final int omk_circle_gray = 0x7f0c0055;
    public static final int omk_circle_start_color = 0x7f0c0056;
    public static final int omk_clock_background = 0x7f0c0057;
    public static final int omk_color_attention = 0x7f0c0058;
    public static final int omk_color_exorbitant = 0x7f0c0059;
    public static final int omk_color_water_element = 0x7f0c005a;
    public static final int omk_confirm_button_color = 0x7f0c005b;
    public static final int omk_dialysis_text_color = 0x7f0c005c;
    public static final int omk_feeling_selected_color = 0x7f0c005d;
    public static final int omk_main_activity_background = 0x7f0c005e;
    public static final int omk_main_green_color = 0x7f0c005f;
    public static final int omk_main_hint_color = 0x7f0c0060;
    public static final int omk_main_item_text_color = 0x7f0c0061;
    public static final int omk_main_replace = 0x7f0c0062;
    public static final int omk_main_text_color = 0x7f0c0063;
    public static final int omk_main_title_color = 0x7f0c0064;
    public static final int omk_menu_gray = 0x7f0c0065;
    public static final int omk_notification_text_color = 0x7f0c0066;
    public static final int omk_pure_weight_fill_color = 0x7f0c0067;
    public static final int omk_red = 0x7f0c0068;
    public static final int omk_section_view_background = 0x7f0c0069;
    public static final int omk_sliding_menu_background = 0x7f0c006a;
    public static final int omk_switch_button_chosen = 0x7f0c006b;
    public static final int omk_switch_button_not_chosen = 0x7f0c006c;
    public static final int omk_title_color = 0x7f0c006d;
    public static final int omk_view_color = 0x7f0c006e;
    public static final int omk_weight_fill_color = 0x7f0c006f;
    public static final int primary_dark_material_dark = 0x7f0c0070;
    public static final int primary_dark_material_light = 0x7f0c0071;
    public static final int primary_material_dark = 0x7f0c0072;
    public static final int primary_material_light = 0x7f0c0073;
    public static final int primary_text_default_material_dark = 0x7f0c0074;
    public static final int primary_text_default_material_light = 0x7f0c0075;
    public static final int primary_text_disabled_material_dark = 0x7f0c0076;
    public static final int primary_text_disabled_material_light = 0x7f0c0077;
    public static final int radio_button_selected_color = 0x7f0c0078;
    public static final int radio_button_unselected_color = 0x7f0c0079;
    public static final int register_button_bg = 0x7f0c007a;
    public static final int ripple_material_dark = 0x7f0c007b;
    public static final int ripple_material_light = 0x7f0c007c;
    public static final int secondary_text_default_material_dark = 0x7f0c007d;
    public static final int secondary_text_default_material_light = 0x7f0c007e;
    public static final int secondary_text_disabled_material_dark = 0x7f0c007f;
    public static final int secondary_text_disabled_material_light = 0x7f0c0080;
    public static final int shade_color = 0x7f0c0081;
    public static final int spinner_black = 0x7f0c0082;
    public static final int spinner_divider = 0x7f0c0083;
    public static final int stand_bg = 0x7f0c0084;
    public static final int stand_tab_bg = 0x7f0c0085;
    public static final int switch_thumb_disabled_material_dark = 0x7f0c0086;
    public static final int switch_thumb_disabled_material_light = 0x7f0c0087;
    /**
     * The plain and selector forms of related names do not get neighbouring IDs. The disabled and
     * normal thumb colors are at 0x86–0x89, while these two are at 0xa1 and 0xa2. Never derive one
     * ID from another by offset.
     */
    public static final int switch_thumb_material_dark = 0x7f0c00a1;
    public static final int switch_thumb_material_light = 0x7f0c00a2;
    public static final int switch_thumb_normal_material_dark = 0x7f0c0088;
    public static final int switch_thumb_normal_material_light = 0x7f0c0089;
    /**
     * The selector and its two text colors are unrelated by index: 0xa3 against 0x8a and 0x8b.
     * Each has to be referenced through its own field.
     */
    public static final int tab_main_selector = 0x7f0c00a3;
    public static final int tab_main_text_1 = 0x7f0c008a;
    public static final int tab_main_text_2 = 0x7f0c008b;
    public static final int tab_top2_selector = 0x7f0c00a4;
    public static final int tab_top2_text_1 = 0x7f0c008c;
    public static final int tab_top2_text_2 = 0x7f0c008d;
    public static final int task_list_head = 0x7f0c008e;
    public static final int text_color = 0x7f0c008f;
    public static final int transparent = 0x7f0c0090;
    public static final int user_detail_bg = 0x7f0c0091;
    public static final int wheel_timebtn_nor = 0x7f0c0092;
    public static final int wheel_timebtn_pre = 0x7f0c0093;
    public static final int white = 0x7f0c0094;
    /**
     * white_pressed and white_pressed1 are distinct entries, 0x95 and 0x96. Changing the color
     * behind one leaves the other as it was.
     */
    public static final int white_pressed = 0x7f0c0095;
    public static final int white_pressed1 = 0x7f0c0096;
}
