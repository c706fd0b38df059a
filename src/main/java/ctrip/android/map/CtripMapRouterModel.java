package ctrip.android.map;

import java.util.List;

/**
 * One route to search and draw on a map: its type, start and end (with optional pass-by points),
 * the line's look and what the search reports back (duration and distance, in the map SDK's units).
 * A color or width of 0 leaves the map view's default.
 */
public class CtripMapRouterModel {

    /**
     * mName is the travel mode as the Google map page and the logs name it.
     */
    public enum RouterType {
        DRIVING("DRIVING"),
        WALKING("WALKING"),
        /**
         * The only constant whose mName differs from name(): MASSTRANSIT gives "TRANSIT".
         */
        MASSTRANSIT("TRANSIT");

        public final String mName;

        RouterType(String name) {
            this.mName = name;
        }
    }

    /**
     * Driving unless set.
     */
    public RouterType mRouterType = RouterType.DRIVING;
    public CtripMapLatLng mStartLatLng;
    public CtripMapLatLng mEndLatLng;
    public List<CtripMapLatLng> mPassByPoints;

    public int color;
    public int width;
    /** Clear the routes drawn before this one. */
    public boolean clearPreRoute;
    /** Zoom the map to show the whole route once drawn. */
    public boolean needSpan = true;
    public boolean isFromCRN;
    public boolean isShowDirection;
    public boolean supportTraffic;
    public boolean isDestinationForward;
    /** Duration of the route drawing animation, in ms; 0 for none. */
    public int mAnimateDuration;

    /**
     * Result fields, set from the route search; they stay 0 until it answers.
     */
    public int mDuration;
    public int mDistance;
    public int mExtraDuration;
    public int mExtraDistance;
}
