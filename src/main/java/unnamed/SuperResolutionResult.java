package unnamed;

import android.graphics.Bitmap;

/**
 * Outcome of a super resolution run: a result code (0 is success) and the enlarged bitmap.
 */
public class SuperResolutionResult {
    /**
     * May be null. Results with code 201 or 521 always carry a null bitmap.
     */
    public final Bitmap bitmap;
    public final int resultCode;

    public SuperResolutionResult(Bitmap bitmap, int resultCode) {
        this.bitmap = bitmap;
        this.resultCode = resultCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResultCode() {
        return resultCode;
    }
}
