/*
 * Builds file paths for camera photos: a unique JPEG path in a private temp Camera directory for
 * the capture itself, a time-stamped name for the copy saved to the public album, and that album's
 * directory, which depends on the Android version.
 */
package ctrip.business.pic.album.camera;

import android.os.Build;
import android.os.Environment;

import ctrip.base.ui.mediatools.util.CTMediaToolsFileStorageManagerUtil;

import java.io.File;
import java.util.UUID;

public class CameraPhotoUtil {



    /**
     * A random UUID names each file, and the Camera directory is created first if it is missing.
     */
    public static String createNewPrivateImagePath(){
        return getPrivateCameraImageDirPath() +  "image_" + UUID.randomUUID() + ".jpg";
    }

    public static String createNewSystemAlbumPhotoName(){
        return "trip_image_" + System.currentTimeMillis() + ".jpg";
    }

    public static String CAMERA_ALBUM_NAME = "trip_image";

    private static String getPrivateCameraImageDirPath(){
        String path = CTMediaToolsFileStorageManagerUtil.getTempMediaPath() + "Camera" + File.separator;
        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
        return path;
    }


    public static String getPhotoSystemAlbumDirPath(){
        String path;
        // From Android Q on, the result is the relative path Pictures/trip_image/; earlier
        // versions get an absolute path under the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = Environment.DIRECTORY_PICTURES + File.separator + CAMERA_ALBUM_NAME + File.separator;
        } else {
            path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + File.separator + "trip_image" + File.separator;
        }
        try {
        	File file = new File(path);
        	if (!file.exists()){
		        file.mkdirs();
	        }
        }catch( Exception e){
        }
        return path;
    }



}
