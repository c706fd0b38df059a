/*
 * Handles a JavaScript bridge call that adds a flight to the device calendar. storeEvents reads
 * paramData for the flight number, the departure and arrival airports and times, their time zones,
 * and the order number. It builds a title and a description, and shifts each time into the
 * device's zone. If calendar read and write permission is held, it adds the event and shows a
 * success or failure tip. Otherwise it opens a settings dialog. In every path that reaches the
 * end, {"result": bool} is sent to the message's callback id, and the result is true only when the
 * event was added.
 */
package unnamed;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ContentResolver;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.CalendarEventUtil;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.R;

import java.util.TimeZone;

import org.joda.time.base.BaseDateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarPlugin extends H5Plugin {

    public static String pluginName = "Calendar_a";

    public CalendarPlugin(Activity activity) {
        super(activity);
    }

    public CalendarPlugin(H5Container h5Container) {
        super(h5Container);
    }

    @JavascriptInterface
    public void storeEvents(String jsonString) {
        // Stays false for missing paramData, missing permission, a failed insert, or any
        // exception.
        boolean result = false;
        BridgeMessage message = new BridgeMessage(jsonString);
        try {
            JSONObject jsonObject = message.getJsonObject();
            if (jsonObject != null) {
                JSONObject infos = jsonObject.optJSONObject("paramData");
                if (infos != null) {
                    // Empty defaults leave blank segments in the title when an airport object is
                    // missing.
                    String start = "";
                    String end = "";
                    String startName = "";
                    String startTerminal = "";
                    String toName = "";
                    String toTerminal = "";
                    String flightNumber = infos.optString("flightNumber");
                    JSONObject fromAirport = infos
                            .optJSONObject("fromAirport");
                    if (fromAirport != null) {
                        startName = fromAirport.optString("Name");
                    }
                    if (fromAirport != null) {
                        startTerminal = fromAirport.optString("Terminal");
                    }
                    JSONObject toAirport = infos.optJSONObject("toAirport");
                    if (toAirport != null) {
                        toName = toAirport.optString("Name");
                    }
                    if (toAirport != null) {
                        toTerminal = toAirport.optString("Terminal");
                    }
                    JSONObject departureInfo = infos.optJSONObject("departureInfo");
                    JSONObject arriveInfo = infos.optJSONObject("arrivalInfo");
                    if (departureInfo != null) {
                        start = departureInfo.optString("dateTime");
                    }
                    // Whole hours from the raw offset, so daylight saving is not included.
                    int localTimeZone = getTimeZoneOffsetHours();
                    // A missing departure zone defaults to the local zone, so the shift below
                    // becomes (local - local) = 0 hours.
                    int startTimeZone = departureInfo != null ? departureInfo.optInt("timeZone", localTimeZone) : localTimeZone;
                    if (arriveInfo != null) {
                        end = arriveInfo.optString("dateTime");
                    }
                    int endTimeZone = arriveInfo != null ? arriveInfo.optInt("timeZone", localTimeZone) : localTimeZone;
                    String orderNumber = infos.optString("orderNumber");
                    // replace strips every "null" substring from the whole title, including any
                    // inside airport names.
                    String title = ("乘坐" + flightNumber + " " + startName
                            + startTerminal + "-" + toName + toTerminal + "【示例假期】")
                            .replace("null", "");
                    String description = "订单号:" + orderNumber + "\r\n\r\n起飛降落時間為航班計劃時間，僅供參考";

                    // A null parse result turns into 0 below, the epoch instant, rather than
                    // skipping the event.
                    BaseDateTime startDateTime = DateTimeHelper.getDateTime(start);
                    BaseDateTime endDateTime = DateTimeHelper.getDateTime(end);
                    // 按航班所在时区换算为本地时间
                    long startTime = startDateTime == null ? 0 : (startDateTime.getMillis() + (localTimeZone - startTimeZone) * 60 * 60 * 1000);
                    // Arrival gets the same shift. Example: device offset 8 and flight zone 9 add
                    // (8 - 9) * 3,600,000 = -3,600,000 ms. A time that fails to parse throws, and no event is added.
                    long endTime = endDateTime == null ? 0 : (endDateTime.getMillis() + (localTimeZone - endTimeZone) * 60 * 60 * 1000);

                    ContentResolver cr = getActivity().getContentResolver();
                    //没有权限，重定向到权限页面
                    if (PermissionUtil.hasPermissions(getActivity(), permission.READ_CALENDAR, permission.WRITE_CALENDAR)) {
                        // The event is added only while both calendar permissions are granted.
                        if (CalendarEventUtil.addCalendarEvent(cr, title, startTime, endTime, 24 * 60, description, startName, orderNumber)) {
                            result = true;
                            TipsUtil.showNewTips(getActivity(), getActivity().findViewById(android.R.id.content), R.string.journey_add_calendar_add);
                        } else {
                            TipsUtil.showNewTips(getActivity(), getActivity().findViewById(android.R.id.content), R.string.journey_add_calendar_fail);
                        }
                    } else {
                        // Without permission no event is written, and the page still receives
                        // result false.
                        PermissionUtil.showSettingDialog(getActivity(), getActivity().getString(R.string.calendar_permission_message));
                    }
                }
            }
        } catch (Exception ce) {
            // Any exception from parsing or inserting is only logged. Execution continues so the
            // callback is still answered.
            AppLogger.error("Exception", ce);
        }
        JSONObject jsonObjectRet = null;
        try {
            jsonObjectRet = new JSONObject();
            jsonObjectRet.put("result", result);
        } catch (JSONException je) {
            AppLogger.error("Exception", je);
        }
        // Runs after both try blocks, so the page gets a reply whether or not the event was added.
        dispatchResult(message.getCallbackId(), jsonObjectRet);
    }

    public int getTimeZoneOffsetHours() {
        TimeZone tz = TimeZone.getDefault();
        // Integer division truncates. UTC+5:30 is 19,800,000 ms, which is 330 minutes, which is 5
        // hours.
        return tz.getRawOffset() / (60 * 1000) / 60;
    }

}
