package unnamed;

import ctrip.android.map.navigation.type.NavigationMapType;

/**
 * One entry of the navigation app list; a null map type is the list's closing (cancel) entry.
 * selected marks the app picked for the user in advance.
 */
public class MapItem {
    /**
     * Null marks the cancel entry; check it before use.
     */
    public NavigationMapType mapType;
    public boolean selected;

    public MapItem(NavigationMapType mapType) {
        this.mapType = mapType;
    }
}
