/*
 * Turns bitmaps into bytes and files, and captures the current window as a bitmap. Each
 * compression and each capture is reported as a dev trace. compressBitmapToJpeg re-encodes at
 * falling JPEG quality until the data fits a size cap, then hands its sizes to logCompressResult.
 * captureWindowBitmap asks isFlutterActivity which source to use, takes either the Flutter
 * renderer's bitmap or one built from the decor view's drawing cache, and reports through
 * logWindowCapture. readFileBytes and writeBytesToFile move whole byte arrays to and from a path,
 * returning null on failure.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.idlefish.flutterboost.FlutterBoost;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片处理类
 */
public class BitmapUtils {

    /**
     * 压缩图片
     */
    public static byte[] compressBitmapToJpeg(Bitmap bitmap) {
        // A recycled bitmap cannot be compressed, so this case is logged with zero sizes and its
        // reason before null is returned.
        if (bitmap == null || bitmap.isRecycled()) {
            logCompressResult(0, 0, 0, "bitmap is null");
            return null;
        }

        // The target is 100 KB, that is 102400 bytes.
        int maxByte = 100 * 1024;
        int quality = 100;
        ByteArrayOutputStream bos = null;
        byte[] bytes = null;
        long originSize = 0;
        // Stays -1 if encoding throws, so the trace then shows a negative size.
        long size = -1;
        String msg = null;

        try {
            bos = new ByteArrayOutputStream();
            // The first pass at full quality gives the original size for the trace.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bytes = bos.toByteArray();
            originSize = bytes.length;
            // Each pass lowers quality by 10 and re-encodes, so the last try is at quality 10 and
            // the result may still exceed the cap. Example: 300 KB at 100, 150 KB at 90, then 95
            // KB at 80 stops the loop and returns the quality-80 bytes.
            while (quality > 10) {
                if (bytes.length <= maxByte) {
                    break;
                }
                // Clears the stream so the next encode does not append to the previous output.
                bos.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bytes = bos.toByteArray();
            }
            size = bytes == null ? -1 : bytes.length;
        } catch (Throwable e) {
            e.printStackTrace();
            msg = e.toString();

        } finally {
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        logCompressResult(originSize, size, quality, msg);
        return bytes;
    }


    /**
     * 读文件返回byte[]
     */
    public static byte[] readFileBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream is = null;
        byte[] bytes = null;
        try {
            is = new FileInputStream(path);
            // The buffer is sized by available() and filled by a single read call.
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (Exception e) {
            // Any failure, such as a missing file, gives null rather than a partial array.
            bytes = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * 截屏
     */
    @SuppressWarnings("deprecation")
    public static Bitmap captureWindowBitmap(final Activity activity, String logExt) {
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = null;
        String shotFrom = "";
        String errorMsg = "";
        String activityName = "";
        try {
            if (activity != null) {
                activityName = activity.getClass().toString();
            }
            // Three cases: a missing or destroyed activity only records an error; the Flutter top
            // container with its switch on uses the engine renderer; any other activity uses the
            // decor view drawing cache.
            if (activity == null || activity.isDestroyed()) {
                errorMsg += " activity is not alive; ";

            } else if (isFlutterActivity(activity) && MobileConfigSwitches.isFlutterShotOpen()) {
                shotFrom = "Flutter";
                // A null anywhere along this call chain throws and is caught below, leaving bitmap
                // null.
                bitmap = FlutterBoost.instance().getTopContainer().getFlutterView()
                        .getAttachedFlutterEngine().getRenderer().getBitmap();

            } else {
                shotFrom = "Normal";
                View decorView = activity.getWindow().getDecorView();
                if (ThreadUtils.isMainThread()) {
                    // Dropping the old cache first makes getDrawingCache build a fresh one; this
                    // step only runs on the main thread.
                    decorView.destroyDrawingCache();
                }
                decorView.setDrawingCacheEnabled(true);
                decorView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                Bitmap drawingCache = decorView.getDrawingCache();
                if (drawingCache == null || drawingCache.isRecycled()) {
                    errorMsg += " drawingCache is null; ";
                } else {
                    // Takes a bitmap from the cache before the cache is disabled and destroyed
                    // below.
                    bitmap = Bitmap.createBitmap(drawingCache);
                }
                decorView.setDrawingCacheEnabled(false);
                if (ThreadUtils.isMainThread()) {
                    decorView.destroyDrawingCache();
                } else {
                    // Off the main thread, cache cleanup is posted to the UI thread and skipped if
                    // the activity was destroyed by then; errors there are ignored.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!activity.isDestroyed()) {
                                    decorView.destroyDrawingCache();
                                }
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Assignment replaces any message gathered before the throw instead of appending to
            // it.
            errorMsg = " throwable=" + e.toString() + "; ";
        }
        // Milliseconds divided by 1000f give seconds, e.g. 250 ms becomes 0.25.
        logWindowCapture(((System.currentTimeMillis() - startTime) / 1000f), (bitmap == null),
                errorMsg, logExt, shotFrom, activityName);
        return bitmap;
    }

    /**
     * True only when the activity is the same instance as the FlutterBoost top container's
     * activity; any exception, such as no top container, gives false.
     */
    public static boolean isFlutterActivity(Activity activity) {
        try {
            Activity topActivity = FlutterBoost.instance().getTopContainer().getContextActivity();
            if (topActivity != null && topActivity == activity) {
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * 图片压缩的trace
     *
     * @param originSize
     * @param size
     * @param quality
     * @param msg
     */
    public static void logCompressResult(long originSize, long size, int quality, String msg) {
        // Sizes are sent in KB as floats, e.g. 204800 bytes becomes 200.0.
        Map<String, Object> map = new HashMap<>();
        map.put("originSize", originSize / 1024f);
        map.put("size", size / 1024f);
        map.put("quality", quality);
        map.put("msg", msg);

        UBTLogUtil.logDevTrace("o_bbz_file_upload_image_compress", map);
    }

    /**
     * 截屏的trace
     *
     * @param speedTime
     * @param bitmapIsNull
     * @param errorMsg
     */
    public static void logWindowCapture(float speedTime, boolean bitmapIsNull, String errorMsg, String logExt, String shotFrom, String activityName) {
        Map<String, Object> map = new HashMap<>();
        map.put("speedTime", speedTime);
        map.put("bitmapIsNull", bitmapIsNull);
        // Records the thread doing the logging, which is the capturing thread when called from
        // captureWindowBitmap.
        map.put("isMainThread", ThreadUtils.isMainThread());
        map.put("errorMsg", errorMsg);
        map.put("logExt", logExt);
        map.put("shotFrom", shotFrom);
        map.put("activityName", activityName);
        UBTLogUtil.logDevTrace("o_bbz_current_window_image", map);
        LogUtil.d("logWindowBitmap:" + map.toString());
    }

    /**
     * Replaces any file at path with bytes, creating missing parent folders, and returns the
     * absolute path; null input or any failure returns null.
     */
    public static String writeBytesToFile(byte[] bytes, String path) {
        if (bytes == null || path == null) {
            return null;
        }
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            file = new File(path);
            File dirFile = file.getParentFile();
            // A path with no parent folder makes getParentFile return null; the resulting
            // exception is caught and null is returned.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // 若存在文件则删除再创建
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
            return file.getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();

            // Removes the partly written file so a failed write does not leave it behind.
            try {
                if (file != null) {
                    file.delete();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } finally {
            try {
                // On success the buffer was flushed before returning, so closing the underlying
                // stream first loses no data.
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }
}
