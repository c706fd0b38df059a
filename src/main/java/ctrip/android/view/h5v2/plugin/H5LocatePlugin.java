/*
 * JavaScript bridge for location features on a web page: each of the three check methods parses
 * its call, reads an optional alert text and posts a task to mHandler, and that task's callback
 * later replies to the page. The map methods do no work here; they forward the raw argument string
 * to one lazily built H5MapPlugin that receives this plugin's fragment and activities. The cached
 * map plugin is the one field this class adds.
 */
package ctrip.android.view.h5v2.plugin;

import android.location.Location;
import android.webkit.JavascriptInterface;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.business.map.CtripBaiduMapActivity;
import ctrip.business.map.SimpleMapItemInfo;
import ctrip.business.map.SimpleOverseaMapActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 以下是定位相关的JavaScriptInterface实现
 */
public class H5LocatePlugin extends H5BaseLocatePlugin
{


    /**
     * Null until the first map call, then reused for every later one.
     */
    private H5MapPlugin mH5MapPlugin;




    private String getCustomerAlertMessage(H5URLCommand command)
    {
        // Stays empty when the argument dictionary is null, lacks the key, or reading it throws,
        // because the exception is caught and logged.
        String customerAlertMessage = "";
        try
        {
            JSONObject argumentDict = command.getArgumentsDict();
            if (argumentDict != null && argumentDict.has("customerAlertMessage"))
            {
                customerAlertMessage = argumentDict.getString("customerAlertMessage");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return customerAlertMessage;
    }

    private H5MapPlugin getMapPlugin()
    {
        // The fragment and activities are copied once, at creation; later changes to this plugin's
        // fields do not reach the cached map plugin.
        if (mH5MapPlugin == null)
        {
            mH5MapPlugin = new H5MapPlugin();
            mH5MapPlugin.h5Fragment = h5Fragment;
            mH5MapPlugin.h5Activity = h5Activity;
            mH5MapPlugin.parentActivity = parentActivity;

        }
        return mH5MapPlugin;
    }



    ///common private func
    private void startMapActivityWithPOIList(JSONArray poiList)
    {

        if (poiList == null || poiList.length() == 0)
        {
            return;
        }

        // One marker per array entry; an entry that is not a JSON object throws inside the loop,
        // is logged, and leaves its slot null.
        SimpleMapItemInfo[] markers = new SimpleMapItemInfo[poiList.length()];
        double firstLati = 0f;
        double firstLon = 0f;

        for (int i = 0; i < poiList.length(); i++)
        {
            try
            {
                JSONObject poiJSONObj = (JSONObject) poiList.get(i);
                double latitude = poiJSONObj.optDouble("latitude", 0f);
                double longitude = poiJSONObj.optDouble("longitude", 0f);
                // The pair keeps being overwritten until it holds a point other than exactly
                // (0,0); with points (0,0), (31.2,121.5), (39.9,116.4) it ends as (31.2,121.5).
                if (firstLati == 0f && firstLon == 0f)
                {
                    firstLati = latitude;
                    firstLon = longitude;
                }
                String title = poiJSONObj.optString("title", "");
                String subTitle = poiJSONObj.optString("subtitle", "");
                String coordinateType = poiJSONObj.optString("coordinateType", "gcj02");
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
        location.setLatitude(firstLati);
        location.setLongitude(firstLon);

        CTCoordinate2D coordinate2D = new CTCoordinate2D(firstLon,
                                                         firstLati,
                                                         10);
        // That first point alone decides which map activity opens for the whole list.
        boolean isInternal = CTLocationUtil.isDemosticLocation(coordinate2D);

        if (h5Activity != null)
        {
            if (isInternal)
            {
                CtripBaiduMapActivity.startFrom(h5Activity, markers);
            }
            else
            {
                SimpleOverseaMapActivity.startFrom(h5Activity, markers);
            }
        }


    }


    /**
     * 判断当前是否打开定位开关
     */
    @JavascriptInterface
    public void checkLocationPermission(String argsString)
    {
        writeLog(argsString);
        final H5URLCommand command = new H5URLCommand(argsString);

        String customerAlertMessage = getCustomerAlertMessage(command);
        // The command is parsed on the calling bridge thread, and the check is posted to mHandler,
        // so this method returns before any reply reaches the page.
        mHandler.post(new CheckPermissionTask(this, command, customerAlertMessage));
    }


    /**
     * 判断当前是否打开定位开关
     */
    @JavascriptInterface
    public void checkLocationPermissionTimeRestrict(String argsString)
    {
        writeLog(argsString);
        final H5URLCommand command = new H5URLCommand(argsString);


        String customerAlertMessage = getCustomerAlertMessage(command);
        // Same flow as checkLocationPermission, but the posted task calls the time-restricted
        // check.
        mHandler.post(new CheckPermissionTimeRestrictTask(this, command, customerAlertMessage));
    }


    /**
     * 检查当前定位精度
     */
    @JavascriptInterface
    public void checkLocationAccuracy(String argsString)
    {
        writeLog(argsString);
        final H5URLCommand command = new H5URLCommand(argsString);
        String customerAlertMessage = getCustomerAlertMessage(command);
        // The posted task replies through WifiNotNeededCallback.
        mHandler.post(new CheckLocationAccuracyTask(this, command, customerAlertMessage));
    }


    /**
     * 展示地图 with longitude & latitude
     */
    @JavascriptInterface
    public void showMap(String arguments)
    {
        // Passes the argument string on unchanged; H5MapPlugin parses it and answers the page
        // itself.
        getMapPlugin().showMap(arguments);
    }

    /**
     * 跳地图导航
     */
    @JavascriptInterface
    public void showMapNavigation(String arguments)
    {
        getMapPlugin().showMapNavigation(arguments);
    }

    /**
     * 以传入的终点为目标点，唤起选择地图导航
     */
    @JavascriptInterface
    public void mapNavigation(String arguments)
    {
        getMapPlugin().mapNavigation(arguments);
    }

    @JavascriptInterface
    public void showSwitchCityDialogIfNeeded(String arguments)
    {
        //空实现
    }


}
