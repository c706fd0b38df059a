/*
 * Shows one location from a MapSurroundingInfo passed in the intent, on either a Google or a Baidu
 * map chosen by the info's map type. onCreate builds the chosen map view inside the container, and
 * each lifecycle callback is forwarded to whichever map view exists. The Google map loads
 * asynchronously, and onMapReady adds its marker and camera move, since showLocation skips the
 * Google branch while googleMap is still null. The Baidu map is taken from its view in
 * enableIndoorMap and filled in by showLocation. Back either opens the main screen or returns a
 * result to the caller, and navigate passes the coordinates to MapNavigator.
 */
package com.norvavio.activity.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.activity.BaseActivity;
import com.norvavio.business.MapSurroundingInfo;
import com.norvavio.business.response.hotel.MapType;
import com.norvavio.business.util.ActivityUtil;
import com.norvavio.business.util.DialogUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import unnamed.ScreenDensityUtil;
import unnamed.AppLogger;
import unnamed.MapNavigator;
import unnamed.DeeplinkUtils;
import unnamed.AppDeviceInfoUtil;

/**
 * 地图Activity
 */
public class MapInfoActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime, used to drop taps that
     * come within 500 ms of it.
     */
    public long lastClickTime = 0;
    /**
     * Read from the K_KeyMapPluginObject extra; when it is missing, no map view is built and both
     * buttons do little.
     */
    public MapSurroundingInfo mapInfo;
    public MapType mapType;
    /**
     * At most one of the Google or Baidu pairs gets created, and every lifecycle forwarder checks
     * its view for null first.
     */
    public GoogleMap googleMap = null;
    public MapView googleMapView = null;
    public com.baidu.mapapi.map.MapView baiduMapView = null;
    public BaiduMap baiduMap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_info);
        LinearLayout mapContainer = findViewById(R.id.mapContainer);
        findViewById(R.id.iv_map_info_back).setOnClickListener(this);
        findViewById(R.id.iv_map_info_navigate).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            mapInfo = (MapSurroundingInfo) intent.getSerializableExtra("K_KeyMapPluginObject");
        }
        if (mapInfo != null) {
            mapType = MapType.findByValue(mapInfo.getMapType());

            // Google maps need Play services. Without them an alert is shown, the event is logged,
            // and onCreate returns before any map or marker is set up.
            if (MapType.GG == mapType) {
                if (!AppDeviceInfoUtil.isGooglePlayServicesAvailable(this)) {

                    DialogUtil.showAlert(this, getString(R.string.google_play_alert_text), true);

                    UBTUtil.pushUBTEventData("log_device_without_google_play", "index", null, "app-hbs");
                    return;
                }
                try {
                    googleMapView = new MapView(this);
                    mapContainer.addView(googleMapView);
                    // The MapView gets its onCreate with the saved state before getMapAsync, and
                    // onMapReady later receives the map.
                    googleMapView.onCreate(savedInstanceState);
                    googleMapView.getMapAsync(this);
                }
                catch (Exception ex) {
                    AppLogger.error("Exception", ex);
                }
            } else if (MapType.BD == mapType) {
                try {
                    baiduMapView = new com.baidu.mapapi.map.MapView(this);
                    mapContainer.addView(baiduMapView);
                    baiduMapView.onCreate(this, savedInstanceState);
                }
                catch (Exception ex) {
                    // A creation failure is reported to Crashlytics with the exception text, and
                    // the activity keeps running.
                    String error_msg = String.format("MapinfoActivity 创建百度地图出错 Error : %s", ex);
                    FirebaseCrashlytics.getInstance().recordException(new Throwable(error_msg));
                }
            }
            // Must run before showLocation, because it is the only place that assigns baiduMap;
            // without it the Baidu branch finds a null map and shows nothing.
            enableIndoorMap(mapType);
            showLocation(mapType, mapInfo.getLatitude(), mapInfo.getLongitude(), mapInfo.getTitle());
        }
    }

    @Override
    public void onClick(View view) {
        // Example: a tap 300 ms after the last accepted one is ignored, while one 600 ms later is
        // handled and restarts the timer.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.iv_map_info_back: {
                // When this is the task's only activity there is no caller to return to, so the
                // main screen is started instead.
                if (isTaskRoot()) {

                    Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    // The map info is sent back only if it has both a channel and a reload URL;
                    // result code 32 is set either way.
                    Intent returnIntent = new Intent();
                    if (mapInfo != null
                            && !DeeplinkUtils.isEmpty(mapInfo.getChannel())
                            && !DeeplinkUtils.isEmpty(mapInfo.getReloadUrl())) {

                        returnIntent.putExtra("K_KeyMapPluginObject", mapInfo);
                    }
                    setResult(32, returnIntent);
                    finish();
                }
                break;
            }
            case R.id.iv_map_info_navigate: {
                // A latitude or longitude of exactly 0 counts as no location, so navigation is
                // skipped.
                if (mapInfo != null
                        && mapInfo.getLatitude() != 0
                        && mapInfo.getLongitude() != 0) {
                    MapNavigator.navigate(this, findViewById(ctrip.android.pkg.R.id.container), mapType.getValue(), mapInfo.getLatitude(), mapInfo.getLongitude(), mapInfo.getTitle());

                    UBTUtil.pushUBTEventData("log_click_navigation", "map", "app-hbs");
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Each map view needs the activity's lifecycle calls forwarded, and only a view that was
        // created is non-null.
        super.onResume();
        if (googleMapView != null) {
            googleMapView.onResume();
        }
        if (baiduMapView != null) {
            baiduMapView.onResume();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Hides the built-in location, zoom and toolbar controls, then adds the popup marker and
        // zooms to level 16 on it. mapInfo is set here because getMapAsync is only called after
        // mapInfo was found to be non-null.
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // 获取到GoogleMap对象
        UiSettings settings = this.googleMap.getUiSettings();
        if (null != settings) {
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setMapToolbarEnabled(false);
        }
        Marker originMarker = addInfoMarker(mapInfo.getLatitude(), mapInfo.getLongitude(), mapInfo.getTitle());
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(originMarker.getPosition(), 16f));

    }

    @Override
    public void onPause() {
        super.onPause();
        if (googleMapView != null) {
            googleMapView.onPause();
        }
        if (baiduMapView != null) {
            baiduMapView.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleMapView != null) {
            googleMapView.onDestroy();
        }
        if (baiduMapView != null) {
            baiduMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (googleMapView != null) {
            googleMapView.onSaveInstanceState(outState);
        }
        if (baiduMapView != null) {
            baiduMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Renders the title into a popup bitmap and uses it as the marker icon; returns null if the
     * Google map is not ready yet.
     */
    public final Marker addInfoMarker(double latitude, double longitude, String infoTxt) {
        Marker marker = addMarker(toGoogleLatLng(latitude, longitude),
                createPopupBitmap(infoTxt, R.layout.view_map_info_popup));
        return marker;
    }

    /**
     * In the Baidu branch, the title goes on a non-clickable Button whose outline is empty and
     * fully transparent, so no shadow is drawn. That button becomes an InfoWindow with a y offset
     * of -20 dp. The marker icon is then added, the map is centered, and it animates to zoom 16.
     */
    public final void showLocation(MapType mapType, double latitude, double longitude, String infoTxt) {
        if (MapType.GG == mapType) {
            if (null != googleMap) {
                Marker marker = addInfoMarker(latitude, longitude, infoTxt);
                this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16f));
            }
        } else if (MapType.BD == mapType) {
            if (null != baiduMap) {
                LatLng latLng = new LatLng(latitude , longitude);
                int margin = ScreenDensityUtil.dpToPx(this, 8);
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.icon_white_map_info_pop);
                button.setText(infoTxt);
                button.setTextColor(Color.BLACK);
                button.setPadding(margin, margin, margin, margin);
                button.setGravity(Gravity.TOP);
                button.setClickable(false);
                button.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRect(0, 0, 0, 0);
                        outline.setAlpha(0.0f);
                    }
                });
                InfoWindow mInfoWindow = new InfoWindow(button, latLng, -ScreenDensityUtil.dpToPx(this, 20));

                try {

                    OverlayOptions option = new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_info_marker));
                    // A failure while adding the marker icon is swallowed, so centering and the
                    // popup still happen.
                    baiduMap.addOverlay(option);
                }
                catch (Exception ex) {

                }

                // 设置地图中心点
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));

                // 显示popWindow
                baiduMap.showInfoWindow(mInfoWindow);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16f));
            }
        }
    }

    public final Marker addMarker(com.google.android.gms.maps.model.LatLng latLng, Bitmap bitmap) {
        if (null != googleMap && null != latLng) {
            // An anchor of (0.5, 1.0) puts the bitmap's bottom center on the coordinate, so the
            // popup sits above the point.
            com.google.android.gms.maps.model.MarkerOptions options = (new com.google.android.gms.maps.model.MarkerOptions()).anchor(0.5f, 1.0f)
                    .position(latLng)
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
            return googleMap.addMarker(options);
        }
        return null;
    }

    public final com.google.android.gms.maps.model.LatLng toGoogleLatLng(double latitude, double longitude) {
        return new com.google.android.gms.maps.model.LatLng(latitude, longitude);
    }

    /**
     * Inflates the layout, sets the title and caps the text width at the screen width minus 50 px
     * so long titles wrap within the screen. ActivityUtil then turns the view into a bitmap.
     */
    public final Bitmap createPopupBitmap(String content, int resId) {
        LayoutInflater flater = LayoutInflater.from(this);
        View view = flater.inflate(resId, null);
        TextView textView = view.findViewById(R.id.tv_map_info_title);
        textView.setText(content);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        textView.setMaxWidth(outMetrics.widthPixels - 50);

        return ActivityUtil.getViewBitmap(view);
    }

    /**
     * Takes the BaiduMap from its view the first time and turns on indoor maps. For Google, or
     * when no Baidu view was created, nothing happens.
     */
    public final void enableIndoorMap(MapType mapType) {
        if (MapType.BD == mapType && null == baiduMap) {
            if (null != baiduMapView) {
                baiduMap = baiduMapView.getMap();
                baiduMap.setIndoorEnable(true);
            }
        }
    }
}
