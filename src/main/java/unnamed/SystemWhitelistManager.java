/*
 * Supplies the feature names enabled for the running app version. The whitelist is a JSON map from
 * version string to feature names, kept in a config preference. getWhitelist reads it through
 * getWhitelistMap, which seeds the preference from the bundled asset's data field when it is
 * empty. filterWhitelist then unions the features of every version not above the app version,
 * ordering versions with isVersionGreater. saveWhitelist stores new text only if it parses to a
 * non-empty map.
 */
package unnamed;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.m.WingonApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 新系统白名单管理类
 * 负责读取、解析、按版本号过滤白名单
 * 单例模式
 */
public class SystemWhitelistManager {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile SystemWhitelistManager instance;
    
    public static SystemWhitelistManager getInstance() {
        if (instance == null) {
            synchronized (SystemWhitelistManager.class) {
                if (instance == null) {
                    instance = new SystemWhitelistManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取过滤后的白名单（用于业务逻辑）
     * 自动从SP读取，如果SP没有数据则从assets加载默认配置
     */
    public List<String> getWhitelist() {
        Map<String, List<String>> whitelistMap = getWhitelistMap();
        // Never null: missing or empty maps and an unknown app version all give an empty list.
        return filterWhitelist(whitelistMap);
    }
    
    /**
     * 读取白名单配置
     * 优先从SP读取，如果SP为空则从assets加载并保存到SP
     * 
     * @return 白名单Map，如果读取失败返回null
     */
    public final Map<String, List<String>> getWhitelistMap() {
        // 优先从SP读取
        String whitelistJson = ConfigPreferences.getStringOrDefault(
                "CT_3W_NEW_SYSTEM_WHITELIST", "");
        
        // 如果SP为空，从assets加载默认配置并保存
        if (StringUtil.isEmpty(whitelistJson)) {
            // Runs only while the preference is empty. The asset is saved only if it parses to a
            // non-empty map, so a bad asset leaves the preference empty and this repeats on every
            // call.
            loadWhitelistFromAssets();
            // 重新从SP读取（可能已经保存了）
            whitelistJson = ConfigPreferences.getStringOrDefault(
                    "CT_3W_NEW_SYSTEM_WHITELIST", "");
        }
        
        // Yields null for an empty or unparsable string.
        return parseWhitelist(whitelistJson);
    }
    
    /**
     * 从assets加载白名单配置并保存到SP
     */
    public final void loadWhitelistFromAssets() {
        try {
            // Without an application instance no asset can be opened, so nothing is stored.
            if (WingonApplication.getApplicationInstance() == null) {
                return;
            }
            InputStream inputStream = WingonApplication.getApplicationInstance()
                    .getAssets().open("3w_new_system_whitelist.json");
            String jsonStr = AppFileUtils.readStreamToString(inputStream);
            
            if (StringUtil.isEmpty(jsonStr)) {
                return;
            }
            
            // 提取data字段
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Only the data field is kept. optString gives it as JSON text when it is an object,
            // and "" when it is absent.
            String dataJson = jsonObject.optString("data", "");
            
            if (StringUtil.isEmpty(dataJson)) {
                return;
            }
            
            // 验证格式正确性
            Map<String, List<String>> whitelistMap = parseWhitelist(dataJson);
            // The stored string is the data text itself, the same format parseWhitelist reads
            // back.
            if (whitelistMap != null && !whitelistMap.isEmpty()) {
                // 保存到SP
                ConfigPreferences.putString("CT_3W_NEW_SYSTEM_WHITELIST", dataJson);
            }
        } catch (Exception e) {
            // 读取或解析失败，静默处理
        }
    }
    
    /**
     * 根据app版本号过滤白名单
     * 
     * 规则：
     * - 版本号 < app版本: 可用
     * - 版本号 > app版本: 不可用
     * - 版本号 == app版本: 可用
     * 
     * @param whitelistMap 原始白名单Map
     * @return 过滤后的白名单列表
     */
    public final List<String> filterWhitelist(Map<String, List<String>> whitelistMap) {
        if (whitelistMap == null || whitelistMap.isEmpty()) {
            return new ArrayList<>();
        }
        
        // 获取应用版本号
        Application application = WingonApplication.getApplicationInstance();
        String appVersion = "";
        if (application != null) {
            appVersion = AppPrefixUtils.getAppVersionName(application);
        }
        
        if (StringUtil.isEmpty(appVersion)) {
            return new ArrayList<>();
        }
        
        // 获取所有版本号并排序
        List<String> versionList = new ArrayList<>(whitelistMap.keySet());
        // Sorts keys in ascending order so features are added from the oldest version up. Keys
        // that compare equal, including unparsable ones, keep their order because the sort is
        // stable.
        Collections.sort(versionList, new Comparator<String>() {
            @Override
            public int compare(String v1, String v2) {
                if (isVersionGreater(v1, v2)) {
                    return 1;
                } else if (isVersionGreater(v2, v1)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        
        // 收集当前app版本可用的所有版本号
        // 1. 遍历排序后的版本号（从小到大）
        // 2. 只包含 版本号 < appVersion 或 版本号 == appVersion 的版本
        // 3. 并集所有符合条件版本的功能
        Set<String> whiteList = new LinkedHashSet<>(); // 使用Set去重，保持插入顺序
        
        // Example: app 8.70 with keys 8.60 [A,B], 8.70 [B,C] and 8.80 [D] compares 860000, 870000
        // and 880000, giving [A, B, C].
        for (String version : versionList) {
            // 只包含 版本号 < appVersion 或 版本号 == appVersion 的版本
            // 即：appVersion >= version
            if (!isVersionGreater(version, appVersion) || version.equals(appVersion)) {
                List<String> items = whitelistMap.get(version);
                if (items != null) {
                    // 将该版本的功能添加到白名单
                    for (String item : items) {
                        // Empty names are skipped, and the LinkedHashSet keeps only the first
                        // occurrence of a repeated name.
                        if (!StringUtil.isEmpty(item)) {
                            whiteList.add(item);
                        }
                    }
                }
            }
        }
        
        // 转换为List并返回
        return new ArrayList<>(whiteList);
    }
    
    /**
     * 比较版本号大小
     * 去掉所有的点后在末尾补0到6位，再按整数比较
     * 
     * @param version1 版本号1
     * @param version2 版本号2
     * @return true表示version1 > version2
     */
    public static boolean isVersionGreater(String version1, String version2) {
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) {
            return false;
        }
        
        // 去掉所有的点
        String v1 = version1.replace(".", "");
        // Example: 8.6 becomes 86 then 860000, and 8.5.2 becomes 852 then 852000, so 8.6 is
        // greater. Strings longer than six digits are not cut.
        String v2 = version2.replace(".", "");
        
        // 补齐到6位
        while (v1.length() < 6) {
            v1 = v1 + "0";
        }
        while (v2.length() < 6) {
            v2 = v2 + "0";
        }
        
        // Non-digit text or a number beyond int range throws NumberFormatException and returns
        // false in either argument order.
        try {
            int i1 = Integer.parseInt(v1);
            int i2 = Integer.parseInt(v2);
            return i1 > i2;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    /**
     * 解析白名单JSON字符串
     * 
     * @param jsonStr JSON字符串（格式：{"version":["功能1","功能2",...]}）
     * @return 白名单Map，解析失败返回null
     */
    public final Map<String, List<String>> parseWhitelist(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr)) {
            return null;
        }
        
        try {
            // The TypeToken captures the generic map type for JsonHelper; any parse exception
            // yields null.
            java.lang.reflect.Type type = new TypeToken<Map<String, List<String>>>(){}.getType();
            return JsonHelper.fromJson(jsonStr, type);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 保存白名单配置到SP
     * 
     * @param jsonStr JSON字符串
     */
    public void saveWhitelist(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr)) {
            return;
        }
        
        Map<String, List<String>> map = parseWhitelist(jsonStr);
        // Only text that parses to a non-empty map overwrites the stored whitelist.
        if (map != null && !map.isEmpty()) {
            ConfigPreferences.putString("CT_3W_NEW_SYSTEM_WHITELIST", jsonStr);
        }
    }
}
