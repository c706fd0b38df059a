package unnamed;

/**
 * A latitude/longitude pair after conversion into the coordinate system a map type takes.
 */
public class CAdapterCoordinateResult {
    private final double lat;
    private final double lng;

    public CAdapterCoordinateResult(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * getLatitude and getLongitude return the same values as getLat and getLng.
     */
    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }
}
