/*
 * Holds view identifier numbers as public static final int fields that other classes read by name;
 * there are no methods and no instance state. Most fields get their number in the declaration,
 * which makes them compile-time constants that Java copies into any class that reads them when
 * that class is compiled. The rest are blank finals whose numbers are set in the static block near
 * the end, so reading them loads and initializes this class at run time. The two fields after that
 * block take their values from R.id when this class is initialized, and the language runs those
 * initializers after the static block because they come later in the text.
 */
package unnamed;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one; an
 * instance carries nothing, because every member is static.
 */
public final class ViewIds11 {

    /**
     * A field like this, initialized with an int literal, is a constant variable: readers
     * elsewhere get the number built into their own class files. If you change a number here,
     * recompile every class that reads it, or those classes keep the old value.
     */
    public static final int BOTTOM_END = 2131230721;

    public static final int BOTTOM_START = 2131230722;

    public static final int L = 2131230728;

    public static final int M = 2131230729;

    public static final int NO_DEBUG = 2131230732;

    public static final int S = 2131230733;

    public static final int SHOW_ALL = 2131230735;

    public static final int SHOW_PATH = 2131230736;

    public static final int SHOW_PROGRESS = 2131230737;

    public static final int TOP_END = 2131230740;

    public static final int TOP_START = 2131230741;

    public static final int V2 = 2131230743;

    public static final int V4 = 2131230744;

    public static final int accelerate = 2131230748;

    public static final int accessibility_action_clickable_span = 2131230749;

    public static final int accessibility_actions = 2131230750;

    public static final int accessibility_collection = 2131230751;

    public static final int accessibility_collection_item = 2131230752;

    public static final int accessibility_custom_action_0 = 2131230753;

    public static final int accessibility_custom_action_1 = 2131230754;

    public static final int accessibility_custom_action_10 = 2131230755;

    public static final int accessibility_custom_action_11 = 2131230756;

    public static final int accessibility_custom_action_12 = 2131230757;

    public static final int accessibility_custom_action_13 = 2131230758;

    public static final int accessibility_custom_action_14 = 2131230759;

    public static final int accessibility_custom_action_15 = 2131230760;

    public static final int accessibility_custom_action_16 = 2131230761;

    public static final int accessibility_custom_action_17 = 2131230762;

    public static final int accessibility_custom_action_18 = 2131230763;

    public static final int accessibility_custom_action_19 = 2131230764;

    public static final int accessibility_custom_action_2 = 2131230765;

    public static final int accessibility_custom_action_20 = 2131230766;

    public static final int accessibility_custom_action_21 = 2131230767;

    public static final int accessibility_custom_action_22 = 2131230768;

    public static final int accessibility_custom_action_23 = 2131230769;

    public static final int accessibility_custom_action_24 = 2131230770;

    public static final int accessibility_custom_action_25 = 2131230771;

    public static final int accessibility_custom_action_26 = 2131230772;

    public static final int accessibility_custom_action_27 = 2131230773;

    public static final int accessibility_custom_action_28 = 2131230774;

    public static final int accessibility_custom_action_29 = 2131230775;

    public static final int accessibility_custom_action_3 = 2131230776;

    public static final int accessibility_custom_action_30 = 2131230777;

    public static final int accessibility_custom_action_31 = 2131230778;

    public static final int accessibility_custom_action_4 = 2131230779;

    public static final int accessibility_custom_action_5 = 2131230780;

    public static final int accessibility_custom_action_6 = 2131230781;

    public static final int accessibility_custom_action_7 = 2131230782;

    public static final int accessibility_custom_action_8 = 2131230783;

    public static final int accessibility_custom_action_9 = 2131230784;

    public static final int accessibility_hint = 2131230785;

    public static final int accessibility_label = 2131230786;

    public static final int accessibility_links = 2131230787;

    public static final int accessibility_role = 2131230788;

    public static final int accessibility_state = 2131230789;

    public static final int accessibility_state_expanded = 2131230790;

    public static final int accessibility_value = 2131230791;

    public static final int action0 = 2131230792;

    public static final int actionBtnZone = 2131230793;

    public static final int action_bar = 2131230794;

    public static final int action_bar_activity_content = 2131230795;

    public static final int action_bar_container = 2131230796;

    public static final int action_bar_root = 2131230797;

    public static final int action_bar_spinner = 2131230798;

    public static final int action_bar_subtitle = 2131230799;

    public static final int action_bar_title = 2131230800;

    public static final int action_btn = 2131230801;

    public static final int action_container = 2131230802;

    public static final int action_context_bar = 2131230803;

    public static final int action_divider = 2131230804;

    public static final int action_image = 2131230805;

    public static final int action_menu_divider = 2131230817;

    public static final int action_menu_presenter = 2131230818;

    public static final int action_mode_bar = 2131230819;

    public static final int action_mode_bar_stub = 2131230820;

    public static final int action_mode_close_button = 2131230821;

    public static final int action_text = 2131230822;

    public static final int actions = 2131230823;

    public static final int activity_chooser_view_content = 2131230824;

    public static final int activity_container_rl = 2131230825;

    public static final int add = 2131230826;

    /**
     * Blank final: no value here, because the static block sets it to 2131230834. With
     * album_count_text (2131230835), album_cover (2131230836) and album_done_btn (2131230837), it
     * fills the run between add (2131230826) and album_line (2131230838). A blank final is not a
     * constant expression, so it cannot be a switch case label or an annotation value, and readers
     * fetch it at run time.
     */
    public static final int album_count;

    public static final int album_count_text;

    public static final int album_cover;

    public static final int album_done_btn;

    /**
     * Constant initializer; 2131230838 follows the static-block values 2131230834 through
     * 2131230837 assigned to the four fields just above.
     */
    public static final int album_line = 2131230838;

    public static final int album_media_count = 2131230839;

    /**
     * Starts a run of blank finals, from album_name (2131230840) through
     * album_single_pic_select_panel (2131230859), all set in the static block. It sits between
     * album_media_count (2131230839) and album_tab_tv (2131230860), which keep their numbers in
     * their declarations. Code that switches on view ids must compare these with if-else, because
     * case labels need constants.
     */
    public static final int album_name;

    public static final int album_pic_bottom;

    public static final int album_pic_center_title;

    public static final int album_pic_header;

    public static final int album_pic_recycler;

    public static final int album_pic_refresh;

    public static final int album_pic_right;

    public static final int album_pic_right_text;

    public static final int album_pic_select_btn;

    public static final int album_pic_select_panel;

    public static final int album_pic_tip;

    public static final int album_pic_title_back;

    public static final int album_pic_title_back_img;

    public static final int album_single_count_text;

    public static final int album_single_done_btn;

    public static final int album_single_img;

    public static final int album_single_pic_bottom;

    public static final int album_single_pic_header;

    public static final int album_single_pic_select_btn;

    public static final int album_single_pic_select_panel;

    /**
     * Back to a declared constant: 2131230860 is one above album_single_pic_select_panel, whose
     * 2131230859 comes from the static block.
     */
    public static final int album_tab_tv = 2131230860;

    public static final int alertTitle = 2131230861;

    public static final int alert_cancel_iv = 2131230862;

    public static final int alert_dialog_1btn_primary = 2131230863;

    public static final int alert_dialog_1btn_root = 2131230864;

    public static final int alert_dialog_2btn_minor = 2131230865;

    public static final int alert_dialog_2btn_primary = 2131230866;

    public static final int alert_dialog_2btn_root = 2131230867;

    public static final int alert_dialog_2btn_vertical_minor = 2131230868;

    public static final int alert_dialog_2btn_vertical_primary = 2131230869;

    public static final int alert_dialog_2btn_vertical_remarkdesc = 2131230870;

    public static final int alert_dialog_2btn_vertical_root = 2131230871;

    public static final int alert_dialog_3btn_vertical_minor0 = 2131230872;

    public static final int alert_dialog_3btn_vertical_minor1 = 2131230873;

    public static final int alert_dialog_3btn_vertical_primary = 2131230874;

    public static final int alert_dialog_3btn_vertical_root = 2131230875;

    public static final int alert_dialog_banner_img = 2131230876;

    public static final int alert_dialog_message = 2131230877;

    public static final int alert_dialog_title = 2131230878;

    public static final int alert_icon_iv = 2131230879;

    public static final int alert_message_tv = 2131230880;

    public static final int alert_text = 2131230881;

    public static final int alert_title = 2131230882;

    public static final int alert_title_tv = 2131230883;

    public static final int aligned = 2131230884;

    public static final int alphabetButton = 2131230886;

    public static final int anchored = 2131230888;

    /**
     * The three anim_view fields are blank finals that the static block sets to 2131230889,
     * 2131230890 and 2131230891. That fills the space between anchored (2131230888) and
     * animateToEnd (2131230892).
     */
    public static final int anim_view0;

    public static final int anim_view1;

    public static final int anim_view2;

    public static final int animateToEnd = 2131230892;

    public static final int animateToStart = 2131230893;

    public static final int animation = 2131230894;

    public static final int app_info_list = 2131230896;

    public static final int appid = 2131230899;

    public static final int arc = 2131230900;

    public static final int arrow_bottom = 2131230901;

    public static final int arrow_iv = 2131230902;

    public static final int arrow_top = 2131230903;

    public static final int asConfigured = 2131230904;

    public static final int async = 2131230909;

    public static final int auto = 2131230910;

    public static final int autoComplete = 2131230911;

    public static final int autoCompleteToEnd = 2131230912;

    public static final int autoCompleteToStart = 2131230913;

    public static final int automatic = 2131230915;

    public static final int back = 2131230916;

    public static final int back_btn = 2131230917;

    /**
     * Blank final set to 2131230918 in the static block; it falls between back_btn (2131230917)
     * and barLayout (2131230920). A reader gets the value only after this class's static block has
     * run.
     */
    public static final int baidu_map_supportmapfragment;

    public static final int barLayout = 2131230920;

    public static final int barrier = 2131230926;

    public static final int baseline = 2131230928;

    public static final int big_image = 2131230932;

    public static final int bl_tr = 2131230933;

    public static final int black = 2131230934;

    public static final int blackWithMore = 2131230935;

    public static final int blocking = 2131230937;

    public static final int blue = 2131230938;

    public static final int bold = 2131230939;

    public static final int bottom = 2131230941;

    public static final int bottom_bar_item_icon_iv = 2131230943;

    public static final int bottom_bar_item_text_tv = 2131230944;

    public static final int bottom_container = 2131230946;

    public static final int bottom_dot_iv = 2131230947;

    /**
     * Blank final given 2131230948 in the static block, between bottom_dot_iv (2131230947) and
     * bottom_opt_btn (2131230949), both of which are declared constants.
     */
    public static final int bottom_line;

    public static final int bottom_opt_btn = 2131230949;

    public static final int bottom_top = 2131230951;

    public static final int bounce = 2131230952;

    public static final int br_tl = 2131230954;

    public static final int brightness_current_value = 2131230955;

    public static final int btnCancel = 2131230961;

    public static final int btnClear = 2131230963;

    public static final int btnPreview = 2131230964;

    public static final int btn_cancel = 2131230965;

    public static final int btn_datetime_cancel = 2131230968;

    public static final int btn_datetime_sure = 2131230969;

    public static final int btn_datetime_title = 2131230970;

    public static final int btn_datetimepickerv2_cancel_icon = 2131230971;

    public static final int btn_datetimepickerv2_cancel_text = 2131230972;

    public static final int btn_datetimepickerv2_sure = 2131230973;

    public static final int btn_datetimepickerv2_title = 2131230974;

    /**
     * Starts six blank finals, btn_map_back through btn_pop_layout, which the static block sets to
     * 2131230978 through 2131230983 in declaration order. They sit between
     * btn_datetimepickerv2_title (2131230974) and btn_up (2131230986).
     */
    public static final int btn_map_back;

    public static final int btn_map_route;

    public static final int btn_pop_album;

    public static final int btn_pop_camera;

    public static final int btn_pop_cancel;

    public static final int btn_pop_layout;

    /**
     * Declared constant again; 2131230986 is above the last static-block value in this stretch,
     * btn_pop_layout at 2131230983.
     */
    public static final int btn_up = 2131230986;

    public static final int buildid_et = 2131230988;

    public static final int button = 2131230989;

    public static final int buttonPanel = 2131230993;

    public static final int button_text = 2131230994;

    public static final int c_map_image_load_tag = 2131230995;

    public static final int camera_back = 2131230997;

    public static final int camera_custom_mask_container = 2131230998;

    public static final int camera_filter_back = 2131230999;

    public static final int camera_filter_camera = 2131231000;

    public static final int camera_filter_camera_icon = 2131231001;

    public static final int camera_filter_camera_outer = 2131231002;

    public static final int camera_filter_change = 2131231003;

    public static final int camera_filter_change_btn = 2131231004;

    public static final int camera_filter_close = 2131231005;

    public static final int camera_filter_close_icon = 2131231006;

    public static final int camera_filter_flash = 2131231007;

    public static final int camera_filter_flash_btn = 2131231008;

    public static final int camera_filter_focus_view = 2131231009;

    public static final int camera_filter_footer = 2131231010;

    public static final int camera_filter_header = 2131231011;

    public static final int camera_filter_icons = 2131231012;

    public static final int camera_filter_image = 2131231013;

    public static final int camera_filter_name = 2131231014;

    public static final int camera_filter_ratio = 2131231015;

    public static final int camera_filter_ratio_btn = 2131231016;

    public static final int camera_filter_select = 2131231017;

    public static final int camera_filter_show = 2131231018;

    public static final int camera_filter_show_icon = 2131231019;

    public static final int camera_filter_show_text = 2131231020;

    public static final int camera_filter_strength = 2131231021;

    public static final int camera_filter_strength_sb = 2131231022;

    public static final int camera_filter_strength_text = 2131231023;

    public static final int camera_filter_toast_name = 2131231024;

    public static final int camera_gl_sv = 2131231025;

    public static final int camera_mask_iv = 2131231026;

    public static final int camera_preview_layout = 2131231027;

    public static final int camera_select_pic_btn = 2131231028;

    public static final int camera_select_pic_text = 2131231029;

    public static final int camera_surfaceview = 2131231030;

    public static final int camera_sv = 2131231031;

    public static final int cancel = 2131231032;

    public static final int cancelButton = 2131231033;

    public static final int cancel_action = 2131231034;

    public static final int cancel_btn = 2131231035;

    public static final int cancel_button = 2131231036;

    public static final int card_ll = 2131231039;

    public static final int catalyst_redbox_title = 2131231040;

    public static final int categoryContainer = 2131231041;

    public static final int center = 2131231043;

    public static final int centerBottom = 2131231044;

    public static final int centerBottomCrop = 2131231045;

    public static final int centerCrop = 2131231046;

    public static final int centerInside = 2131231047;

    public static final int centerTop = 2131231048;

    public static final int centerTopCrop = 2131231049;

    public static final int chain = 2131231052;

    public static final int change_des_container = 2131231054;

    public static final int change_des_container_temp = 2131231055;

    public static final int check = 2131231056;

    public static final int checkbox = 2131231059;

    public static final int checked = 2131231060;

    public static final int chronometer = 2131231061;

    public static final int circle_center = 2131231062;

    public static final int circleprogress_close_btn = 2131231063;

    public static final int circleprogress_title_tv = 2131231064;

    public static final int circleprogress_view = 2131231065;

    public static final int circular_bubble = 2131231066;

    public static final int city_heat_subtitle_tv = 2131231067;

    public static final int city_heat_title_tv = 2131231068;

    public static final int clear_text = 2131231080;

    public static final int click = 2131231081;

    public static final int clip_add_btn = 2131231082;

    public static final int clip_bottom_action_delete_btn = 2131231083;

    public static final int clip_bottom_action_layout = 2131231084;

    public static final int clip_bottom_action_sort_btn = 2131231085;

    public static final int clip_bottom_confirm_view = 2131231086;

    public static final int clip_duration_iv = 2131231087;

    public static final int clip_frame_list_container = 2131231088;

    public static final int clip_frame_scrollview = 2131231089;

    public static final int clip_player_play_pause_btn = 2131231091;

    public static final int clip_player_play_pause_iv = 2131231092;

    public static final int clip_range_layout = 2131231093;

    public static final int clip_range_slider_view = 2131231094;

    public static final int clip_sort_frame_list_rv = 2131231095;

    public static final int clip_sort_item_iv = 2131231096;

    public static final int clip_sort_item_iv_mask = 2131231097;

    public static final int clip_sort_view = 2131231098;

    public static final int clip_thumb_content_fl = 2131231099;

    public static final int clip_thumb_left_iv = 2131231100;

    public static final int clip_thumb_right_iv = 2131231101;

    public static final int clip_tips_content_tv = 2131231102;

    public static final int clip_title_curr_time_tv = 2131231103;

    public static final int clip_title_layout = 2131231104;

    public static final int clip_title_total_time_tv = 2131231105;

    public static final int clockwise = 2131231107;

    public static final int close = 2131231108;

    /**
     * Blank final set to 2131231110 in the static block, between close (2131231108) and close_img
     * (2131231111). Its neighbours are inlined into readers, but this one is read from this class
     * at run time.
     */
    public static final int close_icon;

    public static final int close_img = 2131231111;

    public static final int collapsed = 2131231114;

    public static final int column = 2131231115;

    public static final int column_line = 2131231116;

    public static final int column_reverse = 2131231117;

    public static final int comments_tv = 2131231128;

    public static final int commmo_video_player = 2131231129;

    public static final int common_activity_h5container_root_view = 2131231130;

    public static final int common_ctrip_permission_tip_body = 2131231131;

    public static final int common_ctrip_permission_tip_dialog_root = 2131231132;

    public static final int common_ctrip_permission_tip_icon = 2131231133;

    public static final int common_ctrip_permission_tip_title = 2131231134;

    public static final int common_ctrip_titleviewv2_content = 2131231135;

    public static final int common_ctrip_titleviewv2_root = 2131231136;

    public static final int common_ctrip_titleviewv2_transparent_padding_view = 2131231137;

    public static final int common_galleryv2_btn_back = 2131231138;

    public static final int common_galleryv2_titlebar_container = 2131231139;

    public static final int common_keyboard_horizontalscrollview = 2131231140;

    public static final int common_keyboard_rootview = 2131231141;

    public static final int common_keyboard_text_0 = 2131231142;

    public static final int common_keyboard_text_1 = 2131231143;

    public static final int common_keyboard_text_2 = 2131231144;

    public static final int common_keyboard_text_3 = 2131231145;

    public static final int common_keyboard_text_4 = 2131231146;

    public static final int common_media_tools_play_container = 2131231147;

    public static final int common_media_tools_play_iv = 2131231148;

    public static final int common_media_tools_preview_bottom = 2131231149;

    public static final int common_media_tools_preview_video = 2131231150;

    public static final int common_media_tools_preview_video_btn = 2131231151;

    public static final int common_media_tools_video_curr_time_tv = 2131231152;

    public static final int common_media_tools_video_seekBar = 2131231153;

    public static final int common_media_tools_video_total_time_tv = 2131231154;

    public static final int common_report_back_btn = 2131231155;

    public static final int common_report_item_name_tv = 2131231156;

    public static final int common_report_rv = 2131231157;

    public static final int common_report_title_tv = 2131231158;

    public static final int common_right_navbar_textview = 2131231159;

    /**
     * Starts four blank finals that the static block sets to 2131231160 through 2131231163: the
     * two numbered navbar text views and the two common_tab fields. They sit between
     * common_right_navbar_textview (2131231159) and common_titleview_btn_close_iconfont
     * (2131231164).
     */
    public static final int common_right_navbar_textview1;

    public static final int common_right_navbar_textview2;

    public static final int common_tab_group_button;

    public static final int common_tab_title_group;

    public static final int common_titleview_btn_close_iconfont = 2131231164;

    /**
     * In the common_titleview block, blank finals and declared constants alternate while the
     * numbers keep counting up. btn_left gets 2131231165 and btn_left_iconfont gets 2131231166,
     * both from the static block.
     */
    public static final int common_titleview_btn_left;

    public static final int common_titleview_btn_left_iconfont;

    /**
     * Blank final set to 2131231167 in the static block; the declared constant on the
     * right1_favate_animation line takes the next number, 2131231168.
     */
    public static final int common_titleview_btn_right1;

    /**
     * This constant sits between two static-block fields: right1 (2131231167) and right1_iconfont
     * (2131231169). Readers get 2131231168 inlined, but its neighbours only once this class is
     * initialized.
     */
    public static final int common_titleview_btn_right1_favate_animation = 2131231168;

    /**
     * Blank final set to 2131231169. After it, right2 gets 2131231170 from the static block, and
     * the right2 animation field is a declared constant at 2131231171.
     */
    public static final int common_titleview_btn_right1_iconfont;

    public static final int common_titleview_btn_right2;

    /**
     * A declared constant, 2131231171, surrounded by blank finals: right2 (2131231170) above and
     * right2_iconfont (2131231172) below, both assigned in the static block.
     */
    public static final int common_titleview_btn_right2_favate_animation = 2131231171;

    /**
     * Blank final set to 2131231172. It is followed by the declared constants btn_right3
     * (2131231173) and btn_right3_iconfont (2131231174), which have no blank-final counterparts.
     */
    public static final int common_titleview_btn_right2_iconfont;

    public static final int common_titleview_btn_right3 = 2131231173;

    public static final int common_titleview_btn_right3_iconfont = 2131231174;

    /**
     * Blank final given 2131231175 in the static block, between btn_right3_iconfont (2131231174)
     * and common_titleview_text (2131231176), both declared constants.
     */
    public static final int common_titleview_imageView;

    public static final int common_titleview_text = 2131231176;

    public static final int common_videoplayer_playspeed_display_widget = 2131231177;

    public static final int common_videoplayer_playspeed_switch_widget = 2131231178;

    public static final int common_view_galleryv2_flow_item_tv = 2131231179;

    public static final int compact_price_tv = 2131231180;

    public static final int compatible = 2131231181;

    public static final int compress = 2131231182;

    public static final int confirm = 2131231183;

    public static final int confirm_button = 2131231185;

    public static final int connect_status = 2131231187;

    public static final int consoleLayout = 2131231188;

    public static final int console_abtest_list = 2131231189;

    public static final int console_abtest_search_view = 2131231190;

    public static final int console_close = 2131231191;

    public static final int console_customer_list = 2131231192;

    public static final int console_info_close = 2131231193;

    public static final int console_info_copy = 2131231194;

    public static final int console_info_details = 2131231195;

    public static final int console_info_network_body_tv = 2131231196;

    public static final int console_info_network_bt = 2131231197;

    public static final int console_info_network_header_tv = 2131231198;

    public static final int console_info_title = 2131231199;

    public static final int console_log_clear_view = 2131231200;

    public static final int console_log_dev_trace_ck = 2131231201;

    public static final int console_log_list = 2131231202;

    public static final int console_log_metric_ck = 2131231203;

    public static final int console_log_other_ck = 2131231204;

    public static final int console_log_pv_ck = 2131231205;

    public static final int console_log_search_view = 2131231206;

    public static final int console_log_trace_ck = 2131231207;

    public static final int console_mobile_config_list = 2131231208;

    public static final int console_mobile_config_search_view = 2131231209;

    public static final int console_more_list = 2131231210;

    public static final int console_network_clear_view = 2131231211;

    public static final int console_network_list = 2131231212;

    public static final int console_network_search_view = 2131231213;

    public static final int console_storage_list = 2131231214;

    public static final int console_storage_search_view = 2131231215;

    public static final int console_tab_layout = 2131231216;

    public static final int console_viewpage = 2131231217;

    public static final int container = 2131231218;

    public static final int content = 2131231220;

    public static final int contentContainer = 2131231221;

    public static final int contentPanel = 2131231222;

    public static final int content_container = 2131231224;

    public static final int content_list = 2131231226;

    public static final int content_pack_up_tv = 2131231227;

    /**
     * Blank final set to 2131231229 in the static block, between content_pack_up_tv (2131231227)
     * and content_tv (2131231230).
     */
    public static final int content_text;

    public static final int content_tv = 2131231230;

    public static final int contiguous = 2131231232;

    public static final int coordinator = 2131231233;

    public static final int copy_btn = 2131231234;

    public static final int cos = 2131231235;

    public static final int counterclockwise = 2131231236;

    public static final int cover_bottom_menu_layout = 2131231241;

    public static final int cover_edit_btn = 2131231242;

    public static final int cover_from_album_tab = 2131231243;

    public static final int cover_from_video_frame_tab = 2131231244;

    public static final int cover_player_view = 2131231245;

    public static final int cover_select_album_iv = 2131231246;

    public static final int cover_select_album_layout = 2131231247;

    public static final int cover_select_album_notice_tv = 2131231248;

    public static final int cover_select_album_tab_container = 2131231249;

    public static final int cover_select_bottom_menu_view = 2131231250;

    public static final int cover_select_clip_image = 2131231251;

    public static final int cover_select_clip_layout = 2131231252;

    public static final int cover_select_clip_ratio_icon = 2131231253;

    public static final int cover_select_clip_ratio_root = 2131231254;

    public static final int cover_select_clip_ratio_text = 2131231255;

    public static final int cover_select_content = 2131231256;

    public static final int cover_select_frame_list_rv = 2131231257;

    public static final int cover_select_frame_notice_tv = 2131231258;

    public static final int cover_select_frame_tab_container = 2131231259;

    public static final int cover_select_preview_iv = 2131231260;

    public static final int cover_select_view = 2131231261;

    public static final int cover_top_layout = 2131231262;

    public static final int cradle = 2131231263;

    public static final int creation_template_next_btn = 2131231264;

    public static final int creation_template_selected_rv = 2131231265;

    public static final int creation_template_title_tv = 2131231266;

    public static final int crn_container_ccl = 2131231267;

    public static final int crn_content_rl = 2131231268;

    public static final int cropped__title_back_img = 2131231269;

    public static final int cropped__title_finish = 2131231270;

    public static final int cropped__title_finish_text = 2131231271;

    public static final int cropped__title_layout = 2131231272;

    public static final int cropped__title_re_camera = 2131231273;

    public static final int cropped__title_revert = 2131231274;

    public static final int cropped__title_revert_icon = 2131231275;

    public static final int cropped__title_revert_text = 2131231276;

    public static final int cropped_imageview = 2131231277;

    public static final int cropped_view = 2131231278;

    public static final int ct_filter_thumb_item_container = 2131231279;

    public static final int ct_floating_video_player_error_text = 2131231280;

    public static final int ct_media_permission_enable = 2131231281;

    public static final int ct_template_thumb_item_container = 2131231282;

    /**
     * The two ctrip fields here are blank finals set to 2131231283 and 2131231284. They sit
     * between ct_template_thumb_item_container (2131231282) and ctrip_status_bar_view
     * (2131231285).
     */
    public static final int ctrip_message_box;

    public static final int ctrip_sidetoolbox;

    public static final int ctrip_status_bar_view = 2131231285;

    public static final int ctrip_title_group_bts_root = 2131231286;

    public static final int ctrip_title_group_item_0 = 2131231287;

    public static final int ctrip_title_group_item_1 = 2131231288;

    public static final int ctrip_title_group_item_2 = 2131231289;

    public static final int ctrip_title_group_item_3 = 2131231290;

    public static final int ctrip_title_item_indicator_0 = 2131231291;

    public static final int ctrip_title_item_indicator_1 = 2131231292;

    public static final int ctrip_title_item_indicator_2 = 2131231293;

    public static final int ctrip_title_item_indicator_3 = 2131231294;

    public static final int ctrip_title_item_text_0 = 2131231295;

    public static final int ctrip_title_item_text_1 = 2131231296;

    public static final int ctrip_title_item_text_2 = 2131231297;

    public static final int ctrip_title_item_text_3 = 2131231298;

    public static final int ctrip_translucent_view = 2131231299;

    public static final int current_path = 2131231301;

    public static final int custom = 2131231302;

    public static final int customPanel = 2131231303;

    public static final int customStyleView = 2131231304;

    public static final int custom_container = 2131231305;

    public static final int custom_content_container = 2131231306;

    public static final int custom_tag_icon = 2131231307;

    public static final int custom_url = 2131231308;

    public static final int custom_url_edit = 2131231309;

    public static final int customer_root = 2131231310;

    public static final int cut = 2131231311;

    public static final int datePicker = 2131231316;

    public static final int date_picker_actions = 2131231318;

    public static final int date_week = 2131231319;

    public static final int datepicker_input = 2131231320;

    public static final int datepickerv2 = 2131231321;

    public static final int day = 2131231322;

    public static final int debug_fetch_pkg_list = 2131231323;

    public static final int decelerate = 2131231324;

    public static final int decelerateAndComplete = 2131231325;

    public static final int decor_content_parent = 2131231329;

    public static final int decrement = 2131231330;

    public static final int default_activity_button = 2131231331;

    public static final int default_bg_view = 2131231332;

    public static final int default_url = 2131231333;

    public static final int deltaRelative = 2131231338;

    public static final int description = 2131231342;

    public static final int design_bottom_sheet = 2131231343;

    public static final int design_menu_item_action_area = 2131231344;

    public static final int design_menu_item_action_area_stub = 2131231345;

    public static final int design_menu_item_text = 2131231346;

    public static final int design_navigation_view = 2131231347;

    public static final int detail_image_iv = 2131231350;

    public static final int detail_map_panel_view = 2131231351;

    public static final int devtools_app_console = 2131231353;

    public static final int devtools_client_id = 2131231354;

    public static final int devtools_increment_bt = 2131231355;

    public static final int devtools_increment_dynamic_bt = 2131231356;

    public static final int devtools_packdownload_switch = 2131231357;

    public static final int devtools_ubt_log_upload = 2131231358;

    public static final int dialog = 2131231359;

    public static final int dialog_button = 2131231360;

    public static final int dialog_layout = 2131231362;

    public static final int disabled = 2131231368;

    /**
     * Blank final set to 2131231369 in the static block; the declared constants next to it are
     * disabled (2131231368) and disjoint (2131231371).
     */
    public static final int discard;

    public static final int disjoint = 2131231371;

    public static final int divider = 2131231374;

    public static final int divider1 = 2131231375;

    public static final int divider2 = 2131231376;

    public static final int downloadandinstall = 2131231378;

    public static final int dragDown = 2131231379;

    public static final int dragEnd = 2131231380;

    public static final int dragLeft = 2131231381;

    public static final int dragRight = 2131231382;

    public static final int dragStart = 2131231383;

    public static final int dragUp = 2131231384;

    public static final int dropdown_background = 2131231385;

    public static final int dropdown_icon = 2131231386;

    public static final int dropdown_menu = 2131231387;

    public static final int easeIn = 2131231389;

    public static final int easeInOut = 2131231390;

    public static final int easeOut = 2131231391;

    public static final int edge = 2131231392;

    public static final int edit_address_filter = 2131231393;

    public static final int edit_appId = 2131231394;

    public static final int edit_copy_all = 2131231395;

    public static final int edit_image_text_color_selector_brush_iv = 2131231396;

    public static final int edit_image_text_color_selector_brush_parent = 2131231397;

    public static final int edit_image_text_color_selector_colors_rv = 2131231398;

    public static final int edit_images_back_btn = 2131231399;

    public static final int edit_images_back_icon = 2131231400;

    public static final int edit_images_bottom_tabs_layout = 2131231401;

    public static final int edit_images_cover_button_view = 2131231402;

    public static final int edit_images_custom_guid_container = 2131231403;

    public static final int edit_images_delete_btn = 2131231404;

    public static final int edit_images_delete_icon = 2131231405;

    public static final int edit_images_edit_add_image_btn = 2131231406;

    public static final int edit_images_edit_add_image_text = 2131231407;

    public static final int edit_images_edit_add_layout = 2131231408;

    public static final int edit_images_edit_view = 2131231409;

    public static final int edit_images_filter_item_cardview = 2131231410;

    public static final int edit_images_filter_item_iv = 2131231411;

    public static final int edit_images_filter_item_iv_mask = 2131231412;

    public static final int edit_images_filter_item_space_view = 2131231413;

    public static final int edit_images_filter_thumb_item_name = 2131231414;

    public static final int edit_images_guide_sticker_tips_layout = 2131231415;

    public static final int edit_images_guide_sticker_tips_tv = 2131231416;

    public static final int edit_images_next_btn = 2131231417;

    public static final int edit_images_number_tv = 2131231418;

    public static final int edit_images_sticker_pop_delete_btn = 2131231419;

    public static final int edit_images_sticker_pop_edit_option_layout = 2131231420;

    public static final int edit_images_tag_circle_view = 2131231421;

    public static final int edit_images_tag_circle_view2 = 2131231422;

    public static final int edit_images_tag_left_circle_view = 2131231423;

    public static final int edit_images_tag_left_image_view = 2131231424;

    public static final int edit_images_tag_pop_delete_tv = 2131231425;

    public static final int edit_images_tag_pop_edit_option_layout = 2131231426;

    public static final int edit_images_tag_pop_edit_tv = 2131231427;

    public static final int edit_images_tag_pop_flip_tv = 2131231428;

    public static final int edit_images_tag_pop_triangle_view = 2131231429;

    public static final int edit_images_tag_right_circle_view = 2131231430;

    public static final int edit_images_tag_text_container = 2131231431;

    public static final int edit_images_tag_text_tv = 2131231432;

    public static final int edit_images_template_item_cardview = 2131231433;

    public static final int edit_images_template_item_download_icon = 2131231434;

    public static final int edit_images_template_item_iv = 2131231435;

    public static final int edit_images_template_item_iv_mask = 2131231436;

    public static final int edit_images_template_item_loading = 2131231437;

    public static final int edit_images_template_item_name_tv = 2131231438;

    public static final int edit_images_template_item_space_view = 2131231439;

    public static final int edit_images_top_menu_layout = 2131231440;

    public static final int edit_images_top_menu_offset = 2131231441;

    public static final int edit_images_tv = 2131231442;

    public static final int edit_images_viewpager = 2131231443;

    public static final int edit_images_watermark_icon = 2131231444;

    public static final int edit_images_watermark_tv = 2131231445;

    public static final int edit_img_bottom_edit_action_addtext = 2131231446;

    public static final int edit_img_bottom_edit_action_addtext_layout = 2131231447;

    public static final int edit_img_bottom_edit_action_cancel_icon = 2131231448;

    public static final int edit_img_bottom_edit_action_cancel_layout = 2131231449;

    public static final int edit_img_bottom_edit_action_confirm_layout = 2131231450;

    public static final int edit_img_bottom_edit_action_laststep = 2131231451;

    public static final int edit_img_bottom_edit_action_layout = 2131231452;

    public static final int edit_img_bottom_edit_action_save_icon = 2131231453;

    public static final int edit_img_bottom_edit_action_save_layout = 2131231454;

    public static final int edit_img_bottom_edit_menu = 2131231455;

    public static final int edit_img_bottom_thumbnail_and_tab_layout = 2131231456;

    public static final int edit_img_image_canvas = 2131231457;

    public static final int edit_img_text_dialog_color_selector = 2131231458;

    public static final int edit_img_text_dialog_edittext = 2131231459;

    public static final int edit_img_text_dialog_finish = 2131231460;

    public static final int edit_img_text_dialog_finish_icon = 2131231461;

    public static final int edit_img_thumbnail_strip = 2131231462;

    public static final int edit_img_title_layout = 2131231463;

    public static final int edit_img_title_status_bar = 2131231464;

    public static final int edit_img_viewpager = 2131231465;

    public static final int edit_key = 2131231466;

    public static final int edit_query = 2131231467;

    public static final int edit_text_layout = 2131231469;

    public static final int edit_value = 2131231470;

    public static final int edt_buildid = 2131231477;

    public static final int edt_module = 2131231478;

    public static final int edt_pkgid = 2131231479;

    public static final int elastic = 2131231480;

    public static final int embed = 2131231481;

    public static final int empty_history_layout = 2131231482;

    public static final int empty_state_horizontal_imageView = 2131231483;

    public static final int empty_state_horizontal_main_textView = 2131231484;

    public static final int empty_state_horizontal_retry_button = 2131231485;

    public static final int empty_state_horizontal_root_view = 2131231486;

    public static final int empty_state_horizontal_sub_textView = 2131231487;

    public static final int empty_state_root_layout = 2131231488;

    public static final int empty_state_vertical_holder_view = 2131231489;

    public static final int empty_state_vertical_imageView = 2131231490;

    public static final int empty_state_vertical_main_textView = 2131231491;

    public static final int empty_state_vertical_retry_button = 2131231492;

    public static final int empty_state_vertical_root_view = 2131231493;

    public static final int empty_state_vertical_sub_textView = 2131231494;

    public static final int enabled = 2131231495;

    public static final int end = 2131231496;

    public static final int endInside = 2131231497;

    public static final int endToStart = 2131231498;

    public static final int end_padder = 2131231499;

    public static final int end_tips_icon_iv = 2131231500;

    public static final int end_tips_tv = 2131231501;

    public static final int env_btn = 2131231505;

    public static final int error = 2131231506;

    public static final int error_horizontal = 2131231507;

    public static final int etContent = 2131231510;

    public static final int etPopupText = 2131231511;

    public static final int et_input = 2131231515;

    public static final int et_message = 2131231516;

    public static final int expand_activities_button = 2131231519;

    public static final int expanded = 2131231520;

    public static final int expanded_menu = 2131231521;

    public static final int fade = 2131231522;

    public static final int fat_btn = 2131231525;

    public static final int favor_icon = 2131231526;

    public static final int favoriteImg = 2131231527;

    public static final int file_browse_frame = 2131231531;

    public static final int file_image = 2131231532;

    public static final int file_info_layout = 2131231533;

    public static final int file_name = 2131231534;

    public static final int file_path_list = 2131231535;

    public static final int file_size = 2131231536;

    public static final int fill = 2131231537;

    public static final int fillCenter = 2131231538;

    public static final int fillContentView = 2131231539;

    public static final int fillEnd = 2131231540;

    public static final int fillStart = 2131231541;

    public static final int fillText = 2131231542;

    public static final int fill_parent = 2131231544;

    public static final int filled = 2131231546;

    public static final int filter = 2131231547;

    public static final int filter_strength_progress_tv = 2131231548;

    public static final int filter_strength_seekbar = 2131231549;

    public static final int filter_strength_seekbar_bg = 2131231550;

    public static final int filter_tab_item_icon_view = 2131231551;

    public static final int filter_tab_item_name_tv = 2131231552;

    public static final int filter_tab_layout = 2131231553;

    public static final int filter_widget_apply_all_cb = 2131231554;

    public static final int filter_widget_apply_all_cb_layout = 2131231555;

    public static final int filter_widget_gestures_blank_view = 2131231556;

    public static final int filter_widget_list = 2131231557;

    public static final int filter_widget_progress_seekBar = 2131231558;

    public static final int filter_widget_progress_seekBar_default = 2131231559;

    public static final int filter_widget_progress_strength_layout = 2131231560;

    public static final int filter_widget_select_content_view = 2131231561;

    public static final int filter_widget_tabs_layout = 2131231562;

    public static final int filter_widget_tabs_restore_btn = 2131231563;

    public static final int filter_widget_tabs_restore_iv = 2131231564;

    public static final int filter_widget_top_tabs_ll = 2131231565;

    public static final int first_tab_tag_hold_container = 2131231568;

    public static final int fitBottomStart = 2131231569;

    public static final int fitCenter = 2131231570;

    public static final int fitEnd = 2131231571;

    public static final int fitStart = 2131231572;

    public static final int fitXY = 2131231574;

    public static final int fixed = 2131231575;

    public static final int fl_card_container = 2131231576;

    public static final int fl_content = 2131231577;

    public static final int fl_custom_container = 2131231579;

    public static final int fl_gallery_origin_layout = 2131231580;

    public static final int fl_inner = 2131231581;

    public static final int fl_top = 2131231587;

    public static final int flex_end = 2131231589;

    public static final int flex_start = 2131231590;

    public static final int flip = 2131231592;

    public static final int floating = 2131231593;

    public static final int focusCrop = 2131231594;

    public static final int forever = 2131231597;

    public static final int fps_text = 2131231598;

    public static final int fragment_container = 2131231599;

    public static final int fragment_container_view_tag = 2131231600;

    public static final int frame_empty = 2131231601;

    public static final int frame_item_blanck_view = 2131231603;

    public static final int frame_item_cardview = 2131231604;

    public static final int frame_item_iv = 2131231605;

    public static final int frame_item_line_bg_view = 2131231606;

    public static final int frame_item_root = 2131231607;

    public static final int frame_tab_line = 2131231608;

    public static final int frame_tab_tv = 2131231609;

    public static final int full_mode_custom_container = 2131231610;

    public static final int fullscreen_header = 2131231612;

    public static final int gallery_bottom_bar = 2131231613;

    public static final int gallery_bottom_customview_contanier = 2131231614;

    public static final int gallery_bottom_float_container = 2131231615;

    public static final int gallery_close_btn = 2131231616;

    public static final int gallery_close_btn_iv = 2131231617;

    public static final int gallery_custom_bg_container = 2131231618;

    public static final int gallery_detail_PageControlIndicatorView = 2131231619;

    public static final int gallery_detail_PageControlIndicatorView_container = 2131231620;

    public static final int gallery_detail_image_area = 2131231621;

    public static final int gallery_detail_page_num_right_tv = 2131231622;

    public static final int gallery_dialog_item_name_tv = 2131231623;

    public static final int gallery_guide_img = 2131231624;

    public static final int gallery_head_icon_download_btn = 2131231625;

    public static final int gallery_head_icon_download_iv = 2131231626;

    public static final int gallery_head_icon_img_album = 2131231627;

    public static final int gallery_head_icon_img_custom = 2131231628;

    public static final int gallery_head_icon_img_custom_layout = 2131231629;

    public static final int gallery_head_icon_rightFront_iv = 2131231630;

    public static final int gallery_head_icon_rightFront_iv_layout = 2131231631;

    public static final int gallery_head_icon_share = 2131231632;

    public static final int gallery_headview = 2131231633;

    public static final int gallery_headview_container = 2131231634;

    public static final int gallery_image_area_1 = 2131231635;

    public static final int gallery_image_area_2 = 2131231636;

    public static final int gallery_image_areas_fl = 2131231637;

    public static final int gallery_image_bottom_blank_height = 2131231638;

    public static final int gallery_image_bottom_ip_tv = 2131231639;

    public static final int gallery_image_button1 = 2131231640;

    public static final int gallery_image_button2 = 2131231641;

    public static final int gallery_image_head_offset_height_view = 2131231642;

    public static final int gallery_image_head_operation_view = 2131231643;

    public static final int gallery_image_praise_count = 2131231644;

    public static final int gallery_image_praise_icon_animal = 2131231645;

    public static final int gallery_image_userinfo_head_view = 2131231646;

    public static final int gallery_item_bottom_tips_tv = 2131231647;

    public static final int gallery_item_flow_layout = 2131231648;

    public static final int gallery_item_image = 2131231649;

    public static final int gallery_item_image_bottom_tag_c = 2131231650;

    public static final int gallery_item_image_bottom_tag_tv = 2131231651;

    public static final int gallery_item_image_type_icon_iv = 2131231652;

    public static final int gallery_item_image_type_icon_layout = 2131231653;

    public static final int gallery_item_more_count_tv = 2131231654;

    public static final int gallery_item_more_tv = 2131231655;

    public static final int gallery_item_rv = 2131231656;

    public static final int gallery_item_title_tv = 2131231657;

    public static final int gallery_item_to_top = 2131231658;

    public static final int gallery_item_to_top_icon = 2131231659;

    public static final int gallery_main_contanier = 2131231660;

    public static final int gallery_page_num_layout = 2131231661;

    public static final int gallery_page_num_left_tv = 2131231662;

    public static final int gallery_praiseview = 2131231663;

    public static final int gallery_progressbar = 2131231664;

    public static final int gallery_status_bar_height = 2131231665;

    public static final int gallery_title_rg = 2131231666;

    public static final int gallery_title_tv = 2131231667;

    public static final int gallery_top_bar_ll = 2131231668;

    public static final int gallery_top_customview_contanier = 2131231669;

    public static final int gallery_video_player = 2131231670;

    public static final int gallery_video_player_updown_layout = 2131231671;

    public static final int galleryv2_image_slideTabView = 2131231672;

    public static final int galleryv2_image_viewPager = 2131231673;

    public static final int galleryv2_tab_item_count_tv = 2131231674;

    public static final int galleryv2_tab_item_icon_view = 2131231675;

    public static final int galleryv2_tab_item_name_tv = 2131231676;

    public static final int galleryv2_title_content_view = 2131231677;

    public static final int gap_view = 2131231678;

    public static final int ghost_view = 2131231679;

    public static final int ghost_view_holder = 2131231680;

    public static final int gif_iv = 2131231681;

    public static final int gif_iv_load = 2131231682;

    public static final int go_to_setting_btn = 2131231684;

    public static final int gone = 2131231685;

    public static final int grade_tv = 2131231686;

    public static final int gray = 2131231689;

    public static final int grid = 2131231690;

    public static final int group_divider = 2131231691;

    public static final int group_tab_view_bg = 2131231692;

    public static final int h5FragmentView = 2131231696;

    public static final int h5_container_ccl = 2131231697;

    public static final int h5_content_rl = 2131231698;

    public static final int h5_main_content = 2131231699;

    public static final int h5_path = 2131231700;

    public static final int h5_right_share_btn = 2131231701;

    public static final int h5_video_layout = 2131231702;

    public static final int h5_webview_container = 2131231703;

    public static final int h5container_titleview = 2131231704;

    /**
     * Blank final set to 2131231705. Both neighbours are declared constants: h5container_titleview
     * (2131231704) and the paddingview field (2131231706).
     */
    public static final int h5container_transparent_titleview;

    public static final int h5container_transparent_titleview_paddingview = 2131231706;

    public static final int h5setting_titleview = 2131231707;

    public static final int hardware = 2131231708;

    public static final int headContentView = 2131231711;

    public static final int head_arrowImageView = 2131231712;

    public static final int head_contentLayout = 2131231713;

    public static final int head_lastUpdatedTextView = 2131231714;

    public static final int head_progressBar = 2131231715;

    public static final int head_tipsTextView = 2131231716;

    public static final int header_info_list = 2131231719;

    public static final int header_switch_status = 2131231720;

    public static final int header_text = 2131231721;

    public static final int header_title = 2131231722;

    public static final int header_view_container = 2131231723;

    public static final int hidden = 2131231724;

    public static final int history_content = 2131231728;

    public static final int history_view_pager = 2131231735;

    public static final int home = 2131231736;

    public static final int honorRequest = 2131231738;

    public static final int hot_tv = 2131231740;

    public static final int hotel_gallery_view = 2131231741;

    public static final int hour = 2131231742;

    public static final int i18n_dialog_appid = 2131231744;

    public static final int i18n_dialog_key = 2131231745;

    /**
     * Both ibadge fields are blank finals, set to 2131231746 and 2131231747. They sit between
     * i18n_dialog_key (2131231745) and icon (2131231748).
     */
    public static final int ibadge_img_right1;

    public static final int ibadge_img_right2;

    public static final int icon = 2131231748;

    public static final int icon_download = 2131231749;

    public static final int icon_gallery_origin_cancel = 2131231750;

    public static final int icon_group = 2131231751;

    public static final int icon_img_album = 2131231752;

    public static final int icon_img_custom = 2131231753;

    public static final int icon_img_custom_layout = 2131231754;

    public static final int icon_iv = 2131231755;

    public static final int icon_share = 2131231757;

    public static final int ignore = 2131231759;

    public static final int ignoreRequest = 2131231760;

    /**
     * Blank final set to 2131231772 in the static block; image_bg_container, declared right after,
     * is 2131231773.
     */
    public static final int image;

    public static final int image_bg_container = 2131231773;

    public static final int image_container = 2131231774;

    public static final int image_edit_icon_view = 2131231775;

    public static final int image_edit_lbs_address_delete_view = 2131231776;

    public static final int image_edit_lbs_address_tv = 2131231777;

    public static final int image_edit_lbs_info_layout = 2131231778;

    public static final int image_edit_new_flag_tv = 2131231779;

    public static final int image_edit_new_flag_view = 2131231780;

    public static final int image_edit_tab_container_ll = 2131231781;

    public static final int image_edit_tab_content = 2131231782;

    public static final int image_edit_text_tv = 2131231783;

    public static final int image_edit_thumbnail_strip_list = 2131231784;

    public static final int image_edit_title_bar_back_iv = 2131231785;

    public static final int image_edit_title_bar_btn = 2131231786;

    public static final int image_edit_title_bar_center_text = 2131231787;

    public static final int image_edit_title_bar_next_step = 2131231788;

    public static final int image_edit_title_bar_root = 2131231789;

    public static final int image_item_vr_icon = 2131231790;

    public static final int image_iv = 2131231791;

    public static final int image_parent_view = 2131231792;

    public static final int image_reload_btn = 2131231793;

    public static final int image_text = 2131231794;

    public static final int image_verify = 2131231795;

    public static final int imageview = 2131231796;

    public static final int img_bottom_ip_view = 2131231799;

    public static final int img_bottom_space_height_view = 2131231800;

    public static final int img_bottom_space_height_view_container = 2131231801;

    public static final int img_content_discript_container = 2131231802;

    public static final int img_content_discript_root = 2131231803;

    public static final int img_content_shadow = 2131231804;

    public static final int img_describe_shadow = 2131231805;

    public static final int img_describe_view = 2131231806;

    public static final int img_page_num = 2131231807;

    public static final int img_title = 2131231808;

    public static final int img_title_arrow_iv = 2131231809;

    public static final int img_title_icon_iv = 2131231810;

    public static final int img_title_layout = 2131231811;

    public static final int img_title_ll = 2131231812;

    /**
     * img_view and img_white_view are blank finals set to 2131231813 and 2131231814, just after
     * img_title_ll (2131231812).
     */
    public static final int img_view;

    public static final int img_white_view;

    public static final int increment = 2131231818;

    public static final int indeterminate = 2131231819;

    public static final int info = 2131231820;

    public static final int info_text = 2131231821;

    public static final int info_tooltips = 2131231822;

    public static final int input_finish = 2131231824;

    public static final int input_finish_rootlayout = 2131231825;

    public static final int invalidate_transform = 2131231826;

    public static final int invisible = 2131231827;

    public static final int inward = 2131231828;

    public static final int is_open_rn_dev_config = 2131231829;

    public static final int italic = 2131231831;

    public static final int itemLine1 = 2131231832;

    public static final int itemLine2 = 2131231833;

    public static final int itemText = 2131231834;

    public static final int item_imageView_share = 2131231835;

    public static final int item_imageView_share_sdk = 2131231836;

    public static final int item_info_layout = 2131231837;

    public static final int item_marker_tv = 2131231838;

    public static final int item_name = 2131231839;

    public static final int item_textView_share = 2131231840;

    public static final int item_textView_share_sdk = 2131231841;

    public static final int item_title = 2131231842;

    public static final int item_touch_helper_previous_elevation = 2131231843;

    public static final int item_value = 2131231844;

    public static final int itinerary_album_item_img = 2131231845;

    /**
     * Starts seven blank itinerary fields, set to 2131231846 through 2131231852 in the static
     * block. They follow itinerary_album_item_img, a declared constant at 2131231845, and come
     * before ivShareTopRight (2131231856).
     */
    public static final int itinerary_album_select_hint;

    public static final int itinerary_left_text;

    public static final int itinerary_right;

    public static final int itinerary_right_icon;

    public static final int itinerary_title_back;

    public static final int itinerary_title_text;

    public static final int itinerary_title_view;

    public static final int ivShareTopRight = 2131231856;

    public static final int iv_dest_arrow = 2131231867;

    public static final int iv_hot_rank = 2131231873;

    public static final int iv_icon = 2131231874;

    /**
     * Blank final set to 2131231881, between iv_icon (2131231874) and iv_label (2131231882).
     */
    public static final int iv_invalid_icon;

    public static final int iv_label = 2131231882;

    public static final int iv_label_icon = 2131231883;

    public static final int iv_label_tag_icon = 2131231884;

    public static final int iv_magnify = 2131231886;

    public static final int iv_magnify_left = 2131231887;

    public static final int iv_menu_at = 2131231890;

    public static final int iv_menu_keyboard_switch = 2131231891;

    public static final int iv_menu_pic_at = 2131231892;

    public static final int iv_real_scenery = 2131231901;

    public static final int iv_rec_dest = 2131231902;

    public static final int iv_rec_dest_custom = 2131231903;

    public static final int iv_shark_floatview = 2131231907;

    public static final int jumo_tv = 2131231929;

    public static final int jumpToEnd = 2131231930;

    public static final int jumpToStart = 2131231931;

    public static final int jump_arrow_iv = 2131231932;

    public static final int jump_btn = 2131231933;

    public static final int keyboard_view = 2131231934;

    public static final int keyboard_view_v2 = 2131231935;

    public static final int kps = 2131231936;

    public static final int label_tv = 2131231937;

    public static final int labeled = 2131231938;

    public static final int labelled_by = 2131231939;

    public static final int last_des_container = 2131231941;

    public static final int last_refresh_time = 2131231942;

    public static final int layout = 2131231943;

    public static final int layout_shadow_bg = 2131231945;

    /**
     * Blank final set to 2131231946 in the static block, between layout_shadow_bg (2131231945) and
     * left (2131231947). The name is used as it stands.
     */
    public static final int lef_btn;

    public static final int left = 2131231947;

    public static final int leftBottom = 2131231948;

    public static final int leftBottomCrop = 2131231949;

    public static final int leftCenter = 2131231950;

    public static final int leftCenterCrop = 2131231951;

    public static final int leftToRight = 2131231952;

    public static final int leftTop = 2131231953;

    public static final int leftTopCrop = 2131231954;

    /**
     * Blank final set to 2131231955. The field with the _2 suffix right below is a declared
     * constant, 2131231956, so only that one can be a case label.
     */
    public static final int left_btn_back_arrow;

    public static final int left_btn_back_arrow_2 = 2131231956;

    public static final int left_dot_iv = 2131231957;

    public static final int left_icon_iv = 2131231958;

    public static final int left_right = 2131231959;

    /**
     * left_roundel_for_transparent (2131231960) and left_title (2131231961) are blank finals,
     * between left_right (2131231959) and legacy (2131231962).
     */
    public static final int left_roundel_for_transparent;

    public static final int left_title;

    public static final int legacy = 2131231962;

    public static final int lg = 2131231963;

    public static final int like_tag_iv = 2131231965;

    public static final int line1 = 2131231967;

    public static final int line3 = 2131231968;

    public static final int lineLess = 2131231969;

    public static final int lineMore = 2131231970;

    public static final int line_bottom = 2131231971;

    public static final int line_shape = 2131231972;

    public static final int line_top = 2131231973;

    public static final int linear = 2131231974;

    public static final int linear_img_container = 2131231976;

    public static final int list = 2131231981;

    public static final int listMode = 2131231982;

    public static final int list_h5_native = 2131231983;

    public static final int list_item = 2131231984;

    public static final int listview_error_dial_content = 2131231985;

    public static final int listview_error_dial_text = 2131231986;

    public static final int listview_error_pic = 2131231987;

    public static final int listview_header_arrow = 2131231988;

    public static final int listview_header_content = 2131231989;

    public static final int listview_header_progressbar = 2131231990;

    public static final int listview_header_text = 2131231991;

    public static final int live_click = 2131231992;

    public static final int live_click_tips_view = 2131231993;

    public static final int live_rl = 2131231994;

    public static final int llContainer = 2131231995;

    public static final int llPopup = 2131231996;

    public static final int llShareTopRight = 2131231997;

    public static final int ll_agg_spot_root = 2131231999;

    public static final int ll_agg_spot_root_left = 2131232000;

    public static final int ll_bottom = 2131232003;

    public static final int ll_bottom_function = 2131232004;

    public static final int ll_container_h = 2131232008;

    public static final int ll_container_v = 2131232009;

    public static final int ll_horizontal_layout = 2131232023;

    public static final int ll_input = 2131232025;

    public static final int ll_loading_layout = 2131232027;

    public static final int ll_menu = 2131232029;

    public static final int ll_retry_layout = 2131232042;

    public static final int ll_top_function = 2131232049;

    public static final int ll_vertical_layout = 2131232050;

    public static final int ll_video_double_speeding_im = 2131232051;

    public static final int load_erro_view = 2131232058;

    public static final int load_error_view = 2131232059;

    public static final int load_failed_layout = 2131232061;

    public static final int load_h5 = 2131232064;

    public static final int load_image_type = 2131232065;

    /**
     * Blank final set to 2131232066 in the static block; the load_layout error fields around it
     * are declared constants, for example 2131232067 right after it.
     */
    public static final int load_layout_dail_btn;

    public static final int load_layout_error_empty_state_view = 2131232067;

    public static final int load_layout_error_feedback_text = 2131232068;

    public static final int load_layout_error_text = 2131232069;

    public static final int load_layout_loading_text = 2131232070;

    public static final int load_layout_refreash_btn = 2131232072;

    public static final int loading = 2131232073;

    public static final int loadingTipsDescript = 2131232078;

    public static final int loading_back = 2131232079;

    public static final int loading_layout = 2131232080;

    public static final int loading_rl_container = 2131232081;

    public static final int loading_text = 2131232082;

    public static final int loading_view = 2131232083;

    public static final int location_container = 2131232084;

    public static final int log_go_detail = 2131232086;

    public static final int log_item_layout_1 = 2131232087;

    public static final int log_item_layout_2 = 2131232088;

    public static final int log_item_layout_3 = 2131232089;

    public static final int log_key = 2131232090;

    public static final int log_page = 2131232091;

    public static final int log_pvid = 2131232092;

    public static final int log_switch_btn = 2131232093;

    public static final int log_ts = 2131232094;

    public static final int log_type = 2131232095;

    public static final int loopViewOne = 2131232104;

    public static final int loopViewThree = 2131232105;

    public static final int loopViewTwo = 2131232106;

    public static final int lottie_layer_name = 2131232107;

    /**
     * Blank final set to 2131232111, between lottie_layer_name (2131232107) and
     * lv_gallery_origin_loading (2131232112).
     */
    public static final int lv_album;

    public static final int lv_gallery_origin_loading = 2131232112;

    public static final int m3_side_sheet = 2131232113;

    public static final int mAddConfig = 2131232114;

    public static final int mContainer = 2131232115;

    public static final int mDelayTime = 2131232116;

    public static final int mDelayTimeItemLayout = 2131232117;

    public static final int mHost = 2131232118;

    public static final int mHostItem = 2131232119;

    public static final int mHostItemLayout = 2131232120;

    public static final int mLabel = 2131232121;

    public static final int mModuleItem = 2131232122;

    public static final int mModuleName = 2131232123;

    public static final int mPort = 2131232124;

    public static final int mSwitchUI = 2131232125;

    public static final int main = 2131232126;

    public static final int main_info_container = 2131232132;

    public static final int main_info_tv = 2131232133;

    public static final int main_info_zone = 2131232134;

    public static final int main_title_container = 2131232135;

    public static final int main_title_tv = 2131232136;

    public static final int map = 2131232139;

    public static final int mapCardArrowView = 2131232140;

    public static final int mapCardHeadText = 2131232141;

    public static final int mapContentView = 2131232143;

    public static final int mapCustomContent = 2131232144;

    public static final int mapDragContentView = 2131232145;

    public static final int mapHeightChangeView = 2131232146;

    public static final int mapSlidingPanel = 2131232147;

    public static final int mapToolBarView = 2131232148;

    public static final int map_close = 2131232150;

    public static final int map_list_rv = 2131232151;

    public static final int map_navigation_bar = 2131232152;

    /**
     * The two map_overlay fields are blank finals set to 2131232153 and 2131232154. They sit
     * between map_navigation_bar (2131232152) and map_top_space_view (2131232155).
     */
    public static final int map_overlay_subtitle;

    public static final int map_overlay_title;

    public static final int map_top_space_view = 2131232155;

    public static final int map_top_tips_tv = 2131232156;

    public static final int marginEmptyView = 2131232157;

    public static final int marginGapLine = 2131232158;

    public static final int mark_tv = 2131232159;

    public static final int markerActionTxt = 2131232160;

    public static final int markerActionTxt2 = 2131232161;

    public static final int markerExtraTxt = 2131232162;

    public static final int markerExtraTxt2 = 2131232163;

    public static final int markerGapLine1 = 2131232164;

    public static final int markerGapLine2 = 2131232165;

    public static final int markerGapLine3 = 2131232166;

    public static final int markerGapLine4 = 2131232167;

    public static final int markerGapLine5 = 2131232168;

    public static final int markerImage = 2131232169;

    public static final int markerInfoTxt = 2131232170;

    public static final int markerLabel1 = 2131232171;

    public static final int markerLabel2 = 2131232172;

    public static final int markerNumArrowTxt = 2131232173;

    public static final int markerNumRoundTxt = 2131232174;

    public static final int markerPriceTxt = 2131232175;

    public static final int markerPriceTxt2 = 2131232176;

    public static final int markerPriceTxt3 = 2131232177;

    public static final int markerSubTitleTxt = 2131232178;

    public static final int markerTagImg = 2131232179;

    public static final int markerTitle = 2131232180;

    public static final int markerTitleTxt = 2131232181;

    public static final int markerTypeTxt = 2131232182;

    public static final int marker_action_divider = 2131232183;

    public static final int marker_comment_container = 2131232184;

    public static final int marker_price = 2131232185;

    public static final int marker_price_tag = 2131232186;

    public static final int marker_status = 2131232187;

    public static final int marker_status_desc = 2131232188;

    public static final int marker_status_divider = 2131232189;

    public static final int marker_title = 2131232190;

    public static final int marquee = 2131232191;

    public static final int masked = 2131232194;

    public static final int match_parent = 2131232195;

    public static final int material_clock_display = 2131232196;

    public static final int material_clock_display_and_toggle = 2131232197;

    public static final int material_clock_face = 2131232198;

    public static final int material_clock_hand = 2131232199;

    public static final int material_clock_level = 2131232200;

    public static final int material_clock_period_am_button = 2131232201;

    public static final int material_clock_period_pm_button = 2131232202;

    public static final int material_clock_period_toggle = 2131232203;

    public static final int material_hour_text_input = 2131232204;

    public static final int material_hour_tv = 2131232205;

    public static final int material_label = 2131232206;

    public static final int material_minute_text_input = 2131232207;

    public static final int material_minute_tv = 2131232208;

    public static final int material_textinput_timepicker = 2131232209;

    public static final int material_timepicker_cancel_button = 2131232210;

    public static final int material_timepicker_container = 2131232211;

    public static final int material_timepicker_mode_button = 2131232212;

    public static final int material_timepicker_ok_button = 2131232213;

    public static final int material_timepicker_view = 2131232214;

    public static final int material_value_index = 2131232215;

    public static final int matrix = 2131232216;

    public static final int media_actions = 2131232217;

    public static final int media_base_empty_state_container = 2131232218;

    public static final int media_base_recyclerview = 2131232219;

    public static final int media_editor_filter_item_download_btn_view = 2131232220;

    public static final int media_editor_filter_item_iv = 2131232221;

    public static final int media_editor_filter_item_iv_mask = 2131232222;

    public static final int media_editor_filter_item_loading_view = 2131232223;

    public static final int media_editor_filter_item_name_tv = 2131232224;

    public static final int media_editor_filter_item_space_view = 2131232225;

    public static final int media_list_viewpager = 2131232226;

    public static final int media_preview_header = 2131232227;

    public static final int media_preview_viewpager = 2131232228;

    public static final int media_selector_item_container = 2131232229;

    public static final int media_selector_item_cover_iv = 2131232230;

    public static final int media_selector_item_duration_tv = 2131232231;

    public static final int media_selector_item_select_num_layout = 2131232232;

    public static final int media_selector_item_selected_cover_view = 2131232233;

    public static final int media_selector_item_selected_num_tv = 2131232234;

    public static final int media_selector_item_unselectable_cover_view = 2131232235;

    public static final int media_selector_widget = 2131232236;

    public static final int menu_cancel = 2131232240;

    public static final int menu_items = 2131232241;

    public static final int menu_tab_item_arrow = 2131232242;

    public static final int menu_tab_item_container = 2131232243;

    public static final int menu_tab_item_red_dot = 2131232244;

    public static final int menu_tab_item_tv = 2131232245;

    public static final int message = 2131232246;

    /**
     * The message_box fields are blank finals from 2131232248 to 2131232254, except the declared
     * constant message_box_icon_text_rootview at 2131232251. That constant falls between
     * message_box_icon (2131232250) and message_box_iconfont (2131232252).
     */
    public static final int message_box;

    public static final int message_box_count;

    public static final int message_box_icon;

    /**
     * Declared constant 2131232251, with static-block values on both sides, so readers see this
     * one inlined and the rest of the group at run time.
     */
    public static final int message_box_icon_text_rootview = 2131232251;

    public static final int message_box_iconfont;

    public static final int message_box_text;

    public static final int message_box_tip;

    public static final int metricsDelegator = 2131232260;

    public static final int metricsStateHolder = 2131232261;

    public static final int mid = 2131232262;

    public static final int middle = 2131232263;

    public static final int mini = 2131232265;

    public static final int minute = 2131232266;

    public static final int mix_blend_mode = 2131232267;

    public static final int modified_time = 2131232268;

    public static final int monospace = 2131232269;

    public static final int month = 2131232270;

    public static final int month_grid = 2131232271;

    public static final int month_navigation_bar = 2131232272;

    public static final int month_navigation_fragment_toggle = 2131232273;

    public static final int month_navigation_next = 2131232274;

    public static final int month_navigation_previous = 2131232275;

    public static final int month_title = 2131232276;

    public static final int moreItem1 = 2131232277;

    public static final int moreItem2 = 2131232278;

    public static final int moreItem3 = 2131232279;

    public static final int motion_base = 2131232280;

    public static final int mtrl_anchor_parent = 2131232281;

    public static final int mtrl_calendar_day_selector_frame = 2131232282;

    public static final int mtrl_calendar_days_of_week = 2131232283;

    public static final int mtrl_calendar_frame = 2131232284;

    public static final int mtrl_calendar_main_pane = 2131232285;

    public static final int mtrl_calendar_months = 2131232286;

    public static final int mtrl_calendar_selection_frame = 2131232287;

    public static final int mtrl_calendar_text_input_frame = 2131232288;

    public static final int mtrl_calendar_year_selector_frame = 2131232289;

    public static final int mtrl_card_checked_layer_id = 2131232290;

    public static final int mtrl_child_content_container = 2131232291;

    public static final int mtrl_internal_children_alpha_tag = 2131232292;

    public static final int mtrl_motion_snapshot_view = 2131232293;

    public static final int mtrl_picker_fullscreen = 2131232294;

    public static final int mtrl_picker_header = 2131232295;

    public static final int mtrl_picker_header_selection_text = 2131232296;

    public static final int mtrl_picker_header_title_and_selection = 2131232297;

    public static final int mtrl_picker_header_toggle = 2131232298;

    public static final int mtrl_picker_text_input_date = 2131232299;

    public static final int mtrl_picker_text_input_range_end = 2131232300;

    public static final int mtrl_picker_text_input_range_start = 2131232301;

    public static final int mtrl_picker_title_text = 2131232302;

    public static final int mtrl_view_tag_bottom_padding = 2131232303;

    public static final int mul_image_edit_tab_container_ll = 2131232304;

    public static final int mul_video_editor_actions_container = 2131232305;

    public static final int mul_video_editor_bottom_tab_view = 2131232306;

    public static final int mul_video_editor_clip_tips_view = 2131232307;

    public static final int mul_video_editor_player_view = 2131232308;

    public static final int mul_video_editor_top_bar_back_btn = 2131232309;

    public static final int mul_video_editor_top_bar_layout = 2131232310;

    public static final int mul_video_editor_top_bar_music_btn = 2131232311;

    public static final int mul_video_editor_top_bar_musicplayerwidget = 2131232312;

    public static final int mul_video_editor_top_bar_next_btn = 2131232313;

    public static final int mul_video_editor_top_menu_offset = 2131232314;

    public static final int mul_video_editor_top_menuview = 2131232315;

    public static final int mult_images_clip_close = 2131232316;

    public static final int mult_images_clip_close_icon = 2131232317;

    public static final int mult_images_clip_confirm = 2131232318;

    public static final int mult_images_clip_confirm_icon = 2131232319;

    public static final int mult_images_clip_menu_view = 2131232320;

    public static final int mult_images_clip_options_container = 2131232321;

    public static final int mult_images_clip_reset_tv = 2131232322;

    public static final int mult_images_edit_clip_view = 2131232323;

    public static final int mult_images_filter_close = 2131232324;

    public static final int mult_images_filter_close_icon = 2131232325;

    public static final int mult_images_filter_confirm = 2131232326;

    public static final int mult_images_filter_confirm_icon = 2131232327;

    public static final int mult_images_sticker_content_vp = 2131232328;

    public static final int mult_images_sticker_menu_content_container = 2131232329;

    public static final int mult_images_sticker_menu_rootview = 2131232330;

    public static final int mult_images_sticker_menu_tabs_view = 2131232331;

    public static final int mult_images_sticker_tab_confirm_icon = 2131232332;

    public static final int mult_images_sticker_tab_list_rv = 2131232333;

    public static final int mult_images_template_close = 2131232334;

    public static final int mult_images_template_close_icon = 2131232335;

    public static final int mult_images_template_confirm = 2131232336;

    public static final int mult_images_template_confirm_icon = 2131232337;

    public static final int multiply = 2131232338;

    public static final int music_cut_bottom_confirmview = 2131232339;

    public static final int music_cut_drag_scrollview = 2131232340;

    public static final int music_cut_drag_spectrum_list = 2131232341;

    public static final int music_cut_drag_video_duration_view = 2131232342;

    public static final int music_cut_end_time_tv = 2131232343;

    public static final int music_cut_music_name_tv = 2131232344;

    public static final int music_cut_music_range_view = 2131232345;

    public static final int music_cut_start_time_tv = 2131232346;

    public static final int music_cut_title_duration_tv = 2131232347;

    public static final int music_cut_title_tv = 2131232348;

    public static final int music_player_widget_music_name_tv = 2131232349;

    public static final int music_select_cut_btn_layout = 2131232350;

    public static final int music_select_music_list_rv = 2131232351;

    public static final int music_select_volume_btn_if = 2131232352;

    public static final int music_select_volume_btn_layout = 2131232353;

    public static final int music_tips_content_tv = 2131232354;

    public static final int music_volume_bgm_volume_progress_tv = 2131232355;

    public static final int music_volume_bgm_volume_seekbar = 2131232356;

    public static final int music_volume_bottom_confirmview = 2131232357;

    public static final int music_volume_video_volume_progress_tv = 2131232358;

    public static final int music_volume_video_volume_seekbar = 2131232359;

    public static final int name_tv = 2131232360;

    public static final int navBarBack = 2131232361;

    public static final int navBarDrive = 2131232362;

    public static final int navBarPrompt = 2131232363;

    public static final int navBarRadio = 2131232364;

    public static final int navBarRadio_replacement_view = 2131232365;

    public static final int navBarWalk = 2131232366;

    public static final int nav_bar_right_view = 2131232368;

    public static final int navigation_bar = 2131232369;

    public static final int navigation_bar_item_active_indicator_view = 2131232370;

    public static final int navigation_bar_item_icon_container = 2131232371;

    public static final int navigation_bar_item_icon_view = 2131232372;

    public static final int navigation_bar_item_labels_group = 2131232373;

    public static final int navigation_bar_item_large_label_view = 2131232374;

    public static final int navigation_bar_item_small_label_view = 2131232375;

    public static final int navigation_header_container = 2131232376;

    public static final int negative_btn = 2131232378;

    public static final int negtive = 2131232379;

    public static final int network_host = 2131232380;

    public static final int network_item_request = 2131232381;

    public static final int network_item_response = 2131232382;

    public static final int network_method = 2131232383;

    public static final int network_result_info = 2131232384;

    public static final int network_status_code = 2131232385;

    public static final int network_ts = 2131232386;

    public static final int network_url = 2131232387;

    public static final int no_collection = 2131232392;

    public static final int no_collection_horizontal = 2131232393;

    public static final int no_history = 2131232394;

    public static final int no_history_horizontal = 2131232395;

    public static final int no_network = 2131232396;

    public static final int no_network_horizontal = 2131232397;

    public static final int no_news = 2131232398;

    public static final int no_order = 2131232399;

    public static final int no_result = 2131232400;

    public static final int no_result_horizontal = 2131232401;

    public static final int nomal = 2131232402;

    public static final int none = 2131232403;

    public static final int normal = 2131232404;

    public static final int notification_background = 2131232405;

    public static final int notification_main_column = 2131232409;

    public static final int notification_main_column_container = 2131232410;

    public static final int nowrap = 2131232415;

    public static final int np__decrement = 2131232416;

    public static final int np__increment = 2131232417;

    public static final int np__numberpicker_input = 2131232418;

    public static final int off = 2131232422;

    public static final int ok_bt = 2131232423;

    public static final int on = 2131232424;

    public static final int one_line_main_title_tv = 2131232427;

    public static final int open_local = 2131232429;

    public static final int open_search_bar_text_view = 2131232432;

    public static final int open_search_view_background = 2131232433;

    public static final int open_search_view_clear_button = 2131232434;

    public static final int open_search_view_content_container = 2131232435;

    public static final int open_search_view_divider = 2131232436;

    public static final int open_search_view_dummy_toolbar = 2131232437;

    public static final int open_search_view_edit_text = 2131232438;

    public static final int open_search_view_header_container = 2131232439;

    public static final int open_search_view_root = 2131232440;

    public static final int open_search_view_scrim = 2131232441;

    public static final int open_search_view_search_prefix = 2131232442;

    public static final int open_search_view_status_bar_spacer = 2131232443;

    public static final int open_search_view_toolbar = 2131232444;

    public static final int open_search_view_toolbar_container = 2131232445;

    public static final int option_item_iv = 2131232447;

    public static final int option_item_tv = 2131232448;

    public static final int options_container = 2131232449;

    public static final int orange = 2131232450;

    public static final int outline = 2131232456;

    public static final int outward = 2131232458;

    public static final int oval = 2131232459;

    public static final int oval_shape = 2131232460;

    public static final int packed = 2131232462;

    public static final int padding_view = 2131232463;

    public static final int page_num = 2131232467;

    public static final int pager = 2131232468;

    public static final int panel_container = 2131232469;

    public static final int parallax = 2131232470;

    public static final int parent = 2131232471;

    public static final int parentPanel = 2131232472;

    public static final int parentRelative = 2131232473;

    public static final int parent_matrix = 2131232474;

    public static final int parting_line = 2131232475;

    public static final int password_toggle = 2131232476;

    public static final int path = 2131232477;

    public static final int pathRelative = 2131232478;

    public static final int percent = 2131232486;

    public static final int performance = 2131232487;

    public static final int permission_tips_introduce_tv = 2131232490;

    public static final int permission_tips_open_tv = 2131232491;

    public static final int person_video_list_honey_count = 2131232492;

    public static final int photo_iv = 2131232494;

    public static final int photo_picker_blank_click_view = 2131232495;

    public static final int photo_picker_close_btn = 2131232496;

    public static final int photo_picker_close_icon = 2131232497;

    public static final int photo_picker_content_root = 2131232498;

    public static final int photo_picker_item_tv = 2131232499;

    public static final int photo_picker_recycler = 2131232500;

    public static final int photo_preview_comfim_tv = 2131232501;

    public static final int photo_preview_iv = 2131232502;

    public static final int photo_preview_remake_tv = 2131232503;

    public static final int photo_preview_to_edit_btn = 2131232504;

    public static final int photo_preview_top_height = 2131232505;

    public static final int photo_preview_top_menu = 2131232506;

    public static final int photo_tag_tv = 2131232507;

    public static final int pic_album_popView = 2131232508;

    public static final int pic_count_tv = 2131232509;

    public static final int pic_edit_preview_bottom = 2131232510;

    public static final int pic_edit_preview_bottom_edit = 2131232511;

    public static final int pic_edit_preview_header = 2131232512;

    public static final int pic_edit_preview_next_layout = 2131232513;

    public static final int pic_edit_preview_next_text = 2131232514;

    public static final int pic_edit_preview_select_btn = 2131232515;

    public static final int pic_edit_preview_select_panel = 2131232516;

    public static final int pic_edit_preview_title_back = 2131232517;

    public static final int pic_edit_preview_title_back_img = 2131232518;

    public static final int pic_edit_preview_tv_select = 2131232519;

    public static final int pic_edit_preview_viewpager = 2131232520;

    public static final int pic_next_tv = 2131232521;

    public static final int pic_next_widget_root = 2131232522;

    public static final int pic_preview_origin_image = 2131232523;

    public static final int pic_preview_origin_image_choose = 2131232524;

    public static final int pic_preview_origin_image_layout = 2131232525;

    public static final int pic_preview_select = 2131232526;

    public static final int pic_preview_select_choose = 2131232527;

    public static final int pic_preview_select_image = 2131232528;

    public static final int pic_preview_select_layout = 2131232529;

    public static final int pic_preview_selected_images = 2131232530;

    public static final int pic_select_add_more_widget = 2131232531;

    public static final int pic_select_album_arrow = 2131232532;

    public static final int pic_select_album_layout = 2131232533;

    public static final int pic_select_album_name = 2131232534;

    public static final int pic_select_album_recycler = 2131232535;

    public static final int pic_select_bottom_bar = 2131232536;

    public static final int pic_select_choose_album = 2131232537;

    public static final int pic_select_choose_title_back = 2131232538;

    public static final int pic_select_choose_title_back_icon = 2131232539;

    public static final int pic_select_create_time_tv = 2131232540;

    public static final int pic_select_creation_pic_cover_bg = 2131232541;

    public static final int pic_select_creation_pic_delete_btn = 2131232542;

    public static final int pic_select_creation_pic_highlight = 2131232543;

    public static final int pic_select_creation_pic_iv = 2131232544;

    public static final int pic_select_creation_pic_placeholder = 2131232545;

    public static final int pic_select_creation_pic_time_tv = 2131232546;

    public static final int pic_select_creation_selected_view = 2131232547;

    public static final int pic_select_detail_fragment_container = 2131232548;

    public static final int pic_select_empty_state_container = 2131232549;

    public static final int pic_select_empty_state_go_take_photo_btn = 2131232550;

    public static final int pic_select_empty_state_go_take_photo_right_arrow_iv = 2131232551;

    public static final int pic_select_empty_state_go_take_photo_tv = 2131232552;

    public static final int pic_select_empty_state_set_permissions_tv = 2131232553;

    public static final int pic_select_empty_state_tips_message_tv = 2131232554;

    public static final int pic_select_empty_state_tips_title_tv = 2131232555;

    public static final int pic_select_empty_state_widget = 2131232556;

    public static final int pic_select_icon = 2131232557;

    public static final int pic_select_icon_layout = 2131232558;

    public static final int pic_select_image = 2131232559;

    public static final int pic_select_image_next_widget = 2131232560;

    public static final int pic_select_image_permissionTip = 2131232561;

    public static final int pic_select_image_recycler = 2131232562;

    public static final int pic_select_image_refresh = 2131232563;

    public static final int pic_select_image_status_bar_height = 2131232564;

    public static final int pic_select_list_fragment_container = 2131232565;

    public static final int pic_select_modifi_time_tv = 2131232566;

    public static final int pic_select_mul_select_tab_widget = 2131232567;

    public static final int pic_select_mul_tab_status_bar_height = 2131232568;

    public static final int pic_select_origin_image = 2131232569;

    public static final int pic_select_origin_image_choose = 2131232570;

    public static final int pic_select_origin_image_layout = 2131232571;

    public static final int pic_select_origin_image_next_widget = 2131232572;

    public static final int pic_select_pic_imgview = 2131232573;

    public static final int pic_select_pic_item_layout = 2131232574;

    public static final int pic_select_pic_num = 2131232575;

    public static final int pic_select_pic_panel = 2131232576;

    public static final int pic_select_pic_preview_fragment_container = 2131232577;

    public static final int pic_select_pic_selected_mask_view = 2131232578;

    public static final int pic_select_pic_white_view = 2131232579;

    public static final int pic_select_preview = 2131232580;

    public static final int pic_select_preview_status_bar_height = 2131232581;

    public static final int pic_select_root_layout = 2131232582;

    public static final int pic_select_tab_back = 2131232583;

    public static final int pic_select_tab_back_iv = 2131232584;

    public static final int pic_select_tab_image_tv = 2131232585;

    public static final int pic_select_tab_video_tv = 2131232586;

    public static final int pic_select_taken_time_tv = 2131232587;

    public static final int pic_select_time_layout = 2131232588;

    public static final int pic_select_title_card = 2131232589;

    public static final int pic_select_title_rg = 2131232590;

    public static final int pic_select_titlebar_container = 2131232591;

    public static final int pic_select_video = 2131232592;

    public static final int pic_select_video_add_more_widget = 2131232593;

    public static final int pic_select_video_empty_state_widget = 2131232594;

    public static final int pic_select_video_recycler = 2131232595;

    public static final int pic_select_video_refresh = 2131232596;

    public static final int pic_select_video_status_bar_height = 2131232597;

    public static final int pic_select_video_titlebar_container = 2131232598;

    public static final int pick_version = 2131232600;

    public static final int pickerLayout = 2131232601;

    public static final int pickerViewAlone = 2131232602;

    public static final int pickerViewAloneLayout = 2131232603;

    public static final int pickerViewLinkage = 2131232604;

    public static final int picker_cancel_btn = 2131232605;

    public static final int picker_confirm_btn = 2131232606;

    public static final int picker_content = 2131232607;

    public static final int picker_item_title = 2131232608;

    public static final int picker_tips_text = 2131232609;

    public static final int picker_view_title = 2131232610;

    public static final int picker_wheel = 2131232611;

    public static final int pickers = 2131232612;

    public static final int pin = 2131232618;

    public static final int pkg_buildId = 2131232619;

    public static final int pkg_code = 2131232620;

    public static final int pkg_current_buildId = 2131232621;

    public static final int pkg_name = 2131232622;

    public static final int play_speed_list_rv = 2131232624;

    public static final int play_speed_root_view = 2131232625;

    public static final int play_speed_title_line = 2131232626;

    public static final int play_speed_title_tv = 2131232627;

    public static final int pointer_events = 2131232628;

    public static final int pop_album_count = 2131232630;

    public static final int pop_album_line = 2131232631;

    public static final int pop_album_name = 2131232632;

    public static final int pop_album_pic = 2131232633;

    public static final int pop_album_root = 2131232634;

    public static final int popimage_content_layout = 2131232635;

    public static final int popimage_iv = 2131232636;

    public static final int position = 2131232637;

    public static final int positive = 2131232638;

    public static final int positive_btn = 2131232639;

    public static final int postLayout = 2131232640;

    public static final int prd_btn = 2131232642;

    public static final int preRequest = 2131232643;

    public static final int pre_img_page_num = 2131232644;

    public static final int pressed = 2131232645;

    public static final int preview_download_icon_iv = 2131232646;

    public static final int preview_download_view = 2131232647;

    public static final int preview_header = 2131232648;

    public static final int preview_iv = 2131232650;

    public static final int preview_loading_pb = 2131232651;

    public static final int preview_next_layout = 2131232652;

    public static final int preview_next_text = 2131232653;

    public static final int preview_root_view = 2131232655;

    public static final int preview_select_image_next_widget = 2131232656;

    public static final int preview_select_panel = 2131232657;

    public static final int preview_select_to_edit_btn = 2131232658;

    public static final int preview_select_to_edit_btn_2 = 2131232659;

    public static final int preview_select_to_edit_parent = 2131232660;

    public static final int preview_select_to_edit_parent_2 = 2131232661;

    public static final int preview_title_back_btn = 2131232663;

    public static final int preview_title_back_icon = 2131232664;

    public static final int preview_title_layout = 2131232665;

    public static final int preview_tv_select = 2131232666;

    public static final int preview_viewpager = 2131232667;

    public static final int preview_volume_switch = 2131232668;

    public static final int price = 2131232669;

    public static final int price_container = 2131232670;

    public static final int price_ll = 2131232671;

    public static final int price_tv = 2131232672;

    public static final int price_type = 2131232673;

    public static final int price_unit = 2131232674;

    public static final int process_main_layout = 2131232676;

    public static final int progress = 2131232678;

    public static final int progressBar = 2131232679;

    public static final int progressBarFrameLoading = 2131232680;

    public static final int progress_circular = 2131232683;

    public static final int progress_horizontal = 2131232684;

    public static final int progressbar = 2131232686;

    public static final int progressbar_content = 2131232687;

    public static final int promo_box_img = 2131232688;

    public static final int promo_close = 2131232689;

    public static final int promo_content_html = 2131232690;

    public static final int promo_html_layout = 2131232691;

    public static final int promotion_loading_content = 2131232692;

    public static final int pull_history_header = 2131232697;

    public static final int pull_to_refresh_image = 2131232698;

    public static final int pull_to_refresh_progress = 2131232699;

    public static final int pull_to_refresh_sub_text = 2131232700;

    public static final int pull_to_refresh_text = 2131232701;

    public static final int radio = 2131232711;

    /**
     * radioButton0 through radioButton2 and radio_group_switch are blank finals set to 2131232712
     * through 2131232715. They follow radio (2131232711).
     */
    public static final int radioButton0;

    public static final int radioButton1;

    public static final int radioButton2;

    public static final int radio_group_switch;

    public static final int react_host_dialog_id = 2131232725;

    public static final int react_test_id = 2131232726;

    public static final int rectangle = 2131232729;

    public static final int rectangle_shape = 2131232730;

    public static final int rectangles = 2131232731;

    public static final int refresh = 2131232734;

    public static final int refresh_btn = 2131232736;

    public static final int refresh_container = 2131232737;

    public static final int refresh_image_layout = 2131232738;

    public static final int refresh_status_textview = 2131232739;

    public static final int refresh_text = 2131232740;

    public static final int report_drawn = 2131232741;

    public static final int restart = 2131232743;

    public static final int result = 2131232745;

    public static final int retry_button = 2131232746;

    public static final int reverse = 2131232750;

    public static final int reverseSawtooth = 2131232751;

    public static final int right = 2131232752;

    /**
     * right1_roundel (2131232753) and right2_roundel (2131232754) are blank finals. The right3
     * field below is a declared constant at 2131232755.
     */
    public static final int right1_roundel_for_transparent;

    public static final int right2_roundel_for_transparent;

    public static final int right3_roundel_for_transparent = 2131232755;

    public static final int rightBottom = 2131232756;

    public static final int rightBottomCrop = 2131232757;

    public static final int rightCenter = 2131232758;

    public static final int rightCenterCrop = 2131232759;

    public static final int rightToLeft = 2131232760;

    public static final int rightTop = 2131232761;

    public static final int rightTopCrop = 2131232762;

    /**
     * Blank final set to 2131232763, between rightTopCrop (2131232762) and right_dot_iv
     * (2131232764).
     */
    public static final int right_btn;

    public static final int right_dot_iv = 2131232764;

    public static final int right_icon = 2131232765;

    public static final int right_left = 2131232766;

    public static final int right_side = 2131232767;

    public static final int right_title_tv = 2131232768;

    public static final int ring_shape = 2131232769;

    public static final int rlMessageBox = 2131232771;

    public static final int rl_agg_bg = 2131232773;

    public static final int rl_bottom_bg = 2131232775;

    public static final int rl_element_container1 = 2131232782;

    public static final int rl_element_container2 = 2131232783;

    public static final int rl_top = 2131232798;

    public static final int rnFragmentView = 2131232801;

    public static final int rnRootContainer = 2131232802;

    public static final int rn_dev_host = 2131232803;

    public static final int rn_dev_host_address = 2131232804;

    public static final int rn_dev_inn_list = 2131232805;

    public static final int rn_dev_inn_map = 2131232806;

    public static final int rn_dev_submit = 2131232807;

    public static final int rn_frame_file = 2131232808;

    public static final int rn_frame_method = 2131232809;

    public static final int rn_redbox_dismiss_button = 2131232810;

    public static final int rn_redbox_line_separator = 2131232811;

    public static final int rn_redbox_loading_indicator = 2131232812;

    public static final int rn_redbox_reload_button = 2131232813;

    public static final int rn_redbox_report_button = 2131232814;

    public static final int rn_redbox_report_label = 2131232815;

    public static final int rn_redbox_stack = 2131232816;

    public static final int role = 2131232817;

    public static final int rootView = 2131232818;

    /**
     * rotateLeft and rotateRight are blank finals set to 2131232823 and 2131232824, before rounded
     * (2131232825).
     */
    public static final int rotateLeft;

    public static final int rotateRight;

    public static final int rounded = 2131232825;

    public static final int rounded_rectangle = 2131232826;

    public static final int row = 2131232827;

    public static final int row_index_key = 2131232831;

    public static final int row_reverse = 2131232832;

    public static final int rv_quick_reply = 2131232838;

    public static final int sans = 2131232840;

    /**
     * Blank final set to 2131232842, between sans (2131232840) and save_non_transition_alpha
     * (2131232843).
     */
    public static final int save;

    public static final int save_non_transition_alpha = 2131232843;

    public static final int save_overlay_view = 2131232844;

    public static final int sawtooth = 2131232845;

    public static final int scale = 2131232846;

    public static final int score_container = 2131232847;

    public static final int score_tv = 2131232848;

    public static final int screen = 2131232849;

    public static final int scrollIndicatorDown = 2131232851;

    public static final int scrollIndicatorUp = 2131232852;

    public static final int scrollView = 2131232853;

    public static final int scrollable = 2131232854;

    public static final int scrollview = 2131232855;

    public static final int search = 2131232856;

    public static final int search_back = 2131232863;

    public static final int search_badge = 2131232864;

    public static final int search_bar = 2131232865;

    public static final int search_button = 2131232866;

    public static final int search_clear_img = 2131232867;

    public static final int search_close_btn = 2131232868;

    public static final int search_edit_frame = 2131232869;

    public static final int search_edittext = 2131232870;

    public static final int search_go_btn = 2131232871;

    public static final int search_img = 2131232872;

    public static final int search_mag_icon = 2131232873;

    public static final int search_plate = 2131232874;

    public static final int search_src_text = 2131232875;

    public static final int search_text_root = 2131232876;

    public static final int search_voice_btn = 2131232877;

    public static final int second_image = 2131232878;

    public static final int select_album_layout = 2131232896;

    public static final int select_cover_add_iv = 2131232897;

    public static final int select_cover_album_foreground_view = 2131232898;

    public static final int select_cover_album_iv = 2131232899;

    public static final int select_cover_bottom_layout = 2131232900;

    public static final int select_cover_bottom_menu_view = 2131232901;

    public static final int select_cover_bottomtips_tv = 2131232902;

    public static final int select_cover_frame_iv = 2131232903;

    public static final int select_cover_image_list_container = 2131232904;

    public static final int select_cover_list_rv = 2131232905;

    public static final int select_cover_player_view = 2131232906;

    public static final int select_cover_seekBar = 2131232907;

    public static final int select_cover_top_menu_view = 2131232908;

    public static final int select_dialog_listview = 2131232909;

    public static final int select_filter_widget = 2131232910;

    public static final int select_filter_widget_close = 2131232911;

    public static final int select_filter_widget_close_icon = 2131232912;

    public static final int select_filter_widget_confirm = 2131232913;

    public static final int select_filter_widget_confirm_icon = 2131232914;

    public static final int select_filter_widget_gestures_blank_view = 2131232915;

    public static final int select_filter_widget_list = 2131232916;

    public static final int select_filter_widget_strength_progress_view = 2131232917;

    public static final int select_filter_widget_tabs_layout = 2131232918;

    public static final int select_filter_widget_tabs_restore_btn = 2131232919;

    public static final int select_filter_widget_tabs_restore_iv = 2131232920;

    public static final int select_filter_widget_top_tabs_ll = 2131232921;

    public static final int select_music_item_loading = 2131232922;

    public static final int select_music_item_music_name_layout = 2131232923;

    public static final int select_music_item_music_name_tv = 2131232924;

    public static final int select_music_item_music_time_tv = 2131232925;

    public static final int select_music_item_no_music_layout = 2131232926;

    public static final int select_music_item_selected_mask = 2131232927;

    public static final int select_music_playing_icon = 2131232928;

    public static final int select_template_widget_list = 2131232929;

    public static final int select_template_widget_tabs_layout = 2131232930;

    public static final int select_template_widget_tabs_restore_btn = 2131232931;

    public static final int select_template_widget_tabs_restore_iv = 2131232932;

    public static final int select_template_widget_top_tabs_ll = 2131232933;

    public static final int selected = 2131232934;

    public static final int selected_version = 2131232935;

    public static final int selection_type = 2131232936;

    public static final int serif = 2131232939;

    public static final int setting = 2131232942;

    public static final int setting_business_memory_leak_info = 2131232943;

    public static final int setting_business_memory_leak_title = 2131232944;

    public static final int shape_id = 2131232949;

    public static final int share_cancel_btn = 2131232950;

    public static final int share_custom_item_icon = 2131232951;

    public static final int share_custom_item_link = 2131232952;

    public static final int share_custom_item_title = 2131232953;

    public static final int share_custom_item_type = 2131232954;

    public static final int share_custom_promo_button_tv = 2131232955;

    public static final int share_custom_promo_click_area = 2131232956;

    public static final int share_custom_promo_left_icon_iv = 2131232957;

    public static final int share_custom_promo_message_tv = 2131232958;

    public static final int share_gridView = 2131232959;

    public static final int share_im_id = 2131232960;

    public static final int share_im_user_item_icon_iv = 2131232961;

    public static final int share_im_user_item_title_tv = 2131232962;

    public static final int share_im_users_list_rv = 2131232963;

    public static final int share_im_users_pading_bottom_view = 2131232964;

    public static final int share_more_btn = 2131232965;

    public static final int share_sdk_below_image_view = 2131232966;

    public static final int share_sdk_cancel_btn1 = 2131232967;

    public static final int share_sdk_content_container = 2131232968;

    public static final int share_sdk_default_promo_iv = 2131232969;

    public static final int share_sdk_full_screen_image = 2131232970;

    public static final int share_sdk_image_close = 2131232971;

    public static final int share_sdk_image_recycler = 2131232972;

    public static final int share_sdk_label = 2131232973;

    public static final int share_sdk_promo_container = 2131232974;

    public static final int share_sdk_recyclerView_layout = 2131232975;

    public static final int share_sdk_recycler_grid = 2131232976;

    public static final int share_sdk_recycler_horizontal = 2131232977;

    public static final int share_sdk_rvscrolllayout = 2131232978;

    public static final int share_template_item_cover_iv = 2131232979;

    public static final int share_template_item_cover_loading_iv = 2131232980;

    public static final int share_template_item_root_view = 2131232981;

    public static final int share_template_item_title_tv = 2131232982;

    public static final int share_templates_list_rv = 2131232983;

    public static final int share_type = 2131232984;

    public static final int shortcut = 2131232985;

    public static final int shutter = 2131232992;

    /**
     * Starts the longest run of blank finals: the side_tool_box fields get 2131232993 through
     * 2131233023 in declaration order, and the sidebar fields below continue from 2131233024 to
     * 2131233028. Nothing in this stretch is a compile-time constant, so a switch over these ids
     * will not compile; use if-else comparisons instead.
     */
    public static final int side_tool_box_background_view;

    public static final int side_tool_box_cancel_view;

    public static final int side_tool_box_close_view;

    public static final int side_tool_box_content_view;

    public static final int side_tool_box_entrance_message_holder;

    public static final int side_tool_box_entrance_message_view;

    public static final int side_tool_box_entrance_red_dot_view;

    public static final int side_tool_box_entrance_view;

    public static final int side_tool_box_main_content_view;

    public static final int side_tool_box_main_function_rv;

    public static final int side_tool_box_main_icon_view;

    public static final int side_tool_box_main_red_dot_view;

    public static final int side_tool_box_main_tag_view;

    public static final int side_tool_box_main_title_tv;

    public static final int side_tool_box_more_tv;

    public static final int side_tool_box_product_content_view;

    public static final int side_tool_box_product_date_tv;

    public static final int side_tool_box_product_delete_view;

    public static final int side_tool_box_product_img_iv;

    public static final int side_tool_box_product_loading_view;

    public static final int side_tool_box_product_price_tv;

    public static final int side_tool_box_product_rv;

    public static final int side_tool_box_product_single_tab_tv;

    public static final int side_tool_box_product_start_city_tv;

    public static final int side_tool_box_product_tab_layout;

    public static final int side_tool_box_product_tag_tv;

    public static final int side_tool_box_product_title_tv;

    public static final int side_tool_box_product_view;

    public static final int side_tool_box_status_bar_holder_view;

    public static final int side_tool_box_tab_item_indicator_view;

    public static final int side_tool_box_tab_item_title_tv;

    /**
     * The sidebar fields are also blank finals, set to 2131233024 through 2131233028 and ending
     * just before simple_map_activity (2131233029), a declared constant.
     */
    public static final int sidebar_item_img;

    public static final int sidebar_item_img_iconfont;

    public static final int sidebar_item_title;

    public static final int sidebar_red_dot;

    public static final int sidebar_red_dot2;

    public static final int simple_map_activity = 2131233029;

    public static final int simple_oversea_map_activity = 2131233030;

    /**
     * Blank final set to 2131233031, between simple_oversea_map_activity (2131233030) and sin
     * (2131233032).
     */
    public static final int simple_oversea_map_container;

    public static final int sin = 2131233032;

    public static final int single_btn = 2131233033;

    /**
     * The three single_pic fields are blank finals set to 2131233035, 2131233036 and 2131233037.
     * They follow single_btn (2131233033).
     */
    public static final int single_pic_title_back;

    public static final int single_pic_title_back_img;

    public static final int single_pic_tv_center_title;

    public static final int slide = 2131233044;

    public static final int slide_image = 2131233045;

    public static final int slide_view = 2131233046;

    public static final int sm = 2131233047;

    public static final int small_image = 2131233049;

    public static final int small_image_verify = 2131233050;

    public static final int small_layout = 2131233051;

    public static final int small_text = 2131233052;

    public static final int snackbar_action = 2131233058;

    public static final int snackbar_text = 2131233059;

    public static final int software = 2131233062;

    public static final int solution_info_list = 2131233063;

    public static final int space_around = 2131233065;

    public static final int space_between = 2131233066;

    public static final int space_evenly = 2131233067;

    public static final int spacer = 2131233068;

    public static final int special_effects_controller_view_tag = 2131233069;

    public static final int speed_display_tv = 2131233070;

    public static final int speed_tv = 2131233071;

    public static final int spline = 2131233072;

    public static final int split_action_bar = 2131233073;

    public static final int splitv2_center_line = 2131233074;

    public static final int splitv2_content_layout = 2131233075;

    public static final int splitv2_left_container = 2131233076;

    public static final int splitv2_left_lineSpace_view = 2131233077;

    public static final int splitv2_left_subtitle2_tv = 2131233078;

    public static final int splitv2_left_subtitle_tv = 2131233079;

    public static final int splitv2_right_container = 2131233080;

    public static final int splitv2_right_lineSpace_view = 2131233081;

    public static final int splitv2_right_title2_tv = 2131233082;

    public static final int splitv2_right_title_layout = 2131233083;

    public static final int splitv2_right_title_tv = 2131233084;

    public static final int spread = 2131233085;

    public static final int spread_inside = 2131233086;

    public static final int square = 2131233087;

    public static final int src_atop = 2131233088;

    public static final int src_in = 2131233089;

    public static final int src_over = 2131233090;

    public static final int standard = 2131233098;

    public static final int start = 2131233100;

    public static final int startHorizontal = 2131233101;

    public static final int startInside = 2131233102;

    public static final int startToEnd = 2131233103;

    public static final int startVertical = 2131233104;

    public static final int staticLayout = 2131233105;

    public static final int staticPostLayout = 2131233106;

    public static final int status_bar_latest_event_content = 2131233108;

    public static final int status_bar_padding_view = 2131233109;

    public static final int status_bar_target35_view_id = 2131233110;

    public static final int sticker_drag_if = 2131233111;

    public static final int sticker_drag_view = 2131233112;

    public static final int sticker_end_time_tv = 2131233113;

    public static final int sticker_range_bottom_confirm_view = 2131233114;

    public static final int sticker_range_frame_list_parent = 2131233115;

    public static final int sticker_range_frame_list_rv = 2131233116;

    public static final int sticker_range_horizontal_scrollview = 2131233117;

    public static final int sticker_range_play_pause_btn = 2131233118;

    public static final int sticker_range_play_pause_iv = 2131233119;

    public static final int sticker_range_selected_list_view = 2131233120;

    public static final int sticker_range_sliders_container = 2131233121;

    public static final int sticker_range_title_tv = 2131233122;

    public static final int sticker_rangeslider = 2131233123;

    public static final int sticker_selected_item_mask = 2131233124;

    public static final int sticker_selected_item_single_image_iv = 2131233125;

    public static final int sticker_selected_item_text_container = 2131233126;

    public static final int sticker_start_time_tv = 2131233127;

    public static final int sticker_text_dialog_edittext = 2131233128;

    public static final int sticker_text_dialog_edittext_finish_btn = 2131233129;

    public static final int sticker_text_dialog_edittext_finish_tv = 2131233130;

    public static final int sticker_text_dialog_rootvew = 2131233131;

    public static final int stop = 2131233132;

    public static final int storage_domain = 2131233133;

    public static final int storage_go_detail = 2131233134;

    public static final int storage_kv = 2131233135;

    public static final int storage_sp = 2131233136;

    public static final int stretch = 2131233137;

    public static final int stroke_tv = 2131233138;

    public static final int stroke_tv_subtitle = 2131233139;

    public static final int subContent_text = 2131233140;

    public static final int subTitle_tv = 2131233141;

    public static final int sub_info_tv = 2131233142;

    public static final int sub_title1_only_tv = 2131233143;

    public static final int sub_title1_tv = 2131233144;

    public static final int sub_title2_tv = 2131233145;

    public static final int sub_title_tv = 2131233146;

    public static final int submenuarrow = 2131233147;

    public static final int submit_area = 2131233148;

    public static final int subtitle_container = 2131233157;

    public static final int surface = 2131233158;

    public static final int svTextView = 2131233159;

    public static final int swipe_content = 2131233161;

    public static final int swipe_lay_down = 2131233162;

    public static final int swipe_left = 2131233163;

    public static final int swipe_pull_out = 2131233164;

    public static final int swipe_right = 2131233165;

    public static final int switch_speed_tv = 2131233167;

    public static final int tabMode = 2131233170;

    public static final int tab_content_root = 2131233172;

    public static final int tab_content_tab_0 = 2131233173;

    public static final int tab_content_tab_1 = 2131233174;

    public static final int tab_content_tab_2 = 2131233175;

    public static final int tab_content_tab_3 = 2131233176;

    public static final int tab_item_main_sub_title_tv = 2131233177;

    public static final int tab_item_main_title_first_tag_hold = 2131233178;

    public static final int tab_item_main_title_icon = 2131233179;

    public static final int tab_item_main_title_icon_font = 2131233180;

    public static final int tab_item_main_title_iconfont = 2131233181;

    public static final int tab_item_main_title_image = 2131233182;

    public static final int tab_item_main_title_tag_tv = 2131233183;

    public static final int tab_item_main_title_tv = 2131233184;

    public static final int tab_item_sub_title_tv = 2131233185;

    public static final int tab_item_title_root = 2131233186;

    public static final int tab_select_animation = 2131233187;

    public static final int tab_select_animation_item_center_sub_title = 2131233188;

    public static final int tab_select_animation_item_center_title = 2131233189;

    public static final int tab_select_animation_item_center_title_container = 2131233190;

    public static final int tab_select_animation_item_center_title_tag_tv = 2131233191;

    public static final int tab_select_animation_item_left_sub_title = 2131233192;

    public static final int tab_select_animation_item_left_title = 2131233193;

    public static final int tab_select_animation_item_left_title_container = 2131233194;

    public static final int tab_select_animation_item_left_title_tag_tv = 2131233195;

    public static final int tab_select_animation_item_right_sub_title = 2131233196;

    public static final int tab_select_animation_item_right_title = 2131233197;

    public static final int tab_select_animation_item_right_title_container = 2131233198;

    public static final int tab_select_animation_item_right_title_tag_tv = 2131233199;

    public static final int tab_select_animation_item_right_title_tag_tv_mid = 2131233200;

    public static final int tab_select_animation_item_sub_title = 2131233201;

    public static final int tab_select_animation_item_title = 2131233202;

    public static final int tab_select_animation_item_title_container = 2131233203;

    public static final int tab_select_animation_item_title_tag = 2131233204;

    public static final int tab_select_animation_item_title_under_line = 2131233205;

    public static final int tab_select_animation_root = 2131233206;

    public static final int tab_select_animation_tab_item_view = 2131233207;

    public static final int tab_select_animation_tab_trans_view = 2131233208;

    public static final int tab_select_animation_tab_view = 2131233209;

    public static final int tab_select_animation_title_view = 2131233210;

    public static final int tab_select_animation_title_view_inner = 2131233211;

    public static final int tab_select_indicator = 2131233212;

    public static final int tab_select_item_corner_left_img = 2131233213;

    public static final int tab_select_item_corner_left_round = 2131233214;

    public static final int tab_select_item_corner_right_img = 2131233215;

    public static final int tab_select_item_corner_right_round = 2131233216;

    public static final int tab_select_item_divid_hold = 2131233217;

    public static final int tab_select_item_divid_hold_12 = 2131233218;

    public static final int tab_select_item_divid_hold_23 = 2131233219;

    public static final int tab_select_item_title_view = 2131233220;

    public static final int tag1_tv = 2131233222;

    public static final int tag2_tv = 2131233223;

    public static final int tagZone = 2131233224;

    public static final int tag_accessibility_actions = 2131233225;

    public static final int tag_accessibility_clickable_spans = 2131233226;

    public static final int tag_accessibility_heading = 2131233227;

    public static final int tag_accessibility_pane_title = 2131233228;

    public static final int tag_on_apply_window_listener = 2131233229;

    public static final int tag_on_receive_content_listener = 2131233230;

    public static final int tag_on_receive_content_mime_types = 2131233231;

    public static final int tag_screen_reader_focusable = 2131233232;

    public static final int tag_state_description = 2131233233;

    public static final int tag_transition_group = 2131233234;

    public static final int tag_unhandled_key_event_manager = 2131233235;

    public static final int tag_unhandled_key_listeners = 2131233236;

    public static final int tag_window_insets_animation_callback = 2131233237;

    public static final int tags_container = 2131233238;

    public static final int template_tab_item_container = 2131233240;

    public static final int template_tab_item_name_tv = 2131233241;

    public static final int test_h5 = 2131233243;

    public static final int test_h5_to_native = 2131233244;

    public static final int test_native_to_h5 = 2131233245;

    public static final int text = 2131233246;

    public static final int text2 = 2131233247;

    public static final int textSpacerNoButtons = 2131233252;

    public static final int textSpacerNoTitle = 2131233253;

    public static final int textView = 2131233256;

    public static final int textView_desc = 2131233257;

    public static final int textView_detail = 2131233258;

    public static final int textView_title = 2131233259;

    public static final int text_bg_iv = 2131233262;

    public static final int text_bg_iv_container = 2131233263;

    public static final int text_container = 2131233264;

    public static final int text_container_subtitle = 2131233265;

    public static final int text_container_title = 2131233266;

    public static final int text_content = 2131233267;

    public static final int text_input_end_icon = 2131233268;

    public static final int text_input_error_icon = 2131233269;

    public static final int text_input_start_icon = 2131233270;

    public static final int text_main_tv = 2131233271;

    public static final int text_show_tv = 2131233272;

    public static final int text_sub_tv = 2131233273;

    public static final int text_tv = 2131233274;

    public static final int textinput_counter = 2131233275;

    public static final int textinput_error = 2131233276;

    public static final int textinput_helper_text = 2131233277;

    public static final int textinput_placeholder = 2131233278;

    public static final int textinput_prefix_text = 2131233279;

    public static final int textinput_suffix_text = 2131233280;

    public static final int textview = 2131233281;

    public static final int textview_parent_view = 2131233282;

    public static final int thumbnail_border_overlay = 2131233285;

    public static final int thumbnail_card = 2131233286;

    public static final int thumbnail_delete = 2131233287;

    public static final int thumbnail_delete_icon_iv = 2131233288;

    public static final int thumbnail_image = 2131233289;

    public static final int thumbnail_strip_add_card = 2131233290;

    public static final int thumbnail_strip_add_icon = 2131233291;

    public static final int time = 2131233293;

    public static final int timePicker = 2131233294;

    public static final int timepicker_input = 2131233295;

    public static final int tip = 2131233296;

    public static final int titel_text = 2131233299;

    public static final int title = 2131233300;

    public static final int titleDividerNoCustom = 2131233301;

    /**
     * Blank final set to 2131233302, between titleDividerNoCustom (2131233301) and title_bar
     * (2131233304).
     */
    public static final int titleView;

    public static final int title_bar = 2131233304;

    public static final int title_container = 2131233305;

    public static final int title_only_padding_view = 2131233306;

    public static final int title_right_inner_button = 2131233307;

    public static final int title_right_mid_button = 2131233308;

    public static final int title_split_view = 2131233309;

    public static final int title_template = 2131233310;

    public static final int title_tv = 2131233311;

    public static final int title_view1 = 2131233312;

    public static final int tl_br = 2131233313;

    public static final int toast_img = 2131233314;

    public static final int toast_message = 2131233316;

    public static final int toolBarChangeDes = 2131233319;

    public static final int toolBarChangeDes_temp = 2131233320;

    public static final int toolBarChangeView = 2131233321;

    public static final int toolBarChangeView_temp = 2131233322;

    public static final int toolBarCustomDes = 2131233323;

    public static final int toolBarCustomIv = 2131233324;

    public static final int toolBarItem1 = 2131233325;

    public static final int toolBarItem2 = 2131233326;

    public static final int toolBarItem3 = 2131233327;

    public static final int toolBarLastDes = 2131233328;

    public static final int toolBarLocate = 2131233329;

    public static final int toolBarLocateDes = 2131233330;

    public static final int toolBarMore = 2131233331;

    public static final int toolBarRefresh = 2131233332;

    public static final int toolBarRefreshDes = 2131233333;

    public static final int toolBarReview = 2131233334;

    public static final int tool_action_container = 2131233335;

    public static final int tool_action_container_temp = 2131233336;

    public static final int tool_container = 2131233337;

    public static final int top = 2131233338;

    public static final int topPanel = 2131233341;

    public static final int top_bottom = 2131233342;

    public static final int top_container = 2131233343;

    public static final int top_dot_iv = 2131233344;

    public static final int top_holder_view = 2131233345;

    public static final int top_image = 2131233346;

    public static final int top_tag_tv = 2131233347;

    public static final int total = 2131233348;

    public static final int touch_outside = 2131233349;

    public static final int tr_bl = 2131233350;

    public static final int train_promotion_title = 2131233352;

    public static final int transform = 2131233353;

    public static final int transform_origin = 2131233354;

    public static final int transition_current_scene = 2131233358;

    public static final int transition_layout_save = 2131233360;

    public static final int transition_position = 2131233362;

    public static final int transition_scene_layoutid_cache = 2131233363;

    public static final int transition_transform = 2131233364;

    public static final int transparent = 2131233365;

    public static final int transparent_temp_fl = 2131233366;

    public static final int travel_spot_card = 2131233367;

    public static final int travel_spot_divider = 2131233368;

    public static final int travel_spot_price_card = 2131233369;

    public static final int travel_spot_subtitle = 2131233370;

    public static final int travel_spot_tag = 2131233371;

    public static final int travel_spot_tag_img = 2131233372;

    public static final int travel_spot_tag_text = 2131233373;

    public static final int travel_spot_title = 2131233374;

    public static final int travel_spot_zoom = 2131233375;

    public static final int travel_title_left = 2131233376;

    public static final int travel_title_middle = 2131233377;

    public static final int travel_title_right = 2131233378;

    public static final int triangle = 2131233379;

    public static final int trip_load_error_view = 2131233381;

    public static final int tripdevtools_pc_enable = 2131233382;

    public static final int tvAppId = 2131233383;

    public static final int tvEditTitle = 2131233390;

    public static final int tvLocale = 2131233392;

    public static final int tvNotLoginHint = 2131233393;

    public static final int tvOriginValue = 2131233394;

    public static final int tvOriginValueTitle = 2131233395;

    public static final int tvShareTopRight = 2131233399;

    public static final int tvSharkKey = 2131233400;

    public static final int tvTitle = 2131233401;

    public static final int tv_cancel = 2131233412;

    public static final int tv_confirm = 2131233416;

    public static final int tv_content = 2131233417;

    public static final int tv_gallery_origin_image_size = 2131233436;

    public static final int tv_magnify = 2131233442;

    public static final int tv_magnify_left = 2131233443;

    public static final int tv_message = 2131233448;

    public static final int tv_name = 2131233454;

    public static final int tv_negative_h = 2131233455;

    public static final int tv_negative_v = 2131233456;

    public static final int tv_positive_h = 2131233474;

    public static final int tv_positive_v = 2131233475;

    public static final int tv_preview = 2131233478;

    public static final int tv_progress = 2131233480;

    public static final int tv_select = 2131233488;

    /**
     * Blank final set to 2131233489, between tv_select (2131233488) and tv_send (2131233490).
     */
    public static final int tv_selector;

    public static final int tv_send = 2131233490;

    /**
     * Blank final set to 2131233492, before tv_subTitle (2131233495).
     */
    public static final int tv_single_select;

    public static final int tv_subTitle = 2131233495;

    public static final int tv_submit = 2131233497;

    public static final int tv_tip = 2131233505;

    public static final int tv_title = 2131233506;

    public static final int tv_update = 2131233511;

    public static final int two_lines_main_title_tv = 2131233516;

    public static final int uat_btn = 2131233521;

    public static final int unchecked = 2131233523;

    public static final int uniform = 2131233524;

    public static final int unit = 2131233525;

    public static final int unlabeled = 2131233527;

    public static final int up = 2131233528;

    /**
     * upload_status, upload_status_icon and upload_text are blank finals set to 2131233544,
     * 2131233545 and 2131233546. They come before use_hardware_layer (2131233548).
     */
    public static final int upload_status;

    public static final int upload_status_icon;

    public static final int upload_text;

    public static final int use_hardware_layer = 2131233548;

    public static final int userinfo_head_attention_layout = 2131233549;

    public static final int userinfo_head_attention_tv = 2131233550;

    public static final int userinfo_head_flag_icon_iv = 2131233551;

    public static final int userinfo_head_icon_iv = 2131233552;

    public static final int userinfo_head_layout = 2131233553;

    public static final int userinfo_head_usercontent_tv = 2131233554;

    public static final int userinfo_head_username_layout = 2131233555;

    public static final int userinfo_head_username_tv = 2131233556;

    public static final int v_check = 2131233557;

    public static final int v_list = 2131233559;

    public static final int v_title_line = 2131233560;

    public static final int vacant_frame_root_view = 2131233561;

    public static final int vacant_horizontal_imageView = 2131233562;

    public static final int vacant_horizontal_retry_button = 2131233563;

    public static final int vacant_horizontal_root_view = 2131233564;

    public static final int vacant_horizontal_textView = 2131233565;

    public static final int vacant_root_layout = 2131233566;

    public static final int vacant_vertical_holderview = 2131233567;

    public static final int vacant_vertical_imageView = 2131233568;

    public static final int vacant_vertical_retry_button = 2131233569;

    public static final int vacant_vertical_root_view = 2131233570;

    public static final int vacant_vertical_textView = 2131233571;

    public static final int verify_and_submit = 2131233572;

    public static final int version_wheelview_id = 2131233573;

    public static final int version_wheelview_id2 = 2131233574;

    public static final int version_wheelview_id3 = 2131233575;

    public static final int videoLoading = 2131233577;

    public static final int video_album_popView = 2131233578;

    public static final int video_clip_list_rv = 2131233579;

    public static final int video_content_editor_bottom_close_btn = 2131233580;

    public static final int video_content_editor_bottom_confirm_btn = 2131233581;

    public static final int video_content_editor_main_layout = 2131233582;

    public static final int video_content_editor_tab_container_ll = 2131233583;

    public static final int video_cover_foreground_view = 2131233584;

    public static final int video_cover_item_iv = 2131233585;

    public static final int video_cut_bottom_menu_view = 2131233586;

    public static final int video_cut_seekbar_view = 2131233587;

    public static final int video_cut_shootrange_view = 2131233588;

    public static final int video_cut_thumb_listview = 2131233589;

    public static final int video_cut_top_menu_view = 2131233590;

    public static final int video_cut_video_view = 2131233591;

    public static final int video_cut_volume_btn = 2131233592;

    public static final int video_editor_content = 2131233593;

    public static final int video_editor_content_player_bot_action_view = 2131233594;

    public static final int video_editor_content_player_bottom_start_or_pause_if = 2131233595;

    public static final int video_editor_content_player_curr_time_tv = 2131233596;

    public static final int video_editor_content_player_seekBar = 2131233597;

    public static final int video_editor_content_player_time_layout = 2131233598;

    public static final int video_editor_content_player_total_time_tv = 2131233599;

    public static final int video_frame_iv = 2131233600;

    public static final int video_item_image = 2131233601;

    public static final int video_item_time = 2131233602;

    public static final int video_item_view = 2131233603;

    public static final int video_player_container_bgview_custid = 2131233604;

    public static final int video_player_container_view_custid = 2131233605;

    public static final int video_preview_bottom_menu_layout = 2131233606;

    public static final int video_preview_cover_iv = 2131233607;

    public static final int video_preview_cover_tv = 2131233608;

    public static final int video_preview_cut_iv = 2131233609;

    public static final int video_preview_cut_tv = 2131233610;

    public static final int video_preview_player_view = 2131233611;

    public static final int video_preview_tocover_btn = 2131233612;

    public static final int video_preview_tocut_btn = 2131233613;

    public static final int video_preview_top_menu_view = 2131233614;

    public static final int video_preview_volume_btn = 2131233615;

    public static final int video_record_camera_switcher = 2131233616;

    public static final int video_record_camera_switcher_icon = 2131233617;

    public static final int video_record_cancel_btn = 2131233618;

    public static final int video_record_cancel_icon = 2131233619;

    public static final int video_record_dot = 2131233620;

    public static final int video_record_start_button = 2131233621;

    public static final int video_record_surfaceview = 2131233622;

    public static final int video_record_time = 2131233623;

    public static final int video_record_time_layout = 2131233624;

    public static final int video_record_top_menu = 2131233625;

    public static final int video_view_center = 2131233626;

    public static final int video_view_centerBottom = 2131233627;

    public static final int video_view_centerBottomCrop = 2131233628;

    public static final int video_view_centerCrop = 2131233629;

    public static final int video_view_centerInside = 2131233630;

    public static final int video_view_centerTop = 2131233631;

    public static final int video_view_centerTopCrop = 2131233632;

    public static final int video_view_endInside = 2131233633;

    public static final int video_view_fitCenter = 2131233634;

    public static final int video_view_fitEnd = 2131233635;

    public static final int video_view_fitStart = 2131233636;

    public static final int video_view_fitXY = 2131233637;

    public static final int video_view_leftBottom = 2131233638;

    public static final int video_view_leftBottomCrop = 2131233639;

    public static final int video_view_leftCenter = 2131233640;

    public static final int video_view_leftCenterCrop = 2131233641;

    public static final int video_view_leftTop = 2131233642;

    public static final int video_view_leftTopCrop = 2131233643;

    public static final int video_view_none = 2131233644;

    public static final int video_view_rightBottom = 2131233645;

    public static final int video_view_rightBottomCrop = 2131233646;

    public static final int video_view_rightCenter = 2131233647;

    public static final int video_view_rightCenterCrop = 2131233648;

    public static final int video_view_rightTop = 2131233649;

    public static final int video_view_rightTopCrop = 2131233650;

    public static final int video_view_startInside = 2131233651;

    public static final int videoeditor_back_btn = 2131233652;

    public static final int videoeditor_back_icon = 2131233653;

    public static final int videoeditor_boottom_cancle_btn = 2131233654;

    public static final int videoeditor_bottom_confirm_btn = 2131233655;

    public static final int videoeditor_complete_btn = 2131233656;

    public static final int videoeditor_cut_status_bar_height = 2131233657;

    public static final int videoeditor_top_menu_status_bar_height = 2131233658;

    public static final int videoplayer_back_btn = 2131233659;

    public static final int videoplayer_back_btn_icon_iv = 2131233660;

    public static final int videoplayer_bot_action_view = 2131233661;

    public static final int videoplayer_bottom_custom_layout = 2131233662;

    public static final int videoplayer_bottom_custom_layout_parent = 2131233663;

    public static final int videoplayer_bottom_function_layout = 2131233664;

    public static final int videoplayer_bottom_ip_view = 2131233665;

    public static final int videoplayer_bottom_layout = 2131233666;

    public static final int videoplayer_bottom_layout_container = 2131233667;

    public static final int videoplayer_bottom_page_num_view = 2131233668;

    public static final int videoplayer_bottom_safe_height_1 = 2131233669;

    public static final int videoplayer_bottom_safe_height_2 = 2131233670;

    public static final int videoplayer_bottom_seekBar = 2131233671;

    public static final int videoplayer_bottom_single_seekBar = 2131233672;

    public static final int videoplayer_bottom_start_or_pause_btn = 2131233673;

    public static final int videoplayer_bottom_start_or_pause_icon_iv = 2131233674;

    public static final int videoplayer_bottom_title_layout = 2131233675;

    public static final int videoplayer_bottom_title_layout_custom_container = 2131233676;

    public static final int videoplayer_bottom_title_layout_default_part = 2131233677;

    public static final int videoplayer_bottom_title_show_layout = 2131233678;

    public static final int videoplayer_center_custom_contanier = 2131233679;

    public static final int videoplayer_center_error_load_view_container = 2131233680;

    public static final int videoplayer_center_loading = 2131233681;

    public static final int videoplayer_center_loading_txt = 2131233682;

    public static final int videoplayer_center_loading_view_container = 2131233683;

    public static final int videoplayer_center_replay_view_container = 2131233684;

    public static final int videoplayer_center_toast_tv = 2131233685;

    public static final int videoplayer_center_video_icon = 2131233686;

    public static final int videoplayer_cover_image = 2131233687;

    public static final int videoplayer_cover_image_layout = 2131233688;

    public static final int videoplayer_curr_time_tv = 2131233689;

    public static final int videoplayer_describe_tv = 2131233690;

    public static final int videoplayer_download_btn = 2131233691;

    public static final int videoplayer_error_reload_btn = 2131233692;

    public static final int videoplayer_error_reload_btn_u = 2131233693;

    public static final int videoplayer_error_reload_tips_tv = 2131233694;

    public static final int videoplayer_error_reload_tips_tv_u = 2131233695;

    public static final int videoplayer_function_icon_iv = 2131233696;

    public static final int videoplayer_function_tv = 2131233697;

    public static final int videoplayer_gallery_praiseview = 2131233698;

    public static final int videoplayer_left_title_arrow_iv = 2131233699;

    public static final int videoplayer_left_title_icon_iv = 2131233700;

    public static final int videoplayer_left_title_layout = 2131233701;

    public static final int videoplayer_left_title_tv = 2131233702;

    public static final int videoplayer_loading_view = 2131233703;

    public static final int videoplayer_open_volume_tips_tv = 2131233704;

    public static final int videoplayer_playspeed_display_widget_stub = 2131233705;

    public static final int videoplayer_playspeed_switch_widget_stub = 2131233706;

    public static final int videoplayer_right_custom_contanier = 2131233707;

    public static final int videoplayer_seekBar = 2131233708;

    public static final int videoplayer_switch_screen_btn = 2131233709;

    public static final int videoplayer_switch_screen_btn_icon_iv = 2131233710;

    public static final int videoplayer_time_layout = 2131233711;

    public static final int videoplayer_top_custom_contanier = 2131233712;

    public static final int videoplayer_top_function_layout = 2131233713;

    public static final int videoplayer_top_layout = 2131233714;

    public static final int videoplayer_top_menu_container = 2131233715;

    public static final int videoplayer_top_right_custom_iv = 2131233716;

    public static final int videoplayer_top_right_custom_view = 2131233717;

    public static final int videoplayer_top_userInfo_head_view = 2131233718;

    public static final int videoplayer_topoffsety_hight_view = 2131233719;

    public static final int videoplayer_total_time_tv = 2131233720;

    public static final int videoplayer_video_area = 2131233721;

    public static final int videoplayer_volume_btn = 2131233722;

    public static final int videoplayer_volume_btn_icon_iv = 2131233723;

    public static final int videoplayer_volume_tips_view = 2131233724;

    public static final int view_comm_h5_title_bottom_line = 2131233727;

    public static final int view_comm_h5_title_bottom_shadow = 2131233728;

    public static final int view_contain = 2131233729;

    public static final int view_container = 2131233730;

    public static final int view_offset_helper = 2131233734;

    public static final int view_tag_instance_handle = 2131233737;

    public static final int view_tag_native_id = 2131233738;

    public static final int view_tree_lifecycle_owner = 2131233740;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131233741;

    public static final int view_tree_saved_state_registry_owner = 2131233742;

    public static final int view_tree_view_model_store_owner = 2131233743;

    public static final int visible = 2131233744;

    public static final int visible_removing_fragment_view_tag = 2131233745;

    public static final int webview = 2131233760;

    public static final int wheelday = 2131233761;

    public static final int wheelmonth = 2131233762;

    public static final int wheelyear = 2131233763;

    public static final int white = 2131233764;

    public static final int whiteWithClearBackground = 2131233765;

    public static final int whiteWithGrayBackground = 2131233766;

    public static final int whiteWithMore = 2131233767;

    public static final int widget_emoticon_package = 2131233769;

    public static final int with_icon = 2131233771;

    public static final int withinBounds = 2131233772;

    public static final int words_tv = 2131233774;

    public static final int words_tv_subtitle = 2131233775;

    public static final int wrap = 2131233776;

    public static final int wrap_content = 2131233777;

    public static final int wrap_reverse = 2131233778;

    public static final int year = 2131233779;

    static {
        // Java requires every blank static final declared above to be definitely assigned exactly
        // once here, so a new blank final needs a line in this block, or the class will not
        // compile. The block runs once, when the class is initialized, which is the first time
        // code reads one of these fields. Values match declaration order, for example album_count
        // 2131230834, album_count_text 2131230835 and so on.
        album_count = 2131230834;
        album_count_text = 2131230835;
        album_cover = 2131230836;
        album_done_btn = 2131230837;
        album_name = 2131230840;
        album_pic_bottom = 2131230841;
        album_pic_center_title = 2131230842;
        album_pic_header = 2131230843;
        album_pic_recycler = 2131230844;
        album_pic_refresh = 2131230845;
        album_pic_right = 2131230846;
        album_pic_right_text = 2131230847;
        album_pic_select_btn = 2131230848;
        album_pic_select_panel = 2131230849;
        album_pic_tip = 2131230850;
        album_pic_title_back = 2131230851;
        album_pic_title_back_img = 2131230852;
        album_single_count_text = 2131230853;
        album_single_done_btn = 2131230854;
        album_single_img = 2131230855;
        album_single_pic_bottom = 2131230856;
        album_single_pic_header = 2131230857;
        album_single_pic_select_btn = 2131230858;
        album_single_pic_select_panel = 2131230859;
        anim_view0 = 2131230889;
        anim_view1 = 2131230890;
        anim_view2 = 2131230891;
        baidu_map_supportmapfragment = 2131230918;
        bottom_line = 2131230948;
        btn_map_back = 2131230978;
        btn_map_route = 2131230979;
        btn_pop_album = 2131230980;
        btn_pop_camera = 2131230981;
        btn_pop_cancel = 2131230982;
        btn_pop_layout = 2131230983;
        close_icon = 2131231110;
        common_right_navbar_textview1 = 2131231160;
        common_right_navbar_textview2 = 2131231161;
        common_tab_group_button = 2131231162;
        common_tab_title_group = 2131231163;
        common_titleview_btn_left = 2131231165;
        common_titleview_btn_left_iconfont = 2131231166;
        common_titleview_btn_right1 = 2131231167;
        common_titleview_btn_right1_iconfont = 2131231169;
        common_titleview_btn_right2 = 2131231170;
        common_titleview_btn_right2_iconfont = 2131231172;
        common_titleview_imageView = 2131231175;
        content_text = 2131231229;
        ctrip_message_box = 2131231283;
        ctrip_sidetoolbox = 2131231284;
        discard = 2131231369;
        h5container_transparent_titleview = 2131231705;
        ibadge_img_right1 = 2131231746;
        ibadge_img_right2 = 2131231747;
        image = 2131231772;
        img_view = 2131231813;
        img_white_view = 2131231814;
        itinerary_album_select_hint = 2131231846;
        itinerary_left_text = 2131231847;
        itinerary_right = 2131231848;
        itinerary_right_icon = 2131231849;
        itinerary_title_back = 2131231850;
        itinerary_title_text = 2131231851;
        itinerary_title_view = 2131231852;
        iv_invalid_icon = 2131231881;
        lef_btn = 2131231946;
        left_btn_back_arrow = 2131231955;
        left_roundel_for_transparent = 2131231960;
        left_title = 2131231961;
        load_layout_dail_btn = 2131232066;
        lv_album = 2131232111;
        map_overlay_subtitle = 2131232153;
        map_overlay_title = 2131232154;
        message_box = 2131232248;
        message_box_count = 2131232249;
        message_box_icon = 2131232250;
        message_box_iconfont = 2131232252;
        message_box_text = 2131232253;
        message_box_tip = 2131232254;
        radioButton0 = 2131232712;
        radioButton1 = 2131232713;
        radioButton2 = 2131232714;
        radio_group_switch = 2131232715;
        right1_roundel_for_transparent = 2131232753;
        right2_roundel_for_transparent = 2131232754;
        right_btn = 2131232763;
        rotateLeft = 2131232823;
        rotateRight = 2131232824;
        save = 2131232842;
        side_tool_box_background_view = 2131232993;
        side_tool_box_cancel_view = 2131232994;
        side_tool_box_close_view = 2131232995;
        side_tool_box_content_view = 2131232996;
        side_tool_box_entrance_message_holder = 2131232997;
        side_tool_box_entrance_message_view = 2131232998;
        side_tool_box_entrance_red_dot_view = 2131232999;
        side_tool_box_entrance_view = 2131233000;
        side_tool_box_main_content_view = 2131233001;
        side_tool_box_main_function_rv = 2131233002;
        side_tool_box_main_icon_view = 2131233003;
        side_tool_box_main_red_dot_view = 2131233004;
        side_tool_box_main_tag_view = 2131233005;
        side_tool_box_main_title_tv = 2131233006;
        side_tool_box_more_tv = 2131233007;
        side_tool_box_product_content_view = 2131233008;
        side_tool_box_product_date_tv = 2131233009;
        side_tool_box_product_delete_view = 2131233010;
        side_tool_box_product_img_iv = 2131233011;
        side_tool_box_product_loading_view = 2131233012;
        side_tool_box_product_price_tv = 2131233013;
        side_tool_box_product_rv = 2131233014;
        side_tool_box_product_single_tab_tv = 2131233015;
        side_tool_box_product_start_city_tv = 2131233016;
        side_tool_box_product_tab_layout = 2131233017;
        side_tool_box_product_tag_tv = 2131233018;
        side_tool_box_product_title_tv = 2131233019;
        side_tool_box_product_view = 2131233020;
        side_tool_box_status_bar_holder_view = 2131233021;
        side_tool_box_tab_item_indicator_view = 2131233022;
        side_tool_box_tab_item_title_tv = 2131233023;
        sidebar_item_img = 2131233024;
        sidebar_item_img_iconfont = 2131233025;
        sidebar_item_title = 2131233026;
        sidebar_red_dot = 2131233027;
        sidebar_red_dot2 = 2131233028;
        simple_oversea_map_container = 2131233031;
        single_pic_title_back = 2131233035;
        single_pic_title_back_img = 2131233036;
        single_pic_tv_center_title = 2131233037;
        titleView = 2131233302;
        tv_selector = 2131233489;
        tv_single_select = 2131233492;
        upload_status = 2131233544;
        upload_status_icon = 2131233545;
        upload_text = 2131233546;
    }

    // Read by other classes; the ids come from the generated R.
    public static final int navigate_btn = R.id.navigate_btn;
    /**
     * Like navigate_btn, this holds whatever R.id.sure_btn is when this class is initialized. A
     * change to that number reaches readers through this field only as far as Java's constant
     * rules allow.
     */
    public static final int sure_btn = R.id.sure_btn;
}
