/*
 * Immutable value, implemented by an AutoValue-generated subclass, that carries an image parameter
 * map, a timestamp, rotation degrees and a transform matrix. create builds that subclass from its
 * arguments, and populateExif passes only the rotation degrees to the given exif builder.
 */
package unnamed;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.impl.utils.ExifData;

import com.google.auto.value.AutoValue;

@AutoValue
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class RotatedImageInfo implements ImageDetails {
    @NonNull
    public static ImageDetails create(@NonNull ParamMap paramMap, long timestamp, int i, @NonNull Matrix matrix) {
        return new AutoValue_RotatedImageInfo(paramMap, timestamp, i, matrix);
    }

    @Override
    public void populateExif(@NonNull ExifData.b exif) {
        exif.m(getRotationDegrees());
    }

    @Override
    @NonNull
    public abstract ParamMap getImage();

    public abstract int getRotationDegrees();

    @NonNull
    public abstract Matrix getTransform();

    @Override
    public abstract long getTimestamp();
}
