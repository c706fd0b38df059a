/*
 * Holds drawable resource ids as public static final ints and has no methods. Three kinds of field
 * are mixed: literal constants written in decimal or hexadecimal, blank finals assigned in the
 * three static blocks, and fields that copy R.drawable values. The static blocks and the R copies
 * run in textual order during class initialization.
 */
package unnamed;

/**
 * The constants with initializers are compile-time constants, inlined into every class that reads
 * them. Changing one takes effect only once those classes are recompiled. The ones set in the
 * static blocks are not inlined and are read from this class at run time.
 */
public final class DrawableIds {

    /**
     * Declared without a value, so Java requires exactly one assignment in a static block; it gets
     * 2131166347 in the first block, one below ic_call_answer_low at 2131166348.
     */
    public static final int ic_call_answer;
    public static final int ic_call_answer_low = 2131166348;
    /**
     * The answer, answer-video and decline ids alternate with their _low variants: 2131166347 to
     * 2131166352 are split between the first static block, which holds the odd values, and the
     * literals here, which hold the even ones.
     */
    public static final int ic_call_answer_video;
    public static final int ic_call_answer_video_low = 2131166350;
    public static final int ic_call_decline;
    public static final int ic_call_decline_low = 2131166352;
    /**
     * From notification_action_background to notify_panel_notification_icon_bg the ids run from
     * 2131166647 to 2131166659 in steps of one, all as literals.
     */
    public static final int notification_action_background = 2131166647;
    public static final int notification_bg = 2131166648;
    public static final int notification_bg_low = 2131166649;
    public static final int notification_bg_low_normal = 2131166650;
    public static final int notification_bg_low_pressed = 2131166651;
    public static final int notification_bg_normal = 2131166652;
    public static final int notification_bg_normal_pressed = 2131166653;
    public static final int notification_icon_background = 2131166654;
    public static final int notification_oversize_large_icon_bg = 2131166655;
    public static final int notification_template_icon_bg = 2131166656;
    public static final int notification_template_icon_low_bg = 2131166657;
    public static final int notification_tile_bg = 2131166658;
    public static final int notify_panel_notification_icon_bg = 2131166659;

    static {
        // The order of assignments inside this block does not matter to other classes, which only
        // see these values once initialization has finished.
        ic_call_answer = 2131166347;
        ic_call_answer_video = 2131166349;
        ic_call_decline = 2131166351;
    }

    // Read by other classes; the ids come from the generated R.
    public static final int baseqrcode_scanline_ico = R.drawable.baseqrcode_scanline_ico;
    public static final int common_file_icon_default = R.drawable.common_file_icon_default;
    public static final int common_folder = R.drawable.common_folder;
    public static final int common_i_videoplayer_volume_close = R.drawable.common_i_videoplayer_volume_close;
    public static final int common_i_videoplayer_volume_open = R.drawable.common_i_videoplayer_volume_open;
    public static final int common_icon_load_error = R.drawable.common_icon_load_error;
    public static final int common_media_tools_selector_item_unselect_bg = R.drawable.common_media_tools_selector_item_unselect_bg;
    public static final int common_retry_btn_background = R.drawable.common_retry_btn_background;
    public static final int common_video_player_black_bg = R.drawable.common_video_player_black_bg;

    /**
     * Each R copy takes R.drawable's value for that name, so a regenerated R changes it without
     * any edit here.
     */
    public static final int common_pic_loading_s = R.drawable.common_pic_loading_s;

    public static final int common_btn_black_back = R.drawable.common_btn_black_back;
    public static final int common_btn_white_back = R.drawable.common_btn_white_back;
    public static final int history_default_icon = R.drawable.history_default_icon;

    // Fixed ids; the numbering has gaps, so an id cannot be derived by counting from a neighbour.
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07002a;
    /**
     * From 0x7f07002a up to 0x7f070068 the abc_ entries step by one with no break.
     */
    public static final int abc_action_bar_item_background_material = 0x7f07002b;
    public static final int abc_btn_borderless_material = 0x7f07002c;
    public static final int abc_btn_check_material = 0x7f07002d;
    public static final int abc_btn_check_material_anim = 0x7f07002e;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002f;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070030;
    public static final int abc_btn_colored_material = 0x7f070031;
    public static final int abc_btn_default_mtrl_shape = 0x7f070032;
    public static final int abc_btn_radio_material = 0x7f070033;
    public static final int abc_btn_radio_material_anim = 0x7f070034;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070035;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070036;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070037;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070038;
    public static final int abc_cab_background_internal_bg = 0x7f070039;
    public static final int abc_cab_background_top_material = 0x7f07003a;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07003b;
    public static final int abc_control_background_material = 0x7f07003c;
    public static final int abc_dialog_material_background = 0x7f07003d;
    public static final int abc_edit_text_material = 0x7f07003e;
    public static final int abc_ic_ab_back_material = 0x7f07003f;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070040;
    public static final int abc_ic_clear_material = 0x7f070041;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070042;
    public static final int abc_ic_go_search_api_material = 0x7f070043;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070044;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070045;
    public static final int abc_ic_menu_overflow_material = 0x7f070046;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070047;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070048;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070049;
    public static final int abc_ic_search_api_material = 0x7f07004a;
    public static final int abc_ic_voice_search_api_material = 0x7f07004b;
    public static final int abc_item_background_holo_dark = 0x7f07004c;
    public static final int abc_item_background_holo_light = 0x7f07004d;
    public static final int abc_list_divider_material = 0x7f07004e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07004f;
    public static final int abc_list_focused_holo = 0x7f070050;
    public static final int abc_list_longpressed_holo = 0x7f070051;
    public static final int abc_list_pressed_holo_dark = 0x7f070052;
    public static final int abc_list_pressed_holo_light = 0x7f070053;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070054;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070055;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070056;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070057;
    public static final int abc_list_selector_holo_dark = 0x7f070058;
    public static final int abc_list_selector_holo_light = 0x7f070059;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07005a;
    public static final int abc_popup_background_mtrl_mult = 0x7f07005b;
    public static final int abc_ratingbar_indicator_material = 0x7f07005c;
    public static final int abc_ratingbar_material = 0x7f07005d;
    public static final int abc_ratingbar_small_material = 0x7f07005e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070060;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070061;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070062;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070063;
    public static final int abc_seekbar_thumb_material = 0x7f070064;
    public static final int abc_seekbar_tick_mark_material = 0x7f070065;
    public static final int abc_seekbar_track_material = 0x7f070066;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070067;
    public static final int abc_spinner_textfield_background_material = 0x7f070068;
    /**
     * For example, abc_spinner_textfield_background_material is 0x7f070068 and the next entry,
     * abc_switch_thumb_material, is 0x7f07006b; likewise 0x7f07006f jumps to 0x7f070073, and
     * 0x7f070078 jumps to btn_checkbox_checked_mtrl at 0x7f0700aa.
     */
    public static final int abc_switch_thumb_material = 0x7f07006b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07006c;
    public static final int abc_tab_indicator_material = 0x7f07006d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006e;
    public static final int abc_text_cursor_material = 0x7f07006f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070073;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070074;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070075;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070076;
    public static final int abc_textfield_search_material = 0x7f070077;
    public static final int abc_vector_test = 0x7f070078;
    /**
     * The btn_checkbox ids run from 0x7f0700aa to 0x7f0700ad and the btn_radio ids from 0x7f0700b1
     * to 0x7f0700b4.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0700aa;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700ab;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700ac;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700ad;
    public static final int btn_radio_off_mtrl = 0x7f0700b1;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700b2;
    public static final int btn_radio_on_mtrl = 0x7f0700b3;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700b4;
    /**
     * Together with the literals around them, the is4_ and is_ entries form one unbroken run from
     * 0x7f070506 to 0x7f070515. The three alert_text ids, is4_ic_arrow, is4_ic_warning and four
     * is_ entries are assigned in the second static block, and the rest are given here, so an id
     * added or moved in this run has to be checked against both places.
     */
    public static final int is4_alert_text_error;
    public static final int is4_alert_text_success;
    public static final int is4_alert_text_warning;
    public static final int is4_bg_normal = 0x7f070509;
    public static final int is4_ic_arrow;
    public static final int is4_ic_close = 0x7f07050b;
    public static final int is4_ic_help = 0x7f07050c;
    public static final int is4_ic_refresh = 0x7f07050d;
    public static final int is4_ic_warning;
    public static final int is_bg_dialog = 0x7f07050f;
    public static final int is_button_disable;
    public static final int is_button_normal;
    public static final int is_ic_slide;
    public static final int is_ic_success;
    public static final int is_tooltips_arrow = 0x7f070514;
    public static final int is_tooltips_content_bg = 0x7f070515;
    public static final int tooltip_frame_dark = 0x7f07069e;
    public static final int tooltip_frame_light = 0x7f07069f;

    static {
        // These nine assignments are the only writes to the is4_ and is_ blank finals; leaving one
        // out or assigning one twice is a compile error.
        is4_alert_text_error = 0x7f070506;
        is4_alert_text_success = 0x7f070507;
        is4_alert_text_warning = 0x7f070508;
        is4_ic_arrow = 0x7f07050a;
        is4_ic_warning = 0x7f07050e;
        is_button_disable = 0x7f070510;
        is_button_normal = 0x7f070511;
        is_ic_slide = 0x7f070512;
        is_ic_success = 0x7f070513;
    }

    /**
     * The ids in this group are decimal: 2131165655 to 2131165661 are consecutive, with 2131165659
     * set in the third static block, followed by 2131165665, also set there, and 2131165666.
     */
    public static final int com_facebook_auth_dialog_background = 2131165655;
    public static final int com_facebook_auth_dialog_cancel_background = 2131165656;
    public static final int com_facebook_auth_dialog_header_background = 2131165657;
    public static final int com_facebook_button_background = 2131165658;
    public static final int com_facebook_button_icon;
    public static final int com_facebook_button_like_background = 2131165660;
    public static final int com_facebook_button_like_icon_selected = 2131165661;
    public static final int com_facebook_close;
    public static final int com_facebook_favicon_blue = 2131165666;

    static {
        // These values fill the holes in the literals above: 2131165659 sits between 2131165658
        // and 2131165660, and 2131165665 sits just below 2131165666.
        com_facebook_button_icon = 2131165659;
        com_facebook_close = 2131165665;
    }

    /**
     * Another decimal group: the select_handle ids are consecutive from 2131165296 to 2131165298,
     * and the two star ids are 2131165289 and 2131165290. Decimal and hexadecimal literals are the
     * same int type, so comparing a value here with the hexadecimal list means converting one form
     * first.
     */
    public static final int abc_star_black_48dp = 2131165289;
    public static final int abc_star_half_black_48dp = 2131165290;
    public static final int abc_text_select_handle_left_mtrl = 2131165296;
    public static final int abc_text_select_handle_middle_mtrl = 2131165297;
    public static final int abc_text_select_handle_right_mtrl = 2131165298;
    public static final int test_level_drawable = 2131166874;
}
