/*
 * Holds standalone helpers for the video player: device-model checks, finding the Activity behind
 * a Context, formatting timestamps and playback times, orientation control, inspecting video URLs
 * and a fill test for cover images. setRequestedOrientation chains scanForActivity, the cached
 * isSupportRequestedOrientation and its reflective translucency check. getVideoLevelType reads the
 * preload map from CTVideoPlayerMCDConfig through a wrapper that fills in a default. The only
 * shared state is the static orientation-support result, filled on first use.
 */
package ctrip.base.ui.videoplayer.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CTVideoPlayerUtil {
    public static List<String[]> getMobileDeviceRules() {
        List<String[]> list = new ArrayList<>();

        list.add(new String[]{"MEIZU", "MX5"});//魅族 MX5
        list.add(new String[]{"MEIZU", "MX5"});//魅族 MX5

        return list;
    }

    /**
     * 当前机型是否需要特殊处理
     */
    public static boolean needHandleMobile() {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        if (brand != null && model != null) {
            for(String[] devices : getMobileDeviceRules()) {
                // The brand must match exactly after upper-casing, while the model only has to
                // contain the rule's text, so "MX5 Pro" also matches "MX5".
                if (brand.toUpperCase().equals(devices[0]) && model.toUpperCase().contains(devices[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Activity scanForActivity(Context context) {
        Activity activity = null;
        // Unwraps ContextWrapper chains recursively until an Activity appears; a React Native
        // themed context is asked for its current Activity instead, which may be null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ThemedReactContext){
            ThemedReactContext reactContext = (ThemedReactContext) context;
            activity = reactContext.getCurrentActivity();
        } else if (context instanceof ContextWrapper) {
            activity = scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        // A null result is logged with the context's class name, or a null marker. Because the
        // method recurses, each wrapper level that ends without an Activity logs once, and callers
        // still receive null.
        if (activity == null) {
            Map<String, Object> logMap = new HashMap<String, Object>();
            String errorMsg = context == null ? "context is null" : context.getClass().getName();
            logMap.put("erro_msg",errorMsg);
            VideoPlayerLogApiProvider.logDevTrace("video_player_scan_activity_null", logMap);
        }
        return activity;
    }

    public static String formatTimestamp(long timestamp) {
        String formatDate = "";
        try {
            Date date = new Date(timestamp);
            // Always formats in the Asia/Shanghai zone with millisecond precision, whatever the
            // device zone is; any failure yields an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
            sdf.setTimeZone(zone);
            formatDate = sdf.format(date);
        } catch (Exception e) {}

        return formatDate;
    }

    public static String padTwoDigits(long n) {
        return n < 10 ? "0" + n : "" + n;
    }

    public static String formatTime(long p_intMillisecond) {
        String l_strFormatTime = "00:00";

        // Zero, negative values and values at or above Integer.MAX_VALUE all show "00:00".
        if (p_intMillisecond <= 0 || p_intMillisecond >= Integer.MAX_VALUE) {
            return l_strFormatTime;
        }

        // Rounds to the nearest second and shows hours only when there are some: 65,400 ms is 65
        // s, shown as "01:05", and 3,725,400 ms is 3725 s, which is 1 h 2 min 5 s, shown as
        // "01:02:05".
        long totalSeconds = Math.round(p_intMillisecond/1000.0f);

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        if (hours > 0) {
            l_strFormatTime = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" +padTwoDigits(seconds);
        } else {
            l_strFormatTime = padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }

        return l_strFormatTime;
    }

    public static String[] formatTimeMinutesSecond(long p_intMillisecond) {
        String[] l_strFormatTime = new String[]{"0", "0"};

        if (p_intMillisecond <= 0 || p_intMillisecond >= Integer.MAX_VALUE) {
            return l_strFormatTime;
        }

        // Same rounding as formatTime, but hours fold into the unpadded minute part: 3,725,400 ms
        // gives {"62", "5"}, and out-of-range input gives {"0", "0"}.
        long totalSeconds = Math.round(p_intMillisecond/1000.0f);

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        if (hours > 0) {
            l_strFormatTime[0] = String.valueOf(hours * 60 + minutes );
            l_strFormatTime[1] = String.valueOf(seconds);
        } else {
            l_strFormatTime[0] = String.valueOf(minutes);
            l_strFormatTime[1] = String.valueOf(seconds);
        }

        return l_strFormatTime;
    }

    /**
     * Computed from the first Activity checked and then reused for every later call, whichever
     * Activity is passed.
     */
    public static Boolean supportRequestedOrientation;

    public static boolean isSupportRequestedOrientation(Activity activity) {
        if (supportRequestedOrientation == null) {
            // Only Android 8.0 (API 26) is tested; on every other version orientation requests are
            // allowed.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // 透明的支持不了setRequestOrientation
                if (isActivityTranslucent(activity)) {
                    supportRequestedOrientation = false;
                } else {
                    supportRequestedOrientation = true;
                }
            } else {
                supportRequestedOrientation = true;
            }
        }
        return supportRequestedOrientation;
    }

    public static boolean isActivityTranslucent(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean result = false;
        try {
            // Reads the platform's internal Window styleable attributes by reflection and passes
            // them to ActivityInfo's hidden isTranslucentOrFloating. If any lookup fails, the
            // exception is printed and the Activity is treated as opaque.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowField.get(null);
            final TypedArray ta = activity.obtainStyledAttributes(windowStyleable);
            Class[] typeArgs = new Class[1];
            typeArgs[0] = TypedArray.class;
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", typeArgs);
            method.setAccessible(true);
            result = (Boolean) method.invoke(null, ta);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = CTVideoPlayerUtil.scanForActivity(context);
        if (activity != null) {
            if(CTVideoPlayerUtil.isSupportRequestedOrientation(activity)) {
                try {
                    // Skipped silently when no Activity is found or the cached check says requests
                    // are unsupported; exceptions from the request itself are printed, not thrown.
                    activity.setRequestedOrientation(orientation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setTextViewVisible(TextView view, String text) {
        if (view == null) {
            return;
        }
        // Null or empty text hides the view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public static JSONObject getPreloadSizeHDMapWithDefault() {
        JSONObject map = CTVideoPlayerMCDConfig.getPreloadSizeHDMap();
        // Without a configured map, a default with the single key "_smart" (value 0.3) is used, so
        // callers never get null.
        if (map == null) {
            map = new JSONObject();
            map.put("_smart", 0.3);
        }
        return map;
    }

    public static int getVideoLevelType(int levelType, String url) {
        // A nonzero level from the caller wins. Otherwise the URL is level 1 if it contains any
        // key of the preload map as a substring, such as "_smart" under the default map, and 0 if
        // not.
        if (levelType != 0) {
            return levelType;
        }
        JSONObject map = getPreloadSizeHDMapWithDefault();
        if (map != null) {
            for(String key : map.keySet()) {
                if (url != null && url.contains(key)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public static String getVideoSuffixTypeFromUrl(String videoUrl) {
        String videoType = "";
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                Uri uri = Uri.parse(videoUrl);
                String[] allURLPathComponents = uri.getPath().split("\\.");
                if (allURLPathComponents != null && allURLPathComponents.length >= 2) {
                    videoType = allURLPathComponents[allURLPathComponents.length - 1];
                }
                if (videoType.contains("?")) {
                    allURLPathComponents = videoType.split("\\?");
                    if (allURLPathComponents.length >= 1) {
                        videoType = allURLPathComponents[0];
                    }
                }
                // A slash means the last dot sat in a directory name, as in "/v1.2/clip", which
                // gives "2/clip", so the result is discarded.
                if (videoType.contains("/")) {
                    videoType = null;
                } else {
                    videoType = videoType.toLowerCase(Locale.US);
                }
            } catch (Exception e) { }
        }
        // An empty, null or failed result, including an unparsable URL or one with no path,
        // becomes "none".
        if (TextUtils.isEmpty(videoType)) {
            videoType = "none";
        }
        return videoType;
    }

    public static boolean isLocalFile(String url) {
        // Anything starting with "http", including "https", is remote. A "file" prefix counts as
        // local without any existence check, while a bare path must exist on disk.
        if (url != null && !url.startsWith("http")) {
            try {
                if (url.startsWith("file")) {
                    return true;
                }
                File file = new File(url);
                if(file.exists()) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    public static boolean isOpenSystemRotation(Context context) {
        if (context == null)
            return false;
        boolean result = false;
        try {
            // Reads the system auto-rotate setting: 1 means enabled, and a missing setting counts
            // as disabled.
            int open = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (open == 1) {
                result = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean isCenterCropImage(CTVideoPlayer ctVideoPlayer, int width, int height, int imgWidth, int imgHeight) {
        // All four sizes must be positive; otherwise the image is never treated as filling the
        // view.
        if (ctVideoPlayer != null && width > 0 && height > 0 && imgWidth > 0 && imgHeight > 0) {
            CTVideoPlayerModel.ScalingModeInEmbedEnum scalingMode = ctVideoPlayer.getScalingModeInEmbedEnum();
            if (scalingMode == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_DYNAMIC_FILL) {
                // Integer division truncates the scaled sizes. With a 400x300 view, a 1600x900
                // image scales to height 225, and 225/300 = 0.75 > 0.7 gives true. A 1000x1000
                // image scales to height 400 > 300, then to width 300, and 300/400 = 0.75 is not
                // above 0.95, so it gives false.
                int scaleHeight = (width * imgHeight) / imgWidth;
                // 按宽度缩放后高度超出, 认为是裁剪了
                if (scaleHeight > height) {
                    int scaleWidth = (height * imgWidth) / imgHeight;
                    // 按高度缩放后的宽度占比
                    float hScale = (float) scaleWidth / width;
                    // 占比大于0.95才认为取满
                    return hScale > 0.95f;
                } else {
                    // 按宽度缩放后的高度占比
                    float hScale = (float) scaleHeight / height;
                    // 占比大于0.7才认为取满
                    return hScale > 0.7f;
                }
            } else if (scalingMode == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL) {
                // 填充模式下内嵌窗口视为裁剪
                if (ctVideoPlayer.isEmbedWindow()) {
                    return true;
                }
            }
        }
        // Other scaling modes, and ASPECT_FILL outside an embed window, report false.
        return false;
    }
}
