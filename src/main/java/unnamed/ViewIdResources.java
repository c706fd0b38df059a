/*
 * Holds a fixed table of named int constants and nothing more: there are no methods, no instance
 * state and no logic beyond pairing each name with one number. Callers get a value by naming a
 * field, so the exact spelling is the whole contract. Fields given a literal in their declaration
 * are compile-time constants that the Java compiler copies into the code that uses them. The
 * fields declared without a value are filled by the single static block at the end and are read
 * from this class at run time. That split decides which fields may appear in switch labels or
 * annotations, what triggers class initialization, and whether callers must be rebuilt after a
 * number changes.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every member is static. The
 * fields are static and final, so within one class loader the number a caller reads for a name is
 * fixed once the class has been initialized.
 */
public final class ViewIdResources {

    /**
     * A literal initializer makes BOTTOM_END a constant variable in the Java sense. Code elsewhere
     * that reads it has 2131230721 compiled in, and that read does not cause this class to be
     * initialized. It may also serve as a switch case label or an annotation value. The cost is
     * that editing the number here leaves callers compiled earlier holding the old value until
     * they are rebuilt.
     */
    public static final int BOTTOM_END = 2131230721;

    /**
     * BOTTOM_START is one above BOTTOM_END (2131230722 against 2131230721), but the pair is not a
     * range. NO_DEBUG, two entries later, jumps to 2131230732, so no field's value can be derived
     * by counting from a neighbour.
     */
    public static final int BOTTOM_START = 2131230722;

    /**
     * NO_DEBUG, at 2131230732, leaves nine unused values after BOTTOM_START's 2131230722. Gaps
     * like this recur throughout the table, so positions in the listing and numeric distances tell
     * a caller nothing.
     */
    public static final int NO_DEBUG = 2131230732;

    /**
     * These values sit near the top of the int range: Integer.MAX_VALUE is 2147483647, only
     * 16252926 above BOTTOM_END. Adding two of them in int arithmetic wraps; for example
     * 2131230721 + 2131230722 gives 4262461443, which becomes -32505853 as an int. Any code that
     * sums, multiplies or offsets these fields has to allow for that wrap.
     */
    public static final int SHOW_ALL = 2131230735;

    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold the consecutive values 2131230735, 2131230736 and
     * 2131230737. Each is an independent literal; SHOW_ALL is not formed from the other two by any
     * expression, so it is not a bitwise union of them.
     */
    public static final int SHOW_PATH = 2131230736;

    public static final int SHOW_PROGRESS = 2131230737;

    /**
     * TOP_END (2131230740) and TOP_START (2131230741) repeat the END-then-START order of the
     * BOTTOM_ pair. They are 19 above their counterparts, an offset that holds only for these four
     * fields and is not defined anywhere.
     */
    public static final int TOP_END = 2131230740;

    public static final int TOP_START = 2131230741;

    /**
     * From here on the names are lower case, mixing underscores and camel case. Java treats names
     * that differ only in case or in one underscore as separate fields with their own numbers, so
     * a near-miss spelling can compile and return a different value.
     */
    public static final int accelerate = 2131230748;

    /**
     * The field accessibility_action_clickable_span (2131230749) and the accessibility_actions
     * field after it (2131230750) are single entries. The numbered custom-action fields that
     * follow form the run where ordering needs the most care.
     */
    public static final int accessibility_action_clickable_span = 2131230749;

    public static final int accessibility_actions = 2131230750;

    public static final int accessibility_collection = 2131230751;

    public static final int accessibility_collection_item = 2131230752;

    /**
     * The custom-action run is numbered in the order the names sort as text, not by their numeric
     * suffix. _0 is 2131230753 and _1 is 2131230754, then _10 through _19 take 2131230755 to
     * 2131230764, and _2 only comes at 2131230765. To pick an action by index, a caller must name
     * the field or use an explicit table. Computing 2131230753 + 2 lands on 2131230755, which is
     * _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131230753;

    public static final int accessibility_custom_action_1 = 2131230754;

    /**
     * _10 directly follows _1, at 2131230755, which shows the text ordering: a suffix with two
     * digits sorts between the one-digit suffixes 1 and 2.
     */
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

    /**
     * _2 is 2131230765. It sits after _19 (2131230764) and before _20 (2131230766), twelve above
     * _0 rather than two.
     */
    public static final int accessibility_custom_action_2 = 2131230765;

    /**
     * _20 through _29 take 2131230766 to 2131230775, again contiguous within the decade, so inside
     * one decade the suffix does step by one.
     */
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

    /**
     * _3 is 2131230776, straight after _29 (2131230775). _30 and _31 then take 2131230777 and
     * 2131230778 before _4 resumes at 2131230779.
     */
    public static final int accessibility_custom_action_3 = 2131230776;

    public static final int accessibility_custom_action_30 = 2131230777;

    public static final int accessibility_custom_action_31 = 2131230778;

    /**
     * From _4 (2131230779) to _9 (2131230784) each single-digit suffix is one above the last. The
     * whole run maps the suffixes 0 to 31 onto the 32 consecutive values 2131230753 to 2131230784,
     * but in shuffled order.
     */
    public static final int accessibility_custom_action_4 = 2131230779;

    public static final int accessibility_custom_action_5 = 2131230780;

    public static final int accessibility_custom_action_6 = 2131230781;

    public static final int accessibility_custom_action_7 = 2131230782;

    public static final int accessibility_custom_action_8 = 2131230783;

    /**
     * _9 closes the custom-action run at 2131230784. The next field, accessibility_hint, takes
     * 2131230785, so no spare number separates the run from the fields around it.
     */
    public static final int accessibility_custom_action_9 = 2131230784;

    /**
     * The remaining accessibility_ names, 2131230785 to 2131230791, are single fields with no
     * numbered members, so each is referenced only by its own name.
     */
    public static final int accessibility_hint = 2131230785;

    public static final int accessibility_label = 2131230786;

    public static final int accessibility_links = 2131230787;

    public static final int accessibility_role = 2131230788;

    public static final int accessibility_state = 2131230789;

    public static final int accessibility_state_expanded = 2131230790;

    public static final int accessibility_value = 2131230791;

    /**
     * action0 (2131230792) and the action_ fields after it are unrelated to the
     * accessibility_action_ fields above. A shared prefix gives no common number space or grouping
     * in this class.
     */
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

    /**
     * After action_image at 2131230805, the next field, action_menu_divider, is 2131230817. The
     * eleven values between them are taken by none of the neighbouring fields. The table is not
     * dense, so it cannot be indexed by position.
     */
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

    /**
     * add ends at 2131230826 and album_cover starts at 2131230836. The album_ fields are not
     * contiguous either: album_media_count and album_name are 2131230839 and 2131230840.
     */
    public static final int add = 2131230826;

    public static final int album_cover = 2131230836;

    public static final int album_media_count = 2131230839;

    public static final int album_name = 2131230840;

    /**
     * alertTitle (2131230861) and alert_title (2131230882) are separate fields 21 apart. Only the
     * spelling chosen by a caller decides which number it gets.
     */
    public static final int alertTitle = 2131230861;

    /**
     * The alert_dialog_ fields form an unbroken run from 2131230863 (this one) to 2131230878
     * (alert_dialog_title). The 1btn, 2btn, 2btn_vertical and 3btn_vertical groups are different
     * sizes, so no fixed stride links a primary or root field of one group to the next.
     */
    public static final int alert_dialog_1btn_primary = 2131230863;

    public static final int alert_dialog_1btn_root = 2131230864;

    public static final int alert_dialog_2btn_minor = 2131230865;

    public static final int alert_dialog_2btn_primary = 2131230866;

    public static final int alert_dialog_2btn_root = 2131230867;

    public static final int alert_dialog_2btn_vertical_minor = 2131230868;

    public static final int alert_dialog_2btn_vertical_primary = 2131230869;

    public static final int alert_dialog_2btn_vertical_remarkdesc = 2131230870;

    public static final int alert_dialog_2btn_vertical_root = 2131230871;

    /**
     * The minor0 and minor1 fields, 2131230872 and 2131230873, are the only numbered members of
     * the alert dialog run. Their suffixes do match their order.
     */
    public static final int alert_dialog_3btn_vertical_minor0 = 2131230872;

    public static final int alert_dialog_3btn_vertical_minor1 = 2131230873;

    public static final int alert_dialog_3btn_vertical_primary = 2131230874;

    public static final int alert_dialog_3btn_vertical_root = 2131230875;

    public static final int alert_dialog_banner_img = 2131230876;

    public static final int alert_dialog_message = 2131230877;

    public static final int alert_dialog_title = 2131230878;

    public static final int alert_title = 2131230882;

    public static final int aligned = 2131230884;

    public static final int alphabetButton = 2131230886;

    public static final int anchored = 2131230888;

    public static final int animateToEnd = 2131230892;

    public static final int animateToStart = 2131230893;

    public static final int arc = 2131230900;

    public static final int arrow_iv = 2131230902;

    public static final int asConfigured = 2131230904;

    public static final int async = 2131230909;

    public static final int auto = 2131230910;

    public static final int autoComplete = 2131230911;

    public static final int autoCompleteToEnd = 2131230912;

    public static final int autoCompleteToStart = 2131230913;

    public static final int automatic = 2131230915;

    /**
     * back_btn has no value in its declaration, so it is a blank final. The static block at the
     * end assigns it 2131230917, between automatic (2131230915) and barLayout (2131230920).
     * Because it is not a compile-time constant, callers read it from this class at run time, and
     * the first such read triggers class initialization. It also cannot be a switch case label or
     * an annotation value, unlike automatic just above.
     */
    public static final int back_btn;

    /**
     * barLayout goes back to a literal (2131230920), so it is inlined into callers, while back_btn
     * beside it is not. The two styles alternate freely through the rest of the table.
     */
    public static final int barLayout = 2131230920;

    public static final int barrier = 2131230926;

    public static final int baseline = 2131230928;

    public static final int bl_tr = 2131230933;

    public static final int blocking = 2131230937;

    public static final int blue = 2131230938;

    public static final int bold = 2131230939;

    public static final int bottom = 2131230941;

    public static final int bottom_container = 2131230946;

    public static final int bottom_dot_iv = 2131230947;

    public static final int bottom_opt_btn = 2131230949;

    public static final int bottom_top = 2131230951;

    public static final int bounce = 2131230952;

    public static final int br_tl = 2131230954;

    public static final int brightness_current_value = 2131230955;

    /**
     * btn_cancel (2131230965) is one of several cancel fields with different spellings and
     * numbers. The others are cancel, cancelButton, cancel_action, cancel_btn and cancel_button
     * further down.
     */
    public static final int btn_cancel = 2131230965;

    /**
     * The btn_datetime_ fields (2131230968 to 2131230970) and the btn_datetimepickerv2_ fields
     * (2131230971 to 2131230974) are separate families. For instance btn_datetime_title and
     * btn_datetimepickerv2_title differ by 4.
     */
    public static final int btn_datetime_cancel = 2131230968;

    public static final int btn_datetime_sure = 2131230969;

    public static final int btn_datetime_title = 2131230970;

    public static final int btn_datetimepickerv2_cancel_icon = 2131230971;

    public static final int btn_datetimepickerv2_cancel_text = 2131230972;

    public static final int btn_datetimepickerv2_sure = 2131230973;

    public static final int btn_datetimepickerv2_title = 2131230974;

    public static final int button = 2131230989;

    public static final int buttonPanel = 2131230993;

    public static final int button_text = 2131230994;

    /**
     * camera_back carries the literal 2131230997. The camera_ fields after it are blank finals
     * whose values continue the count from the static block: 2131230998 for
     * camera_custom_mask_container and 2131230999 for camera_filter_back.
     */
    public static final int camera_back = 2131230997;

    /**
     * camera_custom_mask_container and the camera_filter_ fields after it are blank finals. They
     * are unusable in switch labels; callers that need to branch on them have to use if/else
     * comparisons.
     */
    public static final int camera_custom_mask_container;

    public static final int camera_filter_back;

    public static final int camera_filter_camera;

    public static final int camera_filter_camera_icon;

    public static final int camera_filter_camera_outer;

    public static final int camera_filter_change;

    public static final int camera_filter_change_btn;

    public static final int camera_filter_close;

    public static final int camera_filter_close_icon;

    public static final int camera_filter_flash;

    public static final int camera_filter_flash_btn;

    public static final int camera_filter_focus_view;

    public static final int camera_filter_footer;

    public static final int camera_filter_header;

    public static final int camera_filter_icons;

    public static final int camera_filter_image;

    public static final int camera_filter_name;

    public static final int camera_filter_ratio;

    public static final int camera_filter_ratio_btn;

    public static final int camera_filter_select;

    public static final int camera_filter_show;

    /**
     * camera_filter_show_icon is a literal (2131231019) set between camera_filter_show
     * (2131231018) and camera_filter_show_text (2131231020), which both get their values in the
     * static block. Of the three, only this one is a compile-time constant usable as a case label
     * and copied into callers when they compile.
     */
    public static final int camera_filter_show_icon = 2131231019;

    public static final int camera_filter_show_text;

    public static final int camera_filter_strength;

    public static final int camera_filter_strength_sb;

    public static final int camera_filter_strength_text;

    public static final int camera_filter_toast_name;

    /**
     * camera_gl_sv (2131231025), camera_surfaceview (2131231030) and camera_sv (2131231031) are
     * three separate blank finals. Their names are similar but their numbers are not
     * interchangeable.
     */
    public static final int camera_gl_sv;

    public static final int camera_mask_iv;

    public static final int camera_preview_layout;

    public static final int camera_select_pic_btn;

    public static final int camera_select_pic_text;

    public static final int camera_surfaceview;

    /**
     * camera_sv, assigned 2131231031, ends the blank-final camera run. cancel straight after is
     * the literal 2131231032, so the run is contiguous with the literal fields on both sides.
     */
    public static final int camera_sv;

    public static final int cancel = 2131231032;

    public static final int cancelButton = 2131231033;

    public static final int cancel_action = 2131231034;

    /**
     * cancel_btn is a blank final assigned 2131231035, between cancel_action (2131231034) and
     * cancel_button (2131231036). With cancelButton (2131231033) and btn_cancel (2131230965) that
     * makes five different cancel fields, and a slip between them still compiles.
     */
    public static final int cancel_btn;

    public static final int cancel_button = 2131231036;

    public static final int card_ll = 2131231039;

    public static final int catalyst_redbox_title = 2131231040;

    /**
     * categoryContainer (2131231041) is a blank final set between two literals:
     * catalyst_redbox_title (2131231040) and center (2131231043).
     */
    public static final int categoryContainer;

    /**
     * center and the six center variants after it run 2131231043 to 2131231049. They have
     * namesakes in the video_view_ family below with unrelated numbers: centerCrop is 2131231046
     * and video_view_centerCrop is 2131233629.
     */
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

    public static final int clockwise = 2131231107;

    public static final int close_img = 2131231111;

    public static final int collapsed = 2131231114;

    public static final int column_line = 2131231116;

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

    /**
     * common_galleryv2_btn_back (2131231138) and common_galleryv2_titlebar_container (2131231139)
     * are blank finals. They are distinct from common_view_galleryv2_flow_item_tv (2131231179), a
     * literal, despite the shared fragment of their names.
     */
    public static final int common_galleryv2_btn_back;

    public static final int common_galleryv2_titlebar_container;

    public static final int common_keyboard_horizontalscrollview = 2131231140;

    public static final int common_keyboard_rootview = 2131231141;

    /**
     * common_keyboard_text_0 to _4 take 2131231142 to 2131231146 in suffix order, so here
     * 2131231142 + n does equal field _n. That holds only because the suffixes are single digits,
     * unlike the custom-action run, and nothing in the class guarantees it.
     */
    public static final int common_keyboard_text_0 = 2131231142;

    public static final int common_keyboard_text_1 = 2131231143;

    public static final int common_keyboard_text_2 = 2131231144;

    public static final int common_keyboard_text_3 = 2131231145;

    public static final int common_keyboard_text_4 = 2131231146;

    /**
     * The common_media_tools_ fields (2131231147 to 2131231154) are blank finals. The next
     * literal, common_right_navbar_textview1, is at 2131231160, leaving five values unused between
     * them.
     */
    public static final int common_media_tools_play_container;

    public static final int common_media_tools_play_iv;

    public static final int common_media_tools_preview_bottom;

    public static final int common_media_tools_preview_video;

    public static final int common_media_tools_preview_video_btn;

    public static final int common_media_tools_video_curr_time_tv;

    public static final int common_media_tools_video_seekBar;

    public static final int common_media_tools_video_total_time_tv;

    public static final int common_right_navbar_textview1 = 2131231160;

    public static final int common_right_navbar_textview2 = 2131231161;

    public static final int common_tab_group_button = 2131231162;

    public static final int common_tab_title_group = 2131231163;

    public static final int common_titleview_btn_close_iconfont = 2131231164;

    public static final int common_titleview_btn_left = 2131231165;

    public static final int common_titleview_btn_left_iconfont = 2131231166;

    /**
     * The right-hand title buttons have no fixed stride. right1 and right2 each have three fields
     * (2131231167 to 2131231169 and 2131231170 to 2131231172), while right3 has only two
     * (2131231173 and 2131231174) because no favate_animation field exists for it.
     */
    public static final int common_titleview_btn_right1 = 2131231167;

    public static final int common_titleview_btn_right1_favate_animation = 2131231168;

    public static final int common_titleview_btn_right1_iconfont = 2131231169;

    public static final int common_titleview_btn_right2 = 2131231170;

    public static final int common_titleview_btn_right2_favate_animation = 2131231171;

    public static final int common_titleview_btn_right2_iconfont = 2131231172;

    public static final int common_titleview_btn_right3 = 2131231173;

    public static final int common_titleview_btn_right3_iconfont = 2131231174;

    public static final int common_titleview_imageView = 2131231175;

    public static final int common_titleview_text = 2131231176;

    public static final int common_videoplayer_playspeed_display_widget = 2131231177;

    public static final int common_videoplayer_playspeed_switch_widget = 2131231178;

    public static final int common_view_galleryv2_flow_item_tv = 2131231179;

    public static final int compact_price_tv = 2131231180;

    public static final int compress = 2131231182;

    public static final int confirm = 2131231183;

    public static final int confirm_button = 2131231185;

    public static final int connect_status = 2131231187;

    public static final int consoleLayout = 2131231188;

    /**
     * container is a blank final assigned 2131231218. content (2131231220), contentContainer
     * (2131231221, also a blank final) and content_container (2131231224) are three more fields
     * with related spellings and different numbers.
     */
    public static final int container;

    public static final int content = 2131231220;

    /**
     * contentContainer and content_container differ only in camel case versus underscore. They are
     * different fields, three values apart.
     */
    public static final int contentContainer;

    public static final int contentPanel = 2131231222;

    public static final int content_container = 2131231224;

    public static final int content_list = 2131231226;

    public static final int content_pack_up_tv = 2131231227;

    public static final int content_text = 2131231229;

    /**
     * content_tv (2131231230) is a blank final set between content_text (2131231229) and
     * contiguous (2131231232). It is the only blank final among the content_ fields apart from
     * contentContainer.
     */
    public static final int content_tv;

    public static final int contiguous = 2131231232;

    public static final int coordinator = 2131231233;

    /**
     * copy_btn is a blank final assigned 2131231234, between coordinator (2131231233) and cos
     * (2131231235).
     */
    public static final int copy_btn;

    public static final int cos = 2131231235;

    public static final int counterclockwise = 2131231236;

    public static final int cradle = 2131231263;

    /**
     * The three creation_template_ fields are blank finals, assigned 2131231264 to 2131231266.
     * They follow cradle (2131231263) and precede crn_container_ccl (2131231267), both literals.
     */
    public static final int creation_template_next_btn;

    public static final int creation_template_selected_rv;

    public static final int creation_template_title_tv;

    public static final int crn_container_ccl = 2131231267;

    public static final int crn_content_rl = 2131231268;

    /**
     * Styles alternate field by field in the cropped__title group. back_img, finish and
     * finish_text are set in the static block (2131231269 to 2131231271). title_layout is the
     * literal 2131231272. re_camera and revert are static again (2131231273, 2131231274), and
     * revert_icon and revert_text are the literals 2131231275 and 2131231276. The doubled
     * underscore is part of each name.
     */
    public static final int cropped__title_back_img;

    public static final int cropped__title_finish;

    public static final int cropped__title_finish_text;

    public static final int cropped__title_layout = 2131231272;

    public static final int cropped__title_re_camera;

    public static final int cropped__title_revert;

    public static final int cropped__title_revert_icon = 2131231275;

    public static final int cropped__title_revert_text = 2131231276;

    /**
     * cropped_imageview and cropped_view (2131231277, 2131231278) have a single underscore and are
     * different fields from the cropped__title ones above.
     */
    public static final int cropped_imageview;

    public static final int cropped_view;

    public static final int ct_filter_thumb_item_container = 2131231279;

    /**
     * ct_floating_video_player_error_text (2131231280) is the only blank final among the ct_
     * fields. Its neighbours ct_filter_thumb_item_container (2131231279) and
     * ct_media_permission_enable (2131231281) are literals.
     */
    public static final int ct_floating_video_player_error_text;

    public static final int ct_media_permission_enable = 2131231281;

    public static final int ct_template_thumb_item_container = 2131231282;

    public static final int ctrip_message_box = 2131231283;

    public static final int ctrip_sidetoolbox = 2131231284;

    public static final int ctrip_status_bar_view = 2131231285;

    public static final int ctrip_title_group_bts_root = 2131231286;

    /**
     * The title group item, indicator and text fields for slots 0 to 3 form three blocks of four,
     * starting at 2131231287, 2131231291 and 2131231295. Within each block, slot n is the block
     * start plus n; for example item_indicator_2 = 2131231291 + 2 = 2131231293. Nothing in the
     * class derives one from another, so the pattern is only a fact of the current literals.
     */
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

    /**
     * datePicker (2131231316), date_picker_actions (2131231318), datepicker_input (2131231320) and
     * datepickerv2 (2131231321) are four independent fields. The differences in spelling are
     * significant to the compiler.
     */
    public static final int datePicker = 2131231316;

    public static final int date_picker_actions = 2131231318;

    public static final int date_week = 2131231319;

    public static final int datepicker_input = 2131231320;

    public static final int datepickerv2 = 2131231321;

    public static final int day = 2131231322;

    public static final int decelerate = 2131231324;

    public static final int decelerateAndComplete = 2131231325;

    public static final int decor_content_parent = 2131231329;

    public static final int decrement = 2131231330;

    public static final int default_activity_button = 2131231331;

    /**
     * default_bg_view is a blank final assigned 2131231332, between default_activity_button
     * (2131231331) and default_url (2131231333).
     */
    public static final int default_bg_view;

    public static final int default_url = 2131231333;

    public static final int deltaRelative = 2131231338;

    /**
     * description is a blank final assigned 2131231342. deltaRelative before it is at 2131231338,
     * so three values lie unused in between.
     */
    public static final int description;

    public static final int design_bottom_sheet = 2131231343;

    public static final int design_menu_item_action_area = 2131231344;

    public static final int design_menu_item_action_area_stub = 2131231345;

    public static final int design_menu_item_text = 2131231346;

    public static final int design_navigation_view = 2131231347;

    public static final int detail_image_iv = 2131231350;

    public static final int dialog_button = 2131231360;

    public static final int dialog_layout = 2131231362;

    public static final int disabled = 2131231368;

    public static final int disjoint = 2131231371;

    public static final int divider = 2131231374;

    public static final int divider1 = 2131231375;

    public static final int divider2 = 2131231376;

    /**
     * The six drag fields run 2131231379 to 2131231384 in alphabetical order of their direction
     * word, not in any geometric order.
     */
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

    /**
     * The three edit_image_text_color_selector_ fields are blank finals (2131231396 to
     * 2131231398). The literal edit_images_ run then starts at 2131231399 with
     * edit_images_back_btn.
     */
    public static final int edit_image_text_color_selector_brush_iv;

    public static final int edit_image_text_color_selector_brush_parent;

    public static final int edit_image_text_color_selector_colors_rv;

    /**
     * The edit_images_ fields are literals from 2131231399 to 2131231445, with one unused value.
     * edit_images_number_tv is 2131231418 and edit_images_sticker_pop_edit_option_layout is
     * 2131231420.
     */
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

    public static final int edit_images_sticker_pop_edit_option_layout = 2131231420;

    /**
     * edit_images_tag_circle_view (2131231421) and edit_images_tag_circle_view2 (2131231422) are
     * consecutive. The left and right circle views are separate fields at 2131231423 and
     * 2131231430.
     */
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

    /**
     * The edit_img_ fields, abbreviated and singular, are blank finals numbered 2131231446 to
     * 2131231465, directly after edit_images_watermark_tv at 2131231445. They are a separate
     * family from edit_images_. For example, edit_img_viewpager (2131231465) and
     * edit_images_viewpager (2131231443) are different numbers.
     */
    public static final int edit_img_bottom_edit_action_addtext;

    public static final int edit_img_bottom_edit_action_addtext_layout;

    public static final int edit_img_bottom_edit_action_cancel_icon;

    public static final int edit_img_bottom_edit_action_cancel_layout;

    public static final int edit_img_bottom_edit_action_confirm_layout;

    public static final int edit_img_bottom_edit_action_laststep;

    public static final int edit_img_bottom_edit_action_layout;

    public static final int edit_img_bottom_edit_action_save_icon;

    public static final int edit_img_bottom_edit_action_save_layout;

    public static final int edit_img_bottom_edit_menu;

    public static final int edit_img_bottom_thumbnail_and_tab_layout;

    public static final int edit_img_image_canvas;

    public static final int edit_img_text_dialog_color_selector;

    public static final int edit_img_text_dialog_edittext;

    public static final int edit_img_text_dialog_finish;

    public static final int edit_img_text_dialog_finish_icon;

    public static final int edit_img_thumbnail_strip;

    public static final int edit_img_title_layout;

    public static final int edit_img_title_status_bar;

    public static final int edit_img_viewpager;

    /**
     * edit_query returns to a literal at 2131231467, one past an unused 2131231466 after the
     * edit_img_ run.
     */
    public static final int edit_query = 2131231467;

    public static final int elastic = 2131231480;

    public static final int embed = 2131231481;

    /**
     * The empty_state_ fields run without a gap from 2131231482 to 2131231494. The vertical group
     * has an extra holder_view that the horizontal one lacks, so matching fields are 7 apart:
     * horizontal_retry_button is 2131231485 and vertical_retry_button is 2131231492.
     */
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

    /**
     * end_tips_tv is a blank final assigned 2131231501. end_tips_icon_iv just before it is the
     * literal 2131231500, so the two halves of this pair differ in style.
     */
    public static final int end_tips_tv;

    public static final int env_btn = 2131231505;

    public static final int error = 2131231506;

    public static final int error_horizontal = 2131231507;

    public static final int et_message = 2131231516;

    public static final int expand_activities_button = 2131231519;

    public static final int expanded = 2131231520;

    public static final int expanded_menu = 2131231521;

    public static final int fade = 2131231522;

    public static final int favor_icon = 2131231526;

    public static final int favoriteImg = 2131231527;

    public static final int fill = 2131231537;

    public static final int fillText = 2131231542;

    public static final int filled = 2131231546;

    public static final int filter = 2131231547;

    public static final int filter_strength_progress_tv = 2131231548;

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

    /**
     * fl_gallery_origin_layout is a blank final assigned 2131231580. It sits between
     * fl_card_container (2131231576) and fl_inner (2131231581).
     */
    public static final int fl_gallery_origin_layout;

    public static final int fl_inner = 2131231581;

    public static final int fl_top = 2131231587;

    public static final int flip = 2131231592;

    public static final int floating = 2131231593;

    public static final int focusCrop = 2131231594;

    public static final int forever = 2131231597;

    public static final int fps_text = 2131231598;

    public static final int fragment_container_view_tag = 2131231600;

    public static final int full_mode_custom_container = 2131231610;

    public static final int fullscreen_header = 2131231612;

    /**
     * The gallery_ fields mix styles. Most are blank finals assigned from 2131231613 upward in the
     * static block, but a few hold literals in their own declarations. Before putting a gallery_
     * field in a switch label, check whether its declaration has a value.
     */
    public static final int gallery_bottom_bar;

    public static final int gallery_bottom_customview_contanier;

    public static final int gallery_bottom_float_container;

    public static final int gallery_close_btn;

    public static final int gallery_close_btn_iv;

    public static final int gallery_custom_bg_container;

    public static final int gallery_detail_PageControlIndicatorView;

    public static final int gallery_detail_PageControlIndicatorView_container;

    public static final int gallery_detail_image_area;

    /**
     * gallery_detail_page_num_right_tv is the literal 2131231622, placed between
     * gallery_detail_image_area (2131231621) and gallery_dialog_item_name_tv (2131231623), which
     * are both set in the static block.
     */
    public static final int gallery_detail_page_num_right_tv = 2131231622;

    public static final int gallery_dialog_item_name_tv;

    public static final int gallery_guide_img;

    public static final int gallery_head_icon_download_btn;

    public static final int gallery_head_icon_download_iv;

    public static final int gallery_head_icon_img_album;

    public static final int gallery_head_icon_img_custom;

    public static final int gallery_head_icon_img_custom_layout;

    public static final int gallery_head_icon_rightFront_iv;

    public static final int gallery_head_icon_rightFront_iv_layout;

    public static final int gallery_head_icon_share;

    public static final int gallery_headview;

    public static final int gallery_headview_container;

    public static final int gallery_image_area_1;

    public static final int gallery_image_area_2;

    /**
     * gallery_image_areas_fl, gallery_image_bottom_blank_height and gallery_image_bottom_ip_tv are
     * literals (2131231637 to 2131231639). They are surrounded by blank finals:
     * gallery_image_area_2 (2131231636) before and gallery_image_button1 (2131231640) after.
     */
    public static final int gallery_image_areas_fl = 2131231637;

    public static final int gallery_image_bottom_blank_height = 2131231638;

    public static final int gallery_image_bottom_ip_tv = 2131231639;

    public static final int gallery_image_button1;

    public static final int gallery_image_button2;

    public static final int gallery_image_head_offset_height_view;

    public static final int gallery_image_head_operation_view;

    /**
     * gallery_image_praise_count and gallery_image_praise_icon_animal are literals (2131231644,
     * 2131231645). gallery_image_userinfo_head_view right after them is a blank final at
     * 2131231646.
     */
    public static final int gallery_image_praise_count = 2131231644;

    public static final int gallery_image_praise_icon_animal = 2131231645;

    public static final int gallery_image_userinfo_head_view;

    public static final int gallery_item_bottom_tips_tv;

    public static final int gallery_item_flow_layout;

    public static final int gallery_item_image;

    public static final int gallery_item_image_bottom_tag_c;

    public static final int gallery_item_image_bottom_tag_tv;

    public static final int gallery_item_image_type_icon_iv;

    public static final int gallery_item_image_type_icon_layout;

    public static final int gallery_item_more_count_tv;

    public static final int gallery_item_more_tv;

    public static final int gallery_item_rv;

    public static final int gallery_item_title_tv;

    public static final int gallery_item_to_top;

    public static final int gallery_item_to_top_icon;

    public static final int gallery_main_contanier;

    /**
     * gallery_page_num_layout and gallery_page_num_left_tv are literals (2131231661, 2131231662).
     * The matching right-hand field, gallery_detail_page_num_right_tv, is 40 lower at 2131231622,
     * so left and right are not adjacent.
     */
    public static final int gallery_page_num_layout = 2131231661;

    public static final int gallery_page_num_left_tv = 2131231662;

    /**
     * gallery_praiseview (2131231663, set in the static block) is not the same field as
     * videoplayer_gallery_praiseview (2131233698, a literal) further down.
     */
    public static final int gallery_praiseview;

    public static final int gallery_progressbar;

    public static final int gallery_status_bar_height;

    public static final int gallery_title_rg;

    public static final int gallery_title_tv;

    public static final int gallery_top_bar_ll;

    public static final int gallery_top_customview_contanier;

    public static final int gallery_video_player;

    /**
     * gallery_video_player_updown_layout is the literal 2131231671. It lies between
     * gallery_video_player (2131231670) and galleryv2_image_slideTabView (2131231672), which both
     * come from the static block.
     */
    public static final int gallery_video_player_updown_layout = 2131231671;

    /**
     * The six galleryv2_ fields are blank finals, assigned 2131231672 to 2131231677. gap_view, the
     * next literal, is 2131231678.
     */
    public static final int galleryv2_image_slideTabView;

    public static final int galleryv2_image_viewPager;

    public static final int galleryv2_tab_item_count_tv;

    public static final int galleryv2_tab_item_icon_view;

    public static final int galleryv2_tab_item_name_tv;

    public static final int galleryv2_title_content_view;

    public static final int gap_view = 2131231678;

    public static final int ghost_view = 2131231679;

    public static final int ghost_view_holder = 2131231680;

    public static final int gif_iv = 2131231681;

    public static final int gif_iv_load = 2131231682;

    public static final int gone = 2131231685;

    public static final int grade_tv = 2131231686;

    public static final int gray = 2131231689;

    /**
     * grid is a blank final assigned 2131231690, set between the literals gray (2131231689) and
     * group_divider (2131231691).
     */
    public static final int grid;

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

    public static final int h5container_transparent_titleview = 2131231705;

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

    /**
     * hotel_gallery_view is a blank final assigned 2131231741, between the literals hot_tv
     * (2131231740) and hour (2131231742).
     */
    public static final int hotel_gallery_view;

    public static final int hour = 2131231742;

    public static final int ibadge_img_right1 = 2131231746;

    public static final int ibadge_img_right2 = 2131231747;

    public static final int icon = 2131231748;

    /**
     * The icon_ fields alternate. icon_download and icon_gallery_origin_cancel (2131231749,
     * 2131231750) are blank finals, icon_group is the literal 2131231751, and icon_img_album,
     * icon_img_custom and icon_img_custom_layout (2131231752 to 2131231754) are blank finals
     * again. icon_iv is the literal 2131231755 and icon_share is a blank final at 2131231757.
     */
    public static final int icon_download;

    public static final int icon_gallery_origin_cancel;

    public static final int icon_group = 2131231751;

    /**
     * icon_img_album (2131231752) is distinct from gallery_head_icon_img_album (2131231627); the
     * longer prefix makes it a separate field with its own number.
     */
    public static final int icon_img_album;

    public static final int icon_img_custom;

    public static final int icon_img_custom_layout;

    public static final int icon_iv = 2131231755;

    public static final int icon_share;

    public static final int ignore = 2131231759;

    public static final int ignoreRequest = 2131231760;

    /**
     * image (2131231772) and image_bg_container (2131231773) are blank finals. image_container
     * right after them is the literal 2131231774.
     */
    public static final int image;

    public static final int image_bg_container;

    public static final int image_container = 2131231774;

    /**
     * image_edit_icon_view is a blank final (2131231775). It is followed by three literal lbs
     * fields (2131231776 to 2131231778) and the literal image_edit_new_flag_tv (2131231779), then
     * the blank final image_edit_new_flag_view (2131231780).
     */
    public static final int image_edit_icon_view;

    public static final int image_edit_lbs_address_delete_view = 2131231776;

    public static final int image_edit_lbs_address_tv = 2131231777;

    public static final int image_edit_lbs_info_layout = 2131231778;

    public static final int image_edit_new_flag_tv = 2131231779;

    public static final int image_edit_new_flag_view;

    /**
     * image_edit_tab_container_ll is a blank final assigned 2131231781.
     * mul_image_edit_tab_container_ll, far below, is the literal 2131232304, a separate field.
     */
    public static final int image_edit_tab_container_ll;

    /**
     * image_edit_tab_content is the literal 2131231782, set between the blank finals
     * image_edit_tab_container_ll (2131231781) and image_edit_text_tv (2131231783).
     */
    public static final int image_edit_tab_content = 2131231782;

    public static final int image_edit_text_tv;

    public static final int image_edit_thumbnail_strip_list;

    public static final int image_edit_title_bar_back_iv;

    public static final int image_edit_title_bar_btn;

    public static final int image_edit_title_bar_center_text;

    public static final int image_edit_title_bar_next_step;

    /**
     * image_edit_title_bar_root is the literal 2131231789. The four other image_edit_title_bar_
     * fields, 2131231785 to 2131231788, are blank finals.
     */
    public static final int image_edit_title_bar_root = 2131231789;

    /**
     * image_item_vr_icon is a blank final assigned 2131231790, between the literals
     * image_edit_title_bar_root (2131231789) and image_iv (2131231791).
     */
    public static final int image_item_vr_icon;

    public static final int image_iv = 2131231791;

    public static final int image_parent_view = 2131231792;

    /**
     * image_reload_btn is a blank final assigned 2131231793. imageview, the next field, is the
     * literal 2131231796.
     */
    public static final int image_reload_btn;

    public static final int imageview = 2131231796;

    public static final int img_bottom_ip_view;

    /**
     * img_bottom_space_height_view is the literal 2131231800, set between two blank finals:
     * img_bottom_ip_view (2131231799) and img_bottom_space_height_view_container (2131231801).
     */
    public static final int img_bottom_space_height_view = 2131231800;

    public static final int img_bottom_space_height_view_container;

    public static final int img_content_discript_container;

    /**
     * img_content_discript_root is the literal 2131231803. The img_ fields from img_content_shadow
     * to img_title_ll, 2131231804 to 2131231812, are blank finals.
     */
    public static final int img_content_discript_root = 2131231803;

    public static final int img_content_shadow;

    public static final int img_describe_shadow;

    public static final int img_describe_view;

    /**
     * img_page_num (2131231807) is one of three page-number fields, with page_num (2131232467) and
     * pre_img_page_num (2131232644). Each has its own number.
     */
    public static final int img_page_num;

    public static final int img_title;

    public static final int img_title_arrow_iv;

    public static final int img_title_icon_iv;

    public static final int img_title_layout;

    public static final int img_title_ll;

    public static final int increment = 2131231818;

    public static final int indeterminate = 2131231819;

    public static final int info = 2131231820;

    public static final int input_finish = 2131231824;

    public static final int input_finish_rootlayout = 2131231825;

    public static final int invalidate_transform = 2131231826;

    public static final int invisible = 2131231827;

    public static final int inward = 2131231828;

    public static final int italic = 2131231831;

    public static final int itemLine1 = 2131231832;

    public static final int itemLine2 = 2131231833;

    public static final int itemText = 2131231834;

    public static final int item_imageView_share = 2131231835;

    public static final int item_imageView_share_sdk = 2131231836;

    public static final int item_marker_tv = 2131231838;

    public static final int item_textView_share = 2131231840;

    public static final int item_textView_share_sdk = 2131231841;

    public static final int item_touch_helper_previous_elevation = 2131231843;

    public static final int ivShareTopRight = 2131231856;

    public static final int iv_dest_arrow = 2131231867;

    public static final int iv_hot_rank = 2131231873;

    public static final int iv_icon = 2131231874;

    public static final int iv_label = 2131231882;

    public static final int iv_label_icon = 2131231883;

    public static final int iv_label_tag_icon = 2131231884;

    public static final int iv_magnify = 2131231886;

    public static final int iv_magnify_left = 2131231887;

    public static final int iv_real_scenery = 2131231901;

    public static final int iv_rec_dest = 2131231902;

    public static final int iv_rec_dest_custom = 2131231903;

    public static final int jumo_tv = 2131231929;

    public static final int jumpToEnd = 2131231930;

    public static final int jumpToStart = 2131231931;

    public static final int jump_arrow_iv = 2131231932;

    /**
     * jump_btn is a blank final assigned 2131231933, between the literals jump_arrow_iv
     * (2131231932) and keyboard_view (2131231934).
     */
    public static final int jump_btn;

    public static final int keyboard_view = 2131231934;

    public static final int keyboard_view_v2 = 2131231935;

    public static final int label_tv = 2131231937;

    public static final int labeled = 2131231938;

    public static final int labelled_by = 2131231939;

    public static final int last_des_container = 2131231941;

    public static final int last_refresh_time = 2131231942;

    public static final int layout = 2131231943;

    public static final int layout_shadow_bg = 2131231945;

    public static final int lef_btn = 2131231946;

    public static final int left = 2131231947;

    public static final int leftBottom = 2131231948;

    public static final int leftBottomCrop = 2131231949;

    public static final int leftCenter = 2131231950;

    public static final int leftCenterCrop = 2131231951;

    public static final int leftToRight = 2131231952;

    public static final int leftTop = 2131231953;

    public static final int leftTopCrop = 2131231954;

    public static final int left_btn_back_arrow = 2131231955;

    public static final int left_btn_back_arrow_2 = 2131231956;

    public static final int left_dot_iv = 2131231957;

    public static final int left_icon_iv = 2131231958;

    public static final int left_right = 2131231959;

    public static final int left_roundel_for_transparent = 2131231960;

    public static final int left_title = 2131231961;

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

    public static final int listview_header_arrow = 2131231988;

    public static final int listview_header_content = 2131231989;

    public static final int listview_header_progressbar = 2131231990;

    public static final int listview_header_text = 2131231991;

    /**
     * The three live_ fields are blank finals (2131231992 to 2131231994). llContainer after them
     * is the literal 2131231995.
     */
    public static final int live_click;

    public static final int live_click_tips_view;

    public static final int live_rl;

    public static final int llContainer = 2131231995;

    public static final int llShareTopRight = 2131231997;

    public static final int ll_agg_spot_root = 2131231999;

    public static final int ll_agg_spot_root_left = 2131232000;

    public static final int ll_bottom = 2131232003;

    public static final int ll_container_h = 2131232008;

    public static final int ll_container_v = 2131232009;

    public static final int ll_horizontal_layout = 2131232023;

    public static final int ll_loading_layout = 2131232027;

    public static final int ll_retry_layout = 2131232042;

    public static final int ll_vertical_layout = 2131232050;

    public static final int ll_video_double_speeding_im = 2131232051;

    /**
     * load_erro_view (2131232058) and load_error_view (2131232059) are two blank finals whose
     * names differ by one letter and whose values differ by one. Each must be referenced exactly
     * as written, since either spelling compiles.
     */
    public static final int load_erro_view;

    public static final int load_error_view;

    public static final int load_failed_layout = 2131232061;

    public static final int load_h5 = 2131232064;

    /**
     * load_image_type is a blank final assigned 2131232065. It sits between load_h5 (2131232064)
     * and load_layout_error_empty_state_view (2131232067), which are literals.
     */
    public static final int load_image_type;

    public static final int load_layout_error_empty_state_view = 2131232067;

    public static final int load_layout_error_feedback_text = 2131232068;

    public static final int load_layout_error_text = 2131232069;

    public static final int load_layout_loading_text = 2131232070;

    public static final int load_layout_refreash_btn = 2131232072;

    /**
     * loading is a blank final assigned 2131232073. loading_view (2131232083) and videoLoading
     * (2131233577) are literals with different numbers.
     */
    public static final int loading;

    public static final int loadingTipsDescript = 2131232078;

    public static final int loading_back = 2131232079;

    public static final int loading_rl_container = 2131232081;

    public static final int loading_text = 2131232082;

    public static final int loading_view = 2131232083;

    public static final int location_container = 2131232084;

    public static final int log_switch_btn = 2131232093;

    public static final int loopViewOne = 2131232104;

    public static final int loopViewThree = 2131232105;

    public static final int loopViewTwo = 2131232106;

    public static final int lottie_layer_name = 2131232107;

    /**
     * lv_gallery_origin_loading is a blank final assigned 2131232112. m3_side_sheet after it is
     * the literal 2131232113.
     */
    public static final int lv_gallery_origin_loading;

    public static final int m3_side_sheet = 2131232113;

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

    /**
     * The media_ fields from media_base_empty_state_container to media_selector_widget are blank
     * finals, 2131232218 to 2131232236. Within them, 2131232220 to 2131232225 go unused between
     * media_base_recyclerview and media_list_viewpager.
     */
    public static final int media_base_empty_state_container;

    public static final int media_base_recyclerview;

    public static final int media_list_viewpager;

    public static final int media_preview_header;

    public static final int media_preview_viewpager;

    public static final int media_selector_item_container;

    public static final int media_selector_item_cover_iv;

    public static final int media_selector_item_duration_tv;

    public static final int media_selector_item_select_num_layout;

    public static final int media_selector_item_selected_cover_view;

    public static final int media_selector_item_selected_num_tv;

    public static final int media_selector_item_unselectable_cover_view;

    public static final int media_selector_widget;

    /**
     * menu_cancel is the literal 2131232240. It follows the blank-final media run, whose last
     * value is 2131232236.
     */
    public static final int menu_cancel = 2131232240;

    public static final int menu_items = 2131232241;

    public static final int menu_tab_item_arrow = 2131232242;

    public static final int menu_tab_item_container = 2131232243;

    public static final int menu_tab_item_red_dot = 2131232244;

    public static final int menu_tab_item_tv = 2131232245;

    public static final int message = 2131232246;

    public static final int mid = 2131232262;

    public static final int middle = 2131232263;

    public static final int mini = 2131232265;

    public static final int minute = 2131232266;

    public static final int mix_blend_mode = 2131232267;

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

    public static final int name_tv = 2131232360;

    public static final int navBarBack = 2131232361;

    public static final int navBarDrive = 2131232362;

    public static final int navBarPrompt = 2131232363;

    public static final int navBarRadio = 2131232364;

    public static final int navBarRadio_replacement_view = 2131232365;

    public static final int navBarWalk = 2131232366;

    public static final int nav_bar_right_view = 2131232368;

    public static final int navigation_bar_item_active_indicator_view = 2131232370;

    public static final int navigation_bar_item_icon_container = 2131232371;

    public static final int navigation_bar_item_icon_view = 2131232372;

    public static final int navigation_bar_item_labels_group = 2131232373;

    public static final int navigation_bar_item_large_label_view = 2131232374;

    public static final int navigation_bar_item_small_label_view = 2131232375;

    public static final int navigation_header_container = 2131232376;

    public static final int negative_btn = 2131232378;

    public static final int negtive = 2131232379;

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

    /**
     * page_num and pager are blank finals (2131232467, 2131232468). They sit between the literals
     * padding_view (2131232463) and panel_container (2131232469).
     */
    public static final int page_num;

    public static final int pager;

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

    /**
     * permission_tips_introduce_tv and permission_tips_open_tv are blank finals (2131232490,
     * 2131232491). person_video_list_honey_count after them is the literal 2131232492.
     */
    public static final int permission_tips_introduce_tv;

    public static final int permission_tips_open_tv;

    public static final int person_video_list_honey_count = 2131232492;

    public static final int photo_iv = 2131232494;

    /**
     * The photo_picker_ fields (2131232495 to 2131232500) and the first five photo_preview_ fields
     * (2131232501 to 2131232505) are blank finals. photo_preview_top_menu breaks the run as the
     * literal 2131232506.
     */
    public static final int photo_picker_blank_click_view;

    public static final int photo_picker_close_btn;

    public static final int photo_picker_close_icon;

    public static final int photo_picker_content_root;

    public static final int photo_picker_item_tv;

    public static final int photo_picker_recycler;

    public static final int photo_preview_comfim_tv;

    public static final int photo_preview_iv;

    public static final int photo_preview_remake_tv;

    public static final int photo_preview_to_edit_btn;

    public static final int photo_preview_top_height;

    public static final int photo_preview_top_menu = 2131232506;

    public static final int photo_tag_tv = 2131232507;

    /**
     * pic_album_popView and pic_count_tv are blank finals (2131232508, 2131232509). The
     * pic_edit_preview_ fields after them are literals from 2131232510 to 2131232520.
     */
    public static final int pic_album_popView;

    public static final int pic_count_tv;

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

    /**
     * The pic_ fields from pic_next_tv onward are mostly blank finals, assigned 2131232521 upward
     * in the static block. Only four of them are literals: pic_select_image,
     * pic_select_pic_preview_fragment_container, pic_select_title_rg and pic_select_video.
     */
    public static final int pic_next_tv;

    public static final int pic_next_widget_root;

    public static final int pic_preview_origin_image;

    public static final int pic_preview_origin_image_choose;

    public static final int pic_preview_origin_image_layout;

    public static final int pic_preview_select;

    public static final int pic_preview_select_choose;

    public static final int pic_preview_select_image;

    public static final int pic_preview_select_layout;

    public static final int pic_preview_selected_images;

    public static final int pic_select_add_more_widget;

    public static final int pic_select_album_arrow;

    public static final int pic_select_album_layout;

    public static final int pic_select_album_name;

    public static final int pic_select_album_recycler;

    public static final int pic_select_bottom_bar;

    public static final int pic_select_choose_album;

    public static final int pic_select_choose_title_back;

    public static final int pic_select_choose_title_back_icon;

    public static final int pic_select_create_time_tv;

    public static final int pic_select_creation_pic_cover_bg;

    public static final int pic_select_creation_pic_delete_btn;

    public static final int pic_select_creation_pic_highlight;

    public static final int pic_select_creation_pic_iv;

    public static final int pic_select_creation_pic_placeholder;

    public static final int pic_select_creation_pic_time_tv;

    public static final int pic_select_creation_selected_view;

    public static final int pic_select_detail_fragment_container;

    public static final int pic_select_empty_state_container;

    public static final int pic_select_empty_state_go_take_photo_btn;

    public static final int pic_select_empty_state_go_take_photo_right_arrow_iv;

    public static final int pic_select_empty_state_go_take_photo_tv;

    public static final int pic_select_empty_state_set_permissions_tv;

    public static final int pic_select_empty_state_tips_message_tv;

    public static final int pic_select_empty_state_tips_title_tv;

    public static final int pic_select_empty_state_widget;

    public static final int pic_select_icon;

    public static final int pic_select_icon_layout;

    /**
     * pic_select_image is the literal 2131232559. It lies between pic_select_icon_layout
     * (2131232558) and pic_select_image_next_widget (2131232560), both blank finals, so it alone
     * in this stretch can be a case label.
     */
    public static final int pic_select_image = 2131232559;

    public static final int pic_select_image_next_widget;

    public static final int pic_select_image_permissionTip;

    public static final int pic_select_image_recycler;

    public static final int pic_select_image_refresh;

    public static final int pic_select_image_status_bar_height;

    public static final int pic_select_list_fragment_container;

    public static final int pic_select_modifi_time_tv;

    public static final int pic_select_mul_select_tab_widget;

    public static final int pic_select_mul_tab_status_bar_height;

    public static final int pic_select_origin_image;

    public static final int pic_select_origin_image_choose;

    public static final int pic_select_origin_image_layout;

    public static final int pic_select_origin_image_next_widget;

    public static final int pic_select_pic_imgview;

    public static final int pic_select_pic_item_layout;

    public static final int pic_select_pic_num;

    public static final int pic_select_pic_panel;

    /**
     * pic_select_pic_preview_fragment_container is the literal 2131232577, between the blank
     * finals pic_select_pic_panel (2131232576) and pic_select_pic_selected_mask_view (2131232578).
     */
    public static final int pic_select_pic_preview_fragment_container = 2131232577;

    public static final int pic_select_pic_selected_mask_view;

    public static final int pic_select_pic_white_view;

    public static final int pic_select_preview;

    public static final int pic_select_preview_status_bar_height;

    public static final int pic_select_root_layout;

    public static final int pic_select_tab_back;

    public static final int pic_select_tab_back_iv;

    public static final int pic_select_tab_image_tv;

    public static final int pic_select_tab_video_tv;

    public static final int pic_select_taken_time_tv;

    public static final int pic_select_time_layout;

    public static final int pic_select_title_card;

    /**
     * pic_select_title_rg is the literal 2131232590. pic_select_titlebar_container after it is a
     * blank final at 2131232591.
     */
    public static final int pic_select_title_rg = 2131232590;

    public static final int pic_select_titlebar_container;

    /**
     * pic_select_video is the literal 2131232592. The blank finals pic_select_titlebar_container
     * (2131232591) and pic_select_video_add_more_widget (2131232593) are on either side.
     */
    public static final int pic_select_video = 2131232592;

    public static final int pic_select_video_add_more_widget;

    public static final int pic_select_video_empty_state_widget;

    public static final int pic_select_video_recycler;

    public static final int pic_select_video_refresh;

    public static final int pic_select_video_status_bar_height;

    public static final int pic_select_video_titlebar_container;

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

    public static final int play_speed_list_rv = 2131232624;

    public static final int play_speed_root_view = 2131232625;

    public static final int play_speed_title_line = 2131232626;

    public static final int play_speed_title_tv = 2131232627;

    public static final int pointer_events = 2131232628;

    /**
     * The five pop_album_ fields are blank finals (2131232630 to 2131232634).
     * popimage_content_layout is the literal 2131232635.
     */
    public static final int pop_album_count;

    public static final int pop_album_line;

    public static final int pop_album_name;

    public static final int pop_album_pic;

    public static final int pop_album_root;

    public static final int popimage_content_layout = 2131232635;

    public static final int popimage_iv = 2131232636;

    public static final int position = 2131232637;

    public static final int positive = 2131232638;

    public static final int positive_btn = 2131232639;

    public static final int postLayout = 2131232640;

    /**
     * pre_img_page_num is a blank final assigned 2131232644, between the literals postLayout
     * (2131232640) and pressed (2131232645).
     */
    public static final int pre_img_page_num;

    public static final int pressed = 2131232645;

    public static final int preview_download_icon_iv = 2131232646;

    public static final int preview_download_view = 2131232647;

    /**
     * preview_header is a blank final at 2131232648. preview_iv and preview_loading_pb are
     * literals at 2131232650 and 2131232651, so 2131232649 goes unused.
     */
    public static final int preview_header;

    public static final int preview_iv = 2131232650;

    public static final int preview_loading_pb = 2131232651;

    /**
     * preview_next_layout and preview_next_text are blank finals (2131232652, 2131232653).
     * preview_root_view is the literal 2131232655.
     */
    public static final int preview_next_layout;

    public static final int preview_next_text;

    public static final int preview_root_view = 2131232655;

    /**
     * The preview_select_ fields are blank finals from 2131232656 to 2131232661. The two _2
     * variants are one above their unsuffixed names: preview_select_to_edit_btn_2 is 2131232659
     * against 2131232658.
     */
    public static final int preview_select_image_next_widget;

    public static final int preview_select_panel;

    public static final int preview_select_to_edit_btn;

    public static final int preview_select_to_edit_btn_2;

    public static final int preview_select_to_edit_parent;

    public static final int preview_select_to_edit_parent_2;

    public static final int preview_title_back_btn;

    public static final int preview_title_back_icon;

    /**
     * preview_title_layout is the literal 2131232665. It sits between preview_title_back_icon
     * (2131232664) and preview_tv_select (2131232666), both blank finals.
     */
    public static final int preview_title_layout = 2131232665;

    /**
     * preview_tv_select (2131232666) is one of three select fields, with
     * pic_edit_preview_tv_select (2131232519) and tv_select (2131233488), and each has its own
     * number.
     */
    public static final int preview_tv_select;

    public static final int preview_viewpager;

    public static final int preview_volume_switch;

    public static final int price = 2131232669;

    public static final int price_container = 2131232670;

    public static final int price_ll = 2131232671;

    public static final int price_tv = 2131232672;

    public static final int price_type = 2131232673;

    public static final int price_unit = 2131232674;

    public static final int process_main_layout = 2131232676;

    public static final int progress = 2131232678;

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

    /**
     * radioButton0 to radioButton2 are consecutive (2131232712 to 2131232714), in step with their
     * suffixes.
     */
    public static final int radio = 2131232711;

    public static final int radioButton0 = 2131232712;

    public static final int radioButton1 = 2131232713;

    public static final int radioButton2 = 2131232714;

    public static final int radio_group_switch = 2131232715;

    public static final int react_host_dialog_id = 2131232725;

    public static final int react_test_id = 2131232726;

    public static final int rectangle = 2131232729;

    public static final int rectangle_shape = 2131232730;

    public static final int rectangles = 2131232731;

    public static final int refresh_container = 2131232737;

    public static final int refresh_status_textview = 2131232739;

    public static final int refresh_text = 2131232740;

    public static final int report_drawn = 2131232741;

    public static final int restart = 2131232743;

    public static final int retry_button = 2131232746;

    public static final int reverse = 2131232750;

    public static final int reverseSawtooth = 2131232751;

    public static final int right = 2131232752;

    public static final int right1_roundel_for_transparent = 2131232753;

    public static final int right2_roundel_for_transparent = 2131232754;

    public static final int right3_roundel_for_transparent = 2131232755;

    public static final int rightBottom = 2131232756;

    public static final int rightBottomCrop = 2131232757;

    public static final int rightCenter = 2131232758;

    public static final int rightCenterCrop = 2131232759;

    public static final int rightToLeft = 2131232760;

    public static final int rightTop = 2131232761;

    public static final int rightTopCrop = 2131232762;

    public static final int right_btn = 2131232763;

    public static final int right_dot_iv = 2131232764;

    public static final int right_icon = 2131232765;

    public static final int right_left = 2131232766;

    public static final int right_side = 2131232767;

    public static final int right_title_tv = 2131232768;

    public static final int ring_shape = 2131232769;

    public static final int rl_agg_bg = 2131232773;

    public static final int rl_bottom_bg = 2131232775;

    /**
     * rl_element_container1 and rl_element_container2 are blank finals (2131232782, 2131232783).
     * Their suffixes match their order.
     */
    public static final int rl_element_container1;

    public static final int rl_element_container2;

    public static final int rl_top = 2131232798;

    public static final int rnFragmentView = 2131232801;

    public static final int rnRootContainer = 2131232802;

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

    public static final int rounded = 2131232825;

    public static final int rounded_rectangle = 2131232826;

    public static final int row_index_key = 2131232831;

    public static final int sans = 2131232840;

    public static final int save_non_transition_alpha = 2131232843;

    public static final int save_overlay_view = 2131232844;

    public static final int sawtooth = 2131232845;

    public static final int scale = 2131232846;

    public static final int score_container = 2131232847;

    public static final int score_tv = 2131232848;

    public static final int screen = 2131232849;

    public static final int scrollIndicatorDown = 2131232851;

    public static final int scrollIndicatorUp = 2131232852;

    /**
     * scrollView (2131232853, a literal) and scrollview (2131232855, a blank final) differ only in
     * the case of one letter. Java keeps them as two fields, so the capital V selects a different
     * number and a different binding style.
     */
    public static final int scrollView = 2131232853;

    public static final int scrollable = 2131232854;

    public static final int scrollview;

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

    /**
     * second_image is a blank final assigned 2131232878, one after search_voice_btn (2131232877).
     */
    public static final int second_image;

    /**
     * select_album_layout and the select_cover_ fields are blank finals from 2131232896 to
     * 2131232908. select_dialog_listview after them is the literal 2131232909.
     */
    public static final int select_album_layout;

    public static final int select_cover_add_iv;

    public static final int select_cover_album_foreground_view;

    public static final int select_cover_album_iv;

    public static final int select_cover_bottom_layout;

    public static final int select_cover_bottom_menu_view;

    public static final int select_cover_bottomtips_tv;

    public static final int select_cover_frame_iv;

    public static final int select_cover_image_list_container;

    public static final int select_cover_list_rv;

    public static final int select_cover_player_view;

    public static final int select_cover_seekBar;

    public static final int select_cover_top_menu_view;

    public static final int select_dialog_listview = 2131232909;

    public static final int select_template_widget_list = 2131232929;

    public static final int select_template_widget_tabs_layout = 2131232930;

    public static final int select_template_widget_tabs_restore_btn = 2131232931;

    public static final int select_template_widget_tabs_restore_iv = 2131232932;

    public static final int select_template_widget_top_tabs_ll = 2131232933;

    public static final int selected = 2131232934;

    public static final int selection_type = 2131232936;

    public static final int serif = 2131232939;

    public static final int setting = 2131232942;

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

    public static final int sin = 2131233032;

    public static final int single_btn = 2131233033;

    public static final int slide = 2131233044;

    public static final int sm = 2131233047;

    public static final int snackbar_action = 2131233058;

    public static final int snackbar_text = 2131233059;

    public static final int software = 2131233062;

    public static final int solution_info_list = 2131233063;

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

    public static final int sticker_text_dialog_edittext = 2131233128;

    public static final int sticker_text_dialog_edittext_finish_btn = 2131233129;

    public static final int sticker_text_dialog_edittext_finish_tv = 2131233130;

    public static final int sticker_text_dialog_rootvew = 2131233131;

    public static final int stop = 2131233132;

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

    public static final int swipe_content = 2131233161;

    public static final int swipe_lay_down = 2131233162;

    public static final int swipe_left = 2131233163;

    public static final int swipe_pull_out = 2131233164;

    public static final int swipe_right = 2131233165;

    public static final int switch_speed_tv = 2131233167;

    public static final int tabMode = 2131233170;

    public static final int tab_content_root = 2131233172;

    /**
     * tab_content_tab_0 to _3 are consecutive (2131233173 to 2131233176) in suffix order.
     */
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

    /**
     * The tag_ fields, 2131233225 to 2131233237, are plain int constants stored like the rest. The
     * class records no difference in kind between them and the other fields.
     */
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

    public static final int text_bg_iv = 2131233262;

    public static final int text_bg_iv_container = 2131233263;

    public static final int text_container = 2131233264;

    public static final int text_container_subtitle = 2131233265;

    public static final int text_container_title = 2131233266;

    public static final int text_input_end_icon = 2131233268;

    public static final int text_input_error_icon = 2131233269;

    public static final int text_input_start_icon = 2131233270;

    public static final int text_main_tv = 2131233271;

    public static final int text_sub_tv = 2131233273;

    public static final int text_tv = 2131233274;

    public static final int textinput_counter = 2131233275;

    public static final int textinput_error = 2131233276;

    public static final int textinput_helper_text = 2131233277;

    public static final int textinput_placeholder = 2131233278;

    public static final int textinput_prefix_text = 2131233279;

    public static final int textinput_suffix_text = 2131233280;

    public static final int textview_parent_view = 2131233282;

    /**
     * thumbnail_border_overlay is a blank final (2131233285). thumbnail_card is the literal
     * 2131233286. The thumbnail_ fields from thumbnail_delete to thumbnail_strip_add_icon,
     * 2131233287 to 2131233291, are blank finals again.
     */
    public static final int thumbnail_border_overlay;

    public static final int thumbnail_card = 2131233286;

    public static final int thumbnail_delete;

    public static final int thumbnail_delete_icon_iv;

    public static final int thumbnail_image;

    public static final int thumbnail_strip_add_card;

    public static final int thumbnail_strip_add_icon;

    public static final int time = 2131233293;

    public static final int timePicker = 2131233294;

    public static final int timepicker_input = 2131233295;

    public static final int tip = 2131233296;

    public static final int titel_text = 2131233299;

    /**
     * title is a blank final assigned 2131233300. It sits between the literals titel_text
     * (2131233299) and titleDividerNoCustom (2131233301).
     */
    public static final int title;

    public static final int titleDividerNoCustom = 2131233301;

    /**
     * title_bar and title_container are blank finals (2131233304, 2131233305).
     * title_only_padding_view after them is the literal 2131233306.
     */
    public static final int title_bar;

    public static final int title_container;

    public static final int title_only_padding_view = 2131233306;

    public static final int title_right_inner_button = 2131233307;

    public static final int title_right_mid_button = 2131233308;

    public static final int title_split_view = 2131233309;

    public static final int title_template = 2131233310;

    /**
     * title_tv is a blank final assigned 2131233311. title_view1 after it is the literal
     * 2131233312.
     */
    public static final int title_tv;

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

    public static final int top_tag_tv = 2131233347;

    /**
     * total is a blank final assigned 2131233348, between the literals top_tag_tv (2131233347) and
     * touch_outside (2131233349).
     */
    public static final int total;

    public static final int touch_outside = 2131233349;

    public static final int tr_bl = 2131233350;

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

    /**
     * trip_load_error_view is a blank final assigned 2131233381. It is separate from
     * load_error_view (2131232059) and load_erro_view (2131232058).
     */
    public static final int trip_load_error_view;

    public static final int tvNotLoginHint = 2131233393;

    public static final int tvShareTopRight = 2131233399;

    public static final int tvTitle = 2131233401;

    public static final int tv_cancel = 2131233412;

    public static final int tv_confirm = 2131233416;

    /**
     * tv_gallery_origin_image_size is a blank final assigned 2131233436. The tv_ fields around it
     * are literals.
     */
    public static final int tv_gallery_origin_image_size;

    public static final int tv_magnify = 2131233442;

    public static final int tv_magnify_left = 2131233443;

    public static final int tv_message = 2131233448;

    public static final int tv_negative_h = 2131233455;

    public static final int tv_negative_v = 2131233456;

    public static final int tv_positive_h = 2131233474;

    public static final int tv_positive_v = 2131233475;

    public static final int tv_progress = 2131233480;

    public static final int tv_select = 2131233488;

    public static final int tv_subTitle = 2131233495;

    public static final int tv_tip = 2131233505;

    public static final int tv_title = 2131233506;

    public static final int two_lines_main_title_tv = 2131233516;

    public static final int unchecked = 2131233523;

    public static final int uniform = 2131233524;

    public static final int unit = 2131233525;

    public static final int unlabeled = 2131233527;

    public static final int up = 2131233528;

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

    /**
     * The vacant_ fields repeat the empty_state_ layout under other names and numbers, 2131233561
     * to 2131233571. The vertical group again has an extra holder field, so matching fields are 6
     * apart here: vacant_horizontal_imageView is 2131233562 and vacant_vertical_imageView is
     * 2131233568.
     */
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

    public static final int videoLoading = 2131233577;

    /**
     * video_album_popView is a blank final assigned 2131233578. pic_album_popView (2131232508) is
     * a different field.
     */
    public static final int video_album_popView;

    /**
     * The video_cover_ and video_cut_ blank finals take 2131233584 to 2131233593, ending with
     * video_editor_content. video_frame_iv then jumps to 2131233600.
     */
    public static final int video_cover_foreground_view;

    public static final int video_cover_item_iv;

    public static final int video_cut_bottom_menu_view;

    public static final int video_cut_seekbar_view;

    public static final int video_cut_shootrange_view;

    public static final int video_cut_thumb_listview;

    public static final int video_cut_top_menu_view;

    public static final int video_cut_video_view;

    public static final int video_cut_volume_btn;

    public static final int video_editor_content;

    public static final int video_frame_iv;

    public static final int video_item_image;

    public static final int video_item_time;

    public static final int video_item_view;

    /**
     * video_player_container_bgview_custid and video_player_container_view_custid are literals
     * (2131233604, 2131233605). They sit between video_item_view (2131233603) and
     * video_preview_bottom_menu_layout (2131233606), which come from the static block.
     */
    public static final int video_player_container_bgview_custid = 2131233604;

    public static final int video_player_container_view_custid = 2131233605;

    public static final int video_preview_bottom_menu_layout;

    public static final int video_preview_cover_iv;

    public static final int video_preview_cover_tv;

    public static final int video_preview_cut_iv;

    public static final int video_preview_cut_tv;

    public static final int video_preview_player_view;

    public static final int video_preview_tocover_btn;

    public static final int video_preview_tocut_btn;

    public static final int video_preview_top_menu_view;

    public static final int video_preview_volume_btn;

    /**
     * The video_record_ fields are blank finals, 2131233616 to 2131233625. The literal video_view_
     * run starts at 2131233626.
     */
    public static final int video_record_camera_switcher;

    public static final int video_record_camera_switcher_icon;

    public static final int video_record_cancel_btn;

    public static final int video_record_cancel_icon;

    public static final int video_record_dot;

    public static final int video_record_start_button;

    public static final int video_record_surfaceview;

    public static final int video_record_time;

    public static final int video_record_time_layout;

    public static final int video_record_top_menu;

    /**
     * The video_view_ fields (2131233626 to 2131233651) carry their own numbers, distinct from the
     * unprefixed names they echo: video_view_fitXY is 2131233637, while fitXY is 2131231574.
     */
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

    /**
     * The videoeditor_ fields are blank finals, 2131233652 to 2131233658. The videoplayer_ fields
     * after them are literals from 2131233659.
     */
    public static final int videoeditor_back_btn;

    public static final int videoeditor_back_icon;

    public static final int videoeditor_boottom_cancle_btn;

    public static final int videoeditor_bottom_confirm_btn;

    public static final int videoeditor_complete_btn;

    public static final int videoeditor_cut_status_bar_height;

    public static final int videoeditor_top_menu_status_bar_height;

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

    /**
     * videoplayer_gallery_praiseview is the literal 2131233698. It is not gallery_praiseview
     * (2131231663), which is assigned in the static block.
     */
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

    /**
     * videoplayer_seekBar (2131233708), videoplayer_bottom_seekBar (2131233671) and
     * videoplayer_bottom_single_seekBar (2131233672) are three separate literals.
     */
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

    /**
     * view_contain is a blank final assigned 2131233729. view_container, the literal 2131233730
     * right after it, differs only by the suffix er.
     */
    public static final int view_contain;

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

    /**
     * webview is a blank final assigned 2131233760, the last value the static block sets. wheelday
     * after it is the literal 2131233761.
     */
    public static final int webview;

    public static final int wheelday = 2131233761;

    public static final int wheelmonth = 2131233762;

    public static final int wheelyear = 2131233763;

    public static final int white = 2131233764;

    public static final int with_icon = 2131233771;

    public static final int withinBounds = 2131233772;

    public static final int words_tv = 2131233774;

    public static final int words_tv_subtitle = 2131233775;

    public static final int wrap = 2131233776;

    public static final int wrap_content = 2131233777;

    /**
     * year is the last field, at 2131233779. That is 16249868 below Integer.MAX_VALUE, so the
     * overflow caution given near the top applies here too.
     */
    public static final int year = 2131233779;

    static {
        // The static block runs once, when the class is initialized, after the literal-initialized
        // fields already hold their values. Java requires it to assign each blank final above
        // exactly once. Dropping a line fails compilation as not initialized, and adding a second
        // assignment fails as already assigned. To turn a field into a literal, remove its line
        // here when adding the initializer.
        back_btn = 2131230917;
        // Each right-hand side is a plain literal and no line reads another field. The order of
        // these assignments therefore does not affect the results, and the block cannot throw
        // during initialization.
        camera_custom_mask_container = 2131230998;
        // The camera assignments from here to camera_sv fill 2131230999 to 2131231031 in order,
        // except 2131231019, which camera_filter_show_icon holds as a literal in its declaration.
        camera_filter_back = 2131230999;
        camera_filter_camera = 2131231000;
        camera_filter_camera_icon = 2131231001;
        camera_filter_camera_outer = 2131231002;
        camera_filter_change = 2131231003;
        camera_filter_change_btn = 2131231004;
        camera_filter_close = 2131231005;
        camera_filter_close_icon = 2131231006;
        camera_filter_flash = 2131231007;
        camera_filter_flash_btn = 2131231008;
        camera_filter_focus_view = 2131231009;
        camera_filter_footer = 2131231010;
        camera_filter_header = 2131231011;
        camera_filter_icons = 2131231012;
        camera_filter_image = 2131231013;
        camera_filter_name = 2131231014;
        camera_filter_ratio = 2131231015;
        camera_filter_ratio_btn = 2131231016;
        camera_filter_select = 2131231017;
        // camera_filter_show gets 2131231018 and camera_filter_show_text gets 2131231020. The
        // value between them belongs to the literal camera_filter_show_icon, so the static run
        // skips it.
        camera_filter_show = 2131231018;
        camera_filter_show_text = 2131231020;
        camera_filter_strength = 2131231021;
        camera_filter_strength_sb = 2131231022;
        camera_filter_strength_text = 2131231023;
        camera_filter_toast_name = 2131231024;
        camera_gl_sv = 2131231025;
        camera_mask_iv = 2131231026;
        camera_preview_layout = 2131231027;
        camera_select_pic_btn = 2131231028;
        camera_select_pic_text = 2131231029;
        camera_surfaceview = 2131231030;
        camera_sv = 2131231031;
        // cancel_btn gets 2131231035, one of the few cancel fields that needs this block;
        // cancelButton, cancel_action and cancel_button are literals.
        cancel_btn = 2131231035;
        categoryContainer = 2131231041;
        common_galleryv2_btn_back = 2131231138;
        common_galleryv2_titlebar_container = 2131231139;
        common_media_tools_play_container = 2131231147;
        common_media_tools_play_iv = 2131231148;
        common_media_tools_preview_bottom = 2131231149;
        common_media_tools_preview_video = 2131231150;
        common_media_tools_preview_video_btn = 2131231151;
        common_media_tools_video_curr_time_tv = 2131231152;
        common_media_tools_video_seekBar = 2131231153;
        common_media_tools_video_total_time_tv = 2131231154;
        // container gets 2131231218 here. Until this block has run, no reader can observe it,
        // since the JVM initializes the class before any such read completes.
        container = 2131231218;
        contentContainer = 2131231221;
        content_tv = 2131231230;
        copy_btn = 2131231234;
        creation_template_next_btn = 2131231264;
        creation_template_selected_rv = 2131231265;
        creation_template_title_tv = 2131231266;
        // The cropped__title assignments skip 2131231272, the literal cropped__title_layout, and
        // resume at 2131231273 for re_camera.
        cropped__title_back_img = 2131231269;
        cropped__title_finish = 2131231270;
        cropped__title_finish_text = 2131231271;
        cropped__title_re_camera = 2131231273;
        cropped__title_revert = 2131231274;
        cropped_imageview = 2131231277;
        cropped_view = 2131231278;
        ct_floating_video_player_error_text = 2131231280;
        default_bg_view = 2131231332;
        description = 2131231342;
        // The three edit_image_text_color_selector_ assignments take 2131231396 to 2131231398. The
        // edit_img_ block from 2131231446 follows further on.
        edit_image_text_color_selector_brush_iv = 2131231396;
        edit_image_text_color_selector_brush_parent = 2131231397;
        edit_image_text_color_selector_colors_rv = 2131231398;
        edit_img_bottom_edit_action_addtext = 2131231446;
        edit_img_bottom_edit_action_addtext_layout = 2131231447;
        edit_img_bottom_edit_action_cancel_icon = 2131231448;
        edit_img_bottom_edit_action_cancel_layout = 2131231449;
        edit_img_bottom_edit_action_confirm_layout = 2131231450;
        edit_img_bottom_edit_action_laststep = 2131231451;
        edit_img_bottom_edit_action_layout = 2131231452;
        edit_img_bottom_edit_action_save_icon = 2131231453;
        edit_img_bottom_edit_action_save_layout = 2131231454;
        edit_img_bottom_edit_menu = 2131231455;
        edit_img_bottom_thumbnail_and_tab_layout = 2131231456;
        edit_img_image_canvas = 2131231457;
        edit_img_text_dialog_color_selector = 2131231458;
        edit_img_text_dialog_edittext = 2131231459;
        edit_img_text_dialog_finish = 2131231460;
        edit_img_text_dialog_finish_icon = 2131231461;
        edit_img_thumbnail_strip = 2131231462;
        edit_img_title_layout = 2131231463;
        edit_img_title_status_bar = 2131231464;
        edit_img_viewpager = 2131231465;
        end_tips_tv = 2131231501;
        fl_gallery_origin_layout = 2131231580;
        // The gallery_ assignments start at 2131231613. They leave out the numbers that literal
        // gallery_ fields hold, such as 2131231622 and 2131231637 to 2131231639.
        gallery_bottom_bar = 2131231613;
        gallery_bottom_customview_contanier = 2131231614;
        gallery_bottom_float_container = 2131231615;
        gallery_close_btn = 2131231616;
        gallery_close_btn_iv = 2131231617;
        gallery_custom_bg_container = 2131231618;
        gallery_detail_PageControlIndicatorView = 2131231619;
        gallery_detail_PageControlIndicatorView_container = 2131231620;
        gallery_detail_image_area = 2131231621;
        gallery_dialog_item_name_tv = 2131231623;
        gallery_guide_img = 2131231624;
        gallery_head_icon_download_btn = 2131231625;
        gallery_head_icon_download_iv = 2131231626;
        gallery_head_icon_img_album = 2131231627;
        gallery_head_icon_img_custom = 2131231628;
        gallery_head_icon_img_custom_layout = 2131231629;
        gallery_head_icon_rightFront_iv = 2131231630;
        gallery_head_icon_rightFront_iv_layout = 2131231631;
        gallery_head_icon_share = 2131231632;
        gallery_headview = 2131231633;
        gallery_headview_container = 2131231634;
        gallery_image_area_1 = 2131231635;
        // gallery_image_area_2 gets 2131231636, and the next assignment, gallery_image_button1,
        // gets 2131231640. The three values in between belong to literal gallery_image_ fields.
        gallery_image_area_2 = 2131231636;
        gallery_image_button1 = 2131231640;
        gallery_image_button2 = 2131231641;
        gallery_image_head_offset_height_view = 2131231642;
        gallery_image_head_operation_view = 2131231643;
        gallery_image_userinfo_head_view = 2131231646;
        gallery_item_bottom_tips_tv = 2131231647;
        gallery_item_flow_layout = 2131231648;
        gallery_item_image = 2131231649;
        gallery_item_image_bottom_tag_c = 2131231650;
        gallery_item_image_bottom_tag_tv = 2131231651;
        gallery_item_image_type_icon_iv = 2131231652;
        gallery_item_image_type_icon_layout = 2131231653;
        gallery_item_more_count_tv = 2131231654;
        gallery_item_more_tv = 2131231655;
        gallery_item_rv = 2131231656;
        gallery_item_title_tv = 2131231657;
        gallery_item_to_top = 2131231658;
        gallery_item_to_top_icon = 2131231659;
        gallery_main_contanier = 2131231660;
        gallery_praiseview = 2131231663;
        gallery_progressbar = 2131231664;
        gallery_status_bar_height = 2131231665;
        gallery_title_rg = 2131231666;
        gallery_title_tv = 2131231667;
        gallery_top_bar_ll = 2131231668;
        gallery_top_customview_contanier = 2131231669;
        gallery_video_player = 2131231670;
        // The galleryv2_ assignments fill 2131231672 to 2131231677 without a gap.
        galleryv2_image_slideTabView = 2131231672;
        galleryv2_image_viewPager = 2131231673;
        galleryv2_tab_item_count_tv = 2131231674;
        galleryv2_tab_item_icon_view = 2131231675;
        galleryv2_tab_item_name_tv = 2131231676;
        galleryv2_title_content_view = 2131231677;
        grid = 2131231690;
        hotel_gallery_view = 2131231741;
        icon_download = 2131231749;
        icon_gallery_origin_cancel = 2131231750;
        icon_img_album = 2131231752;
        icon_img_custom = 2131231753;
        icon_img_custom_layout = 2131231754;
        icon_share = 2131231757;
        // image gets 2131231772 and image_bg_container gets 2131231773. The next static value,
        // 2131231775, skips the literal image_container.
        image = 2131231772;
        image_bg_container = 2131231773;
        image_edit_icon_view = 2131231775;
        image_edit_new_flag_view = 2131231780;
        image_edit_tab_container_ll = 2131231781;
        image_edit_text_tv = 2131231783;
        image_edit_thumbnail_strip_list = 2131231784;
        // The image_edit_title_bar_ assignments cover 2131231785 to 2131231788. Their root field,
        // 2131231789, is a literal.
        image_edit_title_bar_back_iv = 2131231785;
        image_edit_title_bar_btn = 2131231786;
        image_edit_title_bar_center_text = 2131231787;
        image_edit_title_bar_next_step = 2131231788;
        image_item_vr_icon = 2131231790;
        image_reload_btn = 2131231793;
        img_bottom_ip_view = 2131231799;
        img_bottom_space_height_view_container = 2131231801;
        img_content_discript_container = 2131231802;
        img_content_shadow = 2131231804;
        img_describe_shadow = 2131231805;
        img_describe_view = 2131231806;
        img_page_num = 2131231807;
        img_title = 2131231808;
        img_title_arrow_iv = 2131231809;
        img_title_icon_iv = 2131231810;
        img_title_layout = 2131231811;
        img_title_ll = 2131231812;
        jump_btn = 2131231933;
        live_click = 2131231992;
        live_click_tips_view = 2131231993;
        live_rl = 2131231994;
        // load_erro_view and load_error_view receive 2131232058 and 2131232059 on adjacent lines.
        // Swapping these two lines would leave both assigned, but with each other's numbers.
        load_erro_view = 2131232058;
        load_error_view = 2131232059;
        load_image_type = 2131232065;
        loading = 2131232073;
        lv_gallery_origin_loading = 2131232112;
        // The media_ assignments run 2131232218 to 2131232236, the longest stretch of this block
        // with no literal field between its values.
        media_base_empty_state_container = 2131232218;
        media_base_recyclerview = 2131232219;
        media_list_viewpager = 2131232226;
        media_preview_header = 2131232227;
        media_preview_viewpager = 2131232228;
        media_selector_item_container = 2131232229;
        media_selector_item_cover_iv = 2131232230;
        media_selector_item_duration_tv = 2131232231;
        media_selector_item_select_num_layout = 2131232232;
        media_selector_item_selected_cover_view = 2131232233;
        media_selector_item_selected_num_tv = 2131232234;
        media_selector_item_unselectable_cover_view = 2131232235;
        media_selector_widget = 2131232236;
        page_num = 2131232467;
        pager = 2131232468;
        permission_tips_introduce_tv = 2131232490;
        permission_tips_open_tv = 2131232491;
        photo_picker_blank_click_view = 2131232495;
        photo_picker_close_btn = 2131232496;
        photo_picker_close_icon = 2131232497;
        photo_picker_content_root = 2131232498;
        photo_picker_item_tv = 2131232499;
        photo_picker_recycler = 2131232500;
        photo_preview_comfim_tv = 2131232501;
        photo_preview_iv = 2131232502;
        photo_preview_remake_tv = 2131232503;
        photo_preview_to_edit_btn = 2131232504;
        photo_preview_top_height = 2131232505;
        // The pic_ assignments start at 2131232508. Skipped values belong to literal fields:
        // 2131232510 to 2131232520 for pic_edit_preview_, and 2131232559, 2131232577, 2131232590
        // and 2131232592 within pic_select_.
        pic_album_popView = 2131232508;
        pic_count_tv = 2131232509;
        pic_next_tv = 2131232521;
        pic_next_widget_root = 2131232522;
        pic_preview_origin_image = 2131232523;
        pic_preview_origin_image_choose = 2131232524;
        pic_preview_origin_image_layout = 2131232525;
        pic_preview_select = 2131232526;
        pic_preview_select_choose = 2131232527;
        pic_preview_select_image = 2131232528;
        pic_preview_select_layout = 2131232529;
        pic_preview_selected_images = 2131232530;
        pic_select_add_more_widget = 2131232531;
        pic_select_album_arrow = 2131232532;
        pic_select_album_layout = 2131232533;
        pic_select_album_name = 2131232534;
        pic_select_album_recycler = 2131232535;
        pic_select_bottom_bar = 2131232536;
        pic_select_choose_album = 2131232537;
        pic_select_choose_title_back = 2131232538;
        pic_select_choose_title_back_icon = 2131232539;
        pic_select_create_time_tv = 2131232540;
        pic_select_creation_pic_cover_bg = 2131232541;
        pic_select_creation_pic_delete_btn = 2131232542;
        pic_select_creation_pic_highlight = 2131232543;
        pic_select_creation_pic_iv = 2131232544;
        pic_select_creation_pic_placeholder = 2131232545;
        pic_select_creation_pic_time_tv = 2131232546;
        pic_select_creation_selected_view = 2131232547;
        pic_select_detail_fragment_container = 2131232548;
        pic_select_empty_state_container = 2131232549;
        pic_select_empty_state_go_take_photo_btn = 2131232550;
        pic_select_empty_state_go_take_photo_right_arrow_iv = 2131232551;
        pic_select_empty_state_go_take_photo_tv = 2131232552;
        pic_select_empty_state_set_permissions_tv = 2131232553;
        pic_select_empty_state_tips_message_tv = 2131232554;
        pic_select_empty_state_tips_title_tv = 2131232555;
        pic_select_empty_state_widget = 2131232556;
        pic_select_icon = 2131232557;
        pic_select_icon_layout = 2131232558;
        // pic_select_image_next_widget gets 2131232560, directly after the literal
        // pic_select_image at 2131232559.
        pic_select_image_next_widget = 2131232560;
        pic_select_image_permissionTip = 2131232561;
        pic_select_image_recycler = 2131232562;
        pic_select_image_refresh = 2131232563;
        pic_select_image_status_bar_height = 2131232564;
        pic_select_list_fragment_container = 2131232565;
        pic_select_modifi_time_tv = 2131232566;
        pic_select_mul_select_tab_widget = 2131232567;
        pic_select_mul_tab_status_bar_height = 2131232568;
        pic_select_origin_image = 2131232569;
        pic_select_origin_image_choose = 2131232570;
        pic_select_origin_image_layout = 2131232571;
        pic_select_origin_image_next_widget = 2131232572;
        pic_select_pic_imgview = 2131232573;
        pic_select_pic_item_layout = 2131232574;
        pic_select_pic_num = 2131232575;
        pic_select_pic_panel = 2131232576;
        pic_select_pic_selected_mask_view = 2131232578;
        pic_select_pic_white_view = 2131232579;
        pic_select_preview = 2131232580;
        pic_select_preview_status_bar_height = 2131232581;
        pic_select_root_layout = 2131232582;
        pic_select_tab_back = 2131232583;
        pic_select_tab_back_iv = 2131232584;
        pic_select_tab_image_tv = 2131232585;
        pic_select_tab_video_tv = 2131232586;
        pic_select_taken_time_tv = 2131232587;
        pic_select_time_layout = 2131232588;
        pic_select_title_card = 2131232589;
        pic_select_titlebar_container = 2131232591;
        pic_select_video_add_more_widget = 2131232593;
        pic_select_video_empty_state_widget = 2131232594;
        pic_select_video_recycler = 2131232595;
        pic_select_video_refresh = 2131232596;
        pic_select_video_status_bar_height = 2131232597;
        pic_select_video_titlebar_container = 2131232598;
        pop_album_count = 2131232630;
        pop_album_line = 2131232631;
        pop_album_name = 2131232632;
        pop_album_pic = 2131232633;
        pop_album_root = 2131232634;
        pre_img_page_num = 2131232644;
        // The preview_ assignments skip 2131232650, 2131232651, 2131232655 and 2131232665, which
        // literal preview_ fields hold.
        preview_header = 2131232648;
        preview_next_layout = 2131232652;
        preview_next_text = 2131232653;
        preview_select_image_next_widget = 2131232656;
        preview_select_panel = 2131232657;
        preview_select_to_edit_btn = 2131232658;
        preview_select_to_edit_btn_2 = 2131232659;
        preview_select_to_edit_parent = 2131232660;
        preview_select_to_edit_parent_2 = 2131232661;
        preview_title_back_btn = 2131232663;
        preview_title_back_icon = 2131232664;
        preview_tv_select = 2131232666;
        preview_viewpager = 2131232667;
        preview_volume_switch = 2131232668;
        rl_element_container1 = 2131232782;
        rl_element_container2 = 2131232783;
        // scrollview gets 2131232855 here. The similarly spelled scrollView is the literal
        // 2131232853 and has no line in this block.
        scrollview = 2131232855;
        second_image = 2131232878;
        select_album_layout = 2131232896;
        select_cover_add_iv = 2131232897;
        select_cover_album_foreground_view = 2131232898;
        select_cover_album_iv = 2131232899;
        select_cover_bottom_layout = 2131232900;
        select_cover_bottom_menu_view = 2131232901;
        select_cover_bottomtips_tv = 2131232902;
        select_cover_frame_iv = 2131232903;
        select_cover_image_list_container = 2131232904;
        select_cover_list_rv = 2131232905;
        select_cover_player_view = 2131232906;
        select_cover_seekBar = 2131232907;
        select_cover_top_menu_view = 2131232908;
        // thumbnail_border_overlay gets 2131233285, and the next thumbnail assignment jumps to
        // 2131233287, passing the literal thumbnail_card at 2131233286.
        thumbnail_border_overlay = 2131233285;
        thumbnail_delete = 2131233287;
        thumbnail_delete_icon_iv = 2131233288;
        thumbnail_image = 2131233289;
        thumbnail_strip_add_card = 2131233290;
        thumbnail_strip_add_icon = 2131233291;
        // title, title_bar, title_container and title_tv get 2131233300, 2131233304, 2131233305
        // and 2131233311. The title_ fields between them are literals.
        title = 2131233300;
        title_bar = 2131233304;
        title_container = 2131233305;
        title_tv = 2131233311;
        total = 2131233348;
        trip_load_error_view = 2131233381;
        tv_gallery_origin_image_size = 2131233436;
        video_album_popView = 2131233578;
        // The video_ assignments cover 2131233584 to 2131233625, skipping 2131233604 and
        // 2131233605 for the two literal custid fields.
        video_cover_foreground_view = 2131233584;
        video_cover_item_iv = 2131233585;
        video_cut_bottom_menu_view = 2131233586;
        video_cut_seekbar_view = 2131233587;
        video_cut_shootrange_view = 2131233588;
        video_cut_thumb_listview = 2131233589;
        video_cut_top_menu_view = 2131233590;
        video_cut_video_view = 2131233591;
        video_cut_volume_btn = 2131233592;
        video_editor_content = 2131233593;
        video_frame_iv = 2131233600;
        video_item_image = 2131233601;
        video_item_time = 2131233602;
        video_item_view = 2131233603;
        video_preview_bottom_menu_layout = 2131233606;
        video_preview_cover_iv = 2131233607;
        video_preview_cover_tv = 2131233608;
        video_preview_cut_iv = 2131233609;
        video_preview_cut_tv = 2131233610;
        video_preview_player_view = 2131233611;
        video_preview_tocover_btn = 2131233612;
        video_preview_tocut_btn = 2131233613;
        video_preview_top_menu_view = 2131233614;
        video_preview_volume_btn = 2131233615;
        video_record_camera_switcher = 2131233616;
        video_record_camera_switcher_icon = 2131233617;
        video_record_cancel_btn = 2131233618;
        video_record_cancel_icon = 2131233619;
        video_record_dot = 2131233620;
        video_record_start_button = 2131233621;
        video_record_surfaceview = 2131233622;
        video_record_time = 2131233623;
        video_record_time_layout = 2131233624;
        video_record_top_menu = 2131233625;
        // The videoeditor_ assignments fill 2131233652 to 2131233658 contiguously.
        videoeditor_back_btn = 2131233652;
        videoeditor_back_icon = 2131233653;
        videoeditor_boottom_cancle_btn = 2131233654;
        videoeditor_bottom_confirm_btn = 2131233655;
        videoeditor_complete_btn = 2131233656;
        videoeditor_cut_status_bar_height = 2131233657;
        videoeditor_top_menu_status_bar_height = 2131233658;
        view_contain = 2131233729;
        // webview is the last assignment, at 2131233760. Once this line runs the class is
        // initialized, and every blank final declared above holds its number for the rest of the
        // run.
        webview = 2131233760;
    }
}
