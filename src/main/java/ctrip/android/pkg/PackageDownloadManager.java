/*
 * Tracks, per product, the source of its latest download in a memory map mirrored as JSON under
 * one storage key. updateDownload changes the memory map and rewrites the stored JSON.
 * getDownloadInfoMap reads that JSON once and deletes it without touching the memory map, so the
 * next update writes the memory entries back.
 */
package ctrip.android.pkg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageDownloadManager {
   public static String DOMAIN = "PackageDownloadManager";
   public static String KEY_DOWNLOAD = "LAST_DOWNLOAD_INFO";
   static volatile Map<String, String> downloadInfoMap = new ConcurrentHashMap<>();

   /**
    * Returns an empty map when nothing is stored.
    */
   public static Map<String, String> getDownloadInfoMap() {
      Map<String, String> ret = new HashMap<>();
      if (CTKVStorage.getInstance().contains(DOMAIN, KEY_DOWNLOAD)) {
         String downloadStr = CTKVStorage.getInstance().getString(DOMAIN, KEY_DOWNLOAD, "");
         if (StringUtil.isNotEmpty(downloadStr)) {
            ret = JSON.parseObject(downloadStr, new TypeReference<Map<String, String>>() {
            });
         }
      }
      // The stored entry is removed in every case, so a second call returns empty until
      // updateDownload writes again.
      CTKVStorage.getInstance().remove(DOMAIN, KEY_DOWNLOAD);
      return ret;
   }

   public static void updateDownload(String productName, PackageModel.QueuePriority priority) {
      if (StringUtil.isEmpty(productName)) {
         return;
      }
      // Only names starting with "rn_" are tracked, and "rn_common" is excluded.
      if (!productName.startsWith("rn_") || productName.equals("rn_common")) {
         return;
      }
      // Memory is refilled from storage only when it is empty, e.g. on the first update in a
      // process.
      if (downloadInfoMap == null || downloadInfoMap.size() == 0) {
         if (CTKVStorage.getInstance().contains(DOMAIN, KEY_DOWNLOAD)) {
            String downloadStr = CTKVStorage.getInstance().getString(DOMAIN, KEY_DOWNLOAD, "");
            if (StringUtil.isNotEmpty(downloadStr)) {
               downloadInfoMap = JSON.parseObject(downloadStr, new TypeReference<Map<String, String>>() {
               });
            }
         }
      }
      if (downloadInfoMap == null) {
         return;
      }
      if (downloadInfoMap.containsKey(productName)) {
         downloadInfoMap.remove(productName);
      }
      // The value is the source label PackageLogUtil derives from the queue priority and the name.
      downloadInfoMap.put(productName, PackageLogUtil.getDownloadSourceByPriority(priority, productName));
      CTKVStorage.getInstance().setString(DOMAIN, KEY_DOWNLOAD, JSON.toJSONString(downloadInfoMap));
   }
}
