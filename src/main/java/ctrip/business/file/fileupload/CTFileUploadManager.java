/*
 * Uploads a list of files in the background and reports one combined result. uploadFiles wraps
 * each FileModel in a FileUploadTask whose completion callback checks whether every task in the
 * shared list has finished. The callback that finds all of them finished builds the result, logs
 * it and posts it to the UI thread. The tasks are queued on a single background thread.
 */
package ctrip.business.file.fileupload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.business.file.fileupload.model.CTFileUploadParams;
import ctrip.business.file.fileupload.model.CTFileUploadResultModel;
import ctrip.business.file.fileupload.model.FileModel;
import ctrip.business.file.fileupload.model.ResultFileModel;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CTFileUploadManager {
    /**
     * Core size 0 with an unbounded queue means at most one worker thread exists. It is created
     * when tasks arrive, runs them one after another, and exits after 3 idle seconds.
     */
    private static final ExecutorService mExecutorService = new ThreadPoolExecutor(0, 1,
            3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "FileUpload");
        }
    });

    /**
     * 上传多个文件。
     *
     * @param fileUploadParams 上传文件参数
     * @param callback         上传文件结果回调
     */
    public static void uploadFiles(CTFileUploadParams fileUploadParams, OnFileUploadCallback callback) {
        // This is logged before validation; logCall swallows its own exceptions, so null params
        // are tolerated here.
        FileUploadLogUtil.logCall(fileUploadParams);
        if (callback == null) {
            return; // 没有回调函数，任务执行无意义
        }
        // For null params or no files, the empty result is delivered synchronously on the caller's
        // thread, unlike the normal path, which posts to the UI thread.
        if (fileUploadParams == null || fileUploadParams.files == null || fileUploadParams.files.size() == 0) {
            callback.onResult(new CTFileUploadResultModel()); // 没有参数或者文件列表为空
            return;
        }
        List<FileUploadTask> fileUploadTasks = new ArrayList<>();
        for (FileModel fileModel : fileUploadParams.files) {
            FileUploadTask fileUploadTask = new FileUploadTask(fileModel, fileUploadParams.ext, new FileUploadTask.FileUploadSingleTaskResultCallback() {
                @Override
                public void onSingleTaskResult() {
                    if (checkAllTaskCompleted(fileUploadTasks)) {
                        // 等待所有并发上传完毕之后
                        final CTFileUploadResultModel resultModel = buildWhenAllResult(fileUploadTasks);
                        FileUploadLogUtil.logAllCompletedResult(fileUploadTasks);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(resultModel);
                            }
                        });
                    }
                }
            });

            fileUploadTasks.add(fileUploadTask);
        }
        // Tasks are submitted only after the list is complete. Submitting inside the first loop
        // could let an early task finish while the list is partial and report all done too soon.
        for (FileUploadTask fileUploadTask : fileUploadTasks) {
            mExecutorService.submit(fileUploadTask);
        }
    }

    /**
     * 检查所有任务都已经完成
     *
     * @param fileUploadTasks 所有任务列表
     * @return true, 都已经完成; false 存在任务未完成
     */
    private static boolean checkAllTaskCompleted(List<FileUploadTask> fileUploadTasks) {
        // An empty list counts as complete, but uploadFiles never calls this with no tasks.
        for (FileUploadTask task : fileUploadTasks) {
            if (!task.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全部完成之后的返回
     *
     * @param fileUploadTasks 所有任务列表
     * @return 成功信息
     */
    private static CTFileUploadResultModel buildWhenAllResult(List<FileUploadTask> fileUploadTasks) {
        // Entries follow the input file order. success is 1 when an uploaded URL is present; a
        // task whose URL is null or "" gives 0.
        CTFileUploadResultModel resultModel = new CTFileUploadResultModel();
        final List<ResultFileModel> files = new ArrayList<>();
        for (FileUploadTask task : fileUploadTasks) {
            ResultFileModel resultFileModel = new ResultFileModel();
            resultFileModel.filePath = task.getFileModel().filePath;
            resultFileModel.uploadedFileName = task.getUploadedFileName();
            resultFileModel.uploadedURL = task.getUploadedURL();
            resultFileModel.success = !TextUtils.isEmpty(task.getUploadedURL()) ? 1 : 0;
            files.add(resultFileModel);
            task.bindResultFileModel = resultFileModel; // 绑定之后为了后续日志打印
        }
        resultModel.files = files;
        return resultModel;
    }
}
