/*
 * Factory interface that creates an ImageReaderProxy from width, height, image format, maximum
 * image count and usage flags.
 */
package unnamed;

import androidx.camera.core.impl.ImageReaderProxy;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public interface ImageRequestFactory {
    @NonNull
    ImageReaderProxy create(int width, int height, int format, int maxImages, long usage);
}
