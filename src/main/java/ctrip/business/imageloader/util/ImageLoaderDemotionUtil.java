/*
 * Tracks whether AVIF decoding works on this device and turns it off after repeated AVIF decode
 * failures. whenLoadFailUrl receives load errors and passes only CtripFrescoAvifDecodeException on
 * to recordAvifDecodeFail. From the second such failure, that method marks the device unsupported
 * in memory and in CTKVStorage and logs a metric. isDeviceSupportAvifDecode reads the stored flag
 * lazily, so a device marked once stays off in later runs too.
 */
package ctrip.business.imageloader.util;

import ctrip.business.imageloader.avif.CtripFrescoAvifDecodeException;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderDemotionUtil {

    private static final String SUPPORTED_AVIF_DOMAIN = "supported_avif_domain";
    private static final String SUPPORTED_AVIF_KEY = "supported_avif_key_v2";

    private static final int NOT_SUPPORTED_AVIF_VALUE = -1;
    private static final int SUPPORTED_AVIF_VALUE = 1;
    private static final int DEFAULT_SUPPORTED_AVIF_VALUE = 0;

    /**
     * 0 means the flag has not been read from storage yet; after the first read it holds only 1 or
     * -1.
     */
    private static int currentDeviceSupportAvifStatus = 0;
    /**
     * Counts failures in this process only; the count itself is never persisted.
     */
    private static int avifDecodeFailCount = 0;

    /**
     * 判断该异常是否为 avif 解码失败
     */
    private static boolean isAvifDecodeFail(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        if (throwable instanceof CtripFrescoAvifDecodeException) {
            return true;
        }
        return false;
    }

    public static boolean isDeviceSupportAvifDecode() {
        if (currentDeviceSupportAvifStatus == DEFAULT_SUPPORTED_AVIF_VALUE) {
            currentDeviceSupportAvifStatus = CTKVStorage.getInstance().getInt(SUPPORTED_AVIF_DOMAIN, SUPPORTED_AVIF_KEY, DEFAULT_SUPPORTED_AVIF_VALUE);
            // Any stored value other than -1, including the default 0, counts as supported, and
            // this also stops storage from being read again.
            if (currentDeviceSupportAvifStatus != NOT_SUPPORTED_AVIF_VALUE) {
                currentDeviceSupportAvifStatus = SUPPORTED_AVIF_VALUE;
            }
        }
        return currentDeviceSupportAvifStatus != NOT_SUPPORTED_AVIF_VALUE;
    }

    private static void recordAvifDecodeFail(Throwable throwable, String url) {
        avifDecodeFailCount++;
        // One failure is tolerated. The second call sets the status to -1, persists it and logs.
        // Later calls return at the check below, so the metric is sent once per process.
        if (avifDecodeFailCount >= 2) {
            if (currentDeviceSupportAvifStatus == NOT_SUPPORTED_AVIF_VALUE) {
                return;
            }
            currentDeviceSupportAvifStatus = NOT_SUPPORTED_AVIF_VALUE;
            CTKVStorage.getInstance().setInt(SUPPORTED_AVIF_DOMAIN, SUPPORTED_AVIF_KEY, NOT_SUPPORTED_AVIF_VALUE);
            Map<String, Object> map = new HashMap<>();
            map.put("imageUrl", url);
            String errorMsg = null;
            if (throwable != null) {
                errorMsg = throwable.toString();
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    errorMsg += ",cause:" + cause.toString();
                }
            }
            map.put("errorMsg", errorMsg);
            UBTLogUtil.logMetric("o_pic_image_util_avif_forbidden", 0.0f, map);
        }
    }

    public static void whenLoadFailUrl(Throwable throwable, String url) {
        if (ImageLoaderDemotionUtil.isAvifDecodeFail(throwable)) {
            ImageLoaderDemotionUtil.recordAvifDecodeFail(throwable, url);
        }
    }
}
