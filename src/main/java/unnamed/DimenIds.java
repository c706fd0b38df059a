package unnamed;

/**
 * Dimension resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class DimenIds {
    public static final int common_gallery_float_webview_height = R.dimen.common_gallery_float_webview_height;
    public static final int common_pic_select_next_btn_width = R.dimen.common_pic_select_next_btn_width;
    public static final int common_pic_select_title_tab_corner = R.dimen.common_pic_select_title_tab_corner;
    public static final int common_selector_item_selected_view_size = R.dimen.common_selector_item_selected_view_size;
    public static final int videoeditor_video_cover_bottom_margin = R.dimen.videoeditor_video_cover_bottom_margin;
    public static final int videoeditor_video_cover_bottom_margin_left = R.dimen.videoeditor_video_cover_bottom_margin_left;

    private DimenIds() {}
}
