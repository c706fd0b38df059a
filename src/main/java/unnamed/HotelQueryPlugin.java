/*
 * Gives an H5 web container a JavaScript entry point. Both constructors pass their host to
 * H5Plugin and store SettingsStore.getInstance(). The bridge method wraps the raw string in a
 * BridgeMessage, parses its JSON and reports to its callback id with a null result.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

public class HotelQueryPlugin extends H5Plugin {

    public SettingsStore settings;

    public HotelQueryPlugin(H5Container container) {
        super(container);
        this.settings = SettingsStore.getInstance();
    }

    public HotelQueryPlugin(Activity activity) {
        super(activity);
        this.settings = SettingsStore.getInstance();
    }

    /**
     * Only methods with this annotation are reachable from page JavaScript, and those calls arrive
     * on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void changeHotelQueryParams(String param) {
        BridgeMessage message = new BridgeMessage(param);
        message.getJsonObject();
        dispatchResult(message.getCallbackId(), null);
    }
}
