/*
 * Exposes a JavaScript-callable method that gathers device, app and screen details into one JSON
 * object and sends it back to the page under the callback tag name read from the page's JSON
 * argument. Screen density is bucketed into a 0 to 5 level by getDisplayMetricRela, and the Wi-Fi
 * MAC address from getMacAddress fills clientID.
 */
package com.norvavio.h5.plugin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.util.BusinessController;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DeviceUtil;
import com.norvavio.h5.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户相关的接口 主要JS API:
 * 
 * initMemberH5Info 获取设备及应用信息
 * 
 */
public class H5UserPlugin extends H5Plugin {
	public static String TAG = "User_a";
	public static final String NO_MEMBER = "no member login";
	public static final String NO_MEMBER_ERROR = "no member error";

	public H5UserPlugin(H5Container webview) {
		super(webview);
	}
	/**
	 * 获取当前的分辨率相关
	 * 0 未知
	 * 1 低分辨率
	 * 2 中分辨率
	 * 3 高分辨率
	 * 4 超高分辨率
	 * 5 Retina
	 */
	public static int getDisplayMetricRela(){
		int screenDensity = 0;
		DisplayMetrics dm = BusinessController.getApplication().getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		// densityDpi is mapped by half-open ranges; for example 320 falls in [320, 480) and gives
		// 4, while zero or negative values keep 0.
		if (density > 0 && density < 160) {
			screenDensity = 1;
		} else if (density >= 160 && density < 240) {
			screenDensity = 2;
		} else if (density >= 240 && density < 320) {
			screenDensity = 3;
		} else if (density >= 320 && density < 480) {
			screenDensity = 4;
		} else if (density >= 480) {
			screenDensity = 5;
		}
		return screenDensity;
	}
	/**
	 * 发送设备及应用信息到h5页面.
	 * 
	 * @param paramString
	 */
	@JavascriptInterface
	public void initMemberH5Info(final String paramString) {
		final H5URLCommand commond = new H5URLCommand(paramString);
		JSONObject callbackJson = new JSONObject();
		long timestamp = CtripTime.getCurrentCalendar().getTimeInMillis();
		// A JSONException on any put skips the remaining keys, yet the partly filled object is
		// still sent back.
		try {
			callbackJson.put("sourceId", "8000");
			callbackJson.put("timestamp", timestamp + "");
			callbackJson.put("platform", "2");
			callbackJson.put("device",
					android.os.Build.BRAND + "_" + DeviceUtil.getDeviceModel());
			callbackJson.put("version",BusinessController.getAppVersion(h5Container));
			callbackJson.put("osVersion","Android_" + android.os.Build.VERSION.SDK_INT);
			callbackJson.put("appId", h5Container.getApplicationContext().getPackageName());

			// If the stored value reads as null, org.json's put removes the key, so GUID is left
			// out of the reply.
			String guid = SharedPreferencesUtil.readStringValue("K_GUID_KEY");
			callbackJson.put("GUID", guid);

			// Width and height are raw pixels from the container's resources, whereas the density
			// level reads the application's resources.
			DisplayMetrics dm = h5Container.getResources().getDisplayMetrics();
			callbackJson.put("screenWidth", dm.widthPixels);
			callbackJson.put("screenHeight", dm.heightPixels);
			
			int relative = getDisplayMetricRela();
			callbackJson.put("screenPxDensity", relative);
			
			callbackJson.put("deviceOSVersion", android.os.Build.VERSION.RELEASE);
			callbackJson.put("webappVersion", "1.64");

			callbackJson.put("clientID", getMacAddress(getH5Container().getApplicationContext()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// When the argument string was null, empty or invalid JSON, the tag name passed here is
		// null.
		callBackToH5(commond.getCallbackTagName(), callbackJson);
	}

    /**
     * Falls back to an empty string when the context, the connection info or its reported address
     * is null.
     */
    private String getMacAddress(Context context){
	    String macAddress = "";
	    if(context != null ){
	        WifiManager manger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo info = manger.getConnectionInfo();
	        if(info != null){
	            macAddress = info.getMacAddress();
	            if(macAddress == null) macAddress = "";
	        }
	    }
	    return macAddress;
	}

}
