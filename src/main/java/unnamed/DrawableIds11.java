package unnamed;

/**
 * Resource id constants for drawables. Each value must equal the id the resource table assigns to
 * that drawable name. If one is edited without the matching resource change, lookups resolve to
 * another drawable or fail at runtime. Fields with an initializer are compile-time constants, so
 * other classes compiled against them keep their own copies of the numbers and do not read this
 * class.
 */
public final class DrawableIds11 {
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165226;
    public static final int abc_action_bar_item_background_material = 2131165227;
    public static final int abc_btn_borderless_material = 2131165228;
    public static final int abc_btn_check_material = 2131165229;
    public static final int abc_btn_check_material_anim = 2131165230;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165231;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165232;
    public static final int abc_btn_colored_material = 2131165233;
    public static final int abc_btn_default_mtrl_shape = 2131165234;
    public static final int abc_btn_radio_material = 2131165235;
    public static final int abc_btn_radio_material_anim = 2131165236;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165237;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165238;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165239;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165240;
    public static final int abc_cab_background_internal_bg = 2131165241;
    public static final int abc_cab_background_top_material = 2131165242;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165243;
    public static final int abc_control_background_material = 2131165244;
    public static final int abc_dialog_material_background = 2131165245;
    public static final int abc_edit_text_material = 2131165246;
    public static final int abc_ic_ab_back_material = 2131165247;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165248;
    public static final int abc_ic_clear_material = 2131165249;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165250;
    public static final int abc_ic_go_search_api_material = 2131165251;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165252;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165253;
    public static final int abc_ic_menu_overflow_material = 2131165254;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165255;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165256;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165257;
    public static final int abc_ic_search_api_material = 2131165258;
    public static final int abc_ic_voice_search_api_material = 2131165259;
    public static final int abc_item_background_holo_dark = 2131165260;
    public static final int abc_item_background_holo_light = 2131165261;
    public static final int abc_list_divider_material = 2131165262;
    public static final int abc_list_divider_mtrl_alpha = 2131165263;
    public static final int abc_list_focused_holo = 2131165264;
    public static final int abc_list_longpressed_holo = 2131165265;
    public static final int abc_list_pressed_holo_dark = 2131165266;
    public static final int abc_list_pressed_holo_light = 2131165267;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165268;
    public static final int abc_list_selector_background_transition_holo_light = 2131165269;
    public static final int abc_list_selector_disabled_holo_dark = 2131165270;
    public static final int abc_list_selector_disabled_holo_light = 2131165271;
    public static final int abc_list_selector_holo_dark = 2131165272;
    public static final int abc_list_selector_holo_light = 2131165273;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165274;
    public static final int abc_popup_background_mtrl_mult = 2131165275;
    public static final int abc_ratingbar_indicator_material = 2131165276;
    public static final int abc_ratingbar_material = 2131165277;
    public static final int abc_ratingbar_small_material = 2131165278;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165279;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165280;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165281;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165282;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165283;
    public static final int abc_seekbar_thumb_material = 2131165284;
    public static final int abc_seekbar_tick_mark_material = 2131165285;
    public static final int abc_seekbar_track_material = 2131165286;
    public static final int abc_spinner_mtrl_am_alpha = 2131165287;
    public static final int abc_spinner_textfield_background_material = 2131165288;
    /**
     * Ids are not consecutive: 2131165288 is followed by 2131165291, and similar jumps come before
     * 2131165299, 2131165354, 2131165655 and later groups. Never compute one id from another by
     * adding an offset, and never guess a value to fill a gap.
     */
    public static final int abc_switch_thumb_material = 2131165291;
    public static final int abc_switch_track_mtrl_alpha = 2131165292;
    public static final int abc_tab_indicator_material = 2131165293;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165294;
    public static final int abc_text_cursor_material = 2131165295;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165299;
    public static final int abc_textfield_default_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165302;
    public static final int abc_textfield_search_material = 2131165303;
    public static final int abc_vector_test = 2131165304;
    public static final int btn_checkbox_checked_mtrl = 2131165354;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165355;
    public static final int btn_checkbox_unchecked_mtrl = 2131165356;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165357;
    public static final int btn_radio_off_mtrl = 2131165361;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165362;
    public static final int btn_radio_on_mtrl = 2131165363;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165364;
    public static final int com_facebook_auth_dialog_background = 2131165655;
    public static final int com_facebook_auth_dialog_cancel_background = 2131165656;
    public static final int com_facebook_auth_dialog_header_background = 2131165657;
    public static final int com_facebook_button_background = 2131165658;
    /**
     * This field has no initializer and is assigned in the static block, so unlike its neighbours
     * it is not a compile-time constant. Every read goes through this class at runtime and sees
     * 2131165659.
     */
    public static final int com_facebook_button_icon;
    public static final int com_facebook_button_like_background = 2131165660;
    public static final int com_facebook_button_like_icon_selected = 2131165661;
    /**
     * Same as com_facebook_button_icon: assigned in the static block (2131165665) and not inlined
     * into callers.
     */
    public static final int com_facebook_close;
    public static final int com_facebook_favicon_blue = 2131165666;
    public static final int notification_action_background = 2131166647;
    public static final int notification_bg = 2131166648;
    public static final int notification_bg_low = 2131166649;
    public static final int notification_bg_low_normal = 2131166650;
    public static final int notification_bg_low_pressed = 2131166651;
    public static final int notification_bg_normal = 2131166652;
    public static final int notification_bg_normal_pressed = 2131166653;
    public static final int notification_icon_background = 2131166654;
    public static final int notification_template_icon_bg = 2131166656;
    public static final int notification_template_icon_low_bg = 2131166657;
    public static final int notification_tile_bg = 2131166658;
    public static final int notify_panel_notification_icon_bg = 2131166659;
    public static final int tooltip_frame_dark = 2131166878;
    public static final int tooltip_frame_light = 2131166879;

    static {
        // Runs once when the class is initialized. Each blank final field must be assigned exactly
        // once here, or the class does not compile.
        com_facebook_button_icon = 2131165659;
        com_facebook_close = 2131165665;
    }
}
