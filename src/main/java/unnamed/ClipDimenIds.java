package unnamed;

/**
 * Dimension resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class ClipDimenIds {
    /**
     * Each field copies its R value under the same name. A renamed or removed resource then fails
     * to compile here.
     */
    public static final int multiple_video_editor_clip_widget_height = R.dimen.multiple_video_editor_clip_widget_height;
    public static final int multiple_video_editor_cover_radius = R.dimen.multiple_video_editor_cover_radius;
    public static final int multiple_video_editor_frame_item_width = R.dimen.multiple_video_editor_frame_item_width;
    public static final int multiple_video_editor_sticker_frame_image_size = R.dimen.multiple_video_editor_sticker_frame_image_size;
    public static final int multiple_video_editor_sticker_play_btn_width = R.dimen.multiple_video_editor_sticker_play_btn_width;
    public static final int multiple_video_editor_sticker_widget_height = R.dimen.multiple_video_editor_sticker_widget_height;

    private ClipDimenIds() {}
}
