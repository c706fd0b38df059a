package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutIds3 {
    /**
     * LayoutIds also has this name. Both read the same R field, so the two references always
     * agree.
     */
    public static final int common_multiple_edit_images_filter_tab_item = R.layout.common_multiple_edit_images_filter_tab_item;
    /**
     * Also present in LayoutIds; either reference yields the same id.
     */
    public static final int common_multiple_edit_images_filter_tab_layout = R.layout.common_multiple_edit_images_filter_tab_layout;
    public static final int common_multiple_media_editor_filter_item = R.layout.common_multiple_media_editor_filter_item;
    public static final int common_multiple_media_editor_select_filter_operation_view = R.layout.common_multiple_media_editor_select_filter_operation_view;
    public static final int common_multiple_media_editor_select_filter_strength_progress_view = R.layout.common_multiple_media_editor_select_filter_strength_progress_view;
    public static final int common_multiple_media_editor_select_filter_widget = R.layout.common_multiple_media_editor_select_filter_widget;
    public static final int common_multiple_video_editor_clip_frame_item_layout = R.layout.common_multiple_video_editor_clip_frame_item_layout;
    public static final int common_multiple_video_editor_clip_layout = R.layout.common_multiple_video_editor_clip_layout;
    public static final int common_multiple_video_editor_clip_sort_item_layout = R.layout.common_multiple_video_editor_clip_sort_item_layout;
    public static final int common_multiple_video_editor_clip_tips_layout = R.layout.common_multiple_video_editor_clip_tips_layout;
    public static final int common_multiple_video_editor_clip_view_item_layout = R.layout.common_multiple_video_editor_clip_view_item_layout;
    public static final int common_multiple_video_editor_cover_select_layout = R.layout.common_multiple_video_editor_cover_select_layout;
    public static final int common_multiple_video_editor_cover_select_view = R.layout.common_multiple_video_editor_cover_select_view;
    public static final int common_multiple_video_editor_frame_blank_item_view = R.layout.common_multiple_video_editor_frame_blank_item_view;
    public static final int common_multiple_video_editor_music_tips_layout = R.layout.common_multiple_video_editor_music_tips_layout;
    public static final int common_multiple_video_editor_player_view = R.layout.common_multiple_video_editor_player_view;
    public static final int common_multiple_video_editor_select_music_item = R.layout.common_multiple_video_editor_select_music_item;
    public static final int common_multiple_video_editor_select_music_volume_layout = R.layout.common_multiple_video_editor_select_music_volume_layout;
    public static final int common_multiple_video_editor_sticker_range_widget = R.layout.common_multiple_video_editor_sticker_range_widget;
    public static final int common_multiple_video_editor_sticker_slider_view = R.layout.common_multiple_video_editor_sticker_slider_view;
    /**
     * As with every entry, this name must match its layout file name exactly, spelling included.
     */
    public static final int emoticon_keyboard_widget_input_pannel = R.layout.emoticon_keyboard_widget_input_pannel;

    /**
     * Private and never called here; the class cannot be instantiated from outside.
     */
    private LayoutIds3() {}
}
