/*
 * Unpacks a ctz package stored in the app assets. The asset is copied to a uniquely named
 * temporary zip inside the target directory and passed to ZstdUtil.decompressCTZV2, together with
 * a module name taken from the asset file name. The temporary file is deleted afterwards.
 */
package ctrip.android.pkg.util;

import android.text.TextUtils;

import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;

/**
 * ctz 相关工具类
 */
public class CTZUtils {

    private static final String TAG = "CTZUtils";

    /**
     * 从asset获取ctz文件进行解压
     *
     * @param ctzAssets  ctz文件路径
     * @param unzipPath  解压后的路径
     * @return 是否解压成功
     */
    public static boolean decompressAssetFile(String ctzAssets, String unzipPath) {
           // Null or empty arguments return false before any file is touched.
           if (TextUtils.isEmpty(ctzAssets) || TextUtils.isEmpty(unzipPath)) {
               return false;
           }

        // nanoTime gives repeated or concurrent calls for the same target their own temporary
        // file. Because the file sits inside unzipPath, that directory is created here when
        // missing.
        String tmpFilePath = unzipPath + "/tmp_" + System.nanoTime() + ".zip";
        try {
            File tmpFile = new File(tmpFilePath);
            if (!tmpFile.exists()) {
                if (tmpFile.getParentFile() != null && !tmpFile.getParentFile().exists()) {
                    tmpFile.getParentFile().mkdirs();
                }
                tmpFile.createNewFile();
            }

            FileUtil.copyAssetFile(ctzAssets, tmpFilePath);

            File fileForZip = new File(tmpFilePath);
            // Only a regular file goes on to decompression; anything else falls through to false.
            if (fileForZip.exists() && !fileForZip.isDirectory()) {
                boolean ret_b = ZstdUtil.decompressCTZV2(tmpFilePath, unzipPath, genModuleName(ctzAssets));
                LogUtil.d(TAG,"解压ctz asset文件结束：" + ret_b);
                return ret_b;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // delFile runs on every path, including after a caught Throwable.
            FileUtil.delFile(tmpFilePath);
        }
        return false;
    }

    /**
     * 获取模块名称
     * @param path
     * @return
     */
    private static String genModuleName(String path){
        // Takes the last path segment and cuts it at the first dash, e.g. "ctz/rn_home-123.ctz"
        // gives "rn_home". A path with no slash is used whole, and null gives an empty string.
        String result="";
        try {
            if (path != null) {
                String name = path.substring(path.lastIndexOf("/") + 1);
                if (StringUtil.isNotEmpty(name)) {
                    result = name.contains("-") ? name.substring(0, name.indexOf("-")) : name;
                }
            }
        }catch (Exception e){
            return result;
        }
        return result;
    }
}
