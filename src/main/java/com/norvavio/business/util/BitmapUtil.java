/*
 * Provides bitmap helpers for size accounting, shrinking, decoding and saving.
 * compressBitmapIfNeeded estimates memory from dimensions and pixel format via calculateBitmapSize
 * and rescales by the square root of the over-budget ratio. It reports each outcome as a UBT
 * event, with sizes formatted by humanReadableBitmapSize. getBitmapFromByte reads the image bounds
 * first, then decodes with an inSampleSize from computeSampleSize that keeps it near a pixel
 * budget. compressImage lowers JPEG quality step by step until the bytes fit, falling back to the
 * logo_thumbnail resource. saveBitmap writes JPEGs to paths built by bitmapSavedDir and
 * bitmapSavedPath.
 */
package com.norvavio.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.DeeplinkUtils;

public  class BitmapUtil {

    /**
     * 4 * 1024 * 1024 = 4,194,304. getBitmapFromByte passes it to computeSampleSize as a pixel
     * count when the caller gives no positive limit.
     */
    private static final double MAX_IMAGE_DECODE_ZONE = 4 * 1024 * 1024; // Default pixel limit used when decoding bytes.

    public static Drawable bitMap2Drawable(Bitmap bm){
        return new BitmapDrawable(bm);
    }

    /**
     * getDir creates the private directory if it is missing. The returned path ends with a slash
     * so bitmapSavedPath can append a name directly.
     */
    public static String bitmapSavedDir() {
        return WingonApplication.getInstance().getDir("webapp", Context.MODE_PRIVATE).getAbsoluteFile() + "/resource/nativeImageCache/";
    }

    public static String bitmapSavedPath(String imageName) {
        return bitmapSavedDir() + imageName + ".jpeg";
    }

    /**
     * Estimates pixel memory as width times height times bytes per pixel: 1 for ALPHA_8, 2 for
     * RGB_565 and ARGB_4444, and 4 for any other or null config. The factors are widened to long
     * before multiplying, so large images do not overflow int; 4000x3000 ARGB_8888 gives
     * 48,000,000. A null bitmap gives 0.
     */
    public static long calculateBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        int sizePerPixel = 4;
        Bitmap.Config pixelConfig = bitmap.getConfig();
        if (pixelConfig == Bitmap.Config.ALPHA_8) {
            sizePerPixel = 1;
        } else if (pixelConfig == Bitmap.Config.RGB_565 || pixelConfig == Bitmap.Config.ARGB_4444) {
            sizePerPixel = 2;
        } else if (pixelConfig == Bitmap.Config.ARGB_8888) {
            sizePerPixel = 4;
        }

        long size = (long)bitmap.getWidth() * (long)bitmap.getHeight() * sizePerPixel;

        return size;
    }

    /**
     * megabytes is converted to bytes, so 2.0 gives 2,097,152. A null or recycled bitmap gives
     * null, and one already within the limit is returned as is. Otherwise a new scaled copy is
     * returned and the original is left untouched.
     */
    public static Bitmap compressBitmapIfNeeded(Bitmap bitmap, double megabytes) {
        double bytesMatchNumberOfMegabytes = megabytes * 1024 * 1024;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // If the bitmap size is less than specified byte, then just return original.
        long originalSize = BitmapUtil.calculateBitmapSize(bitmap);
        if (originalSize <= bytesMatchNumberOfMegabytes) {
            // The event push is wrapped so that a JSON or reporting failure never stops the bitmap
            // from being returned.
            try {
                JSONObject args = new JSONObject();
                args.put("maxSizeMB", megabytes);
                args.put("originalSize", BitmapUtil.humanReadableBitmapSize(originalSize));

                UBTUtil.pushUBTEventDataV2("log_android_photo_without_compress", "bitmap_util", args);
            } catch (Exception ignored) {}

            return bitmap;
        }

        // Otherwise scale both sides by the square root of the size ratio so the pixel count fits the limit.
        double widthHeightScale = Math.sqrt(bytesMatchNumberOfMegabytes/originalSize);
        // For example, 48,000,000 bytes against 2,097,152 gives a scale of about 0.209. So
        // 4000x3000 becomes 836x627 after truncation to int, which is 2,096,688 bytes at 4 bytes
        // per pixel.
        Bitmap adjustBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * widthHeightScale), (int) (bitmap.getHeight() * widthHeightScale), true);

        long adjustSize = calculateBitmapSize(adjustBitmap);
        try {
            JSONObject args = new JSONObject();
            args.put("maxSizeMB", megabytes);
            args.put("originalSize", BitmapUtil.humanReadableBitmapSize(originalSize));
            args.put("compressedSize", BitmapUtil.humanReadableBitmapSize(adjustSize));
            // The size is checked again because the copy is measured by its own config. The copy
            // is returned whether the fail or the success event is logged.
            if (adjustSize > bytesMatchNumberOfMegabytes) {
                UBTUtil.pushUBTEventDataV2("log_android_photo_compress_fail", "bitmap_util", args);
            } else {
                UBTUtil.pushUBTEventDataV2("log_android_photo_compressed", "bitmap_util", args);
            }

        } catch (Exception ignored) {}

        return adjustBitmap;
    }

    /**
     * Encodes at JPEG quality 100, then lowers quality by qualityStep while the byte count exceeds
     * maxSize and quality is still positive. It then decodes the last encoding back to a Bitmap.
     * With step 10 it tries 100, 90 and so on down to 0. A null input, any exception, or quality
     * reaching exactly 0 yields the logo_thumbnail resource instead. qualityStep must be positive
     * for the loop to end.
     */
    public static Bitmap compressImage(Bitmap bitmap, double maxSize, int qualityStep) {
        try {
            if (bitmap == null) {
                return getBitmapFromResource(WingonApplication.getInstance().getApplicationContext(), R.drawable.logo_thumbnail);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] result = null;
            result = bos.toByteArray();

            while (result.length > maxSize && quality > 0) {
                quality -= qualityStep;
                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                result = bos.toByteArray();
            }
            if (quality == 0) {
                return getBitmapFromResource(WingonApplication.getInstance().getApplicationContext(), R.drawable.logo_thumbnail);
            }

            // Decoding the final bytes gives a bitmap that carries the JPEG loss of the quality
            // that was chosen.
            Bitmap bmpStream = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, null);
            return bmpStream;
        } catch (Exception e) {
            return getBitmapFromResource(WingonApplication.getInstance().getApplicationContext(), R.drawable.logo_thumbnail);
        }
    }

    /**
     * lowerBound is the smallest factor whose reduced image fits maxNumOfPixels, computed as
     * ceil(sqrt(w*h/max)), or 1 when that limit is -1. upperBound is the largest factor that keeps
     * both sides at least minSideLength, or 128 when that limit is -1. When both limits are given,
     * the side limit wins if the ranges overlap. For example, 4000x3000 with a max of 4,194,304
     * and no side limit gives ceil(sqrt(2.861)) = 2.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, double maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(
                Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / (double) minSideLength),
                Math.floor(h / (double) minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Rounds the initial factor up to a power of two while it is at most 8, so 3 becomes 4 and 5
     * becomes 8. Above 8 it rounds up to the next multiple of 8, so 9 and 16 both become 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
            double maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = 8 * ((initialSize + 7) / 8);
        }

        return roundedSize;
    }

    /**
     * Decodes in two passes. The first reads only outWidth and outHeight and returns a null
     * bitmap. The second decodes with a sample size sized to the budget:
     * bytesMatchNumberOfMegabytes when positive, otherwise MAX_IMAGE_DECODE_ZONE, used as a pixel
     * count. If the second decode runs out of memory, the error is logged and the null from the
     * first pass is returned. A null array gives null.
     */
    public static Bitmap getBitmapFromByte(byte[] loadedImage, double bytesMatchNumberOfMegabytes) {
        if (loadedImage == null) {
            return null;
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeByteArray(loadedImage, 0, loadedImage.length, options);

        double minBitmapSize = MAX_IMAGE_DECODE_ZONE;
        if (bytesMatchNumberOfMegabytes > 0) {
            minBitmapSize = bytesMatchNumberOfMegabytes;
        }
        // A minSideLength of -1 leaves only the pixel limit. For example, 4000x3000 against
        // 4,194,304 gives factor 2, which decodes to 2000x1500.
        options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, minBitmapSize);

        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeByteArray(loadedImage, 0, loadedImage.length, options);
        } catch (OutOfMemoryError ignored) {
            AppLogger.logError("Exception", ignored);
        }
        return bitmap;
    }

    /**
     * Closes the stream after decoding and logs a close failure instead of throwing. The bitmap is
     * returned either way and can be null if the data does not decode.
     */
    public static Bitmap getBitmapFromResource(Context context, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Read in the resource
        InputStream is = context.getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            AppLogger.logError("Exception", e);
        }
        return bitmap;
    }

    /**
     * Formats bytes as " B" below 1024, as whole KB (truncated) below 1 MiB, and otherwise as MB
     * with two decimals in the default locale. For example, 1536 gives "1KB" and 2,096,688 gives
     * "2.00MB".
     */
    public static String humanReadableBitmapSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            int n = (int) (size / 1024);
            return n + "KB";
        } else {
            float n =  (float) size / (1024 * 1024);
            return String.format(Locale.getDefault(), "%.2f", n) + "MB";
        }
    }

    /**
     * 保存图片到本地
     *
     * @param bitmap
     */
    public static boolean saveBitmap(Bitmap bitmap, String imageName) {
        if (bitmap == null || DeeplinkUtils.isEmpty(imageName)) {
            return false;
        }
        try {
            // 首先保存图片
            File appDir = new File(bitmapSavedDir());
            if (!appDir.exists()) {
                if (!appDir.mkdirs()) {
                    return false;
                }
            }
            File file = new File(bitmapSavedPath(imageName));
            // An existing file with the same name is deleted and created again, so a save replaces
            // the older image. A failure at any step returns false.
            if (file.exists()) {
                if (!file.delete()) {
                    return false;
                }
            }
            if (!file.createNewFile()) {
                Log.i("tag", "文件创建失败");
                return false;
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The bitmap is written at JPEG quality 100 and is not recycled, so the caller can
            // still use it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Log.i("tag", "文件已保存");
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
            return false;
        }

        return true;
    }
}
