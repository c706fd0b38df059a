/*
 * Loads an image file into a Bitmap that fits a pixel budget. The budget comes from mobile config
 * and depends on how much memory the device has. getBitmap runs the pipeline in order: a
 * subsampled decode, rotation per EXIF, an exact downscale to the budget, an optional centre crop
 * into an aspect range, and flattening PNGs onto white. A CompressInfo travels through these steps
 * collecting sizes, MIME type, timing and errors, and logCompressResult reports it at the end. The
 * rotate, scale and flatten steps recycle their input when they produce a new bitmap, so callers
 * must keep only the returned reference.
 */
package ctrip.base.ui.imageeditor.multipleedit.utils;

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
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MultipleImagesCompressUtil {
    
    /**
     * Mutable record filled step by step during one getBitmap call; errorMsg stays null unless a
     * step fails.
     */
    public static class CompressInfo {
        public int originalWidth ;
        public int originalHeight ;
        public int width ;
        public int height ;
        public String originalImagePath ;
        public long startTime ;
        public String errorMsg ;
        public int maxResolution ;
        public Bitmap bitmap ;
        public String mimeType ;
    }
    
    public static final int getDefaultMaxPixels() {
        // Default budget of 4,000,000 pixels, used when config is missing or gives a non-positive
        // value.
        return 4000_000;
    }
    
    /**
     * Always sends a dev trace when given a record; a separate error log is sent only for the
     * failure cases checked below.
     */
    public static void logCompressResult(CompressInfo picCompConfig) {
        String printInfo = "picCompConfig == null";
        float originalImageSize = 0 ;
        if(picCompConfig != null){
            Map<String, Object> compressInfoMap = new HashMap<>();
            compressInfoMap.put("originalWidth", picCompConfig.originalWidth);
            compressInfoMap.put("originalHeight", picCompConfig.originalHeight);
            compressInfoMap.put("width", picCompConfig.width);
            compressInfoMap.put("height", picCompConfig.height);
            compressInfoMap.put("pixel", picCompConfig.width * picCompConfig.height);
            // Elapsed seconds since startTime, as a float.
            compressInfoMap.put("taketime", (System.currentTimeMillis() - picCompConfig.startTime) / 1000f);
            compressInfoMap.put("maxResolution", picCompConfig.maxResolution);
            compressInfoMap.put("originalImagePath", picCompConfig.originalImagePath);
            compressInfoMap.put("errorMsg", picCompConfig.errorMsg);
            
            originalImageSize = 0;
            try {
                // File.length gives 0 for a missing file, and that 0 then triggers the error log
                // below.
                originalImageSize = new File(picCompConfig.originalImagePath).length();
            } catch (Exception e) {
            
            }
            compressInfoMap.put("originalImageSize", originalImageSize);
            printInfo = compressInfoMap.toString();
            
            ImageEditorLogApiProvider.logDevTrace("o_bbz_clip_image_pixel", compressInfoMap);
        }
    
    
        // The bitmap checked here is the sampled decode stored by decodeBitmapSampled, which later
        // steps may have recycled, so only whether it is null matters. Since getBitmap prefixes
        // appended errors with the prior text, any caught exception leaves errorMsg non-empty.
        if (picCompConfig == null || picCompConfig.bitmap == null || originalImageSize == 0 || !TextUtils.isEmpty(picCompConfig.errorMsg)) {
            MultipleImagesEditLogUtil.errorImageLog2("DecodeCompressFile", printInfo);
        }
    }
    
    /**
     * PNG alpha 合成到白色背景
     */
    public static Bitmap flattenPngOnWhite(Bitmap src, String mimeType) {
        try {
            // Only a MIME type containing image/png is flattened; any other type, including null,
            // returns src unchanged.
            if (mimeType != null && mimeType.toLowerCase().contains("image/png")) {
                Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(newBitmap);
                // Opaque white covers the whole copy first, then src is drawn over it, so
                // transparent pixels end up white.
                canvas.drawColor(0xFFFFFFFF);
                canvas.drawBitmap(src, 0, 0, null);
                if (newBitmap != null && src != newBitmap) {
                    if (!src.isRecycled()) {
                        // The input is recycled once the flattened copy exists, so the caller's
                        // old reference becomes unusable.
                        src.recycle();
                    }
                    src = newBitmap;
                }
            }
        } catch (Exception e) {
            // 忽略，返回原图
        }
        return src;
    }
    
    /**
     * Decodes in two passes: first bounds only, then a subsampled decode. Results go into
     * picCompConfig rather than being returned; bitmap stays null if decoding fails.
     */
    public static void decodeBitmapSampled(int reqResolution, String picName, CompressInfo picCompConfig) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads width, height and MIME type without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picName, options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            picCompConfig.originalWidth = originalWidth;
            picCompConfig.originalHeight = originalHeight;
            String mime = options.outMimeType;
            picCompConfig.mimeType = mime;
    
            LogUtil.d("getBitmaptime original  bitmapsize " + originalWidth + "X" + originalHeight);
            
            options.inJustDecodeBounds =  false;
            
            /*
             * 仅向下压缩大图类型。小图压缩至大尺寸时可能会导致图片模糊
             */
            Double ratio = calcScaleRatio(reqResolution, originalWidth, originalHeight);
            // The ratio is truncated, and BitmapFactory rounds inSampleSize down to a power of
            // two. For example, a 6000x4000 image with a 4,000,000 budget gives ratio 2.449, so
            // sample 2 and a 3000x2000 decode, still over budget; scaleBitmapToMaxPixels finishes
            // the job.
            int sample = 1;
            if (ratio != null && ratio > 1) {
                sample = (int)(ratio.doubleValue());
            }
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(picName, options);
            picCompConfig.bitmap = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            picCompConfig.errorMsg = e.toString();
        }
    
    }
    
    /**
     * >1表示缩小，<1表示放大，=1表示不缩放
     */
    public static Double calcScaleRatio(int reqResolution, int width, int height) {
        // Returns the linear shrink factor as original height over the height that would fit the
        // budget at the same aspect; null when there is no budget or the image already fits. For
        // 6000x4000 at 4,000,000: sqrt(4,000,000 / 1.5) = 1633.0, and 4000 / 1633.0 is about
        // 2.449.
        if (reqResolution > 0 && width * height > reqResolution) {
            double resizedRatio = Math.sqrt((double)reqResolution / ((double)width / height));
            return height / resizedRatio;
        }
        return null;
    }
    
    /**
     * 图片重新按exif方向旋转的角度
     *
     * @param path 文件路径
     */
    public static int getExifRotationDegrees(String path) {
        LogUtil.e("ImagePicker", "getOrientationInDegree==" + path);
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            
            // Only the three pure rotations map to a degree value; undefined, normal and mirrored
            // orientations, as well as a read failure, all give 0.
            int rotationOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (rotationOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:// 顺时针旋转270度
                    orientation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180: // 顺时针旋转180度
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:// 顺时针旋转90度
                    orientation = 90;
                    break;
            }// end switch
        } catch (IOException e) {
            e.printStackTrace();
        }// end catch
        return orientation;
    }
    
    /**
     * Cached result, null until isLowMemoryDevice first runs. It is public, so assigning it
     * directly overrides detection.
     */
    public static Boolean isLowMemoryDevice ;
    /**
     * The result is computed once and cached; an unknown size (0 or less) or an exception settles
     * it as false.
     */
    public static boolean isLowMemoryDevice() {
        if(isLowMemoryDevice == null) {// 总内存小于约 4G 视为低内存设备
            try {
                // Total memory is divided by 1024 three times; a value above 0 and below 4.1 after
                // that marks the device as low-memory.
                float totalMemory = DeviceUtil.getTotalMemorySize() / 1024f / 1024f / 1024f;
                if (totalMemory > 0 && totalMemory < 4.1) {
                    isLowMemoryDevice = true;
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // 默认设为高端机，后续 MCD 再进行分化
        if(isLowMemoryDevice == null) isLowMemoryDevice = false;
        return isLowMemoryDevice;
    }
    
    public static int getMaxPicResolutionFromMCD() {
        try {
            // Reads the "imagesdit" config category as JSON, choosing the pixel key by device
            // memory class. Any exception here, including missing content, falls through to the
            // default.
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("imagesdit");
            if (configModel != null) {
                JSONObject jsonObject = JSON.parseObject(configModel.configContent);
                int pixels = 0;
                if(isLowMemoryDevice()){
                    pixels = jsonObject.getIntValue("lowClipPixelAndroid");
                } else {
                    pixels = jsonObject.getIntValue("clipPixelAndroid");
                }
                // getIntValue gives 0 for a missing key, so only a positive configured value
                // overrides the default.
                if (pixels > 0) {
                    return pixels;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDefaultMaxPixels();
    }
    
    /**
     * Pipeline entry; returns null on failure and logs every call through logCompressResult.
     */
    public static Bitmap getBitmap(String imagePath, float minRatio, float maxRatio) {
        long start = System.currentTimeMillis();
        int reqResolution = getMaxPicResolutionFromMCD();
        
        CompressInfo picCompConfig = new CompressInfo();
        picCompConfig.originalImagePath = imagePath;
        picCompConfig.startTime = start;
        picCompConfig.maxResolution = reqResolution;
        
        Bitmap tempBitmap = null;
        
        try {
            // Failures are raised as exceptions so they take the same catch-and-log path as decode
            // errors.
            if (TextUtils.isEmpty(imagePath)) {
                throw new Exception("imagePath isEmpty");
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                throw new Exception("file is not exists");
            }
            
            // 1. 经过压缩重采样
            decodeBitmapSampled(reqResolution, imagePath, picCompConfig);
            // A null decode passes through the rotate and scale steps, which accept null, then
            // throws at getWidth. The catch records it and null is returned.
            tempBitmap = picCompConfig.bitmap;
            
            // 2. 方向校正
            tempBitmap = rotateBitmapByExif(tempBitmap, imagePath);
            
            // 3. 分辨率超标时缩放
            tempBitmap = scaleBitmapToMaxPixels(reqResolution, tempBitmap);
            
            // 4. 裁剪至目标比例
            Float displayRatio = getDisplayRatio(tempBitmap.getWidth() * 1f / tempBitmap.getHeight(), minRatio,
                    maxRatio);
            if (displayRatio != null) {
                tempBitmap = cropBitmapToRatio(tempBitmap, displayRatio);
            }
            // 5. PNG 透明通道合成到白色背景
            tempBitmap = flattenPngOnWhite(tempBitmap, picCompConfig.mimeType);
            
            picCompConfig.width = tempBitmap.getWidth();
            picCompConfig.height = tempBitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            // When no earlier error exists, the text starts with "null,".
            picCompConfig.errorMsg = picCompConfig.errorMsg + "," + e.toString();
        }
        
        logCompressResult(picCompConfig);
        
        // After a mid-pipeline exception this is whatever the last completed step assigned.
        return tempBitmap;
    }
    
    public static Bitmap getBitmap(String imagePath) {
        // Bounds of 0 disable cropping, because getDisplayRatio returns null for non-positive
        // bounds.
        return getBitmap(imagePath, 0, 0);
    }
    
    /**
     * Returns the aspect to crop to, or null to keep the image as is. For example, aspect 0.5 with
     * bounds 0.75 to 1.33 gives 0.75, so height is cut.
     */
    public static Float getDisplayRatio(float aspect, float minAspect, float maxAspect) {
        // 不裁剪
        if (maxAspect <= 0 || minAspect <= 0 || minAspect > maxAspect) {
            return null;
        } else if (aspect < minAspect) {
            // 目标设定高度方向裁剪
            return minAspect;
        } else if (aspect > maxAspect) {
            // 目标设定宽度方向裁剪
            return maxAspect;
        } else {
            // 保持原始比例
            return null;
        }
    }
    
    /**
     * 按 EXIF 方向旋转位图为正向。
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int degrees = getExifRotationDegrees(path);
        if (degrees == 0) {
            return bitmap;
        }
        // preRotate turns the image clockwise; 90 and 270 swap width and height, and filtering is
        // on.
        Matrix matrix = new Matrix();
        matrix.preRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the same instance, so the input is recycled only when a new
        // bitmap came out.
        if (rotated != null && bitmap != rotated) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return rotated;
        }
        return bitmap;
    }
    
    /**
     * 按指定宽高比居中裁剪位图。ratio = 宽/高。
     */
    public static Bitmap cropBitmapToRatio(Bitmap bitmap, float ratio) {
        if (bitmap == null) {
            return null;
        }
        float srcW = bitmap.getWidth();
        float srcH = bitmap.getHeight();
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        // When the target is at least as wide as the source, the full width is kept and height is
        // trimmed equally from top and bottom. For example, 3000x4000 at ratio 1.0 gives h = 3000
        // and offsetY = 500, so a 3000x3000 crop starting at y = 500.
        if (ratio >= srcW / srcH) {
            float h = srcW / ratio;
            offsetY = (srcH - h) / 2.0f;
        } else {
            float w = srcH * ratio;
            offsetX = (srcW - w) / 2.0f;
        }
        try {
            if (srcW - offsetX > 0 && srcH - offsetY > 0) {
                return Bitmap.createBitmap(
                        bitmap,
                        (int) Math.abs(offsetX),
                        (int) Math.abs(offsetY),
                        (int) Math.abs(srcW - offsetX * 2),
                        (int) Math.abs(srcH - offsetY * 2),
                        null,
                        true
                );
            }
            // Null when the computed region has no positive extent.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the rotate and scale steps, this step never recycles the source; after an
        // exception it is returned as it was.
        return bitmap;
    }
    
    /**
     * 如果分辨率超过设定值，按原始比例等比缩放至 resolution 附近。
     */
    public static Bitmap scaleBitmapToMaxPixels(int reqResolution, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (reqResolution > 0 && w * h > reqResolution) {
            // 派生新的宽高使 w/h 不变，且面积接近 reqResolution
            float aspect = w * 1f / h;
            // Height is floored first and width derived from it, so the result never exceeds the
            // budget. For example, 3000x2000 at 4,000,000 gives h2 = 1632 and w2 = 2448, which is
            // 3,995,136 pixels.
            int h2 = (int) Math.sqrt(reqResolution / aspect);
            float w2 = h2 * aspect;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) w2, h2, true);
            if (scaled != null && bitmap != scaled) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return scaled;
            }
        }
        return bitmap;
    }
    
}
