package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutRes2 {
    /**
     * This and the _v2 entry below are distinct resources with distinct ids. Each name tracks its
     * own layout file.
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
    /**
     * The _u name below is a separate resource. Choosing one or the other inflates a different
     * file.
     */
    public static final int layout_common_videoplayer_center_loading = R.layout.layout_common_videoplayer_center_loading;
    public static final int layout_common_videoplayer_center_loading_u = R.layout.layout_common_videoplayer_center_loading_u;
    public static final int layout_common_videoplayer_error_reload_tips = R.layout.layout_common_videoplayer_error_reload_tips;
    public static final int layout_common_videoplayer_error_reload_tips_u = R.layout.layout_common_videoplayer_error_reload_tips_u;
    /**
     * Its _u counterpart lives in LayoutResources, not here. Look in both classes when changing
     * either one.
     */
    public static final int layout_common_videoplayer_replay_view = R.layout.layout_common_videoplayer_replay_view;
    public static final int pull_layout_header = R.layout.pull_layout_header;

    /**
     * Private and never called here; the class cannot be instantiated from outside.
     */
    private LayoutRes2() {}
}
