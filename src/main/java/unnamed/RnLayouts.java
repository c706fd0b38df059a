package unnamed;

/**
 * Layout resource ids of the CRN container (activity, fragment, loading view), read from the
 * generated R so each one is the id the resource table gives that name.
 */
public final class RnLayouts {
    /**
     * Ids come from R, so they follow the resource table.
     */
    public static final int rn_activity_common = R.layout.rn_activity_common;
    public static final int rn_base_fragment_view = R.layout.rn_base_fragment_view;
    public static final int rn_loading_view = R.layout.rn_loading_view;

    /**
     * Not instantiated.
     */
    private RnLayouts() {
    }
}
