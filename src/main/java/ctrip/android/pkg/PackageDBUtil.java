/*
 * Keeps a record of downloaded hybrid packages, one string map per product, in a memory map backed
 * by one key-value storage domain. initAllDownloadIfNeed fills the memory map from storage once
 * per process, and every read and save calls it first. Saves then update both memory and storage.
 * In memory an entry is keyed by product name and holds four fields, while storage is keyed by
 * productCode and holds the model's own local info string, so entries loaded after a restart come
 * from that string.
 */
package ctrip.android.pkg;

import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//缓存本地下载历史信息
public class PackageDBUtil {
   private static String KEY_LOCAL_DOWNLOAD = "PackageDownloadLocalInfo";
   //内存里面做一层缓存吧
   private static Map<String, HashMap<String, String>> mLocalDownloadMap = new ConcurrentHashMap<>();
   //只初始化一次。
   private static boolean initMMKVFlag = false;

   /**
    * Clears storage and memory but leaves initMMKVFlag set, so later reads see an empty history
    * instead of reloading; the result is always true.
    */
   public static boolean deleteH5History() {
      removeMMKVDownloadInfo();
      mLocalDownloadMap.clear();
      return true;
   }

   /**
    * Builds a new PackageModel per entry. An exception stops the loop but keeps the models built
    * so far, and an empty history gives an empty list.
    */
   public static ArrayList<PackageModel> getAllDownloadedHistoryModelList() {
      ArrayList<PackageModel> resultList = new ArrayList<PackageModel>();
      //APP进程启动初始化
      initAllDownloadIfNeed();
      try {
         if (mLocalDownloadMap != null && mLocalDownloadMap.size() > 0) {
            Iterator<HashMap<String, String>> localModelList = mLocalDownloadMap.values().iterator();
            while (localModelList.hasNext()) {
               HashMap<String, String> tempMap = localModelList.next();
               PackageModel localInfo = new PackageModel(tempMap);
               resultList.add(localInfo);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return resultList;
   }

   public static PackageModel getLastDownloadPackageModelForProduct(String productName) {
      // Returns null for an empty name or for a product with no entry.
      if (StringUtil.emptyOrNull(productName)) {
         return null;
      }
      initAllDownloadIfNeed();
      if (mLocalDownloadMap.containsKey(productName)) {
         HashMap<String, String> localTempMap = mLocalDownloadMap.get(productName);
         return new PackageModel(localTempMap);
      }
      return null;
   }

   /**
    * Synchronized so that concurrent first calls load only once. The flag is set even when storage
    * is empty, and loading is skipped if memory already holds entries.
    */
   private synchronized static void initAllDownloadIfNeed() {
      if (initMMKVFlag) {
         return;
      }
      if (mLocalDownloadMap == null || mLocalDownloadMap.size() == 0) {
         //优先读内存，没有再读MMKV。
         Map<String, String> localDownloadMap = CTKVStorage.getInstance().getAllStringValueFromMMKV(PackageDBUtil.KEY_LOCAL_DOWNLOAD);
         if (localDownloadMap != null && localDownloadMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = localDownloadMap.entrySet().iterator();
            while (iterator.hasNext()) {
               Map.Entry<String, String> entry = iterator.next();
               String value = entry.getValue();
               // Empty stored values are skipped; each other value is parsed from JSON into a
               // plain map.
               if (StringUtil.isNotEmpty(value)) {
                  HashMap<String, String> tempResult = new HashMap<>();
                  tempResult = JsonUtils.parse(value, HashMap.class);
                  mLocalDownloadMap.put(entry.getKey(), tempResult);
               }
            }
         }
      }
      initMMKVFlag = true;
   }

   public static void removeMMKVDownloadInfo() {
      CTKVStorage.getInstance().removeAllKeysByDomain(PackageDBUtil.KEY_LOCAL_DOWNLOAD);
   }

   public static boolean saveDownloadedHybridPackageModel(PackageModel model) {
      if (model == null) return false;
      initAllDownloadIfNeed();

      HashMap<String, String> downloadInfo = new HashMap<>();
      downloadInfo.put("productName", model.getProductName());
      downloadInfo.put("pkgURL", model.pkgURL);
      downloadInfo.put("pkgId", model.getPkgId());
      downloadInfo.put("pkgType", model.packageType);
      // The return value reports only the storage write; memory is updated either way.
      mLocalDownloadMap.put(model.getProductName(), downloadInfo);

      //也落盘
      return CTKVStorage.getInstance().setString(PackageDBUtil.KEY_LOCAL_DOWNLOAD, model.productCode, model.toLocalMMKVInfo());
   }
}
