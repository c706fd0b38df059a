/*
 * Reads the manufacturer and brand once, lowercased, then tests the channels in a fixed order,
 * Xiaomi first and Meizu last. It returns the first channel that the config enables and that the
 * phone matches, so a phone that would match two makers gets the earlier one. A constructor
 * failure is caught and printed, and the factory then returns null as if nothing had matched.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ctrip.android.pushsdk.PushSDKConfig;

/**
 * Picks the push channel of the phone's maker (Xiaomi, Huawei, Vivo, Oppo, Meizu) when the config
 * enables it; null when the phone has no supported channel.
 */
public class PushManagerFactory {

    public static BasePushManager createPushManager(PushSDKConfig config) {
        if (config == null || config.context == null) {
            return null;
        }
        Context context = config.context;
        // Null build fields become empty strings, which is() never matches, and lowercasing makes
        // "Xiaomi" compare equal to "xiaomi".
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        try {
            if (config.xmEnable && (is(manufacturer, brand, "xiaomi") || is(manufacturer, brand, "redmi"))) {
                return new XiaoMiPushManager(context);
            }
            if (config.hwEnable && (is(manufacturer, brand, "huawei") || is(manufacturer, brand, "honor"))) {
                return new HWPushManager(context);
            }
            if (config.vivoEnable && is(manufacturer, brand, "vivo")) {
                return new ViVoPushManager(context);
            }
            if (config.oppoEnable && (is(manufacturer, brand, "oppo") || is(manufacturer, brand, "oneplus") || is(manufacturer, brand, "realme"))) {
                return new OppoPushManager(context);
            }
            if (config.meizuEnable && is(manufacturer, brand, "meizu")) {
                return new FlyMePushManager(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This is a substring test on either field. For example, manufacturer "huawei" with brand
     * "honor" passes for both names, but the Huawei branch is reached first anyway.
     */
    private static boolean is(String manufacturer, String brand, String name) {
        return (!TextUtils.isEmpty(manufacturer) && manufacturer.contains(name))
                || (!TextUtils.isEmpty(brand) && brand.contains(name));
    }
}
