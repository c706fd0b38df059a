/*
 * Holds integer identifiers for color entries, one public static final int per name, with no
 * methods and no mutable state; other code reads the fields by name. Most fields take hexadecimal
 * literals that share the high half 0x7f05, so they are compile-time constants that the compiler
 * copies into every class that reads them. Two fields are blank finals filled by the static block
 * near the end, and the last four fields copy values from R.color, so those six are fixed only
 * when this class is initialized. In the listed order the literal values rise along with the
 * names, with gaps where no name is declared.
 */
package unnamed;

/**
 * The class is final and has only static members, so it cannot be extended. Callers reach each
 * identifier through the class name, as ColorResources.white, and never need an instance, since no
 * field belongs to an object.
 */
public final class ColorResources {
  /**
   * Each field with a literal initializer is a constant variable under Java rules. It can serve as
   * a case label in a switch over int, and its value is inlined into the bytecode of any class
   * that reads it. After a literal here is edited, another class sees the new number only once
   * that class is recompiled. This field holds 0x7f05001a, the lowest value in the class.
   */
  public static final int abc_background_cache_hint_selector_material_dark=0x7f05001a;

  /**
   * The _dark and _light versions sit on consecutive values, here 0x7f05001a and 0x7f05001b.
   * Nothing in the class ties one to the other, so code that chooses between them must name the
   * field it wants rather than compute it from its partner.
   */
  public static final int abc_background_cache_hint_selector_material_light=0x7f05001b;

  /**
   * Both abc_btn_colored entries take neighboring values, 0x1c and 0x1d in the low half. Names and
   * values follow the same ascending order, so a new name inserted in sorted position would
   * collide with a neighbor's number unless the numbering were changed as well.
   */
  public static final int abc_btn_colored_borderless_text_material=0x7f05001c;

  public static final int abc_btn_colored_text_material=0x7f05001d;

  public static final int abc_color_highlight_material=0x7f05001e;

  /**
   * The two status_guard identifiers, 0x1f and 0x20, are separate ints. The _light suffix marks
   * only a different entry and does not act as a flag or an offset on the plain name.
   */
  public static final int abc_decor_view_status_guard=0x7f05001f;

  public static final int abc_decor_view_status_guard_light=0x7f050020;

  public static final int abc_hint_foreground_material_dark=0x7f050021;

  public static final int abc_hint_foreground_material_light=0x7f050022;

  public static final int abc_primary_text_disable_only_material_dark=0x7f050023;

  public static final int abc_primary_text_disable_only_material_light=0x7f050024;

  public static final int abc_primary_text_material_dark=0x7f050025;

  public static final int abc_primary_text_material_light=0x7f050026;

  /**
   * Four abc_search_url_text entries take 0x27 through 0x2a with no gap. The base name and its
   * _normal, _pressed and _selected variants are four unrelated ints, and none of them is derived
   * from another in this class.
   */
  public static final int abc_search_url_text=0x7f050027;

  public static final int abc_search_url_text_normal=0x7f050028;

  public static final int abc_search_url_text_pressed=0x7f050029;

  public static final int abc_search_url_text_selected=0x7f05002a;

  public static final int abc_secondary_text_material_dark=0x7f05002b;

  public static final int abc_secondary_text_material_light=0x7f05002c;

  /**
   * Six abc_tint entries run from 0x2d to 0x32. They are fixed literals with no computation
   * involved, so adding or removing one does not shift the values of the others.
   */
  public static final int abc_tint_btn_checkable=0x7f05002d;

  public static final int abc_tint_default=0x7f05002e;

  public static final int abc_tint_edittext=0x7f05002f;

  public static final int abc_tint_seek_thumb=0x7f050030;

  public static final int abc_tint_spinner=0x7f050031;

  public static final int abc_tint_switch_track=0x7f050032;

  public static final int accent_material_dark=0x7f050033;

  public static final int accent_material_light=0x7f050034;

  /**
   * The androidx_core names end this run at 0x36. The next field, background_dialog, starts at
   * 0x38, so 0x7f050037 belongs to no field here. Two fields given the same value could not be
   * told apart by any code that compares them as ints.
   */
  public static final int androidx_core_ripple_material_light=0x7f050035;

  public static final int androidx_core_secondary_text_default_material_light=0x7f050036;

  public static final int background_dialog=0x7f050038;

  public static final int background_floating_material_dark=0x7f050039;

  public static final int background_floating_material_light=0x7f05003a;

  public static final int background_material_dark=0x7f05003b;

  public static final int background_material_light=0x7f05003c;

  /**
   * The background_material fields end at 0x3c and black starts at 0x42. The five values 0x3d to
   * 0x41 go unused in this class, so the numbers are not a dense index and cannot stand in for an
   * array position.
   */
  public static final int black=0x7f050042;

  public static final int black2=0x7f050043;

  /**
   * The _alp_20 and _alp_70 suffixes are part of the field names only. The values 0x44 and 0x45
   * are plain identifiers and carry no alpha or opacity figure that code could extract from them.
   */
  public static final int black_alp_20=0x7f050044;

  public static final int black_alp_70=0x7f050045;

  /**
   * The hex digits in this name are not the field's value. blue_0286F6 holds 0x7f050048, so code
   * that wants the digits in the name must look the identifier up rather than use the int directly
   * as a color.
   */
  public static final int blue_0286F6=0x7f050048;

  public static final int bright_foreground_disabled_material_dark=0x7f05004a;

  public static final int bright_foreground_disabled_material_light=0x7f05004b;

  public static final int bright_foreground_inverse_material_dark=0x7f05004c;

  public static final int bright_foreground_inverse_material_light=0x7f05004d;

  public static final int bright_foreground_material_dark=0x7f05004e;

  public static final int bright_foreground_material_light=0x7f05004f;

  /**
   * button_material_dark and button_material_light take 0x55 and 0x56 after a gap from 0x4f. This
   * matches the dark-then-light ordering that the other _material pairs in the class keep.
   */
  public static final int button_material_dark=0x7f050055;

  public static final int button_material_light=0x7f050056;

  public static final int card_blue=0x7f05005a;

  public static final int cardview_dark_background=0x7f05005b;

  public static final int cardview_light_background=0x7f05005c;

  public static final int cardview_shadow_end_color=0x7f05005d;

  public static final int cardview_shadow_start_color=0x7f05005e;

  /**
   * carrental_dark2 (0x5f) and the two catalyst entries (0x60, 0x61) continue the run. The next
   * name, cmap_navbar_text_color, jumps to 0x7e, leaving 0x62 to 0x7d unused here.
   */
  public static final int carrental_dark2=0x7f05005f;

  public static final int catalyst_logbox_background=0x7f050060;

  public static final int catalyst_redbox_background=0x7f050061;

  public static final int cmap_navbar_text_color=0x7f05007e;

  /**
   * color_00 holds 0x7f050093 and color_ff holds 0x7f0500bf. Their short suffixes are part of the
   * names, and the values are ordinary identifiers like every other literal in the class.
   */
  public static final int color_00=0x7f050093;

  public static final int color_2698F7=0x7f05009b;

  public static final int color_287dfa=0x7f05009c;

  /**
   * color_333333 holds 0x7f05009e, not 0x333333, and color_999999 holds 0x7f0500a9. Comparing such
   * a field with a color int would therefore fail even when the name suggests a match.
   */
  public static final int color_333333=0x7f05009e;

  public static final int color_999999=0x7f0500a9;

  public static final int color_f4f4f4=0x7f0500bc;

  public static final int color_ff=0x7f0500bf;

  public static final int color_ff7700=0x7f0500c1;

  public static final int color_ffffff=0x7f0500c2;

  /**
   * color_orange_end (0xc5) comes before color_orange_start (0xc6) because the names are ordered
   * as text, with "end" before "start". The order of the values follows that spelling, not any
   * start-to-end sequence.
   */
  public static final int color_orange_end=0x7f0500c5;

  public static final int color_orange_start=0x7f0500c6;

  public static final int color_red=0x7f0500c9;

  /**
   * The common_ entries run 0xdd to 0xe3, then resume at 0xf1 after a gap of 0xe4 to 0xf0. The
   * name common_edit_text_defalut_hint_color must be matched exactly as written, because Java
   * field names are resolved by their exact spelling.
   */
  public static final int common_action_sheet_bg=0x7f0500dd;

  public static final int common_bg_btn_disable=0x7f0500de;

  public static final int common_bg_search_btn_normal=0x7f0500df;

  public static final int common_bg_search_btn_pressed=0x7f0500e0;

  public static final int common_btn_select_color=0x7f0500e1;

  public static final int common_edit_text_defalut_hint_color=0x7f0500e2;

  public static final int common_filter_menu_text_selector=0x7f0500e3;

  public static final int common_keyboard_bg=0x7f0500f1;

  public static final int common_keyboard_down_color=0x7f0500f2;

  public static final int common_keyboard_layout_bg=0x7f0500f3;

  /**
   * These four common_map_navigation_item entries (0xf4 to 0xf7) share their suffixes with the
   * t_common_map_navigation_item fields further down. The two groups have separate values, so a
   * change to one does not affect the other.
   */
  public static final int common_map_navigation_item_bg_stroke_color=0x7f0500f4;

  public static final int common_map_navigation_item_cancel_bg_stroke_color=0x7f0500f5;

  public static final int common_map_navigation_item_cancel_text_color=0x7f0500f6;

  public static final int common_map_navigation_item_text_color=0x7f0500f7;

  /**
   * Both common_title selector entries, 0xff and 0x100, share the same prefix. The low half
   * reaches 0x100 here, showing that each value keeps its full 32 bits and is not limited to one
   * byte.
   */
  public static final int common_title_btn_comm_text_selector=0x7f0500ff;

  public static final int common_title_right_btn_comm_text_selector=0x7f050100;

  /**
   * The common_videoplayer entries cover 0x101 through 0x108 with no gap. Six of them get their
   * values here, and the two at 0x102 and 0x107 are assigned in the static block.
   */
  public static final int common_videoplayer_black=0x7f050101;

  /**
   * This is a blank final with no initializer, so it is not a constant variable. It cannot be a
   * switch case label, and a read from another class runs this class's initialization first, which
   * gives the field 0x7f050102 in the static block. Java requires that this assignment happen
   * exactly once before initialization completes, so removing it from the static block is a
   * compile error.
   */
  public static final int common_videoplayer_black_alp_50;

  public static final int common_videoplayer_black_alp_70=0x7f050103;

  public static final int common_videoplayer_operation_bg_trip=0x7f050104;

  public static final int common_videoplayer_transparent=0x7f050105;

  public static final int common_videoplayer_white=0x7f050106;

  /**
   * Like black_alp_50, this blank final is set in the static block, to 0x7f050107. That value lies
   * between white at 0x106 and white_a70 at 0x108. Other classes read it at run time instead of
   * inlining it, so a new value set in the static block reaches them without recompiling them.
   */
  public static final int common_videoplayer_white_a50;

  public static final int common_videoplayer_white_a70=0x7f050108;

  /**
   * crn_recycler_view_main_color holds 0x10a, one above the last videoplayer entry, and
   * ct_common_map_navigation_dialog_bg_color follows at 0x10b. The prefixes are used as they stand
   * and imply no grouping in the code.
   */
  public static final int crn_recycler_view_main_color=0x7f05010a;

  public static final int ct_common_map_navigation_dialog_bg_color=0x7f05010b;

  public static final int ct_common_map_navigation_item_btn_bg_ripple_color=0x7f05010c;

  /**
   * dark_gray (0x11c) and default_overlay_color (0x11f) sit in a sparse stretch. The values 0x10d
   * to 0x11b and 0x11d to 0x11e are not used by any field in this class.
   */
  public static final int dark_gray=0x7f05011c;

  public static final int default_overlay_color=0x7f05011f;

  public static final int design_bottom_navigation_shadow_color=0x7f050123;

  public static final int design_box_stroke_color=0x7f050124;

  /**
   * design_dark_default_color has 13 entries, from 0x125 to 0x131, and design_default_color has 13
   * entries, from 0x132 to 0x13e, with their suffixes in the same order. Matching names therefore
   * differ by 13. For example, design_dark_default_color_primary is 0x12c and
   * design_default_color_primary is 0x139, since 0x139 − 0x12c = 13. Nothing enforces that offset,
   * so code should not compute one field from the other.
   */
  public static final int design_dark_default_color_background=0x7f050125;

  public static final int design_dark_default_color_error=0x7f050126;

  public static final int design_dark_default_color_on_background=0x7f050127;

  public static final int design_dark_default_color_on_error=0x7f050128;

  public static final int design_dark_default_color_on_primary=0x7f050129;

  public static final int design_dark_default_color_on_secondary=0x7f05012a;

  public static final int design_dark_default_color_on_surface=0x7f05012b;

  public static final int design_dark_default_color_primary=0x7f05012c;

  public static final int design_dark_default_color_primary_dark=0x7f05012d;

  public static final int design_dark_default_color_primary_variant=0x7f05012e;

  public static final int design_dark_default_color_secondary=0x7f05012f;

  public static final int design_dark_default_color_secondary_variant=0x7f050130;

  public static final int design_dark_default_color_surface=0x7f050131;

  /**
   * This is the first of the 13 design_default_color entries. Its value, 0x132, is exactly 13
   * above design_dark_default_color_background at 0x125, following the parallel layout of the two
   * groups.
   */
  public static final int design_default_color_background=0x7f050132;

  public static final int design_default_color_error=0x7f050133;

  public static final int design_default_color_on_background=0x7f050134;

  public static final int design_default_color_on_error=0x7f050135;

  public static final int design_default_color_on_primary=0x7f050136;

  public static final int design_default_color_on_secondary=0x7f050137;

  public static final int design_default_color_on_surface=0x7f050138;

  public static final int design_default_color_primary=0x7f050139;

  public static final int design_default_color_primary_dark=0x7f05013a;

  public static final int design_default_color_primary_variant=0x7f05013b;

  public static final int design_default_color_secondary=0x7f05013c;

  public static final int design_default_color_secondary_variant=0x7f05013d;

  public static final int design_default_color_surface=0x7f05013e;

  public static final int design_error=0x7f05013f;

  /**
   * Seven design_fab shadow and stroke entries take 0x140 through 0x146 contiguously. Names are
   * ordered as text, so "end" comes before "mid" and "start", and "top" follows them.
   */
  public static final int design_fab_shadow_end_color=0x7f050140;

  public static final int design_fab_shadow_mid_color=0x7f050141;

  public static final int design_fab_shadow_start_color=0x7f050142;

  public static final int design_fab_stroke_end_inner_color=0x7f050143;

  public static final int design_fab_stroke_end_outer_color=0x7f050144;

  public static final int design_fab_stroke_top_inner_color=0x7f050145;

  public static final int design_fab_stroke_top_outer_color=0x7f050146;

  public static final int design_icon_tint=0x7f050147;

  public static final int design_snackbar_background_color=0x7f050148;

  /**
   * After design_snackbar_background_color at 0x148, the dim_foreground group starts at 0x14d.
   * Four entries, 0x14d to 0x150, alternate dark and light.
   */
  public static final int dim_foreground_disabled_material_dark=0x7f05014d;

  public static final int dim_foreground_disabled_material_light=0x7f05014e;

  public static final int dim_foreground_material_dark=0x7f05014f;

  public static final int dim_foreground_material_light=0x7f050150;

  public static final int empty_state_view_sub_text_color=0x7f050151;

  public static final int empty_state_view_text_color=0x7f050152;

  public static final int error_color_material_dark=0x7f050153;

  public static final int error_color_material_light=0x7f050154;

  /**
   * The font_ entries take 0x156 to 0x15d. font_black1, font_black2 and font_black3 sit on
   * consecutive values, yet code cannot derive a font_blackN value arithmetically from N, because
   * no rule here links the suffix to the number.
   */
  public static final int font_black1=0x7f050156;

  public static final int font_black2=0x7f050157;

  public static final int font_black3=0x7f050158;

  public static final int font_blue=0x7f050159;

  public static final int font_gray=0x7f05015a;

  public static final int font_green=0x7f05015b;

  public static final int font_orange=0x7f05015c;

  public static final int font_split_one_line_card=0x7f05015d;

  public static final int foreground_material_dark=0x7f05015e;

  public static final int foreground_material_light=0x7f05015f;

  /**
   * The three gathering_marker entries take 0x161 to 0x163, and gray_eeeeee follows at 0x164. Like
   * the other hex-named fields, gray_eeeeee holds an identifier and not the color digits in its
   * name.
   */
  public static final int gathering_marker_blue_bg=0x7f050161;

  public static final int gathering_marker_main_title_color=0x7f050162;

  public static final int gathering_marker_sub_title_color=0x7f050163;

  public static final int gray_eeeeee=0x7f050164;

  public static final int highlighted_text_material_dark=0x7f050167;

  public static final int highlighted_text_material_light=0x7f050168;

  public static final int lighter_gray=0x7f05016c;

  /**
   * The m3_ fields begin at 0x16d and continue to 0x31f, the largest single-prefix block in the
   * class. The entries nearest this point take sequential values for component-specific names.
   */
  public static final int m3_appbar_overlay_color=0x7f05016d;

  public static final int m3_assist_chip_icon_tint_color=0x7f05016e;

  public static final int m3_assist_chip_stroke_color=0x7f05016f;

  public static final int m3_bottom_sheet_drag_handle_color=0x7f050170;

  public static final int m3_button_background_color_selector=0x7f050171;

  public static final int m3_button_foreground_color_selector=0x7f050172;

  public static final int m3_button_outline_color_selector=0x7f050173;

  public static final int m3_button_ripple_color=0x7f050174;

  public static final int m3_button_ripple_color_selector=0x7f050175;

  public static final int m3_calendar_item_disabled_text=0x7f050176;

  public static final int m3_calendar_item_stroke_color=0x7f050177;

  public static final int m3_card_foreground_color=0x7f050178;

  public static final int m3_card_ripple_color=0x7f050179;

  public static final int m3_card_stroke_color=0x7f05017a;

  public static final int m3_checkbox_button_icon_tint=0x7f05017b;

  public static final int m3_checkbox_button_tint=0x7f05017c;

  public static final int m3_chip_assist_text_color=0x7f05017d;

  public static final int m3_chip_background_color=0x7f05017e;

  public static final int m3_chip_ripple_color=0x7f05017f;

  public static final int m3_chip_stroke_color=0x7f050180;

  public static final int m3_chip_text_color=0x7f050181;

  /**
   * The dark, default and dynamic text entries here run 0x182 to 0x192 without gaps. Each suffix
   * appears once per variant, so for example m3_dark_hint_foreground is 0x185 and
   * m3_dynamic_dark_hint_foreground is 0x18c.
   */
  public static final int m3_dark_default_color_primary_text=0x7f050182;

  public static final int m3_dark_default_color_secondary_text=0x7f050183;

  public static final int m3_dark_highlighted_text=0x7f050184;

  public static final int m3_dark_hint_foreground=0x7f050185;

  public static final int m3_dark_primary_text_disable_only=0x7f050186;

  public static final int m3_default_color_primary_text=0x7f050187;

  public static final int m3_default_color_secondary_text=0x7f050188;

  public static final int m3_dynamic_dark_default_color_primary_text=0x7f050189;

  public static final int m3_dynamic_dark_default_color_secondary_text=0x7f05018a;

  public static final int m3_dynamic_dark_highlighted_text=0x7f05018b;

  public static final int m3_dynamic_dark_hint_foreground=0x7f05018c;

  public static final int m3_dynamic_dark_primary_text_disable_only=0x7f05018d;

  public static final int m3_dynamic_default_color_primary_text=0x7f05018e;

  public static final int m3_dynamic_default_color_secondary_text=0x7f05018f;

  public static final int m3_dynamic_highlighted_text=0x7f050190;

  public static final int m3_dynamic_hint_foreground=0x7f050191;

  public static final int m3_dynamic_primary_text_disable_only=0x7f050192;

  public static final int m3_efab_ripple_color_selector=0x7f050193;

  public static final int m3_elevated_chip_background_color=0x7f050194;

  public static final int m3_fab_efab_background_color_selector=0x7f050195;

  public static final int m3_fab_efab_foreground_color_selector=0x7f050196;

  public static final int m3_fab_ripple_color_selector=0x7f050197;

  public static final int m3_filled_icon_button_container_color_selector=0x7f050198;

  public static final int m3_highlighted_text=0x7f050199;

  public static final int m3_hint_foreground=0x7f05019a;

  public static final int m3_icon_button_icon_color_selector=0x7f05019b;

  public static final int m3_navigation_bar_item_with_indicator_icon_tint=0x7f05019c;

  public static final int m3_navigation_bar_item_with_indicator_label_tint=0x7f05019d;

  public static final int m3_navigation_bar_ripple_color_selector=0x7f05019e;

  public static final int m3_navigation_item_background_color=0x7f05019f;

  public static final int m3_navigation_item_icon_tint=0x7f0501a0;

  public static final int m3_navigation_item_ripple_color=0x7f0501a1;

  public static final int m3_navigation_item_text_color=0x7f0501a2;

  public static final int m3_navigation_rail_item_with_indicator_icon_tint=0x7f0501a3;

  public static final int m3_navigation_rail_item_with_indicator_label_tint=0x7f0501a4;

  public static final int m3_navigation_rail_ripple_color_selector=0x7f0501a5;

  public static final int m3_popupmenu_overlay_color=0x7f0501a6;

  public static final int m3_primary_text_disable_only=0x7f0501a7;

  public static final int m3_radiobutton_button_tint=0x7f0501a8;

  public static final int m3_radiobutton_ripple_tint=0x7f0501a9;

  /**
   * m3_ref_palette_black holds 0x1aa. The dynamic_neutral entries that follow fill 0x1ab to 0x1c2,
   * which is 24 values since 0x1c2 − 0x1ab = 23. Names sort as text, so neutral100 falls between
   * neutral10 and neutral12. The order of the values follows the spelling, not the size of the
   * number in the name.
   */
  public static final int m3_ref_palette_black=0x7f0501aa;

  public static final int m3_ref_palette_dynamic_neutral0=0x7f0501ab;

  public static final int m3_ref_palette_dynamic_neutral10=0x7f0501ac;

  public static final int m3_ref_palette_dynamic_neutral100=0x7f0501ad;

  public static final int m3_ref_palette_dynamic_neutral12=0x7f0501ae;

  public static final int m3_ref_palette_dynamic_neutral17=0x7f0501af;

  public static final int m3_ref_palette_dynamic_neutral20=0x7f0501b0;

  public static final int m3_ref_palette_dynamic_neutral22=0x7f0501b1;

  public static final int m3_ref_palette_dynamic_neutral24=0x7f0501b2;

  public static final int m3_ref_palette_dynamic_neutral30=0x7f0501b3;

  public static final int m3_ref_palette_dynamic_neutral4=0x7f0501b4;

  public static final int m3_ref_palette_dynamic_neutral40=0x7f0501b5;

  public static final int m3_ref_palette_dynamic_neutral50=0x7f0501b6;

  public static final int m3_ref_palette_dynamic_neutral6=0x7f0501b7;

  public static final int m3_ref_palette_dynamic_neutral60=0x7f0501b8;

  public static final int m3_ref_palette_dynamic_neutral70=0x7f0501b9;

  public static final int m3_ref_palette_dynamic_neutral80=0x7f0501ba;

  public static final int m3_ref_palette_dynamic_neutral87=0x7f0501bb;

  public static final int m3_ref_palette_dynamic_neutral90=0x7f0501bc;

  public static final int m3_ref_palette_dynamic_neutral92=0x7f0501bd;

  public static final int m3_ref_palette_dynamic_neutral94=0x7f0501be;

  public static final int m3_ref_palette_dynamic_neutral95=0x7f0501bf;

  public static final int m3_ref_palette_dynamic_neutral96=0x7f0501c0;

  public static final int m3_ref_palette_dynamic_neutral98=0x7f0501c1;

  public static final int m3_ref_palette_dynamic_neutral99=0x7f0501c2;

  /**
   * The dynamic_neutral_variant entries are not contiguous: 0x1c3, 0x1c4, 0x1c5, then 0x1c8,
   * 0x1cb, 0x1cd, 0x1ce, 0x1d0, 0x1d1, 0x1d2, 0x1d4, 0x1d7, 0x1da. Stepping by one from variant0
   * would land on values that no field here holds.
   */
  public static final int m3_ref_palette_dynamic_neutral_variant0=0x7f0501c3;

  public static final int m3_ref_palette_dynamic_neutral_variant10=0x7f0501c4;

  public static final int m3_ref_palette_dynamic_neutral_variant100=0x7f0501c5;

  public static final int m3_ref_palette_dynamic_neutral_variant20=0x7f0501c8;

  public static final int m3_ref_palette_dynamic_neutral_variant30=0x7f0501cb;

  public static final int m3_ref_palette_dynamic_neutral_variant40=0x7f0501cd;

  public static final int m3_ref_palette_dynamic_neutral_variant50=0x7f0501ce;

  public static final int m3_ref_palette_dynamic_neutral_variant60=0x7f0501d0;

  public static final int m3_ref_palette_dynamic_neutral_variant70=0x7f0501d1;

  public static final int m3_ref_palette_dynamic_neutral_variant80=0x7f0501d2;

  public static final int m3_ref_palette_dynamic_neutral_variant90=0x7f0501d4;

  public static final int m3_ref_palette_dynamic_neutral_variant95=0x7f0501d7;

  public static final int m3_ref_palette_dynamic_neutral_variant99=0x7f0501da;

  /**
   * Each dynamic palette group below has 13 contiguous entries: primary from 0x1db to 0x1e7,
   * secondary from 0x1e8 to 0x1f4, and tertiary from 0x1f5 to 0x201. That holds because 0x1e7 −
   * 0x1db = 12, and the other two groups likewise span 12 steps.
   */
  public static final int m3_ref_palette_dynamic_primary0=0x7f0501db;

  public static final int m3_ref_palette_dynamic_primary10=0x7f0501dc;

  public static final int m3_ref_palette_dynamic_primary100=0x7f0501dd;

  public static final int m3_ref_palette_dynamic_primary20=0x7f0501de;

  public static final int m3_ref_palette_dynamic_primary30=0x7f0501df;

  public static final int m3_ref_palette_dynamic_primary40=0x7f0501e0;

  public static final int m3_ref_palette_dynamic_primary50=0x7f0501e1;

  public static final int m3_ref_palette_dynamic_primary60=0x7f0501e2;

  public static final int m3_ref_palette_dynamic_primary70=0x7f0501e3;

  public static final int m3_ref_palette_dynamic_primary80=0x7f0501e4;

  public static final int m3_ref_palette_dynamic_primary90=0x7f0501e5;

  public static final int m3_ref_palette_dynamic_primary95=0x7f0501e6;

  public static final int m3_ref_palette_dynamic_primary99=0x7f0501e7;

  /**
   * The dynamic_secondary group starts at 0x1e8, one above dynamic_primary99. Its suffix order (0,
   * 10, 100, 20 and so on to 99) matches that of the primary group, so same-suffix entries differ
   * by 13 between the two groups.
   */
  public static final int m3_ref_palette_dynamic_secondary0=0x7f0501e8;

  public static final int m3_ref_palette_dynamic_secondary10=0x7f0501e9;

  public static final int m3_ref_palette_dynamic_secondary100=0x7f0501ea;

  public static final int m3_ref_palette_dynamic_secondary20=0x7f0501eb;

  public static final int m3_ref_palette_dynamic_secondary30=0x7f0501ec;

  public static final int m3_ref_palette_dynamic_secondary40=0x7f0501ed;

  public static final int m3_ref_palette_dynamic_secondary50=0x7f0501ee;

  public static final int m3_ref_palette_dynamic_secondary60=0x7f0501ef;

  public static final int m3_ref_palette_dynamic_secondary70=0x7f0501f0;

  public static final int m3_ref_palette_dynamic_secondary80=0x7f0501f1;

  public static final int m3_ref_palette_dynamic_secondary90=0x7f0501f2;

  public static final int m3_ref_palette_dynamic_secondary95=0x7f0501f3;

  public static final int m3_ref_palette_dynamic_secondary99=0x7f0501f4;

  /**
   * The dynamic_tertiary group takes 0x1f5 to 0x201. Its low half crosses 0x200 partway through,
   * at tertiary95, which changes nothing since each value is a whole int.
   */
  public static final int m3_ref_palette_dynamic_tertiary0=0x7f0501f5;

  public static final int m3_ref_palette_dynamic_tertiary10=0x7f0501f6;

  public static final int m3_ref_palette_dynamic_tertiary100=0x7f0501f7;

  public static final int m3_ref_palette_dynamic_tertiary20=0x7f0501f8;

  public static final int m3_ref_palette_dynamic_tertiary30=0x7f0501f9;

  public static final int m3_ref_palette_dynamic_tertiary40=0x7f0501fa;

  public static final int m3_ref_palette_dynamic_tertiary50=0x7f0501fb;

  public static final int m3_ref_palette_dynamic_tertiary60=0x7f0501fc;

  public static final int m3_ref_palette_dynamic_tertiary70=0x7f0501fd;

  public static final int m3_ref_palette_dynamic_tertiary80=0x7f0501fe;

  public static final int m3_ref_palette_dynamic_tertiary90=0x7f0501ff;

  public static final int m3_ref_palette_dynamic_tertiary95=0x7f050200;

  public static final int m3_ref_palette_dynamic_tertiary99=0x7f050201;

  /**
   * The error palette has 13 entries from 0x202 to 0x20e with the same suffix set. No
   * dynamic_error group is declared in this class, so only this non-dynamic version exists for
   * error.
   */
  public static final int m3_ref_palette_error0=0x7f050202;

  public static final int m3_ref_palette_error10=0x7f050203;

  public static final int m3_ref_palette_error100=0x7f050204;

  public static final int m3_ref_palette_error20=0x7f050205;

  public static final int m3_ref_palette_error30=0x7f050206;

  public static final int m3_ref_palette_error40=0x7f050207;

  public static final int m3_ref_palette_error50=0x7f050208;

  public static final int m3_ref_palette_error60=0x7f050209;

  public static final int m3_ref_palette_error70=0x7f05020a;

  public static final int m3_ref_palette_error80=0x7f05020b;

  public static final int m3_ref_palette_error90=0x7f05020c;

  public static final int m3_ref_palette_error95=0x7f05020d;

  public static final int m3_ref_palette_error99=0x7f05020e;

  /**
   * The neutral palette takes 0x20f to 0x226, which is 24 entries (0x226 − 0x20f = 23). This
   * matches the size of the dynamic_neutral group, and same-suffix entries are 0x64 apart:
   * neutral0 is 0x20f and dynamic_neutral0 is 0x1ab.
   */
  public static final int m3_ref_palette_neutral0=0x7f05020f;

  public static final int m3_ref_palette_neutral10=0x7f050210;

  public static final int m3_ref_palette_neutral100=0x7f050211;

  public static final int m3_ref_palette_neutral12=0x7f050212;

  public static final int m3_ref_palette_neutral17=0x7f050213;

  public static final int m3_ref_palette_neutral20=0x7f050214;

  public static final int m3_ref_palette_neutral22=0x7f050215;

  public static final int m3_ref_palette_neutral24=0x7f050216;

  public static final int m3_ref_palette_neutral30=0x7f050217;

  public static final int m3_ref_palette_neutral4=0x7f050218;

  public static final int m3_ref_palette_neutral40=0x7f050219;

  public static final int m3_ref_palette_neutral50=0x7f05021a;

  public static final int m3_ref_palette_neutral6=0x7f05021b;

  public static final int m3_ref_palette_neutral60=0x7f05021c;

  public static final int m3_ref_palette_neutral70=0x7f05021d;

  public static final int m3_ref_palette_neutral80=0x7f05021e;

  public static final int m3_ref_palette_neutral87=0x7f05021f;

  public static final int m3_ref_palette_neutral90=0x7f050220;

  public static final int m3_ref_palette_neutral92=0x7f050221;

  public static final int m3_ref_palette_neutral94=0x7f050222;

  public static final int m3_ref_palette_neutral95=0x7f050223;

  public static final int m3_ref_palette_neutral96=0x7f050224;

  public static final int m3_ref_palette_neutral98=0x7f050225;

  public static final int m3_ref_palette_neutral99=0x7f050226;

  /**
   * Unlike its dynamic counterpart, the neutral_variant palette is contiguous, with 13 entries
   * from 0x227 to 0x233. The two groups therefore have different spacings even though they share
   * suffixes.
   */
  public static final int m3_ref_palette_neutral_variant0=0x7f050227;

  public static final int m3_ref_palette_neutral_variant10=0x7f050228;

  public static final int m3_ref_palette_neutral_variant100=0x7f050229;

  public static final int m3_ref_palette_neutral_variant20=0x7f05022a;

  public static final int m3_ref_palette_neutral_variant30=0x7f05022b;

  public static final int m3_ref_palette_neutral_variant40=0x7f05022c;

  public static final int m3_ref_palette_neutral_variant50=0x7f05022d;

  public static final int m3_ref_palette_neutral_variant60=0x7f05022e;

  public static final int m3_ref_palette_neutral_variant70=0x7f05022f;

  public static final int m3_ref_palette_neutral_variant80=0x7f050230;

  public static final int m3_ref_palette_neutral_variant90=0x7f050231;

  public static final int m3_ref_palette_neutral_variant95=0x7f050232;

  public static final int m3_ref_palette_neutral_variant99=0x7f050233;

  /**
   * The primary, secondary and tertiary palettes have 13 entries each, at 0x234 to 0x240, 0x241 to
   * 0x24d and 0x24e to 0x25a. m3_ref_palette_white follows at 0x25b. Within each group, position
   * is decided by the text order of the suffix.
   */
  public static final int m3_ref_palette_primary0=0x7f050234;

  public static final int m3_ref_palette_primary10=0x7f050235;

  public static final int m3_ref_palette_primary100=0x7f050236;

  public static final int m3_ref_palette_primary20=0x7f050237;

  public static final int m3_ref_palette_primary30=0x7f050238;

  public static final int m3_ref_palette_primary40=0x7f050239;

  public static final int m3_ref_palette_primary50=0x7f05023a;

  public static final int m3_ref_palette_primary60=0x7f05023b;

  public static final int m3_ref_palette_primary70=0x7f05023c;

  public static final int m3_ref_palette_primary80=0x7f05023d;

  public static final int m3_ref_palette_primary90=0x7f05023e;

  public static final int m3_ref_palette_primary95=0x7f05023f;

  public static final int m3_ref_palette_primary99=0x7f050240;

  public static final int m3_ref_palette_secondary0=0x7f050241;

  public static final int m3_ref_palette_secondary10=0x7f050242;

  public static final int m3_ref_palette_secondary100=0x7f050243;

  public static final int m3_ref_palette_secondary20=0x7f050244;

  public static final int m3_ref_palette_secondary30=0x7f050245;

  public static final int m3_ref_palette_secondary40=0x7f050246;

  public static final int m3_ref_palette_secondary50=0x7f050247;

  public static final int m3_ref_palette_secondary60=0x7f050248;

  public static final int m3_ref_palette_secondary70=0x7f050249;

  public static final int m3_ref_palette_secondary80=0x7f05024a;

  public static final int m3_ref_palette_secondary90=0x7f05024b;

  public static final int m3_ref_palette_secondary95=0x7f05024c;

  public static final int m3_ref_palette_secondary99=0x7f05024d;

  public static final int m3_ref_palette_tertiary0=0x7f05024e;

  public static final int m3_ref_palette_tertiary10=0x7f05024f;

  public static final int m3_ref_palette_tertiary100=0x7f050250;

  public static final int m3_ref_palette_tertiary20=0x7f050251;

  public static final int m3_ref_palette_tertiary30=0x7f050252;

  public static final int m3_ref_palette_tertiary40=0x7f050253;

  public static final int m3_ref_palette_tertiary50=0x7f050254;

  public static final int m3_ref_palette_tertiary60=0x7f050255;

  public static final int m3_ref_palette_tertiary70=0x7f050256;

  public static final int m3_ref_palette_tertiary80=0x7f050257;

  public static final int m3_ref_palette_tertiary90=0x7f050258;

  public static final int m3_ref_palette_tertiary95=0x7f050259;

  public static final int m3_ref_palette_tertiary99=0x7f05025a;

  /**
   * white closes the ref_palette run at 0x25b, mirroring black at 0x1aa, which opens it. The two
   * values bracket every palette entry declared between them.
   */
  public static final int m3_ref_palette_white=0x7f05025b;

  public static final int m3_selection_control_ripple_color_selector=0x7f05025c;

  public static final int m3_simple_item_ripple_color=0x7f05025d;

  /**
   * The slider entries skip values: active track is 0x25e, inactive track 0x261 and thumb 0x263,
   * and switch_thumb_tint follows at 0x265. The gaps 0x25f, 0x260, 0x262 and 0x264 are not
   * assigned here.
   */
  public static final int m3_slider_active_track_color=0x7f05025e;

  public static final int m3_slider_inactive_track_color=0x7f050261;

  public static final int m3_slider_thumb_color=0x7f050263;

  public static final int m3_switch_thumb_tint=0x7f050265;

  public static final int m3_switch_track_tint=0x7f050266;

  /**
   * The sys_color_dark group has 34 contiguous entries, from 0x267 to 0x288 (0x288 − 0x267 = 33).
   * The matching sys_color_light group sits exactly 0x72 higher, so m3_sys_color_dark_primary is
   * 0x27a and m3_sys_color_light_primary is 0x2ec. This offset is a coincidence of the layout, not
   * a rule the code keeps.
   */
  public static final int m3_sys_color_dark_background=0x7f050267;

  public static final int m3_sys_color_dark_error=0x7f050268;

  public static final int m3_sys_color_dark_error_container=0x7f050269;

  public static final int m3_sys_color_dark_inverse_on_surface=0x7f05026a;

  public static final int m3_sys_color_dark_inverse_primary=0x7f05026b;

  public static final int m3_sys_color_dark_inverse_surface=0x7f05026c;

  public static final int m3_sys_color_dark_on_background=0x7f05026d;

  public static final int m3_sys_color_dark_on_error=0x7f05026e;

  public static final int m3_sys_color_dark_on_error_container=0x7f05026f;

  public static final int m3_sys_color_dark_on_primary=0x7f050270;

  public static final int m3_sys_color_dark_on_primary_container=0x7f050271;

  public static final int m3_sys_color_dark_on_secondary=0x7f050272;

  public static final int m3_sys_color_dark_on_secondary_container=0x7f050273;

  public static final int m3_sys_color_dark_on_surface=0x7f050274;

  public static final int m3_sys_color_dark_on_surface_variant=0x7f050275;

  public static final int m3_sys_color_dark_on_tertiary=0x7f050276;

  public static final int m3_sys_color_dark_on_tertiary_container=0x7f050277;

  public static final int m3_sys_color_dark_outline=0x7f050278;

  public static final int m3_sys_color_dark_outline_variant=0x7f050279;

  public static final int m3_sys_color_dark_primary=0x7f05027a;

  public static final int m3_sys_color_dark_primary_container=0x7f05027b;

  public static final int m3_sys_color_dark_secondary=0x7f05027c;

  public static final int m3_sys_color_dark_secondary_container=0x7f05027d;

  public static final int m3_sys_color_dark_surface=0x7f05027e;

  public static final int m3_sys_color_dark_surface_bright=0x7f05027f;

  public static final int m3_sys_color_dark_surface_container=0x7f050280;

  public static final int m3_sys_color_dark_surface_container_high=0x7f050281;

  public static final int m3_sys_color_dark_surface_container_highest=0x7f050282;

  public static final int m3_sys_color_dark_surface_container_low=0x7f050283;

  public static final int m3_sys_color_dark_surface_container_lowest=0x7f050284;

  public static final int m3_sys_color_dark_surface_dim=0x7f050285;

  public static final int m3_sys_color_dark_surface_variant=0x7f050286;

  public static final int m3_sys_color_dark_tertiary=0x7f050287;

  public static final int m3_sys_color_dark_tertiary_container=0x7f050288;

  /**
   * The dynamic_dark group starts at 0x289 and skips 0x28a and 0x28b, and it later skips 0x290 and
   * 0x291. Those four values correspond to the four error names that the plain dark group has and
   * this one lacks, which leaves 30 fields across 0x289 to 0x2aa.
   */
  public static final int m3_sys_color_dynamic_dark_background=0x7f050289;

  public static final int m3_sys_color_dynamic_dark_inverse_on_surface=0x7f05028c;

  public static final int m3_sys_color_dynamic_dark_inverse_primary=0x7f05028d;

  public static final int m3_sys_color_dynamic_dark_inverse_surface=0x7f05028e;

  public static final int m3_sys_color_dynamic_dark_on_background=0x7f05028f;

  public static final int m3_sys_color_dynamic_dark_on_primary=0x7f050292;

  public static final int m3_sys_color_dynamic_dark_on_primary_container=0x7f050293;

  public static final int m3_sys_color_dynamic_dark_on_secondary=0x7f050294;

  public static final int m3_sys_color_dynamic_dark_on_secondary_container=0x7f050295;

  public static final int m3_sys_color_dynamic_dark_on_surface=0x7f050296;

  public static final int m3_sys_color_dynamic_dark_on_surface_variant=0x7f050297;

  public static final int m3_sys_color_dynamic_dark_on_tertiary=0x7f050298;

  public static final int m3_sys_color_dynamic_dark_on_tertiary_container=0x7f050299;

  public static final int m3_sys_color_dynamic_dark_outline=0x7f05029a;

  public static final int m3_sys_color_dynamic_dark_outline_variant=0x7f05029b;

  public static final int m3_sys_color_dynamic_dark_primary=0x7f05029c;

  public static final int m3_sys_color_dynamic_dark_primary_container=0x7f05029d;

  public static final int m3_sys_color_dynamic_dark_secondary=0x7f05029e;

  public static final int m3_sys_color_dynamic_dark_secondary_container=0x7f05029f;

  public static final int m3_sys_color_dynamic_dark_surface=0x7f0502a0;

  public static final int m3_sys_color_dynamic_dark_surface_bright=0x7f0502a1;

  public static final int m3_sys_color_dynamic_dark_surface_container=0x7f0502a2;

  public static final int m3_sys_color_dynamic_dark_surface_container_high=0x7f0502a3;

  public static final int m3_sys_color_dynamic_dark_surface_container_highest=0x7f0502a4;

  public static final int m3_sys_color_dynamic_dark_surface_container_low=0x7f0502a5;

  public static final int m3_sys_color_dynamic_dark_surface_container_lowest=0x7f0502a6;

  public static final int m3_sys_color_dynamic_dark_surface_dim=0x7f0502a7;

  public static final int m3_sys_color_dynamic_dark_surface_variant=0x7f0502a8;

  public static final int m3_sys_color_dynamic_dark_tertiary=0x7f0502a9;

  public static final int m3_sys_color_dynamic_dark_tertiary_container=0x7f0502aa;

  /**
   * The dynamic_light group mirrors dynamic_dark. It runs from 0x2ab to 0x2cc, skipping 0x2ac,
   * 0x2ad, 0x2b2 and 0x2b3, which gives 30 fields with no error-related names.
   */
  public static final int m3_sys_color_dynamic_light_background=0x7f0502ab;

  public static final int m3_sys_color_dynamic_light_inverse_on_surface=0x7f0502ae;

  public static final int m3_sys_color_dynamic_light_inverse_primary=0x7f0502af;

  public static final int m3_sys_color_dynamic_light_inverse_surface=0x7f0502b0;

  public static final int m3_sys_color_dynamic_light_on_background=0x7f0502b1;

  public static final int m3_sys_color_dynamic_light_on_primary=0x7f0502b4;

  public static final int m3_sys_color_dynamic_light_on_primary_container=0x7f0502b5;

  public static final int m3_sys_color_dynamic_light_on_secondary=0x7f0502b6;

  public static final int m3_sys_color_dynamic_light_on_secondary_container=0x7f0502b7;

  public static final int m3_sys_color_dynamic_light_on_surface=0x7f0502b8;

  public static final int m3_sys_color_dynamic_light_on_surface_variant=0x7f0502b9;

  public static final int m3_sys_color_dynamic_light_on_tertiary=0x7f0502ba;

  public static final int m3_sys_color_dynamic_light_on_tertiary_container=0x7f0502bb;

  public static final int m3_sys_color_dynamic_light_outline=0x7f0502bc;

  public static final int m3_sys_color_dynamic_light_outline_variant=0x7f0502bd;

  public static final int m3_sys_color_dynamic_light_primary=0x7f0502be;

  public static final int m3_sys_color_dynamic_light_primary_container=0x7f0502bf;

  public static final int m3_sys_color_dynamic_light_secondary=0x7f0502c0;

  public static final int m3_sys_color_dynamic_light_secondary_container=0x7f0502c1;

  public static final int m3_sys_color_dynamic_light_surface=0x7f0502c2;

  public static final int m3_sys_color_dynamic_light_surface_bright=0x7f0502c3;

  public static final int m3_sys_color_dynamic_light_surface_container=0x7f0502c4;

  public static final int m3_sys_color_dynamic_light_surface_container_high=0x7f0502c5;

  public static final int m3_sys_color_dynamic_light_surface_container_highest=0x7f0502c6;

  public static final int m3_sys_color_dynamic_light_surface_container_low=0x7f0502c7;

  public static final int m3_sys_color_dynamic_light_surface_container_lowest=0x7f0502c8;

  public static final int m3_sys_color_dynamic_light_surface_dim=0x7f0502c9;

  public static final int m3_sys_color_dynamic_light_surface_variant=0x7f0502ca;

  public static final int m3_sys_color_dynamic_light_tertiary=0x7f0502cb;

  public static final int m3_sys_color_dynamic_light_tertiary_container=0x7f0502cc;

  /**
   * The dynamic fixed-color entries take 12 contiguous values from 0x2cd to 0x2d8, six on_ names
   * followed by six primary, secondary and tertiary ones. Names sort so that on_ entries come
   * first.
   */
  public static final int m3_sys_color_dynamic_on_primary_fixed=0x7f0502cd;

  public static final int m3_sys_color_dynamic_on_primary_fixed_variant=0x7f0502ce;

  public static final int m3_sys_color_dynamic_on_secondary_fixed=0x7f0502cf;

  public static final int m3_sys_color_dynamic_on_secondary_fixed_variant=0x7f0502d0;

  public static final int m3_sys_color_dynamic_on_tertiary_fixed=0x7f0502d1;

  public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant=0x7f0502d2;

  public static final int m3_sys_color_dynamic_primary_fixed=0x7f0502d3;

  public static final int m3_sys_color_dynamic_primary_fixed_dim=0x7f0502d4;

  public static final int m3_sys_color_dynamic_secondary_fixed=0x7f0502d5;

  public static final int m3_sys_color_dynamic_secondary_fixed_dim=0x7f0502d6;

  public static final int m3_sys_color_dynamic_tertiary_fixed=0x7f0502d7;

  public static final int m3_sys_color_dynamic_tertiary_fixed_dim=0x7f0502d8;

  /**
   * The sys_color_light group again has 34 contiguous entries, from 0x2d9 to 0x2fa, with the same
   * suffixes in the same order as sys_color_dark. That order is why every light entry is exactly
   * 0x72 above its dark partner.
   */
  public static final int m3_sys_color_light_background=0x7f0502d9;

  public static final int m3_sys_color_light_error=0x7f0502da;

  public static final int m3_sys_color_light_error_container=0x7f0502db;

  public static final int m3_sys_color_light_inverse_on_surface=0x7f0502dc;

  public static final int m3_sys_color_light_inverse_primary=0x7f0502dd;

  public static final int m3_sys_color_light_inverse_surface=0x7f0502de;

  public static final int m3_sys_color_light_on_background=0x7f0502df;

  public static final int m3_sys_color_light_on_error=0x7f0502e0;

  public static final int m3_sys_color_light_on_error_container=0x7f0502e1;

  public static final int m3_sys_color_light_on_primary=0x7f0502e2;

  public static final int m3_sys_color_light_on_primary_container=0x7f0502e3;

  public static final int m3_sys_color_light_on_secondary=0x7f0502e4;

  public static final int m3_sys_color_light_on_secondary_container=0x7f0502e5;

  public static final int m3_sys_color_light_on_surface=0x7f0502e6;

  public static final int m3_sys_color_light_on_surface_variant=0x7f0502e7;

  public static final int m3_sys_color_light_on_tertiary=0x7f0502e8;

  public static final int m3_sys_color_light_on_tertiary_container=0x7f0502e9;

  public static final int m3_sys_color_light_outline=0x7f0502ea;

  public static final int m3_sys_color_light_outline_variant=0x7f0502eb;

  public static final int m3_sys_color_light_primary=0x7f0502ec;

  public static final int m3_sys_color_light_primary_container=0x7f0502ed;

  public static final int m3_sys_color_light_secondary=0x7f0502ee;

  public static final int m3_sys_color_light_secondary_container=0x7f0502ef;

  public static final int m3_sys_color_light_surface=0x7f0502f0;

  public static final int m3_sys_color_light_surface_bright=0x7f0502f1;

  public static final int m3_sys_color_light_surface_container=0x7f0502f2;

  public static final int m3_sys_color_light_surface_container_high=0x7f0502f3;

  public static final int m3_sys_color_light_surface_container_highest=0x7f0502f4;

  public static final int m3_sys_color_light_surface_container_low=0x7f0502f5;

  public static final int m3_sys_color_light_surface_container_lowest=0x7f0502f6;

  public static final int m3_sys_color_light_surface_dim=0x7f0502f7;

  public static final int m3_sys_color_light_surface_variant=0x7f0502f8;

  public static final int m3_sys_color_light_tertiary=0x7f0502f9;

  public static final int m3_sys_color_light_tertiary_container=0x7f0502fa;

  /**
   * The non-dynamic fixed entries take 0x2fb to 0x306, matching the dynamic fixed group's 12 names
   * and order. Each lies 0x2e above its dynamic counterpart, for example 0x301 − 0x2d3 for
   * primary_fixed.
   */
  public static final int m3_sys_color_on_primary_fixed=0x7f0502fb;

  public static final int m3_sys_color_on_primary_fixed_variant=0x7f0502fc;

  public static final int m3_sys_color_on_secondary_fixed=0x7f0502fd;

  public static final int m3_sys_color_on_secondary_fixed_variant=0x7f0502fe;

  public static final int m3_sys_color_on_tertiary_fixed=0x7f0502ff;

  public static final int m3_sys_color_on_tertiary_fixed_variant=0x7f050300;

  public static final int m3_sys_color_primary_fixed=0x7f050301;

  public static final int m3_sys_color_primary_fixed_dim=0x7f050302;

  public static final int m3_sys_color_secondary_fixed=0x7f050303;

  public static final int m3_sys_color_secondary_fixed_dim=0x7f050304;

  public static final int m3_sys_color_tertiary_fixed=0x7f050305;

  public static final int m3_sys_color_tertiary_fixed_dim=0x7f050306;

  /**
   * The m3_tabs entries take 0x307 to 0x30c in pairs of plain and _secondary. The _secondary entry
   * is always the plain one plus one in this span, though no code depends on that.
   */
  public static final int m3_tabs_icon_color=0x7f050307;

  public static final int m3_tabs_icon_color_secondary=0x7f050308;

  public static final int m3_tabs_ripple_color=0x7f050309;

  public static final int m3_tabs_ripple_color_secondary=0x7f05030a;

  public static final int m3_tabs_text_color=0x7f05030b;

  public static final int m3_tabs_text_color_secondary=0x7f05030c;

  public static final int m3_text_button_background_color_selector=0x7f05030d;

  public static final int m3_text_button_foreground_color_selector=0x7f05030e;

  public static final int m3_text_button_ripple_color_selector=0x7f05030f;

  /**
   * The textfield entries (0x310 to 0x314) and timepicker entries (0x315 to 0x31e) are contiguous.
   * m3_tonal_button_ripple_color_selector at 0x31f is the last m3_ field.
   */
  public static final int m3_textfield_filled_background_color=0x7f050310;

  public static final int m3_textfield_indicator_text_color=0x7f050311;

  public static final int m3_textfield_input_text_color=0x7f050312;

  public static final int m3_textfield_label_color=0x7f050313;

  public static final int m3_textfield_stroke_color=0x7f050314;

  public static final int m3_timepicker_button_background_color=0x7f050315;

  public static final int m3_timepicker_button_ripple_color=0x7f050316;

  public static final int m3_timepicker_button_text_color=0x7f050317;

  public static final int m3_timepicker_clock_text_color=0x7f050318;

  public static final int m3_timepicker_display_background_color=0x7f050319;

  public static final int m3_timepicker_display_ripple_color=0x7f05031a;

  public static final int m3_timepicker_display_text_color=0x7f05031b;

  public static final int m3_timepicker_secondary_text_button_ripple_color=0x7f05031c;

  public static final int m3_timepicker_secondary_text_button_text_color=0x7f05031d;

  public static final int m3_timepicker_time_input_stroke_color=0x7f05031e;

  public static final int m3_tonal_button_ripple_color_selector=0x7f05031f;

  /**
   * main_bg (0x320) and main_blue (0x321) follow directly after the m3_ block. The marker_ entries
   * then resume at 0x323, leaving 0x322 unassigned here.
   */
  public static final int main_bg=0x7f050320;

  public static final int main_blue=0x7f050321;

  public static final int marker_action_black_text=0x7f050323;

  public static final int marker_action_grey_text=0x7f050324;

  public static final int marker_action_highlight_text=0x7f050325;

  public static final int marker_action_white_text=0x7f050326;

  /**
   * marker_tag_blue_bg (0x327) and marker_tag_blue_bg2 (0x328) differ only by a trailing digit.
   * The two are independent identifiers, not a base value and an index.
   */
  public static final int marker_tag_blue_bg=0x7f050327;

  public static final int marker_tag_blue_bg2=0x7f050328;

  /**
   * The plain material_ entries run from 0x329 to 0x32f. material_divider_color at 0x32f is
   * followed by material_dynamic_neutral0 at 0x338, skipping the eight values 0x330 to 0x337.
   */
  public static final int material_blue_grey_800=0x7f050329;

  public static final int material_blue_grey_900=0x7f05032a;

  public static final int material_blue_grey_950=0x7f05032b;

  public static final int material_cursor_color=0x7f05032c;

  public static final int material_deep_teal_200=0x7f05032d;

  public static final int material_deep_teal_500=0x7f05032e;

  public static final int material_divider_color=0x7f05032f;

  /**
   * This material_dynamic_neutral group has 13 entries (0x338 to 0x344), while
   * m3_ref_palette_dynamic_neutral has 24. The suffixes 4, 6, 12, 17, 22, 24, 87, 92, 94, 96 and
   * 98 appear only in the m3_ groups.
   */
  public static final int material_dynamic_neutral0=0x7f050338;

  public static final int material_dynamic_neutral10=0x7f050339;

  public static final int material_dynamic_neutral100=0x7f05033a;

  public static final int material_dynamic_neutral20=0x7f05033b;

  public static final int material_dynamic_neutral30=0x7f05033c;

  public static final int material_dynamic_neutral40=0x7f05033d;

  public static final int material_dynamic_neutral50=0x7f05033e;

  public static final int material_dynamic_neutral60=0x7f05033f;

  public static final int material_dynamic_neutral70=0x7f050340;

  public static final int material_dynamic_neutral80=0x7f050341;

  public static final int material_dynamic_neutral90=0x7f050342;

  public static final int material_dynamic_neutral95=0x7f050343;

  public static final int material_dynamic_neutral99=0x7f050344;

  public static final int material_dynamic_neutral_variant0=0x7f050345;

  public static final int material_dynamic_neutral_variant10=0x7f050346;

  public static final int material_dynamic_neutral_variant100=0x7f050347;

  public static final int material_dynamic_neutral_variant20=0x7f050348;

  public static final int material_dynamic_neutral_variant30=0x7f050349;

  public static final int material_dynamic_neutral_variant40=0x7f05034a;

  public static final int material_dynamic_neutral_variant50=0x7f05034b;

  public static final int material_dynamic_neutral_variant60=0x7f05034c;

  public static final int material_dynamic_neutral_variant70=0x7f05034d;

  public static final int material_dynamic_neutral_variant80=0x7f05034e;

  public static final int material_dynamic_neutral_variant90=0x7f05034f;

  public static final int material_dynamic_neutral_variant95=0x7f050350;

  public static final int material_dynamic_neutral_variant99=0x7f050351;

  /**
   * The material_dynamic primary, secondary and tertiary groups take 13 contiguous values each:
   * 0x352 to 0x35e, 0x35f to 0x36b and 0x36c to 0x378. No value is shared with the
   * m3_ref_palette_dynamic groups of the same suffixes.
   */
  public static final int material_dynamic_primary0=0x7f050352;

  public static final int material_dynamic_primary10=0x7f050353;

  public static final int material_dynamic_primary100=0x7f050354;

  public static final int material_dynamic_primary20=0x7f050355;

  public static final int material_dynamic_primary30=0x7f050356;

  public static final int material_dynamic_primary40=0x7f050357;

  public static final int material_dynamic_primary50=0x7f050358;

  public static final int material_dynamic_primary60=0x7f050359;

  public static final int material_dynamic_primary70=0x7f05035a;

  public static final int material_dynamic_primary80=0x7f05035b;

  public static final int material_dynamic_primary90=0x7f05035c;

  public static final int material_dynamic_primary95=0x7f05035d;

  public static final int material_dynamic_primary99=0x7f05035e;

  public static final int material_dynamic_secondary0=0x7f05035f;

  public static final int material_dynamic_secondary10=0x7f050360;

  public static final int material_dynamic_secondary100=0x7f050361;

  public static final int material_dynamic_secondary20=0x7f050362;

  public static final int material_dynamic_secondary30=0x7f050363;

  public static final int material_dynamic_secondary40=0x7f050364;

  public static final int material_dynamic_secondary50=0x7f050365;

  public static final int material_dynamic_secondary60=0x7f050366;

  public static final int material_dynamic_secondary70=0x7f050367;

  public static final int material_dynamic_secondary80=0x7f050368;

  public static final int material_dynamic_secondary90=0x7f050369;

  public static final int material_dynamic_secondary95=0x7f05036a;

  public static final int material_dynamic_secondary99=0x7f05036b;

  public static final int material_dynamic_tertiary0=0x7f05036c;

  public static final int material_dynamic_tertiary10=0x7f05036d;

  public static final int material_dynamic_tertiary100=0x7f05036e;

  public static final int material_dynamic_tertiary20=0x7f05036f;

  public static final int material_dynamic_tertiary30=0x7f050370;

  public static final int material_dynamic_tertiary40=0x7f050371;

  public static final int material_dynamic_tertiary50=0x7f050372;

  public static final int material_dynamic_tertiary60=0x7f050373;

  public static final int material_dynamic_tertiary70=0x7f050374;

  public static final int material_dynamic_tertiary80=0x7f050375;

  public static final int material_dynamic_tertiary90=0x7f050376;

  public static final int material_dynamic_tertiary95=0x7f050377;

  public static final int material_dynamic_tertiary99=0x7f050378;

  /**
   * The seven material_grey entries take 0x379 to 0x37f. Text ordering puts grey_50 after grey_300
   * and before grey_600, so the values do not rise with the shade numbers in the names.
   */
  public static final int material_grey_100=0x7f050379;

  public static final int material_grey_300=0x7f05037a;

  public static final int material_grey_50=0x7f05037b;

  public static final int material_grey_600=0x7f05037c;

  public static final int material_grey_800=0x7f05037d;

  public static final int material_grey_850=0x7f05037e;

  public static final int material_grey_900=0x7f05037f;

  /**
   * Four harmonized entries take 0x380 to 0x383, followed by the material_on_ emphasis entries
   * from 0x384 to 0x38d. These ten values are consecutive, with no gap.
   */
  public static final int material_harmonized_color_error=0x7f050380;

  public static final int material_harmonized_color_error_container=0x7f050381;

  public static final int material_harmonized_color_on_error=0x7f050382;

  public static final int material_harmonized_color_on_error_container=0x7f050383;

  public static final int material_on_background_disabled=0x7f050384;

  public static final int material_on_background_emphasis_high_type=0x7f050385;

  public static final int material_on_background_emphasis_medium=0x7f050386;

  public static final int material_on_primary_disabled=0x7f050387;

  public static final int material_on_primary_emphasis_high_type=0x7f050388;

  public static final int material_on_primary_emphasis_medium=0x7f050389;

  public static final int material_on_surface_disabled=0x7f05038a;

  public static final int material_on_surface_emphasis_high_type=0x7f05038b;

  public static final int material_on_surface_emphasis_medium=0x7f05038c;

  public static final int material_on_surface_stroke=0x7f05038d;

  /**
   * The material_personalized entries run from 0x38e to 0x3c1 without gaps, 52 fields in all. This
   * name contains a double underscore that must be written exactly, because a field name with one
   * underscore would be a different identifier.
   */
  public static final int material_personalized__highlighted_text=0x7f05038e;

  public static final int material_personalized__highlighted_text_inverse=0x7f05038f;

  public static final int material_personalized_color_background=0x7f050390;

  public static final int material_personalized_color_control_activated=0x7f050391;

  public static final int material_personalized_color_control_highlight=0x7f050392;

  public static final int material_personalized_color_control_normal=0x7f050393;

  public static final int material_personalized_color_error=0x7f050394;

  public static final int material_personalized_color_error_container=0x7f050395;

  public static final int material_personalized_color_on_background=0x7f050396;

  public static final int material_personalized_color_on_error=0x7f050397;

  public static final int material_personalized_color_on_error_container=0x7f050398;

  public static final int material_personalized_color_on_primary=0x7f050399;

  public static final int material_personalized_color_on_primary_container=0x7f05039a;

  public static final int material_personalized_color_on_secondary=0x7f05039b;

  public static final int material_personalized_color_on_secondary_container=0x7f05039c;

  public static final int material_personalized_color_on_surface=0x7f05039d;

  public static final int material_personalized_color_on_surface_inverse=0x7f05039e;

  public static final int material_personalized_color_on_surface_variant=0x7f05039f;

  public static final int material_personalized_color_on_tertiary=0x7f0503a0;

  public static final int material_personalized_color_on_tertiary_container=0x7f0503a1;

  public static final int material_personalized_color_outline=0x7f0503a2;

  public static final int material_personalized_color_outline_variant=0x7f0503a3;

  public static final int material_personalized_color_primary=0x7f0503a4;

  public static final int material_personalized_color_primary_container=0x7f0503a5;

  public static final int material_personalized_color_primary_inverse=0x7f0503a6;

  public static final int material_personalized_color_primary_text=0x7f0503a7;

  public static final int material_personalized_color_primary_text_inverse=0x7f0503a8;

  public static final int material_personalized_color_secondary=0x7f0503a9;

  public static final int material_personalized_color_secondary_container=0x7f0503aa;

  public static final int material_personalized_color_secondary_text=0x7f0503ab;

  public static final int material_personalized_color_secondary_text_inverse=0x7f0503ac;

  public static final int material_personalized_color_surface=0x7f0503ad;

  public static final int material_personalized_color_surface_bright=0x7f0503ae;

  public static final int material_personalized_color_surface_container=0x7f0503af;

  public static final int material_personalized_color_surface_container_high=0x7f0503b0;

  public static final int material_personalized_color_surface_container_highest=0x7f0503b1;

  public static final int material_personalized_color_surface_container_low=0x7f0503b2;

  public static final int material_personalized_color_surface_container_lowest=0x7f0503b3;

  public static final int material_personalized_color_surface_dim=0x7f0503b4;

  public static final int material_personalized_color_surface_inverse=0x7f0503b5;

  public static final int material_personalized_color_surface_variant=0x7f0503b6;

  public static final int material_personalized_color_tertiary=0x7f0503b7;

  public static final int material_personalized_color_tertiary_container=0x7f0503b8;

  /**
   * The long text_ and inverse names here (0x3b9 to 0x3bd) are ordinary constants. Length of a
   * name has no effect on its value or on how it is inlined.
   */
  public static final int material_personalized_color_text_hint_foreground_inverse=0x7f0503b9;

  public static final int material_personalized_color_text_primary_inverse=0x7f0503ba;

  public static final int material_personalized_color_text_primary_inverse_disable_only=0x7f0503bb;

  public static final int material_personalized_color_text_secondary_and_tertiary_inverse=0x7f0503bc;

  public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled=0x7f0503bd;

  public static final int material_personalized_hint_foreground=0x7f0503be;

  public static final int material_personalized_hint_foreground_inverse=0x7f0503bf;

  public static final int material_personalized_primary_inverse_text_disable_only=0x7f0503c0;

  public static final int material_personalized_primary_text_disable_only=0x7f0503c1;

  /**
   * The slider entries (0x3c2 to 0x3c7) and timepicker entries (0x3c8 to 0x3cc) are contiguous.
   * They are distinct from the m3_slider and m3_timepicker fields, which have different values.
   */
  public static final int material_slider_active_tick_marks_color=0x7f0503c2;

  public static final int material_slider_active_track_color=0x7f0503c3;

  public static final int material_slider_halo_color=0x7f0503c4;

  public static final int material_slider_inactive_tick_marks_color=0x7f0503c5;

  public static final int material_slider_inactive_track_color=0x7f0503c6;

  public static final int material_slider_thumb_color=0x7f0503c7;

  public static final int material_timepicker_button_background=0x7f0503c8;

  public static final int material_timepicker_button_stroke=0x7f0503c9;

  public static final int material_timepicker_clock_text_color=0x7f0503ca;

  public static final int material_timepicker_clockface=0x7f0503cb;

  public static final int material_timepicker_modebutton_tint=0x7f0503cc;

  /**
   * The mtrl_ block runs from 0x3cd to 0x403 with no gaps, 55 entries. Entries in this block keep
   * the same text-order placement as the rest of the class.
   */
  public static final int mtrl_btn_bg_color_selector=0x7f0503cd;

  public static final int mtrl_btn_ripple_color=0x7f0503ce;

  public static final int mtrl_btn_stroke_color_selector=0x7f0503cf;

  public static final int mtrl_btn_text_btn_bg_color_selector=0x7f0503d0;

  public static final int mtrl_btn_text_btn_ripple_color=0x7f0503d1;

  public static final int mtrl_btn_text_color_disabled=0x7f0503d2;

  public static final int mtrl_btn_text_color_selector=0x7f0503d3;

  public static final int mtrl_btn_transparent_bg_color=0x7f0503d4;

  public static final int mtrl_calendar_item_stroke_color=0x7f0503d5;

  public static final int mtrl_calendar_selected_range=0x7f0503d6;

  public static final int mtrl_card_view_foreground=0x7f0503d7;

  public static final int mtrl_card_view_ripple=0x7f0503d8;

  public static final int mtrl_chip_background_color=0x7f0503d9;

  public static final int mtrl_chip_close_icon_tint=0x7f0503da;

  public static final int mtrl_chip_surface_color=0x7f0503db;

  public static final int mtrl_chip_text_color=0x7f0503dc;

  public static final int mtrl_choice_chip_background_color=0x7f0503dd;

  public static final int mtrl_choice_chip_ripple_color=0x7f0503de;

  public static final int mtrl_choice_chip_text_color=0x7f0503df;

  public static final int mtrl_error=0x7f0503e0;

  public static final int mtrl_fab_bg_color_selector=0x7f0503e1;

  public static final int mtrl_fab_icon_text_color_selector=0x7f0503e2;

  public static final int mtrl_fab_ripple_color=0x7f0503e3;

  public static final int mtrl_filled_background_color=0x7f0503e4;

  public static final int mtrl_filled_icon_tint=0x7f0503e5;

  public static final int mtrl_filled_stroke_color=0x7f0503e6;

  public static final int mtrl_indicator_text_color=0x7f0503e7;

  public static final int mtrl_navigation_bar_colored_item_tint=0x7f0503e8;

  public static final int mtrl_navigation_bar_colored_ripple_color=0x7f0503e9;

  public static final int mtrl_navigation_bar_item_tint=0x7f0503ea;

  public static final int mtrl_navigation_bar_ripple_color=0x7f0503eb;

  public static final int mtrl_navigation_item_background_color=0x7f0503ec;

  public static final int mtrl_navigation_item_icon_tint=0x7f0503ed;

  public static final int mtrl_navigation_item_text_color=0x7f0503ee;

  public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f0503ef;

  public static final int mtrl_on_surface_ripple_color=0x7f0503f0;

  public static final int mtrl_outlined_icon_tint=0x7f0503f1;

  public static final int mtrl_outlined_stroke_color=0x7f0503f2;

  public static final int mtrl_popupmenu_overlay_color=0x7f0503f3;

  public static final int mtrl_scrim_color=0x7f0503f4;

  public static final int mtrl_switch_thumb_icon_tint=0x7f0503f5;

  public static final int mtrl_switch_thumb_tint=0x7f0503f6;

  public static final int mtrl_switch_track_decoration_tint=0x7f0503f7;

  public static final int mtrl_switch_track_tint=0x7f0503f8;

  public static final int mtrl_tabs_colored_ripple_color=0x7f0503f9;

  public static final int mtrl_tabs_icon_color_selector=0x7f0503fa;

  public static final int mtrl_tabs_icon_color_selector_colored=0x7f0503fb;

  public static final int mtrl_tabs_legacy_text_color_selector=0x7f0503fc;

  public static final int mtrl_tabs_ripple_color=0x7f0503fd;

  public static final int mtrl_text_btn_text_color_selector=0x7f0503fe;

  public static final int mtrl_textinput_default_box_stroke_color=0x7f0503ff;

  public static final int mtrl_textinput_disabled_color=0x7f050400;

  public static final int mtrl_textinput_filled_box_default_background_color=0x7f050401;

  public static final int mtrl_textinput_focused_box_stroke_color=0x7f050402;

  public static final int mtrl_textinput_hovered_box_stroke_color=0x7f050403;

  /**
   * The notification entries take 0x404 to 0x406, and np_numberpicker_selection_divider follows at
   * 0x407. orange then starts at 0x409, leaving 0x408 unassigned.
   */
  public static final int notification_action_color_filter=0x7f050404;

  public static final int notification_icon_bg_color=0x7f050405;

  public static final int notification_material_background_media_default_color=0x7f050406;

  public static final int np_numberpicker_selection_divider=0x7f050407;

  /**
   * orange, orange2 and orange3 take 0x409 to 0x40b. The trailing digits are part of the names,
   * and orange2 is simply the next identifier, not a computed variant of orange.
   */
  public static final int orange=0x7f050409;

  public static final int orange2=0x7f05040a;

  public static final int orange3=0x7f05040b;

  /**
   * The popup_dialog names mix upper and lower case, as in mainTitle and rightTitle. Java resolves
   * fields by their exact case, so references must match the capitals as declared. Their values
   * run from 0x419 to 0x41d.
   */
  public static final int popup_dialog_bottom_button_bg=0x7f050419;

  public static final int popup_dialog_cancel_round_bg_color=0x7f05041a;

  public static final int popup_dialog_mainTitle_font_color=0x7f05041b;

  public static final int popup_dialog_rightTitle_font_color1=0x7f05041c;

  public static final int popup_dialog_rightTitle_font_color2=0x7f05041d;

  /**
   * The primary_ entries take 0x41e to 0x425, and ripple_material_dark resumes at 0x427, leaving
   * 0x426 unassigned here. secondary_text entries follow contiguously to 0x42c.
   */
  public static final int primary_dark_material_dark=0x7f05041e;

  public static final int primary_dark_material_light=0x7f05041f;

  public static final int primary_material_dark=0x7f050420;

  public static final int primary_material_light=0x7f050421;

  public static final int primary_text_default_material_dark=0x7f050422;

  public static final int primary_text_default_material_light=0x7f050423;

  public static final int primary_text_disabled_material_dark=0x7f050424;

  public static final int primary_text_disabled_material_light=0x7f050425;

  public static final int ripple_material_dark=0x7f050427;

  public static final int ripple_material_light=0x7f050428;

  public static final int secondary_text_default_material_dark=0x7f050429;

  public static final int secondary_text_default_material_light=0x7f05042a;

  public static final int secondary_text_disabled_material_dark=0x7f05042b;

  public static final int secondary_text_disabled_material_light=0x7f05042c;

  /**
   * The share_ entries take 0x42f and 0x430. The switch_thumb group then starts at 0x447, so the
   * 22 values 0x431 to 0x446 are not used by this class.
   */
  public static final int share_button_text_color=0x7f05042f;

  public static final int share_dialog_bg_color=0x7f050430;

  public static final int switch_thumb_disabled_material_dark=0x7f050447;

  public static final int switch_thumb_disabled_material_light=0x7f050448;

  public static final int switch_thumb_material_dark=0x7f050449;

  public static final int switch_thumb_material_light=0x7f05044a;

  public static final int switch_thumb_normal_material_dark=0x7f05044b;

  public static final int switch_thumb_normal_material_light=0x7f05044c;

  /**
   * The t_common_map_navigation entries take 0x44d to 0x455, with each non-dark name directly
   * followed by its _dark partner. The dialog background has only a _dark form under this prefix,
   * and its non-dark counterpart carries the ct_ prefix at 0x10b.
   */
  public static final int t_common_map_navigation_dialog_bg_color_dark=0x7f05044d;

  public static final int t_common_map_navigation_item_bg_stroke_color=0x7f05044e;

  public static final int t_common_map_navigation_item_bg_stroke_color_dark=0x7f05044f;

  public static final int t_common_map_navigation_item_cancel_bg_stroke_color=0x7f050450;

  public static final int t_common_map_navigation_item_cancel_bg_stroke_color_dark=0x7f050451;

  public static final int t_common_map_navigation_item_cancel_text_color=0x7f050452;

  public static final int t_common_map_navigation_item_cancel_text_color_dark=0x7f050453;

  public static final int t_common_map_navigation_item_text_color=0x7f050454;

  public static final int t_common_map_navigation_item_text_color_dark=0x7f050455;

  /**
   * The tab_select, tag_ and text_ entries take 0x458 to 0x45d without gaps, after 0x456 and 0x457
   * are skipped. tag_yellow_bg sits one above tag_blue_bg but is independent of it.
   */
  public static final int tab_select_main_text=0x7f050458;

  public static final int tab_select_sub_text=0x7f050459;

  public static final int tag_blue_bg=0x7f05045a;

  public static final int tag_yellow_bg=0x7f05045b;

  public static final int text_color=0x7f05045c;

  public static final int text_sort_normal=0x7f05045d;

  /**
   * The tooltip entries take 0x45f and 0x460, and transparent follows at 0x461. The value 0x45e,
   * between text_sort_normal and tooltip_background_dark, is unassigned here.
   */
  public static final int tooltip_background_dark=0x7f05045f;

  public static final int tooltip_background_light=0x7f050460;

  /**
   * transparent (0x461) and transparent_background (0x462) are separate identifiers. Code that
   * tests for one by equality will not match the other.
   */
  public static final int transparent=0x7f050461;

  public static final int transparent_background=0x7f050462;

  /**
   * ui_edit_hint holds 0x469, after a gap from 0x462, skipping 0x463 to 0x468. It is the
   * next-to-last literal field.
   */
  public static final int ui_edit_hint=0x7f050469;

  /**
   * white holds 0x7f0504d0, the highest literal in the class. The 102 values from 0x46a to 0x4cf
   * lie between it and ui_edit_hint and belong to no field here.
   */
  public static final int white=0x7f0504d0;

  static {
    // This block runs once, when the class is initialized, after the literal constants already
    // hold their values. It assigns the two blank finals and reads no other field, so its position
    // relative to the R.color copies below changes nothing. Giving these fields initializers in
    // their declarations would turn them into inlined constants.
    common_videoplayer_black_alp_50=0x7f050102;
    // 0x7f050107 fills the slot between common_videoplayer_white (0x106) and
    // common_videoplayer_white_a70 (0x108), keeping the videoplayer run contiguous from 0x101 to
    // 0x108.
    common_videoplayer_white_a50=0x7f050107;
  }

  // Read by other classes; the ids come from the generated R.
  public static final int baseqrcode_possible_result_points = R.color.baseqrcode_possible_result_points;
  /**
   * This field copies R.color.baseqrcode_viewfinder_mask, and none of these four names has a
   * literal elsewhere in the class. If the R field is a constant variable, this copy is one too
   * and is inlined into callers. Otherwise it is read during this class's initialization and
   * cannot serve as a switch case label.
   */
  public static final int baseqrcode_viewfinder_mask = R.color.baseqrcode_viewfinder_mask;
  /**
   * cc_blue_new takes whatever int R.color.cc_blue_new holds. Because the value is not written
   * here, the numbering of the literal fields says nothing about where it falls, and it may lie in
   * or outside the 0x7f05 range.
   */
  public static final int cc_blue_new = R.color.cc_blue_new;
  /**
   * cc_green follows the same rule as the other R copies: its value is decided by
   * R.color.cc_green. Renaming or removing that R entry breaks the compile of this class, not just
   * of the code that reads this field.
   */
  public static final int cc_green = R.color.cc_green;
}
