/*
 * Prepares batches of messages for storage. It sorts each batch, clears message ids and rebuilds
 * each payload with a fresh sequence number from WriteSequence. It also enforces a configured size
 * limit on user data. For each message type, the matching payload field is copied through its
 * builder. Oversized user data is replaced by a warning and reported as an sdk_app_overlength
 * debug trace. Data within the limit can get its measured length appended when that feature is
 * switched on. Page views are also recorded in a per-boot page flow and a recent-page queue, both
 * kept in static fields and persisted as settings strings. getLatestPageID reads the recent-page
 * queue back to find which page was showing at a given time.
 */
package com.ctrip.ubt.mobilev2.collect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPageIDInfo;
import com.ctrip.ubt.mobile.common.WriteSequence;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.LimitedQueue;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.TypeConvertUtil;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.protobuf.Exposure;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.MapFieldEntry;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.Payload;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillSid {

    private static final String LOG_TAG = "UBTMobileAgent-FillSid";
    /**
     * Receives only non-empty page ids other than sdk_app_launch, and only while it holds fewer
     * than five. This class never clears it, so it keeps the first five qualifying page views
     * after class load.
     */
    private static List<String> pvFlowList = new ArrayList<>(5);
    /**
     * Recent page ids with their timestamps; after each add the whole queue is serialized into the
     * LATEST_PAGEID setting.
     */
    private static LimitedQueue<UBTPageIDInfo> latestPageViewQueue = new LimitedQueue<>(5);

    /**
     * Builds a new list, so the caller's list is not modified. If copying fails, the partly built
     * list is returned.
     */
    private static List<MapFieldEntry> addUserDataLength(List<MapFieldEntry> userData, long userDataLength) {

        List<MapFieldEntry> newUserDataList = new ArrayList<>();
        try {
            if (userData != null) {
                newUserDataList.addAll(userData);
            }
            newUserDataList.add(new MapFieldEntry("__ubt_user_data_length", String.valueOf(userDataLength)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return newUserDataList;

    }

    /**
     * Works on a copy, so the caller's list is neither sorted nor shortened. An empty input
     * returns null, not an empty list.
     */
    public static List<Message> fillSid(List<Message> messages) {
        List<Message> tempMessages = new ArrayList<Message>(messages);

        if (tempMessages.size() < 1) {
            return null;
        }

        List<Message> newMessages = new ArrayList<Message>(tempMessages.size());
        // Uses Message's natural ordering, so sids are handed out in that order rather than in
        // arrival order.
        Collections.sort(tempMessages);
        for (int i = 0; i < tempMessages.size(); i++) {
            Message atomicMessage = tempMessages.get(i);
            if (atomicMessage == null) {
                continue;
            }

            // Id is reset to 0 on the original Message object, which is also the object placed in
            // the returned list.
            atomicMessage.setId(0);//remove id for messsage

            String messageType = atomicMessage.getType();

            Payload builtMessage = fillSidInPayload(atomicMessage.getPayload(), messageType);

            // A null result means the type is unrecognized or its payload field is absent, and the
            // message keeps its original payload.
            if (builtMessage != null) {
                atomicMessage.setPayload(builtMessage);
            }

            newMessages.add(atomicMessage);
        }

        return newMessages;
    }

    private static Payload fillSidInPayload(Payload payload, String messageType) {
        Payload builtPayload = null;
        // Read on every call, so a config change applies to the next message processed.
        int maxLength = ConfigManager.getInstance().getUserDataMaxLength();
        if (payload == null) {
            return null;
        }

        if ("m_pv".equals(messageType)) {
            PageView pv = payload.pv;
            if (pv != null) {
                PageView.Builder builder = pv.newBuilder();

                // Page views draw sids from createSidNumForPV; every other type uses
                // getSidSequenceNum.
                builder.sid(WriteSequence.createSidNumForPV());
                // Length is the byte count of extra_data serialized as JSON; null data measures 0.
                long tempLength = FillSid.getUserDataLength(payload.pv.extra_data);
                // For example, with maxLength 1000 and extra_data serializing to 1500 bytes,
                // extra_data becomes a single UBT_WARN entry. A trace is then sent with
                // actualLength 1500 and configLength 1000.
                if (tempLength > maxLength) {
                    builder.extra_data(makeDefaultLongUserData("pv", builder.page, tempLength, maxLength));
                } else {
                    // The length entry is added only for data within the limit, and only when the
                    // feature flag is on. Otherwise extra_data is left as copied.
                    if (DispatcherContext.getInstance().getUserDataLengthIsOpen()) {
                        builder.extra_data(FillSid.addUserDataLength(payload.pv.extra_data, tempLength));
                    }
                }
                // Only the pv field and payload_meta are carried into the new payload. savePvFlow
                // then runs with the builder's page and timestamp.
                builtPayload = new Payload.Builder().pv(builder.build()).payload_meta(payload.payload_meta).build();

                //save page pv flow
                FillSid.savePvFlow(builder.page, builder.ts);

            }
        } else if ("m_action".equals(messageType)) {
            UserAction userAction = payload.action;
            if (userAction != null) {
                UserAction.Builder builder = userAction.newBuilder();

                builder.sid(WriteSequence.getSidSequenceNum());
                long tempLength = FillSid.getUserDataLength(payload.action.extra_data);
                if (tempLength > maxLength) {
                    builder.extra_data(makeDefaultLongUserData("action", builder.action_code, tempLength, maxLength));
                } else {
                    if (DispatcherContext.getInstance().getUserDataLengthIsOpen()) {
                        builder.extra_data(FillSid.addUserDataLength(payload.action.extra_data, tempLength));
                    }
                }

                builtPayload = new Payload.Builder().action(builder.build()).payload_meta(payload.payload_meta).build();
            }
        } else if ("m_trace".equals(messageType)) {
            UserTrace userTrace = payload.trace;
            if (userTrace != null) {
                UserTrace.Builder builder = userTrace.newBuilder();

                builder.sid(WriteSequence.getSidSequenceNum());
                long tempLength = FillSid.getUserDataLength(payload.trace.extra_data);
                if (tempLength > maxLength) {
                    builder.extra_data(makeDefaultLongUserData("trace", builder.trace_code, tempLength, maxLength));
                } else {
                    if (DispatcherContext.getInstance().getUserDataLengthIsOpen()) {
                        // Trace builders get the length through a key-value update helper instead
                        // of a replaced extra_data list.
                        TypeConvertUtil.updateTraceBuilderExtraDataKV(builder, "__ubt_user_data_length", String.valueOf(tempLength));
                    }
                }

                builtPayload = new Payload.Builder().trace(builder.build()).payload_meta(payload.payload_meta).build();
            } else {
                // Under the same m_trace type, privateTrace is used when trace is absent; it is
                // handled the same way and rebuilt into privateTrace.
                userTrace = payload.privateTrace;
                if (userTrace != null) {
                    UserTrace.Builder builder = userTrace.newBuilder();

                    builder.sid(WriteSequence.getSidSequenceNum());
                    long tempLength = FillSid.getUserDataLength(payload.privateTrace.extra_data);
                    if (tempLength > maxLength) {
                        builder.extra_data(makeDefaultLongUserData("privateTrace", builder.trace_code, tempLength, maxLength));
                    } else {
                        if (DispatcherContext.getInstance().getUserDataLengthIsOpen()) {
                            TypeConvertUtil.updateTraceBuilderExtraDataKV(builder, "__ubt_user_data_length", String.valueOf(tempLength));
                        }
                    }

                    builtPayload = new Payload.Builder().privateTrace(builder.build()).payload_meta(payload.payload_meta).build();
                }
            }
        } else if ("m_metric".equals(messageType)) {
            UserMetric userMetric = payload.metric;
            if (userMetric != null) {
                UserMetric.Builder builder = userMetric.newBuilder();

                builder.sid(WriteSequence.getSidSequenceNum());
                // Metrics measure and replace their tags, not extra_data.
                long tempLength = FillSid.getUserDataLength(payload.metric.tags);
                if (tempLength > maxLength) {
                    builder.tags(makeDefaultLongUserData("metric", builder.metric_name, tempLength, maxLength));
                } else {
                    if (DispatcherContext.getInstance().getUserDataLengthIsOpen()) {
                        builder.tags(FillSid.addUserDataLength(payload.metric.tags, tempLength));
                    }
                }
                builtPayload = new Payload.Builder().metric(builder.build()).payload_meta(payload.payload_meta).build();
            }
        } else if ("m_hybrid".equals(messageType)) {
            Hybrid hybrid = payload.hybrid;
            if (hybrid != null) {
                Hybrid.Builder builder = hybrid.newBuilder();

                builder.sid(WriteSequence.getSidSequenceNum());

                if (payload.hybrid.data != null) {
                    // Hybrid data is measured in string characters, not JSON bytes. When it is too
                    // long, the data is replaced with plain text and no length entry is ever
                    // added.
                    int tempLength = payload.hybrid.data.length();
                    if (tempLength > maxLength) {
                        builder.data("user data too long.");
                        sendOverLengthData("hybrid", payload.hybrid.type, tempLength, maxLength);
                    }
                }
                builtPayload = new Payload.Builder().hybrid(builder.build()).payload_meta(payload.payload_meta).build();
            }
        } else if ("m_monitor".equals(messageType)) {
            Monitor monitor = payload.monitor;
            if (monitor != null) {
                Monitor.Builder builder = monitor.newBuilder();

                builder.sid(WriteSequence.getSidSequenceNum());
                long tempLength = FillSid.getUserDataLength(payload.monitor.tags);
                if (tempLength > maxLength) {
                    builder.tags(makeDefaultLongUserData("monitor", builder.metric_name, tempLength, maxLength));
                } else {
                    if (DispatcherContext.getInstance().getUserDataLengthIsOpen()) {
                        builder.tags(FillSid.addUserDataLength(payload.monitor.tags, tempLength));
                    }
                }
                builtPayload = new Payload.Builder().monitor(builder.build()).payload_meta(payload.payload_meta).build();
            }
        } else if ("m_malfunction".equals(messageType)) {
            Malfunction malfunction = payload.malfunction;
            if (malfunction != null) {
                Malfunction.Builder builder = malfunction.newBuilder();

                builder.sid(WriteSequence.getSidSequenceNum());
                // Malfunction data has no size limit; it only gets the length entry when the
                // feature flag is on.
                if (DispatcherContext.getInstance().getUserDataLengthIsOpen()) {
                    long tempLength = FillSid.getUserDataLength(payload.malfunction.extra_data);
                    builder.extra_data(FillSid.addUserDataLength(payload.malfunction.extra_data, tempLength));
                }
                builtPayload = new Payload.Builder().malfunction(builder.build()).payload_meta(payload.payload_meta).build();
            }
        } else if ("m_exposure".equals(messageType)) {
            Exposure exposure = payload.exposure;
            if (exposure != null) {
                Exposure.Builder builder = exposure.newBuilder();

                builder.sid(WriteSequence.getSidSequenceNum());
                if (payload.exposure.data != null) {
                    // Exposure data is handled like hybrid, measured by characters and reported
                    // with type expose and the exposure key.
                    int tempLength = payload.exposure.data.length();
                    if (tempLength > maxLength) {
                        builder.data("user data too long.");
                        sendOverLengthData("expose", payload.exposure.key, tempLength, maxLength);
                    }
                }
                builtPayload = new Payload.Builder().exposure(builder.build()).payload_meta(payload.payload_meta).build();
            }
        }

        // Still null when messageType matched no branch or the selected payload field was null.
        return builtPayload;
    }

    /**
     * @param currentTime current time; if not positive, the most recently saved page id is returned.
     * @return the page id of the latest page view not after currentTime, or "undefine"
     */
    public static String getLatestPageID(long currentTime) {
        // Returned when nothing is saved, the saved string cannot be parsed, or an error occurs.
        String pageID = "undefine";
        try {
            List<UBTPageIDInfo> pageIDInfoQueue = getSavedLatestPageViewQueue();

            if (pageIDInfoQueue == null || pageIDInfoQueue.isEmpty()) {
                return pageID;
            }
            // The first entry's id serves as the fallback when the backward scan finds no match.
            if (pageIDInfoQueue.get(0) != null) {
                pageID = pageIDInfoQueue.get(0).getPageID();
            }
            // When the first entry is not older than a positive currentTime, the first entry's id
            // is returned without scanning.
            if (pageIDInfoQueue.get(0) != null && (currentTime > 0 && pageIDInfoQueue.get(0).getTimeStamp() >= currentTime)) {
                return pageID;
            }

            //return the latest pageView not after currentTime
            for (int i = pageIDInfoQueue.size() - 1; i >= 0; i--) {
                // Scans from the end for the first entry with a timestamp <= currentTime (any
                // entry when currentTime <= 0), skipping nulls. For example, timestamps 100, 200,
                // 300 and currentTime 250 give the id saved at 200.
                if (pageIDInfoQueue.get(i) != null && (currentTime <= 0 || currentTime - pageIDInfoQueue.get(i).getTimeStamp() >= 0)) {
                    pageID = pageIDInfoQueue.get(i).getPageID();
                    break;
                }
            }
        } catch (Throwable e) {
            // Errors are logged and swallowed, and whichever id was found so far is returned.
            LogCatUtil.e(LOG_TAG, e.getMessage(), e);
        }

        return pageID;
    }

    private static List<UBTPageIDInfo> getSavedLatestPageViewQueue() {
        // An empty setting leaves the list null, which getLatestPageID treats like an empty queue.
        String latestPageIDQueueString = ConfigService.getSettings(DispatcherContext.getInstance().getContext(), "LATEST_PAGEID", "");

        List<UBTPageIDInfo> latestPageIDQueueList = null;
        try {
            if (!TextUtils.isEmpty(latestPageIDQueueString)) {
                // Parse failures are logged and yield null.
                latestPageIDQueueList = JSON.parseObject(latestPageIDQueueString, new TypeReference<List<UBTPageIDInfo>>() {
                });
            }
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "getSavedLatestPageViewQueue exception", e);
        }

        return latestPageIDQueueList;
    }

    /**
     * Returns 0 when userData is null or serialization fails.
     */
    private static long getUserDataLength(List<MapFieldEntry> userData) {
        long length = 0;
        try {
            if (userData != null) {
                byte[] temp = JSON.toJSONBytes(userData);
                if (temp != null) {
                    length = temp.length;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return length;
    }

    private static void longMsgThrowError(String tagName) {
        // Logs only in the UAT environment; other environments rely on the trace sent by
        // sendOverLengthData.
        if (Environment.UAT == UBTMobileAgent.getInstance().getCurrentEnv()) {
            LogCatUtil.e(LOG_TAG, "UBT user data too long, please update. long type key is:" + tagName);
        }
    }

    /**
     * Logs the type_key pair, sends the overlength trace and returns a one-entry list that
     * replaces the user data.
     */
    private static List<MapFieldEntry> makeDefaultLongUserData(String type, String key, long tempLength, long length) {
        longMsgThrowError(type + "_" + key);
        List<MapFieldEntry> userData = new ArrayList<>();
        userData.add(new MapFieldEntry("UBT_WARN", "user data too long."));
        sendOverLengthData(type, key, tempLength, length);
        return userData;
    }

    private static void savePvFlow(final String pageId, final long timeStamp) {
        try {


            //save pvflow for every app boot
            if (!TextUtils.isEmpty(pageId)
                    && !"sdk_app_launch".equals(pageId) &&
                    pvFlowList.size() < 5) {
                // The in-memory list is appended first, and then the whole list is written out.
                pvFlowList.add(pageId);
                long currentBootCount = DispatcherContext.getInstance().getCurrentBootCount();
                // Spreads flows over three keys by boot count; boot 7 writes pvflow1, and boot 10
                // writes the same key again.
                String key = "pvflow" + (currentBootCount % 3);
                // Stored as the list's toString form, so readers get a bracketed, comma-separated
                // string rather than JSON.
                ConfigService.updateSettings(DispatcherContext.getInstance().getContext(),
                        key, pvFlowList.toString());
            }

            //save latest pageID
            if (!TextUtils.isEmpty(pageId)) {
                UBTPageIDInfo ubtPageIDInfo = new UBTPageIDInfo(pageId, timeStamp);

                latestPageViewQueue.add(ubtPageIDInfo);
                // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                // instead of as $ref references, so the string parses back into plain entries.
                String pageIDString = JSON.toJSONString(latestPageViewQueue, SerializerFeature.DisableCircularReferenceDetect);

                ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), "LATEST_PAGEID", pageIDString);
            }

        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "savePvFlow exception", e);
        }
    }

    private static void sendOverLengthData(String type, String key, long tempLength, long length) {
        final Map<String, String> longMsgMap = new HashMap<>();
        longMsgMap.put("type", type);
        longMsgMap.put("key", key);
        longMsgMap.put("actualLength", "" + tempLength);
        longMsgMap.put("configLength", "" + length);
        // Sent as a debug trace carrying type, key, actual length and configured length as
        // strings.
        UBTMobileAgent.getInstance().debugTrace("sdk_app_overlength", longMsgMap, null);
    }
}
