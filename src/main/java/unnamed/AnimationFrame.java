/*
 * A frame that keeps a duration, a status code and a bitmap, decoding the bitmap from filePath the
 * first time it is asked for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class AnimationFrame {

    public String filePath;
    public Bitmap bitmap;
    public float duration;
    public int status = 0;

    public AnimationFrame() {
        duration = 1;
    }

    public Bitmap getBitmap() {
        // The decoded bitmap is cached, so the file is read only once. If decodeFile returns null,
        // the next call tries again.
        if (bitmap == null && !TextUtils.isEmpty(filePath)) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // Only this setter changes status to 3; decoding in getBitmap leaves status as it is.
        status = 3;
        VisionKitLog.log("Frame", "setBitmap is called!");
        this.bitmap = bitmap;
    }
}
