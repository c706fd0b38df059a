/*
 * Reads one local file into memory, uploads it and records the outcome for that file. run reads
 * the bytes; a non-empty read goes to FileUploadCore.doUpload, whose completion callback stores
 * the returned URL and file name, while a failed or empty read goes straight to the failure path.
 * Both paths end in markCompletedAndCallback, which writes the result into the shared log map,
 * logs it and notifies the owner through FileUploadSingleTaskResultCallback. The URL and name
 * getters return null until the upload callback sets them.
 */
package ctrip.business.file.fileupload;

import android.text.TextUtils;

import ctrip.business.file.fileupload.model.FileModel;
import ctrip.business.file.fileupload.model.ResultFileModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传任务
 */
class FileUploadTask implements Runnable {
    public ResultFileModel bindResultFileModel;
    private final FileModel fileModel;
    private final Map<String, String> ext;
    /**
     * Log fields for this file, seeded with filePath and ext, then extended with fileSize, the
     * upload's own log entries or failure codes, and finally the URL and file name.
     */
    private final Map<String, Object> commonLogMap = new HashMap<>();
    /**
     * Declared volatile so other threads reading isCompleted see the flag as soon as it is set.
     */
    private volatile boolean isCompleted;
    private final FileUploadSingleTaskResultCallback taskResultCallback;

    /*返回结果*/
    private String uploadedURL;
    private String uploadedFileName;

    public FileUploadTask(FileModel fileModel, Map<String, String> ext, FileUploadSingleTaskResultCallback taskResultCallback) {
        this.fileModel = fileModel;
        this.ext = ext;
        this.taskResultCallback = taskResultCallback;
        commonLogMap.put("filePath", fileModel.filePath);
        if (ext != null) {
            // The ext entries go in after filePath, so an ext key named filePath replaces the path
            // in the log.
            commonLogMap.putAll(ext);
        }
    }

    /**
     * 获取本次文件上传的日志map
     */
    public Map<String, Object> getCommonLogMap() {
        return commonLogMap;
    }

    public FileModel getFileModel() {
        return fileModel;
    }

    public String getUploadedFileName() {
        return uploadedFileName;
    }

    public String getUploadedURL() {
        return uploadedURL;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public void run() {
        byte[] fileBytes = null;
        String failReasonStr = null;
        //拿到文件的二进制数据
        try {
            // Any exception, including the zero-length check in getFileBytes, is kept as text for
            // the failure log instead of ending run.
            fileBytes = getFileBytes(fileModel.filePath);
        } catch (Exception e) {
            failReasonStr = e.toString();
        }

        // Logged as 0 when reading threw.
        commonLogMap.put("fileSize", fileBytes != null ? fileBytes.length : 0);

        if (fileBytes != null && fileBytes.length > 0) {
            FileUploadCore.doUpload(fileBytes, fileModel, new FileUploadCore.OnUploadCompleteCallback() {
                @Override
                public void onUploadCompleted(String uploadedURL, String uploadedFileName, Map<String, Object> logMap) {
                    setUploadedURL(FileUploadTask.this, uploadedURL);
                    setUploadedFileName(FileUploadTask.this, uploadedFileName);
                    // A null log map from the upload is treated as empty, so putAll is never
                    // handed null.
                    getLogMap(FileUploadTask.this).putAll(logMap == null ? new HashMap<String, Object>() : logMap);
                    markCompleted(FileUploadTask.this,getLogMap(FileUploadTask.this));
                }
            });
        } else {
            // Reached for an unreadable or empty file; -1001 is passed as both codes, together
            // with the caught exception's text.
            commonLogMap.putAll(FileUploadLogUtil.createFailReasonMap(-1001, -1001, failReasonStr));
            markCompletedAndCallback(commonLogMap);
        }
    }

    private static byte[] getFileBytes(String fileName) throws IOException {
        FileInputStream inputStream = null;
        byte[] bytes;
        try {
            inputStream = new FileInputStream(fileName);
            // available() is taken as the file size, and a single read fills an array of that
            // length.
            int fileCount = inputStream.available();

            bytes = new byte[fileCount];
            inputStream.read(bytes);

            // Checked after reading, inside the try, so the finally block still closes the stream;
            // run turns the exception into the failure path.
            if (fileCount == 0) {
                throw new RuntimeException("file length = 0");
            }
        } finally {
            if (inputStream != null) {
                try {
                    // A close failure is only printed, so it never replaces the bytes read or an
                    // exception already thrown.
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    private void markCompletedAndCallback(Map<String,Object> commonLogMap){
        // Once the task is completed, later calls return without logging or notifying again.
        if(isCompleted){
            return;
        }
        commonLogMap.put("uploadedURL", this.uploadedURL);
        commonLogMap.put("uploadedFileName", this.uploadedFileName);
        // Success is judged only by a non-empty uploadedURL; on the read-failure path it is still
        // null, so the result is logged as failed.
        FileUploadLogUtil.logSingleFileResult(!TextUtils.isEmpty(this.uploadedURL), commonLogMap);
        // Set before notifying, so the owner already sees this task as completed inside
        // onSingleTaskResult.
        isCompleted = true;
        taskResultCallback.onSingleTaskResult();
    }

    public interface FileUploadSingleTaskResultCallback {
        public void onSingleTaskResult();
    }


    private static Map getLogMap(FileUploadTask task) {
        return task.commonLogMap;
    }

    private static void setUploadedFileName(FileUploadTask task,String uploadedFileName) {
        task.uploadedFileName = uploadedFileName;
    }

    private static void setUploadedURL(FileUploadTask task,String uploadedURL) {
        task.uploadedURL = uploadedURL;
    }

    private static void markCompleted(FileUploadTask task,Map commonLogMap) {
        task.markCompletedAndCallback(commonLogMap);
    }
}
