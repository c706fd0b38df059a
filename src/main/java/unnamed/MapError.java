/*
 * Pairs a bitmap with a string key, both public and mutable.
 */
package unnamed;

import android.graphics.Bitmap;

public class MapError {

    public Bitmap bitmap;
    public String key;

    public MapError(Bitmap b, String k) {
        bitmap = b;
        key = k;
    }

}
