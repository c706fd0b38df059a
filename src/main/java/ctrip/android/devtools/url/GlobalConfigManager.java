package ctrip.android.devtools.url;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ABTestStore;

/**
 * 全局配置管理器
 * 用于管理配置应用、扫描等功能
 */
public class GlobalConfigManager {
    /**
     * Created eagerly at class load; getInstance always returns this object.
     */
    public static final GlobalConfigManager instance = new GlobalConfigManager();
    
    public boolean enabled = false;
    
    // 配置存储
    public Map<String, ABTestStore.ABTestModel> configs = new HashMap<>();
    public AtomicInteger counter = new AtomicInteger(0);

    
    public static GlobalConfigManager getInstance() {
        return instance;
    }

    
    // 配置功能结果类型
    public enum ConfigResult {
        APPLY_SUCCESS, APPLY_FAIL, SCAN_SUCCESS, SCAN_FAIL, REMOVE_CPMFIG_SUCCESS
    }
    
    /**
     * 处理测试配置URL - 专门处理dev://IntegrateTestConfig格式
     * @param url 输入的URL字符串
     * @return 如果是测试配置URL并成功处理返回true，否则返回false
     */
    public boolean handleTestConfigUrl(String url) {
        // The prefix test is case-sensitive and checks only the start of the string. A URL with
        // that exact prefix and module=m, switch=true, name=n gives applyConfig("m", "n", true)
        // and returns true. The same URL written with a lowercase prefix returns false and is left
        // untouched.
        if (url != null && url.startsWith("dev://IntegrateTestConfig")) {
            // The try covers the Uri parsing and the applyConfig call, so an exception from either
            // makes the method return false instead of reaching the caller.
            try {
                Uri uri = Uri.parse(url);
                String module = uri.getQueryParameter("module");
                String switchParam = uri.getQueryParameter("switch");
                String name = uri.getQueryParameter("name");
                
                // 验证所有必需参数都存在
                if (module != null && !module.isEmpty() && 
                    switchParam != null && !switchParam.isEmpty() && 
                    name != null && !name.isEmpty()) {
                    
                    // Only the exact lowercase "true" turns the switch on; "TRUE", "1" or "yes"
                    // give false, yet the URL still counts as handled.
                    boolean switchValue = "true".equals(switchParam);
                    applyConfig(module, name, switchValue);
                    return true;
                }
            } catch (Exception e) {
                // 解析失败，返回false
            }
        }
        // Reached for a null URL, a wrong prefix, any missing or empty parameter, or a thrown
        // exception.
        return false;
    }
    
    public final void applyConfig(String module, String name, boolean switchVal ){
        // 空实现
    }
}
