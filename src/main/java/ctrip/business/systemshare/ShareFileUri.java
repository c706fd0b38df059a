/*
 * Turns a local file path into a sharing Uri. It first tries the app's FileProvider, whose
 * authority is the package name plus .sysharefileprovider, and falls back to FileUtil.getFileUri
 * if that throws.
 */
package ctrip.business.systemshare;

import android.net.Uri;

import androidx.core.content.FileProvider;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;

import java.io.File;

class ShareFileUri {
    private static Uri getCommonUriByFilePath(String filePath) {
        File file = new File(filePath);
        return FileUtil.getFileUri(file);
    }

    private static Uri getSyUriByFilePath(String filePath) {
        File file = new File(filePath);
        return FileProvider.getUriForFile(FoundationContextHolder.context, FoundationContextHolder.context.getPackageName() + ".sysharefileprovider", file);
    }

    /**
     * 根据文件路径获取文件类型uri
     * @param filePath
     * @return
     */
    public static Uri getUriByFilePath(String filePath){
        try {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the provider's configured paths, which sends the call to the fallback.
            return getSyUriByFilePath(filePath);
        } catch(Exception e) {
            e.printStackTrace();
            return getCommonUriByFilePath(filePath);
        }
    }

}
