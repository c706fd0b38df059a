/*
 * Shows hotel search results as price-tag markers on one of two maps and lets the user refine the
 * search from a bottom bar. onCreate reads the search request from the intent and picks the map:
 * AMap for the domestic data type, otherwise Google when Play services are present. The first list
 * request is sent from onCreate on the AMap path and from onMapReady on the Google path. Each
 * response goes through handleHotelListResponse and addHotelMarkers. Every request reads the same
 * shared selections: city keyword, distance, filters, stars, sort and locationText. The marker
 * lists run index for index with hotelInfoList, which is how a tapped marker finds its hotel for
 * the slide-in panel and the detail page.
 */
package com.norvavio.activity.hotel.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.norvavio.business.hotel.HotelFilterInfo;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.request.hotel.CommonBO;
import com.norvavio.business.request.hotel.DirectionType;
import com.norvavio.business.request.hotel.HotelDataType;
import com.norvavio.business.request.hotel.HotelQueryType;
import com.norvavio.business.request.hotel.RestFindCityByLocationRequest;
import com.norvavio.business.request.hotel.RestHotelListRequest;
import com.norvavio.business.request.hotel.SortType;
import com.norvavio.business.response.hotel.HotelCityInfo;
import com.norvavio.business.response.hotel.HotelKeywordSearchInfo;
import com.norvavio.business.response.hotel.MapInfoEntity;
import com.norvavio.business.response.hotel.MapType;
import com.norvavio.business.response.hotel.RestHotelListInfoResponse;
import com.norvavio.business.response.hotel.RestHotelListResponse;
import com.norvavio.business.util.ActivityUtil;
import com.norvavio.business.util.DialogUtil;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.MetricUtil;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.m.R;
import com.norvavio.view.component.YellowTipImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialog;
import unnamed.CityManager;
import unnamed.DensityUtil;
import unnamed.AppDeviceInfoUtil;
import unnamed.HotelStaticTypes;
import unnamed.ImageLoadHelper;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.UrlBuilder;
import unnamed.WebPageLauncher;

/**
 * Implements the callbacks of both map libraries, but onCreate builds only one map view, so only
 * that library's callbacks fire. The same object is also the click handler for the bar, the AMap
 * location source and the Google map-ready callback.
 */
public class HotelListMapActivity extends Activity implements OnClickListener, AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener, OnMarkerClickListener, LocationSource,
        com.google.android.gms.maps.GoogleMap.OnCameraChangeListener, com.google.android.gms.maps.GoogleMap.OnMapClickListener,
        com.google.android.gms.maps.GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    // amap
    private MapView amapView = null;
    // google map
    private com.google.android.gms.maps.MapView googleMapView = null;
    // business
    private Activity activity;
    /**
     * loadingDialog holds the newest loading dialog, and later callbacks hide whatever it points
     * to at that moment. A step that opens no dialog of its own, such as requestHotelList with
     * showDialog false, therefore closes the one an earlier step opened. chooserDialog is one
     * dialog that the star and sort choosers share, with new content each time.
     */
    private Dialog loadingDialog, chooserDialog;
    private LinearLayout searchLayout, hotelInfoLayout;
    private ImageView closeImage;
    /**
     * Bar labels whose text and colour mirror the current selections. Their parent views are the
     * click targets registered in bindClickListeners.
     */
    private TextView filterLabel, locationLabel, starLabel, orderLabel, titleView;
    /**
     * Marker images beside the bar labels, switched only through setTipVisibility with the values
     * the handlers pass.
     */
    private YellowTipImageView filterTipImage, locationTipImage, starTipImage, orderTipImage;
    private AMap amap = null;
    private GoogleMap googleMap = null;
    private LocationSource.OnLocationChangedListener locationChangedListener = null;
    private AMapLocationClient locationClient;
    private MyLocationStyle locationStyle = null;
    private Animation outAnimation = null, inAnimation = null;
    /**
     * Zoom used by every AMap zoomTo and every Google newLatLngZoom that centres on the device.
     */
    private int zoomLevel = 16;
    /**
     * elapsedRealtime of the last click that onClick accepted, used for its 500 ms gap.
     */
    private long lastClickTime = 0;
    /**
     * Search request taken from the intent. Its data object is changed in place: filters, query
     * settings, sort, and after an area search also city, province and data type. The whole
     * wrapper is then serialized as the POST body.
     */
    private CommonBO<RestHotelListRequest> listRequest = null;
    /**
     * One entry per hotel in hotelInfoList order, null where the hotel has no coordinate for this
     * map, then an optional flag marker at the end. Index i belongs to hotel i, and onMarkerClick
     * depends on that.
     */
    private List<Marker> amapMarkers = new ArrayList<>();
    private List<com.google.android.gms.maps.model.Marker> googleMarkers = new ArrayList<>();
    /**
     * Marker that currently shows the focus layout. The reset methods act only when both it and
     * selectedHotel are set.
     */
    private Marker selectedAmapMarker = null;
    private com.google.android.gms.maps.model.Marker selectedGoogleMarker = null;
    /**
     * Hotels of the last response. It is set to null after a zero-count result, so marker focusing
     * finds nothing.
     */
    private List<RestHotelListInfoResponse> hotelInfoList;
    /**
     * Hotel whose marker is focused. Both map flavours share it, and the panel's click handler
     * opens it.
     */
    private RestHotelListInfoResponse selectedHotel = null;
    /**
     * Set once in onCreate from the data type. It decides which map, marker list and reset method
     * every later path uses.
     */
    private boolean useGoogleMap = false;
    private SortType sortType = SortType.Recommend;
    private DirectionType sortDirection = DirectionType.ASC;
    /**
     * Query fragments keyed by type. requestHotelList joins their values into the request's query
     * setting, and hasLocationFilter reads the keys.
     */
    private Map<HotelQueryType, String> queryConditions = new HashMap<>();
    private HotelStaticInfoBase selectedCityInfo, selectedDistanceInfo;
    /**
     * Filter selections keyed by filter type value. It stays null until the filter screen returns
     * a result.
     */
    private Map<Integer, List<HotelStaticInfoBase>> selectedFilters;
    /**
     * Committed star choices, mapping the keys "0,1,2", "3", "4" and "5" to short labels. It
     * changes only when the star chooser's confirm button is pressed.
     */
    private Map<String, String> starFilters = new HashMap<>();
    /**
     * Either the query setting that came with the intent request or a "lat|lon" pair written by
     * the area search. The search-centre methods and buildQueryConditions read it.
     */
    private String locationText = null;
    /**
     * Singleton shared with other screens. This class reads the selected keyword once in onCreate
     * and writes the keyword, city name and hot city back.
     */
    private CityManager cityCache = CityManager.getInstance();

    /**
     * Inflates the given marker layout, fills its price label and returns a bitmap snapshot for
     * use as a marker icon. Each layout passed in must contain tv_hotel_price. Example: a
     * reservable minimum price of 12345 gives "HKD 12,345+"; an unreservable hotel gets the
     * sold-out suffix after the "+".
     */
    private Bitmap renderPopupBitmap(RestHotelListInfoResponse hotel, int popupId) {
        View popupView = LayoutInflater.from(this).inflate(popupId, null);
        TextView priceLabel = (TextView) popupView.findViewById(R.id.tv_hotel_price);
        String price = "HKD " + new DecimalFormat("#,###").format(hotel.gethKDMinPrice()) + "+";
        if (!hotel.isCanReserve()) {
            price += " 售罄";
        }
        priceLabel.setText(price);
        return ActivityUtil.getViewBitmap(popupView);
    }

    /**
     * Returns the coordinate of the first entry whose map type equals the GD value. It returns
     * null when the list is null or has no such entry, and addAmapMarker turns that null into a
     * null marker.
     */
    private LatLng findAmapLatLng(List<MapInfoEntity> mapInfoList) {
        LatLng point = null;
        if (mapInfoList != null) {
            for (MapInfoEntity info : mapInfoList) {
                if (info.getMapType() == MapType.GD.getValue()) {
                    point = new LatLng(info.getLatitude(), info.getLongitude());
                    break;
                }
            }
        }
        return point;
    }

    /**
     * Anchor (0.5, 1) puts the bottom middle of the icon on the coordinate, so the tag points at
     * the spot. It returns null while the map is unset or the point is null. Callers still store
     * that null so that list indexes stay aligned with hotels.
     */
    private Marker addAmapMarker(LatLng point, Bitmap bitmap) {
        Marker marker = null;
        if (amap != null && point != null) marker = amap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1).position(point)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        return marker;
    }

    /**
     * Unreservable hotels get the grey layout and reservable ones the normal layout. The focus
     * layout is used only while a marker is selected.
     */
    private Marker addAmapHotelMarker(RestHotelListInfoResponse hotel) {
        int popupId = R.layout.view_map_popup;
        if (!hotel.isCanReserve()) popupId = R.layout.view_map_popup_grey;
        Bitmap bitmap = renderPopupBitmap(hotel, popupId);
        return addAmapMarker(findAmapLatLng(hotel.getMapInfoList()), bitmap);
    }

    /**
     * Built on first use and reused afterwards. The transparent stroke and fill hide the accuracy
     * circle, leaving only the custom icon on the device position.
     */
    private MyLocationStyle getLocationStyle() {
        if (locationStyle == null) {
            locationStyle = new MyLocationStyle();
            locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            locationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_hotel_my_location));
            locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        }
        return locationStyle;
    }

    /**
     * Google counterpart of addAmapMarker, with the same anchor and the same null result when the
     * map or the point is missing.
     */
    private com.google.android.gms.maps.model.Marker addGoogleMarker(
            com.google.android.gms.maps.model.LatLng point, Bitmap bitmap) {
        com.google.android.gms.maps.model.Marker marker = null;
        if (googleMap != null && point != null) marker = googleMap.addMarker(
                new com.google.android.gms.maps.model.MarkerOptions()
                .anchor(0.5f, 1).position(point)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)));
        return marker;
    }

    /**
     * Each call swaps in new content on the one shared dialog and repositions its window.
     * Gravity.BOTTOM, which both callers pass, gives a y offset of -1000, and any other gravity
     * gives 0. Showing is skipped while the activity is finishing, because a dialog on a closing
     * window can fail.
     */
    private void showChooserDialog(int position, View chooserView) {
        if (chooserDialog == null)
            chooserDialog = new Dialog(activity, R.style.share_screen_chooser_style);
        chooserDialog.setContentView(chooserView);
        Window dialogWindow = chooserDialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        int y = 0;
        if (position == Gravity.BOTTOM) y = -1000;
        attributes.x = 0;
        attributes.y = y;
        attributes.gravity = position;
        chooserDialog.onWindowAttributesChanged(attributes);
        chooserDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) chooserDialog.show();
    }

    /**
     * Fills the slide-in panel from one hotel and wires its tap to the detail page. Nothing
     * happens when the hotel or the view is null.
     */
    private void bindHotelPopup(View view, final RestHotelListInfoResponse hotel) {
        if (hotel == null || view == null) return;
        // The panel is hidden first and shown again at the end, so each newly focused marker
        // slides it out and back in with fresh content.
        hideHotelInfo();
        // logo
        String logoUrl = hotel.getLogoUrl();
        // The logo URL is a template whose {width} and {height} placeholders both become 130. An
        // empty URL leaves the previous image in place.
        if (!StringUtil.isEmpty(logoUrl)) {
            logoUrl = logoUrl.replace("{width}", "130");
            logoUrl = logoUrl.replace("{height}", "130");
            final ImageView logoImage = (ImageView) view.findViewById(R.id.iv_hotel_logo);
            // The default image goes in before the load starts, so the previous hotel's logo does
            // not stay visible while the new one downloads. A failed load keeps that default.
            logoImage.setImageResource(R.drawable.icon_journey_hotel_default);
            ImageLoadHelper.loadImage(logoUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    if (bitmap != null) {
                        logoImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
        // hotel name
        TextView hotelNameLabel = (TextView) view.findViewById(R.id.tv_map_hotel_name);
        hotelNameLabel.setText(hotel.getHotelName());
        // license
        ImageView licenseImage = (ImageView) view.findViewById(R.id.iv_map_hotel_star);
        // Licensed hotels show the drawable named star_<starType>. The others show a diamond built
        // from the customer evaluation: 4.0 becomes "4", giving diamond_4, and 3.5 becomes "3_5",
        // giving diamond_3_5.
        if (hotel.isLicenseStar()) {
            licenseImage.setImageResource(Helper.getIdentifier(this, "star_" + hotel.getStarType(), "drawable"));
        } else {
            String customerEval = String.valueOf(hotel.getCustomerEval());
            if (customerEval.contains(".0")) {
                customerEval = customerEval.substring(0, customerEval.indexOf("."));
            }
            if (customerEval.contains(".")) customerEval = customerEval.replace(".", "_");
            licenseImage.setImageResource(Helper.getIdentifier(this, "diamond_" + customerEval, "drawable"));
        }
        // 点评积分
        TextView ratingLabel = (TextView) view.findViewById(R.id.tv_map_hotel_customer_rating);
        double hRatingOverall = hotel.gethRatingOverall();
        // Ratings below 0.1 count as no rating. Any other value is printed as it stands with a
        // suffix, so 4.6 becomes "4.6分".
        if (hRatingOverall < 0.1) {
            ratingLabel.setText("無評分");
        } else {
            ratingLabel.setText(String.format("%s分", String.valueOf(hRatingOverall)));
        }
        // hotel level & point tag
        TextView featureLabel = (TextView) view.findViewById(R.id.tv_map_hotel_feature_theme);
        String hotelFeature = hotel.getHotelFeature();
        String commentTheme = hotel.getCommentTheme();
        // Each non-empty part is prefixed with a space. Feature "A" with theme "B" gives " A B",
        // and both empty leave the label blank.
        StringBuilder feature = new StringBuilder();
        if (!StringUtil.isEmpty(hotelFeature)) {
            feature.append(" ");
            feature.append(hotelFeature);
        }
        if (!StringUtil.isEmpty(commentTheme)) {
            feature.append(" ");
            feature.append(commentTheme);
        }
        featureLabel.setText(feature.toString());
        // hotel distance & location zone
        TextView distanceLabel = (TextView) view.findViewById(R.id.tv_hotel_map_distance_zone);
        StringBuilder distance = new StringBuilder();
        // Destination words are followed directly by the distance words. Without destination words
        // a fixed unknown-distance text is used, and a zone name is added after " | ".
        if (!StringUtil.isEmpty(hotel.getDestinationWords())) {
            distance.append(hotel.getDestinationWords());
            distance.append(hotel.getDistanceToDestinationWords());
        } else {
            distance.append("距市中心距離未知");
        }
        String districtName = hotel.getZoneName();
        if (!StringUtil.isEmpty(districtName)) {
            distance.append(" | ");
            distance.append(districtName);
        }
        distanceLabel.setText(distance.toString());
        // price
        TextView priceLabel = (TextView) view.findViewById(R.id.tv_map_hotel_price);
        // Unlike the marker tag, this price has no currency prefix and no "+". The sold-out suffix
        // is added the same way.
        String memberPrice = new DecimalFormat("#,###").format(hotel.gethKDMinPrice());
        if (!hotel.isCanReserve()) {
            memberPrice += " 售罄";
        }
        priceLabel.setText(memberPrice);
        // click listener
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject hotelInfo = new JSONObject();
                    hotelInfo.put("hotel_id", hotel.getHotelID());
                    hotelInfo.put("hotel_name", hotel.getHotelName());
                    if (listRequest != null && listRequest.getData() != null) {
                        hotelInfo.put("city_id", listRequest.getData().getCityID());
                        hotelInfo.put("city_name", listRequest.getData().getCityName());
                    }
                    UBTUtil.pushUBTEventData("log_click_show_detail", "map_list", hotelInfo, "app-hbs");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openHotelDetail(selectedHotel);
            }
        });
        showHotelInfo();
    }

    /**
     * Takes colour and drawable resource ids. A null button is ignored.
     */
    private void setFilterButtonStyle(TextView button, int textColor, int background) {
        if (button != null) {
            button.setTextColor(getResources().getColor(textColor));
            button.setBackground(getResources().getDrawable(background));
        }
    }

    /**
     * position is an index into hotelInfoList. The flag marker sits at index hotelInfoList.size(),
     * so it fails the size check and nothing is focused. The previous marker is reset before the
     * selection fields are overwritten, so it gets its normal icon back.
     */
    private void focusAmapMarker(Marker marker, int position) {
        if (hotelInfoList != null && hotelInfoList.size() > position) {
            resetAmapSelection();
            selectedAmapMarker = marker;
            selectedHotel = hotelInfoList.get(position);
            int popupId = R.layout.view_map_popup_focus;
            Bitmap bitmap = renderPopupBitmap(selectedHotel, popupId);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            bindHotelPopup(hotelInfoLayout, selectedHotel);
        }
    }

    /**
     * Google counterpart of focusAmapMarker, with the same index rule and reset order.
     */
    private void focusGoogleMarker(com.google.android.gms.maps.model.Marker marker, int position) {
        if (hotelInfoList != null && hotelInfoList.size() > position) {
            resetGoogleSelection();
            selectedGoogleMarker = marker;
            selectedHotel = hotelInfoList.get(position);
            int popupId = R.layout.view_map_popup_focus;
            Bitmap bitmap = renderPopupBitmap(selectedHotel, popupId);
            marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
            bindHotelPopup(hotelInfoLayout, selectedHotel);
        }
    }

    /**
     * With a non-null response, every marker in both lists is removed (only one list is ever
     * filled), the active map's selection is cleared, and the title and markers are rebuilt. A
     * null response leaves the old markers and title as they are.
     */
    private void handleHotelListResponse(RestHotelListResponse response, boolean scale) {
        if (response != null) {
            for (Marker marker : amapMarkers) {
                if (marker != null) marker.remove();
            }
            for (com.google.android.gms.maps.model.Marker marker : googleMarkers) {
                if (marker != null) marker.remove();
            }
            googleMarkers.clear();
            amapMarkers.clear();
            if (useGoogleMap) resetGoogleSelection();
            else resetAmapSelection();
            int recordCount = response.getRecordCount();
            // title
            hotelInfoList = response.getHotelInfoList();
            if (titleView != null) {
                String title;
                // Examples: 42 records give the "first 15 shown" title, 7 records give the plain
                // count, and 0 or fewer give the not-found title. The marker count is the size of
                // the list the server sent.
                if (recordCount > 15) {
                    title = "共" + recordCount + "家酒店，當前顯示前15家";
                } else if (recordCount > 0) {
                    title = "共" + recordCount + "家酒店";
                } else {
                    // With a record count of zero, any hotels that were returned are dropped. No
                    // markers are drawn, and later marker clicks find no hotel.
                    if (hotelInfoList != null && hotelInfoList.size() > 0) {
                        hotelInfoList.clear();
                        hotelInfoList = null;
                    }
                    title = "未搜尋到酒店!";
                }
                titleView.setText(title);
            }
            if (hotelInfoList != null && hotelInfoList.size() > 0) {
                addHotelMarkers(hotelInfoList, scale);
            }
        }
    }

    /**
     * Adds one marker per hotel in list order, then a flag at the search centre when a location
     * filter is active. When scale is true, it fits the camera to everything placed.
     */
    private void addHotelMarkers(List<RestHotelListInfoResponse> hotels, boolean scale) {
        Marker locationMarker;
        // Read once before the loop. It decides whether the flag is added after all hotel markers.
        boolean addLocation = hasLocationFilter();
        for (RestHotelListInfoResponse hotel : hotels) {
            // With a location filter, each hotel's destination words are replaced before its
            // marker is built. The panel then reads as a distance from the searched place.
            if (hasLocationFilter()) {
                hotel.setDestinationWords("距目的地");
            }
            if (useGoogleMap) {
                googleMarkers.add(addGoogleHotelMarker(hotel));
            } else {
                amapMarkers.add(addAmapHotelMarker(hotel));
            }
        }
        if (useGoogleMap) {
            // The flag goes after every hotel, so its index equals the hotel count. A null search
            // centre still adds a null entry, which the bounds loop skips.
            if (addLocation) {
                googleMarkers.add(addGoogleMarker(getGoogleSearchCenter(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_flag)));
            }
            // Fits the camera to all markers, including the flag, with 15 px of padding. A hotel
            // that has no matching coordinate leaves a null marker, which is skipped; with no
            // marker at all there are no bounds, and the camera stays where it is.
            if (scale) {
                final LatLngBounds.Builder b = new LatLngBounds.Builder();
                boolean included = false;
                for (int i = 0; i < googleMarkers.size(); i++) {
                    if (googleMarkers.get(i) != null) {
                        b.include(googleMarkers.get(i).getPosition());
                        included = true;
                    }
                }
                if (included) googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 15));
            }
        } else {
            if (addLocation) {
                // Same flag rule as the Google branch. getAmapSearchCenter may return null, and
                // addAmapMarker then stores null.
                locationMarker = addAmapMarker(getAmapSearchCenter(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_flag));
                amapMarkers.add(locationMarker);
            }
            // Fits the camera with 15 px padding, the same way the Google branch does. Null
            // markers are skipped, and with no usable marker the camera stays where it is.
            if (scale) {
                final com.amap.api.maps2d.model.LatLngBounds.Builder b = new com.amap.api.maps2d.model.LatLngBounds.Builder();
                boolean included = false;
                for (int i = 0; i < amapMarkers.size(); i++) {
                    if (amapMarkers.get(i) != null) {
                        b.include(amapMarkers.get(i).getPosition());
                        included = true;
                    }
                }
                if (included) amap.animateCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngBounds(b.build(), 15));
            }
        }
    }

    /**
     * Does nothing when useGoogleMap is true. Otherwise it takes the AMap instance once and makes
     * this object its location source and listener. It hides the built-in buttons and shows the
     * scale, turns on the location layer, zooms to zoomLevel and starts the location client.
     * amapView must already exist.
     */
    private void setupAmap(boolean useGoogleMap) {
        if (!useGoogleMap) {
            if (amap == null) amap = amapView.getMap();
            amap.setLocationSource(this);
            amap.setOnMarkerClickListener(this);
            amap.setOnMapClickListener(this);
            amap.setOnCameraChangeListener(this);
            amap.setMyLocationRotateAngle(180);
            amap.setMyLocationStyle(getLocationStyle());
            UiSettings uiSettings = amap.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setMyLocationButtonEnabled(false);
                uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
                uiSettings.setZoomControlsEnabled(false);
                uiSettings.setScaleControlsEnabled(true);
            }
            amap.setMyLocationEnabled(true);// 显示定位层并可触发定位
            amap.setMyLocationStyle(getLocationStyle());
            amap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(zoomLevel));
            startLocation();
        }
    }

    /**
     * Rebuilds the request from the current selections and posts it. The response replaces all
     * markers, and scale decides whether the camera is fitted to them. Nothing happens when
     * listRequest is null.
     */
    private void requestHotelList(boolean showDialog, final boolean scale) {
        // The label is refreshed before the request, so it shows the selection this request
        // carries.
        refreshLocationLabel();
        hideHotelInfo();
        if (listRequest != null) {
            // A new dialog goes into loadingDialog only when showDialog is true. Otherwise the
            // callbacks hide whatever dialog an earlier step left in the field.
            if (showDialog) loadingDialog = DialogUtil.showLoadingDialog(activity);
            try {
                final RestHotelListRequest requestData = listRequest.getData();
                if (requestData != null) {
                    // Filters are merged into the request data and queryConditions is rebuilt from
                    // city, distance, locationText and filters before the values are joined.
                    ServerConfig.applyFilters(requestData, selectedFilters);
                    ServerConfig.buildQueryConditions(queryConditions, selectedCityInfo, selectedDistanceInfo, locationText, selectedFilters);
                    // The joined fragments are wrapped in braces. An empty join sets null instead,
                    // so the request never carries an empty "{}".
                    String querySetting = StringUtil.join(queryConditions.values());
                    if (!StringUtil.isEmpty(querySetting)) {
                        requestData.setHotelQuerySettingList("{" + querySetting + "}");
                    } else {
                        requestData.setHotelQuerySettingList(null);
                    }
                    // Sort field and direction are sent as their enum values, taken from the
                    // fields the sort chooser sets.
                    requestData.setOrderBy(sortType.getValue());
                    requestData.setDirection(sortDirection.getValue());
                }
                // The whole wrapper, not only its data, is serialized and posted to the list path
                // under the base URL.
                JSONObject postData = new JSONObject(JsonHelper.toJson(listRequest));
                String url = ServerConfig.getBaseUrl() + "api/Hotel/Search/List";
                // Start time for both metric calls, which report the duration with status "1" on a
                // response and "0" on an error.
                final long tBegin = System.currentTimeMillis();
                final JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, url, postData,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                MetricUtil.pushMetricData("App_Service_Call", tBegin, "type", "Hotel.list", "status", "1");
                                // The dialog is hidden before parsing, so it closes even when
                                // parsing fails.
                                DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                                if (response != null) {
                                    try {
                                        // getJSONObject throws when "data" is missing or is not an
                                        // object. Such a reply lands in the catch, which keeps the
                                        // old markers, recentres a Google map on the device and
                                        // sets the not-found title.
                                        JSONObject dataJson = response.getJSONObject("data");
                                        if (dataJson != null) {
                                            RestHotelListResponse hotelListResponse = JsonHelper.fromJson(dataJson.toString(), RestHotelListResponse.class);
                                            // scale is passed through unchanged: true fits the
                                            // camera to the new markers, and false keeps the view,
                                            // as the area search needs.
                                            if (hotelListResponse != null)
                                                handleHotelListResponse(hotelListResponse, scale);
                                        } else {
                                            moveToGoogleMyLocation();
                                        }
                                    } catch (Exception e) {
                                        moveToGoogleMyLocation();
                                        titleView.setText("未搜尋到酒店!");
                                    }
                                } else {
                                    moveToGoogleMyLocation();
                                    titleView.setText("未搜尋到酒店!");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the retry dialog dismisses the loading
                        // dialog and offers a reload with the same scale. A Google map is
                        // recentred on the device when its position is known.
                        MetricUtil.pushMetricData("App_Service_Call", tBegin, "type", "Hotel.list", "status", "0");
                        showRetryDialog(activity, loadingDialog, true, scale);
                        moveToGoogleMyLocation();
                    }
                });
                // 10 s timeout with zero automatic retries. A retry happens only through the
                // reload button of the retry dialog.
                jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10 * 1000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleyController vc = VolleyController.getInstance();
                RequestQueue requestQueue = vc.getRequestQueue();
                requestQueue.add(jsonObjRequest);
            } catch (Exception e) {
                // Failures while building or queuing the request, such as serialization, get the
                // same retry dialog. A Google map is recentred inline on the device location.
                showRetryDialog(activity, loadingDialog, true, scale);
                if (useGoogleMap && googleMap != null && googleMap.getMyLocation() != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new com.google.android.gms.maps.model.LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude()), zoomLevel));
                }
            }
        }
    }

    /**
     * Returns the coordinate of the first entry with the GG map type, or null. This is the
     * coordinate set the Google map uses.
     */
    private com.google.android.gms.maps.model.LatLng findGgLatLng(List<MapInfoEntity> mapInfoList) {
        com.google.android.gms.maps.model.LatLng point = null;
        if (mapInfoList != null) {
            for (MapInfoEntity info : mapInfoList) {
                if (info.getMapType() == MapType.GG.getValue()) {
                    point = new com.google.android.gms.maps.model.LatLng(info.getLatitude(), info.getLongitude());
                    break;
                }
            }
        }
        return point;
    }

    /**
     * Google counterpart of addAmapHotelMarker, with the same grey layout for unreservable hotels.
     */
    private com.google.android.gms.maps.model.Marker addGoogleHotelMarker(RestHotelListInfoResponse hotel) {
        int popupId = R.layout.view_map_popup;
        if (!hotel.isCanReserve()) popupId = R.layout.view_map_popup_grey;
        Bitmap bitmap = renderPopupBitmap(hotel, popupId);
        return addGoogleMarker(findGgLatLng(hotel.getMapInfoList()), bitmap);
    }

    /**
     * Wires the back button, the locate button, the area-search button, the panel close icon and
     * the parent cell of each bar label. The label views must already be found, so this runs after
     * the lookups in onCreate.
     */
    private void bindClickListeners() {
        findViewById(R.id.iv_hotel_map_back).setOnClickListener(this);
        findViewById(R.id.ll_hotel_list_map_locate).setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        ((View) filterLabel.getParent()).setOnClickListener(this);
        ((View) locationLabel.getParent()).setOnClickListener(this);
        ((View) starLabel.getParent()).setOnClickListener(this);
        ((View) orderLabel.getParent()).setOnClickListener(this);
    }

    /**
     * The client is built and configured only on the first call, or again after deactivate has
     * cleared it; later calls just start it. If the constructor throws, the field stays null and
     * the next call tries again. Updates are continuous every 2 s, but onLocationChanged stops the
     * client after its first callback while AMap's listener is set, so each call usually gives one
     * fix.
     */
    private void startLocation() {
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                // The AMap client refuses to start (its privacy terms not agreed): no location.
                return;
            }
            // This object receives the fixes, and onLocationChanged passes them to the AMap layer.
            locationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置不返回地址信息
            option.setNeedAddress(false);
            //设置持续定位
            option.setOnceLocation(false);
            //设置强制刷新WIFI
            option.setWifiActiveScan(true);
            //设置不允许模拟位置
            option.setMockEnable(false);
            //设置定位间隔,单位毫秒
            option.setInterval(1000 * 2);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(option);
        }
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Builds the hash route for the hotel and opens it under the hybrid base URL in a web page
     * screen. Example: hotel 123 in city 2 gives "#/detail?HotelID=123&CityID=2&CityName=…", then
     * the dates and person count from the current request when present, then "&Hybrid=1". A null
     * hotel does nothing.
     */
    private void openHotelDetail(RestHotelListInfoResponse hotel) {
        if (hotel != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("#/detail?HotelID=");
            sb.append(hotel.getHotelID());
            sb.append("&CityID=");
            sb.append(hotel.getCityID());
            sb.append("&CityName=");
            sb.append(hotel.getCityName());
            if (listRequest != null && listRequest.getData() != null) {
                sb.append("&CheckInDate=");
                sb.append(listRequest.getData().getCheckInDate());
                sb.append("&CheckOutDate=");
                sb.append(listRequest.getData().getCheckOutDate());
                sb.append("&Person=");
                sb.append(listRequest.getData().getPerson());
            }
            sb.append("&Hybrid=1");
            String nextUrl = UrlBuilder.getHybridBaseUrl() + sb.toString();
            WebPageLauncher.open(this, nextUrl, "酒店詳請");
        }
    }

    /**
     * Does nothing on the AMap path or while the Google map has no location fix. Otherwise it
     * centres on the device at zoomLevel.
     */
    private void moveToGoogleMyLocation() {
        if (useGoogleMap && googleMap != null && googleMap.getMyLocation() != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new com.google.android.gms.maps.model.LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude()), zoomLevel));
        }
    }

    /**
     * True when any coordinate or place condition (Longitude, Landmark, MetroStation, Airport,
     * RailwayStation or Zone) is present. Results then count as measured from a point, which
     * brings the flag marker and the destination prefix.
     */
    private boolean hasLocationFilter() {
        return queryConditions != null && (queryConditions.containsKey(HotelQueryType.Longitude)
                || queryConditions.containsKey(HotelQueryType.Landmark) || queryConditions.containsKey(HotelQueryType.MetroStation)
                || queryConditions.containsKey(HotelQueryType.Airport) || queryConditions.containsKey(HotelQueryType.RailwayStation)
                || queryConditions.containsKey(HotelQueryType.Zone));
    }

    /**
     * Animates only when the panel is visible. onAnimationStart keeps it visible while it slides
     * out, and onAnimationEnd sets it to GONE.
     */
    private void hideHotelInfo() {
        if (hotelInfoLayout != null && hotelInfoLayout.getVisibility() == View.VISIBLE) {
            hotelInfoLayout.startAnimation(WingonAnimationUtil.getAnimationFromRes(outAnimation, R.anim.out_to_left, this,
                    new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            hotelInfoLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            hotelInfoLayout.setVisibility(View.GONE);
                        }
                    }));
        }
    }

    /**
     * The panel is made visible before the slide-in starts, so the animation has something to
     * draw.
     */
    private void showHotelInfo() {
        if (hotelInfoLayout != null) {
            hotelInfoLayout.setVisibility(View.VISIBLE);
            hotelInfoLayout.startAnimation(WingonAnimationUtil.getAnimationFromRes(inAnimation, R.anim.in_from_left, this, null));
        }
    }

    /**
     * Puts the normal or grey icon back on the focused marker and clears both selection fields.
     * Rendering errors are swallowed, so the selection is cleared even if the icon could not be
     * restored.
     */
    private void resetAmapSelection() {
        if (selectedHotel != null && selectedAmapMarker != null) {
            int popupId = R.layout.view_map_popup;
            try {
                if (!selectedHotel.isCanReserve()) popupId = R.layout.view_map_popup_grey;
                Bitmap bitmap = renderPopupBitmap(selectedHotel, popupId);
                selectedAmapMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedHotel = null;
            selectedAmapMarker = null;
        }
    }

    /**
     * Google counterpart of resetAmapSelection, with the same error handling.
     */
    private void resetGoogleSelection() {
        if (selectedHotel != null && selectedGoogleMarker != null) {
            int popupId = R.layout.view_map_popup;
            try {
                if (!selectedHotel.isCanReserve()) popupId = R.layout.view_map_popup_grey;
                Bitmap bitmap = renderPopupBitmap(selectedHotel, popupId);
                selectedGoogleMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedHotel = null;
            selectedGoogleMarker = null;
        }
    }

    /**
     * Builds the label text from the distance name first, then the city, sub-city or keyword name,
     * joined by a comma. Example: distance "3.5公里內(地圖範圍)" plus city "X" gives "3.5公里內(地圖範圍),X". A
     * non-empty result is shown in orange with tip 1; an empty one shows the default text in white
     * with tip 0.
     */
    private void refreshLocationLabel() {
        if (locationLabel != null) {
            String location = "";
            if (selectedDistanceInfo != null && selectedDistanceInfo instanceof HotelStaticCityInfo) {
                location += ((HotelStaticCityInfo) selectedDistanceInfo).getName();
            }
            if (selectedCityInfo != null) {
                if (selectedCityInfo instanceof HotelStaticCityInfo) {
                    HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) selectedCityInfo;
                    if (!StringUtil.isEmpty(location))
                        location += "," + cityInfo.getName();
                    else location += cityInfo.getName();
                } else if (selectedCityInfo instanceof HotelStaticCitySubInfo) {
                    HotelStaticCitySubInfo cityInfo = (HotelStaticCitySubInfo) selectedCityInfo;
                    if (!StringUtil.isEmpty(location))
                        location += "," + cityInfo.getName();
                    else location += cityInfo.getName();
                } else if (selectedCityInfo instanceof HotelKeywordSearchInfo) {
                    HotelKeywordSearchInfo keyInfo = (HotelKeywordSearchInfo) selectedCityInfo;
                    if (!StringUtil.isEmpty(location))
                        location += "," + keyInfo.getFullCnName();
                    else location += keyInfo.getFullCnName();
                }
            }
            if (!StringUtil.isEmpty(location)) {
                locationLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                locationLabel.setText(location);
                locationTipImage.setTipVisibility(1);
            } else {
                locationLabel.setTextColor(getResources().getColor(R.color.color_white));
                locationLabel.setText(getString(R.string.hotel_list_map_position_text));
                locationTipImage.setTipVisibility(0);
            }
        }
    }

    /**
     * Sends one tracking event that sums up every current selection. A JSONException only skips
     * the event.
     */
    private void reportFilterEvent() {
        try {
            JSONObject filterInfo = new JSONObject();
            StringBuilder builder = new StringBuilder();
            // brand
            if (selectedFilters != null) {
                // Each list is joined with "、", so brands A, B and C become "A、B、C". When
                // selectedFilters is null, this and the next three fields get an empty string.
                List<HotelStaticInfoBase> brands = selectedFilters.get(HotelStaticTypes.FilterType.HotelBrand.getValue());
                builder = new StringBuilder();
                if (brands != null) {
                    for (int i = 0; i < brands.size(); i++) {
                        builder.append(brands.get(i).getTitle());
                        if (i != brands.size() - 1) {
                            builder.append("、");
                        }
                    }
                }
            }
            filterInfo.put("hotelBrand", builder.toString());

            // pay
            if (selectedFilters != null) {
                List<HotelStaticInfoBase> payMethods = selectedFilters.get(HotelStaticTypes.FilterType.PayType.getValue());
                builder = new StringBuilder();
                if (payMethods != null) {
                    for (int i = 0; i < payMethods.size(); i++) {
                        builder.append(payMethods.get(i).getTitle());
                        if (i != payMethods.size() - 1) {
                            builder.append("、");
                        }
                    }
                }
            }
            filterInfo.put("paymentMethod", builder.toString());

            // facility
            if (selectedFilters != null) {
                List<HotelStaticInfoBase> fracilities = selectedFilters.get(HotelStaticTypes.FilterType.FacilityService.getValue());
                builder = new StringBuilder();
                if (fracilities != null) {
                    for (int i = 0; i < fracilities.size(); i++) {
                        builder.append(fracilities.get(i).getTitle());
                        if (i != fracilities.size() - 1) {
                            builder.append("、");
                        }
                    }
                }
            }
            filterInfo.put("facilitiesService", builder.toString());

            // rating
            if (selectedFilters != null) {
                List<HotelStaticInfoBase> customerRatings = selectedFilters.get(HotelStaticTypes.FilterType.CustomerEvaluation.getValue());
                builder = new StringBuilder();
                if (customerRatings != null) {
                    for (int i = 0; i < customerRatings.size(); i++) {
                        builder.append(customerRatings.get(i).getTitle());
                        if (i != customerRatings.size() - 1) {
                            builder.append("、");
                        }
                    }
                }
            }
            filterInfo.put("userRatings", builder.toString());

            // price
            if (selectedFilters != null) {
                // The range comes from the first and last selected titles. First "HKD 400 - HKD
                // 800" and last "HKD 1000 - HKD 1500" give "400-1500". Titles that match no case
                // add nothing.
                List<HotelStaticInfoBase> prices = selectedFilters.get(HotelStaticTypes.FilterType.Price.getValue());
                builder = new StringBuilder();
                if (prices != null && prices.size() > 0) {
                    switch (prices.get(0).getTitle()) {
                        case "HKD 400以下":
                            builder.append("0-");
                            break;
                        case "HKD 400 - HKD 800":
                            builder.append("400-");
                            break;
                        case "HKD 800 - HKD 1000":
                            builder.append("800-");
                            break;
                        case "HKD 1000 - HKD 1500":
                            builder.append("1000-");
                            break;
                        case "HKD 1500 - HKD 2000":
                            builder.append("1500-");
                            break;
                        case "HKD 2000以上":
                            builder.append("2000以上");
                            break;
                        case "不限":
                            builder.append("不限");
                            break;
                    }
                    switch (prices.get(prices.size() - 1).getTitle()) {
                        case "HKD 400以下":
                            builder.append("400");
                            break;
                        case "HKD 400 - HKD 800":
                            builder.append("800");
                            break;
                        case "HKD 800 - HKD 1000":
                            builder.append("1000");
                            break;
                        case "HKD 1000 - HKD 1500":
                            builder.append("1500");
                            break;
                        case "HKD 1500 - HKD 2000":
                            builder.append("2000");
                            break;
                        case "HKD 2000以上":
                            // An open upper end turns the start into an open range: "0-" becomes
                            // "不限", and "800-" loses its dash to become "800以上". A start of
                            // "2000以上" has no dash and stays as it is.
                            if (builder.toString().equals("0-")) {
                                builder = new StringBuilder("不限");
                            } else {
                                if (builder.toString().contains("-")) {
                                    builder = new StringBuilder(builder.toString().substring(0, builder.toString().length() - 1));
                                    builder.append("以上");
                                }
                            }
                            break;
                        // An unlimited end replaces whatever the start produced.
                        case "不限":
                            builder = new StringBuilder("不限");
                            break;
                    }
                }
            }
            filterInfo.put("price", builder.toString());

            // location category
            builder = new StringBuilder();
            // With a distance selection, the category starts with a distance word and adds the
            // keyword type title when that type resolves. Without one, the keyword type itself is
            // appended as text.
            if (selectedDistanceInfo != null) {
                builder.append("距离");
                if (selectedCityInfo != null) {
                    HotelStaticTypes.KeywordType keywordType = HotelStaticTypes.KeywordType.fromValue(selectedCityInfo.getType());
                    if (keywordType != null) {
                        builder.append("、").append(keywordType.getTitle());
                    }
                }
            } else {
                if (selectedCityInfo != null) {
                    HotelStaticTypes.KeywordType keywordType = HotelStaticTypes.KeywordType.fromValue(selectedCityInfo.getType());
                    builder.append(keywordType);
                }
            }
            filterInfo.put("locationCategory", builder.toString());

            // star
            builder = new StringBuilder();
            // Stars are reported as the same query text that the star condition uses; no stars
            // give an empty string.
            if (starFilters != null && starFilters.size() > 0) {
                builder = new StringBuilder(ServerConfig.getStarQuery(starFilters));
            }
            filterInfo.put("star", builder.toString());

            UBTUtil.pushUBTEventData("log_click_hotel_selection", "map_list", filterInfo, "app-hbs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Centre of the map view in pixels, turned into a coordinate. Example: left 0, right 1080, top
     * 200 and bottom 1800 give half sizes of 540 and 800, added to the view's x and y.
     */
    private LatLng getAmapCenter() {
        int dWidth = amapView.getLeft(), dHeight = amapView.getTop();
        dWidth = amapView.getRight() - dWidth;
        dHeight = amapView.getBottom() - dHeight;
        int x = (int) (dWidth / 2 + amapView.getX());
        int y = (int) (dHeight / 2 + amapView.getY());
        Point point = new Point(x, y);
        return amap.getProjection().fromScreenLocation(point);
    }

    /**
     * Picks the flag position. A selected city or keyword that is not of the Location type gives
     * its own coordinates. Otherwise locationText must split on "|" into exactly two numbers:
     * "22.3|114.1" gives (22.3, 114.1), while "a|b|c" falls back to the map centre. A parse error
     * lands in the outer catch and returns null, and a selection of any other class also returns
     * null.
     */
    private LatLng getAmapSearchCenter() {
        LatLng point = null;
        try {
            if (selectedCityInfo != null && selectedCityInfo.getType() != HotelQueryType.Location.getValue()) {
                if (selectedCityInfo instanceof HotelStaticCityInfo) {
                    HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) selectedCityInfo;
                    point = new LatLng(Double.parseDouble(cityInfo.getLat()), Double.parseDouble(cityInfo.getLon()));
                } else if (selectedCityInfo instanceof HotelStaticCitySubInfo) {
                    HotelStaticCitySubInfo cityInfo = (HotelStaticCitySubInfo) selectedCityInfo;
                    point = new LatLng(Double.parseDouble(cityInfo.getLat()), Double.parseDouble(cityInfo.getLon()));
                } else if (selectedCityInfo instanceof HotelKeywordSearchInfo) {
                    HotelKeywordSearchInfo cityInfo = (HotelKeywordSearchInfo) selectedCityInfo;
                    point = new LatLng(cityInfo.getLat(), cityInfo.getLon());
                }
            } else {
                boolean usable = false;
                if (!StringUtil.isEmpty(locationText) && locationText.contains("|")) {
                    String[] locations = locationText.split("\\|");
                    if (locations != null && locations.length == 2) {
                        usable = true;
                        point = new LatLng(Double.parseDouble(locations[0]), Double.parseDouble(locations[1]));
                    }
                }
                if (!usable) {
                    point = getAmapCenter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Distance in km from the left edge at middle height to the view centre, so half the visible
     * width. A result of 3500 m gives 3.5. Location.distanceBetween writes into the one-element
     * array.
     */
    private float getAmapCenterDistanceKm() {
        float[] results = new float[1];
        int dHeight = amapView.getTop();
        dHeight = amapView.getBottom() - dHeight;
        int x = (int) amapView.getX();
        int y = (int) (dHeight / 2 + amapView.getY());
        Point point = new Point(x, y);
        LatLng center = amap.getProjection().fromScreenLocation(point);
        Location.distanceBetween(center.latitude, center.longitude, getAmapCenter().latitude, getAmapCenter().longitude, results);
        return results.length > 0 ? results[0] / 1000 : 0;
    }

    /**
     * Google counterpart of getAmapCenter, with the same arithmetic on googleMapView.
     */
    private com.google.android.gms.maps.model.LatLng getGoogleCenter() {
        int dWidth = googleMapView.getLeft(), dHeight = googleMapView.getTop();
        dWidth = googleMapView.getRight() - dWidth;
        dHeight = googleMapView.getBottom() - dHeight;
        int x = (int) (dWidth / 2 + googleMapView.getX());
        int y = (int) (dHeight / 2 + googleMapView.getY());
        Point point = new Point(x, y);
        return googleMap.getProjection().fromScreenLocation(point);
    }

    /**
     * Same choice as getAmapSearchCenter, except that a bad locationText is caught in the inner
     * block. It falls back to the map centre instead of returning null.
     */
    private com.google.android.gms.maps.model.LatLng getGoogleSearchCenter() {
        com.google.android.gms.maps.model.LatLng point = null;
        try {
            if (selectedCityInfo != null && selectedCityInfo.getType() != HotelQueryType.Location.getValue()) {
                if (selectedCityInfo instanceof HotelStaticCityInfo) {
                    HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) selectedCityInfo;
                    point = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(cityInfo.getLat()), Double.parseDouble(cityInfo.getLon()));
                } else if (selectedCityInfo instanceof HotelStaticCitySubInfo) {
                    HotelStaticCitySubInfo cityInfo = (HotelStaticCitySubInfo) selectedCityInfo;
                    point = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(cityInfo.getLat()), Double.parseDouble(cityInfo.getLon()));
                } else if (selectedCityInfo instanceof HotelKeywordSearchInfo) {
                    HotelKeywordSearchInfo cityInfo = (HotelKeywordSearchInfo) selectedCityInfo;
                    point = new com.google.android.gms.maps.model.LatLng(cityInfo.getLat(), cityInfo.getLon());
                }
            } else {
                boolean usable = false;
                try {
                    if (!StringUtil.isEmpty(locationText) && locationText.contains("|")) {
                        String[] locations = locationText.split("\\|");
                        if (locations != null && locations.length == 2) {
                            point = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(locations[0]), Double.parseDouble(locations[1]));
                            usable = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!usable) {
                    point = getGoogleCenter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Google counterpart of getAmapCenterDistanceKm, giving half the visible width in km.
     */
    private float getGoogleCenterDistanceKm() {
        float[] results = new float[1];
        int dHeight = googleMapView.getTop();
        dHeight = googleMapView.getBottom() - dHeight;
        int x = (int) googleMapView.getX();
        int y = (int) (dHeight / 2 + googleMapView.getY());
        Point point = new Point(x, y);
        com.google.android.gms.maps.model.LatLng center = googleMap.getProjection().fromScreenLocation(point);
        Location.distanceBetween(center.latitude, center.longitude, getGoogleCenter().latitude, getGoogleCenter().longitude, results);
        return results.length > 0 ? results[0] / 1000 : 0;
    }

    /**
     * Bottom-sheet chooser for star levels. Toggles change only a working copy, and confirm
     * commits it, updates the bar, rebuilds the star condition and reloads.
     */
    private void showStarChooser() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.hotel_star_chooser, null);
        // A minimum width larger than any screen, so the content stretches to the widest size the
        // dialog window allows.
        layout.setMinimumWidth(10000);
        final TextView stars2 = (TextView) layout.findViewById(R.id.tv_hotel_star_2);
        final TextView stars3 = (TextView) layout.findViewById(R.id.tv_hotel_star_3);
        final TextView stars4 = (TextView) layout.findViewById(R.id.tv_hotel_star_4);
        final TextView stars5 = (TextView) layout.findViewById(R.id.tv_hotel_star_5);
        final TextView confirmBtn = (TextView) layout.findViewById(R.id.tv_hotel_confirm);
        final TextView resetBtn = (TextView) layout.findViewById(R.id.tv_hotel_reset);
        // Working copy seeded from starFilters. Closing the dialog by an outside touch throws it
        // away, so starFilters changes only on confirm.
        final Map<String, String> tempStars = new HashMap<>();
        if (starFilters != null && starFilters.size() > 0) {
            if (starFilters.containsKey("0,1,2"))
                setFilterButtonStyle(stars2, R.color.color_white, R.drawable.shape_blue_small_corner_button);
            if (starFilters.containsKey("3"))
                setFilterButtonStyle(stars3, R.color.color_white, R.drawable.shape_blue_small_corner_button);
            if (starFilters.containsKey("4"))
                setFilterButtonStyle(stars4, R.color.color_white, R.drawable.shape_blue_small_corner_button);
            if (starFilters.containsKey("5"))
                setFilterButtonStyle(stars5, R.color.color_white, R.drawable.shape_blue_small_corner_button);
            tempStars.putAll(starFilters);
        }
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each level button toggles its key in the working copy and switches between the
                // blue and grey styles. "0,1,2" is one key covering the lowest levels.
                if (view == stars2) {
                    if (tempStars.containsKey("0,1,2")) {
                        tempStars.remove("0,1,2");
                        setFilterButtonStyle(stars2, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                    } else {
                        tempStars.put("0,1,2", getResources().getString(R.string.hotel_star_2_short_text));
                        setFilterButtonStyle(stars2, R.color.color_white, R.drawable.shape_blue_small_corner_button);
                    }
                } else if (view == stars3) {
                    if (tempStars.containsKey("3")) {
                        tempStars.remove("3");
                        setFilterButtonStyle(stars3, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                    } else {
                        tempStars.put("3", getResources().getString(R.string.hotel_star_3_short_text));
                        setFilterButtonStyle(stars3, R.color.color_white, R.drawable.shape_blue_small_corner_button);
                    }
                } else if (view == stars4) {
                    if (tempStars.containsKey("4")) {
                        tempStars.remove("4");
                        setFilterButtonStyle(stars4, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                    } else {
                        tempStars.put("4", getResources().getString(R.string.hotel_star_4_short_text));
                        setFilterButtonStyle(stars4, R.color.color_white, R.drawable.shape_blue_small_corner_button);
                    }
                } else if (view == stars5) {
                    if (tempStars.containsKey("5")) {
                        tempStars.remove("5");
                        setFilterButtonStyle(stars5, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                    } else {
                        tempStars.put("5", getResources().getString(R.string.hotel_star_5_short_text));
                        setFilterButtonStyle(stars5, R.color.color_white, R.drawable.shape_blue_small_corner_button);
                    }
                } else {
                    // Confirm always closes the dialog but reloads only when ServerConfig reports
                    // a change. The old star condition is removed first, so an empty selection
                    // sends no star fragment. A non-empty query q becomes the Star value followed
                    // by :"q".
                    if (view == confirmBtn) {
                        chooserDialog.dismiss();
                        if (ServerConfig.isStarChanged(starFilters, tempStars)) {
                            starFilters.clear();
                            starFilters.putAll(tempStars);
                            if (starFilters.size() > 0) {
                                starLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                                starLabel.setText(ServerConfig.getStarText(starFilters));
                                starTipImage.setTipVisibility(1);
                            } else {
                                starLabel.setTextColor(getResources().getColor(R.color.color_white));
                                starLabel.setText(getString(R.string.hotel_list_map_star_text));
                                starTipImage.setTipVisibility(0);
                            }
                            queryConditions.remove(HotelQueryType.Star);
                            String query = ServerConfig.getStarQuery(starFilters);
                            if (!StringUtil.isEmpty(query)) {
                                query = String.valueOf(HotelQueryType.Star.getValue()) + ":\"" + query + "\"";
                                queryConditions.put(HotelQueryType.Star, query);
                            }
                            requestHotelList(true, true);
                            reportFilterEvent();
                        }
                    } else if (view == resetBtn) {
                        // Reset clears the working copy and greys every button. Confirm is still
                        // needed to apply it.
                        tempStars.clear();
                        setFilterButtonStyle(stars2, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                        setFilterButtonStyle(stars3, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                        setFilterButtonStyle(stars4, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                        setFilterButtonStyle(stars5, R.color.light_black, R.drawable.shape_grey_small_corner_button);
                    }
                }
            }
        };
        stars2.setOnClickListener(listener);
        stars3.setOnClickListener(listener);
        stars4.setOnClickListener(listener);
        stars5.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);
        resetBtn.setOnClickListener(listener);
        showChooserDialog(Gravity.BOTTOM, layout);
    }

    /**
     * Bottom-sheet chooser for sort order. Picking the active option only closes it; any other
     * option changes sortType and sortDirection, updates the bar and reloads with a camera fit.
     */
    private void showSortChooser() {
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.hotel_ordering_type_chooser, null);
        layout.setMinimumWidth(10000);
        final TextView sortHot = (TextView) layout.findViewById(R.id.tv_hotel_ordering_hot);
        final ImageView iconHot = (ImageView) layout.findViewById(R.id.iv_hotel_ordering_hot);
        final TextView sortRating = (TextView) layout.findViewById(R.id.tv_hotel_ordering_rating);
        final ImageView iconRating = (ImageView) layout.findViewById(R.id.iv_hotel_ordering_rating);
        final TextView sortDistance = (TextView) layout.findViewById(R.id.tv_hotel_ordering_distance);
        final ImageView iconDistance = (ImageView) layout.findViewById(R.id.iv_hotel_ordering_distance);
        final TextView sortStarLow = (TextView) layout.findViewById(R.id.tv_hotel_ordering_star_low);
        final ImageView iconStarLow = (ImageView) layout.findViewById(R.id.iv_hotel_ordering_star_low);
        final TextView sortStarHigh = (TextView) layout.findViewById(R.id.tv_hotel_ordering_star_high);
        final ImageView iconStarHigh = (ImageView) layout.findViewById(R.id.iv_hotel_ordering_star_high);
        final TextView sortPriceLow = (TextView) layout.findViewById(R.id.tv_hotel_ordering_price_low);
        final ImageView iconPriceLow = (ImageView) layout.findViewById(R.id.iv_hotel_ordering_price_low);
        final TextView sortPriceHigh = (TextView) layout.findViewById(R.id.tv_hotel_ordering_price_high);
        final ImageView iconPriceHigh = (ImageView) layout.findViewById(R.id.iv_hotel_ordering_price_high);
        // Highlights the active option. Star and price each have two rows, told apart by
        // sortDirection.
        switch (sortType) {
            case Recommend:
                sortHot.setTextColor(getResources().getColor(R.color.color_17a2dd));
                iconHot.setVisibility(View.VISIBLE);
                break;
            case HRatingOverall:
                sortRating.setTextColor(getResources().getColor(R.color.color_17a2dd));
                iconRating.setVisibility(View.VISIBLE);
                break;
            case Distance:
                sortDistance.setTextColor(getResources().getColor(R.color.color_17a2dd));
                iconDistance.setVisibility(View.VISIBLE);
                break;
            case Star:
                if (sortDirection == DirectionType.ASC) {
                    sortStarLow.setTextColor(getResources().getColor(R.color.color_17a2dd));
                    iconStarLow.setVisibility(View.VISIBLE);
                } else {
                    sortStarHigh.setTextColor(getResources().getColor(R.color.color_17a2dd));
                    iconStarHigh.setVisibility(View.VISIBLE);
                }
                break;
            case MinPriceArea:
                if (sortDirection == DirectionType.ASC) {
                    sortPriceLow.setTextColor(getResources().getColor(R.color.color_17a2dd));
                    iconPriceLow.setVisibility(View.VISIBLE);
                } else {
                    sortPriceHigh.setTextColor(getResources().getColor(R.color.color_17a2dd));
                    iconPriceHigh.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Listeners sit on the parent rows, so the clicked view is compared with each text's
        // parent. Rating forces DESC, distance and recommend force ASC, and recommend also puts
        // back the default bar text in white.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserDialog.dismiss();
                String OrgOrderType = "";
                String NowOrderType = "";
                if (v == sortHot.getParent()) {
                    if (SortType.Recommend != sortType) {
                        OrgOrderType = "热门";
                        NowOrderType = "按热门酒店排序";
                        sortType = SortType.Recommend;
                        sortDirection = DirectionType.ASC;
                        orderLabel.setText(getResources().getString(R.string.hotel_list_map_sort_text));
                        orderLabel.setTextColor(getResources().getColor(R.color.color_white));
                        orderTipImage.setTipVisibility(0);
                        requestHotelList(true, true);
                    }
                } else if (v == sortRating.getParent()) {
                    if (SortType.HRatingOverall != sortType) {
                        OrgOrderType = "评分";
                        NowOrderType = "旅客评分高至低";
                        sortType = SortType.HRatingOverall;
                        sortDirection = DirectionType.DESC;
                        orderLabel.setText(sortRating.getText());
                        orderLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                        orderTipImage.setTipVisibility(1);
                        requestHotelList(true, true);
                    }
                } else if (v == sortDistance.getParent()) {
                    if (SortType.Distance != sortType) {
                        OrgOrderType = "距离";
                        NowOrderType = "距离近至远";
                        sortType = SortType.Distance;
                        sortDirection = DirectionType.ASC;
                        orderLabel.setText(sortDistance.getText());
                        orderLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                        orderTipImage.setTipVisibility(1);
                        requestHotelList(true, true);
                    }
                } else if (v == sortStarLow.getParent()) {
                    if (SortType.Star != sortType || DirectionType.ASC != sortDirection) {
                        OrgOrderType = "星级";
                        NowOrderType = "星级低至高";
                        sortType = SortType.Star;
                        sortDirection = DirectionType.ASC;
                        orderLabel.setText(sortStarLow.getText());
                        orderLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                        orderTipImage.setTipVisibility(1);
                        requestHotelList(true, true);
                    }
                } else if (v == sortStarHigh.getParent()) {
                    if (SortType.Star != sortType || DirectionType.DESC != sortDirection) {
                        OrgOrderType = "星级";
                        NowOrderType = "星级高至低";
                        sortType = SortType.Star;
                        sortDirection = DirectionType.DESC;
                        orderLabel.setText(sortStarHigh.getText());
                        orderLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                        orderTipImage.setTipVisibility(1);
                        requestHotelList(true, true);
                    }
                } else if (v == sortPriceLow.getParent()) {
                    if (SortType.MinPriceArea != sortType || DirectionType.ASC != sortDirection) {
                        OrgOrderType = "价格";
                        NowOrderType = "价格低至高";
                        sortType = SortType.MinPriceArea;
                        sortDirection = DirectionType.ASC;
                        orderLabel.setText(sortPriceLow.getText());
                        orderLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                        orderTipImage.setTipVisibility(1);
                        requestHotelList(true, true);
                    }
                } else if (v == sortPriceHigh.getParent()) {
                    if (SortType.MinPriceArea != sortType || DirectionType.DESC != sortDirection) {
                        OrgOrderType = "价格";
                        NowOrderType = "价格高至低";
                        sortType = SortType.MinPriceArea;
                        sortDirection = DirectionType.DESC;
                        orderLabel.setText(sortPriceHigh.getText());
                        orderLabel.setTextColor(getResources().getColor(R.color.color_ff9f24));
                        orderTipImage.setTipVisibility(1);
                        requestHotelList(true, true);
                    }
                }
                // The labels are filled only when a different option was chosen, so re-picking the
                // current option sends no event.
                if (!StringUtil.isEmpty(OrgOrderType)) {
                    try {
                        JSONObject sortInfo = new JSONObject();
                        sortInfo.put("sortProperties", OrgOrderType);
                        sortInfo.put("sortOrder", NowOrderType);
                        UBTUtil.pushUBTEventData("log_click_hotel_ordering", "map_list", sortInfo, "app-hbs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ((View) sortHot.getParent()).setOnClickListener(listener);
        ((View) sortRating.getParent()).setOnClickListener(listener);
        ((View) sortDistance.getParent()).setOnClickListener(listener);
        ((View) sortStarLow.getParent()).setOnClickListener(listener);
        ((View) sortStarHigh.getParent()).setOnClickListener(listener);
        ((View) sortPriceLow.getParent()).setOnClickListener(listener);
        ((View) sortPriceHigh.getParent()).setOnClickListener(listener);
        showChooserDialog(Gravity.BOTTOM, layout);
    }

    /**
     * Acts only when a loading dialog is passed in, and dismisses it first. With isRetry it shows
     * an alert that cannot be cancelled: the positive button just closes it, and the negative
     * button sends the list request again with a dialog and the original scale.
     */
    public void showRetryDialog(final Activity parentActivity, Dialog loadingDialog,
                                final boolean isRetry, final boolean scale) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            if (isRetry) {
                AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(parentActivity);
                builder.setTitle("提示");
                builder.setMessage("加載失敗！");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("重新加載", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        requestHotelList(true, scale);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                if (!parentActivity.isFinishing()) dialog.show();
            }
        }
    }

    /**
     * AMap calls this when the location layer is enabled. The listener received here is what
     * onLocationChanged feeds with fixes.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationChangedListener = listener;
    }

    /**
     * Stops and destroys the client and clears the field, so the next startLocation builds a new
     * one.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Acts only on RESULT_OK, and data must then be non-null. Code 30 comes from the location
     * chooser and 31 from the filter screen, matching the startActivityForResult calls in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 30: {
                    HotelStaticInfoBase tempCity = (HotelStaticInfoBase) data.getSerializableExtra(
                            "K_SelectedCityKeywordObject");
                    HotelStaticInfoBase tempDistance = (HotelStaticInfoBase) data.getSerializableExtra(
                            "K_KeySelectedHotelDistanceObject");
                    // A change to either city or distance replaces both, stores the keyword in the
                    // shared cache, reloads with a camera fit and reports the filters.
                    if (ServerConfig.isInfoChanged(selectedCityInfo, tempCity) || ServerConfig.isInfoChanged(selectedDistanceInfo, tempDistance)) {
                        selectedCityInfo = tempCity;
                        cityCache.setSelectedKeyword(selectedCityInfo);
                        selectedDistanceInfo = tempDistance;
                        refreshLocationLabel();
                        requestHotelList(true, true);
                        reportFilterEvent();
                    }
                    break;
                }
                case 31: {
                    // A missing filter object counts as null filters. isFilterChanged decides
                    // whether anything reloads.
                    Map<Integer, List<HotelStaticInfoBase>> tempFilters = null;
                    HotelFilterInfo filterInfo = (HotelFilterInfo) data.getSerializableExtra(
                            "K_KeySelectedFilterObject");
                    if (filterInfo != null) {
                        tempFilters = filterInfo.getLastFilters();
                    }
                    if (ServerConfig.isFilterChanged(selectedFilters, tempFilters)) {
                        selectedFilters = tempFilters;
                        if (selectedFilters != null && selectedFilters.size() > 0) {
                            filterTipImage.setTipVisibility(1);
                        } else {
                            filterTipImage.setTipVisibility(4);
                        }
                        requestHotelList(true, true);
                        reportFilterEvent();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hides the area-search button once half the visible width exceeds 20 km. At 25 km it is
     * hidden, and at 12 km it is shown.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (getAmapCenterDistanceKm() > 20) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same 20 km rule for the Google camera.
     */
    @Override
    public void onCameraChange(com.google.android.gms.maps.model.CameraPosition cameraPosition) {
        if (getGoogleCenterDistanceKm() > 20) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty: only the continuous change callback drives the search button.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Ignores clicks that come within 500 ms of the last accepted one. With an accepted click at
     * 1000 ms, one at 1300 ms is dropped and one at 1500 ms is accepted.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 500) {
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                // locate
                case R.id.ll_hotel_list_map_locate: {
                    // The Google path centres on the known device location and hides the dialog at
                    // once. The AMap path restarts location and leaves the dialog open until
                    // onLocationChanged hides it.
                    hideHotelInfo();
                    loadingDialog = DialogUtil.showLoadingDialog(activity);
                    try {
                        if (useGoogleMap) {
                            resetGoogleSelection();
                            if (googleMap != null && googleMap.getMyLocation() != null) {
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new com.google.android.gms.maps.model.LatLng(googleMap.getMyLocation().getLatitude(),
                                                googleMap.getMyLocation().getLongitude()), zoomLevel));
                            }
                            DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                        } else {
                            resetAmapSelection();
                            if (amap != null) {
                                startLocation();
                                amap.setMyLocationStyle(getLocationStyle());
                                amap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(zoomLevel));
                            }
                        }
                        UBTUtil.pushUBTEventData("log_click_location", "map_list", null, "app-hbs");
                    } catch (Exception e) {
                        DialogUtil.hideLoadingDilog(activity, loadingDialog, true);
                    }
                    break;
                }
                // search
                case R.id.ll_hotel_list_map_search: {
                    // Area search: the map centre becomes locationText, the half-width becomes a
                    // distance selection, the server resolves the centre to a city, and the list
                    // then reloads around that point.
                    hideHotelInfo();
                    // The old coordinate condition is dropped, so the next rebuild takes the point
                    // from the new locationText.
                    queryConditions.remove(HotelQueryType.Longitude);

                    // Without a list request there is nothing to refine, so the click does nothing
                    // beyond hiding the panel.
                    if (listRequest != null) {
                        if (useGoogleMap) {
                            com.google.android.gms.maps.model.LatLng center = getGoogleCenter();
                            // Stored as "lat|lon", for example "22.3|114.1", the format the
                            // search-centre methods split on "|".
                            if (center != null) locationText = center.latitude + "|" + center.longitude;
                        } else {
                            LatLng center = getAmapCenter();
                            if (center != null) locationText = center.latitude + "|" + center.longitude;
                        }

                        final RestFindCityByLocationRequest request = new RestFindCityByLocationRequest();
                        try {
                            loadingDialog = DialogUtil.showLoadingDialog(activity);
                            if (useGoogleMap) {
                                // Example: 3.54 km gives the text "3.5", an integer distance of 3,
                                // the float 3.54, and labels built around "3.5".
                                float distanceValue = getGoogleCenterDistanceKm();
                                String distanceStr = new DecimalFormat("##0.0").format(distanceValue);
                                selectedDistanceInfo = ServerConfig.createDistanceInfo((int) distanceValue, distanceValue, distanceStr + "公里內(地圖範圍)",
                                        "Within " + distanceStr + " KM", HotelStaticTypes.KeywordType.Distance.getValue());
                                // Tells the server which coordinate system the centre uses:
                                // "WGS84" on the Google path and "GCJ02" on the AMap path.
                                request.setCoordType("WGS84");
                                com.google.android.gms.maps.model.LatLng center = getGoogleCenter();
                                request.setLatitude(center.latitude);
                                request.setLongitude(center.longitude);
                            } else {
                                float distanceValue = getAmapCenterDistanceKm();
                                String distanceStr = new DecimalFormat("##0.0").format(distanceValue);
                                selectedDistanceInfo = ServerConfig.createDistanceInfo((int) distanceValue, distanceValue, distanceStr + "公里內(地圖範圍)",
                                        "Within " + distanceStr + " KM", HotelStaticTypes.KeywordType.Distance.getValue());
                                request.setCoordType("GCJ02");
                                LatLng center = getAmapCenter();
                                request.setLatitude(center.latitude);
                                request.setLongitude(center.longitude);
                            }
                            // The label shows the new distance right away, before the server
                            // answers.
                            refreshLocationLabel();
                            // 请求数据
                            JSONObject postData = new JSONObject(JsonHelper.toJson(request));
                            String url = ServerConfig.getBaseUrl() + "api/Hotel/Search/findCityByLocation";
                            final long tBegin = System.currentTimeMillis();
                            final JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, url, postData,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            MetricUtil.pushMetricData("App_Service_Call", tBegin, "type", "Hotel.findCityByLocation", "status", "1");
                                            if (response != null) {
                                                try {
                                                    // This reply's payload is under "content", not
                                                    // "data". A missing field throws and only hides the
                                                    // dialog, and the list is not reloaded.
                                                    JSONObject dataJson = response.getJSONObject("content");
                                                    if (dataJson != null) {
                                                        HotelCityInfo cityInfo = JsonHelper.fromJson(dataJson.toString(), HotelCityInfo.class);
                                                        if (cityInfo != null) {
                                                            // A positive city id sets the city; otherwise the
                                                            // province id is set. Country id 1 selects the
                                                            // domestic data type and anything else the overseas
                                                            // one.
                                                            int cityID = (int) cityInfo.getCityID();
                                                            cityCache.setCityName(cityInfo.getCityName());
                                                            int dataType = cityInfo.getCountryID() == 1 ? HotelDataType.Domestic.getValue()
                                                                    : HotelDataType.OverSea.getValue();
                                                            cityCache.setHotCity(new HotelHotCityInfo(false, cityID, cityInfo.getCityName(),
                                                                    cityInfo.getCityEnName(), cityInfo.getCountryEnName(), dataType));
                                                            RestHotelListRequest requestData = listRequest.getData();
                                                            if (requestData != null) {
                                                                if (cityID > 0) {
                                                                    requestData.setCityID(cityID);
                                                                } else {
                                                                    requestData.setProvince((int) cityInfo.getProvinceID());
                                                                }
                                                                requestData.setHotelDataType(dataType);
                                                            }
                                                            // The keyword is cleared, so the next request and
                                                            // the flag centre on locationText and the label
                                                            // shows the distance only.
                                                            selectedCityInfo = null;
                                                            cityCache.setSelectedKeyword(selectedCityInfo);
                                                            // No new dialog and no camera fit. The list
                                                            // callbacks hide the dialog this search opened,
                                                            // because it is still held in loadingDialog.
                                                            requestHotelList(false, false);
                                                        } else {
                                                            DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                                                        }
                                                    } else {
                                                        DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                                                    }
                                                } catch (Exception e) {
                                                    DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                                                }
                                            } else {
                                                DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    MetricUtil.pushMetricData("App_Service_Call", tBegin, "type", "Hotel.findCityByLocation", "status", "0");
                                    DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                                }
                            });
                            // 5 s timeout and no automatic retries for the city lookup.
                            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    5 * 1000,
                                    0,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            VolleyController vc = VolleyController.getInstance();
                            RequestQueue requestQueue = vc.getRequestQueue();
                            requestQueue.add(jsonObjRequest);
                        } catch (Exception e) {
                            DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
                        }

                        // Sent right after queuing, before any reply, so the city values are the
                        // ones in effect before this search.
                        try {
                            JSONObject hotelInfo = new JSONObject();
                            if (listRequest != null && listRequest.getData() != null) {
                                hotelInfo.put("city_id", listRequest.getData().getCityID());
                                hotelInfo.put("city_name", listRequest.getData().getCityName());
                                if (request != null) {
                                    hotelInfo.put("lat", request.getLatitude());
                                    hotelInfo.put("lon", request.getLongitude());
                                }
                            }
                            UBTUtil.pushUBTEventData("log_click_search_screen_hotel", "map_list", hotelInfo, "app-hbs");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // back act banner
                case R.id.iv_hotel_map_back: {
                    onBackPressed();
                    break;
                }
                // hotel location
                case R.id.ll_hotel_location: {
                    // The local Intent is named activity and hides the field, so the field is
                    // reached through this.activity.
                    Intent activity = new Intent();
                    activity.setClass(this.activity.getApplicationContext(), HotelLocationActivity.class);
                    activity.putExtra("K_KeyDistanceObject", selectedDistanceInfo);
                    startActivityForResult(activity, 30);
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.fade_out);
                    break;
                }
                // hotel filter
                case R.id.ll_hotel_filter: {
                    Intent activity = new Intent();
                    activity.setClass(this.activity.getApplicationContext(), HotelFilterActivity.class);
                    HotelFilterInfo filterInfo = new HotelFilterInfo();
                    // The current filters are passed in so the filter screen opens with them set.
                    filterInfo.setLastFilters(selectedFilters);
                    activity.putExtra("K_KeySelectedFilterObject", filterInfo);
                    startActivityForResult(activity, 31);
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.fade_out);
                    break;
                }
                // hotel star
                case R.id.ll_hotel_star: {
                    showStarChooser();
                    break;
                }
                // order type
                case R.id.ll_hotel_order: {
                    showSortChooser();
                    break;
                }
                // map popup close
                case R.id.iv_map_hotel_close: {
                    // Restores the focused marker's normal icon on the active map, then slides the
                    // panel out.
                    if (useGoogleMap) resetGoogleSelection();
                    else resetAmapSelection();
                    hideHotelInfo();
                    break;
                }
            }
        }
    }

    /**
     * Order matters. The intent request and the cached keyword are read first, then the views and
     * the map are created. Listeners and the first request come last, and on the Google path they
     * come after onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent requestIntent = getIntent();
        if (requestIntent != null) {
            listRequest = (CommonBO<RestHotelListRequest>) requestIntent.getSerializableExtra(
                    "K_KeyHotelListRequestRest");
        }
        // The keyword chosen on an earlier screen becomes the starting city selection.
        selectedCityInfo = cityCache.getSelectedKeyword();
        setContentView(R.layout.activity_hotel_list_map);
        // init layout & text view
        searchLayout = (LinearLayout) findViewById(R.id.ll_hotel_list_map_search);
        filterLabel = (TextView) findViewById(R.id.tv_hotel_filter);
        locationLabel = (TextView) findViewById(R.id.tv_hotel_location);
        starLabel = (TextView) findViewById(R.id.tv_hotel_star);
        orderLabel = (TextView) findViewById(R.id.tv_hotel_order);
        filterTipImage = (YellowTipImageView) findViewById(R.id.iv_hotel_filter);
        locationTipImage = (YellowTipImageView) findViewById(R.id.iv_hotel_location);
        starTipImage = (YellowTipImageView) findViewById(R.id.iv_hotel_star);
        orderTipImage = (YellowTipImageView) findViewById(R.id.iv_hotel_order);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        // init map view
        LinearLayout mapLayout = (LinearLayout) findViewById(R.id.mapContainer);
        hotelInfoLayout = (LinearLayout) findViewById(R.id.ll_map_hotel_info);
        closeImage = (ImageView) findViewById(R.id.iv_map_hotel_close);
        boolean hasGooglePlay = AppDeviceInfoUtil.isGooglePlayServicesAvailable(this);
        if (listRequest != null && listRequest.getData() != null) {
            RestHotelListRequest requestDetail = listRequest.getData();
            // The intent's query setting moves into locationText and is cleared on the request, so
            // requestHotelList rebuilds it from the current selections.
            locationText = requestDetail.getHotelQuerySettingList();
            requestDetail.setHotelQuerySettingList(null);
            int hotelDataType = requestDetail.getHotelDataType();
            // The domestic data type uses AMap and every other type uses Google. The map view must
            // get onCreate with the saved state before use.
            if (HotelDataType.Domestic.getValue() == hotelDataType) {
                useGoogleMap = false; // 国内酒店使用高德
                amapView = new MapView(this);
                mapLayout.addView(amapView);
                amapView.onCreate(savedInstanceState);
            } else {
                useGoogleMap = true; // 非国内酒店使用谷歌地图
                // Without Play services no Google view is created, and googleMap stays null.
                if (hasGooglePlay) {
                    googleMapView = new com.google.android.gms.maps.MapView(this);
                    mapLayout.addView(googleMapView);
                    googleMapView.onCreate(savedInstanceState);
                    googleMapView.getMapAsync(this);
                }
            }
        }
        try {
            // With no usable map, only the back button is wired and an alert is shown. No list
            // request is ever sent.
            if (useGoogleMap && !hasGooglePlay) {
                findViewById(R.id.iv_hotel_map_back).setOnClickListener(this);
                DialogUtil.showAlert(this, getString(R.string.google_play_alert_text), true);
                UBTUtil.pushUBTEventData("log_device_without_google_play",
                        "index", null, "app-hbs");
            } else {
                // setupAmap does nothing when useGoogleMap is true. Google listeners are attached,
                // and the first list request is made, later in onMapReady.
                setupAmap(useGoogleMap);
                bindClickListeners();
                if (!useGoogleMap) requestHotelList(true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards destruction to whichever map view exists and releases the location client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleMapView != null) googleMapView.onDestroy();
        if (amapView != null) amapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端
        }
    }

    /**
     * Hides the loading dialog that the locate button opened. Only fixes with error code 0 reach
     * the map layer, and the client is stopped after the first callback while AMap's listener is
     * set.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        DialogUtil.hideLoadingDilog(activity, loadingDialog, false);
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
            if (locationClient != null) locationClient.stopLocation();
        }
    }

    /**
     * Tapping empty map clears the focus and slides the panel out.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        resetAmapSelection();
        hideHotelInfo();
    }

    /**
     * Google counterpart of the empty-map tap.
     */
    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        resetGoogleSelection();
        hideHotelInfo();
    }

    /**
     * Google path only. It configures the map UI, attaches this object's listeners and sends the
     * first list request with a dialog and a camera fit.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        com.google.android.gms.maps.UiSettings settings = this.googleMap.getUiSettings();
        if (settings != null) {
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setMapToolbarEnabled(false);
        }
        // The location layer is enabled only with location permission, since enabling it without
        // permission throws. Without it getMyLocation stays null, and the recentring steps do
        // nothing.
        if (PermissionUtil.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            this.googleMap.setMyLocationEnabled(true);
        }
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setOnMapClickListener(this);
        this.googleMap.setOnCameraChangeListener(this);
        requestHotelList(true, true);
    }

    /**
     * Looks the marker up by index in amapMarkers. Any listed marker, the flag included, returns
     * true and consumes the tap, while focusAmapMarker ignores the flag. Unknown markers return
     * false, so the map's default handling runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean focusedNew = false;
        for (int i = 0; i < amapMarkers.size(); i++) {
            if (marker.equals(amapMarkers.get(i)) && amap != null) {
                UBTUtil.pushUBTEventData("log_click_hotel_label", "map_list", null, "app-hbs");
                focusAmapMarker(marker, i);
                focusedNew = true;
                break;
            }
        }
        return focusedNew;
    }

    /**
     * Google counterpart with the same index lookup and return rule.
     */
    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        boolean focusedNew = false;
        for (int i = 0; i < googleMarkers.size(); i++) {
            if (marker.equals(googleMarkers.get(i)) && googleMap != null) {
                UBTUtil.pushUBTEventData("log_click_hotel_label", "map_list", null, "app-hbs");
                focusGoogleMarker(marker, i);
                focusedNew = true;
                break;
            }
        }
        return focusedNew;
    }

    /**
     * Forwards the pause to the map view and stops location updates.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (googleMapView != null) {
            googleMapView.onPause();
        }
        if (amapView != null) {
            amapView.onPause();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Only the map view is resumed. Location updates stay stopped until startLocation runs again,
     * for example from the locate button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (googleMapView != null) googleMapView.onResume();
        if (amapView != null) amapView.onResume();
    }

    /**
     * Forwards the saved state to whichever map view exists, which passes it back to onCreate on
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (googleMapView != null) googleMapView.onSaveInstanceState(outState);
        if (amapView != null) amapView.onSaveInstanceState(outState);
    }
}
