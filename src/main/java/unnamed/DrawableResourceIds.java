/*
 * Holds named int drawable ids as static final fields for other code to read. The class has no
 * methods and no state beyond these values. Most fields get their value inline. A second set are
 * blank finals filled in by the static block, and the last six copy fields of the generated
 * R.drawable class. The forms differ in how readers see a value: an inline literal is a
 * compile-time constant copied into each caller, while a block-assigned field is read from this
 * class at run time, after it has been initialized.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. With no explicit constructor, the compiler supplies
 * a public no-argument one, but every member is static and an instance carries no data.
 */
public final class DrawableResourceIds {
    /**
     * Each field in this first run is initialized with an int literal, which makes it a
     * compile-time constant. A class that reads it gets the number copied into its own bytecode
     * when it is compiled, so after a value changes here, every reader must be recompiled to see
     * it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165226;
    public static final int abc_action_bar_item_background_material = 2131165227;
    public static final int abc_btn_borderless_material = 2131165228;
    public static final int abc_btn_check_material = 2131165229;
    /**
     * Values are not contiguous: abc_btn_check_material holds 2131165229 and this field holds
     * 2131165231. Code must therefore not derive one id from a neighbour by adding an offset; each
     * is looked up by its own name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165231;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165232;
    public static final int abc_btn_colored_material = 2131165233;
    public static final int abc_btn_default_mtrl_shape = 2131165234;
    public static final int abc_btn_radio_material = 2131165235;
    /**
     * Same pattern as the check fields above: abc_btn_radio_material is 2131165235 and this one is
     * 2131165237, a step of two.
     */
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
     * Another gap: abc_spinner_textfield_background_material is 2131165288 while this is
     * 2131165291, so 2131165289 and 2131165290 are not held by any field of this class.
     */
    public static final int abc_switch_thumb_material = 2131165291;
    public static final int abc_switch_track_mtrl_alpha = 2131165292;
    public static final int abc_tab_indicator_material = 2131165293;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165294;
    public static final int abc_text_cursor_material = 2131165295;
    /**
     * A step of four: abc_text_cursor_material is 2131165295 and this field is 2131165299.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165299;
    public static final int abc_textfield_default_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165302;
    public static final int abc_textfield_search_material = 2131165303;
    public static final int abc_vector_test = 2131165304;
    /**
     * The value jumps from abc_vector_test's 2131165304 to 2131165316. Nothing in this class
     * relies on the spacing, only on each name holding its own literal.
     */
    public static final int avd_hide_password = 2131165316;
    public static final int avd_show_password = 2131165317;
    /**
     * A larger jump follows, from avd_show_password's 2131165317 to 2131166233, so the fields do
     * not form one arithmetic sequence across the whole class.
     */
    public static final int design_fab_background = 2131166233;
    public static final int design_ic_visibility = 2131166234;
    public static final int design_ic_visibility_off = 2131166235;
    public static final int design_password_eye = 2131166236;
    public static final int design_snackbar_background = 2131166237;
    /**
     * These three chip fields run 2131166379 to 2131166381 in steps of one.
     */
    public static final int ic_mtrl_chip_checked_black = 2131166379;
    public static final int ic_mtrl_chip_checked_circle = 2131166380;
    public static final int ic_mtrl_chip_close_circle = 2131166381;
    public static final int mtrl_tabs_default_indicator = 2131166634;
    public static final int navigation_empty_icon = 2131166638;
    /**
     * The notification fields mostly rise by one, but notification_icon_background is 2131166654
     * and notification_template_icon_bg is 2131166656, so the run breaks between them.
     */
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
    /**
     * tooltip_frame_light at 2131166879 is followed by uikit_arrow_down at 2131166884, the last
     * gap before the uikit_ run.
     */
    public static final int tooltip_frame_dark = 2131166878;
    public static final int tooltip_frame_light = 2131166879;
    /**
     * From here to the end of the declarations, each field is exactly one above the field declared
     * before it. The run starts at 2131166884 and ends at uikit_trip_wihte_circle_background's
     * 2131167012, which is 129 fields over 128 steps, whether a field is assigned inline or in the
     * static block.
     */
    public static final int uikit_arrow_down = 2131166884;
    public static final int uikit_asr_content_bg = 2131166885;
    /**
     * Blank final with no value at the declaration, so the compiler requires the static block to
     * assign it exactly once. Because it is not a constant expression, it cannot be a switch case
     * label. Its value is also fetched from this class when read, which triggers class
     * initialization, instead of being copied into the caller.
     */
    public static final int uikit_asr_content_trip_bg;
    public static final int uikit_asr_content_trip_bg_none_border;
    /**
     * Inline again, between block-assigned neighbours. Its 2131166888 is one above
     * uikit_asr_content_trip_bg_none_border, which the block sets to 2131166887.
     */
    public static final int uikit_asr_transfer_button = 2131166888;
    public static final int uikit_back_icon = 2131166889;
    /**
     * Set to 2131166890 in the block, one above uikit_back_icon's inline 2131166889. Which form a
     * field uses does not change its place in the run.
     */
    public static final int uikit_back_icon_trip;
    public static final int uikit_call_dialog_background = 2131166891;
    /**
     * These three blank finals get 2131166892 to 2131166894 in the block, between
     * uikit_call_dialog_background at 2131166891 and uikit_common_bg_button at 2131166895.
     */
    public static final int uikit_call_opt_bg_active;
    public static final int uikit_call_opt_bg_disable;
    public static final int uikit_call_opt_bg_normal;
    public static final int uikit_common_bg_button = 2131166895;
    public static final int uikit_common_bg_button_positive = 2131166896;
    /**
     * Seven blank finals in a row, assigned 2131166897 through 2131166903. The inline
     * uikit_ctrip_information_icon then takes 2131166904.
     */
    public static final int uikit_ctrip_agent;
    public static final int uikit_ctrip_asterisk;
    public static final int uikit_ctrip_edittext_background;
    public static final int uikit_ctrip_float_view_icon;
    public static final int uikit_ctrip_float_view_icon_calling;
    public static final int uikit_ctrip_float_view_icon_poor_network;
    public static final int uikit_ctrip_ic_close;
    public static final int uikit_ctrip_information_icon = 2131166904;
    public static final int uikit_ctrip_mic_disable;
    public static final int uikit_ctrip_mic_on;
    public static final int uikit_ctrip_network_poor_text_bg;
    public static final int uikit_ctrip_order_icon = 2131166908;
    /**
     * This group of eight blank finals is assigned 2131166909 to 2131166916, after the inline
     * uikit_ctrip_order_icon at 2131166908.
     */
    public static final int uikit_ctrip_poor_singal;
    public static final int uikit_ctrip_pound;
    public static final int uikit_ctrip_rate_five;
    public static final int uikit_ctrip_rate_five_default;
    public static final int uikit_ctrip_rate_one;
    public static final int uikit_ctrip_rate_one_default;
    public static final int uikit_ctrip_rate_three;
    public static final int uikit_ctrip_rate_three_default;
    public static final int uikit_ctrip_suggest_tag_active_bg = 2131166917;
    /**
     * The one blank final between two inline neighbours: 2131166917 above it, 2131166919 below it,
     * and 2131166918 assigned to it in the block.
     */
    public static final int uikit_ctrip_suggest_tag_bg;
    public static final int uikit_ctrip_suggest_tag_normal_bg = 2131166919;
    public static final int uikit_ctrip_tip_close = 2131166920;
    public static final int uikit_ctrip_transfer_agent = 2131166921;
    /**
     * Eighteen blank finals follow, and the block assigns them 2131166922 through 2131166939 in
     * this same order.
     */
    public static final int uikit_ctrip_voip_answer;
    public static final int uikit_ctrip_voip_answer_background;
    public static final int uikit_ctrip_voip_answer_small;
    public static final int uikit_ctrip_voip_avatar;
    public static final int uikit_ctrip_voip_clear_input;
    public static final int uikit_ctrip_voip_dailing_background;
    public static final int uikit_ctrip_voip_dialing_menu;
    public static final int uikit_ctrip_voip_feedback_fragment_background;
    public static final int uikit_ctrip_voip_feedback_submit_button_background;
    public static final int uikit_ctrip_voip_float_view_background;
    public static final int uikit_ctrip_voip_hangup_background;
    public static final int uikit_ctrip_voip_hangup_new;
    public static final int uikit_ctrip_voip_hangup_new_small;
    public static final int uikit_ctrip_voip_hide_dialing_page;
    public static final int uikit_ctrip_voip_no_mute;
    public static final int uikit_ctrip_voip_speaker_disable_new;
    public static final int uikit_ctrip_voip_speaker_off_new;
    public static final int uikit_ctrip_voip_speaker_on;
    public static final int uikit_ctrip_warn_icon = 2131166940;
    public static final int uikit_ctrip_wihte_circle_background;
    public static final int uikit_flex_divider_8_8 = 2131166942;
    public static final int uikit_float_permission_dialog_bg = 2131166943;
    /**
     * The four incoming-call fields are block-assigned 2131166944 to 2131166947. They follow the
     * inline 2131166942 and 2131166943 just above.
     */
    public static final int uikit_incomming_call_ctrip;
    public static final int uikit_incomming_call_trip;
    public static final int uikit_incomming_call_unanser_trip;
    public static final int uikit_incomming_call_unanswer_ctrip;
    public static final int uikit_load_failed = 2131166948;
    public static final int uikit_loading_ani = 2131166949;
    public static final int uikit_loading_icon = 2131166950;
    public static final int uikit_page_header_bg = 2131166951;
    public static final int uikit_page_header_trip_bg;
    /**
     * Ten rate fields, block-assigned 2131166953 through 2131166962, after
     * uikit_page_header_trip_bg's 2131166952.
     */
    public static final int uikit_rate_five;
    public static final int uikit_rate_five_default;
    public static final int uikit_rate_four;
    public static final int uikit_rate_four_default;
    public static final int uikit_rate_one;
    public static final int uikit_rate_one_default;
    public static final int uikit_rate_three;
    public static final int uikit_rate_three_default;
    public static final int uikit_rate_two;
    public static final int uikit_rate_two_default;
    public static final int uikit_tip_background = 2131166963;
    public static final int uikit_toast_bg = 2131166964;
    /**
     * Nine blank finals, assigned 2131166965 to 2131166973 in the block. The inline
     * uikit_trip_delete then continues at 2131166974.
     */
    public static final int uikit_trip_agent;
    public static final int uikit_trip_arrow_down;
    public static final int uikit_trip_asr_transfer_button;
    public static final int uikit_trip_asterisk;
    public static final int uikit_trip_call_opt_bg_active;
    public static final int uikit_trip_call_opt_bg_disable;
    public static final int uikit_trip_call_opt_bg_normal;
    public static final int uikit_trip_clear;
    public static final int uikit_trip_clear_disable;
    public static final int uikit_trip_delete = 2131166974;
    public static final int uikit_trip_edittext_background;
    public static final int uikit_trip_float_view_icon;
    public static final int uikit_trip_float_view_icon_calling;
    public static final int uikit_trip_float_view_icon_calling_poor_network;
    public static final int uikit_trip_ic_close;
    public static final int uikit_trip_load_failed;
    public static final int uikit_trip_mic_on;
    public static final int uikit_trip_mic_on_disable;
    public static final int uikit_trip_network_poor_text_bg = 2131166983;
    /**
     * Three blank finals at 2131166984 to 2131166986, between the inline 2131166983 above and
     * 2131166987 below.
     */
    public static final int uikit_trip_order_icon;
    public static final int uikit_trip_poor_singal;
    public static final int uikit_trip_pound;
    public static final int uikit_trip_suggest_tag_active_bg = 2131166987;
    public static final int uikit_trip_suggest_tag_bg;
    public static final int uikit_trip_suggest_tag_normal_bg = 2131166989;
    /**
     * The last twenty-three declarations are all blank finals. The block assigns them 2131166990
     * through 2131167012, so the block's final line sets the largest value in the class.
     */
    public static final int uikit_trip_tip_background;
    public static final int uikit_trip_tip_close;
    public static final int uikit_trip_transfer_agent;
    public static final int uikit_trip_voip_answer;
    public static final int uikit_trip_voip_answer_background;
    public static final int uikit_trip_voip_answer_small;
    public static final int uikit_trip_voip_avatar;
    public static final int uikit_trip_voip_clear_input;
    public static final int uikit_trip_voip_dailing_background;
    public static final int uikit_trip_voip_dialing_menu;
    public static final int uikit_trip_voip_feedback_fragment_background;
    public static final int uikit_trip_voip_feedback_submit_button_background;
    public static final int uikit_trip_voip_float_view_background;
    public static final int uikit_trip_voip_hangup_background;
    public static final int uikit_trip_voip_hangup_new;
    public static final int uikit_trip_voip_hangup_new_samll;
    public static final int uikit_trip_voip_hide_dialing_page;
    public static final int uikit_trip_voip_no_mute;
    public static final int uikit_trip_voip_speaker_disable_new;
    public static final int uikit_trip_voip_speaker_off_new;
    public static final int uikit_trip_voip_speaker_on;
    public static final int uikit_trip_warn_icon_new;
    public static final int uikit_trip_wihte_circle_background;

    static {
        // Runs once during class initialization and assigns every blank final declared above, in
        // declaration order. Static initializers run in textual order, so this block finishes
        // before the six R.drawable-based fields below are set. Leaving out an assignment, or
        // assigning a field twice, is a compile error.
        uikit_asr_content_trip_bg = 2131166886;
        uikit_asr_content_trip_bg_none_border = 2131166887;
        uikit_back_icon_trip = 2131166890;
        uikit_call_opt_bg_active = 2131166892;
        uikit_call_opt_bg_disable = 2131166893;
        uikit_call_opt_bg_normal = 2131166894;
        uikit_ctrip_agent = 2131166897;
        uikit_ctrip_asterisk = 2131166898;
        uikit_ctrip_edittext_background = 2131166899;
        uikit_ctrip_float_view_icon = 2131166900;
        uikit_ctrip_float_view_icon_calling = 2131166901;
        uikit_ctrip_float_view_icon_poor_network = 2131166902;
        uikit_ctrip_ic_close = 2131166903;
        // The block skips 2131166904 here because uikit_ctrip_information_icon takes that value
        // inline.
        uikit_ctrip_mic_disable = 2131166905;
        uikit_ctrip_mic_on = 2131166906;
        uikit_ctrip_network_poor_text_bg = 2131166907;
        // 2131166908 is skipped, since the inline uikit_ctrip_order_icon holds it.
        uikit_ctrip_poor_singal = 2131166909;
        uikit_ctrip_pound = 2131166910;
        uikit_ctrip_rate_five = 2131166911;
        uikit_ctrip_rate_five_default = 2131166912;
        uikit_ctrip_rate_one = 2131166913;
        uikit_ctrip_rate_one_default = 2131166914;
        uikit_ctrip_rate_three = 2131166915;
        uikit_ctrip_rate_three_default = 2131166916;
        // After this line the block skips 2131166919 to 2131166921, which three inline fields
        // hold.
        uikit_ctrip_suggest_tag_bg = 2131166918;
        uikit_ctrip_voip_answer = 2131166922;
        uikit_ctrip_voip_answer_background = 2131166923;
        uikit_ctrip_voip_answer_small = 2131166924;
        uikit_ctrip_voip_avatar = 2131166925;
        uikit_ctrip_voip_clear_input = 2131166926;
        uikit_ctrip_voip_dailing_background = 2131166927;
        uikit_ctrip_voip_dialing_menu = 2131166928;
        uikit_ctrip_voip_feedback_fragment_background = 2131166929;
        uikit_ctrip_voip_feedback_submit_button_background = 2131166930;
        uikit_ctrip_voip_float_view_background = 2131166931;
        uikit_ctrip_voip_hangup_background = 2131166932;
        uikit_ctrip_voip_hangup_new = 2131166933;
        uikit_ctrip_voip_hangup_new_small = 2131166934;
        uikit_ctrip_voip_hide_dialing_page = 2131166935;
        uikit_ctrip_voip_no_mute = 2131166936;
        uikit_ctrip_voip_speaker_disable_new = 2131166937;
        uikit_ctrip_voip_speaker_off_new = 2131166938;
        uikit_ctrip_voip_speaker_on = 2131166939;
        // 2131166940 is skipped before this line because the inline uikit_ctrip_warn_icon holds
        // it.
        uikit_ctrip_wihte_circle_background = 2131166941;
        // Picks up at 2131166944, after the inline 2131166942 and 2131166943.
        uikit_incomming_call_ctrip = 2131166944;
        uikit_incomming_call_trip = 2131166945;
        uikit_incomming_call_unanser_trip = 2131166946;
        uikit_incomming_call_unanswer_ctrip = 2131166947;
        // Four inline fields, 2131166948 to 2131166951, sit between the previous assignment and
        // this one.
        uikit_page_header_trip_bg = 2131166952;
        uikit_rate_five = 2131166953;
        uikit_rate_five_default = 2131166954;
        uikit_rate_four = 2131166955;
        uikit_rate_four_default = 2131166956;
        uikit_rate_one = 2131166957;
        uikit_rate_one_default = 2131166958;
        uikit_rate_three = 2131166959;
        uikit_rate_three_default = 2131166960;
        uikit_rate_two = 2131166961;
        uikit_rate_two_default = 2131166962;
        // 2131166963 and 2131166964 are skipped; uikit_tip_background and uikit_toast_bg hold them
        // inline.
        uikit_trip_agent = 2131166965;
        uikit_trip_arrow_down = 2131166966;
        uikit_trip_asr_transfer_button = 2131166967;
        uikit_trip_asterisk = 2131166968;
        uikit_trip_call_opt_bg_active = 2131166969;
        uikit_trip_call_opt_bg_disable = 2131166970;
        uikit_trip_call_opt_bg_normal = 2131166971;
        uikit_trip_clear = 2131166972;
        uikit_trip_clear_disable = 2131166973;
        // 2131166974 is skipped for the inline uikit_trip_delete.
        uikit_trip_edittext_background = 2131166975;
        uikit_trip_float_view_icon = 2131166976;
        uikit_trip_float_view_icon_calling = 2131166977;
        uikit_trip_float_view_icon_calling_poor_network = 2131166978;
        uikit_trip_ic_close = 2131166979;
        uikit_trip_load_failed = 2131166980;
        uikit_trip_mic_on = 2131166981;
        uikit_trip_mic_on_disable = 2131166982;
        // Skips 2131166983, which the inline uikit_trip_network_poor_text_bg holds.
        uikit_trip_order_icon = 2131166984;
        uikit_trip_poor_singal = 2131166985;
        uikit_trip_pound = 2131166986;
        // Sits between the inline 2131166987 and 2131166989, taking the single value between them.
        uikit_trip_suggest_tag_bg = 2131166988;
        uikit_trip_tip_background = 2131166990;
        uikit_trip_tip_close = 2131166991;
        uikit_trip_transfer_agent = 2131166992;
        uikit_trip_voip_answer = 2131166993;
        uikit_trip_voip_answer_background = 2131166994;
        uikit_trip_voip_answer_small = 2131166995;
        uikit_trip_voip_avatar = 2131166996;
        uikit_trip_voip_clear_input = 2131166997;
        uikit_trip_voip_dailing_background = 2131166998;
        uikit_trip_voip_dialing_menu = 2131166999;
        uikit_trip_voip_feedback_fragment_background = 2131167000;
        uikit_trip_voip_feedback_submit_button_background = 2131167001;
        uikit_trip_voip_float_view_background = 2131167002;
        uikit_trip_voip_hangup_background = 2131167003;
        uikit_trip_voip_hangup_new = 2131167004;
        uikit_trip_voip_hangup_new_samll = 2131167005;
        uikit_trip_voip_hide_dialing_page = 2131167006;
        uikit_trip_voip_no_mute = 2131167007;
        uikit_trip_voip_speaker_disable_new = 2131167008;
        uikit_trip_voip_speaker_off_new = 2131167009;
        uikit_trip_voip_speaker_on = 2131167010;
        uikit_trip_warn_icon_new = 2131167011;
        uikit_trip_wihte_circle_background = 2131167012;
    }

    // Read by other classes; the ids come from the generated R.
    public static final int common_gallery_trip_error_reload_icon = R.drawable.common_gallery_trip_error_reload_icon;
    /**
     * Like the field above, each of these takes the value of the R.drawable field with the same
     * name. The line therefore compiles only while that R field exists, and renaming the resource
     * means renaming here too.
     */
    public static final int common_mul_video_editor_clip_slider_duration_tv_bg = R.drawable.common_mul_video_editor_clip_slider_duration_tv_bg;
    public static final int common_mul_video_editor_cover_item_left_bg = R.drawable.common_mul_video_editor_cover_item_left_bg;
    public static final int common_mul_video_editor_cover_item_nomal_bg = R.drawable.common_mul_video_editor_cover_item_nomal_bg;
    public static final int common_mul_video_editor_cover_item_right_bg = R.drawable.common_mul_video_editor_cover_item_right_bg;
    /**
     * These six are initialized after the static block. If the R.drawable fields are not
     * compile-time constants, reading one of these triggers initialization of the whole class,
     * block included.
     */
    public static final int emoticon_keyboard_input_tips_close_ic = R.drawable.emoticon_keyboard_input_tips_close_ic;
}
