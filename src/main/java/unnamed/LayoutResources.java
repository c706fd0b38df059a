package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutResources {
    public static final int common_activity_memoryleak = R.layout.common_activity_memoryleak;
    /**
     * LayoutRes also has this name. Both read the same R field and always agree.
     */
    public static final int common_gs_itinerary_album_item = R.layout.common_gs_itinerary_album_item;
    public static final int common_url_warning_layout = R.layout.common_url_warning_layout;
    public static final int common_wheel_picker_layout = R.layout.common_wheel_picker_layout;
    /**
     * Its counterpart without _u is in LayoutRes2.
     */
    public static final int layout_common_videoplayer_replay_view_u = R.layout.layout_common_videoplayer_replay_view_u;

    private LayoutResources() {}
}
