/*
 * Keeps the downloadable emoticon package in step with a remote configuration.
 * updateEmoticonPackageIfNeed fetches and parses the config on a background thread.
 * applyEmoticonConfig compares its version with the one persisted by EmoticonInnerConfig, and a
 * newer version gets whichever of cache1 and cache2 the current config does not use. The zip is
 * then downloaded or reused and unzipped on a background thread into that directory. The new
 * config is persisted only after a successful unzip, and failures along this path are reported
 * through EmoticonKeyboardTraceManager.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonConfigModel;
import ctrip.base.ui.emoticonkeyboard.emoticon.utils.EmoticonUtils;
import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.business.filedownloader.FileTypePolicy;
import ctrip.foundation.filestorage.CTFileStorageManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.List;

public class EmoticonDataManager {

    public static void removeInactiveCache(EmoticonConfigModel currentConfigModel) {
        deleteUnusedCache(currentConfigModel);
    }

    public static void onPackageDownloaded(EmoticonConfigModel newConfigModel, File packageZipPath, File emoticonDir) {
        // do unzip in non-ui thread
        unzipAndApplyPackage(newConfigModel, packageZipPath, emoticonDir);
    }

    public static void applyRemoteConfig(EmoticonConfigModel newConfigModel) {
        applyEmoticonConfig(newConfigModel);
    }

    /**
     * Deletes the cache directory the given config does not use. "cache1" removes cache2, while
     * "cache2", null or any other name removes cache1; for example, a null subDirName clears
     * cache1 and keeps cache2.
     */
    public static void deleteUnusedCache(EmoticonConfigModel configModel) {
        if ("cache1".equals(configModel.subDirName)) {
            File cache2Dir = new File(getPackageRootPath(), "cache2");
            EmoticonUtils.deleteAllInDir(cache2Dir);
        } else {
            File cache1Dir = new File(getPackageRootPath(), "cache1");
            EmoticonUtils.deleteAllInDir(cache1Dir);
        }
    }

    /**
     * Has three outcomes: an empty URL is traced as a failure, a URL the downloader reports as
     * done is unzipped from its existing file, and any other URL is queued. The config's
     * subDirName must already be set, because getEmoticonDir builds the unzip target from it.
     */
    public static void downloadEmoticonPackage(final EmoticonConfigModel newEmoticonConfig) {
        final String packageUrl = newEmoticonConfig.downloadUrl;

        if (TextUtils.isEmpty(packageUrl)) {
            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("downloadUrl is Empty");
        } else if (FileDownloader.getInstance().isDone(packageUrl)) {
            // file already downloaded
            String realDownloadPath = FileDownloader.getInstance().getFilePath(packageUrl);
            final File packageZipPath = new File(realDownloadPath);
            final File emoticonDir = getEmoticonDir(newEmoticonConfig);
            unzipAndApplyPackage(newEmoticonConfig, packageZipPath, emoticonDir);
        } else {
            // download for the first time
            DefaultDownloadConfig.Builder builder = new DefaultDownloadConfig.Builder();
            FileTypePolicy customFileTypePolicy = new EmoticonPackageConfigPolicy();
            // The URL also serves as the download key, which matches the isDone and getFilePath
            // lookups made with the URL above. EmoticonPackageConfigPolicy decides where the zip
            // is saved, and setWifiOnly(false) allows any network.
            FileDownloader.getInstance().enqueue(builder.setUrl(packageUrl).setKey(packageUrl).setWifiOnly(false).setFileTypePolicy(customFileTypePolicy).setCallback(new DownloadCallback() {
                @Override
                public void onError(DownloadException exception) {
                    EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("download error：" + exception.getMessage());
                }

                // Progress is ignored; only success and error lead to further work.
                @Override
                public void onProgress(long downloadSize, long totalSize) {

                }

                @Override
                public void onSuccess(String path) {
                    // Rebuilds the target directory from the config when the download finishes and
                    // hands off to the unzip step, which moves to a background thread itself.
                    final File packageZipPath = new File(path);
                    final File emoticonDir = getEmoticonDir(newEmoticonConfig);
                    onPackageDownloaded(newEmoticonConfig, packageZipPath, emoticonDir);
                }
            }).build());
        }
    }

    /**
     * Returns the "emoticon" folder under app storage, which is separate from the
     * "emoticonPackage" root. applyEmoticonConfig deletes it when the stored config has a version
     * but no subDirName.
     */
    public static File getEmoticonBaseDir() {
        File cacheDir = new File(CTFileStorageManager.getInstance().getPath(), "emoticon");
        return cacheDir;
    }

    /**
     * The package root holds cache1, cache2 and the download folder as sibling directories.
     */
    public static String getPackageRootPath() {
        return CTFileStorageManager.getInstance().getPath() + File.separator + "emoticonPackage";
    }

    public static String getDownloadDirPath() {
        return getPackageRootPath() + File.separator + "download";
    }

    public static File getEmoticonDir(EmoticonConfigModel configModel) {
        return new File(getPackageRootPath(), configModel.subDirName);
    }

    /**
     * Runs all of its work on a background thread, so callers return at once. The order matters:
     * the config is persisted only after unzipFile succeeds, so a failed unzip leaves the previous
     * config and directory in effect.
     */
    public static void unzipAndApplyPackage(final EmoticonConfigModel newConfig, final File newEmoticonPackagePath, final File newEmoticonDir) {
        ThreadUtils.runOnBackgroundThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<File> ret = EmoticonUtils.unzipFile(newEmoticonPackagePath, newEmoticonDir);
                            // unzipFile reports a missing zip with null, and this path returns
                            // without deleting anything.
                            if (ret == null) {
                                // unzip fail caused by file not exist.
                                EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("UnzipFileFail：File not exist");
                                return;
                            }
                            // update config info
                            EmoticonInnerConfig.setCurrentConfig(newConfig);

                            // remove local data when emoticon manager instance null
                            if (EmoticonManager.instance == null) {
                                // A live manager keeps reading images from the directory of the
                                // config it was built with, so the old cache is kept. It is
                                // removed later, when an applyEmoticonConfig call with no newer
                                // version runs deleteUnusedCache.
                                EmoticonDataManager.removeInactiveCache(newConfig);
                            }
                            // clear download zip file
                            EmoticonUtils.deleteAllInDir(new File(getDownloadDirPath()));

                            EmoticonKeyboardTraceManager.traceEmoticonUpdateSuccess();
                        } catch (Exception e) {
                            // unzip fail, remove emoticon dir and download dir
                            EmoticonUtils.deleteAllInDir(newEmoticonDir);
                            EmoticonUtils.deleteAllInDir(new File(getDownloadDirPath()));
                            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("UnzipFileFail：" + e);
                        }
                    }
                }
        );
    }

    /**
     * Decides whether a remote config needs a new package. Example: stored version 3 in cache1 and
     * remote version 4 give subDirName cache2 and start the download, while remote version 3 or
     * lower only clears the unused cache. Any subDirName sent by the remote config is overwritten.
     */
    public static void applyEmoticonConfig(final EmoticonConfigModel newConfig) {
        EmoticonConfigModel currentConfig = EmoticonInnerConfig.getCurrentConfig();
        // Runs only for a stored version above 0. With no subDirName, the separate base dir is
        // deleted and a fresh model is persisted in place of the stored config. The remote
        // defaultOutEmoticons are then copied onto the in-memory config that getCurrentConfig
        // returns, with no separate save here.
        if (currentConfig.version > 0) {
            if (currentConfig.subDirName == null) {
                // current emoticon dir is rawAssetDir
                File rawAssetDir = EmoticonDataManager.getEmoticonBaseDir();
                EmoticonUtils.deleteDir(rawAssetDir);

                currentConfig = new EmoticonConfigModel();
                EmoticonInnerConfig.setCurrentConfig(currentConfig);
            }
            // support outside config change
            currentConfig.defaultOutEmoticons = newConfig.defaultOutEmoticons;
        }

        // if no new package, check if cache can delete
        if (newConfig.version <= currentConfig.version) {
            deleteUnusedCache(currentConfig);
            return;
        }

        // alternatively change cache1 and cache2
        if ("cache1".equals(currentConfig.subDirName)) {
            newConfig.subDirName = "cache2";
        } else {
            newConfig.subDirName = "cache1";
        }
        downloadEmoticonPackage(newConfig);
    }

    /**
     * Backs CTEmoticon.updateEmoticonPackage. A null model or empty content is traced and dropped,
     * and any parse or apply exception is caught and traced, so none reaches the caller.
     */
    public static void updateEmoticonPackageIfNeed() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CTEmoticonPackageConfig", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
                    @Override
                    public void getCtripMobileConfigModel(final CtripMobileConfigManager.CtripMobileConfigModel updateConfigModel) {
                        if (updateConfigModel == null || TextUtils.isEmpty(updateConfigModel.configContent)) {
                            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("CtripMobileConfigModelIsEmpty");
                            return;
                        }
                        try {
                            // The JSON content maps onto the EmoticonConfigModel fields read
                            // above, such as version, downloadUrl and defaultOutEmoticons.
                            EmoticonConfigModel newEmoticonConfig = JSON.parseObject(updateConfigModel.configContent, EmoticonConfigModel.class);
                            applyRemoteConfig(newEmoticonConfig);
                        } catch (Exception e) {
                            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("updateEmoticon Crash：" + e);
                        }
                    }
                });
            }
        });
    }
}
