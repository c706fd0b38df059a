/*
 * Reads the current Wi-Fi, lists nearby networks and joins one through the platform Wi-Fi and
 * connectivity services. The single shared instance keeps no state, and each call fetches the
 * system services afresh from the application context. Results go to a WIFIManagerCallback:
 * scanWifi calls onScanResult once, and connectWifi calls onConnectedResult once on the older path
 * or when it rejects its input. From Android 10 connectWifi reports through a system network
 * request instead.
 */
package ctrip.android.basebusiness.wifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

/**
 * Reads the Wi-Fi the device is on, lists the networks around and joins one.
 * Connect results: STATUS_CONNECTED, STATUS_FAILED (with the reason), STATUS_PARAM_ERROR.
 * Scan error codes: "" when the list is there, ERROR_WIFI_DISABLED, ERROR_NO_PERMISSION.
 */
public class CtripWIFIManager {

    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_PARAM_ERROR = 2;

    public static final String ERROR_WIFI_DISABLED = "wifi_disabled";
    public static final String ERROR_NO_PERMISSION = "no_permission";

    /** The name the system gives when it does not tell the network's name. */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public interface WIFIManagerCallback {
        void onScanResult(String errorCode, String resultJson);

        void onConnectedResult(int status, String errMsg);
    }

    /**
     * Holds no fields, so sharing one instance across callers carries no state between them.
     */
    private static final CtripWIFIManager INSTANCE = new CtripWIFIManager();

    private CtripWIFIManager() {
    }

    public static CtripWIFIManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the application context to avoid holding an Activity, and falls back to the global
     * context when none is given.
     */
    private static Context appContext(Context context) {
        return context != null ? context.getApplicationContext() : FoundationContextHolder.getContext();
    }

    private static WifiManager wifiManager(Context context) {
        Context app = appContext(context);
        return app == null ? null : (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** Quotes the system puts around a name are taken off: "\"home\"" gives "home". */
    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * SSID and BSSID of the network the device is on; an empty map when it is on none or the
     * name is withheld.
     */
    public Map<String, String> getConnectedWifiSSID(Activity activity) {
        Map<String, String> result = new HashMap<>();
        WifiManager manager = wifiManager(activity);
        if (manager == null) {
            return result;
        }
        WifiInfo info;
        try {
            info = manager.getConnectionInfo();
        } catch (SecurityException e) {
            return result;
        }
        // A network id of -1 means the device is on no network.
        if (info == null || info.getNetworkId() == -1) {
            return result;
        }
        String ssid = unquote(info.getSSID());
        // Without location access the system may hide the name and give the unknown placeholder,
        // which counts as no network.
        if (TextUtils.isEmpty(ssid) || UNKNOWN_SSID.equals(ssid)) {
            return result;
        }
        result.put("SSID", ssid);
        result.put("BSSID", info.getBSSID() == null ? "" : info.getBSSID());
        return result;
    }

    /**
     * The networks of the last scan as a JSON array of {SSID, BSSID, level, frequency,
     * capabilities}. A new scan is asked for too, so a later call sees fresher results.
     */
    public void scanWifi(Activity activity, WIFIManagerCallback callback) {
        if (callback == null) {
            return;
        }
        Context app = appContext(activity);
        WifiManager manager = wifiManager(activity);
        // A missing Wi-Fi service is reported the same as Wi-Fi turned off.
        if (manager == null || !manager.isWifiEnabled()) {
            callback.onScanResult(ERROR_WIFI_DISABLED, "[]");
            return;
        }
        // Scan results need fine location access; without it the list is reported empty with its
        // own code.
        if (app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onScanResult(ERROR_NO_PERMISSION, "[]");
            return;
        }
        JSONArray array = new JSONArray();
        try {
            // The scan's result is not awaited; getScanResults returns what the system already
            // has.
            manager.startScan();
            List<ScanResult> results = manager.getScanResults();
            if (results != null) {
                for (ScanResult scan : results) {
                    // Entries with an empty name, such as hidden networks, are left out.
                    if (TextUtils.isEmpty(scan.SSID)) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("SSID", scan.SSID);
                    item.put("BSSID", scan.BSSID);
                    item.put("level", scan.level);
                    item.put("frequency", scan.frequency);
                    item.put("capabilities", scan.capabilities);
                    array.put(item);
                }
            }
        } catch (Exception e) {
            // Any failure while reading or building the list is reported with the no-permission
            // code and an empty list.
            callback.onScanResult(ERROR_NO_PERMISSION, "[]");
            return;
        }
        callback.onScanResult("", array.toString());
    }

    /**
     * Joins the given network. From Android 10 the system asks the user and the app's request
     * holds the connection; before that the network is added and switched to.
     */
    @SuppressLint("MissingPermission")
    public void connectWifi(WiFiInfo info, final WIFIManagerCallback callback) {
        if (info == null || TextUtils.isEmpty(info.SSID)) {
            if (callback != null) {
                callback.onConnectedResult(STATUS_PARAM_ERROR, "SSID is empty");
            }
            return;
        }
        Context app = appContext(null);
        WifiManager manager = wifiManager(app);
        if (manager == null) {
            if (callback != null) {
                callback.onConnectedResult(STATUS_FAILED, "wifi not available");
            }
            return;
        }
        // From Android 10 the app asks for a network the user approves, and the answer comes later
        // through the network callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(info.SSID);
            if (!TextUtils.isEmpty(info.BSSID)) {
                builder.setBssid(MacAddress.fromString(info.BSSID));
            }
            if (!TextUtils.isEmpty(info.password)) {
                // A password is treated as a WPA2 passphrase; without one the request is for an
                // open network.
                builder.setWpa2Passphrase(info.password);
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(builder.build())
                    .build();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // onAvailable reports success once the requested network is ready, and onUnavailable
            // reports failure.
            connectivity.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    if (callback != null) {
                        callback.onConnectedResult(STATUS_CONNECTED, "");
                    }
                }

                @Override
                public void onUnavailable() {
                    if (callback != null) {
                        callback.onConnectedResult(STATUS_FAILED, "network unavailable");
                    }
                }
            });
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // This configuration takes the name and the key in double quotes.
        config.SSID = "\"" + info.SSID + "\"";
        if (!TextUtils.isEmpty(info.BSSID)) {
            config.BSSID = info.BSSID;
        }
        if (TextUtils.isEmpty(info.password)) {
            // With no password the network is set up as open, with no key management.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + info.password + "\"";
        }
        if (!manager.isWifiEnabled()) {
            // Wi-Fi is turned on first, since adding and enabling a network needs it.
            manager.setWifiEnabled(true);
        }
        int networkId = manager.addNetwork(config);
        // enableNetwork with true switches to this network; a failed add gives -1 and skips it,
        // and the result is reported at once.
        boolean joined = networkId != -1 && manager.enableNetwork(networkId, true);
        if (callback != null) {
            callback.onConnectedResult(joined ? STATUS_CONNECTED : STATUS_FAILED, joined ? "" : "add network failed");
        }
    }
}
