/*
 * Sends a named callback to JS by packing the method name and a JSONObject payload into one JSON
 * string under the key params, so the JS side must parse that string; the constants at the end are
 * method names used with it.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class OnVideoPlayerCallbackEvent extends Event<OnVideoPlayerCallbackEvent> {

    public static final String EVENT_NAME = "onCallback";
    private final String mMethodName;
    private final JSONObject mData;

    public OnVideoPlayerCallbackEvent(int surfaceId, int viewId, String methodName, JSONObject data) {
        super(surfaceId, viewId);
        mMethodName = methodName;
        mData = data;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        WritableMap event = Arguments.createMap();
        JSONObject result = new JSONObject();
        try {
            result.put("methodName", mMethodName);
            // org.json drops a key whose value is null, so a null data leaves only methodName in
            // the string.
            result.put("data", mData);
        } catch (JSONException e) {
        }
        // Example: onRenderedFirstFrameCallback with empty data gives params
        // {"methodName":"onRenderedFirstFrameCallback","data":{}}.
        event.putString("params", result.toString());
        return event;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    public static final String METHOD_NAME_ONPLAYPROGRESSCLICKCALLBACK = "onPlayBufferCallback";
    public static final String METHOD_NAME_ONRENDEREDFIRSTFRAME_CALLBACK = "onRenderedFirstFrameCallback";
}
