// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map's view, holding its BaiduMap controller. Without the map engine it draws nothing; the
 * lifecycle calls only keep its state.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean resumed = false;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A map view set up by the options: map type, logo position, controls and gestures. */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        if (options != null) {
            options.applyTo(this);
        }
    }

    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onViewSized(w, h);
        }
    }

    private android.graphics.Point scaleControlPosition;
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    private String customStylePath;
    private boolean customStyleEnabled;

    public void setScaleControlPosition(android.graphics.Point position) {
        scaleControlPosition = position;
    }

    /** The scale control's size: not drawn without the engine, so 0 while hidden. */
    public int getScaleControlViewWidth() {
        return 0;
    }

    public int getScaleControlViewHeight() {
        return 0;
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
    }

    /** Status given when a style cannot be loaded: the stand-in has no style service to ask. */
    public static final int CUSTOM_STYLE_UNAVAILABLE = -1;

    /**
     * Loads a custom style. Without the Baidu style service an online style id cannot be
     * fetched, so the callback hears of a failure; a local style file is applied.
     */
    public void setMapCustomStyle(MapCustomStyleOptions options, CustomMapStyleCallBack callback) {
        if (options == null) {
            return;
        }
        String path = options.getLocalCustomStyleFilePath();
        if (path != null && new java.io.File(path).isFile()) {
            customStylePath = path;
            if (callback != null) {
                callback.onCustomMapStyleLoadSuccess(true, path);
            }
        } else if (callback != null) {
            callback.onCustomMapStyleLoadFailed(CUSTOM_STYLE_UNAVAILABLE, "custom style service unavailable", path);
        }
    }

    public void setMapCustomStyleEnable(boolean enable) {
        customStyleEnabled = enable;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /** The current zoom level, whole levels. */
    public int getMapLevel() {
        MapStatus status = map.getMapStatus();
        return status == null ? 0 : (int) status.zoom;
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    /**
     * This stub saves nothing here, so onCreate restores nothing, unlike the Baidu SDK, which
     * stores the map state in the bundle for onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
    }
}
