/*
 * Static helpers for time spans, a region gate, dip and pixel conversion, string masking,
 * coordinate bounds, ABI detection and finding the Activity behind a Context. The region gate
 * combines the user-location check, the build channel and the default time zone. The bounds helper
 * converts every point to GCJ-02 before comparing. The unit conversions read display metrics from
 * the FoundationContextHolder context, so that context must be set before they are called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.TypedValue;

import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.foundation.FoundationContextHolder;

import java.util.List;
import java.util.TimeZone;

public class AppCommonUtils {

    /**
     * Returns -1 when either time is zero or negative, or when end precedes begin. Otherwise it
     * returns the gap divided by 1000, e.g. begin 1000 and end 3500 give 2.5.
     */
    public static float secondsBetween(long begin, long end) {
        if (begin <= 0 || end <= 0 || end < begin) return -1F;
        return (end - begin) / 1000F;
    }

    /**
     * Returns true until the user-location check has been done. After that, false is returned only
     * for a Google Play channel build outside the Asia/Shanghai time zone.
     */
    public static boolean isAllowed() {
        if (!FeatureLayerUtils.isUserLocationChinaChecked()) {
            return true;
        }
        boolean isGooglePlayChannel = MapEnvironment.isGooglePlayChannel();
        if (isGooglePlayChannel && !isChinaTimeZone()) {
            return false;
        }
        return true;
    }

    public static AdapterLatLng safeCoordinate(AdapterLatLng rawCoordinate) {
        return rawCoordinate == null ? null : rawCoordinate;
    }

    /**
     * dip到像素转换
     */
    public static int dipToPixel(double dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
        // truncating them, e.g. 1.6 becomes 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dpValue,
                FoundationContextHolder.context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Keeps the first and last quarter of the string (integer division) and puts three asterisks
     * between them. For example, "abcdefghij" has step 2, so it becomes "ab***ij". Null input and
     * strings shorter than 8 give an empty string.
     */
    public static String maskString(String s) {
        if (s != null) {
            int length = s.length();
            if (length >= 8) {
                int step = s.length() / 4;
                return s.substring(0, step) + "***" + s.substring(length - step, length);
            }
        }
        return "";
    }

    public static GeoPair computeBounds(List<AdapterLatLng> coordinateList) {
        // A null or empty list gives null, not an empty box.
        if (coordinateList == null || coordinateList.size() == 0) {
            return null;
        }
        // Latitude starts at the opposite poles and longitude at plus or minus Double.MAX_VALUE,
        // so the first converted point replaces all four bounds.
        double minLat = 90;
        double minLng = Double.MAX_VALUE;
        double maxLat = -90;
        double maxLng = -Double.MAX_VALUE;
        for (AdapterLatLng coordinate : coordinateList) {
            coordinate = safeCoordinate(coordinate);
            CAdapterCoordinateResult result = MapCoordinateConverter.toGcj02(coordinate);
            // A point whose conversion returns null is skipped and does not widen the box.
            if (result == null) continue;
            double latitude = result.getLatitude();
            double longitude = result.getLongitude();
            minLat = Math.min(minLat, latitude);
            minLng = Math.min(minLng, longitude);

            maxLat = Math.max(maxLat, latitude);
            maxLng = Math.max(maxLng, longitude);
        }
        // The values were converted above, so both corners are tagged GCJ-02. North-east takes the
        // maxima and south-west takes the minima.
        AdapterLatLng northEast = new AdapterLatLng(CoordinateSystems.gcj02, maxLat, maxLng);
        AdapterLatLng southWest = new AdapterLatLng(CoordinateSystems.gcj02, minLat, minLng);
        return new GeoPair(northEast, southWest);
    }

    public static boolean isArm64() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;

        if (supportedAbis != null) {
            // Checks every ABI the device lists, not just the primary one.
            for (String abi : supportedAbis) {
                if ("arm64-v8a".equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isChinaTimeZone() {
        if (TimeZone.getDefault() == null) {
            return false;
        }
        // Compares only the zone ID, ignoring case, so a different zone at the same UTC offset
        // gives false.
        return "Asia/Shanghai".equalsIgnoreCase(TimeZone.getDefault().getID()) ? true : false;
    }

    /**
     * 像素转换成dip
     */
    public static double pixelToDip(double px) {
        // Divides by the display density, so 30 px on a density-3 screen gives 10 dip.
        return px / FoundationContextHolder.getContext().getResources().getDisplayMetrics().density;
    }


    /**
     * A ThemedReactContext hands back its current activity. Any other ContextWrapper is unwrapped
     * through its base context recursively until an Activity is found. Any other context gives
     * null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ThemedReactContext) {
            return ((ThemedReactContext) context).getCurrentActivity();
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
