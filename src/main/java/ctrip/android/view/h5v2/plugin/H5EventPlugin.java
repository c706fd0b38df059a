/*
 * Bridges JavaScript calls from an H5 page to the app-wide CtripEventCenter so a page can listen
 * for, stop listening for, and broadcast named events. Each method parses its JSON argument string
 * with H5URLCommand, reads "eventName" from the arguments, and calls the event center directly on
 * the thread that invoked the JavaScript interface. Listener payloads return to the page through
 * callBackToH5 under the callback tag of the registering command.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.foundation.FoundationContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS Plugin <br>
 * 公共插件 （事件）
 */
public class H5EventPlugin extends H5Plugin {

    private static final String EVENT_ID = "H5_EVENT_ID";
    public String TAG = "Event_a";
	
	/**
     * 添加监听事件
     * @param jsonString : URL command with parameters.
     * <br>"eventinfo":{"eventName":"1c091f5e-d407-4b9e-b764-0d03ee21cb9a"}
     */
    @JavascriptInterface
    public void addEventListener(String jsonString){
    	writeLog(jsonString);

	    final H5URLCommand command = new H5URLCommand(jsonString);
	    JSONObject jsonObject = command.getArgumentsDict();

	    // A command without an arguments object is ignored: nothing is registered and the page
	    // gets no callback.
	    if(jsonObject!=null){
	    	String eventName=null;
	    	try {
				// getString throws when the key is missing or null; the exception is only printed,
				// so eventName stays null and is still passed to register.
				eventName = command.getArgumentsDict().getString("eventName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	// The tag is captured once, so every later delivery of this event calls the same H5
	    	// callback; one listener can be answered many times.
	    	String callbackTagName = command.getCallbackTagName();
	    	// The listener is registered against whichever activity is current at this moment;
	    	// removeEventListener passes the activity current at its own call time.
	    	CtripEventCenter.getInstance().register(FoundationContextHolder.getCurrentActivity(),
							eventName, new CtripEventCenter.OnInvokeResponseCallback() {
							
				@Override
				public void invokeResponseCallback(String responseName, JSONObject response) {
					// Only the payload is forwarded; responseName is not passed to the page.
					callBackToH5(callbackTagName, response);
				}
	    	});
	    }

    }
    
    /**
     * 从事件支持中心中移除事件
     * @param jsonString : URL command with parameters.
     * <br>"eventinfo":{"eventName":"1c091f5e-d407-4b9e-b764-0d03ee21cb9a"}
     */
    @JavascriptInterface
    public void removeEventListener(String jsonString){
    	writeLog(jsonString);
    	
    	H5URLCommand command = new H5URLCommand(jsonString);
	    JSONObject jsonObject = command.getArgumentsDict();
	    if(jsonObject!=null){
	    	String eventName = null ;
	    	try {
				eventName = command.getArgumentsDict().getString("eventName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	// As in addEventListener, a missing name leaves eventName null and it is still handed
	    	// to unregister.
	    	CtripEventCenter.getInstance().unregister(FoundationContextHolder.getCurrentActivity(),eventName);
	    }
    	
    }
    
    /**
     * 发送事件
     * @param jsonString : URL command with parameters.
     * <br>"eventName":"key","eventinfo":value
     *  value : <br>"eventinfo":{"key1":"value1","key2":"value2"}
     *       or <br>"eventinfo":{[{"key1":"value1"},{"key2":"value2"}]}
     */
    @JavascriptInterface
    public void sendEvent(String jsonString){
    	writeLog(jsonString);

    	H5URLCommand command = new H5URLCommand(jsonString);
	    JSONObject jsonObject = command.getArgumentsDict();
	    if(jsonObject!=null){
	    	String eventName = null ;
	    	try {
				eventName = command.getArgumentsDict().getString("eventName");
			} catch (JSONException e) {
				e.printStackTrace();
			}

	    	JSONObject eventParams = null ;
	    	try {
				// The payload is read from the key "eventInfo" and must be a JSON object; if it is
				// absent or of another type the exception is printed and null is sent as the
				// payload.
				eventParams = command.getArgumentsDict().getJSONObject("eventInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}

	    	// The message is sent even when the name or payload lookup failed, using null for the
	    	// missing value.
	    	CtripEventCenter.getInstance().sendMessage(eventName, eventParams);
	    }

    }

}
