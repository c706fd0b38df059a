package unnamed;

/**
 * Layout resource ids of the Shark editor, read from the generated R.
 */
public final class ResourceLayouts {
    public static final int ibu_base_view_multilan_popwindow = R.layout.ibu_base_view_multilan_popwindow;

    /**
     * Not instantiated; it only holds the layout id.
     */
    private ResourceLayouts() {
    }
}
