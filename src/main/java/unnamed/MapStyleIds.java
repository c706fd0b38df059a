package unnamed;

/**
 * Style resource ids of the map views, read from the generated R so each one is the id the
 * resource table gives that name.
 */
public final class MapStyleIds {
    /**
     * The dialog style used by the map views, copied from R.
     */
    public static final int MoreToolBarItemDialog = R.style.MoreToolBarItemDialog;

    private MapStyleIds() {
    }
}
