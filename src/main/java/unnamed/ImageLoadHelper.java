package unnamed;

import com.android.volley.toolbox.ImageLoader;
import com.norvavio.business.request.VolleyController;

/** Loads an image by URL through the app's Volley image loader (memory cache, then network). */
public final class ImageLoadHelper {
    private ImageLoadHelper() {
    }

    public static ImageLoader.ImageContainer loadImage(String url, ImageLoader.ImageListener listener) {
        // Volley's ImageLoader.get must run on the main thread; the returned container lets the
        // caller cancel the load.
        return VolleyController.getInstance().getImageLoader().get(url, listener);
    }

    public static ImageLoader.ImageContainer load(String url, ImageLoader.ImageListener listener) {
        return loadImage(url, listener);
    }
}
