/*
 * Collects animation resource IDs as public static final ints, each copied from the R.anim entry
 * of the same name, so other code can reach them through this one class. Most fields take their
 * value in their own declaration. The three slide fields are declared blank and filled by the
 * static block when the class is initialised. The class has no methods, and no field changes after
 * initialisation.
 */
package unnamed;

/**
 * Animation resource IDs. Each value must equal the ID the resource table assigns to that name. A
 * stale value loads another animation or throws Resources.NotFoundException.
 */
// The build's aapt (v1) must give attr type 0x01, so anims cannot keep their 0x7f01 numbers;
// every field takes its id from R.anim.
public final class AnimResources3 {
    /**
     * Fields initialised from R.anim are compile-time constants, so the compiler copies the number
     * into every class that reads them. Changing one means rebuilding those readers.
     */
    public static final int abc_fade_in = R.anim.abc_fade_in;
    /**
     * Every name on the right must exist in R.anim, so removing an animation from the resources
     * turns its line here into a compile error rather than leaving a stale ID behind; keep each
     * field named after the entry it copies.
     */
    public static final int abc_fade_out = R.anim.abc_fade_out;
    public static final int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;
    public static final int abc_popup_enter = R.anim.abc_popup_enter;
    public static final int abc_popup_exit = R.anim.abc_popup_exit;
    public static final int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;
    public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
    public static final int abc_slide_in_top = R.anim.abc_slide_in_top;
    public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
    public static final int abc_slide_out_top = R.anim.abc_slide_out_top;
    public static final int abc_tooltip_enter = R.anim.abc_tooltip_enter;
    public static final int abc_tooltip_exit = R.anim.abc_tooltip_exit;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = R.anim.btn_checkbox_to_checked_box_inner_merged_animation;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = R.anim.btn_checkbox_to_checked_box_outer_merged_animation;
    public static final int btn_checkbox_to_checked_icon_null_animation = R.anim.btn_checkbox_to_checked_icon_null_animation;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = R.anim.btn_checkbox_to_unchecked_check_path_merged_animation;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = R.anim.btn_checkbox_to_unchecked_icon_null_animation;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = R.anim.btn_radio_to_off_mtrl_dot_group_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = R.anim.btn_radio_to_on_mtrl_dot_group_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_path_animation;
    public static final int catalyst_fade_in = R.anim.catalyst_fade_in;
    public static final int catalyst_fade_out = R.anim.catalyst_fade_out;
    public static final int catalyst_push_up_in = R.anim.catalyst_push_up_in;
    public static final int catalyst_push_up_out = R.anim.catalyst_push_up_out;
    public static final int catalyst_slide_down = R.anim.catalyst_slide_down;
    public static final int catalyst_slide_up = R.anim.catalyst_slide_up;
    public static final int cmap_dialog_exit_from_bottom = R.anim.cmap_dialog_exit_from_bottom;
    public static final int cmap_dialog_in_from_bottom = R.anim.cmap_dialog_in_from_bottom;
    public static final int cmap_dialog_out_from_top = R.anim.cmap_dialog_out_from_top;
    public static final int common_action_sheet_down = R.anim.common_action_sheet_down;
    public static final int common_action_sheet_up = R.anim.common_action_sheet_up;
    public static final int common_anim_fragment_bottom_in = R.anim.common_anim_fragment_bottom_in;
    public static final int common_anim_fragment_close_in = R.anim.common_anim_fragment_close_in;
    public static final int common_anim_fragment_close_out = R.anim.common_anim_fragment_close_out;
    public static final int common_anim_fragment_in = R.anim.common_anim_fragment_in;
    public static final int common_anim_fragment_out = R.anim.common_anim_fragment_out;
    public static final int common_anim_interpolator_fragment = R.anim.common_anim_interpolator_fragment;
    public static final int common_anim_interpolator_linear = R.anim.common_anim_interpolator_linear;
    public static final int common_anim_permission_tip_hidden = R.anim.common_anim_permission_tip_hidden;
    public static final int common_anim_permission_tip_show = R.anim.common_anim_permission_tip_show;
    /**
     * These three are blank finals, which Java never treats as constant variables even though they
     * are final. Readers fetch their value from this class at run time instead of copying the
     * number in, so a changed ID reaches them once this class is rebuilt, without rebuilding the
     * readers.
     */
    public static final int common_anim_slide_in_right;
    public static final int common_anim_slide_out_left;
    public static final int common_anim_slide_out_right;
    public static final int common_anim_splash_in = R.anim.common_anim_splash_in;
    public static final int common_anim_splash_out = R.anim.common_anim_splash_out;
    public static final int common_anim_window_close_out_global = R.anim.common_anim_window_close_out_global;
    public static final int common_anim_window_in_global = R.anim.common_anim_window_in_global;
    public static final int common_anim_window_in_global_faster = R.anim.common_anim_window_in_global_faster;
    public static final int common_fade_in = R.anim.common_fade_in;
    public static final int common_fade_out = R.anim.common_fade_out;
    public static final int common_map_navigation_dialog_enter_anim = R.anim.common_map_navigation_dialog_enter_anim;
    public static final int common_map_navigation_dialog_exit_anim = R.anim.common_map_navigation_dialog_exit_anim;
    public static final int common_push_down_out = R.anim.common_push_down_out;
    public static final int common_push_up_in = R.anim.common_push_up_in;
    public static final int common_slide_in_from_bottom = R.anim.common_slide_in_from_bottom;
    public static final int common_slide_in_from_top = R.anim.common_slide_in_from_top;
    public static final int common_slide_out_to_bottom = R.anim.common_slide_out_to_bottom;
    public static final int common_slide_out_to_top = R.anim.common_slide_out_to_top;
    public static final int design_bottom_sheet_slide_in = R.anim.design_bottom_sheet_slide_in;
    public static final int design_bottom_sheet_slide_out = R.anim.design_bottom_sheet_slide_out;
    public static final int design_snackbar_in = R.anim.design_snackbar_in;
    public static final int design_snackbar_out = R.anim.design_snackbar_out;
    public static final int fragment_fast_out_extra_slow_in = R.anim.fragment_fast_out_extra_slow_in;
    public static final int linear_indeterminate_line1_head_interpolator = R.anim.linear_indeterminate_line1_head_interpolator;
    public static final int linear_indeterminate_line1_tail_interpolator = R.anim.linear_indeterminate_line1_tail_interpolator;
    public static final int linear_indeterminate_line2_head_interpolator = R.anim.linear_indeterminate_line2_head_interpolator;
    public static final int linear_indeterminate_line2_tail_interpolator = R.anim.linear_indeterminate_line2_tail_interpolator;
    public static final int m3_bottom_sheet_slide_in = R.anim.m3_bottom_sheet_slide_in;
    public static final int m3_bottom_sheet_slide_out = R.anim.m3_bottom_sheet_slide_out;
    public static final int m3_motion_fade_enter = R.anim.m3_motion_fade_enter;
    public static final int m3_motion_fade_exit = R.anim.m3_motion_fade_exit;
    public static final int m3_side_sheet_enter_from_left = R.anim.m3_side_sheet_enter_from_left;
    public static final int m3_side_sheet_enter_from_right = R.anim.m3_side_sheet_enter_from_right;
    public static final int m3_side_sheet_exit_to_left = R.anim.m3_side_sheet_exit_to_left;
    public static final int m3_side_sheet_exit_to_right = R.anim.m3_side_sheet_exit_to_right;
    public static final int mtrl_bottom_sheet_slide_in = R.anim.mtrl_bottom_sheet_slide_in;
    public static final int mtrl_bottom_sheet_slide_out = R.anim.mtrl_bottom_sheet_slide_out;
    public static final int mtrl_card_lowers_interpolator = R.anim.mtrl_card_lowers_interpolator;
    public static final int react_picker_enter = R.anim.react_picker_enter;
    public static final int react_picker_exit = R.anim.react_picker_exit;
    public static final int toast_enter = R.anim.toast_enter;
    public static final int toast_exit = R.anim.toast_exit;

    static {
        // Runs once during class initialisation, after the in-place initialisers above, in textual
        // order. Java requires each blank final to be assigned exactly once, so deleting one of
        // these lines or assigning a field a second time stops compilation.
        common_anim_slide_in_right = R.anim.common_anim_slide_in_right;
        common_anim_slide_out_left = R.anim.common_anim_slide_out_left;
        common_anim_slide_out_right = R.anim.common_anim_slide_out_right;
    }

}
