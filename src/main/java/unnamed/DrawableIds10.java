package unnamed;

/**
 * Integer drawable identifiers, one per name. Fields initialised in their declaration are
 * compile-time constants and get copied into the classes that use them, so changing one means
 * recompiling those users. The numbering has gaps, for example 0x7f070068 is followed by
 * 0x7f07006b, so an id cannot be derived by counting from a neighbour.
 */
public final class DrawableIds10 {
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07002a;

  public static final int abc_action_bar_item_background_material = 0x7f07002b;

  public static final int abc_btn_borderless_material = 0x7f07002c;

  public static final int abc_btn_check_material = 0x7f07002d;

  public static final int abc_btn_check_material_anim = 0x7f07002e;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002f;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070030;

  public static final int abc_btn_colored_material = 0x7f070031;

  public static final int abc_btn_default_mtrl_shape = 0x7f070032;

  public static final int abc_btn_radio_material = 0x7f070033;

  public static final int abc_btn_radio_material_anim = 0x7f070034;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070035;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070036;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070037;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070038;

  public static final int abc_cab_background_internal_bg = 0x7f070039;

  public static final int abc_cab_background_top_material = 0x7f07003a;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07003b;

  public static final int abc_control_background_material = 0x7f07003c;

  public static final int abc_dialog_material_background = 0x7f07003d;

  public static final int abc_edit_text_material = 0x7f07003e;

  public static final int abc_ic_ab_back_material = 0x7f07003f;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070040;

  public static final int abc_ic_clear_material = 0x7f070041;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070042;

  public static final int abc_ic_go_search_api_material = 0x7f070043;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070044;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070045;

  public static final int abc_ic_menu_overflow_material = 0x7f070046;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070047;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070048;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070049;

  public static final int abc_ic_search_api_material = 0x7f07004a;

  public static final int abc_ic_voice_search_api_material = 0x7f07004b;

  public static final int abc_item_background_holo_dark = 0x7f07004c;

  public static final int abc_item_background_holo_light = 0x7f07004d;

  public static final int abc_list_divider_material = 0x7f07004e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f07004f;

  public static final int abc_list_focused_holo = 0x7f070050;

  public static final int abc_list_longpressed_holo = 0x7f070051;

  public static final int abc_list_pressed_holo_dark = 0x7f070052;

  public static final int abc_list_pressed_holo_light = 0x7f070053;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070054;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070055;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070056;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070057;

  public static final int abc_list_selector_holo_dark = 0x7f070058;

  public static final int abc_list_selector_holo_light = 0x7f070059;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07005a;

  public static final int abc_popup_background_mtrl_mult = 0x7f07005b;

  public static final int abc_ratingbar_indicator_material = 0x7f07005c;

  public static final int abc_ratingbar_material = 0x7f07005d;

  public static final int abc_ratingbar_small_material = 0x7f07005e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070060;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070061;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070062;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070063;

  public static final int abc_seekbar_thumb_material = 0x7f070064;

  public static final int abc_seekbar_tick_mark_material = 0x7f070065;

  public static final int abc_seekbar_track_material = 0x7f070066;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070067;

  public static final int abc_spinner_textfield_background_material = 0x7f070068;

  public static final int abc_switch_thumb_material = 0x7f07006b;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07006c;

  public static final int abc_tab_indicator_material = 0x7f07006d;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006e;

  public static final int abc_text_cursor_material = 0x7f07006f;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070073;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070074;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070075;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070076;

  public static final int abc_textfield_search_material = 0x7f070077;

  public static final int abc_vector_test = 0x7f070078;

  public static final int btn_checkbox_checked_mtrl = 0x7f0700aa;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700ab;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700ac;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700ad;

  public static final int btn_radio_off_mtrl = 0x7f0700b1;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700b2;

  public static final int btn_radio_on_mtrl = 0x7f0700b3;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700b4;

  /**
   * This field and the others without an initializer are blank finals assigned in the static
   * block. They are not constant expressions: they cannot serve as switch case labels, and other
   * classes read them at run time instead of inlining them.
   */
  public static final int is4_alert_text_error;

  public static final int is4_alert_text_success;

  public static final int is4_alert_text_warning;

  public static final int is4_bg_normal = 0x7f070509;

  public static final int is4_ic_arrow;

  public static final int is4_ic_close = 0x7f07050b;

  public static final int is4_ic_help = 0x7f07050c;

  public static final int is4_ic_refresh = 0x7f07050d;

  public static final int is4_ic_warning;

  public static final int is_bg_dialog = 0x7f07050f;

  public static final int is_button_disable;

  public static final int is_button_normal;

  public static final int is_ic_slide;

  public static final int is_ic_success;

  public static final int is_tooltips_arrow = 0x7f070514;

  public static final int is_tooltips_content_bg = 0x7f070515;

  public static final int notification_action_background = 0x7f0705b7;

  public static final int notification_bg = 0x7f0705b8;

  public static final int notification_bg_low = 0x7f0705b9;

  public static final int notification_bg_low_normal = 0x7f0705ba;

  public static final int notification_bg_low_pressed = 0x7f0705bb;

  public static final int notification_bg_normal = 0x7f0705bc;

  public static final int notification_bg_normal_pressed = 0x7f0705bd;

  public static final int notification_icon_background = 0x7f0705be;

  public static final int notification_template_icon_bg = 0x7f0705c0;

  public static final int notification_template_icon_low_bg = 0x7f0705c1;

  public static final int notification_tile_bg = 0x7f0705c2;

  public static final int notify_panel_notification_icon_bg = 0x7f0705c3;

  public static final int tooltip_frame_dark = 0x7f07069e;

  public static final int tooltip_frame_light = 0x7f07069f;

  static {
    // Every blank final above must be assigned exactly once here; a missing or repeated assignment
    // is a compile error. The values continue the same sequence as their neighbours, from
    // 0x7f070506 to 0x7f070513.
    is4_alert_text_error = 0x7f070506;
    is4_alert_text_success = 0x7f070507;
    is4_alert_text_warning = 0x7f070508;
    is4_ic_arrow = 0x7f07050a;
    is4_ic_warning = 0x7f07050e;
    is_button_disable = 0x7f070510;
    is_button_normal = 0x7f070511;
    is_ic_slide = 0x7f070512;
    is_ic_success = 0x7f070513;
  }
}
