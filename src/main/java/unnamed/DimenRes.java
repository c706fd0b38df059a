/*
 * Gathers dimension ids for the side tool box dialog corners, the collapsible description block
 * and the video player's menus and margins. Each value is copied from R.dimen rather than written
 * as a number, so it follows the resource table on every build.
 */
package unnamed;

/**
 * Dimension resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class DimenRes {
    public static final int side_tool_box_dialog_corner = R.dimen.side_tool_box_dialog_corner;
    public static final int side_tool_box_dialog_product_corner = R.dimen.side_tool_box_dialog_product_corner;

    public static final int common_describe_margin = R.dimen.common_describe_margin;
    public static final int common_describe_pack_up_height = R.dimen.common_describe_pack_up_height;
    public static final int common_videoplayer_volume_tips_rightmargin = R.dimen.common_videoplayer_volume_tips_rightmargin;
    public static final int videoplayer_bottom_menu_height = R.dimen.videoplayer_bottom_menu_height;
    public static final int videoplayer_horizontal_style_left_right_margin = R.dimen.videoplayer_horizontal_style_left_right_margin;
    public static final int videoplayer_titlearrow_topmargin = R.dimen.videoplayer_titlearrow_topmargin;
    public static final int videoplayer_top_menu_height = R.dimen.videoplayer_top_menu_height;

    /**
     * Private constructor: the class only carries constants and is never instantiated.
     */
    private DimenRes() {}
}
