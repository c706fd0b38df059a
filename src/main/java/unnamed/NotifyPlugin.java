package unnamed;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

/**
 * Bridge plugin "Notify_a" of the app's H5 container (the page switches the app's push
 * notifications on and off). The container makes it, registers it under notifyTag and keeps it in
 * its plugin list; the page-side calls it answers are not in these files, so it offers none yet.
 */
public class NotifyPlugin extends H5Plugin {

    /**
     * Pages reach the plugin by this name, so changing it changes what they must call.
     */
    public static String notifyTag = "Notify_a";

    public NotifyPlugin(H5Container container) {
        super(container);
    }
}
