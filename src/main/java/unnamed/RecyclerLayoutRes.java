package unnamed;

/**
 * Layout resource ids of the CRN list, date picker and remote-log screens, read from the generated
 * R so each one is the id the resource table gives that name.
 */
public final class RecyclerLayoutRes {
    /**
     * Each value is read from R when this class loads. Ids can differ between builds, so never
     * persist them.
     */
    public static final int common_set_remote_log_layout = R.layout.common_set_remote_log_layout;
    public static final int crn_recycler_view_layout = R.layout.crn_recycler_view_layout;
    public static final int rn_date_time_picker_date = R.layout.rn_date_time_picker_date;
    public static final int rn_date_time_picker_date_time = R.layout.rn_date_time_picker_date_time;
    public static final int rn_date_time_picker_time = R.layout.rn_date_time_picker_time;

    private RecyclerLayoutRes() {
    }
}
