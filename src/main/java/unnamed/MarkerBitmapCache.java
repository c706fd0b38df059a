package unnamed;

/**
 * The icon marker view's name for the map markers' picture cache: MarkerBitmapCache.INSTANCE is
 * BitmapCache.INSTANCE.
 */
public class MarkerBitmapCache extends BitmapCache {

    /**
     * Private, so no instances of this subclass are made.
     */
    private MarkerBitmapCache() {
    }
}
