/*
 * Builds the HTML page that hosts an interactive Google Maps JavaScript map inside an Android web
 * view. Building the single shared instance does three things in order: it picks an API key from
 * mobile config or a built-in list, chooses the script host from the cached country type, and then
 * assembles the fixed page pieces from that key and host. getMapHTML joins those pieces with a
 * local stylesheet, a module shim and a large inline script. That script places markers, overlays
 * and camera moves, and reports map events back through a window.mapDAO object.
 */
package ctrip.business.map;

import android.text.TextUtils;

import ctrip.android.bus.Bus;
import ctrip.android.location.CTCountryType;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds prebuilt HTML fragments plus the chosen key and host for one lazily created instance; its
 * output is a complete HTML document string, not a loaded map.
 */
public class GoogleJSMapHelper {

    /**
     * Script host used whenever the chosen host domain turns out empty at page build time.
     */
    static String defaultServerAddress = "http://ditu.google.cn";
    /**
     * Created on the first getInstance call and never replaced, so the key and host chosen then
     * stay fixed for later calls.
     */
    private static GoogleJSMapHelper sInstance;
    /**
     * Public and static, so other code can read or overwrite it; it is read only once, inside
     * initialMap, so a change made after the instance exists does not reach the generated page.
     */
    public static String mGoogleHostDomainName = "http://ditu.google.cn";
    /**
     * Host assigned when the cached country type is OVERSEA; inside initMapKey a local variable of
     * the same name hides this field.
     */
    private static String result = "http://ditu.google.cn";

    // 地图相关配置
    private String mHTMLHeader;
    /**
     * The style makes html, body and map_canvas fill the full viewport height, which keeps the map
     * div from collapsing to zero height.
     */
    private String mHTMLStyle;
    /**
     * Script tag that loads the Maps JavaScript API with the geometry library, which
     * getScreenMapRadius needs for computeDistanceBetween.
     */
    private String mHTMLMapDefine;
    private String mHTMLFooter;
    /**
     * JavaScript object-literal fragment spliced into mapOptions inside initialize; it must keep
     * its trailing comma because the next option is appended directly after it.
     */
    private String zoomControlOption;
    /**
     * Candidate keys, gathered from config or replaced by the local list when config yields none.
     */
    private ArrayList<String> mMapKeys = new ArrayList<String>();
    /**
     * Key actually placed in the script URL; it stays empty when no candidate exists, and then no
     * key parameter is added.
     */
    private String mMapKey = "";

    /**
     * Order matters: initialMap reads mMapKey and mGoogleHostDomainName, so both must be set
     * before it runs.
     */
    private GoogleJSMapHelper() {
        initMapKey();
        initalMapDoMainName();
        initialMap();
    }

    /**
     * Returns the shared instance and builds it on the first call, so that call also performs the
     * config lookup and bus call.
     */
    public static GoogleJSMapHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleJSMapHelper();
        }
        return sInstance;
    }

    /**
     * Fills mMapKeys from the "keys" array of the googlekey mobile config category, falls back to
     * getLocalKeys when that yields nothing, then stores one randomly chosen entry in mMapKey.
     */
    private void initMapKey() {
        String UBT_GOOGLE_MAP_KEY = "o_google_map";
        // Sends a dev trace event each time a key is chosen, which happens once per instance.
        UBTLogUtil.logDevTrace(UBT_GOOGLE_MAP_KEY, null);

        String jsonKey = "googlekey";

        // A null model means the category is absent; the JSON parse is then skipped and the
        // fallback list is used.
        CtripMobileConfigManager.CtripMobileConfigModel money = CtripMobileConfigManager.getMobileConfigModelByCategory(jsonKey);
        if (null != money) {
            String jsonData = money.configContent;
            // A parse failure is caught and printed, leaving the list empty so the local fallback
            // applies below.
            try {
                JSONObject result = new JSONObject(jsonData);
                // optJSONArray returns null when "keys" is missing or is not an array, so that
                // case falls through to the fallback rather than throwing.
                JSONArray jsonArray = result.optJSONArray("keys");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries are added in array order and duplicates are kept, so a key
                        // listed twice has double the chance of being picked.
                        mMapKeys.add(jsonArray.optString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty list from config, for example "keys": [], also triggers the fallback.
        if (mMapKeys == null || mMapKeys.size() == 0) {
            // Replaces the list instead of appending to it, so config keys and local keys are
            // never mixed.
            mMapKeys = getLocalKeys();
        }
        // 随机选择一个 key
        if (null != mMapKeys && mMapKeys.size() > 0) {
            int len = mMapKeys.size();
            // Math.random is in [0,1), so the cast truncates to an index from 0 to len-1. With 10
            // keys and a draw of 0.73, 7.3 becomes index 7, and every position has an equal
            // chance.
            int index = (int) (Math.random() * len);
            mMapKey = mMapKeys.get(index);
        }
    }

    /**
     * Returns a new mutable ArrayList holding ten fixed entries on every call, so edits to
     * mMapKeys never touch the array literal.
     */
    private ArrayList<String> getLocalKeys() {
        String[] localKeys = {"YOUR_GOOGLE_MAPS_API_KEY_1",
                "YOUR_GOOGLE_MAPS_API_KEY_2",
                "YOUR_GOOGLE_MAPS_API_KEY_3",
                "YOUR_GOOGLE_MAPS_API_KEY_4",
                "YOUR_GOOGLE_MAPS_API_KEY_5",
                "YOUR_GOOGLE_MAPS_API_KEY_6",
                "YOUR_GOOGLE_MAPS_API_KEY_7",
                "YOUR_GOOGLE_MAPS_API_KEY_8",
                "YOUR_GOOGLE_MAPS_API_KEY_9",
                "YOUR_GOOGLE_MAPS_API_KEY_10",};
        return new ArrayList<String>(Arrays.asList(localKeys));

    }

    /**
     * Chooses the script host from the cached country type. Domestic takes the string returned by
     * the bus call, OVERSEA takes the value held in result, and any other value leaves
     * mGoogleHostDomainName at its static starting value.
     */
    private void initalMapDoMainName() {
        CTCountryType countryType = CTLocationUtil.getCachedCountryType();
        if (countryType == CTCountryType.Domestic) {
            String googleDommainName = (String) Bus.callData(null, "hotel/db/get_google_map_js_url_id");
            // The empty-or-null check keeps the earlier host when the bus returns nothing usable.
            if (!StringUtil.emptyOrNull(googleDommainName)) {
                mGoogleHostDomainName = googleDommainName;
            }
        } else if (countryType == CTCountryType.OVERSEA) {
            mGoogleHostDomainName = result;
        }
    }

    /**
     * Builds the head, style, script tag and footer strings once; zoomControlOption is kept
     * separate because getMapJSFunction splices it into the script each time the page is built.
     */
    private void initialMap() {
        mHTMLHeader = "<!DOCTYPE html>"
                + "<html>"
                + "<head>"
                + "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" />";
        mHTMLStyle = "<style type=\"text/css\">"
                + "html { height: 100% } "
                + "body { height: 100%; margin: 0; padding: 0 } "
                + "#map_canvas { height: 100% }"
                + "</style>";
        String mapKeyParameter = mMapKey;
        String elementKey = "";
        String googleMapServerAdress = mGoogleHostDomainName;
        // Example: key abc appends &key=abc after libraries=geometry; an empty key appends
        // nothing, so the URL has no key parameter at all.
        if (!StringUtil.emptyOrNull(mapKeyParameter)) {
            elementKey = "&key=" + mapKeyParameter;
        }
        LogUtil.d("tag", "googleMapServerAdress" + googleMapServerAdress);
        // Built with the default host first and replaced below only when the chosen host is
        // non-empty, so an empty mGoogleHostDomainName falls back to defaultServerAddress.
        mHTMLMapDefine = "<script type=\"text/javascript\" src=\""
                + defaultServerAddress
                + "/maps/api/js?libraries=geometry" + elementKey + "&sensor=true&language=zhCN\"></script>";
        if (!TextUtils.isEmpty(googleMapServerAdress)) {
            mHTMLMapDefine = "<script type=\"text/javascript\" src=\""
                    + googleMapServerAdress
                    + "/maps/api/js?libraries=geometry" + elementKey + "&sensor=true&language=zhCN\"></script>";
        }
        // The body onload calls initialize(), which is defined in the inline script, so that
        // script must be part of the head before this footer; map_canvas is the element initialize
        // draws into.
        mHTMLFooter = "</head>"
                + "<body onload=\"initialize()\">"
                + "<div id=\"map_canvas\" style=\"width:100%; height:100%\"></div>" + "</body>" + "</html>";
        // Hides the built-in zoom buttons; the script's zoomIn and zoomOut functions change the
        // zoom one level at a time instead.
        zoomControlOption = "zoomControl: false,";
    }

    /**
     * Returns tags for the local map stylesheet and the GL helper script from app assets. The
     * inline shim defines a minimal define(array, callBack) only when none exists; it runs the
     * factory at once and stores its return value as window.GL. The shim must come before the
     * helper script so that script's define call reaches it. GL.createCustomOverlays, showOverLays
     * and hideOverlays in the map script all depend on this.
     */
    private String getCtripMapCustom() {
        StringBuilder custom = new StringBuilder();
        custom.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"file:///android_asset/common_map_init.css\">")//地图css
                .append("<script type=\"text/javascript\">")
                .append("if (!window.define) {function define(array, callBack) {window.GL = callBack.call(this);}}")
                .append("</script>")
                .append("<script type=\"text/javascript\" src=\"file:///android_asset/c.web.geolocation.gmap.js\"></script>");//GL方法
        return custom.toString();
    }

    /**
     * Returns the inline script whose functions the host calls by name and which calls back
     * through window.mapDAO. initialize runs on body load: if the google object never loaded it
     * reports onMapLoadFailed and stops. Otherwise it builds a road map at zoom 18 on map_canvas,
     * keeps business points of interest visible, and caps the info window width at a quarter of
     * the screen width. It then forwards every center and zoom change and finally reports
     * onMapLoaded, so the other functions are meant to be called only after that callback.
     */
    private String getMapJSFunction() {
        // markers holds placed markers; overlaysAll maps a marker index to its popup overlay, and
        // lastIndex marks the popup shown, -1 for none. addMarker, addHotelDetailMapMarker and
        // addIMMarker return early while markers is non-empty, so clearMarker must run before
        // adding again. A marker click hides the previous popup, shows one built from getItemName,
        // and reports onMarkerClicked; a popup click reports onInfoWindowClicked with the same
        // index. getScreenMapRadius returns the distance in meters from the center to the top
        // edge, and addStar first removes any earlier star.
        return "<script type=\"text/javascript\">" + "var map = null; var markers = []; var overlaysAll = []; "
                + " var lastIndex = -1; var mutiOverlay = null; var infoWindow = null; var star = null; "
                + " var starOverlay = null; var myLocation = null;"
                + "function initialize() {"
                + " console.log('initialize()');"
                + "if (typeof(google) === 'undefined'){"
                + "console.log('google load error.');"
                + " window.mapDAO.onMapLoadFailed();" + " return;"
                + "}"
                + "console.log('config ok?');"
                + "var mapOptions = {"
                + " zoom: 18,"
                + zoomControlOption + "mapTypeControl: false,"
                + " streetViewControl: false,"
                + " mapTypeId: google.maps.MapTypeId.ROADMAP "
                + "};"
                + "map = new google.maps.Map(document.getElementById('map_canvas'), mapOptions);"
                + "var poiStyle =["
                + "{"
                + "featureType:'poi.business',"
                + "stylers:[{visibility:'on'}]"
                + "}"
                + "];"
                + "map.setOptions({styles:poiStyle});"
                + "infoWindow = new google.maps.InfoWindow({"
                + "maxWidth:window.screen.availWidth/4 "
                + "});"

                + "google.maps.event.addListener(map, 'center_changed', function() { var center = map.getCenter(); "
                + "window.mapDAO.onMapCenterChanged(center.lat(), center.lng()) }); "
                + "google.maps.event.addListener(map, 'zoom_changed', function() { "
                + "window.mapDAO.onMapZoomChanged(map.getZoom()) "
                + "}); "
                + "window.mapDAO.onMapLoaded(); " + "}"

                + "function disablePOIInfoWindow() {"
                + "var fnSet = google.maps.InfoWindow.prototype.set;"
                + "google.maps.InfoWindow.prototype.set = function() {};"
                + "}"

                + "function addMarker() {"
                + "console.log('addMarker()'); "
                + "if (markers.length > 0) { console.log('?! markers is not empty'); return;\t "
                + "} var markerSize = window.mapDAO.getDataSize();console.log('markerSize = '+markerSize); for (var i = 0; i < markerSize; i++) { addMarkerInternal(i); } " + "}"


                + "function addHotelDetailMapMarker() {"
                + "console.log('addMarker()'); "
                + "if (markers.length > 0) { console.log('?! markers is not empty'); return;\t "
                + "} var markerSize = window.mapDAO.getDataSize();console.log('markerSize = '+markerSize); for (var i = 0; i < markerSize; i++) { addMarkerInternal(i); } " + "}"


                + "function clearMarker() {"
                + "console.log('clearMarker()'); "
                + "for (var i in markers) { console.log('clearMarker() '+i); +markers[i].setMap(null); } "
                + "markers  = []; "
                + "}"

                + "function clearOverlays() {"
                + "if (lastIndex >= 0 && overlaysAll[lastIndex].length > 0) {"
                + "GL.hideOverlays(overlaysAll[lastIndex])"
                + "};"
                + "lastIndex = -1;"
                + "for (var i in overlaysAll) {"
                + "delete overlaysAll[i];"
                + "}"
                + "if (mutiOverlay != null) {"
                + "GL.hideOverlays(mutiOverlay);"
                + "mutiOverlay = null;"
                + "};"
                + "}"

                + "function zoomToSpan(swLat,swLng,neLat,neLng) { console.log('zoomToSpan()'); "
                + "var swLatLng = new google.maps.LatLng(swLat, swLng);"
                + " var neLatLng = new google.maps.LatLng(neLat, neLng); "
                + "var latLngBounds = new google.maps.LatLngBounds(swLatLng, neLatLng); map.fitBounds(latLngBounds);"
                + " console.log('map.fitBounds()'); "
                + "}"
                + "function addMarkerInternal(index) {"
                + "console.log('addMarkerInternal()'); "
                + "var coordinate = new google.maps.LatLng(window.mapDAO.getItemLat(index), window.mapDAO.getItemLon(index)); "
                + "var marker = new google.maps.Marker({ position: coordinate, map: map, "
                + "draggable: false, icon: window.mapDAO.getMarkerIcon(index) }); "
                + "markers.push(marker); "
                + "google.maps.event.addListener(marker, 'click', function() { "
                + "if(lastIndex >= 0 && overlaysAll[lastIndex].length > 0) {"//隐藏上一个弹出层
                + "GL.hideOverlays(overlaysAll[lastIndex]); "
                + "};"
                + "var itemName = window.mapDAO.getItemName(index);"
                + "var overlay = [{"
                + "lat: marker.getPosition().lat(),"
                + "lng: marker.getPosition().lng(),"
                + "content:itemName,"
                + "isBMap:false,"
                + "offset: {x: 1,y: -45},"
                + "callBack: function(data) {window.mapDAO.onInfoWindowClicked(index);}"
                + "}];"
                + "var overylaysArr = GL.createCustomOverlays(overlay);"
                + "GL.showOverLays(overylaysArr, map);"
                + " window.mapDAO.onMarkerClicked(index); "
                + "overlaysAll[index] = overylaysArr;"
                + "lastIndex = index;"
                + "}); "
                + "}"
                + "function addIMMarker() {"
                + "console.log('addIMMarker()'); "
                + "if (markers.length > 0) {"
                + "console.log('?! markers is not empty'); return;\t "
                + "} "
                + "var markerSize = window.mapDAO.getDataSize();"
                + "console.log('markerSize = '+markerSize); for (var i = 0; i < markerSize; i++) {"
                + "addIMMarkerWithIcon(i); "
                + "} "
                + "}"

                + "function addIMMarkerWithIcon(index) {"
                + "console.log('addIMMarkerWithIcon()'); "
                + "var coordinate = new google.maps.LatLng(window.mapDAO.getItemLat(index), window.mapDAO.getItemLon(index)); "
                + "var image = {url:window.mapDAO.getMarkerIcon(index),"
                + "size: new google.maps.Size(30, 30),"
                + "origin: new google.maps.Point(0, 0),"
                + "anchor: new google.maps.Point(15, 15),"
                + "scaledSize: new google.maps.Size(30, 30)"
                + "};"
                + "var marker = new google.maps.Marker({ position: coordinate, map: map, "
                + "draggable: false, icon: image});"
                + "marker.setZIndex(0);"
                + "markers.push(marker);"
                + "if(!window.mapDAO.markerClickable()){return;}"
                + " google.maps.event.addListener(marker, 'click', function() { "
                + "if(lastIndex >= 0 && overlaysAll[lastIndex].length > 0) {"//隐藏上一个弹出层
                + "GL.hideOverlays(overlaysAll[lastIndex]); "
                + "};"
                + "var itemName = window.mapDAO.getItemName(index);"
                + "var overlay = [{"
                + "lat: marker.getPosition().lat(),"
                + "lng: marker.getPosition().lng(),"
                + "content:itemName,"
                + "isBMap:false,"
                + "offset: {x: 1,y: -30},"
                + "callBack: function(data) {window.mapDAO.onInfoWindowClicked(index);}"
                + "}];"
                + "var overylaysArr = GL.createCustomOverlays(overlay);"
                + "GL.showOverLays(overylaysArr, map);"
                + " window.mapDAO.onMarkerClicked(index); "
                + "overlaysAll[index] = overylaysArr;"
                + "lastIndex = index;"
                + "}); "
                + "}"
                + "function searchOnMap() {"
                + " window.mapDAO.searchOnScreenMapBy(map.getCenter().lat(), map.getCenter().lng(), getScreenMapRadius()); "
                + "}"

                + "function getScreenMapRadius() {"
                + " var center = map.getCenter();"
                + " var topCenter = new google.maps.LatLng(map.getBounds().getNorthEast().lat(), center.lng());"
                + " return google.maps.geometry.spherical.computeDistanceBetween(center, topCenter);"
                + " }"
                + "function setMapCenter(lat, lng) {"
                + "console.log('setMapCenter()'); "
                + "map.setCenter(new google.maps.LatLng(lat, lng)); "
                + "}"

                + "function setMapCenterAndZoom(lat, lng, zoom) {"
                + " console.log('setMapCenterAndZoom("
                + "'+lat+','+lng+','+zoom+')'); "
                + "map.setCenter(new google.maps.LatLng(lat, lng));"
                + " map.setZoom(zoom); "
                + "}"
                + "function setMapCenterZoom(lat, lng) {"
                + " console.log('setMapCenterZoom("
                + "'+lat+','+lng+','+')'); "
                + "map.setCenter(new google.maps.LatLng(lat, lng));"
                + " map.setZoom(map.getZoom()+1); " // 跳动一下
                + " map.setZoom(map.getZoom()-1);"
                + "}"
                + "function addStar(lat,lng,title,iconPath){"
                + "console.log('addStar()');"
                + " removeStar();"
                + " var starLatLng = new google.maps.LatLng(lat, lng); "
                + "star = new google.maps.Marker({"
                + " position: starLatLng,"
                + " map: map, draggable: false,"
                + " icon: iconPath }); "
                + "star.setZIndex(google.maps.Marker.MAX_ZINDEX + 1);"
                + "var itemName = window.mapDAO.getStarName();"
                + "var overlay = [{"
                + "lat: star.getPosition().lat(),"
                + "lng: star.getPosition().lng(),"
                + "content:itemName,"
                + "isBMap:false,"
                + "offset: {x: 1,y: -45},"
                + "}];"
                + "starOverlay = GL.createCustomOverlays(overlay);"
                + "GL.showOverLays(starOverlay, map);"
                + "}" // end addStar
                + "function showAllOverlaysAndHideMarkers(){"
                + "clearOverlays();"
                + "clearMarker();"
                + "var overlay = [];"
                + "var size = window.mapDAO.getDataSize();"
                + "for (var i = 0; i < size; i++) {"
                + "var itemName = window.mapDAO.getItemName(i);"
                + "var item = {"
                + "lat: window.mapDAO.getItemLat(i),"
                + "lng: window.mapDAO.getItemLon(i),"
                + "content:itemName,"
                + "isBMap:false,"
                + "offset: {x: 1,y: -15},"
                + "index:i,"
                + "callBack: function(data) {window.mapDAO.onInfoWindowClicked(data.index);}"
                + "};"
                + "overlay.push(item);"
                + "};"
                + "var overlaysArr = GL.createCustomOverlays(overlay);"
                + "GL.showOverLays(overlaysArr, map);"
                + "mutiOverlay = overlaysArr;"
                + "}" // end showAllOverlaysAndHideMarkers

                + "function getVisibleMapRect() {"
                + "var swLat = map.getBounds().getSouthWest().lat();"
                + "var swLng = map.getBounds().getSouthWest().lng();"
                + "var neLat = map.getBounds().getNorthEast().lat();"
                + "var neLng = map.getBounds().getNorthEast().lng();"
                + "window.mapDAO.visibleMapRect(swLat, swLng, neLat, neLng);"
                + "}"
                + "function showStarInfoWindow(){"
                + "console.log('showStarInfoWindow');"
                + "infoWindow.setContent(window.mapDAO.getStarName()); "
                + "infoWindow.open(map, star);"
                + "} "
                + "function removeStar(){"
                + "if(star !== null){ "
                + "star.setMap(null);"
                + " } "
                + "if(starOverlay != null && starOverlay.length > 0) {"
                + "GL.hideOverlays(starOverlay);"
                + "};"
                + "}"
                + "function setMyLocation(lat,lng){"
                + "console.log('setMyLocation()');"
                + "if(myLocation !== null){myLocation.setMap(null);}"
                + " var latLng = new google.maps.LatLng(lat, lng); "
                + "myLocation = new google.maps.Marker({ position: latLng, map: map, draggable: false,"
                + " icon: 'file:///android_asset/ico_map_locate.png' }); "
                + " }"
                + "function performClickMarker(index){"
                + "google.maps.event.trigger(markers[index],'click');"
                + "}"
                + "function zoomIn(){ map.setZoom(map.getZoom()+1);}"
                + "function zoomOut(){ map.setZoom(map.getZoom()-1);}"
                + "function firstShowInfoWindow(){"
                + "clearOverlays();"
                + "var overlay = [];"
                + "var itemName = window.mapDAO.getItemName(0);"
                + "var item = {"
                + "lat: window.mapDAO.getItemLat(0),"
                + "lng: window.mapDAO.getItemLon(0),"
                + "content:itemName,"
                + "isBMap:false,"
                + "offset: {x: -85,y: -15},"
                + "index:0,"
                + "callBack: function(data) {window.mapDAO.onInfoWindowClicked(data.index);}"
                + "};"
                + "overlay.push(item);"
                + "var overlaysArr = GL.createCustomOverlays(overlay);"
                + "GL.showOverLays(overlaysArr, map);"
                + "mutiOverlay = overlaysArr;"
                + "}"
                + "function showHotelPoiInfoWindow(i){"
                + "clearOverlays();"
                + "var overlay = [];"
                + "var itemName = window.mapDAO.getItemName(i);"
                + "var item = {"
                + "lat: window.mapDAO.getItemLat(i),"
                + "lng: window.mapDAO.getItemLon(i),"
                + "content:itemName,"
                + "isBMap:false,"
                + "offset: {x: -85,y: -130},"
                + "index:i,"
                + "callBack: function(data) {window.mapDAO.onInfoWindowClicked(data.index);}"
                + "};"
                + "overlay.push(item);"
                + "var overlaysArr = GL.createCustomOverlays(overlay);"
                + "GL.showOverLays(overlaysArr, map);"
                + "mutiOverlay = overlaysArr;"
                + "}"

                + "function addMarkerWithHightLight(index) {"
                + "clearMarker();"
                + "if (markers.length > 0) { "
                + "return;\t "
                + "} var markerSize = window.mapDAO.getDataSize();"
                + "console.log('markerSize = '+markerSize);"
                + " for (var i = 0; i < markerSize; i++) { addMarkerInternalWithHighLight(i,index); } "
                + "}"

                + "function addMarkerInternalWithHighLight(index,hightlightIndex) {"
                + "var coordinate = new google.maps.LatLng(window.mapDAO.getItemLat(index), window.mapDAO.getItemLon(index)); "
                + "var marker = null ;"
                + "if(index == hightlightIndex)"
                + "{ var highlight_image = {url:window.mapDAO.getHighlightMarkerIcon(index),"
                + "size: new google.maps.Size(window.mapDAO.getHighlightMarkerIconWidth(index), window.mapDAO.getHighlightMarkerIconHeight(index)),"
                + "origin: new google.maps.Point(0, 0),"
                + "anchor: new google.maps.Point("
                + "window.mapDAO.getHighlightScaledMarkerIconWidth(index)/2,window.mapDAO.getHighlightScaledMarkerIconHeight(index)/2),"
                + "scaledSize: new google.maps.Size("
                + "window.mapDAO.getHighlightScaledMarkerIconWidth(index), window.mapDAO.getHighlightScaledMarkerIconHeight(index))"
                + "};"
                + "marker = new google.maps.Marker({ position: coordinate, map: map, "
                + "draggable: false, icon:highlight_image });"
                + "marker.setZIndex(100); "
                + "} "
                + " else "
                + "{"
                + "var image = {url:window.mapDAO.getMarkerIcon(index),"
                + "size: new google.maps.Size(window.mapDAO.getMarkerIconWidth(index), window.mapDAO.getMarkerIconHeight(index)),"
                + "origin: new google.maps.Point(0, 0),"
                + "anchor: new google.maps.Point("
                + "window.mapDAO.getScaledMarkerIconWidth(index)/2,window.mapDAO.getScaledMarkerIconHeight(index)/2),"
                + "scaledSize: new google.maps.Size(window.mapDAO.getScaledMarkerIconWidth(index), window.mapDAO.getScaledMarkerIconHeight(index))"
                + "}; "
                + "marker = new google.maps.Marker({ position: coordinate, map: map, "
                + "draggable: false, icon:image }); "
                + "marker.setZIndex(0);"
                + "} "
                + "markers.push(marker); "
                + " google.maps.event.addListener(marker, 'click', function() {  "
                + " window.mapDAO.onMarkerClicked(index);"
                + "}); "
                + "}"
                + "</script>";
    }

    /**
     * Concatenates the pieces in document order: head, style, Maps API script, GL shim and helper,
     * inline functions, then the body footer. The two script pieces are rebuilt on every call,
     * while the others were fixed at construction.
     */
    public String getMapHTML() {
        // The Maps API, shim and helper scripts come before the inline functions and the footer,
        // so google and GL are already loaded when the body onload handler runs initialize.
        return mHTMLHeader + mHTMLStyle + mHTMLMapDefine + getCtripMapCustom() + getMapJSFunction() + mHTMLFooter;
    }
}
