/*
 * Groups three stateless helpers: dp-to-pixel conversions that only forward to ScreenDensityUtil
 * or AppDeviceInfoUtil, a blocking JSON POST that reports a flight follow or unfollow, and a call
 * that asks MainActivity to look up the push subscription status for the current login state. The
 * conversion methods do no maths themselves, so any change in rounding belongs in the helpers they
 * call. The POST builds its body first, then opens, writes and reads in that order, and always
 * disconnects.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.business.util.Helper;
import com.norvavio.m.MainActivity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Converts dp to pixels, with a context's screen density, given display metrics, or the screen's
 * own density when no context is at hand.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp2px and dip2px are the same forward under two spellings, so either returns identical
     * pixels for the same input.
     */
    public static int dp2px(Context context, float dp) {
        return ScreenDensityUtil.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return ScreenDensityUtil.dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return AppDeviceInfoUtil.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return AppDeviceInfoUtil.dpToPx(dp);
    }

    public static int dpToPx(DisplayMetrics metrics, float dp) {
        return AppDeviceInfoUtil.dpToPx(metrics, dp);
    }

    /**
     * Reports a flight status follow (follow true) or unfollow to the given URL as a JSON POST:
     * flight number, date (yyyy-MM-dd), departure and arrival airport codes. Blocking: call it off
     * the main thread. A failure is logged and otherwise ignored (the report is a statistic).
     * The body's keys are this app's own (assumed): no file gives the collect service's format.
     */
    public static void postFollowStatus(String url, boolean follow, FlightStatusInfo info) {
        // A null url or info ends the call before any connection opens, so nothing is sent and
        // nothing is logged.
        if (url == null || info == null) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("FlightNo", info.getFlightNo());
            // A missing flight date goes out as an empty string rather than JSON null.
            body.put("FlightDate", info.getFlightDate() != null ? info.getFlightDate().toString("yyyy-MM-dd") : "");
            body.put("DepartPortCode", info.getDepartPortCode());
            body.put("ArrivalPortCode", info.getArrivalPortCode());
            body.put("IsFollow", follow);
            byte[] data = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connect and read limits are 15 000 ms each, so one call can block for roughly 30 s
            // before timing out.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            // Reading the status makes the connection finish the exchange; the code itself is
            // dropped, so only an exception counts as failure.
            connection.getResponseCode();
        } catch (Exception e) {
            android.util.Log.e("DensityUtil", "postFollowStatus failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * After a coupon screen logged the user in or out: asks the server again for the push
     * subscription status of the member now signed in (or of the device), as the CRN login
     * handler does when the login state changes.
     */
    public static void syncAfterLogin(Context context) {
        MainActivity.searchAppSuberscriberStatus(Helper.isLogin() ? "app_home_index_plugin_login" : "app_home_index_plugin_logout");
    }
}
