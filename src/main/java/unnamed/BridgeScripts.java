/*
 * Builds JavaScript snippets for a hybrid web container, partly from script files inside hybrid
 * package directories. readFileCached sits under both script readers: it keeps each file's text
 * and modification time in two static maps keyed by path, shared by every caller, and rereads a
 * file only when its timestamp differs.
 */
package unnamed;

import android.util.Base64;

import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class BridgeScripts {

    public static HashMap<String, Long> lastModifiedCache = new  HashMap<>();
    public static HashMap<String, String> contentCache = new  HashMap<>();

    public static void logBridgeCallback(String uri, String tagName, String source, boolean result) {
        CTLogUtil.logInfo(
                "H5Container",
                "o_h5_invoke_bridge_callback tag:" + tagName + " source_type:" + source + " inject_success:" + result + " page_url:" + uri);
    }

    /**
     * Returns null, not an empty string, when cAjaxHook.min.js is absent, so callers must check
     * for null.
     */
    public static String readCAjaxHookScript() {
        String productName = "cAjaxHook";
        PackageInstallManager.installPackageForProduct(productName);
        String dir = PackageUtil.getHybridModuleDirectoryPath(productName);
        String scriptPath = dir + File.separator + "cAjaxHook.min.js";
        if (FileUtil.isFileExistPlus(scriptPath)) {
            return readFileCached(scriptPath);
        }
        return null;
    }

    /**
     * Base64 with NO_WRAP keeps the payload free of quotes and line breaks inside the JS string
     * literal. tagname and source go into the error text unencoded, and null data yields "".
     */
    public static String buildBridgeCallbackScript(JSONObject data, String source) {
        if (data == null) {
            return "";
        }
        String tagName = data.optString("tagname");
        String base64Data = Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP);
        return "try{ __bridge_callback(\"" + base64Data + "\");} catch(e){console.error(e.toString() + \"#tag#\" + \"" + tagName + "\"+ \"#tag#\" + \"" + source + "\");}";
    }

    public static String buildUbtInjectionScript() {
        String productKey = "ubt";
        PackageInstallManager.installPackageForProduct(productKey);
        String productDirectory = PackageUtil.getHybridModuleDirectoryPath(productKey);
        String ubtScriptPath = productDirectory + File.separator + "_mubt.min.js";
        String ubtScriptContent = readFileCached(ubtScriptPath);
        productKey = "bridgejs";
        PackageInstallManager.installPackageForProduct(productKey);
        productDirectory = PackageUtil.getHybridModuleDirectoryPath(productKey);
        ubtScriptPath = productDirectory + File.separator + "bridge.js";
        // The lizard fallback directory is resolved without calling installPackageForProduct for
        // it.
        if (!FileUtil.isFileExistPlus(ubtScriptPath)) {
            // Fall back to the bridge.js shipped in the lizard package
            productKey = "lizard";
            productDirectory = PackageUtil.getHybridModuleDirectoryPath(productKey);
            ubtScriptPath = productDirectory + File.separator + "webresource/code/lizard/libs/" + "bridge.js";
        }
        String content = readFileCached(ubtScriptPath);
        String scriptUBTVid = buildUbtVidScript();
        // The vid assignment runs first, so window.__app_ubt_vid exists before bridge.js and the
        // ubt script execute. _CtripNativeAppReady is set only if neither script throws; otherwise
        // the catch reports the error message through an image request.
        return "try{" + scriptUBTVid + ";" + content + " ; " + ubtScriptContent + "; _CtripNativeAppReady=true;} catch(e) { (new Image()).src='http://s.telemetry.example/t/100012023/101702.gif?env=hybrid&message='+encodeURIComponent(e && e.message || '')+'&t=' +(new Date())}; ";
    }

    public static String readFileCached(String filePath) {
        if (StringUtil.emptyOrNull(filePath)) {
            return "";
        }

        File file = new File(filePath);
        Long lastModifyTime = lastModifiedCache.get(filePath);
        // Example: the first call stores a stamp of 1000 and the text. A later call with the same
        // stamp returns the cached text without reading, and a rewritten file with a new stamp is
        // reread.
        if ((lastModifyTime == null || lastModifyTime != file.lastModified())) {
            String fileContent = FileUtil.file2String(file);
            contentCache.put(filePath, fileContent);
            lastModifiedCache.put(filePath, file.lastModified());
        }
        return contentCache.get(filePath);
    }

    /**
     * The vid is placed inside single quotes without escaping.
     */
    public static String buildUbtVidScript() {
        return new StringBuilder().append("window.__app_ubt_vid='").append(UBTLogPrivateUtil.getUBTVid()).append("'").toString();
    }
}
