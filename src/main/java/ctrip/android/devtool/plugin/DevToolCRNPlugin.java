/*
 * Plugin named CRN that registers desktopSetCRN. Its constructor restores a persisted lock list:
 * it reads the string set stored under domain CTEST, key crn_lock, then turns on the package
 * manager's global auto-download disable and adds each stored bundle id to the disabled list,
 * logging each one.
 */
package ctrip.android.devtool.plugin;

import ctrip.android.pkg.PackageManager;
import ctrip.foundation.storage.CTKVStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DevToolLog;
import unnamed.StorageProvider;

public class DevToolCRNPlugin implements StorageProvider {

    public final String commandName = "desktopSetCRN";
    public final Map<String, Object> commands = new HashMap<String, Object>() {{
        put(commandName, new Object() {
        });
    }};
    public final AtomicInteger counter = new AtomicInteger(0);

    public DevToolCRNPlugin() {
        // 初始化   CRNLOCK
        Set<String> crnlockList = CTKVStorage.getInstance().getStringSet("CTEST", "crn_lock", null);
        // A missing set leaves the auto-download setting untouched. A present but empty set still
        // turns the global disable on, while adding no bundle ids.
        if (crnlockList != null) {
            PackageManager.setDisableAutoDownload(true);
            for (String bundleId : crnlockList) {
                PackageManager.addDisableAutoDownloadList(bundleId);
                DevToolLog.log("持久化lock恢复：" + bundleId);
            }
        }
    }

    @Override
    public String getPluginName() {
        return "CRN";
    }
}
