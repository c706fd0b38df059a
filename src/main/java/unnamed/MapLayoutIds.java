package unnamed;

/**
 * Layout resource ids of the map views, read from the generated R so each one is the id the
 * resource table gives that name.
 */
public final class MapLayoutIds {
    public static final int cmap_navbar_view = R.layout.cmap_navbar_view;

    private MapLayoutIds() {
    }
}
