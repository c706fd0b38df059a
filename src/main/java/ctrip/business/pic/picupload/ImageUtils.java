/*
 * Decodes image files into scaled, cropped or square bitmaps, recompresses them as JPEG under a
 * byte limit, writes them to disk, and reads GPS data from EXIF. Most paths call getImageOpts to
 * read only the bounds, derive a sample size or scale from outWidth/outHeight, decode, optionally
 * resize or crop, then pass the bitmap to saveBitmap2File, which recycles it. Helpers that replace
 * a bitmap recycle the one they were given, so a caller must not reuse a bitmap after passing it
 * in. getImageLocation parses EXIF rational strings through convertRationalLatLonToFloat, while
 * getLongitude and getLatitude return them unparsed.
 */
package ctrip.business.pic.picupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * JPEG byte limits for saveBitmap2File: 81920 bytes for thumbnails, and 204800 bytes whenever
     * a caller passes a maxSize of 0 or less.
     */
    public static final int DEFAULT_MAX_THUMBNAIL_SIZE = 80 * 1024;
    public static final int DEFAULT_MAX_UPLOAD_SIZE = 200 * 1024;

    public ImageUtils() {
    }

    /**
     * 按 width 计算采样率生成缩略图（最大 80 KB），保存成功返回缩略图路径，否则返回原图路径
     */
    public static String createThumbnail(String path, String imgThumbPath, int width) {
        BitmapFactory.Options opts = getImageOpts(path);

        // 压缩图片
        int width_sample = opts.outWidth;
        int height_sample = opts.outHeight;

        float maxMax = Math.max(width_sample, height_sample);

        // Integer sample factor from the longer side. For a 4000x3000 photo and width 400 it is
        // 4000/400 = 10. When the longer side is smaller than width it is 0, so 1 is used and
        // nothing is downsampled. BitmapFactory may round the factor down to a power of two.
        int inSampleSize = (int) (maxMax / width);
        opts.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
        // getImageOpts returns with inJustDecodeBounds still true; without clearing it, decodeFile
        // would fill in only the sizes and return no bitmap.
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        // On a failed write the original path is returned instead of the thumbnail path.
        if (saveBitmap2File(bm, imgThumbPath, DEFAULT_MAX_THUMBNAIL_SIZE))
            return imgThumbPath;
        else
            return path;
    }

    /**
     * Writes a JPEG copy to outputPath, scaled to 1280 px wide when the source is wider, and
     * compressed under maxSize (0 or less means 200 KB). Returns outputPath on success and null
     * when the write fails. Both branches decode the full-size bitmap without sampling.
     */
    public static String createUploadImage(String path, String outputPath, int maxSize) {
        BitmapFactory.Options options = getImageOpts(path);
        // 宽度超过1280时按比例缩小
        int SUITABLE_PIC_WIDTH = 1280;

        if (options.outWidth > SUITABLE_PIC_WIDTH) {
            Bitmap mBitmap = BitmapFactory
                    .decodeFile(path);
            // The same ratio on both axes keeps the aspect ratio: 2560x1920 gives 0.5 and becomes
            // 1280x960.
            float ratio = (float) SUITABLE_PIC_WIDTH / options.outWidth;
            Bitmap bm = resizeBitmapPixel(mBitmap, 0, 0, ratio, ratio);
            if (saveBitmap2File(bm, outputPath, maxSize))
                return outputPath;
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (saveBitmap2File(bitmap, outputPath, maxSize))
                return outputPath;
        }
        return null;
    }

    /**
     * 按比例缩放图片
     *
     * @param origin 原图
     * @param newWidth 新的宽度
     * @param newHeight 新的高度
     * @param scaleWidth 宽度缩放比例，若newWidth==0，则代表按比例缩放
     * @param scaleHeight 高度缩放比例，若newHeight==0，则代表按比例缩放
     * @return new Bitmap
     */
    public static Bitmap resizeBitmapPixel(Bitmap origin, int newWidth, int newHeight, float scaleWidth,
            float scaleHeight) {
        Bitmap newBM = null;
        int width = origin.getWidth();
        int height = origin.getHeight();
        // An explicit target size overrides the passed ratios; for example, newWidth 200 on a
        // 400-wide bitmap gives a scale of 0.5. A ratio still at 0 then becomes 1, so passing 0,
        // 0, 0, 0 copies the bitmap at its original size.
        if (newWidth != 0 && newHeight != 0) {
            scaleWidth = ((float) newWidth) / width;
            scaleHeight = ((float) newHeight) / height;
        }
        if (scaleWidth == 0)
            scaleWidth = 1;
        if (scaleHeight == 0)
            scaleHeight = 1;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        // createBitmap can return the same object when no transform is needed, so origin is
        // recycled only when a distinct bitmap came back. The caller must not use origin
        // afterwards.
        if (!origin.isRecycled()
                && newBM != origin) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * Center-crops to a square whose side is the shorter dimension. For 800x600, xTop is
     * (800-600)/2 = 100 and a 600x600 region is kept. An empty path returns null, and an already
     * square image is returned as decoded.
     */
    public static Bitmap createSquareBitmap(String path) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(path))
            return bitmap;

        final BitmapFactory.Options opts = ImageUtils.getImageOpts(path);
        int width = opts.outWidth;
        int height = opts.outHeight;

        int min = width > height ? height : width;
        int xTop = width > height ? (width - min) / 2 : 0;
        int yTop = width > height ? 0 : (height - min) / 2;
        bitmap = BitmapFactory.decodeFile(path);
        if (xTop != 0 || yTop != 0) {
            final Bitmap mBitmap = Bitmap.createBitmap(bitmap, xTop, yTop, min, min, null, false);
            // The full decode is recycled only after the cropped copy exists.
            if (null != bitmap && !bitmap.isRecycled())
                bitmap.recycle();
            return mBitmap;
        }
        return bitmap;
    }

    /**
     * The square is scaled to width x width when its side is at least width; otherwise it is saved
     * at its own size. squreThumbnailPath is returned whether or not anything was written,
     * including when the bitmap is null.
     */
    public static String createSquareThumbnail(String path, String squreThumbnailPath, int width) {
        Bitmap bitmap = ImageUtils.createSquareBitmap(path);
        if (null != bitmap) {
            if (bitmap.getWidth() < width)
                saveBitmap2File(bitmap, squreThumbnailPath,
                        DEFAULT_MAX_THUMBNAIL_SIZE);
            else
                saveBitmap2File(resizeBitmapPixel(bitmap, width, width, 0f, 0f),
                        squreThumbnailPath,
                        DEFAULT_MAX_THUMBNAIL_SIZE);
        }
        return squreThumbnailPath;
    }

    /**
     * Reads only the image size into outWidth/outHeight without allocating pixels.
     * inJustDecodeBounds is still true on return, so a caller that decodes with these options must
     * set it to false first.
     */
    public static BitmapFactory.Options getImageOpts(String file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = true;

        return opts;
    }

    /**
     * Lowers JPEG quality in steps of 20 (100, 80, 60, 40, 20, 0) until the bytes fit maxSize or
     * quality is 0. A maxSize of 0 or less means 200 KB. The bitmap is always recycled, even when
     * the write fails.
     */
    public static boolean saveBitmap2File(Bitmap croppedImage, String outPath, int maxSize) {
        if (maxSize <= 0)
            maxSize = DEFAULT_MAX_UPLOAD_SIZE;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); // outstream

        croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100; // 压缩质量

        // Worked case: if the first pass at 100 is 500 KB and maxSize is 200 KB, passes run at 80,
        // 60 and so on until the size fits. At quality 0 the loop stops and that output is written
        // even if it is still too large.
        while (baos.size() > maxSize && quality > 0) { // 循环判断压缩后图片是否大于maxSize,大于继续压缩
            quality -= 20;// 每次都减少20
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            croppedImage.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
        }

        File file = new File(outPath);
        // Missing parent directories are created before the file is opened. outPath must have a
        // parent, because getParent returns null for a bare file name and new File(null) throws.
        File folder = new File(file.getParent());
        if (!folder.exists())
            folder.mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(
                    file));
            bos.write(baos.toByteArray());
            bos.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != croppedImage && !croppedImage.isRecycled())
                croppedImage.recycle();
        }
    }

    /**
     * Chooses a suffix from the pixel size. Width 540 gives _W_540_0; width 300 or less with
     * height 540 gives _R_300_540; any other width of 300 gives _W_300_0; portrait gives _W_0_540;
     * everything else keeps _W_540_0. For example, 400x800 ends at _W_0_540.
     */
    public static String getThumbnailSizeForServer(String PhotoStorageAddress) {
        BitmapFactory.Options options = getImageOpts(PhotoStorageAddress);

        String thumbSize = "_W_540_0";

        int width = options.outWidth;
        int height = options.outHeight;

        if (width == 540) {
            thumbSize = "_W_540_0";
        } else {
            if (width == 300 && height == 540
                    || width < 300 && height == 540)

                thumbSize = "_R_300_540";
            else {
                if (width == 300) {
                    thumbSize = "_W_300_0";
                } else if (width < height) {
                    thumbSize = "_W_0_540";
                }
            }
        }

        return thumbSize;
    }

    /**
     * Get latitude and longitude from image's metadata.
     */
    public static double[] getImageLocation(String imagePath) {
        // Any missing tag, parse failure or unreadable file leaves both values at 0. Coordinates
        // pass through float before being widened to double, so they carry only float precision.
        float[] latLng = new float[2];
        double[] mLatLng = new double[2];
        Location location;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String latValue = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngValue = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String lngRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // All four tags are required; if any one is missing, the result stays at 0, 0.
            if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
                try {
                    latLng[0] = convertRationalLatLonToFloat(
                            latValue, latRef);
                    latLng[1] = convertRationalLatLonToFloat(
                            lngValue, lngRef);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        location = new Location("gps");
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);

        // The returned array is ordered longitude first, then latitude, the reverse of latLng.
        mLatLng[0] = location.getLongitude();
        mLatLng[1] = location.getLatitude();

        return mLatLng;
    }

    /**
     * Convert Latitude and Longitude to float.
     */
    private static float convertRationalLatLonToFloat(
            String rationalString, String ref) {
        // Expects three comma-separated rationals, degrees, minutes and seconds. For example,
        // "31/1,14/1,2400/100" gives 31 + 14/60 + 24/3600 ≈ 31.24. An S or W ref negates the
        // value. Bad numbers or fewer than three parts become IllegalArgumentException, while a
        // zero denominator yields infinity instead of an exception.
        try {
            String[] parts = rationalString.split(",");

            String[] pair;
            pair = parts[0].split("/");
            double degrees = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            pair = parts[1].split("/");
            double minutes = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            pair = parts[2].split("/");
            double seconds = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            double result = degrees + (minutes / 60) + (seconds / 3600);
            if (ref.equals("S") || ref.equals("W")) {
                return (float) -result;
            }
            return (float) result;
        } catch (NumberFormatException e) {
            // Not a number
            throw new IllegalArgumentException();
        } catch (ArrayIndexOutOfBoundsException e) {
            // Not enough components
            throw new IllegalArgumentException();
        }
    }

    /**
     * Landscape or square images are scaled to 540 px wide when wider. Portrait images are scaled
     * to 300 px wide when wider, then center-cropped to 540 px high. The decode is first sampled
     * by longer side / 1000, so 4000x3000 decodes at 4 (1000x750) and is then scaled by 0.54 to
     * 540x405. ImagePickerUtil.redressRotate runs before the 80 KB save, and thumbPath is returned
     * even if saving fails.
     */
    public static String createThumbnail(String path, String thumbPath) {
        BitmapFactory.Options opts = getImageOpts(path);

        Bitmap bitmap;

        int width = opts.outWidth;
        int height = opts.outHeight;

        int maxMax = Math.max(width, height);

        int inSampleSize = (int) (maxMax / (float) 1000);
        opts.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
        opts.inJustDecodeBounds = false;
        if (width >= height) {
            if (width > 540) {
                bitmap = BitmapFactory.decodeFile(path, opts);
                float ratio = 540f / bitmap.getWidth();
                bitmap = resizeBitmapPixel(bitmap, 0, 0, ratio, ratio);
            } else {
                bitmap = BitmapFactory.decodeFile(path, opts);
            }
        } else {
            if (width > 300) {
                bitmap = BitmapFactory.decodeFile(path, opts);
                float ratio = 300f / bitmap.getWidth();
                bitmap = resizeBitmapPixel(bitmap, 0, 0, ratio, ratio);
            } else {
                bitmap = BitmapFactory.decodeFile(path, opts);
            }
            // The crop keeps the vertical middle: a height of 900 starts at (900-540)/2 = 180.
            if (bitmap.getHeight() > 540) {
                Bitmap bm = Bitmap.createBitmap(bitmap, 0,
                        (bitmap.getHeight() - 540) / 2,
                        bitmap.getWidth(), 540, null, false);
                if (!bitmap.isRecycled())
                    bitmap.recycle();
                bitmap = bm;
            }
        }
        Bitmap redressBitmap = ImagePickerUtil.redressRotate(bitmap, path);
        saveBitmap2File(redressBitmap, thumbPath, DEFAULT_MAX_THUMBNAIL_SIZE);
        return thumbPath;
    }

    /**
     * Caps the aspect ratio at 3:1 by center-cropping the long side to three times the short side.
     * For example, 1000x200 has ratio 5, so x from 200 to 800 is kept. Integer division lets any
     * ratio below 4 through unchanged; 799x200 gives 3.
     */
    private static Bitmap handleLongPicture(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > height) {
            int tempWidth = width / height;
            if (tempWidth <= 3)
                return bitmap;
            Bitmap mBitmap = Bitmap.createBitmap(bitmap, (width - height * 3) / 2, 0, height * 3, height, null, false);
            if (!bitmap.isRecycled())
                bitmap.recycle();
            return mBitmap;
        } else {
            int tempHeight = height / width;
            if (tempHeight <= 3)
                return bitmap;
            Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, (height - width * 3) / 2, width, width * 3, null, false);
            if (!bitmap.isRecycled())
                bitmap.recycle();
            return mBitmap;
        }
    }

    /**
     * Reads the image file and returns its bytes as a Base64 string without line wraps.
     */
    public static String getImageStr(String imgFilePath) {
        // An empty path or any read error returns an empty string. The whole file is encoded in
        // memory, with the buffer sized from available() and filled by a single read.
        if (TextUtils.isEmpty(imgFilePath)) return "";
        String basestr = "";
        InputStream in = null;
        try {
            in = new FileInputStream(imgFilePath);
            byte[] data = new byte[in.available()];
            in.read(data);
            basestr = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return basestr;
    }

    /**
     * 获取当前图片的经度 格式为 x1/x2,x3/x4,x5/x6 其中x1/x2 度，x3/x4分，x5/x6秒
     */
    public static String getLongitude(String filePath) {
        // Returns the raw EXIF rational string: null when the tag is absent, and an empty string
        // when the file cannot be opened.
        String L_LONGITUDE = "";
        try {
            ExifInterface exif = new ExifInterface(filePath);
            String longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            L_LONGITUDE = longitude;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return L_LONGITUDE;
    }

    /**
     * 获取当前图片的纬度 格式为 x1/x2,x3/x4,x5/x6 其中x1/x2 度，x3/x4分，x5/x6秒
     */
    public static String getLatitude(String filePath) {
        // Same contract as getLongitude: null for a missing tag, an empty string when opening
        // fails.
        String L_LATITUDE = "";
        try {
            ExifInterface exif = new ExifInterface(filePath);
            String latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            L_LATITUDE = latitude;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return L_LATITUDE;
    }
}
