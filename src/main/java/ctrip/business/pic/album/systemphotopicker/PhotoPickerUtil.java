/*
 * Copies a picked image or video from a content Uri into the picker's temporary folder and builds
 * a metadata record for the copy. uri2ImageInfo and uriToVideoInfo both open the Uri's stream
 * first and query the ContentResolver for the display name and date columns. Each then derives a
 * file suffix from the mime type and writes the bytes to a timestamped "original_" path. Images
 * are then compressed to a "scaled_" path, and buildImagePickerImageInfo reads dimensions, mime
 * type and EXIF location from both files. Videos take duration, size and rotation from
 * MediaMetadataRetriever instead. Local ids are MD5 hex strings of the Uri text, and every
 * ContentResolver call goes through FoundationContextHolder's context.
 */
package ctrip.business.pic.album.systemphotopicker;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.multipleedit.model.Coordinate;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditPicExifUtil;
import ctrip.business.pic.album.model.CoordinateInfo;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.task.MediaBaseTask;
import ctrip.business.pic.album.ui.PicSelectActivity;
import ctrip.business.pic.album.utils.AIbumImageUtils;
import ctrip.business.pic.album.utils.ImageGetMetadataUtil;
import ctrip.foundation.FoundationContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Holds only static helpers; the class is package-private, so callers outside this package cannot
 * reach it.
 */
class PhotoPickerUtil {

    /**
     * Two metadata reads are done: originImagePath supplies originalWidth, originalHeight and
     * mimeType, while imagePath supplies the final width and height. Date strings are turned into
     * 13-digit timestamps by MediaBaseTask, and the location comes from the original file's EXIF
     * data.
     */
    public static ImagePickerImageInfo buildImagePickerImageInfo(String localId,
                                                                 String originImagePath,
                                                                 String imagePath,
                                                                 String originalName,
                                                                 String creationDateString,
                                                                 String modificationDateString,
                                                                 boolean isFromCamera) {
        ImagePickerImageInfo imageInfo = new ImagePickerImageInfo();
        //图片ID
        imageInfo.localIdentifier = TextUtils.isEmpty(localId) ? md5String(originImagePath) : localId;
        //原始名，有后缀
        imageInfo.originalFileName = originalName;

        //图片来源是否是相机
        imageInfo.isFromCamera = isFromCamera;

        //原始路径
        imageInfo.originImagePath = originImagePath;
        ImageGetMetadataUtil.ImageData originImageData = ImageGetMetadataUtil.getImageMetadata(originImagePath);
        if (originImageData != null) {
            imageInfo.originalWidth = originImageData.width;
            imageInfo.originalHeight = originImageData.height;
            //记录原始图的mimeType
            imageInfo.mimeType = originImageData.mimeType;
        } else {
            // mimeType is cleared explicitly when the original cannot be read, while originalWidth
            // and originalHeight keep whatever defaults ImagePickerImageInfo gives them.
            imageInfo.mimeType = null;
        }
        //压缩后的图片路径
        imageInfo.imagePath = imagePath;
        ImageGetMetadataUtil.ImageData imageData = ImageGetMetadataUtil.getImageMetadata(imagePath);
        // When the final file's metadata is unreadable, width and height are left unset rather
        // than copied from the original.
        if (imageData != null) {
            //最终图片的width和height
            imageInfo.width = imageData.width;
            imageInfo.height = imageData.height;
        }
        //创建时间
        imageInfo.creationDate = MediaBaseTask.timeStrTotimestamp13(creationDateString);
        //修改时间
        imageInfo.modificationDate = MediaBaseTask.timeStrTotimestamp13(modificationDateString);

        //地理信息
        Coordinate coordinate = ImageEditPicExifUtil.getPhotoLocation(originImagePath);
        // coordinate stays unset when the original carries no readable EXIF location.
        if (coordinate != null) {
            imageInfo.coordinate = new CoordinateInfo(coordinate.latitude, coordinate.longitude);
        }
        return imageInfo;
    }

    /**
     * 生成新的图片path
     */
    private static String createNewImagePath(String suffix) {
        // Builds PICSELECT_TEMPFOLDER_PATH + "/scaled_" + current millis + suffix, e.g. millis 123
        // with ".jpg" gives ".../scaled_123.jpg"; a null suffix leaves the name without extension.
        StringBuilder path = new StringBuilder();
        path.append(PicSelectActivity.PICSELECT_TEMPFOLDER_PATH).
                append(File.separator).
                append("scaled_").
                append(System.currentTimeMillis()).
                append(suffix == null ? "" : suffix);
        createParentDirIfNeed(path.toString());
        return path.toString();
    }

    /**
     * 生成原始的图片path
     */
    private static String createOriginalImagePath(String suffix) {
        // Same layout with the "original_" prefix; the name is distinct only across milliseconds,
        // so two calls in one millisecond with the same suffix return the same path.
        StringBuilder path = new StringBuilder();
        path.append(PicSelectActivity.PICSELECT_TEMPFOLDER_PATH).
                append(File.separator).
                append("original_").
                append(System.currentTimeMillis()).
                append(suffix == null ? "" : suffix);
        createParentDirIfNeed(path.toString());
        return path.toString();
    }

    /**
     * 生成原始的视频path
     */
    private static String createOriginalVideoPath(String suffix) {
        // Uses the same "original_" prefix as images, so image and video copies in the folder are
        // told apart only by their suffix.
        StringBuilder path = new StringBuilder();
        path.append(PicSelectActivity.PICSELECT_TEMPFOLDER_PATH).
                append(File.separator).
                append("original_").
                append(System.currentTimeMillis()).
                append(suffix == null ? "" : suffix);
        createParentDirIfNeed(path.toString());
        return path.toString();
    }

    /**
     * mkdirs' result is not checked; if the folder cannot be made, the error only shows when
     * FileOutputStream later opens the file.
     */
    private static void createParentDirIfNeed(String path) {
        File file = new File(path);
        if (file.getParent() != null) {
            File parentDir = new File(file.getParent());
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
        }
    }

    /**
     * 获取传入字节数组的MD5值
     *
     * @return MD5值
     */
    private static String getFileMD5(byte[] bytes) {
        // Null or empty input returns "" without touching MessageDigest.
        if (bytes == null || bytes.length < 1) {
            return "";
        }

        String hexdigest = "";

        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] digestData = m.digest(bytes);

            for (byte message : digestData) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes "ff" instead of
                // "ffffffff"; a single digit is zero-padded, e.g. 0x0A gives "0a". The result is
                // 32 lowercase hex characters.
                String shaHex = Integer.toHexString(message & 0xFF);

                if (shaHex.length() == 1)
                    hexdigest += "0" + shaHex;
                else
                    hexdigest += shaHex;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any digest failure discards the partly built string and returns "".
            hexdigest = "";
        }

        return hexdigest;
    }

    /**
     * Hashes the string's UTF-8 bytes; null or empty input returns "".
     */
    public static String md5String(String string) {
        if (string == null || string.isEmpty()) {
            return "";
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        return getFileMD5(bytes);
    }

    /**
     * Lower-cases and trims, then keeps only the subtype after "image/" or "video/": "IMAGE/JPEG "
     * gives ".jpg", "image/png" gives ".png", "video/mp4" gives ".mp4". "image/",
     * "application/pdf" and empty input give null.
     */
    private static String mimeType2Suffix(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        mimeType = mimeType.toLowerCase(Locale.US).trim();
        if (mimeType.startsWith("image/")) {
            mimeType = mimeType.substring(6);
            // A subtype holding a slash or backslash is refused, so the suffix can never add path
            // segments to the temp file name.
            if (mimeType.isEmpty() || mimeType.contains("/") || mimeType.contains("\\")) {
                return null;
            }
            if ("jpeg".equals(mimeType)) {
                return ".jpg";
            } else {
                return "." + mimeType;
            }
        } else if (mimeType.startsWith("video/")) {
            mimeType = mimeType.substring(6);
            if (mimeType.isEmpty() || mimeType.contains("/") || mimeType.contains("\\")) {
                return null;
            }
            return "." + mimeType;
        }
        return null;
    }

    /**
     * Preconditions: a null uri or a missing context throws at once, as does a Uri whose stream
     * cannot be opened. The stream is opened before the query and stays open until the copy is
     * written.
     */
    @SuppressLint("Range")
    public static ImagePickerImageInfo uri2ImageInfo(Uri uri, boolean isFromCamera, long maxSize) throws IOException {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }
        if (FoundationContextHolder.getContext() == null) {
            throw new IllegalStateException("context is null");
        }
        InputStream inputStream = FoundationContextHolder.getContext().getContentResolver().
                openInputStream(uri);
        if (inputStream == null) {
            throw new NullPointerException("inputStream is null");
        }
        String originalName = null;
        String creationDateString = null;
        String modificationDateString = null;
        Cursor cursor = null;
        try {
            cursor = FoundationContextHolder.getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_MODIFIED/*文件被修改的时间*/,
                            MediaStore.Images.Media.DATE_TAKEN, /*图片被创建的时间*/},
                    null, null, null);
            // Only the first row is read; a failed or empty query is logged and leaves the name
            // and both dates null.
            if (cursor != null && cursor.moveToFirst()) {
                originalName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                creationDateString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                modificationDateString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                // A missing modification date is replaced by the taken date, so both timestamps
                // match in that case.
                if (TextUtils.isEmpty(modificationDateString)) {
                    modificationDateString = creationDateString;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
        String originMimeType = null;
        try {
            // getType failures are ignored; a null mime type yields a null suffix and the copy is
            // written without extension.
            originMimeType = FoundationContextHolder.getContext().getContentResolver().getType(uri);
        } catch (Exception ex) {
            //ignore
        }
        String originImagePath = createOriginalImagePath(mimeType2Suffix(originMimeType));
        try {
            // An IOException from the copy propagates to the caller, but the input stream is still
            // closed first by the finally block.
            writeToFile(inputStream, originImagePath);
        } finally {
            try {
                inputStream.close();
            } catch (Exception ex) {
                //ignore
            }
        }
        if (TextUtils.isEmpty(originImagePath)) {
            throw new RuntimeException("originImagePath isEmpty");
        }
        // The compressed file gets the same suffix as the original, and maxSize is passed through
        // to the compressor.
        String imagePath = AIbumImageUtils.compressImageIfFailReturnOriginImage(originImagePath,
                createNewImagePath(mimeType2Suffix(originMimeType)), maxSize);
        // The id is the MD5 of the Uri's string form, so picking the same Uri twice gives the same
        // localIdentifier.
        return buildImagePickerImageInfo(md5String(uri.toString()), originImagePath, imagePath,
                originalName, creationDateString, modificationDateString, isFromCamera);
    }

    /**
     * Preconditions match uri2ImageInfo. Metadata comes from a query, then from
     * MediaMetadataRetriever; only after that is the open stream copied to disk.
     */
    @SuppressLint("Range")
    public static VideoInfo uriToVideoInfo(Uri uri) throws IOException {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }
        if (FoundationContextHolder.getContext() == null) {
            throw new IllegalStateException("context is null");
        }
        InputStream inputStream = FoundationContextHolder.getContext().getContentResolver().
                openInputStream(uri);
        if (inputStream == null) {
            throw new NullPointerException("inputStream is null");
        }
        String fileName = null;
        String creationTime = null;
        String modifiedTime = null;
        Cursor cursor = null;
        try {
            cursor = FoundationContextHolder.getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_MODIFIED/*文件被修改的时间*/,
                            MediaStore.Video.Media.DATE_TAKEN, /*视频被创建的时间*/},
                    null, null, null);
            // Only the first row is read; a failed or empty query is logged and leaves the name
            // and both times null.
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                modifiedTime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                creationTime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setLocalIdentifier(md5String(uri.toString()));
        videoInfo.setVideoName(fileName);
        videoInfo.setCreateTime(creationTime);
        // The taken time fills both the create and date-taken fields; unlike images, a missing
        // modified time is not replaced.
        videoInfo.setDateTakenTime(creationTime);
        videoInfo.setModifiedTime(modifiedTime);
        videoInfo.setCreationDate(MediaBaseTask.timeStrTotimestamp13(creationTime));
        videoInfo.setModificationDate(MediaBaseTask.timeStrTotimestamp13(modifiedTime));
        String originMimeType = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // The retriever reads the Uri on its own, separately from inputStream, and its mime
            // type later decides the copy's suffix.
            mediaMetadataRetriever.setDataSource(FoundationContextHolder.getContext(), uri);
            originMimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            videoInfo.setMimeType(originMimeType);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Each numeric field is parsed on its own, and a bad value is skipped, leaving that
            // field at its default.
            if (!TextUtils.isEmpty(duration)) {
                try {
                    videoInfo.setDuration(Long.parseLong(duration));
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
            String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Both dimensions must be present; if width parses but height does not, width stays
            // set and height does not.
            if (!TextUtils.isEmpty(videoWidth) && !TextUtils.isEmpty(videoHeight)) {
                try {
                    videoInfo.setWidth(Integer.parseInt(videoWidth));
                    videoInfo.setHeight(Integer.parseInt(videoHeight));
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
            String videoRotate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(videoRotate)) {
                try {
                    videoInfo.setRotate(Integer.parseInt(videoRotate));
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        // A null or unknown mime type from the retriever gives a copy without extension.
        String originVideoPath = createOriginalVideoPath(mimeType2Suffix(originMimeType));
        try {
            writeToFile(inputStream, originVideoPath);
        } finally {
            try {
                inputStream.close();
            } catch (Exception ex) {
                //ignore
            }
        }
        if (TextUtils.isEmpty(originVideoPath)) {
            throw new RuntimeException("originVideoPath isEmpty");
        }
        // The path is set only after the copy succeeds, so a failed write leaves the record
        // unreturned.
        videoInfo.setVideoPath(originVideoPath);
        return videoInfo;
    }

    /**
     * The target file is created or truncated and filled in 1024-byte chunks until read returns
     * -1. The input stream is not closed here; the caller owns it. A failure while closing the
     * output is swallowed.
     */
    private static void writeToFile(InputStream inputStream, String filePath) throws IOException {
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int readStatus;
            while ((readStatus = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, readStatus);
            }
            fileOutputStream.flush();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
