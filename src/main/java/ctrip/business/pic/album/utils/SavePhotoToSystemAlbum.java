/*
 * Copies an image file into the device's shared photo collection and can write the current GPS
 * position into an image's EXIF data. insertToSystemAlbumWithFilePath opens the source file and
 * passes the stream to insertToSystemAlbum, which picks a destination by SDK level: a MediaStore
 * entry on Android 10 (Q) and later, or a plain file path before that, followed by a media-scanner
 * broadcast. writeToFile does the byte copy and closes the destination, while the caller closes
 * the source. The public methods print and swallow failures, so callers get no result.
 */
package ctrip.business.pic.album.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.business.pic.album.ui.PicSelectMCDConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavePhotoToSystemAlbum {

    //保存相机拍摄图片到系统相册内
    private static void insertToSystemAlbum(InputStream in, String dirName, String fileName) throws Exception {
        long currentTime = System.currentTimeMillis();

        OutputStream output;
        String filePath = null;
        // From Q on, the entry is created through the content resolver with RELATIVE_PATH, so
        // dirName is a path relative to the storage volume there, while the older branch treats it
        // as an absolute directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            //设置文件名
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            //设置文件添加的时间
            contentValues.put(MediaStore.Images.Media.DATE_ADDED, currentTime);
            contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime);
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, currentTime);
            //设置文件存放的目录
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, dirName);

            ContentResolver cr = FoundationContextHolder.getContext().getContentResolver();
            Uri album = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = cr.insert(album, contentValues);
            // insert can return null when the entry cannot be created; throwing skips the write
            // and is caught by insertToSystemAlbumWithFilePath.
            if (uri == null) {
                throw new Exception("uri is null");
            }

            output = FoundationContextHolder.context.getContentResolver().openOutputStream(uri);
        } else {
            // Plain concatenation, so dirName must end with a separator: /sdcard/DCIM/ plus a.jpg
            // gives /sdcard/DCIM/a.jpg.
            filePath = dirName + fileName;
            output = new FileOutputStream(filePath);
        }
        writeToFile(output, in);

        // filePath is set only in the pre-Q branch, so the scan broadcast is sent only there; on Q
        // and later the MediaStore insert already created the entry.
        if (!TextUtils.isEmpty(filePath)) {
            FoundationContextHolder.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        }
    }

    /**
     * insert photo in background thread
     */
    public static void insertToSystemAlbumBackgroundThread(final String filePath, final String dirPath, final String fileName) {
        // Returns at once; the copy runs later on a background thread and its outcome is not
        // reported.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                insertToSystemAlbumWithFilePath(filePath, dirPath, fileName);
            }
        });
    }

    /**
     * insert photo to system album
     *
     * @param filePath file path
     * @param dirPath  dir save path
     * @param fileName new file name
     */
    public static void insertToSystemAlbumWithFilePath(String filePath, String dirPath, String fileName) {
        InputStream in = null;
        try {
            File file = new File(filePath);
            in = new FileInputStream(file);
            insertToSystemAlbum(in, dirPath, fileName);
        } catch (Throwable t) {
            // Any failure, including a missing source file or a null MediaStore uri, is only
            // printed.
            t.printStackTrace();
        } finally {
            // The source stream is closed here because writeToFile closes only the destination.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * save current location to exif
     * @param filePath
     */
    public static void saveCurrentLocationToExif(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return;
        }

        // The PicSelectMCDConfig switch must be on; otherwise the file is left untouched.
        boolean status = PicSelectMCDConfig.needSaveLocationToExif();
        if(!status){
            return;
        }

        try{
            double[] latlon = CTMediaToolsExternalApiProvider.getCurrentLocation();
            // Expects latitude at index 0 and longitude at index 1; a null or shorter array means
            // nothing is written.
            if(latlon == null || latlon.length < 2) {
                return;
            }

            saveLatLngIntoExif(filePath,latlon[0],latlon[1]);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存gps信息到exif文件
     * @param filePath
     * @param latitude  纬度
     * @param longitude 经度
     */
    private static void saveLatLngIntoExif(String filePath, double latitude, double longitude){
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // Location.convert with FORMAT_SECONDS yields degrees:minutes:seconds, e.g. 31.2304
            // gives 31:13:49.44, which becomes 31/1,13/1,49/1 as EXIF rationals with the
            // fractional seconds dropped.
            final String latitudeStr = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
            final String[] latitudeSplitt = latitudeStr.split(":");
            final String[] latitudeSecondsStr = latitudeSplitt[2].split("\\.");
            // If splitting the seconds yields no parts, the whole seconds field is used as it is.
            String latSecond = latitudeSecondsStr.length == 0 ? latitudeSplitt[2] : latitudeSecondsStr[0];
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE,
                    latitudeSplitt[0] + "/1," + latitudeSplitt[1] + "/1," + latSecond + "/1");
            // Math.abs removed the sign above, so the hemisphere is carried only by this reference
            // tag.
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, (latitude > 0 ? "N" : "S"));

            final String longtitudeStr = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);
            final String[] longtitudeSplitt = longtitudeStr.split(":");
            final String[] longitudeSecondsStr = longtitudeSplitt[2].split("\\.");
            String longSecond = longitudeSecondsStr.length == 0 ? longtitudeSplitt[2] : longitudeSecondsStr[0];
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,
                    longtitudeSplitt[0] + "/1," + longtitudeSplitt[1] + "/1," + longSecond + "/1");
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, (longitude > 0 ? "E" : "W"));
            // Nothing reaches the file until saveAttributes rewrites it.
            exifInterface.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void writeToFile(OutputStream output, InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1, flushing after each chunk.
        do {
            len = in.read(buffer);
            if (len != -1) {
                output.write(buffer, 0, len);
                output.flush();
            }
        } while (len != -1);
        // A failure while closing is ignored, but a read or write failure propagates to the
        // caller.
        try {
            output.close();
        } catch (Exception e) {

        }
    }
}
