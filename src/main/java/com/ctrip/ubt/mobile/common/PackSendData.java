/*
 * Turns a batch of queued Message objects into send or cache form through one shared instance.
 * packageMessageList takes each message's SubPack, merges SubPacks with equal Common values so
 * each Common appears once with its events concatenated, and wraps the merged parts into one
 * Package. messageListToUBTCache instead converts each message into a UBTData record and groups
 * the record bodies under equal headers. Failures are logged, not thrown: the cache path skips a
 * failing message, while the package path returns a partial merge or null.
 */
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.protobuf.Common;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.Package;
import com.ctrip.ubt.protobuf.Package.SubPack;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackSendData {
    
    private static final String LOG_TAG = "UBTMobileAgent-PackSendData";

    /**
     * Enum-held singleton: the JVM creates the single PackSendData when the enum initializes, so
     * getInstance needs no locking.
     */
    public static enum InstanceEnum {
        PackSendDataEnum(new PackSendData());

        private PackSendData instance;

        private InstanceEnum(PackSendData instance) {
            this.instance = instance;
        }
    }

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private PackSendData() {}

    public static PackSendData getInstance() {
        return InstanceEnum.PackSendDataEnum.instance;
    }
    
    // 按commonID合并SubPack数据
    private Map<Common, SubPack> mergeCommonForSubPackList(List<SubPack> subPackList) {
        // Returns null for a null or empty list. Entries are keyed by Common, relying on its
        // equals and hashCode, and null entries are skipped. From each SubPack, only the first
        // non-empty list in the order action, trace, privateTrace, monitor, pv, metric, hybrid,
        // malfunction is appended. A SubPack with none of these still registers its Common with an
        // empty SubPack.
        if (subPackList != null && subPackList.size() >= 1) {
            Map<Common, SubPack> subpackMap = new ConcurrentHashMap<Common, SubPack>();
            SubPack temp = null;
            try {
                for (int k = 0; k < subPackList.size(); k++) {
                    temp = subPackList.get(k);
                    if (temp != null) {
                        SubPack sp = subpackMap.get(temp.common);
                        // The first sighting of a Common starts a SubPack that holds only that
                        // Common; later sightings extend the stored one.
                        if(sp==null){
                            sp = new SubPack.Builder().common(temp.common).build();
                        }
                        
                        // 添加子包
                        if (temp.action.size() > 0) {
                            // Existing events come first, so merging [a1] and then [a2, a3] for
                            // one Common gives [a1, a2, a3].
                            List<UserAction> list = new ArrayList<UserAction>();
                            list.addAll(sp.action);
                            list.addAll(temp.action);

                            sp = sp.newBuilder().action(list).build();
                        } else if (temp.trace.size() > 0) {
                            List<UserTrace> list = new ArrayList<UserTrace>();
                            list.addAll(sp.trace);
                            list.addAll(temp.trace);

                            sp = sp.newBuilder().trace(list).build();
                        } else if (temp.privateTrace.size() > 0) {
                            List<UserTrace> list = new ArrayList<UserTrace>();
                            list.addAll(sp.privateTrace);
                            list.addAll(temp.privateTrace);

                            sp = sp.newBuilder().privateTrace(list).build();
                        } else if (temp.monitor.size() > 0) {
                            List<Monitor> list = new ArrayList<Monitor>();
                            list.addAll(sp.monitor);
                            list.addAll(temp.monitor);

                            sp = sp.newBuilder().monitor(list).build();
                        } else if (temp.pv.size() > 0) {
                            List<PageView> list = new ArrayList<PageView>();
                            list.addAll(sp.pv);
                            list.addAll(temp.pv);

                            sp = sp.newBuilder().pv(list).build();
                        } else if (temp.metric.size() > 0) {
                            List<UserMetric> list = new ArrayList<UserMetric>();
                            list.addAll(sp.metric);
                            list.addAll(temp.metric);

                            sp = sp.newBuilder().metric(list).build();
                        } else if (temp.hybrid.size() > 0) {
                            List<Hybrid> list = new ArrayList<Hybrid>();
                            list.addAll(sp.hybrid);
                            list.addAll(temp.hybrid);

                            sp = sp.newBuilder().hybrid(list).build();
                        } else if (temp.malfunction.size() > 0) {
                            List<Malfunction> list = new ArrayList<Malfunction>();
                            list.addAll(sp.malfunction);
                            list.addAll(temp.malfunction);

                            sp = sp.newBuilder().malfunction(list).build();
                        }
                        // 添加当前改组Common对应的子包
                        subpackMap.put(temp.common, sp);
                    }
                }
            }  catch (Throwable e) {
                LogCatUtil.e(LOG_TAG, e.getMessage(), e);
            }

            return subpackMap;
        }

        return null;
    }

    // 组装为protobuf要求的数据格式
    private Package packageSubPackToPackage(Map<Common, SubPack> subpackMap) {
        // A null or empty map yields null rather than an empty Package, so a message list whose
        // SubPacks were all null also ends in null.
        if (subpackMap != null && !subpackMap.isEmpty()) {
            Package.Builder b = new Package.Builder();
            List<SubPack> packList = new ArrayList<SubPack>();
            // Part order follows ConcurrentHashMap iteration, not the order of the messages.
            for (Common c : subpackMap.keySet()) {
                packList.add(subpackMap.get(c));
            }

            b.part(packList);

            return b.build();
        }

        return null;
    }

    /**
     * Returns null for a null or empty list; otherwise it maps each header to its bodies in list
     * order. Type strings other than the seven handled here, such as "m_exposure", produce no
     * UBTData and are dropped.
     */
    public Map<Header, List<Body>> messageListToUBTCache(List<Message> msgList) {
        if (msgList != null && !msgList.isEmpty()) {
            Map<Header, List<Body>> result = new ConcurrentHashMap<Header, List<Body>>();
            try {
                for (Message msg : msgList) {
                    UBTData ubtData = null;
                    List<Body> bodyList = null;
                    try {
                        // A null message or a null type throws here and is skipped by the inner
                        // catch, as is any converter failure.
                        String type = msg.getType();
                        if (type.equals("m_pv")) {
                            // 转换UBTData对象
                            ubtData = ProtobufToUBTData.makePV(msg);
                        } else if (type.equals("m_metric")) {
                            ubtData = ProtobufToUBTData.makeMetric(msg);
                        } else if (type.equals("m_monitor")) {
                            ubtData = ProtobufToUBTData.makeMonitor(msg);
                        } else if (type.equals("m_action")) {
                            ubtData = ProtobufToUBTData.makeAction(msg);
                        } else if (type.equals("m_trace")) {
                            ubtData = ProtobufToUBTData.makeTrace(msg);
                        } else if (type.equals("m_hybrid")) {
                            ubtData = ProtobufToUBTData.makeHybrid(msg);
                        } else if ("m_malfunction".equals(type)) {
                            ubtData = ProtobufToUBTData.makeMalfunction(msg);
                        }

                        // 放入Result
                        if (ubtData != null) {
                            ubtData.setID(msg.getId());
                            Header header = ubtData.getHeader();

                            // Messages X and Y whose headers are equal share one list, giving {h:
                            // [bodyX, bodyY]}.
                            if (result.containsKey(header)) {
                                bodyList = result.get(header);
                            } else {
                                bodyList = new ArrayList<Body>();
                                result.put(header, bodyList);
                            }
                            bodyList.add(ubtData.getBody());
                        }
                    } catch (Exception e) {
                        LogCatUtil.e(LOG_TAG, "messageListToUBTCache exception:" + e.getStackTrace());
                    }
                }
            } catch (Exception e) {
                LogCatUtil.e(LOG_TAG, "messageListToUBTCache exception:" + e.getStackTrace());
            }

            return result;
        }

        return null;
    }

    // 按照Message列表组装protobuf数据
    public Package packageMessageList(List<Message> msgList) {
        // Returns null for a null or empty list, and also when any step throws, since zipData
        // stays null. For example, a null element makes getSubPack throw and discards the whole
        // batch.
        if (msgList != null && !msgList.isEmpty()) {
            Package zipData = null;
            try {
                List<SubPack> subPackList = new ArrayList<SubPack>();
                for (int i = 0; i < msgList.size(); i++) {
                    // Each message contributes one SubPack, in list order, and the merge then
                    // collapses these by Common.
                    subPackList.add(msgList.get(i).getSubPack());
                }

                Map<Common, SubPack> combinedSubPackList = mergeCommonForSubPackList(subPackList);
                Package pack = packageSubPackToPackage(combinedSubPackList);
                zipData = pack;
            }  catch (Throwable e) {
                LogCatUtil.e(LOG_TAG, e.getMessage(), e);
            }

            return zipData;
        }

        return null;
    }

}
