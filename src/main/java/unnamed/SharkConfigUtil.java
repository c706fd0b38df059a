/*
 * Reads a configuration string for a key and app id from the Shark module, which it looks up
 * through BaseComponent's config on every call.
 */
package unnamed;

import ctrip.business.basecomponent.BaseComponent;
import ctrip.business.basecomponent.module.ISharkModule;

/**
 * Shark配置工具类
 * <p>
 * 提供从Shark模块获取配置字符串的统一入口
 */
public class SharkConfigUtil {
    public static String getSharkString(String key, String appId) {
        try {
            ISharkModule sharkModule = BaseComponent.getConfig().getSharkModule();
            if (sharkModule != null) {
                return sharkModule.getStringWithAppid(key, appId);
            }
        } catch (Throwable ignored) {
        }
        // Null covers both a missing module and any Throwable thrown during the lookup, so callers
        // cannot tell the two apart and must handle null.
        return null;
    }
}
