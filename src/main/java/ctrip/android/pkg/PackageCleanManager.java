/*
 * Prunes package work folders whose names start with "rn_" under the app's private "ctripwebapp6"
 * directory, and keeps the per-product timestamps that decide which folders go. downloadAccessMap
 * holds last-download times, stored as JSON in key-value storage. packageAccessCache holds
 * last-use times, loaded from and saved back through PackageStorageUtil. getCleanConfig, reached
 * only through enableUseNewCategory, fills the limits, the category type and the white list from
 * remote config. The cleanup returns early while the white list is empty, so that config must be
 * loaded first; each deletion drops the product from both maps and queues it with
 * PackageDeleteManager.
 */
package ctrip.android.pkg;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.pkg.util.PackageStorageUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.filestorage.util.FileStorageUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageCleanManager {
   /**
    * Product name to last download time in epoch milliseconds. It is replaced with a copy of the
    * stored map at the start of each cleanup, and a missing product counts as downloaded at time
    * zero, so it is never recent.
    */
   public static Map<String, Long> downloadAccessMap = new ConcurrentHashMap<>();
   /**
    * Product name to last use time in epoch milliseconds. A missing or zero entry means never
    * used.
    */
   public static Map<String, Long> packageAccessCache = new ConcurrentHashMap<>();
   //清理前，最多存储的版本数量	默认30
   public static int MAX_TMP = 30;
   //7天内使用过 在max内.如果都在7天内，优先保留7天内
   public static int CLEAN_USAGE_TIME = 7;
   //超过14天未下载不更新
   public static int CLEAN_DOWNLOAD_TIME = 14;

   /**
    * Folder names exempt from cleanup. Only getCleanConfig fills it, appending names that start
    * with "rn_" without clearing earlier ones.
    */
   public static List<String> whiteList = new ArrayList<>();
   private static String categoryType = "";

   /**
    * Deletes the product's work folder and logs a deletion metric. The in-use package info is
    * fetched before the folder is removed and used for the metric afterward. hasUse is "1" if the
    * product has a use time, "0" if it has only a download time, and absent otherwise, so callers
    * must run this before removing the product from either map.
    */
   private static void deletePackageInfo(String productName) {
      if (StringUtil.isEmpty(productName)) return;
      PackageModel packageModel = PackageUtil.getInUsePackageIfo(productName);
      PackageInstallManager.updateDownloadHistory(productName);
      FileUtil.delDir(PackageUtil.getHybridModuleDirectoryPath(productName));
      //埋点
      Map<String, Object> properties = new HashMap<String, Object>();
      properties.put("productName", productName);
      properties.put("categoryType", categoryType);
      if (PackageCleanManager.packageAccessCache.containsKey(productName)) {
         properties.put("hasUse", "1");
      } else if (PackageCleanManager.downloadAccessMap.containsKey(productName)) {
         properties.put("hasUse", "0");
      }
      if (null != packageModel) {
         properties.put("pkgId", packageModel.getPkgId());
         properties.put("pkgURL", packageModel.pkgURL);
         properties.put("pkgType", packageModel.packageType);
         properties.put("buildId", packageModel.getBuildId());
      }
      UBTLogUtil.logMetric("o_package_access_delete", 0, properties);
   }

   //清理全部的RNPackage Work目录, v2版本使用
   public static void deleteShareWorkFileWhenAppStartV2() {
      // The caches are reloaded before the early returns, so both maps reflect storage even when
      // no cleanup runs.
      PackageDeleteManager.initMap();
      packageAccessCache = PackageStorageUtil.getPackageAccessCache();
      downloadAccessMap = new ConcurrentHashMap<String, Long>(PackageCleanManager.getDownloadAccessCache());
      if (PackageCleanManager.whiteList == null || PackageCleanManager.whiteList.isEmpty()) return;
      // Cleanup proceeds only at clear level 2; any other level leaves every folder in place.
      if (FileStorageUtil.getWebAppClearLevel() != 2) {
         return;
      }
      long startClean = System.currentTimeMillis();
      File ctripFile = FoundationContextHolder.context.getDir("ctripwebapp6", Context.MODE_PRIVATE);
      if (ctripFile.exists()) {
         Set<String> keep = new HashSet<>();
         List<DeleteShareWorkFileInfo> noUseList = new ArrayList<>();
         Set<String> recentDownload = new HashSet<>();
         File[] list = ctripFile.listFiles();
         if (list != null && list.length > 0) {
            // Each rn_ folder lands in one bucket. rn_com_ names and white-listed names go to
            // keep, downloads within CLEAN_DOWNLOAD_TIME days go to recentDownload, uses within
            // CLEAN_USAGE_TIME days go to keep, and older uses go to noUseList. A folder with no
            // use time that was not recently downloaded goes nowhere, so it is deleted below.
            for (File product : list) {
               if (product.getName().startsWith("rn_")) {
                  long now = System.currentTimeMillis();
                  if (StringUtil.isNotEmpty(product.getName()) && product.getName().startsWith("rn_com_")) {
                     keep.add(product.getName());
                     continue;
                  }
                  // 属于白名单应用，直接跳过不清理
                  if (PackageCleanManager.whiteList.contains(product.getName())) {
                     keep.add(product.getName());
                     continue;
                  }
                  long productDownloadTime = 0;
                  try {
                     if (PackageCleanManager.downloadAccessMap.containsKey(product.getName())) {
                        productDownloadTime = PackageCleanManager.downloadAccessMap.get(product.getName());
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  // 需要检查最近下载时间
                  long latestDownloadTime = now - productDownloadTime;
                  // Days are turned into milliseconds with long math because of the 24L, e.g. 14 *
                  // 86,400,000 = 1,209,600,000 ms.
                  if (latestDownloadTime < CLEAN_DOWNLOAD_TIME * (1000 * 3600 * 24L)) {
                     recentDownload.add(product.getName());
                     continue;
                  }
                  //使用时间在7天内，放入keep
                  long productAccessTime = 0;
                  try {
                     if (PackageCleanManager.packageAccessCache.containsKey(product.getName())) {
                        productAccessTime = PackageCleanManager.packageAccessCache.get(product.getName());
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  // 需要检查用户使用时间
                  if (productAccessTime > 0) {
                     long lastUseTime = now - productAccessTime;
                     if (lastUseTime < CLEAN_USAGE_TIME * (1000 * 3600 * 24L)) {
                        keep.add(product.getName());
                     } else {
                        noUseList.add(new DeleteShareWorkFileInfo(product.getName(), productAccessTime));
                     }
                  }
               }
            }

            //保证保留30个
            if (keep.size() < MAX_TMP) {
               // Tops keep up to MAX_TMP from the stale-use list, capped by that list's size. With
               // MAX_TMP 30, 25 kept and 8 stale, 5 are added; with only 3 stale, all 3 are added.
               // Recent downloads are not counted toward MAX_TMP.
               int needKeepSize = MAX_TMP - keep.size();
               int noAccessSize = noUseList.size();
               needKeepSize = needKeepSize > noAccessSize ? noAccessSize : needKeepSize;

               if (needKeepSize > 0) {
                  //从使用时间最久的开始保持所需数量
                  Collections.sort(noUseList);
                  // Which stale entries survive depends on DeleteShareWorkFileInfo's natural
                  // ordering, since only the first needKeepSize after sorting are kept.
                  List<DeleteShareWorkFileInfo> keepPackages = noUseList.subList(0, needKeepSize);
                  if (keepPackages != null && keepPackages.size() > 0) {
                     for (DeleteShareWorkFileInfo infos : keepPackages) {
                        keep.add(infos.getProductName());
                     }
                  }
               }
            }

            //清理
            for (File temp : list) {
               // Folders that are neither kept nor recently downloaded are removed, though
               // removeCacheByModuleName still skips names ending in "-bak".
               if (temp.getName().startsWith("rn_")) {
                  String path = temp.getName();
                  if (!keep.contains(path) && !recentDownload.contains(path)) {
                     removeCacheByModuleName(path);
                  }
               }
            }
            //更新内存值，清理后的缓存落盘
            PackageCleanManager.saveDownloadCacheToMmkv();
            PackageStorageUtil.updatePackageAccessCache(PackageCleanManager.packageAccessCache);
            PackageDeleteManager.updateLocalInfo();
         }
         // The timing metric is logged whenever the directory exists, even when it held no rn_
         // folder.
         double timeInterval = System.currentTimeMillis() - startClean;
         Map<String, Object> properties = new HashMap<String, Object>();
         properties.put("timeInterval", timeInterval);
         UBTLogUtil.logMetric("o_package_outdated_clean_share_work", timeInterval, properties);
      }
   }

   /**
    * Loads the remote clean config and returns categoryType. The result is empty when the config
    * or its field is missing.
    */
   public static String enableUseNewCategory() {
      getCleanConfig();
      return categoryType;
   }

   private static void getCleanConfig() {
      // Missing fields fall back to 30 versions, 7 days since use and 14 days since download. With
      // no config at all, the current values stay.
      CtripMobileConfigManager.CtripMobileConfigModel cleanConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("ShareWorkCleanConfig");
      if (cleanConfig != null) {
         JSONObject cleanJson = cleanConfig.configJSON();
         if (cleanJson != null) {
            MAX_TMP = cleanJson.optInt("MaxCRNUsedSize", 30);
            CLEAN_USAGE_TIME = cleanJson.optInt("CacheTime", 7);
            CLEAN_DOWNLOAD_TIME = cleanJson.optInt("UnusedCacheTime", 14);
            categoryType = cleanJson.optString("categoryType", "");
            JSONArray whiteListArr = cleanJson.optJSONArray("WhiteList");
            if (whiteListArr != null && whiteListArr.length() > 0) {
               for (int i = 0; i < whiteListArr.length(); i++) {
                  // Only entries with the "rn_" prefix are taken, since only folders with that
                  // prefix are ever cleaned.
                  if (whiteListArr.optString(i).startsWith("rn_")) {
                     PackageCleanManager.whiteList.add(whiteListArr.optString(i));
                  }
               }
            }
         }
      }
   }

   /**
    * Storage domain and key under which downloadAccessMap is kept as a JSON object of name to
    * milliseconds.
    */
   public static String DOMAIN = "PackageCacheManager";
   public static String KEY_DOWNLOAD_ACCESS = "DOWNLOAD_ACCESS";

   /**
    * Returns an empty HashMap when nothing is stored. That map is not a ConcurrentHashMap, so it
    * is copied into one before it becomes downloadAccessMap.
    */
   public static Map getDownloadAccessCache() {
      String downloadCache = CTKVStorage.getInstance().getString(PackageCleanManager.DOMAIN, PackageCleanManager.KEY_DOWNLOAD_ACCESS, "");
      if (StringUtil.isNotEmpty(downloadCache)) {
         return JSON.parseObject(downloadCache, new TypeReference<Map<String, Long>>() {
         });
      }
      return new HashMap();
   }

   /**
    * Names ending in "-bak" are never removed. For any other name, deletePackageInfo runs first so
    * its metric still sees the cache entries removed next, and then the name is queued with
    * PackageDeleteManager.
    */
   private static void removeCacheByModuleName(String moduleName) {
      if (StringUtil.isNotEmpty(moduleName)) {
         if (moduleName.endsWith("-bak")) {
            return;
         }

         deletePackageInfo(moduleName);
         PackageCleanManager.packageAccessCache.remove(moduleName);
         PackageCleanManager.downloadAccessMap.remove(moduleName);
         PackageDeleteManager.addDeteleItem(moduleName);
      }
   }

   private static void saveDownloadCacheToMmkv() {
      // Writes the whole map on every call, so the stored JSON mirrors memory after each change.
      CTKVStorage.getInstance().setString(PackageCleanManager.DOMAIN, PackageCleanManager.KEY_DOWNLOAD_ACCESS, JSON.toJSONString(PackageCleanManager.downloadAccessMap));
   }

   /**
    * Records the current time as the product's download time and persists it at once; empty names
    * are ignored.
    */
   public static void updateDownloadAccess(String productName) {
      if (StringUtil.isNotEmpty(productName)) {
         PackageCleanManager.downloadAccessMap.put(productName, System.currentTimeMillis());
         PackageCleanManager.saveDownloadCacheToMmkv();
      }
   }

   /**
    * True only for categoryType "V2", which is set only after getCleanConfig has run.
    */
   public static boolean useV2() {
      return StringUtil.isNotEmpty(categoryType) && categoryType.equals("V2");
   }
}
