/*
 * Bridge for web pages to open maps and start navigation. showMap and showMapWithPOIList post to
 * mHandler, build a JSON array of points, open a map activity with one marker per point through
 * startMapActivityWithPOIList, then reply to the page; mapNavigation reads start and end points
 * and hands them to MapNavigationUtil; showMapNavigation runs on the calling thread and replies
 * from MapNavigationHybrid's callback. Every handler answers through callBackToH5 with the
 * command's callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import android.location.Location;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.navigation.CTMapNavigationCallPlatform;
import ctrip.business.map.CtripBaiduMapActivity;
import ctrip.business.map.MapNavigationUtil;
import ctrip.business.map.SimpleMapItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MapNavigationHybrid;
import unnamed.MapNavigationPlatform;

public class H5MapPlugin extends H5Plugin
{
    public String TAG = "Map_a";

    //common private func
    private void startMapActivityWithPOIList(JSONArray poiList)
    {

        if (poiList == null || poiList.length() == 0)
        {
            return;
        }

        // A slot stays null when its entry throws while being read, such as an element that is not
        // a JSON object.
        SimpleMapItemInfo[] markers = new SimpleMapItemInfo[poiList.length()];
        double firstLat = 0f;
        double firstLon = 0f;

        for (int i = 0; i < poiList.length(); i++)
        {
            try
            {
                JSONObject poiJSONObj = (JSONObject) poiList.get(i);
                double latitude = poiJSONObj.optDouble("latitude", 0f);
                double longitude = poiJSONObj.optDouble("longitude", 0f);
                if (firstLat == 0f && firstLon == 0f)
                {
                    firstLat = latitude;
                    firstLon = longitude;
                }

                // Built from the first point found so far, not from the current entry, so one
                // early point sets the default coordinate type for the entries after it.
                CTCoordinate2D coordinate2D = new CTCoordinate2D(firstLon,
                                                                 firstLat,
                                                                 10);
                boolean isInternal = CTLocationUtil.isDemosticLocation(coordinate2D);
                String title = poiJSONObj.optString("title", "");
                String subTitle = poiJSONObj.optString("subtitle", "");
                // An explicit coordinateType wins; otherwise the default is "bd09ll" when
                // isDemosticLocation is true and "wgs84" when it is false. Example: after a first
                // point judged domestic, an entry with no coordinateType gets "bd09ll".
                String coordinateType = poiJSONObj.optString("coordinateType", isInternal ? "bd09ll" : "wgs84");
                markers[i] = new SimpleMapItemInfo();
                markers[i].latitude = latitude;
                markers[i].longitude = longitude;
                markers[i].title = title;
                markers[i].subTitle = subTitle;
                markers[i].coorType = coordinateType;

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        Location location = new Location("BAIDU");
        location.setLatitude(firstLat);
        location.setLongitude(firstLon);

        if (h5Activity != null)
        {
            // Unlike the version in H5LocatePlugin, this opens the same map activity for every
            // list, whatever isDemosticLocation returned.
            CtripBaiduMapActivity.startFrom(h5Activity, markers);
        }

    }


    @JavascriptInterface
    public void showMap(final String argsString)
    {
        writeLog(argsString);

        final H5URLCommand command = new H5URLCommand(argsString);

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject argumentDict = command.getArgumentsDict();

                // The whole argument dictionary becomes the single point, so latitude, longitude,
                // title, subtitle and coordinateType are read from its top level.
                JSONArray poiList = new JSONArray();
                poiList.put(argumentDict);
                startMapActivityWithPOIList(poiList);

                // Replies with null data once the map activity has been asked to start.
                callBackToH5(command.getCallbackTagName(), null);
            }
        });

    }


    @JavascriptInterface
    public void showMapNavigation(String arguments)
    {
        writeLog(arguments);
        final H5URLCommand command = new H5URLCommand(arguments);
        JSONObject argumentDict = command.getArgumentsDict();
        // Not posted to mHandler: this runs on the thread that called the bridge, and the page
        // gets whatever parameters the navigation callback returns.
        MapNavigationPlatform navParams = new MapNavigationPlatform(CTMapNavigationCallPlatform.HYBRID);
        MapNavigationHybrid.showMapNavigation(parentActivity, argumentDict.toString(), navParams,new MapNavigationHybrid.NavigationCallback() {
            @Override
            public void onCallback(JSONObject returnParams) {
                callBackToH5(command.getCallbackTagName(), returnParams);
            }
        });

    }

    @JavascriptInterface
    public void showMapWithPOIList(final String arguments)
    {
        writeLog(arguments);
        final H5URLCommand command = new H5URLCommand(arguments);

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject dicy = command.getArgumentsDict();
                JSONArray poiList = null;
                // An empty dictionary, or a poiList that is missing or not an array, leaves
                // poiList null; getJSONArray throws JSONException in those cases, and it is caught
                // here.
                if (dicy != null && dicy.length() > 0)
                {
                    try
                    {
                        poiList = dicy.getJSONArray("poiList");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (poiList == null || poiList.length() == 0)
                {
                    // The three-argument callBackToH5 sends the "NO POI List" text to the page,
                    // and the method returns before any map opens.
                    callBackToH5(command.getCallbackTagName(), "NO POI List", null);
                    return;
                }

                startMapActivityWithPOIList(poiList);
                callBackToH5(command.getCallbackTagName(), null);
            }
        });
    }

    @JavascriptInterface
    public void mapNavigation(final String arguments)
    {
        writeLog(arguments);
        final H5URLCommand command = new H5URLCommand(arguments);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject argumentDict = command.getArgumentsDict();

                Bundle bundleInfo = new Bundle();
                // Start and end coordinates that are missing default to 0.
                Double delStartLocationLat = argumentDict.optDouble("fromLatitude", 0f);
                Double delStartLocationLng = argumentDict.optDouble("fromLongitude", 0f);
                String strStartLocationTitle = argumentDict.optString("fromAddressTitle", "");
                String strEndLocationTitle = argumentDict.optString("toAddressTitle", "");
                final String mapTypeString = argumentDict.optString("mapType", "");

                final Double mLatitude = argumentDict.optDouble("toLatitude", 0f);
                final Double mLongitude = argumentDict.optDouble("toLongitude", 0f);

                final String coordinateType = argumentDict.optString("coordinateType", "gcj02");

                CTCoordinate2D coordinate2D = new CTCoordinate2D(mLongitude,
                                                                 mLatitude);
                boolean isInternal = CTLocationUtil.isDemosticLocation(coordinate2D);
                // The passed coordinateType (default "gcj02") is used only when the destination
                // passes isDemosticLocation; otherwise "wgs84" is sent whatever the page asked
                // for. Example: toLatitude 48.85 and toLongitude 2.35 judged non-domestic send
                // "wgs84" even with coordinateType "bd09ll".
                String sCoordinateType = isInternal ? coordinateType : "wgs84";

                // The destination goes into the bundle as strings from Double.toString, so 121.5
                // becomes "121.5" and a missing value becomes "0.0".
                bundleInfo.putString("mGeoLongStr", mLongitude.toString());
                bundleInfo.putString("mGeoLatStr", mLatitude.toString());
                if (h5Activity != null)
                {
                    // Start coordinates are passed longitude first, then latitude.
                    MapNavigationUtil.getInstance(h5Activity).openNavigation(mapTypeString, String.valueOf(delStartLocationLng),
                                                                                                String.valueOf(delStartLocationLat), strStartLocationTitle, bundleInfo,
                                                                                                strEndLocationTitle, sCoordinateType);
                }

                // The reply goes out even when h5Activity is null and no navigation was opened.
                callBackToH5(command.getCallbackTagName(), null);
            }
        });

    }

}
