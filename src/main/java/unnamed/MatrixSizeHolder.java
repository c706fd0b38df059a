/*
 * Pairs a transform Matrix with a Size as one value. Both are final references, set once through a
 * constructor restricted to the library group.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@ImmutableValue
public final class MatrixSizeHolder {
    /**
     * Transform matrix.
     */
    @NonNull
    public final Matrix matrix;
    /**
     * Transform size.
     */
    @NonNull
    public final Size size;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public MatrixSizeHolder(@NonNull Matrix matrix, @NonNull Size size) {
        this.matrix = matrix;
        this.size = size;
    }
}
