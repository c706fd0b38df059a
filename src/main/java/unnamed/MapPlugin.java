package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONObject;

/**
 * Bridge plugin "Map_a" (and the CRN "WingOnMap" plugin): showMap opens the map page
 * (MapInfoActivity, through MapLauncher) for {latitude, longitude, title, channel, reloadUrl,
 * checkInDate, checkOutDate, hotelId, cityId, mapType}. The H5 container reloads the page the map
 * page returns (request 32).
 */
public class MapPlugin extends H5Plugin {

    public MapPlugin(H5Container container) {
        super(container);
    }

    public MapPlugin(Activity activity) {
        super(activity);
    }

    @JavascriptInterface
    public void showMap(String json) {
        final BridgeMessage message = new BridgeMessage(json);
        final JSONObject params = message.getParams();
        final Activity activity = getActivity();
        // A finishing activity gets no map page, but the result below is still dispatched.
        if (activity != null && !activity.isFinishing()) {
            // Bridge methods run off the UI thread, so the map page is started from the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new MapLauncher(params, activity).openMapActivity();
                }
            });
        }
        // Answers the page at once with a null result, before the map page opens.
        dispatchResult(message.getCallbackName(), null);
    }
}
