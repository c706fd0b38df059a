/*
 * Shrinks an image file for upload and writes it to a target path, and also copies files byte for
 * byte. compressImage runs the pipeline. Files at or under NO_COMPRESSION_MAX_SIZE are returned as
 * they are. Larger ones are decoded, subsampled when over six million pixels, optionally turned
 * upright from EXIF, encoded as PNG or JPEG and written out. Selected EXIF tags and an AIGC
 * comment are then copied to the new file. The decoded bitmap belongs to the pipeline and is
 * recycled once it has been encoded.
 */
package ctrip.business.pic.picupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.aigc.CTImageAIGCUtil;
import ctrip.foundation.ProguardKeep;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * 提供图片处理和保存的公共方法
 */
@ProguardKeep
public class ImageHandleUtil
{
	////////////////////
	/// Private
	////////////////////

	private static long NO_COMPRESSION_MAX_SIZE = 512000;

	/**
	 * Pairs a decoded bitmap with the MIME type BitmapFactory reported, so the output format can
	 * be chosen from both.
	 */
	private static class ImageInfo{
		Bitmap bitmap;
		String mimeType;
	}

	/**
	 * Writes the encoded bytes to targetImagePath, creating missing parent directories first.
	 * Returns the absolute path if the file exists afterwards, and null otherwise or on any
	 * exception. The finally block recycles the bitmap, so callers must not use it after this
	 * call.
	 */
	private static String compressAndSaveFile(Bitmap bitmap, String targetImagePath, long maxSize, boolean isTargetPNG){
		File targetFile;
		targetFile = new File(targetImagePath);
		File parentDir = new File(targetFile.getParent());
		if(!parentDir.exists()) {
			parentDir.mkdirs();
		}

		BufferedOutputStream bos = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = getByteArrayOutputStream(bitmap, maxSize, isTargetPNG);

			bos = new BufferedOutputStream(new FileOutputStream(targetFile));
			bos.write(baos.toByteArray());
			if(targetFile.exists()) {
				return targetFile.getAbsolutePath();
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bos.flush();
			} catch (Exception e) {}
			try {
				bos.close();
			} catch (Exception e) {}
			try {
				baos.close();
			} catch (Exception e) {}
			try {
				bitmap.recycle();
			} catch (Exception e) {}
		}
		return null;
	}

	/**
	 * Reads only the dimensions first, so no pixels are allocated, then decodes with an
	 * inSampleSize taken from getImageScaleRatio. An unreadable file gives an ImageInfo whose
	 * bitmap is null, while an exception gives null.
	 */
	private static ImageInfo decodeAndScaleFile(String sourceImagePath){
		try {
			ImageInfo imageInfo = new ImageInfo();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(sourceImagePath, opt);
			int width = opt.outWidth;
			int height = opt.outHeight;

			Double imageScaleRatio = getImageScaleRatio(width, height);

			opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			// The ratio is truncated to an int. An 8000x6000 image has a ratio of about 2.83 and
			// decodes with inSampleSize 2, and ratios below 2 decode at full size.
			if (imageScaleRatio != null && imageScaleRatio > 1) {
				opt.inSampleSize = imageScaleRatio.intValue();
			} else {
				opt.inSampleSize = 1;
			}

			final Bitmap bitmap = BitmapFactory.decodeFile(sourceImagePath, opt);
			imageInfo.bitmap = bitmap;
			imageInfo.mimeType = opt.outMimeType;
			return imageInfo;
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;

	}

	/**
	 * With a positive maxSize, re-encodes at 95, 90 and lower until the output fits or quality
	 * reaches 50, which is at most ten extra passes. Otherwise it picks one quality from the size
	 * of the first pass: up to 1 MiB keeps 100, up to 4 MiB uses 80, and anything larger uses 60.
	 * For example, a 3 MiB first pass is encoded once more at 80.
	 */
	private static ByteArrayOutputStream getByteArrayOutputStream(Bitmap bitmap, long maxSize, boolean isTargetPNG){
		Bitmap.CompressFormat  compressFormat;
		if(isTargetPNG){
			compressFormat = Bitmap.CompressFormat.PNG;
		}else{
			compressFormat = Bitmap.CompressFormat.JPEG;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(compressFormat, quality, baos);

		long imageSize = baos.size();
		if (maxSize > 0) {
			if (imageSize > maxSize) {
				boolean compressAgain = true;
				while (compressAgain) {
					baos.reset();
					quality = quality - 5;
					bitmap.compress(compressFormat, quality, baos);
					if(baos.size() > maxSize && quality > 50){
						continue;
					} else {
						compressAgain = false;
					}
				}
			}
		} else {
			if(imageSize <= 1 * 1024 * 1024){
				quality = 100;
			} else if(imageSize > 1 * 1024 * 1024 && imageSize <= 1 * 1024 * 1024 * 4){
				quality = 80;
			} else {
				quality = 60;
			}
			if(quality < 100){
				baos.reset();
				bitmap.compress(compressFormat, quality, baos);
			}
		}
		return baos;
	}

	/**
	 * Maps the EXIF orientation to degrees of rotation. Normal, flipped and undefined values, and
	 * read errors, all give 0.
	 */
	private static int getOrientationInDegree(String sourceImagePath){
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(sourceImagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Returns how much each side must shrink for the area to fit in 6,000,000 pixels at the same
	 * aspect ratio, or null if it already fits. For 8000x6000: 6,000,000 / 1.333 = 4,500,000,
	 * whose root 2121.3 is the target height, and 6000 / 2121.3 ≈ 2.83.
	 */
	private static Double getImageScaleRatio(int width, int height){
		int outLen = 6000000;// 6兆
		if ((width * height) > outLen) {
			// 长宽等比缩放
			double sqrtNum = Math.sqrt(outLen / (width / (double) height));
			return height / sqrtNum;
		}
		return null;
	}

	/**
	 * A bitmap with alpha or a PNG source MIME type selects PNG output. A null bitmap together
	 * with a null MIME type gives false, so JPEG is used.
	 */
	public static boolean isNeedkeepAlpha(Bitmap bitmap, String mimeType) {
		boolean hasAlpha = bitmap != null && bitmap.hasAlpha();
		boolean isPngMime = mimeType != null && mimeType.toLowerCase().contains("image/png");
		return hasAlpha || isPngMime;
	}

	/**
	 * When the angle is not 0, a rotated copy is made and the input is recycled, so only the
	 * returned bitmap may be used afterwards.
	 */
	private static Bitmap redressRotate(final Bitmap bitmap, String sourceImagePath) {
		Bitmap resultBitmap = bitmap;
		if(resultBitmap == null)
			return null;
		int rotate = getOrientationInDegree(sourceImagePath);
		if (rotate != 0) {
			Matrix m = new Matrix();
			m.preRotate(rotate);
			resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);

			if(resultBitmap != null && bitmap != resultBitmap) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		return resultBitmap;
	}

	/**
	 * Copies the GPS, date-time, sub-second and exposure tags that the source has into the target
	 * and saves them. Returns early on an empty path, which covers a null result from a failed
	 * write.
	 */
	private static void saveExif(String sourceImagePath, String targetImagePath, boolean isKeepOrientation){

		if(TextUtils.isEmpty(sourceImagePath) || TextUtils.isEmpty(targetImagePath))
			return;
		try {
			ExifInterface sourceExif = new ExifInterface(sourceImagePath);
			ExifInterface targetExif = new ExifInterface(targetImagePath);

			if (sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
				targetExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
			}
			if (sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null) {
				targetExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
			}
			if (sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
				targetExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
			}
			if (sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null) {
				targetExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
			}
			if (sourceExif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
				targetExif.setAttribute(ExifInterface.TAG_DATETIME, sourceExif.getAttribute(ExifInterface.TAG_DATETIME));
			}
			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_GPS_TIMESTAMP);
			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_GPS_DATESTAMP);
			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_GPS_AREA_INFORMATION);

			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_GPS_ALTITUDE);
			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_GPS_ALTITUDE_REF);

			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_EXPOSURE_TIME);

			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_SUBSEC_TIME);
			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_SUBSEC_TIME_DIGITIZED);
			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_SUBSEC_TIME_ORIGINAL);

			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_DATETIME_ORIGINAL);
			setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_DATETIME_DIGITIZED);

			// Kept orientation means the pixels are already upright, so copying the tag would make
			// viewers rotate the image a second time.
			if(!isKeepOrientation){
				setExifAttribute(sourceExif, targetExif, ExifInterface.TAG_ORIENTATION);
			}

			targetExif.saveAttributes();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setExifAttribute(ExifInterface sourceExif, ExifInterface targetExif, String attrName){
		String attrValue = sourceExif.getAttribute(attrName);
		if(attrValue != null) {
			targetExif.setAttribute(attrName, attrValue);
		}
	}


	////////////////////
	/// Public API
	////////////////////
	/**
	 * 压缩and保存文件（默认如果图片大小没有超过500KB则不进行压缩）
	 * @param sourceImagePath 源文件路径
	 * @param targetImagePath 目标文件路径
	 * @param isKeepExif 是否保留Exif信息
	 * @param isKeepOrientation 是否保留图片方向信息
	 * @return null失败, 否则成功
	 **/
	public static String compressImage(String sourceImagePath, String targetImagePath, long maxSize, boolean isKeepExif, boolean isKeepOrientation){
		// A positive maxSize is a byte limit; zero or negative selects the size-tiered quality in
		// getByteArrayOutputStream.
		if(TextUtils.isEmpty(sourceImagePath) || TextUtils.isEmpty(targetImagePath))
			return null;

		File sourceFile = new File(sourceImagePath);
		if (sourceFile.exists()) {
			// Small files return the source path itself. Nothing is written to targetImagePath,
			// and maxSize, EXIF and orientation handling are skipped.
			if (sourceFile.length() <= NO_COMPRESSION_MAX_SIZE) {
				return sourceImagePath;
			}
		}

		try{
			final ImageInfo imageInfo = decodeAndScaleFile(sourceImagePath);
			final Bitmap bitmap = imageInfo.bitmap;
			// The alpha check reads the decoded bitmap before redressRotate, which may recycle it.
			boolean isTargetPNG = isNeedkeepAlpha(bitmap, imageInfo.mimeType);
			Bitmap image = isKeepOrientation ? redressRotate(bitmap, sourceImagePath) : bitmap;

			String result = compressAndSaveFile(image, targetImagePath, maxSize, isTargetPNG);

			if(isKeepExif) {
				saveExif(sourceImagePath, result, isKeepOrientation);
			}
			// Runs only when a different file was produced; result may also be null here if
			// writing failed.
			if (!sourceImagePath.equals(result)) {
				CTImageAIGCUtil.saveAIGCCommentToTargetFile(sourceImagePath, result);
			}
			return result;
		}catch (Throwable t){
			t.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces any existing target, creates its parent directories and transfers the bytes through
	 * file channels. Returns false if the source is missing, the target cannot be created or any
	 * exception occurs, and both channels are closed in finally.
	 */
	public static boolean copyFile(String sourcePath, String targetPath) {
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		try {
			File sourceFile;
			sourceFile = new File(sourcePath);
			if (!sourceFile.exists()) {
				return false;
			}
			File targetFile = new File(targetPath);
			if (targetFile.exists()) {
				targetFile.delete();
			}

			File parentDir = new File(targetFile.getParent());
			if(!parentDir.exists()) {
				parentDir.mkdirs();
			}
			if (!targetFile.createNewFile()) {
				return false;
			}

			inputChannel = new FileInputStream(sourceFile).getChannel();
			outputChannel = new FileOutputStream(targetFile).getChannel();
			inputChannel.transferTo(0, inputChannel.size(), outputChannel);

			return true;
		} catch (Exception ignored) {

		} finally {
			try {
				if (inputChannel != null) {
					inputChannel.close();
				}
				if (outputChannel != null) {
					outputChannel.close();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}
}
