/*
 * Handles a JavaScript bridge call that reads aid, sid, ouid and the marketing created and expired
 * times from the top level of the message JSON. Missing values default to "" and 0. The values are
 * passed to AllianceTracker.saveMarketingInfo, and the callback id is then answered with a null
 * result.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONObject;

public class MarketingPlugin extends H5Plugin {

    public static String pluginName = "Marketing_a";

    public MarketingPlugin(Activity activity) {
        super(activity);
    }

    public MarketingPlugin(H5Container h5Container) {
        super(h5Container);
    }

    @JavascriptInterface
    public void syncMarketingInfo(String jsonString) {
        BridgeMessage msg = new BridgeMessage(jsonString);
        // If the message has no JSON object, the first optString throws NullPointerException,
        // which the empty catch below absorbs.
        JSONObject jsonObject = msg.getJsonObject();

        try{
            String xmlAid = jsonObject.optString("aid","");
            String xmlSid = jsonObject.optString("sid","");
            String xmlOuid = jsonObject.optString("ouid","");
            long xmlMktCreated = jsonObject.optLong("mkt_created_time",0);
            long xmlMktExpired = jsonObject.optLong("mkt_expired_time", 0);
            AllianceTracker.saveMarketingInfo(xmlAid, xmlSid, xmlOuid, xmlMktCreated, xmlMktExpired);
        }
        catch(Exception e){
            // Every failure is silently discarded, and nothing is saved.
            ;
        }

        // Always reached, so the page gets a reply even when saving failed.
        dispatchResult(msg.getCallbackId(), null);
    }

}
