/*
 * Opens the map screen from a JSON object of coordinates and hotel, city and date fields. The
 * values are copied into a MapSurroundingInfo, which is passed to MapInfoActivity, started for a
 * result. Nothing happens when params is null or when the coordinates and map type fail the check.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.norvavio.activity.map.MapInfoActivity;
import com.norvavio.business.MapSurroundingInfo;

import org.json.JSONObject;

public class MapLauncher {
    public final JSONObject params;
    public final Activity activity;

    public MapLauncher(JSONObject params, Activity activity) {
        this.params = params;
        this.activity = activity;
    }

    //打开地图页面
    public void openMapActivity() {
        if (params != null) {
            // optDouble returns NaN for a missing or non-numeric key, optInt returns 0 and
            // optString returns an empty string.
            double lat = params.optDouble("latitude");
            double lon = params.optDouble("longitude");
            String title = params.optString("title");
            String channel = params.optString("channel");
            String reloadUrl = params.optString("reloadUrl");
            String checkInDate = params.optString("checkInDate");
            String checkOutDate = params.optString("checkOutDate");
            int hotelId = params.optInt("hotelId");
            int cityId = params.optInt("cityId");
            int mapType = params.optInt("mapType");
            // Missing coordinates arrive as NaN and a missing mapType as 0, so either case skips
            // the launch.
            if (mapType > 0 && lat != 0 && lon != 0 && !Double.isNaN(lat) && !Double.isNaN(lon)) {
                MapSurroundingInfo surroundingInfo = new MapSurroundingInfo();
                surroundingInfo.setLatitude(lat);
                surroundingInfo.setLongitude(lon);
                surroundingInfo.setMapType(mapType);
                surroundingInfo.setCityId(cityId);
                surroundingInfo.setHotelId(hotelId);
                surroundingInfo.setTitle(title);
                surroundingInfo.setReloadUrl(reloadUrl);
                surroundingInfo.setChannel(channel);
                surroundingInfo.setCheckInDate(checkInDate);
                surroundingInfo.setCheckOutDate(checkOutDate);
                try {
                    Intent i = new Intent();
                    i.setClass(activity.getApplicationContext(), MapInfoActivity.class);
                    i.putExtra("K_KeyMapPluginObject", surroundingInfo);
                    // The result comes back to this activity's onActivityResult with request code
                    // 0x20, which is 32; a failure to start is swallowed.
                    activity.startActivityForResult(i, 0x20);
                } catch (Exception ex) {
                }
            }
        }
    }

}
