/*
 * Gives names to integer resource ids so other classes can refer to views, view tags and attribute
 * values by name rather than by number. Most fields take their value in their own declaration,
 * which makes them compile-time constants that javac copies into each class that reads them. A
 * later group is declared without a value and gets it in the static block near the end, so reads
 * of those go through this class at run time. The last two fields copy values from R when the
 * class is initialized. The class has no methods, and nothing here checks a number against the
 * resources it names.
 */
package unnamed;

import androidx.annotation.IdRes;

/** View and attribute-value resource ids. */
public final class ResourceIds {
  /**
   * A static final int with a constant initializer is a compile-time constant, so javac writes
   * 2131230721 straight into every class that reads BOTTOM_END. Changing the number here has no
   * effect on those classes until they are compiled again. Capitalized names sit ahead of the
   * lowercase ones, and the values rise along with the names from this field onward.
   */
  @IdRes public static final int BOTTOM_END = 2131230721;

  @IdRes public static final int BOTTOM_START = 2131230722;

  /**
   * The values are not contiguous: BOTTOM_START is 2131230722 and this field jumps to 2131230732.
   * Never derive one id from another by adding an offset. Look each one up by its own name.
   */
  @IdRes public static final int NO_DEBUG = 2131230732;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS happen to hold three consecutive values, 2131230735 to
   * 2131230737. That is a property of the current numbers, not a rule the class enforces.
   */
  @IdRes public static final int SHOW_ALL = 2131230735;

  @IdRes public static final int SHOW_PATH = 2131230736;

  @IdRes public static final int SHOW_PROGRESS = 2131230737;

  @IdRes public static final int TOP_END = 2131230740;

  @IdRes public static final int TOP_START = 2131230741;

  /**
   * From here on the names are lowercase and are used as they stand. Each one is still a separate
   * constant whose value is inlined at compile time.
   */
  @IdRes public static final int accelerate = 2131230748;

  @IdRes public static final int accessibility_action_clickable_span = 2131230749;

  @IdRes public static final int accessibility_actions = 2131230750;

  @IdRes public static final int accessibility_collection = 2131230751;

  @IdRes public static final int accessibility_collection_item = 2131230752;

  /**
   * The numbered custom-action ids follow string order, not numeric order. _0 is 2131230753, _1 is
   * 2131230754, and the next value, 2131230755, belongs to _10, not _2. Action n can therefore not
   * be computed as _0 plus n once n passes 1.
   */
  @IdRes public static final int accessibility_custom_action_0 = 2131230753;

  @IdRes public static final int accessibility_custom_action_1 = 2131230754;

  @IdRes public static final int accessibility_custom_action_10 = 2131230755;

  @IdRes public static final int accessibility_custom_action_11 = 2131230756;

  @IdRes public static final int accessibility_custom_action_12 = 2131230757;

  @IdRes public static final int accessibility_custom_action_13 = 2131230758;

  @IdRes public static final int accessibility_custom_action_14 = 2131230759;

  @IdRes public static final int accessibility_custom_action_15 = 2131230760;

  @IdRes public static final int accessibility_custom_action_16 = 2131230761;

  @IdRes public static final int accessibility_custom_action_17 = 2131230762;

  @IdRes public static final int accessibility_custom_action_18 = 2131230763;

  @IdRes public static final int accessibility_custom_action_19 = 2131230764;

  /**
   * _2 is 2131230765 and comes right after _19 at 2131230764. Reaching it from _0 takes an offset
   * of 12, not 2, which shows why index arithmetic over these fields gives the wrong view.
   */
  @IdRes public static final int accessibility_custom_action_2 = 2131230765;

  @IdRes public static final int accessibility_custom_action_20 = 2131230766;

  @IdRes public static final int accessibility_custom_action_21 = 2131230767;

  @IdRes public static final int accessibility_custom_action_22 = 2131230768;

  @IdRes public static final int accessibility_custom_action_23 = 2131230769;

  @IdRes public static final int accessibility_custom_action_24 = 2131230770;

  @IdRes public static final int accessibility_custom_action_25 = 2131230771;

  @IdRes public static final int accessibility_custom_action_26 = 2131230772;

  @IdRes public static final int accessibility_custom_action_27 = 2131230773;

  @IdRes public static final int accessibility_custom_action_28 = 2131230774;

  @IdRes public static final int accessibility_custom_action_29 = 2131230775;

  /**
   * _3 is 2131230776 and follows _29 at 2131230775. The single-digit entries are spread through
   * the range because they sort after the two-digit ones that share their first digit.
   */
  @IdRes public static final int accessibility_custom_action_3 = 2131230776;

  @IdRes public static final int accessibility_custom_action_30 = 2131230777;

  @IdRes public static final int accessibility_custom_action_31 = 2131230778;

  /**
   * _4 through _9 hold 2131230779 to 2131230784, one apart. They are the only run of single-digit
   * actions in a row, and they end the numbered group.
   */
  @IdRes public static final int accessibility_custom_action_4 = 2131230779;

  @IdRes public static final int accessibility_custom_action_5 = 2131230780;

  @IdRes public static final int accessibility_custom_action_6 = 2131230781;

  @IdRes public static final int accessibility_custom_action_7 = 2131230782;

  @IdRes public static final int accessibility_custom_action_8 = 2131230783;

  @IdRes public static final int accessibility_custom_action_9 = 2131230784;

  @IdRes public static final int accessibility_hint = 2131230785;

  @IdRes public static final int accessibility_label = 2131230786;

  @IdRes public static final int accessibility_links = 2131230787;

  @IdRes public static final int accessibility_role = 2131230788;

  @IdRes public static final int accessibility_state = 2131230789;

  @IdRes public static final int accessibility_state_expanded = 2131230790;

  @IdRes public static final int accessibility_value = 2131230791;

  @IdRes public static final int action0 = 2131230792;

  @IdRes public static final int actionBtnZone = 2131230793;

  @IdRes public static final int action_bar = 2131230794;

  @IdRes public static final int action_bar_activity_content = 2131230795;

  @IdRes public static final int action_bar_container = 2131230796;

  @IdRes public static final int action_bar_root = 2131230797;

  @IdRes public static final int action_bar_spinner = 2131230798;

  @IdRes public static final int action_bar_subtitle = 2131230799;

  @IdRes public static final int action_bar_title = 2131230800;

  @IdRes public static final int action_btn = 2131230801;

  @IdRes public static final int action_container = 2131230802;

  @IdRes public static final int action_context_bar = 2131230803;

  @IdRes public static final int action_divider = 2131230804;

  @IdRes public static final int action_image = 2131230805;

  /**
   * action_image is 2131230805 and this field is 2131230817. The values in between belong to no
   * field in this class, so they can be neither read nor looked up through it.
   */
  @IdRes public static final int action_menu_divider = 2131230817;

  @IdRes public static final int action_menu_presenter = 2131230818;

  @IdRes public static final int action_mode_bar = 2131230819;

  @IdRes public static final int action_mode_bar_stub = 2131230820;

  @IdRes public static final int action_mode_close_button = 2131230821;

  @IdRes public static final int action_text = 2131230822;

  @IdRes public static final int actions = 2131230823;

  @IdRes public static final int activity_chooser_view_content = 2131230824;

  @IdRes public static final int activity_container_rl = 2131230825;

  @IdRes public static final int add = 2131230826;

  /**
   * album_cover keeps its value in the declaration and stays a compile-time constant. The next
   * field gets its value only from the static block.
   */
  @IdRes public static final int album_cover = 2131230836;

  /**
   * A blank final: it has no initializer and gets 2131230838 in the static block. It is not a
   * constant expression, so it cannot be a switch case label and is read from this class at run
   * time. Reading it from another class first initializes this class, so outside readers see the
   * assigned value and never a default 0.
   */
  @IdRes public static final int album_line;

  @IdRes public static final int album_media_count = 2131230839;

  @IdRes public static final int album_name = 2131230840;

  /**
   * A blank final set to 2131230860 by the static block. That places it between album_name at
   * 2131230840 and alertTitle at 2131230861 in the same numeric sequence as the initialized
   * fields.
   */
  @IdRes public static final int album_tab_tv;

  @IdRes public static final int alertTitle = 2131230861;

  @IdRes public static final int alert_dialog_1btn_primary = 2131230863;

  @IdRes public static final int alert_dialog_1btn_root = 2131230864;

  @IdRes public static final int alert_dialog_2btn_minor = 2131230865;

  @IdRes public static final int alert_dialog_2btn_primary = 2131230866;

  @IdRes public static final int alert_dialog_2btn_root = 2131230867;

  @IdRes public static final int alert_dialog_2btn_vertical_minor = 2131230868;

  @IdRes public static final int alert_dialog_2btn_vertical_primary = 2131230869;

  @IdRes public static final int alert_dialog_2btn_vertical_remarkdesc = 2131230870;

  @IdRes public static final int alert_dialog_2btn_vertical_root = 2131230871;

  @IdRes public static final int alert_dialog_3btn_vertical_minor0 = 2131230872;

  @IdRes public static final int alert_dialog_3btn_vertical_minor1 = 2131230873;

  @IdRes public static final int alert_dialog_3btn_vertical_primary = 2131230874;

  @IdRes public static final int alert_dialog_3btn_vertical_root = 2131230875;

  @IdRes public static final int alert_dialog_banner_img = 2131230876;

  @IdRes public static final int alert_dialog_message = 2131230877;

  @IdRes public static final int alert_dialog_title = 2131230878;

  @IdRes public static final int alert_title = 2131230882;

  @IdRes public static final int aligned = 2131230884;

  @IdRes public static final int alphabetButton = 2131230886;

  @IdRes public static final int anchored = 2131230888;

  @IdRes public static final int animateToEnd = 2131230892;

  @IdRes public static final int animateToStart = 2131230893;

  @IdRes public static final int arc = 2131230900;

  @IdRes public static final int arrow_iv = 2131230902;

  @IdRes public static final int asConfigured = 2131230904;

  @IdRes public static final int async = 2131230909;

  @IdRes public static final int auto = 2131230910;

  @IdRes public static final int autoComplete = 2131230911;

  @IdRes public static final int autoCompleteToEnd = 2131230912;

  @IdRes public static final int autoCompleteToStart = 2131230913;

  @IdRes public static final int automatic = 2131230915;

  @IdRes public static final int back_btn = 2131230917;

  @IdRes public static final int barLayout = 2131230920;

  @IdRes public static final int barrier = 2131230926;

  @IdRes public static final int baseline = 2131230928;

  @IdRes public static final int bl_tr = 2131230933;

  @IdRes public static final int blocking = 2131230937;

  @IdRes public static final int blue = 2131230938;

  @IdRes public static final int bold = 2131230939;

  @IdRes public static final int bottom = 2131230941;

  /**
   * Set in the static block to 2131230943, two above bottom at 2131230941. Like every blank final
   * here, it cannot appear in a switch case, while bottom can.
   */
  @IdRes public static final int bottom_bar_item_icon_iv;

  /**
   * Gets 2131230944 from the static block, one above the icon field before it and two below
   * bottom_container at 2131230946.
   */
  @IdRes public static final int bottom_bar_item_text_tv;

  @IdRes public static final int bottom_container = 2131230946;

  @IdRes public static final int bottom_dot_iv = 2131230947;

  @IdRes public static final int bottom_opt_btn = 2131230949;

  @IdRes public static final int bottom_top = 2131230951;

  @IdRes public static final int bounce = 2131230952;

  @IdRes public static final int br_tl = 2131230954;

  @IdRes public static final int brightness_current_value = 2131230955;

  @IdRes public static final int btnCancel = 2131230961;

  @IdRes public static final int btnClear = 2131230963;

  @IdRes public static final int btnPreview = 2131230964;

  @IdRes public static final int btn_cancel = 2131230965;

  @IdRes public static final int btn_datetime_cancel = 2131230968;

  @IdRes public static final int btn_datetime_sure = 2131230969;

  @IdRes public static final int btn_datetime_title = 2131230970;

  @IdRes public static final int btn_datetimepickerv2_cancel_icon = 2131230971;

  @IdRes public static final int btn_datetimepickerv2_cancel_text = 2131230972;

  @IdRes public static final int btn_datetimepickerv2_sure = 2131230973;

  @IdRes public static final int btn_datetimepickerv2_title = 2131230974;

  @IdRes public static final int button = 2131230989;

  @IdRes public static final int buttonPanel = 2131230993;

  @IdRes public static final int button_text = 2131230994;

  @IdRes public static final int camera_back = 2131230997;

  @IdRes public static final int camera_custom_mask_container = 2131230998;

  @IdRes public static final int camera_filter_back = 2131230999;

  @IdRes public static final int camera_filter_camera = 2131231000;

  @IdRes public static final int camera_filter_camera_icon = 2131231001;

  @IdRes public static final int camera_filter_camera_outer = 2131231002;

  @IdRes public static final int camera_filter_change = 2131231003;

  @IdRes public static final int camera_filter_change_btn = 2131231004;

  @IdRes public static final int camera_filter_close = 2131231005;

  @IdRes public static final int camera_filter_close_icon = 2131231006;

  @IdRes public static final int camera_filter_flash = 2131231007;

  @IdRes public static final int camera_filter_flash_btn = 2131231008;

  @IdRes public static final int camera_filter_focus_view = 2131231009;

  @IdRes public static final int camera_filter_footer = 2131231010;

  @IdRes public static final int camera_filter_header = 2131231011;

  @IdRes public static final int camera_filter_icons = 2131231012;

  @IdRes public static final int camera_filter_image = 2131231013;

  @IdRes public static final int camera_filter_name = 2131231014;

  @IdRes public static final int camera_filter_ratio = 2131231015;

  @IdRes public static final int camera_filter_ratio_btn = 2131231016;

  @IdRes public static final int camera_filter_select = 2131231017;

  @IdRes public static final int camera_filter_show = 2131231018;

  @IdRes public static final int camera_filter_show_icon = 2131231019;

  @IdRes public static final int camera_filter_show_text = 2131231020;

  @IdRes public static final int camera_filter_strength = 2131231021;

  @IdRes public static final int camera_filter_strength_sb = 2131231022;

  @IdRes public static final int camera_filter_strength_text = 2131231023;

  @IdRes public static final int camera_filter_toast_name = 2131231024;

  @IdRes public static final int camera_gl_sv = 2131231025;

  @IdRes public static final int camera_mask_iv = 2131231026;

  @IdRes public static final int camera_preview_layout = 2131231027;

  @IdRes public static final int camera_select_pic_btn = 2131231028;

  @IdRes public static final int camera_select_pic_text = 2131231029;

  @IdRes public static final int camera_surfaceview = 2131231030;

  @IdRes public static final int camera_sv = 2131231031;

  @IdRes public static final int cancel = 2131231032;

  /**
   * cancelButton, cancel_btn and cancel_button differ only in spelling and are three distinct ids:
   * 2131231033, 2131231035 and 2131231036. Java names are case-sensitive, so pick the exact field
   * the layout uses, or a view lookup will not find it.
   */
  @IdRes public static final int cancelButton = 2131231033;

  @IdRes public static final int cancel_action = 2131231034;

  @IdRes public static final int cancel_btn = 2131231035;

  @IdRes public static final int cancel_button = 2131231036;

  @IdRes public static final int card_ll = 2131231039;

  @IdRes public static final int catalyst_redbox_title = 2131231040;

  @IdRes public static final int categoryContainer = 2131231041;

  /**
   * This plain center id, 2131231043, is not the same value as video_view_center further down
   * (2131233626). The similarly worded names in the two groups are not interchangeable.
   */
  @IdRes public static final int center = 2131231043;

  @IdRes public static final int centerBottom = 2131231044;

  @IdRes public static final int centerBottomCrop = 2131231045;

  @IdRes public static final int centerCrop = 2131231046;

  @IdRes public static final int centerInside = 2131231047;

  @IdRes public static final int centerTop = 2131231048;

  @IdRes public static final int centerTopCrop = 2131231049;

  @IdRes public static final int chain = 2131231052;

  @IdRes public static final int change_des_container = 2131231054;

  @IdRes public static final int change_des_container_temp = 2131231055;

  @IdRes public static final int check = 2131231056;

  @IdRes public static final int checkbox = 2131231059;

  @IdRes public static final int checked = 2131231060;

  @IdRes public static final int chronometer = 2131231061;

  @IdRes public static final int circle_center = 2131231062;

  @IdRes public static final int circleprogress_close_btn = 2131231063;

  @IdRes public static final int circleprogress_title_tv = 2131231064;

  @IdRes public static final int circleprogress_view = 2131231065;

  @IdRes public static final int circular_bubble = 2131231066;

  @IdRes public static final int city_heat_subtitle_tv = 2131231067;

  @IdRes public static final int city_heat_title_tv = 2131231068;

  @IdRes public static final int clear_text = 2131231080;

  @IdRes public static final int click = 2131231081;

  @IdRes public static final int clip_add_btn = 2131231082;

  /**
   * The start of a run of clip fields left blank here and given values in the static block: this
   * one gets 2131231083, one above clip_add_btn at 2131231082. Initialized and blank fields share
   * one rising sequence, so the layout field below (2131231084) falls between them.
   */
  @IdRes public static final int clip_bottom_action_delete_btn;

  @IdRes public static final int clip_bottom_action_layout = 2131231084;

  /**
   * Gets 2131231085 from the static block, one above clip_bottom_action_layout, whose 2131231084
   * is fixed in its declaration.
   */
  @IdRes public static final int clip_bottom_action_sort_btn;

  /**
   * Assigned 2131231086 in the static block. Code that switches on view ids cannot use it as a
   * case label, because it is not a constant variable.
   */
  @IdRes public static final int clip_bottom_confirm_view;

  /**
   * The static block gives it 2131231087, continuing the clip sequence one step after the confirm
   * view.
   */
  @IdRes public static final int clip_duration_iv;

  /**
   * Receives 2131231088 in the static block, one above clip_duration_iv.
   */
  @IdRes public static final int clip_frame_list_container;

  /**
   * Receives 2131231089 in the static block. The value after it, 2131231090, belongs to no field
   * in this class.
   */
  @IdRes public static final int clip_frame_scrollview;

  /**
   * Gets 2131231091 from the static block, skipping 2131231090, which no field here holds.
   */
  @IdRes public static final int clip_player_play_pause_btn;

  /**
   * Assigned 2131231092, one above the play/pause button field. Both are read at run time, not
   * inlined.
   */
  @IdRes public static final int clip_player_play_pause_iv;

  @IdRes public static final int clip_range_layout = 2131231093;

  /**
   * Set to 2131231094 in the static block, just above clip_range_layout, whose 2131231093 is fixed
   * in its declaration.
   */
  @IdRes public static final int clip_range_slider_view;

  /**
   * Gets 2131231095 in the static block and starts the four sort-related blank fields that run to
   * 2131231098.
   */
  @IdRes public static final int clip_sort_frame_list_rv;

  /**
   * Assigned 2131231096, one above clip_sort_frame_list_rv.
   */
  @IdRes public static final int clip_sort_item_iv;

  /**
   * Assigned 2131231097. It differs from clip_sort_item_iv only by its suffix and by one in value.
   */
  @IdRes public static final int clip_sort_item_iv_mask;

  /**
   * Gets 2131231098, the last of the sort run, in the static block.
   */
  @IdRes public static final int clip_sort_view;

  /**
   * Receives 2131231099, the first of the thumb fields set in the static block.
   */
  @IdRes public static final int clip_thumb_content_fl;

  /**
   * Set to 2131231100, one above the thumb content field before it.
   */
  @IdRes public static final int clip_thumb_left_iv;

  /**
   * Set to 2131231101, one above its left-side counterpart.
   */
  @IdRes public static final int clip_thumb_right_iv;

  /**
   * The static block gives it 2131231102.
   */
  @IdRes public static final int clip_tips_content_tv;

  /**
   * Gets 2131231103, one below clip_title_layout, whose 2131231104 is set in its declaration.
   */
  @IdRes public static final int clip_title_curr_time_tv;

  @IdRes public static final int clip_title_layout = 2131231104;

  /**
   * Assigned 2131231105, just after clip_title_layout. It is the last blank field of the clip
   * group.
   */
  @IdRes public static final int clip_title_total_time_tv;

  @IdRes public static final int clockwise = 2131231107;

  @IdRes public static final int close_img = 2131231111;

  @IdRes public static final int collapsed = 2131231114;

  @IdRes public static final int column_line = 2131231116;

  @IdRes public static final int comments_tv = 2131231128;

  @IdRes public static final int commmo_video_player = 2131231129;

  @IdRes public static final int common_activity_h5container_root_view = 2131231130;

  @IdRes public static final int common_ctrip_permission_tip_body = 2131231131;

  @IdRes public static final int common_ctrip_permission_tip_dialog_root = 2131231132;

  @IdRes public static final int common_ctrip_permission_tip_icon = 2131231133;

  @IdRes public static final int common_ctrip_permission_tip_title = 2131231134;

  @IdRes public static final int common_ctrip_titleviewv2_content = 2131231135;

  @IdRes public static final int common_ctrip_titleviewv2_root = 2131231136;

  @IdRes public static final int common_ctrip_titleviewv2_transparent_padding_view = 2131231137;

  @IdRes public static final int common_galleryv2_btn_back = 2131231138;

  @IdRes public static final int common_galleryv2_titlebar_container = 2131231139;

  @IdRes public static final int common_keyboard_horizontalscrollview = 2131231140;

  @IdRes public static final int common_keyboard_rootview = 2131231141;

  /**
   * The five keyboard text ids happen to run 2131231142 to 2131231146, one apart, so text_n equals
   * text_0 plus n for these five only. That holds for the current numbers and is not guaranteed by
   * anything in the class.
   */
  @IdRes public static final int common_keyboard_text_0 = 2131231142;

  @IdRes public static final int common_keyboard_text_1 = 2131231143;

  @IdRes public static final int common_keyboard_text_2 = 2131231144;

  @IdRes public static final int common_keyboard_text_3 = 2131231145;

  @IdRes public static final int common_keyboard_text_4 = 2131231146;

  @IdRes public static final int common_media_tools_play_container = 2131231147;

  @IdRes public static final int common_media_tools_play_iv = 2131231148;

  @IdRes public static final int common_media_tools_preview_bottom = 2131231149;

  @IdRes public static final int common_media_tools_preview_video = 2131231150;

  @IdRes public static final int common_media_tools_preview_video_btn = 2131231151;

  @IdRes public static final int common_media_tools_video_curr_time_tv = 2131231152;

  @IdRes public static final int common_media_tools_video_seekBar = 2131231153;

  @IdRes public static final int common_media_tools_video_total_time_tv = 2131231154;

  /**
   * A blank final assigned 2131231155 in the static block, starting four report fields that run to
   * 2131231158 one apart.
   */
  @IdRes public static final int common_report_back_btn;

  /**
   * Gets 2131231156 from the static block.
   */
  @IdRes public static final int common_report_item_name_tv;

  /**
   * Gets 2131231157 from the static block, between the item-name and title fields.
   */
  @IdRes public static final int common_report_rv;

  /**
   * Assigned 2131231158, the last of the four report fields. The next initialized field,
   * common_right_navbar_textview1, resumes at 2131231160.
   */
  @IdRes public static final int common_report_title_tv;

  @IdRes public static final int common_right_navbar_textview1 = 2131231160;

  @IdRes public static final int common_right_navbar_textview2 = 2131231161;

  @IdRes public static final int common_tab_group_button = 2131231162;

  @IdRes public static final int common_tab_title_group = 2131231163;

  @IdRes public static final int common_titleview_btn_close_iconfont = 2131231164;

  @IdRes public static final int common_titleview_btn_left = 2131231165;

  @IdRes public static final int common_titleview_btn_left_iconfont = 2131231166;

  @IdRes public static final int common_titleview_btn_right1 = 2131231167;

  @IdRes public static final int common_titleview_btn_right1_favate_animation = 2131231168;

  @IdRes public static final int common_titleview_btn_right1_iconfont = 2131231169;

  @IdRes public static final int common_titleview_btn_right2 = 2131231170;

  @IdRes public static final int common_titleview_btn_right2_favate_animation = 2131231171;

  @IdRes public static final int common_titleview_btn_right2_iconfont = 2131231172;

  @IdRes public static final int common_titleview_btn_right3 = 2131231173;

  @IdRes public static final int common_titleview_btn_right3_iconfont = 2131231174;

  @IdRes public static final int common_titleview_imageView = 2131231175;

  @IdRes public static final int common_titleview_text = 2131231176;

  @IdRes public static final int common_videoplayer_playspeed_display_widget = 2131231177;

  @IdRes public static final int common_videoplayer_playspeed_switch_widget = 2131231178;

  @IdRes public static final int common_view_galleryv2_flow_item_tv = 2131231179;

  @IdRes public static final int compact_price_tv = 2131231180;

  @IdRes public static final int compress = 2131231182;

  @IdRes public static final int confirm = 2131231183;

  @IdRes public static final int confirm_button = 2131231185;

  @IdRes public static final int connect_status = 2131231187;

  @IdRes public static final int consoleLayout = 2131231188;

  @IdRes public static final int container = 2131231218;

  @IdRes public static final int content = 2131231220;

  @IdRes public static final int contentContainer = 2131231221;

  @IdRes public static final int contentPanel = 2131231222;

  @IdRes public static final int content_container = 2131231224;

  @IdRes public static final int content_list = 2131231226;

  @IdRes public static final int content_pack_up_tv = 2131231227;

  @IdRes public static final int content_text = 2131231229;

  @IdRes public static final int content_tv = 2131231230;

  @IdRes public static final int contiguous = 2131231232;

  @IdRes public static final int coordinator = 2131231233;

  @IdRes public static final int copy_btn = 2131231234;

  @IdRes public static final int cos = 2131231235;

  @IdRes public static final int counterclockwise = 2131231236;

  /**
   * cover_bottom_menu_layout keeps its own constant, 2131231241. The twenty cover fields after it
   * are blank and take 2131231242 to 2131231261 from the static block.
   */
  @IdRes public static final int cover_bottom_menu_layout = 2131231241;

  /**
   * Gets 2131231242 from the static block, one above cover_bottom_menu_layout. Not being a
   * constant expression, it is read from this class at run time.
   */
  @IdRes public static final int cover_edit_btn;

  /**
   * Assigned 2131231243 in the static block.
   */
  @IdRes public static final int cover_from_album_tab;

  /**
   * Assigned 2131231244, one above the album-tab field.
   */
  @IdRes public static final int cover_from_video_frame_tab;

  /**
   * The static block sets it to 2131231245.
   */
  @IdRes public static final int cover_player_view;

  /**
   * Set to 2131231246, starting the cover_select fields that go through 2131231261.
   */
  @IdRes public static final int cover_select_album_iv;

  /**
   * Gets 2131231247 from the static block.
   */
  @IdRes public static final int cover_select_album_layout;

  /**
   * Gets 2131231248 from the static block.
   */
  @IdRes public static final int cover_select_album_notice_tv;

  /**
   * Assigned 2131231249, the last album-related select field.
   */
  @IdRes public static final int cover_select_album_tab_container;

  /**
   * Assigned 2131231250 in the static block.
   */
  @IdRes public static final int cover_select_bottom_menu_view;

  /**
   * Receives 2131231251, the first of five clip-related select fields.
   */
  @IdRes public static final int cover_select_clip_image;

  /**
   * Receives 2131231252.
   */
  @IdRes public static final int cover_select_clip_layout;

  /**
   * Set to 2131231253 in the static block.
   */
  @IdRes public static final int cover_select_clip_ratio_icon;

  /**
   * Set to 2131231254, one above the ratio icon field.
   */
  @IdRes public static final int cover_select_clip_ratio_root;

  /**
   * Gets 2131231255, ending the ratio trio.
   */
  @IdRes public static final int cover_select_clip_ratio_text;

  /**
   * Gets 2131231256 from the static block.
   */
  @IdRes public static final int cover_select_content;

  /**
   * Assigned 2131231257, starting the frame-related select fields.
   */
  @IdRes public static final int cover_select_frame_list_rv;

  /**
   * Assigned 2131231258.
   */
  @IdRes public static final int cover_select_frame_notice_tv;

  /**
   * Assigned 2131231259 in the static block.
   */
  @IdRes public static final int cover_select_frame_tab_container;

  /**
   * Set to 2131231260 in the static block.
   */
  @IdRes public static final int cover_select_preview_iv;

  /**
   * Set to 2131231261, the last blank cover field. cover_top_layout resumes with its own constant,
   * 2131231262.
   */
  @IdRes public static final int cover_select_view;

  @IdRes public static final int cover_top_layout = 2131231262;

  @IdRes public static final int cradle = 2131231263;

  @IdRes public static final int creation_template_next_btn = 2131231264;

  @IdRes public static final int creation_template_selected_rv = 2131231265;

  @IdRes public static final int creation_template_title_tv = 2131231266;

  @IdRes public static final int crn_container_ccl = 2131231267;

  @IdRes public static final int crn_content_rl = 2131231268;

  @IdRes public static final int cropped__title_back_img = 2131231269;

  @IdRes public static final int cropped__title_finish = 2131231270;

  @IdRes public static final int cropped__title_finish_text = 2131231271;

  @IdRes public static final int cropped__title_layout = 2131231272;

  @IdRes public static final int cropped__title_re_camera = 2131231273;

  @IdRes public static final int cropped__title_revert = 2131231274;

  @IdRes public static final int cropped__title_revert_icon = 2131231275;

  @IdRes public static final int cropped__title_revert_text = 2131231276;

  @IdRes public static final int cropped_imageview = 2131231277;

  @IdRes public static final int cropped_view = 2131231278;

  @IdRes public static final int ct_filter_thumb_item_container = 2131231279;

  @IdRes public static final int ct_floating_video_player_error_text = 2131231280;

  @IdRes public static final int ct_media_permission_enable = 2131231281;

  @IdRes public static final int ct_template_thumb_item_container = 2131231282;

  @IdRes public static final int ctrip_message_box = 2131231283;

  @IdRes public static final int ctrip_sidetoolbox = 2131231284;

  @IdRes public static final int ctrip_status_bar_view = 2131231285;

  @IdRes public static final int ctrip_title_group_bts_root = 2131231286;

  @IdRes public static final int ctrip_title_group_item_0 = 2131231287;

  @IdRes public static final int ctrip_title_group_item_1 = 2131231288;

  @IdRes public static final int ctrip_title_group_item_2 = 2131231289;

  @IdRes public static final int ctrip_title_group_item_3 = 2131231290;

  @IdRes public static final int ctrip_title_item_indicator_0 = 2131231291;

  @IdRes public static final int ctrip_title_item_indicator_1 = 2131231292;

  @IdRes public static final int ctrip_title_item_indicator_2 = 2131231293;

  @IdRes public static final int ctrip_title_item_indicator_3 = 2131231294;

  @IdRes public static final int ctrip_title_item_text_0 = 2131231295;

  @IdRes public static final int ctrip_title_item_text_1 = 2131231296;

  @IdRes public static final int ctrip_title_item_text_2 = 2131231297;

  @IdRes public static final int ctrip_title_item_text_3 = 2131231298;

  @IdRes public static final int ctrip_translucent_view = 2131231299;

  @IdRes public static final int custom = 2131231302;

  @IdRes public static final int customPanel = 2131231303;

  @IdRes public static final int customStyleView = 2131231304;

  @IdRes public static final int custom_container = 2131231305;

  @IdRes public static final int custom_content_container = 2131231306;

  @IdRes public static final int custom_tag_icon = 2131231307;

  @IdRes public static final int custom_url = 2131231308;

  @IdRes public static final int custom_url_edit = 2131231309;

  @IdRes public static final int customer_root = 2131231310;

  @IdRes public static final int cut = 2131231311;

  @IdRes public static final int datePicker = 2131231316;

  @IdRes public static final int date_picker_actions = 2131231318;

  @IdRes public static final int date_week = 2131231319;

  @IdRes public static final int datepicker_input = 2131231320;

  @IdRes public static final int datepickerv2 = 2131231321;

  @IdRes public static final int day = 2131231322;

  @IdRes public static final int decelerate = 2131231324;

  @IdRes public static final int decelerateAndComplete = 2131231325;

  @IdRes public static final int decor_content_parent = 2131231329;

  @IdRes public static final int decrement = 2131231330;

  @IdRes public static final int default_activity_button = 2131231331;

  @IdRes public static final int default_bg_view = 2131231332;

  @IdRes public static final int default_url = 2131231333;

  @IdRes public static final int deltaRelative = 2131231338;

  @IdRes public static final int description = 2131231342;

  @IdRes public static final int design_bottom_sheet = 2131231343;

  @IdRes public static final int design_menu_item_action_area = 2131231344;

  @IdRes public static final int design_menu_item_action_area_stub = 2131231345;

  @IdRes public static final int design_menu_item_text = 2131231346;

  @IdRes public static final int design_navigation_view = 2131231347;

  @IdRes public static final int detail_image_iv = 2131231350;

  @IdRes public static final int dialog_button = 2131231360;

  @IdRes public static final int dialog_layout = 2131231362;

  @IdRes public static final int disabled = 2131231368;

  @IdRes public static final int disjoint = 2131231371;

  @IdRes public static final int divider = 2131231374;

  @IdRes public static final int divider1 = 2131231375;

  @IdRes public static final int divider2 = 2131231376;

  @IdRes public static final int dragDown = 2131231379;

  @IdRes public static final int dragEnd = 2131231380;

  @IdRes public static final int dragLeft = 2131231381;

  @IdRes public static final int dragRight = 2131231382;

  @IdRes public static final int dragStart = 2131231383;

  @IdRes public static final int dragUp = 2131231384;

  @IdRes public static final int dropdown_background = 2131231385;

  @IdRes public static final int dropdown_icon = 2131231386;

  @IdRes public static final int dropdown_menu = 2131231387;

  @IdRes public static final int easeIn = 2131231389;

  @IdRes public static final int easeInOut = 2131231390;

  @IdRes public static final int easeOut = 2131231391;

  @IdRes public static final int edge = 2131231392;

  @IdRes public static final int edit_address_filter = 2131231393;

  @IdRes public static final int edit_appId = 2131231394;

  @IdRes public static final int edit_copy_all = 2131231395;

  @IdRes public static final int edit_image_text_color_selector_brush_iv = 2131231396;

  @IdRes public static final int edit_image_text_color_selector_brush_parent = 2131231397;

  @IdRes public static final int edit_image_text_color_selector_colors_rv = 2131231398;

  @IdRes public static final int edit_images_back_btn = 2131231399;

  @IdRes public static final int edit_images_back_icon = 2131231400;

  @IdRes public static final int edit_images_bottom_tabs_layout = 2131231401;

  @IdRes public static final int edit_images_cover_button_view = 2131231402;

  @IdRes public static final int edit_images_custom_guid_container = 2131231403;

  @IdRes public static final int edit_images_delete_btn = 2131231404;

  @IdRes public static final int edit_images_delete_icon = 2131231405;

  @IdRes public static final int edit_images_edit_add_image_btn = 2131231406;

  @IdRes public static final int edit_images_edit_add_image_text = 2131231407;

  @IdRes public static final int edit_images_edit_add_layout = 2131231408;

  @IdRes public static final int edit_images_edit_view = 2131231409;

  @IdRes public static final int edit_images_filter_item_cardview = 2131231410;

  @IdRes public static final int edit_images_filter_item_iv = 2131231411;

  @IdRes public static final int edit_images_filter_item_iv_mask = 2131231412;

  @IdRes public static final int edit_images_filter_item_space_view = 2131231413;

  @IdRes public static final int edit_images_filter_thumb_item_name = 2131231414;

  @IdRes public static final int edit_images_guide_sticker_tips_layout = 2131231415;

  @IdRes public static final int edit_images_guide_sticker_tips_tv = 2131231416;

  @IdRes public static final int edit_images_next_btn = 2131231417;

  @IdRes public static final int edit_images_number_tv = 2131231418;

  @IdRes public static final int edit_images_sticker_pop_delete_btn = 2131231419;

  @IdRes public static final int edit_images_sticker_pop_edit_option_layout = 2131231420;

  @IdRes public static final int edit_images_tag_circle_view = 2131231421;

  @IdRes public static final int edit_images_tag_circle_view2 = 2131231422;

  @IdRes public static final int edit_images_tag_left_circle_view = 2131231423;

  @IdRes public static final int edit_images_tag_left_image_view = 2131231424;

  @IdRes public static final int edit_images_tag_pop_delete_tv = 2131231425;

  @IdRes public static final int edit_images_tag_pop_edit_option_layout = 2131231426;

  @IdRes public static final int edit_images_tag_pop_edit_tv = 2131231427;

  @IdRes public static final int edit_images_tag_pop_flip_tv = 2131231428;

  @IdRes public static final int edit_images_tag_pop_triangle_view = 2131231429;

  @IdRes public static final int edit_images_tag_right_circle_view = 2131231430;

  @IdRes public static final int edit_images_tag_text_container = 2131231431;

  @IdRes public static final int edit_images_tag_text_tv = 2131231432;

  @IdRes public static final int edit_images_template_item_cardview = 2131231433;

  @IdRes public static final int edit_images_template_item_download_icon = 2131231434;

  @IdRes public static final int edit_images_template_item_iv = 2131231435;

  @IdRes public static final int edit_images_template_item_iv_mask = 2131231436;

  @IdRes public static final int edit_images_template_item_loading = 2131231437;

  @IdRes public static final int edit_images_template_item_name_tv = 2131231438;

  @IdRes public static final int edit_images_template_item_space_view = 2131231439;

  @IdRes public static final int edit_images_top_menu_layout = 2131231440;

  @IdRes public static final int edit_images_top_menu_offset = 2131231441;

  @IdRes public static final int edit_images_tv = 2131231442;

  @IdRes public static final int edit_images_viewpager = 2131231443;

  @IdRes public static final int edit_images_watermark_icon = 2131231444;

  @IdRes public static final int edit_images_watermark_tv = 2131231445;

  @IdRes public static final int edit_img_bottom_edit_action_addtext = 2131231446;

  @IdRes public static final int edit_img_bottom_edit_action_laststep = 2131231451;

  @IdRes public static final int edit_img_bottom_edit_action_layout = 2131231452;

  @IdRes public static final int edit_img_bottom_edit_menu = 2131231455;

  @IdRes public static final int edit_img_image_canvas = 2131231457;

  @IdRes public static final int edit_img_text_dialog_color_selector = 2131231458;

  @IdRes public static final int edit_img_text_dialog_edittext = 2131231459;

  @IdRes public static final int edit_img_text_dialog_finish = 2131231460;

  @IdRes public static final int edit_img_title_layout = 2131231463;

  @IdRes public static final int edit_key = 2131231466;

  @IdRes public static final int edit_query = 2131231467;

  /**
   * Blank here and set to 2131231469 in the static block, between edit_query at 2131231467 and
   * edit_value at 2131231470, which keep constants.
   */
  @IdRes public static final int edit_text_layout;

  @IdRes public static final int edit_value = 2131231470;

  @IdRes public static final int elastic = 2131231480;

  @IdRes public static final int embed = 2131231481;

  @IdRes public static final int empty_history_layout = 2131231482;

  @IdRes public static final int empty_state_horizontal_imageView = 2131231483;

  @IdRes public static final int empty_state_horizontal_main_textView = 2131231484;

  @IdRes public static final int empty_state_horizontal_retry_button = 2131231485;

  @IdRes public static final int empty_state_horizontal_root_view = 2131231486;

  @IdRes public static final int empty_state_horizontal_sub_textView = 2131231487;

  @IdRes public static final int empty_state_root_layout = 2131231488;

  @IdRes public static final int empty_state_vertical_holder_view = 2131231489;

  @IdRes public static final int empty_state_vertical_imageView = 2131231490;

  @IdRes public static final int empty_state_vertical_main_textView = 2131231491;

  @IdRes public static final int empty_state_vertical_retry_button = 2131231492;

  @IdRes public static final int empty_state_vertical_root_view = 2131231493;

  @IdRes public static final int empty_state_vertical_sub_textView = 2131231494;

  @IdRes public static final int enabled = 2131231495;

  @IdRes public static final int end = 2131231496;

  @IdRes public static final int endInside = 2131231497;

  @IdRes public static final int endToStart = 2131231498;

  @IdRes public static final int end_padder = 2131231499;

  @IdRes public static final int end_tips_icon_iv = 2131231500;

  @IdRes public static final int end_tips_tv = 2131231501;

  @IdRes public static final int env_btn = 2131231505;

  /**
   * error and error_horizontal are separate ids, 2131231506 and 2131231507. A lookup must use the
   * one that matches the layout.
   */
  @IdRes public static final int error = 2131231506;

  @IdRes public static final int error_horizontal = 2131231507;

  @IdRes public static final int etContent = 2131231510;

  @IdRes public static final int etPopupText = 2131231511;

  /**
   * Assigned 2131231515 in the static block, one below et_message at 2131231516, which is a
   * compile-time constant. Only et_message may serve as a switch case.
   */
  @IdRes public static final int et_input;

  @IdRes public static final int et_message = 2131231516;

  @IdRes public static final int expand_activities_button = 2131231519;

  @IdRes public static final int expanded = 2131231520;

  @IdRes public static final int expanded_menu = 2131231521;

  @IdRes public static final int fade = 2131231522;

  @IdRes public static final int favor_icon = 2131231526;

  @IdRes public static final int favoriteImg = 2131231527;

  @IdRes public static final int fill = 2131231537;

  @IdRes public static final int fillText = 2131231542;

  @IdRes public static final int filled = 2131231546;

  @IdRes public static final int filter = 2131231547;

  /**
   * Blank, with 2131231548 set in the static block. It heads three filter-strength fields running
   * to 2131231550.
   */
  @IdRes public static final int filter_strength_progress_tv;

  /**
   * Gets 2131231549 from the static block.
   */
  @IdRes public static final int filter_strength_seekbar;

  /**
   * Gets 2131231550 from the static block, just below filter_tab_item_icon_view at 2131231551.
   */
  @IdRes public static final int filter_strength_seekbar_bg;

  @IdRes public static final int filter_tab_item_icon_view = 2131231551;

  /**
   * Assigned 2131231552, one above filter_tab_item_icon_view, which keeps its value in its
   * declaration.
   */
  @IdRes public static final int filter_tab_item_name_tv;

  /**
   * Assigned 2131231553 in the static block, one below filter_widget_apply_all_cb at 2131231554.
   */
  @IdRes public static final int filter_tab_layout;

  @IdRes public static final int filter_widget_apply_all_cb = 2131231554;

  @IdRes public static final int filter_widget_apply_all_cb_layout = 2131231555;

  @IdRes public static final int filter_widget_gestures_blank_view = 2131231556;

  @IdRes public static final int filter_widget_list = 2131231557;

  @IdRes public static final int filter_widget_progress_seekBar = 2131231558;

  @IdRes public static final int filter_widget_progress_seekBar_default = 2131231559;

  @IdRes public static final int filter_widget_progress_strength_layout = 2131231560;

  @IdRes public static final int filter_widget_select_content_view = 2131231561;

  @IdRes public static final int filter_widget_tabs_layout = 2131231562;

  @IdRes public static final int filter_widget_tabs_restore_btn = 2131231563;

  @IdRes public static final int filter_widget_tabs_restore_iv = 2131231564;

  @IdRes public static final int filter_widget_top_tabs_ll = 2131231565;

  @IdRes public static final int first_tab_tag_hold_container = 2131231568;

  @IdRes public static final int fitBottomStart = 2131231569;

  @IdRes public static final int fitCenter = 2131231570;

  @IdRes public static final int fitEnd = 2131231571;

  @IdRes public static final int fitStart = 2131231572;

  @IdRes public static final int fitXY = 2131231574;

  @IdRes public static final int fixed = 2131231575;

  @IdRes public static final int fl_card_container = 2131231576;

  /**
   * Set to 2131231579 in the static block, between fl_card_container at 2131231576 and
   * fl_gallery_origin_layout at 2131231580.
   */
  @IdRes public static final int fl_custom_container;

  @IdRes public static final int fl_gallery_origin_layout = 2131231580;

  @IdRes public static final int fl_inner = 2131231581;

  @IdRes public static final int fl_top = 2131231587;

  @IdRes public static final int flip = 2131231592;

  @IdRes public static final int floating = 2131231593;

  @IdRes public static final int focusCrop = 2131231594;

  @IdRes public static final int forever = 2131231597;

  @IdRes public static final int fps_text = 2131231598;

  @IdRes public static final int fragment_container_view_tag = 2131231600;

  /**
   * frame_item_blanck_view keeps its constant, 2131231603. The six frame fields after it take
   * 2131231604 to 2131231609 from the static block.
   */
  @IdRes public static final int frame_item_blanck_view = 2131231603;

  /**
   * Gets 2131231604 from the static block, one above frame_item_blanck_view.
   */
  @IdRes public static final int frame_item_cardview;

  /**
   * Gets 2131231605.
   */
  @IdRes public static final int frame_item_iv;

  /**
   * Assigned 2131231606 in the static block.
   */
  @IdRes public static final int frame_item_line_bg_view;

  /**
   * Assigned 2131231607.
   */
  @IdRes public static final int frame_item_root;

  /**
   * Receives 2131231608, starting the two frame tab fields.
   */
  @IdRes public static final int frame_tab_line;

  /**
   * Receives 2131231609, the last of the frame run. full_mode_custom_container resumes at
   * 2131231610.
   */
  @IdRes public static final int frame_tab_tv;

  @IdRes public static final int full_mode_custom_container = 2131231610;

  @IdRes public static final int fullscreen_header = 2131231612;

  @IdRes public static final int gallery_bottom_bar = 2131231613;

  @IdRes public static final int gallery_bottom_customview_contanier = 2131231614;

  @IdRes public static final int gallery_bottom_float_container = 2131231615;

  @IdRes public static final int gallery_close_btn = 2131231616;

  @IdRes public static final int gallery_close_btn_iv = 2131231617;

  @IdRes public static final int gallery_custom_bg_container = 2131231618;

  @IdRes public static final int gallery_detail_PageControlIndicatorView = 2131231619;

  @IdRes public static final int gallery_detail_PageControlIndicatorView_container = 2131231620;

  @IdRes public static final int gallery_detail_image_area = 2131231621;

  @IdRes public static final int gallery_detail_page_num_right_tv = 2131231622;

  @IdRes public static final int gallery_dialog_item_name_tv = 2131231623;

  @IdRes public static final int gallery_guide_img = 2131231624;

  @IdRes public static final int gallery_head_icon_download_btn = 2131231625;

  @IdRes public static final int gallery_head_icon_download_iv = 2131231626;

  @IdRes public static final int gallery_head_icon_img_album = 2131231627;

  @IdRes public static final int gallery_head_icon_img_custom = 2131231628;

  @IdRes public static final int gallery_head_icon_img_custom_layout = 2131231629;

  @IdRes public static final int gallery_head_icon_rightFront_iv = 2131231630;

  @IdRes public static final int gallery_head_icon_rightFront_iv_layout = 2131231631;

  @IdRes public static final int gallery_head_icon_share = 2131231632;

  @IdRes public static final int gallery_headview = 2131231633;

  @IdRes public static final int gallery_headview_container = 2131231634;

  @IdRes public static final int gallery_image_area_1 = 2131231635;

  @IdRes public static final int gallery_image_area_2 = 2131231636;

  @IdRes public static final int gallery_image_areas_fl = 2131231637;

  @IdRes public static final int gallery_image_bottom_blank_height = 2131231638;

  @IdRes public static final int gallery_image_bottom_ip_tv = 2131231639;

  @IdRes public static final int gallery_image_button1 = 2131231640;

  @IdRes public static final int gallery_image_button2 = 2131231641;

  @IdRes public static final int gallery_image_head_offset_height_view = 2131231642;

  @IdRes public static final int gallery_image_head_operation_view = 2131231643;

  @IdRes public static final int gallery_image_praise_count = 2131231644;

  @IdRes public static final int gallery_image_praise_icon_animal = 2131231645;

  @IdRes public static final int gallery_image_userinfo_head_view = 2131231646;

  @IdRes public static final int gallery_item_bottom_tips_tv = 2131231647;

  @IdRes public static final int gallery_item_flow_layout = 2131231648;

  @IdRes public static final int gallery_item_image = 2131231649;

  @IdRes public static final int gallery_item_image_bottom_tag_c = 2131231650;

  @IdRes public static final int gallery_item_image_bottom_tag_tv = 2131231651;

  @IdRes public static final int gallery_item_image_type_icon_iv = 2131231652;

  @IdRes public static final int gallery_item_image_type_icon_layout = 2131231653;

  @IdRes public static final int gallery_item_more_count_tv = 2131231654;

  @IdRes public static final int gallery_item_more_tv = 2131231655;

  @IdRes public static final int gallery_item_rv = 2131231656;

  @IdRes public static final int gallery_item_title_tv = 2131231657;

  @IdRes public static final int gallery_item_to_top = 2131231658;

  @IdRes public static final int gallery_item_to_top_icon = 2131231659;

  @IdRes public static final int gallery_main_contanier = 2131231660;

  @IdRes public static final int gallery_page_num_layout = 2131231661;

  @IdRes public static final int gallery_page_num_left_tv = 2131231662;

  @IdRes public static final int gallery_praiseview = 2131231663;

  @IdRes public static final int gallery_progressbar = 2131231664;

  @IdRes public static final int gallery_status_bar_height = 2131231665;

  @IdRes public static final int gallery_title_rg = 2131231666;

  @IdRes public static final int gallery_title_tv = 2131231667;

  @IdRes public static final int gallery_top_bar_ll = 2131231668;

  @IdRes public static final int gallery_top_customview_contanier = 2131231669;

  @IdRes public static final int gallery_video_player = 2131231670;

  @IdRes public static final int gallery_video_player_updown_layout = 2131231671;

  @IdRes public static final int galleryv2_image_slideTabView = 2131231672;

  @IdRes public static final int galleryv2_image_viewPager = 2131231673;

  @IdRes public static final int galleryv2_tab_item_count_tv = 2131231674;

  @IdRes public static final int galleryv2_tab_item_icon_view = 2131231675;

  @IdRes public static final int galleryv2_tab_item_name_tv = 2131231676;

  @IdRes public static final int galleryv2_title_content_view = 2131231677;

  @IdRes public static final int gap_view = 2131231678;

  @IdRes public static final int ghost_view = 2131231679;

  @IdRes public static final int ghost_view_holder = 2131231680;

  @IdRes public static final int gif_iv = 2131231681;

  @IdRes public static final int gif_iv_load = 2131231682;

  @IdRes public static final int gone = 2131231685;

  @IdRes public static final int grade_tv = 2131231686;

  @IdRes public static final int gray = 2131231689;

  @IdRes public static final int grid = 2131231690;

  @IdRes public static final int group_divider = 2131231691;

  @IdRes public static final int group_tab_view_bg = 2131231692;

  @IdRes public static final int h5FragmentView = 2131231696;

  @IdRes public static final int h5_container_ccl = 2131231697;

  @IdRes public static final int h5_content_rl = 2131231698;

  @IdRes public static final int h5_main_content = 2131231699;

  @IdRes public static final int h5_path = 2131231700;

  @IdRes public static final int h5_right_share_btn = 2131231701;

  @IdRes public static final int h5_video_layout = 2131231702;

  @IdRes public static final int h5_webview_container = 2131231703;

  @IdRes public static final int h5container_titleview = 2131231704;

  @IdRes public static final int h5container_transparent_titleview = 2131231705;

  @IdRes public static final int h5container_transparent_titleview_paddingview = 2131231706;

  @IdRes public static final int h5setting_titleview = 2131231707;

  @IdRes public static final int hardware = 2131231708;

  @IdRes public static final int headContentView = 2131231711;

  @IdRes public static final int head_arrowImageView = 2131231712;

  @IdRes public static final int head_contentLayout = 2131231713;

  @IdRes public static final int head_lastUpdatedTextView = 2131231714;

  @IdRes public static final int head_progressBar = 2131231715;

  @IdRes public static final int head_tipsTextView = 2131231716;

  @IdRes public static final int header_info_list = 2131231719;

  @IdRes public static final int header_switch_status = 2131231720;

  @IdRes public static final int header_text = 2131231721;

  @IdRes public static final int header_title = 2131231722;

  @IdRes public static final int header_view_container = 2131231723;

  @IdRes public static final int hidden = 2131231724;

  @IdRes public static final int history_content = 2131231728;

  @IdRes public static final int history_view_pager = 2131231735;

  @IdRes public static final int home = 2131231736;

  @IdRes public static final int honorRequest = 2131231738;

  @IdRes public static final int hot_tv = 2131231740;

  @IdRes public static final int hotel_gallery_view = 2131231741;

  @IdRes public static final int hour = 2131231742;

  @IdRes public static final int i18n_dialog_appid = 2131231744;

  @IdRes public static final int i18n_dialog_key = 2131231745;

  @IdRes public static final int ibadge_img_right1 = 2131231746;

  @IdRes public static final int ibadge_img_right2 = 2131231747;

  @IdRes public static final int icon = 2131231748;

  @IdRes public static final int icon_download = 2131231749;

  @IdRes public static final int icon_gallery_origin_cancel = 2131231750;

  @IdRes public static final int icon_group = 2131231751;

  @IdRes public static final int icon_img_album = 2131231752;

  @IdRes public static final int icon_img_custom = 2131231753;

  @IdRes public static final int icon_img_custom_layout = 2131231754;

  @IdRes public static final int icon_iv = 2131231755;

  @IdRes public static final int icon_share = 2131231757;

  @IdRes public static final int ignore = 2131231759;

  @IdRes public static final int ignoreRequest = 2131231760;

  @IdRes public static final int image = 2131231772;

  @IdRes public static final int image_bg_container = 2131231773;

  @IdRes public static final int image_container = 2131231774;

  @IdRes public static final int image_edit_icon_view = 2131231775;

  @IdRes public static final int image_edit_lbs_address_delete_view = 2131231776;

  @IdRes public static final int image_edit_lbs_address_tv = 2131231777;

  @IdRes public static final int image_edit_lbs_info_layout = 2131231778;

  @IdRes public static final int image_edit_new_flag_tv = 2131231779;

  @IdRes public static final int image_edit_new_flag_view = 2131231780;

  @IdRes public static final int image_edit_tab_container_ll = 2131231781;

  @IdRes public static final int image_edit_tab_content = 2131231782;

  @IdRes public static final int image_edit_text_tv = 2131231783;

  @IdRes public static final int image_item_vr_icon = 2131231790;

  @IdRes public static final int image_iv = 2131231791;

  @IdRes public static final int image_parent_view = 2131231792;

  @IdRes public static final int image_reload_btn = 2131231793;

  @IdRes public static final int imageview = 2131231796;

  @IdRes public static final int img_bottom_ip_view = 2131231799;

  @IdRes public static final int img_bottom_space_height_view = 2131231800;

  @IdRes public static final int img_bottom_space_height_view_container = 2131231801;

  @IdRes public static final int img_content_discript_container = 2131231802;

  @IdRes public static final int img_content_discript_root = 2131231803;

  @IdRes public static final int img_content_shadow = 2131231804;

  @IdRes public static final int img_describe_shadow = 2131231805;

  @IdRes public static final int img_describe_view = 2131231806;

  @IdRes public static final int img_page_num = 2131231807;

  @IdRes public static final int img_title = 2131231808;

  @IdRes public static final int img_title_arrow_iv = 2131231809;

  @IdRes public static final int img_title_icon_iv = 2131231810;

  @IdRes public static final int img_title_layout = 2131231811;

  @IdRes public static final int img_title_ll = 2131231812;

  @IdRes public static final int increment = 2131231818;

  @IdRes public static final int indeterminate = 2131231819;

  @IdRes public static final int info = 2131231820;

  @IdRes public static final int input_finish = 2131231824;

  @IdRes public static final int input_finish_rootlayout = 2131231825;

  @IdRes public static final int invalidate_transform = 2131231826;

  @IdRes public static final int invisible = 2131231827;

  @IdRes public static final int inward = 2131231828;

  @IdRes public static final int italic = 2131231831;

  @IdRes public static final int itemLine1 = 2131231832;

  @IdRes public static final int itemLine2 = 2131231833;

  @IdRes public static final int itemText = 2131231834;

  @IdRes public static final int item_imageView_share = 2131231835;

  @IdRes public static final int item_imageView_share_sdk = 2131231836;

  @IdRes public static final int item_marker_tv = 2131231838;

  @IdRes public static final int item_textView_share = 2131231840;

  @IdRes public static final int item_textView_share_sdk = 2131231841;

  @IdRes public static final int item_touch_helper_previous_elevation = 2131231843;

  @IdRes public static final int ivShareTopRight = 2131231856;

  @IdRes public static final int iv_dest_arrow = 2131231867;

  @IdRes public static final int iv_hot_rank = 2131231873;

  @IdRes public static final int iv_icon = 2131231874;

  @IdRes public static final int iv_label = 2131231882;

  @IdRes public static final int iv_label_icon = 2131231883;

  @IdRes public static final int iv_label_tag_icon = 2131231884;

  @IdRes public static final int iv_magnify = 2131231886;

  @IdRes public static final int iv_magnify_left = 2131231887;

  /**
   * Blank and set to 2131231890 by the static block. The three iv_menu fields run 2131231890 to
   * 2131231892.
   */
  @IdRes public static final int iv_menu_at;

  /**
   * Gets 2131231891 from the static block.
   */
  @IdRes public static final int iv_menu_keyboard_switch;

  /**
   * Gets 2131231892 from the static block.
   */
  @IdRes public static final int iv_menu_pic_at;

  @IdRes public static final int iv_real_scenery = 2131231901;

  @IdRes public static final int iv_rec_dest = 2131231902;

  @IdRes public static final int iv_rec_dest_custom = 2131231903;

  @IdRes public static final int iv_shark_floatview = 2131231907;

  @IdRes public static final int jumo_tv = 2131231929;

  @IdRes public static final int jumpToEnd = 2131231930;

  @IdRes public static final int jumpToStart = 2131231931;

  @IdRes public static final int jump_arrow_iv = 2131231932;

  @IdRes public static final int jump_btn = 2131231933;

  @IdRes public static final int keyboard_view = 2131231934;

  @IdRes public static final int keyboard_view_v2 = 2131231935;

  /**
   * Blank and set to 2131231936 in the static block, one above label_tv at 2131231937.
   */
  @IdRes public static final int kps;

  @IdRes public static final int label_tv = 2131231937;

  @IdRes public static final int labeled = 2131231938;

  @IdRes public static final int labelled_by = 2131231939;

  @IdRes public static final int last_des_container = 2131231941;

  @IdRes public static final int last_refresh_time = 2131231942;

  @IdRes public static final int layout = 2131231943;

  @IdRes public static final int layout_shadow_bg = 2131231945;

  @IdRes public static final int lef_btn = 2131231946;

  @IdRes public static final int left = 2131231947;

  @IdRes public static final int leftBottom = 2131231948;

  @IdRes public static final int leftBottomCrop = 2131231949;

  @IdRes public static final int leftCenter = 2131231950;

  @IdRes public static final int leftCenterCrop = 2131231951;

  @IdRes public static final int leftToRight = 2131231952;

  @IdRes public static final int leftTop = 2131231953;

  @IdRes public static final int leftTopCrop = 2131231954;

  @IdRes public static final int left_btn_back_arrow = 2131231955;

  @IdRes public static final int left_btn_back_arrow_2 = 2131231956;

  @IdRes public static final int left_dot_iv = 2131231957;

  @IdRes public static final int left_icon_iv = 2131231958;

  @IdRes public static final int left_right = 2131231959;

  @IdRes public static final int left_roundel_for_transparent = 2131231960;

  @IdRes public static final int left_title = 2131231961;

  @IdRes public static final int legacy = 2131231962;

  @IdRes public static final int lg = 2131231963;

  @IdRes public static final int like_tag_iv = 2131231965;

  @IdRes public static final int line1 = 2131231967;

  @IdRes public static final int line3 = 2131231968;

  @IdRes public static final int lineLess = 2131231969;

  @IdRes public static final int lineMore = 2131231970;

  @IdRes public static final int line_bottom = 2131231971;

  @IdRes public static final int line_shape = 2131231972;

  @IdRes public static final int line_top = 2131231973;

  @IdRes public static final int linear = 2131231974;

  @IdRes public static final int linear_img_container = 2131231976;

  @IdRes public static final int list = 2131231981;

  @IdRes public static final int listMode = 2131231982;

  @IdRes public static final int list_h5_native = 2131231983;

  @IdRes public static final int list_item = 2131231984;

  @IdRes public static final int listview_header_arrow = 2131231988;

  @IdRes public static final int listview_header_content = 2131231989;

  @IdRes public static final int listview_header_progressbar = 2131231990;

  @IdRes public static final int listview_header_text = 2131231991;

  @IdRes public static final int live_click = 2131231992;

  @IdRes public static final int live_click_tips_view = 2131231993;

  @IdRes public static final int live_rl = 2131231994;

  @IdRes public static final int llContainer = 2131231995;

  @IdRes public static final int llPopup = 2131231996;

  @IdRes public static final int llShareTopRight = 2131231997;

  @IdRes public static final int ll_agg_spot_root = 2131231999;

  @IdRes public static final int ll_agg_spot_root_left = 2131232000;

  @IdRes public static final int ll_bottom = 2131232003;

  /**
   * Set to 2131232004 in the static block, one above ll_bottom at 2131232003.
   */
  @IdRes public static final int ll_bottom_function;

  @IdRes public static final int ll_container_h = 2131232008;

  @IdRes public static final int ll_container_v = 2131232009;

  @IdRes public static final int ll_horizontal_layout = 2131232023;

  /**
   * Gets 2131232025 from the static block.
   */
  @IdRes public static final int ll_input;

  @IdRes public static final int ll_loading_layout = 2131232027;

  /**
   * Gets 2131232029 from the static block.
   */
  @IdRes public static final int ll_menu;

  @IdRes public static final int ll_retry_layout = 2131232042;

  /**
   * Assigned 2131232049 in the static block, one below ll_vertical_layout at 2131232050.
   */
  @IdRes public static final int ll_top_function;

  @IdRes public static final int ll_vertical_layout = 2131232050;

  @IdRes public static final int ll_video_double_speeding_im = 2131232051;

  /**
   * load_erro_view and load_error_view are two different ids, 2131232058 and 2131232059. A lookup
   * with one will not find a view tagged with the other.
   */
  @IdRes public static final int load_erro_view = 2131232058;

  @IdRes public static final int load_error_view = 2131232059;

  @IdRes public static final int load_failed_layout = 2131232061;

  @IdRes public static final int load_h5 = 2131232064;

  @IdRes public static final int load_image_type = 2131232065;

  @IdRes public static final int load_layout_error_empty_state_view = 2131232067;

  @IdRes public static final int load_layout_error_feedback_text = 2131232068;

  @IdRes public static final int load_layout_error_text = 2131232069;

  @IdRes public static final int load_layout_loading_text = 2131232070;

  @IdRes public static final int load_layout_refreash_btn = 2131232072;

  @IdRes public static final int loading = 2131232073;

  @IdRes public static final int loadingTipsDescript = 2131232078;

  @IdRes public static final int loading_back = 2131232079;

  @IdRes public static final int loading_rl_container = 2131232081;

  @IdRes public static final int loading_text = 2131232082;

  @IdRes public static final int loading_view = 2131232083;

  @IdRes public static final int location_container = 2131232084;

  @IdRes public static final int log_switch_btn = 2131232093;

  @IdRes public static final int loopViewOne = 2131232104;

  @IdRes public static final int loopViewThree = 2131232105;

  @IdRes public static final int loopViewTwo = 2131232106;

  @IdRes public static final int lottie_layer_name = 2131232107;

  @IdRes public static final int lv_gallery_origin_loading = 2131232112;

  @IdRes public static final int m3_side_sheet = 2131232113;

  @IdRes public static final int main_info_container = 2131232132;

  @IdRes public static final int main_info_tv = 2131232133;

  @IdRes public static final int main_info_zone = 2131232134;

  @IdRes public static final int main_title_container = 2131232135;

  @IdRes public static final int main_title_tv = 2131232136;

  @IdRes public static final int map = 2131232139;

  @IdRes public static final int mapCardArrowView = 2131232140;

  @IdRes public static final int mapCardHeadText = 2131232141;

  @IdRes public static final int mapContentView = 2131232143;

  @IdRes public static final int mapCustomContent = 2131232144;

  @IdRes public static final int mapDragContentView = 2131232145;

  @IdRes public static final int mapHeightChangeView = 2131232146;

  @IdRes public static final int mapSlidingPanel = 2131232147;

  @IdRes public static final int mapToolBarView = 2131232148;

  @IdRes public static final int map_close = 2131232150;

  @IdRes public static final int map_list_rv = 2131232151;

  @IdRes public static final int map_navigation_bar = 2131232152;

  @IdRes public static final int map_top_space_view = 2131232155;

  @IdRes public static final int map_top_tips_tv = 2131232156;

  @IdRes public static final int marginEmptyView = 2131232157;

  @IdRes public static final int marginGapLine = 2131232158;

  @IdRes public static final int mark_tv = 2131232159;

  @IdRes public static final int markerActionTxt = 2131232160;

  @IdRes public static final int markerActionTxt2 = 2131232161;

  @IdRes public static final int markerExtraTxt = 2131232162;

  @IdRes public static final int markerExtraTxt2 = 2131232163;

  @IdRes public static final int markerGapLine1 = 2131232164;

  @IdRes public static final int markerGapLine2 = 2131232165;

  @IdRes public static final int markerGapLine3 = 2131232166;

  @IdRes public static final int markerGapLine4 = 2131232167;

  @IdRes public static final int markerGapLine5 = 2131232168;

  @IdRes public static final int markerImage = 2131232169;

  @IdRes public static final int markerInfoTxt = 2131232170;

  @IdRes public static final int markerLabel1 = 2131232171;

  @IdRes public static final int markerLabel2 = 2131232172;

  @IdRes public static final int markerNumArrowTxt = 2131232173;

  @IdRes public static final int markerNumRoundTxt = 2131232174;

  @IdRes public static final int markerPriceTxt = 2131232175;

  @IdRes public static final int markerPriceTxt2 = 2131232176;

  @IdRes public static final int markerPriceTxt3 = 2131232177;

  @IdRes public static final int markerSubTitleTxt = 2131232178;

  @IdRes public static final int markerTagImg = 2131232179;

  @IdRes public static final int markerTitle = 2131232180;

  @IdRes public static final int markerTitleTxt = 2131232181;

  @IdRes public static final int markerTypeTxt = 2131232182;

  @IdRes public static final int marker_action_divider = 2131232183;

  @IdRes public static final int marker_comment_container = 2131232184;

  @IdRes public static final int marker_price = 2131232185;

  @IdRes public static final int marker_price_tag = 2131232186;

  @IdRes public static final int marker_status = 2131232187;

  @IdRes public static final int marker_status_desc = 2131232188;

  @IdRes public static final int marker_status_divider = 2131232189;

  @IdRes public static final int marker_title = 2131232190;

  @IdRes public static final int marquee = 2131232191;

  @IdRes public static final int masked = 2131232194;

  @IdRes public static final int match_parent = 2131232195;

  @IdRes public static final int material_clock_display = 2131232196;

  @IdRes public static final int material_clock_display_and_toggle = 2131232197;

  @IdRes public static final int material_clock_face = 2131232198;

  @IdRes public static final int material_clock_hand = 2131232199;

  @IdRes public static final int material_clock_level = 2131232200;

  @IdRes public static final int material_clock_period_am_button = 2131232201;

  @IdRes public static final int material_clock_period_pm_button = 2131232202;

  @IdRes public static final int material_clock_period_toggle = 2131232203;

  @IdRes public static final int material_hour_text_input = 2131232204;

  @IdRes public static final int material_hour_tv = 2131232205;

  @IdRes public static final int material_label = 2131232206;

  @IdRes public static final int material_minute_text_input = 2131232207;

  @IdRes public static final int material_minute_tv = 2131232208;

  @IdRes public static final int material_textinput_timepicker = 2131232209;

  @IdRes public static final int material_timepicker_cancel_button = 2131232210;

  @IdRes public static final int material_timepicker_container = 2131232211;

  @IdRes public static final int material_timepicker_mode_button = 2131232212;

  @IdRes public static final int material_timepicker_ok_button = 2131232213;

  @IdRes public static final int material_timepicker_view = 2131232214;

  @IdRes public static final int material_value_index = 2131232215;

  @IdRes public static final int matrix = 2131232216;

  @IdRes public static final int media_actions = 2131232217;

  @IdRes public static final int media_base_empty_state_container = 2131232218;

  @IdRes public static final int media_base_recyclerview = 2131232219;

  /**
   * The six media_editor_filter_item fields are blank and take 2131232220 to 2131232225 from the
   * static block, in declaration order.
   */
  @IdRes public static final int media_editor_filter_item_download_btn_view;

  /**
   * Gets 2131232221.
   */
  @IdRes public static final int media_editor_filter_item_iv;

  /**
   * Gets 2131232222.
   */
  @IdRes public static final int media_editor_filter_item_iv_mask;

  /**
   * Assigned 2131232223 in the static block.
   */
  @IdRes public static final int media_editor_filter_item_loading_view;

  /**
   * Assigned 2131232224.
   */
  @IdRes public static final int media_editor_filter_item_name_tv;

  /**
   * Assigned 2131232225, the last of the run. media_list_viewpager resumes at 2131232226 with its
   * own constant.
   */
  @IdRes public static final int media_editor_filter_item_space_view;

  @IdRes public static final int media_list_viewpager = 2131232226;

  @IdRes public static final int media_preview_header = 2131232227;

  @IdRes public static final int media_preview_viewpager = 2131232228;

  @IdRes public static final int media_selector_item_container = 2131232229;

  @IdRes public static final int media_selector_item_cover_iv = 2131232230;

  @IdRes public static final int media_selector_item_duration_tv = 2131232231;

  @IdRes public static final int media_selector_item_select_num_layout = 2131232232;

  @IdRes public static final int media_selector_item_selected_cover_view = 2131232233;

  @IdRes public static final int media_selector_item_selected_num_tv = 2131232234;

  @IdRes public static final int media_selector_item_unselectable_cover_view = 2131232235;

  @IdRes public static final int media_selector_widget = 2131232236;

  @IdRes public static final int menu_cancel = 2131232240;

  @IdRes public static final int menu_items = 2131232241;

  @IdRes public static final int menu_tab_item_arrow = 2131232242;

  @IdRes public static final int menu_tab_item_container = 2131232243;

  @IdRes public static final int menu_tab_item_red_dot = 2131232244;

  @IdRes public static final int menu_tab_item_tv = 2131232245;

  @IdRes public static final int message = 2131232246;

  @IdRes public static final int mid = 2131232262;

  @IdRes public static final int middle = 2131232263;

  @IdRes public static final int mini = 2131232265;

  @IdRes public static final int minute = 2131232266;

  @IdRes public static final int mix_blend_mode = 2131232267;

  @IdRes public static final int monospace = 2131232269;

  @IdRes public static final int month = 2131232270;

  @IdRes public static final int month_grid = 2131232271;

  @IdRes public static final int month_navigation_bar = 2131232272;

  @IdRes public static final int month_navigation_fragment_toggle = 2131232273;

  @IdRes public static final int month_navigation_next = 2131232274;

  @IdRes public static final int month_navigation_previous = 2131232275;

  @IdRes public static final int month_title = 2131232276;

  @IdRes public static final int moreItem1 = 2131232277;

  @IdRes public static final int moreItem2 = 2131232278;

  @IdRes public static final int moreItem3 = 2131232279;

  @IdRes public static final int motion_base = 2131232280;

  @IdRes public static final int mtrl_anchor_parent = 2131232281;

  @IdRes public static final int mtrl_calendar_day_selector_frame = 2131232282;

  @IdRes public static final int mtrl_calendar_days_of_week = 2131232283;

  @IdRes public static final int mtrl_calendar_frame = 2131232284;

  @IdRes public static final int mtrl_calendar_main_pane = 2131232285;

  @IdRes public static final int mtrl_calendar_months = 2131232286;

  @IdRes public static final int mtrl_calendar_selection_frame = 2131232287;

  @IdRes public static final int mtrl_calendar_text_input_frame = 2131232288;

  @IdRes public static final int mtrl_calendar_year_selector_frame = 2131232289;

  @IdRes public static final int mtrl_card_checked_layer_id = 2131232290;

  @IdRes public static final int mtrl_child_content_container = 2131232291;

  @IdRes public static final int mtrl_internal_children_alpha_tag = 2131232292;

  @IdRes public static final int mtrl_motion_snapshot_view = 2131232293;

  @IdRes public static final int mtrl_picker_fullscreen = 2131232294;

  @IdRes public static final int mtrl_picker_header = 2131232295;

  @IdRes public static final int mtrl_picker_header_selection_text = 2131232296;

  @IdRes public static final int mtrl_picker_header_title_and_selection = 2131232297;

  @IdRes public static final int mtrl_picker_header_toggle = 2131232298;

  @IdRes public static final int mtrl_picker_text_input_date = 2131232299;

  @IdRes public static final int mtrl_picker_text_input_range_end = 2131232300;

  @IdRes public static final int mtrl_picker_text_input_range_start = 2131232301;

  @IdRes public static final int mtrl_picker_title_text = 2131232302;

  @IdRes public static final int mtrl_view_tag_bottom_padding = 2131232303;

  @IdRes public static final int mul_image_edit_tab_container_ll = 2131232304;

  /**
   * Set to 2131232305 in the static block. The mul_video_editor group mixes blank fields and
   * initialized ones in a single rising sequence.
   */
  @IdRes public static final int mul_video_editor_actions_container;

  /**
   * Gets 2131232306, one below mul_video_editor_clip_tips_view, which keeps its constant
   * 2131232307.
   */
  @IdRes public static final int mul_video_editor_bottom_tab_view;

  @IdRes public static final int mul_video_editor_clip_tips_view = 2131232307;

  /**
   * Gets 2131232308 from the static block, right after the clip tips view.
   */
  @IdRes public static final int mul_video_editor_player_view;

  /**
   * Assigned 2131232309, one below mul_video_editor_top_bar_layout at 2131232310.
   */
  @IdRes public static final int mul_video_editor_top_bar_back_btn;

  @IdRes public static final int mul_video_editor_top_bar_layout = 2131232310;

  @IdRes public static final int mul_video_editor_top_bar_music_btn = 2131232311;

  /**
   * Set to 2131232312 in the static block, after the top bar music button at 2131232311.
   */
  @IdRes public static final int mul_video_editor_top_bar_musicplayerwidget;

  /**
   * Gets 2131232313 from the static block.
   */
  @IdRes public static final int mul_video_editor_top_bar_next_btn;

  /**
   * Gets 2131232314.
   */
  @IdRes public static final int mul_video_editor_top_menu_offset;

  /**
   * Assigned 2131232315, ending the blank editor fields before mult_images_clip_close at
   * 2131232316.
   */
  @IdRes public static final int mul_video_editor_top_menuview;

  @IdRes public static final int mult_images_clip_close = 2131232316;

  @IdRes public static final int mult_images_clip_close_icon = 2131232317;

  @IdRes public static final int mult_images_clip_confirm = 2131232318;

  @IdRes public static final int mult_images_clip_confirm_icon = 2131232319;

  @IdRes public static final int mult_images_clip_menu_view = 2131232320;

  @IdRes public static final int mult_images_clip_options_container = 2131232321;

  @IdRes public static final int mult_images_clip_reset_tv = 2131232322;

  @IdRes public static final int mult_images_edit_clip_view = 2131232323;

  @IdRes public static final int mult_images_filter_close = 2131232324;

  @IdRes public static final int mult_images_filter_close_icon = 2131232325;

  @IdRes public static final int mult_images_filter_confirm = 2131232326;

  @IdRes public static final int mult_images_filter_confirm_icon = 2131232327;

  @IdRes public static final int mult_images_sticker_content_vp = 2131232328;

  @IdRes public static final int mult_images_sticker_menu_content_container = 2131232329;

  @IdRes public static final int mult_images_sticker_menu_rootview = 2131232330;

  @IdRes public static final int mult_images_sticker_menu_tabs_view = 2131232331;

  @IdRes public static final int mult_images_sticker_tab_confirm_icon = 2131232332;

  @IdRes public static final int mult_images_sticker_tab_list_rv = 2131232333;

  @IdRes public static final int mult_images_template_close = 2131232334;

  @IdRes public static final int mult_images_template_close_icon = 2131232335;

  @IdRes public static final int mult_images_template_confirm = 2131232336;

  @IdRes public static final int mult_images_template_confirm_icon = 2131232337;

  @IdRes public static final int multiply = 2131232338;

  @IdRes public static final int music_cut_bottom_confirmview;

  /**
   * Gets 2131232340.
   */
  @IdRes public static final int music_cut_drag_scrollview;

  /**
   * Gets 2131232341.
   */
  @IdRes public static final int music_cut_drag_spectrum_list;

  /**
   * Gets 2131232342 from the static block.
   */
  @IdRes public static final int music_cut_drag_video_duration_view;

  /**
   * Assigned 2131232343.
   */
  @IdRes public static final int music_cut_end_time_tv;

  /**
   * Assigned 2131232344.
   */
  @IdRes public static final int music_cut_music_name_tv;

  /**
   * Assigned 2131232345 in the static block.
   */
  @IdRes public static final int music_cut_music_range_view;

  /**
   * Set to 2131232346.
   */
  @IdRes public static final int music_cut_start_time_tv;

  /**
   * Set to 2131232347.
   */
  @IdRes public static final int music_cut_title_duration_tv;

  /**
   * Set to 2131232348, the last of the music_cut fields.
   */
  @IdRes public static final int music_cut_title_tv;

  /**
   * Gets 2131232349 from the static block.
   */
  @IdRes public static final int music_player_widget_music_name_tv;

  /**
   * Gets 2131232350, the first of the music_select fields.
   */
  @IdRes public static final int music_select_cut_btn_layout;

  /**
   * Gets 2131232351.
   */
  @IdRes public static final int music_select_music_list_rv;

  /**
   * Assigned 2131232352.
   */
  @IdRes public static final int music_select_volume_btn_if;

  /**
   * Assigned 2131232353.
   */
  @IdRes public static final int music_select_volume_btn_layout;

  /**
   * Receives 2131232354 from the static block.
   */
  @IdRes public static final int music_tips_content_tv;

  /**
   * Receives 2131232355, starting the volume fields.
   */
  @IdRes public static final int music_volume_bgm_volume_progress_tv;

  /**
   * Receives 2131232356.
   */
  @IdRes public static final int music_volume_bgm_volume_seekbar;

  /**
   * Set to 2131232357.
   */
  @IdRes public static final int music_volume_bottom_confirmview;

  /**
   * Set to 2131232358.
   */
  @IdRes public static final int music_volume_video_volume_progress_tv;

  /**
   * Set to 2131232359, the last music field. name_tv resumes at 2131232360 with its own constant.
   */
  @IdRes public static final int music_volume_video_volume_seekbar;

  @IdRes public static final int name_tv = 2131232360;

  @IdRes public static final int navBarBack = 2131232361;

  @IdRes public static final int navBarDrive = 2131232362;

  @IdRes public static final int navBarPrompt = 2131232363;

  @IdRes public static final int navBarRadio = 2131232364;

  @IdRes public static final int navBarRadio_replacement_view = 2131232365;

  @IdRes public static final int navBarWalk = 2131232366;

  @IdRes public static final int nav_bar_right_view = 2131232368;

  @IdRes public static final int navigation_bar_item_active_indicator_view = 2131232370;

  @IdRes public static final int navigation_bar_item_icon_container = 2131232371;

  @IdRes public static final int navigation_bar_item_icon_view = 2131232372;

  @IdRes public static final int navigation_bar_item_labels_group = 2131232373;

  @IdRes public static final int navigation_bar_item_large_label_view = 2131232374;

  @IdRes public static final int navigation_bar_item_small_label_view = 2131232375;

  @IdRes public static final int navigation_header_container = 2131232376;

  @IdRes public static final int negative_btn = 2131232378;

  @IdRes public static final int negtive = 2131232379;

  @IdRes public static final int no_collection = 2131232392;

  @IdRes public static final int no_collection_horizontal = 2131232393;

  @IdRes public static final int no_history = 2131232394;

  @IdRes public static final int no_history_horizontal = 2131232395;

  @IdRes public static final int no_network = 2131232396;

  @IdRes public static final int no_network_horizontal = 2131232397;

  @IdRes public static final int no_news = 2131232398;

  @IdRes public static final int no_order = 2131232399;

  @IdRes public static final int no_result = 2131232400;

  @IdRes public static final int no_result_horizontal = 2131232401;

  @IdRes public static final int nomal = 2131232402;

  @IdRes public static final int none = 2131232403;

  @IdRes public static final int normal = 2131232404;

  @IdRes public static final int notification_background = 2131232405;

  @IdRes public static final int notification_main_column = 2131232409;

  @IdRes public static final int notification_main_column_container = 2131232410;

  @IdRes public static final int np__decrement = 2131232416;

  @IdRes public static final int np__increment = 2131232417;

  @IdRes public static final int np__numberpicker_input = 2131232418;

  @IdRes public static final int off = 2131232422;

  @IdRes public static final int ok_bt = 2131232423;

  @IdRes public static final int on = 2131232424;

  @IdRes public static final int one_line_main_title_tv = 2131232427;

  @IdRes public static final int open_local = 2131232429;

  @IdRes public static final int open_search_bar_text_view = 2131232432;

  @IdRes public static final int open_search_view_background = 2131232433;

  @IdRes public static final int open_search_view_clear_button = 2131232434;

  @IdRes public static final int open_search_view_content_container = 2131232435;

  @IdRes public static final int open_search_view_divider = 2131232436;

  @IdRes public static final int open_search_view_dummy_toolbar = 2131232437;

  @IdRes public static final int open_search_view_edit_text = 2131232438;

  @IdRes public static final int open_search_view_header_container = 2131232439;

  @IdRes public static final int open_search_view_root = 2131232440;

  @IdRes public static final int open_search_view_scrim = 2131232441;

  @IdRes public static final int open_search_view_search_prefix = 2131232442;

  @IdRes public static final int open_search_view_status_bar_spacer = 2131232443;

  @IdRes public static final int open_search_view_toolbar = 2131232444;

  @IdRes public static final int open_search_view_toolbar_container = 2131232445;

  @IdRes public static final int option_item_iv = 2131232447;

  @IdRes public static final int option_item_tv = 2131232448;

  @IdRes public static final int options_container = 2131232449;

  @IdRes public static final int orange = 2131232450;

  @IdRes public static final int outline = 2131232456;

  @IdRes public static final int outward = 2131232458;

  @IdRes public static final int oval = 2131232459;

  @IdRes public static final int oval_shape = 2131232460;

  @IdRes public static final int packed = 2131232462;

  @IdRes public static final int padding_view = 2131232463;

  @IdRes public static final int page_num = 2131232467;

  @IdRes public static final int pager = 2131232468;

  @IdRes public static final int panel_container = 2131232469;

  @IdRes public static final int parallax = 2131232470;

  @IdRes public static final int parent = 2131232471;

  @IdRes public static final int parentPanel = 2131232472;

  @IdRes public static final int parentRelative = 2131232473;

  @IdRes public static final int parent_matrix = 2131232474;

  @IdRes public static final int parting_line = 2131232475;

  @IdRes public static final int password_toggle = 2131232476;

  @IdRes public static final int path = 2131232477;

  @IdRes public static final int pathRelative = 2131232478;

  @IdRes public static final int percent = 2131232486;

  @IdRes public static final int permission_tips_introduce_tv = 2131232490;

  @IdRes public static final int permission_tips_open_tv = 2131232491;

  @IdRes public static final int person_video_list_honey_count = 2131232492;

  @IdRes public static final int photo_iv = 2131232494;

  @IdRes public static final int photo_picker_close_btn = 2131232496;

  @IdRes public static final int photo_picker_close_icon = 2131232497;

  @IdRes public static final int photo_picker_item_tv = 2131232499;

  @IdRes public static final int photo_picker_recycler = 2131232500;

  @IdRes public static final int photo_preview_comfim_tv = 2131232501;

  @IdRes public static final int photo_preview_iv = 2131232502;

  @IdRes public static final int photo_preview_remake_tv = 2131232503;

  @IdRes public static final int photo_preview_to_edit_btn = 2131232504;

  @IdRes public static final int photo_preview_top_height = 2131232505;

  @IdRes public static final int photo_preview_top_menu = 2131232506;

  @IdRes public static final int photo_tag_tv = 2131232507;

  @IdRes public static final int pic_album_popView = 2131232508;

  @IdRes public static final int pic_count_tv = 2131232509;

  @IdRes public static final int pic_edit_preview_bottom = 2131232510;

  @IdRes public static final int pic_edit_preview_bottom_edit = 2131232511;

  @IdRes public static final int pic_edit_preview_header = 2131232512;

  @IdRes public static final int pic_edit_preview_next_layout = 2131232513;

  @IdRes public static final int pic_edit_preview_next_text = 2131232514;

  @IdRes public static final int pic_edit_preview_select_btn = 2131232515;

  @IdRes public static final int pic_edit_preview_select_panel = 2131232516;

  @IdRes public static final int pic_edit_preview_title_back = 2131232517;

  @IdRes public static final int pic_edit_preview_title_back_img = 2131232518;

  @IdRes public static final int pic_edit_preview_tv_select = 2131232519;

  @IdRes public static final int pic_edit_preview_viewpager = 2131232520;

  @IdRes public static final int pic_next_tv = 2131232521;

  @IdRes public static final int pic_next_widget_root = 2131232522;

  @IdRes public static final int pic_preview_origin_image = 2131232523;

  @IdRes public static final int pic_preview_origin_image_choose = 2131232524;

  @IdRes public static final int pic_preview_origin_image_layout = 2131232525;

  @IdRes public static final int pic_preview_select = 2131232526;

  @IdRes public static final int pic_preview_select_choose = 2131232527;

  @IdRes public static final int pic_preview_select_image = 2131232528;

  @IdRes public static final int pic_preview_select_layout = 2131232529;

  @IdRes public static final int pic_preview_selected_images = 2131232530;

  @IdRes public static final int pic_select_add_more_widget = 2131232531;

  @IdRes public static final int pic_select_album_arrow = 2131232532;

  @IdRes public static final int pic_select_album_layout = 2131232533;

  @IdRes public static final int pic_select_album_name = 2131232534;

  @IdRes public static final int pic_select_album_recycler = 2131232535;

  @IdRes public static final int pic_select_bottom_bar = 2131232536;

  @IdRes public static final int pic_select_choose_album = 2131232537;

  @IdRes public static final int pic_select_choose_title_back = 2131232538;

  @IdRes public static final int pic_select_choose_title_back_icon = 2131232539;

  @IdRes public static final int pic_select_create_time_tv = 2131232540;

  @IdRes public static final int pic_select_creation_pic_cover_bg = 2131232541;

  @IdRes public static final int pic_select_creation_pic_delete_btn = 2131232542;

  @IdRes public static final int pic_select_creation_pic_highlight = 2131232543;

  @IdRes public static final int pic_select_creation_pic_iv = 2131232544;

  @IdRes public static final int pic_select_creation_pic_placeholder = 2131232545;

  @IdRes public static final int pic_select_creation_pic_time_tv = 2131232546;

  @IdRes public static final int pic_select_creation_selected_view = 2131232547;

  @IdRes public static final int pic_select_detail_fragment_container = 2131232548;

  @IdRes public static final int pic_select_empty_state_container = 2131232549;

  @IdRes public static final int pic_select_empty_state_go_take_photo_btn = 2131232550;

  @IdRes public static final int pic_select_empty_state_go_take_photo_right_arrow_iv = 2131232551;

  @IdRes public static final int pic_select_empty_state_go_take_photo_tv = 2131232552;

  @IdRes public static final int pic_select_empty_state_set_permissions_tv = 2131232553;

  @IdRes public static final int pic_select_empty_state_tips_message_tv = 2131232554;

  @IdRes public static final int pic_select_empty_state_tips_title_tv = 2131232555;

  @IdRes public static final int pic_select_empty_state_widget = 2131232556;

  @IdRes public static final int pic_select_icon = 2131232557;

  @IdRes public static final int pic_select_icon_layout = 2131232558;

  @IdRes public static final int pic_select_image = 2131232559;

  @IdRes public static final int pic_select_image_next_widget = 2131232560;

  @IdRes public static final int pic_select_image_permissionTip = 2131232561;

  @IdRes public static final int pic_select_image_recycler = 2131232562;

  @IdRes public static final int pic_select_image_refresh = 2131232563;

  @IdRes public static final int pic_select_image_status_bar_height = 2131232564;

  @IdRes public static final int pic_select_list_fragment_container = 2131232565;

  @IdRes public static final int pic_select_modifi_time_tv = 2131232566;

  @IdRes public static final int pic_select_mul_select_tab_widget = 2131232567;

  @IdRes public static final int pic_select_mul_tab_status_bar_height = 2131232568;

  @IdRes public static final int pic_select_origin_image = 2131232569;

  @IdRes public static final int pic_select_origin_image_choose = 2131232570;

  @IdRes public static final int pic_select_origin_image_layout = 2131232571;

  @IdRes public static final int pic_select_origin_image_next_widget = 2131232572;

  @IdRes public static final int pic_select_pic_imgview = 2131232573;

  @IdRes public static final int pic_select_pic_item_layout = 2131232574;

  @IdRes public static final int pic_select_pic_num = 2131232575;

  @IdRes public static final int pic_select_pic_panel = 2131232576;

  @IdRes public static final int pic_select_pic_preview_fragment_container = 2131232577;

  @IdRes public static final int pic_select_pic_selected_mask_view = 2131232578;

  @IdRes public static final int pic_select_pic_white_view = 2131232579;

  @IdRes public static final int pic_select_preview = 2131232580;

  @IdRes public static final int pic_select_preview_status_bar_height = 2131232581;

  @IdRes public static final int pic_select_root_layout = 2131232582;

  @IdRes public static final int pic_select_tab_back = 2131232583;

  @IdRes public static final int pic_select_tab_back_iv = 2131232584;

  @IdRes public static final int pic_select_tab_image_tv = 2131232585;

  @IdRes public static final int pic_select_tab_video_tv = 2131232586;

  @IdRes public static final int pic_select_taken_time_tv = 2131232587;

  @IdRes public static final int pic_select_time_layout = 2131232588;

  @IdRes public static final int pic_select_title_card = 2131232589;

  @IdRes public static final int pic_select_title_rg = 2131232590;

  @IdRes public static final int pic_select_titlebar_container = 2131232591;

  @IdRes public static final int pic_select_video = 2131232592;

  @IdRes public static final int pic_select_video_add_more_widget = 2131232593;

  @IdRes public static final int pic_select_video_empty_state_widget = 2131232594;

  @IdRes public static final int pic_select_video_recycler = 2131232595;

  @IdRes public static final int pic_select_video_refresh = 2131232596;

  @IdRes public static final int pic_select_video_status_bar_height = 2131232597;

  @IdRes public static final int pic_select_video_titlebar_container = 2131232598;

  @IdRes public static final int pickerLayout = 2131232601;

  @IdRes public static final int pickerViewAlone = 2131232602;

  @IdRes public static final int pickerViewAloneLayout = 2131232603;

  @IdRes public static final int pickerViewLinkage = 2131232604;

  @IdRes public static final int picker_cancel_btn = 2131232605;

  @IdRes public static final int picker_confirm_btn = 2131232606;

  @IdRes public static final int picker_content = 2131232607;

  @IdRes public static final int picker_item_title = 2131232608;

  @IdRes public static final int picker_tips_text = 2131232609;

  @IdRes public static final int picker_view_title = 2131232610;

  @IdRes public static final int picker_wheel = 2131232611;

  @IdRes public static final int pickers = 2131232612;

  @IdRes public static final int pin = 2131232618;

  @IdRes public static final int play_speed_list_rv = 2131232624;

  @IdRes public static final int play_speed_root_view = 2131232625;

  @IdRes public static final int play_speed_title_line = 2131232626;

  @IdRes public static final int play_speed_title_tv = 2131232627;

  @IdRes public static final int pointer_events = 2131232628;

  @IdRes public static final int pop_album_count = 2131232630;

  @IdRes public static final int pop_album_line = 2131232631;

  @IdRes public static final int pop_album_name = 2131232632;

  @IdRes public static final int pop_album_pic = 2131232633;

  @IdRes public static final int pop_album_root = 2131232634;

  @IdRes public static final int popimage_content_layout = 2131232635;

  @IdRes public static final int popimage_iv = 2131232636;

  @IdRes public static final int position = 2131232637;

  @IdRes public static final int positive = 2131232638;

  @IdRes public static final int positive_btn = 2131232639;

  @IdRes public static final int postLayout = 2131232640;

  @IdRes public static final int pre_img_page_num = 2131232644;

  @IdRes public static final int pressed = 2131232645;

  @IdRes public static final int preview_download_icon_iv = 2131232646;

  @IdRes public static final int preview_download_view = 2131232647;

  @IdRes public static final int preview_header = 2131232648;

  @IdRes public static final int preview_iv = 2131232650;

  @IdRes public static final int preview_loading_pb = 2131232651;

  @IdRes public static final int preview_next_layout = 2131232652;

  @IdRes public static final int preview_next_text = 2131232653;

  @IdRes public static final int preview_root_view = 2131232655;

  @IdRes public static final int preview_select_image_next_widget = 2131232656;

  @IdRes public static final int preview_select_panel = 2131232657;

  @IdRes public static final int preview_select_to_edit_btn = 2131232658;

  @IdRes public static final int preview_select_to_edit_btn_2 = 2131232659;

  @IdRes public static final int preview_select_to_edit_parent = 2131232660;

  @IdRes public static final int preview_select_to_edit_parent_2 = 2131232661;

  @IdRes public static final int preview_title_back_btn = 2131232663;

  @IdRes public static final int preview_title_back_icon = 2131232664;

  @IdRes public static final int preview_title_layout = 2131232665;

  @IdRes public static final int preview_tv_select = 2131232666;

  @IdRes public static final int preview_viewpager = 2131232667;

  @IdRes public static final int preview_volume_switch = 2131232668;

  @IdRes public static final int price = 2131232669;

  @IdRes public static final int price_container = 2131232670;

  @IdRes public static final int price_ll = 2131232671;

  @IdRes public static final int price_tv = 2131232672;

  @IdRes public static final int price_type = 2131232673;

  @IdRes public static final int price_unit = 2131232674;

  @IdRes public static final int process_main_layout = 2131232676;

  @IdRes public static final int progress = 2131232678;

  @IdRes public static final int progress_circular = 2131232683;

  @IdRes public static final int progress_horizontal = 2131232684;

  @IdRes public static final int progressbar = 2131232686;

  @IdRes public static final int progressbar_content = 2131232687;

  @IdRes public static final int promo_box_img = 2131232688;

  @IdRes public static final int promo_close = 2131232689;

  @IdRes public static final int promo_content_html = 2131232690;

  @IdRes public static final int promo_html_layout = 2131232691;

  @IdRes public static final int promotion_loading_content = 2131232692;

  @IdRes public static final int pull_history_header = 2131232697;

  @IdRes public static final int pull_to_refresh_image = 2131232698;

  @IdRes public static final int pull_to_refresh_progress = 2131232699;

  @IdRes public static final int pull_to_refresh_sub_text = 2131232700;

  @IdRes public static final int pull_to_refresh_text = 2131232701;

  @IdRes public static final int radio = 2131232711;

  /**
   * radioButton0 to radioButton2 hold 2131232712 to 2131232714, one apart in the current values.
   */
  @IdRes public static final int radioButton0 = 2131232712;

  @IdRes public static final int radioButton1 = 2131232713;

  @IdRes public static final int radioButton2 = 2131232714;

  @IdRes public static final int radio_group_switch = 2131232715;

  @IdRes public static final int react_host_dialog_id = 2131232725;

  @IdRes public static final int react_test_id = 2131232726;

  @IdRes public static final int rectangle = 2131232729;

  @IdRes public static final int rectangle_shape = 2131232730;

  @IdRes public static final int rectangles = 2131232731;

  @IdRes public static final int refresh_container = 2131232737;

  @IdRes public static final int refresh_status_textview = 2131232739;

  @IdRes public static final int refresh_text = 2131232740;

  @IdRes public static final int report_drawn = 2131232741;

  @IdRes public static final int restart = 2131232743;

  @IdRes public static final int retry_button = 2131232746;

  @IdRes public static final int reverse = 2131232750;

  @IdRes public static final int reverseSawtooth = 2131232751;

  @IdRes public static final int right = 2131232752;

  @IdRes public static final int right1_roundel_for_transparent = 2131232753;

  @IdRes public static final int right2_roundel_for_transparent = 2131232754;

  @IdRes public static final int right3_roundel_for_transparent = 2131232755;

  @IdRes public static final int rightBottom = 2131232756;

  @IdRes public static final int rightBottomCrop = 2131232757;

  @IdRes public static final int rightCenter = 2131232758;

  @IdRes public static final int rightCenterCrop = 2131232759;

  @IdRes public static final int rightToLeft = 2131232760;

  @IdRes public static final int rightTop = 2131232761;

  @IdRes public static final int rightTopCrop = 2131232762;

  @IdRes public static final int right_btn = 2131232763;

  @IdRes public static final int right_dot_iv = 2131232764;

  @IdRes public static final int right_icon = 2131232765;

  @IdRes public static final int right_left = 2131232766;

  @IdRes public static final int right_side = 2131232767;

  @IdRes public static final int right_title_tv = 2131232768;

  @IdRes public static final int ring_shape = 2131232769;

  @IdRes public static final int rl_agg_bg = 2131232773;

  @IdRes public static final int rl_bottom_bg = 2131232775;

  @IdRes public static final int rl_element_container1 = 2131232782;

  @IdRes public static final int rl_element_container2 = 2131232783;

  @IdRes public static final int rl_top = 2131232798;

  @IdRes public static final int rnFragmentView = 2131232801;

  @IdRes public static final int rnRootContainer = 2131232802;

  @IdRes public static final int rn_frame_file = 2131232808;

  @IdRes public static final int rn_frame_method = 2131232809;

  @IdRes public static final int rn_redbox_dismiss_button = 2131232810;

  @IdRes public static final int rn_redbox_line_separator = 2131232811;

  @IdRes public static final int rn_redbox_loading_indicator = 2131232812;

  @IdRes public static final int rn_redbox_reload_button = 2131232813;

  @IdRes public static final int rn_redbox_report_button = 2131232814;

  @IdRes public static final int rn_redbox_report_label = 2131232815;

  @IdRes public static final int rn_redbox_stack = 2131232816;

  @IdRes public static final int role = 2131232817;

  @IdRes public static final int rootView = 2131232818;

  @IdRes public static final int rounded = 2131232825;

  @IdRes public static final int rounded_rectangle = 2131232826;

  @IdRes public static final int row_index_key = 2131232831;

  /**
   * Blank and set to 2131232838 in the static block. It sits between row_index_key at 2131232831
   * and sans at 2131232840.
   */
  @IdRes public static final int rv_quick_reply;

  @IdRes public static final int sans = 2131232840;

  @IdRes public static final int save_non_transition_alpha = 2131232843;

  @IdRes public static final int save_overlay_view = 2131232844;

  @IdRes public static final int sawtooth = 2131232845;

  @IdRes public static final int scale = 2131232846;

  @IdRes public static final int score_container = 2131232847;

  @IdRes public static final int score_tv = 2131232848;

  @IdRes public static final int screen = 2131232849;

  @IdRes public static final int scrollIndicatorDown = 2131232851;

  @IdRes public static final int scrollIndicatorUp = 2131232852;

  /**
   * scrollView and scrollview differ only by case and hold different ids, 2131232853 and
   * 2131232855. Java treats them as two unrelated fields.
   */
  @IdRes public static final int scrollView = 2131232853;

  @IdRes public static final int scrollable = 2131232854;

  @IdRes public static final int scrollview = 2131232855;

  @IdRes public static final int search_back = 2131232863;

  @IdRes public static final int search_badge = 2131232864;

  @IdRes public static final int search_bar = 2131232865;

  @IdRes public static final int search_button = 2131232866;

  @IdRes public static final int search_clear_img = 2131232867;

  @IdRes public static final int search_close_btn = 2131232868;

  @IdRes public static final int search_edit_frame = 2131232869;

  @IdRes public static final int search_edittext = 2131232870;

  @IdRes public static final int search_go_btn = 2131232871;

  @IdRes public static final int search_img = 2131232872;

  @IdRes public static final int search_mag_icon = 2131232873;

  @IdRes public static final int search_plate = 2131232874;

  @IdRes public static final int search_src_text = 2131232875;

  @IdRes public static final int search_text_root = 2131232876;

  @IdRes public static final int search_voice_btn = 2131232877;

  @IdRes public static final int second_image = 2131232878;

  @IdRes public static final int select_album_layout = 2131232896;

  @IdRes public static final int select_cover_add_iv = 2131232897;

  @IdRes public static final int select_cover_album_foreground_view = 2131232898;

  @IdRes public static final int select_cover_album_iv = 2131232899;

  @IdRes public static final int select_cover_bottom_layout = 2131232900;

  @IdRes public static final int select_cover_bottom_menu_view = 2131232901;

  @IdRes public static final int select_cover_bottomtips_tv = 2131232902;

  @IdRes public static final int select_cover_frame_iv = 2131232903;

  @IdRes public static final int select_cover_image_list_container = 2131232904;

  @IdRes public static final int select_cover_list_rv = 2131232905;

  @IdRes public static final int select_cover_player_view = 2131232906;

  @IdRes public static final int select_cover_seekBar = 2131232907;

  @IdRes public static final int select_cover_top_menu_view = 2131232908;

  @IdRes public static final int select_dialog_listview = 2131232909;

  /**
   * The select_filter_widget group interleaves blank fields with initialized ones. This one gets
   * 2131232910 in the static block.
   */
  @IdRes public static final int select_filter_widget;

  /**
   * Gets 2131232911, one below select_filter_widget_close_icon, which keeps its constant
   * 2131232912.
   */
  @IdRes public static final int select_filter_widget_close;

  @IdRes public static final int select_filter_widget_close_icon = 2131232912;

  /**
   * Assigned 2131232913 in the static block, between the close icon and the confirm icon
   * (2131232914), both of which are constants.
   */
  @IdRes public static final int select_filter_widget_confirm;

  @IdRes public static final int select_filter_widget_confirm_icon = 2131232914;

  /**
   * Gets 2131232915, right after the confirm icon.
   */
  @IdRes public static final int select_filter_widget_gestures_blank_view;

  /**
   * Gets 2131232916.
   */
  @IdRes public static final int select_filter_widget_list;

  /**
   * Assigned 2131232917.
   */
  @IdRes public static final int select_filter_widget_strength_progress_view;

  /**
   * Assigned 2131232918 in the static block.
   */
  @IdRes public static final int select_filter_widget_tabs_layout;

  /**
   * Set to 2131232919.
   */
  @IdRes public static final int select_filter_widget_tabs_restore_btn;

  /**
   * Set to 2131232920, one below select_filter_widget_top_tabs_ll at 2131232921.
   */
  @IdRes public static final int select_filter_widget_tabs_restore_iv;

  @IdRes public static final int select_filter_widget_top_tabs_ll = 2131232921;

  /**
   * The seven select_music fields take 2131232922 to 2131232928 from the static block, one apart.
   */
  @IdRes public static final int select_music_item_loading;

  /**
   * Gets 2131232923.
   */
  @IdRes public static final int select_music_item_music_name_layout;

  /**
   * Gets 2131232924.
   */
  @IdRes public static final int select_music_item_music_name_tv;

  /**
   * Assigned 2131232925.
   */
  @IdRes public static final int select_music_item_music_time_tv;

  /**
   * Assigned 2131232926.
   */
  @IdRes public static final int select_music_item_no_music_layout;

  /**
   * Set to 2131232927.
   */
  @IdRes public static final int select_music_item_selected_mask;

  /**
   * Set to 2131232928, the last of the run before select_template_widget_list at 2131232929.
   */
  @IdRes public static final int select_music_playing_icon;

  @IdRes public static final int select_template_widget_list = 2131232929;

  @IdRes public static final int select_template_widget_tabs_layout = 2131232930;

  @IdRes public static final int select_template_widget_tabs_restore_btn = 2131232931;

  @IdRes public static final int select_template_widget_tabs_restore_iv = 2131232932;

  @IdRes public static final int select_template_widget_top_tabs_ll = 2131232933;

  @IdRes public static final int selected = 2131232934;

  @IdRes public static final int selection_type = 2131232936;

  @IdRes public static final int serif = 2131232939;

  @IdRes public static final int setting = 2131232942;

  @IdRes public static final int shape_id = 2131232949;

  @IdRes public static final int share_cancel_btn = 2131232950;

  @IdRes public static final int share_custom_item_icon = 2131232951;

  @IdRes public static final int share_custom_item_link = 2131232952;

  @IdRes public static final int share_custom_item_title = 2131232953;

  @IdRes public static final int share_custom_item_type = 2131232954;

  @IdRes public static final int share_custom_promo_button_tv = 2131232955;

  @IdRes public static final int share_custom_promo_click_area = 2131232956;

  @IdRes public static final int share_custom_promo_left_icon_iv = 2131232957;

  @IdRes public static final int share_custom_promo_message_tv = 2131232958;

  @IdRes public static final int share_gridView = 2131232959;

  @IdRes public static final int share_im_id = 2131232960;

  @IdRes public static final int share_im_user_item_icon_iv = 2131232961;

  @IdRes public static final int share_im_user_item_title_tv = 2131232962;

  @IdRes public static final int share_im_users_list_rv = 2131232963;

  @IdRes public static final int share_im_users_pading_bottom_view = 2131232964;

  @IdRes public static final int share_more_btn = 2131232965;

  @IdRes public static final int share_sdk_below_image_view = 2131232966;

  @IdRes public static final int share_sdk_cancel_btn1 = 2131232967;

  @IdRes public static final int share_sdk_content_container = 2131232968;

  @IdRes public static final int share_sdk_default_promo_iv = 2131232969;

  @IdRes public static final int share_sdk_full_screen_image = 2131232970;

  @IdRes public static final int share_sdk_image_close = 2131232971;

  @IdRes public static final int share_sdk_image_recycler = 2131232972;

  @IdRes public static final int share_sdk_label = 2131232973;

  @IdRes public static final int share_sdk_promo_container = 2131232974;

  @IdRes public static final int share_sdk_recyclerView_layout = 2131232975;

  @IdRes public static final int share_sdk_recycler_grid = 2131232976;

  @IdRes public static final int share_sdk_recycler_horizontal = 2131232977;

  @IdRes public static final int share_sdk_rvscrolllayout = 2131232978;

  @IdRes public static final int share_template_item_cover_iv = 2131232979;

  @IdRes public static final int share_template_item_cover_loading_iv = 2131232980;

  @IdRes public static final int share_template_item_root_view = 2131232981;

  @IdRes public static final int share_template_item_title_tv = 2131232982;

  @IdRes public static final int share_templates_list_rv = 2131232983;

  @IdRes public static final int share_type = 2131232984;

  @IdRes public static final int shortcut = 2131232985;

  @IdRes public static final int shutter = 2131232992;

  @IdRes public static final int sin = 2131233032;

  @IdRes public static final int single_btn = 2131233033;

  @IdRes public static final int slide = 2131233044;

  @IdRes public static final int sm = 2131233047;

  @IdRes public static final int snackbar_action = 2131233058;

  @IdRes public static final int snackbar_text = 2131233059;

  @IdRes public static final int software = 2131233062;

  @IdRes public static final int solution_info_list = 2131233063;

  @IdRes public static final int spacer = 2131233068;

  @IdRes public static final int special_effects_controller_view_tag = 2131233069;

  @IdRes public static final int speed_display_tv = 2131233070;

  @IdRes public static final int speed_tv = 2131233071;

  @IdRes public static final int spline = 2131233072;

  @IdRes public static final int split_action_bar = 2131233073;

  @IdRes public static final int splitv2_center_line = 2131233074;

  @IdRes public static final int splitv2_content_layout = 2131233075;

  @IdRes public static final int splitv2_left_container = 2131233076;

  @IdRes public static final int splitv2_left_lineSpace_view = 2131233077;

  @IdRes public static final int splitv2_left_subtitle2_tv = 2131233078;

  @IdRes public static final int splitv2_left_subtitle_tv = 2131233079;

  @IdRes public static final int splitv2_right_container = 2131233080;

  @IdRes public static final int splitv2_right_lineSpace_view = 2131233081;

  @IdRes public static final int splitv2_right_title2_tv = 2131233082;

  @IdRes public static final int splitv2_right_title_layout = 2131233083;

  @IdRes public static final int splitv2_right_title_tv = 2131233084;

  @IdRes public static final int spread = 2131233085;

  @IdRes public static final int spread_inside = 2131233086;

  @IdRes public static final int square = 2131233087;

  @IdRes public static final int src_atop = 2131233088;

  @IdRes public static final int src_in = 2131233089;

  @IdRes public static final int src_over = 2131233090;

  @IdRes public static final int standard = 2131233098;

  @IdRes public static final int start = 2131233100;

  @IdRes public static final int startHorizontal = 2131233101;

  @IdRes public static final int startInside = 2131233102;

  @IdRes public static final int startToEnd = 2131233103;

  @IdRes public static final int startVertical = 2131233104;

  @IdRes public static final int staticLayout = 2131233105;

  @IdRes public static final int staticPostLayout = 2131233106;

  @IdRes public static final int status_bar_latest_event_content = 2131233108;

  @IdRes public static final int status_bar_padding_view = 2131233109;

  @IdRes public static final int status_bar_target35_view_id = 2131233110;

  /**
   * sticker_drag_if keeps its constant, 2131233111. The sixteen sticker fields after it take
   * 2131233112 to 2131233127 from the static block.
   */
  @IdRes public static final int sticker_drag_if = 2131233111;

  /**
   * Gets 2131233112, one above sticker_drag_if.
   */
  @IdRes public static final int sticker_drag_view;

  /**
   * Gets 2131233113.
   */
  @IdRes public static final int sticker_end_time_tv;

  /**
   * Assigned 2131233114 in the static block.
   */
  @IdRes public static final int sticker_range_bottom_confirm_view;

  /**
   * Assigned 2131233115.
   */
  @IdRes public static final int sticker_range_frame_list_parent;

  /**
   * Assigned 2131233116.
   */
  @IdRes public static final int sticker_range_frame_list_rv;

  /**
   * Set to 2131233117.
   */
  @IdRes public static final int sticker_range_horizontal_scrollview;

  /**
   * Set to 2131233118.
   */
  @IdRes public static final int sticker_range_play_pause_btn;

  /**
   * Set to 2131233119.
   */
  @IdRes public static final int sticker_range_play_pause_iv;

  /**
   * Gets 2131233120 from the static block.
   */
  @IdRes public static final int sticker_range_selected_list_view;

  /**
   * Gets 2131233121.
   */
  @IdRes public static final int sticker_range_sliders_container;

  /**
   * Gets 2131233122.
   */
  @IdRes public static final int sticker_range_title_tv;

  /**
   * Assigned 2131233123.
   */
  @IdRes public static final int sticker_rangeslider;

  /**
   * Assigned 2131233124.
   */
  @IdRes public static final int sticker_selected_item_mask;

  /**
   * Assigned 2131233125.
   */
  @IdRes public static final int sticker_selected_item_single_image_iv;

  /**
   * Set to 2131233126.
   */
  @IdRes public static final int sticker_selected_item_text_container;

  /**
   * Set to 2131233127, the last blank sticker field. sticker_text_dialog_edittext resumes at
   * 2131233128.
   */
  @IdRes public static final int sticker_start_time_tv;

  @IdRes public static final int sticker_text_dialog_edittext = 2131233128;

  @IdRes public static final int sticker_text_dialog_edittext_finish_btn = 2131233129;

  @IdRes public static final int sticker_text_dialog_edittext_finish_tv = 2131233130;

  @IdRes public static final int sticker_text_dialog_rootvew = 2131233131;

  @IdRes public static final int stop = 2131233132;

  @IdRes public static final int stretch = 2131233137;

  @IdRes public static final int stroke_tv = 2131233138;

  @IdRes public static final int stroke_tv_subtitle = 2131233139;

  @IdRes public static final int subContent_text = 2131233140;

  @IdRes public static final int subTitle_tv = 2131233141;

  @IdRes public static final int sub_info_tv = 2131233142;

  @IdRes public static final int sub_title1_only_tv = 2131233143;

  @IdRes public static final int sub_title1_tv = 2131233144;

  @IdRes public static final int sub_title2_tv = 2131233145;

  @IdRes public static final int sub_title_tv = 2131233146;

  @IdRes public static final int submenuarrow = 2131233147;

  @IdRes public static final int submit_area = 2131233148;

  @IdRes public static final int subtitle_container = 2131233157;

  @IdRes public static final int surface = 2131233158;

  @IdRes public static final int svTextView = 2131233159;

  @IdRes public static final int swipe_content = 2131233161;

  @IdRes public static final int swipe_lay_down = 2131233162;

  @IdRes public static final int swipe_left = 2131233163;

  @IdRes public static final int swipe_pull_out = 2131233164;

  @IdRes public static final int swipe_right = 2131233165;

  @IdRes public static final int switch_speed_tv = 2131233167;

  @IdRes public static final int tabMode = 2131233170;

  @IdRes public static final int tab_content_root = 2131233172;

  /**
   * tab_content_tab_0 to tab_content_tab_3 hold 2131233173 to 2131233176, one apart, directly
   * after tab_content_root at 2131233172.
   */
  @IdRes public static final int tab_content_tab_0 = 2131233173;

  @IdRes public static final int tab_content_tab_1 = 2131233174;

  @IdRes public static final int tab_content_tab_2 = 2131233175;

  @IdRes public static final int tab_content_tab_3 = 2131233176;

  @IdRes public static final int tab_item_main_sub_title_tv = 2131233177;

  @IdRes public static final int tab_item_main_title_first_tag_hold = 2131233178;

  @IdRes public static final int tab_item_main_title_icon = 2131233179;

  @IdRes public static final int tab_item_main_title_icon_font = 2131233180;

  @IdRes public static final int tab_item_main_title_iconfont = 2131233181;

  @IdRes public static final int tab_item_main_title_image = 2131233182;

  @IdRes public static final int tab_item_main_title_tag_tv = 2131233183;

  @IdRes public static final int tab_item_main_title_tv = 2131233184;

  @IdRes public static final int tab_item_sub_title_tv = 2131233185;

  @IdRes public static final int tab_item_title_root = 2131233186;

  @IdRes public static final int tab_select_animation = 2131233187;

  @IdRes public static final int tab_select_animation_item_center_sub_title = 2131233188;

  @IdRes public static final int tab_select_animation_item_center_title = 2131233189;

  @IdRes public static final int tab_select_animation_item_center_title_container = 2131233190;

  @IdRes public static final int tab_select_animation_item_center_title_tag_tv = 2131233191;

  @IdRes public static final int tab_select_animation_item_left_sub_title = 2131233192;

  @IdRes public static final int tab_select_animation_item_left_title = 2131233193;

  @IdRes public static final int tab_select_animation_item_left_title_container = 2131233194;

  @IdRes public static final int tab_select_animation_item_left_title_tag_tv = 2131233195;

  @IdRes public static final int tab_select_animation_item_right_sub_title = 2131233196;

  @IdRes public static final int tab_select_animation_item_right_title = 2131233197;

  @IdRes public static final int tab_select_animation_item_right_title_container = 2131233198;

  @IdRes public static final int tab_select_animation_item_right_title_tag_tv = 2131233199;

  @IdRes public static final int tab_select_animation_item_right_title_tag_tv_mid = 2131233200;

  @IdRes public static final int tab_select_animation_item_sub_title = 2131233201;

  @IdRes public static final int tab_select_animation_item_title = 2131233202;

  @IdRes public static final int tab_select_animation_item_title_container = 2131233203;

  @IdRes public static final int tab_select_animation_item_title_tag = 2131233204;

  @IdRes public static final int tab_select_animation_item_title_under_line = 2131233205;

  @IdRes public static final int tab_select_animation_root = 2131233206;

  @IdRes public static final int tab_select_animation_tab_item_view = 2131233207;

  @IdRes public static final int tab_select_animation_tab_trans_view = 2131233208;

  @IdRes public static final int tab_select_animation_tab_view = 2131233209;

  @IdRes public static final int tab_select_animation_title_view = 2131233210;

  @IdRes public static final int tab_select_animation_title_view_inner = 2131233211;

  @IdRes public static final int tab_select_indicator = 2131233212;

  @IdRes public static final int tab_select_item_corner_left_img = 2131233213;

  @IdRes public static final int tab_select_item_corner_left_round = 2131233214;

  @IdRes public static final int tab_select_item_corner_right_img = 2131233215;

  @IdRes public static final int tab_select_item_corner_right_round = 2131233216;

  @IdRes public static final int tab_select_item_divid_hold = 2131233217;

  @IdRes public static final int tab_select_item_divid_hold_12 = 2131233218;

  @IdRes public static final int tab_select_item_divid_hold_23 = 2131233219;

  @IdRes public static final int tab_select_item_title_view = 2131233220;

  @IdRes public static final int tag1_tv = 2131233222;

  @IdRes public static final int tag2_tv = 2131233223;

  @IdRes public static final int tagZone = 2131233224;

  @IdRes public static final int tag_accessibility_actions = 2131233225;

  @IdRes public static final int tag_accessibility_clickable_spans = 2131233226;

  @IdRes public static final int tag_accessibility_heading = 2131233227;

  @IdRes public static final int tag_accessibility_pane_title = 2131233228;

  @IdRes public static final int tag_on_apply_window_listener = 2131233229;

  @IdRes public static final int tag_on_receive_content_listener = 2131233230;

  @IdRes public static final int tag_on_receive_content_mime_types = 2131233231;

  @IdRes public static final int tag_screen_reader_focusable = 2131233232;

  @IdRes public static final int tag_state_description = 2131233233;

  @IdRes public static final int tag_transition_group = 2131233234;

  @IdRes public static final int tag_unhandled_key_event_manager = 2131233235;

  @IdRes public static final int tag_unhandled_key_listeners = 2131233236;

  @IdRes public static final int tag_window_insets_animation_callback = 2131233237;

  @IdRes public static final int tags_container = 2131233238;

  @IdRes public static final int template_tab_item_container = 2131233240;

  @IdRes public static final int template_tab_item_name_tv = 2131233241;

  @IdRes public static final int test_h5 = 2131233243;

  @IdRes public static final int test_h5_to_native = 2131233244;

  @IdRes public static final int test_native_to_h5 = 2131233245;

  @IdRes public static final int text = 2131233246;

  @IdRes public static final int text2 = 2131233247;

  @IdRes public static final int textSpacerNoButtons = 2131233252;

  @IdRes public static final int textSpacerNoTitle = 2131233253;

  /**
   * textView at 2131233256 is a different id from text at 2131233246 and text_tv at 2131233274. A
   * lookup must use the exact field the layout declares.
   */
  @IdRes public static final int textView = 2131233256;

  @IdRes public static final int text_bg_iv = 2131233262;

  @IdRes public static final int text_bg_iv_container = 2131233263;

  @IdRes public static final int text_container = 2131233264;

  @IdRes public static final int text_container_subtitle = 2131233265;

  @IdRes public static final int text_container_title = 2131233266;

  @IdRes public static final int text_input_end_icon = 2131233268;

  @IdRes public static final int text_input_error_icon = 2131233269;

  @IdRes public static final int text_input_start_icon = 2131233270;

  @IdRes public static final int text_main_tv = 2131233271;

  @IdRes public static final int text_sub_tv = 2131233273;

  @IdRes public static final int text_tv = 2131233274;

  @IdRes public static final int textinput_counter = 2131233275;

  @IdRes public static final int textinput_error = 2131233276;

  @IdRes public static final int textinput_helper_text = 2131233277;

  @IdRes public static final int textinput_placeholder = 2131233278;

  @IdRes public static final int textinput_prefix_text = 2131233279;

  @IdRes public static final int textinput_suffix_text = 2131233280;

  @IdRes public static final int textview_parent_view = 2131233282;

  @IdRes public static final int time = 2131233293;

  @IdRes public static final int timePicker = 2131233294;

  @IdRes public static final int timepicker_input = 2131233295;

  @IdRes public static final int tip = 2131233296;

  @IdRes public static final int titel_text = 2131233299;

  @IdRes public static final int title = 2131233300;

  @IdRes public static final int titleDividerNoCustom = 2131233301;

  @IdRes public static final int title_bar = 2131233304;

  @IdRes public static final int title_container = 2131233305;

  @IdRes public static final int title_only_padding_view = 2131233306;

  @IdRes public static final int title_right_inner_button = 2131233307;

  @IdRes public static final int title_right_mid_button = 2131233308;

  @IdRes public static final int title_split_view = 2131233309;

  @IdRes public static final int title_template = 2131233310;

  @IdRes public static final int title_tv = 2131233311;

  @IdRes public static final int title_view1 = 2131233312;

  @IdRes public static final int tl_br = 2131233313;

  @IdRes public static final int toast_img = 2131233314;

  @IdRes public static final int toast_message = 2131233316;

  @IdRes public static final int toolBarChangeDes = 2131233319;

  @IdRes public static final int toolBarChangeDes_temp = 2131233320;

  @IdRes public static final int toolBarChangeView = 2131233321;

  @IdRes public static final int toolBarChangeView_temp = 2131233322;

  @IdRes public static final int toolBarCustomDes = 2131233323;

  @IdRes public static final int toolBarCustomIv = 2131233324;

  @IdRes public static final int toolBarItem1 = 2131233325;

  @IdRes public static final int toolBarItem2 = 2131233326;

  @IdRes public static final int toolBarItem3 = 2131233327;

  @IdRes public static final int toolBarLastDes = 2131233328;

  @IdRes public static final int toolBarLocate = 2131233329;

  @IdRes public static final int toolBarLocateDes = 2131233330;

  @IdRes public static final int toolBarMore = 2131233331;

  @IdRes public static final int toolBarRefresh = 2131233332;

  @IdRes public static final int toolBarRefreshDes = 2131233333;

  @IdRes public static final int toolBarReview = 2131233334;

  @IdRes public static final int tool_action_container = 2131233335;

  @IdRes public static final int tool_action_container_temp = 2131233336;

  @IdRes public static final int tool_container = 2131233337;

  /**
   * top, 2131233338, differs from TOP_START and TOP_END near the start of the class, 2131230741
   * and 2131230740.
   */
  @IdRes public static final int top = 2131233338;

  @IdRes public static final int topPanel = 2131233341;

  @IdRes public static final int top_bottom = 2131233342;

  @IdRes public static final int top_container = 2131233343;

  @IdRes public static final int top_dot_iv = 2131233344;

  @IdRes public static final int top_holder_view = 2131233345;

  @IdRes public static final int top_tag_tv = 2131233347;

  @IdRes public static final int total = 2131233348;

  @IdRes public static final int touch_outside = 2131233349;

  @IdRes public static final int tr_bl = 2131233350;

  @IdRes public static final int transform = 2131233353;

  @IdRes public static final int transform_origin = 2131233354;

  @IdRes public static final int transition_current_scene = 2131233358;

  @IdRes public static final int transition_layout_save = 2131233360;

  @IdRes public static final int transition_position = 2131233362;

  @IdRes public static final int transition_scene_layoutid_cache = 2131233363;

  @IdRes public static final int transition_transform = 2131233364;

  @IdRes public static final int transparent = 2131233365;

  @IdRes public static final int transparent_temp_fl = 2131233366;

  @IdRes public static final int travel_spot_card = 2131233367;

  @IdRes public static final int travel_spot_divider = 2131233368;

  @IdRes public static final int travel_spot_price_card = 2131233369;

  @IdRes public static final int travel_spot_subtitle = 2131233370;

  @IdRes public static final int travel_spot_tag = 2131233371;

  @IdRes public static final int travel_spot_tag_img = 2131233372;

  @IdRes public static final int travel_spot_tag_text = 2131233373;

  @IdRes public static final int travel_spot_title = 2131233374;

  @IdRes public static final int travel_spot_zoom = 2131233375;

  @IdRes public static final int travel_title_left = 2131233376;

  @IdRes public static final int travel_title_middle = 2131233377;

  @IdRes public static final int travel_title_right = 2131233378;

  @IdRes public static final int triangle = 2131233379;

  @IdRes public static final int trip_load_error_view = 2131233381;

  @IdRes public static final int tvAppId = 2131233383;

  @IdRes public static final int tvEditTitle = 2131233390;

  @IdRes public static final int tvLocale = 2131233392;

  @IdRes public static final int tvNotLoginHint = 2131233393;

  @IdRes public static final int tvOriginValue = 2131233394;

  @IdRes public static final int tvOriginValueTitle = 2131233395;

  @IdRes public static final int tvShareTopRight = 2131233399;

  @IdRes public static final int tvSharkKey = 2131233400;

  @IdRes public static final int tvTitle = 2131233401;

  @IdRes public static final int tv_cancel = 2131233412;

  @IdRes public static final int tv_confirm = 2131233416;

  @IdRes public static final int tv_gallery_origin_image_size = 2131233436;

  @IdRes public static final int tv_magnify = 2131233442;

  @IdRes public static final int tv_magnify_left = 2131233443;

  @IdRes public static final int tv_message = 2131233448;

  /**
   * Blank and set to 2131233454 in the static block, one below tv_negative_h at 2131233455.
   */
  @IdRes public static final int tv_name;

  @IdRes public static final int tv_negative_h = 2131233455;

  @IdRes public static final int tv_negative_v = 2131233456;

  @IdRes public static final int tv_positive_h = 2131233474;

  @IdRes public static final int tv_positive_v = 2131233475;

  @IdRes public static final int tv_preview = 2131233478;

  @IdRes public static final int tv_progress = 2131233480;

  @IdRes public static final int tv_select = 2131233488;

  /**
   * Set to 2131233490 in the static block, between tv_select at 2131233488 and tv_subTitle at
   * 2131233495.
   */
  @IdRes public static final int tv_send;

  @IdRes public static final int tv_subTitle = 2131233495;

  @IdRes public static final int tv_submit = 2131233497;

  @IdRes public static final int tv_tip = 2131233505;

  @IdRes public static final int tv_title = 2131233506;

  @IdRes public static final int two_lines_main_title_tv = 2131233516;

  @IdRes public static final int unchecked = 2131233523;

  @IdRes public static final int uniform = 2131233524;

  @IdRes public static final int unit = 2131233525;

  @IdRes public static final int unlabeled = 2131233527;

  @IdRes public static final int up = 2131233528;

  @IdRes public static final int use_hardware_layer = 2131233548;

  @IdRes public static final int userinfo_head_attention_layout = 2131233549;

  @IdRes public static final int userinfo_head_attention_tv = 2131233550;

  @IdRes public static final int userinfo_head_flag_icon_iv = 2131233551;

  @IdRes public static final int userinfo_head_icon_iv = 2131233552;

  @IdRes public static final int userinfo_head_layout = 2131233553;

  @IdRes public static final int userinfo_head_usercontent_tv = 2131233554;

  @IdRes public static final int userinfo_head_username_layout = 2131233555;

  @IdRes public static final int userinfo_head_username_tv = 2131233556;

  @IdRes public static final int v_check = 2131233557;

  @IdRes public static final int v_list = 2131233559;

  @IdRes public static final int v_title_line = 2131233560;

  @IdRes public static final int vacant_frame_root_view = 2131233561;

  @IdRes public static final int vacant_horizontal_imageView = 2131233562;

  @IdRes public static final int vacant_horizontal_retry_button = 2131233563;

  @IdRes public static final int vacant_horizontal_root_view = 2131233564;

  @IdRes public static final int vacant_horizontal_textView = 2131233565;

  @IdRes public static final int vacant_root_layout = 2131233566;

  @IdRes public static final int vacant_vertical_holderview = 2131233567;

  @IdRes public static final int vacant_vertical_imageView = 2131233568;

  @IdRes public static final int vacant_vertical_retry_button = 2131233569;

  @IdRes public static final int vacant_vertical_root_view = 2131233570;

  @IdRes public static final int vacant_vertical_textView = 2131233571;

  @IdRes public static final int videoLoading = 2131233577;

  @IdRes public static final int video_album_popView = 2131233578;

  /**
   * The static block sets this to 2131233579. The video_content_editor fields that follow mix
   * blank and initialized declarations.
   */
  @IdRes public static final int video_clip_list_rv;

  /**
   * Gets 2131233580.
   */
  @IdRes public static final int video_content_editor_bottom_close_btn;

  /**
   * Gets 2131233581, one below video_content_editor_main_layout at 2131233582, which is a
   * constant.
   */
  @IdRes public static final int video_content_editor_bottom_confirm_btn;

  @IdRes public static final int video_content_editor_main_layout = 2131233582;

  /**
   * Assigned 2131233583, right after the main layout.
   */
  @IdRes public static final int video_content_editor_tab_container_ll;

  @IdRes public static final int video_cover_foreground_view = 2131233584;

  @IdRes public static final int video_cover_item_iv = 2131233585;

  @IdRes public static final int video_cut_bottom_menu_view = 2131233586;

  @IdRes public static final int video_cut_seekbar_view = 2131233587;

  @IdRes public static final int video_cut_shootrange_view = 2131233588;

  @IdRes public static final int video_cut_thumb_listview = 2131233589;

  @IdRes public static final int video_cut_top_menu_view = 2131233590;

  @IdRes public static final int video_cut_video_view = 2131233591;

  @IdRes public static final int video_cut_volume_btn = 2131233592;

  @IdRes public static final int video_editor_content = 2131233593;

  /**
   * The video_editor_content_player fields are blank except the time layout. This one gets
   * 2131233594.
   */
  @IdRes public static final int video_editor_content_player_bot_action_view;

  /**
   * Gets 2131233595 from the static block.
   */
  @IdRes public static final int video_editor_content_player_bottom_start_or_pause_if;

  /**
   * Gets 2131233596.
   */
  @IdRes public static final int video_editor_content_player_curr_time_tv;

  /**
   * Assigned 2131233597, one below video_editor_content_player_time_layout at 2131233598.
   */
  @IdRes public static final int video_editor_content_player_seekBar;

  @IdRes public static final int video_editor_content_player_time_layout = 2131233598;

  /**
   * Assigned 2131233599, just after the time layout.
   */
  @IdRes public static final int video_editor_content_player_total_time_tv;

  @IdRes public static final int video_frame_iv = 2131233600;

  @IdRes public static final int video_item_image = 2131233601;

  @IdRes public static final int video_item_time = 2131233602;

  @IdRes public static final int video_item_view = 2131233603;

  /**
   * Set to 2131233604 in the static block, one below video_player_container_view_custid at
   * 2131233605.
   */
  @IdRes public static final int video_player_container_bgview_custid;

  @IdRes public static final int video_player_container_view_custid = 2131233605;

  @IdRes public static final int video_preview_bottom_menu_layout = 2131233606;

  @IdRes public static final int video_preview_cover_iv = 2131233607;

  @IdRes public static final int video_preview_cover_tv = 2131233608;

  @IdRes public static final int video_preview_cut_iv = 2131233609;

  @IdRes public static final int video_preview_cut_tv = 2131233610;

  @IdRes public static final int video_preview_player_view = 2131233611;

  @IdRes public static final int video_preview_tocover_btn = 2131233612;

  @IdRes public static final int video_preview_tocut_btn = 2131233613;

  @IdRes public static final int video_preview_top_menu_view = 2131233614;

  @IdRes public static final int video_preview_volume_btn = 2131233615;

  @IdRes public static final int video_record_camera_switcher = 2131233616;

  @IdRes public static final int video_record_camera_switcher_icon = 2131233617;

  @IdRes public static final int video_record_cancel_btn = 2131233618;

  @IdRes public static final int video_record_cancel_icon = 2131233619;

  @IdRes public static final int video_record_dot = 2131233620;

  @IdRes public static final int video_record_start_button = 2131233621;

  @IdRes public static final int video_record_surfaceview = 2131233622;

  @IdRes public static final int video_record_time = 2131233623;

  @IdRes public static final int video_record_time_layout = 2131233624;

  @IdRes public static final int video_record_top_menu = 2131233625;

  /**
   * The video_view names repeat the wording of the scale names earlier, such as center at
   * 2131231043, but hold their own ids: video_view_center is 2131233626. Passing one where the
   * other is expected finds a different view.
   */
  @IdRes public static final int video_view_center = 2131233626;

  @IdRes public static final int video_view_centerBottom = 2131233627;

  @IdRes public static final int video_view_centerBottomCrop = 2131233628;

  @IdRes public static final int video_view_centerCrop = 2131233629;

  @IdRes public static final int video_view_centerInside = 2131233630;

  @IdRes public static final int video_view_centerTop = 2131233631;

  @IdRes public static final int video_view_centerTopCrop = 2131233632;

  @IdRes public static final int video_view_endInside = 2131233633;

  @IdRes public static final int video_view_fitCenter = 2131233634;

  @IdRes public static final int video_view_fitEnd = 2131233635;

  @IdRes public static final int video_view_fitStart = 2131233636;

  @IdRes public static final int video_view_fitXY = 2131233637;

  @IdRes public static final int video_view_leftBottom = 2131233638;

  @IdRes public static final int video_view_leftBottomCrop = 2131233639;

  @IdRes public static final int video_view_leftCenter = 2131233640;

  @IdRes public static final int video_view_leftCenterCrop = 2131233641;

  @IdRes public static final int video_view_leftTop = 2131233642;

  @IdRes public static final int video_view_leftTopCrop = 2131233643;

  @IdRes public static final int video_view_none = 2131233644;

  @IdRes public static final int video_view_rightBottom = 2131233645;

  @IdRes public static final int video_view_rightBottomCrop = 2131233646;

  @IdRes public static final int video_view_rightCenter = 2131233647;

  @IdRes public static final int video_view_rightCenterCrop = 2131233648;

  @IdRes public static final int video_view_rightTop = 2131233649;

  @IdRes public static final int video_view_rightTopCrop = 2131233650;

  @IdRes public static final int video_view_startInside = 2131233651;

  @IdRes public static final int videoeditor_back_btn = 2131233652;

  @IdRes public static final int videoeditor_back_icon = 2131233653;

  @IdRes public static final int videoeditor_boottom_cancle_btn = 2131233654;

  @IdRes public static final int videoeditor_bottom_confirm_btn = 2131233655;

  @IdRes public static final int videoeditor_complete_btn = 2131233656;

  @IdRes public static final int videoeditor_cut_status_bar_height = 2131233657;

  @IdRes public static final int videoeditor_top_menu_status_bar_height = 2131233658;

  @IdRes public static final int videoplayer_back_btn = 2131233659;

  @IdRes public static final int videoplayer_back_btn_icon_iv = 2131233660;

  @IdRes public static final int videoplayer_bot_action_view = 2131233661;

  @IdRes public static final int videoplayer_bottom_custom_layout = 2131233662;

  @IdRes public static final int videoplayer_bottom_custom_layout_parent = 2131233663;

  @IdRes public static final int videoplayer_bottom_function_layout = 2131233664;

  @IdRes public static final int videoplayer_bottom_ip_view = 2131233665;

  @IdRes public static final int videoplayer_bottom_layout = 2131233666;

  @IdRes public static final int videoplayer_bottom_layout_container = 2131233667;

  @IdRes public static final int videoplayer_bottom_page_num_view = 2131233668;

  @IdRes public static final int videoplayer_bottom_safe_height_1 = 2131233669;

  @IdRes public static final int videoplayer_bottom_safe_height_2 = 2131233670;

  @IdRes public static final int videoplayer_bottom_seekBar = 2131233671;

  @IdRes public static final int videoplayer_bottom_single_seekBar = 2131233672;

  @IdRes public static final int videoplayer_bottom_start_or_pause_btn = 2131233673;

  @IdRes public static final int videoplayer_bottom_start_or_pause_icon_iv = 2131233674;

  @IdRes public static final int videoplayer_bottom_title_layout = 2131233675;

  @IdRes public static final int videoplayer_bottom_title_layout_custom_container = 2131233676;

  @IdRes public static final int videoplayer_bottom_title_layout_default_part = 2131233677;

  @IdRes public static final int videoplayer_bottom_title_show_layout = 2131233678;

  @IdRes public static final int videoplayer_center_custom_contanier = 2131233679;

  @IdRes public static final int videoplayer_center_error_load_view_container = 2131233680;

  @IdRes public static final int videoplayer_center_loading = 2131233681;

  @IdRes public static final int videoplayer_center_loading_txt = 2131233682;

  @IdRes public static final int videoplayer_center_loading_view_container = 2131233683;

  @IdRes public static final int videoplayer_center_replay_view_container = 2131233684;

  @IdRes public static final int videoplayer_center_toast_tv = 2131233685;

  @IdRes public static final int videoplayer_center_video_icon = 2131233686;

  @IdRes public static final int videoplayer_cover_image = 2131233687;

  @IdRes public static final int videoplayer_cover_image_layout = 2131233688;

  @IdRes public static final int videoplayer_curr_time_tv = 2131233689;

  @IdRes public static final int videoplayer_describe_tv = 2131233690;

  @IdRes public static final int videoplayer_download_btn = 2131233691;

  @IdRes public static final int videoplayer_error_reload_btn = 2131233692;

  @IdRes public static final int videoplayer_error_reload_btn_u = 2131233693;

  @IdRes public static final int videoplayer_error_reload_tips_tv = 2131233694;

  @IdRes public static final int videoplayer_error_reload_tips_tv_u = 2131233695;

  @IdRes public static final int videoplayer_function_icon_iv = 2131233696;

  @IdRes public static final int videoplayer_function_tv = 2131233697;

  @IdRes public static final int videoplayer_gallery_praiseview = 2131233698;

  @IdRes public static final int videoplayer_left_title_arrow_iv = 2131233699;

  @IdRes public static final int videoplayer_left_title_icon_iv = 2131233700;

  @IdRes public static final int videoplayer_left_title_layout = 2131233701;

  @IdRes public static final int videoplayer_left_title_tv = 2131233702;

  @IdRes public static final int videoplayer_loading_view = 2131233703;

  @IdRes public static final int videoplayer_open_volume_tips_tv = 2131233704;

  @IdRes public static final int videoplayer_playspeed_display_widget_stub = 2131233705;

  @IdRes public static final int videoplayer_playspeed_switch_widget_stub = 2131233706;

  @IdRes public static final int videoplayer_right_custom_contanier = 2131233707;

  @IdRes public static final int videoplayer_seekBar = 2131233708;

  @IdRes public static final int videoplayer_switch_screen_btn = 2131233709;

  @IdRes public static final int videoplayer_switch_screen_btn_icon_iv = 2131233710;

  @IdRes public static final int videoplayer_time_layout = 2131233711;

  @IdRes public static final int videoplayer_top_custom_contanier = 2131233712;

  @IdRes public static final int videoplayer_top_function_layout = 2131233713;

  @IdRes public static final int videoplayer_top_layout = 2131233714;

  @IdRes public static final int videoplayer_top_menu_container = 2131233715;

  @IdRes public static final int videoplayer_top_right_custom_iv = 2131233716;

  @IdRes public static final int videoplayer_top_right_custom_view = 2131233717;

  @IdRes public static final int videoplayer_top_userInfo_head_view = 2131233718;

  @IdRes public static final int videoplayer_topoffsety_hight_view = 2131233719;

  @IdRes public static final int videoplayer_total_time_tv = 2131233720;

  @IdRes public static final int videoplayer_video_area = 2131233721;

  @IdRes public static final int videoplayer_volume_btn = 2131233722;

  @IdRes public static final int videoplayer_volume_btn_icon_iv = 2131233723;

  @IdRes public static final int videoplayer_volume_tips_view = 2131233724;

  @IdRes public static final int view_comm_h5_title_bottom_line = 2131233727;

  @IdRes public static final int view_comm_h5_title_bottom_shadow = 2131233728;

  @IdRes public static final int view_contain = 2131233729;

  @IdRes public static final int view_container = 2131233730;

  @IdRes public static final int view_offset_helper = 2131233734;

  @IdRes public static final int view_tag_instance_handle = 2131233737;

  @IdRes public static final int view_tag_native_id = 2131233738;

  @IdRes public static final int view_tree_lifecycle_owner = 2131233740;

  @IdRes public static final int view_tree_on_back_pressed_dispatcher_owner = 2131233741;

  @IdRes public static final int view_tree_saved_state_registry_owner = 2131233742;

  @IdRes public static final int view_tree_view_model_store_owner = 2131233743;

  @IdRes public static final int visible = 2131233744;

  @IdRes public static final int visible_removing_fragment_view_tag = 2131233745;

  @IdRes public static final int webview = 2131233760;

  @IdRes public static final int wheelday = 2131233761;

  @IdRes public static final int wheelmonth = 2131233762;

  @IdRes public static final int wheelyear = 2131233763;

  @IdRes public static final int white = 2131233764;

  /**
   * Set to 2131233769 in the static block, between white at 2131233764 and with_icon at
   * 2131233771.
   */
  @IdRes public static final int widget_emoticon_package;

  @IdRes public static final int with_icon = 2131233771;

  @IdRes public static final int withinBounds = 2131233772;

  @IdRes public static final int words_tv = 2131233774;

  @IdRes public static final int words_tv_subtitle = 2131233775;

  @IdRes public static final int wrap = 2131233776;

  @IdRes public static final int wrap_content = 2131233777;

  @IdRes public static final int year = 2131233779;

  static {
    // The static block runs once, when the class is initialized. It assigns every blank final
    // declared above, in declaration order. Java requires each of those fields to be assigned
    // exactly once here: leaving one out or assigning it twice is a compile error, so a new blank
    // field needs a matching line in this block.
    album_line = 2131230838;
    album_tab_tv = 2131230860;
    bottom_bar_item_icon_iv = 2131230943;
    bottom_bar_item_text_tv = 2131230944;
    // The clip assignments run from 2131231083 to 2131231105. They skip 2131231084, 2131231090,
    // 2131231093 and 2131231104, which either belong to initialized clip fields or are held by no
    // field here.
    clip_bottom_action_delete_btn = 2131231083;
    clip_bottom_action_sort_btn = 2131231085;
    clip_bottom_confirm_view = 2131231086;
    clip_duration_iv = 2131231087;
    clip_frame_list_container = 2131231088;
    clip_frame_scrollview = 2131231089;
    clip_player_play_pause_btn = 2131231091;
    clip_player_play_pause_iv = 2131231092;
    clip_range_slider_view = 2131231094;
    clip_sort_frame_list_rv = 2131231095;
    clip_sort_item_iv = 2131231096;
    clip_sort_item_iv_mask = 2131231097;
    clip_sort_view = 2131231098;
    clip_thumb_content_fl = 2131231099;
    clip_thumb_left_iv = 2131231100;
    clip_thumb_right_iv = 2131231101;
    clip_tips_content_tv = 2131231102;
    clip_title_curr_time_tv = 2131231103;
    clip_title_total_time_tv = 2131231105;
    common_report_back_btn = 2131231155;
    common_report_item_name_tv = 2131231156;
    common_report_rv = 2131231157;
    common_report_title_tv = 2131231158;
    cover_edit_btn = 2131231242;
    cover_from_album_tab = 2131231243;
    cover_from_video_frame_tab = 2131231244;
    cover_player_view = 2131231245;
    cover_select_album_iv = 2131231246;
    cover_select_album_layout = 2131231247;
    cover_select_album_notice_tv = 2131231248;
    cover_select_album_tab_container = 2131231249;
    cover_select_bottom_menu_view = 2131231250;
    cover_select_clip_image = 2131231251;
    cover_select_clip_layout = 2131231252;
    cover_select_clip_ratio_icon = 2131231253;
    cover_select_clip_ratio_root = 2131231254;
    cover_select_clip_ratio_text = 2131231255;
    cover_select_content = 2131231256;
    cover_select_frame_list_rv = 2131231257;
    cover_select_frame_notice_tv = 2131231258;
    cover_select_frame_tab_container = 2131231259;
    cover_select_preview_iv = 2131231260;
    cover_select_view = 2131231261;
    // edit_text_layout and et_input fall between the cover block and the filter block, so the
    // assignments stay in the same field order as the declarations.
    edit_text_layout = 2131231469;
    et_input = 2131231515;
    filter_strength_progress_tv = 2131231548;
    filter_strength_seekbar = 2131231549;
    filter_strength_seekbar_bg = 2131231550;
    filter_tab_item_name_tv = 2131231552;
    filter_tab_layout = 2131231553;
    fl_custom_container = 2131231579;
    frame_item_cardview = 2131231604;
    frame_item_iv = 2131231605;
    frame_item_line_bg_view = 2131231606;
    frame_item_root = 2131231607;
    frame_tab_line = 2131231608;
    frame_tab_tv = 2131231609;
    iv_menu_at = 2131231890;
    iv_menu_keyboard_switch = 2131231891;
    iv_menu_pic_at = 2131231892;
    // Assigns 2131231936 to kps, one below label_tv's 2131231937.
    kps = 2131231936;
    ll_bottom_function = 2131232004;
    ll_input = 2131232025;
    ll_menu = 2131232029;
    ll_top_function = 2131232049;
    media_editor_filter_item_download_btn_view = 2131232220;
    media_editor_filter_item_iv = 2131232221;
    media_editor_filter_item_iv_mask = 2131232222;
    media_editor_filter_item_loading_view = 2131232223;
    media_editor_filter_item_name_tv = 2131232224;
    media_editor_filter_item_space_view = 2131232225;
    mul_video_editor_actions_container = 2131232305;
    mul_video_editor_bottom_tab_view = 2131232306;
    mul_video_editor_player_view = 2131232308;
    mul_video_editor_top_bar_back_btn = 2131232309;
    mul_video_editor_top_bar_musicplayerwidget = 2131232312;
    mul_video_editor_top_bar_next_btn = 2131232313;
    mul_video_editor_top_menu_offset = 2131232314;
    mul_video_editor_top_menuview = 2131232315;
    music_cut_bottom_confirmview = 2131232339;
    music_cut_drag_scrollview = 2131232340;
    music_cut_drag_spectrum_list = 2131232341;
    music_cut_drag_video_duration_view = 2131232342;
    music_cut_end_time_tv = 2131232343;
    music_cut_music_name_tv = 2131232344;
    music_cut_music_range_view = 2131232345;
    music_cut_start_time_tv = 2131232346;
    music_cut_title_duration_tv = 2131232347;
    music_cut_title_tv = 2131232348;
    music_player_widget_music_name_tv = 2131232349;
    music_select_cut_btn_layout = 2131232350;
    music_select_music_list_rv = 2131232351;
    music_select_volume_btn_if = 2131232352;
    music_select_volume_btn_layout = 2131232353;
    music_tips_content_tv = 2131232354;
    music_volume_bgm_volume_progress_tv = 2131232355;
    music_volume_bgm_volume_seekbar = 2131232356;
    music_volume_bottom_confirmview = 2131232357;
    music_volume_video_volume_progress_tv = 2131232358;
    music_volume_video_volume_seekbar = 2131232359;
    // rv_quick_reply gets 2131232838, so the values keep rising from the music block (up to
    // 2131232359) into the select_filter block (from 2131232910).
    rv_quick_reply = 2131232838;
    select_filter_widget = 2131232910;
    select_filter_widget_close = 2131232911;
    select_filter_widget_confirm = 2131232913;
    select_filter_widget_gestures_blank_view = 2131232915;
    select_filter_widget_list = 2131232916;
    select_filter_widget_strength_progress_view = 2131232917;
    select_filter_widget_tabs_layout = 2131232918;
    select_filter_widget_tabs_restore_btn = 2131232919;
    select_filter_widget_tabs_restore_iv = 2131232920;
    select_music_item_loading = 2131232922;
    select_music_item_music_name_layout = 2131232923;
    select_music_item_music_name_tv = 2131232924;
    select_music_item_music_time_tv = 2131232925;
    select_music_item_no_music_layout = 2131232926;
    select_music_item_selected_mask = 2131232927;
    select_music_playing_icon = 2131232928;
    sticker_drag_view = 2131233112;
    sticker_end_time_tv = 2131233113;
    sticker_range_bottom_confirm_view = 2131233114;
    sticker_range_frame_list_parent = 2131233115;
    sticker_range_frame_list_rv = 2131233116;
    sticker_range_horizontal_scrollview = 2131233117;
    sticker_range_play_pause_btn = 2131233118;
    sticker_range_play_pause_iv = 2131233119;
    sticker_range_selected_list_view = 2131233120;
    sticker_range_sliders_container = 2131233121;
    sticker_range_title_tv = 2131233122;
    sticker_rangeslider = 2131233123;
    sticker_selected_item_mask = 2131233124;
    sticker_selected_item_single_image_iv = 2131233125;
    sticker_selected_item_text_container = 2131233126;
    sticker_start_time_tv = 2131233127;
    tv_name = 2131233454;
    tv_send = 2131233490;
    video_clip_list_rv = 2131233579;
    video_content_editor_bottom_close_btn = 2131233580;
    video_content_editor_bottom_confirm_btn = 2131233581;
    video_content_editor_tab_container_ll = 2131233583;
    video_editor_content_player_bot_action_view = 2131233594;
    video_editor_content_player_bottom_start_or_pause_if = 2131233595;
    video_editor_content_player_curr_time_tv = 2131233596;
    video_editor_content_player_seekBar = 2131233597;
    video_editor_content_player_total_time_tv = 2131233599;
    video_player_container_bgview_custid = 2131233604;
    // The last assignment in the block. Static initializers run in source order, so the two
    // R-based fields below are set only after this block has finished.
    widget_emoticon_package = 2131233769;
  }

  // Read by other classes; the ids come from the generated R.
  public static final int common_pic_loading_s = R.drawable.common_pic_loading_s;
  public static final int setting_business_memory_leak_info = R.id.setting_business_memory_leak_info;
}
