/*
 * Gathers device facts from Android system services and caches screen metrics taken from an
 * activity. The screen getters use the values collectDeviceInfo last stored, and fall back to the
 * system resources while those are still zero; dpToPx and getDensity build on the same density.
 * Network facts come from the active network's capabilities, with no capabilities mapped to "none"
 * or "0". Client-id records are checked against the ANDROID_ID through getDeviceSignature, and the
 * event methods all forward to UBTUtil with the same second argument.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.UBTUtil;

import java.util.Collections;
import java.util.List;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

/**
 * The device as the app reports it: its id (also the signature a client-id record carries), model,
 * screen density, network, storage permission, the apps that open links and PDFs, and the step
 * events the app sends on the way.
 */
public final class AppDeviceInfoUtil {
    /** The separator between the client id and the device signature in a client-id record. */
    private static final String RECORD_SEPARATOR = "#_#";
    /** The tag of the subscribe-status update the message settings send (no screen handles its answer). */
    private static final int SUBSCRIBE_UPDATE_TAG = 13;

    /** The density of the screen last seen by collectDeviceInfo/init; 0 until then. */
    private static volatile float collectedDensity;
    /**
     * Width and height in pixels, stored together with the density; 0 until the first collection.
     */
    private static volatile int collectedWidth;
    private static volatile int collectedHeight;

    private AppDeviceInfoUtil() {
    }

    private static Context appContext() {
        return FoundationContextHolder.getContext();
    }

    public static String getDeviceId(Context context) {
        // A null context falls back to the application context from FoundationContextHolder; with
        // neither, an empty string comes back.
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is mapped to empty, so callers never receive null.
        return id == null ? "" : id;
    }

    /** The signature a client-id record ends with: the id of this device. */
    public static String getDeviceSignature(Context context) {
        return getDeviceId(context);
    }

    /** True when the record ("clientId#_#signature") was written on this device. */
    public static boolean isValidClientRecord(String record) {
        if (record == null) {
            return false;
        }
        // indexOf finds the first separator, so for "abc#_#x#_#y" the signature is "x#_#y".
        int index = record.indexOf(RECORD_SEPARATOR);
        if (index < 0) {
            return false;
        }
        // Trimmed before comparing, so "abc#_# xyz " is checked as "xyz".
        String signature = record.substring(index + RECORD_SEPARATOR.length()).trim();
        // The comparison always uses the application context's device id, not a caller's context.
        return signature.equals(getDeviceSignature(appContext()));
    }

    public static boolean hasStoragePermission() {
        Context ctx = appContext();
        // With no application context the answer is false, and the system is not asked.
        return ctx != null && PermissionChecker.checkSelfPermission(ctx,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether files may be written to external storage (the storage permission is granted). */
    public static boolean isEnabled() {
        return hasStoragePermission();
    }

    /** Sends a step of the home flow (for example receiving the push token) as a UBT event. */
    public static void recordStep(String step) {
        // Makes the same UBT call as report and trackEvent, so the three differ only in their name
        // at the call site.
        UBTUtil.pushUBTEventData(step, "index");
    }

    /** Sends an app event (login, logout, client id change) as a UBT event. */
    public static void report(String eventId) {
        UBTUtil.pushUBTEventData(eventId, "index");
    }

    public static void trackEvent(String eventId) {
        report(eventId);
    }

    /** After a subscription setting changed, sends the stored activity push setting to the server for that scene. */
    public static void syncSubscribeStatus(String scene) {
        // Stays 1 when the provider gives no cursor or no row, so a missing setting is sent as
        // subscribed.
        int enabled = 1;
        Cursor cursor = appContext().getContentResolver().query(
                Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting"), null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read; any further rows are ignored.
                enabled = cursor.getInt(cursor.getColumnIndex("enableActivity"));
            }
            cursor.close();
        }
        // "0" stands for subscribed, as LetterSettingActivity sends it
        RequestServer.updateSubscribeStatus(SUBSCRIBE_UPDATE_TAG, enabled == 1 ? "0" : "1", scene);
    }

    /** Takes the screen metrics of the activity in front. */
    public static void collectDeviceInfo(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Overwritten on each call, so the latest activity passed in wins.
        collectedDensity = metrics.density;
        collectedWidth = metrics.widthPixels;
        collectedHeight = metrics.heightPixels;
    }

    public static void init(Activity activity) {
        collectDeviceInfo(activity);
    }

    public static float getScreenDensity() {
        float density = collectedDensity;
        // Before any collection the cached density is 0, so the system resources' density, for
        // example 2.0, is returned.
        return density > 0 ? density : Resources.getSystem().getDisplayMetrics().density;
    }

    /** The screen density as a whole scale factor (1, 2, 3...). */
    public static int getDensity() {
        // Rounded and clamped at 1: 2.625 gives 3, 1.5 gives 2, 0.75 gives 1.
        return Math.max(1, Math.round(getScreenDensity()));
    }

    public static int getScreenWidth() {
        int width = collectedWidth;
        return width > 0 ? width : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        int height = collectedHeight;
        return height > 0 ? height : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 and truncates, rounding positive input to the nearest pixel: 10dp at density
        // 2.625 is 26.25, plus 0.5 is 26.75, giving 26.
        return (int) (dp * getScreenDensity() + 0.5f);
    }

    public static int dpToPx(DisplayMetrics metrics, float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public static String getDeviceModel() {
        // A null model becomes empty, which lets getDeviceName call toLowerCase on it without a
        // check.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getModel() {
        return getDeviceModel();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = getDeviceModel();
        // Compared ignoring case: manufacturer "M" with model "m10" gives "m10", while model "X1"
        // gives "M X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return (manufacturer + " " + model).trim();
    }

    /** "wifi", "cellular", "ethernet", "other" or "none". */
    public static String getConnectionType(Context context) {
        NetworkCapabilities caps = capabilities(context);
        if (caps == null) {
            return "none";
        }
        // Wifi is checked first, so a network carrying both wifi and cellular transport reports
        // "wifi".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }

    /** The downstream bandwidth of the active network in kbps, "0" with no network. */
    public static String getConnectionBandwidth(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps == null ? "0" : String.valueOf(caps.getLinkDownstreamBandwidthKbps());
    }

    private static NetworkCapabilities capabilities(Context context) {
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }
            Network network = cm.getActiveNetwork();
            // No active network gives null, which the callers turn into "none" and "0".
            return network == null ? null : cm.getNetworkCapabilities(network);
        } catch (SecurityException e) {
            AppLogger.logException("AppDeviceInfoUtil", e);
            return null;
        }
    }

    /** The activities that open a web link. */
    public static List<ResolveInfo> queryBrowserActivities() {
        return queryActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
    }

    /** The activities that open a PDF file. */
    public static List<ResolveInfo> queryPdfHandlers() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is never opened; only the file scheme and the PDF type take part in matching.
        intent.setDataAndType(Uri.parse("file:///sample.pdf"), "application/pdf");
        return queryActivities(intent);
    }

    private static List<ResolveInfo> queryActivities(Intent intent) {
        Context ctx = appContext();
        if (ctx == null) {
            // With no application context an empty immutable list comes back, never null.
            return Collections.emptyList();
        }
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category, as
        // startActivity would use.
        return ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return DeviceUtil.isAppInstalled(context, packageName);
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Only SUCCESS counts; any other status, such as an update being required, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
