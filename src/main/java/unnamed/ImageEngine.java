package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the picture selector's thumbnails and previews (through Glide).
 */
public class ImageEngine {

    /**
     * volatile so that double-checked locking never hands another thread a partly built engine.
     */
    private static volatile ImageEngine instance;

    public static ImageEngine getInstance() {
        if (instance == null) {
            synchronized (ImageEngine.class) {
                if (instance == null) {
                    instance = new ImageEngine();
                }
            }
        }
        return instance;
    }

    /** The shared engine, as getInstance. */
    public static ImageEngine create() {
        return getInstance();
    }

    /** A grid cell: the picture scaled down and cropped to the cell. */
    public void loadGridImage(Context context, Uri uri, ImageView imageView) {
        // With no context or view, nothing is loaded and no error is raised.
        if (context == null || imageView == null) {
            return;
        }
        // Decoded down to 200x200 px and centre-cropped, so grid cells never hold full-size
        // bitmaps.
        Glide.with(context).load(uri).override(200, 200).centerCrop().into(imageView);
    }

    public void loadImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(path).into(imageView);
    }
}
