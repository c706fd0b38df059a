/*
 * Extracts archives into a directory, either from a 7z file on disk or from an asset whose name
 * suffix selects zip, ctz or 7z handling. Both methods return true only on success. When an
 * extractor reports failure, they log a UBT metric carrying the result and both paths.
 */
package ctrip.android.pkg.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.hzy.lib7z.Z7Extractor;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Un7zUtil {

    /**
     * Returns false without extracting when either path is null or the source file does not exist.
     * A Z7Extractor result of 0 means success; any other value is logged under o_un7z_result_fail.
     */
    public static boolean extract7z(String srcFile, String targetPath)  {
        boolean success = false;
        if (srcFile != null && targetPath != null && new File(srcFile).exists()) {
            int un7zResult =  Z7Extractor.extractFile(srcFile, targetPath, null);
            if (un7zResult != 0) {
                Map<String, Object> data = new HashMap<>();
                data.put("un7zResult", un7zResult);
                data.put("filePath", srcFile);
                data.put("outPath", targetPath);
                UBTLogUtil.logMetric("o_un7z_result_fail", 1, data);
            }
            success = un7zResult == 0;
        }
        return success;
    }

    /**
     * 从assets解压压缩包(zip/ctz/7z)
     *
     * @param filePath   assets中的压缩文件路径
     * @param targetPath 解压目标路径
     */
    public static boolean extractAssets(Context context, String filePath, String targetPath) {
        // The context argument is only null-checked; assets are read through
        // FoundationContextHolder.context.
        if (context == null || targetPath == null) {
            return false;
        }
        AssetManager assetManager = FoundationContextHolder.context.getAssets();
        // Opening and closing the asset first acts as an existence check. A missing asset throws,
        // which returns false before any extractor runs, and the stack trace is printed only
        // outside the product environment.
        try {
            InputStream inputStream = assetManager.open(filePath);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            if (!Env.isProductEnv()) {
                e.printStackTrace();
            }
            return false;
        }

        try {
            // The suffix is matched on the raw name, so a.zip goes to ZipUtil, a.ctz goes to
            // CTZUtils, and any other name, such as a.7z, goes to Z7Extractor.
            if (filePath.endsWith("zip")) {
                int unzipResult = ZipUtil.unzipFromAssets(filePath, targetPath);
                if (unzipResult != 0) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("unzipResult", unzipResult);
                    data.put("assetPath", filePath);
                    data.put("outPath", targetPath);
                    UBTLogUtil.logMetric("o_unzip_result_fail", 1, data);
                }
                return unzipResult == 0 ? true : false;
            } else if (filePath.endsWith("ctz") ) {
                boolean unzipResult = CTZUtils.decompressAssetFile(filePath, targetPath);
                if (!unzipResult) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("unzipResult", unzipResult);
                    data.put("assetPath", filePath);
                    data.put("outPath", targetPath);
                    UBTLogUtil.logMetric("o_unzip_result_fail", 1, data);
                }
                return unzipResult;
            } else {
                int un7zResult = Z7Extractor.extractAsset(assetManager, filePath, targetPath, null);
                if (un7zResult != 0) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("un7zResult", un7zResult);
                    data.put("assetPath", filePath);
                    data.put("outPath", targetPath);
                    UBTLogUtil.logMetric("o_un7z_result_fail", 1, data);
                }
                return un7zResult == 0 ? true : false;
            }
        } catch (Throwable e) {
        }
        // Reached only when an extractor throws. The throwable is dropped without a metric, and
        // the call reports failure.
        return false;
    }
}
