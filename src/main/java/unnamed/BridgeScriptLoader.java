/*
 * Installs script packages and reads their JavaScript from disk, keeping each file's text until
 * its modification time changes. buildInjectedScript joins a vid assignment, bridge.js and the ubt
 * script into one try/catch block to be injected. loadCAjaxHookScript returns the cAjaxHook script
 * alone. Both go through readCachedFile, which owns the two static caches.
 */
package unnamed;

import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.io.File;
import java.util.HashMap;

public class BridgeScriptLoader {
    /**
     * Both caches are keyed by the full file path and are written together in readCachedFile, so a
     * path present in one is present in the other.
     */
    public static HashMap<String, Long> lastModifiedCache = new HashMap<String, Long>();
    public static HashMap<String, String> contentCache = new HashMap<String, String>();

    /**
     * Returns null when the script file is absent, so callers must handle null rather than an
     * empty string.
     */
    public static String loadCAjaxHookScript() {
        // load ajax hook script
        PackageInstallManager.installPackageForProduct("cAjaxHook");
        String dir = PackageUtil.getHybridModuleDirectoryPath("cAjaxHook");
        String fn = "cAjaxHook.min.js";
        String scriptFile = dir + File.separator + fn;
        if(FileUtil.isFileExistPlus(scriptFile)){
            return readCachedFile(scriptFile);
        }
        return null;
    }

    public static String buildInjectedScript() {
        // load ubt file first
        PackageInstallManager.installPackageForProduct("ubt");
        String dir = PackageUtil.getHybridModuleDirectoryPath("ubt");
        String fn = "_mubt.min.js";
        String scriptFile = dir + File.separator + fn;
        // The ubt script is read without checking that the file exists, unlike bridge.js below.
        String ubtScript = readCachedFile(scriptFile);

        // load bridge.js
        PackageInstallManager.installPackageForProduct("bridgejs");
        dir = PackageUtil.getHybridModuleDirectoryPath("bridgejs");
        fn = "bridge.js";
        scriptFile = dir + File.separator + fn;
        String bridgeJsScript;
        // If the bridgejs package has no bridge.js, the copy inside the lizard package is used
        // instead.
        if(FileUtil.isFileExistPlus(scriptFile)){
            bridgeJsScript = readCachedFile(scriptFile);
        }else {
            dir = PackageUtil.getHybridModuleDirectoryPath("lizard");
            fn = "webresource/code/lizard/libs/bridge.js";
            scriptFile = dir + File.separator + fn;
            bridgeJsScript = readCachedFile(scriptFile);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("try{");

        // Order matters: the vid variable is set before bridge.js and the ubt script run, and the
        // ready flag is set only after both finish without throwing.
        sb.append(ubtVidScript()).append(";")
                .append(bridgeJsScript).append(" ; ").append(ubtScript);

        sb.append("; _CtripNativeAppReady=true;");

        // Any exception inside the block is reported by loading an image whose query carries the
        // encoded error message and a timestamp.
        sb.append("} catch(e) { (new Image()).src='http://s.logging.example/t/100012023/101702.gif?env=hybrid&message='+encodeURIComponent(e && e.message || '')+'&t=' +(new Date())}; ");
        return sb.toString();
    }

    public static String readCachedFile(String fileName) {
        if (StringUtil.emptyOrNull(fileName))
            return "";
        File tmp = new File(fileName);
        Long t = lastModifiedCache.get(fileName);
        // Re-reads when the path is uncached or its modification time differs. File.lastModified
        // returns 0 for a missing file, so a missing file is read once and that result is served
        // until the file appears.
        if (t == null || t != tmp.lastModified()) {
            String tmpstr = AppVersionUtil.readFile(tmp);
            contentCache.put(fileName, tmpstr);
            lastModifiedCache.put(fileName, tmp.lastModified());
        }
        return contentCache.get(fileName);
    }

    public static String ubtVidScript() {
        return "window.__app_ubt_vid='" + UBTLogPrivateUtil.getUBTVid() + "'";
    }
}
