/*
 * Holds int ids for color resources as public static final fields for other classes to read. Most
 * fields take a hex literal where they are declared. Twelve IS_ fields are blank finals that the
 * static block fills. The last fifteen copy their values from R.color when the class initializes.
 */
package unnamed;

/**
 * The IS_ ids run from 0x7f050000 to 0x7f050019 with no gap, in the sorted order of their names,
 * whether they are set here or in the static block: IS_Black is 0x7f050000, IS_BrandingBlue is
 * 0x7f050002 and IS_BrandingOrange is 0x7f050003. No two fields in the class share a value, so a
 * new id must not reuse any of them.
 */
public final class ColorIds {
    /**
     * This is a blank final, so it compiles only because the static block assigns it. It is not a
     * compile-time constant: other classes read it at run time, which forces ColorIds to
     * initialize, and it cannot serve as a switch case label.
     */
    public static final int IS_BrandingBlue;

    public static final int IS_BtnBg;

    /**
     * A field with a literal initializer is a constant variable, so javac copies its value into
     * each class that reads it. A changed number reaches those classes only after they are
     * recompiled.
     */
    public static final int IS_Black = 0x7f050000;

    public static final int IS_Black_0_9 = 0x7f050001;

    public static final int IS_BrandingOrange = 0x7f050003;

    public static final int IS_CloseBg;

    public static final int IS_ContentWhite;

    public static final int IS_ContentWhite_0_9 = 0x7f050007;

    public static final int IS_Cyan;

    public static final int IS_Cyan_0_08 = 0x7f050009;

    public static final int IS_FithGray = 0x7f05000a;

    public static final int IS_Gray = 0x7f05000b;

    public static final int IS_OpenBg = 0x7f05000c;

    public static final int IS_Orange;

    public static final int IS_Orange_0_08 = 0x7f05000e;

    public static final int IS_PlaceholderGray = 0x7f05000f;

    public static final int IS_QuaternaryGray;

    public static final int IS_Rate = 0x7f050011;

    public static final int IS_Red;

    public static final int IS_Red_0_08 = 0x7f050013;

    public static final int IS_SecondaryBlack;

    public static final int IS_SecondaryContentWhite;

    public static final int IS_SecondaryGray = 0x7f050016;

    public static final int IS_TertiaryBlack;

    public static final int IS_TertiaryGray;

    public static final int IS_White = 0x7f050019;

    /**
     * From here on, ids rise in the same order as the names sort, and each _dark entry sits one
     * below its _light partner, as accent_material_dark 0x7f050033 and accent_material_light
     * 0x7f050034 show.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f05001a;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f05001b;

    public static final int abc_btn_colored_borderless_text_material = 0x7f05001c;

    public static final int abc_btn_colored_text_material = 0x7f05001d;

    public static final int abc_color_highlight_material = 0x7f05001e;

    /**
     * The ids skip 0x7f05001f and 0x7f050020 here. Gaps recur below, such as 0x7f050037 to
     * 0x7f050038 and 0x7f05003d to 0x7f050049, and no field in this class holds a value inside a
     * gap.
     */
    public static final int abc_hint_foreground_material_dark = 0x7f050021;

    public static final int abc_hint_foreground_material_light = 0x7f050022;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f050023;

    public static final int abc_primary_text_disable_only_material_light = 0x7f050024;

    public static final int abc_primary_text_material_dark = 0x7f050025;

    public static final int abc_primary_text_material_light = 0x7f050026;

    public static final int abc_search_url_text = 0x7f050027;

    public static final int abc_search_url_text_normal = 0x7f050028;

    public static final int abc_search_url_text_pressed = 0x7f050029;

    public static final int abc_search_url_text_selected = 0x7f05002a;

    public static final int abc_secondary_text_material_dark = 0x7f05002b;

    public static final int abc_secondary_text_material_light = 0x7f05002c;

    public static final int abc_tint_btn_checkable = 0x7f05002d;

    public static final int abc_tint_default = 0x7f05002e;

    public static final int abc_tint_edittext = 0x7f05002f;

    public static final int abc_tint_seek_thumb = 0x7f050030;

    public static final int abc_tint_spinner = 0x7f050031;

    public static final int abc_tint_switch_track = 0x7f050032;

    public static final int accent_material_dark = 0x7f050033;

    public static final int accent_material_light = 0x7f050034;

    public static final int androidx_core_ripple_material_light = 0x7f050035;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f050036;

    public static final int background_floating_material_dark = 0x7f050039;

    public static final int background_floating_material_light = 0x7f05003a;

    public static final int background_material_dark = 0x7f05003b;

    public static final int background_material_light = 0x7f05003c;

    public static final int bright_foreground_disabled_material_dark = 0x7f05004a;

    public static final int bright_foreground_disabled_material_light = 0x7f05004b;

    public static final int bright_foreground_inverse_material_dark = 0x7f05004c;

    public static final int bright_foreground_inverse_material_light = 0x7f05004d;

    public static final int bright_foreground_material_dark = 0x7f05004e;

    public static final int bright_foreground_material_light = 0x7f05004f;

    public static final int button_material_dark = 0x7f050055;

    public static final int button_material_light = 0x7f050056;

    /**
     * The jump from 0x7f050056 to 0x7f05014d is the widest gap so far.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f05014d;

    public static final int dim_foreground_disabled_material_light = 0x7f05014e;

    public static final int dim_foreground_material_dark = 0x7f05014f;

    public static final int dim_foreground_material_light = 0x7f050150;

    public static final int error_color_material_dark = 0x7f050153;

    public static final int error_color_material_light = 0x7f050154;

    public static final int foreground_material_dark = 0x7f05015e;

    public static final int foreground_material_light = 0x7f05015f;

    public static final int highlighted_text_material_dark = 0x7f050167;

    public static final int highlighted_text_material_light = 0x7f050168;

    /**
     * The material_ ids span 0x7f050329 to 0x7f05037f, and no field here holds 0x7f05032c or
     * anything from 0x7f05032f to 0x7f050378.
     */
    public static final int material_blue_grey_800 = 0x7f050329;

    public static final int material_blue_grey_900 = 0x7f05032a;

    public static final int material_blue_grey_950 = 0x7f05032b;

    public static final int material_deep_teal_200 = 0x7f05032d;

    public static final int material_deep_teal_500 = 0x7f05032e;

    public static final int material_grey_100 = 0x7f050379;

    public static final int material_grey_300 = 0x7f05037a;

    /**
     * Order follows the name string, not the number: grey_50 gets 0x7f05037b, after grey_300 at
     * 0x7f05037a, because "50" sorts after "300".
     */
    public static final int material_grey_50 = 0x7f05037b;

    public static final int material_grey_600 = 0x7f05037c;

    public static final int material_grey_800 = 0x7f05037d;

    public static final int material_grey_850 = 0x7f05037e;

    public static final int material_grey_900 = 0x7f05037f;

    public static final int notification_action_color_filter = 0x7f050404;

    public static final int notification_icon_bg_color = 0x7f050405;

    public static final int primary_dark_material_dark = 0x7f05041e;

    public static final int primary_dark_material_light = 0x7f05041f;

    public static final int primary_material_dark = 0x7f050420;

    public static final int primary_material_light = 0x7f050421;

    public static final int primary_text_default_material_dark = 0x7f050422;

    public static final int primary_text_default_material_light = 0x7f050423;

    public static final int primary_text_disabled_material_dark = 0x7f050424;

    public static final int primary_text_disabled_material_light = 0x7f050425;

    public static final int ripple_material_dark = 0x7f050427;

    public static final int ripple_material_light = 0x7f050428;

    public static final int secondary_text_default_material_dark = 0x7f050429;

    public static final int secondary_text_default_material_light = 0x7f05042a;

    public static final int secondary_text_disabled_material_dark = 0x7f05042b;

    public static final int secondary_text_disabled_material_light = 0x7f05042c;

    public static final int switch_thumb_disabled_material_dark = 0x7f050447;

    public static final int switch_thumb_disabled_material_light = 0x7f050448;

    public static final int switch_thumb_material_dark = 0x7f050449;

    public static final int switch_thumb_material_light = 0x7f05044a;

    public static final int switch_thumb_normal_material_dark = 0x7f05044b;

    public static final int switch_thumb_normal_material_light = 0x7f05044c;

    /**
     * These two hold the highest literal ids in the class, 0x7f05045f and 0x7f050460.
     */
    public static final int tooltip_background_dark = 0x7f05045f;

    public static final int tooltip_background_light = 0x7f050460;

    static {
        // This block runs once during class initialization, after the literal fields and before
        // the R.color fields below, since static initializers run in textual order. Its values
        // fill the holes the literals leave: IS_Cyan takes 0x7f050008, between IS_ContentWhite_0_9
        // at 0x7f050007 and IS_Cyan_0_08 at 0x7f050009.
        IS_BrandingBlue = 0x7f050002;
        IS_BtnBg = 0x7f050004;
        IS_CloseBg = 0x7f050005;
        IS_ContentWhite = 0x7f050006;
        IS_Cyan = 0x7f050008;
        IS_Orange = 0x7f05000d;
        IS_QuaternaryGray = 0x7f050010;
        IS_Red = 0x7f050012;
        IS_SecondaryBlack = 0x7f050014;
        IS_SecondaryContentWhite = 0x7f050015;
        IS_TertiaryBlack = 0x7f050017;
        IS_TertiaryGray = 0x7f050018;
    }

    // Read by other classes; the ids come from the generated R.
    public static final int common_map_navigation_item_bg_stroke_color = R.color.common_map_navigation_item_bg_stroke_color;
    /**
     * Each of these fields equals the R.color field of the same name, so renaming the resource
     * means renaming the reference here too, or the build fails.
     */
    public static final int common_map_navigation_item_cancel_bg_stroke_color = R.color.common_map_navigation_item_cancel_bg_stroke_color;
    public static final int common_map_navigation_item_cancel_text_color = R.color.common_map_navigation_item_cancel_text_color;
    public static final int common_map_navigation_item_text_color = R.color.common_map_navigation_item_text_color;
    public static final int ct_common_map_navigation_dialog_bg_color = R.color.ct_common_map_navigation_dialog_bg_color;
    public static final int ct_common_map_navigation_item_btn_bg_ripple_color = R.color.ct_common_map_navigation_item_btn_bg_ripple_color;
    /**
     * The t_ names pair each base name with a _dark twin, such as
     * t_common_map_navigation_item_text_color and its _dark twin. The dialog background color
     * appears only in its _dark form.
     */
    public static final int t_common_map_navigation_dialog_bg_color_dark = R.color.t_common_map_navigation_dialog_bg_color_dark;
    public static final int t_common_map_navigation_item_bg_stroke_color = R.color.t_common_map_navigation_item_bg_stroke_color;
    public static final int t_common_map_navigation_item_bg_stroke_color_dark = R.color.t_common_map_navigation_item_bg_stroke_color_dark;
    public static final int t_common_map_navigation_item_cancel_bg_stroke_color = R.color.t_common_map_navigation_item_cancel_bg_stroke_color;
    public static final int t_common_map_navigation_item_cancel_bg_stroke_color_dark = R.color.t_common_map_navigation_item_cancel_bg_stroke_color_dark;
    public static final int t_common_map_navigation_item_cancel_text_color = R.color.t_common_map_navigation_item_cancel_text_color;
    public static final int t_common_map_navigation_item_cancel_text_color_dark = R.color.t_common_map_navigation_item_cancel_text_color_dark;
    public static final int t_common_map_navigation_item_text_color = R.color.t_common_map_navigation_item_text_color;
    public static final int t_common_map_navigation_item_text_color_dark = R.color.t_common_map_navigation_item_text_color_dark;
}
