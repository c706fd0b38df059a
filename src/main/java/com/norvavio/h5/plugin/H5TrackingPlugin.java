/*
 * Lets H5 pages log analytics events. trackingEvent parses the command on the UI thread, sends its
 * key as an AppsFlyer event name with value as the revenue parameter, and answers the page under
 * the command's callback tag.
 */
package com.norvavio.h5.plugin;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.norvavio.h5.activity.H5Container;

import org.json.JSONObject;

import java.util.Collections;

/**
 * 
 * 使用Tracking插件，APP 与 H5交互,
 * JS Interface
 * 传入参数为JSON数据
 */
public class H5TrackingPlugin extends H5Plugin {
  
  public static String TAG = "Tracking_a";

  
  public H5TrackingPlugin(H5Container h5Container) {
    super(h5Container);
  }
  
  @android.webkit.JavascriptInterface
  public void trackingEvent(final String param) {
    h5Container.runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        H5URLCommand tracking = new H5URLCommand(param);
        JSONObject json = tracking.getArgumentsDict();
        
        // A missing key or value is sent as an empty string. A null argument dictionary skips
        // logging, and logging errors are only printed, but the reply below is sent in every case.
        if (json != null) {
          try {
            String key = json.optString("key", "");
            String value = json.optString("value", "");
            
            // The SDK's event value (sendTrackingWithEvent's third argument) is its revenue parameter.
            AppsFlyerLib.getInstance().logEvent(h5Container.getApplicationContext(), key,
                Collections.<String, Object>singletonMap(AFInAppEventParameterName.REVENUE, value));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        
        callBackToH5(tracking.getCallbackTagName(),null);
      }
    });
  }

}
