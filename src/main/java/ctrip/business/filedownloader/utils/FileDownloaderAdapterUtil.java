/*
 * Static shortcuts onto the FileDownloader singleton and onto the APK path scheme from Utils.
 */
package ctrip.business.filedownloader.utils;

import android.text.TextUtils;

import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.FileDownloader;

import java.io.File;

public class FileDownloaderAdapterUtil {

    public static void enqueueDownLoaderTask(DefaultDownloadConfig configuration){
        FileDownloader.getInstance().enqueue(configuration);
    }

    public static String getDownLoaderFileByKey(String key){
        return  Utils.getApkFilePath(key);
    }

    public static void cancleDownLoadTask(String url){
        FileDownloader.getInstance().cancelCall(url);
    }

    /**
     * Checks only that a file exists at the path Utils.getApkFilePath derives from the key, the
     * same path getDownLoaderFileByKey returns; the file's size and content are not checked.
     */
    public static boolean hasFileDownloadDone(String key){
        boolean hasDownload = false;
        String filePath =Utils.getApkFilePath(key);
        if(!TextUtils.isEmpty(filePath) && filePath.endsWith(".apk") &&(new File(filePath)).exists()  ){
            hasDownload = true;
        }
        return hasDownload;
    }

}
