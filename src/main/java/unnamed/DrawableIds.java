package unnamed;

/**
 * The constants with initializers are compile-time constants, inlined into every class that reads
 * them. Changing one takes effect only once those classes are recompiled. The three set in the
 * static block are not inlined and are read from this class at run time.
 */
public final class DrawableIds {

    public static final int ic_call_answer;
    public static final int ic_call_answer_low = 2131166348;
    public static final int ic_call_answer_video;
    public static final int ic_call_answer_video_low = 2131166350;
    public static final int ic_call_decline;
    public static final int ic_call_decline_low = 2131166352;
    public static final int notification_action_background = 2131166647;
    public static final int notification_bg = 2131166648;
    public static final int notification_bg_low = 2131166649;
    public static final int notification_bg_low_normal = 2131166650;
    public static final int notification_bg_low_pressed = 2131166651;
    public static final int notification_bg_normal = 2131166652;
    public static final int notification_bg_normal_pressed = 2131166653;
    public static final int notification_icon_background = 2131166654;
    public static final int notification_oversize_large_icon_bg = 2131166655;
    public static final int notification_template_icon_bg = 2131166656;
    public static final int notification_template_icon_low_bg = 2131166657;
    public static final int notification_tile_bg = 2131166658;
    public static final int notify_panel_notification_icon_bg = 2131166659;

    static {
        ic_call_answer = 2131166347;
        ic_call_answer_video = 2131166349;
        ic_call_decline = 2131166351;
    }

    // Read by other classes; the ids come from the generated R.
    public static final int baseqrcode_scanline_ico = R.drawable.baseqrcode_scanline_ico;
    public static final int common_file_icon_default = R.drawable.common_file_icon_default;
    public static final int common_folder = R.drawable.common_folder;
    public static final int common_i_videoplayer_volume_close = R.drawable.common_i_videoplayer_volume_close;
    public static final int common_i_videoplayer_volume_open = R.drawable.common_i_videoplayer_volume_open;
    public static final int common_icon_load_error = R.drawable.common_icon_load_error;
    public static final int common_media_tools_selector_item_unselect_bg = R.drawable.common_media_tools_selector_item_unselect_bg;
    public static final int common_retry_btn_background = R.drawable.common_retry_btn_background;
    public static final int common_video_player_black_bg = R.drawable.common_video_player_black_bg;
}
