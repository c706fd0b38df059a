package unnamed;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

/**
 * Bridge plugin "AppInfo_a" of the app's H5 container (the app's information). The container
 * makes it, registers it under appInfoTag and keeps it in its plugin list; the page-side calls it
 * answers are not in these files, so it offers none yet.
 */
public class AppInfoPlugin extends H5Plugin {

    /**
     * Not final: the container registers the plugin under whatever this holds, so changing it
     * changes the name pages call.
     */
    public static String appInfoTag = "AppInfo_a";

    /**
     * The container passes itself in; the plugin does nothing else at creation.
     */
    public AppInfoPlugin(H5Container container) {
        super(container);
    }
}
