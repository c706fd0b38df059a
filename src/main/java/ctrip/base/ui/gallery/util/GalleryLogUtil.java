/*
 * Static helpers that send image-browser trace and metric events with caller-supplied tags. One
 * helper also sends an entry trace recording which activity opened the browser and whether it was
 * the detail or the list view.
 */
package ctrip.base.ui.gallery.util;

import android.app.Activity;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class GalleryLogUtil {
    /**
     * 图片浏览组件图片加载成功次数
     */
    public static void galleryDetailLogLoadSuccess(Map<String, Object> extraTags) {
        UBTLogUtil.logTrace("o_bbz_imagebrowser_load_success", extraTags);
    }

    /**
     * 图片浏览组件图片加载失败次数
     */
    public static void galleryDetailLogLoadFail(Map<String, Object> extraTags) {
        UBTLogUtil.logTrace("o_bbz_imagebrowser_load_fail", extraTags);
    }

    /**
     * 图片浏览组件调用pv
     */
    public static void galleryDetailLogCallPV(Map<String, Object> extraTags) {
        UBTLogUtil.logTrace("o_bbz_imagebrowser_call_pv", extraTags);
    }

    /**
     * 图片浏览组件调用耗时
     */
    public static void galleryDetailLogCallTime(long requestTime, Map<String, Object> extraTags) {
        // A non-positive start time means none was recorded, so nothing is logged.
        if (requestTime > 0) {
            // Elapsed milliseconds are converted to seconds, so a start 1500 ms ago logs 1.5.
            double time = (System.currentTimeMillis() - requestTime) / 1000.0;
            UBTLogUtil.logMetric("o_bbz_imagebrowser_call_time", time, extraTags);
        }
    }

    public static void logGalleryCall(Activity fromActivity, boolean isGalleryDetail) {
        Map<String, Object> extraTags = new HashMap<String, Object>();
        // A null activity is logged as a fixed message instead of a class name.
        extraTags.put("context_msg", fromActivity == null ? "fromActivity is null" : fromActivity.getClass().getName());
        extraTags.put("photobrowserType", isGalleryDetail ? "GalleryDetail" : "GalleryList");
        extraTags.put("CTUnified", true);
        UBTLogUtil.logDevTrace("o_platform_photobrowser_entry", extraTags);
    }
}
