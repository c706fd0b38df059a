package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/** Names the vendor ROM a device runs, from its build manufacturer. */
public class RomUtils {
    public static String getRomTypeString(Context context) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) return "EMUI";
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) return "MIUI";
        if (manufacturer.contains("oppo") || manufacturer.contains("realme")) return "ColorOS";
        if (manufacturer.contains("vivo")) return "FuntouchOS";
        if (manufacturer.contains("meizu")) return "Flyme";
        if (manufacturer.contains("samsung")) return "OneUI";
        if (manufacturer.contains("oneplus")) return "OxygenOS";
        if (manufacturer.contains("google")) return "Android";
        return manufacturer.length() == 0 ? "unknown" : manufacturer;
    }
}
