package unnamed;

/**
 * String resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StringIds {
    /**
     * Each field takes the R id of the same name. Renaming or removing the resource breaks the
     * build here.
     */
    public static final int baseqrcode_scan_guide = R.string.baseqrcode_scan_guide;
    public static final int common_g_access_string = R.string.common_g_access_string;
    public static final int mul_video_editor_music_player_widget_music_name_default = R.string.mul_video_editor_music_player_widget_music_name_default;

    private StringIds() {}
}
