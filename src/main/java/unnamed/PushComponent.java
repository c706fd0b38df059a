/*
 * Bridges web-page calls to push-notification checks for an H5 container. Each JavascriptInterface
 * method parses its argument into a BridgeMessage and, where it replies, sends a JSON result to
 * that message's callback id through dispatchResult. openSystemAppSetting stores its message in
 * the static pendingCallback before opening the app's system settings screen, and
 * sendPendingCallback later answers that message with the current notification status.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class PushComponent extends H5Plugin {

	

	@SuppressWarnings("unused")
	public PushComponent(H5Container container) {
		super(container);
	}

	@JavascriptInterface
	public void allowOpenPushComponentShowing(String args) {
		BridgeMessage callback = new BridgeMessage(args);
		boolean isOnePassed = EventTracker.canShowNotification();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("allowShowing", isOnePassed ? 1 : 0);
		} catch (JSONException e) {
		}
		// If put throws, the exception is swallowed and an empty object is still sent, so the page
		// still gets a reply.
		dispatchResult(callback.getCallbackId(), jsonObject);
	}

	@JavascriptInterface
	public void notifyOpenPushComponentClosed(String args) {
		String today = DateTimeHelper.now().toString("yyyy-MM-dd");
		ConfigPreferences.putString("closeSystemNotificationComponentDateKey", today);
	}

	/**
	 * This field is static, so every instance shares it; a second openSystemAppSetting before
	 * sendPendingCallback replaces the first message, which then never receives an answer.
	 */
	public static BridgeMessage pendingCallback;

	public static String pushTag = "Push_a";

	@JavascriptInterface
	public void openSystemAppSetting(String args) {
		BridgeMessage callback = new BridgeMessage(args);
		pendingCallback = callback;
		JSONObject params = callback.getParams();
		try{
			// Any failure here, including null params, is swallowed so that the settings screen
			// still opens.
			String scene = params.optString("scene");
			ConfigPreferences.putString("scene",scene);
		}catch(Exception e){

		}

		// With no container, the callback stays pending but no settings screen is opened.
		if (container != null) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.parse("package:" + container.getApplicationContext().getPackageName());
			intent.setData(uri);
			container.startActivityForResult(intent, 201);
		}
	}

	@JavascriptInterface
	public void receiveSystemPushStatus(String args) {
		BridgeMessage callback = new BridgeMessage(args);
		dispatchResult(callback.getCallbackId(), buildIsEnableJson());
	}
	
	public PushComponent(Activity activity) {
		super(activity);
	}

	public final JSONObject buildIsEnableJson() {
		JSONObject result = new JSONObject();
		try {
			boolean enable = CToastSupport.from(getActivity()).areNotificationsEnabled();
			if (enable) {
				result.put("isEnable", 1);
			} else {
				result.put("isEnable", 0);
			}
		} catch (JSONException e) {
		}
		return result;
	}

	public void sendPendingCallback() {
		if (pendingCallback != null) {
			dispatchResult(pendingCallback.getCallbackId(), buildIsEnableJson());
			// The message is cleared after one reply, so later calls do nothing until
			// openSystemAppSetting stores a new one.
			pendingCallback = null;
		}
	}

}
