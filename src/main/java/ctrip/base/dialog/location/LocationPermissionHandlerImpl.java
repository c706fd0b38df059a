/*
 * Decides whether a page may use location and reports one outcome to a listener: granted, handled
 * (the user was sent to a settings screen) or canceled, with the time-restricted check adding one
 * more, within the restriction. Both permission checks funnel into requestLocation, which asks for
 * fine and coarse location through CTPermissionHelper. On a refusal it stores the time in app-wide
 * SharedPreferences, and checkLocationPermissionTimeRestrict reads that time back. The accuracy
 * check does not touch the permission and only looks at whether Wi-Fi is on. Each dialog is
 * skipped as canceled when its activity is finishing.
 */
package ctrip.base.dialog.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import unnamed.BaseLocationListener;
import unnamed.LocationAccuracyListener;
import unnamed.LocationPermissionListener;
import unnamed.LocationTimeRestrictListener;

/**
 * Checks the location permission for a page and, when it is missing, asks for it: first with the
 * system request, then (once the system will not ask again) with a dialog that leads to the app's
 * settings. The time-restricted check does not ask again within the given number of days after
 * the user refused. The accuracy check asks the user to turn Wi-Fi on, which locating indoors needs.
 */
public class LocationPermissionHandlerImpl {

    /**
     * Name of the preferences file that holds the last refusal time; it is opened through the
     * application context, so every page reads the same value.
     */
    private static final String PREFS = "location_permission_handler";
    /**
     * Wall-clock millis of the latest refusal; 0, the read default, means the user never refused.
     */
    private static final String KEY_LAST_REFUSED = "last_refused_time";
    /**
     * Milliseconds in one day, kept as a long so that restrictDays * DAY_MS is computed in long;
     * for example, 30 days gives 2,592,000,000, which is past the int range.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Message of the settings dialog when customerAlertMessage is null or empty.
     */
    private static final String DEFAULT_PERMISSION_MESSAGE = "请在系统设置中开启定位权限，以便为您提供附近的服务";
    /**
     * Message of the Wi-Fi dialog when no custom message is given.
     */
    private static final String DEFAULT_WIFI_MESSAGE = "开启WLAN可以提高定位精度";

    /**
     * Created eagerly; the class has no instance fields, so per-call state lives only in the
     * callbacks and the preferences.
     */
    private static final LocationPermissionHandlerImpl instance = new LocationPermissionHandlerImpl();

    public static LocationPermissionHandlerImpl getInstance() {
        return instance;
    }

    /**
     * Overload that uses the default settings-dialog message.
     */
    public void checkLocationPermission(Activity activity, boolean showDialog, LocationPermissionListener listener) {
        checkLocationPermission(activity, showDialog, listener, null);
    }

    /**
     * A null listener makes this a no-op. Otherwise the listener is wrapped in a
     * BaseLocationListener that forwards granted, handled and canceled one to one, because
     * requestLocation takes that type. A null activity is left to requestLocation, which then
     * returns without calling anyone.
     */
    public void checkLocationPermission(Activity activity, boolean showDialog, final LocationPermissionListener listener, String customerAlertMessage) {
        if (listener == null) {
            return;
        }
        requestLocation(activity, showDialog, new BaseLocationListener() {
            @Override
            public void onPermissionGranted() {
                listener.onPermissionGranted();
            }

            @Override
            public void onHandled() {
                listener.onHandled();
            }

            @Override
            public void onCanceled() {
                listener.onCanceled();
            }
        }, customerAlertMessage);
    }

    public void checkLocationPermissionTimeRestrict(Activity activity, boolean showDialog, int restrictDays, LocationTimeRestrictListener listener) {
        checkLocationPermissionTimeRestrict(activity, showDialog, restrictDays, listener, null);
    }

    /**
     * Like checkLocationPermission, but when the user refused less than restrictDays days ago the
     * user is not asked again and the listener hears onWithinTimeRestrict.
     */
    public void checkLocationPermissionTimeRestrict(Activity activity, boolean showDialog, int restrictDays, LocationTimeRestrictListener listener, String customerAlertMessage) {
        // Either null returns silently, so the listener hears nothing.
        if (activity == null || listener == null) {
            return;
        }
        // Granted is checked before the restriction, so a user who later allowed location in
        // settings is never held back by an old refusal time.
        if (isGranted(activity)) {
            listener.onPermissionGranted();
            return;
        }
        // Example: with restrictDays 7 and a refusal 3 days ago, 3 days < 7 days, so the listener
        // hears onWithinTimeRestrict and no prompt appears. A refusal 8 days ago falls through to
        // requestLocation. With restrictDays 0 the window is empty.
        long lastRefused = prefs(activity).getLong(KEY_LAST_REFUSED, 0);
        if (lastRefused > 0 && System.currentTimeMillis() - lastRefused < restrictDays * DAY_MS) {
            listener.onWithinTimeRestrict();
            return;
        }
        // The LocationTimeRestrictListener is passed straight in as the BaseLocationListener, so
        // its granted, handled and canceled callbacks come from requestLocation.
        requestLocation(activity, showDialog, listener, customerAlertMessage);
    }

    public void checkLocationAccuracy(Activity activity, LocationAccuracyListener listener) {
        checkLocationAccuracy(activity, listener, null);
    }

    /** Wi-Fi on (or no Wi-Fi on the device): noNeedOpenWifi; else the user is asked to turn it on. */
    public void checkLocationAccuracy(final Activity activity, final LocationAccuracyListener listener, String customerAlertMessage) {
        // Either null returns silently without calling the listener.
        if (activity == null || listener == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager means the device offers no Wi-Fi service, which counts as nothing to
        // turn on.
        if (wifiManager == null || wifiManager.isWifiEnabled()) {
            listener.noNeedOpenWifi();
            return;
        }
        // A finishing activity cannot host a dialog, so the check ends as canceled instead.
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }
        // The dialog cannot be dismissed by back or an outside tap, so exactly one of its buttons
        // ends the check. onHandled follows the settings launch whether or not it started, because
        // startSettings catches failures.
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(customerAlertMessage) ? DEFAULT_WIFI_MESSAGE : customerAlertMessage)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSettings(activity, new Intent(Settings.ACTION_WIFI_SETTINGS));
                        listener.onHandled();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCanceled();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Shared request path. A permission already held short-circuits to onPermissionGranted;
     * otherwise both location permissions are requested and the per-permission results are reduced
     * to one outcome.
     */
    private void requestLocation(final Activity activity, final boolean showDialog, final BaseLocationListener listener, final String customerAlertMessage) {
        if (activity == null || listener == null) {
            return;
        }
        if (isGranted(activity)) {
            listener.onPermissionGranted();
            return;
        }
        CTPermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, false,
                new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                        // Any granted entry wins: with coarse granted and fine refused the result
                        // is granted, which matches isGranted accepting either. foreverDenied is
                        // set only by a refused entry that carries that flag.
                        boolean granted = false;
                        boolean foreverDenied = false;
                        if (grantResults != null) {
                            for (CTPermissionHelper.PermissionResult result : grantResults) {
                                if (result != null && result.isGranted()) {
                                    granted = true;
                                } else if (result != null && result.foreverDenied) {
                                    foreverDenied = true;
                                }
                            }
                        }
                        if (granted) {
                            listener.onPermissionGranted();
                            return;
                        }
                        // Every refusal, temporary or permanent, refreshes the stored time that
                        // starts the time-restrict window.
                        prefs(activity).edit().putLong(KEY_LAST_REFUSED, System.currentTimeMillis()).apply();
                        // The settings dialog is shown only once the system will no longer ask on
                        // its own, and only when the caller allowed dialogs and the page is still
                        // alive. Every other refusal ends as canceled.
                        if (foreverDenied && showDialog && !activity.isFinishing()) {
                            showSettingsDialog(activity, listener, customerAlertMessage);
                        } else {
                            listener.onCanceled();
                        }
                    }

                    @Override
                    public void onPermissionsError(String errorMsg, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                        // A helper error ends as canceled without storing a refusal time.
                        listener.onCanceled();
                    }
                });
    }

    /**
     * Leads to this app's detail screen in system settings. The dialog cannot be dismissed, so one
     * of its buttons always reports to the listener.
     */
    private void showSettingsDialog(final Activity activity, final BaseLocationListener listener, String customerAlertMessage) {
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(customerAlertMessage) ? DEFAULT_PERMISSION_MESSAGE : customerAlertMessage)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI with the app's package name selects this app's detail
                        // page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        startSettings(activity, intent);
                        listener.onHandled();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCanceled();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Any failure to start the screen, such as no activity handling the intent, is printed and
     * dropped, so the dialog callback still reaches the listener.
     */
    private static void startSettings(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either permission counts, so coarse-only location is treated as granted.
     */
    private static boolean isGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Using the application context keeps the same file for every activity.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
