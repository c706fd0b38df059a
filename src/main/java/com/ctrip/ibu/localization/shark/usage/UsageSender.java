/*
 * Decides when pending key-usage records are uploaded and sends them through the configured
 * uploader. triggerDispatch queues a check on the usage executor that reads the pending count and
 * last send time from UsageDataSet and stops when nothing is pending. Otherwise it needs at least
 * 300 pending records, unless the last send is more than a week old. The chosen records are
 * grouped into JSON, and only a successful upload marks them sent and restarts the cycle.
 */
package com.ctrip.ibu.localization.shark.usage;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.dao.usage.SharkUsage;
import com.ctrip.ibu.localization.shark.util.SharkCoreThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.Logger;
import unnamed.SharkConfig;

public class UsageSender {
    /**
     * Threshold for a normal upload, and also the table-row limit passed to modelsForCount.
     */
    private static final int MIN_UPLOAD_COUNT = 300;
    /**
     * One week in seconds: 3600 × 24 × 7 = 604800.
     */
    private static final int MAX_SENDER_INTERVAL = 3600 * 24 * 7;
    private static final UsageSender sInstance = new UsageSender();

    private UsageSender() {
    }

    public static UsageSender getInstance() {
        return sInstance;
    }

    private void sendTask() {
        Runnable task = new Runnable() {
            @Override
            public void run() {

                // Both calls block this executor thread: count waits on the single-thread
                // executor, and the timestamp getter waits on the init latch.
                final long usageCount = UsageDataSet.getInstance().count();
                final long lastSendTimestamp = UsageDataSet.getInstance().getLatestSendTimeStamp();
                if (usageCount == 0) {
                    Logger.log("SharkUsageUpload",
                            "Shark Key 使用率条数为0，不进行上报");
                    return;
                }

                // 时间周期 > 一周, 则强制进行上报
                if (lastSendTimestamp >= 0 && System.currentTimeMillis() / 1000 - lastSendTimestamp > MAX_SENDER_INTERVAL) {
                    Logger.log("SharkUsageUpload",
                            "Shark Key 超过清空周期，强制进行上报");
                }
                // 检查设定的上传阈值
                else {
                    if (usageCount < MIN_UPLOAD_COUNT) {
                        Logger.log("SharkUsageUpload",
                                "Shark Key 当前使用数量 " + usageCount + " 不足 " + MIN_UPLOAD_COUNT + " ， 中止上报");
                        return;
                    }
                }

                Logger.log("SharkUsageUpload",
                        "Shark Key 上报开始...");
                // The result can hold more than 300 records because the buffer is added in full.
                Set<SharkUsage> models = UsageDataSet.getInstance().modelsForCount(MIN_UPLOAD_COUNT);
                uploadModels(models);
            }
        };

        SharkCoreThread.getUsageDataSetThreadExecutor().execute(task);
    }

    private void checkUsageCycle() {
        SharkCoreThread.getSingleThread().execute(new Runnable() {
            @Override
            public void run() {
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                long lastSendTimestamp = UsageDataSet.getInstance().getLatestSendTimeStamp();

                // 时间周期 > 一周
                if (lastSendTimestamp >= 0 && currentTimeStamp - lastSendTimestamp > MAX_SENDER_INTERVAL) {
                    Map<String, Long> attachData = new HashMap<>();
                    attachData.put("lastCycleUsed", UsageDataSet.getInstance().getUsedCountSync(lastSendTimestamp, currentTimeStamp));
                    attachData.put("lastCycleUpload", UsageDataSet.getInstance().getSendCountSync(lastSendTimestamp, currentTimeStamp));
                    SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
                    if (logProxy != null) {
                        logProxy.mtrace("ibu.i18n.usage", attachData);
                    }
                }
            }
        });
    }

    public void triggerDispatch() {
        sendTask();
    }

    private void uploadModels(final Set<SharkUsage> models) {
        try {
            // The body has a single field, keys, holding an array of groups, each with appId,
            // locale and its own keys array.
            JSONObject body = new JSONObject();
            UsageSenderConvert convert = new UsageSenderConvert(models);
            ArrayList<UsageSenderConvert.UsageGroup> invalidUsageList = convert.getUsageList();
            JSONArray usageArray = new JSONArray();
            for (UsageSenderConvert.UsageGroup usageGroup : invalidUsageList) {
                usageArray.put(usageGroup.toJson());
            }
            body.put("keys", usageArray);

            SharkConfig.UsageUploader uploader = Shark.getConfiguration().usageUploader;
            // Without an uploader nothing is stamped, so the same records stay pending and are
            // picked again on the next dispatch.
            if (uploader == null) {
                Logger.log("SharkUsageUpload", "Shark Key 上报未配置, 保留 " + models.size() + " 条");
                return;
            }
            uploader.upload(body, new ApiCallback() {
                @Override
                public void onResult(boolean success, JSONObject result) {
                    // On failure the records and the send time are left unchanged, so the next
                    // dispatch selects and retries them.
                    if (!success) {
                        Logger.log("SharkUsageUpload", "Shark Key 上报失败");
                        return;
                    }
                    // Sent: the records are stamped as sent in the store and the cycle restarts now.
                    UsageDataSet.getInstance().flush(models);
                    UsageDataSet.getInstance().refreshSendedTimestamp(System.currentTimeMillis() / 1000);
                    Logger.log("SharkUsageUpload", "Shark Key 上报完成, " + models.size() + " 条");
                }
            });
        } catch (JSONException e) {
            Shark.getConfiguration();
            Logger.error("SharkUsageUpload", e.getMessage());
        }
    }
}
