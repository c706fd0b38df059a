/*
 * A JavaScript-callable H5 plugin that sends the user to the app store when the page calls show.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.ApplicaitonUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

public class EvaluationPlugin extends H5Plugin {

    public static String evaluationPluginName = "Evaluation_a";

    public EvaluationPlugin(H5Container container) {
        super(container);
    }
    public EvaluationPlugin(Activity activity) {
        super(activity);
    }

    /**
     * param is ignored; only the current activity is passed to ApplicaitonUtil.goToAppStore.
     */
    @JavascriptInterface
    public void show(String param) {
        ApplicaitonUtil.goToAppStore(getActivity());
    }
}
