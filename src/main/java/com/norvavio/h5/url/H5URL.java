package com.norvavio.h5.url;

import android.content.Context;

import java.io.File;

import com.norvavio.h5.activity.CtripBaseApplication;

/**
 * Where the app's H5 webapp lives: the private "webapp" folder the downloaded webapp package is
 * unzipped to (see UpdateManager, H5DownloadMng).
 */
public class H5URL {

    /** The webapp folder's absolute path, ending with a separator. */
    public static String getHybridWebappAbsolutePath() {
        File dir = CtripBaseApplication.getInstance().getDir("webapp", Context.MODE_PRIVATE);
        return dir.getAbsolutePath() + File.separator;
    }

    /** The webapp folder as a file:// URL, ending with a separator. */
    public static String getHybridModleFolderPath() {
        return "file://" + getHybridWebappAbsolutePath();
    }

    /** The folder of one module (path) of the webapp as a file:// URL, ending with a separator. */
    public static String getHybridModuleFolderPath(String path) {
        String folder = getHybridModleFolderPath();
        if (path == null || path.length() == 0) {
            return folder;
        }
        if (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        return path.endsWith(File.separator) ? folder + path : folder + path + File.separator;
    }
}
