/*
 * A Canvas that draws into the given bitmap and adds no behaviour of its own.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

public class BitmapCanvas extends Canvas {
    public BitmapCanvas(@NonNull Bitmap bitmap) {
        super(bitmap);
    }
}
