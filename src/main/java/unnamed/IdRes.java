/*
 * Maps view names to int ids, one public static final field per name, with no methods and no
 * state; code reads a field wherever it needs a view's id. The first part of the class keeps names
 * and values in the same ascending order, so a name's neighbours in value sit next to it in the
 * listing. The part after wrap_reverse lists ids in no order, so its values can fall anywhere
 * inside the first part's range. Unlike LayoutRes, which copies each value from R.layout, every
 * value here is an integer literal, so changing an id means editing its number here.
 */
package unnamed;

/**
 * View id constants, used by name. Every field is a compile-time constant, so classes compiled
 * against this one hold the number itself. A changed value reaches them only after they are
 * recompiled.
 */
public final class IdRes {

    /**
     * From here through wrap_reverse, entries run in ascending name order and their values ascend
     * with them. Uppercase letters sort before the underscore and lowercase, so listMode
     * (2131231982) comes before list_item (2131231984), and scrollIndicatorDown, scrollView and
     * scrollable follow in that order.
     */
    public static final int action_bar = 2131230794;
    /**
     * The seven action_bar names hold consecutive values with no gap, from action_bar at
     * 2131230794 up to action_bar_title at 2131230800.
     */
    public static final int action_bar_activity_content = 2131230795;
    public static final int action_bar_container = 2131230796;
    public static final int action_bar_root = 2131230797;
    public static final int action_bar_spinner = 2131230798;
    public static final int action_bar_subtitle = 2131230799;
    public static final int action_bar_title = 2131230800;
    /**
     * action_container is 2131230802, two above action_bar_title at 2131230800, so no field in
     * this class holds 2131230801 and a reverse lookup of that number finds no name.
     */
    public static final int action_container = 2131230802;
    public static final int action_context_bar = 2131230803;
    public static final int action_divider = 2131230804;
    public static final int action_image = 2131230805;
    /**
     * Values skip numbers. action_image is 2131230805 and action_menu_divider is 2131230817, a gap
     * of 12 between neighbouring names. Never compute one id from another, and never test
     * membership with a numeric range.
     */
    public static final int action_menu_divider = 2131230817;
    public static final int action_menu_presenter = 2131230818;
    public static final int action_mode_bar = 2131230819;
    public static final int action_mode_bar_stub = 2131230820;
    public static final int action_mode_close_button = 2131230821;
    public static final int action_text = 2131230822;
    public static final int actions = 2131230823;
    public static final int activity_chooser_view_content = 2131230824;
    public static final int add = 2131230826;
    /**
     * add is 2131230826 and alertTitle is 2131230861, 35 apart; the distance between two
     * neighbours carries no meaning and changes from pair to pair.
     */
    public static final int alertTitle = 2131230861;
    /**
     * async (2131230909) comes right after asr_question_view_content (2131230908), declared near
     * the end; the four asr_ ids, 2131230905 to 2131230908, fill the space just below it because
     * "asr" sorts before "asy".
     */
    public static final int async = 2131230909;
    public static final int auto = 2131230910;
    public static final int baseline = 2131230928;
    public static final int blocking = 2131230937;
    public static final int bottom = 2131230941;
    public static final int buttonPanel = 2131230993;
    public static final int center = 2131231043;
    public static final int checkbox = 2131231059;
    public static final int chronometer = 2131231061;
    public static final int column = 2131231115;
    /**
     * column and column_reverse are 2131231115 and 2131231117, 2 apart, while row and row_reverse
     * are 2131232827 and 2131232832, 5 apart; a name and its _reverse form are not a fixed
     * distance from each other, so read each one from its own field.
     */
    public static final int column_reverse = 2131231117;
    public static final int container = 2131231218;
    public static final int content = 2131231220;
    /**
     * content 2131231220 and contentPanel 2131231222 are followed by content_root 2131231228 and
     * content_view 2131231231, both declared in the later part; uppercase P sorts before the
     * underscore, so contentPanel comes first.
     */
    public static final int contentPanel = 2131231222;
    public static final int coordinator = 2131231233;
    public static final int custom = 2131231302;
    public static final int customPanel = 2131231303;
    public static final int decor_content_parent = 2131231329;
    public static final int default_activity_button = 2131231331;
    /**
     * design_bottom_sheet and the four design_ names after it run from 2131231343 to 2131231347
     * without a gap.
     */
    public static final int design_bottom_sheet = 2131231343;
    public static final int design_menu_item_action_area = 2131231344;
    public static final int design_menu_item_action_area_stub = 2131231345;
    public static final int design_menu_item_text = 2131231346;
    public static final int design_navigation_view = 2131231347;
    public static final int dialog_layout = 2131231362;
    public static final int edit_query = 2131231467;
    public static final int end = 2131231496;
    public static final int expand_activities_button = 2131231519;
    /**
     * et_rate_suggest (2131231517), declared later, sits just below expand_activities_button, and
     * failed_retry_btn (2131231523) falls between expanded_menu and fill (2131231537).
     */
    public static final int expanded_menu = 2131231521;
    public static final int fill = 2131231537;
    public static final int filled = 2131231546;
    public static final int fixed = 2131231575;
    /**
     * flex_end is 2131231589 and flex_start 2131231590; their order comes from the letters e and
     * s, not from which edge each name refers to.
     */
    public static final int flex_end = 2131231589;
    public static final int flex_start = 2131231590;
    public static final int forever = 2131231597;
    public static final int ghost_view = 2131231679;
    public static final int group_divider = 2131231691;
    public static final int head_view = 2131231717;
    public static final int home = 2131231736;
    public static final int icon = 2131231748;
    public static final int icon_group = 2131231751;
    /**
     * image is 2131231772, one above im_wave (2131231771); the eleven im_ ids declared in the
     * later part sort before it because the underscore precedes the letter a.
     */
    public static final int image = 2131231772;
    public static final int info = 2131231820;
    public static final int italic = 2131231831;
    public static final int item_touch_helper_previous_elevation = 2131231843;
    public static final int labeled = 2131231938;
    /**
     * lef_btn (2131231946), declared near the end, is one below left at 2131231947, since "lef_"
     * sorts before "left".
     */
    public static final int left = 2131231947;
    /**
     * line1 and line3 hold adjacent values, 2131231967 and 2131231968; no line2 is declared.
     */
    public static final int line1 = 2131231967;
    public static final int line3 = 2131231968;
    public static final int listMode = 2131231982;
    public static final int list_item = 2131231984;
    /**
     * list_item is 2131231984 and masked 2131232194, 210 apart; the ll_ and load_failed_ ids from
     * the later part, 2131232007 to 2131232063, all sit in this gap.
     */
    public static final int masked = 2131232194;
    public static final int message = 2131232246;
    public static final int mini = 2131232265;
    public static final int mtrl_child_content_container = 2131232291;
    public static final int mtrl_internal_children_alpha_tag = 2131232292;
    public static final int multiply = 2131232338;
    public static final int navigation_header_container = 2131232376;
    /**
     * none, normal and notification_background run 2131232403 to 2131232405, and
     * notification_main_column follows at 2131232409, leaving three numbers with no field here.
     */
    public static final int none = 2131232403;
    public static final int normal = 2131232404;
    public static final int notification_background = 2131232405;
    public static final int notification_main_column = 2131232409;
    public static final int notification_main_column_container = 2131232410;
    /**
     * notification_permission_bar_container (2131232412), declared last but one, falls between
     * notification_main_column_container at 2131232410 and nowrap at 2131232415.
     */
    public static final int nowrap = 2131232415;
    public static final int number = 2131232419;
    public static final int outline = 2131232456;
    public static final int parallax = 2131232470;
    public static final int parentPanel = 2131232472;
    public static final int parent_matrix = 2131232474;
    public static final int pin = 2131232618;
    public static final int progress_circular = 2131232683;
    public static final int progress_horizontal = 2131232684;
    public static final int radio = 2131232711;
    public static final int right = 2131232752;
    /**
     * right_btn (2131232763), declared in the later part, lies between right at 2131232752 and
     * right_icon at 2131232765.
     */
    public static final int right_icon = 2131232765;
    public static final int right_side = 2131232767;
    /**
     * rl_ ids from both parts interleave in name order: rl_asr_inner_con 2131232774,
     * rl_bottom_line 2131232776, rl_call_status 2131232777, rl_content_info 2131232779,
     * rl_divider_space 2131232780, then rl_dtmf_key 2131232781. Finding the rl_ ids next to one
     * means searching the whole class.
     */
    public static final int rl_asr_inner_con = 2131232774;
    public static final int rl_dtmf_key = 2131232781;
    public static final int rl_name = 2131232789;
    public static final int rl_operation_button_content = 2131232791;
    public static final int rl_title_line = 2131232797;
    public static final int rl_voice_suggest_tip = 2131232800;
    public static final int row = 2131232827;
    public static final int row_reverse = 2131232832;
    public static final int save_non_transition_alpha = 2131232843;
    public static final int screen = 2131232849;
    public static final int scrollIndicatorDown = 2131232851;
    public static final int scrollIndicatorUp = 2131232852;
    public static final int scrollView = 2131232853;
    public static final int scrollable = 2131232854;
    /**
     * The ten search_ ids run 2131232864 to 2131232877 with steps of 1 or 2, for example
     * search_button 2131232866 to search_close_btn 2131232868.
     */
    public static final int search_badge = 2131232864;
    public static final int search_bar = 2131232865;
    public static final int search_button = 2131232866;
    public static final int search_close_btn = 2131232868;
    public static final int search_edit_frame = 2131232869;
    public static final int search_go_btn = 2131232871;
    public static final int search_mag_icon = 2131232873;
    public static final int search_plate = 2131232874;
    public static final int search_src_text = 2131232875;
    public static final int search_voice_btn = 2131232877;
    public static final int select_dialog_listview = 2131232909;
    public static final int selected = 2131232934;
    public static final int shortcut = 2131232985;
    public static final int snackbar_action = 2131233058;
    public static final int snackbar_text = 2131233059;
    public static final int space_around = 2131233065;
    public static final int space_between = 2131233066;
    public static final int space_evenly = 2131233067;
    /**
     * spacer (2131233068) comes after all three space_ names, up to space_evenly at 2131233067,
     * because the underscore sorts before r.
     */
    public static final int spacer = 2131233068;
    public static final int split_action_bar = 2131233073;
    /**
     * src_atop, src_in and src_over take consecutive values, 2131233088 to 2131233090.
     */
    public static final int src_atop = 2131233088;
    public static final int src_in = 2131233089;
    public static final int src_over = 2131233090;
    public static final int start = 2131233100;
    public static final int stretch = 2131233137;
    public static final int submenuarrow = 2131233147;
    public static final int submit_area = 2131233148;
    public static final int tabMode = 2131233170;
    public static final int tag_transition_group = 2131233234;
    public static final int tag_unhandled_key_event_manager = 2131233235;
    public static final int tag_unhandled_key_listeners = 2131233236;
    public static final int text = 2131233246;
    /**
     * text2 is 2131233247, one above text; no field named text1 is declared.
     */
    public static final int text2 = 2131233247;
    public static final int textSpacerNoButtons = 2131233252;
    public static final int textSpacerNoTitle = 2131233253;
    public static final int textinput_counter = 2131233275;
    public static final int textinput_error = 2131233276;
    public static final int textinput_helper_text = 2131233277;
    public static final int time = 2131233293;
    public static final int title = 2131233300;
    /**
     * titleDividerNoCustom (2131233301) comes straight after title (2131233300), and
     * title_template waits until 2131233310, because uppercase D sorts before the underscore.
     */
    public static final int titleDividerNoCustom = 2131233301;
    public static final int title_template = 2131233310;
    public static final int top = 2131233338;
    /**
     * topPanel is 2131233341, three above top at 2131233338, and touch_outside follows at
     * 2131233349.
     */
    public static final int topPanel = 2131233341;
    public static final int touch_outside = 2131233349;
    /**
     * The five transition_ ids run from 2131233358 to 2131233364, with no field here holding
     * 2131233359 or 2131233361.
     */
    public static final int transition_current_scene = 2131233358;
    public static final int transition_layout_save = 2131233360;
    public static final int transition_position = 2131233362;
    public static final int transition_scene_layoutid_cache = 2131233363;
    public static final int transition_transform = 2131233364;
    /**
     * uikit_comment_scroll (2131233522), the last field declared, sits two below uniform at
     * 2131233524, since "uik" sorts before "uni".
     */
    public static final int uniform = 2131233524;
    public static final int unlabeled = 2131233527;
    public static final int up = 2131233528;
    /**
     * view_offset_helper (2131233734) is the largest view_ id; view_background 2131233726 and
     * view_header_bg 2131233732, declared in the later part, lie below it.
     */
    public static final int view_offset_helper = 2131233734;
    public static final int visible = 2131233744;
    /**
     * wrap, wrap_content and wrap_reverse run 2131233776 to 2131233778; wrap_reverse is the
     * largest value in the class.
     */
    public static final int wrap = 2131233776;
    public static final int wrap_content = 2131233777;
    public static final int wrap_reverse = 2131233778;
    /**
     * From here on, entries follow no order by name or value. rl_call_status (2131232777) comes
     * after wrap_reverse (2131233778) but is smaller. Search the whole class before adding an
     * entry: a repeated name will not compile, but a repeated value goes unnoticed.
     */
    public static final int rl_call_status = 2131232777;
    /**
     * tvContent (2131233385) is smaller than every tv_ id, the smallest of which is tv_answer at
     * 2131233407, because uppercase C sorts before the underscore.
     */
    public static final int tvContent = 2131233385;
    public static final int tv_time = 2131233504;
    public static final int rl_divider_space = 2131232780;
    public static final int rl_fragment_dialing = 2131232784;
    /**
     * iv_network_poor_slash is 2131231897, one above iv_network_poor (2131231896), which is
     * declared further down.
     */
    public static final int iv_network_poor_slash = 2131231897;
    /**
     * ll_speaker_switch_tip (2131232045) is one above ll_speaker_switch (2131232044), and
     * tv_speaker_switch_tip_text (2131233494) is one above tv_speaker_switch (2131233493): each
     * longer name follows the name it extends.
     */
    public static final int ll_speaker_switch_tip = 2131232045;
    public static final int tv_speaker_switch_tip_text = 2131233494;
    /**
     * The eleven im_ ids, from im_close at 2131231761 to im_wave at 2131231771, form an unbroken
     * run although they are scattered through this part.
     */
    public static final int im_speaker_switch = 2131231770;
    /**
     * ll_mute is 2131232032 and ll_mute_switch_tip 2131232033.
     */
    public static final int ll_mute = 2131232032;
    public static final int im_mute = 2131231769;
    public static final int ll_dialing_menu = 2131232013;
    public static final int im_dialing_menu = 2131231764;
    public static final int im_hangup = 2131231766;
    public static final int ll_close = 2131232007;
    public static final int im_close = 2131231761;
    public static final int tv_title = 2131233506;
    public static final int rl_transfer_to_human = 2131232799;
    public static final int iv_transfer_to_human = 2131231921;
    public static final int tv_transfer_to_human = 2131233510;
    public static final int rl_content_info = 2131232779;
    public static final int iv_network_poor = 2131231896;
    public static final int rl_show_order_list = 2131232795;
    public static final int iv_show_order_list = 2131231908;
    public static final int tv_show_order_list = 2131233491;
    public static final int tv_call_status = 2131233411;
    /**
     * tv_call_network_status (2131233410) is one below tv_call_status (2131233411), declared
     * before it, because n sorts before s.
     */
    public static final int tv_call_network_status = 2131233410;
    public static final int tv_dialing_page_call_duration = 2131233422;
    public static final int rl_hide_dtmf_input_page = 2131232785;
    public static final int iv_speaker_switch_tip_arrow = 2131231909;
    public static final int ll_speaker_switch = 2131232044;
    public static final int tv_speaker_switch = 2131233493;
    public static final int ll_mute_switch_tip = 2131232033;
    /**
     * iv_mute_switch_tip_alert, _arrow and _close run 2131231893 to 2131231895, and
     * iv_network_poor continues the run at 2131231896.
     */
    public static final int iv_mute_switch_tip_alert = 2131231893;
    public static final int iv_mute_switch_tip_arrow = 2131231894;
    public static final int iv_mute_switch_tip_close = 2131231895;
    public static final int tv_mute_switch_tip_text = 2131233452;
    public static final int tv_mute = 2131233451;
    /**
     * tv_opt_call and tv_opt_delete are 2131233470 and 2131233471.
     */
    public static final int tv_opt_call = 2131233470;
    public static final int tv_opt_delete = 2131233471;
    /**
     * tv_delete (2131233420) comes just before tv_dialing_menu (2131233421) and
     * tv_dialing_page_call_duration (2131233422), since "de" sorts before "di".
     */
    public static final int tv_delete = 2131233420;
    public static final int ll_delete = 2131232012;
    public static final int tv_hide_input_page = 2131233439;
    public static final int iv_hide_dialing_page = 2131231872;
    public static final int tv_dtmf_input = 2131233424;
    public static final int iv_dtmf_input_clear = 2131231868;
    /**
     * rcv_history (2131232724) is two above rate_img (2131232722), the last of the rate_ run.
     */
    public static final int rcv_history = 2131232724;
    /**
     * order_view_con and order_view_content are 2131232452 and 2131232453, the shorter name first.
     */
    public static final int order_view_con = 2131232452;
    public static final int order_view_content = 2131232453;
    public static final int iv_icon = 2131231874;
    public static final int tv_feedback_title = 2131233429;
    /**
     * fl_rate_resolve_tags (2131231583), fl_rate_score (2131231584) and fl_rate_suggest_tags
     * (2131231585) are numbered in name order, not in the order declared here.
     */
    public static final int fl_rate_score = 2131231584;
    /**
     * The rate_ values sit together in name order: rate_avatar 2131232716, rate_desc 2131232717,
     * rate_divider_0 to rate_divider_3 at 2131232718 to 2131232721, and rate_img 2131232722.
     * rate_divider_0 + n gives rate_divider_n only because all four suffixes are single digits.
     */
    public static final int rate_img = 2131232722;
    public static final int rate_avatar = 2131232716;
    public static final int iv_avatar = 2131231861;
    public static final int rate_desc = 2131232717;
    public static final int rate_divider_0 = 2131232718;
    public static final int tv_suggest_title = 2131233498;
    public static final int fl_rate_suggest_tags = 2131231585;
    public static final int rate_divider_1 = 2131232719;
    public static final int tv_resolve_title = 2131233484;
    public static final int fl_rate_resolve_tags = 2131231583;
    public static final int rate_divider_2 = 2131232720;
    public static final int rl_suggest_section = 2131232796;
    public static final int et_rate_suggest = 2131231517;
    public static final int tv_rate_suggest_length = 2131233482;
    public static final int rl_rate_section = 2131232793;
    public static final int rate_divider_3 = 2131232721;
    public static final int btn_feed_back_submit = 2131230975;
    public static final int ll_item_container = 2131232026;
    /**
     * fl_receive_con (2131231586) is one above fl_rate_suggest_tags (2131231585), since "rec"
     * sorts after "rat".
     */
    public static final int fl_receive_con = 2131231586;
    public static final int lef_btn = 2131231946;
    public static final int right_btn = 2131232763;
    public static final int rl_bottom_line = 2131232776;
    /**
     * divide_line (2131231373) falls between dialog_layout at 2131231362 and edit_query at
     * 2131231467.
     */
    public static final int divide_line = 2131231373;
    public static final int im_incoming_content_hangup = 2131231768;
    public static final int im_incoming_content_answer = 2131231767;
    /**
     * history_emtpy_view is 2131231729, history_loading_failed_view 2131231732 and
     * history_loading_view 2131231733; the failed view is the smaller of the two loading ids
     * because f sorts before v.
     */
    public static final int history_loading_view = 2131231733;
    public static final int history_loading_failed_view = 2131231732;
    public static final int history_emtpy_view = 2131231729;
    public static final int asr_question_view = 2131230907;
    public static final int tv_voice_suggest_tip_text = 2131233515;
    public static final int asr_question_view_content = 2131230908;
    public static final int asr_loading_view = 2131230906;
    public static final int asr_loading_failed_view = 2131230905;
    public static final int failed_retry_btn = 2131231523;
    public static final int tv_name = 2131233454;
    public static final int iv_voip_page_history_clear = 2131231923;
    /**
     * load_failed_img is 2131232060, load_failed_subtitle 2131232062 and load_failed_title
     * 2131232063, the reverse of the order declared here.
     */
    public static final int load_failed_title = 2131232063;
    public static final int load_failed_subtitle = 2131232062;
    public static final int load_failed_img = 2131232060;
    public static final int im_dialing_page_hangup = 2131231765;
    public static final int rl_history_page_container = 2131232786;
    public static final int root_view = 2131232821;
    /**
     * root_frame_layout (2131232820) is one below root_view (2131232821), declared before it.
     */
    public static final int root_frame_layout = 2131232820;
    public static final int view_background = 2131233726;
    public static final int content_root = 2131231228;
    public static final int content_view = 2131231231;
    public static final int tv_hangup = 2131233438;
    public static final int tv_answer = 2131233407;
    /**
     * voip_incoming_float_container (2131233748) lies inside the voip_incoming_float_ run
     * described below, between _avatar at 2131233747 and _detail at 2131233749.
     */
    public static final int voip_incoming_float_container = 2131233748;
    public static final int view_header_bg = 2131233732;
    public static final int voip_page_header_container = 2131233754;
    /**
     * The four voip_page_ ids run 2131233753 to 2131233756 in name order (back, header_container,
     * history_clear, title), starting right after voip_incoming_float_title at 2131233752.
     */
    public static final int voip_page_back = 2131233753;
    public static final int voip_page_title = 2131233756;
    public static final int voip_page_history_clear = 2131233755;
    /**
     * The voip_incoming_float_ ids run in name order, from the _anwser entry at 2131233746 to the
     * _title entry at 2131233752. Their declaration order here says nothing about their values.
     */
    public static final int voip_incoming_float_avatar = 2131233747;
    public static final int voip_incoming_float_title = 2131233752;
    public static final int voip_incoming_float_subtitle = 2131233751;
    public static final int tv_sub_title = 2131233496;
    public static final int voip_incoming_float_detail = 2131233749;
    public static final int tv_float_view_call_status = 2131233431;
    public static final int voip_incoming_float_anwser = 2131233746;
    public static final int voip_incoming_float_hangup = 2131233750;
    public static final int im_dialing_float_view_answer_icon = 2131231763;
    public static final int im_dialing_float_view = 2131231762;
    public static final int im_wave = 2131231771;
    public static final int rl_mounth_info = 2131232788;
    public static final int tv_month_note = 2131233449;
    /**
     * Values follow the names' character order, not the digits' numeric value. tv_number_1 is
     * 2131233458, tv_number_10 is 2131233459, tv_number_11 is 2131233460 and tv_number_2 is
     * 2131233461. So tv_number_0 + n holds only up to n = 1: tv_number_0 + 2 gives 2131233459,
     * which is tv_number_10. Map a key to its view through these named fields, not by arithmetic.
     */
    public static final int tv_number_0 = 2131233457;
    public static final int tv_number_1 = 2131233458;
    public static final int tv_number_2 = 2131233461;
    public static final int tv_number_3 = 2131233462;
    public static final int tv_number_4 = 2131233463;
    public static final int tv_number_5 = 2131233464;
    public static final int tv_number_6 = 2131233465;
    public static final int tv_number_7 = 2131233466;
    public static final int tv_number_8 = 2131233467;
    public static final int tv_number_9 = 2131233468;
    /**
     * Declared after tv_number_9 but numbered between tv_number_1 and tv_number_2.
     */
    public static final int tv_number_10 = 2131233459;
    public static final int tv_number_11 = 2131233460;
    public static final int tv_dialing_menu = 2131233421;
    /**
     * tv_toastText (2131233509) sits between tv_title (2131233506) and tv_transfer_to_human
     * (2131233510), since o sorts before r.
     */
    public static final int tv_toastText = 2131233509;
    public static final int notification_permission_bar_container = 2131232412;
    public static final int uikit_comment_scroll = 2131233522;
}
