/*
 * Applies a custom map style, identified by id, to a map view and retries failed loads. applyStyle
 * enables custom styles and starts loadCustomStyle at attempt 0. The map SDK callback then either
 * logs success or asks scheduleRetry to reload currentStyle later on the UI thread. A failure
 * metric is logged only once the retry limit is reached. currentStyle is the state shared between
 * a load and its delayed retries.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mapapi.map.CustomMapStyleCallBack;
import com.baidu.mapapi.map.MapCustomStyleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;

import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class MapStyleLoader {

    public final CBaiduMapView baiduMapView;
    public final MapView mapView;
    public final TextureMapView textureMapView;
    /**
     * Last style passed to loadCustomStyle. Retries reload this field rather than the style that
     * failed, so a newer applyStyle call changes what pending retries load.
     */
    public MapStyleInfo currentStyle;

    public MapStyleLoader(CBaiduMapView baiduMapView, MapView mapView, TextureMapView textureMapView) {
        this.baiduMapView = baiduMapView;
        this.mapView = mapView;
        this.textureMapView = textureMapView;
    }

    /**
     * Gives an empty string when no wrapper view was supplied.
     */
    public final String getBizType() {
        return baiduMapView != null ? baiduMapView.getBizType() : "";
    }

    /**
     * Without the wrapper the map counts as not ready, which turns loadCustomStyle into a no-op.
     */
    public final boolean isMapReady() {
        return baiduMapView != null && baiduMapView.isMapReady();
    }

    public final void logLoadSuccess(String styleId, int retryCount) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", "success");
        map.put("bizType", getBizType());
        map.put("mapType", "BaiduMap");
        map.put("customStyleId", styleId);
        map.put("retryCount", retryCount);
        map.put("useTextureMapView", textureMapView != null ? "1" : "0");
        UBTLogUtil.logMetric("o_map_customlayer_load", 1, map);
    }

    public final void logLoadFailure(int status, String message, String stylePath, String styleId, int retryCount) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", "fail");
        map.put("bizType", getBizType());
        map.put("mapType", "BaiduMap");
        map.put("message", message);
        map.put("status", String.valueOf(status));
        map.put("customMapStyleID", styleId);
        map.put("resultStylePath", stylePath);
        map.put("retryCount", retryCount);
        map.put("useTextureMapView", textureMapView != null ? "1" : "0");
        UBTLogUtil.logMetric("o_map_customlayer_load", 0, map);
    }

    /**
     * Attempts 1 to 5 are scheduled: 1 and 2 after 100 ms, and 3 to 5 after 300 ms. Attempt 6 is
     * refused and returns false, so the caller logs the failure. Counting the first load, a style
     * is tried at most six times per chain.
     */
    public final boolean scheduleRetry(int attempt) {
        if (attempt > 5) {
            return false;
        }
        int delayMs = attempt > 2 ? 300 : 100;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCustomStyle(currentStyle, attempt);
            }
        }, delayMs);
        return true;
    }

    /**
     * A null style or an empty id is ignored before custom styles are switched on.
     */
    public void applyStyle(MapStyleInfo style) {
        if (style == null || TextUtils.isEmpty(style.getStyleId())) {
            return;
        }
        setCustomStyleEnabled(true);
        loadCustomStyle(style, 0);
    }

    /**
     * Sets the flag on whichever views exist; exceptions are printed and not rethrown.
     */
    public void setCustomStyleEnabled(boolean enabled) {
        try {
            if (textureMapView != null) {
                textureMapView.setMapCustomStyleEnable(enabled);
            }
            if (mapView != null) {
                mapView.setMapCustomStyleEnable(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadCustomStyle(MapStyleInfo style, final int retryCount) {
        // Returns silently when the map is not ready, and no retry is scheduled in that case. A
        // retry that runs while the map is not ready therefore ends the chain without logging.
        if (style == null || !isMapReady()) {
            return;
        }
        // Stored before the id check, so a style with an empty id still becomes currentStyle.
        currentStyle = style;
        final String styleId = style.getStyleId();
        if (TextUtils.isEmpty(styleId)) {
            return;
        }
        MapCustomStyleOptions options = new MapCustomStyleOptions();
        options.customStyleId(styleId);
        try {
            MapLogUtil.logCustomLayerLoad(styleId, null, retryCount, baiduMapView.getMapStateInfo());
            // A MapView takes precedence: when both views exist, only the MapView receives the
            // style and the method returns here.
            if (mapView != null) {
                mapView.setMapCustomStyle(options, new CustomMapStyleCallBack() {
                    @Override
                    public boolean onCustomMapStyleLoadSuccess(boolean isSuccess, String customStyleFilePath) {
                        logLoadSuccess(styleId, retryCount);
                        return false;
                    }

                    @Override
                    public boolean onCustomMapStyleLoadFailed(int errCode, String message, String customStyleFilePath) {
                        // A failure first tries to schedule the next attempt. The metric is logged
                        // only when no retry remains, and it carries the count of the last attempt
                        // made.
                        if (!scheduleRetry(retryCount + 1)) {
                            logLoadFailure(errCode, message, customStyleFilePath, styleId, retryCount);
                        }
                        return false;
                    }

                    @Override
                    public boolean onPreLoadLastCustomMapStyle(String stylePath) {
                        return false;
                    }
                });
                return;
            }
            // Same callbacks as the MapView branch; this path is used only when no MapView was
            // supplied.
            if (textureMapView != null) {
                textureMapView.setMapCustomStyle(options, new CustomMapStyleCallBack() {
                    @Override
                    public boolean onCustomMapStyleLoadSuccess(boolean isSuccess, String customStyleFilePath) {
                        logLoadSuccess(styleId, retryCount);
                        return false;
                    }

                    @Override
                    public boolean onCustomMapStyleLoadFailed(int errCode, String message, String customStyleFilePath) {
                        if (!scheduleRetry(retryCount + 1)) {
                            logLoadFailure(errCode, message, customStyleFilePath, styleId, retryCount);
                        }
                        return false;
                    }

                    @Override
                    public boolean onPreLoadLastCustomMapStyle(String stylePath) {
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
