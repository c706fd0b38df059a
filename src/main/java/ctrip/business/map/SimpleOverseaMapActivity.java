package ctrip.business.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CommonUtil;


/**
 * 海外地图展示页
 * Shows the points a hybrid page passes (H5LocatePlugin, for points abroad) on a Google map drawn
 * in a WebView by GoogleJSMapHelper's page. The page calls back through the "mapDAO" object: once
 * loaded, the pins are added and a single point is centred, several are fitted into view.
 */
public class SimpleOverseaMapActivity extends CtripBaseActivity {

    public static final String KEY_MAP_ITEMS = "map_item_list";

    private static final int SINGLE_POINT_ZOOM = 16;

    private SimpleMapItemInfo[] mItems = new SimpleMapItemInfo[0];
    private WebView mWebView;

    /**
     * Opens the map with the given points. Nothing opens without an activity or points.
     */
    public static void startFrom(Activity activity, SimpleMapItemInfo[] items) {
        if (activity == null || items == null || items.length == 0) {
            return;
        }
        Intent intent = new Intent(activity, SimpleOverseaMapActivity.class);
        intent.putExtra(KEY_MAP_ITEMS, items);
        activity.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        SimpleMapItemInfo[] items = CtripBaiduMapActivity.readItems(getIntent());
        if (items != null) {
            mItems = items;
        }

        FrameLayout root = new FrameLayout(this);
        mWebView = new WebView(this);
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new MapDAO(), "mapDAO");
        // The page links its css and geolocation script from the app's assets.
        mWebView.loadDataWithBaseURL("file:///android_asset/", GoogleJSMapHelper.getInstance().getMapHTML(),
                "text/html", "utf-8", null);
    }

    private void callJS(final String script) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    /** Adds the pins and moves the map onto them. */
    private void showItems() {
        if (mItems.length == 0) {
            return;
        }
        callJS("addMarker()");
        if (mItems.length == 1) {
            callJS("setMapCenterAndZoom(" + mItems[0].latitude + "," + mItems[0].longitude + "," + SINGLE_POINT_ZOOM + ")");
            return;
        }
        double swLat = 90, swLng = 180, neLat = -90, neLng = -180;
        for (SimpleMapItemInfo item : mItems) {
            swLat = Math.min(swLat, item.latitude);
            swLng = Math.min(swLng, item.longitude);
            neLat = Math.max(neLat, item.latitude);
            neLng = Math.max(neLng, item.longitude);
        }
        callJS("zoomToSpan(" + swLat + "," + swLng + "," + neLat + "," + neLng + ")");
    }

    private SimpleMapItemInfo itemAt(int index) {
        return index >= 0 && index < mItems.length ? mItems[index] : null;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("mapDAO");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /** What the map page reads and reports through window.mapDAO. */
    private class MapDAO {

        @JavascriptInterface
        public void onMapLoaded() {
            showItems();
        }

        @JavascriptInterface
        public void onMapLoadFailed() {
            CommonUtil.showToastOnUiThread("地图加载失败");
        }

        @JavascriptInterface
        public void onMapCenterChanged(double lat, double lng) {
        }

        @JavascriptInterface
        public void onMapZoomChanged(int zoom) {
        }

        @JavascriptInterface
        public int getDataSize() {
            return mItems.length;
        }

        @JavascriptInterface
        public double getItemLat(int index) {
            SimpleMapItemInfo item = itemAt(index);
            return item == null ? 0 : item.latitude;
        }

        @JavascriptInterface
        public double getItemLon(int index) {
            SimpleMapItemInfo item = itemAt(index);
            return item == null ? 0 : item.longitude;
        }

        /** Title, then subtitle on a new line, as the pin's label. */
        @JavascriptInterface
        public String getItemName(int index) {
            SimpleMapItemInfo item = itemAt(index);
            if (item == null) {
                return "";
            }
            String title = item.title == null ? "" : TextUtils.htmlEncode(item.title);
            if (item.subTitle != null && item.subTitle.length() > 0) {
                return title.length() == 0 ? TextUtils.htmlEncode(item.subTitle) : title + "<br/>" + TextUtils.htmlEncode(item.subTitle);
            }
            return title;
        }

        /** An empty icon lets the page draw Google's default pin. */
        @JavascriptInterface
        public String getMarkerIcon(int index) {
            return "";
        }

        @JavascriptInterface
        public void onMarkerClicked(int index) {
        }

        @JavascriptInterface
        public void onInfoWindowClicked(int index) {
        }
    }
}
