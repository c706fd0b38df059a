/*
 * Static helpers for album images: they read GPS coordinates from EXIF tags, take a file name from
 * a path, compress an image to a size limit (falling back to the source path), and build a JPEG
 * thumbnail. Location data flows from getCoordinateFromExif to getImageLocation to
 * convertRationalLatLonToFloat, and a missing or unreadable location ends as 0,0, which
 * getCoordinateFromExif turns into null. The thumbnail path goes through getImageOpts for bounds,
 * a sampled decode, resizeBitmapPixel, rotation correction, and then saveBitmap2File, which lowers
 * JPEG quality until the size fits. resizeBitmapPixel, the crop step and saveBitmap2File recycle
 * bitmaps passed into them, so a caller must not reuse a bitmap after handing it over.
 */
package ctrip.business.pic.album.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.text.TextUtils;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.business.pic.album.model.CoordinateInfo;
import ctrip.business.pic.picupload.ImageHandleUtil;
import ctrip.business.pic.picupload.ImagePickerUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AIbumImageUtils {


    /**
     * 图片原文件名称
     *
     * @param originalPath 本地图片原路径
     */
    public static String getOriginalFileNameFromPath(String originalPath) {
        String originalFileName = "";
        if (!TextUtils.isEmpty(originalPath)) {
            try {
                // Keeps everything after the last separator, e.g. "a/b/c.jpg" gives "c.jpg"; with
                // no separator, lastIndexOf is -1 and the whole path is returned.
                originalFileName = originalPath.substring(originalPath.lastIndexOf(File.separator) + 1);
            } catch (Exception exception) {
            }
        }
        return originalFileName;
    }

    /**
     * 获取照片的坐标位置
     *
     * @param picPath
     * @return {经度, 纬度}
     */
    public static double[] getImageLocation(String picPath) {
        // The array is ordered {longitude, latitude}; both stay 0 when a tag is missing or a value
        // cannot be parsed, because exceptions here are only logged.
        double[] location = new double[2];

        float lat = 0;
        float lon = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(picPath);
            String LATITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String LATITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String LONGITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String LONGITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            // All four tags are required; if any one is absent, neither coordinate is set.
            if ((LATITUDE != null) && (LATITUDE_REF != null) && (LONGITUDE != null) && (LONGITUDE_REF != null)) {
                try {
                    lat = convertRationalLatLonToFloat(LATITUDE, LATITUDE_REF);
                    lon = convertRationalLatLonToFloat(LONGITUDE, LONGITUDE_REF);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        final Location loc = new Location("gps");
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        // Longitude is stored first, so callers that read index 0 get longitude, not latitude.
        location[0] = loc.getLongitude();
        location[1] = loc.getLatitude();
        return location;
    }

    private static float convertRationalLatLonToFloat(
            String rationalString, String ref) {
        try {
            // EXIF GPS values are three "numerator/denominator" rationals separated by commas,
            // e.g. "40/1,26/1,4635/100" gives 40 + 26/60 + 46.35/3600 ≈ 40.4462 degrees.
            String[] parts = rationalString.split(",");   // step 1 splitting values into three parts

            String[] pair;
            pair = parts[0].split("/"); // step 2 Dividing into numorator and denominator of each part
            double degrees = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());
            pair = parts[1].split("/");
            double minutes = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            pair = parts[2].split("/");
            double seconds = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            double result = degrees + (minutes / 60) + (seconds / 3600); //step 3 converting into degree

            // Only the exact strings "S" and "W" make the value negative; any other reference
            // keeps it positive.
            if ((ref.equals("S") || ref.equals("W"))) {
                return (float) -result;
            }
            return (float) result;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException();
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 根据exif信息获取图片的经纬度信息
     *
     * @param photoPath
     */
    public static CoordinateInfo getCoordinateFromExif(String photoPath) {
        CoordinateInfo coordinateInfo = null;
        double[] position = getImageLocation(photoPath);
        if (position != null && position.length >= 2) {
            // A value of exactly 0 in either component counts as no location, so points on the
            // equator or the prime meridian also give null; CoordinateInfo receives longitude
            // first.
            if (position[0] != 0 && position[1] != 0) {
                coordinateInfo = new CoordinateInfo(position[0], position[1]);
            }
        }
        return coordinateInfo;
    }

    /**
     * 获取设备当前位置的经纬度坐标
     */
    public static CoordinateInfo getCurrentLocationCoordinateInfo() {
        CoordinateInfo coordinateInfo = null;
        double[] latlng = CTMediaToolsExternalApiProvider.getCurrentLocation();
        // The provider's pair is passed on in its own order, and unlike the EXIF path, zero values
        // are kept.
        if (latlng != null && latlng.length >= 2) {
            coordinateInfo = new CoordinateInfo(latlng[0], latlng[1]);
        }
        return coordinateInfo;
    }

    /**
     * 压缩图片
     *
     * @param srcPath       原图地址
     * @param dstPath       目标图片地址
     * @param maxFileSizeKb 允许的最大大小
     * @return 压缩成功 dst， 失败的话 返回原图路径
     */
    public static String compressImageIfFailReturnOriginImage(String srcPath, String dstPath, long maxFileSizeKb) {
        String result;
        // A positive limit uses size-based compression; zero or negative uses
        // compressImageByScaleSize instead, whose exceptions are logged and treated as failure.
        if (maxFileSizeKb > 0) {
            result = ImageHandleUtil.compressImage(srcPath, dstPath, maxFileSizeKb, false, true);
        } else {
            try {
                result = ImagePickerUtil.compressImageByScaleSize(srcPath, dstPath, 0, false, true);
            } catch (Exception e) {
                ImagePickerUtil.logImageHandleErro(e, srcPath, dstPath, "compressImageIfFailReturnOriginImage");
                result = null;
            }
        }
        // A null or empty result from either branch returns srcPath, so the caller gets the
        // original image whenever compression fails.
        return TextUtils.isEmpty(result) ? srcPath : result;
    }

    /**
     * 根据传入路径生成缩略图，保存到目标路径
     *
     * @param srcPath
     * @return 缩略图路径
     */
    public static String createThumbnail(String srcPath, String tmpImagePath) {
        BitmapFactory.Options options = getImageOpts(srcPath);
        Bitmap bitmap = null;
        int realwidth = options.outWidth;
        int realHeight = options.outHeight;
        // 拿长边除以1000 计算采样率
        int ratio = (int) ((realwidth >= realHeight ? (float) Math.max(realwidth, realHeight) : (float) Math.max(realwidth, realHeight)) / 1000);
        if (ratio <= 0)
            ratio = 1;  //如果为0 设置1
        options.inSampleSize = ratio;
        // getImageOpts returns options with inJustDecodeBounds still true; without clearing it,
        // decodeFile would return no pixels.
        options.inJustDecodeBounds = false;
        if (realwidth >= realHeight) {//横向
            // Landscape images wider than 540 are scaled to 540 wide with the aspect kept, e.g.
            // 4000x3000 sampled by 4 decodes as 1000x750, then a scale of 0.54 gives 540x405.
            if (realwidth > 540) {
                //先解码原图再缩放
                Bitmap real = BitmapFactory.decodeFile(srcPath, options);
                int tn_width = 540;
                float scaleRate = (float) tn_width / real.getWidth();
                bitmap = resizeBitmapPixel(real, 0, 0, scaleRate, scaleRate);
            } else {
                bitmap = BitmapFactory.decodeFile(srcPath, options);
            }

        } else {//竖向
            int tn_height = 540;
            // Portrait images wider than 300 are scaled to 300 wide, e.g. 600x2400 sampled by 2
            // decodes as 300x1200 and scales by 1.0.
            if (realwidth > 300) {
                Bitmap real = BitmapFactory.decodeFile(srcPath, options);
                int tn_width = 300;
                float scaleRate = (float) tn_width / real.getWidth();
                bitmap = resizeBitmapPixel(real, 0, 0, scaleRate, scaleRate);
            } else {
                bitmap = BitmapFactory.decodeFile(srcPath, options);
            }

            if (bitmap.getHeight() > tn_height) {
                // 居中裁剪高度
                Bitmap cropped = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - tn_height) / 2, bitmap.getWidth(), tn_height, null, false);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = cropped;
            }
        }
        // Rotation is corrected after scaling and cropping, so the crop is taken from the
        // unrotated bitmap.
        bitmap = ImagePickerUtil.redressRotate(bitmap, srcPath);
        // saveBitmap2File recycles the bitmap, and its boolean result is ignored, so tmpImagePath
        // is returned even when the write fails.
        saveBitmap2File(bitmap, tmpImagePath, DEFAULT_MAX_THUMBNAIL_SIZE);
        return tmpImagePath;

    }

    /**
     * Only the dimensions are read; the returned options still have inJustDecodeBounds set to
     * true, so a caller must clear it before decoding pixels.
     */
    public static BitmapFactory.Options getImageOpts(String src) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        return options;
    }

    /**
     * 按像素缩放bitmap
     * 注：原bitmap会保存成新的然后被GC回收，需要注意使用
     *
     * @param bm     原bitmap
     * @param width  新bitmap 像素宽度
     * @param height 新bitmap 像素高度
     * @param scaleX X轴方向缩放比例
     * @param scaleY Y轴方向缩放比例
     * @return 返回新的bitmap
     */
    public static Bitmap resizeBitmapPixel(Bitmap bm, int width, int height, float scaleX, float scaleY) {
        int w = bm.getWidth();
        int h = bm.getHeight();

        // Explicit target dimensions override the scale factors only when both are non-zero;
        // createThumbnail passes 0,0, so its scale factors apply, and a factor of 0 means no
        // scaling on that axis.
        if (width != 0 && height != 0) {
            scaleX = (float) width / w;
            scaleY = (float) height / h;
        }
        if (scaleX == 0)
            scaleX = 1;
        if (scaleY == 0)
            scaleY = 1;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        Bitmap result = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);

        // createBitmap can return the source itself when nothing changes, so the source is
        // recycled only when a new bitmap was made.
        if (!bm.isRecycled() && result != bm)
            bm.recycle();
        return result;
    }

    /**
     * Limits are in bytes: 81920 for thumbnails and 204800 for uploads.
     */
    public static final int DEFAULT_MAX_THUMBNAIL_SIZE = 80 * 1024;
    public static final int DEFAULT_MAX_UPLOAD_SIZE = 200 * 1024;

    public static boolean saveBitmap2File(Bitmap bitmap, String filePath, int maxCompressSize) {
        BufferedOutputStream bos = null;

        // A zero or negative limit falls back to the 200 KB upload limit.
        if (maxCompressSize <= 0) {
            maxCompressSize = DEFAULT_MAX_UPLOAD_SIZE;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // Quality steps down by 20 from 100 until the encoded size fits the limit or reaches 0.
        while (baos.size() > maxCompressSize && quality > 0) {
            quality -= 20;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // The last encoding is written even if it is still over the limit at quality 0; missing
        // parent directories are created first.
        File file = new File(filePath);
        String subForder = file.getParent();
        File fileDir = new File(subForder);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(baos.toByteArray());
            bos.flush();
            // Returns true only after the whole buffer is written and flushed; an IOException
            // yields false.
            return true;
        } catch (IOException e) {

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
            // The bitmap is recycled on success and on failure alike, so it cannot be drawn after
            // this call.
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }
        return false;
    }

}
