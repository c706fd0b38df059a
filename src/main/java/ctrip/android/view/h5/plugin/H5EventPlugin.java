/*
 * Bridges JavaScript calls from an H5 page to CtripEventCenter. Each bridge method logs the raw
 * command, parses it into an H5URLCommand, returns silently when it has no arguments, and reads
 * eventName. addEventListener registers under the current activity and sends each event result
 * back to the page through the command's callback tag. removeEventListener unregisters the name
 * for whatever activity is current at that moment. sendEvent broadcasts an event name with its
 * eventInfo payload.
 */
package ctrip.android.view.h5.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.foundation.FoundationContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class H5EventPlugin extends H5Plugin {
    public String TAG = "Event_a";
    private static final String EVENT_ID = "H5_EVENT_ID";

    public H5EventPlugin() {
    }

    @JavascriptInterface
    public void addEventListener(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        if (urlCommand.getArgumentsDict() == null)
        {
            return;
        }
        String eventName = null;
        try
        {
            // A missing eventName is only printed, so a null name still reaches register.
            eventName = urlCommand.getArgumentsDict().getString("eventName");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Captured here so the callback, which fires after this method returns, answers this
        // command's tag.
        final String callbackTagName = urlCommand.getCallbackTagName();
        CtripEventCenter.getInstance().register(FoundationContextHolder.getCurrentActivity(), eventName,
                new CtripEventCenter.OnInvokeResponseCallback() {

                    @Override
                    public void invokeResponseCallback(String eventName, JSONObject result) {
                        callBackToH5(callbackTagName, result);
                    }
                });

    }

    @JavascriptInterface
    public void removeEventListener(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        if (urlCommand.getArgumentsDict() == null)
        {
            return;
        }
        String eventName = null;
        try
        {
            eventName = urlCommand.getArgumentsDict().getString("eventName");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The activity is looked up again at call time rather than taken from the earlier
        // registration.
        CtripEventCenter.getInstance().unregister(FoundationContextHolder.getCurrentActivity(), eventName);
    }

    @JavascriptInterface
    public void sendEvent(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        if (urlCommand.getArgumentsDict() == null)
        {
            return;
        }
        String eventName = null;
        JSONObject eventInfo = null;
        try
        {
            eventName = urlCommand.getArgumentsDict().getString("eventName");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            // If eventInfo is absent or not an object, the exception is printed and the event is
            // still sent with null info.
            eventInfo = urlCommand.getArgumentsDict().getJSONObject("eventInfo");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage(eventName, eventInfo);
    }
}
