/*
 * Re-exposes the view ids generated in R.id as int fields of ViewIds12, one per id, each with the
 * same name as the R.id field it copies. R is named without an import, so it resolves to a class R
 * in package unnamed. Nothing here is mutable and there are no methods, so no call order applies.
 * If an R.id field is a compile-time constant, the copy here is one too and can be used as a
 * switch case label; if not, the value is read when ViewIds12 is first initialized, and it cannot
 * be a case label. Fields are kept in character-code order of their names.
 */
package unnamed;

/** 视图ID常量 */
public final class ViewIds12 {

  /**
   * Names here sort by character code, not alphabetically, so all-uppercase names such as
   * BOTTOM_END come before every lowercase name. When adding an id, place it by that rule, and
   * give it exactly the same name as its R.id field so the pairing stays one-to-one. If R.id
   * values are compile-time constants, callers of these fields get those values copied in at
   * compile time, so a caller compiled against an older R keeps the old numbers until it is
   * recompiled.
   */
  public static final int BOTTOM_END = R.id.BOTTOM_END;

  public static final int BOTTOM_START = R.id.BOTTOM_START;

  public static final int L = R.id.L;

  public static final int M = R.id.M;

  public static final int NO_DEBUG = R.id.NO_DEBUG;

  public static final int S = R.id.S;

  public static final int SHOW_ALL = R.id.SHOW_ALL;

  public static final int SHOW_PATH = R.id.SHOW_PATH;

  public static final int SHOW_PROGRESS = R.id.SHOW_PROGRESS;

  public static final int TOP_END = R.id.TOP_END;

  public static final int TOP_START = R.id.TOP_START;

  /**
   * V2 sorts before V4 because the digit 2 has a lower code than 4.
   */
  public static final int V2 = R.id.V2;

  public static final int V4 = R.id.V4;

  /**
   * accelerate is the first lowercase name because every lowercase letter has a higher character
   * code than V, the last uppercase initial above.
   */
  public static final int accelerate = R.id.accelerate;

  public static final int accessibility_action_clickable_span =
      R.id.accessibility_action_clickable_span;

  public static final int accessibility_actions = R.id.accessibility_actions;

  public static final int accessibility_collection = R.id.accessibility_collection;

  public static final int accessibility_collection_item = R.id.accessibility_collection_item;

  /**
   * The numbered accessibility_custom_action ids sort as text, not as numbers. After _0 and _1
   * come _10 through _19, then _2, then _20 through _29, and so on.
   */
  public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;

  public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;

  /**
   * _10 sits between _1 and _2. Comparing accessibility_custom_action_10 with
   * accessibility_custom_action_2, the first differing characters are 1 and 2, and 1 is lower, so
   * the length of the number plays no part.
   */
  public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;

  public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;

  public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;

  public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;

  public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;

  public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;

  public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;

  public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;

  public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;

  public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;

  /**
   * _2 follows _19. At the first differing character, 2 is greater than 1, so every _1x name comes
   * before _2.
   */
  public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;

  public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;

  public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;

  public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;

  public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;

  public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;

  public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;

  public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;

  public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;

  public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;

  public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;

  /**
   * _3 follows _29 and precedes _30 and _31. A new _32 would go after _31 and before _4, because 3
   * is less than 4.
   */
  public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;

  public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;

  public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;

  public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;

  public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;

  public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;

  public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;

  public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;

  /**
   * _9 closes the run because 9 is the highest digit. Every two-digit suffix, up to _31, starts
   * with 1, 2 or 3 and so sorts before it.
   */
  public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;

  public static final int accessibility_hint = R.id.accessibility_hint;

  public static final int accessibility_label = R.id.accessibility_label;

  public static final int accessibility_links = R.id.accessibility_links;

  public static final int accessibility_role = R.id.accessibility_role;

  public static final int accessibility_state = R.id.accessibility_state;

  public static final int accessibility_state_expanded = R.id.accessibility_state_expanded;

  public static final int accessibility_value = R.id.accessibility_value;

  /**
   * action0 comes before actionBtnZone, which comes before action_bar. At the character after
   * "action", the codes rise from digit to uppercase letter to underscore: 0 is below B, and B is
   * below _.
   */
  public static final int action0 = R.id.action0;

  public static final int actionBtnZone = R.id.actionBtnZone;

  public static final int action_bar = R.id.action_bar;

  public static final int action_bar_activity_content = R.id.action_bar_activity_content;

  public static final int action_bar_container = R.id.action_bar_container;

  public static final int action_bar_root = R.id.action_bar_root;

  public static final int action_bar_spinner = R.id.action_bar_spinner;

  public static final int action_bar_subtitle = R.id.action_bar_subtitle;

  public static final int action_bar_title = R.id.action_bar_title;

  public static final int action_btn = R.id.action_btn;

  public static final int action_container = R.id.action_container;

  public static final int action_context_bar = R.id.action_context_bar;

  public static final int action_divider = R.id.action_divider;

  public static final int action_image = R.id.action_image;

  public static final int action_menu_divider = R.id.action_menu_divider;

  public static final int action_menu_presenter = R.id.action_menu_presenter;

  public static final int action_mode_bar = R.id.action_mode_bar;

  public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

  public static final int action_mode_close_button = R.id.action_mode_close_button;

  public static final int action_text = R.id.action_text;

  public static final int actions = R.id.actions;

  public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

  public static final int activity_container_rl = R.id.activity_container_rl;

  public static final int add = R.id.add;

  public static final int album_count = R.id.album_count;

  public static final int album_count_text = R.id.album_count_text;

  public static final int album_cover = R.id.album_cover;

  public static final int album_done_btn = R.id.album_done_btn;

  public static final int album_line = R.id.album_line;

  public static final int album_media_count = R.id.album_media_count;

  public static final int album_name = R.id.album_name;

  public static final int album_pic_bottom = R.id.album_pic_bottom;

  public static final int album_pic_center_title = R.id.album_pic_center_title;

  public static final int album_pic_header = R.id.album_pic_header;

  public static final int album_pic_recycler = R.id.album_pic_recycler;

  public static final int album_pic_refresh = R.id.album_pic_refresh;

  public static final int album_pic_right = R.id.album_pic_right;

  public static final int album_pic_right_text = R.id.album_pic_right_text;

  public static final int album_pic_select_btn = R.id.album_pic_select_btn;

  public static final int album_pic_select_panel = R.id.album_pic_select_panel;

  public static final int album_pic_tip = R.id.album_pic_tip;

  public static final int album_pic_title_back = R.id.album_pic_title_back;

  public static final int album_pic_title_back_img = R.id.album_pic_title_back_img;

  public static final int album_single_count_text = R.id.album_single_count_text;

  public static final int album_single_done_btn = R.id.album_single_done_btn;

  public static final int album_single_img = R.id.album_single_img;

  public static final int album_single_pic_bottom = R.id.album_single_pic_bottom;

  public static final int album_single_pic_header = R.id.album_single_pic_header;

  public static final int album_single_pic_select_btn = R.id.album_single_pic_select_btn;

  public static final int album_single_pic_select_panel = R.id.album_single_pic_select_panel;

  public static final int album_tab_tv = R.id.album_tab_tv;

  /**
   * alertTitle comes before alert_cancel_iv because uppercase T has a lower code than the
   * underscore.
   */
  public static final int alertTitle = R.id.alertTitle;

  public static final int alert_cancel_iv = R.id.alert_cancel_iv;

  public static final int alert_dialog_1btn_primary = R.id.alert_dialog_1btn_primary;

  public static final int alert_dialog_1btn_root = R.id.alert_dialog_1btn_root;

  public static final int alert_dialog_2btn_minor = R.id.alert_dialog_2btn_minor;

  public static final int alert_dialog_2btn_primary = R.id.alert_dialog_2btn_primary;

  public static final int alert_dialog_2btn_root = R.id.alert_dialog_2btn_root;

  public static final int alert_dialog_2btn_vertical_minor = R.id.alert_dialog_2btn_vertical_minor;

  public static final int alert_dialog_2btn_vertical_primary =
      R.id.alert_dialog_2btn_vertical_primary;

  public static final int alert_dialog_2btn_vertical_remarkdesc =
      R.id.alert_dialog_2btn_vertical_remarkdesc;

  public static final int alert_dialog_2btn_vertical_root = R.id.alert_dialog_2btn_vertical_root;

  /**
   * The minor0 and minor1 ids come before vertical_primary because m sorts before p. Their
   * single-digit suffixes keep numeric and text order the same.
   */
  public static final int alert_dialog_3btn_vertical_minor0 =
      R.id.alert_dialog_3btn_vertical_minor0;

  public static final int alert_dialog_3btn_vertical_minor1 =
      R.id.alert_dialog_3btn_vertical_minor1;

  public static final int alert_dialog_3btn_vertical_primary =
      R.id.alert_dialog_3btn_vertical_primary;

  public static final int alert_dialog_3btn_vertical_root = R.id.alert_dialog_3btn_vertical_root;

  public static final int alert_dialog_banner_img = R.id.alert_dialog_banner_img;

  public static final int alert_dialog_message = R.id.alert_dialog_message;

  public static final int alert_dialog_title = R.id.alert_dialog_title;

  public static final int alert_icon_iv = R.id.alert_icon_iv;

  public static final int alert_message_tv = R.id.alert_message_tv;

  public static final int alert_text = R.id.alert_text;

  public static final int alert_title = R.id.alert_title;

  public static final int alert_title_tv = R.id.alert_title_tv;

  public static final int aligned = R.id.aligned;

  public static final int alphabetButton = R.id.alphabetButton;

  public static final int anchored = R.id.anchored;

  public static final int anim_view0 = R.id.anim_view0;

  public static final int anim_view1 = R.id.anim_view1;

  public static final int anim_view2 = R.id.anim_view2;

  public static final int animateToEnd = R.id.animateToEnd;

  public static final int animateToStart = R.id.animateToStart;

  public static final int animation = R.id.animation;

  public static final int app_info_list = R.id.app_info_list;

  public static final int appid = R.id.appid;

  public static final int arc = R.id.arc;

  public static final int arrow_bottom = R.id.arrow_bottom;

  public static final int arrow_iv = R.id.arrow_iv;

  public static final int arrow_top = R.id.arrow_top;

  /**
   * asConfigured sorts before async because uppercase C has a lower code than lowercase y.
   */
  public static final int asConfigured = R.id.asConfigured;

  public static final int async = R.id.async;

  public static final int auto = R.id.auto;

  public static final int autoComplete = R.id.autoComplete;

  public static final int autoCompleteToEnd = R.id.autoCompleteToEnd;

  public static final int autoCompleteToStart = R.id.autoCompleteToStart;

  public static final int automatic = R.id.automatic;

  public static final int back = R.id.back;

  public static final int back_btn = R.id.back_btn;

  public static final int baidu_map_supportmapfragment = R.id.baidu_map_supportmapfragment;

  public static final int barLayout = R.id.barLayout;

  public static final int barrier = R.id.barrier;

  public static final int baseline = R.id.baseline;

  public static final int big_image = R.id.big_image;

  public static final int bl_tr = R.id.bl_tr;

  public static final int black = R.id.black;

  public static final int blackWithMore = R.id.blackWithMore;

  public static final int blocking = R.id.blocking;

  public static final int blue = R.id.blue;

  public static final int bold = R.id.bold;

  public static final int bottom = R.id.bottom;

  public static final int bottom_bar_item_icon_iv = R.id.bottom_bar_item_icon_iv;

  public static final int bottom_bar_item_text_tv = R.id.bottom_bar_item_text_tv;

  public static final int bottom_container = R.id.bottom_container;

  public static final int bottom_dot_iv = R.id.bottom_dot_iv;

  public static final int bottom_line = R.id.bottom_line;

  public static final int bottom_opt_btn = R.id.bottom_opt_btn;

  public static final int bottom_top = R.id.bottom_top;

  public static final int bounce = R.id.bounce;

  public static final int br_tl = R.id.br_tl;

  public static final int brightness_current_value = R.id.brightness_current_value;

  public static final int btnCancel = R.id.btnCancel;

  public static final int btnClear = R.id.btnClear;

  public static final int btnPreview = R.id.btnPreview;

  public static final int btn_cancel = R.id.btn_cancel;

  public static final int btn_datetime_cancel = R.id.btn_datetime_cancel;

  public static final int btn_datetime_sure = R.id.btn_datetime_sure;

  public static final int btn_datetime_title = R.id.btn_datetime_title;

  public static final int btn_datetimepickerv2_cancel_icon = R.id.btn_datetimepickerv2_cancel_icon;

  public static final int btn_datetimepickerv2_cancel_text = R.id.btn_datetimepickerv2_cancel_text;

  public static final int btn_datetimepickerv2_sure = R.id.btn_datetimepickerv2_sure;

  public static final int btn_datetimepickerv2_title = R.id.btn_datetimepickerv2_title;

  public static final int btn_map_back = R.id.btn_map_back;

  public static final int btn_map_route = R.id.btn_map_route;

  public static final int btn_pop_album = R.id.btn_pop_album;

  public static final int btn_pop_camera = R.id.btn_pop_camera;

  public static final int btn_pop_cancel = R.id.btn_pop_cancel;

  public static final int btn_pop_layout = R.id.btn_pop_layout;

  public static final int btn_up = R.id.btn_up;

  public static final int buildid_et = R.id.buildid_et;

  public static final int button = R.id.button;

  public static final int buttonPanel = R.id.buttonPanel;

  public static final int button_text = R.id.button_text;

  /**
   * c_map_image_load_tag comes before camera_back because the underscore after the leading c has a
   * lower code than a.
   */
  public static final int c_map_image_load_tag = R.id.c_map_image_load_tag;

  public static final int camera_back = R.id.camera_back;

  public static final int camera_custom_mask_container = R.id.camera_custom_mask_container;

  public static final int camera_filter_back = R.id.camera_filter_back;

  public static final int camera_filter_camera = R.id.camera_filter_camera;

  public static final int camera_filter_camera_icon = R.id.camera_filter_camera_icon;

  public static final int camera_filter_camera_outer = R.id.camera_filter_camera_outer;

  public static final int camera_filter_change = R.id.camera_filter_change;

  public static final int camera_filter_change_btn = R.id.camera_filter_change_btn;

  public static final int camera_filter_close = R.id.camera_filter_close;

  public static final int camera_filter_close_icon = R.id.camera_filter_close_icon;

  public static final int camera_filter_flash = R.id.camera_filter_flash;

  public static final int camera_filter_flash_btn = R.id.camera_filter_flash_btn;

  public static final int camera_filter_focus_view = R.id.camera_filter_focus_view;

  public static final int camera_filter_footer = R.id.camera_filter_footer;

  public static final int camera_filter_header = R.id.camera_filter_header;

  public static final int camera_filter_icons = R.id.camera_filter_icons;

  public static final int camera_filter_image = R.id.camera_filter_image;

  public static final int camera_filter_name = R.id.camera_filter_name;

  public static final int camera_filter_ratio = R.id.camera_filter_ratio;

  public static final int camera_filter_ratio_btn = R.id.camera_filter_ratio_btn;

  public static final int camera_filter_select = R.id.camera_filter_select;

  public static final int camera_filter_show = R.id.camera_filter_show;

  public static final int camera_filter_show_icon = R.id.camera_filter_show_icon;

  public static final int camera_filter_show_text = R.id.camera_filter_show_text;

  public static final int camera_filter_strength = R.id.camera_filter_strength;

  public static final int camera_filter_strength_sb = R.id.camera_filter_strength_sb;

  public static final int camera_filter_strength_text = R.id.camera_filter_strength_text;

  public static final int camera_filter_toast_name = R.id.camera_filter_toast_name;

  public static final int camera_gl_sv = R.id.camera_gl_sv;

  public static final int camera_mask_iv = R.id.camera_mask_iv;

  public static final int camera_preview_layout = R.id.camera_preview_layout;

  public static final int camera_select_pic_btn = R.id.camera_select_pic_btn;

  public static final int camera_select_pic_text = R.id.camera_select_pic_text;

  public static final int camera_surfaceview = R.id.camera_surfaceview;

  public static final int camera_sv = R.id.camera_sv;

  public static final int cancel = R.id.cancel;

  public static final int cancelButton = R.id.cancelButton;

  public static final int cancel_action = R.id.cancel_action;

  public static final int cancel_btn = R.id.cancel_btn;

  public static final int cancel_button = R.id.cancel_button;

  public static final int card_ll = R.id.card_ll;

  public static final int catalyst_redbox_title = R.id.catalyst_redbox_title;

  public static final int categoryContainer = R.id.categoryContainer;

  public static final int center = R.id.center;

  public static final int centerBottom = R.id.centerBottom;

  public static final int centerBottomCrop = R.id.centerBottomCrop;

  public static final int centerCrop = R.id.centerCrop;

  public static final int centerInside = R.id.centerInside;

  public static final int centerTop = R.id.centerTop;

  public static final int centerTopCrop = R.id.centerTopCrop;

  public static final int chain = R.id.chain;

  public static final int change_des_container = R.id.change_des_container;

  public static final int change_des_container_temp = R.id.change_des_container_temp;

  public static final int check = R.id.check;

  public static final int checkbox = R.id.checkbox;

  public static final int checked = R.id.checked;

  public static final int chronometer = R.id.chronometer;

  public static final int circle_center = R.id.circle_center;

  public static final int circleprogress_close_btn = R.id.circleprogress_close_btn;

  public static final int circleprogress_title_tv = R.id.circleprogress_title_tv;

  public static final int circleprogress_view = R.id.circleprogress_view;

  public static final int circular_bubble = R.id.circular_bubble;

  public static final int city_heat_subtitle_tv = R.id.city_heat_subtitle_tv;

  public static final int city_heat_title_tv = R.id.city_heat_title_tv;

  public static final int clear_text = R.id.clear_text;

  public static final int click = R.id.click;

  public static final int clip_add_btn = R.id.clip_add_btn;

  public static final int clip_bottom_action_delete_btn = R.id.clip_bottom_action_delete_btn;

  public static final int clip_bottom_action_layout = R.id.clip_bottom_action_layout;

  public static final int clip_bottom_action_sort_btn = R.id.clip_bottom_action_sort_btn;

  public static final int clip_bottom_confirm_view = R.id.clip_bottom_confirm_view;

  public static final int clip_duration_iv = R.id.clip_duration_iv;

  public static final int clip_frame_list_container = R.id.clip_frame_list_container;

  public static final int clip_frame_scrollview = R.id.clip_frame_scrollview;

  public static final int clip_player_play_pause_btn = R.id.clip_player_play_pause_btn;

  public static final int clip_player_play_pause_iv = R.id.clip_player_play_pause_iv;

  public static final int clip_range_layout = R.id.clip_range_layout;

  public static final int clip_range_slider_view = R.id.clip_range_slider_view;

  public static final int clip_sort_frame_list_rv = R.id.clip_sort_frame_list_rv;

  public static final int clip_sort_item_iv = R.id.clip_sort_item_iv;

  public static final int clip_sort_item_iv_mask = R.id.clip_sort_item_iv_mask;

  public static final int clip_sort_view = R.id.clip_sort_view;

  public static final int clip_thumb_content_fl = R.id.clip_thumb_content_fl;

  public static final int clip_thumb_left_iv = R.id.clip_thumb_left_iv;

  public static final int clip_thumb_right_iv = R.id.clip_thumb_right_iv;

  public static final int clip_tips_content_tv = R.id.clip_tips_content_tv;

  public static final int clip_title_curr_time_tv = R.id.clip_title_curr_time_tv;

  public static final int clip_title_layout = R.id.clip_title_layout;

  public static final int clip_title_total_time_tv = R.id.clip_title_total_time_tv;

  public static final int clockwise = R.id.clockwise;

  public static final int close = R.id.close;

  public static final int close_icon = R.id.close_icon;

  public static final int close_img = R.id.close_img;

  public static final int collapsed = R.id.collapsed;

  public static final int column = R.id.column;

  public static final int column_line = R.id.column_line;

  public static final int column_reverse = R.id.column_reverse;

  public static final int comments_tv = R.id.comments_tv;

  public static final int commmo_video_player = R.id.commmo_video_player;

  public static final int common_activity_h5container_root_view =
      R.id.common_activity_h5container_root_view;

  public static final int common_ctrip_permission_tip_body = R.id.common_ctrip_permission_tip_body;

  public static final int common_ctrip_permission_tip_dialog_root =
      R.id.common_ctrip_permission_tip_dialog_root;

  public static final int common_ctrip_permission_tip_icon = R.id.common_ctrip_permission_tip_icon;

  public static final int common_ctrip_permission_tip_title = R.id.common_ctrip_permission_tip_title;

  public static final int common_ctrip_titleviewv2_content = R.id.common_ctrip_titleviewv2_content;

  public static final int common_ctrip_titleviewv2_root = R.id.common_ctrip_titleviewv2_root;

  public static final int common_ctrip_titleviewv2_transparent_padding_view =
      R.id.common_ctrip_titleviewv2_transparent_padding_view;

  public static final int common_galleryv2_btn_back = R.id.common_galleryv2_btn_back;

  public static final int common_galleryv2_titlebar_container =
      R.id.common_galleryv2_titlebar_container;

  public static final int common_keyboard_horizontalscrollview =
      R.id.common_keyboard_horizontalscrollview;

  public static final int common_keyboard_rootview = R.id.common_keyboard_rootview;

  /**
   * common_keyboard_text_0 to _4 have single digits, so text order and numeric order agree. A _10
   * would land between _1 and _2, as with the accessibility actions above.
   */
  public static final int common_keyboard_text_0 = R.id.common_keyboard_text_0;

  public static final int common_keyboard_text_1 = R.id.common_keyboard_text_1;

  public static final int common_keyboard_text_2 = R.id.common_keyboard_text_2;

  public static final int common_keyboard_text_3 = R.id.common_keyboard_text_3;

  public static final int common_keyboard_text_4 = R.id.common_keyboard_text_4;

  public static final int common_media_tools_play_container =
      R.id.common_media_tools_play_container;

  public static final int common_media_tools_play_iv = R.id.common_media_tools_play_iv;

  public static final int common_media_tools_preview_bottom = R.id.common_media_tools_preview_bottom;

  public static final int common_media_tools_preview_video = R.id.common_media_tools_preview_video;

  public static final int common_media_tools_preview_video_btn =
      R.id.common_media_tools_preview_video_btn;

  public static final int common_media_tools_video_curr_time_tv =
      R.id.common_media_tools_video_curr_time_tv;

  public static final int common_media_tools_video_seekBar = R.id.common_media_tools_video_seekBar;

  public static final int common_media_tools_video_total_time_tv =
      R.id.common_media_tools_video_total_time_tv;

  public static final int common_report_back_btn = R.id.common_report_back_btn;

  public static final int common_report_item_name_tv = R.id.common_report_item_name_tv;

  public static final int common_report_rv = R.id.common_report_rv;

  public static final int common_report_title_tv = R.id.common_report_title_tv;

  public static final int common_right_navbar_textview = R.id.common_right_navbar_textview;

  public static final int common_right_navbar_textview1 = R.id.common_right_navbar_textview1;

  public static final int common_right_navbar_textview2 = R.id.common_right_navbar_textview2;

  public static final int common_tab_group_button = R.id.common_tab_group_button;

  public static final int common_tab_title_group = R.id.common_tab_title_group;

  public static final int common_titleview_btn_close_iconfont =
      R.id.common_titleview_btn_close_iconfont;

  public static final int common_titleview_btn_left = R.id.common_titleview_btn_left;

  public static final int common_titleview_btn_left_iconfont =
      R.id.common_titleview_btn_left_iconfont;

  public static final int common_titleview_btn_right1 = R.id.common_titleview_btn_right1;

  public static final int common_titleview_btn_right1_favate_animation =
      R.id.common_titleview_btn_right1_favate_animation;

  public static final int common_titleview_btn_right1_iconfont =
      R.id.common_titleview_btn_right1_iconfont;

  public static final int common_titleview_btn_right2 = R.id.common_titleview_btn_right2;

  public static final int common_titleview_btn_right2_favate_animation =
      R.id.common_titleview_btn_right2_favate_animation;

  public static final int common_titleview_btn_right2_iconfont =
      R.id.common_titleview_btn_right2_iconfont;

  public static final int common_titleview_btn_right3 = R.id.common_titleview_btn_right3;

  public static final int common_titleview_btn_right3_iconfont =
      R.id.common_titleview_btn_right3_iconfont;

  public static final int common_titleview_imageView = R.id.common_titleview_imageView;

  public static final int common_titleview_text = R.id.common_titleview_text;

  public static final int common_videoplayer_playspeed_display_widget =
      R.id.common_videoplayer_playspeed_display_widget;

  public static final int common_videoplayer_playspeed_switch_widget =
      R.id.common_videoplayer_playspeed_switch_widget;

  public static final int common_view_galleryv2_flow_item_tv =
      R.id.common_view_galleryv2_flow_item_tv;

  public static final int compact_price_tv = R.id.compact_price_tv;

  public static final int compatible = R.id.compatible;

  public static final int compress = R.id.compress;

  public static final int confirm = R.id.confirm;

  public static final int confirm_button = R.id.confirm_button;

  public static final int connect_status = R.id.connect_status;

  public static final int consoleLayout = R.id.consoleLayout;

  public static final int console_abtest_list = R.id.console_abtest_list;

  public static final int console_abtest_search_view = R.id.console_abtest_search_view;

  public static final int console_close = R.id.console_close;

  public static final int console_customer_list = R.id.console_customer_list;

  public static final int console_info_close = R.id.console_info_close;

  public static final int console_info_copy = R.id.console_info_copy;

  public static final int console_info_details = R.id.console_info_details;

  public static final int console_info_network_body_tv = R.id.console_info_network_body_tv;

  public static final int console_info_network_bt = R.id.console_info_network_bt;

  public static final int console_info_network_header_tv = R.id.console_info_network_header_tv;

  public static final int console_info_title = R.id.console_info_title;

  public static final int console_log_clear_view = R.id.console_log_clear_view;

  public static final int console_log_dev_trace_ck = R.id.console_log_dev_trace_ck;

  public static final int console_log_list = R.id.console_log_list;

  public static final int console_log_metric_ck = R.id.console_log_metric_ck;

  public static final int console_log_other_ck = R.id.console_log_other_ck;

  public static final int console_log_pv_ck = R.id.console_log_pv_ck;

  public static final int console_log_search_view = R.id.console_log_search_view;

  public static final int console_log_trace_ck = R.id.console_log_trace_ck;

  public static final int console_mobile_config_list = R.id.console_mobile_config_list;

  public static final int console_mobile_config_search_view = R.id.console_mobile_config_search_view;

  public static final int console_more_list = R.id.console_more_list;

  public static final int console_network_clear_view = R.id.console_network_clear_view;

  public static final int console_network_list = R.id.console_network_list;

  public static final int console_network_search_view = R.id.console_network_search_view;

  public static final int console_storage_list = R.id.console_storage_list;

  public static final int console_storage_search_view = R.id.console_storage_search_view;

  public static final int console_tab_layout = R.id.console_tab_layout;

  public static final int console_viewpage = R.id.console_viewpage;

  public static final int container = R.id.container;

  public static final int content = R.id.content;

  public static final int contentContainer = R.id.contentContainer;

  public static final int contentPanel = R.id.contentPanel;

  public static final int content_container = R.id.content_container;

  public static final int content_list = R.id.content_list;

  public static final int content_pack_up_tv = R.id.content_pack_up_tv;

  public static final int content_text = R.id.content_text;

  public static final int content_tv = R.id.content_tv;

  public static final int contiguous = R.id.contiguous;

  public static final int coordinator = R.id.coordinator;

  public static final int copy_btn = R.id.copy_btn;

  public static final int cos = R.id.cos;

  public static final int counterclockwise = R.id.counterclockwise;

  public static final int cover_bottom_menu_layout = R.id.cover_bottom_menu_layout;

  public static final int cover_edit_btn = R.id.cover_edit_btn;

  public static final int cover_from_album_tab = R.id.cover_from_album_tab;

  public static final int cover_from_video_frame_tab = R.id.cover_from_video_frame_tab;

  public static final int cover_player_view = R.id.cover_player_view;

  public static final int cover_select_album_iv = R.id.cover_select_album_iv;

  public static final int cover_select_album_layout = R.id.cover_select_album_layout;

  public static final int cover_select_album_notice_tv = R.id.cover_select_album_notice_tv;

  public static final int cover_select_album_tab_container = R.id.cover_select_album_tab_container;

  public static final int cover_select_bottom_menu_view = R.id.cover_select_bottom_menu_view;

  public static final int cover_select_clip_image = R.id.cover_select_clip_image;

  public static final int cover_select_clip_layout = R.id.cover_select_clip_layout;

  public static final int cover_select_clip_ratio_icon = R.id.cover_select_clip_ratio_icon;

  public static final int cover_select_clip_ratio_root = R.id.cover_select_clip_ratio_root;

  public static final int cover_select_clip_ratio_text = R.id.cover_select_clip_ratio_text;

  public static final int cover_select_content = R.id.cover_select_content;

  public static final int cover_select_frame_list_rv = R.id.cover_select_frame_list_rv;

  public static final int cover_select_frame_notice_tv = R.id.cover_select_frame_notice_tv;

  public static final int cover_select_frame_tab_container = R.id.cover_select_frame_tab_container;

  public static final int cover_select_preview_iv = R.id.cover_select_preview_iv;

  public static final int cover_select_view = R.id.cover_select_view;

  public static final int cover_top_layout = R.id.cover_top_layout;

  public static final int cradle = R.id.cradle;

  public static final int creation_template_next_btn = R.id.creation_template_next_btn;

  public static final int creation_template_selected_rv = R.id.creation_template_selected_rv;

  public static final int creation_template_title_tv = R.id.creation_template_title_tv;

  public static final int crn_container_ccl = R.id.crn_container_ccl;

  public static final int crn_content_rl = R.id.crn_content_rl;

  /**
   * cropped__title_back_img and the other cropped__ names come before cropped_imageview. At the
   * character after "cropped_", the underscore has a lower code than i.
   */
  public static final int cropped__title_back_img = R.id.cropped__title_back_img;

  public static final int cropped__title_finish = R.id.cropped__title_finish;

  public static final int cropped__title_finish_text = R.id.cropped__title_finish_text;

  public static final int cropped__title_layout = R.id.cropped__title_layout;

  public static final int cropped__title_re_camera = R.id.cropped__title_re_camera;

  public static final int cropped__title_revert = R.id.cropped__title_revert;

  public static final int cropped__title_revert_icon = R.id.cropped__title_revert_icon;

  public static final int cropped__title_revert_text = R.id.cropped__title_revert_text;

  public static final int cropped_imageview = R.id.cropped_imageview;

  public static final int cropped_view = R.id.cropped_view;

  public static final int ct_filter_thumb_item_container = R.id.ct_filter_thumb_item_container;

  public static final int ct_floating_video_player_error_text =
      R.id.ct_floating_video_player_error_text;

  public static final int ct_media_permission_enable = R.id.ct_media_permission_enable;

  public static final int ct_template_thumb_item_container = R.id.ct_template_thumb_item_container;

  public static final int ctrip_message_box = R.id.ctrip_message_box;

  public static final int ctrip_sidetoolbox = R.id.ctrip_sidetoolbox;

  public static final int ctrip_status_bar_view = R.id.ctrip_status_bar_view;

  public static final int ctrip_title_group_bts_root = R.id.ctrip_title_group_bts_root;

  /**
   * The ctrip_title_group_item, ctrip_title_item_indicator and ctrip_title_item_text runs each use
   * single digits 0 to 3, so each run reads in numeric order. The group_ names precede the item_
   * names because g sorts before i.
   */
  public static final int ctrip_title_group_item_0 = R.id.ctrip_title_group_item_0;

  public static final int ctrip_title_group_item_1 = R.id.ctrip_title_group_item_1;

  public static final int ctrip_title_group_item_2 = R.id.ctrip_title_group_item_2;

  public static final int ctrip_title_group_item_3 = R.id.ctrip_title_group_item_3;

  public static final int ctrip_title_item_indicator_0 = R.id.ctrip_title_item_indicator_0;

  public static final int ctrip_title_item_indicator_1 = R.id.ctrip_title_item_indicator_1;

  public static final int ctrip_title_item_indicator_2 = R.id.ctrip_title_item_indicator_2;

  public static final int ctrip_title_item_indicator_3 = R.id.ctrip_title_item_indicator_3;

  public static final int ctrip_title_item_text_0 = R.id.ctrip_title_item_text_0;

  public static final int ctrip_title_item_text_1 = R.id.ctrip_title_item_text_1;

  public static final int ctrip_title_item_text_2 = R.id.ctrip_title_item_text_2;

  public static final int ctrip_title_item_text_3 = R.id.ctrip_title_item_text_3;

  public static final int ctrip_translucent_view = R.id.ctrip_translucent_view;

  public static final int current_path = R.id.current_path;

  public static final int custom = R.id.custom;

  public static final int customPanel = R.id.customPanel;

  public static final int customStyleView = R.id.customStyleView;

  public static final int custom_container = R.id.custom_container;

  public static final int custom_content_container = R.id.custom_content_container;

  public static final int custom_tag_icon = R.id.custom_tag_icon;

  public static final int custom_url = R.id.custom_url;

  public static final int custom_url_edit = R.id.custom_url_edit;

  public static final int customer_root = R.id.customer_root;

  public static final int cut = R.id.cut;

  public static final int datePicker = R.id.datePicker;

  public static final int date_picker_actions = R.id.date_picker_actions;

  public static final int date_week = R.id.date_week;

  public static final int datepicker_input = R.id.datepicker_input;

  public static final int datepickerv2 = R.id.datepickerv2;

  public static final int day = R.id.day;

  public static final int debug_fetch_pkg_list = R.id.debug_fetch_pkg_list;

  public static final int decelerate = R.id.decelerate;

  public static final int decelerateAndComplete = R.id.decelerateAndComplete;

  public static final int decor_content_parent = R.id.decor_content_parent;

  public static final int decrement = R.id.decrement;

  public static final int default_activity_button = R.id.default_activity_button;

  public static final int default_bg_view = R.id.default_bg_view;

  public static final int default_url = R.id.default_url;

  public static final int deltaRelative = R.id.deltaRelative;

  public static final int description = R.id.description;

  public static final int design_bottom_sheet = R.id.design_bottom_sheet;

  public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

  public static final int design_menu_item_action_area_stub =
      R.id.design_menu_item_action_area_stub;

  public static final int design_menu_item_text = R.id.design_menu_item_text;

  public static final int design_navigation_view = R.id.design_navigation_view;

  public static final int detail_image_iv = R.id.detail_image_iv;

  public static final int detail_map_panel_view = R.id.detail_map_panel_view;

  public static final int devtools_app_console = R.id.devtools_app_console;

  public static final int devtools_client_id = R.id.devtools_client_id;

  public static final int devtools_increment_bt = R.id.devtools_increment_bt;

  public static final int devtools_increment_dynamic_bt = R.id.devtools_increment_dynamic_bt;

  public static final int devtools_packdownload_switch = R.id.devtools_packdownload_switch;

  public static final int devtools_ubt_log_upload = R.id.devtools_ubt_log_upload;

  public static final int dialog = R.id.dialog;

  public static final int dialog_button = R.id.dialog_button;

  public static final int dialog_layout = R.id.dialog_layout;

  public static final int disabled = R.id.disabled;

  public static final int discard = R.id.discard;

  public static final int disjoint = R.id.disjoint;

  public static final int divider = R.id.divider;

  /**
   * divider, divider1 and divider2 are distinct fields, each copying its own R.id field. A prefix
   * sorts before any longer name that extends it, so divider comes first.
   */
  public static final int divider1 = R.id.divider1;

  public static final int divider2 = R.id.divider2;

  public static final int downloadandinstall = R.id.downloadandinstall;

  public static final int dragDown = R.id.dragDown;

  public static final int dragEnd = R.id.dragEnd;

  public static final int dragLeft = R.id.dragLeft;

  public static final int dragRight = R.id.dragRight;

  public static final int dragStart = R.id.dragStart;

  public static final int dragUp = R.id.dragUp;

  public static final int dropdown_background = R.id.dropdown_background;

  public static final int dropdown_icon = R.id.dropdown_icon;

  public static final int dropdown_menu = R.id.dropdown_menu;

  public static final int easeIn = R.id.easeIn;

  public static final int easeInOut = R.id.easeInOut;

  public static final int easeOut = R.id.easeOut;

  public static final int edge = R.id.edge;

  public static final int edit_address_filter = R.id.edit_address_filter;

  public static final int edit_appId = R.id.edit_appId;

  public static final int edit_copy_all = R.id.edit_copy_all;

  public static final int edit_image_text_color_selector_brush_iv =
      R.id.edit_image_text_color_selector_brush_iv;

  public static final int edit_image_text_color_selector_brush_parent =
      R.id.edit_image_text_color_selector_brush_parent;

  public static final int edit_image_text_color_selector_colors_rv =
      R.id.edit_image_text_color_selector_colors_rv;

  public static final int edit_images_back_btn = R.id.edit_images_back_btn;

  public static final int edit_images_back_icon = R.id.edit_images_back_icon;

  public static final int edit_images_bottom_tabs_layout = R.id.edit_images_bottom_tabs_layout;

  public static final int edit_images_cover_button_view = R.id.edit_images_cover_button_view;

  public static final int edit_images_custom_guid_container =
      R.id.edit_images_custom_guid_container;

  public static final int edit_images_delete_btn = R.id.edit_images_delete_btn;

  public static final int edit_images_delete_icon = R.id.edit_images_delete_icon;

  public static final int edit_images_edit_add_image_btn = R.id.edit_images_edit_add_image_btn;

  public static final int edit_images_edit_add_image_text = R.id.edit_images_edit_add_image_text;

  public static final int edit_images_edit_add_layout = R.id.edit_images_edit_add_layout;

  public static final int edit_images_edit_view = R.id.edit_images_edit_view;

  public static final int edit_images_filter_item_cardview = R.id.edit_images_filter_item_cardview;

  public static final int edit_images_filter_item_iv = R.id.edit_images_filter_item_iv;

  public static final int edit_images_filter_item_iv_mask = R.id.edit_images_filter_item_iv_mask;

  public static final int edit_images_filter_item_space_view =
      R.id.edit_images_filter_item_space_view;

  public static final int edit_images_filter_thumb_item_name =
      R.id.edit_images_filter_thumb_item_name;

  public static final int edit_images_guide_sticker_tips_layout =
      R.id.edit_images_guide_sticker_tips_layout;

  public static final int edit_images_guide_sticker_tips_tv = R.id.edit_images_guide_sticker_tips_tv;

  public static final int edit_images_next_btn = R.id.edit_images_next_btn;

  public static final int edit_images_number_tv = R.id.edit_images_number_tv;

  public static final int edit_images_sticker_pop_delete_btn = R.id.edit_images_sticker_pop_delete_btn;

  public static final int edit_images_sticker_pop_edit_option_layout =
      R.id.edit_images_sticker_pop_edit_option_layout;

  public static final int edit_images_tag_circle_view = R.id.edit_images_tag_circle_view;

  public static final int edit_images_tag_circle_view2 = R.id.edit_images_tag_circle_view2;

  public static final int edit_images_tag_left_circle_view = R.id.edit_images_tag_left_circle_view;

  public static final int edit_images_tag_left_image_view = R.id.edit_images_tag_left_image_view;

  public static final int edit_images_tag_pop_delete_tv = R.id.edit_images_tag_pop_delete_tv;

  public static final int edit_images_tag_pop_edit_option_layout =
      R.id.edit_images_tag_pop_edit_option_layout;

  public static final int edit_images_tag_pop_edit_tv = R.id.edit_images_tag_pop_edit_tv;

  public static final int edit_images_tag_pop_flip_tv = R.id.edit_images_tag_pop_flip_tv;

  public static final int edit_images_tag_pop_triangle_view = R.id.edit_images_tag_pop_triangle_view;

  public static final int edit_images_tag_right_circle_view = R.id.edit_images_tag_right_circle_view;

  public static final int edit_images_tag_text_container = R.id.edit_images_tag_text_container;

  public static final int edit_images_tag_text_tv = R.id.edit_images_tag_text_tv;

  public static final int edit_images_template_item_cardview =
      R.id.edit_images_template_item_cardview;

  public static final int edit_images_template_item_download_icon =
      R.id.edit_images_template_item_download_icon;

  public static final int edit_images_template_item_iv = R.id.edit_images_template_item_iv;

  public static final int edit_images_template_item_iv_mask = R.id.edit_images_template_item_iv_mask;

  public static final int edit_images_template_item_loading = R.id.edit_images_template_item_loading;

  public static final int edit_images_template_item_name_tv = R.id.edit_images_template_item_name_tv;

  public static final int edit_images_template_item_space_view =
      R.id.edit_images_template_item_space_view;

  public static final int edit_images_top_menu_layout = R.id.edit_images_top_menu_layout;

  public static final int edit_images_top_menu_offset = R.id.edit_images_top_menu_offset;

  public static final int edit_images_tv = R.id.edit_images_tv;

  public static final int edit_images_viewpager = R.id.edit_images_viewpager;

  public static final int edit_images_watermark_icon = R.id.edit_images_watermark_icon;

  public static final int edit_images_watermark_tv = R.id.edit_images_watermark_tv;

  public static final int edit_img_bottom_edit_action_addtext =
      R.id.edit_img_bottom_edit_action_addtext;

  public static final int edit_img_bottom_edit_action_addtext_layout =
      R.id.edit_img_bottom_edit_action_addtext_layout;

  public static final int edit_img_bottom_edit_action_cancel_icon =
      R.id.edit_img_bottom_edit_action_cancel_icon;

  public static final int edit_img_bottom_edit_action_cancel_layout =
      R.id.edit_img_bottom_edit_action_cancel_layout;

  public static final int edit_img_bottom_edit_action_confirm_layout =
      R.id.edit_img_bottom_edit_action_confirm_layout;

  public static final int edit_img_bottom_edit_action_laststep =
      R.id.edit_img_bottom_edit_action_laststep;

  public static final int edit_img_bottom_edit_action_layout =
      R.id.edit_img_bottom_edit_action_layout;

  public static final int edit_img_bottom_edit_action_save_icon =
      R.id.edit_img_bottom_edit_action_save_icon;

  public static final int edit_img_bottom_edit_action_save_layout =
      R.id.edit_img_bottom_edit_action_save_layout;

  public static final int edit_img_bottom_edit_menu = R.id.edit_img_bottom_edit_menu;

  public static final int edit_img_bottom_thumbnail_and_tab_layout =
      R.id.edit_img_bottom_thumbnail_and_tab_layout;

  public static final int edit_img_image_canvas = R.id.edit_img_image_canvas;

  public static final int edit_img_text_dialog_color_selector =
      R.id.edit_img_text_dialog_color_selector;

  public static final int edit_img_text_dialog_edittext = R.id.edit_img_text_dialog_edittext;

  public static final int edit_img_text_dialog_finish = R.id.edit_img_text_dialog_finish;

  public static final int edit_img_text_dialog_finish_icon = R.id.edit_img_text_dialog_finish_icon;

  public static final int edit_img_thumbnail_strip = R.id.edit_img_thumbnail_strip;

  public static final int edit_img_title_layout = R.id.edit_img_title_layout;

  public static final int edit_img_title_status_bar = R.id.edit_img_title_status_bar;

  public static final int edit_img_viewpager = R.id.edit_img_viewpager;

  public static final int edit_key = R.id.edit_key;

  public static final int edit_query = R.id.edit_query;

  public static final int edit_text_layout = R.id.edit_text_layout;

  public static final int edit_value = R.id.edit_value;

  public static final int edt_buildid = R.id.edt_buildid;

  public static final int edt_module = R.id.edt_module;

  public static final int edt_pkgid = R.id.edt_pkgid;

  public static final int elastic = R.id.elastic;

  public static final int embed = R.id.embed;

  public static final int empty_history_layout = R.id.empty_history_layout;

  public static final int empty_state_horizontal_imageView = R.id.empty_state_horizontal_imageView;

  public static final int empty_state_horizontal_main_textView =
      R.id.empty_state_horizontal_main_textView;

  public static final int empty_state_horizontal_retry_button =
      R.id.empty_state_horizontal_retry_button;

  public static final int empty_state_horizontal_root_view = R.id.empty_state_horizontal_root_view;

  public static final int empty_state_horizontal_sub_textView =
      R.id.empty_state_horizontal_sub_textView;

  public static final int empty_state_root_layout = R.id.empty_state_root_layout;

  public static final int empty_state_vertical_holder_view = R.id.empty_state_vertical_holder_view;

  public static final int empty_state_vertical_imageView = R.id.empty_state_vertical_imageView;

  public static final int empty_state_vertical_main_textView =
      R.id.empty_state_vertical_main_textView;

  public static final int empty_state_vertical_retry_button = R.id.empty_state_vertical_retry_button;

  public static final int empty_state_vertical_root_view = R.id.empty_state_vertical_root_view;

  public static final int empty_state_vertical_sub_textView = R.id.empty_state_vertical_sub_textView;

  public static final int enabled = R.id.enabled;

  public static final int end = R.id.end;

  public static final int endInside = R.id.endInside;

  public static final int endToStart = R.id.endToStart;

  public static final int end_padder = R.id.end_padder;

  public static final int end_tips_icon_iv = R.id.end_tips_icon_iv;

  public static final int end_tips_tv = R.id.end_tips_tv;

  public static final int env_btn = R.id.env_btn;

  public static final int error = R.id.error;

  public static final int error_horizontal = R.id.error_horizontal;

  public static final int etContent = R.id.etContent;

  public static final int etPopupText = R.id.etPopupText;

  public static final int et_input = R.id.et_input;

  public static final int et_message = R.id.et_message;

  public static final int expand_activities_button = R.id.expand_activities_button;

  public static final int expanded = R.id.expanded;

  public static final int expanded_menu = R.id.expanded_menu;

  public static final int fade = R.id.fade;

  public static final int fat_btn = R.id.fat_btn;

  public static final int favor_icon = R.id.favor_icon;

  public static final int favoriteImg = R.id.favoriteImg;

  public static final int file_browse_frame = R.id.file_browse_frame;

  public static final int file_image = R.id.file_image;

  public static final int file_info_layout = R.id.file_info_layout;

  public static final int file_name = R.id.file_name;

  public static final int file_path_list = R.id.file_path_list;

  public static final int file_size = R.id.file_size;

  public static final int fill = R.id.fill;

  public static final int fillCenter = R.id.fillCenter;

  public static final int fillContentView = R.id.fillContentView;

  public static final int fillEnd = R.id.fillEnd;

  public static final int fillStart = R.id.fillStart;

  public static final int fillText = R.id.fillText;

  public static final int fill_parent = R.id.fill_parent;

  public static final int filled = R.id.filled;

  public static final int filter = R.id.filter;

  public static final int filter_strength_progress_tv = R.id.filter_strength_progress_tv;

  public static final int filter_strength_seekbar = R.id.filter_strength_seekbar;

  public static final int filter_strength_seekbar_bg = R.id.filter_strength_seekbar_bg;

  public static final int filter_tab_item_icon_view = R.id.filter_tab_item_icon_view;

  public static final int filter_tab_item_name_tv = R.id.filter_tab_item_name_tv;

  public static final int filter_tab_layout = R.id.filter_tab_layout;

  public static final int filter_widget_apply_all_cb = R.id.filter_widget_apply_all_cb;

  public static final int filter_widget_apply_all_cb_layout = R.id.filter_widget_apply_all_cb_layout;

  public static final int filter_widget_gestures_blank_view = R.id.filter_widget_gestures_blank_view;

  public static final int filter_widget_list = R.id.filter_widget_list;

  public static final int filter_widget_progress_seekBar = R.id.filter_widget_progress_seekBar;

  public static final int filter_widget_progress_seekBar_default =
      R.id.filter_widget_progress_seekBar_default;

  public static final int filter_widget_progress_strength_layout =
      R.id.filter_widget_progress_strength_layout;

  public static final int filter_widget_select_content_view = R.id.filter_widget_select_content_view;

  public static final int filter_widget_tabs_layout = R.id.filter_widget_tabs_layout;

  public static final int filter_widget_tabs_restore_btn = R.id.filter_widget_tabs_restore_btn;

  public static final int filter_widget_tabs_restore_iv = R.id.filter_widget_tabs_restore_iv;

  public static final int filter_widget_top_tabs_ll = R.id.filter_widget_top_tabs_ll;

  public static final int first_tab_tag_hold_container = R.id.first_tab_tag_hold_container;

  public static final int fitBottomStart = R.id.fitBottomStart;

  public static final int fitCenter = R.id.fitCenter;

  public static final int fitEnd = R.id.fitEnd;

  public static final int fitStart = R.id.fitStart;

  public static final int fitXY = R.id.fitXY;

  public static final int fixed = R.id.fixed;

  public static final int fl_card_container = R.id.fl_card_container;

  public static final int fl_content = R.id.fl_content;

  public static final int fl_custom_container = R.id.fl_custom_container;

  public static final int fl_gallery_origin_layout = R.id.fl_gallery_origin_layout;

  public static final int fl_inner = R.id.fl_inner;

  public static final int fl_top = R.id.fl_top;

  public static final int flex_end = R.id.flex_end;

  public static final int flex_start = R.id.flex_start;

  public static final int flip = R.id.flip;

  public static final int floating = R.id.floating;

  public static final int focusCrop = R.id.focusCrop;

  public static final int forever = R.id.forever;

  public static final int fps_text = R.id.fps_text;

  public static final int fragment_container = R.id.fragment_container;

  public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;

  public static final int frame_empty = R.id.frame_empty;

  public static final int frame_item_blanck_view = R.id.frame_item_blanck_view;

  public static final int frame_item_cardview = R.id.frame_item_cardview;

  public static final int frame_item_iv = R.id.frame_item_iv;

  public static final int frame_item_line_bg_view = R.id.frame_item_line_bg_view;

  public static final int frame_item_root = R.id.frame_item_root;

  public static final int frame_tab_line = R.id.frame_tab_line;

  public static final int frame_tab_tv = R.id.frame_tab_tv;

  public static final int full_mode_custom_container = R.id.full_mode_custom_container;

  public static final int fullscreen_header = R.id.fullscreen_header;

  public static final int gallery_bottom_bar = R.id.gallery_bottom_bar;

  public static final int gallery_bottom_customview_contanier =
      R.id.gallery_bottom_customview_contanier;

  public static final int gallery_bottom_float_container = R.id.gallery_bottom_float_container;

  /**
   * gallery_detail_PageControlIndicatorView comes before gallery_detail_image_area because
   * uppercase P has a lower code than lowercase i. That would not hold in a case-insensitive sort.
   */
  public static final int gallery_close_btn = R.id.gallery_close_btn;

  public static final int gallery_close_btn_iv = R.id.gallery_close_btn_iv;

  public static final int gallery_custom_bg_container = R.id.gallery_custom_bg_container;

  public static final int gallery_detail_PageControlIndicatorView =
      R.id.gallery_detail_PageControlIndicatorView;

  public static final int gallery_detail_PageControlIndicatorView_container =
      R.id.gallery_detail_PageControlIndicatorView_container;

  public static final int gallery_detail_image_area = R.id.gallery_detail_image_area;

  public static final int gallery_detail_page_num_right_tv = R.id.gallery_detail_page_num_right_tv;

  public static final int gallery_dialog_item_name_tv = R.id.gallery_dialog_item_name_tv;

  public static final int gallery_guide_img = R.id.gallery_guide_img;

  public static final int gallery_head_icon_download_btn = R.id.gallery_head_icon_download_btn;

  public static final int gallery_head_icon_download_iv = R.id.gallery_head_icon_download_iv;

  public static final int gallery_head_icon_img_album = R.id.gallery_head_icon_img_album;

  public static final int gallery_head_icon_img_custom = R.id.gallery_head_icon_img_custom;

  public static final int gallery_head_icon_img_custom_layout =
      R.id.gallery_head_icon_img_custom_layout;

  public static final int gallery_head_icon_rightFront_iv = R.id.gallery_head_icon_rightFront_iv;

  public static final int gallery_head_icon_rightFront_iv_layout =
      R.id.gallery_head_icon_rightFront_iv_layout;

  public static final int gallery_head_icon_share = R.id.gallery_head_icon_share;

  public static final int gallery_headview = R.id.gallery_headview;

  public static final int gallery_headview_container = R.id.gallery_headview_container;

  public static final int gallery_image_area_1 = R.id.gallery_image_area_1;

  public static final int gallery_image_area_2 = R.id.gallery_image_area_2;

  public static final int gallery_image_areas_fl = R.id.gallery_image_areas_fl;

  public static final int gallery_image_bottom_blank_height = R.id.gallery_image_bottom_blank_height;

  public static final int gallery_image_bottom_ip_tv = R.id.gallery_image_bottom_ip_tv;

  public static final int gallery_image_button1 = R.id.gallery_image_button1;

  public static final int gallery_image_button2 = R.id.gallery_image_button2;

  public static final int gallery_image_head_offset_height_view =
      R.id.gallery_image_head_offset_height_view;

  public static final int gallery_image_head_operation_view = R.id.gallery_image_head_operation_view;

  public static final int gallery_image_praise_count = R.id.gallery_image_praise_count;

  public static final int gallery_image_praise_icon_animal = R.id.gallery_image_praise_icon_animal;

  public static final int gallery_image_userinfo_head_view = R.id.gallery_image_userinfo_head_view;

  public static final int gallery_item_bottom_tips_tv = R.id.gallery_item_bottom_tips_tv;

  public static final int gallery_item_flow_layout = R.id.gallery_item_flow_layout;

  public static final int gallery_item_image = R.id.gallery_item_image;

  public static final int gallery_item_image_bottom_tag_c = R.id.gallery_item_image_bottom_tag_c;

  public static final int gallery_item_image_bottom_tag_tv = R.id.gallery_item_image_bottom_tag_tv;

  public static final int gallery_item_image_type_icon_iv = R.id.gallery_item_image_type_icon_iv;

  public static final int gallery_item_image_type_icon_layout =
      R.id.gallery_item_image_type_icon_layout;

  public static final int gallery_item_more_count_tv = R.id.gallery_item_more_count_tv;

  public static final int gallery_item_more_tv = R.id.gallery_item_more_tv;

  public static final int gallery_item_rv = R.id.gallery_item_rv;

  public static final int gallery_item_title_tv = R.id.gallery_item_title_tv;

  public static final int gallery_item_to_top = R.id.gallery_item_to_top;

  public static final int gallery_item_to_top_icon = R.id.gallery_item_to_top_icon;

  public static final int gallery_main_contanier = R.id.gallery_main_contanier;

  public static final int gallery_page_num_layout = R.id.gallery_page_num_layout;

  public static final int gallery_page_num_left_tv = R.id.gallery_page_num_left_tv;

  public static final int gallery_praiseview = R.id.gallery_praiseview;

  public static final int gallery_progressbar = R.id.gallery_progressbar;

  public static final int gallery_status_bar_height = R.id.gallery_status_bar_height;

  public static final int gallery_title_rg = R.id.gallery_title_rg;

  public static final int gallery_title_tv = R.id.gallery_title_tv;

  public static final int gallery_top_bar_ll = R.id.gallery_top_bar_ll;

  public static final int gallery_top_customview_contanier = R.id.gallery_top_customview_contanier;

  public static final int gallery_video_player = R.id.gallery_video_player;

  public static final int gallery_video_player_updown_layout =
      R.id.gallery_video_player_updown_layout;

  public static final int galleryv2_image_slideTabView = R.id.galleryv2_image_slideTabView;

  public static final int galleryv2_image_viewPager = R.id.galleryv2_image_viewPager;

  public static final int galleryv2_tab_item_count_tv = R.id.galleryv2_tab_item_count_tv;

  public static final int galleryv2_tab_item_icon_view = R.id.galleryv2_tab_item_icon_view;

  public static final int galleryv2_tab_item_name_tv = R.id.galleryv2_tab_item_name_tv;

  public static final int galleryv2_title_content_view = R.id.galleryv2_title_content_view;

  public static final int gap_view = R.id.gap_view;

  public static final int ghost_view = R.id.ghost_view;

  public static final int ghost_view_holder = R.id.ghost_view_holder;

  public static final int gif_iv = R.id.gif_iv;

  public static final int gif_iv_load = R.id.gif_iv_load;

  public static final int go_to_setting_btn = R.id.go_to_setting_btn;

  public static final int gone = R.id.gone;

  public static final int grade_tv = R.id.grade_tv;

  public static final int gray = R.id.gray;

  public static final int grid = R.id.grid;

  public static final int group_divider = R.id.group_divider;

  public static final int group_tab_view_bg = R.id.group_tab_view_bg;

  /**
   * h5FragmentView precedes h5_container_ccl because uppercase F sorts before the underscore. The
   * h5container names come after all h5_ names because the underscore sorts before c.
   */
  public static final int h5FragmentView = R.id.h5FragmentView;

  public static final int h5_container_ccl = R.id.h5_container_ccl;

  public static final int h5_content_rl = R.id.h5_content_rl;

  public static final int h5_main_content = R.id.h5_main_content;

  public static final int h5_path = R.id.h5_path;

  public static final int h5_right_share_btn = R.id.h5_right_share_btn;

  public static final int h5_video_layout = R.id.h5_video_layout;

  public static final int h5_webview_container = R.id.h5_webview_container;

  public static final int h5container_titleview = R.id.h5container_titleview;

  public static final int h5container_transparent_titleview = R.id.h5container_transparent_titleview;

  public static final int h5container_transparent_titleview_paddingview =
      R.id.h5container_transparent_titleview_paddingview;

  public static final int h5setting_titleview = R.id.h5setting_titleview;

  public static final int hardware = R.id.hardware;

  public static final int headContentView = R.id.headContentView;

  public static final int head_arrowImageView = R.id.head_arrowImageView;

  public static final int head_contentLayout = R.id.head_contentLayout;

  public static final int head_lastUpdatedTextView = R.id.head_lastUpdatedTextView;

  public static final int head_progressBar = R.id.head_progressBar;

  public static final int head_tipsTextView = R.id.head_tipsTextView;

  public static final int header_info_list = R.id.header_info_list;

  public static final int header_switch_status = R.id.header_switch_status;

  public static final int header_text = R.id.header_text;

  public static final int header_title = R.id.header_title;

  public static final int header_view_container = R.id.header_view_container;

  public static final int hidden = R.id.hidden;

  public static final int history_content = R.id.history_content;

  public static final int history_view_pager = R.id.history_view_pager;

  public static final int home = R.id.home;

  public static final int honorRequest = R.id.honorRequest;

  public static final int hot_tv = R.id.hot_tv;

  public static final int hotel_gallery_view = R.id.hotel_gallery_view;

  public static final int hour = R.id.hour;

  /**
   * i18n_dialog_appid and i18n_dialog_key come before ibadge_img_right1 because the digit 1 has a
   * lower code than b.
   */
  public static final int i18n_dialog_appid = R.id.i18n_dialog_appid;

  public static final int i18n_dialog_key = R.id.i18n_dialog_key;

  public static final int ibadge_img_right1 = R.id.ibadge_img_right1;

  public static final int ibadge_img_right2 = R.id.ibadge_img_right2;

  public static final int icon = R.id.icon;

  public static final int icon_download = R.id.icon_download;

  public static final int icon_gallery_origin_cancel = R.id.icon_gallery_origin_cancel;

  public static final int icon_group = R.id.icon_group;

  public static final int icon_img_album = R.id.icon_img_album;

  public static final int icon_img_custom = R.id.icon_img_custom;

  public static final int icon_img_custom_layout = R.id.icon_img_custom_layout;

  public static final int icon_iv = R.id.icon_iv;

  public static final int icon_share = R.id.icon_share;

  public static final int ignore = R.id.ignore;

  public static final int ignoreRequest = R.id.ignoreRequest;

  public static final int image = R.id.image;

  public static final int image_bg_container = R.id.image_bg_container;

  public static final int image_container = R.id.image_container;

  public static final int image_edit_icon_view = R.id.image_edit_icon_view;

  public static final int image_edit_lbs_address_delete_view = R.id.image_edit_lbs_address_delete_view;

  public static final int image_edit_lbs_address_tv = R.id.image_edit_lbs_address_tv;

  public static final int image_edit_lbs_info_layout = R.id.image_edit_lbs_info_layout;

  public static final int image_edit_new_flag_tv = R.id.image_edit_new_flag_tv;

  public static final int image_edit_new_flag_view = R.id.image_edit_new_flag_view;

  public static final int image_edit_tab_container_ll = R.id.image_edit_tab_container_ll;

  public static final int image_edit_tab_content = R.id.image_edit_tab_content;

  public static final int image_edit_text_tv = R.id.image_edit_text_tv;

  public static final int image_edit_thumbnail_strip_list = R.id.image_edit_thumbnail_strip_list;

  public static final int image_edit_title_bar_back_iv = R.id.image_edit_title_bar_back_iv;

  public static final int image_edit_title_bar_btn = R.id.image_edit_title_bar_btn;

  public static final int image_edit_title_bar_center_text = R.id.image_edit_title_bar_center_text;

  public static final int image_edit_title_bar_next_step = R.id.image_edit_title_bar_next_step;

  public static final int image_edit_title_bar_root = R.id.image_edit_title_bar_root;

  public static final int image_item_vr_icon = R.id.image_item_vr_icon;

  public static final int image_iv = R.id.image_iv;

  public static final int image_parent_view = R.id.image_parent_view;

  public static final int image_reload_btn = R.id.image_reload_btn;

  public static final int image_text = R.id.image_text;

  public static final int image_verify = R.id.image_verify;

  public static final int imageview = R.id.imageview;

  public static final int img_bottom_ip_view = R.id.img_bottom_ip_view;

  public static final int img_bottom_space_height_view = R.id.img_bottom_space_height_view;

  public static final int img_bottom_space_height_view_container =
      R.id.img_bottom_space_height_view_container;

  public static final int img_content_discript_container = R.id.img_content_discript_container;

  public static final int img_content_discript_root = R.id.img_content_discript_root;

  public static final int img_content_shadow = R.id.img_content_shadow;

  public static final int img_describe_shadow = R.id.img_describe_shadow;

  public static final int img_describe_view = R.id.img_describe_view;

  public static final int img_page_num = R.id.img_page_num;

  public static final int img_title = R.id.img_title;

  public static final int img_title_arrow_iv = R.id.img_title_arrow_iv;

  public static final int img_title_icon_iv = R.id.img_title_icon_iv;

  public static final int img_title_layout = R.id.img_title_layout;

  public static final int img_title_ll = R.id.img_title_ll;

  public static final int img_view = R.id.img_view;

  public static final int img_white_view = R.id.img_white_view;

  public static final int increment = R.id.increment;

  public static final int indeterminate = R.id.indeterminate;

  public static final int info = R.id.info;

  public static final int info_text = R.id.info_text;

  public static final int info_tooltips = R.id.info_tooltips;

  public static final int input_finish = R.id.input_finish;

  public static final int input_finish_rootlayout = R.id.input_finish_rootlayout;

  public static final int invalidate_transform = R.id.invalidate_transform;

  public static final int invisible = R.id.invisible;

  public static final int inward = R.id.inward;

  public static final int is_open_rn_dev_config = R.id.is_open_rn_dev_config;

  public static final int italic = R.id.italic;

  /**
   * itemLine1, itemLine2 and itemText come before item_imageView_share because uppercase L and T
   * sort before the underscore.
   */
  public static final int itemLine1 = R.id.itemLine1;

  public static final int itemLine2 = R.id.itemLine2;

  public static final int itemText = R.id.itemText;

  public static final int item_imageView_share = R.id.item_imageView_share;

  public static final int item_imageView_share_sdk = R.id.item_imageView_share_sdk;

  public static final int item_info_layout = R.id.item_info_layout;

  public static final int item_marker_tv = R.id.item_marker_tv;

  public static final int item_name = R.id.item_name;

  public static final int item_textView_share = R.id.item_textView_share;

  public static final int item_textView_share_sdk = R.id.item_textView_share_sdk;

  public static final int item_title = R.id.item_title;

  public static final int item_touch_helper_previous_elevation =
      R.id.item_touch_helper_previous_elevation;

  public static final int item_value = R.id.item_value;

  public static final int itinerary_album_item_img = R.id.itinerary_album_item_img;

  public static final int itinerary_album_select_hint = R.id.itinerary_album_select_hint;

  public static final int itinerary_left_text = R.id.itinerary_left_text;

  public static final int itinerary_right = R.id.itinerary_right;

  public static final int itinerary_right_icon = R.id.itinerary_right_icon;

  public static final int itinerary_title_back = R.id.itinerary_title_back;

  public static final int itinerary_title_text = R.id.itinerary_title_text;

  public static final int itinerary_title_view = R.id.itinerary_title_view;

  public static final int ivShareTopRight = R.id.ivShareTopRight;

  public static final int iv_dest_arrow = R.id.iv_dest_arrow;

  public static final int iv_hot_rank = R.id.iv_hot_rank;

  public static final int iv_icon = R.id.iv_icon;

  public static final int iv_invalid_icon = R.id.iv_invalid_icon;

  public static final int iv_label = R.id.iv_label;

  public static final int iv_label_icon = R.id.iv_label_icon;

  public static final int iv_label_tag_icon = R.id.iv_label_tag_icon;

  public static final int iv_magnify = R.id.iv_magnify;

  public static final int iv_magnify_left = R.id.iv_magnify_left;

  public static final int iv_menu_at = R.id.iv_menu_at;

  public static final int iv_menu_keyboard_switch = R.id.iv_menu_keyboard_switch;

  public static final int iv_menu_pic_at = R.id.iv_menu_pic_at;

  public static final int iv_real_scenery = R.id.iv_real_scenery;

  public static final int iv_rec_dest = R.id.iv_rec_dest;

  public static final int iv_rec_dest_custom = R.id.iv_rec_dest_custom;

  public static final int iv_shark_floatview = R.id.iv_shark_floatview;

  public static final int jumo_tv = R.id.jumo_tv;

  public static final int jumpToEnd = R.id.jumpToEnd;

  public static final int jumpToStart = R.id.jumpToStart;

  public static final int jump_arrow_iv = R.id.jump_arrow_iv;

  public static final int jump_btn = R.id.jump_btn;

  public static final int keyboard_view = R.id.keyboard_view;

  public static final int keyboard_view_v2 = R.id.keyboard_view_v2;

  public static final int kps = R.id.kps;

  public static final int label_tv = R.id.label_tv;

  public static final int labeled = R.id.labeled;

  public static final int labelled_by = R.id.labelled_by;

  public static final int last_des_container = R.id.last_des_container;

  public static final int last_refresh_time = R.id.last_refresh_time;

  public static final int layout = R.id.layout;

  public static final int layout_shadow_bg = R.id.layout_shadow_bg;

  /**
   * lef_btn sorts before left because, after "lef", the underscore has a lower code than t.
   */
  public static final int lef_btn = R.id.lef_btn;

  public static final int left = R.id.left;

  /**
   * left is followed by leftBottom through leftTopCrop, and then left_btn_back_arrow. Uppercase
   * initials after "left" sort before the underscore.
   */
  public static final int leftBottom = R.id.leftBottom;

  public static final int leftBottomCrop = R.id.leftBottomCrop;

  public static final int leftCenter = R.id.leftCenter;

  public static final int leftCenterCrop = R.id.leftCenterCrop;

  public static final int leftToRight = R.id.leftToRight;

  public static final int leftTop = R.id.leftTop;

  public static final int leftTopCrop = R.id.leftTopCrop;

  public static final int left_btn_back_arrow = R.id.left_btn_back_arrow;

  public static final int left_btn_back_arrow_2 = R.id.left_btn_back_arrow_2;

  public static final int left_dot_iv = R.id.left_dot_iv;

  public static final int left_icon_iv = R.id.left_icon_iv;

  public static final int left_right = R.id.left_right;

  public static final int left_roundel_for_transparent = R.id.left_roundel_for_transparent;

  public static final int left_title = R.id.left_title;

  public static final int legacy = R.id.legacy;

  public static final int lg = R.id.lg;

  public static final int like_tag_iv = R.id.like_tag_iv;

  public static final int line1 = R.id.line1;

  public static final int line3 = R.id.line3;

  public static final int lineLess = R.id.lineLess;

  public static final int lineMore = R.id.lineMore;

  public static final int line_bottom = R.id.line_bottom;

  public static final int line_shape = R.id.line_shape;

  public static final int line_top = R.id.line_top;

  public static final int linear = R.id.linear;

  public static final int linear_img_container = R.id.linear_img_container;

  public static final int list = R.id.list;

  public static final int listMode = R.id.listMode;

  public static final int list_h5_native = R.id.list_h5_native;

  public static final int list_item = R.id.list_item;

  public static final int listview_error_dial_content = R.id.listview_error_dial_content;

  public static final int listview_error_dial_text = R.id.listview_error_dial_text;

  public static final int listview_error_pic = R.id.listview_error_pic;

  public static final int listview_header_arrow = R.id.listview_header_arrow;

  public static final int listview_header_content = R.id.listview_header_content;

  public static final int listview_header_progressbar = R.id.listview_header_progressbar;

  public static final int listview_header_text = R.id.listview_header_text;

  public static final int live_click = R.id.live_click;

  public static final int live_click_tips_view = R.id.live_click_tips_view;

  public static final int live_rl = R.id.live_rl;

  public static final int llContainer = R.id.llContainer;

  public static final int llPopup = R.id.llPopup;

  public static final int llShareTopRight = R.id.llShareTopRight;

  public static final int ll_agg_spot_root = R.id.ll_agg_spot_root;

  public static final int ll_agg_spot_root_left = R.id.ll_agg_spot_root_left;

  public static final int ll_bottom = R.id.ll_bottom;

  public static final int ll_bottom_function = R.id.ll_bottom_function;

  public static final int ll_container_h = R.id.ll_container_h;

  public static final int ll_container_v = R.id.ll_container_v;

  public static final int ll_horizontal_layout = R.id.ll_horizontal_layout;

  public static final int ll_input = R.id.ll_input;

  public static final int ll_loading_layout = R.id.ll_loading_layout;

  public static final int ll_menu = R.id.ll_menu;

  public static final int ll_retry_layout = R.id.ll_retry_layout;

  public static final int ll_top_function = R.id.ll_top_function;

  public static final int ll_vertical_layout = R.id.ll_vertical_layout;

  public static final int ll_video_double_speeding_im = R.id.ll_video_double_speeding_im;

  public static final int load_erro_view = R.id.load_erro_view;

  public static final int load_error_view = R.id.load_error_view;

  public static final int load_failed_layout = R.id.load_failed_layout;

  public static final int load_h5 = R.id.load_h5;

  public static final int load_image_type = R.id.load_image_type;

  public static final int load_layout_dail_btn = R.id.load_layout_dail_btn;

  public static final int load_layout_error_empty_state_view =
      R.id.load_layout_error_empty_state_view;

  public static final int load_layout_error_feedback_text = R.id.load_layout_error_feedback_text;

  public static final int load_layout_error_text = R.id.load_layout_error_text;

  public static final int load_layout_loading_text = R.id.load_layout_loading_text;

  public static final int load_layout_refreash_btn = R.id.load_layout_refreash_btn;

  public static final int loading = R.id.loading;

  public static final int loadingTipsDescript = R.id.loadingTipsDescript;

  public static final int loading_back = R.id.loading_back;

  public static final int loading_layout = R.id.loading_layout;

  public static final int loading_rl_container = R.id.loading_rl_container;

  public static final int loading_text = R.id.loading_text;

  public static final int loading_view = R.id.loading_view;

  public static final int location_container = R.id.location_container;

  public static final int log_go_detail = R.id.log_go_detail;

  public static final int log_item_layout_1 = R.id.log_item_layout_1;

  public static final int log_item_layout_2 = R.id.log_item_layout_2;

  public static final int log_item_layout_3 = R.id.log_item_layout_3;

  public static final int log_key = R.id.log_key;

  public static final int log_page = R.id.log_page;

  public static final int log_pvid = R.id.log_pvid;

  public static final int log_switch_btn = R.id.log_switch_btn;

  public static final int log_ts = R.id.log_ts;

  public static final int log_type = R.id.log_type;

  public static final int loopViewOne = R.id.loopViewOne;

  public static final int loopViewThree = R.id.loopViewThree;

  public static final int loopViewTwo = R.id.loopViewTwo;

  public static final int lottie_layer_name = R.id.lottie_layer_name;

  public static final int lv_album = R.id.lv_album;

  public static final int lv_gallery_origin_loading = R.id.lv_gallery_origin_loading;

  /**
   * m3_side_sheet comes first among the m names because 3 sorts below any letter. The mAddConfig
   * to mSwitchUI names, with an uppercase second letter, come next, and main follows them.
   */
  public static final int m3_side_sheet = R.id.m3_side_sheet;

  public static final int mAddConfig = R.id.mAddConfig;

  public static final int mContainer = R.id.mContainer;

  public static final int mDelayTime = R.id.mDelayTime;

  public static final int mDelayTimeItemLayout = R.id.mDelayTimeItemLayout;

  public static final int mHost = R.id.mHost;

  public static final int mHostItem = R.id.mHostItem;

  public static final int mHostItemLayout = R.id.mHostItemLayout;

  public static final int mLabel = R.id.mLabel;

  public static final int mModuleItem = R.id.mModuleItem;

  public static final int mModuleName = R.id.mModuleName;

  public static final int mPort = R.id.mPort;

  public static final int mSwitchUI = R.id.mSwitchUI;

  public static final int main = R.id.main;

  public static final int main_info_container = R.id.main_info_container;

  public static final int main_info_tv = R.id.main_info_tv;

  public static final int main_info_zone = R.id.main_info_zone;

  public static final int main_title_container = R.id.main_title_container;

  public static final int main_title_tv = R.id.main_title_tv;

  public static final int map = R.id.map;

  public static final int mapCardArrowView = R.id.mapCardArrowView;

  public static final int mapCardHeadText = R.id.mapCardHeadText;

  public static final int mapContentView = R.id.mapContentView;

  public static final int mapCustomContent = R.id.mapCustomContent;

  public static final int mapDragContentView = R.id.mapDragContentView;

  public static final int mapHeightChangeView = R.id.mapHeightChangeView;

  public static final int mapSlidingPanel = R.id.mapSlidingPanel;

  public static final int mapToolBarView = R.id.mapToolBarView;

  public static final int map_close = R.id.map_close;

  public static final int map_list_rv = R.id.map_list_rv;

  public static final int map_navigation_bar = R.id.map_navigation_bar;

  public static final int map_overlay_subtitle = R.id.map_overlay_subtitle;

  public static final int map_overlay_title = R.id.map_overlay_title;

  public static final int map_top_space_view = R.id.map_top_space_view;

  public static final int map_top_tips_tv = R.id.map_top_tips_tv;

  public static final int marginEmptyView = R.id.marginEmptyView;

  public static final int marginGapLine = R.id.marginGapLine;

  public static final int mark_tv = R.id.mark_tv;

  public static final int markerActionTxt = R.id.markerActionTxt;

  public static final int markerActionTxt2 = R.id.markerActionTxt2;

  public static final int markerExtraTxt = R.id.markerExtraTxt;

  public static final int markerExtraTxt2 = R.id.markerExtraTxt2;

  public static final int markerGapLine1 = R.id.markerGapLine1;

  public static final int markerGapLine2 = R.id.markerGapLine2;

  public static final int markerGapLine3 = R.id.markerGapLine3;

  public static final int markerGapLine4 = R.id.markerGapLine4;

  public static final int markerGapLine5 = R.id.markerGapLine5;

  public static final int markerImage = R.id.markerImage;

  public static final int markerInfoTxt = R.id.markerInfoTxt;

  public static final int markerLabel1 = R.id.markerLabel1;

  public static final int markerLabel2 = R.id.markerLabel2;

  public static final int markerNumArrowTxt = R.id.markerNumArrowTxt;

  public static final int markerNumRoundTxt = R.id.markerNumRoundTxt;

  public static final int markerPriceTxt = R.id.markerPriceTxt;

  public static final int markerPriceTxt2 = R.id.markerPriceTxt2;

  public static final int markerPriceTxt3 = R.id.markerPriceTxt3;

  public static final int markerSubTitleTxt = R.id.markerSubTitleTxt;

  public static final int markerTagImg = R.id.markerTagImg;

  public static final int markerTitle = R.id.markerTitle;

  public static final int markerTitleTxt = R.id.markerTitleTxt;

  public static final int markerTypeTxt = R.id.markerTypeTxt;

  public static final int marker_action_divider = R.id.marker_action_divider;

  public static final int marker_comment_container = R.id.marker_comment_container;

  public static final int marker_price = R.id.marker_price;

  public static final int marker_price_tag = R.id.marker_price_tag;

  public static final int marker_status = R.id.marker_status;

  public static final int marker_status_desc = R.id.marker_status_desc;

  public static final int marker_status_divider = R.id.marker_status_divider;

  public static final int marker_title = R.id.marker_title;

  public static final int marquee = R.id.marquee;

  public static final int masked = R.id.masked;

  public static final int match_parent = R.id.match_parent;

  public static final int material_clock_display = R.id.material_clock_display;

  public static final int material_clock_display_and_toggle =
      R.id.material_clock_display_and_toggle;

  public static final int material_clock_face = R.id.material_clock_face;

  public static final int material_clock_hand = R.id.material_clock_hand;

  public static final int material_clock_level = R.id.material_clock_level;

  public static final int material_clock_period_am_button = R.id.material_clock_period_am_button;

  public static final int material_clock_period_pm_button = R.id.material_clock_period_pm_button;

  public static final int material_clock_period_toggle = R.id.material_clock_period_toggle;

  public static final int material_hour_text_input = R.id.material_hour_text_input;

  public static final int material_hour_tv = R.id.material_hour_tv;

  public static final int material_label = R.id.material_label;

  public static final int material_minute_text_input = R.id.material_minute_text_input;

  public static final int material_minute_tv = R.id.material_minute_tv;

  public static final int material_textinput_timepicker = R.id.material_textinput_timepicker;

  public static final int material_timepicker_cancel_button = R.id.material_timepicker_cancel_button;

  public static final int material_timepicker_container = R.id.material_timepicker_container;

  public static final int material_timepicker_mode_button = R.id.material_timepicker_mode_button;

  public static final int material_timepicker_ok_button = R.id.material_timepicker_ok_button;

  public static final int material_timepicker_view = R.id.material_timepicker_view;

  public static final int material_value_index = R.id.material_value_index;

  public static final int matrix = R.id.matrix;

  public static final int media_actions = R.id.media_actions;

  public static final int media_base_empty_state_container = R.id.media_base_empty_state_container;

  public static final int media_base_recyclerview = R.id.media_base_recyclerview;

  public static final int media_editor_filter_item_download_btn_view =
      R.id.media_editor_filter_item_download_btn_view;

  public static final int media_editor_filter_item_iv = R.id.media_editor_filter_item_iv;

  public static final int media_editor_filter_item_iv_mask = R.id.media_editor_filter_item_iv_mask;

  public static final int media_editor_filter_item_loading_view =
      R.id.media_editor_filter_item_loading_view;

  public static final int media_editor_filter_item_name_tv = R.id.media_editor_filter_item_name_tv;

  public static final int media_editor_filter_item_space_view =
      R.id.media_editor_filter_item_space_view;

  public static final int media_list_viewpager = R.id.media_list_viewpager;

  public static final int media_preview_header = R.id.media_preview_header;

  public static final int media_preview_viewpager = R.id.media_preview_viewpager;

  public static final int media_selector_item_container = R.id.media_selector_item_container;

  public static final int media_selector_item_cover_iv = R.id.media_selector_item_cover_iv;

  public static final int media_selector_item_duration_tv = R.id.media_selector_item_duration_tv;

  public static final int media_selector_item_select_num_layout =
      R.id.media_selector_item_select_num_layout;

  public static final int media_selector_item_selected_cover_view =
      R.id.media_selector_item_selected_cover_view;

  public static final int media_selector_item_selected_num_tv =
      R.id.media_selector_item_selected_num_tv;

  public static final int media_selector_item_unselectable_cover_view =
      R.id.media_selector_item_unselectable_cover_view;

  public static final int media_selector_widget = R.id.media_selector_widget;

  public static final int menu_cancel = R.id.menu_cancel;

  public static final int menu_items = R.id.menu_items;

  public static final int menu_tab_item_arrow = R.id.menu_tab_item_arrow;

  public static final int menu_tab_item_container = R.id.menu_tab_item_container;

  public static final int menu_tab_item_red_dot = R.id.menu_tab_item_red_dot;

  public static final int menu_tab_item_tv = R.id.menu_tab_item_tv;

  public static final int message = R.id.message;

  public static final int message_box = R.id.message_box;

  public static final int message_box_count = R.id.message_box_count;

  public static final int message_box_icon = R.id.message_box_icon;

  public static final int message_box_icon_text_rootview = R.id.message_box_icon_text_rootview;

  public static final int message_box_iconfont = R.id.message_box_iconfont;

  public static final int message_box_text = R.id.message_box_text;

  public static final int message_box_tip = R.id.message_box_tip;

  public static final int metricsDelegator = R.id.metricsDelegator;

  public static final int metricsStateHolder = R.id.metricsStateHolder;

  public static final int mid = R.id.mid;

  public static final int middle = R.id.middle;

  public static final int mini = R.id.mini;

  public static final int minute = R.id.minute;

  public static final int mix_blend_mode = R.id.mix_blend_mode;

  public static final int modified_time = R.id.modified_time;

  public static final int monospace = R.id.monospace;

  public static final int month = R.id.month;

  public static final int month_grid = R.id.month_grid;

  public static final int month_navigation_bar = R.id.month_navigation_bar;

  public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;

  public static final int month_navigation_next = R.id.month_navigation_next;

  public static final int month_navigation_previous = R.id.month_navigation_previous;

  public static final int month_title = R.id.month_title;

  public static final int moreItem1 = R.id.moreItem1;

  public static final int moreItem2 = R.id.moreItem2;

  public static final int moreItem3 = R.id.moreItem3;

  public static final int motion_base = R.id.motion_base;

  public static final int mtrl_anchor_parent = R.id.mtrl_anchor_parent;

  public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;

  public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;

  public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;

  public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;

  public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;

  public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;

  public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;

  public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;

  public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;

  public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;

  public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;

  public static final int mtrl_motion_snapshot_view = R.id.mtrl_motion_snapshot_view;

  public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;

  public static final int mtrl_picker_header = R.id.mtrl_picker_header;

  public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;

  public static final int mtrl_picker_header_title_and_selection =
      R.id.mtrl_picker_header_title_and_selection;

  public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;

  public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;

  public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;

  public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;

  public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;

  public static final int mtrl_view_tag_bottom_padding = R.id.mtrl_view_tag_bottom_padding;

  public static final int mul_image_edit_tab_container_ll = R.id.mul_image_edit_tab_container_ll;

  public static final int mul_video_editor_actions_container =
      R.id.mul_video_editor_actions_container;

  public static final int mul_video_editor_bottom_tab_view = R.id.mul_video_editor_bottom_tab_view;

  public static final int mul_video_editor_clip_tips_view = R.id.mul_video_editor_clip_tips_view;

  public static final int mul_video_editor_player_view = R.id.mul_video_editor_player_view;

  public static final int mul_video_editor_top_bar_back_btn = R.id.mul_video_editor_top_bar_back_btn;

  public static final int mul_video_editor_top_bar_layout = R.id.mul_video_editor_top_bar_layout;

  public static final int mul_video_editor_top_bar_music_btn =
      R.id.mul_video_editor_top_bar_music_btn;

  public static final int mul_video_editor_top_bar_musicplayerwidget =
      R.id.mul_video_editor_top_bar_musicplayerwidget;

  public static final int mul_video_editor_top_bar_next_btn = R.id.mul_video_editor_top_bar_next_btn;

  public static final int mul_video_editor_top_menu_offset = R.id.mul_video_editor_top_menu_offset;

  public static final int mul_video_editor_top_menuview = R.id.mul_video_editor_top_menuview;

  public static final int mult_images_clip_close = R.id.mult_images_clip_close;

  public static final int mult_images_clip_close_icon = R.id.mult_images_clip_close_icon;

  public static final int mult_images_clip_confirm = R.id.mult_images_clip_confirm;

  public static final int mult_images_clip_confirm_icon = R.id.mult_images_clip_confirm_icon;

  public static final int mult_images_clip_menu_view = R.id.mult_images_clip_menu_view;

  public static final int mult_images_clip_options_container = R.id.mult_images_clip_options_container;

  public static final int mult_images_clip_reset_tv = R.id.mult_images_clip_reset_tv;

  public static final int mult_images_edit_clip_view = R.id.mult_images_edit_clip_view;

  public static final int mult_images_filter_close = R.id.mult_images_filter_close;

  public static final int mult_images_filter_close_icon = R.id.mult_images_filter_close_icon;

  public static final int mult_images_filter_confirm = R.id.mult_images_filter_confirm;

  public static final int mult_images_filter_confirm_icon = R.id.mult_images_filter_confirm_icon;

  public static final int mult_images_sticker_content_vp = R.id.mult_images_sticker_content_vp;

  public static final int mult_images_sticker_menu_content_container =
      R.id.mult_images_sticker_menu_content_container;

  public static final int mult_images_sticker_menu_rootview = R.id.mult_images_sticker_menu_rootview;

  public static final int mult_images_sticker_menu_tabs_view =
      R.id.mult_images_sticker_menu_tabs_view;

  public static final int mult_images_sticker_tab_confirm_icon =
      R.id.mult_images_sticker_tab_confirm_icon;

  public static final int mult_images_sticker_tab_list_rv = R.id.mult_images_sticker_tab_list_rv;

  public static final int mult_images_template_close = R.id.mult_images_template_close;

  public static final int mult_images_template_close_icon = R.id.mult_images_template_close_icon;

  public static final int mult_images_template_confirm = R.id.mult_images_template_confirm;

  public static final int mult_images_template_confirm_icon = R.id.mult_images_template_confirm_icon;

  public static final int multiply = R.id.multiply;

  public static final int music_cut_bottom_confirmview = R.id.music_cut_bottom_confirmview;

  public static final int music_cut_drag_scrollview = R.id.music_cut_drag_scrollview;

  public static final int music_cut_drag_spectrum_list = R.id.music_cut_drag_spectrum_list;

  public static final int music_cut_drag_video_duration_view = R.id.music_cut_drag_video_duration_view;

  public static final int music_cut_end_time_tv = R.id.music_cut_end_time_tv;

  public static final int music_cut_music_name_tv = R.id.music_cut_music_name_tv;

  public static final int music_cut_music_range_view = R.id.music_cut_music_range_view;

  public static final int music_cut_start_time_tv = R.id.music_cut_start_time_tv;

  public static final int music_cut_title_duration_tv = R.id.music_cut_title_duration_tv;

  public static final int music_cut_title_tv = R.id.music_cut_title_tv;

  public static final int music_player_widget_music_name_tv =
      R.id.music_player_widget_music_name_tv;

  public static final int music_select_cut_btn_layout = R.id.music_select_cut_btn_layout;

  public static final int music_select_music_list_rv = R.id.music_select_music_list_rv;

  public static final int music_select_volume_btn_if = R.id.music_select_volume_btn_if;

  public static final int music_select_volume_btn_layout = R.id.music_select_volume_btn_layout;

  public static final int music_tips_content_tv = R.id.music_tips_content_tv;

  public static final int music_volume_bgm_volume_progress_tv =
      R.id.music_volume_bgm_volume_progress_tv;

  public static final int music_volume_bgm_volume_seekbar = R.id.music_volume_bgm_volume_seekbar;

  public static final int music_volume_bottom_confirmview = R.id.music_volume_bottom_confirmview;

  public static final int music_volume_video_volume_progress_tv =
      R.id.music_volume_video_volume_progress_tv;

  public static final int music_volume_video_volume_seekbar = R.id.music_volume_video_volume_seekbar;

  public static final int name_tv = R.id.name_tv;

  /**
   * The navBar names, with uppercase B, all come before nav_bar_right_view, since B sorts before
   * the underscore. Within them, navBarRadio_replacement_view falls between navBarRadio and
   * navBarWalk because R is below W.
   */
  public static final int navBarBack = R.id.navBarBack;

  public static final int navBarDrive = R.id.navBarDrive;

  public static final int navBarPrompt = R.id.navBarPrompt;

  public static final int navBarRadio = R.id.navBarRadio;

  public static final int navBarRadio_replacement_view = R.id.navBarRadio_replacement_view;

  public static final int navBarWalk = R.id.navBarWalk;

  public static final int nav_bar_right_view = R.id.nav_bar_right_view;

  public static final int navigation_bar = R.id.navigation_bar;

  public static final int navigation_bar_item_active_indicator_view =
      R.id.navigation_bar_item_active_indicator_view;

  public static final int navigation_bar_item_icon_container = R.id.navigation_bar_item_icon_container;

  public static final int navigation_bar_item_icon_view = R.id.navigation_bar_item_icon_view;

  public static final int navigation_bar_item_labels_group = R.id.navigation_bar_item_labels_group;

  public static final int navigation_bar_item_large_label_view =
      R.id.navigation_bar_item_large_label_view;

  public static final int navigation_bar_item_small_label_view =
      R.id.navigation_bar_item_small_label_view;

  public static final int navigation_header_container = R.id.navigation_header_container;

  public static final int negative_btn = R.id.negative_btn;

  public static final int negtive = R.id.negtive;

  public static final int network_host = R.id.network_host;

  public static final int network_item_request = R.id.network_item_request;

  public static final int network_item_response = R.id.network_item_response;

  public static final int network_method = R.id.network_method;

  public static final int network_result_info = R.id.network_result_info;

  public static final int network_status_code = R.id.network_status_code;

  public static final int network_ts = R.id.network_ts;

  public static final int network_url = R.id.network_url;

  public static final int no_collection = R.id.no_collection;

  public static final int no_collection_horizontal = R.id.no_collection_horizontal;

  public static final int no_history = R.id.no_history;

  public static final int no_history_horizontal = R.id.no_history_horizontal;

  public static final int no_network = R.id.no_network;

  public static final int no_network_horizontal = R.id.no_network_horizontal;

  public static final int no_news = R.id.no_news;

  public static final int no_order = R.id.no_order;

  public static final int no_result = R.id.no_result;

  public static final int no_result_horizontal = R.id.no_result_horizontal;

  public static final int nomal = R.id.nomal;

  public static final int none = R.id.none;

  public static final int normal = R.id.normal;

  public static final int notification_background = R.id.notification_background;

  public static final int notification_main_column = R.id.notification_main_column;

  public static final int notification_main_column_container =
      R.id.notification_main_column_container;

  public static final int nowrap = R.id.nowrap;

  /**
   * np__decrement, np__increment and np__numberpicker_input follow nowrap because o sorts before
   * p. The double underscore only affects their order among themselves.
   */
  public static final int np__decrement = R.id.np__decrement;

  public static final int np__increment = R.id.np__increment;

  public static final int np__numberpicker_input = R.id.np__numberpicker_input;

  public static final int off = R.id.off;

  public static final int ok_bt = R.id.ok_bt;

  public static final int on = R.id.on;

  public static final int one_line_main_title_tv = R.id.one_line_main_title_tv;

  public static final int open_local = R.id.open_local;

  public static final int open_search_bar_text_view = R.id.open_search_bar_text_view;

  public static final int open_search_view_background = R.id.open_search_view_background;

  public static final int open_search_view_clear_button = R.id.open_search_view_clear_button;

  public static final int open_search_view_content_container =
      R.id.open_search_view_content_container;

  public static final int open_search_view_divider = R.id.open_search_view_divider;

  public static final int open_search_view_dummy_toolbar = R.id.open_search_view_dummy_toolbar;

  public static final int open_search_view_edit_text = R.id.open_search_view_edit_text;

  public static final int open_search_view_header_container = R.id.open_search_view_header_container;

  public static final int open_search_view_root = R.id.open_search_view_root;

  public static final int open_search_view_scrim = R.id.open_search_view_scrim;

  public static final int open_search_view_search_prefix = R.id.open_search_view_search_prefix;

  public static final int open_search_view_status_bar_spacer = R.id.open_search_view_status_bar_spacer;

  public static final int open_search_view_toolbar = R.id.open_search_view_toolbar;

  public static final int open_search_view_toolbar_container = R.id.open_search_view_toolbar_container;

  public static final int option_item_iv = R.id.option_item_iv;

  public static final int option_item_tv = R.id.option_item_tv;

  public static final int options_container = R.id.options_container;

  public static final int orange = R.id.orange;

  public static final int outline = R.id.outline;

  public static final int outward = R.id.outward;

  public static final int oval = R.id.oval;

  public static final int oval_shape = R.id.oval_shape;

  public static final int packed = R.id.packed;

  public static final int padding_view = R.id.padding_view;

  public static final int page_num = R.id.page_num;

  public static final int pager = R.id.pager;

  public static final int panel_container = R.id.panel_container;

  public static final int parallax = R.id.parallax;

  public static final int parent = R.id.parent;

  public static final int parentPanel = R.id.parentPanel;

  public static final int parentRelative = R.id.parentRelative;

  public static final int parent_matrix = R.id.parent_matrix;

  public static final int parting_line = R.id.parting_line;

  public static final int password_toggle = R.id.password_toggle;

  public static final int path = R.id.path;

  public static final int pathRelative = R.id.pathRelative;

  public static final int percent = R.id.percent;

  public static final int performance = R.id.performance;

  public static final int permission_tips_introduce_tv = R.id.permission_tips_introduce_tv;

  public static final int permission_tips_open_tv = R.id.permission_tips_open_tv;

  public static final int person_video_list_honey_count = R.id.person_video_list_honey_count;

  public static final int photo_iv = R.id.photo_iv;

  public static final int photo_picker_blank_click_view = R.id.photo_picker_blank_click_view;

  public static final int photo_picker_close_btn = R.id.photo_picker_close_btn;

  public static final int photo_picker_close_icon = R.id.photo_picker_close_icon;

  public static final int photo_picker_content_root = R.id.photo_picker_content_root;

  public static final int photo_picker_item_tv = R.id.photo_picker_item_tv;

  public static final int photo_picker_recycler = R.id.photo_picker_recycler;

  public static final int photo_preview_comfim_tv = R.id.photo_preview_comfim_tv;

  public static final int photo_preview_iv = R.id.photo_preview_iv;

  public static final int photo_preview_remake_tv = R.id.photo_preview_remake_tv;

  public static final int photo_preview_to_edit_btn = R.id.photo_preview_to_edit_btn;

  public static final int photo_preview_top_height = R.id.photo_preview_top_height;

  public static final int photo_preview_top_menu = R.id.photo_preview_top_menu;

  public static final int photo_tag_tv = R.id.photo_tag_tv;

  public static final int pic_album_popView = R.id.pic_album_popView;

  public static final int pic_count_tv = R.id.pic_count_tv;

  public static final int pic_edit_preview_bottom = R.id.pic_edit_preview_bottom;

  public static final int pic_edit_preview_bottom_edit = R.id.pic_edit_preview_bottom_edit;

  public static final int pic_edit_preview_header = R.id.pic_edit_preview_header;

  public static final int pic_edit_preview_next_layout = R.id.pic_edit_preview_next_layout;

  public static final int pic_edit_preview_next_text = R.id.pic_edit_preview_next_text;

  public static final int pic_edit_preview_select_btn = R.id.pic_edit_preview_select_btn;

  public static final int pic_edit_preview_select_panel = R.id.pic_edit_preview_select_panel;

  public static final int pic_edit_preview_title_back = R.id.pic_edit_preview_title_back;

  public static final int pic_edit_preview_title_back_img = R.id.pic_edit_preview_title_back_img;

  public static final int pic_edit_preview_tv_select = R.id.pic_edit_preview_tv_select;

  public static final int pic_edit_preview_viewpager = R.id.pic_edit_preview_viewpager;

  public static final int pic_next_tv = R.id.pic_next_tv;

  public static final int pic_next_widget_root = R.id.pic_next_widget_root;

  public static final int pic_preview_origin_image = R.id.pic_preview_origin_image;

  public static final int pic_preview_origin_image_choose = R.id.pic_preview_origin_image_choose;

  public static final int pic_preview_origin_image_layout = R.id.pic_preview_origin_image_layout;

  public static final int pic_preview_select = R.id.pic_preview_select;

  public static final int pic_preview_select_choose = R.id.pic_preview_select_choose;

  public static final int pic_preview_select_image = R.id.pic_preview_select_image;

  public static final int pic_preview_select_layout = R.id.pic_preview_select_layout;

  public static final int pic_preview_selected_images = R.id.pic_preview_selected_images;

  public static final int pic_select_add_more_widget = R.id.pic_select_add_more_widget;

  public static final int pic_select_album_arrow = R.id.pic_select_album_arrow;

  public static final int pic_select_album_layout = R.id.pic_select_album_layout;

  public static final int pic_select_album_name = R.id.pic_select_album_name;

  public static final int pic_select_album_recycler = R.id.pic_select_album_recycler;

  public static final int pic_select_bottom_bar = R.id.pic_select_bottom_bar;

  public static final int pic_select_choose_album = R.id.pic_select_choose_album;

  public static final int pic_select_choose_title_back = R.id.pic_select_choose_title_back;

  public static final int pic_select_choose_title_back_icon = R.id.pic_select_choose_title_back_icon;

  public static final int pic_select_create_time_tv = R.id.pic_select_create_time_tv;

  public static final int pic_select_creation_pic_cover_bg = R.id.pic_select_creation_pic_cover_bg;

  public static final int pic_select_creation_pic_delete_btn = R.id.pic_select_creation_pic_delete_btn;

  public static final int pic_select_creation_pic_highlight = R.id.pic_select_creation_pic_highlight;

  public static final int pic_select_creation_pic_iv = R.id.pic_select_creation_pic_iv;

  public static final int pic_select_creation_pic_placeholder =
      R.id.pic_select_creation_pic_placeholder;

  public static final int pic_select_creation_pic_time_tv = R.id.pic_select_creation_pic_time_tv;

  public static final int pic_select_creation_selected_view =
      R.id.pic_select_creation_selected_view;

  public static final int pic_select_detail_fragment_container =
      R.id.pic_select_detail_fragment_container;

  public static final int pic_select_empty_state_container = R.id.pic_select_empty_state_container;

  public static final int pic_select_empty_state_go_take_photo_btn =
      R.id.pic_select_empty_state_go_take_photo_btn;

  public static final int pic_select_empty_state_go_take_photo_right_arrow_iv =
      R.id.pic_select_empty_state_go_take_photo_right_arrow_iv;

  public static final int pic_select_empty_state_go_take_photo_tv =
      R.id.pic_select_empty_state_go_take_photo_tv;

  public static final int pic_select_empty_state_set_permissions_tv =
      R.id.pic_select_empty_state_set_permissions_tv;

  public static final int pic_select_empty_state_tips_message_tv =
      R.id.pic_select_empty_state_tips_message_tv;

  public static final int pic_select_empty_state_tips_title_tv =
      R.id.pic_select_empty_state_tips_title_tv;

  public static final int pic_select_empty_state_widget = R.id.pic_select_empty_state_widget;

  public static final int pic_select_icon = R.id.pic_select_icon;

  public static final int pic_select_icon_layout = R.id.pic_select_icon_layout;

  public static final int pic_select_image = R.id.pic_select_image;

  public static final int pic_select_image_next_widget = R.id.pic_select_image_next_widget;

  public static final int pic_select_image_permissionTip = R.id.pic_select_image_permissionTip;

  public static final int pic_select_image_recycler = R.id.pic_select_image_recycler;

  public static final int pic_select_image_refresh = R.id.pic_select_image_refresh;

  public static final int pic_select_image_status_bar_height = R.id.pic_select_image_status_bar_height;

  public static final int pic_select_list_fragment_container =
      R.id.pic_select_list_fragment_container;

  public static final int pic_select_modifi_time_tv = R.id.pic_select_modifi_time_tv;

  public static final int pic_select_mul_select_tab_widget = R.id.pic_select_mul_select_tab_widget;

  public static final int pic_select_mul_tab_status_bar_height =
      R.id.pic_select_mul_tab_status_bar_height;

  public static final int pic_select_origin_image = R.id.pic_select_origin_image;

  public static final int pic_select_origin_image_choose = R.id.pic_select_origin_image_choose;

  public static final int pic_select_origin_image_layout = R.id.pic_select_origin_image_layout;

  public static final int pic_select_origin_image_next_widget =
      R.id.pic_select_origin_image_next_widget;

  public static final int pic_select_pic_imgview = R.id.pic_select_pic_imgview;

  public static final int pic_select_pic_item_layout = R.id.pic_select_pic_item_layout;

  public static final int pic_select_pic_num = R.id.pic_select_pic_num;

  public static final int pic_select_pic_panel = R.id.pic_select_pic_panel;

  public static final int pic_select_pic_preview_fragment_container =
      R.id.pic_select_pic_preview_fragment_container;

  public static final int pic_select_pic_selected_mask_view = R.id.pic_select_pic_selected_mask_view;

  public static final int pic_select_pic_white_view = R.id.pic_select_pic_white_view;

  public static final int pic_select_preview = R.id.pic_select_preview;

  public static final int pic_select_preview_status_bar_height =
      R.id.pic_select_preview_status_bar_height;

  public static final int pic_select_root_layout = R.id.pic_select_root_layout;

  public static final int pic_select_tab_back = R.id.pic_select_tab_back;

  public static final int pic_select_tab_back_iv = R.id.pic_select_tab_back_iv;

  public static final int pic_select_tab_image_tv = R.id.pic_select_tab_image_tv;

  public static final int pic_select_tab_video_tv = R.id.pic_select_tab_video_tv;

  public static final int pic_select_taken_time_tv = R.id.pic_select_taken_time_tv;

  public static final int pic_select_time_layout = R.id.pic_select_time_layout;

  public static final int pic_select_title_card = R.id.pic_select_title_card;

  public static final int pic_select_title_rg = R.id.pic_select_title_rg;

  public static final int pic_select_titlebar_container = R.id.pic_select_titlebar_container;

  public static final int pic_select_video = R.id.pic_select_video;

  public static final int pic_select_video_add_more_widget = R.id.pic_select_video_add_more_widget;

  public static final int pic_select_video_empty_state_widget =
      R.id.pic_select_video_empty_state_widget;

  public static final int pic_select_video_recycler = R.id.pic_select_video_recycler;

  public static final int pic_select_video_refresh = R.id.pic_select_video_refresh;

  public static final int pic_select_video_status_bar_height =
      R.id.pic_select_video_status_bar_height;

  public static final int pic_select_video_titlebar_container =
      R.id.pic_select_video_titlebar_container;

  /**
   * pick_version comes after every pic_ name because, after "pic", the underscore has a lower code
   * than k.
   */
  public static final int pick_version = R.id.pick_version;

  public static final int pickerLayout = R.id.pickerLayout;

  public static final int pickerViewAlone = R.id.pickerViewAlone;

  public static final int pickerViewAloneLayout = R.id.pickerViewAloneLayout;

  public static final int pickerViewLinkage = R.id.pickerViewLinkage;

  public static final int picker_cancel_btn = R.id.picker_cancel_btn;

  public static final int picker_confirm_btn = R.id.picker_confirm_btn;

  public static final int picker_content = R.id.picker_content;

  public static final int picker_item_title = R.id.picker_item_title;

  public static final int picker_tips_text = R.id.picker_tips_text;

  public static final int picker_view_title = R.id.picker_view_title;

  public static final int picker_wheel = R.id.picker_wheel;

  public static final int pickers = R.id.pickers;

  public static final int pin = R.id.pin;

  public static final int pkg_buildId = R.id.pkg_buildId;

  public static final int pkg_code = R.id.pkg_code;

  public static final int pkg_current_buildId = R.id.pkg_current_buildId;

  public static final int pkg_name = R.id.pkg_name;

  public static final int play_speed_list_rv = R.id.play_speed_list_rv;

  public static final int play_speed_root_view = R.id.play_speed_root_view;

  public static final int play_speed_title_line = R.id.play_speed_title_line;

  public static final int play_speed_title_tv = R.id.play_speed_title_tv;

  public static final int pointer_events = R.id.pointer_events;

  public static final int pop_album_count = R.id.pop_album_count;

  public static final int pop_album_line = R.id.pop_album_line;

  public static final int pop_album_name = R.id.pop_album_name;

  public static final int pop_album_pic = R.id.pop_album_pic;

  public static final int pop_album_root = R.id.pop_album_root;

  public static final int popimage_content_layout = R.id.popimage_content_layout;

  public static final int popimage_iv = R.id.popimage_iv;

  public static final int position = R.id.position;

  public static final int positive = R.id.positive;

  public static final int positive_btn = R.id.positive_btn;

  public static final int postLayout = R.id.postLayout;

  public static final int prd_btn = R.id.prd_btn;

  public static final int preRequest = R.id.preRequest;

  public static final int pre_img_page_num = R.id.pre_img_page_num;

  public static final int pressed = R.id.pressed;

  public static final int preview_download_icon_iv = R.id.preview_download_icon_iv;

  public static final int preview_download_view = R.id.preview_download_view;

  public static final int preview_header = R.id.preview_header;

  public static final int preview_iv = R.id.preview_iv;

  public static final int preview_loading_pb = R.id.preview_loading_pb;

  public static final int preview_next_layout = R.id.preview_next_layout;

  public static final int preview_next_text = R.id.preview_next_text;

  public static final int preview_root_view = R.id.preview_root_view;

  public static final int preview_select_image_next_widget = R.id.preview_select_image_next_widget;

  public static final int preview_select_panel = R.id.preview_select_panel;

  public static final int preview_select_to_edit_btn = R.id.preview_select_to_edit_btn;

  public static final int preview_select_to_edit_btn_2 = R.id.preview_select_to_edit_btn_2;

  public static final int preview_select_to_edit_parent = R.id.preview_select_to_edit_parent;

  public static final int preview_select_to_edit_parent_2 = R.id.preview_select_to_edit_parent_2;

  public static final int preview_title_back_btn = R.id.preview_title_back_btn;

  public static final int preview_title_back_icon = R.id.preview_title_back_icon;

  public static final int preview_title_layout = R.id.preview_title_layout;

  public static final int preview_tv_select = R.id.preview_tv_select;

  public static final int preview_viewpager = R.id.preview_viewpager;

  public static final int preview_volume_switch = R.id.preview_volume_switch;

  public static final int price = R.id.price;

  public static final int price_container = R.id.price_container;

  public static final int price_ll = R.id.price_ll;

  public static final int price_tv = R.id.price_tv;

  public static final int price_type = R.id.price_type;

  public static final int price_unit = R.id.price_unit;

  public static final int process_main_layout = R.id.process_main_layout;

  public static final int progress = R.id.progress;

  public static final int progressBar = R.id.progressBar;

  public static final int progressBarFrameLoading = R.id.progressBarFrameLoading;

  public static final int progress_circular = R.id.progress_circular;

  public static final int progress_horizontal = R.id.progress_horizontal;

  public static final int progressbar = R.id.progressbar;

  public static final int progressbar_content = R.id.progressbar_content;

  public static final int promo_box_img = R.id.promo_box_img;

  public static final int promo_close = R.id.promo_close;

  public static final int promo_content_html = R.id.promo_content_html;

  public static final int promo_html_layout = R.id.promo_html_layout;

  public static final int promotion_loading_content = R.id.promotion_loading_content;

  public static final int pull_history_header = R.id.pull_history_header;

  public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;

  public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;

  public static final int pull_to_refresh_sub_text = R.id.pull_to_refresh_sub_text;

  public static final int pull_to_refresh_text = R.id.pull_to_refresh_text;

  public static final int radio = R.id.radio;

  /**
   * radioButton0 to radioButton2 are single-digit, so text order and numeric order agree.
   */
  public static final int radioButton0 = R.id.radioButton0;

  public static final int radioButton1 = R.id.radioButton1;

  public static final int radioButton2 = R.id.radioButton2;

  public static final int radio_group_switch = R.id.radio_group_switch;

  public static final int react_host_dialog_id = R.id.react_host_dialog_id;

  public static final int react_test_id = R.id.react_test_id;

  public static final int rectangle = R.id.rectangle;

  public static final int rectangle_shape = R.id.rectangle_shape;

  public static final int rectangles = R.id.rectangles;

  public static final int refresh = R.id.refresh;

  public static final int refresh_btn = R.id.refresh_btn;

  public static final int refresh_container = R.id.refresh_container;

  public static final int refresh_image_layout = R.id.refresh_image_layout;

  public static final int refresh_status_textview = R.id.refresh_status_textview;

  public static final int refresh_text = R.id.refresh_text;

  public static final int report_drawn = R.id.report_drawn;

  public static final int restart = R.id.restart;

  public static final int result = R.id.result;

  public static final int retry_button = R.id.retry_button;

  public static final int reverse = R.id.reverse;

  public static final int reverseSawtooth = R.id.reverseSawtooth;

  public static final int right = R.id.right;

  public static final int right1_roundel_for_transparent = R.id.right1_roundel_for_transparent;

  public static final int right2_roundel_for_transparent = R.id.right2_roundel_for_transparent;

  public static final int right3_roundel_for_transparent = R.id.right3_roundel_for_transparent;

  public static final int rightBottom = R.id.rightBottom;

  public static final int rightBottomCrop = R.id.rightBottomCrop;

  public static final int rightCenter = R.id.rightCenter;

  public static final int rightCenterCrop = R.id.rightCenterCrop;

  public static final int rightToLeft = R.id.rightToLeft;

  public static final int rightTop = R.id.rightTop;

  public static final int rightTopCrop = R.id.rightTopCrop;

  public static final int right_btn = R.id.right_btn;

  public static final int right_dot_iv = R.id.right_dot_iv;

  public static final int right_icon = R.id.right_icon;

  public static final int right_left = R.id.right_left;

  public static final int right_side = R.id.right_side;

  public static final int right_title_tv = R.id.right_title_tv;

  public static final int ring_shape = R.id.ring_shape;

  public static final int rlMessageBox = R.id.rlMessageBox;

  public static final int rl_agg_bg = R.id.rl_agg_bg;

  public static final int rl_bottom_bg = R.id.rl_bottom_bg;

  public static final int rl_element_container1 = R.id.rl_element_container1;

  public static final int rl_element_container2 = R.id.rl_element_container2;

  public static final int rl_top = R.id.rl_top;

  public static final int rnFragmentView = R.id.rnFragmentView;

  public static final int rnRootContainer = R.id.rnRootContainer;

  public static final int rn_dev_host = R.id.rn_dev_host;

  public static final int rn_dev_host_address = R.id.rn_dev_host_address;

  public static final int rn_dev_inn_list = R.id.rn_dev_inn_list;

  public static final int rn_dev_inn_map = R.id.rn_dev_inn_map;

  public static final int rn_dev_submit = R.id.rn_dev_submit;

  public static final int rn_frame_file = R.id.rn_frame_file;

  public static final int rn_frame_method = R.id.rn_frame_method;

  public static final int rn_redbox_dismiss_button = R.id.rn_redbox_dismiss_button;

  public static final int rn_redbox_line_separator = R.id.rn_redbox_line_separator;

  public static final int rn_redbox_loading_indicator = R.id.rn_redbox_loading_indicator;

  public static final int rn_redbox_reload_button = R.id.rn_redbox_reload_button;

  public static final int rn_redbox_report_button = R.id.rn_redbox_report_button;

  public static final int rn_redbox_report_label = R.id.rn_redbox_report_label;

  public static final int rn_redbox_stack = R.id.rn_redbox_stack;

  public static final int role = R.id.role;

  public static final int rootView = R.id.rootView;

  public static final int rotateLeft = R.id.rotateLeft;

  public static final int rotateRight = R.id.rotateRight;

  public static final int rounded = R.id.rounded;

  public static final int rounded_rectangle = R.id.rounded_rectangle;

  public static final int row = R.id.row;

  public static final int row_index_key = R.id.row_index_key;

  public static final int row_reverse = R.id.row_reverse;

  public static final int rv_quick_reply = R.id.rv_quick_reply;

  public static final int sans = R.id.sans;

  public static final int save = R.id.save;

  public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

  public static final int save_overlay_view = R.id.save_overlay_view;

  public static final int sawtooth = R.id.sawtooth;

  public static final int scale = R.id.scale;

  public static final int score_container = R.id.score_container;

  public static final int score_tv = R.id.score_tv;

  public static final int screen = R.id.screen;

  public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

  public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

  /**
   * scrollView and scrollview are separate fields whose names differ only in letter case. Java
   * names are case-sensitive, so both can exist, and each copies the R.id field with its exact
   * spelling. Renaming one to the other's case would clash and fail to compile.
   */
  public static final int scrollView = R.id.scrollView;

  public static final int scrollable = R.id.scrollable;

  /**
   * scrollview sorts after scrollable because lowercase v is above lowercase a. It keeps its own
   * value from R.id.scrollview, separate from scrollView.
   */
  public static final int scrollview = R.id.scrollview;

  public static final int search = R.id.search;

  public static final int search_back = R.id.search_back;

  public static final int search_badge = R.id.search_badge;

  public static final int search_bar = R.id.search_bar;

  public static final int search_button = R.id.search_button;

  public static final int search_clear_img = R.id.search_clear_img;

  public static final int search_close_btn = R.id.search_close_btn;

  public static final int search_edit_frame = R.id.search_edit_frame;

  public static final int search_edittext = R.id.search_edittext;

  public static final int search_go_btn = R.id.search_go_btn;

  public static final int search_img = R.id.search_img;

  public static final int search_mag_icon = R.id.search_mag_icon;

  public static final int search_plate = R.id.search_plate;

  public static final int search_src_text = R.id.search_src_text;

  public static final int search_text_root = R.id.search_text_root;

  public static final int search_voice_btn = R.id.search_voice_btn;

  public static final int second_image = R.id.second_image;

  public static final int select_album_layout = R.id.select_album_layout;

  public static final int select_cover_add_iv = R.id.select_cover_add_iv;

  public static final int select_cover_album_foreground_view =
      R.id.select_cover_album_foreground_view;

  public static final int select_cover_album_iv = R.id.select_cover_album_iv;

  public static final int select_cover_bottom_layout = R.id.select_cover_bottom_layout;

  public static final int select_cover_bottom_menu_view = R.id.select_cover_bottom_menu_view;

  public static final int select_cover_bottomtips_tv = R.id.select_cover_bottomtips_tv;

  public static final int select_cover_frame_iv = R.id.select_cover_frame_iv;

  public static final int select_cover_image_list_container = R.id.select_cover_image_list_container;

  public static final int select_cover_list_rv = R.id.select_cover_list_rv;

  public static final int select_cover_player_view = R.id.select_cover_player_view;

  public static final int select_cover_seekBar = R.id.select_cover_seekBar;

  public static final int select_cover_top_menu_view = R.id.select_cover_top_menu_view;

  public static final int select_dialog_listview = R.id.select_dialog_listview;

  public static final int select_filter_widget = R.id.select_filter_widget;

  public static final int select_filter_widget_close = R.id.select_filter_widget_close;

  public static final int select_filter_widget_close_icon = R.id.select_filter_widget_close_icon;

  public static final int select_filter_widget_confirm = R.id.select_filter_widget_confirm;

  public static final int select_filter_widget_confirm_icon = R.id.select_filter_widget_confirm_icon;

  public static final int select_filter_widget_gestures_blank_view = R.id.select_filter_widget_gestures_blank_view;

  public static final int select_filter_widget_list = R.id.select_filter_widget_list;

  public static final int select_filter_widget_strength_progress_view = R.id.select_filter_widget_strength_progress_view;

  public static final int select_filter_widget_tabs_layout = R.id.select_filter_widget_tabs_layout;

  public static final int select_filter_widget_tabs_restore_btn = R.id.select_filter_widget_tabs_restore_btn;

  public static final int select_filter_widget_tabs_restore_iv = R.id.select_filter_widget_tabs_restore_iv;

  public static final int select_filter_widget_top_tabs_ll = R.id.select_filter_widget_top_tabs_ll;

  public static final int select_music_item_loading = R.id.select_music_item_loading;

  public static final int select_music_item_music_name_layout = R.id.select_music_item_music_name_layout;

  public static final int select_music_item_music_name_tv = R.id.select_music_item_music_name_tv;

  public static final int select_music_item_music_time_tv = R.id.select_music_item_music_time_tv;

  public static final int select_music_item_no_music_layout = R.id.select_music_item_no_music_layout;

  public static final int select_music_item_selected_mask = R.id.select_music_item_selected_mask;

  public static final int select_music_playing_icon = R.id.select_music_playing_icon;

  public static final int select_template_widget_list = R.id.select_template_widget_list;

  public static final int select_template_widget_tabs_layout = R.id.select_template_widget_tabs_layout;

  public static final int select_template_widget_tabs_restore_btn =
      R.id.select_template_widget_tabs_restore_btn;

  public static final int select_template_widget_tabs_restore_iv =
      R.id.select_template_widget_tabs_restore_iv;

  public static final int select_template_widget_top_tabs_ll = R.id.select_template_widget_top_tabs_ll;

  public static final int selected = R.id.selected;

  public static final int selected_version = R.id.selected_version;

  public static final int selection_type = R.id.selection_type;

  public static final int serif = R.id.serif;

  public static final int setting = R.id.setting;

  public static final int setting_business_memory_leak_info = R.id.setting_business_memory_leak_info;

  public static final int setting_business_memory_leak_title =
      R.id.setting_business_memory_leak_title;

  public static final int shape_id = R.id.shape_id;

  public static final int share_cancel_btn = R.id.share_cancel_btn;

  public static final int share_custom_item_icon = R.id.share_custom_item_icon;

  public static final int share_custom_item_link = R.id.share_custom_item_link;

  public static final int share_custom_item_title = R.id.share_custom_item_title;

  public static final int share_custom_item_type = R.id.share_custom_item_type;

  public static final int share_custom_promo_button_tv = R.id.share_custom_promo_button_tv;

  public static final int share_custom_promo_click_area = R.id.share_custom_promo_click_area;

  public static final int share_custom_promo_left_icon_iv = R.id.share_custom_promo_left_icon_iv;

  public static final int share_custom_promo_message_tv = R.id.share_custom_promo_message_tv;

  public static final int share_gridView = R.id.share_gridView;

  public static final int share_im_id = R.id.share_im_id;

  public static final int share_im_user_item_icon_iv = R.id.share_im_user_item_icon_iv;

  public static final int share_im_user_item_title_tv = R.id.share_im_user_item_title_tv;

  public static final int share_im_users_list_rv = R.id.share_im_users_list_rv;

  public static final int share_im_users_pading_bottom_view = R.id.share_im_users_pading_bottom_view;

  public static final int share_more_btn = R.id.share_more_btn;

  public static final int share_sdk_below_image_view = R.id.share_sdk_below_image_view;

  public static final int share_sdk_cancel_btn1 = R.id.share_sdk_cancel_btn1;

  public static final int share_sdk_content_container = R.id.share_sdk_content_container;

  public static final int share_sdk_default_promo_iv = R.id.share_sdk_default_promo_iv;

  public static final int share_sdk_full_screen_image = R.id.share_sdk_full_screen_image;

  public static final int share_sdk_image_close = R.id.share_sdk_image_close;

  public static final int share_sdk_image_recycler = R.id.share_sdk_image_recycler;

  public static final int share_sdk_label = R.id.share_sdk_label;

  public static final int share_sdk_promo_container = R.id.share_sdk_promo_container;

  public static final int share_sdk_recyclerView_layout = R.id.share_sdk_recyclerView_layout;

  public static final int share_sdk_recycler_grid = R.id.share_sdk_recycler_grid;

  public static final int share_sdk_recycler_horizontal = R.id.share_sdk_recycler_horizontal;

  public static final int share_sdk_rvscrolllayout = R.id.share_sdk_rvscrolllayout;

  public static final int share_template_item_cover_iv = R.id.share_template_item_cover_iv;

  public static final int share_template_item_cover_loading_iv = R.id.share_template_item_cover_loading_iv;

  public static final int share_template_item_root_view = R.id.share_template_item_root_view;

  public static final int share_template_item_title_tv = R.id.share_template_item_title_tv;

  public static final int share_templates_list_rv = R.id.share_templates_list_rv;

  public static final int share_type = R.id.share_type;

  public static final int shortcut = R.id.shortcut;

  public static final int shutter = R.id.shutter;

  public static final int side_tool_box_background_view = R.id.side_tool_box_background_view;

  public static final int side_tool_box_cancel_view = R.id.side_tool_box_cancel_view;

  public static final int side_tool_box_close_view = R.id.side_tool_box_close_view;

  public static final int side_tool_box_content_view = R.id.side_tool_box_content_view;

  public static final int side_tool_box_entrance_message_holder =
      R.id.side_tool_box_entrance_message_holder;

  public static final int side_tool_box_entrance_message_view =
      R.id.side_tool_box_entrance_message_view;

  public static final int side_tool_box_entrance_red_dot_view =
      R.id.side_tool_box_entrance_red_dot_view;

  public static final int side_tool_box_entrance_view = R.id.side_tool_box_entrance_view;

  public static final int side_tool_box_main_content_view = R.id.side_tool_box_main_content_view;

  public static final int side_tool_box_main_function_rv = R.id.side_tool_box_main_function_rv;

  public static final int side_tool_box_main_icon_view = R.id.side_tool_box_main_icon_view;

  public static final int side_tool_box_main_red_dot_view = R.id.side_tool_box_main_red_dot_view;

  public static final int side_tool_box_main_tag_view = R.id.side_tool_box_main_tag_view;

  public static final int side_tool_box_main_title_tv = R.id.side_tool_box_main_title_tv;

  public static final int side_tool_box_more_tv = R.id.side_tool_box_more_tv;

  public static final int side_tool_box_product_content_view =
      R.id.side_tool_box_product_content_view;

  public static final int side_tool_box_product_date_tv = R.id.side_tool_box_product_date_tv;

  public static final int side_tool_box_product_delete_view = R.id.side_tool_box_product_delete_view;

  public static final int side_tool_box_product_img_iv = R.id.side_tool_box_product_img_iv;

  public static final int side_tool_box_product_loading_view =
      R.id.side_tool_box_product_loading_view;

  public static final int side_tool_box_product_price_tv = R.id.side_tool_box_product_price_tv;

  public static final int side_tool_box_product_rv = R.id.side_tool_box_product_rv;

  public static final int side_tool_box_product_single_tab_tv =
      R.id.side_tool_box_product_single_tab_tv;

  public static final int side_tool_box_product_start_city_tv =
      R.id.side_tool_box_product_start_city_tv;

  public static final int side_tool_box_product_tab_layout = R.id.side_tool_box_product_tab_layout;

  public static final int side_tool_box_product_tag_tv = R.id.side_tool_box_product_tag_tv;

  public static final int side_tool_box_product_title_tv = R.id.side_tool_box_product_title_tv;

  public static final int side_tool_box_product_view = R.id.side_tool_box_product_view;

  public static final int side_tool_box_status_bar_holder_view =
      R.id.side_tool_box_status_bar_holder_view;

  public static final int side_tool_box_tab_item_indicator_view =
      R.id.side_tool_box_tab_item_indicator_view;

  public static final int side_tool_box_tab_item_title_tv = R.id.side_tool_box_tab_item_title_tv;

  public static final int sidebar_item_img = R.id.sidebar_item_img;

  public static final int sidebar_item_img_iconfont = R.id.sidebar_item_img_iconfont;

  public static final int sidebar_item_title = R.id.sidebar_item_title;

  public static final int sidebar_red_dot = R.id.sidebar_red_dot;

  public static final int sidebar_red_dot2 = R.id.sidebar_red_dot2;

  public static final int simple_map_activity = R.id.simple_map_activity;

  public static final int simple_oversea_map_activity = R.id.simple_oversea_map_activity;

  public static final int simple_oversea_map_container = R.id.simple_oversea_map_container;

  public static final int sin = R.id.sin;

  public static final int single_btn = R.id.single_btn;

  public static final int single_pic_title_back = R.id.single_pic_title_back;

  public static final int single_pic_title_back_img = R.id.single_pic_title_back_img;

  public static final int single_pic_tv_center_title = R.id.single_pic_tv_center_title;

  public static final int slide = R.id.slide;

  public static final int slide_image = R.id.slide_image;

  public static final int slide_view = R.id.slide_view;

  public static final int sm = R.id.sm;

  public static final int small_image = R.id.small_image;

  public static final int small_image_verify = R.id.small_image_verify;

  public static final int small_layout = R.id.small_layout;

  public static final int small_text = R.id.small_text;

  public static final int snackbar_action = R.id.snackbar_action;

  public static final int snackbar_text = R.id.snackbar_text;

  public static final int software = R.id.software;

  public static final int solution_info_list = R.id.solution_info_list;

  public static final int space_around = R.id.space_around;

  public static final int space_between = R.id.space_between;

  public static final int space_evenly = R.id.space_evenly;

  public static final int spacer = R.id.spacer;

  public static final int special_effects_controller_view_tag =
      R.id.special_effects_controller_view_tag;

  public static final int speed_display_tv = R.id.speed_display_tv;

  public static final int speed_tv = R.id.speed_tv;

  public static final int spline = R.id.spline;

  public static final int split_action_bar = R.id.split_action_bar;

  public static final int splitv2_center_line = R.id.splitv2_center_line;

  public static final int splitv2_content_layout = R.id.splitv2_content_layout;

  public static final int splitv2_left_container = R.id.splitv2_left_container;

  public static final int splitv2_left_lineSpace_view = R.id.splitv2_left_lineSpace_view;

  public static final int splitv2_left_subtitle2_tv = R.id.splitv2_left_subtitle2_tv;

  public static final int splitv2_left_subtitle_tv = R.id.splitv2_left_subtitle_tv;

  public static final int splitv2_right_container = R.id.splitv2_right_container;

  public static final int splitv2_right_lineSpace_view = R.id.splitv2_right_lineSpace_view;

  public static final int splitv2_right_title2_tv = R.id.splitv2_right_title2_tv;

  public static final int splitv2_right_title_layout = R.id.splitv2_right_title_layout;

  public static final int splitv2_right_title_tv = R.id.splitv2_right_title_tv;

  public static final int spread = R.id.spread;

  public static final int spread_inside = R.id.spread_inside;

  public static final int square = R.id.square;

  public static final int src_atop = R.id.src_atop;

  public static final int src_in = R.id.src_in;

  public static final int src_over = R.id.src_over;

  public static final int standard = R.id.standard;

  public static final int start = R.id.start;

  public static final int startHorizontal = R.id.startHorizontal;

  public static final int startInside = R.id.startInside;

  public static final int startToEnd = R.id.startToEnd;

  public static final int startVertical = R.id.startVertical;

  public static final int staticLayout = R.id.staticLayout;

  public static final int staticPostLayout = R.id.staticPostLayout;

  public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

  public static final int status_bar_padding_view = R.id.status_bar_padding_view;

  public static final int status_bar_target35_view_id = R.id.status_bar_target35_view_id;

  public static final int sticker_drag_if = R.id.sticker_drag_if;

  public static final int sticker_drag_view = R.id.sticker_drag_view;

  public static final int sticker_end_time_tv = R.id.sticker_end_time_tv;

  public static final int sticker_range_bottom_confirm_view = R.id.sticker_range_bottom_confirm_view;

  public static final int sticker_range_frame_list_parent = R.id.sticker_range_frame_list_parent;

  public static final int sticker_range_frame_list_rv = R.id.sticker_range_frame_list_rv;

  public static final int sticker_range_horizontal_scrollview =
      R.id.sticker_range_horizontal_scrollview;

  public static final int sticker_range_play_pause_btn = R.id.sticker_range_play_pause_btn;

  public static final int sticker_range_play_pause_iv = R.id.sticker_range_play_pause_iv;

  public static final int sticker_range_selected_list_view = R.id.sticker_range_selected_list_view;

  public static final int sticker_range_sliders_container = R.id.sticker_range_sliders_container;

  public static final int sticker_range_title_tv = R.id.sticker_range_title_tv;

  public static final int sticker_rangeslider = R.id.sticker_rangeslider;

  public static final int sticker_selected_item_mask = R.id.sticker_selected_item_mask;

  public static final int sticker_selected_item_single_image_iv =
      R.id.sticker_selected_item_single_image_iv;

  public static final int sticker_selected_item_text_container =
      R.id.sticker_selected_item_text_container;

  public static final int sticker_start_time_tv = R.id.sticker_start_time_tv;

  public static final int sticker_text_dialog_edittext = R.id.sticker_text_dialog_edittext;

  public static final int sticker_text_dialog_edittext_finish_btn =
      R.id.sticker_text_dialog_edittext_finish_btn;

  public static final int sticker_text_dialog_edittext_finish_tv =
      R.id.sticker_text_dialog_edittext_finish_tv;

  public static final int sticker_text_dialog_rootvew = R.id.sticker_text_dialog_rootvew;

  public static final int stop = R.id.stop;

  public static final int storage_domain = R.id.storage_domain;

  public static final int storage_go_detail = R.id.storage_go_detail;

  public static final int storage_kv = R.id.storage_kv;

  public static final int storage_sp = R.id.storage_sp;

  public static final int stretch = R.id.stretch;

  public static final int stroke_tv = R.id.stroke_tv;

  public static final int stroke_tv_subtitle = R.id.stroke_tv_subtitle;

  /**
   * subContent_text and subTitle_tv come before sub_info_tv because uppercase C and T sort before
   * the underscore.
   */
  public static final int subContent_text = R.id.subContent_text;

  public static final int subTitle_tv = R.id.subTitle_tv;

  public static final int sub_info_tv = R.id.sub_info_tv;

  public static final int sub_title1_only_tv = R.id.sub_title1_only_tv;

  public static final int sub_title1_tv = R.id.sub_title1_tv;

  public static final int sub_title2_tv = R.id.sub_title2_tv;

  public static final int sub_title_tv = R.id.sub_title_tv;

  public static final int submenuarrow = R.id.submenuarrow;

  public static final int submit_area = R.id.submit_area;

  public static final int subtitle_container = R.id.subtitle_container;

  public static final int surface = R.id.surface;

  public static final int svTextView = R.id.svTextView;

  public static final int swipe_content = R.id.swipe_content;

  public static final int swipe_lay_down = R.id.swipe_lay_down;

  public static final int swipe_left = R.id.swipe_left;

  public static final int swipe_pull_out = R.id.swipe_pull_out;

  public static final int swipe_right = R.id.swipe_right;

  public static final int switch_speed_tv = R.id.switch_speed_tv;

  public static final int tabMode = R.id.tabMode;

  public static final int tab_content_root = R.id.tab_content_root;

  /**
   * tab_content_tab_0 to _3 are single-digit, so they read in numeric order.
   */
  public static final int tab_content_tab_0 = R.id.tab_content_tab_0;

  public static final int tab_content_tab_1 = R.id.tab_content_tab_1;

  public static final int tab_content_tab_2 = R.id.tab_content_tab_2;

  public static final int tab_content_tab_3 = R.id.tab_content_tab_3;

  public static final int tab_item_main_sub_title_tv = R.id.tab_item_main_sub_title_tv;

  public static final int tab_item_main_title_first_tag_hold = R.id.tab_item_main_title_first_tag_hold;

  public static final int tab_item_main_title_icon = R.id.tab_item_main_title_icon;

  public static final int tab_item_main_title_icon_font = R.id.tab_item_main_title_icon_font;

  public static final int tab_item_main_title_iconfont = R.id.tab_item_main_title_iconfont;

  public static final int tab_item_main_title_image = R.id.tab_item_main_title_image;

  public static final int tab_item_main_title_tag_tv = R.id.tab_item_main_title_tag_tv;

  public static final int tab_item_main_title_tv = R.id.tab_item_main_title_tv;

  public static final int tab_item_sub_title_tv = R.id.tab_item_sub_title_tv;

  public static final int tab_item_title_root = R.id.tab_item_title_root;

  public static final int tab_select_animation = R.id.tab_select_animation;

  public static final int tab_select_animation_item_center_sub_title =
      R.id.tab_select_animation_item_center_sub_title;

  public static final int tab_select_animation_item_center_title =
      R.id.tab_select_animation_item_center_title;

  public static final int tab_select_animation_item_center_title_container =
      R.id.tab_select_animation_item_center_title_container;

  public static final int tab_select_animation_item_center_title_tag_tv =
      R.id.tab_select_animation_item_center_title_tag_tv;

  public static final int tab_select_animation_item_left_sub_title =
      R.id.tab_select_animation_item_left_sub_title;

  public static final int tab_select_animation_item_left_title =
      R.id.tab_select_animation_item_left_title;

  public static final int tab_select_animation_item_left_title_container =
      R.id.tab_select_animation_item_left_title_container;

  public static final int tab_select_animation_item_left_title_tag_tv =
      R.id.tab_select_animation_item_left_title_tag_tv;

  public static final int tab_select_animation_item_right_sub_title =
      R.id.tab_select_animation_item_right_sub_title;

  public static final int tab_select_animation_item_right_title =
      R.id.tab_select_animation_item_right_title;

  public static final int tab_select_animation_item_right_title_container =
      R.id.tab_select_animation_item_right_title_container;

  public static final int tab_select_animation_item_right_title_tag_tv =
      R.id.tab_select_animation_item_right_title_tag_tv;

  public static final int tab_select_animation_item_right_title_tag_tv_mid =
      R.id.tab_select_animation_item_right_title_tag_tv_mid;

  public static final int tab_select_animation_item_sub_title =
      R.id.tab_select_animation_item_sub_title;

  public static final int tab_select_animation_item_title = R.id.tab_select_animation_item_title;

  public static final int tab_select_animation_item_title_container =
      R.id.tab_select_animation_item_title_container;

  public static final int tab_select_animation_item_title_tag =
      R.id.tab_select_animation_item_title_tag;

  public static final int tab_select_animation_item_title_under_line =
      R.id.tab_select_animation_item_title_under_line;

  public static final int tab_select_animation_root = R.id.tab_select_animation_root;

  public static final int tab_select_animation_tab_item_view =
      R.id.tab_select_animation_tab_item_view;

  public static final int tab_select_animation_tab_trans_view =
      R.id.tab_select_animation_tab_trans_view;

  public static final int tab_select_animation_tab_view = R.id.tab_select_animation_tab_view;

  public static final int tab_select_animation_title_view = R.id.tab_select_animation_title_view;

  public static final int tab_select_animation_title_view_inner =
      R.id.tab_select_animation_title_view_inner;

  public static final int tab_select_indicator = R.id.tab_select_indicator;

  public static final int tab_select_item_corner_left_img = R.id.tab_select_item_corner_left_img;

  public static final int tab_select_item_corner_left_round = R.id.tab_select_item_corner_left_round;

  public static final int tab_select_item_corner_right_img = R.id.tab_select_item_corner_right_img;

  public static final int tab_select_item_corner_right_round =
      R.id.tab_select_item_corner_right_round;

  public static final int tab_select_item_divid_hold = R.id.tab_select_item_divid_hold;

  /**
   * tab_select_item_divid_hold_12 and _23 follow tab_select_item_divid_hold, because a prefix
   * sorts before any longer name that starts with it.
   */
  public static final int tab_select_item_divid_hold_12 = R.id.tab_select_item_divid_hold_12;

  public static final int tab_select_item_divid_hold_23 = R.id.tab_select_item_divid_hold_23;

  public static final int tab_select_item_title_view = R.id.tab_select_item_title_view;

  /**
   * tag1_tv, tag2_tv, tagZone and tag_accessibility_actions fall in this order because digits sort
   * below uppercase letters, and uppercase letters sort below the underscore.
   */
  public static final int tag1_tv = R.id.tag1_tv;

  public static final int tag2_tv = R.id.tag2_tv;

  public static final int tagZone = R.id.tagZone;

  public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;

  public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;

  public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;

  public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;

  public static final int tag_on_apply_window_listener = R.id.tag_on_apply_window_listener;

  public static final int tag_on_receive_content_listener = R.id.tag_on_receive_content_listener;

  public static final int tag_on_receive_content_mime_types = R.id.tag_on_receive_content_mime_types;

  public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;

  public static final int tag_state_description = R.id.tag_state_description;

  public static final int tag_transition_group = R.id.tag_transition_group;

  public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

  public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

  public static final int tag_window_insets_animation_callback = R.id.tag_window_insets_animation_callback;

  public static final int tags_container = R.id.tags_container;

  public static final int template_tab_item_container = R.id.template_tab_item_container;

  public static final int template_tab_item_name_tv = R.id.template_tab_item_name_tv;

  public static final int test_h5 = R.id.test_h5;

  public static final int test_h5_to_native = R.id.test_h5_to_native;

  public static final int test_native_to_h5 = R.id.test_native_to_h5;

  /**
   * text, text2, textSpacerNoButtons, textView and text_bg_iv run in this order, since the
   * character after "text" is absent, then 2, then uppercase, then the underscore.
   */
  public static final int text = R.id.text;

  public static final int text2 = R.id.text2;

  public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

  public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

  /**
   * textView and textview are distinct fields that differ only in case, and each copies the R.id
   * field with the same spelling. textview appears much later because lowercase v sorts after _
   * and i.
   */
  public static final int textView = R.id.textView;

  public static final int textView_desc = R.id.textView_desc;

  public static final int textView_detail = R.id.textView_detail;

  public static final int textView_title = R.id.textView_title;

  public static final int text_bg_iv = R.id.text_bg_iv;

  public static final int text_bg_iv_container = R.id.text_bg_iv_container;

  public static final int text_container = R.id.text_container;

  public static final int text_container_subtitle = R.id.text_container_subtitle;

  public static final int text_container_title = R.id.text_container_title;

  public static final int text_content = R.id.text_content;

  public static final int text_input_end_icon = R.id.text_input_end_icon;

  public static final int text_input_error_icon = R.id.text_input_error_icon;

  public static final int text_input_start_icon = R.id.text_input_start_icon;

  public static final int text_main_tv = R.id.text_main_tv;

  public static final int text_show_tv = R.id.text_show_tv;

  public static final int text_sub_tv = R.id.text_sub_tv;

  public static final int text_tv = R.id.text_tv;

  public static final int textinput_counter = R.id.textinput_counter;

  public static final int textinput_error = R.id.textinput_error;

  public static final int textinput_helper_text = R.id.textinput_helper_text;

  public static final int textinput_placeholder = R.id.textinput_placeholder;

  public static final int textinput_prefix_text = R.id.textinput_prefix_text;

  public static final int textinput_suffix_text = R.id.textinput_suffix_text;

  /**
   * textview follows textinput_suffix_text because v is above i. It is unrelated in order to
   * textView, which sorts with the uppercase-V names after text.
   */
  public static final int textview = R.id.textview;

  public static final int textview_parent_view = R.id.textview_parent_view;

  public static final int thumbnail_border_overlay = R.id.thumbnail_border_overlay;

  public static final int thumbnail_card = R.id.thumbnail_card;

  public static final int thumbnail_delete = R.id.thumbnail_delete;

  public static final int thumbnail_delete_icon_iv = R.id.thumbnail_delete_icon_iv;

  public static final int thumbnail_image = R.id.thumbnail_image;

  public static final int thumbnail_strip_add_card = R.id.thumbnail_strip_add_card;

  public static final int thumbnail_strip_add_icon = R.id.thumbnail_strip_add_icon;

  public static final int time = R.id.time;

  public static final int timePicker = R.id.timePicker;

  public static final int timepicker_input = R.id.timepicker_input;

  public static final int tip = R.id.tip;

  /**
   * titel_text sorts before title because, at the fourth character, e is below l.
   */
  public static final int titel_text = R.id.titel_text;

  public static final int title = R.id.title;

  public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

  public static final int titleView = R.id.titleView;

  public static final int title_bar = R.id.title_bar;

  public static final int title_container = R.id.title_container;

  public static final int title_only_padding_view = R.id.title_only_padding_view;

  public static final int title_right_inner_button = R.id.title_right_inner_button;

  public static final int title_right_mid_button = R.id.title_right_mid_button;

  public static final int title_split_view = R.id.title_split_view;

  public static final int title_template = R.id.title_template;

  public static final int title_tv = R.id.title_tv;

  public static final int title_view1 = R.id.title_view1;

  public static final int tl_br = R.id.tl_br;

  public static final int toast_img = R.id.toast_img;

  public static final int toast_message = R.id.toast_message;

  public static final int toolBarChangeDes = R.id.toolBarChangeDes;

  public static final int toolBarChangeDes_temp = R.id.toolBarChangeDes_temp;

  public static final int toolBarChangeView = R.id.toolBarChangeView;

  public static final int toolBarChangeView_temp = R.id.toolBarChangeView_temp;

  public static final int toolBarCustomDes = R.id.toolBarCustomDes;

  public static final int toolBarCustomIv = R.id.toolBarCustomIv;

  public static final int toolBarItem1 = R.id.toolBarItem1;

  public static final int toolBarItem2 = R.id.toolBarItem2;

  public static final int toolBarItem3 = R.id.toolBarItem3;

  public static final int toolBarLastDes = R.id.toolBarLastDes;

  public static final int toolBarLocate = R.id.toolBarLocate;

  public static final int toolBarLocateDes = R.id.toolBarLocateDes;

  public static final int toolBarMore = R.id.toolBarMore;

  public static final int toolBarRefresh = R.id.toolBarRefresh;

  public static final int toolBarRefreshDes = R.id.toolBarRefreshDes;

  public static final int toolBarReview = R.id.toolBarReview;

  public static final int tool_action_container = R.id.tool_action_container;

  public static final int tool_action_container_temp = R.id.tool_action_container_temp;

  public static final int tool_container = R.id.tool_container;

  public static final int top = R.id.top;

  public static final int topPanel = R.id.topPanel;

  public static final int top_bottom = R.id.top_bottom;

  public static final int top_container = R.id.top_container;

  public static final int top_dot_iv = R.id.top_dot_iv;

  public static final int top_holder_view = R.id.top_holder_view;

  public static final int top_image = R.id.top_image;

  public static final int top_tag_tv = R.id.top_tag_tv;

  public static final int total = R.id.total;

  public static final int touch_outside = R.id.touch_outside;

  public static final int tr_bl = R.id.tr_bl;

  public static final int train_promotion_title = R.id.train_promotion_title;

  public static final int transform = R.id.transform;

  public static final int transform_origin = R.id.transform_origin;

  public static final int transition_current_scene = R.id.transition_current_scene;

  public static final int transition_layout_save = R.id.transition_layout_save;

  public static final int transition_position = R.id.transition_position;

  public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

  public static final int transition_transform = R.id.transition_transform;

  public static final int transparent = R.id.transparent;

  public static final int transparent_temp_fl = R.id.transparent_temp_fl;

  public static final int travel_spot_card = R.id.travel_spot_card;

  public static final int travel_spot_divider = R.id.travel_spot_divider;

  public static final int travel_spot_price_card = R.id.travel_spot_price_card;

  public static final int travel_spot_subtitle = R.id.travel_spot_subtitle;

  public static final int travel_spot_tag = R.id.travel_spot_tag;

  public static final int travel_spot_tag_img = R.id.travel_spot_tag_img;

  public static final int travel_spot_tag_text = R.id.travel_spot_tag_text;

  public static final int travel_spot_title = R.id.travel_spot_title;

  public static final int travel_spot_zoom = R.id.travel_spot_zoom;

  public static final int travel_title_left = R.id.travel_title_left;

  public static final int travel_title_middle = R.id.travel_title_middle;

  public static final int travel_title_right = R.id.travel_title_right;

  public static final int triangle = R.id.triangle;

  public static final int trip_load_error_view = R.id.trip_load_error_view;

  public static final int tripdevtools_pc_enable = R.id.tripdevtools_pc_enable;

  /**
   * tvAppId through tvTitle come before tv_cancel because their uppercase second letters sort
   * below the underscore.
   */
  public static final int tvAppId = R.id.tvAppId;

  public static final int tvEditTitle = R.id.tvEditTitle;

  public static final int tvLocale = R.id.tvLocale;

  public static final int tvNotLoginHint = R.id.tvNotLoginHint;

  public static final int tvOriginValue = R.id.tvOriginValue;

  public static final int tvOriginValueTitle = R.id.tvOriginValueTitle;

  public static final int tvShareTopRight = R.id.tvShareTopRight;

  public static final int tvSharkKey = R.id.tvSharkKey;

  public static final int tvTitle = R.id.tvTitle;

  public static final int tv_cancel = R.id.tv_cancel;

  public static final int tv_confirm = R.id.tv_confirm;

  public static final int tv_content = R.id.tv_content;

  public static final int tv_gallery_origin_image_size = R.id.tv_gallery_origin_image_size;

  public static final int tv_magnify = R.id.tv_magnify;

  public static final int tv_magnify_left = R.id.tv_magnify_left;

  public static final int tv_message = R.id.tv_message;

  public static final int tv_name = R.id.tv_name;

  public static final int tv_negative_h = R.id.tv_negative_h;

  public static final int tv_negative_v = R.id.tv_negative_v;

  public static final int tv_positive_h = R.id.tv_positive_h;

  public static final int tv_positive_v = R.id.tv_positive_v;

  public static final int tv_preview = R.id.tv_preview;

  public static final int tv_progress = R.id.tv_progress;

  public static final int tv_select = R.id.tv_select;

  public static final int tv_selector = R.id.tv_selector;

  public static final int tv_send = R.id.tv_send;

  public static final int tv_single_select = R.id.tv_single_select;

  public static final int tv_subTitle = R.id.tv_subTitle;

  public static final int tv_submit = R.id.tv_submit;

  public static final int tv_tip = R.id.tv_tip;

  public static final int tv_title = R.id.tv_title;

  public static final int tv_update = R.id.tv_update;

  public static final int two_lines_main_title_tv = R.id.two_lines_main_title_tv;

  public static final int uat_btn = R.id.uat_btn;

  public static final int unchecked = R.id.unchecked;

  public static final int uniform = R.id.uniform;

  public static final int unit = R.id.unit;

  public static final int unlabeled = R.id.unlabeled;

  public static final int up = R.id.up;

  public static final int upload_status = R.id.upload_status;

  public static final int upload_status_icon = R.id.upload_status_icon;

  public static final int upload_text = R.id.upload_text;

  public static final int use_hardware_layer = R.id.use_hardware_layer;

  public static final int userinfo_head_attention_layout = R.id.userinfo_head_attention_layout;

  public static final int userinfo_head_attention_tv = R.id.userinfo_head_attention_tv;

  public static final int userinfo_head_flag_icon_iv = R.id.userinfo_head_flag_icon_iv;

  public static final int userinfo_head_icon_iv = R.id.userinfo_head_icon_iv;

  public static final int userinfo_head_layout = R.id.userinfo_head_layout;

  public static final int userinfo_head_usercontent_tv = R.id.userinfo_head_usercontent_tv;

  public static final int userinfo_head_username_layout = R.id.userinfo_head_username_layout;

  public static final int userinfo_head_username_tv = R.id.userinfo_head_username_tv;

  public static final int v_check = R.id.v_check;

  public static final int v_list = R.id.v_list;

  public static final int v_title_line = R.id.v_title_line;

  public static final int vacant_frame_root_view = R.id.vacant_frame_root_view;

  public static final int vacant_horizontal_imageView = R.id.vacant_horizontal_imageView;

  public static final int vacant_horizontal_retry_button = R.id.vacant_horizontal_retry_button;

  public static final int vacant_horizontal_root_view = R.id.vacant_horizontal_root_view;

  public static final int vacant_horizontal_textView = R.id.vacant_horizontal_textView;

  public static final int vacant_root_layout = R.id.vacant_root_layout;

  public static final int vacant_vertical_holderview = R.id.vacant_vertical_holderview;

  public static final int vacant_vertical_imageView = R.id.vacant_vertical_imageView;

  public static final int vacant_vertical_retry_button = R.id.vacant_vertical_retry_button;

  public static final int vacant_vertical_root_view = R.id.vacant_vertical_root_view;

  public static final int vacant_vertical_textView = R.id.vacant_vertical_textView;

  public static final int verify_and_submit = R.id.verify_and_submit;

  public static final int version_wheelview_id = R.id.version_wheelview_id;

  public static final int version_wheelview_id2 = R.id.version_wheelview_id2;

  public static final int version_wheelview_id3 = R.id.version_wheelview_id3;

  /**
   * videoLoading precedes video_album_popView because uppercase L sorts before the underscore.
   */
  public static final int videoLoading = R.id.videoLoading;

  public static final int video_album_popView = R.id.video_album_popView;

  public static final int video_clip_list_rv = R.id.video_clip_list_rv;

  public static final int video_content_editor_bottom_close_btn =
      R.id.video_content_editor_bottom_close_btn;

  public static final int video_content_editor_bottom_confirm_btn =
      R.id.video_content_editor_bottom_confirm_btn;

  public static final int video_content_editor_main_layout = R.id.video_content_editor_main_layout;

  public static final int video_content_editor_tab_container_ll =
      R.id.video_content_editor_tab_container_ll;

  public static final int video_cover_foreground_view = R.id.video_cover_foreground_view;

  public static final int video_cover_item_iv = R.id.video_cover_item_iv;

  public static final int video_cut_bottom_menu_view = R.id.video_cut_bottom_menu_view;

  public static final int video_cut_seekbar_view = R.id.video_cut_seekbar_view;

  public static final int video_cut_shootrange_view = R.id.video_cut_shootrange_view;

  public static final int video_cut_thumb_listview = R.id.video_cut_thumb_listview;

  public static final int video_cut_top_menu_view = R.id.video_cut_top_menu_view;

  public static final int video_cut_video_view = R.id.video_cut_video_view;

  public static final int video_cut_volume_btn = R.id.video_cut_volume_btn;

  public static final int video_editor_content = R.id.video_editor_content;

  public static final int video_editor_content_player_bot_action_view =
      R.id.video_editor_content_player_bot_action_view;

  public static final int video_editor_content_player_bottom_start_or_pause_if =
      R.id.video_editor_content_player_bottom_start_or_pause_if;

  public static final int video_editor_content_player_curr_time_tv =
      R.id.video_editor_content_player_curr_time_tv;

  public static final int video_editor_content_player_seekBar = R.id.video_editor_content_player_seekBar;

  public static final int video_editor_content_player_time_layout =
      R.id.video_editor_content_player_time_layout;

  public static final int video_editor_content_player_total_time_tv =
      R.id.video_editor_content_player_total_time_tv;

  public static final int video_frame_iv = R.id.video_frame_iv;

  public static final int video_item_image = R.id.video_item_image;

  public static final int video_item_time = R.id.video_item_time;

  public static final int video_item_view = R.id.video_item_view;

  public static final int video_player_container_bgview_custid =
      R.id.video_player_container_bgview_custid;

  public static final int video_player_container_view_custid =
      R.id.video_player_container_view_custid;

  public static final int video_preview_bottom_menu_layout = R.id.video_preview_bottom_menu_layout;

  public static final int video_preview_cover_iv = R.id.video_preview_cover_iv;

  public static final int video_preview_cover_tv = R.id.video_preview_cover_tv;

  public static final int video_preview_cut_iv = R.id.video_preview_cut_iv;

  public static final int video_preview_cut_tv = R.id.video_preview_cut_tv;

  public static final int video_preview_player_view = R.id.video_preview_player_view;

  public static final int video_preview_tocover_btn = R.id.video_preview_tocover_btn;

  public static final int video_preview_tocut_btn = R.id.video_preview_tocut_btn;

  public static final int video_preview_top_menu_view = R.id.video_preview_top_menu_view;

  public static final int video_preview_volume_btn = R.id.video_preview_volume_btn;

  public static final int video_record_camera_switcher = R.id.video_record_camera_switcher;

  public static final int video_record_camera_switcher_icon = R.id.video_record_camera_switcher_icon;

  public static final int video_record_cancel_btn = R.id.video_record_cancel_btn;

  public static final int video_record_cancel_icon = R.id.video_record_cancel_icon;

  public static final int video_record_dot = R.id.video_record_dot;

  public static final int video_record_start_button = R.id.video_record_start_button;

  public static final int video_record_surfaceview = R.id.video_record_surfaceview;

  public static final int video_record_time = R.id.video_record_time;

  public static final int video_record_time_layout = R.id.video_record_time_layout;

  public static final int video_record_top_menu = R.id.video_record_top_menu;

  /**
   * The video_view_ names follow their own text order: centerBottom precedes centerBottomCrop,
   * which precedes centerCrop, since B is below C.
   */
  public static final int video_view_center = R.id.video_view_center;

  public static final int video_view_centerBottom = R.id.video_view_centerBottom;

  public static final int video_view_centerBottomCrop = R.id.video_view_centerBottomCrop;

  public static final int video_view_centerCrop = R.id.video_view_centerCrop;

  public static final int video_view_centerInside = R.id.video_view_centerInside;

  public static final int video_view_centerTop = R.id.video_view_centerTop;

  public static final int video_view_centerTopCrop = R.id.video_view_centerTopCrop;

  public static final int video_view_endInside = R.id.video_view_endInside;

  public static final int video_view_fitCenter = R.id.video_view_fitCenter;

  public static final int video_view_fitEnd = R.id.video_view_fitEnd;

  public static final int video_view_fitStart = R.id.video_view_fitStart;

  public static final int video_view_fitXY = R.id.video_view_fitXY;

  public static final int video_view_leftBottom = R.id.video_view_leftBottom;

  public static final int video_view_leftBottomCrop = R.id.video_view_leftBottomCrop;

  public static final int video_view_leftCenter = R.id.video_view_leftCenter;

  public static final int video_view_leftCenterCrop = R.id.video_view_leftCenterCrop;

  public static final int video_view_leftTop = R.id.video_view_leftTop;

  public static final int video_view_leftTopCrop = R.id.video_view_leftTopCrop;

  public static final int video_view_none = R.id.video_view_none;

  public static final int video_view_rightBottom = R.id.video_view_rightBottom;

  public static final int video_view_rightBottomCrop = R.id.video_view_rightBottomCrop;

  public static final int video_view_rightCenter = R.id.video_view_rightCenter;

  public static final int video_view_rightCenterCrop = R.id.video_view_rightCenterCrop;

  public static final int video_view_rightTop = R.id.video_view_rightTop;

  public static final int video_view_rightTopCrop = R.id.video_view_rightTopCrop;

  public static final int video_view_startInside = R.id.video_view_startInside;

  /**
   * The videoeditor_ names come after every video_ name, and before videoplayer_, because the
   * underscore is below e and e is below p.
   */
  public static final int videoeditor_back_btn = R.id.videoeditor_back_btn;

  public static final int videoeditor_back_icon = R.id.videoeditor_back_icon;

  public static final int videoeditor_boottom_cancle_btn = R.id.videoeditor_boottom_cancle_btn;

  public static final int videoeditor_bottom_confirm_btn = R.id.videoeditor_bottom_confirm_btn;

  public static final int videoeditor_complete_btn = R.id.videoeditor_complete_btn;

  public static final int videoeditor_cut_status_bar_height = R.id.videoeditor_cut_status_bar_height;

  public static final int videoeditor_top_menu_status_bar_height =
      R.id.videoeditor_top_menu_status_bar_height;

  public static final int videoplayer_back_btn = R.id.videoplayer_back_btn;

  public static final int videoplayer_back_btn_icon_iv = R.id.videoplayer_back_btn_icon_iv;

  public static final int videoplayer_bot_action_view = R.id.videoplayer_bot_action_view;

  public static final int videoplayer_bottom_custom_layout = R.id.videoplayer_bottom_custom_layout;

  public static final int videoplayer_bottom_custom_layout_parent =
      R.id.videoplayer_bottom_custom_layout_parent;

  public static final int videoplayer_bottom_function_layout =
      R.id.videoplayer_bottom_function_layout;

  public static final int videoplayer_bottom_ip_view = R.id.videoplayer_bottom_ip_view;

  public static final int videoplayer_bottom_layout = R.id.videoplayer_bottom_layout;

  public static final int videoplayer_bottom_layout_container =
      R.id.videoplayer_bottom_layout_container;

  public static final int videoplayer_bottom_page_num_view = R.id.videoplayer_bottom_page_num_view;

  public static final int videoplayer_bottom_safe_height_1 = R.id.videoplayer_bottom_safe_height_1;

  public static final int videoplayer_bottom_safe_height_2 = R.id.videoplayer_bottom_safe_height_2;

  public static final int videoplayer_bottom_seekBar = R.id.videoplayer_bottom_seekBar;

  public static final int videoplayer_bottom_single_seekBar = R.id.videoplayer_bottom_single_seekBar;

  public static final int videoplayer_bottom_start_or_pause_btn =
      R.id.videoplayer_bottom_start_or_pause_btn;

  public static final int videoplayer_bottom_start_or_pause_icon_iv =
      R.id.videoplayer_bottom_start_or_pause_icon_iv;

  public static final int videoplayer_bottom_title_layout = R.id.videoplayer_bottom_title_layout;

  public static final int videoplayer_bottom_title_layout_custom_container =
      R.id.videoplayer_bottom_title_layout_custom_container;

  public static final int videoplayer_bottom_title_layout_default_part =
      R.id.videoplayer_bottom_title_layout_default_part;

  public static final int videoplayer_bottom_title_show_layout =
      R.id.videoplayer_bottom_title_show_layout;

  public static final int videoplayer_center_custom_contanier =
      R.id.videoplayer_center_custom_contanier;

  public static final int videoplayer_center_error_load_view_container =
      R.id.videoplayer_center_error_load_view_container;

  public static final int videoplayer_center_loading = R.id.videoplayer_center_loading;

  public static final int videoplayer_center_loading_txt = R.id.videoplayer_center_loading_txt;

  public static final int videoplayer_center_loading_view_container =
      R.id.videoplayer_center_loading_view_container;

  public static final int videoplayer_center_replay_view_container =
      R.id.videoplayer_center_replay_view_container;

  public static final int videoplayer_center_toast_tv = R.id.videoplayer_center_toast_tv;

  public static final int videoplayer_center_video_icon = R.id.videoplayer_center_video_icon;

  public static final int videoplayer_cover_image = R.id.videoplayer_cover_image;

  public static final int videoplayer_cover_image_layout = R.id.videoplayer_cover_image_layout;

  public static final int videoplayer_curr_time_tv = R.id.videoplayer_curr_time_tv;

  public static final int videoplayer_describe_tv = R.id.videoplayer_describe_tv;

  public static final int videoplayer_download_btn = R.id.videoplayer_download_btn;

  public static final int videoplayer_error_reload_btn = R.id.videoplayer_error_reload_btn;

  public static final int videoplayer_error_reload_btn_u = R.id.videoplayer_error_reload_btn_u;

  public static final int videoplayer_error_reload_tips_tv = R.id.videoplayer_error_reload_tips_tv;

  public static final int videoplayer_error_reload_tips_tv_u =
      R.id.videoplayer_error_reload_tips_tv_u;

  public static final int videoplayer_function_icon_iv = R.id.videoplayer_function_icon_iv;

  public static final int videoplayer_function_tv = R.id.videoplayer_function_tv;

  public static final int videoplayer_gallery_praiseview = R.id.videoplayer_gallery_praiseview;

  public static final int videoplayer_left_title_arrow_iv = R.id.videoplayer_left_title_arrow_iv;

  public static final int videoplayer_left_title_icon_iv = R.id.videoplayer_left_title_icon_iv;

  public static final int videoplayer_left_title_layout = R.id.videoplayer_left_title_layout;

  public static final int videoplayer_left_title_tv = R.id.videoplayer_left_title_tv;

  public static final int videoplayer_loading_view = R.id.videoplayer_loading_view;

  public static final int videoplayer_open_volume_tips_tv = R.id.videoplayer_open_volume_tips_tv;

  public static final int videoplayer_playspeed_display_widget_stub =
      R.id.videoplayer_playspeed_display_widget_stub;

  public static final int videoplayer_playspeed_switch_widget_stub =
      R.id.videoplayer_playspeed_switch_widget_stub;

  public static final int videoplayer_right_custom_contanier =
      R.id.videoplayer_right_custom_contanier;

  public static final int videoplayer_seekBar = R.id.videoplayer_seekBar;

  public static final int videoplayer_switch_screen_btn = R.id.videoplayer_switch_screen_btn;

  public static final int videoplayer_switch_screen_btn_icon_iv =
      R.id.videoplayer_switch_screen_btn_icon_iv;

  public static final int videoplayer_time_layout = R.id.videoplayer_time_layout;

  public static final int videoplayer_top_custom_contanier = R.id.videoplayer_top_custom_contanier;

  public static final int videoplayer_top_function_layout = R.id.videoplayer_top_function_layout;

  public static final int videoplayer_top_layout = R.id.videoplayer_top_layout;

  public static final int videoplayer_top_menu_container = R.id.videoplayer_top_menu_container;

  public static final int videoplayer_top_right_custom_iv = R.id.videoplayer_top_right_custom_iv;

  public static final int videoplayer_top_right_custom_view = R.id.videoplayer_top_right_custom_view;

  public static final int videoplayer_top_userInfo_head_view =
      R.id.videoplayer_top_userInfo_head_view;

  public static final int videoplayer_topoffsety_hight_view = R.id.videoplayer_topoffsety_hight_view;

  public static final int videoplayer_total_time_tv = R.id.videoplayer_total_time_tv;

  public static final int videoplayer_video_area = R.id.videoplayer_video_area;

  public static final int videoplayer_volume_btn = R.id.videoplayer_volume_btn;

  public static final int videoplayer_volume_btn_icon_iv = R.id.videoplayer_volume_btn_icon_iv;

  public static final int videoplayer_volume_tips_view = R.id.videoplayer_volume_tips_view;

  public static final int view_comm_h5_title_bottom_line = R.id.view_comm_h5_title_bottom_line;

  public static final int view_comm_h5_title_bottom_shadow = R.id.view_comm_h5_title_bottom_shadow;

  public static final int view_contain = R.id.view_contain;

  public static final int view_container = R.id.view_container;

  public static final int view_offset_helper = R.id.view_offset_helper;

  public static final int view_tag_instance_handle = R.id.view_tag_instance_handle;

  public static final int view_tag_native_id = R.id.view_tag_native_id;

  public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;

  public static final int view_tree_on_back_pressed_dispatcher_owner =
      R.id.view_tree_on_back_pressed_dispatcher_owner;

  public static final int view_tree_saved_state_registry_owner =
      R.id.view_tree_saved_state_registry_owner;

  public static final int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;

  public static final int visible = R.id.visible;

  public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;

  public static final int webview = R.id.webview;

  public static final int wheelday = R.id.wheelday;

  public static final int wheelmonth = R.id.wheelmonth;

  public static final int wheelyear = R.id.wheelyear;

  /**
   * white precedes whiteWithClearBackground, whiteWithGrayBackground and whiteWithMore, which
   * order by C, G and M after the shared prefix.
   */
  public static final int white = R.id.white;

  public static final int whiteWithClearBackground = R.id.whiteWithClearBackground;

  public static final int whiteWithGrayBackground = R.id.whiteWithGrayBackground;

  public static final int whiteWithMore = R.id.whiteWithMore;

  public static final int widget_emoticon_package = R.id.widget_emoticon_package;

  public static final int with_icon = R.id.with_icon;

  public static final int withinBounds = R.id.withinBounds;

  public static final int words_tv = R.id.words_tv;

  public static final int words_tv_subtitle = R.id.words_tv_subtitle;

  public static final int wrap = R.id.wrap;

  public static final int wrap_content = R.id.wrap_content;

  public static final int wrap_reverse = R.id.wrap_reverse;

  /**
   * year is the last name in character-code order. A new id sorting after it goes below this line,
   * and ViewIds12 stays a set of copied R.id values with no members of its own.
   */
  public static final int year = R.id.year;
}
