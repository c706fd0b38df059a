package unnamed;

import java.util.List;

/**
 * The navigation app list to show, and whether an entry of it was picked for the user in advance
 * (abroad and in Korea, with recommendation on); the list then shows its third-party notice at the
 * top, and the exposure trace reports it as showDisclaimers.
 */
public class MapListResult {
    public List<MapItem> items;
    /**
     * True when one item is picked in advance; the notice then shows.
     */
    public boolean defaultSelected;
}
