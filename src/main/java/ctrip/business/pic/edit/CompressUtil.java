/*
 * Loads an image file into a Bitmap held within a pixel budget. getBitmap reads the bounds first,
 * then decodes with a coarse inSampleSize, rotates by EXIF orientation, rescales to the exact
 * budget, may center-crop to a ratio, and paints PNGs over white. Each step may return a new
 * bitmap and recycle the one it replaced, so only the latest reference stays valid. A
 * PicCompConfig carries sizes, timing and error text through the steps, and compressLog reports it
 * once at the end. getMaxPicResolutionFromMCD supplies a budget from mobile config and falls back
 * to the screen pixel count, capped at 4,000,000.
 */
package ctrip.business.pic.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorLogApiProvider;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CompressUtil {
    /**
     * Mutable record for one getBitmap call: decodeFile and getBitmap fill it, and compressLog
     * reads it. maxResolution is a pixel count (width times height), not an edge length.
     */
    public static class PicCompConfig {
        int maxResolution;//像素
        String originalImagePath;
        long startTime;
        int originalWidth;
        int originalHeight;
        int resultWidth;
        int resultHeight;
        String errorMsg;
        String outMimeType;
        Bitmap bitmap;
    }

    /**
     * Sends a dev trace with the recorded sizes and the elapsed time in seconds, e.g. 1500 ms
     * becomes 1.5. It also writes an error log when the config is null, no bitmap was decoded, the
     * original file length reads as 0, or errorMsg is non-empty.
     */
    private static void compressLog(PicCompConfig picCompConfig) {
        float fileSize = 0;
        String msg = "picCompConfig == null";
        if (picCompConfig != null) {
            Map<String, Object> pointData = new HashMap<>();
            pointData.put("from", "CTImageEditActivity");
            pointData.put("originalWidth", picCompConfig.originalWidth);
            pointData.put("originalHeight", picCompConfig.originalHeight);
            pointData.put("width", picCompConfig.resultWidth);
            pointData.put("height", picCompConfig.resultHeight);
            pointData.put("pixel", picCompConfig.resultWidth * picCompConfig.resultHeight);
            pointData.put("taketime", (System.currentTimeMillis() - picCompConfig.startTime) / 1000.0f);
            pointData.put("maxResolution", picCompConfig.maxResolution);
            pointData.put("originalImagePath", picCompConfig.originalImagePath);
            pointData.put("errorMsg", picCompConfig.errorMsg);
            try {
                // File.length gives 0 for a missing file, and that zero triggers the error log
                // below.
                fileSize = new File(picCompConfig.originalImagePath).length();
            } catch (Exception ignored) {
            }
            pointData.put("originalImageSize", fileSize);
            msg = pointData.toString();
            ImageEditorLogApiProvider.logDevTrace("o_bbz_clip_image_pixel", pointData);
        }
        if (picCompConfig == null || picCompConfig.bitmap == null || fileSize == 0 || !TextUtils.isEmpty(picCompConfig.errorMsg)) {
            MultipleImagesEditLogUtil.errorImageLog2("DecodeCompressFile", msg);
        }
    }

    /**
     * For PNG sources, returns an opaque copy whose transparent pixels come out white, and
     * recycles the input once it is replaced. Null, recycled or non-PNG input comes back
     * unchanged, and any exception returns whatever reference is current at that point.
     */
    private static Bitmap createWhiteBGBitmapIfPNG(Bitmap bitmap, String mimeType) {
        if (bitmap == null || bitmap.isRecycled() || mimeType == null) {
            return bitmap;
        }
        try {
            if (mimeType.toLowerCase().contains("image/png")) {
                Bitmap whiteBGBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (whiteBGBitmap == null) {
                    return bitmap;
                }
                Canvas canvas = new Canvas(whiteBGBitmap);
                // The copy already holds the image, so filling it with opaque white (-1 is
                // 0xFFFFFFFF) wipes it first. Drawing the original afterwards composites its alpha
                // over white.
                canvas.drawColor(-1);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // copy can return the same instance, so the source is recycled only when a
                // different object was produced.
                if (bitmap != whiteBGBitmap) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = whiteBGBitmap;
                }
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * Decodes in two passes. The bounds-only pass records the size and MIME type, and the second
     * pass decodes at the sample size from getImageScaleRatio truncated to an int. Failures are
     * stored in errorMsg instead of being thrown, so the caller must check picCompConfig.bitmap.
     */
    private static void decodeFile(final int maxResolution, String imagePath, PicCompConfig picCompConfig) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            final int originalWidth = options.outWidth;
            final int originalHeight = options.outHeight;
            picCompConfig.originalWidth = originalWidth;
            picCompConfig.originalHeight = originalHeight;
            picCompConfig.outMimeType = options.outMimeType;
            // A file the decoder cannot read leaves non-positive bounds, so the full decode is
            // skipped.
            if (originalWidth <= 0 || originalHeight <= 0) {
                picCompConfig.errorMsg = "invalid bounds " + originalWidth + "x" + originalHeight;
                return;
            }
            LogUtil.d("getBitmaptime original  bitmapsize " + originalWidth + "X" + originalHeight);
            Double scale = getImageScaleRatio(maxResolution, originalWidth, originalHeight);
            int options2Scale = 1;
            // Example: 4000x3000 with a budget of 3,000,000 gives a ratio of 2.0, so sample size 2
            // decodes at 2000x1500. A ratio of 1.6 truncates to 1, which decodes at full size and
            // leaves the exact reduction to scaleImageBitmap.
            if (scale != null && scale > 1) {
                options2Scale = scale.intValue();
            }
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = false;//需要获取bitmap
            options2.inSampleSize = options2Scale;//缩放比例
            picCompConfig.bitmap = BitmapFactory.decodeFile(imagePath, options2);
            if (picCompConfig.bitmap == null) {
                picCompConfig.errorMsg = (picCompConfig.errorMsg != null ? picCompConfig.errorMsg + "," : "") + "decodeFile returned null";
            }
        } catch (Exception e) {
            e.printStackTrace();
            picCompConfig.errorMsg = e.toString();
        }
    }

    /**
     * Runs the steps in order, and each one must yield a live bitmap or the method throws into the
     * catch below. After a throw it returns whatever resultBitmap held at that moment, which may
     * be null, and it logs in every case.
     */
    public static Bitmap getBitmap(final String imagePath, final int maxResolution) {
        final long startTime = System.currentTimeMillis();
        PicCompConfig picCompConfig = new PicCompConfig();
        picCompConfig.originalImagePath = imagePath;
        picCompConfig.startTime = startTime;
        picCompConfig.maxResolution = maxResolution;
        Bitmap resultBitmap = null;
        try {
            if (TextUtils.isEmpty(imagePath))
                throw new Exception("imagePath isEmpty");
            if (!new File(imagePath).exists())
                throw new Exception("file is not exists");
            decodeFile(maxResolution, imagePath, picCompConfig);
            resultBitmap = picCompConfig.bitmap;//原图
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                throw new Exception("decode failed or bitmap recycled");
            }
            // Rotation comes before scaling and cropping so that the width, height and ratio used
            // later are those of the upright image.
            final Bitmap tempBitmap = redressRotate(resultBitmap, imagePath);
            if (tempBitmap == null || tempBitmap.isRecycled()) {
                throw new Exception("redressRotate failed");
            }
            resultBitmap = tempBitmap;
            resultBitmap = scaleImageBitmap(maxResolution, resultBitmap);
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                throw new Exception("scaleImageBitmap failed");
            }
            float originRatio = (float) resultBitmap.getWidth() / resultBitmap.getHeight();
            Float displayRatio = getDisplayRatio(originRatio, 0, 0);
            if (displayRatio != null) {
                Bitmap displayBitmap = resizeAndCropCenter(resultBitmap, displayRatio);
                if (displayBitmap != null) {
                    resultBitmap = displayBitmap;
                }
            }
            // Flattening runs last, so the white-backed copy is made at the final size.
            resultBitmap = createWhiteBGBitmapIfPNG(resultBitmap, picCompConfig.outMimeType);
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                throw new Exception("createWhiteBGBitmapIfPNG failed");
            }
            picCompConfig.resultWidth = resultBitmap.getWidth();
            picCompConfig.resultHeight = resultBitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            // Any message decodeFile stored is kept, and the exception text is appended after a
            // comma. If no message was stored, the text starts with "null,".
            picCompConfig.errorMsg = picCompConfig.errorMsg + "," + e.toString();
        }
        compressLog(picCompConfig);
        return resultBitmap;
    }

    /**
     * Example: a 1080x2400 screen gives 2,592,000, and any larger screen is capped at 4,000,000.
     */
    private static int getDefaultPixel() {
        return Math.min(DeviceUtil.getScreenWidth() * DeviceUtil.getScreenHeight(), 4000000);
    }

    /**
     * Clamps currentRatio into [minRatio, maxRatio] only when both bounds are positive and
     * ordered. Example: bounds 0.75 and 1.33 with 2.0 return 1.33. Null means no change is needed
     * or the bounds are unusable.
     */
    public static Float getDisplayRatio(float currentRatio, float minRatio, float maxRatio) {
        if (minRatio > 0 && maxRatio > 0 && maxRatio >= minRatio) {
            if (currentRatio < minRatio) {
                return minRatio;
            } else if (currentRatio > maxRatio) {
                return maxRatio;
            }
        }
        return null;
    }

    /**
     * Returns the linear shrink factor sqrt(w*h/max), found here as height divided by the target
     * height sqrt(max/aspect). It returns null when the image already fits or no budget is set.
     */
    private static Double getImageScaleRatio(int maxResolution, int width, int height) {//像素
        if (maxResolution > 0 && width * height > maxResolution) {
            double scale = (width / (double) height);
            return height / Math.sqrt(maxResolution / scale);
        }
        return null;
    }

    /**
     * Lazily computed by isLowDevice and cached for the life of the process.
     */
    private static Boolean isLowDevice;

    //获取MCD动态配置的最大像素
    public static int getMaxPicResolutionFromMCD() {
        // Reads the JSON for the "imagesditV1" category and picks the low-memory key or the normal
        // key. A missing config, a parse error, or a value of 0 or less (fastjson's getIntValue
        // gives 0 for an absent key) falls back to getDefaultPixel.
        try {
            CtripMobileConfigManager.CtripMobileConfigModel resultMCD =
                    CtripMobileConfigManager.getMobileConfigModelByCategory("imagesditV1");
            if (null != resultMCD) {
                JSONObject jsonObject = JSON.parseObject(resultMCD.configContent);
                int maxResolutionMCD = 0;
                if (isLowDevice()) {
                    maxResolutionMCD = jsonObject.getIntValue("lowClipPixelAndroid");
                } else {
                    maxResolutionMCD = jsonObject.getIntValue("clipPixelAndroid");
                }
                if (maxResolutionMCD > 0) {
                    return maxResolutionMCD;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDefaultPixel();
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Only the pure 90, 180 and 270 rotations
     * are recognised, so flipped or transposed tags and read failures all yield 0.
     */
    private static int getOrientationInDegree(String photoPath) {
        LogUtil.e("ImagePicker", "getOrientationInDegree==" + photoPath);
        int tag = ExifInterface.ORIENTATION_UNDEFINED;
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (tag == ExifInterface.ORIENTATION_UNDEFINED) {
            degrees = 0;
        } else if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        }
        return degrees;
    }

    /**
     * Converts the total memory from bytes to GB. A reading above 0 and below 4.1 counts as low,
     * e.g. 4,294,967,296 bytes is 4.0. A failure or a non-positive reading caches false.
     */
    private static boolean isLowDevice() {
        if (isLowDevice == null) {
            try {
                float totalMemorySize = DeviceUtil.getTotalMemorySize();
                float totalGB = totalMemorySize / 1024f / 1024f / 1024f;
                if (totalGB > 0 && totalGB < 4.1) {
                    isLowDevice = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (isLowDevice == null) {
            isLowDevice = false;
        }
        return isLowDevice;
    }

    /**
     * Rotates by the EXIF angle with filtering; 90 and 270 swap the width and height. The input is
     * recycled only when a distinct bitmap replaces it.
     */
    private static Bitmap redressRotate(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int sanpeOrientation = getOrientationInDegree(path);
        if (sanpeOrientation != 0) {
            Matrix matrix = new Matrix();
            matrix.preRotate(sanpeOrientation);
            Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (tempBitmap != null && bitmap != tempBitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = tempBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Crops equal margins from the side that is too long to reach newRatio, without scaling.
     * Example: 1000x500 (ratio 2) with newRatio 1 takes the else branch, so newWidth is 500 and
     * each side margin is 250, giving x=250 and width 500. The original is not recycled here.
     */
    private static Bitmap resizeAndCropCenter(Bitmap originalBitmap, float newRatio) {
        if (originalBitmap == null) {
            return null;
        }
        final float originalWidth = originalBitmap.getWidth();//原始宽度
        final float originalHeight = originalBitmap.getHeight();//原始高度
        float marginLeftRight = 0;//左右边距(单侧)
        float marginTopBottom = 0;//上下边距(单侧)
        if (newRatio >= originalWidth / originalHeight) {
            final float newHeight = originalWidth / newRatio;//新的高度
            marginTopBottom = (originalHeight - newHeight) / 2;
        } else {
            final float newWidth = originalHeight * newRatio;//新的宽度
            marginLeftRight = (originalWidth - newWidth) / 2;
        }

        Bitmap overlapBitmap = null;
        try {
            if (originalWidth - marginLeftRight <= 0 || originalHeight - marginTopBottom <= 0) {
                // Returning null makes getBitmap keep the uncropped bitmap.
                return overlapBitmap;
            }
            overlapBitmap = Bitmap.createBitmap(originalBitmap, (int) Math.abs(marginLeftRight), (int) Math.abs(marginTopBottom),
                    (int) Math.abs(originalWidth - marginLeftRight * 2), (int) Math.abs(originalHeight - marginTopBottom * 2), null, true);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the uncropped input is returned, so the caller always receives a bitmap
            // it can use.
            overlapBitmap = originalBitmap;
        }
        return overlapBitmap;
    }

    /**
     * Rescales so that width times height stays within the budget and keeps the aspect ratio,
     * using floor(sqrt(max/ratio)) for the height. Example: 3264x2448 with a budget of 2,000,000
     * has ratio 1.333, so the height is 1224 and the width is 1632, giving 1,997,568 pixels.
     */
    private static Bitmap scaleImageBitmap(int maxResolution, Bitmap originalBitmap) {
        if (originalBitmap == null) {
            return null;
        }
        final int originalWidth = originalBitmap.getWidth();
        final int originalHeight = originalBitmap.getHeight();
        if (maxResolution > 0 && originalWidth * originalHeight > maxResolution) {
            float originRatio = (float) originalWidth / originalHeight;
            int newHeight = (int) Math.sqrt(maxResolution / originRatio);
            final int newWidth = (int) (newHeight * originRatio);
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
            // createScaledBitmap can return the source itself, so the source is recycled only when
            // a new object came back.
            if (scaleBitmap != null && originalBitmap != scaleBitmap) {
                if (!originalBitmap.isRecycled()) {
                    originalBitmap.recycle();
                }
                originalBitmap = scaleBitmap;
            }
        }
        return originalBitmap;
    }
}
