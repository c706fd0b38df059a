/*
 * Metric logging for file uploads. It sends one event when uploadFiles is called, one per single
 * file, and one summary after all tasks finish. Each event is sent with value 0 and a map of
 * string-serialized details. The call and summary logs swallow exceptions while building their
 * maps, so those failures do not reach the upload flow.
 */
package ctrip.business.file.fileupload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.business.file.fileupload.model.CTFileUploadParams;
import ctrip.business.file.fileupload.model.FailReasonModel;
import ctrip.business.file.fileupload.model.ResultFileModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志工具类
 */
class FileUploadLogUtil {
    /**
     * 日志入口：入口调用日志
     */
    public static void logCall(CTFileUploadParams fileUploadParams) {
        Map<String, Object> logMap = new HashMap<>();
        // With null params the first put throws; the exception is swallowed and the metric is
        // still sent with an empty map.
        try {
            logMap.put("ext", fileUploadParams.ext != null ? JSON.toJSONString(fileUploadParams.ext) : "");
            logMap.put("files", JSON.toJSONString(fileUploadParams.files));
        } catch (Exception e) {
        }
        // 调用日志，记录入口调用
        CTMediaToolsLogApiProvider.logMetric("o_bbz_file_upload_call", 0f, logMap);
    }

    public static void logAllCompletedResult(List<FileUploadTask> fileUploadTasks) {
        /* 全部文件完成的日志打印 */
        try {
            final JSONArray array = new JSONArray();
            boolean isAllSuccess = true;
            for (FileUploadTask task : fileUploadTasks) {
                // A task without a bound result falls back to a fresh ResultFileModel;
                // buildWhenAllResult binds one before this normally runs.
                ResultFileModel bindResultFileModel = (task.bindResultFileModel != null ? task.bindResultFileModel : new ResultFileModel());
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(bindResultFileModel));
                // Success is the AND across all tasks, so one failed file selects the fail metric,
                // while an empty list stays true.
                isAllSuccess &= bindResultFileModel.success == 1;

                // --start-- 提取Task信息扩展，避免基础结构内字段 filePath/uploadedURL 与Task属性同名，导致json值错误
                Set logHashSet = task.getCommonLogMap().keySet();
                Iterator<String> iterator = logHashSet.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Task log entries are written as strings over the serialized result,
                    // overwriting same-named keys; null values stay null.
                    jsonObject.put(key, task.getCommonLogMap().get(key) != null ? String.valueOf(task.getCommonLogMap().get(key)) : null);
                }
                // --end--
                array.add(jsonObject);
            }
            final Map<String, Object> logMap = new HashMap<>();
            logMap.put("files", array.toJSONString());

            // 打印日志
            String metrics = isAllSuccess ? "o_bbz_file_upload_success" : "o_bbz_file_upload_fail";
            CTMediaToolsLogApiProvider.logMetric(metrics, 0f, logMap);
        } catch (Exception e) {
        }
    }

    /**
     * 上传单个FileModel信息。
     */
    public static void logSingleFileResult(boolean isSuccess, Map<String, Object> logMap) {
        // Picks the metric name from the flag and passes the map through unchanged.
        String metrics = isSuccess ? "o_bbz_file_upload_single_success" : "o_bbz_file_upload_single_fail";
        CTMediaToolsLogApiProvider.logMetric(metrics, 0f, logMap);
    }

    /**
     * 创建日志参数Map。
     */
    public static Map<String, Object> createFailReasonMap(int statusCode, int subStatusCode, String failedReason) {
        final Map<String, Object> logMap = new HashMap<>();
        // Returns a one-entry map whose failReason value is the JSON of the three fields, which
        // doCallback merges into the request log map.
        logMap.put("failReason", JSON.toJSONString(new FailReasonModel(statusCode, subStatusCode, failedReason)));
        return logMap;
    }

}
