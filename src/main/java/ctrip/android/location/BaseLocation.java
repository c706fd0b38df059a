/*
 * Static helpers shared by the location code: two fixed timeouts, broadcasts that tell other app
 * components a coordinate was found or locating failed, and a success metric. Each broadcast is
 * sent through the given Context after CTLocationUtil.setAppPackage is applied to the intent. A
 * null context skips the broadcast without any error. None of the methods keep state.
 */
package ctrip.android.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class BaseLocation {

    /**
     * 定位超时时间:SDK内部定位超时时间，该超时时间不包括业务使用定位时的超时时间。
     */
    private static final int COORDINATE_TIMEOUT_INTERVAL = 15000;
    /**
     * 客户端定位超时最小时间默认值：比SDK内定位超时时间(COORDINATE_TIMEOUT_INTERVAL)多预留5s
     */
    private static final int MIN_DEFAULT_CLIENT_TIMEOUT_INTERVAL = COORDINATE_TIMEOUT_INTERVAL + 5000;

    /**
     * 获取SDK内部定位超时时间
     */
    public static int getCoordinateTimeOut() {
        return COORDINATE_TIMEOUT_INTERVAL;
    }

    /**
     * 获取客户端定位超时时间
     */
    public static int getClientLocateTimeOut() {
        // Returns 20000 ms, which is the 15000 ms SDK timeout plus the 5000 ms margin.
        return MIN_DEFAULT_CLIENT_TIMEOUT_INTERVAL;
    }

    /**
     * 向客户端发送坐标信息成功的广播
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static void sendCoordinateBroadcast(Context context, double latitude, double longitude) {
        // Passes an empty coordinate type, so receivers still find the coordinateType extra, only
        // empty.
        sendCoordinateBroadcast(context, latitude, longitude, "");
    }

    public static void sendCoordinateBroadcast(Context context, double latitude, double longitude, String coordinateType) {
        if (context == null) {
            return;
        }
        // Receivers listen for this action string and read the latitude, longitude and
        // coordinateType extras.
        Intent intent = new Intent("ctrip.location.coordinate.success");
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("coordinateType", coordinateType);
        CTLocationUtil.setAppPackage(intent, context);
        context.sendBroadcast(intent);
    }

    /**
     * 向客户端发送坐标信息失败广播
     */
    public static void sendLocationFailBroadcast(Context context, String failType, String failReason) {
        // A failure with an empty type or an empty reason is dropped rather than broadcast, so
        // receivers never see blank failure extras.
        if (context == null || TextUtils.isEmpty(failType) || TextUtils.isEmpty(failReason)) {
            return;
        }
        Intent intent = new Intent("ctrip.location.coordinate.fail");
        intent.putExtra("failType", failType);
        intent.putExtra("failReason", failReason);
        CTLocationUtil.setAppPackage(intent, context);
        context.sendBroadcast(intent);
    }

    public static void sendLocationSuccess(HashMap<String, Object> param, double duration) {
        // Reports the elapsed duration as the metric value under o_location_success and passes the
        // caller's map along with it.
        LocationLogUtil.logMonitor("o_location_success", duration, param);
    }
}
