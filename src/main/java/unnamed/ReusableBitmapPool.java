/*
 * Supplies reusable mutable bitmaps through a BasePool and measures each one by its allocation
 * byte count. n and p return their argument unchanged. u admits a bitmap for reuse only while it
 * is mutable and not recycled. k recycles released bitmaps only when recycleOnRelease is set. q
 * clears each bitmap it hands out to transparent, so earlier pixels never reach the next user.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.imagepipeline.memory.BasePool;

@TargetApi(21)
public class ReusableBitmapPool extends BasePool<Bitmap> implements PooledBitmapSource {
    public static boolean recycleOnRelease;

    public ReusableBitmapPool(EventListener2 eventListener, MemoryPool memoryPool, MemoryPoolParams memoryPoolParams, boolean threadSafe) {
        super(eventListener, memoryPool, memoryPoolParams, threadSafe);
        s();
    }

    @Override
    public int o(Bitmap pVal) {
        DrawableReleaser.checkNotNull(pVal);
        return pVal.getAllocationByteCount();
    }

    @Override
    public int n(int bytesToAllocate) {
        return bytesToAllocate;
    }

    @Override
    public int p(int bytesUsable) {
        return bytesUsable;
    }

    @Override
    public Bitmap g(int size) {
        // RGB_565 stores two bytes per pixel, so ceil(size/2) one-pixel rows hold at least size
        // bytes. For example, size 5 gives 3 rows, which is 6 bytes.
        return Bitmap.createBitmap(
                /* width */ 1,
                (int) Math.ceil(size / 2D),
                /* config */ Bitmap.Config.RGB_565);
    }

    @Override
    public boolean u(Bitmap pVal) {
        DrawableReleaser.checkNotNull(pVal);
        return !pVal.isRecycled() && pVal.isMutable();
    }

    @Override public void k(Bitmap pVal) {
        if (recycleOnRelease) {
            DrawableReleaser.checkNotNull(pVal);
            pVal.recycle();
        }
    }

    @Override public Bitmap q(PoolValue<Bitmap> result) {
        Bitmap bitmap = super.q(result);
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        return bitmap;
    }
}
