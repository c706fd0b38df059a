/*
 * Immutable request holding an imageProxy and an int rotation, both fixed in the constructor.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.k;

public class ImageProxyInfo implements ImageProcessing.Request {
    @NonNull
    public final k imageProxy;
    public final int rotation;

    public ImageProxyInfo(@NonNull k imageProxy2, int i) {
        this.imageProxy = imageProxy2;
        this.rotation = i;
    }
}
