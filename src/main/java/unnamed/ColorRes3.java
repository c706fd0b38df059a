/*
 * Holds int identifiers as public static final fields, grouped by name prefix, with values that
 * rise in declaration order. Most fields are compile-time constants, and javac copies their values
 * into every class that reads them. The 47 fields declared without a value are blank finals set in
 * the static block when the class is initialized. Reads of those go through the field at run time,
 * and they cannot serve as switch case labels or annotation values.
 */
package unnamed;

/**
 * Final with only static fields, so it cannot be subclassed and nothing needs an instance of it.
 */
public final class ColorRes3 {
  /**
   * Changing any initialized value here means recompiling every class that reads it, because the
   * number was copied in at compile time. The abc_ run covers 2131034138 to 2131034162 in steps of
   * one, except that 2131034143 and 2131034144 come after abc_color_highlight_material with no
   * field.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131034138;
  public static final int abc_background_cache_hint_selector_material_light = 2131034139;
  public static final int abc_btn_colored_borderless_text_material = 2131034140;
  public static final int abc_btn_colored_text_material = 2131034141;
  public static final int abc_color_highlight_material = 2131034142;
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
   * The accent_ pair takes the two values right after the abc_ run, 2131034163 and 2131034164.
   */
  public static final int accent_material_dark = 2131034163;
  public static final int accent_material_light = 2131034164;
  /**
   * The values jump to 2131034169 here, so 2131034165 through 2131034168 have no field in this
   * class.
   */
  public static final int background_floating_material_dark = 2131034169;
  public static final int background_floating_material_light = 2131034170;
  public static final int background_material_dark = 2131034171;
  public static final int background_material_light = 2131034172;
  /**
   * Six contiguous values, 2131034186 to 2131034191. As throughout the file, the dark and light
   * variants of one name sit on adjacent values with dark first, for example 2131034190 and
   * 2131034191.
   */
  public static final int bright_foreground_disabled_material_dark = 2131034186;
  public static final int bright_foreground_disabled_material_light = 2131034187;
  public static final int bright_foreground_inverse_material_dark = 2131034188;
  public static final int bright_foreground_inverse_material_light = 2131034189;
  public static final int bright_foreground_material_dark = 2131034190;
  public static final int bright_foreground_material_light = 2131034191;
  /**
   * The pair 2131034197 and 2131034198 follows the bright_foreground_ block after a gap of five
   * values.
   */
  public static final int button_material_dark = 2131034197;
  public static final int button_material_light = 2131034198;
  /**
   * Four contiguous values, 2131034203 to 2131034206.
   */
  public static final int cardview_dark_background = 2131034203;
  public static final int cardview_light_background = 2131034204;
  public static final int cardview_shadow_end_color = 2131034205;
  public static final int cardview_shadow_start_color = 2131034206;
  /**
   * A jump of 197 from the cardview block, from 2131034206 to 2131034403.
   */
  public static final int design_bottom_navigation_shadow_color = 2131034403;
  /**
   * 2131034425 and 2131034426, with the values between this pair and the shadow colour above left
   * without fields.
   */
  public static final int design_default_color_primary = 2131034425;
  public static final int design_default_color_primary_dark = 2131034426;
  /**
   * Eight contiguous values, 2131034431 to 2131034438.
   */
  public static final int design_error = 2131034431;
  public static final int design_fab_shadow_end_color = 2131034432;
  public static final int design_fab_shadow_mid_color = 2131034433;
  public static final int design_fab_shadow_start_color = 2131034434;
  public static final int design_fab_stroke_end_inner_color = 2131034435;
  public static final int design_fab_stroke_end_outer_color = 2131034436;
  public static final int design_fab_stroke_top_inner_color = 2131034437;
  public static final int design_fab_stroke_top_outer_color = 2131034438;
  /**
   * Takes 2131034440, so 2131034439 between the fab stroke fields and this one has no field.
   */
  public static final int design_snackbar_background_color = 2131034440;
  /**
   * Four contiguous values, 2131034445 to 2131034448.
   */
  public static final int dim_foreground_disabled_material_dark = 2131034445;
  public static final int dim_foreground_disabled_material_light = 2131034446;
  public static final int dim_foreground_material_dark = 2131034447;
  public static final int dim_foreground_material_light = 2131034448;
  /**
   * The pair 2131034451 and 2131034452.
   */
  public static final int error_color_material_dark = 2131034451;
  public static final int error_color_material_light = 2131034452;
  /**
   * The pair 2131034462 and 2131034463.
   */
  public static final int foreground_material_dark = 2131034462;
  public static final int foreground_material_light = 2131034463;
  /**
   * The pair 2131034471 and 2131034472, the last before the jump into the 2131034921 range.
   */
  public static final int highlighted_text_material_dark = 2131034471;
  public static final int highlighted_text_material_light = 2131034472;
  /**
   * The material_ values start at 2131034921. 2131034924, between the blue grey and deep teal
   * groups, has no field.
   */
  public static final int material_blue_grey_800 = 2131034921;
  public static final int material_blue_grey_900 = 2131034922;
  public static final int material_blue_grey_950 = 2131034923;
  public static final int material_deep_teal_200 = 2131034925;
  public static final int material_deep_teal_500 = 2131034926;
  /**
   * The order is sorted by name as text, not by number. material_grey_50 therefore falls between
   * grey_300 and grey_600 and takes 2131035003 in the run 2131035001 to 2131035007.
   */
  public static final int material_grey_100 = 2131035001;
  public static final int material_grey_300 = 2131035002;
  public static final int material_grey_50 = 2131035003;
  public static final int material_grey_600 = 2131035004;
  public static final int material_grey_800 = 2131035005;
  public static final int material_grey_850 = 2131035006;
  public static final int material_grey_900 = 2131035007;
  /**
   * The mtrl_btn_ fields run from 2131035085 to 2131035092 with 2131035088 skipped, before
   * mtrl_btn_text_btn_ripple_color.
   */
  public static final int mtrl_btn_bg_color_selector = 2131035085;
  public static final int mtrl_btn_ripple_color = 2131035086;
  public static final int mtrl_btn_stroke_color_selector = 2131035087;
  public static final int mtrl_btn_text_btn_ripple_color = 2131035089;
  public static final int mtrl_btn_text_color_disabled = 2131035090;
  public static final int mtrl_btn_text_color_selector = 2131035091;
  public static final int mtrl_btn_transparent_bg_color = 2131035092;
  /**
   * 2131035097 and 2131035098, then 2131035100, so 2131035099 has no field here.
   */
  public static final int mtrl_chip_background_color = 2131035097;
  public static final int mtrl_chip_close_icon_tint = 2131035098;
  public static final int mtrl_chip_text_color = 2131035100;
  /**
   * Two single fields, 2131035107 and 2131035124, each separated from its neighbours by gaps.
   */
  public static final int mtrl_fab_ripple_color = 2131035107;
  public static final int mtrl_scrim_color = 2131035124;
  /**
   * The tabs and textinput fields run from 2131035129 to 2131035137, then skip 2131035138 and end
   * at 2131035139.
   */
  public static final int mtrl_tabs_colored_ripple_color = 2131035129;
  public static final int mtrl_tabs_icon_color_selector = 2131035130;
  public static final int mtrl_tabs_icon_color_selector_colored = 2131035131;
  public static final int mtrl_tabs_legacy_text_color_selector = 2131035132;
  public static final int mtrl_tabs_ripple_color = 2131035133;
  public static final int mtrl_text_btn_text_color_selector = 2131035134;
  public static final int mtrl_textinput_default_box_stroke_color = 2131035135;
  public static final int mtrl_textinput_disabled_color = 2131035136;
  public static final int mtrl_textinput_filled_box_default_background_color = 2131035137;
  public static final int mtrl_textinput_hovered_box_stroke_color = 2131035139;
  /**
   * The pair 2131035140 and 2131035141 continues directly from the hovered stroke colour at
   * 2131035139.
   */
  public static final int notification_action_color_filter = 2131035140;
  public static final int notification_icon_bg_color = 2131035141;
  /**
   * Eight contiguous values, 2131035166 to 2131035173, for the primary_ names.
   */
  public static final int primary_dark_material_dark = 2131035166;
  public static final int primary_dark_material_light = 2131035167;
  public static final int primary_material_dark = 2131035168;
  public static final int primary_material_light = 2131035169;
  public static final int primary_text_default_material_dark = 2131035170;
  public static final int primary_text_default_material_light = 2131035171;
  public static final int primary_text_disabled_material_dark = 2131035172;
  public static final int primary_text_disabled_material_light = 2131035173;
  /**
   * The ripple pair takes 2131035175 and 2131035176, leaving 2131035174 without a field. The
   * secondary_ fields below continue with 2131035177 to 2131035180.
   */
  public static final int ripple_material_dark = 2131035175;
  public static final int ripple_material_light = 2131035176;
  public static final int secondary_text_default_material_dark = 2131035177;
  public static final int secondary_text_default_material_light = 2131035178;
  public static final int secondary_text_disabled_material_dark = 2131035179;
  public static final int secondary_text_disabled_material_light = 2131035180;
  /**
   * Six contiguous values, 2131035207 to 2131035212.
   */
  public static final int switch_thumb_disabled_material_dark = 2131035207;
  public static final int switch_thumb_disabled_material_light = 2131035208;
  public static final int switch_thumb_material_dark = 2131035209;
  public static final int switch_thumb_material_light = 2131035210;
  public static final int switch_thumb_normal_material_dark = 2131035211;
  public static final int switch_thumb_normal_material_light = 2131035212;
  /**
   * The pair 2131035231 and 2131035232.
   */
  public static final int tooltip_background_dark = 2131035231;
  public static final int tooltip_background_light = 2131035232;
  /**
   * From here the uikit_ fields fill 2131035242 through 2131035336 with no gaps, 95 values for 95
   * fields. Those declared without a value get their number in the static block, so the run has no
   * holes once the class is initialized.
   */
  public static final int uikit_background_dialog = 2131035242;
  public static final int uikit_background_toast = 2131035243;
  public static final int uikit_call_history_bg = 2131035244;
  public static final int uikit_call_history_delete_bg = 2131035245;
  /**
   * A blank final. The static block assigns 2131035246, the value between 2131035245 above and
   * 2131035248 below.
   */
  public static final int uikit_call_history_info;
  public static final int uikit_call_history_page_clear_disable;
  public static final int uikit_call_history_subtitle = 2131035248;
  public static final int uikit_call_history_time = 2131035249;
  /**
   * These four blank finals receive 2131035250 to 2131035253, which closes the gap between
   * 2131035249 and 2131035254.
   */
  public static final int uikit_call_history_title_answer;
  public static final int uikit_call_history_title_unanswer;
  public static final int uikit_call_opt_text_disable;
  public static final int uikit_call_opt_text_normal;
  public static final int uikit_ctrip_answer_icon_background_normal = 2131035254;
  public static final int uikit_ctrip_answer_icon_background_pressed = 2131035255;
  public static final int uikit_ctrip_feed_back_commit_button_background_disable = 2131035256;
  public static final int uikit_ctrip_feed_back_commit_button_background_enable = 2131035257;
  public static final int uikit_ctrip_feed_back_commit_button_background_pressed = 2131035258;
  public static final int uikit_ctrip_feed_back_commit_button_background_selected = 2131035259;
  /**
   * Blank finals assigned 2131035260 to 2131035262 in the static block.
   */
  public static final int uikit_ctrip_feed_back_dialog_background;
  public static final int uikit_ctrip_feed_back_divider;
  public static final int uikit_ctrip_feed_back_item_icon_text;
  public static final int uikit_ctrip_feed_back_item_suggest_text = 2131035263;
  public static final int uikit_ctrip_feed_back_submit_button_text_color_disable;
  public static final int uikit_ctrip_feed_back_suggest_background = 2131035265;
  public static final int uikit_ctrip_feed_back_suggest_error;
  public static final int uikit_ctrip_feed_back_suggest_hint;
  public static final int uikit_ctrip_feed_back_tag_border = 2131035268;
  public static final int uikit_ctrip_feed_back_title_text;
  public static final int uikit_ctrip_hangup_icon_background_pressed = 2131035270;
  /**
   * Blank finals assigned 2131035271 and 2131035272, between 2131035270 and 2131035273.
   */
  public static final int uikit_ctrip_main_background_color;
  public static final int uikit_ctrip_network_poor_icon;
  public static final int uikit_ctrip_operation_icon_color = 2131035273;
  public static final int uikit_ctrip_operation_icon_disable_color = 2131035274;
  /**
   * Five blank finals assigned 2131035275 to 2131035279, which lead into 2131035280 below.
   */
  public static final int uikit_ctrip_rating_tag;
  public static final int uikit_float_view_ctrip_calling_color;
  public static final int uikit_float_view_normal_color;
  public static final int uikit_float_view_trip_calling_color;
  public static final int uikit_float_view_trip_waiting_color;
  public static final int uikit_overlay_permission_request_dialog_button_text_color = 2131035280;
  public static final int uikit_overlay_permission_request_dialog_content_text_color = 2131035281;
  public static final int uikit_trip_answer_icon_background_normal = 2131035282;
  public static final int uikit_trip_answer_icon_background_pressed = 2131035283;
  public static final int uikit_trip_asr_content_background = 2131035284;
  /**
   * Five blank finals assigned 2131035285 to 2131035289, between 2131035284 and 2131035290.
   */
  public static final int uikit_trip_call_button_text;
  public static final int uikit_trip_call_history_background;
  public static final int uikit_trip_call_history_default_background;
  public static final int uikit_trip_call_history_divider;
  public static final int uikit_trip_call_history_info;
  public static final int uikit_trip_call_history_page_clear = 2131035290;
  public static final int uikit_trip_call_history_page_clear_disable = 2131035291;
  /**
   * Five blank finals assigned 2131035292 to 2131035296.
   */
  public static final int uikit_trip_call_history_page_title;
  public static final int uikit_trip_call_history_subtitle;
  public static final int uikit_trip_call_history_time;
  public static final int uikit_trip_call_history_title_answer;
  public static final int uikit_trip_call_history_title_unanswer;
  public static final int uikit_trip_call_opt_bg_active = 2131035297;
  public static final int uikit_trip_call_opt_circle_disable = 2131035298;
  public static final int uikit_trip_call_opt_circle_normal = 2131035299;
  public static final int uikit_trip_call_opt_icon_active = 2131035300;
  public static final int uikit_trip_call_opt_icon_disable = 2131035301;
  public static final int uikit_trip_call_opt_icon_hangup = 2131035302;
  public static final int uikit_trip_call_opt_icon_normal = 2131035303;
  /**
   * Seven blank finals assigned 2131035304 to 2131035310, between 2131035303 and 2131035311.
   */
  public static final int uikit_trip_call_opt_text_disable;
  public static final int uikit_trip_call_opt_text_normal;
  public static final int uikit_trip_call_subtitle;
  public static final int uikit_trip_call_tip;
  public static final int uikit_trip_call_tip_text;
  public static final int uikit_trip_call_title;
  public static final int uikit_trip_calling_back;
  public static final int uikit_trip_feed_back_commit_button_background_disable = 2131035311;
  /**
   * Blank finals assigned 2131035312 to 2131035314.
   */
  public static final int uikit_trip_feed_back_commit_button_background_enable;
  public static final int uikit_trip_feed_back_dialog_background;
  public static final int uikit_trip_feed_back_divider;
  public static final int uikit_trip_feed_back_item_suggest_text = 2131035315;
  public static final int uikit_trip_feed_back_submit_button_text_color_disable;
  public static final int uikit_trip_feed_back_suggest_background = 2131035317;
  public static final int uikit_trip_feed_back_suggest_error;
  public static final int uikit_trip_feed_back_suggest_hint;
  public static final int uikit_trip_feed_back_tag_checked_bg = 2131035320;
  public static final int uikit_trip_feed_back_tag_checked_border = 2131035321;
  public static final int uikit_trip_feed_back_title_text;
  public static final int uikit_trip_float_view_bg = 2131035323;
  public static final int uikit_trip_hangup_icon_background_pressed = 2131035324;
  public static final int uikit_trip_incall_floatview_background = 2131035325;
  public static final int uikit_trip_incall_floatview_subtitle = 2131035326;
  public static final int uikit_trip_incall_floatview_title = 2131035327;
  /**
   * A single blank final assigned 2131035328, between 2131035327 and 2131035329.
   */
  public static final int uikit_trip_main_content_background;
  public static final int uikit_trip_main_content_border = 2131035329;
  public static final int uikit_trip_network_poor_icon;
  public static final int uikit_trip_operation_icon_background_pressed = 2131035331;
  public static final int uikit_trip_rating_tag;
  public static final int uikit_trip_tip_close = 2131035333;
  public static final int uikit_trip_tip_content_background = 2131035334;
  public static final int uikit_trip_tip_network_warn_bg = 2131035335;
  public static final int uikit_trip_tip_warn_icon = 2131035336;

  static {
    // Runs once, when the class is first initialized. Each blank final must be assigned exactly
    // once here, or compilation fails. Reading one of the initialized constants does not start
    // this block, because javac has already inlined the value at the read site.
    uikit_call_history_info = 2131035246;
    uikit_call_history_page_clear_disable = 2131035247;
    uikit_call_history_title_answer = 2131035250;
    uikit_call_history_title_unanswer = 2131035251;
    uikit_call_opt_text_disable = 2131035252;
    uikit_call_opt_text_normal = 2131035253;
    uikit_ctrip_feed_back_dialog_background = 2131035260;
    uikit_ctrip_feed_back_divider = 2131035261;
    uikit_ctrip_feed_back_item_icon_text = 2131035262;
    uikit_ctrip_feed_back_submit_button_text_color_disable = 2131035264;
    uikit_ctrip_feed_back_suggest_error = 2131035266;
    uikit_ctrip_feed_back_suggest_hint = 2131035267;
    uikit_ctrip_feed_back_title_text = 2131035269;
    uikit_ctrip_main_background_color = 2131035271;
    uikit_ctrip_network_poor_icon = 2131035272;
    uikit_ctrip_rating_tag = 2131035275;
    uikit_float_view_ctrip_calling_color = 2131035276;
    uikit_float_view_normal_color = 2131035277;
    uikit_float_view_trip_calling_color = 2131035278;
    uikit_float_view_trip_waiting_color = 2131035279;
    // The assignments follow declaration order, so values keep rising. This one jumps from
    // 2131035279 to 2131035285 because the fields in between have their own initializers.
    uikit_trip_call_button_text = 2131035285;
    uikit_trip_call_history_background = 2131035286;
    uikit_trip_call_history_default_background = 2131035287;
    uikit_trip_call_history_divider = 2131035288;
    uikit_trip_call_history_info = 2131035289;
    uikit_trip_call_history_page_title = 2131035292;
    uikit_trip_call_history_subtitle = 2131035293;
    uikit_trip_call_history_time = 2131035294;
    uikit_trip_call_history_title_answer = 2131035295;
    uikit_trip_call_history_title_unanswer = 2131035296;
    uikit_trip_call_opt_text_disable = 2131035304;
    uikit_trip_call_opt_text_normal = 2131035305;
    uikit_trip_call_subtitle = 2131035306;
    uikit_trip_call_tip = 2131035307;
    uikit_trip_call_tip_text = 2131035308;
    uikit_trip_call_title = 2131035309;
    uikit_trip_calling_back = 2131035310;
    uikit_trip_feed_back_commit_button_background_enable = 2131035312;
    uikit_trip_feed_back_dialog_background = 2131035313;
    uikit_trip_feed_back_divider = 2131035314;
    uikit_trip_feed_back_submit_button_text_color_disable = 2131035316;
    uikit_trip_feed_back_suggest_error = 2131035318;
    uikit_trip_feed_back_suggest_hint = 2131035319;
    uikit_trip_feed_back_title_text = 2131035322;
    uikit_trip_main_content_background = 2131035328;
    uikit_trip_network_poor_icon = 2131035330;
    // The last of the 47 assignments. After it, every blank final holds the value that fills its
    // gap in the uikit_ run.
    uikit_trip_rating_tag = 2131035332;
  }
}
