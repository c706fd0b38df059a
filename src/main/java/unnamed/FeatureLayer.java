package unnamed;

/**
 * A feature layer to add to or remove from a map, made from the layer React describes.
 */
public class FeatureLayer {
    public final MapPoint point;

    public FeatureLayer(MapPoint point) {
        this.point = point;
    }

    /**
     * Returns the same point object this layer holds, not a copy.
     */
    public MapPoint toMapPoint() {
        return point;
    }

    public static class Builder {
        public MapPoint point;

        public Builder setPoint(MapPoint point) {
            this.point = point;
            return this;
        }

        /**
         * With no point set, the layer is built with a null point.
         */
        public FeatureLayer build() {
            return new FeatureLayer(point);
        }
    }
}
