package ctrip.business.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawableResources;

/**
 * 百度地图展示页
 * Shows the points a hybrid page passes (H5MapPlugin / H5LocatePlugin) as pins on a Baidu map. A
 * single point is centred at street level; several are fitted into view. Tapping a pin shows its
 * title and subtitle above it.
 */
public class CtripBaiduMapActivity extends CtripBaiduMapBaseActivity {

    public static final String KEY_MAP_ITEMS = "map_item_list";

    private static final float SINGLE_POINT_ZOOM = 16f;

    private SimpleMapItemInfo[] mItems = new SimpleMapItemInfo[0];
    private final List<CtripMarker> mMarkers = new ArrayList<>();

    /**
     * Opens the map with the given points. Nothing opens without an activity or points.
     */
    public static void startFrom(Activity activity, SimpleMapItemInfo[] items) {
        if (activity == null || items == null || items.length == 0) {
            return;
        }
        Intent intent = new Intent(activity, CtripBaiduMapActivity.class);
        intent.putExtra(KEY_MAP_ITEMS, items);
        activity.startActivity(intent);
    }

    @Override
    public void initObjects() {
        SimpleMapItemInfo[] items = readItems(getIntent());
        if (items != null) {
            mItems = items;
        }
    }

    /** The map items an intent carries under KEY_MAP_ITEMS; null when it carries none. */
    static SimpleMapItemInfo[] readItems(Intent intent) {
        Parcelable[] parcelables = intent == null ? null : intent.getParcelableArrayExtra(KEY_MAP_ITEMS);
        if (parcelables == null) {
            return null;
        }
        List<SimpleMapItemInfo> items = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            if (parcelable instanceof SimpleMapItemInfo) {
                items.add((SimpleMapItemInfo) parcelable);
            }
        }
        return items.toArray(new SimpleMapItemInfo[0]);
    }

    @Override
    public void initView() {
        FrameLayout root = new FrameLayout(this);
        mMapView = new MapView(this);
        root.addView(mMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBaiduMap == null) {
            return;
        }
        setAllProperties();
        addItemMarkers();
    }

    /**
     * The item's coordinate in the type its coorType names: bd09 points are Baidu's own, wgs84
     * points are GPS, anything else (gcj02 by default) is the common type.
     */
    static CtripLatLng toCtripLatLng(SimpleMapItemInfo item) {
        CtripLatLng.CTLatLngType type = CtripLatLng.CTLatLngType.COMMON;
        if (item.coorType != null) {
            String coorType = item.coorType.toLowerCase();
            if (coorType.startsWith("bd09")) {
                type = CtripLatLng.CTLatLngType.BAIDU;
            } else if (coorType.equals("wgs84")) {
                type = CtripLatLng.CTLatLngType.GPS;
            }
        }
        return new CtripLatLng(item.latitude, item.longitude, type);
    }

    private void addItemMarkers() {
        List<CtripLatLng> points = new ArrayList<>();
        for (int i = 0; i < mItems.length; i++) {
            SimpleMapItemInfo item = mItems[i];
            if (item == null) {
                continue;
            }
            CtripLatLng latLng = toCtripLatLng(item);
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            CtripMarker marker = addNormalMarker(latLng, DrawableResources.cmap_hotel_red_poi, extra);
            if (marker != null) {
                if (!TextUtils.isEmpty(item.title)) {
                    marker.setTitle(item.title);
                }
                mMarkers.add(marker);
            }
            points.add(latLng);
        }
        if (points.size() == 1) {
            setMapCenter(points.get(0), SINGLE_POINT_ZOOM);
        } else if (points.size() > 1) {
            autoZoomToSpan(points.toArray(new CtripLatLng[0]));
        }
    }

    @Override
    public void onMarkerClick(CtripMarker marker) {
        if (marker == null || marker.getExtraInfo() == null) {
            return;
        }
        int index = marker.getExtraInfo().getInt("index", -1);
        if (index < 0 || index >= mItems.length || mItems[index] == null) {
            return;
        }
        SimpleMapItemInfo item = mItems[index];
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(item.title)) {
            text.append(item.title);
        }
        if (!TextUtils.isEmpty(item.subTitle)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(item.subTitle);
        }
        if (text.length() == 0) {
            return;
        }
        TextView infoView = new TextView(this);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        infoView.setPadding(padding, padding, padding, padding);
        infoView.setBackgroundColor(Color.WHITE);
        infoView.setTextColor(Color.BLACK);
        infoView.setGravity(Gravity.CENTER);
        infoView.setText(text);
        addInfoWindow(infoView, marker.getPosition(), -(int) (40 * getResources().getDisplayMetrics().density), null);
    }

    @Override
    public void onMapClick(CtripLatLng latLng) {
        hideInfoWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
