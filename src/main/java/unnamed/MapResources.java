package unnamed;

/**
 * String resources of the map navigation helpers, read from the generated R so each one is the id
 * the resource table gives that name.
 */
public final class MapResources {
    /**
     * Same value as R.string.map_navigation_not_support_tip, kept here for the navigation helpers.
     */
    public static final int map_navigation_not_support_tip = R.string.map_navigation_not_support_tip;

    private MapResources() {
    }
}
