// Stand-in for com.hzy.lib7z.Z7Extractor (AndroidP7zip, native 7z extractor; no registry serves it).
package com.hzy.lib7z;

import android.content.res.AssetManager;

/**
 * The native 7z engine is not present: every extraction reports failure (non-zero result), so the
 * callers fall back or log the failure.
 */
public class Z7Extractor {
    public static final int RESULT_NO_ENGINE = -1;

    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        if (callback != null) {
            callback.onError(RESULT_NO_ENGINE, "7z engine not available");
        }
        return RESULT_NO_ENGINE;
    }

    public static int extractAsset(AssetManager assetManager, String fileName, String outPath, IExtractCallback callback) {
        if (callback != null) {
            callback.onError(RESULT_NO_ENGINE, "7z engine not available");
        }
        return RESULT_NO_ENGINE;
    }
}
