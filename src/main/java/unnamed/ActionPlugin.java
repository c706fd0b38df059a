package unnamed;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

/**
 * Bridge plugin "Action_a" of the app's H5 container (page actions). The container makes it,
 * registers it under actionTag and keeps it in its plugin list; the page-side calls it answers
 * are not in these files, so it offers none yet.
 */
public class ActionPlugin extends H5Plugin {

    /**
     * The key the container registers this plugin under. The page side must use the same string.
     */
    public static String actionTag = "Action_a";

    public ActionPlugin(H5Container container) {
        super(container);
    }
}
