package unnamed;

/**
 * The coordinate conversion of GeoTypeConverter (convertCoordinate(lat, lon, from, to)) under
 * the name MapCoordinateConverter calls it by.
 */
public class GeoCoordinateConverter extends GeoTypeConverter {
}
