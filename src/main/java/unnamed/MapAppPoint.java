/*
 * Sets only latitude and longitude; the type passed up to NavigationPoint is null.
 */
package unnamed;

/**
 * A point already converted into the coordinate system one navigation app expects (see
 * MapAppCoordinateConverter.toMapPoint); it carries no coordinate type of its own.
 */
public class MapAppPoint extends NavigationPoint {

    public MapAppPoint(double latitude, double longitude) {
        super(null, latitude, longitude);
    }
}
