package unnamed;

import java.util.List;

/**
 * The navigation app list to show, and whether an entry of it was picked for the user in advance.
 */
public class MapListResult {
    public List<MapItem> items;
    public boolean defaultSelected;
}
