/*
 * Produces thumbnails that fill an exact width and height by scaling and center-cropping a page
 * item's image, either synchronously or on a background thread. loadAsync runs buildBitmap on one
 * shared worker thread, so requests finish one at a time in submission order, and posts the
 * result, possibly null, back to the main looper. sourceTag gives a string that changes when the
 * item's bitmap object or path changes, which suits a cache key.
 */
package ctrip.business.pic.edit.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.business.pic.edit.CTImageEditPageItem;
import ctrip.business.pic.edit.CompressUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 条缩略图异步加载、CenterCrop 压缩
 */
public final class CTImageEditStripThumbLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(1);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private CTImageEditStripThumbLoader() {
    }

    /**
     * 从内存或磁盘原图生成填满 w×h 的中心裁切位图。
     */
    @Nullable
    public static Bitmap buildBitmap(@NonNull CTImageEditPageItem item, int thumbW, int thumbH) {
        // A non-positive size returns null before any decoding work.
        if (thumbW <= 0 || thumbH <= 0) {
            return null;
        }
        try {
            // A usable in-memory bitmap wins over the file path and is not recycled here; only a
            // new cropped bitmap is returned.
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                return scaleCenterCrop(item.bitmap, thumbW, thumbH);
            }
            if (item.orgPath == null) {
                return null;
            }
            // Decodes the original file with thumbW*thumbH*6 passed as the size argument. The
            // decoded image is then recycled, because only the cropped copy is handed back.
            Bitmap decoded = CompressUtil.getBitmap(item.orgPath, thumbW * thumbH * 6);
            Bitmap result = scaleCenterCrop(decoded, thumbW, thumbH);
            if (result != decoded && decoded != null && !decoded.isRecycled()) {
                decoded.recycle();
            }
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public interface LoadCallback {
        /** 可能为 null（解码失败） */
        void onLoaded(@Nullable Bitmap bitmap);
    }

    public static void loadAsync(
        @NonNull final CTImageEditPageItem item, final int thumbW, final int thumbH, @NonNull final LoadCallback callback) {
        EXECUTOR.execute(() -> {
            Bitmap bmp = buildBitmap(item, thumbW, thumbH);
            MAIN_HANDLER.post(() -> callback.onLoaded(bmp));
        });
    }

    /**
     * 不拉伸拍平：等比放大填满目标长宽，超出部分居中裁切。小图会被放大。
     */
    @Nullable
    private static Bitmap scaleCenterCrop(@Nullable Bitmap src, int thumbW, int thumbH) {
        if (src == null || src.isRecycled() || thumbW <= 0 || thumbH <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(thumbW, thumbH,
            ((src.getConfig() != null) ? src.getConfig() : Bitmap.Config.ARGB_8888));
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float scaleX = thumbW / (float) src.getWidth();
        float scaleY = thumbH / (float) src.getHeight();
        // The larger factor makes both sides cover the target. For 400x200 into 100x100 the
        // factors are 0.25 and 0.5; scale 0.5 gives 200x100, dx = -50 and dy = 0, so 50 pixels are
        // cut from each side.
        float scale = Math.max(scaleX, scaleY);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        float dx = (thumbW - src.getWidth() * scale) * 0.5f;
        float dy = (thumbH - src.getHeight() * scale) * 0.5f;
        matrix.postTranslate(dx, dy);
        canvas.drawBitmap(src, matrix, paint);
        return out;
    }

    @NonNull
    public static String sourceTag(@NonNull CTImageEditPageItem item) {
        if (item.bitmap != null && !item.bitmap.isRecycled()) {
            // The identity hash tells bitmap objects apart, not their pixels; with no bitmap and
            // no path the tag is just P.
            return "B" + System.identityHashCode(item.bitmap);
        }
        return "P" + (item.orgPath != null ? item.orgPath : "");
    }
}
