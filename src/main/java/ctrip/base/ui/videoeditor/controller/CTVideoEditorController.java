/*
 * Finishes an edit by cutting the chosen time range and then, unless original quality was asked
 * for, compressing the cut clip; the result goes to CTVideoEditorActivity. startCutVideo shows
 * loading and runs a VideoCutOperation, whose finish callback either hands the cut file straight
 * back or starts a CompressTask on its own executor. The task reads the clip duration, runs
 * VideoCompressController with fixed settings and publishes progress. On success it posts the
 * compressed path and the save path to the activity on the UI thread; on failure it dismisses
 * loading, shows a toast and deletes the intermediate files on background threads.
 * cancleCutAndCompress stops whichever stage exists.
 */
package ctrip.base.ui.videoeditor.controller;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.videoeditor.CTVideoEditorActivity;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.videocompress.VideoCompressConfig;
import ctrip.base.ui.videoeditor.videocompress.VideoCompressController;
import ctrip.base.ui.videoeditor.videocompress.VideoCompressUtil;
import ctrip.base.ui.videoeditor.videocompress.VideoCutOperation;
import ctrip.base.ui.videoeditor.videocompress.VideoCutVideoListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

/**
 * 视频编辑：视频的裁剪与压缩
 */
public class CTVideoEditorController {

    /**
     * Held strongly. The compression task reaches this controller only through a weak reference,
     * and results reach the activity through ThreadUtils.runOnUiThread.
     */
    CTVideoEditorActivity activity;

    /**
     * Only the latest cut and the latest compression are kept, so cancleCutAndCompress stops only
     * those.
     */
    private VideoCutOperation cutOperation;
    private CompressTask compressTask;

    public CTVideoEditorController(CTVideoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Every compression uses these fixed settings: a width-to-height ratio of 0.67 and a bitrate
     * of 1024 * 1800 = 1,843,200.
     */
    public static VideoCompressConfig getVideoCompressConfig() {
        VideoCompressConfig config = new VideoCompressConfig();
        config.width_height_ratio = 0.67f;//w%h
        config.video_bitrate = 1024 * 1800; //粗略比例Kbps
        return config;
    }

    /**
     * Either stage may not have started yet, hence the null checks.
     */
    public void cancleCutAndCompress() {
        if (cutOperation != null) {
            cutOperation.cancelCutVideo();
        }
        if (compressTask != null) {
            compressTask.cancelCompress();
        }
    }

    private void dismissLoading() {
        activity.dismissLoading();
    }

    /**
     * Each call builds a new single-thread executor, so the compression does not queue behind
     * other AsyncTasks on the default serial executor.
     */
    private void startCompress(String srcPath, String resultPath) {
        compressTask = new CompressTask(srcPath, resultPath, this);
        compressTask.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * Static, with a weak reference, so a running compression does not keep the controller, and
     * through it the activity, reachable.
     */
    private static class CompressTask extends AsyncTask<Long, Integer, Boolean> {

        private String sourcePath;   //裁剪后的文件
        private String targetPath;   //目标路径
        private WeakReference<CTVideoEditorController> controllerRef;

        VideoCompressController compressController;

        CompressTask(String sourcePath, String targetPath, CTVideoEditorController controller) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Long... durations) {
            long duration;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(sourcePath);
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception exception) {
                return false;
            }
            // A zero duration would make the progress division below throw ArithmeticException.
            if (duration == 0)
                return false;

            compressController = new VideoCompressController();
            compressController.setCompressCallback(new VideoCompressController.CompressCallback() {
                @Override
                public void onProgressUpdate(long current) {
                    // Integer division of the converter's reported position by the clip duration.
                    // publishProgress hands the value to onProgressUpdate on the main thread.
                    int progress = (int) (current / duration);
                    publishProgress(progress);
                }
            });
            // Only the success flag comes back here; onPostExecute later reads the output file
            // from getCompressedFile. targetPath is not given to the converter and is only passed
            // on as the save path.
            return compressController.convertVideo(sourcePath, getVideoCompressConfig());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The reference may have been cleared by the garbage collector or set to null by
            // cancelCompress; in either case the progress is dropped.
            if (controllerRef != null && controllerRef.get() != null) {
                int progress = values[0];
                controllerRef.get().postCompressProgress(progress);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Without a controller, nothing is reported and no cleanup runs.
            if (controllerRef == null || null == controllerRef.get()) return;
            if (result) {
                if (compressController != null && compressController.getCompressedFile() != null) {
                    String targetTransferPath = compressController.getCompressedFile().getPath();
                    // An empty path, or a file that does not exist, counts as failure, and that
                    // path is deleted along with the source and target files.
                    if (!TextUtils.isEmpty(targetTransferPath) && new File(targetTransferPath).exists()) {
                        controllerRef.get().postVideoHandleDone(true, targetTransferPath, targetPath);
                    } else {
                        handleFailure(targetTransferPath);
                    }
                }
            } else {
                handleFailure(null);
            }
            // Runs after both success and failure, so the cut intermediate is removed once a
            // result has been handled.
            deleteSourceFileAsync();
        }

        /**
         * Deletes the cut, target and given compressed files and dismisses the loading view if the
         * controller is still reachable. It shows the localized failure toast even when the
         * controller is not reachable.
         */
        private void handleFailure(String targetTransferPath) {
            deleteFilesAsync(targetTransferPath);
            if (controllerRef != null && controllerRef.get() != null) {
                controllerRef.get().dismissLoading();
            }
            CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoCompressFailToast()));
        }

        /**
         * cancel(true) interrupts the background thread, and the converter is told to stop.
         * Clearing both references makes any later onProgressUpdate or onPostExecute return
         * without touching the activity.
         */
        void cancelCompress() {
            cancel(true);
            if (compressController != null) {
                compressController.cancelVideoCompress();
            }
            controllerRef = null;
            compressController = null;
            // A finished task already handed its files on or deleted them in handleFailure.
            if (getStatus() != Status.FINISHED) {
                deleteFilesAsync(null);
            }
        }

        /**
         * 清理剪切的文件
         */
        private void deleteSourceFileAsync() {
            // Runs on a separate thread so file deletion stays off the main thread, where
            // onPostExecute runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(sourcePath)) {
                        VideoCompressUtil.deleteFile(new File(sourcePath));//删除剪切的文件
                    }
                }
            }).start();
        }

        /**
         * 清理剪切、目标与压缩的文件
         */
        private void deleteFilesAsync(String targetTransferPath) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(sourcePath)) {
                        VideoCompressUtil.deleteFile(new File(sourcePath));//删除剪切的文件
                    }
                    if (!TextUtils.isEmpty(targetPath)) {
                        VideoCompressUtil.deleteFile(new File(targetPath));
                    }
                    if (!TextUtils.isEmpty(targetTransferPath)) {
                        VideoCompressUtil.deleteFile(new File(targetTransferPath));
                    }
                }
            }).start();
        }
    }

    /**
     * Reached from onPostExecute and from the cut listener. Posting through runOnUiThread keeps
     * the activity call on the UI thread whichever thread reports. isCompress is false when the
     * cut file is returned unchanged.
     */
    private void postVideoHandleDone(boolean isCompress, String targetPath, String saveFile) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onVideoHandleDone(isCompress, targetPath, saveFile);
            }
        });
    }

    private void postCompressProgress(int progress) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateCompressProgress(progress);
            }
        });
    }

    /**
     * Shows loading first. Each cut outcome then reports done, starts compression or dismisses
     * loading. argument, startTime and endTime go to VideoCutOperation unchanged.
     */
    public void startCutVideo(final VideoEditConfig.VideoQualityType videoQualityType, String sourcePath, Object argument, int startTime, int endTime) {
        activity.showLoading();
        cutOperation = new VideoCutOperation();
        cutOperation.startCutVideo(sourcePath, argument, startTime, endTime, new VideoCutVideoListener() {
            @Override
            public void onStartCut() {

            }

            @Override
            public void onFinishCut(String filepath, String saveFile) {
                // Any value other than ORIGINAL, null included, sends the cut file through
                // compression, with saveFile as its target path.
                if (videoQualityType != VideoEditConfig.VideoQualityType.ORIGINAL) {
                    startCompress(filepath, saveFile);
                } else {
                    postVideoHandleDone(false, filepath, saveFile);
                }
            }

            @Override
            public void onErro() {
                CTVideoEditorController.this.dismissLoading();
                CTMediaToolsExternalApiProvider.showToast("视频处理失败");
            }

            @Override
            public void onCancel() {
                CTVideoEditorController.this.dismissLoading();

            }
        });
    }
}
