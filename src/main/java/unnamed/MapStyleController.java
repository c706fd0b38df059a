/*
 * Applies a custom style to a map, using either a standard or a texture map view, and records each
 * attempt as a metric. A load first resolves a local style file from an installed package and
 * falls back to an online style id only when no path comes out. A failure callback schedules a
 * delayed retry of the last stored config with an incremented count. Up to five retries are
 * allowed, and only after those are used up is the failure logged. The last config is kept in a
 * field so that the retries can reload it.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mapapi.map.CustomMapStyleCallBack;
import com.baidu.mapapi.map.MapCustomStyleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;

import ctrip.android.map.adapter.baidu.CAdapterBaiduMapView;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MapStyleController {

    public final CAdapterBaiduMapView mapAdapter;
    public final MapView mapView;
    public final TextureMapView textureMapView;
    public MapStyle styleConfig;

    public MapStyleController(CAdapterBaiduMapView mapAdapter, MapView mapView, TextureMapView textureMapView) {
        this.mapAdapter = mapAdapter;
        this.mapView = mapView;
        this.textureMapView = textureMapView;
    }

    /**
     * Returns null when either part is empty; otherwise it installs the package first so its work
     * directory can be resolved, giving workDir/module/fileName.
     */
    public final String resolveStylePath(String packageNamePath, String styleId) {
        if (TextUtils.isEmpty(packageNamePath) || TextUtils.isEmpty(styleId)) {
            return null;
        }
        PackageInstallManager.installPackageForProduct(packageNamePath);
        String webAppWorkDir = PackageUtil.getWebappWorkDirByModule(packageNamePath).getAbsolutePath();
        return webAppWorkDir + File.separator + packageNamePath + File.separator + styleId;
    }

    public final boolean isMapReady() {
        return mapAdapter != null && mapAdapter.isMapValid();
    }

    /**
     * Fields from extraData can overwrite the standard keys put before them, but "network" is put
     * afterwards and so always keeps the environment value; the metric value is 1 on success and 0
     * on failure.
     */
    public final void logLoadResult(boolean isSuccess, String customStyleID, String resultStylePath, Map<String, Object> extraData, int retryCount) {
        Map<String, Object> logMap = mapAdapter.createBaseLogMap();
        logMap.put("result", isSuccess ? "success" : "fail");
        logMap.put("customMapStyleID", customStyleID);
        logMap.put("resultStylePath", resultStylePath);
        logMap.put("retryCount", retryCount);
        logMap.put("useTextureMapView", textureMapView != null ? "1" : "0");
        if (extraData != null) {
            logMap.putAll(extraData);
        }
        logMap.put("network", MapEnvironment.getNetworkType());
        UBTLogUtil.logMetric("o_map_customlayer_load", isSuccess ? 1 : 0, logMap);
    }

    public void loadStyle(MapStyle styleConfig) {
        doLoadStyle(styleConfig, 0);
    }

    /**
     * Toggles every view that is present; any exception is printed and swallowed.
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

    /**
     * Retries come back through here as well, so a map that is no longer valid ends the retry
     * chain without logging anything.
     */
    public final void doLoadStyle(MapStyle styleConfig, int retryCount) {
        if (styleConfig == null || !isMapReady()) {
            return;
        }
        // Stored before validation so that tryRetry reloads this config; a later loadStyle call
        // replaces it, and any pending retry then loads the newer config.
        this.styleConfig = styleConfig;

        String styleId = styleConfig.getStyleId();
        String path = resolveStylePath(styleConfig.getModuleName(), styleConfig.getStyleFileName());

        // Fails only when both are empty: a non-empty module and file name always produce a path,
        // so the style id is used only when one of those is empty.
        if (TextUtils.isEmpty(styleId) && TextUtils.isEmpty(path)) {
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("message", "styleId and stylePath isEmpty");
            logLoadResult(false, styleId, null, extraInfo, retryCount);
            return;
        }

        setCustomStyleEnabled(true);

        // A local style file takes precedence over the online style id
        final MapCustomStyleOptions mapCustomStyleOptions = new MapCustomStyleOptions();
        // For example, module "m" with file "s" loads from workDir/m/s even when a style id is
        // also set.
        if (!TextUtils.isEmpty(path)) {
            mapCustomStyleOptions.localCustomStylePath(path);
        } else {
            mapCustomStyleOptions.customStyleId(styleId);
        }

        MapLogUtil.logCustomLayerLoad(
                mapCustomStyleOptions.getCustomMapStyleId(),
                mapCustomStyleOptions.getLocalCustomStyleFilePath(),
                retryCount,
                mapAdapter.createBaseLogMap()
        );

        CustomMapStyleCallBack customMapStyleCallBack = new CustomMapStyleCallBack() {
            @Override
            public boolean onPreLoadLastCustomMapStyle(String stylePath) {
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadSuccess(boolean isSuccess, String customStyleFilePath) {
                logLoadResult(true, mapCustomStyleOptions.getCustomMapStyleId(),
                        customStyleFilePath, null, retryCount);
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadFailed(int errCode, String message, String customStyleFilePath) {
                // The attempt that failed used retryCount, so the next one is retryCount + 1; the
                // failure is only logged when no retry was scheduled, that is, after the attempt
                // at count 5.
                if (tryRetry(retryCount + 1)) {
                    return false;
                }
                Map<String, Object> extraInfo = mapView != null ? new HashMap<>() : mapAdapter.createBaseLogMap();
                extraInfo.put("status", String.valueOf(errCode));
                extraInfo.put("message", message);
                logLoadResult(false, mapCustomStyleOptions.getCustomMapStyleId(),
                        customStyleFilePath, extraInfo, retryCount);
                return false;
            }
        };

        try {
            // When both views exist, only mapView gets the style.
            if (mapView != null) {
                mapView.setMapCustomStyle(mapCustomStyleOptions, customMapStyleCallBack);
            } else if (textureMapView != null) {
                textureMapView.setMapCustomStyle(mapCustomStyleOptions, customMapStyleCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Schedules another load attempt on the UI thread; gives up after 5 retries
    public final boolean tryRetry(int nextRetryCount) {
        // Counts 1 to 5 are scheduled and 6 is refused, which gives six attempts in total
        // including the first.
        if (nextRetryCount > 5) {
            return false;
        }
        // Retries 1 to 3 wait 50 and retries 4 and 5 wait 300, so a load that keeps failing waits
        // 3×50 + 2×300 = 750 in total.
        int delay = nextRetryCount > 3 ? 300 : 50;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLoadStyle(styleConfig, nextRetryCount);
            }
        }, delay);
        return true;
    }
}
