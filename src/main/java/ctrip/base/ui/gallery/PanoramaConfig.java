/*
 * Lists panorama entries, each with a title, a thumbnail URL and a URL.
 */
package ctrip.base.ui.gallery;

import java.io.Serializable;
import java.util.List;

public class PanoramaConfig implements Serializable {
    public List<PanoramaItem> list;

    public static class PanoramaItem implements Serializable {
        public String title;
        public String thumbnailURL;
        public String url;
    }
}
