/*
 * Installs downloaded package archives into per-product folders under the dynamic so work
 * directory, and finds the installed file. installDynamicSoFromDownload copies the archive into
 * <work>/<product>, writes its package info there, deletes the downloaded file and logs a metric.
 * An install is skipped when the folder already holds the same pkgId. startInstall and
 * finishInstall also use a sibling <product>_bak folder: startInstall prefers a file in it, and
 * finishInstall moves it over the live folder.
 */
package ctrip.android.pkg;

import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PackageDynamicSoManager {
   /**
    * Resolved once at class load; every path here is this folder plus "/" plus the product name.
    */
   public final static String DYNAMIC_SO_WORK_FOLDER = PackageUtil.getDynamicSoWorkDir().getAbsolutePath();
   private static volatile boolean isInstalling = false;

   /**
    * Removes the product folder with its contents and returns whether it is gone.
    */
   public static boolean deleteDynamicSo(String productName) {
      // Returns false for an empty name or a folder that did not exist, not only when deletion
      // fails.
      if (StringUtil.isEmpty(productName)) {
         return false;
      }
      String destPath = DYNAMIC_SO_WORK_FOLDER + "/" + productName;
      File destFile = new File(destPath);
      if (destFile.exists()) {
         FileUtil.delDir(destPath);
         return !destFile.exists();
      }
      return false;
   }

   private static PackageError doInstallDynamicSo(PackageModel model, String filePath) {
      // Locks on the interned product name so installs of one product do not overlap. productName
      // must be non-null, and the incoming model's pkgId must be non-null for the comparison
      // below.
      synchronized (model.productName.intern()) {
         // Reset to false on every return path below, so sInstalling reports true only while this
         // block runs.
         isInstalling = true;
         String destWorkDir = DYNAMIC_SO_WORK_FOLDER + "/" + model.getProductName();
         File file = new File(destWorkDir);
         PackageModel localModel = PackageUtil.getPackageInfoFormPath(destWorkDir);
         // Reinstalls unless the folder already holds info with the same pkgId; a match returns
         // None without copying anything.
         if (localModel == null || !model.getPkgId().equals(localModel.getPkgId())) {
            // Old contents are cleared so mkdirs can create a fresh folder. If the folder still
            // exists, mkdirs returns false and the result is DynamicSo_Mkdirs.
            if (file.exists()) {
               FileUtil.delDir(destWorkDir);
            }
            boolean isMake = file.mkdirs();
            if (!isMake) {// 工作目录创建失败
               isInstalling = false;
               return PackageError.DynamicSo_Mkdirs;
            } else {
               // Any name not ending in ".7z" is stored with ".zip", e.g. "a.7z" becomes
               // <product>.7z and "a.tmp" becomes <product>.zip.
               String tag = filePath.endsWith(".7z") ? ".7z" : ".zip";
               boolean isCopy = FileUtil.copyFile(filePath, destWorkDir + "/" + model.getProductName() + tag);
               if (isCopy) {
                  boolean isWriteInfo = PackageUtil.writePackageInfo(model, destWorkDir);
                  if (isWriteInfo) {
                     isInstalling = false;
                     return PackageError.None;
                  } else {// 记录数据库失败
                     isInstalling = false;
                     // A failed copy or info write removes the half-made folder, so the next
                     // install starts clean and the pkgId check cannot match.
                     FileUtil.delDir(destWorkDir);
                     return PackageError.DynamicSo_WriteHistory;
                  }
               } else {// 拷贝文件失败
                  isInstalling = false;
                  FileUtil.delDir(destWorkDir);
                  return PackageError.DynamicSo_Copy;
               }
            }
         } else {
            isInstalling = false;
            return PackageError.None;
         }
      }
   }

   public static void finishInstall(String productName) {
      File file = new File(DYNAMIC_SO_WORK_FOLDER + "/" + productName);
      // The backup path is the full folder path plus "_bak", which makes it a sibling folder.
      File folder_bak = new File(file + "_bak");
      if (folder_bak.exists()) {
         // The live folder is deleted before the rename, since renameTo may fail onto an existing
         // directory. A failed rename is only logged, which leaves the backup in place and the
         // live folder gone.
         FileUtil.delDir(file.getAbsolutePath());
         boolean isRenamed = folder_bak.renameTo(file);
         if (!isRenamed) {
            Map<String, String> properties = new HashMap<>();
            properties.put("key", "installFinish");
            properties.put("reason", "rename file error");
            UBTLogUtil.logDevTrace("package_dynamic_so_error", properties);
         }
      }
   }

   /**
    * Lookup result; filePath or pkgId stays null when not found.
    */
   public static class DynamicPackageInfo {
      public String filePath;
      public String pkgId;
   }

   public static DynamicPackageInfo getPkginfoFromDownload(String productName) {
      String destPath = PackageUtil.getDynamicSoWorkDirName(productName);
      // Returns null when the product has no work dir.
      if (PackageUtil.isExistWorkDirForDynamicSo(productName)) {
         DynamicPackageInfo dynamicPackageInfo = new DynamicPackageInfo();
         File folder = new File(destPath);
         if (!folder.exists()) {
            return null;
         }
         File[] files = folder.listFiles();
         // Takes the first entry whose name starts with the product name. listFiles order is
         // unspecified, so when several match, the winner is not fixed; filePath stays null if
         // none match.
         for (File file : files) {
            if (file != null && file.getName().startsWith(productName)) {
               dynamicPackageInfo.filePath = destPath + "/" + file.getName();
               break;
            }
         }
         PackageModel model = PackageUtil.getPackageInfoFormPath(destPath);
         if (model != null) {
            dynamicPackageInfo.pkgId = model.getPkgId();
         }
         return dynamicPackageInfo;
      } else {
         return null;
      }
   }

   /**
    * Synchronized on the class, so only one install runs at a time. A null model or productCode
    * returns Unknown without touching the file.
    */
   public static synchronized PackageError installDynamicSoFromDownload(PackageModel model, String filePath) {
      if (model == null || model.productCode == null) {
         return PackageError.Unknown;
      }
      long start = System.currentTimeMillis();
      PackageError error = PackageDynamicSoManager.doInstallDynamicSo(model, filePath);
      // Seconds with a fraction, e.g. 1500 ms gives 1.5.
      double costTime = (System.currentTimeMillis() - start) / 1000.0;
      // The downloaded file is deleted whatever the result, so a failed install needs a fresh
      // download.
      new File(filePath).delete();
      HashMap<String, String> properties = new HashMap<String, String>();
      properties.put("installFrom", "fromDownload");
      properties.put("costTime", costTime + "");
      PackageLogUtil.logDownloadMetrics("o_h5_dynamic_so_install", 1.0, model, error, properties);
      return error;
   }

   public static boolean sInstalling() {
      return PackageDynamicSoManager.isInstalling;
   }

   /**
    * Looks for an entry named exactly as the product, first in the _bak folder and then in the
    * live folder, e.g. <work>/p_bak/p before <work>/p/p. pkgId is never set, and null means
    * neither exists.
    */
   public static DynamicPackageInfo startInstall(String productName) {
      File file = new File(DYNAMIC_SO_WORK_FOLDER + "/" + productName);
      File folder_bak = new File(file + "_bak");
      File backFile = new File(folder_bak, productName);
      if (backFile.exists()) {
         DynamicPackageInfo dynamicPackageInfo = new DynamicPackageInfo();
         dynamicPackageInfo.filePath = folder_bak.getAbsolutePath() + "/" + productName;
         return dynamicPackageInfo;
      }

      File destFile = new File(file, productName);
      if (destFile.exists()) {
         DynamicPackageInfo dynamicPackageInfo = new DynamicPackageInfo();
         dynamicPackageInfo.filePath = file.getAbsolutePath() + "/" + productName;
         return dynamicPackageInfo;
      }
      return null;
   }
}
