/*
 * Gives each listed layout resource a field of the same name holding its R.layout id, so callers
 * can name a layout through this class. It holds no state and no methods. The fields fall into
 * blank-line-separated groups; each group is sorted by name, but the groups are not sorted against
 * each other, so a name's position gives no hint of which group holds it.
 */
package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutRes {
    /**
     * Groups overlap in name order: activity_console_file_list, in the third group, sorts between
     * activity_console_abtesting_list and activity_console_mobile_config_list here.
     */
    public static final int activity_console_abtesting_list = R.layout.activity_console_abtesting_list;
    public static final int activity_console_mobile_config_list = R.layout.activity_console_mobile_config_list;
    public static final int activity_console_package = R.layout.activity_console_package;
    /**
     * common_gs_itinerary_album_item is here, while common_gs_itinerary_album and its _pic forms
     * are in the group that opens with common_empty_layout. Search every group before adding a
     * name: a second field with the same name will not compile, but two names copying the same
     * R.layout entry will.
     */
    public static final int common_gs_itinerary_album_item = R.layout.common_gs_itinerary_album_item;
    public static final int common_h5_title_groupradio_layout = R.layout.common_h5_title_groupradio_layout;
    public static final int console_abtesting_list_item = R.layout.console_abtesting_list_item;
    public static final int console_baseinfo_list_item = R.layout.console_baseinfo_list_item;
    public static final int console_file_list_item = R.layout.console_file_list_item;
    public static final int console_log_list_item = R.layout.console_log_list_item;
    public static final int console_search_view = R.layout.console_search_view;
    public static final int console_storage_list_activity = R.layout.console_storage_list_activity;
    public static final int uikit_feedback_rate_score = R.layout.uikit_feedback_rate_score;
    public static final int uikit_fragment_feedback_v2 = R.layout.uikit_fragment_feedback_v2;

    /**
     * common_acitvity_h5container_layout and its _v2 form copy two separate R.layout entries; each
     * field name matches its R.layout name exactly, so renaming a field here means changing its
     * right-hand side too.
     */
    public static final int common_acitvity_h5container_layout = R.layout.common_acitvity_h5container_layout;
    public static final int common_acitvity_h5container_layout_v2 = R.layout.common_acitvity_h5container_layout_v2;
    public static final int common_content_expandable_view_layout = R.layout.common_content_expandable_view_layout;
    public static final int common_video_task_circle_progress_layout = R.layout.common_video_task_circle_progress_layout;
    public static final int common_videoplayer_basic_layout = R.layout.common_videoplayer_basic_layout;
    public static final int common_videoplayer_layout = R.layout.common_videoplayer_layout;
    public static final int common_videoplayer_playspeed_display_view = R.layout.common_videoplayer_playspeed_display_view;
    public static final int common_videoplayer_playspeed_menu_view = R.layout.common_videoplayer_playspeed_menu_view;
    public static final int common_videoplayer_playspeed_menu_view_item = R.layout.common_videoplayer_playspeed_menu_view_item;
    public static final int common_videoplayer_playspeed_switch_view = R.layout.common_videoplayer_playspeed_switch_view;
    public static final int common_videoplayer_simple_layout = R.layout.common_videoplayer_simple_layout;
    public static final int common_view_gallery_bottom_ip_view = R.layout.common_view_gallery_bottom_ip_view;
    public static final int common_view_gallery_page_num_view = R.layout.common_view_gallery_page_num_view;
    public static final int common_view_gallery_praise_view = R.layout.common_view_gallery_praise_view;
    public static final int common_view_gallery_userinfo_head_view = R.layout.common_view_gallery_userinfo_head_view;
    public static final int h5_activity_common = R.layout.h5_activity_common;
    public static final int history_view_pager = R.layout.history_view_pager;
    public static final int hybrid_layout_dialog = R.layout.hybrid_layout_dialog;
    public static final int layout_common_videoplayer_center_loading = R.layout.layout_common_videoplayer_center_loading;
    /**
     * Each _u layout is its own R.layout entry next to its plain counterpart, so code that picks
     * one of the pair must read the field by name.
     */
    public static final int layout_common_videoplayer_center_loading_u = R.layout.layout_common_videoplayer_center_loading_u;
    public static final int layout_common_videoplayer_error_reload_tips = R.layout.layout_common_videoplayer_error_reload_tips;
    public static final int layout_common_videoplayer_error_reload_tips_u = R.layout.layout_common_videoplayer_error_reload_tips_u;
    public static final int layout_common_videoplayer_replay_view = R.layout.layout_common_videoplayer_replay_view;
    public static final int pull_layout_header = R.layout.pull_layout_header;

    /**
     * Sorted within itself, from activity_console_file_list to devtools_pkg_pick_version_layout,
     * but placed after a group that ends at pull_layout_header.
     */
    public static final int activity_console_file_list = R.layout.activity_console_file_list;
    public static final int activity_dev_tools = R.layout.activity_dev_tools;
    public static final int console_file_showtext = R.layout.console_file_showtext;
    public static final int console_network_list_item = R.layout.console_network_list_item;
    public static final int console_simple_list_item = R.layout.console_simple_list_item;
    public static final int devtools_pkg_fetch_pkg_list_item_view = R.layout.devtools_pkg_fetch_pkg_list_item_view;
    public static final int devtools_pkg_fragment_fetch_pkg_view = R.layout.devtools_pkg_fragment_fetch_pkg_view;
    public static final int devtools_pkg_pick_version_layout = R.layout.devtools_pkg_pick_version_layout;

    /**
     * Every name here starts with uikit_, yet uikit_feedback_rate_score and
     * uikit_fragment_feedback_v2 sit in the first group instead.
     */
    public static final int uikit_activity_dialing = R.layout.uikit_activity_dialing;
    public static final int uikit_activity_history = R.layout.uikit_activity_history;
    public static final int uikit_activity_incoming = R.layout.uikit_activity_incoming;
    public static final int uikit_call_history_divider = R.layout.uikit_call_history_divider;
    public static final int uikit_call_history_item = R.layout.uikit_call_history_item;
    public static final int uikit_dialing_content_asr = R.layout.uikit_dialing_content_asr;
    public static final int uikit_dialing_content_normal = R.layout.uikit_dialing_content_normal;
    public static final int uikit_history_operation = R.layout.uikit_history_operation;
    public static final int uikit_toast = R.layout.uikit_toast;

    /**
     * Sorted from common_empty_layout to upload_dialog; the list_item_side_tool_box_product_ names
     * run _all, _detail, _list.
     */
    public static final int common_empty_layout = R.layout.common_empty_layout;
    public static final int common_gs_itinerary_album = R.layout.common_gs_itinerary_album;
    public static final int common_gs_itinerary_album_pic = R.layout.common_gs_itinerary_album_pic;
    public static final int common_gs_itinerary_album_pic_item = R.layout.common_gs_itinerary_album_pic_item;
    public static final int common_gs_itinerary_album_single_pic = R.layout.common_gs_itinerary_album_single_pic;
    public static final int common_image_list_menu = R.layout.common_image_list_menu;
    public static final int common_side_tool_box_dialog = R.layout.common_side_tool_box_dialog;
    public static final int google_map_tips_dialog = R.layout.google_map_tips_dialog;
    public static final int list_item_side_tool_box_product_all = R.layout.list_item_side_tool_box_product_all;
    public static final int list_item_side_tool_box_product_detail = R.layout.list_item_side_tool_box_product_detail;
    public static final int list_item_side_tool_box_product_list = R.layout.list_item_side_tool_box_product_list;
    public static final int upload_dialog = R.layout.upload_dialog;

    /**
     * crn_map_popupview_layout stands alone in the last group.
     */
    public static final int crn_map_popupview_layout = R.layout.crn_map_popupview_layout;

    /**
     * Only this class can call the constructor, so LayoutRes cannot be instantiated, while IdRes,
     * which declares no constructor, gets the default public one.
     */
    private LayoutRes() {}
}
