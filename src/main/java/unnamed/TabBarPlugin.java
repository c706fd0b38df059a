/*
 * Bridge plugin that answers a web page's tab-bar data request with a fixed JSON result in which
 * every red-dot flag is false.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONObject;

public class TabBarPlugin extends H5Plugin {

  public static String tabBarName = "TabBar_a";

  public TabBarPlugin(H5Container h5Container) {
    super(h5Container);
  }

  /**
   * The annotation exposes this method to JavaScript running in the hosting web view.
   */
  @JavascriptInterface
  public void syncData(String data) {
    JsonParams params = new JsonParams(data);
    JSONObject result = null;
    try {
      result = new JSONObject();
      JSONObject redDot = new JSONObject();
      redDot.put("home", false);
      redDot.put("travel", false);
      redDot.put("promotion", false);
      redDot.put("service", false);
      redDot.put("account", false);
      result.put("redDot", redDot);
    } catch (Exception e) {
      LogUtil.logException("Exception", e);
    }
    // The reply is sent even if building the JSON throws, carrying whatever result was built, so
    // the page's callback still fires.
    dispatchResult(params.getCallbackId(), result);
  }

}
