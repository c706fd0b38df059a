/*
 * Downloads a list of image URLs into the share config source's disk cache, copies each downloaded
 * file into a share temp location chosen by share type, and hands the new paths to a callback.
 * Each URL gets a FileDownloadModel that records whether its fetch has ended and what path it
 * produced. Every success or failure callback marks its model and checks whether all models have
 * ended; the one that finds them all ended reports the collected paths. Copying runs on a
 * background thread and the final result is posted to the UI thread.
 */
package ctrip.business.share.filledownload;

import android.text.TextUtils;

import ctrip.business.share.CTShare;
import ctrip.business.share.util.CTShareConfig;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CTShareFileDownloadManager {

    /**
     * 检查所有任务执行完成
     */
    private static boolean checkAllTaskComplete(List<FileDownloadModel> modelList) {
        // Failed tasks also count as done, since onFail sets hasResult too.
        for (final FileDownloadModel model : modelList) {
            if (!FileDownloadModel.getHasResult(model)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 下载所有图片到临时文件
     */
    private static void downloadImages(List<String> fileUrlList, CTShareFileDownloadCallback callback) {
        // Null or empty input reports null synchronously on the caller's thread, without touching
        // the image source.
        if (fileUrlList == null || fileUrlList.isEmpty()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        // There is one model per entry, duplicates included, so a repeated URL yields its path
        // twice if both fetches succeed.
        final List<FileDownloadModel> modelList = new ArrayList<>();
        for (String path : fileUrlList) {
            final FileDownloadModel model = new FileDownloadModel(path, null, false);
            modelList.add(model);
        }

        for (final FileDownloadModel fileDownloadModel : modelList) {
            CTShareConfig.getInstance().getShareConfigSource().fetchToDiskCache(FileDownloadModel.getFileUrl(fileDownloadModel), new CTShareConfig.ImageDownloadListener() {
                @Override
                public void onSuccess(File imageFile) {
                    FileDownloadModel.setHasResult(fileDownloadModel, true);
                    FileDownloadModel.setFilePath(fileDownloadModel, imageFile.getAbsolutePath());

                    // This is true only once every model has a result. With 3 URLs, the first two
                    // completions skip this step and the third one reports.
                    if (checkAllTaskComplete(modelList)) {
                        if (callback != null) {
                            callback.onResult(getAllDownloadSuccessFilePath(modelList));
                        }
                    }
                }

                @Override
                public void onFail(Throwable th) {
                    FileDownloadModel.setHasResult(fileDownloadModel, true);
                    // A null path marks the failure, so getAllDownloadSuccessFilePath skips it
                    // while the task still counts as finished.
                    FileDownloadModel.setFilePath(fileDownloadModel, null);

                    if (checkAllTaskComplete(modelList)) {
                        if (callback != null) {
                            callback.onResult(getAllDownloadSuccessFilePath(modelList));
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取所有下载成功的任务的文件路径
     */
    private static List<String> getAllDownloadSuccessFilePath(List<FileDownloadModel> modelList) {
        // Keeps input order and drops entries whose path is null or empty. If every download
        // failed, the result is an empty list, not null.
        final List<String> filePathList = new ArrayList<>();
        for (FileDownloadModel item : modelList) {
            if (!TextUtils.isEmpty(FileDownloadModel.getFilePath(item))) {
                filePathList.add(FileDownloadModel.getFilePath(item));
            }
        }
        return filePathList;
    }

    public static void startDownloadImages(List<String> mediaList, final CTShare.CTShareType shareType, final CTShareFileDownloadCallback callback) {
        downloadImages(mediaList, new CTShareFileDownloadCallback() {
            @Override
            public void onResult(final List<String> filePathList) {

                // Null comes only from empty input. An empty list still takes the background
                // branch and yields an empty list.
                if (filePathList != null) {
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {

                            final List<String> pathList = new ArrayList<>();
                            String newImagePath;
                            for (String filePath : filePathList) {
                                newImagePath = CTShareFileUtil.copyImageWithShareType(shareType, filePath);
                                // Copies that fail return null and are dropped, so the final list
                                // can be shorter than the input.
                                if (newImagePath != null) {
                                    pathList.add(newImagePath);
                                }
                            }

                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(pathList);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    if (callback != null) {
                        // This result is not posted to the UI thread; it runs wherever
                        // downloadImages reported.
                        callback.onResult(null);
                    }
                }
            }
        });
    }


    public static class FileDownloadModel {
        private final String fileUrl;
        private String filePath;
        /**
         * Set to true once the fetch has ended, whether it succeeded or failed.
         */
        private boolean hasResult;

        public FileDownloadModel(String fileUrl, String filePath, boolean hasResult) {
            this.fileUrl = fileUrl;
            this.filePath = filePath;
            this.hasResult = hasResult;
        }

        private static String getFilePath(FileDownloadModel target) {
            return target.filePath;
        }

        private static String getFileUrl(FileDownloadModel target) {
            return target.fileUrl;
        }

        private static boolean getHasResult(FileDownloadModel target) {
            return target.hasResult;
        }

        private static void setFilePath(FileDownloadModel target, String filePath) {
            target.filePath = filePath;
        }

        private static void setHasResult(FileDownloadModel target, boolean hasResult) {
            target.hasResult = hasResult;
        }
    }
}
