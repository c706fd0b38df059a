/*
 * Holds a table of color names mapped to int identifiers, kept as public static final fields of
 * one final class with no methods and no instance state. Down the file the names run in character
 * order and the values rise with them, so no two fields share a value, though many steps are
 * larger than one. Most fields are compile-time constants, so the compiler copies their values
 * into every class that reads them. Nine are blank finals filled in by the static initializer at
 * the end, so readers fetch those from this class at run time, and the first such read runs that
 * initializer.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance would carry no data because every field is static.
 * Changing the value of a plain constant here means recompiling every class that reads it, since
 * those classes hold copied values. The nine blank finals avoid that, because readers look them up
 * through this class.
 */
public final class ColorResources7 {

    /**
     * Opens a run of 25 consecutive values: the abc_ fields from this one at 2131034138 up to
     * abc_tint_switch_track at 2131034162, which is 24 steps of one. Because this field is a
     * constant variable, a read such as
     * ColorResources7.abc_background_cache_hint_selector_material_dark compiles to the literal
     * value and does not initialize this class.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034138;

    /**
     * The light variant sits one above the dark one only because "dark" sorts before "light".
     * Value order in this class follows spelling, not pairing by meaning, so a dark id plus one is
     * not a rule callers can use everywhere.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131034139;

    /**
     * The borderless name sorts before the plain colored one because the two share the prefix
     * abc_btn_colored_ and then b comes before t, giving 2131034140 and 2131034141.
     */
    public static final int abc_btn_colored_borderless_text_material = 2131034140;

    public static final int abc_btn_colored_text_material = 2131034141;

    public static final int abc_color_highlight_material = 2131034142;

    public static final int abc_decor_view_status_guard = 2131034143;

    public static final int abc_decor_view_status_guard_light = 2131034144;

    /**
     * The hint, primary-text and secondary-text pairs keep the dark-before-light pattern, each
     * pair one step apart, from 2131034145 through 2131034156.
     */
    public static final int abc_hint_foreground_material_dark = 2131034145;

    public static final int abc_hint_foreground_material_light = 2131034146;

    public static final int abc_primary_text_disable_only_material_dark = 2131034147;

    public static final int abc_primary_text_disable_only_material_light = 2131034148;

    public static final int abc_primary_text_material_dark = 2131034149;

    public static final int abc_primary_text_material_light = 2131034150;

    /**
     * The plain name sorts ahead of its three suffixed forms, because a string that is a prefix of
     * another comes first. That is why this field holds 2131034151 and the _normal, _pressed and
     * _selected forms follow at 152, 153 and 154, in n, p, s letter order.
     */
    public static final int abc_search_url_text = 2131034151;

    public static final int abc_search_url_text_normal = 2131034152;

    public static final int abc_search_url_text_pressed = 2131034153;

    public static final int abc_search_url_text_selected = 2131034154;

    public static final int abc_secondary_text_material_dark = 2131034155;

    public static final int abc_secondary_text_material_light = 2131034156;

    /**
     * The five abc_tint_ names order by their final word (btn_checkable, default, edittext,
     * seek_thumb, spinner, switch_track), taking 2131034157 through 2131034162 with no gap.
     */
    public static final int abc_tint_btn_checkable = 2131034157;

    public static final int abc_tint_default = 2131034158;

    public static final int abc_tint_edittext = 2131034159;

    public static final int abc_tint_seek_thumb = 2131034160;

    public static final int abc_tint_spinner = 2131034161;

    public static final int abc_tint_switch_track = 2131034162;

    /**
     * After the abc_ run the order moves to accent_ and then androidx_, since "ac" sorts before
     * "an". Values keep climbing by one, from 2131034163 to 2131034166.
     */
    public static final int accent_material_dark = 2131034163;

    public static final int accent_material_light = 2131034164;

    public static final int androidx_core_ripple_material_light = 2131034165;

    public static final int androidx_core_secondary_text_default_material_light = 2131034166;

    /**
     * Values are not contiguous across the class: the previous field holds 2131034166 and this one
     * 2131034168, a step of two. Walking ids by adding a fixed offset, or counting fields from the
     * first and last value, gives wrong answers, so each id must be read by its name.
     */
    public static final int background_dialog = 2131034168;

    public static final int background_floating_material_dark = 2131034169;

    public static final int background_floating_material_light = 2131034170;

    public static final int background_material_dark = 2131034171;

    public static final int background_material_light = 2131034172;

    /**
     * black, black2 and black_alp_20 take 2131034178, 179 and 180. black2 sorts before
     * black_alp_20 because the digit 2 comes before the underscore in character order.
     */
    public static final int black = 2131034178;

    public static final int black2 = 2131034179;

    public static final int black_alp_20 = 2131034180;

    /**
     * This blank final is declared without a value, so it is not a constant variable and its value
     * is not copied into callers. Each read loads the field from this class, and the first read
     * runs the static initializer that assigns 2131034181. For the same reason it cannot be a
     * switch case label or an annotation element value. Java requires the static block to assign
     * it exactly once.
     */
    public static final int black_alp_70;

    /**
     * This value, 2131034184, is three above black_alp_70 at 2131034181, another place where the
     * sequence steps by more than one.
     */
    public static final int blue_0286F6 = 2131034184;

    public static final int bright_foreground_disabled_material_dark = 2131034186;

    public static final int bright_foreground_disabled_material_light = 2131034187;

    public static final int bright_foreground_inverse_material_dark = 2131034188;

    public static final int bright_foreground_inverse_material_light = 2131034189;

    public static final int bright_foreground_material_dark = 2131034190;

    public static final int bright_foreground_material_light = 2131034191;

    /**
     * button_material_dark and _light at 2131034197 and 198 follow the bright_foreground_ set,
     * which ends at 191, so there is a step of six here.
     */
    public static final int button_material_dark = 2131034197;

    public static final int button_material_light = 2131034198;

    /**
     * card_blue at 2131034202 comes before the four cardview_ fields because the underscore after
     * "card" sorts before the letter v. Those four then run from 2131034203 to 2131034206.
     */
    public static final int card_blue = 2131034202;

    public static final int cardview_dark_background = 2131034203;

    public static final int cardview_light_background = 2131034204;

    public static final int cardview_shadow_end_color = 2131034205;

    public static final int cardview_shadow_start_color = 2131034206;

    /**
     * carrental_dark2 at 2131034207 follows the cardview_ fields because "card" sorts before
     * "carr". The catalyst_ fields follow it at 208 and 209 because "carr" sorts before "cat".
     */
    public static final int carrental_dark2 = 2131034207;

    public static final int catalyst_logbox_background = 2131034208;

    public static final int catalyst_redbox_background = 2131034209;

    /**
     * The value jumps from 2131034209 to 2131034238, a step of 29, so neighbouring names in this
     * class do not imply neighbouring values.
     */
    public static final int cmap_navbar_text_color = 2131034238;

    /**
     * Within the color_ group, order is by character, not by any numeric reading of the suffix.
     * color_00 is at 2131034259, color_2698F7 at 267 and color_287dfa at 268, because after the
     * shared 2, the 6 sorts before the 8.
     */
    public static final int color_00 = 2131034259;

    public static final int color_2698F7 = 2131034267;

    /**
     * Second blank final. The static block gives it 2131034268, one above color_2698F7, so it
     * holds the same place in the rising order that a direct initializer would. A switch over
     * color ids cannot list this field as a case, though it can list color_2698F7 or color_333333,
     * which are constants.
     */
    public static final int color_287dfa;

    public static final int color_333333 = 2131034270;

    public static final int color_999999 = 2131034281;

    /**
     * color_f4f4f4 at 2131034300 sorts before color_ff at 303 because the digit 4 comes before the
     * letter f. color_ff in turn precedes color_ff7700 and color_ffffff, as it is their prefix.
     */
    public static final int color_f4f4f4 = 2131034300;

    public static final int color_ff = 2131034303;

    public static final int color_ff7700 = 2131034305;

    public static final int color_ffffff = 2131034306;

    /**
     * color_orange_end takes 2131034309 and color_orange_start 310 only because e sorts before s.
     * The order says nothing about which of the two is used first.
     */
    public static final int color_orange_end = 2131034309;

    public static final int color_orange_start = 2131034310;

    public static final int color_red = 2131034313;

    /**
     * The common_bg_ fields sort before common_btn_select_color because g comes before t. That
     * gives 2131034334 to 336, then 337.
     */
    public static final int common_action_sheet_bg = 2131034333;

    public static final int common_bg_btn_disable = 2131034334;

    public static final int common_bg_search_btn_normal = 2131034335;

    public static final int common_bg_search_btn_pressed = 2131034336;

    public static final int common_btn_select_color = 2131034337;

    /**
     * Third blank final, assigned 2131034338 in the static block, between common_btn_select_color
     * at 337 and common_filter_menu_text_selector at 339. Reading this field forces initialization
     * of the class, while reading either neighbour does not.
     */
    public static final int common_edit_text_defalut_hint_color;

    public static final int common_filter_menu_text_selector = 2131034339;

    /**
     * Fourth blank final, assigned 2131034353 after a step from 339. Within the common_keyboard_
     * names, bg sorts before down and layout_bg, so the three values run 353, 354 and 355.
     */
    public static final int common_keyboard_bg;

    public static final int common_keyboard_down_color = 2131034354;

    public static final int common_keyboard_layout_bg = 2131034355;

    /**
     * The four common_map_navigation_ fields run from 2131034356 to 2131034359.
     * item_bg_stroke_color sorts before the two item_cancel_ names, and those before
     * item_text_color, because b, c and t fall in that order.
     */
    public static final int common_map_navigation_item_bg_stroke_color = 2131034356;

    public static final int common_map_navigation_item_cancel_bg_stroke_color = 2131034357;

    public static final int common_map_navigation_item_cancel_text_color = 2131034358;

    public static final int common_map_navigation_item_text_color = 2131034359;

    /**
     * Fifth and sixth blank finals. The static block assigns 2131034367 here and 2131034368 to
     * common_title_right_btn_comm_text_selector, because btn sorts before right. Both sit between
     * 359 and common_videoplayer_black at 369.
     */
    public static final int common_title_btn_comm_text_selector;

    public static final int common_title_right_btn_comm_text_selector;

    /**
     * The videoplayer values are 2131034369, 373, 374 and 375, not a run of single steps.
     * white_a50 follows white because white is its prefix.
     */
    public static final int common_videoplayer_black = 2131034369;

    public static final int common_videoplayer_transparent = 2131034373;

    public static final int common_videoplayer_white = 2131034374;

    public static final int common_videoplayer_white_a50 = 2131034375;

    public static final int crn_recycler_view_main_color = 2131034378;

    /**
     * crn_recycler_view_main_color at 2131034378, dark_gray at 396 and default_overlay_color at
     * 399 are spaced unevenly, which is one more reason never to compute one id from another.
     */
    public static final int dark_gray = 2131034396;

    public static final int default_overlay_color = 2131034399;

    /**
     * Starts 38 consecutive design_ values, 2131034403 through 2131034440. The count checks as
     * 2131034440 minus 2131034403 plus one, which is 38 fields, each a compile-time constant.
     */
    public static final int design_bottom_navigation_shadow_color = 2131034403;

    public static final int design_box_stroke_color = 2131034404;

    /**
     * All design_dark_default_ fields come before the design_default_ ones because "da" sorts
     * before "de". The dark set runs from 2131034405 to 417 and the default set from 418 to 430.
     * Each dark field is 13 below its default partner: design_dark_default_color_primary is 412
     * and design_default_color_primary is 425.
     */
    public static final int design_dark_default_color_background = 2131034405;

    public static final int design_dark_default_color_error = 2131034406;

    public static final int design_dark_default_color_on_background = 2131034407;

    public static final int design_dark_default_color_on_error = 2131034408;

    public static final int design_dark_default_color_on_primary = 2131034409;

    public static final int design_dark_default_color_on_secondary = 2131034410;

    public static final int design_dark_default_color_on_surface = 2131034411;

    public static final int design_dark_default_color_primary = 2131034412;

    public static final int design_dark_default_color_primary_dark = 2131034413;

    public static final int design_dark_default_color_primary_variant = 2131034414;

    public static final int design_dark_default_color_secondary = 2131034415;

    public static final int design_dark_default_color_secondary_variant = 2131034416;

    public static final int design_dark_default_color_surface = 2131034417;

    public static final int design_default_color_background = 2131034418;

    public static final int design_default_color_error = 2131034419;

    public static final int design_default_color_on_background = 2131034420;

    public static final int design_default_color_on_error = 2131034421;

    public static final int design_default_color_on_primary = 2131034422;

    public static final int design_default_color_on_secondary = 2131034423;

    public static final int design_default_color_on_surface = 2131034424;

    public static final int design_default_color_primary = 2131034425;

    public static final int design_default_color_primary_dark = 2131034426;

    public static final int design_default_color_primary_variant = 2131034427;

    public static final int design_default_color_secondary = 2131034428;

    public static final int design_default_color_secondary_variant = 2131034429;

    public static final int design_default_color_surface = 2131034430;

    public static final int design_error = 2131034431;

    /**
     * The fab_ shadow and stroke names order by their suffix letters: shadow_end, shadow_mid,
     * shadow_start, then stroke_end_inner, stroke_end_outer, stroke_top_inner and
     * stroke_top_outer. This gives 2131034432 to 438.
     */
    public static final int design_fab_shadow_end_color = 2131034432;

    public static final int design_fab_shadow_mid_color = 2131034433;

    public static final int design_fab_shadow_start_color = 2131034434;

    public static final int design_fab_stroke_end_inner_color = 2131034435;

    public static final int design_fab_stroke_end_outer_color = 2131034436;

    public static final int design_fab_stroke_top_inner_color = 2131034437;

    public static final int design_fab_stroke_top_outer_color = 2131034438;

    public static final int design_icon_tint = 2131034439;

    public static final int design_snackbar_background_color = 2131034440;

    /**
     * The dim_foreground_ fields, 2131034445 to 448, put disabled before plain material because d
     * sorts before m, and dark before light within each pair.
     */
    public static final int dim_foreground_disabled_material_dark = 2131034445;

    public static final int dim_foreground_disabled_material_light = 2131034446;

    public static final int dim_foreground_material_dark = 2131034447;

    public static final int dim_foreground_material_light = 2131034448;

    /**
     * Seventh and eighth blank finals, assigned 2131034449 and 2131034450 in the static block.
     * sub_text sorts ahead of text because s precedes t. They sit between
     * dim_foreground_material_light at 448 and error_color_material_dark at 451, so the values
     * around them step by one.
     */
    public static final int empty_state_view_sub_text_color;

    public static final int empty_state_view_text_color;

    public static final int error_color_material_dark = 2131034451;

    public static final int error_color_material_light = 2131034452;

    /**
     * The font_ fields take eight consecutive values, 2131034454 to 2131034461, ending with
     * font_split_one_line_card.
     */
    public static final int font_black1 = 2131034454;

    public static final int font_black2 = 2131034455;

    public static final int font_black3 = 2131034456;

    public static final int font_blue = 2131034457;

    public static final int font_gray = 2131034458;

    public static final int font_green = 2131034459;

    public static final int font_orange = 2131034460;

    public static final int font_split_one_line_card = 2131034461;

    public static final int foreground_material_dark = 2131034462;

    public static final int foreground_material_light = 2131034463;

    /**
     * After foreground_material_light at 2131034463, the gathering_marker_ values start at 465,
     * gray_eeeeee sits at 468, and the highlighted_text_ pair at 471 and 472. Each of these gaps
     * is larger than one.
     */
    public static final int gathering_marker_blue_bg = 2131034465;

    public static final int gathering_marker_main_title_color = 2131034466;

    public static final int gathering_marker_sub_title_color = 2131034467;

    public static final int gray_eeeeee = 2131034468;

    public static final int highlighted_text_material_dark = 2131034471;

    public static final int highlighted_text_material_light = 2131034472;

    public static final int lighter_gray = 2131034476;

    /**
     * The m3_ fields, from here at 2131034477 to m3_tonal_button_ripple_color_selector at
     * 2131034911, form the largest prefix group. Values step by one for long stretches but not
     * throughout: m3_slider_active_track_color at 718 is followed by 721.
     */
    public static final int m3_appbar_overlay_color = 2131034477;

    public static final int m3_assist_chip_icon_tint_color = 2131034478;

    public static final int m3_assist_chip_stroke_color = 2131034479;

    public static final int m3_bottom_sheet_drag_handle_color = 2131034480;

    /**
     * The four m3_button_ fields run background, foreground, outline, ripple, then ripple_selector
     * at 2131034481 to 485. m3_button_ripple_color comes before its _selector form as its prefix.
     */
    public static final int m3_button_background_color_selector = 2131034481;

    public static final int m3_button_foreground_color_selector = 2131034482;

    public static final int m3_button_outline_color_selector = 2131034483;

    public static final int m3_button_ripple_color = 2131034484;

    public static final int m3_button_ripple_color_selector = 2131034485;

    public static final int m3_calendar_item_disabled_text = 2131034486;

    public static final int m3_calendar_item_stroke_color = 2131034487;

    public static final int m3_card_foreground_color = 2131034488;

    public static final int m3_card_ripple_color = 2131034489;

    public static final int m3_card_stroke_color = 2131034490;

    public static final int m3_checkbox_button_icon_tint = 2131034491;

    public static final int m3_checkbox_button_tint = 2131034492;

    public static final int m3_chip_assist_text_color = 2131034493;

    public static final int m3_chip_background_color = 2131034494;

    public static final int m3_chip_ripple_color = 2131034495;

    public static final int m3_chip_stroke_color = 2131034496;

    public static final int m3_chip_text_color = 2131034497;

    /**
     * The m3_dark_ text fields come before m3_default_ and m3_dynamic_ because "da" sorts before
     * "de" and "dy". They run from 2131034498 to 509 with no gap.
     */
    public static final int m3_dark_default_color_primary_text = 2131034498;

    public static final int m3_dark_default_color_secondary_text = 2131034499;

    public static final int m3_dark_highlighted_text = 2131034500;

    public static final int m3_dark_hint_foreground = 2131034501;

    public static final int m3_dark_primary_text_disable_only = 2131034502;

    public static final int m3_default_color_primary_text = 2131034503;

    public static final int m3_default_color_secondary_text = 2131034504;

    public static final int m3_dynamic_dark_default_color_primary_text = 2131034505;

    public static final int m3_dynamic_dark_default_color_secondary_text = 2131034506;

    public static final int m3_dynamic_dark_highlighted_text = 2131034507;

    public static final int m3_dynamic_dark_hint_foreground = 2131034508;

    public static final int m3_dynamic_dark_primary_text_disable_only = 2131034509;

    public static final int m3_dynamic_default_color_primary_text = 2131034510;

    public static final int m3_dynamic_default_color_secondary_text = 2131034511;

    public static final int m3_dynamic_highlighted_text = 2131034512;

    public static final int m3_dynamic_hint_foreground = 2131034513;

    public static final int m3_dynamic_primary_text_disable_only = 2131034514;

    public static final int m3_efab_ripple_color_selector = 2131034515;

    public static final int m3_elevated_chip_background_color = 2131034516;

    public static final int m3_fab_efab_background_color_selector = 2131034517;

    public static final int m3_fab_efab_foreground_color_selector = 2131034518;

    public static final int m3_fab_ripple_color_selector = 2131034519;

    public static final int m3_filled_icon_button_container_color_selector = 2131034520;

    public static final int m3_highlighted_text = 2131034521;

    public static final int m3_hint_foreground = 2131034522;

    public static final int m3_icon_button_icon_color_selector = 2131034523;

    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2131034524;

    public static final int m3_navigation_bar_item_with_indicator_label_tint = 2131034525;

    public static final int m3_navigation_bar_ripple_color_selector = 2131034526;

    public static final int m3_navigation_item_background_color = 2131034527;

    public static final int m3_navigation_item_icon_tint = 2131034528;

    public static final int m3_navigation_item_ripple_color = 2131034529;

    public static final int m3_navigation_item_text_color = 2131034530;

    public static final int m3_navigation_rail_item_with_indicator_icon_tint = 2131034531;

    public static final int m3_navigation_rail_item_with_indicator_label_tint = 2131034532;

    public static final int m3_navigation_rail_ripple_color_selector = 2131034533;

    public static final int m3_popupmenu_overlay_color = 2131034534;

    public static final int m3_primary_text_disable_only = 2131034535;

    public static final int m3_radiobutton_button_tint = 2131034536;

    public static final int m3_radiobutton_ripple_tint = 2131034537;

    public static final int m3_ref_palette_black = 2131034538;

    /**
     * Palette steps sort as text, so neutral100 at 2131034541 lands between neutral10 at 540 and
     * neutral12 at 542, and neutral4 at 548 lands between neutral30 at 547 and neutral40 at 549.
     * Code that wants these in tone order must order them itself, not rely on value order.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 2131034539;

    public static final int m3_ref_palette_dynamic_neutral10 = 2131034540;

    public static final int m3_ref_palette_dynamic_neutral100 = 2131034541;

    public static final int m3_ref_palette_dynamic_neutral12 = 2131034542;

    public static final int m3_ref_palette_dynamic_neutral17 = 2131034543;

    public static final int m3_ref_palette_dynamic_neutral20 = 2131034544;

    public static final int m3_ref_palette_dynamic_neutral22 = 2131034545;

    public static final int m3_ref_palette_dynamic_neutral24 = 2131034546;

    public static final int m3_ref_palette_dynamic_neutral30 = 2131034547;

    public static final int m3_ref_palette_dynamic_neutral4 = 2131034548;

    public static final int m3_ref_palette_dynamic_neutral40 = 2131034549;

    public static final int m3_ref_palette_dynamic_neutral50 = 2131034550;

    public static final int m3_ref_palette_dynamic_neutral6 = 2131034551;

    public static final int m3_ref_palette_dynamic_neutral60 = 2131034552;

    public static final int m3_ref_palette_dynamic_neutral70 = 2131034553;

    public static final int m3_ref_palette_dynamic_neutral80 = 2131034554;

    public static final int m3_ref_palette_dynamic_neutral87 = 2131034555;

    public static final int m3_ref_palette_dynamic_neutral90 = 2131034556;

    public static final int m3_ref_palette_dynamic_neutral92 = 2131034557;

    public static final int m3_ref_palette_dynamic_neutral94 = 2131034558;

    public static final int m3_ref_palette_dynamic_neutral95 = 2131034559;

    public static final int m3_ref_palette_dynamic_neutral96 = 2131034560;

    public static final int m3_ref_palette_dynamic_neutral98 = 2131034561;

    public static final int m3_ref_palette_dynamic_neutral99 = 2131034562;

    /**
     * The neutral_variant fields come after neutral99 because the digit 9 sorts before the
     * underscore. Unlike the neutral fields, their values skip: 2131034563, 564 and 565, then 568
     * for variant20 and 571 for variant30.
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 2131034563;

    public static final int m3_ref_palette_dynamic_neutral_variant10 = 2131034564;

    public static final int m3_ref_palette_dynamic_neutral_variant100 = 2131034565;

    public static final int m3_ref_palette_dynamic_neutral_variant20 = 2131034568;

    public static final int m3_ref_palette_dynamic_neutral_variant30 = 2131034571;

    public static final int m3_ref_palette_dynamic_neutral_variant40 = 2131034573;

    public static final int m3_ref_palette_dynamic_neutral_variant50 = 2131034574;

    public static final int m3_ref_palette_dynamic_neutral_variant60 = 2131034576;

    public static final int m3_ref_palette_dynamic_neutral_variant70 = 2131034577;

    public static final int m3_ref_palette_dynamic_neutral_variant80 = 2131034578;

    public static final int m3_ref_palette_dynamic_neutral_variant90 = 2131034580;

    public static final int m3_ref_palette_dynamic_neutral_variant95 = 2131034583;

    public static final int m3_ref_palette_dynamic_neutral_variant99 = 2131034586;

    /**
     * The dynamic primary, secondary and tertiary sets each hold 13 tones one value apart. So
     * primary0 at 2131034587 and secondary0 at 600 differ by 13, as do secondary0 and tertiary0 at
     * 613.
     */
    public static final int m3_ref_palette_dynamic_primary0 = 2131034587;

    public static final int m3_ref_palette_dynamic_primary10 = 2131034588;

    public static final int m3_ref_palette_dynamic_primary100 = 2131034589;

    public static final int m3_ref_palette_dynamic_primary20 = 2131034590;

    public static final int m3_ref_palette_dynamic_primary30 = 2131034591;

    public static final int m3_ref_palette_dynamic_primary40 = 2131034592;

    public static final int m3_ref_palette_dynamic_primary50 = 2131034593;

    public static final int m3_ref_palette_dynamic_primary60 = 2131034594;

    public static final int m3_ref_palette_dynamic_primary70 = 2131034595;

    public static final int m3_ref_palette_dynamic_primary80 = 2131034596;

    public static final int m3_ref_palette_dynamic_primary90 = 2131034597;

    public static final int m3_ref_palette_dynamic_primary95 = 2131034598;

    public static final int m3_ref_palette_dynamic_primary99 = 2131034599;

    public static final int m3_ref_palette_dynamic_secondary0 = 2131034600;

    public static final int m3_ref_palette_dynamic_secondary10 = 2131034601;

    public static final int m3_ref_palette_dynamic_secondary100 = 2131034602;

    public static final int m3_ref_palette_dynamic_secondary20 = 2131034603;

    public static final int m3_ref_palette_dynamic_secondary30 = 2131034604;

    public static final int m3_ref_palette_dynamic_secondary40 = 2131034605;

    public static final int m3_ref_palette_dynamic_secondary50 = 2131034606;

    public static final int m3_ref_palette_dynamic_secondary60 = 2131034607;

    public static final int m3_ref_palette_dynamic_secondary70 = 2131034608;

    public static final int m3_ref_palette_dynamic_secondary80 = 2131034609;

    public static final int m3_ref_palette_dynamic_secondary90 = 2131034610;

    public static final int m3_ref_palette_dynamic_secondary95 = 2131034611;

    public static final int m3_ref_palette_dynamic_secondary99 = 2131034612;

    public static final int m3_ref_palette_dynamic_tertiary0 = 2131034613;

    public static final int m3_ref_palette_dynamic_tertiary10 = 2131034614;

    public static final int m3_ref_palette_dynamic_tertiary100 = 2131034615;

    public static final int m3_ref_palette_dynamic_tertiary20 = 2131034616;

    public static final int m3_ref_palette_dynamic_tertiary30 = 2131034617;

    public static final int m3_ref_palette_dynamic_tertiary40 = 2131034618;

    public static final int m3_ref_palette_dynamic_tertiary50 = 2131034619;

    public static final int m3_ref_palette_dynamic_tertiary60 = 2131034620;

    public static final int m3_ref_palette_dynamic_tertiary70 = 2131034621;

    public static final int m3_ref_palette_dynamic_tertiary80 = 2131034622;

    public static final int m3_ref_palette_dynamic_tertiary90 = 2131034623;

    public static final int m3_ref_palette_dynamic_tertiary95 = 2131034624;

    public static final int m3_ref_palette_dynamic_tertiary99 = 2131034625;

    /**
     * m3_ref_palette_error sorts after every dynamic_ field because d precedes e. It runs from
     * 2131034626 to 638, one step per tone from error0 to error99.
     */
    public static final int m3_ref_palette_error0 = 2131034626;

    public static final int m3_ref_palette_error10 = 2131034627;

    public static final int m3_ref_palette_error100 = 2131034628;

    public static final int m3_ref_palette_error20 = 2131034629;

    public static final int m3_ref_palette_error30 = 2131034630;

    public static final int m3_ref_palette_error40 = 2131034631;

    public static final int m3_ref_palette_error50 = 2131034632;

    public static final int m3_ref_palette_error60 = 2131034633;

    public static final int m3_ref_palette_error70 = 2131034634;

    public static final int m3_ref_palette_error80 = 2131034635;

    public static final int m3_ref_palette_error90 = 2131034636;

    public static final int m3_ref_palette_error95 = 2131034637;

    public static final int m3_ref_palette_error99 = 2131034638;

    /**
     * The non-dynamic neutral tones repeat the dynamic set's 24 names at 2131034639 to 662. Each
     * is exactly 100 above its dynamic namesake: neutral0 is 639 and dynamic_neutral0 is 539.
     */
    public static final int m3_ref_palette_neutral0 = 2131034639;

    public static final int m3_ref_palette_neutral10 = 2131034640;

    public static final int m3_ref_palette_neutral100 = 2131034641;

    public static final int m3_ref_palette_neutral12 = 2131034642;

    public static final int m3_ref_palette_neutral17 = 2131034643;

    public static final int m3_ref_palette_neutral20 = 2131034644;

    public static final int m3_ref_palette_neutral22 = 2131034645;

    public static final int m3_ref_palette_neutral24 = 2131034646;

    public static final int m3_ref_palette_neutral30 = 2131034647;

    public static final int m3_ref_palette_neutral4 = 2131034648;

    public static final int m3_ref_palette_neutral40 = 2131034649;

    public static final int m3_ref_palette_neutral50 = 2131034650;

    public static final int m3_ref_palette_neutral6 = 2131034651;

    public static final int m3_ref_palette_neutral60 = 2131034652;

    public static final int m3_ref_palette_neutral70 = 2131034653;

    public static final int m3_ref_palette_neutral80 = 2131034654;

    public static final int m3_ref_palette_neutral87 = 2131034655;

    public static final int m3_ref_palette_neutral90 = 2131034656;

    public static final int m3_ref_palette_neutral92 = 2131034657;

    public static final int m3_ref_palette_neutral94 = 2131034658;

    public static final int m3_ref_palette_neutral95 = 2131034659;

    public static final int m3_ref_palette_neutral96 = 2131034660;

    public static final int m3_ref_palette_neutral98 = 2131034661;

    public static final int m3_ref_palette_neutral99 = 2131034662;

    public static final int m3_ref_palette_neutral_variant0 = 2131034663;

    public static final int m3_ref_palette_neutral_variant10 = 2131034664;

    public static final int m3_ref_palette_neutral_variant100 = 2131034665;

    public static final int m3_ref_palette_neutral_variant20 = 2131034666;

    public static final int m3_ref_palette_neutral_variant30 = 2131034667;

    public static final int m3_ref_palette_neutral_variant40 = 2131034668;

    public static final int m3_ref_palette_neutral_variant50 = 2131034669;

    public static final int m3_ref_palette_neutral_variant60 = 2131034670;

    public static final int m3_ref_palette_neutral_variant70 = 2131034671;

    public static final int m3_ref_palette_neutral_variant80 = 2131034672;

    public static final int m3_ref_palette_neutral_variant90 = 2131034673;

    public static final int m3_ref_palette_neutral_variant95 = 2131034674;

    public static final int m3_ref_palette_neutral_variant99 = 2131034675;

    public static final int m3_ref_palette_primary0 = 2131034676;

    public static final int m3_ref_palette_primary10 = 2131034677;

    public static final int m3_ref_palette_primary100 = 2131034678;

    public static final int m3_ref_palette_primary20 = 2131034679;

    public static final int m3_ref_palette_primary30 = 2131034680;

    public static final int m3_ref_palette_primary40 = 2131034681;

    public static final int m3_ref_palette_primary50 = 2131034682;

    public static final int m3_ref_palette_primary60 = 2131034683;

    public static final int m3_ref_palette_primary70 = 2131034684;

    public static final int m3_ref_palette_primary80 = 2131034685;

    public static final int m3_ref_palette_primary90 = 2131034686;

    public static final int m3_ref_palette_primary95 = 2131034687;

    public static final int m3_ref_palette_primary99 = 2131034688;

    public static final int m3_ref_palette_secondary0 = 2131034689;

    public static final int m3_ref_palette_secondary10 = 2131034690;

    public static final int m3_ref_palette_secondary100 = 2131034691;

    public static final int m3_ref_palette_secondary20 = 2131034692;

    public static final int m3_ref_palette_secondary30 = 2131034693;

    public static final int m3_ref_palette_secondary40 = 2131034694;

    public static final int m3_ref_palette_secondary50 = 2131034695;

    public static final int m3_ref_palette_secondary60 = 2131034696;

    public static final int m3_ref_palette_secondary70 = 2131034697;

    public static final int m3_ref_palette_secondary80 = 2131034698;

    public static final int m3_ref_palette_secondary90 = 2131034699;

    public static final int m3_ref_palette_secondary95 = 2131034700;

    public static final int m3_ref_palette_secondary99 = 2131034701;

    public static final int m3_ref_palette_tertiary0 = 2131034702;

    public static final int m3_ref_palette_tertiary10 = 2131034703;

    public static final int m3_ref_palette_tertiary100 = 2131034704;

    public static final int m3_ref_palette_tertiary20 = 2131034705;

    public static final int m3_ref_palette_tertiary30 = 2131034706;

    public static final int m3_ref_palette_tertiary40 = 2131034707;

    public static final int m3_ref_palette_tertiary50 = 2131034708;

    public static final int m3_ref_palette_tertiary60 = 2131034709;

    public static final int m3_ref_palette_tertiary70 = 2131034710;

    public static final int m3_ref_palette_tertiary80 = 2131034711;

    public static final int m3_ref_palette_tertiary90 = 2131034712;

    public static final int m3_ref_palette_tertiary95 = 2131034713;

    public static final int m3_ref_palette_tertiary99 = 2131034714;

    /**
     * m3_ref_palette_white at 2131034715 closes the palette because w sorts after t. It is one
     * above tertiary99 at 714.
     */
    public static final int m3_ref_palette_white = 2131034715;

    public static final int m3_selection_control_ripple_color_selector = 2131034716;

    public static final int m3_simple_item_ripple_color = 2131034717;

    public static final int m3_slider_active_track_color = 2131034718;

    /**
     * m3_slider_inactive_track_color at 2131034721 and m3_slider_thumb_color at 723 follow
     * active_track at 718 with gaps, so slider values cannot be reached by counting up from the
     * first.
     */
    public static final int m3_slider_inactive_track_color = 2131034721;

    public static final int m3_slider_thumb_color = 2131034723;

    public static final int m3_switch_thumb_tint = 2131034725;

    public static final int m3_switch_track_tint = 2131034726;

    /**
     * The m3_sys_color_ fields split into sets in this order: dark, dynamic_dark, dynamic_light,
     * dynamic on and fixed, light, and the unprefixed on and fixed set. Within the dark set, 34
     * names run in single steps from background at 2131034727 to tertiary_container at 760.
     */
    public static final int m3_sys_color_dark_background = 2131034727;

    public static final int m3_sys_color_dark_error = 2131034728;

    public static final int m3_sys_color_dark_error_container = 2131034729;

    public static final int m3_sys_color_dark_inverse_on_surface = 2131034730;

    public static final int m3_sys_color_dark_inverse_primary = 2131034731;

    public static final int m3_sys_color_dark_inverse_surface = 2131034732;

    public static final int m3_sys_color_dark_on_background = 2131034733;

    public static final int m3_sys_color_dark_on_error = 2131034734;

    public static final int m3_sys_color_dark_on_error_container = 2131034735;

    public static final int m3_sys_color_dark_on_primary = 2131034736;

    public static final int m3_sys_color_dark_on_primary_container = 2131034737;

    public static final int m3_sys_color_dark_on_secondary = 2131034738;

    public static final int m3_sys_color_dark_on_secondary_container = 2131034739;

    public static final int m3_sys_color_dark_on_surface = 2131034740;

    public static final int m3_sys_color_dark_on_surface_variant = 2131034741;

    public static final int m3_sys_color_dark_on_tertiary = 2131034742;

    public static final int m3_sys_color_dark_on_tertiary_container = 2131034743;

    public static final int m3_sys_color_dark_outline = 2131034744;

    public static final int m3_sys_color_dark_outline_variant = 2131034745;

    public static final int m3_sys_color_dark_primary = 2131034746;

    public static final int m3_sys_color_dark_primary_container = 2131034747;

    public static final int m3_sys_color_dark_secondary = 2131034748;

    public static final int m3_sys_color_dark_secondary_container = 2131034749;

    public static final int m3_sys_color_dark_surface = 2131034750;

    public static final int m3_sys_color_dark_surface_bright = 2131034751;

    public static final int m3_sys_color_dark_surface_container = 2131034752;

    public static final int m3_sys_color_dark_surface_container_high = 2131034753;

    public static final int m3_sys_color_dark_surface_container_highest = 2131034754;

    public static final int m3_sys_color_dark_surface_container_low = 2131034755;

    public static final int m3_sys_color_dark_surface_container_lowest = 2131034756;

    public static final int m3_sys_color_dark_surface_dim = 2131034757;

    public static final int m3_sys_color_dark_surface_variant = 2131034758;

    public static final int m3_sys_color_dark_tertiary = 2131034759;

    public static final int m3_sys_color_dark_tertiary_container = 2131034760;

    /**
     * The dynamic_dark set has 30 fields across 2131034761 to 794. The values step by three after
     * background and after on_background, so the set spans 34 values with only 30 names.
     */
    public static final int m3_sys_color_dynamic_dark_background = 2131034761;

    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 2131034764;

    public static final int m3_sys_color_dynamic_dark_inverse_primary = 2131034765;

    public static final int m3_sys_color_dynamic_dark_inverse_surface = 2131034766;

    public static final int m3_sys_color_dynamic_dark_on_background = 2131034767;

    public static final int m3_sys_color_dynamic_dark_on_primary = 2131034770;

    public static final int m3_sys_color_dynamic_dark_on_primary_container = 2131034771;

    public static final int m3_sys_color_dynamic_dark_on_secondary = 2131034772;

    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 2131034773;

    public static final int m3_sys_color_dynamic_dark_on_surface = 2131034774;

    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 2131034775;

    public static final int m3_sys_color_dynamic_dark_on_tertiary = 2131034776;

    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 2131034777;

    public static final int m3_sys_color_dynamic_dark_outline = 2131034778;

    public static final int m3_sys_color_dynamic_dark_outline_variant = 2131034779;

    public static final int m3_sys_color_dynamic_dark_primary = 2131034780;

    public static final int m3_sys_color_dynamic_dark_primary_container = 2131034781;

    public static final int m3_sys_color_dynamic_dark_secondary = 2131034782;

    public static final int m3_sys_color_dynamic_dark_secondary_container = 2131034783;

    public static final int m3_sys_color_dynamic_dark_surface = 2131034784;

    public static final int m3_sys_color_dynamic_dark_surface_bright = 2131034785;

    public static final int m3_sys_color_dynamic_dark_surface_container = 2131034786;

    public static final int m3_sys_color_dynamic_dark_surface_container_high = 2131034787;

    public static final int m3_sys_color_dynamic_dark_surface_container_highest = 2131034788;

    public static final int m3_sys_color_dynamic_dark_surface_container_low = 2131034789;

    public static final int m3_sys_color_dynamic_dark_surface_container_lowest = 2131034790;

    public static final int m3_sys_color_dynamic_dark_surface_dim = 2131034791;

    public static final int m3_sys_color_dynamic_dark_surface_variant = 2131034792;

    public static final int m3_sys_color_dynamic_dark_tertiary = 2131034793;

    public static final int m3_sys_color_dynamic_dark_tertiary_container = 2131034794;

    /**
     * The dynamic_light set has the same shape as dynamic_dark: 30 fields from 2131034795 to 828,
     * with the same two steps of three, after background at 795 and after on_background at 801.
     * Each light field therefore sits 34 above its dark namesake.
     */
    public static final int m3_sys_color_dynamic_light_background = 2131034795;

    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 2131034798;

    public static final int m3_sys_color_dynamic_light_inverse_primary = 2131034799;

    public static final int m3_sys_color_dynamic_light_inverse_surface = 2131034800;

    public static final int m3_sys_color_dynamic_light_on_background = 2131034801;

    public static final int m3_sys_color_dynamic_light_on_primary = 2131034804;

    public static final int m3_sys_color_dynamic_light_on_primary_container = 2131034805;

    public static final int m3_sys_color_dynamic_light_on_secondary = 2131034806;

    public static final int m3_sys_color_dynamic_light_on_secondary_container = 2131034807;

    public static final int m3_sys_color_dynamic_light_on_surface = 2131034808;

    public static final int m3_sys_color_dynamic_light_on_surface_variant = 2131034809;

    public static final int m3_sys_color_dynamic_light_on_tertiary = 2131034810;

    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 2131034811;

    public static final int m3_sys_color_dynamic_light_outline = 2131034812;

    public static final int m3_sys_color_dynamic_light_outline_variant = 2131034813;

    public static final int m3_sys_color_dynamic_light_primary = 2131034814;

    public static final int m3_sys_color_dynamic_light_primary_container = 2131034815;

    public static final int m3_sys_color_dynamic_light_secondary = 2131034816;

    public static final int m3_sys_color_dynamic_light_secondary_container = 2131034817;

    public static final int m3_sys_color_dynamic_light_surface = 2131034818;

    public static final int m3_sys_color_dynamic_light_surface_bright = 2131034819;

    public static final int m3_sys_color_dynamic_light_surface_container = 2131034820;

    public static final int m3_sys_color_dynamic_light_surface_container_high = 2131034821;

    public static final int m3_sys_color_dynamic_light_surface_container_highest = 2131034822;

    public static final int m3_sys_color_dynamic_light_surface_container_low = 2131034823;

    public static final int m3_sys_color_dynamic_light_surface_container_lowest = 2131034824;

    public static final int m3_sys_color_dynamic_light_surface_dim = 2131034825;

    public static final int m3_sys_color_dynamic_light_surface_variant = 2131034826;

    public static final int m3_sys_color_dynamic_light_tertiary = 2131034827;

    public static final int m3_sys_color_dynamic_light_tertiary_container = 2131034828;

    /**
     * The dynamic on and fixed fields sort after dynamic_light because o and p follow l. They run
     * from 2131034829 to 840 in single steps. The unprefixed versions, starting with
     * m3_sys_color_on_primary_fixed at 875, sit exactly 46 higher, field for field.
     */
    public static final int m3_sys_color_dynamic_on_primary_fixed = 2131034829;

    public static final int m3_sys_color_dynamic_on_primary_fixed_variant = 2131034830;

    public static final int m3_sys_color_dynamic_on_secondary_fixed = 2131034831;

    public static final int m3_sys_color_dynamic_on_secondary_fixed_variant = 2131034832;

    public static final int m3_sys_color_dynamic_on_tertiary_fixed = 2131034833;

    public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant = 2131034834;

    public static final int m3_sys_color_dynamic_primary_fixed = 2131034835;

    public static final int m3_sys_color_dynamic_primary_fixed_dim = 2131034836;

    public static final int m3_sys_color_dynamic_secondary_fixed = 2131034837;

    public static final int m3_sys_color_dynamic_secondary_fixed_dim = 2131034838;

    public static final int m3_sys_color_dynamic_tertiary_fixed = 2131034839;

    public static final int m3_sys_color_dynamic_tertiary_fixed_dim = 2131034840;

    /**
     * The light set runs from 2131034841 to 874. Both it and the dark set have the same 34 names
     * in the same order, so each light field is exactly 114 above its dark one: light_background
     * is 841 and dark_background is 727.
     */
    public static final int m3_sys_color_light_background = 2131034841;

    public static final int m3_sys_color_light_error = 2131034842;

    public static final int m3_sys_color_light_error_container = 2131034843;

    public static final int m3_sys_color_light_inverse_on_surface = 2131034844;

    public static final int m3_sys_color_light_inverse_primary = 2131034845;

    public static final int m3_sys_color_light_inverse_surface = 2131034846;

    public static final int m3_sys_color_light_on_background = 2131034847;

    public static final int m3_sys_color_light_on_error = 2131034848;

    public static final int m3_sys_color_light_on_error_container = 2131034849;

    public static final int m3_sys_color_light_on_primary = 2131034850;

    public static final int m3_sys_color_light_on_primary_container = 2131034851;

    public static final int m3_sys_color_light_on_secondary = 2131034852;

    public static final int m3_sys_color_light_on_secondary_container = 2131034853;

    public static final int m3_sys_color_light_on_surface = 2131034854;

    public static final int m3_sys_color_light_on_surface_variant = 2131034855;

    public static final int m3_sys_color_light_on_tertiary = 2131034856;

    public static final int m3_sys_color_light_on_tertiary_container = 2131034857;

    public static final int m3_sys_color_light_outline = 2131034858;

    public static final int m3_sys_color_light_outline_variant = 2131034859;

    public static final int m3_sys_color_light_primary = 2131034860;

    public static final int m3_sys_color_light_primary_container = 2131034861;

    public static final int m3_sys_color_light_secondary = 2131034862;

    public static final int m3_sys_color_light_secondary_container = 2131034863;

    public static final int m3_sys_color_light_surface = 2131034864;

    public static final int m3_sys_color_light_surface_bright = 2131034865;

    public static final int m3_sys_color_light_surface_container = 2131034866;

    public static final int m3_sys_color_light_surface_container_high = 2131034867;

    public static final int m3_sys_color_light_surface_container_highest = 2131034868;

    public static final int m3_sys_color_light_surface_container_low = 2131034869;

    public static final int m3_sys_color_light_surface_container_lowest = 2131034870;

    public static final int m3_sys_color_light_surface_dim = 2131034871;

    public static final int m3_sys_color_light_surface_variant = 2131034872;

    public static final int m3_sys_color_light_tertiary = 2131034873;

    public static final int m3_sys_color_light_tertiary_container = 2131034874;

    public static final int m3_sys_color_on_primary_fixed = 2131034875;

    public static final int m3_sys_color_on_primary_fixed_variant = 2131034876;

    public static final int m3_sys_color_on_secondary_fixed = 2131034877;

    public static final int m3_sys_color_on_secondary_fixed_variant = 2131034878;

    public static final int m3_sys_color_on_tertiary_fixed = 2131034879;

    public static final int m3_sys_color_on_tertiary_fixed_variant = 2131034880;

    public static final int m3_sys_color_primary_fixed = 2131034881;

    public static final int m3_sys_color_primary_fixed_dim = 2131034882;

    public static final int m3_sys_color_secondary_fixed = 2131034883;

    public static final int m3_sys_color_secondary_fixed_dim = 2131034884;

    public static final int m3_sys_color_tertiary_fixed = 2131034885;

    public static final int m3_sys_color_tertiary_fixed_dim = 2131034886;

    /**
     * Each m3_tabs_ name is followed, one value higher, by its _secondary form, from 2131034887 to
     * 892, because a name sorts just before the same name with a suffix.
     */
    public static final int m3_tabs_icon_color = 2131034887;

    public static final int m3_tabs_icon_color_secondary = 2131034888;

    public static final int m3_tabs_ripple_color = 2131034889;

    public static final int m3_tabs_ripple_color_secondary = 2131034890;

    public static final int m3_tabs_text_color = 2131034891;

    public static final int m3_tabs_text_color_secondary = 2131034892;

    /**
     * The m3_text_button_ fields at 2131034893 to 895 precede m3_textfield_ at 896 because the
     * underscore sorts before f.
     */
    public static final int m3_text_button_background_color_selector = 2131034893;

    public static final int m3_text_button_foreground_color_selector = 2131034894;

    public static final int m3_text_button_ripple_color_selector = 2131034895;

    public static final int m3_textfield_filled_background_color = 2131034896;

    public static final int m3_textfield_indicator_text_color = 2131034897;

    public static final int m3_textfield_input_text_color = 2131034898;

    public static final int m3_textfield_label_color = 2131034899;

    public static final int m3_textfield_stroke_color = 2131034900;

    /**
     * The timepicker names run from 2131034901 to 910 by letter: button_, then clock_, display_,
     * secondary_ and time_input.
     */
    public static final int m3_timepicker_button_background_color = 2131034901;

    public static final int m3_timepicker_button_ripple_color = 2131034902;

    public static final int m3_timepicker_button_text_color = 2131034903;

    public static final int m3_timepicker_clock_text_color = 2131034904;

    public static final int m3_timepicker_display_background_color = 2131034905;

    public static final int m3_timepicker_display_ripple_color = 2131034906;

    public static final int m3_timepicker_display_text_color = 2131034907;

    public static final int m3_timepicker_secondary_text_button_ripple_color = 2131034908;

    public static final int m3_timepicker_secondary_text_button_text_color = 2131034909;

    public static final int m3_timepicker_time_input_stroke_color = 2131034910;

    public static final int m3_tonal_button_ripple_color_selector = 2131034911;

    /**
     * main_bg at 2131034912 follows every m3_ field because the digit 3 sorts before the letter a.
     * main_blue is at 913 and the marker_ names start at 915.
     */
    public static final int main_bg = 2131034912;

    public static final int main_blue = 2131034913;

    public static final int marker_action_black_text = 2131034915;

    public static final int marker_action_grey_text = 2131034916;

    public static final int marker_action_highlight_text = 2131034917;

    public static final int marker_action_white_text = 2131034918;

    public static final int marker_tag_blue_bg = 2131034919;

    public static final int marker_tag_blue_bg2 = 2131034920;

    /**
     * The first material_ fields take their names in letter order (blue_grey, cursor, deep_teal,
     * divider) at 2131034921 to 927. The value then jumps to 936 for material_dynamic_neutral0.
     */
    public static final int material_blue_grey_800 = 2131034921;

    public static final int material_blue_grey_900 = 2131034922;

    public static final int material_blue_grey_950 = 2131034923;

    public static final int material_cursor_color = 2131034924;

    public static final int material_deep_teal_200 = 2131034925;

    public static final int material_deep_teal_500 = 2131034926;

    public static final int material_divider_color = 2131034927;

    /**
     * Unlike the m3_ palettes, the material_dynamic_neutral set has 13 tones, 0 to 99, at
     * 2131034936 to 948. Each later material_dynamic_ set follows on without a gap, up to
     * tertiary99 at 2131035000.
     */
    public static final int material_dynamic_neutral0 = 2131034936;

    public static final int material_dynamic_neutral10 = 2131034937;

    public static final int material_dynamic_neutral100 = 2131034938;

    public static final int material_dynamic_neutral20 = 2131034939;

    public static final int material_dynamic_neutral30 = 2131034940;

    public static final int material_dynamic_neutral40 = 2131034941;

    public static final int material_dynamic_neutral50 = 2131034942;

    public static final int material_dynamic_neutral60 = 2131034943;

    public static final int material_dynamic_neutral70 = 2131034944;

    public static final int material_dynamic_neutral80 = 2131034945;

    public static final int material_dynamic_neutral90 = 2131034946;

    public static final int material_dynamic_neutral95 = 2131034947;

    public static final int material_dynamic_neutral99 = 2131034948;

    public static final int material_dynamic_neutral_variant0 = 2131034949;

    public static final int material_dynamic_neutral_variant10 = 2131034950;

    public static final int material_dynamic_neutral_variant100 = 2131034951;

    public static final int material_dynamic_neutral_variant20 = 2131034952;

    public static final int material_dynamic_neutral_variant30 = 2131034953;

    public static final int material_dynamic_neutral_variant40 = 2131034954;

    public static final int material_dynamic_neutral_variant50 = 2131034955;

    public static final int material_dynamic_neutral_variant60 = 2131034956;

    public static final int material_dynamic_neutral_variant70 = 2131034957;

    public static final int material_dynamic_neutral_variant80 = 2131034958;

    public static final int material_dynamic_neutral_variant90 = 2131034959;

    public static final int material_dynamic_neutral_variant95 = 2131034960;

    public static final int material_dynamic_neutral_variant99 = 2131034961;

    public static final int material_dynamic_primary0 = 2131034962;

    public static final int material_dynamic_primary10 = 2131034963;

    public static final int material_dynamic_primary100 = 2131034964;

    public static final int material_dynamic_primary20 = 2131034965;

    public static final int material_dynamic_primary30 = 2131034966;

    public static final int material_dynamic_primary40 = 2131034967;

    public static final int material_dynamic_primary50 = 2131034968;

    public static final int material_dynamic_primary60 = 2131034969;

    public static final int material_dynamic_primary70 = 2131034970;

    public static final int material_dynamic_primary80 = 2131034971;

    public static final int material_dynamic_primary90 = 2131034972;

    public static final int material_dynamic_primary95 = 2131034973;

    public static final int material_dynamic_primary99 = 2131034974;

    public static final int material_dynamic_secondary0 = 2131034975;

    public static final int material_dynamic_secondary10 = 2131034976;

    public static final int material_dynamic_secondary100 = 2131034977;

    public static final int material_dynamic_secondary20 = 2131034978;

    public static final int material_dynamic_secondary30 = 2131034979;

    public static final int material_dynamic_secondary40 = 2131034980;

    public static final int material_dynamic_secondary50 = 2131034981;

    public static final int material_dynamic_secondary60 = 2131034982;

    public static final int material_dynamic_secondary70 = 2131034983;

    public static final int material_dynamic_secondary80 = 2131034984;

    public static final int material_dynamic_secondary90 = 2131034985;

    public static final int material_dynamic_secondary95 = 2131034986;

    public static final int material_dynamic_secondary99 = 2131034987;

    public static final int material_dynamic_tertiary0 = 2131034988;

    public static final int material_dynamic_tertiary10 = 2131034989;

    public static final int material_dynamic_tertiary100 = 2131034990;

    public static final int material_dynamic_tertiary20 = 2131034991;

    public static final int material_dynamic_tertiary30 = 2131034992;

    public static final int material_dynamic_tertiary40 = 2131034993;

    public static final int material_dynamic_tertiary50 = 2131034994;

    public static final int material_dynamic_tertiary60 = 2131034995;

    public static final int material_dynamic_tertiary70 = 2131034996;

    public static final int material_dynamic_tertiary80 = 2131034997;

    public static final int material_dynamic_tertiary90 = 2131034998;

    public static final int material_dynamic_tertiary95 = 2131034999;

    public static final int material_dynamic_tertiary99 = 2131035000;

    /**
     * The material_grey_ steps also sort as text, so grey_50 at 2131035003 falls between grey_300
     * and grey_600, not before grey_100.
     */
    public static final int material_grey_100 = 2131035001;

    public static final int material_grey_300 = 2131035002;

    public static final int material_grey_50 = 2131035003;

    public static final int material_grey_600 = 2131035004;

    public static final int material_grey_800 = 2131035005;

    public static final int material_grey_850 = 2131035006;

    public static final int material_grey_900 = 2131035007;

    public static final int material_harmonized_color_error = 2131035008;

    public static final int material_harmonized_color_error_container = 2131035009;

    public static final int material_harmonized_color_on_error = 2131035010;

    public static final int material_harmonized_color_on_error_container = 2131035011;

    /**
     * The material_on_ fields group by background, primary and surface, with disabled,
     * emphasis_high_type and emphasis_medium in that letter order within each group. They run from
     * 2131035012 to 021.
     */
    public static final int material_on_background_disabled = 2131035012;

    public static final int material_on_background_emphasis_high_type = 2131035013;

    public static final int material_on_background_emphasis_medium = 2131035014;

    public static final int material_on_primary_disabled = 2131035015;

    public static final int material_on_primary_emphasis_high_type = 2131035016;

    public static final int material_on_primary_emphasis_medium = 2131035017;

    public static final int material_on_surface_disabled = 2131035018;

    public static final int material_on_surface_emphasis_high_type = 2131035019;

    public static final int material_on_surface_emphasis_medium = 2131035020;

    public static final int material_on_surface_stroke = 2131035021;

    /**
     * The double-underscore name sorts before every material_personalized_color_ name because the
     * underscore comes before the letter c. It takes 2131035022 and its _inverse form takes 023.
     */
    public static final int material_personalized__highlighted_text = 2131035022;

    public static final int material_personalized__highlighted_text_inverse = 2131035023;

    public static final int material_personalized_color_background = 2131035024;

    public static final int material_personalized_color_control_activated = 2131035025;

    public static final int material_personalized_color_control_highlight = 2131035026;

    public static final int material_personalized_color_control_normal = 2131035027;

    public static final int material_personalized_color_error = 2131035028;

    public static final int material_personalized_color_error_container = 2131035029;

    public static final int material_personalized_color_on_background = 2131035030;

    public static final int material_personalized_color_on_error = 2131035031;

    public static final int material_personalized_color_on_error_container = 2131035032;

    public static final int material_personalized_color_on_primary = 2131035033;

    public static final int material_personalized_color_on_primary_container = 2131035034;

    public static final int material_personalized_color_on_secondary = 2131035035;

    public static final int material_personalized_color_on_secondary_container = 2131035036;

    public static final int material_personalized_color_on_surface = 2131035037;

    public static final int material_personalized_color_on_surface_inverse = 2131035038;

    public static final int material_personalized_color_on_surface_variant = 2131035039;

    public static final int material_personalized_color_on_tertiary = 2131035040;

    public static final int material_personalized_color_on_tertiary_container = 2131035041;

    public static final int material_personalized_color_outline = 2131035042;

    public static final int material_personalized_color_outline_variant = 2131035043;

    public static final int material_personalized_color_primary = 2131035044;

    public static final int material_personalized_color_primary_container = 2131035045;

    public static final int material_personalized_color_primary_inverse = 2131035046;

    public static final int material_personalized_color_primary_text = 2131035047;

    public static final int material_personalized_color_primary_text_inverse = 2131035048;

    public static final int material_personalized_color_secondary = 2131035049;

    public static final int material_personalized_color_secondary_container = 2131035050;

    public static final int material_personalized_color_secondary_text = 2131035051;

    public static final int material_personalized_color_secondary_text_inverse = 2131035052;

    public static final int material_personalized_color_surface = 2131035053;

    public static final int material_personalized_color_surface_bright = 2131035054;

    public static final int material_personalized_color_surface_container = 2131035055;

    public static final int material_personalized_color_surface_container_high = 2131035056;

    public static final int material_personalized_color_surface_container_highest = 2131035057;

    public static final int material_personalized_color_surface_container_low = 2131035058;

    public static final int material_personalized_color_surface_container_lowest = 2131035059;

    public static final int material_personalized_color_surface_dim = 2131035060;

    public static final int material_personalized_color_surface_inverse = 2131035061;

    public static final int material_personalized_color_surface_variant = 2131035062;

    public static final int material_personalized_color_tertiary = 2131035063;

    public static final int material_personalized_color_tertiary_container = 2131035064;

    public static final int material_personalized_color_text_hint_foreground_inverse = 2131035065;

    public static final int material_personalized_color_text_primary_inverse = 2131035066;

    public static final int material_personalized_color_text_primary_inverse_disable_only = 2131035067;

    public static final int material_personalized_color_text_secondary_and_tertiary_inverse = 2131035068;

    public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled = 2131035069;

    /**
     * material_personalized_hint_foreground and the names after it, at 2131035070 to 073, follow
     * the color_ set because h and p sort after c.
     */
    public static final int material_personalized_hint_foreground = 2131035070;

    public static final int material_personalized_hint_foreground_inverse = 2131035071;

    public static final int material_personalized_primary_inverse_text_disable_only = 2131035072;

    public static final int material_personalized_primary_text_disable_only = 2131035073;

    /**
     * The slider and timepicker material_ fields run from 2131035074 to 084 in single steps,
     * ending the material_ group just before mtrl_ starts at 085.
     */
    public static final int material_slider_active_tick_marks_color = 2131035074;

    public static final int material_slider_active_track_color = 2131035075;

    public static final int material_slider_halo_color = 2131035076;

    public static final int material_slider_inactive_tick_marks_color = 2131035077;

    public static final int material_slider_inactive_track_color = 2131035078;

    public static final int material_slider_thumb_color = 2131035079;

    public static final int material_timepicker_button_background = 2131035080;

    public static final int material_timepicker_button_stroke = 2131035081;

    public static final int material_timepicker_clock_text_color = 2131035082;

    public static final int material_timepicker_clockface = 2131035083;

    public static final int material_timepicker_modebutton_tint = 2131035084;

    /**
     * The mtrl_ fields run in single steps from 2131035085 to
     * mtrl_textinput_hovered_box_stroke_color at 139, which is 55 fields with no gap.
     */
    public static final int mtrl_btn_bg_color_selector = 2131035085;

    public static final int mtrl_btn_ripple_color = 2131035086;

    public static final int mtrl_btn_stroke_color_selector = 2131035087;

    public static final int mtrl_btn_text_btn_bg_color_selector = 2131035088;

    public static final int mtrl_btn_text_btn_ripple_color = 2131035089;

    public static final int mtrl_btn_text_color_disabled = 2131035090;

    public static final int mtrl_btn_text_color_selector = 2131035091;

    public static final int mtrl_btn_transparent_bg_color = 2131035092;

    public static final int mtrl_calendar_item_stroke_color = 2131035093;

    public static final int mtrl_calendar_selected_range = 2131035094;

    public static final int mtrl_card_view_foreground = 2131035095;

    public static final int mtrl_card_view_ripple = 2131035096;

    public static final int mtrl_chip_background_color = 2131035097;

    public static final int mtrl_chip_close_icon_tint = 2131035098;

    public static final int mtrl_chip_surface_color = 2131035099;

    public static final int mtrl_chip_text_color = 2131035100;

    public static final int mtrl_choice_chip_background_color = 2131035101;

    public static final int mtrl_choice_chip_ripple_color = 2131035102;

    public static final int mtrl_choice_chip_text_color = 2131035103;

    public static final int mtrl_error = 2131035104;

    public static final int mtrl_fab_bg_color_selector = 2131035105;

    public static final int mtrl_fab_icon_text_color_selector = 2131035106;

    public static final int mtrl_fab_ripple_color = 2131035107;

    public static final int mtrl_filled_background_color = 2131035108;

    public static final int mtrl_filled_icon_tint = 2131035109;

    public static final int mtrl_filled_stroke_color = 2131035110;

    public static final int mtrl_indicator_text_color = 2131035111;

    public static final int mtrl_navigation_bar_colored_item_tint = 2131035112;

    public static final int mtrl_navigation_bar_colored_ripple_color = 2131035113;

    public static final int mtrl_navigation_bar_item_tint = 2131035114;

    public static final int mtrl_navigation_bar_ripple_color = 2131035115;

    public static final int mtrl_navigation_item_background_color = 2131035116;

    public static final int mtrl_navigation_item_icon_tint = 2131035117;

    public static final int mtrl_navigation_item_text_color = 2131035118;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131035119;

    public static final int mtrl_on_surface_ripple_color = 2131035120;

    public static final int mtrl_outlined_icon_tint = 2131035121;

    public static final int mtrl_outlined_stroke_color = 2131035122;

    public static final int mtrl_popupmenu_overlay_color = 2131035123;

    public static final int mtrl_scrim_color = 2131035124;

    public static final int mtrl_switch_thumb_icon_tint = 2131035125;

    public static final int mtrl_switch_thumb_tint = 2131035126;

    public static final int mtrl_switch_track_decoration_tint = 2131035127;

    public static final int mtrl_switch_track_tint = 2131035128;

    public static final int mtrl_tabs_colored_ripple_color = 2131035129;

    public static final int mtrl_tabs_icon_color_selector = 2131035130;

    public static final int mtrl_tabs_icon_color_selector_colored = 2131035131;

    public static final int mtrl_tabs_legacy_text_color_selector = 2131035132;

    public static final int mtrl_tabs_ripple_color = 2131035133;

    /**
     * mtrl_text_btn_text_color_selector at 2131035134 sorts before the mtrl_textinput_ names
     * because the underscore precedes i.
     */
    public static final int mtrl_text_btn_text_color_selector = 2131035134;

    public static final int mtrl_textinput_default_box_stroke_color = 2131035135;

    public static final int mtrl_textinput_disabled_color = 2131035136;

    public static final int mtrl_textinput_filled_box_default_background_color = 2131035137;

    public static final int mtrl_textinput_focused_box_stroke_color = 2131035138;

    public static final int mtrl_textinput_hovered_box_stroke_color = 2131035139;

    /**
     * The three notification_ fields take 2131035140 to 142 and precede
     * np_numberpicker_selection_divider because o sorts before p.
     */
    public static final int notification_action_color_filter = 2131035140;

    public static final int notification_icon_bg_color = 2131035141;

    public static final int notification_material_background_media_default_color = 2131035142;

    /**
     * Ninth and last blank final, assigned 2131035143 in the static block. It is one above
     * notification_material_background_media_default_color at 142 and two below orange at 145.
     */
    public static final int np_numberpicker_selection_divider;

    /**
     * orange, orange2 and orange3 take 2131035145 to 147. The bare name comes first because it is
     * the prefix of the other two.
     */
    public static final int orange = 2131035145;

    public static final int orange2 = 2131035146;

    public static final int orange3 = 2131035147;

    /**
     * Some popup_dialog_ names contain capital letters, kept as written. Capitals still sort by
     * character code, so cancel, mainTitle and rightTitle fall in c, m, r order at 2131035162 to
     * 165.
     */
    public static final int popup_dialog_bottom_button_bg = 2131035161;

    public static final int popup_dialog_cancel_round_bg_color = 2131035162;

    public static final int popup_dialog_mainTitle_font_color = 2131035163;

    public static final int popup_dialog_rightTitle_font_color1 = 2131035164;

    public static final int popup_dialog_rightTitle_font_color2 = 2131035165;

    /**
     * The primary_dark_ fields precede primary_material_ and primary_text_ because d, m and t fall
     * in that order. They run from 2131035166 to 173 with no gap.
     */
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
     * After secondary_text_disabled_material_light at 2131035180, the share_ fields sit at 183 and
     * 184. The value then jumps to 207 for the switch_thumb_ fields.
     */
    public static final int share_button_text_color = 2131035183;

    public static final int share_dialog_bg_color = 2131035184;

    public static final int switch_thumb_disabled_material_dark = 2131035207;

    public static final int switch_thumb_disabled_material_light = 2131035208;

    public static final int switch_thumb_material_dark = 2131035209;

    public static final int switch_thumb_material_light = 2131035210;

    public static final int switch_thumb_normal_material_dark = 2131035211;

    public static final int switch_thumb_normal_material_light = 2131035212;

    /**
     * The t_common_ fields, 2131035213 to 221, sort before tab_select_ because the underscore
     * after t precedes a. Each item_ name is followed, one value higher, by its _dark form, for
     * example item_text_color at 220 and item_text_color_dark at 221.
     */
    public static final int t_common_map_navigation_dialog_bg_color_dark = 2131035213;

    public static final int t_common_map_navigation_item_bg_stroke_color = 2131035214;

    public static final int t_common_map_navigation_item_bg_stroke_color_dark = 2131035215;

    public static final int t_common_map_navigation_item_cancel_bg_stroke_color = 2131035216;

    public static final int t_common_map_navigation_item_cancel_bg_stroke_color_dark = 2131035217;

    public static final int t_common_map_navigation_item_cancel_text_color = 2131035218;

    public static final int t_common_map_navigation_item_cancel_text_color_dark = 2131035219;

    public static final int t_common_map_navigation_item_text_color = 2131035220;

    public static final int t_common_map_navigation_item_text_color_dark = 2131035221;

    public static final int tab_select_main_text = 2131035224;

    public static final int tab_select_sub_text = 2131035225;

    public static final int tag_blue_bg = 2131035226;

    public static final int tag_yellow_bg = 2131035227;

    /**
     * text_color at 2131035228 precedes text_sort_normal at 229 because c precedes s. tooltip_
     * follows at 231 because e precedes o.
     */
    public static final int text_color = 2131035228;

    public static final int text_sort_normal = 2131035229;

    public static final int tooltip_background_dark = 2131035231;

    public static final int tooltip_background_light = 2131035232;

    /**
     * transparent at 2131035233 precedes transparent_background at 234 because it is the prefix.
     */
    public static final int transparent = 2131035233;

    public static final int transparent_background = 2131035234;

    public static final int ui_edit_hint = 2131035241;

    /**
     * white holds the highest value, 2131035344, a step of 103 above ui_edit_hint at 241. The
     * difference between two values here says nothing about how many fields lie between them.
     */
    public static final int white = 2131035344;

    // Assigned at class init, so these are not inlined as compile-time constants.
    static {
        // Assignments follow declaration order and the same rising order as the constants around
        // them. This block runs once, while the class is initialized, which Java triggers on the
        // first read of any of these nine fields but not on reads of the constants.
        black_alp_70 = 2131034181;
        // This value, 2131034268, fills the place between color_2698F7 at 267 and color_333333 at
        // 270.
        color_287dfa = 2131034268;
        common_edit_text_defalut_hint_color = 2131034338;
        // This value, 2131034353, sits one below common_keyboard_down_color at 354.
        common_keyboard_bg = 2131034353;
        // These two values, 367 and 368, differ by one, matching the btn-before-right order of
        // their names.
        common_title_btn_comm_text_selector = 2131034367;
        common_title_right_btn_comm_text_selector = 2131034368;
        // sub_text gets 449 and text gets 450, the same order their declarations take.
        empty_state_view_sub_text_color = 2131034449;
        empty_state_view_text_color = 2131034450;
        // This is the last assignment. Once it runs, all nine blank finals hold their values, and
        // because each field is final, a second assignment anywhere would fail to compile.
        np_numberpicker_selection_divider = 2131035143;
    }
}
