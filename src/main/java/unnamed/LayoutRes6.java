package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutRes6 {
    public static final int crn_map_popupview_layout = R.layout.crn_map_popupview_layout;

    /**
     * Private and never called here; the single id is read statically.
     */
    private LayoutRes6() {}
}
