/*
 * Holds integer IDs for color resources as public static final int fields, each marked @ColorRes
 * so Android lint can check that callers pass them where a color resource reference is expected
 * rather than a packed color value. Nothing here computes anything: a caller reads a field and
 * hands the number to a resource lookup. Values rise strictly in declaration order, which follows
 * the string order of the names, and some numbers in the run are skipped. Most fields are
 * compile-time constants that get inlined into classes compiled against them, while six blank
 * finals are filled by the static block at the end and read from this class at run time.
 */
package unnamed;

import androidx.annotation.ColorRes;

/**
 * Declared final, so no subclass can add or shadow IDs. No constructor is declared, so the
 * compiler supplies a public no-argument one, but an instance would carry no state because every
 * field is static.
 */
public final class ColorResources9 {

  /**
   * Lowest value in the class; every later field holds a larger number. The next field is
   * 2131034139, exactly one higher. Because this initializer is a constant expression, code in
   * other classes that reads the field gets 2131034138 copied in at compile time, so changing it
   * here without recompiling those classes leaves them with the old number.
   */
  @ColorRes public static final int abc_background_cache_hint_selector_material_dark = 2131034138;

  @ColorRes public static final int abc_background_cache_hint_selector_material_light = 2131034139;

  /**
   * Uses 2131034140, one above the light variant before it, so this stretch of the run has no
   * gaps.
   */
  @ColorRes public static final int abc_btn_colored_borderless_text_material = 2131034140;

  @ColorRes public static final int abc_btn_colored_text_material = 2131034141;

  @ColorRes public static final int abc_color_highlight_material = 2131034142;

  @ColorRes public static final int abc_decor_view_status_guard = 2131034143;

  @ColorRes public static final int abc_decor_view_status_guard_light = 2131034144;

  @ColorRes public static final int abc_hint_foreground_material_dark = 2131034145;

  @ColorRes public static final int abc_hint_foreground_material_light = 2131034146;

  @ColorRes public static final int abc_primary_text_disable_only_material_dark = 2131034147;

  /**
   * Dark and light variants sit next to each other, dark first, because "dark" sorts before
   * "light". The pair here is 2131034147 and 2131034148.
   */
  @ColorRes public static final int abc_primary_text_disable_only_material_light = 2131034148;

  @ColorRes public static final int abc_primary_text_material_dark = 2131034149;

  @ColorRes public static final int abc_primary_text_material_light = 2131034150;

  /**
   * A name that is a prefix of another sorts first, so this field (2131034151) comes before the
   * _normal, _pressed and _selected fields (2131034152 to 2131034154).
   */
  @ColorRes public static final int abc_search_url_text = 2131034151;

  @ColorRes public static final int abc_search_url_text_normal = 2131034152;

  @ColorRes public static final int abc_search_url_text_pressed = 2131034153;

  @ColorRes public static final int abc_search_url_text_selected = 2131034154;

  @ColorRes public static final int abc_secondary_text_material_dark = 2131034155;

  @ColorRes public static final int abc_secondary_text_material_light = 2131034156;

  /**
   * The abc_tint_ run takes 2131034157 through 2131034162 with no gaps, one number per field.
   */
  @ColorRes public static final int abc_tint_btn_checkable = 2131034157;

  @ColorRes public static final int abc_tint_default = 2131034158;

  @ColorRes public static final int abc_tint_edittext = 2131034159;

  @ColorRes public static final int abc_tint_seek_thumb = 2131034160;

  @ColorRes public static final int abc_tint_spinner = 2131034161;

  @ColorRes public static final int abc_tint_switch_track = 2131034162;

  @ColorRes public static final int accent_material_dark = 2131034163;

  @ColorRes public static final int accent_material_light = 2131034164;

  @ColorRes public static final int androidx_core_ripple_material_light = 2131034165;

  @ColorRes public static final int androidx_core_secondary_text_default_material_light = 2131034166;

  /**
   * No field here holds 2131034167: the previous field is 2131034166 and this one jumps to
   * 2131034168. The numbers are not dense, so code must not derive one ID from another by adding
   * or subtracting.
   */
  @ColorRes public static final int background_dialog = 2131034168;

  @ColorRes public static final int background_floating_material_dark = 2131034169;

  @ColorRes public static final int background_floating_material_light = 2131034170;

  @ColorRes public static final int background_material_dark = 2131034171;

  @ColorRes public static final int background_material_light = 2131034172;

  /**
   * Five numbers, 2131034173 through 2131034177, lie between background_material_light and this
   * field and belong to no field in this class.
   */
  @ColorRes public static final int black = 2131034178;

  /**
   * Sorts before black_alp_20 because the character '2' comes before '_' in string order, so this
   * is 2131034179 and black_alp_20 is 2131034180.
   */
  @ColorRes public static final int black2 = 2131034179;

  @ColorRes public static final int black_alp_20 = 2131034180;

  @ColorRes public static final int black_alp_70 = 2131034181;

  @ColorRes public static final int black_translucent = 2131034182;

  /**
   * Skips 2131034183, one past black_translucent at 2131034182.
   */
  @ColorRes public static final int blue_0286F6 = 2131034184;

  @ColorRes public static final int border = 2131034185;

  @ColorRes public static final int bright_foreground_disabled_material_dark = 2131034186;

  @ColorRes public static final int bright_foreground_disabled_material_light = 2131034187;

  @ColorRes public static final int bright_foreground_inverse_material_dark = 2131034188;

  @ColorRes public static final int bright_foreground_inverse_material_light = 2131034189;

  @ColorRes public static final int bright_foreground_material_dark = 2131034190;

  @ColorRes public static final int bright_foreground_material_light = 2131034191;

  /**
   * Skips five numbers, 2131034192 to 2131034196, after bright_foreground_material_light at
   * 2131034191.
   */
  @ColorRes public static final int button_material_dark = 2131034197;

  @ColorRes public static final int button_material_light = 2131034198;

  /**
   * Skips 2131034199, one past button_material_light at 2131034198.
   */
  @ColorRes public static final int call_notification_answer_color = 2131034200;

  @ColorRes public static final int call_notification_decline_color = 2131034201;

  @ColorRes public static final int card_blue = 2131034202;

  @ColorRes public static final int cardview_dark_background = 2131034203;

  @ColorRes public static final int cardview_light_background = 2131034204;

  @ColorRes public static final int cardview_shadow_end_color = 2131034205;

  @ColorRes public static final int cardview_shadow_start_color = 2131034206;

  @ColorRes public static final int carrental_dark2 = 2131034207;

  @ColorRes public static final int catalyst_logbox_background = 2131034208;

  @ColorRes public static final int catalyst_redbox_background = 2131034209;

  /**
   * The cc_ run below, from 2131034210 to 2131034237, is contiguous across both kinds of field.
   * Six of its members are blank finals whose values come from the static block, and those values
   * fill exactly the slots their names would take in sorted order.
   */
  @ColorRes public static final int cc_background_light = 2131034210;

  /**
   * Has no initializer, so as a blank final it must be assigned exactly once in the static block,
   * which stores 2131034211: one above cc_background_light and one below cc_black_a30. Because the
   * value is not a constant expression, it cannot be used as a switch case label or an annotation
   * element, and a read from another class goes through this class at run time instead of being
   * inlined.
   */
  @ColorRes public static final int cc_black;

  @ColorRes public static final int cc_black_a30 = 2131034212;

  @ColorRes public static final int cc_black_a40 = 2131034213;

  @ColorRes public static final int cc_black_a50 = 2131034214;

  @ColorRes public static final int cc_black_a60 = 2131034215;

  @ColorRes public static final int cc_black_a70 = 2131034216;

  @ColorRes public static final int cc_black_a80 = 2131034217;

  /**
   * Comes after cc_black_a80 because the character '8' sorts before 'l', so a80 is 2131034217 and
   * this field is 2131034218.
   */
  @ColorRes public static final int cc_black_alp_20 = 2131034218;

  @ColorRes public static final int cc_black_alp_32 = 2131034219;

  @ColorRes public static final int cc_black_alp_54 = 2131034220;

  @ColorRes public static final int cc_black_hotelcover = 2131034221;

  /**
   * Still a compile-time constant even though the neighbouring cc_blue_new is not. Writing "case
   * ColorResources9.cc_blue:" compiles, while the same label with cc_blue_new does not.
   */
  @ColorRes public static final int cc_blue = 2131034222;

  @ColorRes public static final int cc_blue_cover = 2131034223;

  /**
   * Filled with 2131034224 by the static block, between cc_blue_cover at 2131034223 and
   * cc_edit_bg_color at 2131034225. Any code that needs this ID in a switch has to compare with if
   * statements instead.
   */
  @ColorRes public static final int cc_blue_new;

  @ColorRes public static final int cc_edit_bg_color = 2131034225;

  @ColorRes public static final int cc_edit_bottom_tab_bg_color = 2131034226;

  @ColorRes public static final int cc_gallery_bottom_container_bg = 2131034227;

  /**
   * Set to 2131034228 in the static block, the slot between cc_gallery_bottom_container_bg
   * (2131034227) and cc_transparent (2131034229).
   */
  @ColorRes public static final int cc_green;

  @ColorRes public static final int cc_transparent = 2131034229;

  /**
   * Set to 2131034230 in the static block. Reading it from another class triggers initialization
   * of this class if it has not already run, whereas reading cc_transparent does not.
   */
  @ColorRes public static final int cc_white;

  @ColorRes public static final int cc_white_a10 = 2131034231;

  @ColorRes public static final int cc_white_a20 = 2131034232;

  @ColorRes public static final int cc_white_a30 = 2131034233;

  @ColorRes public static final int cc_white_a40 = 2131034234;

  /**
   * cc_white_a50 and cc_white_a60 take 2131034235 and 2131034236 from the static block. Their
   * neighbours a40 and a70 are inlined constants, so if a40 changes, callers must be recompiled,
   * while a change to a50 reaches callers when this class is loaded.
   */
  @ColorRes public static final int cc_white_a50;

  @ColorRes public static final int cc_white_a60;

  @ColorRes public static final int cc_white_a70 = 2131034237;

  @ColorRes public static final int cmap_navbar_text_color = 2131034238;

  /**
   * The cmt_ run from here to cmt_white_a70 takes 2131034239 through 2131034258 with no gaps, and
   * every field in it is a compile-time constant.
   */
  @ColorRes public static final int cmt_background_light = 2131034239;

  @ColorRes public static final int cmt_black = 2131034240;

  @ColorRes public static final int cmt_black_a20 = 2131034241;

  @ColorRes public static final int cmt_black_a30 = 2131034242;

  @ColorRes public static final int cmt_black_a45 = 2131034243;

  @ColorRes public static final int cmt_black_a50 = 2131034244;

  @ColorRes public static final int cmt_black_a60 = 2131034245;

  @ColorRes public static final int cmt_black_a70 = 2131034246;

  @ColorRes public static final int cmt_black_alp_54 = 2131034247;

  @ColorRes public static final int cmt_black_hotelcover = 2131034248;

  @ColorRes public static final int cmt_black_text_color = 2131034249;

  @ColorRes public static final int cmt_blue = 2131034250;

  @ColorRes public static final int cmt_green = 2131034251;

  @ColorRes public static final int cmt_selector_item_select_bg_color = 2131034252;

  @ColorRes public static final int cmt_selector_item_unselectable_bg_color = 2131034253;

  @ColorRes public static final int cmt_theme_blue = 2131034254;

  @ColorRes public static final int cmt_white = 2131034255;

  @ColorRes public static final int cmt_white_a40 = 2131034256;

  @ColorRes public static final int cmt_white_a60 = 2131034257;

  @ColorRes public static final int cmt_white_a70 = 2131034258;

  /**
   * After this field the run jumps from 2131034259 to 2131034267 on the next field, leaving seven
   * numbers, 2131034260 to 2131034266, with no field here.
   */
  @ColorRes public static final int color_00 = 2131034259;

  @ColorRes public static final int color_2698F7 = 2131034267;

  @ColorRes public static final int color_287dfa = 2131034268;

  @ColorRes public static final int color_333333 = 2131034270;

  /**
   * Ten numbers, 2131034271 to 2131034280, lie between color_333333 and this field.
   */
  @ColorRes public static final int color_999999 = 2131034281;

  @ColorRes public static final int color_f4f4f4 = 2131034300;

  /**
   * Skips 2131034301 and 2131034302 after color_f4f4f4 at 2131034300.
   */
  @ColorRes public static final int color_ff = 2131034303;

  @ColorRes public static final int color_ff7700 = 2131034305;

  @ColorRes public static final int color_ffffff = 2131034306;

  /**
   * The color_ names sort with letters after digits, so color_orange_end (2131034309) follows
   * color_ffffff (2131034306). The skipped numbers 2131034307 and 2131034308 are not held by any
   * field here.
   */
  @ColorRes public static final int color_orange_end = 2131034309;

  @ColorRes public static final int color_orange_start = 2131034310;

  @ColorRes public static final int color_primary = 2131034311;

  @ColorRes public static final int color_primary_dark = 2131034312;

  @ColorRes public static final int color_red = 2131034313;

  /**
   * Nineteen numbers, 2131034314 to 2131034332, separate color_red from this field, the largest
   * gap so far.
   */
  @ColorRes public static final int common_action_sheet_bg = 2131034333;

  @ColorRes public static final int common_bg_btn_disable = 2131034334;

  @ColorRes public static final int common_bg_search_btn_normal = 2131034335;

  @ColorRes public static final int common_bg_search_btn_pressed = 2131034336;

  @ColorRes public static final int common_btn_select_color = 2131034337;

  @ColorRes public static final int common_edit_text_defalut_hint_color = 2131034338;

  @ColorRes public static final int common_filter_menu_text_selector = 2131034339;

  @ColorRes public static final int common_galleryv2_rg_title_color = 2131034340;

  @ColorRes public static final int common_galleryv2_tab_selecter_text_color = 2131034341;

  /**
   * Skips eleven numbers, 2131034342 to 2131034352, after
   * common_galleryv2_tab_selecter_text_color.
   */
  @ColorRes public static final int common_keyboard_bg = 2131034353;

  @ColorRes public static final int common_keyboard_down_color = 2131034354;

  @ColorRes public static final int common_keyboard_layout_bg = 2131034355;

  @ColorRes public static final int common_map_navigation_item_bg_stroke_color = 2131034356;

  @ColorRes public static final int common_map_navigation_item_cancel_bg_stroke_color = 2131034357;

  @ColorRes public static final int common_map_navigation_item_cancel_text_color = 2131034358;

  @ColorRes public static final int common_map_navigation_item_text_color = 2131034359;

  @ColorRes public static final int common_media_tools_selector_next_btn_txt = 2131034360;

  @ColorRes public static final int common_pic_select_title_color = 2131034361;

  /**
   * Skips five numbers, 2131034362 to 2131034366, after common_pic_select_title_color.
   */
  @ColorRes public static final int common_title_btn_comm_text_selector = 2131034367;

  @ColorRes public static final int common_title_right_btn_comm_text_selector = 2131034368;

  @ColorRes public static final int common_videoplayer_black = 2131034369;

  @ColorRes public static final int common_videoplayer_black_alp_50 = 2131034370;

  @ColorRes public static final int common_videoplayer_black_alp_70 = 2131034371;

  @ColorRes public static final int common_videoplayer_operation_bg_trip = 2131034372;

  @ColorRes public static final int common_videoplayer_transparent = 2131034373;

  @ColorRes public static final int common_videoplayer_white = 2131034374;

  @ColorRes public static final int common_videoplayer_white_a50 = 2131034375;

  @ColorRes public static final int common_videoplayer_white_a70 = 2131034376;

  /**
   * The stretch from common_videoplayer_black through ct_imageeditor_tab_bg_color and dark_gray
   * runs from 2131034369 to 2131034396 without gaps.
   */
  @ColorRes public static final int corner = 2131034377;

  @ColorRes public static final int crn_recycler_view_main_color = 2131034378;

  @ColorRes public static final int ct_common_map_navigation_dialog_bg_color = 2131034379;

  @ColorRes public static final int ct_common_map_navigation_item_btn_bg_ripple_color = 2131034380;

  @ColorRes public static final int ct_imageeditor_bg_color = 2131034381;

  @ColorRes public static final int ct_imageeditor_color_black = 2131034382;

  @ColorRes public static final int ct_imageeditor_color_black_a30 = 2131034383;

  @ColorRes public static final int ct_imageeditor_color_black_a50 = 2131034384;

  @ColorRes public static final int ct_imageeditor_color_black_a60 = 2131034385;

  @ColorRes public static final int ct_imageeditor_color_black_a70 = 2131034386;

  @ColorRes public static final int ct_imageeditor_color_blue = 2131034387;

  @ColorRes public static final int ct_imageeditor_color_green = 2131034388;

  @ColorRes public static final int ct_imageeditor_color_white = 2131034389;

  @ColorRes public static final int ct_imageeditor_color_white_a10 = 2131034390;

  @ColorRes public static final int ct_imageeditor_color_white_a20 = 2131034391;

  @ColorRes public static final int ct_imageeditor_color_white_a30 = 2131034392;

  @ColorRes public static final int ct_imageeditor_color_white_a50 = 2131034393;

  @ColorRes public static final int ct_imageeditor_color_white_a60 = 2131034394;

  @ColorRes public static final int ct_imageeditor_tab_bg_color = 2131034395;

  @ColorRes public static final int dark_gray = 2131034396;

  /**
   * Skips 2131034397 and 2131034398 after dark_gray.
   */
  @ColorRes public static final int default_overlay_color = 2131034399;

  /**
   * Skips 2131034400 to 2131034402 after default_overlay_color.
   */
  @ColorRes public static final int design_bottom_navigation_shadow_color = 2131034403;

  @ColorRes public static final int design_box_stroke_color = 2131034404;

  /**
   * design_dark_default_* fields come before design_default_* because "dark" sorts before
   * "default" ('a' before 'e'). That puts them at 2131034405 to 2131034417 and the plain
   * design_default_* fields at 2131034418 to 2131034430.
   */
  @ColorRes public static final int design_dark_default_color_background = 2131034405;

  @ColorRes public static final int design_dark_default_color_error = 2131034406;

  @ColorRes public static final int design_dark_default_color_on_background = 2131034407;

  @ColorRes public static final int design_dark_default_color_on_error = 2131034408;

  @ColorRes public static final int design_dark_default_color_on_primary = 2131034409;

  @ColorRes public static final int design_dark_default_color_on_secondary = 2131034410;

  @ColorRes public static final int design_dark_default_color_on_surface = 2131034411;

  @ColorRes public static final int design_dark_default_color_primary = 2131034412;

  @ColorRes public static final int design_dark_default_color_primary_dark = 2131034413;

  @ColorRes public static final int design_dark_default_color_primary_variant = 2131034414;

  @ColorRes public static final int design_dark_default_color_secondary = 2131034415;

  @ColorRes public static final int design_dark_default_color_secondary_variant = 2131034416;

  @ColorRes public static final int design_dark_default_color_surface = 2131034417;

  @ColorRes public static final int design_default_color_background = 2131034418;

  @ColorRes public static final int design_default_color_error = 2131034419;

  @ColorRes public static final int design_default_color_on_background = 2131034420;

  @ColorRes public static final int design_default_color_on_error = 2131034421;

  @ColorRes public static final int design_default_color_on_primary = 2131034422;

  @ColorRes public static final int design_default_color_on_secondary = 2131034423;

  @ColorRes public static final int design_default_color_on_surface = 2131034424;

  @ColorRes public static final int design_default_color_primary = 2131034425;

  @ColorRes public static final int design_default_color_primary_dark = 2131034426;

  @ColorRes public static final int design_default_color_primary_variant = 2131034427;

  @ColorRes public static final int design_default_color_secondary = 2131034428;

  @ColorRes public static final int design_default_color_secondary_variant = 2131034429;

  @ColorRes public static final int design_default_color_surface = 2131034430;

  /**
   * design_error is 2131034431 and sorts after design_default_color_surface because 'e' comes
   * after 'd'.
   */
  @ColorRes public static final int design_error = 2131034431;

  @ColorRes public static final int design_fab_shadow_end_color = 2131034432;

  @ColorRes public static final int design_fab_shadow_mid_color = 2131034433;

  @ColorRes public static final int design_fab_shadow_start_color = 2131034434;

  @ColorRes public static final int design_fab_stroke_end_inner_color = 2131034435;

  @ColorRes public static final int design_fab_stroke_end_outer_color = 2131034436;

  @ColorRes public static final int design_fab_stroke_top_inner_color = 2131034437;

  @ColorRes public static final int design_fab_stroke_top_outer_color = 2131034438;

  @ColorRes public static final int design_icon_tint = 2131034439;

  @ColorRes public static final int design_snackbar_background_color = 2131034440;

  /**
   * Skips four numbers, 2131034441 to 2131034444, after design_snackbar_background_color.
   */
  @ColorRes public static final int dim_foreground_disabled_material_dark = 2131034445;

  @ColorRes public static final int dim_foreground_disabled_material_light = 2131034446;

  @ColorRes public static final int dim_foreground_material_dark = 2131034447;

  @ColorRes public static final int dim_foreground_material_light = 2131034448;

  @ColorRes public static final int empty_state_view_sub_text_color = 2131034449;

  @ColorRes public static final int empty_state_view_text_color = 2131034450;

  @ColorRes public static final int error_color_material_dark = 2131034451;

  @ColorRes public static final int error_color_material_light = 2131034452;

  /**
   * Skips 2131034453 after error_color_material_light at 2131034452.
   */
  @ColorRes public static final int font_black1 = 2131034454;

  @ColorRes public static final int font_black2 = 2131034455;

  @ColorRes public static final int font_black3 = 2131034456;

  @ColorRes public static final int font_blue = 2131034457;

  @ColorRes public static final int font_gray = 2131034458;

  @ColorRes public static final int font_green = 2131034459;

  @ColorRes public static final int font_orange = 2131034460;

  @ColorRes public static final int font_split_one_line_card = 2131034461;

  @ColorRes public static final int foreground_material_dark = 2131034462;

  @ColorRes public static final int foreground_material_light = 2131034463;

  /**
   * Skips 2131034464 after foreground_material_light at 2131034463.
   */
  @ColorRes public static final int gathering_marker_blue_bg = 2131034465;

  @ColorRes public static final int gathering_marker_main_title_color = 2131034466;

  @ColorRes public static final int gathering_marker_sub_title_color = 2131034467;

  @ColorRes public static final int gray_eeeeee = 2131034468;

  /**
   * Skips 2131034469 after gray_eeeeee at 2131034468.
   */
  @ColorRes public static final int guideline = 2131034470;

  @ColorRes public static final int highlighted_text_material_dark = 2131034471;

  @ColorRes public static final int highlighted_text_material_light = 2131034472;

  @ColorRes public static final int image_edit_title_color = 2131034473;

  /**
   * Skips 2131034474 and 2131034475 after image_edit_title_color.
   */
  @ColorRes public static final int lighter_gray = 2131034476;

  /**
   * The m3_ fields start here and run without gaps to m3_ref_palette_dynamic_neutral_variant100.
   * Names sort as strings, so this field comes before m3_assist_chip_icon_tint_color because 'p'
   * precedes 's'.
   */
  @ColorRes public static final int m3_appbar_overlay_color = 2131034477;

  @ColorRes public static final int m3_assist_chip_icon_tint_color = 2131034478;

  @ColorRes public static final int m3_assist_chip_stroke_color = 2131034479;

  @ColorRes public static final int m3_bottom_sheet_drag_handle_color = 2131034480;

  @ColorRes public static final int m3_button_background_color_selector = 2131034481;

  @ColorRes public static final int m3_button_foreground_color_selector = 2131034482;

  @ColorRes public static final int m3_button_outline_color_selector = 2131034483;

  @ColorRes public static final int m3_button_ripple_color = 2131034484;

  @ColorRes public static final int m3_button_ripple_color_selector = 2131034485;

  @ColorRes public static final int m3_calendar_item_disabled_text = 2131034486;

  @ColorRes public static final int m3_calendar_item_stroke_color = 2131034487;

  @ColorRes public static final int m3_card_foreground_color = 2131034488;

  @ColorRes public static final int m3_card_ripple_color = 2131034489;

  @ColorRes public static final int m3_card_stroke_color = 2131034490;

  @ColorRes public static final int m3_checkbox_button_icon_tint = 2131034491;

  @ColorRes public static final int m3_checkbox_button_tint = 2131034492;

  @ColorRes public static final int m3_chip_assist_text_color = 2131034493;

  @ColorRes public static final int m3_chip_background_color = 2131034494;

  @ColorRes public static final int m3_chip_ripple_color = 2131034495;

  @ColorRes public static final int m3_chip_stroke_color = 2131034496;

  @ColorRes public static final int m3_chip_text_color = 2131034497;

  @ColorRes public static final int m3_dark_default_color_primary_text = 2131034498;

  @ColorRes public static final int m3_dark_default_color_secondary_text = 2131034499;

  @ColorRes public static final int m3_dark_highlighted_text = 2131034500;

  @ColorRes public static final int m3_dark_hint_foreground = 2131034501;

  @ColorRes public static final int m3_dark_primary_text_disable_only = 2131034502;

  @ColorRes public static final int m3_default_color_primary_text = 2131034503;

  @ColorRes public static final int m3_default_color_secondary_text = 2131034504;

  @ColorRes public static final int m3_dynamic_dark_default_color_primary_text = 2131034505;

  @ColorRes public static final int m3_dynamic_dark_default_color_secondary_text = 2131034506;

  @ColorRes public static final int m3_dynamic_dark_highlighted_text = 2131034507;

  @ColorRes public static final int m3_dynamic_dark_hint_foreground = 2131034508;

  @ColorRes public static final int m3_dynamic_dark_primary_text_disable_only = 2131034509;

  @ColorRes public static final int m3_dynamic_default_color_primary_text = 2131034510;

  @ColorRes public static final int m3_dynamic_default_color_secondary_text = 2131034511;

  @ColorRes public static final int m3_dynamic_highlighted_text = 2131034512;

  @ColorRes public static final int m3_dynamic_hint_foreground = 2131034513;

  @ColorRes public static final int m3_dynamic_primary_text_disable_only = 2131034514;

  @ColorRes public static final int m3_efab_ripple_color_selector = 2131034515;

  @ColorRes public static final int m3_elevated_chip_background_color = 2131034516;

  @ColorRes public static final int m3_fab_efab_background_color_selector = 2131034517;

  @ColorRes public static final int m3_fab_efab_foreground_color_selector = 2131034518;

  @ColorRes public static final int m3_fab_ripple_color_selector = 2131034519;

  @ColorRes public static final int m3_filled_icon_button_container_color_selector = 2131034520;

  @ColorRes public static final int m3_highlighted_text = 2131034521;

  @ColorRes public static final int m3_hint_foreground = 2131034522;

  @ColorRes public static final int m3_icon_button_icon_color_selector = 2131034523;

  @ColorRes public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2131034524;

  @ColorRes public static final int m3_navigation_bar_item_with_indicator_label_tint = 2131034525;

  @ColorRes public static final int m3_navigation_bar_ripple_color_selector = 2131034526;

  @ColorRes public static final int m3_navigation_item_background_color = 2131034527;

  @ColorRes public static final int m3_navigation_item_icon_tint = 2131034528;

  @ColorRes public static final int m3_navigation_item_ripple_color = 2131034529;

  @ColorRes public static final int m3_navigation_item_text_color = 2131034530;

  @ColorRes public static final int m3_navigation_rail_item_with_indicator_icon_tint = 2131034531;

  @ColorRes public static final int m3_navigation_rail_item_with_indicator_label_tint = 2131034532;

  @ColorRes public static final int m3_navigation_rail_ripple_color_selector = 2131034533;

  @ColorRes public static final int m3_popupmenu_overlay_color = 2131034534;

  @ColorRes public static final int m3_primary_text_disable_only = 2131034535;

  @ColorRes public static final int m3_radiobutton_button_tint = 2131034536;

  @ColorRes public static final int m3_radiobutton_ripple_tint = 2131034537;

  @ColorRes public static final int m3_ref_palette_black = 2131034538;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral0 = 2131034539;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral10 = 2131034540;

  /**
   * Names are ordered as text, not by their numeric suffix, so neutral100 (2131034541) sits
   * between neutral10 (2131034540) and neutral12 (2131034542). Code that loops over a palette must
   * list the fields it wants rather than assume numeric order of suffixes.
   */
  @ColorRes public static final int m3_ref_palette_dynamic_neutral100 = 2131034541;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral12 = 2131034542;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral17 = 2131034543;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral20 = 2131034544;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral22 = 2131034545;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral24 = 2131034546;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral30 = 2131034547;

  /**
   * neutral4 falls between neutral30 (2131034547) and neutral40 (2131034549), holding 2131034548,
   * again because of string order.
   */
  @ColorRes public static final int m3_ref_palette_dynamic_neutral4 = 2131034548;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral40 = 2131034549;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral50 = 2131034550;

  /**
   * neutral6 likewise sits after neutral50 (2131034550) and before neutral60 (2131034552), at
   * 2131034551.
   */
  @ColorRes public static final int m3_ref_palette_dynamic_neutral6 = 2131034551;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral60 = 2131034552;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral70 = 2131034553;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral80 = 2131034554;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral87 = 2131034555;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral90 = 2131034556;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral92 = 2131034557;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral94 = 2131034558;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral95 = 2131034559;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral96 = 2131034560;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral98 = 2131034561;

  /**
   * The dynamic neutral run fills 2131034539 to 2131034562, twenty-four consecutive numbers for
   * twenty-four fields.
   */
  @ColorRes public static final int m3_ref_palette_dynamic_neutral99 = 2131034562;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant0 = 2131034563;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant10 = 2131034564;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant100 = 2131034565;

  /**
   * From here the dynamic neutral_variant fields are not contiguous. This one is 2131034568, two
   * above variant100 at 2131034565, and later steps skip one to three numbers each, for example
   * variant95 at 2131034583 and variant99 at 2131034586.
   */
  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant20 = 2131034568;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant30 = 2131034571;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant40 = 2131034573;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant50 = 2131034574;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant60 = 2131034576;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant70 = 2131034577;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant80 = 2131034578;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant90 = 2131034580;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant95 = 2131034583;

  @ColorRes public static final int m3_ref_palette_dynamic_neutral_variant99 = 2131034586;

  /**
   * The dynamic primary, secondary and tertiary runs that follow are each thirteen consecutive
   * numbers: primary from 2131034587 to 2131034599, secondary from 2131034600 to 2131034612,
   * tertiary from 2131034613 to 2131034625.
   */
  @ColorRes public static final int m3_ref_palette_dynamic_primary0 = 2131034587;

  @ColorRes public static final int m3_ref_palette_dynamic_primary10 = 2131034588;

  @ColorRes public static final int m3_ref_palette_dynamic_primary100 = 2131034589;

  @ColorRes public static final int m3_ref_palette_dynamic_primary20 = 2131034590;

  @ColorRes public static final int m3_ref_palette_dynamic_primary30 = 2131034591;

  @ColorRes public static final int m3_ref_palette_dynamic_primary40 = 2131034592;

  @ColorRes public static final int m3_ref_palette_dynamic_primary50 = 2131034593;

  @ColorRes public static final int m3_ref_palette_dynamic_primary60 = 2131034594;

  @ColorRes public static final int m3_ref_palette_dynamic_primary70 = 2131034595;

  @ColorRes public static final int m3_ref_palette_dynamic_primary80 = 2131034596;

  @ColorRes public static final int m3_ref_palette_dynamic_primary90 = 2131034597;

  @ColorRes public static final int m3_ref_palette_dynamic_primary95 = 2131034598;

  @ColorRes public static final int m3_ref_palette_dynamic_primary99 = 2131034599;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary0 = 2131034600;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary10 = 2131034601;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary100 = 2131034602;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary20 = 2131034603;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary30 = 2131034604;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary40 = 2131034605;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary50 = 2131034606;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary60 = 2131034607;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary70 = 2131034608;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary80 = 2131034609;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary90 = 2131034610;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary95 = 2131034611;

  @ColorRes public static final int m3_ref_palette_dynamic_secondary99 = 2131034612;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary0 = 2131034613;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary10 = 2131034614;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary100 = 2131034615;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary20 = 2131034616;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary30 = 2131034617;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary40 = 2131034618;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary50 = 2131034619;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary60 = 2131034620;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary70 = 2131034621;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary80 = 2131034622;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary90 = 2131034623;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary95 = 2131034624;

  @ColorRes public static final int m3_ref_palette_dynamic_tertiary99 = 2131034625;

  /**
   * The error palette takes 2131034626 to 2131034638, thirteen numbers with the same suffix order
   * of 0, 10, 100, 20 and so on up to 99.
   */
  @ColorRes public static final int m3_ref_palette_error0 = 2131034626;

  @ColorRes public static final int m3_ref_palette_error10 = 2131034627;

  @ColorRes public static final int m3_ref_palette_error100 = 2131034628;

  @ColorRes public static final int m3_ref_palette_error20 = 2131034629;

  @ColorRes public static final int m3_ref_palette_error30 = 2131034630;

  @ColorRes public static final int m3_ref_palette_error40 = 2131034631;

  @ColorRes public static final int m3_ref_palette_error50 = 2131034632;

  @ColorRes public static final int m3_ref_palette_error60 = 2131034633;

  @ColorRes public static final int m3_ref_palette_error70 = 2131034634;

  @ColorRes public static final int m3_ref_palette_error80 = 2131034635;

  @ColorRes public static final int m3_ref_palette_error90 = 2131034636;

  @ColorRes public static final int m3_ref_palette_error95 = 2131034637;

  @ColorRes public static final int m3_ref_palette_error99 = 2131034638;

  /**
   * This neutral run repeats the twenty-four suffixes of the dynamic neutral run and fills
   * 2131034639 to 2131034662 with no gaps.
   */
  @ColorRes public static final int m3_ref_palette_neutral0 = 2131034639;

  @ColorRes public static final int m3_ref_palette_neutral10 = 2131034640;

  @ColorRes public static final int m3_ref_palette_neutral100 = 2131034641;

  @ColorRes public static final int m3_ref_palette_neutral12 = 2131034642;

  @ColorRes public static final int m3_ref_palette_neutral17 = 2131034643;

  @ColorRes public static final int m3_ref_palette_neutral20 = 2131034644;

  @ColorRes public static final int m3_ref_palette_neutral22 = 2131034645;

  @ColorRes public static final int m3_ref_palette_neutral24 = 2131034646;

  @ColorRes public static final int m3_ref_palette_neutral30 = 2131034647;

  @ColorRes public static final int m3_ref_palette_neutral4 = 2131034648;

  @ColorRes public static final int m3_ref_palette_neutral40 = 2131034649;

  @ColorRes public static final int m3_ref_palette_neutral50 = 2131034650;

  @ColorRes public static final int m3_ref_palette_neutral6 = 2131034651;

  @ColorRes public static final int m3_ref_palette_neutral60 = 2131034652;

  @ColorRes public static final int m3_ref_palette_neutral70 = 2131034653;

  @ColorRes public static final int m3_ref_palette_neutral80 = 2131034654;

  @ColorRes public static final int m3_ref_palette_neutral87 = 2131034655;

  @ColorRes public static final int m3_ref_palette_neutral90 = 2131034656;

  @ColorRes public static final int m3_ref_palette_neutral92 = 2131034657;

  @ColorRes public static final int m3_ref_palette_neutral94 = 2131034658;

  @ColorRes public static final int m3_ref_palette_neutral95 = 2131034659;

  @ColorRes public static final int m3_ref_palette_neutral96 = 2131034660;

  @ColorRes public static final int m3_ref_palette_neutral98 = 2131034661;

  @ColorRes public static final int m3_ref_palette_neutral99 = 2131034662;

  /**
   * Unlike the dynamic neutral_variant run, this one is contiguous: thirteen fields on 2131034663
   * to 2131034675.
   */
  @ColorRes public static final int m3_ref_palette_neutral_variant0 = 2131034663;

  @ColorRes public static final int m3_ref_palette_neutral_variant10 = 2131034664;

  @ColorRes public static final int m3_ref_palette_neutral_variant100 = 2131034665;

  @ColorRes public static final int m3_ref_palette_neutral_variant20 = 2131034666;

  @ColorRes public static final int m3_ref_palette_neutral_variant30 = 2131034667;

  @ColorRes public static final int m3_ref_palette_neutral_variant40 = 2131034668;

  @ColorRes public static final int m3_ref_palette_neutral_variant50 = 2131034669;

  @ColorRes public static final int m3_ref_palette_neutral_variant60 = 2131034670;

  @ColorRes public static final int m3_ref_palette_neutral_variant70 = 2131034671;

  @ColorRes public static final int m3_ref_palette_neutral_variant80 = 2131034672;

  @ColorRes public static final int m3_ref_palette_neutral_variant90 = 2131034673;

  @ColorRes public static final int m3_ref_palette_neutral_variant95 = 2131034674;

  @ColorRes public static final int m3_ref_palette_neutral_variant99 = 2131034675;

  @ColorRes public static final int m3_ref_palette_primary0 = 2131034676;

  @ColorRes public static final int m3_ref_palette_primary10 = 2131034677;

  @ColorRes public static final int m3_ref_palette_primary100 = 2131034678;

  @ColorRes public static final int m3_ref_palette_primary20 = 2131034679;

  @ColorRes public static final int m3_ref_palette_primary30 = 2131034680;

  @ColorRes public static final int m3_ref_palette_primary40 = 2131034681;

  @ColorRes public static final int m3_ref_palette_primary50 = 2131034682;

  @ColorRes public static final int m3_ref_palette_primary60 = 2131034683;

  @ColorRes public static final int m3_ref_palette_primary70 = 2131034684;

  @ColorRes public static final int m3_ref_palette_primary80 = 2131034685;

  @ColorRes public static final int m3_ref_palette_primary90 = 2131034686;

  @ColorRes public static final int m3_ref_palette_primary95 = 2131034687;

  @ColorRes public static final int m3_ref_palette_primary99 = 2131034688;

  @ColorRes public static final int m3_ref_palette_secondary0 = 2131034689;

  @ColorRes public static final int m3_ref_palette_secondary10 = 2131034690;

  @ColorRes public static final int m3_ref_palette_secondary100 = 2131034691;

  @ColorRes public static final int m3_ref_palette_secondary20 = 2131034692;

  @ColorRes public static final int m3_ref_palette_secondary30 = 2131034693;

  @ColorRes public static final int m3_ref_palette_secondary40 = 2131034694;

  @ColorRes public static final int m3_ref_palette_secondary50 = 2131034695;

  @ColorRes public static final int m3_ref_palette_secondary60 = 2131034696;

  @ColorRes public static final int m3_ref_palette_secondary70 = 2131034697;

  @ColorRes public static final int m3_ref_palette_secondary80 = 2131034698;

  @ColorRes public static final int m3_ref_palette_secondary90 = 2131034699;

  @ColorRes public static final int m3_ref_palette_secondary95 = 2131034700;

  @ColorRes public static final int m3_ref_palette_secondary99 = 2131034701;

  @ColorRes public static final int m3_ref_palette_tertiary0 = 2131034702;

  @ColorRes public static final int m3_ref_palette_tertiary10 = 2131034703;

  @ColorRes public static final int m3_ref_palette_tertiary100 = 2131034704;

  @ColorRes public static final int m3_ref_palette_tertiary20 = 2131034705;

  @ColorRes public static final int m3_ref_palette_tertiary30 = 2131034706;

  @ColorRes public static final int m3_ref_palette_tertiary40 = 2131034707;

  @ColorRes public static final int m3_ref_palette_tertiary50 = 2131034708;

  @ColorRes public static final int m3_ref_palette_tertiary60 = 2131034709;

  @ColorRes public static final int m3_ref_palette_tertiary70 = 2131034710;

  @ColorRes public static final int m3_ref_palette_tertiary80 = 2131034711;

  @ColorRes public static final int m3_ref_palette_tertiary90 = 2131034712;

  @ColorRes public static final int m3_ref_palette_tertiary95 = 2131034713;

  @ColorRes public static final int m3_ref_palette_tertiary99 = 2131034714;

  /**
   * Highest of the m3_ref_palette_ fields at 2131034715. "white" sorts after "tertiary", so it
   * follows tertiary99 at 2131034714.
   */
  @ColorRes public static final int m3_ref_palette_white = 2131034715;

  @ColorRes public static final int m3_selection_control_ripple_color_selector = 2131034716;

  @ColorRes public static final int m3_simple_item_ripple_color = 2131034717;

  @ColorRes public static final int m3_slider_active_track_color = 2131034718;

  /**
   * Skips 2131034719 and 2131034720 after m3_slider_active_track_color at 2131034718.
   */
  @ColorRes public static final int m3_slider_inactive_track_color = 2131034721;

  /**
   * Skips 2131034722, and m3_switch_thumb_tint below then skips 2131034724.
   */
  @ColorRes public static final int m3_slider_thumb_color = 2131034723;

  @ColorRes public static final int m3_switch_thumb_tint = 2131034725;

  @ColorRes public static final int m3_switch_track_tint = 2131034726;

  /**
   * The m3_sys_color_dark_ run from here to m3_sys_color_dark_tertiary_container takes 2131034727
   * to 2131034760 without gaps.
   */
  @ColorRes public static final int m3_sys_color_dark_background = 2131034727;

  @ColorRes public static final int m3_sys_color_dark_error = 2131034728;

  @ColorRes public static final int m3_sys_color_dark_error_container = 2131034729;

  @ColorRes public static final int m3_sys_color_dark_inverse_on_surface = 2131034730;

  @ColorRes public static final int m3_sys_color_dark_inverse_primary = 2131034731;

  @ColorRes public static final int m3_sys_color_dark_inverse_surface = 2131034732;

  @ColorRes public static final int m3_sys_color_dark_on_background = 2131034733;

  @ColorRes public static final int m3_sys_color_dark_on_error = 2131034734;

  @ColorRes public static final int m3_sys_color_dark_on_error_container = 2131034735;

  @ColorRes public static final int m3_sys_color_dark_on_primary = 2131034736;

  @ColorRes public static final int m3_sys_color_dark_on_primary_container = 2131034737;

  @ColorRes public static final int m3_sys_color_dark_on_secondary = 2131034738;

  @ColorRes public static final int m3_sys_color_dark_on_secondary_container = 2131034739;

  @ColorRes public static final int m3_sys_color_dark_on_surface = 2131034740;

  @ColorRes public static final int m3_sys_color_dark_on_surface_variant = 2131034741;

  @ColorRes public static final int m3_sys_color_dark_on_tertiary = 2131034742;

  @ColorRes public static final int m3_sys_color_dark_on_tertiary_container = 2131034743;

  @ColorRes public static final int m3_sys_color_dark_outline = 2131034744;

  @ColorRes public static final int m3_sys_color_dark_outline_variant = 2131034745;

  @ColorRes public static final int m3_sys_color_dark_primary = 2131034746;

  @ColorRes public static final int m3_sys_color_dark_primary_container = 2131034747;

  @ColorRes public static final int m3_sys_color_dark_secondary = 2131034748;

  @ColorRes public static final int m3_sys_color_dark_secondary_container = 2131034749;

  @ColorRes public static final int m3_sys_color_dark_surface = 2131034750;

  @ColorRes public static final int m3_sys_color_dark_surface_bright = 2131034751;

  @ColorRes public static final int m3_sys_color_dark_surface_container = 2131034752;

  @ColorRes public static final int m3_sys_color_dark_surface_container_high = 2131034753;

  @ColorRes public static final int m3_sys_color_dark_surface_container_highest = 2131034754;

  @ColorRes public static final int m3_sys_color_dark_surface_container_low = 2131034755;

  @ColorRes public static final int m3_sys_color_dark_surface_container_lowest = 2131034756;

  @ColorRes public static final int m3_sys_color_dark_surface_dim = 2131034757;

  @ColorRes public static final int m3_sys_color_dark_surface_variant = 2131034758;

  @ColorRes public static final int m3_sys_color_dark_tertiary = 2131034759;

  @ColorRes public static final int m3_sys_color_dark_tertiary_container = 2131034760;

  /**
   * m3_sys_color_dark_ sorts before m3_sys_color_dynamic_ because "dark" precedes "dynamic", so
   * this dynamic run begins right after at 2131034761.
   */
  @ColorRes public static final int m3_sys_color_dynamic_dark_background = 2131034761;

  /**
   * Skips 2131034762 and 2131034763 after the dynamic dark background field.
   */
  @ColorRes public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 2131034764;

  @ColorRes public static final int m3_sys_color_dynamic_dark_inverse_primary = 2131034765;

  @ColorRes public static final int m3_sys_color_dynamic_dark_inverse_surface = 2131034766;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_background = 2131034767;

  /**
   * Skips 2131034768 and 2131034769 after m3_sys_color_dynamic_dark_on_background.
   */
  @ColorRes public static final int m3_sys_color_dynamic_dark_on_primary = 2131034770;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_primary_container = 2131034771;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_secondary = 2131034772;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_secondary_container = 2131034773;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_surface = 2131034774;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_surface_variant = 2131034775;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_tertiary = 2131034776;

  @ColorRes public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 2131034777;

  @ColorRes public static final int m3_sys_color_dynamic_dark_outline = 2131034778;

  @ColorRes public static final int m3_sys_color_dynamic_dark_outline_variant = 2131034779;

  @ColorRes public static final int m3_sys_color_dynamic_dark_primary = 2131034780;

  @ColorRes public static final int m3_sys_color_dynamic_dark_primary_container = 2131034781;

  @ColorRes public static final int m3_sys_color_dynamic_dark_secondary = 2131034782;

  @ColorRes public static final int m3_sys_color_dynamic_dark_secondary_container = 2131034783;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface = 2131034784;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_bright = 2131034785;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_container = 2131034786;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_container_high = 2131034787;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_container_highest = 2131034788;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_container_low = 2131034789;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_container_lowest = 2131034790;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_dim = 2131034791;

  @ColorRes public static final int m3_sys_color_dynamic_dark_surface_variant = 2131034792;

  @ColorRes public static final int m3_sys_color_dynamic_dark_tertiary = 2131034793;

  @ColorRes public static final int m3_sys_color_dynamic_dark_tertiary_container = 2131034794;

  /**
   * The dynamic light run begins at 2131034795, one above the last dynamic dark field at
   * 2131034794.
   */
  @ColorRes public static final int m3_sys_color_dynamic_light_background = 2131034795;

  /**
   * Skips 2131034796 and 2131034797, the same two-number step seen in the dynamic dark run.
   */
  @ColorRes public static final int m3_sys_color_dynamic_light_inverse_on_surface = 2131034798;

  @ColorRes public static final int m3_sys_color_dynamic_light_inverse_primary = 2131034799;

  @ColorRes public static final int m3_sys_color_dynamic_light_inverse_surface = 2131034800;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_background = 2131034801;

  /**
   * Skips 2131034802 and 2131034803 after m3_sys_color_dynamic_light_on_background.
   */
  @ColorRes public static final int m3_sys_color_dynamic_light_on_primary = 2131034804;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_primary_container = 2131034805;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_secondary = 2131034806;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_secondary_container = 2131034807;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_surface = 2131034808;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_surface_variant = 2131034809;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_tertiary = 2131034810;

  @ColorRes public static final int m3_sys_color_dynamic_light_on_tertiary_container = 2131034811;

  @ColorRes public static final int m3_sys_color_dynamic_light_outline = 2131034812;

  @ColorRes public static final int m3_sys_color_dynamic_light_outline_variant = 2131034813;

  @ColorRes public static final int m3_sys_color_dynamic_light_primary = 2131034814;

  @ColorRes public static final int m3_sys_color_dynamic_light_primary_container = 2131034815;

  @ColorRes public static final int m3_sys_color_dynamic_light_secondary = 2131034816;

  @ColorRes public static final int m3_sys_color_dynamic_light_secondary_container = 2131034817;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface = 2131034818;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_bright = 2131034819;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_container = 2131034820;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_container_high = 2131034821;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_container_highest = 2131034822;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_container_low = 2131034823;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_container_lowest = 2131034824;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_dim = 2131034825;

  @ColorRes public static final int m3_sys_color_dynamic_light_surface_variant = 2131034826;

  @ColorRes public static final int m3_sys_color_dynamic_light_tertiary = 2131034827;

  @ColorRes public static final int m3_sys_color_dynamic_light_tertiary_container = 2131034828;

  /**
   * m3_sys_color_dynamic_on_ and _primary_fixed fields come after the dynamic_light_ ones because
   * "on" and "primary" sort after "light". They take 2131034829 to 2131034840.
   */
  @ColorRes public static final int m3_sys_color_dynamic_on_primary_fixed = 2131034829;

  @ColorRes public static final int m3_sys_color_dynamic_on_primary_fixed_variant = 2131034830;

  @ColorRes public static final int m3_sys_color_dynamic_on_secondary_fixed = 2131034831;

  @ColorRes public static final int m3_sys_color_dynamic_on_secondary_fixed_variant = 2131034832;

  @ColorRes public static final int m3_sys_color_dynamic_on_tertiary_fixed = 2131034833;

  @ColorRes public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant = 2131034834;

  @ColorRes public static final int m3_sys_color_dynamic_primary_fixed = 2131034835;

  @ColorRes public static final int m3_sys_color_dynamic_primary_fixed_dim = 2131034836;

  @ColorRes public static final int m3_sys_color_dynamic_secondary_fixed = 2131034837;

  @ColorRes public static final int m3_sys_color_dynamic_secondary_fixed_dim = 2131034838;

  @ColorRes public static final int m3_sys_color_dynamic_tertiary_fixed = 2131034839;

  @ColorRes public static final int m3_sys_color_dynamic_tertiary_fixed_dim = 2131034840;

  /**
   * m3_sys_color_light_ sorts after m3_sys_color_dynamic_ ('l' after 'd'), so this run starts at
   * 2131034841 and has no gaps up to 2131034874.
   */
  @ColorRes public static final int m3_sys_color_light_background = 2131034841;

  @ColorRes public static final int m3_sys_color_light_error = 2131034842;

  @ColorRes public static final int m3_sys_color_light_error_container = 2131034843;

  @ColorRes public static final int m3_sys_color_light_inverse_on_surface = 2131034844;

  @ColorRes public static final int m3_sys_color_light_inverse_primary = 2131034845;

  @ColorRes public static final int m3_sys_color_light_inverse_surface = 2131034846;

  @ColorRes public static final int m3_sys_color_light_on_background = 2131034847;

  @ColorRes public static final int m3_sys_color_light_on_error = 2131034848;

  @ColorRes public static final int m3_sys_color_light_on_error_container = 2131034849;

  @ColorRes public static final int m3_sys_color_light_on_primary = 2131034850;

  @ColorRes public static final int m3_sys_color_light_on_primary_container = 2131034851;

  @ColorRes public static final int m3_sys_color_light_on_secondary = 2131034852;

  @ColorRes public static final int m3_sys_color_light_on_secondary_container = 2131034853;

  @ColorRes public static final int m3_sys_color_light_on_surface = 2131034854;

  @ColorRes public static final int m3_sys_color_light_on_surface_variant = 2131034855;

  @ColorRes public static final int m3_sys_color_light_on_tertiary = 2131034856;

  @ColorRes public static final int m3_sys_color_light_on_tertiary_container = 2131034857;

  @ColorRes public static final int m3_sys_color_light_outline = 2131034858;

  @ColorRes public static final int m3_sys_color_light_outline_variant = 2131034859;

  @ColorRes public static final int m3_sys_color_light_primary = 2131034860;

  @ColorRes public static final int m3_sys_color_light_primary_container = 2131034861;

  @ColorRes public static final int m3_sys_color_light_secondary = 2131034862;

  @ColorRes public static final int m3_sys_color_light_secondary_container = 2131034863;

  @ColorRes public static final int m3_sys_color_light_surface = 2131034864;

  @ColorRes public static final int m3_sys_color_light_surface_bright = 2131034865;

  @ColorRes public static final int m3_sys_color_light_surface_container = 2131034866;

  @ColorRes public static final int m3_sys_color_light_surface_container_high = 2131034867;

  @ColorRes public static final int m3_sys_color_light_surface_container_highest = 2131034868;

  @ColorRes public static final int m3_sys_color_light_surface_container_low = 2131034869;

  @ColorRes public static final int m3_sys_color_light_surface_container_lowest = 2131034870;

  @ColorRes public static final int m3_sys_color_light_surface_dim = 2131034871;

  @ColorRes public static final int m3_sys_color_light_surface_variant = 2131034872;

  @ColorRes public static final int m3_sys_color_light_tertiary = 2131034873;

  @ColorRes public static final int m3_sys_color_light_tertiary_container = 2131034874;

  /**
   * The non-dynamic _fixed fields begin at 2131034875, right after
   * m3_sys_color_light_tertiary_container.
   */
  @ColorRes public static final int m3_sys_color_on_primary_fixed = 2131034875;

  @ColorRes public static final int m3_sys_color_on_primary_fixed_variant = 2131034876;

  @ColorRes public static final int m3_sys_color_on_secondary_fixed = 2131034877;

  @ColorRes public static final int m3_sys_color_on_secondary_fixed_variant = 2131034878;

  @ColorRes public static final int m3_sys_color_on_tertiary_fixed = 2131034879;

  @ColorRes public static final int m3_sys_color_on_tertiary_fixed_variant = 2131034880;

  @ColorRes public static final int m3_sys_color_primary_fixed = 2131034881;

  @ColorRes public static final int m3_sys_color_primary_fixed_dim = 2131034882;

  @ColorRes public static final int m3_sys_color_secondary_fixed = 2131034883;

  @ColorRes public static final int m3_sys_color_secondary_fixed_dim = 2131034884;

  @ColorRes public static final int m3_sys_color_tertiary_fixed = 2131034885;

  @ColorRes public static final int m3_sys_color_tertiary_fixed_dim = 2131034886;

  /**
   * m3_tabs_ follows m3_sys_ because 't' comes after 's'; it starts at 2131034887.
   */
  @ColorRes public static final int m3_tabs_icon_color = 2131034887;

  @ColorRes public static final int m3_tabs_icon_color_secondary = 2131034888;

  @ColorRes public static final int m3_tabs_ripple_color = 2131034889;

  @ColorRes public static final int m3_tabs_ripple_color_secondary = 2131034890;

  @ColorRes public static final int m3_tabs_text_color = 2131034891;

  @ColorRes public static final int m3_tabs_text_color_secondary = 2131034892;

  @ColorRes public static final int m3_text_button_background_color_selector = 2131034893;

  @ColorRes public static final int m3_text_button_foreground_color_selector = 2131034894;

  @ColorRes public static final int m3_text_button_ripple_color_selector = 2131034895;

  @ColorRes public static final int m3_textfield_filled_background_color = 2131034896;

  @ColorRes public static final int m3_textfield_indicator_text_color = 2131034897;

  @ColorRes public static final int m3_textfield_input_text_color = 2131034898;

  @ColorRes public static final int m3_textfield_label_color = 2131034899;

  @ColorRes public static final int m3_textfield_stroke_color = 2131034900;

  @ColorRes public static final int m3_timepicker_button_background_color = 2131034901;

  @ColorRes public static final int m3_timepicker_button_ripple_color = 2131034902;

  @ColorRes public static final int m3_timepicker_button_text_color = 2131034903;

  @ColorRes public static final int m3_timepicker_clock_text_color = 2131034904;

  @ColorRes public static final int m3_timepicker_display_background_color = 2131034905;

  @ColorRes public static final int m3_timepicker_display_ripple_color = 2131034906;

  @ColorRes public static final int m3_timepicker_display_text_color = 2131034907;

  @ColorRes public static final int m3_timepicker_secondary_text_button_ripple_color = 2131034908;

  @ColorRes public static final int m3_timepicker_secondary_text_button_text_color = 2131034909;

  @ColorRes public static final int m3_timepicker_time_input_stroke_color = 2131034910;

  @ColorRes public static final int m3_tonal_button_ripple_color_selector = 2131034911;

  /**
   * main_bg (2131034912) follows every m3_ field because the character '3' sorts before 'a'. It
   * sits directly after m3_tonal_button_ripple_color at 2131034911.
   */
  @ColorRes public static final int main_bg = 2131034912;

  @ColorRes public static final int main_blue = 2131034913;

  /**
   * Skips 2131034914 after main_blue at 2131034913.
   */
  @ColorRes public static final int marker_action_black_text = 2131034915;

  @ColorRes public static final int marker_action_grey_text = 2131034916;

  @ColorRes public static final int marker_action_highlight_text = 2131034917;

  @ColorRes public static final int marker_action_white_text = 2131034918;

  @ColorRes public static final int marker_tag_blue_bg = 2131034919;

  @ColorRes public static final int marker_tag_blue_bg2 = 2131034920;

  /**
   * The material_ run starts at 2131034921, and the order of its members continues to follow
   * string order rather than any grouping by purpose.
   */
  @ColorRes public static final int material_blue_grey_800 = 2131034921;

  @ColorRes public static final int material_blue_grey_900 = 2131034922;

  @ColorRes public static final int material_blue_grey_950 = 2131034923;

  @ColorRes public static final int material_cursor_color = 2131034924;

  @ColorRes public static final int material_deep_teal_200 = 2131034925;

  @ColorRes public static final int material_deep_teal_500 = 2131034926;

  @ColorRes public static final int material_divider_color = 2131034927;

  /**
   * Eight numbers, 2131034928 to 2131034935, lie between material_divider_color and this field.
   */
  @ColorRes public static final int material_dynamic_neutral0 = 2131034936;

  @ColorRes public static final int material_dynamic_neutral10 = 2131034937;

  /**
   * As in the m3_ palettes, neutral100 (2131034938) falls between neutral10 (2131034937) and
   * neutral20 (2131034939).
   */
  @ColorRes public static final int material_dynamic_neutral100 = 2131034938;

  @ColorRes public static final int material_dynamic_neutral20 = 2131034939;

  @ColorRes public static final int material_dynamic_neutral30 = 2131034940;

  @ColorRes public static final int material_dynamic_neutral40 = 2131034941;

  @ColorRes public static final int material_dynamic_neutral50 = 2131034942;

  @ColorRes public static final int material_dynamic_neutral60 = 2131034943;

  @ColorRes public static final int material_dynamic_neutral70 = 2131034944;

  @ColorRes public static final int material_dynamic_neutral80 = 2131034945;

  @ColorRes public static final int material_dynamic_neutral90 = 2131034946;

  @ColorRes public static final int material_dynamic_neutral95 = 2131034947;

  @ColorRes public static final int material_dynamic_neutral99 = 2131034948;

  @ColorRes public static final int material_dynamic_neutral_variant0 = 2131034949;

  @ColorRes public static final int material_dynamic_neutral_variant10 = 2131034950;

  @ColorRes public static final int material_dynamic_neutral_variant100 = 2131034951;

  @ColorRes public static final int material_dynamic_neutral_variant20 = 2131034952;

  @ColorRes public static final int material_dynamic_neutral_variant30 = 2131034953;

  @ColorRes public static final int material_dynamic_neutral_variant40 = 2131034954;

  @ColorRes public static final int material_dynamic_neutral_variant50 = 2131034955;

  @ColorRes public static final int material_dynamic_neutral_variant60 = 2131034956;

  @ColorRes public static final int material_dynamic_neutral_variant70 = 2131034957;

  @ColorRes public static final int material_dynamic_neutral_variant80 = 2131034958;

  @ColorRes public static final int material_dynamic_neutral_variant90 = 2131034959;

  @ColorRes public static final int material_dynamic_neutral_variant95 = 2131034960;

  @ColorRes public static final int material_dynamic_neutral_variant99 = 2131034961;

  /**
   * The material_dynamic_ palettes from here through tertiary99 fill 2131034962 to 2131035000 with
   * no gaps, thirteen fields per palette.
   */
  @ColorRes public static final int material_dynamic_primary0 = 2131034962;

  @ColorRes public static final int material_dynamic_primary10 = 2131034963;

  @ColorRes public static final int material_dynamic_primary100 = 2131034964;

  @ColorRes public static final int material_dynamic_primary20 = 2131034965;

  @ColorRes public static final int material_dynamic_primary30 = 2131034966;

  @ColorRes public static final int material_dynamic_primary40 = 2131034967;

  @ColorRes public static final int material_dynamic_primary50 = 2131034968;

  @ColorRes public static final int material_dynamic_primary60 = 2131034969;

  @ColorRes public static final int material_dynamic_primary70 = 2131034970;

  @ColorRes public static final int material_dynamic_primary80 = 2131034971;

  @ColorRes public static final int material_dynamic_primary90 = 2131034972;

  @ColorRes public static final int material_dynamic_primary95 = 2131034973;

  @ColorRes public static final int material_dynamic_primary99 = 2131034974;

  @ColorRes public static final int material_dynamic_secondary0 = 2131034975;

  @ColorRes public static final int material_dynamic_secondary10 = 2131034976;

  @ColorRes public static final int material_dynamic_secondary100 = 2131034977;

  @ColorRes public static final int material_dynamic_secondary20 = 2131034978;

  @ColorRes public static final int material_dynamic_secondary30 = 2131034979;

  @ColorRes public static final int material_dynamic_secondary40 = 2131034980;

  @ColorRes public static final int material_dynamic_secondary50 = 2131034981;

  @ColorRes public static final int material_dynamic_secondary60 = 2131034982;

  @ColorRes public static final int material_dynamic_secondary70 = 2131034983;

  @ColorRes public static final int material_dynamic_secondary80 = 2131034984;

  @ColorRes public static final int material_dynamic_secondary90 = 2131034985;

  @ColorRes public static final int material_dynamic_secondary95 = 2131034986;

  @ColorRes public static final int material_dynamic_secondary99 = 2131034987;

  @ColorRes public static final int material_dynamic_tertiary0 = 2131034988;

  @ColorRes public static final int material_dynamic_tertiary10 = 2131034989;

  @ColorRes public static final int material_dynamic_tertiary100 = 2131034990;

  @ColorRes public static final int material_dynamic_tertiary20 = 2131034991;

  @ColorRes public static final int material_dynamic_tertiary30 = 2131034992;

  @ColorRes public static final int material_dynamic_tertiary40 = 2131034993;

  @ColorRes public static final int material_dynamic_tertiary50 = 2131034994;

  @ColorRes public static final int material_dynamic_tertiary60 = 2131034995;

  @ColorRes public static final int material_dynamic_tertiary70 = 2131034996;

  @ColorRes public static final int material_dynamic_tertiary80 = 2131034997;

  @ColorRes public static final int material_dynamic_tertiary90 = 2131034998;

  @ColorRes public static final int material_dynamic_tertiary95 = 2131034999;

  @ColorRes public static final int material_dynamic_tertiary99 = 2131035000;

  @ColorRes public static final int material_grey_100 = 2131035001;

  @ColorRes public static final int material_grey_300 = 2131035002;

  /**
   * String order places grey_50 after grey_300, so this field is 2131035003 while grey_300 is
   * 2131035002.
   */
  @ColorRes public static final int material_grey_50 = 2131035003;

  @ColorRes public static final int material_grey_600 = 2131035004;

  @ColorRes public static final int material_grey_800 = 2131035005;

  @ColorRes public static final int material_grey_850 = 2131035006;

  @ColorRes public static final int material_grey_900 = 2131035007;

  /**
   * The material_harmonized_ fields take 2131035008 to 2131035011, directly after
   * material_grey_900 at 2131035007.
   */
  @ColorRes public static final int material_harmonized_color_error = 2131035008;

  @ColorRes public static final int material_harmonized_color_error_container = 2131035009;

  @ColorRes public static final int material_harmonized_color_on_error = 2131035010;

  @ColorRes public static final int material_harmonized_color_on_error_container = 2131035011;

  @ColorRes public static final int material_on_background_disabled = 2131035012;

  @ColorRes public static final int material_on_background_emphasis_high_type = 2131035013;

  @ColorRes public static final int material_on_background_emphasis_medium = 2131035014;

  @ColorRes public static final int material_on_primary_disabled = 2131035015;

  @ColorRes public static final int material_on_primary_emphasis_high_type = 2131035016;

  @ColorRes public static final int material_on_primary_emphasis_medium = 2131035017;

  @ColorRes public static final int material_on_surface_disabled = 2131035018;

  @ColorRes public static final int material_on_surface_emphasis_high_type = 2131035019;

  @ColorRes public static final int material_on_surface_emphasis_medium = 2131035020;

  @ColorRes public static final int material_on_surface_stroke = 2131035021;

  /**
   * The double underscore sorts before "_color" because '_' comes before 'c'. That places this
   * field at 2131035022, ahead of material_personalized_color_background at 2131035024.
   */
  @ColorRes public static final int material_personalized__highlighted_text = 2131035022;

  @ColorRes public static final int material_personalized__highlighted_text_inverse = 2131035023;

  @ColorRes public static final int material_personalized_color_background = 2131035024;

  @ColorRes public static final int material_personalized_color_control_activated = 2131035025;

  @ColorRes public static final int material_personalized_color_control_highlight = 2131035026;

  @ColorRes public static final int material_personalized_color_control_normal = 2131035027;

  @ColorRes public static final int material_personalized_color_error = 2131035028;

  @ColorRes public static final int material_personalized_color_error_container = 2131035029;

  @ColorRes public static final int material_personalized_color_on_background = 2131035030;

  @ColorRes public static final int material_personalized_color_on_error = 2131035031;

  @ColorRes public static final int material_personalized_color_on_error_container = 2131035032;

  @ColorRes public static final int material_personalized_color_on_primary = 2131035033;

  @ColorRes public static final int material_personalized_color_on_primary_container = 2131035034;

  @ColorRes public static final int material_personalized_color_on_secondary = 2131035035;

  @ColorRes public static final int material_personalized_color_on_secondary_container = 2131035036;

  @ColorRes public static final int material_personalized_color_on_surface = 2131035037;

  @ColorRes public static final int material_personalized_color_on_surface_inverse = 2131035038;

  @ColorRes public static final int material_personalized_color_on_surface_variant = 2131035039;

  @ColorRes public static final int material_personalized_color_on_tertiary = 2131035040;

  @ColorRes public static final int material_personalized_color_on_tertiary_container = 2131035041;

  @ColorRes public static final int material_personalized_color_outline = 2131035042;

  @ColorRes public static final int material_personalized_color_outline_variant = 2131035043;

  @ColorRes public static final int material_personalized_color_primary = 2131035044;

  @ColorRes public static final int material_personalized_color_primary_container = 2131035045;

  @ColorRes public static final int material_personalized_color_primary_inverse = 2131035046;

  @ColorRes public static final int material_personalized_color_primary_text = 2131035047;

  @ColorRes public static final int material_personalized_color_primary_text_inverse = 2131035048;

  @ColorRes public static final int material_personalized_color_secondary = 2131035049;

  @ColorRes public static final int material_personalized_color_secondary_container = 2131035050;

  @ColorRes public static final int material_personalized_color_secondary_text = 2131035051;

  @ColorRes public static final int material_personalized_color_secondary_text_inverse = 2131035052;

  @ColorRes public static final int material_personalized_color_surface = 2131035053;

  @ColorRes public static final int material_personalized_color_surface_bright = 2131035054;

  @ColorRes public static final int material_personalized_color_surface_container = 2131035055;

  @ColorRes public static final int material_personalized_color_surface_container_high = 2131035056;

  @ColorRes public static final int material_personalized_color_surface_container_highest = 2131035057;

  @ColorRes public static final int material_personalized_color_surface_container_low = 2131035058;

  @ColorRes public static final int material_personalized_color_surface_container_lowest = 2131035059;

  @ColorRes public static final int material_personalized_color_surface_dim = 2131035060;

  @ColorRes public static final int material_personalized_color_surface_inverse = 2131035061;

  @ColorRes public static final int material_personalized_color_surface_variant = 2131035062;

  @ColorRes public static final int material_personalized_color_tertiary = 2131035063;

  @ColorRes public static final int material_personalized_color_tertiary_container = 2131035064;

  @ColorRes public static final int material_personalized_color_text_hint_foreground_inverse = 2131035065;

  @ColorRes public static final int material_personalized_color_text_primary_inverse = 2131035066;

  /**
   * Longer names that extend a shorter one sort after it, so _disable_only (2131035067) follows
   * text_primary_inverse (2131035066).
   */
  @ColorRes public static final int material_personalized_color_text_primary_inverse_disable_only = 2131035067;

  @ColorRes public static final int material_personalized_color_text_secondary_and_tertiary_inverse = 2131035068;

  @ColorRes public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled = 2131035069;

  @ColorRes public static final int material_personalized_hint_foreground = 2131035070;

  @ColorRes public static final int material_personalized_hint_foreground_inverse = 2131035071;

  @ColorRes public static final int material_personalized_primary_inverse_text_disable_only = 2131035072;

  @ColorRes public static final int material_personalized_primary_text_disable_only = 2131035073;

  /**
   * The material_slider_ and material_timepicker_ fields run contiguously from 2131035074 to
   * 2131035084.
   */
  @ColorRes public static final int material_slider_active_tick_marks_color = 2131035074;

  @ColorRes public static final int material_slider_active_track_color = 2131035075;

  @ColorRes public static final int material_slider_halo_color = 2131035076;

  @ColorRes public static final int material_slider_inactive_tick_marks_color = 2131035077;

  @ColorRes public static final int material_slider_inactive_track_color = 2131035078;

  @ColorRes public static final int material_slider_thumb_color = 2131035079;

  @ColorRes public static final int material_timepicker_button_background = 2131035080;

  @ColorRes public static final int material_timepicker_button_stroke = 2131035081;

  @ColorRes public static final int material_timepicker_clock_text_color = 2131035082;

  @ColorRes public static final int material_timepicker_clockface = 2131035083;

  @ColorRes public static final int material_timepicker_modebutton_tint = 2131035084;

  /**
   * mtrl_ sorts after material_ because 't' follows 'a' at the second letter. This run starts at
   * 2131035085 and continues without gaps to 2131035139.
   */
  @ColorRes public static final int mtrl_btn_bg_color_selector = 2131035085;

  @ColorRes public static final int mtrl_btn_ripple_color = 2131035086;

  @ColorRes public static final int mtrl_btn_stroke_color_selector = 2131035087;

  @ColorRes public static final int mtrl_btn_text_btn_bg_color_selector = 2131035088;

  @ColorRes public static final int mtrl_btn_text_btn_ripple_color = 2131035089;

  @ColorRes public static final int mtrl_btn_text_color_disabled = 2131035090;

  @ColorRes public static final int mtrl_btn_text_color_selector = 2131035091;

  @ColorRes public static final int mtrl_btn_transparent_bg_color = 2131035092;

  @ColorRes public static final int mtrl_calendar_item_stroke_color = 2131035093;

  @ColorRes public static final int mtrl_calendar_selected_range = 2131035094;

  @ColorRes public static final int mtrl_card_view_foreground = 2131035095;

  @ColorRes public static final int mtrl_card_view_ripple = 2131035096;

  @ColorRes public static final int mtrl_chip_background_color = 2131035097;

  @ColorRes public static final int mtrl_chip_close_icon_tint = 2131035098;

  @ColorRes public static final int mtrl_chip_surface_color = 2131035099;

  @ColorRes public static final int mtrl_chip_text_color = 2131035100;

  @ColorRes public static final int mtrl_choice_chip_background_color = 2131035101;

  @ColorRes public static final int mtrl_choice_chip_ripple_color = 2131035102;

  @ColorRes public static final int mtrl_choice_chip_text_color = 2131035103;

  @ColorRes public static final int mtrl_error = 2131035104;

  @ColorRes public static final int mtrl_fab_bg_color_selector = 2131035105;

  @ColorRes public static final int mtrl_fab_icon_text_color_selector = 2131035106;

  @ColorRes public static final int mtrl_fab_ripple_color = 2131035107;

  @ColorRes public static final int mtrl_filled_background_color = 2131035108;

  @ColorRes public static final int mtrl_filled_icon_tint = 2131035109;

  @ColorRes public static final int mtrl_filled_stroke_color = 2131035110;

  @ColorRes public static final int mtrl_indicator_text_color = 2131035111;

  @ColorRes public static final int mtrl_navigation_bar_colored_item_tint = 2131035112;

  @ColorRes public static final int mtrl_navigation_bar_colored_ripple_color = 2131035113;

  @ColorRes public static final int mtrl_navigation_bar_item_tint = 2131035114;

  @ColorRes public static final int mtrl_navigation_bar_ripple_color = 2131035115;

  @ColorRes public static final int mtrl_navigation_item_background_color = 2131035116;

  @ColorRes public static final int mtrl_navigation_item_icon_tint = 2131035117;

  @ColorRes public static final int mtrl_navigation_item_text_color = 2131035118;

  @ColorRes public static final int mtrl_on_primary_text_btn_text_color_selector = 2131035119;

  @ColorRes public static final int mtrl_on_surface_ripple_color = 2131035120;

  @ColorRes public static final int mtrl_outlined_icon_tint = 2131035121;

  @ColorRes public static final int mtrl_outlined_stroke_color = 2131035122;

  @ColorRes public static final int mtrl_popupmenu_overlay_color = 2131035123;

  @ColorRes public static final int mtrl_scrim_color = 2131035124;

  @ColorRes public static final int mtrl_switch_thumb_icon_tint = 2131035125;

  @ColorRes public static final int mtrl_switch_thumb_tint = 2131035126;

  @ColorRes public static final int mtrl_switch_track_decoration_tint = 2131035127;

  @ColorRes public static final int mtrl_switch_track_tint = 2131035128;

  @ColorRes public static final int mtrl_tabs_colored_ripple_color = 2131035129;

  @ColorRes public static final int mtrl_tabs_icon_color_selector = 2131035130;

  @ColorRes public static final int mtrl_tabs_icon_color_selector_colored = 2131035131;

  @ColorRes public static final int mtrl_tabs_legacy_text_color_selector = 2131035132;

  @ColorRes public static final int mtrl_tabs_ripple_color = 2131035133;

  @ColorRes public static final int mtrl_text_btn_text_color_selector = 2131035134;

  @ColorRes public static final int mtrl_textinput_default_box_stroke_color = 2131035135;

  @ColorRes public static final int mtrl_textinput_disabled_color = 2131035136;

  @ColorRes public static final int mtrl_textinput_filled_box_default_background_color = 2131035137;

  @ColorRes public static final int mtrl_textinput_focused_box_stroke_color = 2131035138;

  @ColorRes public static final int mtrl_textinput_hovered_box_stroke_color = 2131035139;

  /**
   * The notification_ fields take 2131035140 to 2131035142, right after the last mtrl_ field.
   */
  @ColorRes public static final int notification_action_color_filter = 2131035140;

  @ColorRes public static final int notification_icon_bg_color = 2131035141;

  @ColorRes public static final int notification_material_background_media_default_color = 2131035142;

  @ColorRes public static final int np_numberpicker_selection_divider = 2131035143;

  /**
   * Skips 2131035144 after np_numberpicker_selection_divider at 2131035143.
   */
  @ColorRes public static final int orange = 2131035145;

  @ColorRes public static final int orange2 = 2131035146;

  @ColorRes public static final int orange3 = 2131035147;

  /**
   * Thirteen numbers, 2131035148 to 2131035160, separate orange3 from this field.
   */
  @ColorRes public static final int popup_dialog_bottom_button_bg = 2131035161;

  @ColorRes public static final int popup_dialog_cancel_round_bg_color = 2131035162;

  /**
   * Names here mix upper- and lower-case letters, but ordering still works by character code:
   * "mainTitle" precedes "rightTitle" because 'm' comes before 'r', giving 2131035163 and
   * 2131035164.
   */
  @ColorRes public static final int popup_dialog_mainTitle_font_color = 2131035163;

  @ColorRes public static final int popup_dialog_rightTitle_font_color1 = 2131035164;

  @ColorRes public static final int popup_dialog_rightTitle_font_color2 = 2131035165;

  @ColorRes public static final int primary_dark_material_dark = 2131035166;

  @ColorRes public static final int primary_dark_material_light = 2131035167;

  @ColorRes public static final int primary_material_dark = 2131035168;

  @ColorRes public static final int primary_material_light = 2131035169;

  @ColorRes public static final int primary_text_default_material_dark = 2131035170;

  @ColorRes public static final int primary_text_default_material_light = 2131035171;

  @ColorRes public static final int primary_text_disabled_material_dark = 2131035172;

  @ColorRes public static final int primary_text_disabled_material_light = 2131035173;

  /**
   * Skips 2131035174 after primary_text_disabled_material_light.
   */
  @ColorRes public static final int ripple_material_dark = 2131035175;

  @ColorRes public static final int ripple_material_light = 2131035176;

  @ColorRes public static final int secondary_text_default_material_dark = 2131035177;

  @ColorRes public static final int secondary_text_default_material_light = 2131035178;

  @ColorRes public static final int secondary_text_disabled_material_dark = 2131035179;

  @ColorRes public static final int secondary_text_disabled_material_light = 2131035180;

  /**
   * Skips 2131035181 and 2131035182 after secondary_text_disabled_material_light.
   */
  @ColorRes public static final int share_button_text_color = 2131035183;

  @ColorRes public static final int share_dialog_bg_color = 2131035184;

  @ColorRes public static final int share_sdk_button_text_color = 2131035185;

  @ColorRes public static final int share_sdk_dialog_bg_color = 2131035186;

  @ColorRes public static final int share_sdk_gray_alp_10 = 2131035187;

  @ColorRes public static final int share_sdk_lighter_gray = 2131035188;

  @ColorRes public static final int share_sdk_transparent = 2131035189;

  @ColorRes public static final int share_sdk_where_color = 2131035190;

  /**
   * Fifteen numbers, 2131035191 to 2131035205, lie between share_sdk_where_color and this field.
   */
  @ColorRes public static final int surrounding_area = 2131035206;

  @ColorRes public static final int switch_thumb_disabled_material_dark = 2131035207;

  @ColorRes public static final int switch_thumb_disabled_material_light = 2131035208;

  @ColorRes public static final int switch_thumb_material_dark = 2131035209;

  @ColorRes public static final int switch_thumb_material_light = 2131035210;

  @ColorRes public static final int switch_thumb_normal_material_dark = 2131035211;

  @ColorRes public static final int switch_thumb_normal_material_light = 2131035212;

  /**
   * t_common_ sorts after switch_ because 't' follows 's'. The dark and light variants of each
   * navigation field alternate, with the plain name directly before its _dark form, for example
   * 2131035214 and 2131035215.
   */
  @ColorRes public static final int t_common_map_navigation_dialog_bg_color_dark = 2131035213;

  @ColorRes public static final int t_common_map_navigation_item_bg_stroke_color = 2131035214;

  @ColorRes public static final int t_common_map_navigation_item_bg_stroke_color_dark = 2131035215;

  @ColorRes public static final int t_common_map_navigation_item_cancel_bg_stroke_color = 2131035216;

  @ColorRes public static final int t_common_map_navigation_item_cancel_bg_stroke_color_dark = 2131035217;

  @ColorRes public static final int t_common_map_navigation_item_cancel_text_color = 2131035218;

  @ColorRes public static final int t_common_map_navigation_item_cancel_text_color_dark = 2131035219;

  @ColorRes public static final int t_common_map_navigation_item_text_color = 2131035220;

  @ColorRes public static final int t_common_map_navigation_item_text_color_dark = 2131035221;

  /**
   * Skips 2131035222 and 2131035223. tab_ follows t_common_ because '_' (0x5F) sorts before 'a'
   * (0x61).
   */
  @ColorRes public static final int tab_select_main_text = 2131035224;

  @ColorRes public static final int tab_select_sub_text = 2131035225;

  @ColorRes public static final int tag_blue_bg = 2131035226;

  @ColorRes public static final int tag_yellow_bg = 2131035227;

  @ColorRes public static final int text_color = 2131035228;

  @ColorRes public static final int text_sort_normal = 2131035229;

  /**
   * Skips 2131035230 after text_sort_normal at 2131035229.
   */
  @ColorRes public static final int tooltip_background_dark = 2131035231;

  @ColorRes public static final int tooltip_background_light = 2131035232;

  @ColorRes public static final int transparent = 2131035233;

  @ColorRes public static final int transparent_background = 2131035234;

  @ColorRes public static final int trip_gallery_item_btn_bg_ripple_color = 2131035235;

  @ColorRes public static final int trip_video_record_btn_inner_color = 2131035236;

  @ColorRes public static final int trip_video_record_btn_outer_color = 2131035237;

  @ColorRes public static final int trip_videoeditor_seekbar_shadow_color = 2131035238;

  /**
   * Skips 2131035239 and 2131035240 after trip_videoeditor_seekbar_shadow_color.
   */
  @ColorRes public static final int ui_edit_hint = 2131035241;

  /**
   * The widest gap in the class: ninety-five numbers, 2131035242 to 2131035336, lie between
   * ui_edit_hint and this field.
   */
  @ColorRes public static final int video_record_btn_inner_color = 2131035337;

  @ColorRes public static final int video_record_btn_outer_color = 2131035338;

  @ColorRes public static final int video_record_ring_color = 2131035339;

  @ColorRes public static final int videoeditor_seekbar_line_color = 2131035340;

  @ColorRes public static final int videoeditor_seekbar_shadow_color = 2131035341;

  @ColorRes public static final int videoeditor_seekbar_top_bottom = 2131035342;

  @ColorRes public static final int videoeditor_white_border_color = 2131035343;

  /**
   * white (2131035344) follows every videoeditor_ field because 'w' comes after 'v'.
   */
  @ColorRes public static final int white = 2131035344;

  /**
   * Highest value in the class. It skips 2131035345, one past white.
   */
  @ColorRes public static final int white_translucent = 2131035346;

  // Assigned at class init, so these are not compile-time constants
  static {
    // The block runs once, when the class is first initialized, and stores each blank final's
    // value. Reading one of the constant fields above from another class does not trigger it,
    // because that value was already copied in at compile time.
    cc_black = 2131034211;
    // No assignment here reads another field, so the order of these statements does not affect the
    // results. Each value still fits its name's slot in the ascending run, here one above
    // cc_blue_cover.
    cc_blue_new = 2131034224;
    cc_green = 2131034228;
    cc_white = 2131034230;
    // The compiler requires every blank final declared above to be assigned exactly once in this
    // block. Removing a line or assigning the same field twice fails to compile.
    cc_white_a50 = 2131034235;
    // Last of the six assignments; 2131034236 is one below cc_white_a70 at 2131034237.
    cc_white_a60 = 2131034236;
  }
}
