package okio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ctrip.android.location.CTLocationUtil;
import ctrip.android.security.SecurityUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import unnamed.PermissionChecker;

public class zz {

    public static File filedir;

    /**
     * Selector codes for b. The values are not contiguous, so they are matched one by one and
     * never used as array indexes.
     */
    public static final int ANDROID_ID = 0;
    public static final int IMEI = 1;
    public static final int DISK_TOTAL_SIZE = 101;
    public static final int DISK_FREE_SIZE = 102;
    public static final int SCREEN = 103;
    public static final int APP_NAME = 104;
    public static final int NETWORK_TYPE = 105;
    public static final int NETWORK_PROXY = 106;
    public static final int BATTERY = 107;
    public static final int BRIGHTNESS = 108;
    public static final int GPS = 109;
    public static final int NETWORK_VPN = 8;
    public static final int WIFI_NAME = 9;
    public static final int WIFI_MAC = 10;

    /**
     * Renders the full stack trace of e into a string. The finally block closes the PrintWriter
     * even if printing throws.
     */
    public static String a(Throwable e){
        StringWriter out = new StringWriter();
        PrintWriter print = new PrintWriter(out);
        try{
            e.printStackTrace(print);
            return out.toString();
        }finally {
            print.close();
        }
    }



    /**
     * Maps a selector code to one getter. Codes with no branch that assigns result, such as
     * DISK_FREE_SIZE, GPS, WIFI_MAC, WIFI_NAME and unknown codes, return "".
     */
    public static String b(int type){
        String result = "";
        switch(type){
            case ANDROID_ID:
                result = getAndroidId();
                break;
            case IMEI:
                result = getIMEIDeviceId();
                break;
            case DISK_TOTAL_SIZE:
                // The += turns the int into text: a total of 62500 becomes "62500".
                result += getDiskTotalSize();
                break;
            case DISK_FREE_SIZE:
                break;
            case SCREEN:
                result = getWindowRealSize();
                break;
            case APP_NAME:
                result = getAppname();
                break;
            case NETWORK_TYPE:
                result = getNetWorkType();
                break;
            case NETWORK_PROXY:
                result = getProxy();
                break;
            case BATTERY:
                result = getBattery();
                break;
            case BRIGHTNESS:
                result = getSensor();
                break;
            case GPS:
                break;
            case NETWORK_VPN:
                result = getVpn();
                break;
            case WIFI_MAC:
                break;
            case WIFI_NAME:
                break;
            default:
                break;
        }
        // Getters may return null, for example when the settings lookup finds nothing, so null is
        // turned into "" here.
        return result != null ? result : "";
    }


    /**
     * Looks up the ANDROID_ID key through the System settings table. Any exception, including a
     * missing context, yields "".
     */
    public static String getAndroidId() {
        String stringId = "";
        try {
            stringId = android.provider.Settings.System.getString(SecurityUtil.getInstance().getContext().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return stringId;
    }

    public static String getIMEIDeviceId() {
        return "";
    }

    /**
     * Reports height first, then width, from the resource display metrics. These can leave out
     * system bars, unlike getWindowRealSize.
     */
    public static String getDisplay() {
        String dd = "";
        try {
            DisplayMetrics dm = SecurityUtil.getInstance().getContext().getResources().getDisplayMetrics();
            dd = dm.heightPixels + "*" + dm.widthPixels;
        } catch (Exception e) {
        }
        return dd;
    }

    /**
     * Total capacity of the data partition in MiB, computed as block size times block count. For
     * example, 4096-byte blocks × 16,000,000 blocks = 65,536,000,000 bytes, divided by 1024 twice
     * gives 62500. No try block surrounds the StatFs calls.
     */
    public static int getDiskTotalSize(){
        long result = 0;
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        long size = sf.getBlockSizeLong();
        long count = sf.getBlockCountLong();
        result = size * count/1024/1024;

        return (int)result;
    }

    /**
     * "NULL" is returned when the network-state permission is not granted, when there is no active
     * network, and for any active type other than Wi-Fi or mobile, such as Ethernet.
     */
    public static String getNetWorkType() {
        String net = "NULL";
        int res = PermissionChecker.checkPermission(SecurityUtil.getInstance().getContext(),
                "android.permission.ACCESS_NETWORK_STATE");
        if (res == PackageManager.PERMISSION_GRANTED) {
            try {
                ConnectivityManager cnnm = (ConnectivityManager) SecurityUtil.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netINfo = cnnm.getActiveNetworkInfo();
                if (netINfo == null) {
                    return net;
                }
                if (netINfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    net = "WIFI";
                } else if (netINfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    net = "MOBILE";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return net;
    }

    public static String getProxy() {
        String vpnProxy = System.getProperty("http.proxyHost");
        String strP = System.getProperty("http.proxyPort");
        int port = Integer.parseInt((strP == null ? "-1" : strP));
        if (TextUtils.isEmpty(vpnProxy)) {
            vpnProxy = "0.0.0.0";
            port = 0;
        }
        return vpnProxy + ":" + port;
    }

    public static String getAppname() {
        return "";
    }

    public static String getBattery() {
        String result = "";
        try{
            // Passing a null receiver registers nothing and returns the last sticky battery
            // broadcast, so no unregister call is needed.
            Intent intent = SecurityUtil.getInstance().getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                int itemp = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                String type = "";
                // A status outside these five cases leaves type empty, which gives a result such
                // as "[-40]".
                switch (itemp) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        type = "charging";
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        type = "discharging";
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        type = "full";
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        type = "notcharging";
                        break;
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        type = "unknown";
                        break;
                }
                int battery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Example: charging at level 85 yields "[charging-85]". The level is the raw
                // EXTRA_LEVEL value and is not scaled by EXTRA_SCALE.
                result = "[" + type + "-" + battery + "]";
            }
        }catch(Throwable e){
            // any failure leaves the result empty
        }
        return result;
    }

    /**
     * Returns the raw SCREEN_BRIGHTNESS setting as text. The value is "0" when the setting is
     * missing. Its scale is bounded by getBrightnessMax.
     */
    public static String getSensor(){
        int val = 0;
        try {
            val = Settings.System.getInt(SecurityUtil.getInstance().getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return val + "";
    }

    /**
     * Treats an interface named tun0 or ppp0 that is up and has addresses as a VPN. For that
     * interface it returns only the host address, with no port.
     */
    public static String getVpn() {
        try {
            String vpnIP = "0.0.0.0";
            int vpnPort = 0;
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return vpnIP + ":" + vpnPort;
            }

            for (NetworkInterface intf : Collections.list(en)) {
                if (intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
                    if ("tun0".equals(intf.getName())
                            || "ppp0".equals(intf.getName())) {
                        // Picks the second interface address when there are at least two,
                        // otherwise the first. Three addresses give index min(1, 2) = 1, and one
                        // address gives index min(1, 0) = 0.
                        return intf.getInterfaceAddresses().get(Math.min(1, intf.getInterfaceAddresses().size() - 1)).getAddress().getHostAddress();
                    }
                }
            }

            return vpnIP + ":" + vpnPort;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when the interface scan throws. It matches the "no VPN found" default.
        return "0.0.0.0:0";
    }

    /**
     * Looks up the framework's maximum-brightness integer by resource name. It falls back to 255
     * when the resource id is 0 or the lookup throws.
     */
    public static int getBrightnessMax() {
        try {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (id != 0) {
                return res.getInteger(id);
            }
        } catch (Exception e) {
        }
        return 255;
    }

    /**
     * Calls the static getCachedCoordinate by reflection, so the coordinate class is never
     * referenced directly. It then reads the declared fields named longitude and latitude and
     * returns "longitude,latitude".
     */
    public static String getGpsStr() {
        try {
            Class<CTLocationUtil> clazz = CTLocationUtil.class;
            Method m = clazz.getMethod("getCachedCoordinate");
            Object cachedCoordinate = m.invoke(null);
            if (cachedCoordinate != null) {
                Field[] fileds = cachedCoordinate.getClass().getDeclaredFields();
                String longitude = "";
                String latitude = "";
                for (Field field : fileds) {
                    String name = field.getName();
                    if (name.equals("longitude")) {
                        Object object = field.get(cachedCoordinate);
                        // String concatenation turns a null field value into "null" rather than
                        // throwing. A field that is absent stays "".
                        longitude = object + "";
                    } else if (name.equals("latitude")) {
                        Object object = field.get(cachedCoordinate);
                        latitude = object + "";
                    }
                }
                return longitude + "," + latitude;
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no cached coordinate or any reflection step throws.
        return "";
    }

    /**
     * Physical screen size, including system bars, with the longer side always first. A 1080×2340
     * panel yields "2340*1080" in either orientation.
     */
    public static String getWindowRealSize(){
        Point point = new Point();
        try{
            WindowManager wm = (WindowManager)SecurityUtil.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getRealSize(point);
            if (point.y > point.x) {
                return point.y + "*" + point.x;
            } else {
                return point.x + "*" + point.y;
            }
        }catch(Exception e){
            e.printStackTrace();
            // Any failure, such as a null context or window service, yields the bare separator
            // "*".
            return "*";
        }
    }

}
