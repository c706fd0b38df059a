/*
 * Counts telemetry events per type and minute, stores the counts as bill records and posts them to
 * a report endpoint on a timer. Incoming message lists are grouped by type and by the minute of
 * their offer time; one entry point also groups by app version. Each group becomes one BillModel,
 * written straight to the bill database or handed to the bill queue. startUploadBill schedules
 * uploadBill, which reads stored bills in pages, posts each page with a header and deletes the
 * posted rows only when the reply has code 1. Nothing is counted or scheduled while bill
 * collection is switched off, and isUploading makes a call return early while a run is in
 * progress.
 */
package com.ctrip.ubt.mobile.bill;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.bill.store.BillDBManager;
import com.ctrip.ubt.mobile.bill.store.BillQueue;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.util.AppStatus;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.protobuf.MapFieldEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class UBTBillManager {
    private static final String LOG_TAG = "UBTBillManager";

    //每次post上传的bill条目上限，取满时继续上传
    private static int BillSendLimit = 100;

    private Timer timer;

    /**
     * Set for the length of one uploadBill run; a call that finds it set returns at once.
     */
    private volatile boolean isUploading = false;

    public static UBTBillManager getInstance() {
        return UBTBillManager.UBTBillManagerHolder.INSTANCE;
    }

    /**
     * The single instance is created on the first getInstance call, through class initialization
     * of this holder.
     */
    public static class UBTBillManagerHolder {
        private static final UBTBillManager INSTANCE = new UBTBillManager();

        private UBTBillManagerHolder() {
        }
    }

    /**
     * The do/while(true) is a single pass left by break. Returns the value of the first agent
     * entry keyed appver in the payload metadata. It returns an empty string when the message,
     * payload, metadata or entry is missing, or when reading them throws.
     */
    private String getAppVerFromMessage(Message message) {
        String result = "";
        do {
            if (message == null) {
                break;
            }
            try {
                if (message.getPayload() != null && message.getPayload().payload_meta != null) {
                    List<MapFieldEntry> agent = message.getPayload().payload_meta.agent;
                    if (agent != null) {
                        for (int i = 0; i < agent.size(); i++) {
                            if (agent.get(i) != null && ("appver".equals(agent.get(i).key))) {
                                result = agent.get(i).value;
                                break;
                            }
                        }
                    }
                    break;
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (true);
        return result;
    }

    /**
     * Floors a millisecond timestamp to the start of its minute, e.g. 1466403563250 becomes
     * 1466403540000; zero or negative input gives 0.
     */
    private long getCurrentWindowTs(long currentTs) {
        if (currentTs <= 0) {
            return 0;
        }
        long currentWindowTs = currentTs;
        currentWindowTs = currentWindowTs - (currentWindowTs % (60 * 1000L));
        return currentWindowTs;
    }

    /**
     * Builds one bill per event type and minute: each message adds 1 to the key type-minute, e.g.
     * three actions offered in the same minute give UBTDataAction-1466403540000 with count 3.
     * Messages that are null, have a negative type id or have an unknown type are skipped. Every
     * group gets the current app version, not one read from the messages.
     */
    public void addUBTEvent(List<Message> messages, UBTEventStep eventStep, String reportType, boolean isSync) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        Map<String, Long> eventCountMap = new HashMap<String, Long>();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message == null || message.getTypeId() < 0) {
                continue;
            }
            UBTDataType type = UBTDataType.valueOf(message.getTypeId());
            if (type == null) {
                continue;
            }
            String eventTypeKey = BillModel.parseBillEventType(type) + "-" + String.valueOf(getCurrentWindowTs(message.getOfferTime()));
            long count = (eventCountMap.containsKey(eventTypeKey) ? eventCountMap.get(eventTypeKey) : 0) + 1;
            eventCountMap.put(eventTypeKey, count);
        }

        String appVer = SystemInfoMetric.getAppVer();

        if (!eventCountMap.isEmpty()) {
            for (Map.Entry<String, Long> entry : eventCountMap.entrySet()) {
                if (entry == null || TextUtils.isEmpty(entry.getKey()) || !entry.getKey().contains("-")) {
                    continue;
                }
                String[] entryItem = entry.getKey().split("-");
                if (entryItem == null || entryItem.length < 2) {
                    continue;
                }
                // The minute parsed back from the key becomes windowContextTs; a minute of 0 makes
                // the private overload fall back to the current window.
                addUBTEvent(entryItem[0], eventStep, entry.getValue(), reportType, appVer, isSync, parseLong(entryItem[1]));
            }
        }
    }

    /**
     * Returns 0 for empty or non-numeric text instead of throwing.
     */
    private long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0l;
        }
        long longValue = 0l;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longValue;
    }

    /**
     * Groups messages like the list form of addUBTEvent, but the key also holds each message's own
     * app version, so bills are split by version. Every bill is saved straight to the database
     * rather than queued. Any exception ends the whole call.
     */
    public void sendUBTDataHandleWithStep(List<Message> messages, String reportType, UBTEventStep eventStep) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        try {
            Map<String, Long> eventCountMap = new HashMap<String, Long>();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                if (message == null || message.getTypeId() < 0) {
                    continue;
                }
                UBTDataType type = UBTDataType.valueOf(message.getTypeId());
                if (type == null) {
                    continue;
                }
                String eventTypeKey = BillModel.parseBillEventType(type) + "-" + getAppVerFromMessage(message) + "-" + String.valueOf(getCurrentWindowTs(message.getOfferTime()));
                long count = (eventCountMap.containsKey(eventTypeKey) ? eventCountMap.get(eventTypeKey) : 0) + 1;
                eventCountMap.put(eventTypeKey, count);
            }


            if (!eventCountMap.isEmpty()) {
                for (Map.Entry<String, Long> entry : eventCountMap.entrySet()) {
                    if (entry == null || TextUtils.isEmpty(entry.getKey()) || !entry.getKey().contains("-")) {
                        continue;
                    }
                    String[] entryItem = entry.getKey().split("-");
                    if (entryItem == null || entryItem.length < 3) {
                        continue;
                    }
                    addUBTEvent(entryItem[0], eventStep, entry.getValue(), reportType, entryItem[1], true, parseLong(entryItem[2]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single TimerTask instance, which a Timer accepts for scheduling only once. It passes
     * timer, the one event name that skips runs while the app is in the background.
     */
    private TimerTask uploadBillTask = new TimerTask() {
        @Override
        public void run() {
            UBTBillManager.this.uploadBill("timer");
        }
    };

    /**
     * Does nothing while bill collection is off. Otherwise the first upload runs 5 seconds later
     * and then every billIntervalMin minutes, e.g. 5 gives 300000 ms. Because the task can be
     * scheduled only once, a repeat call throws inside schedule and the exception is caught.
     */
    public void startUploadBill() {
        do {
            try {
                if (DispatcherContext.getInstance().openBill()) {

                } else {
                    break;
                }
                timer = new Timer("UbtUploadBill");
                long interval = DispatcherContext.getInstance().billIntervalMin() * (60 * 1000L);
                timer.schedule(uploadBillTask, 5 * 1000L, interval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
    }

    /**
     * Skips the run when one is in progress, when the agent is in restricted mode, or when the
     * timer fires with the app in the background; other event names upload even in the background.
     */
    public void uploadBill(String event) {
        do {
            if (isUploading) {
                break;
            }
            if (UBTMobileAgent.getInstance().isRestrictMode()) {
                break;
            }
            if ("timer".equals(event) && !AppStatus.getInstance().isAppOnForeground()) {
                break;
            }

            isUploading = true;
            int limit = BillSendLimit;
            // A one-element array, so the anonymous post listener can increment the counter.
            final int[] httpFailCount = {0};
            // limit starts at the page size, so the first pass always runs; after that it holds
            // the last page size. If each post succeeds, 250 stored rows go out as 100, 100 and
            // 50, and the short page ends the loop.
            while (limit >= BillSendLimit) {
                // Stops after two failed posts (non-2xx, or a reply without code 1). Rows that
                // were not deleted stay stored for a later run.
                if (httpFailCount[0] >= 2) {
                    break;
                }
                JSONObject upload = new JSONObject();
                List<Long> currentItems = new ArrayList<>();
                // Remembered so that a post the listener already counted as failed is not counted
                // a second time below.
                int failCountBefore = httpFailCount[0];
                try {
                    // Passes the page size and the start of the current minute.
                    List<BillModel> ubtBills = BillDBManager.getInstance().query(limit, getCurrentWindowTs(System.currentTimeMillis()));
                    if (ubtBills == null || ubtBills.isEmpty()) {
                        break;
                    }
                    limit = ubtBills.size();
                    JSONArray jsonBills = new JSONArray();
                    for (int i = 0; i < ubtBills.size(); i++) {
                        BillModel model = ubtBills.get(i);
                        if (model == null) {
                            continue;
                        }
                        jsonBills.put(model.toUploadData());
                        currentItems.add(model.getId());
                    }
                    // Every row was null, so there is nothing to post.
                    if (jsonBills.length() < 1) {
                        break;
                    }
                    upload.put("head", getSOAHeader());
                    upload.put("ubtBills", jsonBills);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays empty when an exception came before head was added, so the run ends
                // instead of posting an empty body.
                if (upload.length() < 1) {
                    break;
                }
                String responseData = HttpDownUtil.sendPost(getRequestUrl(), upload.toString(), true, new HttpDownUtil.HttpPostFinishedListener() {
                    @Override
                    public void onPostFinished(String url, int responseCode, String responseData) {
                        if (responseCode < 200 || responseCode >= 300) {
                            httpFailCount[0]++;
                        }
                    }
                });
                LogCatUtil.d(LOG_TAG, "uploadBill post count:" + limit + ";responseData:" + responseData);
                // A reply without code 1 leaves the rows stored; it counts as one failure unless
                // the listener already counted this post.
                if (!parseResponseData(responseData, currentItems) && httpFailCount[0] == failCountBefore) {
                    httpFailCount[0]++;
                }
            }
        } while (false);
        isUploading = false;
    }

    /**
     * Uses the default report type and sends the record to the bill queue.
     */
    public void addUBTEvent(UBTDataType dataType, UBTEventStep eventStep, long eventCount, long elapsed) {
        addUBTEvent(dataType, eventStep, eventCount, BillModel.defaultReportType, false, elapsed);
    }

    /**
     * A positive elapsed value is floored to its minute for windowContextTs; otherwise -1 tells
     * the private overload to use the current minute.
     */
    public void addUBTEvent(UBTDataType dataType, UBTEventStep eventStep, long eventCount, String reportType, boolean isSync, long elapsed) {
        addUBTEvent(BillModel.parseBillEventType(dataType), eventStep, eventCount, reportType, SystemInfoMetric.getAppVer(), isSync, elapsed > 0 ? getCurrentWindowTs(elapsed) : -1);
    }

    /**
     * Drops the event when the count is not positive, the step is null or bill collection is off.
     * windowTs is always the current minute. windowContextTs is the given minute, or the current
     * one when that value is zero or negative. isSync writes the record to the database at once;
     * otherwise it goes to the bill queue.
     */
    private void addUBTEvent(String eventType, UBTEventStep eventStep, long eventCount, String reportType, String appVer, boolean isSync, long elapsed) {
        do {
            if (eventCount <= 0) {
                break;
            }
            if (eventStep == null) {
                break;
            }
            if (!DispatcherContext.getInstance().openBill()) {
                break;
            }

            String appId = UBTInitiator.getInstance().getMcdConfigAPPID();
            long currentTs = this.getCurrentWindowTs(System.currentTimeMillis());
            long eventElapsed = elapsed <= 0 ? currentTs : elapsed;
            BillModel model = new BillModel(eventType, eventStep.getDescription(), currentTs, eventElapsed, eventCount, appId, appVer);
            model.setReportType(reportType);
            if (isSync) {
                BillDBManager.getInstance().saveBillItems(model);
            } else {
                BillQueue.getInstance().enqueue(model);
            }
        } while (false);
    }

    /** True when the reply carries code 1, and the posted rows were removed. */
    private boolean parseResponseData(String responseData, List<Long> currentItems) {
        if (TextUtils.isEmpty(responseData)) {
            return false;
        }
        try {
            JSONObject responseJson = new JSONObject(responseData);
            // optInt gives 0 when code is missing or not a number, so such a reply counts as a
            // failure.
            int code = responseJson.optInt("code");
            if (code == 1) {
                BillDBManager.getInstance().remove(currentItems);
                LogCatUtil.d(LOG_TAG, "uploadBill success, remove count:" + (currentItems == null ? -1 : currentItems.size()));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks the production or test endpoint by environment; with the overseas option on, the
     * production host is swapped for the overseas one.
     */
    private String getRequestUrl() {
        String url;
        if (UBTInitiator.getInstance().getEnvironment() == Environment.PRD) {
            url = "https://m.company.example/restapi/soa2/33314/json/report";
        } else {
            url = "http://m.uat.company-test.example/restapi/soa2/33314/json/report";
        }
        if (UBTInitiator.getInstance().isOverseaUrlTranform() && url.startsWith("https://m.company.example/restapi/soa2/")) {
            url = url.replaceFirst("https://m.company.example/", "https://m.overseas.example/");
        }
        return url;
    }

    /**
     * Builds the request head from the configured app version, client id and app id, with a fixed
     * syscode. It adds an extension list that holds the visitor id as a name/value pair. A failing
     * put leaves the keys added so far.
     */
    private JSONObject getSOAHeader() {
        JSONObject head = new JSONObject();
        JSONArray extension = new JSONArray();
        try {
            head.put("cver", UBTInitiator.getInstance().getMcdConfigAPPVer());
            head.put("cid", UBTInitiator.getInstance().getConfigRequestCid());
            head.put("syscode", "32");
            head.put("appid", UBTInitiator.getInstance().getMcdConfigAPPID());
            JSONObject vid = new JSONObject();
            vid.put("name", "vid");
            vid.put("value", UBTMobileAgent.getInstance().getVid());
            extension.put(vid);
            head.put("extension", extension);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }
}
