package unnamed;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.Marker;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.android.map.model.Point;

/**
 * Geometry helpers of the map views: the bounds of points, ground distances, points along a line or
 * an arc in screen space, coordinate rounding for events, and the grow/shrink animation of markers
 * being added or removed.
 */
public class MapBoundsUtil {

    /**
     * Equatorial radius in metres, used as a sphere; one degree of latitude gives about 111,319 m.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Grow and shrink both last 250 ms.
     */
    private static final long MARKER_ANIMATION_DURATION = 250L;

    public interface RemoveAnimationListener {
        void onAnimationEnd();
    }

    public interface RemoveAnimationCallback {
        void onFinish();
    }

    /** Rounds a coordinate or delta to six decimals (about 0.1 m) for events sent to pages. */
    public static double format(double value) {
        // BigDecimal cannot hold NaN or infinity, so these pass through unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // The exact binary value is rounded, so a decimal ending in 5 at the seventh place may go
        // either way.
        return new BigDecimal(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The smallest bounds holding every point, in the first point's coordinate type; null for
     * a null or empty list.
     */
    public static CtripMapLatLngBounds getBounds(List<CtripMapLatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // The maxima start at -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest positive
        // double and would break negative coordinates.
        double minLat = Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        CtripMapLatLng first = null;
        for (CtripMapLatLng point : points) {
            // Null entries are skipped; a list of only nulls gives null.
            if (point == null) {
                continue;
            }
            if (first == null) {
                first = point;
            }
            minLat = Math.min(minLat, point.getLatitude());
            maxLat = Math.max(maxLat, point.getLatitude());
            minLng = Math.min(minLng, point.getLongitude());
            maxLng = Math.max(maxLng, point.getLongitude());
        }
        if (first == null) {
            return null;
        }
        // Values are taken as stored; only the first point's coordinate type is used.
        CtripMapLatLng northeast = new CtripMapLatLng(first.getCoordinateType(), maxLat, maxLng);
        CtripMapLatLng southwest = new CtripMapLatLng(first.getCoordinateType(), minLat, minLng);
        return new CtripMapLatLngBounds(northeast, southwest);
    }

    /** The ground distance between two points in metres (haversine); 0 when either is null. */
    public static double toMapPoint(CtripMapLatLng from, CtripMapLatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min(1, ...) keeps rounding from pushing asin out of its domain for nearly opposite
        // points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** The point at fraction t of the straight line from a to b. */
    public static Point interpolate(Point a, Point b, double t) {
        // A t outside 0..1 extrapolates beyond a or b.
        return new Point(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    /**
     * The point at fraction t of an arc from a to b: a quadratic curve whose control point lies
     * off the midpoint, to the left of the direction of travel, by a quarter of the distance.
     */
    public static Point getArcPoint(Point a, Point b, double t) {
        double midX = (a.x + b.x) / 2;
        double midY = (a.y + b.y) / 2;
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        // The offset is the direction turned a quarter turn and scaled by 1/4: from (0,0) to
        // (100,0) the control point is (50,-25).
        double controlX = midX + dy / 4;
        double controlY = midY - dx / 4;
        double u = 1 - t;
        // t=0 gives a and t=1 gives b; in that example t=0.5 gives (50,-12.5).
        double x = u * u * a.x + 2 * u * t * controlX + t * t * b.x;
        double y = u * u * a.y + 2 * u * t * controlY + t * t * b.y;
        return new Point(x, y);
    }

    /** Grows a newly added marker from nothing to its full size. */
    public static void startAddAnimation(Marker marker) {
        if (marker == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F);
        animation.setDuration(MARKER_ANIMATION_DURATION);
        // A repeat count of 0 plays it once.
        animation.setRepeatMode(Animation.RepeatMode.RESTART);
        animation.setRepeatCount(0);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /** Shrinks a marker to nothing, then tells the listener. */
    public static void startRemoveAnimation(Marker marker, final RemoveAnimationListener listener) {
        startShrink(marker, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }

    /** Shrinks a marker to nothing, then tells the callback. */
    public static void startRemoveAnimation(Marker marker, final RemoveAnimationCallback callback) {
        startShrink(marker, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    private static void startShrink(Marker marker, final Runnable onEnd) {
        // Without a marker the end callback still runs at once, so the caller is always told.
        if (marker == null) {
            onEnd.run();
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1.0F, 0.0F);
        animation.setDuration(MARKER_ANIMATION_DURATION);
        animation.setRepeatMode(Animation.RepeatMode.RESTART);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                onEnd.run();
            }

            @Override
            public void onAnimationCancel() {
                // A cancelled shrink also runs the end callback.
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat() {
            }
        });
        marker.setAnimation(animation);
        marker.startAnimation();
    }
}
