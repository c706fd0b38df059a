package unnamed;

/**
 * The coordinate conversion of CoordinateConverter7 (convertCoordinate(lat, lon, from, to)) under
 * the name MapCoordinateConverter calls it by.
 */
public class GeoCoordinateConverter extends CoordinateConverter7 {
}
