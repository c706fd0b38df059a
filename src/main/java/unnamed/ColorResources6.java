/*
 * Holds color and color-state-list resource ids as public static final int literals for other
 * classes to read by name. Each field is a compile-time constant, so javac copies the number into
 * every class that reads it. An edited value therefore only reaches readers once they are
 * recompiled. Names run in alphabetical order and their ids rise with them, leaving gaps wherever
 * ids of the same type have no field here.
 */
package unnamed;

/**
 * 资源ID类。
 */
public final class ColorResources6 {
  /**
   * 2131034138 is 0x7F05001A: package 0x7F, type 0x05, entry 0x1A. This class therefore starts 26
   * entries into the type, and ids below it belong to no field here.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131034138;
  public static final int abc_background_cache_hint_selector_material_light = 2131034139;
  public static final int abc_btn_colored_borderless_text_material = 2131034140;
  public static final int abc_btn_colored_text_material = 2131034141;
  public static final int abc_color_highlight_material = 2131034142;
  /**
   * The step from 2131034142 to 2131034145 skips two entries, the first of several gaps in the
   * sequence.
   */
  public static final int abc_hint_foreground_material_dark = 2131034145;
  public static final int abc_hint_foreground_material_light = 2131034146;
  public static final int abc_primary_text_disable_only_material_dark = 2131034147;
  public static final int abc_primary_text_disable_only_material_light = 2131034148;
  public static final int abc_primary_text_material_dark = 2131034149;
  public static final int abc_primary_text_material_light = 2131034150;
  public static final int abc_search_url_text = 2131034151;
  public static final int abc_search_url_text_normal = 2131034152;
  public static final int abc_search_url_text_pressed = 2131034153;
  public static final int abc_search_url_text_selected = 2131034154;
  public static final int abc_secondary_text_material_dark = 2131034155;
  public static final int abc_secondary_text_material_light = 2131034156;
  public static final int abc_tint_btn_checkable = 2131034157;
  public static final int abc_tint_default = 2131034158;
  public static final int abc_tint_edittext = 2131034159;
  public static final int abc_tint_seek_thumb = 2131034160;
  public static final int abc_tint_spinner = 2131034161;
  public static final int abc_tint_switch_track = 2131034162;
  /**
   * Dark and light variants of one name sit on consecutive ids with dark first, for example
   * 2131034163 and 2131034164, because "dark" sorts before "light".
   */
  public static final int accent_material_dark = 2131034163;
  public static final int accent_material_light = 2131034164;
  public static final int androidx_core_ripple_material_light = 2131034165;
  public static final int androidx_core_secondary_text_default_material_light = 2131034166;
  public static final int background_floating_material_dark = 2131034169;
  public static final int background_floating_material_light = 2131034170;
  public static final int background_material_dark = 2131034171;
  public static final int background_material_light = 2131034172;
  /**
   * The jump from 2131034172 to 2131034186 leaves thirteen entries between
   * background_material_light and this field with no constant in this class.
   */
  public static final int bright_foreground_disabled_material_dark = 2131034186;
  public static final int bright_foreground_disabled_material_light = 2131034187;
  public static final int bright_foreground_inverse_material_dark = 2131034188;
  public static final int bright_foreground_inverse_material_light = 2131034189;
  public static final int bright_foreground_material_dark = 2131034190;
  public static final int bright_foreground_material_light = 2131034191;
  public static final int browser_actions_bg_grey = 2131034192;
  public static final int browser_actions_divider_color = 2131034193;
  public static final int browser_actions_text_color = 2131034194;
  public static final int browser_actions_title_color = 2131034195;
  public static final int button_material_dark = 2131034197;
  public static final int button_material_light = 2131034198;
  public static final int cardview_dark_background = 2131034203;
  public static final int cardview_light_background = 2131034204;
  public static final int cardview_shadow_end_color = 2131034205;
  public static final int cardview_shadow_start_color = 2131034206;
  /**
   * com_facebook_blue at 2131034316 is entry 0xCC. The gap from cardview_shadow_start_color at
   * 2131034206 spans 109 entries.
   */
  public static final int com_facebook_blue = 2131034316;
  public static final int com_facebook_button_background_color = 2131034317;
  public static final int com_facebook_button_background_color_disabled = 2131034318;
  public static final int com_facebook_button_background_color_pressed = 2131034319;
  /**
   * 2131034320 and 2131034321 are skipped, as is 2131034327 further down, so the ids do not form a
   * dense run even within one name prefix.
   */
  public static final int com_facebook_button_text_color = 2131034322;
  public static final int com_facebook_device_auth_text = 2131034323;
  public static final int com_facebook_likeboxcountview_border_color = 2131034324;
  public static final int com_facebook_likeboxcountview_text_color = 2131034325;
  public static final int com_facebook_likeview_text_color = 2131034326;
  public static final int com_facebook_primary_button_disabled_text_color = 2131034328;
  public static final int com_facebook_primary_button_pressed_text_color = 2131034329;
  public static final int com_facebook_primary_button_text_color = 2131034330;
  public static final int com_smart_login_code = 2131034332;
  /**
   * After com_smart_login_code at 2131034332, the ids resume here at 2131034445, skipping 112
   * entries.
   */
  public static final int dim_foreground_disabled_material_dark = 2131034445;
  public static final int dim_foreground_disabled_material_light = 2131034446;
  public static final int dim_foreground_material_dark = 2131034447;
  public static final int dim_foreground_material_light = 2131034448;
  public static final int error_color_material_dark = 2131034451;
  public static final int error_color_material_light = 2131034452;
  public static final int foreground_material_dark = 2131034462;
  public static final int foreground_material_light = 2131034463;
  public static final int highlighted_text_material_dark = 2131034471;
  public static final int highlighted_text_material_light = 2131034472;
  /**
   * material_blue_grey_800 at 2131034921 is entry 0x329, far past the preceding highlighted_text
   * pair.
   */
  public static final int material_blue_grey_800 = 2131034921;
  public static final int material_blue_grey_900 = 2131034922;
  public static final int material_blue_grey_950 = 2131034923;
  public static final int material_deep_teal_200 = 2131034925;
  public static final int material_deep_teal_500 = 2131034926;
  /**
   * The grey shades are ordered by name string, not by shade number. material_grey_50 gets
   * 2131035003, after material_grey_300 at 2131035002, because '3' sorts before '5'.
   */
  public static final int material_grey_100 = 2131035001;
  public static final int material_grey_300 = 2131035002;
  public static final int material_grey_50 = 2131035003;
  public static final int material_grey_600 = 2131035004;
  public static final int material_grey_800 = 2131035005;
  public static final int material_grey_850 = 2131035006;
  public static final int material_grey_900 = 2131035007;
  /**
   * The notification ids, 2131035140 to 2131035142, are consecutive and follow material_grey_900
   * after a gap of 132 entries.
   */
  public static final int notification_action_color_filter = 2131035140;
  public static final int notification_icon_bg_color = 2131035141;
  public static final int notification_material_background_media_default_color = 2131035142;
  public static final int primary_dark_material_dark = 2131035166;
  public static final int primary_dark_material_light = 2131035167;
  public static final int primary_material_dark = 2131035168;
  public static final int primary_material_light = 2131035169;
  public static final int primary_text_default_material_dark = 2131035170;
  public static final int primary_text_default_material_light = 2131035171;
  public static final int primary_text_disabled_material_dark = 2131035172;
  public static final int primary_text_disabled_material_light = 2131035173;
  public static final int ripple_material_dark = 2131035175;
  public static final int ripple_material_light = 2131035176;
  public static final int secondary_text_default_material_dark = 2131035177;
  public static final int secondary_text_default_material_light = 2131035178;
  public static final int secondary_text_disabled_material_dark = 2131035179;
  public static final int secondary_text_disabled_material_light = 2131035180;
  /**
   * The six switch_thumb ids run without gaps from 2131035207 to 2131035212, alternating dark and
   * light.
   */
  public static final int switch_thumb_disabled_material_dark = 2131035207;
  public static final int switch_thumb_disabled_material_light = 2131035208;
  public static final int switch_thumb_material_dark = 2131035209;
  public static final int switch_thumb_material_light = 2131035210;
  public static final int switch_thumb_normal_material_dark = 2131035211;
  public static final int switch_thumb_normal_material_light = 2131035212;
  public static final int tooltip_background_dark = 2131035231;
  /**
   * tooltip_background_light at 2131035232 is 0x7F050460, the highest id in this class.
   */
  public static final int tooltip_background_light = 2131035232;
}
