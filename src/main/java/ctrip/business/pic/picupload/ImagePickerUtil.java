/*
 * Shrinks photos for upload. The file-based entry points read a file's bounds first, decode it
 * with an integer sample size, rotate the bitmap to match its EXIF orientation, re-encode it and
 * write it to an output path, returning that path or null on failure. compressImageByScaleSize
 * does the most. It skips files of at most BEST_SIZE bytes, picks a sample size through
 * getBestHeightWidth and getBiggerScale, and rescales the decoded bitmap with a Matrix. It then
 * chooses a quality tier in getByteArrayOutputStream, optionally copies selected EXIF tags and
 * passes both paths to CTImageAIGCUtil. createScaleImage, createThumbnail and fixImageDegree
 * repeat the bounds-decode-rotate-write sequence with their own size rules, while the static
 * limits BEST_LENGTH and BEST_SIZE drive the shared sizing decisions.
 */
package ctrip.business.pic.picupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import ctrip.base.ui.imageeditor.aigc.CTImageAIGCUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册压缩工具类
 */
@ProguardKeep
public class ImagePickerUtil {
    /**
     * Floor for the target long side in getBestHeightWidth; the screen's longer side is used
     * instead only when it exceeds 1920 pixels.
     */
    private static int BEST_LENGTH = 1920;//最佳长度

    /**
     * Byte threshold (512000) at or below which fixImageDegree decodes without sampling and
     * compressImageByScaleSize returns the input path untouched.
     */
    private static int BEST_SIZE = 500 * 1024;//约500K的最佳大小

    /**
     * Encodes a bitmap to JPEG in memory with one retry: quality 100 first, and if that exceeds
     * 500*1024 bytes, quality 90, whatever size that yields. A null bitmap gives an empty stream
     * rather than null.
     */
    public static ByteArrayOutputStream compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (image != null) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if (baos.size() > 500 * 1024) {//大于500K 进行重新压缩
                // reset drops the first encoding so the quality-90 bytes are not appended after
                // it.
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            }
        }
        return baos;
    }

    /**
     * 按比例缩小压缩图片，并修复旋转
     */
    public static String compressImageByScaleSize(String inputPath, String outPath, int bestLength, boolean retainMetaData) {
        // Delegates with needRotate true, so the pixels are rotated and the EXIF orientation tag
        // is not copied.
        return compressImageByScaleSize(inputPath, outPath, bestLength, retainMetaData, true);
    }

    /**
     * <P>创建缩放图</p>
     * 缩放图片 & 缩小质量
     */
    public static String createScaleImage(final String originPathPath, final String scalePath,
                                          int targetLength) {
        //压缩大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originPathPath, options);

        DisplayMetrics displayMetrics = FoundationContextHolder.getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        float widthScreenRatio = (float) options.outWidth / screenWidth; //宽度需要压的倍数
        float heightScreenRatio = (float) options.outHeight / screenHeight;//高度需要压的倍数
        // The sample is how many times the image exceeds the screen on its worse axis, truncated.
        // Example: 4000x3000 on a 1080x2340 screen gives ratios 3.70 and 1.28, so 3, which the
        // decoder rounds down to the power of two 2. An image smaller than the screen truncates to
        // 0, which the next line lifts to 1.
        int sampleSize = (int) Math.max(widthScreenRatio, heightScreenRatio);
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;

        // Real decode with the chosen sample; null means the file could not be decoded, and
        // nothing is written.
        options.inJustDecodeBounds = false;
        Bitmap originBitmap = BitmapFactory.decodeFile(originPathPath, options);
        if (originBitmap == null) {
            return null;
        }
        //修复旋转
        int rotationAngle = getOrientationInDegree(originPathPath);
        // getOrientationInDegree returns 0 when no rotation applies, and ORIENTATION_UNDEFINED is
        // also 0, so rotation is skipped exactly for 0 degrees.
        if (rotationAngle != ExifInterface.ORIENTATION_UNDEFINED) {
            Matrix matrix = new Matrix();
            matrix.preRotate(rotationAngle);
            // createBitmap can return the source itself, so the original is recycled only when a
            // distinct rotated copy was made.
            Bitmap rotateBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap
                    .getWidth(), originBitmap.getHeight(), matrix, true);
            if (originBitmap != rotateBitmap) {
                if (!originBitmap.isRecycled()) {
                    originBitmap.recycle();
                }
                originBitmap = rotateBitmap;
            }
        }

        ByteArrayOutputStream compressOutputStream = new ByteArrayOutputStream();
        // The search starts at the top, so an image that already fits in targetLength bytes is
        // written at quality 100.
        int quality = 100;
        originBitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressOutputStream);
        // targetLength is compared against the encoded JPEG byte count, not a pixel length.
        // Quality drops 5 points per pass until the output fits or quality reaches 0.
        while (compressOutputStream.size() > targetLength && quality > 0) {
            // At most 20 re-encodes (100 down to 0 in steps of 5); at 0 the bytes are written even
            // if still above targetLength.
            quality -= 5;
            compressOutputStream.reset();
            originBitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressOutputStream);
        }

        // scalePath must include a directory, because getParent() returns null for a bare name and
        // the File constructor then throws; mkdirs creates any missing folders.
        File originImage = new File(scalePath);
        (new File(originImage.getParent())).mkdirs();
        BufferedOutputStream outputStream = null;
        try {
            // The whole JPEG is already in memory, so the file write is a single call.
            outputStream = new BufferedOutputStream(new FileOutputStream(originImage));
            outputStream.write(compressOutputStream.toByteArray());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs on this return, so the stream is closed and the bitmap
            // recycled on failure too.
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            // The decoded or rotated bitmap is freed on every exit after decoding; the caller only
            // receives the path.
            if (!originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        }
        return scalePath;
    }

    /**
     * <p>创建缩略图</p>
     * 缩放图片 & 缩小质量
     */
    public static String createThumbnail(String originImagePath, String outputPath, int thumbnailLength) {
        //压缩大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originImagePath, options);
        // The sample is the longer side divided by thumbnailLength, truncated. Example: 4000x3000
        // with 500 gives 8, decoding to 500x375; a long side at or below thumbnailLength gives 0,
        // lifted to 1.
        int scale = (int) ((float) Math.max(options.outWidth, options.outHeight) / (float) thumbnailLength);
        options.inSampleSize = scale > 0 ? scale : 1;//修订最小值

        options.inJustDecodeBounds = false;
        // The decoded size is approximate because the sample is an integer: 4100 wide with 500
        // gives 8 and a 512-pixel side, and no rescale follows.
        Bitmap originBitmap = BitmapFactory.decodeFile(originImagePath, options);
        if (originBitmap == null) {
            return null;
        }
        //修复旋转
        int rotationAngle = getOrientationInDegree(originImagePath);
        if (rotationAngle != ExifInterface.ORIENTATION_UNDEFINED) {
            Matrix matrix = new Matrix();
            matrix.preRotate(rotationAngle);
            Bitmap rotateBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap
                    .getWidth(), originBitmap.getHeight(), matrix, true);
            if (originBitmap != rotateBitmap) {
                if (!originBitmap.isRecycled()) {
                    originBitmap.recycle();
                }
                originBitmap = rotateBitmap;
            }
        }

        File originImage = new File(outputPath);
        (new File(originImage.getParent())).mkdirs();
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(originImage));
            // Unlike createScaleImage, encoding goes straight into the file stream at fixed
            // quality 80 with no byte target.
            originBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (!originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        }
        return outputPath;
    }

    /**
     * @param options 生成bitmap的Options
     * @return bitmap
     */
    private static Bitmap decodeImagePathToBitmap(String filePath, BitmapFactory.Options options) {
        // Decodes through an explicit FileInputStream so it can be closed in finally; any
        // exception is logged under getDecodeStreamBitmap and yields null, as does undecodable
        // data.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // The decode fills fields of options, including outMimeType, which
            // compressImageByScaleSize reads afterwards.
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (Exception e) {
            logImageHandleErro(e, filePath, "", "getDecodeStreamBitmap");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Rounds half up for non-negative values: 2.5 gives 3 and 2.49 gives 2. For negatives d - temp
     * is never positive, so the value is truncated toward zero, e.g. -1.7 gives -1.
     */
    public static int doubleToInt(double d) {
        int temp = (int) d;
        if (d - temp >= 0.5) {
            return temp + 1;
        } else {
            return temp;
        }
    }

    /**
     * @param imagePath 原图路径
     * @return 输出路径
     */
    public static String fixImageDegree(String imagePath, String outputPath) {

        // Empty or null paths return imagePath with nothing written.
        if (StringUtil.emptyOrNull(imagePath) || StringUtil.emptyOrNull(outputPath)) {
            return imagePath;
        }

        //当前图片大小不超过500K时，不进行采样。
        boolean needSample = true;
        // This check only decides whether to sample; unlike compressImageByScaleSize, a small file
        // is still decoded, rescaled, rotated and rewritten. A missing or unopenable file leaves
        // sampling on.
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                // available() on a freshly opened file stream reports the bytes left to read, here
                // the whole file length.
                int fileSize = new FileInputStream(file).available();
                if (fileSize <= BEST_SIZE) {
                    needSample = false;
                }
            }

        } catch (Exception e) {
            needSample = true;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
        LogUtil.d("compress", "origin Width = " + originWidth + ", origin Height = " + originHeight);

        // getBestHeightWidth never returns less than 1.0, so the truncated sample is at least 1
        // and the divisions below never divide by zero.
        double rate = getBestHeightWidth(originWidth, originHeight);

        int inSampleSize = (int) rate;
        // After sampling, a side above 8000 or more than 8,000,000 pixels moves the sample up a
        // step. Example with target 1920: 20000x4000 is elongated, rate = 4000/1920 = 2.08, sample
        // 2; 20000/2 = 10000 > 8000, so getBiggerScale raises it to 4.
        if (originWidth * 1.0 / inSampleSize > 8000 || originHeight * 1.0 / inSampleSize > 8000 || originWidth * 1.0 / inSampleSize * originHeight * 1.0 / inSampleSize > 8000000) {
            inSampleSize = getBiggerScale(inSampleSize);
        }

        // With needSample false the default sample size stays and the image is decoded at full
        // resolution.
        if (needSample) {
            options.inSampleSize = inSampleSize;
        }
        options.inJustDecodeBounds = false;
        Bitmap originBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (originBitmap == null) {
            return null;
        }

        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();

        //压缩尺寸
        double rateSize = getBestHeightWidth(width, height);
        // Exact second scaling step, since the integer sample can leave the bitmap above target.
        // Example for a file over BEST_SIZE with target 1920: 4000x3000 samples by 2 to 2000x1500,
        // rateSize = 2000/1920 = 1.042, scale 0.96, about 1920x1440.
        float rateFloat = 1.0F / (float) rateSize;//最终的压缩比标准
        //按照比例压缩图片
        Matrix matrix = new Matrix();
        matrix.postScale(rateFloat, rateFloat);
        //创建压缩的bitmap
        Bitmap scaleBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        int scaleWidth = scaleBitmap.getWidth();
        // These sizes are taken before rotation, so for a 90 or 270 degree source they hold the
        // unrotated values later written as EXIF width and length. redressRotate recycles
        // scaleBitmap when it makes a rotated copy, so its returned reference replaces the old
        // one.
        int scaleHeight = scaleBitmap.getHeight();
        //修复旋转
        scaleBitmap = redressRotate(scaleBitmap, imagePath);
        //获取输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩质量
        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // The image was encoded at fixed quality 80 with no byte target; its size is only logged.
        LogUtil.d("compress", "scaleImage size = " + baos.size() / 1024 + "k");


        // Same parent-directory requirement as createScaleImage.
        File originImage = new File(outputPath);
        (new File(originImage.getParent())).mkdirs();
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(originImage));
            outputStream.write(baos.toByteArray());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled whether or not the stream opened; the nested finally keeps a
            // failing close from skipping it.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                } finally {
                    if (!scaleBitmap.isRecycled()) {
                        scaleBitmap.recycle();
                    }
                }
            } else {
                if (!scaleBitmap.isRecycled()) {
                    scaleBitmap.recycle();
                }
            }
        }

        try {
            // EXIF is copied after the file is closed because ExifInterface reads the written
            // output and saveAttributes rewrites it. Orientation is not copied, since the pixels
            // are already rotated.
            ExifInterface inputExif = new ExifInterface(imagePath);
            ExifInterface outputExif = new ExifInterface(outputPath);

            if (inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            }
            if (inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            }
            if (inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            }
            if (inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            }
            if (inputExif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
                outputExif.setAttribute(ExifInterface.TAG_DATETIME, inputExif.getAttribute(ExifInterface.TAG_DATETIME));
            }
            // Width and length describe the scaled, pre-rotation bitmap rather than the source.
            outputExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(scaleWidth));
            outputExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(scaleHeight));
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_TIMESTAMP);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_DATESTAMP);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_AREA_INFORMATION);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_ALTITUDE);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_ALTITUDE_REF);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_EXPOSURE_TIME);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_SUBSEC_TIME);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_SUBSEC_TIME_DIGITIZED);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_SUBSEC_TIME_ORIGINAL);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_DATETIME_ORIGINAL);
            setExifAttribute(inputExif, outputExif, ExifInterface.TAG_DATETIME_DIGITIZED);

            outputExif.saveAttributes();
        } catch (Exception e) {
            // EXIF failures are only printed; the scaled image is already on disk and its path is
            // still returned.
            e.printStackTrace();
        }

        return outputPath;
    }

    /**
     * Returns the divisor that brings an image to the target long side, the larger of the screen's
     * longer side and BEST_LENGTH. Images within 2:1 are fitted by their longer side; more
     * elongated images with both sides over target are fitted by the shorter side, leaving the
     * long side above it. Anything else gives 1.0. Example with 1920: 3840x2160 gives 2.0 and
     * 1000x5000 gives 1.0.
     */
    public static double getBestHeightWidth(int width, int height) {
        int bestLength = Math.max(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight());
        bestLength = bestLength > BEST_LENGTH ? bestLength : BEST_LENGTH;
        double rate = 1.0;
        if (height > bestLength || width > bestLength) {
            float hwRate = (float) height / width;
            float whRate = (float) width / height;
            if (hwRate <= 2 && whRate <= 2) {
                rate = height > width ?
                        (double) height * 1.0 / bestLength : (double) width * 1.0 / bestLength;
            } else if (height > bestLength && width > bestLength) {
                rate = height > width ?
                        (double) width * 1.0 / bestLength : (double) height * 1.0 / bestLength;
            }
        }
        return rate;
    }

    /**
     * Maps a sample size to a fixed step: 0 or 1 gives 2, below 4 gives 4, below 8 gives 8, below
     * 16 gives 16, and 16 or more gives 12. Negative input lands in the below-4 case.
     */
    private static int getBiggerScale(int inSampleSize) {
        if (inSampleSize < 2 && inSampleSize >= 0) {
            inSampleSize = 2;
        } else if (inSampleSize < 4) {
            inSampleSize = 4;
        } else if (inSampleSize < 8) {
            inSampleSize = 8;
        } else if (inSampleSize < 16) {
            inSampleSize = 16;
        } else {
            inSampleSize = 12;
        }
        return inSampleSize;
    }

    /**
     * Encodes at quality 100 and picks a tier from that size: up to 1048576 bytes the first result
     * is returned, up to 4194304 it is re-encoded at 80, above that at 60. Example: a 3 MB first
     * pass is logged as c_8 and re-encoded at 80. inSampleSize is used only in the log.
     */
    private static ByteArrayOutputStream getByteArrayOutputStream(final String inputPath, Bitmap scaleBitmap
            , int inSampleSize
            , boolean needkeepAlpha) {
        final int THRESHOLD_LAYER0 = 1048576;
        final int THRESHOLD_LAYER1 = 4194304;
        final String layer0 = "equal";
        final String layer1 = "c_8";
        final String layer2 = "c_6";

        Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

        // PNG keeps the alpha channel but ignores the quality argument, so for PNG output the
        // tiers change the logged type, not the encoding settings.
        if (needkeepAlpha) {
            outputFormat = Bitmap.CompressFormat.PNG;
        }

        //第一次压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaleBitmap.compress(outputFormat, 100, baos);
        int originCompressSize = baos.size();
        String type = layer2;
        int quality = 60;
        //补充二次压缩机制
        final String wh = "album_" + scaleBitmap.getWidth() + "X" + scaleBitmap.getHeight();
        if (originCompressSize <= THRESHOLD_LAYER0) {
            type = layer0;
            quality = 100;
        } else if (originCompressSize > THRESHOLD_LAYER0 && originCompressSize <= THRESHOLD_LAYER1) {
            type = layer1;
            quality = 80;
        }
        // The log records the tier and the first, full-quality size, not the size finally
        // returned.
        logImageHandle(inputPath, type, wh, originCompressSize, inSampleSize);

        //首次压缩的大小符合预期
        if (quality == 100) {
            // quality is 100 only in the first tier, so this branch means the first pass is
            // already small enough.
            return baos;
        } else {
            try {
                // Closing a ByteArrayOutputStream has no effect; the new stream is what drops the
                // first encoding.
                baos.close();
            } catch (Exception e) {
                //do nothing
            }

            baos = new ByteArrayOutputStream();
            scaleBitmap.compress(outputFormat, quality, baos);
        }
        return baos;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Mirrored or transposed
     * orientations, a missing tag and an unreadable file all give 0. Each call also writes an
     * error-level log line with the path.
     */
    public static int getOrientationInDegree(String absolutePath) {
        LogUtil.e("ImagePicker", "getOrientationInDegree==" + absolutePath);
        int degree = 0;
        // isSupportFile returns true for every path, so this early return is never taken.
        if (!isSupportFile(absolutePath)) {
            return degree;
        }

        try {
            ExifInterface exif = new ExifInterface(absolutePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION
                    , ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    private static boolean isSupportFile(String absolutePath) {
        return true;
    }

    /**
     * Sends one dev trace with the path, tier name, size label, first-pass byte size and sample
     * size; compressImageByScaleSize also calls it with type origin when it returns a small file
     * untouched.
     */
    private static void logImageHandle(String path, String type, String wh, long beforesize, int scaleRadio) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("path", path);
        logMap.put("type", type);
        logMap.put("wh", wh);
        logMap.put("beforesize", beforesize + "");
        logMap.put("scaleRatio", scaleRadio + "");
        UBTLogUtil.logDevTrace("o_bbz_itb_image_handle", logMap);
    }

    /**
     * A raw map lets non-string values in: the cause and exception class go in as objects, the
     * stack as text. A null exception still logs both paths and the calling method's name.
     */
    public static void logImageHandleErro(Exception e, String originImagePath, String scaleImagePath, String handle) {
        Map logMap = new HashMap<>();
        if (e != null) {
            logMap.put("e_Message", e.getMessage());
            logMap.put("e_Cause", e.getCause());
            logMap.put("e_Class", e.getClass());
            logMap.put("e_StackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
        }
        logMap.put("originImagePath", originImagePath);
        logMap.put("scaleImagePath", scaleImagePath);
        logMap.put("from_function", handle);
        UBTLogUtil.logDevTrace("o_bbz_itb_image_handle_erro", logMap);
    }


    /**
     * <P>图片旋转修复<p>
     */
    public static Bitmap redressRotate(Bitmap bitmap, String originImagePath) {
        // Null input gives null. For a nonzero angle the input bitmap is recycled and a rotated
        // copy returned, so callers must drop their old reference; at 0 degrees the same bitmap
        // comes back.
        if (bitmap == null) {
            return null;
        }
        //修复旋转
        int rotationAngle = getOrientationInDegree(originImagePath);
        if (rotationAngle != ExifInterface.ORIENTATION_UNDEFINED) {
            Matrix matrix = new Matrix();
            matrix.preRotate(rotationAngle);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                    .getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != rotateBitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = rotateBitmap;
            }
        }
        return bitmap;
    }

    ///////////////////////////////////////////////Exif 数据处理///////////////////////////////////////////////////////////////////////
    private static void setExifAttribute(ExifInterface inputExif, ExifInterface outputExif, String tag) {
        // Copies a tag only when the source has it, so an absent tag never overwrites or clears
        // the output's value.
        String tagValue = inputExif.getAttribute(tag);
        if (tagValue != null) {
            outputExif.setAttribute(tag, tagValue);
        }
    }

    /**
     * <P>支持图片压缩，以及保留exif<p>
     *
     * @param retainMetaData 是否拷贝原图exif
     * @param needRotate     是否修复旋转
     */
    public static String compressImageByScaleSize(final String inputPath, final String outPath,
                                                  int bestLength, boolean retainMetaData, boolean needRotate) {

        // Empty or null paths return inputPath with nothing written.
        if (StringUtil.emptyOrNull(inputPath) || StringUtil.emptyOrNull(outPath)) {
            return inputPath;
        }

        //当前图片大小不超过500K时，不进行压缩操作。
        try {
            // Files of at most BEST_SIZE bytes are not copied: inputPath comes back instead of
            // outPath, so callers must use the returned path. A missing file falls through and
            // fails at decode, returning null.
            File file = new File(inputPath);
            if (file.exists()) {
                long originSize = file.length();
                if (originSize <= BEST_SIZE) {
                    logImageHandle(inputPath, "origin", "", originSize, 1);
                    return inputPath;
                }
            }
        } catch (Exception e) {
            //do nothing
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If this bounds pass fails the sizes stay negative, getBestHeightWidth gives 1.0 and the
        // real decode returns null.
        BitmapFactory.decodeFile(inputPath, options);
        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
        LogUtil.d("compress", "origin Width = " + originWidth + ", origin Height = " + originHeight);

        double rate = getBestHeightWidth(originWidth, originHeight);

        // Same sample choice and 8000-pixel / 8,000,000-pixel guard as fixImageDegree, but here
        // sampling is always applied.
        int inSampleSize = (int) rate;
        if (originWidth * 1.0 / inSampleSize > 8000 || originHeight * 1.0 / inSampleSize > 8000
                || originWidth * 1.0 / inSampleSize * originHeight * 1.0 / inSampleSize > 8000000) {
            inSampleSize = getBiggerScale(inSampleSize);
        }

        // A fresh options object keeps the bounds-only fields from carrying over; the decode fills
        // its outMimeType.
        BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
        scaleOptions.inSampleSize = inSampleSize;
        scaleOptions.inJustDecodeBounds = false;

        Bitmap originBitmap = decodeImagePathToBitmap(inputPath, scaleOptions);
        if (originBitmap == null) {
            return null;
        }

        // The alpha decision uses the decoded bitmap and its MIME type, before scaling, and later
        // selects PNG over JPEG.
        boolean needkeepAlpha = ImageHandleUtil.isNeedkeepAlpha(originBitmap, scaleOptions.outMimeType);

        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();

        //压缩尺寸
        double rateSize = getBestHeightWidth(width, height);
        // Rescales what the integer sample left above target; fixImageDegree carries the same step
        // with a worked example.
        float rateFloat = 1.0F / (float) rateSize;//最终的压缩比标准
        //按照比例压缩图片
        Matrix matrix = new Matrix();
        matrix.postScale(rateFloat, rateFloat);
        //创建压缩的bitmap
        Bitmap scaleBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        // Size before rotation; these values become EXIF width and length.
        int scaleWidth = scaleBitmap.getWidth();
        int scaleHeight = scaleBitmap.getHeight();
        LogUtil.d("compress", "scaleImage Width = " + scaleWidth + ", scaleImage Height = " + scaleHeight);

        // With needRotate false the pixels keep their stored orientation and the orientation tag
        // is copied below instead.
        if (needRotate) {
            //修复旋转
            scaleBitmap = redressRotate(scaleBitmap, inputPath);
        }

        //获取输出流
        ByteArrayOutputStream baos = getByteArrayOutputStream(inputPath, scaleBitmap, inSampleSize, needkeepAlpha);

        File originImage = new File(outPath);
        (new File(originImage.getParent())).mkdirs();
        BufferedOutputStream outputStream = null;
        try {
            // Flush and close sit in finally, so the buffered bytes reach the file even though
            // only the write is inside the try.
            outputStream = new BufferedOutputStream(new FileOutputStream(originImage));
            outputStream.write(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            logImageHandleErro(e, inputPath, outPath, "compressImageByScaleSize");
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            // scaleBitmap is recycled after writing on success and failure alike.
            if (!scaleBitmap.isRecycled()) {
                scaleBitmap.recycle();
            }
        }

        // Tags are copied only on request; otherwise none of the source's EXIF values reach the
        // output.
        if (retainMetaData) {
            try {
                ExifInterface inputExif = new ExifInterface(inputPath);
                ExifInterface outputExif = new ExifInterface(outPath);
                if (inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
                    outputExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
                }
                if (inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null) {
                    outputExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
                }
                if (inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
                    outputExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
                }
                if (inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null) {
                    outputExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
                }
                if (inputExif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
                    outputExif.setAttribute(ExifInterface.TAG_DATETIME, inputExif.getAttribute(ExifInterface.TAG_DATETIME));
                }
                outputExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(scaleWidth));
                outputExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(scaleHeight));
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_TIMESTAMP);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_DATESTAMP);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_AREA_INFORMATION);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_ALTITUDE);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_GPS_ALTITUDE_REF);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_EXPOSURE_TIME);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_SUBSEC_TIME);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_SUBSEC_TIME_DIGITIZED);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_SUBSEC_TIME_ORIGINAL);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_DATETIME_ORIGINAL);
                setExifAttribute(inputExif, outputExif, ExifInterface.TAG_DATETIME_DIGITIZED);
                // The orientation tag is copied only when the pixels were left unrotated, so
                // viewers still turn the image; after rotation it would turn it twice.
                if (!needRotate) {
                    setExifAttribute(inputExif, outputExif, ExifInterface.TAG_ORIENTATION);
                }
                outputExif.saveAttributes();
            } catch (Exception e) {
                // Failures are printed and ignored; outPath is still returned.
                e.printStackTrace();
            }
        }

        //判断是否需要搬运数据
        if (!inputPath.equals(outPath)) {
            CTImageAIGCUtil.saveAIGCCommentToTargetFile(inputPath, outPath);
        }

        return outPath;
    }

}
