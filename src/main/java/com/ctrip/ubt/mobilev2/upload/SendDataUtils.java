/*
 * Turns stored analytics Message records into protobuf MobData packets and uploads them over TCP,
 * or TCP to a given IPv6 address, with HTTP POST as the fallback. Both send paths call
 * makeUBTPackageList, which keeps halving a message range until its encoded MobData fits the
 * configured size. Each resulting package is gzip-compressed, AES-encrypted, framed with an 8-byte
 * header by makeTCPData, sent, and judged by sendIsSuccess. send also deletes acknowledged rows,
 * bumps retry counts and reports to SendStatusManager, while directlySend only records bill steps.
 * One TcpConnectorV2 per instance is shared by every send and closed through closeSocket.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.bill.UBTBillManager;
import com.ctrip.ubt.mobile.bill.UBTEventStep;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Flag;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPackage;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.common.WriteSequence;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.AESCipherUtil;
import com.ctrip.ubt.mobile.util.DebugUtil;
import ctrip.foundation.util.GzipUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NumberUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.mobilev2.common.HttpErrorHandler;
import com.ctrip.ubt.mobilev2.common.ResponseDataModel;
import com.ctrip.ubt.mobilev2.common.SendChannels;
import com.ctrip.ubt.mobilev2.common.SendDataModel;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.ctrip.ubt.protobuf.Exposure;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.MapFieldEntry;
import com.ctrip.ubt.protobuf.MobData;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.Payload;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Apart from the log tag, the only state is the TCP connector, so all per-send data lives in
 * locals and UBTPackage objects.
 */
public class SendDataUtils {
    private static final String LOG_TAG = "UBTMobileAgent-SendDataUtils";
    /**
     * Created once in the constructor and reused by sendDataByChannel, the IPv6 branch of
     * directlySendMsg and closeSocket.
     */
    private TcpConnectorV2 tcpConnector;

    public SendDataUtils() {
        tcpConnector = new TcpConnectorV2();
    }

    /**
     * Rebuilds a message's payload with extra agent meta entries and overwrites the event's
     * sequence with the stored message id. A message with no payload whose ext is not 1 is built
     * from its sub-pack instead. Returns null for a null message, a type id outside 0..8, or when
     * the payload field matching the type id is null; makeUBTMobData then leaves that message out
     * of the package.
     */
    private static Payload addInfoInPayload(Message message) {
        if (message == null) {
            return null;
        }
        Payload payload = null;
        long messageId = message.getId();
        int type = message.getTypeId();
        int retryTimes = message.getRetry();
        Payload originalPayload = message.getPayload();
        // ext equal to 1 keeps this path even without a payload, so only messages with a null
        // payload and any other ext value go to makePayloadFromSubPack.
        if (originalPayload == null && message.getExt() != 1) {
            return makePayloadFromSubPack(message);
        }
        // Entries are appended in the order retry_times, procedure_upgrade, launchId,
        // pageid_relation, delFailCount, parseResponse, so a message retried twice carries
        // retry_times = "2" first.
        List<MapFieldEntry> agentList = new ArrayList<>();
        MapFieldEntry retryEntry = new MapFieldEntry("retry_times", String.valueOf(retryTimes));
        MapFieldEntry procedureEntry = new MapFieldEntry("procedure_upgrade", String.valueOf(true));
        MapFieldEntry pageIDRelationEntry = new MapFieldEntry("pageid_relation", UBTInitiator.getInstance().getPageIDRelationStatus());
        MapFieldEntry launchIdEntry = new MapFieldEntry("launchId", String.valueOf(WriteSequence.getLaunchId()));
        agentList.add(retryEntry);
        agentList.add(procedureEntry);
        agentList.add(launchIdEntry);
        agentList.add(pageIDRelationEntry);
        long delFailCount = DBManager.getDeleteFailTimes();
        MapFieldEntry delFailEntry = new MapFieldEntry("delFailCount", String.valueOf(delFailCount));
        // "1" means the server response will be parsed strictly; the same openResponseParse flag
        // selects the v2 branch in sendIsSuccess.
        MapFieldEntry parseResponseEntry = new MapFieldEntry("parseResponse", DispatcherContext.getInstance().openResponseParse() ? "1" : "0");
        agentList.add(delFailEntry);
        agentList.add(parseResponseEntry);
        // The payload's own agent entries go after the added ones, and no keys are merged, so a
        // key already present appears twice.
        if (originalPayload != null && originalPayload.payload_meta != null) {
            agentList.addAll(originalPayload.payload_meta.agent);
        }
        Payload.PayloadMeta.Builder metaBuilder = new Payload.PayloadMeta.Builder();
        // Starting from the existing meta keeps its other fields; only the agent list is replaced
        // at the next step.
        if (originalPayload.payload_meta != null) {
            metaBuilder = originalPayload.payload_meta.newBuilder();
        }
        metaBuilder.agent(agentList);
        // type ids: 0 pv, 1 action, 2 metric, 3 trace, 4 monitor, 5 hybrid, 6 malfunction, 7 private trace, 8 exposure
        switch (type) {
            // Each case copies only the event field that matches the type id, so a type 0 message
            // whose pv is null yields null rather than falling through to another field.
            case 0:
                if (originalPayload.pv != null) {
                    PageView.Builder pvbuilder = originalPayload.pv.newBuilder();
                    pvbuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .pv(pvbuilder.build())
                            .build();
                }
                break;
            case 1:
                if (originalPayload.action != null) {
                    UserAction.Builder actionBuilder = originalPayload.action.newBuilder();
                    actionBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .action(actionBuilder.build())
                            .build();
                }
                break;
            case 2:
                if (originalPayload.metric != null) {
                    UserMetric.Builder metricBuilder = originalPayload.metric.newBuilder();
                    metricBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .metric(metricBuilder.build())
                            .build();
                }
                break;
            case 3:
                if (originalPayload.trace != null) {
                    UserTrace.Builder traceBuilder = originalPayload.trace.newBuilder();
                    traceBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .trace(traceBuilder.build())
                            .build();
                }
                break;
            case 4:
                if (originalPayload.monitor != null) {
                    Monitor.Builder monitorBuilder = originalPayload.monitor.newBuilder();
                    monitorBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .monitor(monitorBuilder.build())
                            .build();
                }
                break;
            case 5:
                if (originalPayload.hybrid != null) {
                    Hybrid.Builder hybridBuilder = originalPayload.hybrid.newBuilder();
                    hybridBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .hybrid(hybridBuilder.build())
                            .build();
                }
                break;
            case 6:
                if (originalPayload.malfunction != null) {
                    Malfunction.Builder malfuncBuilder = originalPayload.malfunction.newBuilder();
                    malfuncBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .malfunction(malfuncBuilder.build())
                            .build();
                }
                break;
            case 7:
                if (originalPayload.privateTrace != null) {
                    UserTrace.Builder pTraceBuilder = originalPayload.privateTrace.newBuilder();
                    pTraceBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .privateTrace(pTraceBuilder.build())
                            .build();
                }
                break;
            case 8:
                if (originalPayload.exposure != null) {
                    Exposure.Builder exposureBuilder = originalPayload.exposure.newBuilder();
                    exposureBuilder.sequence(messageId);
                    payload = new Payload.Builder()
                            .payload_meta(metaBuilder.build())
                            .exposure(exposureBuilder.build())
                            .build();
                }
                break;
        }
        return payload;
    }

    /**
     * Pipeline is protobuf encode, then gzip, then AES. Any Throwable is logged and null is
     * returned, and both send paths then skip the package without sending it or touching the
     * database.
     */
    private byte[] compressAndEncrypt(MobData mobData) {
        byte[] result = null;
        if (mobData != null) {
            try {
                long beginCompress = System.currentTimeMillis();
                result = AESCipherUtil.encrypt(GzipUtil.gZipCompress(mobData.encode()));
                LogCatUtil.d(LOG_TAG, "makeMobData compress and encipher cost:" + (System.currentTimeMillis() - beginCompress));
            } catch (Throwable ex) {
                LogCatUtil.e(LOG_TAG, "makeMobData compress or encrypt error!" + SystemUtil.getStackTrace(ex));
            }
        }
        return result;
    }

    /**
     * Same packaging and fallback as send, but without database or SendStatusManager updates. An
     * empty ip sends through sendDataByChannel, and otherwise through TCP to that IPv6 address.
     * The result turns false as soon as any package's first attempt fails, even if the HTTP
     * fallback then succeeds. A Throwable stops the loop, and the value reached so far is
     * returned.
     */
    private boolean directlySendMsg(List<Message> messageList, String ip) {
        boolean success = true;
        if (messageList == null || messageList.isEmpty())
            return success;
        try {
            // Packages the whole list as one inclusive range, 0 to size - 1; oversized ranges come
            // back already split.
            List<UBTPackage> ubtPackageList = makeUBTPackageList(messageList, 0, messageList.size() - 1);
            if (ubtPackageList != null) {
                for (UBTPackage ubtPackage : ubtPackageList) {
                    if (ubtPackage.getFlag() == Flag.OK) {
                        MobData mobData = ubtPackage.getMobData();
                        byte[] sendBytes = null;
                        if (mobData != null) {
                            sendBytes = compressAndEncrypt(mobData);
                        }
                        if (sendBytes != null) {
                            byte[] tcpSendDataBytes = makeTCPData(sendBytes);
                            SendDataModel sendDataModel = new SendDataModel(tcpSendDataBytes);
                            if (TextUtils.isEmpty(ip)) {
                                sendDataModel = sendDataByChannel(tcpSendDataBytes);
                            } else {
                                sendDataModel.sendChannel = SendChannels.TCP_IPV6;
                                sendDataModel.responseData = tcpConnector.sendTCPDataByIpv6(tcpSendDataBytes, ip);
                            }
                            ResponseDataModel responseDataModel = sendIsSuccess(sendDataModel);
                            // sendIsSuccess never returns null, so the fallback is taken only when
                            // the first response was judged unsuccessful.
                            if (responseDataModel == null
                                    || !responseDataModel.responseSuccess) {
                                success = false;
                                // Posts only when useHttpPost is on; otherwise the returned model
                                // has no response data and the package stays failed.
                                sendDataModel = sendDataByHttpPost(tcpSendDataBytes);
                                responseDataModel = sendIsSuccess(sendDataModel);
                            }
                            // The label comes from the final response's channel; any value other
                            // than HTTP, including one left unset because no response arrived, is
                            // logged as "tcp".
                            UBTBillManager.getInstance().sendUBTDataHandleWithStep(ubtPackage.getRawMessageDataList(),
                                    responseDataModel.sendChannel == SendChannels.HTTP ? "http" : "tcp",
                                    UBTEventStep.UBTEventStepSend);
                            // The ack step is recorded only for packages whose final response
                            // counted as successful.
                            if (responseDataModel.responseSuccess) {
                                UBTBillManager.getInstance().sendUBTDataHandleWithStep(ubtPackage.getRawMessageDataList(),
                                        responseDataModel.sendChannel == SendChannels.HTTP ? "http" : "tcp",
                                        UBTEventStep.UBTEventStepSendAck);
                            }
                            handleResponse(responseDataModel, ubtPackage);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            LogCatUtil.e(LOG_TAG, "directlySend send messagelist error! list size is:" + messageList.size(), ex);
        }
        return success;
    }

    /**
     * Counts packaged messages on their first attempt, meaning a recorded retry count of zero or
     * less. For retry counts [0, 2, 0] the result is 2; a null package or list gives 0.
     */
    private static long getNotRetryMsgCount(UBTPackage ubtPackage) {
        long notRetryCount = 0;
        if (ubtPackage == null || ubtPackage.getRetryTimesList() == null)
            return notRetryCount;
        try {
            List<Integer> retryTimesList = ubtPackage.getRetryTimesList();
            for (int i = 0; i < retryTimesList.size(); i++) {
                if (retryTimesList.get(i) <= 0) {
                    notRetryCount++;
                }
            }
        } catch (Exception ex) {
            LogCatUtil.e(LOG_TAG, "getNotRetryMsgCount exception", ex);
        }
        return notRetryCount;
    }

    /**
     * Only type 0 messages with a pv event yield a real pv id; all others give -1. Messages built
     * from a sub-pack, with a null payload and ext not 1, also give -1.
     */
    private static long getPvIDFromMessage(Message message) {
        if (message == null)
            return -1;
        long pvID = -1;
        int type = message.getTypeId();
        Payload originalPayload = message.getPayload();
        if (originalPayload == null && message.getExt() != 1)
            return pvID;
        if (type == 0) {
            if (originalPayload.pv != null) {
                pvID = originalPayload.pv.pvid;
            }
        }
        return pvID;
    }

    private void handleResponse(ResponseDataModel responseDataModel, UBTPackage ubtPackage) {
        // Failed or missing responses leave the stored latest-success pv ids unchanged.
        if (responseDataModel == null || !responseDataModel.responseSuccess) {
            return;
        }
        saveLatestSuccessPvIdList(ubtPackage);
    }

    /**
     * Wraps the payloads in one MobData with a fresh header; a null or empty list gives null.
     */
    private MobData makeMobData(List<Payload> payloadList) {
        MobData mobData = null;
        if (payloadList != null && payloadList.size() > 0) {
            MobData.Builder mobDataBuilder = new MobData.Builder();
            MobData.Header.Builder headerBuilder = new MobData.Header.Builder();
            headerBuilder.type(2);
            // Math.random() is in [0, 1), so the product truncates to 0..999999 and the +1 gives a
            // serial number from 1 to 1000000.
            headerBuilder.serialno((long) (Math.random() * 1000000) + 1);
            headerBuilder.vid(UBTMobileAgent.getInstance().vid);
            headerBuilder.sendts(System.currentTimeMillis());
            mobDataBuilder.header(headerBuilder.build());
            mobDataBuilder.payloads(payloadList);
            mobData = mobDataBuilder.build();
        }
        return mobData;
    }

    /**
     * Builds a payload from the first event in the sub-pack list that matches the type id, and
     * sets its sequence to the message id. Its agent list holds only retry_times,
     * procedure_upgrade and pageid_relation before the sub-pack's common agents, without the
     * launchId, delFailCount or parseResponse entries. Type ids 0 to 7 are handled, and any other
     * id returns null.
     */
    private static Payload makePayloadFromSubPack(Message message) {
        if (message == null) {
            return null;
        }
        Payload payload = null;
        long messageId = message.getId();
        int type = message.getTypeId();
        int retryTimes = message.getRetry();
        com.ctrip.ubt.protobuf.Package.SubPack subPack = message.getSubPack();
        if (subPack == null) {
            return null;
        }
        List<MapFieldEntry> agentList = new ArrayList<>();
        MapFieldEntry retryEntry = new MapFieldEntry("retry_times", String.valueOf(retryTimes));
        MapFieldEntry procedureEntry = new MapFieldEntry("procedure_upgrade", String.valueOf(true));
        MapFieldEntry pageIDRelationEntry = new MapFieldEntry("pageid_relation", UBTInitiator.getInstance().getPageIDRelationStatus());
        agentList.add(retryEntry);
        agentList.add(procedureEntry);
        agentList.add(pageIDRelationEntry);
        Payload.PayloadMeta.Builder metaBuilder = new Payload.PayloadMeta.Builder();
        // appid, vid, cid and custvars are copied from the sub-pack's common block straight into
        // the builder fields.
        if (subPack.common != null) {
            agentList.addAll(subPack.common.agent);
            metaBuilder.appid = subPack.common.appid;
            metaBuilder.vid = subPack.common.vid;
            metaBuilder.cid = subPack.common.cid;
            metaBuilder.custvars = subPack.common.custvars;
        }
        // Assigned after the common agents are appended, so the combined list replaces anything
        // else on the builder.
        metaBuilder.agent = agentList;
        switch (type) {
            case 0:
                // Only element 0 is used; any further events of the same type in the sub-pack are
                // ignored.
                if (subPack.pv.size() >= 1) {
                    PageView pageView = subPack.pv.get(0);
                    if (pageView != null) {
                        PageView.Builder pvbuilder = pageView.newBuilder();
                        pvbuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .pv(pvbuilder.build())
                                .build();
                    }
                }
                break;
            case 1:
                if (subPack.action.size() >= 1) {
                    UserAction userAction = subPack.action.get(0);
                    if (userAction != null) {
                        UserAction.Builder actionBuilder = userAction.newBuilder();
                        actionBuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .action(actionBuilder.build())
                                .build();
                    }
                }
                break;
            case 2:
                if (subPack.metric.size() >= 1) {
                    UserMetric userMetric = subPack.metric.get(0);
                    if (userMetric != null) {
                        UserMetric.Builder metricBuilder = userMetric.newBuilder();
                        metricBuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .metric(metricBuilder.build())
                                .build();
                    }
                }
                break;
            case 3:
                if (subPack.trace.size() >= 1) {
                    UserTrace userTrace = subPack.trace.get(0);
                    if (userTrace != null) {
                        UserTrace.Builder traceBuilder = userTrace.newBuilder();
                        traceBuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .trace(traceBuilder.build())
                                .build();
                    }
                }
                break;
            case 4:
                if (subPack.monitor.size() >= 1) {
                    Monitor monitor = subPack.monitor.get(0);
                    if (monitor != null) {
                        Monitor.Builder monitorBuilder = monitor.newBuilder();
                        monitorBuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .monitor(monitorBuilder.build())
                                .build();
                    }
                }
                break;
            case 5:
                if (subPack.hybrid.size() >= 1) {
                    Hybrid hybrid = subPack.hybrid.get(0);
                    if (hybrid != null) {
                        Hybrid.Builder hybridBuilder = hybrid.newBuilder();
                        hybridBuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .hybrid(hybridBuilder.build())
                                .build();
                    }
                }
                break;
            case 6:
                if (subPack.malfunction.size() >= 1) {
                    Malfunction malfunction = subPack.malfunction.get(0);
                    if (malfunction != null) {
                        Malfunction.Builder malfuncBuilder = malfunction.newBuilder();
                        malfuncBuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .malfunction(malfuncBuilder.build())
                                .build();
                    }
                }
                break;
            case 7:
                if (subPack.privateTrace.size() >= 1) {
                    UserTrace pTrace = subPack.privateTrace.get(0);
                    if (pTrace != null) {
                        UserTrace.Builder pTraceBuilder = pTrace.newBuilder();
                        pTraceBuilder.sequence(messageId);
                        payload = new Payload.Builder()
                                .payload_meta(metaBuilder.build())
                                .privateTrace(pTraceBuilder.build())
                                .build();
                    }
                }
                break;
        }
        return payload;
    }

    // header: 4-byte big-endian version (3) followed by 4-byte big-endian body length
    private byte[] makeTCPData(byte[] sendBytes) {
        byte[] versionBytes = new byte[4];
        byte[] lenBytes = new byte[4];
        NumberUtil.encodeBigEndian(3, versionBytes, 0);
        NumberUtil.encodeBigEndian(sendBytes.length, lenBytes, 0);
        byte[] header = NumberUtil.byteMerge(versionBytes, lenBytes);
        // A 1000-byte body gives the header 00 00 00 03 00 00 03 E8, for 1008 bytes in all.
        byte[] tcpData = NumberUtil.byteMerge(header, sendBytes);
        return tcpData;
    }

    /**
     * Packages messageList[start..end] inclusive and returns null when start > end. Messages whose
     * payload cannot be built are skipped, so their ids are not added to the package. The package
     * is flagged OK with its MobData when it fits the limit or holds a single message, and FAIL
     * with all lists cleared otherwise. If every payload is null, the package is OK with a null
     * MobData, which callers skip.
     */
    private UBTPackage makeUBTMobData(List<Message> messageList, int start, int end) {
        UBTPackage ubtPackage = null;
        if (start > end) {
            return ubtPackage;
        }
        ubtPackage = new UBTPackage();
        List<Payload> actualPlayloadList = new ArrayList<>(messageList.size());
        for (int i = start; i <= end; i++) {
            Message message = messageList.get(i);
            Payload payload = addInfoInPayload(message);
            if (payload != null) {
                actualPlayloadList.add(payload);
                ubtPackage.addId(message.getId());
                // Ids, pv ids, retry counts and raw messages are added together, so index i in
                // each list refers to the same message.
                ubtPackage.addPvID(getPvIDFromMessage(message));
                ubtPackage.addRetryTimes(message.getRetry());
                ubtPackage.addRawMessageData(message);
            }
        }
        MobData rawMobData = null;
        if (!actualPlayloadList.isEmpty()) {
            rawMobData = makeMobData(actualPlayloadList);
        }
        // The limit is checked against the uncompressed protobuf size; gzip and AES are applied
        // only later in compressAndEncrypt.
        int maxPacketeSize = ConfigManager.getInstance().getMaxPacketLength();
        if (rawMobData != null) {
            int dataSize = rawMobData.encode().length;
            if (dataSize > maxPacketeSize) {
                // a single oversized message is still sent; a larger range is marked for splitting
                if (start == end) {
                    ubtPackage.setFlag(Flag.OK);
                    ubtPackage.setMobData(rawMobData);
                } else {
                    ubtPackage.setFlag(Flag.FAIL);
                    // The cleared FAIL package is used only as a signal to split; its messages are
                    // packaged again by the recursive calls.
                    ubtPackage.clearIds();
                    ubtPackage.clearPvID();
                    ubtPackage.clearRetryTimesList();
                    ubtPackage.clearRawMessageList();
                }
            } else {
                ubtPackage.setFlag(Flag.OK);
                ubtPackage.setMobData(rawMobData);
            }
        } else {
            ubtPackage.setFlag(Flag.OK);
            ubtPackage.setMobData(rawMobData);
        }
        return ubtPackage;
    }

    /**
     * Recursively splits an oversized inclusive range into halves until each piece fits or is a
     * single message, keeping message order. For 0..9 that is too large, half = 4 gives 0..4 and
     * 5..9, and these split again if needed. Only OK packages reach the result. A null or empty
     * list gives null, but nested calls always get the same non-empty list, so addAll never sees
     * null.
     */
    private List<UBTPackage> makeUBTPackageList(List<Message> messageList, int start, int end) {
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }
        List<UBTPackage> ubtPackageList = new ArrayList<>();
        if (start <= end) {
            UBTPackage ubtPackage = makeUBTMobData(messageList, start, end);
            if (ubtPackage != null) {
                if (ubtPackage.getFlag() == Flag.FAIL) {
                    // Integer division rounds down, so for 3..4 the halves are 3..3 and 4..4 and
                    // each call makes progress.
                    int half = (start + end) / 2;
                    List<UBTPackage> firstHalfList = makeUBTPackageList(messageList, start, half);
                    List<UBTPackage> secondHalfList = makeUBTPackageList(messageList, half + 1, end);
                    ubtPackageList.addAll(firstHalfList);
                    ubtPackageList.addAll(secondHalfList);
                } else if (ubtPackage.getFlag() == Flag.OK) {
                    ubtPackageList.add(ubtPackage);
                }
            }
        }
        return ubtPackageList;
    }

    /**
     * Stores the package's joined pv id string and the current time in milliseconds under two
     * settings keys. A package with no pv ids gives an empty string, which keeps the values from
     * an earlier success.
     */
    private static void saveLatestSuccessPvIdList(UBTPackage ubtPackage) {
        if (ubtPackage == null || TextUtils.isEmpty(ubtPackage.getPvIDListStr()))
            return;
        ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), "latest_success_pvid", ubtPackage.getPvIDListStr());
        ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), "latest_success_pv_ts", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Uses TCP unless switchTcpToHttp is on, or both useHttpPost and the debug HTTP switch are on,
     * in which case it uses HTTP. If the TCP connect fails, responseData stays unset and
     * sendIsSuccess reports failure. Empty input returns null.
     */
    private SendDataModel sendDataByChannel(byte[] tcpSendDataBytes) {
        if (tcpSendDataBytes == null || tcpSendDataBytes.length < 1)
            return null;
        SendDataModel sendDataModel = new SendDataModel(tcpSendDataBytes);
        if (!DispatcherContext.getInstance().switchTcpToHttp() &&
                (!DispatcherContext.getInstance().useHttpPost() || !DebugUtil.isSwitchOpenHttpPost())
                ) {
            sendDataModel.sendChannel = SendChannels.TCP;
            boolean isConnect = tcpConnector.tcpConnect();
            if (isConnect) {
                sendDataModel.responseData = tcpConnector.sendData(tcpSendDataBytes);
            }
            LogCatUtil.d(LOG_TAG, sendDataModel.sendChannel + "connected? " + isConnect);
        } else {
            sendDataModel.sendChannel = SendChannels.HTTP;
            // The HTTP helper returns the model that is used from here on, so its response data
            // and client ip replace the local one.
            sendDataModel = HTTPPostSendData.getInstance().httpPostSend(sendDataModel);
        }
        LogCatUtil.d(LOG_TAG, sendDataModel.sendChannel + " send all message, responseData length:" + (sendDataModel.responseData == null ? -1 : sendDataModel.responseData.length));
        return sendDataModel;
    }

    /**
     * Returns a model with no response data when useHttpPost is off, which sendIsSuccess treats as
     * failure. Empty input returns null.
     */
    private SendDataModel sendDataByHttpPost(byte[] tcpSendDataBytes) {
        if (tcpSendDataBytes == null || tcpSendDataBytes.length < 1)
            return null;
        SendDataModel sendDataModel = new SendDataModel(tcpSendDataBytes);
        if (DispatcherContext.getInstance().useHttpPost()) {
            sendDataModel.sendChannel = SendChannels.HTTP;
            sendDataModel = HTTPPostSendData.getInstance().httpPostSend(sendDataModel);
        }
        LogCatUtil.d(LOG_TAG, "http post send all message, responseData length:" + (sendDataModel.responseData == null ? -1 : sendDataModel.responseData.length));
        return sendDataModel;
    }

    /**
     * Never returns null. In v2 mode, TCP succeeds only if the response decodes as MobData, and
     * HTTP only if the body is JSON with status 0. In v1 mode, any non-empty response is success.
     * Channel and client ip are set only when response bytes exist, so an empty response leaves
     * them at their defaults.
     */
    private ResponseDataModel sendIsSuccess(SendDataModel sendDataModel) {
        ResponseDataModel responseDataModel = new ResponseDataModel();
        if (DispatcherContext.getInstance().openResponseParse()) {
            responseDataModel.responseVersion = "v2";
            if (sendDataModel != null
                    && sendDataModel.responseData != null
                    && sendDataModel.responseData.length > 0) {
                if (sendDataModel.sendChannel == SendChannels.TCP) {
                    try {
                        responseDataModel.sendChannel = SendChannels.TCP;
                        // A decode failure is reported to HttpErrorHandler under "-205" and leaves
                        // responseSuccess false.
                        MobData mobData = MobData.ADAPTER.decode(sendDataModel.responseData);
                        if (mobData != null) {
                            responseDataModel.responseSuccess = true;
                            if (mobData.header != null) {
                                responseDataModel.httpResponseClientIp = mobData.header.clientIp;
                            }
                        }
                    } catch (Exception ex) {
                        HttpErrorHandler.getInstance().httpErrorCollect("-205",
                                "header parse error", "parse tcp response error:" + ex.getMessage());
                        LogCatUtil.e(LOG_TAG, "convertResponseCode error!", ex);
                    }
                } else if (sendDataModel.sendChannel == SendChannels.HTTP) {
                    responseDataModel.sendChannel = SendChannels.HTTP;
                    responseDataModel.httpResponseClientIp = sendDataModel.httpResponseClientIp;
                    try {
                        String responseString = new String(sendDataModel.responseData, "UTF-8");
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONObject responseJson = new JSONObject(responseString);
                            // The has check matters because optInt returns 0 for a missing key,
                            // which would otherwise count a body without status as success.
                            // {"status":0} succeeds; {"status":1} does not.
                            if (responseJson.has("status") && responseJson.optInt("status") == 0) {
                                responseDataModel.responseSuccess = true;
                            }
                        }
                    } catch (Exception ex) {
                        LogCatUtil.e(LOG_TAG, "http post parse response error!", ex);
                    }
                }
            }
        }else {
            responseDataModel.responseVersion = "v1";
            if (sendDataModel != null && sendDataModel.responseData != null && sendDataModel.responseData.length > 0) {
                // Success is set before parsing, so a TCP decode error in v1 mode loses only the
                // client ip and not the success.
                responseDataModel.responseSuccess = true;
                if (sendDataModel.sendChannel == SendChannels.TCP) {
                    try {
                        responseDataModel.sendChannel = SendChannels.TCP;
                        MobData mobData = MobData.ADAPTER.decode(sendDataModel.responseData);
                        if (mobData != null) {
                            if (mobData.header != null) {
                                responseDataModel.httpResponseClientIp = mobData.header.clientIp;
                            }
                        }
                    } catch (Exception ex) {
                        HttpErrorHandler.getInstance().httpErrorCollect("-205",
                                "header parse error", "parse tcp response info error:" + ex.getMessage());
                        LogCatUtil.e(LOG_TAG, "convertResponseCode error!", ex);
                    }
                } else if (sendDataModel.sendChannel == SendChannels.HTTP) {
                    responseDataModel.sendChannel = SendChannels.HTTP;
                    responseDataModel.httpResponseClientIp = sendDataModel.httpResponseClientIp;
                }
            }
        }
        LogCatUtil.d(LOG_TAG, "response sendSuccess is:" + responseDataModel.toString());
        return responseDataModel;
    }

    /**
     * Passes the flag straight to the connector; this is the only way the shared socket is
     * released.
     */
    public void closeSocket(String forceFlag) {
        if (tcpConnector != null) {
            tcpConnector.destoryAllSocket(forceFlag);
        }
    }

    /**
     * An empty ip sends this batch through the normal TCP-or-HTTP channel selection.
     */
    public boolean directlySend(List<Message> messageList) {
        if (messageList == null || messageList.isEmpty())
            return true;
        return directlySend(messageList, "");
    }

    /**
     * Main persistent upload path. Each OK package is sent with HTTP fallback. On success, its
     * rows are deleted and the counts go to SendStatusManager. On failure, retry counts rise and
     * the result becomes false. Packages are sent in list order, and a Throwable stops the loop
     * and is logged, so later packages stay in the database for the next call.
     */
    public boolean send(final List<Message> messageList, final UBTPriorityType ubtPriorityType) {
        if (messageList == null || messageList.isEmpty())
            return true;
        boolean success = true;
        try {
            List<UBTPackage> ubtPackageList = makeUBTPackageList(messageList, 0, messageList.size() - 1);
            if (ubtPackageList != null) {
                long notRetryMsgCount;
                for (UBTPackage ubtPackage : ubtPackageList) {
                    if (ubtPackage.getFlag() == Flag.OK) {
                        MobData mobData = ubtPackage.getMobData();
                        byte[] sendBytes = null;
                        if (mobData != null) {
                            sendBytes = compressAndEncrypt(mobData);
                        }
                        if (sendBytes != null) {
                            byte[] tcpSendDataBytes = makeTCPData(sendBytes);
                            SendDataModel sendDataModel = new SendDataModel(tcpSendDataBytes);
                            // Replaces the model built on the previous line; an empty byte array
                            // would give null here.
                            sendDataModel = sendDataByChannel(tcpSendDataBytes);
                            ResponseDataModel responseDataModel = sendIsSuccess(sendDataModel);
                            if (responseDataModel == null
                                    || !responseDataModel.responseSuccess) {
                                // This increment runs whenever the first channel fails, even if
                                // the HTTP fallback below then succeeds.
                                DBManager.increaseMessageRetryCount(ubtPackage.getIds(), ubtPriorityType);
                                sendDataModel = sendDataByHttpPost(tcpSendDataBytes);
                                responseDataModel = sendIsSuccess(sendDataModel);
                            }
                            // Computed from the retry counts captured at packaging time, so the
                            // database increments above do not change it.
                            notRetryMsgCount = getNotRetryMsgCount(ubtPackage);
                            UBTBillManager.getInstance().sendUBTDataHandleWithStep(ubtPackage.getRawMessageDataList(),
                                    responseDataModel.sendChannel == SendChannels.HTTP ? "http" : "tcp",
                                    UBTEventStep.UBTEventStepSend);
                            // After this block, false means the package succeeded but its rows
                            // could not be deleted.
                            boolean deleteFlag = false;
                            if (responseDataModel.responseSuccess) {
                                UBTBillManager.getInstance().sendUBTDataHandleWithStep(ubtPackage.getRawMessageDataList(),
                                        responseDataModel.sendChannel == SendChannels.HTTP ? "http" : "tcp",
                                        UBTEventStep.UBTEventStepSendAck);
                                deleteFlag = DBManager.deleteMessages(ubtPackage.getIds(), ubtPriorityType);
                                SendStatusManager.getInstance().updateSendSuccessStatus(ubtPriorityType,
                                        ubtPackage.getIds() == null ? 0 : ubtPackage.getIds().size(),
                                        notRetryMsgCount);
                            } else {
                                DBManager.increaseMessageRetryCount(ubtPackage.getIds(), ubtPriorityType);
                                success = false;
                                SendStatusManager.getInstance().updateSendFailStatus(ubtPriorityType, notRetryMsgCount);
                                // Set so the check below adds no further increment for a package
                                // that already failed.
                                deleteFlag = true;
                            }
                            if (!deleteFlag) {
                                // Rows that were sent but not deleted get their retry count
                                // raised.
                                DBManager.increaseMessageRetryCount(ubtPackage.getIds(), ubtPriorityType);
                            }
                            handleResponse(responseDataModel, ubtPackage);
                        }
                    } else {
                        // Packages not flagged OK are deleted by id without being sent.
                        DBManager.deleteMessages(ubtPackage.getIds(), ubtPriorityType);
                    }
                }
            }
        } catch (Throwable ex) {
            LogCatUtil.e(LOG_TAG, ubtPriorityType.toString() + " send messagelist error! list size is:" + messageList.size(), ex);
        }
        return success;
    }

    /**
     * On the main thread, sending is queued on UBTThreadPool and true is returned at once without
     * waiting for the outcome. On any other thread, it runs inline and returns directlySendMsg's
     * result.
     */
    private boolean directlySend(final List<Message> messageList, final String ip) {
        boolean success = true;
        if (messageList == null || messageList.isEmpty())
            return success;
        if (UBTThreadPool.isMainThread()) {
            UBTThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    directlySendMsg(messageList, ip);
                }
            });
        } else {
            success = directlySendMsg(messageList, ip);
        }
        return success;
    }
}
