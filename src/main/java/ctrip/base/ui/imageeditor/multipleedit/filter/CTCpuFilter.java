package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.softsugar.stmobile.STMobileFilterNative;

import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesCompressUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Applies a filter style (a SenseTime style model file) to a bitmap on the CPU. Work runs one job
 * at a time on its own thread, since all jobs share one filter instance; results are delivered on
 * the UI thread.
 */
public class CTCpuFilter {

    /** SenseTime pixel format RGBA8888 (STCommon.ST_PIX_FMT_RGBA8888). */
    private static final int PIX_FMT_RGBA8888 = 6;
    /** SenseTime filter parameter "strength" (STFilterParamsType.ST_FILTER_STRENGTH). */
    private static final int FILTER_STRENGTH = 0;

    /**
     * One thread, so jobs run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private STMobileFilterNative filterNative;
    private String currentStyle;
    /**
     * Read on the caller's thread, the executor thread and the UI thread.
     */
    private volatile boolean destroyed = false;

    /** The image at path, decoded within the clip ratios of the editor. */
    public static Bitmap getBitmapByConfig(float[] realClipRatio, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // With two ratios the decode respects the clip; a shorter or null array decodes the whole
        // image.
        if (realClipRatio != null && realClipRatio.length >= 2) {
            return MultipleImagesCompressUtil.getBitmap(path, realClipRatio[0], realClipRatio[1]);
        }
        return MultipleImagesCompressUtil.getBitmap(path);
    }

    /** Filters input; the callback gets input and the filtered copy (null on failure). */
    public void asynProduceFilter(final Bitmap input, final String filterPath, final float strength, final FilterProduceCallback callback) {
        submit(new Runnable() {
            @Override
            public void run() {
                // The callback gets the input even when filtering fails.
                deliver(callback, input, produce(input, filterPath, strength));
            }
        });
    }

    /**
     * source is the original bitmap, or the path of the original image (decoded within the clip
     * ratios); the callback gets the original bitmap and the filtered copy.
     */
    public void asynProduceFilter(final float[] realClipRatio, final Object source, final String filterPath, final float strength, final FilterProduceCallback callback) {
        submit(new Runnable() {
            @Override
            public void run() {
                // A source that is neither a Bitmap nor a String gives a null original, so the
                // callback gets (null, null).
                Bitmap original = null;
                if (source instanceof Bitmap) {
                    original = (Bitmap) source;
                } else if (source instanceof String) {
                    original = getBitmapByConfig(realClipRatio, (String) source);
                }
                deliver(callback, original, produce(original, filterPath, strength));
            }
        });
    }

    /**
     * After destroy() jobs are dropped and their callbacks are never called.
     */
    private void submit(Runnable job) {
        if (destroyed) {
            return;
        }
        // After shutdown, execute throws a RejectedExecutionException, which is swallowed here.
        try {
            executor.execute(job);
        } catch (Exception ignored) {
            // the executor was shut down by destroy()
        }
    }

    private void deliver(final FilterProduceCallback callback, final Bitmap original, final Bitmap result) {
        // A destroy() between filtering and delivery drops the result.
        if (callback == null || destroyed) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(original, result);
            }
        });
    }

    /**
     * Synchronized with the release in destroy(), so the native instance is never freed while it
     * is processing.
     */
    private synchronized Bitmap produce(Bitmap input, String filterPath, float strength) {
        if (destroyed || input == null || input.isRecycled() || TextUtils.isEmpty(filterPath)) {
            return null;
        }
        try {
            // Created on the first job. If creation fails the field stays null and the next job
            // tries again.
            if (filterNative == null) {
                STMobileFilterNative instance = new STMobileFilterNative();
                if (instance.createInstance() != 0) {
                    return null;
                }
                filterNative = instance;
            }
            // The style file is loaded only when the path changes. If setStyle fails, currentStyle
            // is not updated, so the next job retries it.
            if (!filterPath.equals(currentStyle)) {
                if (filterNative.setStyle(filterPath) != 0) {
                    return null;
                }
                currentStyle = filterPath;
            }
            // Set on every job, because the shared instance keeps the strength of the previous
            // one.
            filterNative.setParam(FILTER_STRENGTH, strength);

            // The engine reads 4 bytes per pixel, so other configs are copied to ARGB_8888 first.
            Bitmap rgba = input.getConfig() == Bitmap.Config.ARGB_8888 ? input : input.copy(Bitmap.Config.ARGB_8888, false);
            int width = rgba.getWidth();
            int height = rgba.getHeight();
            // A 1000 x 800 bitmap needs 3,200,000 bytes here and as much again for the output.
            ByteBuffer inBuffer = ByteBuffer.allocate(width * height * 4);
            rgba.copyPixelsToBuffer(inBuffer);
            byte[] out = new byte[width * height * 4];
            int ret = filterNative.process(inBuffer.array(), PIX_FMT_RGBA8888, width, height, out, PIX_FMT_RGBA8888);
            // Only the temporary copy is recycled; the input belongs to the caller.
            if (rgba != input) {
                rgba.recycle();
            }
            // Checked after the recycle, so the copy is freed on failure too.
            if (ret != 0) {
                return null;
            }
            // The receiver of the callback owns the returned bitmap.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(ByteBuffer.wrap(out));
            return result;
        } catch (Throwable e) {
            // out of memory or a failing engine: no filtered image
            return null;
        }
    }

    /**
     * Repeated calls do nothing.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        // Set first, so jobs already queued skip filtering and no new job is accepted.
        destroyed = true;
        // The release is queued behind pending jobs, so it runs on the executor thread after them.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (CTCpuFilter.this) {
                    if (filterNative != null) {
                        filterNative.destroyInstance();
                        filterNative = null;
                    }
                    currentStyle = null;
                }
            }
        });
        // Shutdown still lets the queued jobs run, the release included.
        executor.shutdown();
    }
}
