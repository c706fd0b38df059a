package unnamed;

/**
 * Animation resource IDs. Each value must equal the ID the resource table assigns to that name. A
 * stale value loads another animation or throws Resources.NotFoundException.
 */
// The build's aapt (v1) must give attr type 0x01, so anims cannot keep their 0x7f01 numbers;
// the fields other classes read take their ids from R.anim.
public final class AnimResources3 {
    /**
     * Fields given a literal are compile-time constants, so the compiler copies the number into
     * every class that reads them. Changing one means rebuilding those readers.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771983;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771994;
    public static final int catalyst_fade_in = 2130771995;
    public static final int catalyst_fade_out = 2130771996;
    public static final int catalyst_push_up_in = 2130771997;
    public static final int catalyst_push_up_out = 2130771998;
    public static final int catalyst_slide_down = 2130771999;
    public static final int catalyst_slide_up = 2130772000;
    public static final int cmap_dialog_exit_from_bottom = 2130772001;
    public static final int cmap_dialog_in_from_bottom = 2130772002;
    public static final int cmap_dialog_out_from_top = 2130772003;
    public static final int common_action_sheet_down = 2130772004;
    public static final int common_action_sheet_up = 2130772005;
    public static final int common_anim_fragment_bottom_in = 2130772006;
    public static final int common_anim_fragment_close_in = 2130772007;
    public static final int common_anim_fragment_close_out = 2130772008;
    public static final int common_anim_fragment_in = 2130772009;
    public static final int common_anim_fragment_out = 2130772010;
    public static final int common_anim_interpolator_fragment = 2130772016;
    public static final int common_anim_interpolator_linear = 2130772017;
    public static final int common_anim_permission_tip_hidden = 2130772018;
    public static final int common_anim_permission_tip_show = 2130772019;
    /**
     * These three are assigned in the static block, so they are not constant expressions. Readers
     * fetch them at run time, and they cannot be used as switch case labels.
     */
    public static final int common_anim_slide_in_right;
    public static final int common_anim_slide_out_left;
    public static final int common_anim_slide_out_right;
    public static final int common_anim_splash_in = 2130772026;
    public static final int common_anim_splash_out = 2130772028;
    public static final int common_anim_window_close_out_global = 2130772031;
    public static final int common_anim_window_in_global = 2130772033;
    public static final int common_anim_window_in_global_faster = 2130772034;
    public static final int common_fade_in = 2130772039;
    public static final int common_fade_out = 2130772040;
    public static final int common_map_navigation_dialog_enter_anim = 2130772043;
    public static final int common_map_navigation_dialog_exit_anim = 2130772044;
    public static final int common_push_down_out = 2130772047;
    public static final int common_push_up_in = 2130772048;
    public static final int common_slide_in_from_bottom = 2130772053;
    public static final int common_slide_in_from_top = 2130772054;
    public static final int common_slide_out_to_bottom = 2130772055;
    public static final int common_slide_out_to_top = 2130772056;
    public static final int design_bottom_sheet_slide_in = 2130772064;
    public static final int design_bottom_sheet_slide_out = 2130772065;
    public static final int design_snackbar_in = 2130772066;
    public static final int design_snackbar_out = 2130772067;
    public static final int fragment_fast_out_extra_slow_in = 2130772074;
    public static final int linear_indeterminate_line1_head_interpolator = 2130772081;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130772082;
    public static final int linear_indeterminate_line2_head_interpolator = 2130772083;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130772084;
    public static final int m3_bottom_sheet_slide_in = 2130772085;
    public static final int m3_bottom_sheet_slide_out = 2130772086;
    public static final int m3_motion_fade_enter = 2130772087;
    public static final int m3_motion_fade_exit = 2130772088;
    public static final int m3_side_sheet_enter_from_left = 2130772089;
    public static final int m3_side_sheet_enter_from_right = 2130772090;
    public static final int m3_side_sheet_exit_to_left = 2130772091;
    public static final int m3_side_sheet_exit_to_right = 2130772092;
    public static final int mtrl_bottom_sheet_slide_in = 2130772093;
    public static final int mtrl_bottom_sheet_slide_out = 2130772094;
    public static final int mtrl_card_lowers_interpolator = 2130772095;
    public static final int react_picker_enter = 2130772110;
    public static final int react_picker_exit = 2130772111;
    public static final int toast_enter = 2130772114;
    public static final int toast_exit = 2130772115;

    static {
        // Each blank final must be assigned exactly once here, or compilation fails.
        common_anim_slide_in_right = R.anim.common_anim_slide_in_right;
        common_anim_slide_out_left = R.anim.common_anim_slide_out_left;
        common_anim_slide_out_right = R.anim.common_anim_slide_out_right;
    }

}
