package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutRes {
    public static final int activity_console_abtesting_list = R.layout.activity_console_abtesting_list;
    public static final int activity_console_mobile_config_list = R.layout.activity_console_mobile_config_list;
    public static final int activity_console_package = R.layout.activity_console_package;
    /**
     * LayoutResources also has this name. Both read one R field and always hold the same id.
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
     * Private and never called here; the class only groups ids.
     */
    private LayoutRes() {}
}
