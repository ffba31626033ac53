package io.omk.manager;

/**
 * Integer IDs of dimension resources, in the same 0xPPTTEEEE form as the color IDs but with type
 * byte 0x08. For example, 0x7f080000 is package 0x7f, type 0x08, entry 0. The 129 fields cover
 * entry indices 0x0000 through 0x0080 with no gaps and no repeats. An ID carries neither the size
 * nor its unit. The measurement is resolved only when it is read through the platform Resources
 * accessors.
 */
public final class R$dimen {
    /**
     * Indices do not follow name order. These entries take 0x0d–0x0f and then jump to 0x15. The
     * gap 0x10–0x14 belongs to names further down: abc_switch_padding, image_add_maopao_width,
     * image_square_width, activity_horizontal_margin and cloth_grid_column_width.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f08000d;
    /**
     * A neighbouring name is not a neighbouring ID. This entry is 0x01, while the one above it is
     * 0x0d.
     */
    public static final int abc_action_bar_default_height_material = 0x7f080001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f08000e;
    public static final int abc_action_bar_default_padding_start_material = 0x7f08000f;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080015;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f080016;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f080017;
    public static final int abc_action_bar_progress_bar_size = 0x7f080002;
    public static final int abc_action_bar_stacked_max_height = 0x7f080018;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080019;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f08001a;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f08001b;
    public static final int abc_action_button_min_height_material = 0x7f08001c;
    public static final int abc_action_button_min_width_material = 0x7f08001d;
    public static final int abc_action_button_min_width_overflow_material = 0x7f08001e;
    /**
     * This field holds entry 0x0000 even though it is not first by name.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f080000;
    public static final int abc_button_inset_horizontal_material = 0x7f08001f;
    public static final int abc_button_inset_vertical_material = 0x7f080020;
    public static final int abc_button_padding_horizontal_material = 0x7f080021;
    public static final int abc_button_padding_vertical_material = 0x7f080022;
    public static final int abc_config_prefDialogWidth = 0x7f080005;
    public static final int abc_control_corner_material = 0x7f080023;
    public static final int abc_control_inset_material = 0x7f080024;
    public static final int abc_control_padding_material = 0x7f080025;
    public static final int abc_dialog_fixed_height_major = 0x7f080006;
    public static final int abc_dialog_fixed_height_minor = 0x7f080007;
    public static final int abc_dialog_fixed_width_major = 0x7f080008;
    public static final int abc_dialog_fixed_width_minor = 0x7f080009;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f080026;
    public static final int abc_dialog_min_width_major = 0x7f08000a;
    public static final int abc_dialog_min_width_minor = 0x7f08000b;
    public static final int abc_dialog_padding_material = 0x7f080027;
    public static final int abc_dialog_padding_top_material = 0x7f080028;
    public static final int abc_disabled_alpha_material_dark = 0x7f080029;
    public static final int abc_disabled_alpha_material_light = 0x7f08002a;
    public static final int abc_dropdownitem_icon_width = 0x7f08002b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f08002c;
    public static final int abc_dropdownitem_text_padding_right = 0x7f08002d;
    public static final int abc_edit_text_inset_bottom_material = 0x7f08002e;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f08002f;
    public static final int abc_edit_text_inset_top_material = 0x7f080030;
    public static final int abc_floating_window_z = 0x7f080031;
    public static final int abc_list_item_padding_horizontal_material = 0x7f080032;
    public static final int abc_panel_menu_list_width = 0x7f080033;
    public static final int abc_search_view_preferred_width = 0x7f080034;
    public static final int abc_search_view_text_min_width = 0x7f08000c;
    public static final int abc_seekbar_track_background_height_material = 0x7f080035;
    public static final int abc_seekbar_track_progress_height_material = 0x7f080036;
    public static final int abc_select_dialog_padding_start_material = 0x7f080037;
    public static final int abc_switch_padding = 0x7f080010;
    public static final int abc_text_size_body_1_material = 0x7f080038;
    public static final int abc_text_size_body_2_material = 0x7f080039;
    public static final int abc_text_size_button_material = 0x7f08003a;
    public static final int abc_text_size_caption_material = 0x7f08003b;
    public static final int abc_text_size_display_1_material = 0x7f08003c;
    public static final int abc_text_size_display_2_material = 0x7f08003d;
    public static final int abc_text_size_display_3_material = 0x7f08003e;
    public static final int abc_text_size_display_4_material = 0x7f08003f;
    public static final int abc_text_size_headline_material = 0x7f080040;
    public static final int abc_text_size_large_material = 0x7f080041;
    public static final int abc_text_size_medium_material = 0x7f080042;
    public static final int abc_text_size_menu_material = 0x7f080043;
    public static final int abc_text_size_small_material = 0x7f080044;
    public static final int abc_text_size_subhead_material = 0x7f080045;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080003;
    public static final int abc_text_size_title_material = 0x7f080046;
    public static final int abc_text_size_title_material_toolbar = 0x7f080004;
    public static final int activity_horizontal_margin = 0x7f080013;
    public static final int activity_vertical_margin = 0x7f080047;
    public static final int card_margin = 0x7f080048;
    public static final int cardview_compat_inset_shadow = 0x7f080049;
    public static final int cardview_default_elevation = 0x7f08004a;
    public static final int cardview_default_radius = 0x7f08004b;
    public static final int chart_text_cell_height = 0x7f08004c;
    public static final int cloth_grid_column_width = 0x7f080014;
    public static final int disabled_alpha_material_dark = 0x7f08004d;
    public static final int disabled_alpha_material_light = 0x7f08004e;
    public static final int emoji_monkey = 0x7f08004f;
    public static final int emoji_normal = 0x7f080050;
    public static final int highlight_alpha_material_colored = 0x7f080051;
    public static final int highlight_alpha_material_dark = 0x7f080052;
    public static final int highlight_alpha_material_light = 0x7f080053;
    public static final int image_add_maopao_width = 0x7f080011;
    public static final int image_single_width = 0x7f080054;
    public static final int image_square_width = 0x7f080012;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080055;
    public static final int key_height = 0x7f080056;
    public static final int message_text_margin_bottom = 0x7f080057;
    public static final int message_time_height = 0x7f080058;
    /**
     * The final height is listed before the initial height, at 0x59 and 0x5a, because the list is
     * ordered by spelling. This order says nothing about which one is applied first.
     */
    public static final int mtf_cardHeight_final = 0x7f080059;
    public static final int mtf_cardHeight_initial = 0x7f08005a;
    public static final int navigation_drawer_width = 0x7f08005b;
    /**
     * The diameter and radius are separate entries. Nothing here keeps one at twice the other, so
     * a change to one must be mirrored by hand in the other.
     */
    public static final int new_settings_toggle_circle_diameter = 0x7f08005c;
    public static final int new_settings_toggle_circle_radius = 0x7f08005d;
    public static final int new_settings_toggle_height = 0x7f08005e;
    public static final int new_settings_toggle_width = 0x7f08005f;
    public static final int notification_large_icon_height = 0x7f080060;
    public static final int notification_large_icon_width = 0x7f080061;
    public static final int notification_subtext_size = 0x7f080062;
    public static final int omk_address_fontsize = 0x7f080063;
    public static final int omk_button_horizontal_margin = 0x7f080064;
    public static final int omk_button_radius = 0x7f080065;
    public static final int omk_chart_value_view_height = 0x7f080066;
    public static final int omk_cloth_section_height = 0x7f080067;
    public static final int omk_cloth_section_margin = 0x7f080068;
    public static final int omk_menu_text_size = 0x7f080069;
    public static final int point_margin = 0x7f08006a;
    public static final int point_width = 0x7f08006b;
    public static final int radio_button_conner_radius = 0x7f08006c;
    public static final int radio_button_stroke_border = 0x7f08006d;
    /**
     * These four toggle sizes are independent of the four new_settings_toggle entries above.
     * Editing one set has no effect on the other.
     */
    public static final int settings_toggle_circle_diameter = 0x7f08006e;
    public static final int settings_toggle_circle_radius = 0x7f08006f;
    public static final int settings_toggle_height = 0x7f080070;
    public static final int settings_toggle_width = 0x7f080071;
    public static final int split_line_height = 0x7f080072;
    public static final int tab_top_fontsize = 0x7f080073;
    public static final int user_detail_avatar_cell_height = 0x7f080074;
    public static final int user_detail_cell_height = 0x7f080075;
    public static final int user_detail_cell_margin_left = 0x7f080076;
    public static final int user_detail_cell_margin_right = 0x7f080077;
    public static final int user_detail_section_right = 0x7f080078;
    /**
     * The suffixed widths happen to take consecutive indices 0x7a–0x7d. Other related names in
     * this class do not, so look each one up by its own field rather than by adding the suffix to
     * this ID.
     */
    public static final int weight_image_margin = 0x7f080079;
    public static final int weight_image_width = 0x7f08007a;
    public static final int weight_image_width_2 = 0x7f08007b;
    public static final int weight_image_width_3 = 0x7f08007c;
    public static final int weight_image_width_4 = 0x7f08007d;
    public static final int weight_list_height = 0x7f08007e;
    public static final int weight_list_height_2 = 0x7f08007f;
    /**
     * This holds the highest index in the class, 0x80. Each field is a compile-time constant
     * inlined into callers, so changing any value here requires recompiling every class that reads
     * it.
     */
    public static final int weight_list_textview_width = 0x7f080080;
}
