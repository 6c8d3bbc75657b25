package app.res;

/**
 * Every field is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the number into each class that reads it. Changing a value here does nothing
 * for callers already built until they are rebuilt as well. Each number has to stay equal to the
 * ID the resource table gives the same name, because a lookup through one of these fields gets
 * whatever entry holds that number, not whatever entry holds that name.
 */
public final class Dimens {
  /**
   * Fields run in ascending order of value, from 2131165185 here to 2131165649 on the last one.
   * Keep new entries in that order so a neighbour comparison shows at a glance whether a value
   * fits. Two names must never share a number.
   */
  public static final int abc_action_bar_content_inset_material = 2131165185;

  public static final int abc_action_bar_content_inset_with_nav = 2131165186;

  public static final int abc_action_bar_default_height_material = 2131165187;

  public static final int abc_action_bar_default_padding_end_material = 2131165188;

  public static final int abc_action_bar_default_padding_start_material = 2131165189;

  public static final int abc_action_bar_elevation_material = 2131165190;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165192;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165193;

  public static final int abc_action_bar_stacked_max_height = 2131165194;

  public static final int abc_action_bar_stacked_tab_max_width = 2131165195;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;

  public static final int abc_action_button_min_height_material = 2131165198;

  public static final int abc_action_button_min_width_material = 2131165199;

  public static final int abc_action_button_min_width_overflow_material = 2131165200;

  public static final int abc_alert_dialog_button_bar_height = 2131165201;

  public static final int abc_alert_dialog_button_dimen = 2131165202;

  public static final int abc_button_inset_horizontal_material = 2131165203;

  public static final int abc_button_inset_vertical_material = 2131165204;

  public static final int abc_button_padding_horizontal_material = 2131165205;

  public static final int abc_button_padding_vertical_material = 2131165206;

  public static final int abc_cascading_menus_min_smallest_width = 2131165207;

  public static final int abc_config_prefDialogWidth = 2131165208;

  public static final int abc_control_corner_material = 2131165209;

  public static final int abc_control_inset_material = 2131165210;

  public static final int abc_control_padding_material = 2131165211;

  public static final int abc_dialog_corner_radius_material = 2131165212;

  public static final int abc_dialog_fixed_height_major = 2131165213;

  public static final int abc_dialog_fixed_height_minor = 2131165214;

  public static final int abc_dialog_fixed_width_major = 2131165215;

  public static final int abc_dialog_fixed_width_minor = 2131165216;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;

  public static final int abc_dialog_list_padding_top_no_title = 2131165218;

  public static final int abc_dialog_min_width_major = 2131165219;

  public static final int abc_dialog_min_width_minor = 2131165220;

  public static final int abc_dialog_padding_material = 2131165221;

  public static final int abc_dialog_padding_top_material = 2131165222;

  public static final int abc_dialog_title_divider_material = 2131165223;

  /**
   * The run is not dense. This field is 2131165224 and the next is 2131165226, and no field here
   * holds 2131165225. A value can't be recovered by counting from a neighbour.
   */
  public static final int abc_disabled_alpha_material_dark = 2131165224;

  public static final int abc_disabled_alpha_material_light = 2131165226;

  public static final int abc_dropdownitem_icon_width = 2131165227;

  public static final int abc_dropdownitem_text_padding_left = 2131165228;

  public static final int abc_dropdownitem_text_padding_right = 2131165229;

  public static final int abc_edit_text_inset_bottom_material = 2131165230;

  public static final int abc_edit_text_inset_horizontal_material = 2131165231;

  public static final int abc_edit_text_inset_top_material = 2131165232;

  public static final int abc_floating_window_z = 2131165233;

  public static final int abc_list_item_height_large_material = 2131165234;

  public static final int abc_list_item_height_material = 2131165235;

  public static final int abc_list_item_height_small_material = 2131165236;

  public static final int abc_list_item_padding_horizontal_material = 2131165237;

  public static final int abc_panel_menu_list_width = 2131165238;

  public static final int abc_progress_bar_height_material = 2131165239;

  public static final int abc_search_view_preferred_height = 2131165240;

  public static final int abc_search_view_preferred_width = 2131165241;

  public static final int abc_seekbar_track_background_height_material = 2131165242;

  public static final int abc_seekbar_track_progress_height_material = 2131165243;

  public static final int abc_select_dialog_padding_start_material = 2131165244;

  public static final int abc_switch_padding = 2131165245;

  public static final int abc_text_size_body_1_material = 2131165246;

  public static final int abc_text_size_body_2_material = 2131165247;

  public static final int abc_text_size_button_material = 2131165248;

  public static final int abc_text_size_caption_material = 2131165249;

  public static final int abc_text_size_display_1_material = 2131165250;

  public static final int abc_text_size_display_2_material = 2131165251;

  public static final int abc_text_size_display_3_material = 2131165252;

  public static final int abc_text_size_display_4_material = 2131165253;

  public static final int abc_text_size_headline_material = 2131165254;

  public static final int abc_text_size_large_material = 2131165255;

  public static final int abc_text_size_medium_material = 2131165256;

  public static final int abc_text_size_menu_header_material = 2131165257;

  public static final int abc_text_size_menu_material = 2131165258;

  public static final int abc_text_size_small_material = 2131165259;

  public static final int abc_text_size_subhead_material = 2131165260;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165261;

  public static final int abc_text_size_title_material = 2131165262;

  public static final int abc_text_size_title_material_toolbar = 2131165263;

  /**
   * The values jump here from 2131165263 to 2131165304, and they jump again before the disabled,
   * notification and tooltip groups. A gap is normal and does not mean an entry was dropped from
   * this list.
   */
  public static final int compat_button_inset_horizontal_material = 2131165304;

  public static final int compat_button_inset_vertical_material = 2131165305;

  public static final int compat_button_padding_horizontal_material = 2131165306;

  public static final int compat_button_padding_vertical_material = 2131165307;

  public static final int compat_control_corner_material = 2131165308;

  public static final int compat_notification_large_icon_max_height = 2131165309;

  public static final int compat_notification_large_icon_max_width = 2131165310;

  public static final int disabled_alpha_material_dark = 2131165367;

  public static final int disabled_alpha_material_light = 2131165368;

  public static final int highlight_alpha_material_colored = 2131165379;

  public static final int highlight_alpha_material_dark = 2131165380;

  public static final int highlight_alpha_material_light = 2131165381;

  public static final int hint_alpha_material_dark = 2131165382;

  public static final int hint_alpha_material_light = 2131165383;

  public static final int hint_pressed_alpha_material_dark = 2131165384;

  public static final int hint_pressed_alpha_material_light = 2131165385;

  public static final int notification_action_icon_size = 2131165579;

  public static final int notification_action_text_size = 2131165580;

  public static final int notification_big_circle_margin = 2131165581;

  public static final int notification_content_margin_start = 2131165582;

  public static final int notification_large_icon_height = 2131165583;

  public static final int notification_large_icon_width = 2131165584;

  public static final int notification_main_column_padding_top = 2131165585;

  public static final int notification_media_narrow_margin = 2131165586;

  public static final int notification_right_icon_size = 2131165587;

  public static final int notification_right_side_padding_top = 2131165588;

  public static final int notification_small_icon_background_padding = 2131165589;

  public static final int notification_small_icon_size_as_large = 2131165590;

  public static final int notification_subtext_size = 2131165591;

  public static final int notification_top_pad = 2131165592;

  public static final int notification_top_pad_large_text = 2131165593;

  public static final int tooltip_corner_radius = 2131165642;

  public static final int tooltip_horizontal_padding = 2131165643;

  public static final int tooltip_margin = 2131165644;

  public static final int tooltip_precise_anchor_extra_offset = 2131165645;

  public static final int tooltip_precise_anchor_threshold = 2131165646;

  public static final int tooltip_vertical_padding = 2131165647;

  public static final int tooltip_y_offset_non_touch = 2131165648;

  /**
   * This is the highest value in the class. Every drawable ID in this package sits above it, so a
   * dimension ID passed where a drawable is expected lands outside the drawable range rather than
   * on another drawable.
   */
  public static final int tooltip_y_offset_touch = 2131165649;
}
