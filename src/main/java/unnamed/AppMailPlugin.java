/*
 * Exposes JavaScript bridge methods to an H5 web container for the message center and app-push
 * subscription. Each method takes a JSON string from the page and reads its tag name into a static
 * ConstantValue field or a container field. It then hands off to a route, a RequestServer call or
 * MainActivity. No method returns a value to the page.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.ConstantValue;
import com.norvavio.m.MainActivity;

public class AppMailPlugin extends H5Plugin {

    public static String appMailTag = "AppMail_a";

    public AppMailPlugin(Activity activity) {
        super(activity);
    }

    public AppMailPlugin(H5Container container) {
        super(container);
    }

    @JavascriptInterface
    public void show(String params) {
        // The params argument is ignored. The method opens the letter list, then records a
        // screen-name tag event and a home click log.
        RouteLauncher.openLetterList(getActivity());
        TagManagerUtil.pushScreenNameEvent("Click_訊息中心_LeftMenu", "LeftMenu_Screen", "Menu");
        UBTUtil.pushHomeLogClickEventData("訊息中心");
    }

    @JavascriptInterface
    public void subscribeAppPush(String params) {
        JsonParams jsonParams = new JsonParams(params);
        // The tag name is stored in the shared static ConstantValue.shareText, so each call
        // overwrites the value from the previous one.
        ConstantValue.shareText = jsonParams.getTagName();
        String scene = "app_push_setting";
        try {
            // The scene stays app_push_setting when the key is missing, when its value is empty,
            // or when reading the JSON throws.
            String sceneParam = jsonParams.getJson().optString("scene", "app_push_setting");
            if (!DeeplinkUtils.isEmpty(sceneParam)) {
                scene = sceneParam;
            }
        } catch (Exception e) {
        }
        RequestServer.updateSubscribeStatus(39, "0", scene);
    }

    @JavascriptInterface
    public void hasUnRead(String params) {
        JsonParams jsonParams = new JsonParams(params);
        // The tag name is stored on this plugin's container rather than in a static field.
        h5Container.hasUnReadTagName = jsonParams.getTagName();
        RequestServer.getHasUnReadMessageByPost(2);
    }

    @JavascriptInterface
    public void hasAlreadySubscribedAppPush(String params) {
        JsonParams jsonParams = new JsonParams(params);
        // Unlike subscribeAppPush, this stores the tag name in ConstantValue.shareUrl. The scene
        // is resolved the same way.
        ConstantValue.shareUrl = jsonParams.getTagName();
        String scene = "app_push_setting";
        try {
            String sceneParam = jsonParams.getJson().optString("scene", "app_push_setting");
            if (!DeeplinkUtils.isEmpty(sceneParam)) {
                scene = sceneParam;
            }
        } catch (Exception e) {
        }
        MainActivity.searchAppSuberscriberStatus(scene);
    }
}
