/*
 * JavaScript bridge plugin that lets H5 pages open settings screens. Each annotated method ignores
 * its params string and uses the hosting container to navigate, either to the in-app settings
 * activity, the letter settings, the app store, or the system app details page.
 */
package unnamed;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.norvavio.activity.setting.AppSettingActivity;
import com.norvavio.business.util.ApplicaitonUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

public class SettingsPlugin extends H5Plugin {
    public static String pluginName = "Settings_a";

    public SettingsPlugin(H5Container container) {
        super(container);
    }

    @JavascriptInterface
    public void show(String params) {
        // A click event with a fixed label is logged before the settings screen opens.
        UBTUtil.pushCrmLogClickEventData("設置");
        // The container is the Context for the intent and also starts the activity, so no new-task
        // flag is set.
        Intent intent = new Intent(this.container, AppSettingActivity.class);
        this.container.startActivity(intent);
    }

    @JavascriptInterface
    public void goToAppMailSetting(String params) {
        RouteLauncher.openLetterSettings(this.container);
    }

    @JavascriptInterface
    public void goToAppStore(String params) {
        H5Container h5Container = this.container;
        ApplicaitonUtil.goToAppStore(h5Container);
    }

    @JavascriptInterface
    public void goToSystemApplicationSettings(String params) {
        ApplicaitonUtil.goToApplicationDetailsSettingsNoSceneId(this.container);
    }
}
