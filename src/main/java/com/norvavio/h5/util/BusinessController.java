/*
 * Keeps app-wide static state and small device helpers: clipboard read and write, opening the
 * dialer, the app version, the last known location and address, a lazily cached network country
 * code and a location level. setmAddress at once rebuilds the province, city and area model
 * through setLocationModel, so the model follows the latest address set that way. getNetworkMCC
 * reads the application field directly, so setApplication or getApplication must run first;
 * otherwise the lookup throws, is caught, and 0 is cached.
 */
package com.norvavio.h5.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.norvavio.h5.activity.CtripBaseApplication;
import com.norvavio.h5.locate.LocationModel;
import ctrip.foundation.util.StringUtil;

public class BusinessController {
    /**
     * Returned by getLatitude and getLongitude when no location is stored; -360 lies outside both
     * valid ranges of ±90 and ±180.
     */
    public static final double LATITUDE_AND_LONGITUDE_INVALID_VALUE = -360;
    private static Address mAddress;
    private static LocationModel locationModel;
    private static Location location;
    /**
     * -1 means not yet looked up; after the first lookup it holds the code or 0 and is never
     * refreshed.
     */
    private static int mcc = -1;
    private static Application mainApplication;
    private static int locationLevel = 0;

    /**
     * 模拟定位 mock location
     */
    public static Location mockLocation = null;

    public static Address mockAddress = null;

    /**
     * 模拟mcc
     */
    public static int mockMCC;

    private static String[] directCity = new String[]{"", "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd",
            "\ufffd\ufffd\ufffd\ufffd"};

    /**
     * 读取文字
     */
    public static String readCopyString(Activity activity) {
        // Stays an empty string for a null activity or when reading throws, for example when
        // getText returns null.
        String temp = "";
        if (activity == null) {
            return temp;
        }
        try {
            ClipboardManager cmb = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            temp = cmb.getText().toString();
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * 复制文字
     */
    public static void copyString(String text, Activity activity) {
        // Empty text or a missing activity returns early without touching the clipboard.
        if (StringUtil.emptyOrNull(text) || activity == null) {
            return;
        }
        try {
            ClipboardManager cbm = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbm != null) {
                cbm.setText(text);
            }
            Toast.makeText(activity, "", Toast.LENGTH_LONG);
        } catch (Exception e) {
            Toast.makeText(activity, "", Toast.LENGTH_LONG);
        }
    }

    /**
     * 拨打电话
     */
    public static void callPhone(String string, Activity activity) {
        if (StringUtil.emptyOrNull(string) || activity == null) {
            return;
        }
        Intent intent;
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
        // NEW_TASK lets it start outside the current task.
        intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("" + string));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity is skipped unless DeviceUtil.isIntentAvailable reports true.
        if (DeviceUtil.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    public static String getAppVersion(Context context) {
        // Falls back to "1.0" for a null context or when the package lookup throws.
        String versionStr = "1.0";
        if (context == null) {
            return versionStr;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionStr = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionStr;
    }

    public static Address getmAddress() {
        return mAddress;
    }

    public static void setmAddress(Address mAddress) {
        BusinessController.mAddress = mAddress;
        // Rebuilds the derived model from the new address; a null address reaches getAdminArea on
        // null and throws.
        setLocationModel();
    }

    public static LocationModel getLocationModel() {
        return locationModel;
    }

    public static Location getLocation() {
        return location;
    }

    public static void setLocation(Location location) {
        // A null argument keeps the previously stored location.
        if (location != null) {
            BusinessController.location = location;
        }
    }

    public static int getNetworkMCC() {
        // Example: an operator string "31026" is longer than 3 characters, so its first three give
        // mcc 310. An empty or three-character string, or a prefix that makes Integer.valueOf
        // throw, stores 0.
        if (mcc == -1) {
            try {
                TelephonyManager tm = (TelephonyManager) mainApplication
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // 返回值MCC + MNC
                String mccmnc = tm.getNetworkOperator();
                if (!StringUtil.emptyOrNull(mccmnc) && mccmnc.length() > 3) {
                    mcc = Integer.valueOf(mccmnc.substring(0, 3));
                } else {
                    mcc = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mcc = 0;
            }
        }
        return mcc;
    }

    public static int getLocationLevel() {
        return locationLevel;
    }

    public static void setLocationLevel(int locationLevel) {
        BusinessController.locationLevel = locationLevel;
    }

    /**
     * 得到当前经纬度
     *
     * @return -360：得不到经纬度
     */
    public static double getLatitude() {
        double lati;
        if (getLocation() == null) {
            lati = LATITUDE_AND_LONGITUDE_INVALID_VALUE;
        } else {
            lati = getLocation().getLatitude();
        }
        return lati;
    }

    /**
     * 得到当前经纬度
     *
     * @return -360：得不到经纬度
     */
    public static double getLongitude() {
        double longitude;
        if (getLocation() == null) {
            longitude = LATITUDE_AND_LONGITUDE_INVALID_VALUE;
        } else {
            longitude = getLocation().getLongitude();
        }
        return longitude;
    }

    public static Application getApplication() {
        // Falls back to the static instance on CtripBaseApplication when no non-null application
        // has been set.
        if (mainApplication == null) {
            mainApplication = CtripBaseApplication.sAppInstance;
        }
        return mainApplication;
    }

    public static void setApplication(Application application) {
        mainApplication = application;
    }

    /**
     * 设置位置对象的省市区格式
     *
     */
    public static void setLocationModel() {

        // Requires mAddress to be non-null.
        String province = mAddress.getAdminArea();

        locationModel = new LocationModel();

        // For a direct city the admin area is itself the city, so province stays blank and the
        // locality is not used; otherwise admin area, locality and sub-locality map to province,
        // city and area.
        if (isDirectCity(province)) {
            locationModel.setProvince("");
            locationModel.setCity(province);
            locationModel.setArea(mAddress.getSubLocality());
        } else {
            locationModel.setProvince(province);
            locationModel.setCity(mAddress.getLocality());
            locationModel.setArea(mAddress.getSubLocality());
        }
    }



    /**
     * 判断是否直辖市
     */
    public static boolean isDirectCity(String cityName) {
        // Null or empty names are never direct cities; otherwise the first matching prefix returns
        // true.
        if (StringUtil.emptyOrNull(cityName))
            return false;
        for (String city : directCity) {
            if (cityName.startsWith(city)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取系统时间，返回时间格式为unix时间戳
     */
    public static String getSystemCurrentTime() {
        // Integer division truncates to whole seconds, e.g. 12345678 ms becomes "12345".
        long systemTime = System.currentTimeMillis() / 1000;
        return systemTime + "";
    }
}
