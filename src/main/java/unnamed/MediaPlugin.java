package unnamed;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

/**
 * Bridge plugin "Media_a" of the app's H5 container (media). The container makes it, registers it
 * under mediaTag and keeps it in its plugin list; the page-side calls it answers are not in these
 * files, so it offers none yet.
 */
public class MediaPlugin extends H5Plugin {

    /**
     * Not final, so it can be reassigned while the app runs.
     */
    public static String mediaTag = "Media_a";

    public MediaPlugin(H5Container container) {
        super(container);
    }
}
