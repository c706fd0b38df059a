/*
 * Declares a frame-by-frame sequence. Callers move an index forward with advance and read the
 * current frame as a Bitmap, which may be null. The nested provider pairs each obtain call for a
 * bitmap, int array or byte array with a matching recycle call.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface FrameSequence {

    void setPreferredConfig(@NonNull Bitmap.Config preferredConfig);

    int getCurrentIndex();

    int getFrameHeight();

    void advance();

    @Nullable
    Bitmap getFrame();

    void clear();

    void reset();

    int getFrameCount();

    @NonNull
    ByteBuffer getData();

    int getLoopCount();
    /**
     * Bitmaps are requested by a minimum width and height, not an exact size.
     */
    interface FrameProvider {
        @NonNull
        Bitmap obtainBitmap(int minWidth, int minHeight, @NonNull Bitmap.Config config);

        void recycleBitmap(@NonNull Bitmap bitmap);

        @NonNull
        int[] obtainIntArray(int size);

        void recycleIntArray(@NonNull int[] array);

        @NonNull
        byte[] obtainByteArray(int size);

        void recycleByteArray(@NonNull byte[] array);
    }
}
