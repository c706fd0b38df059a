/*
 * Sits between the UBT agent and page-view tracking so that metrics and traces sent without an
 * explicit identifier can be stamped with the page and pvid of the most recent open page view.
 * Page-view start calls push numeric identifiers onto a short queue of recent identifiers, and
 * flutter and crn pages also record which customer page ID maps to which identifier. End calls
 * remove identifiers, and sendPageViewProxy records which page model belongs to an identifier.
 * sendMetricProxy and sendTraceProxy look up the newest queued identifier in that mapping; when no
 * model is there yet they hold the builder in a bounded cache, which a later matching page view
 * flushes with page and pvid filled in.
 */
package ctrip.android.basebusiness.pageid;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.CacheMsgDataModel;
import com.ctrip.ubt.mobile.common.UBTCacheLRU;
import com.ctrip.ubt.mobile.common.UBTCachePVModel;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.util.LimitedQueue;
import com.ctrip.ubt.mobile.util.TypeConvertUtil;
import com.ctrip.ubt.protobuf.MapFieldEntry;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;
import com.ctrip.ubt.proxy.IUBTAgentProxy;
import com.ctrip.ubt.proxy.UBTProxyResult;

import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class UBTAgentProxyImp implements IUBTAgentProxy {
    private static final String tag = "UBTAgentProxyImp";
    /**
     * Identifiers of currently open page views; getLast supplies the identifier that untagged
     * metrics and traces are attributed to, and end calls remove entries from it.
     */
    private LimitedQueue<Integer> cachedPVIdentifyQueue = new LimitedQueue<>(5);
    /**
     * Maps an identifier string to the page model recorded by sendPageViewProxy;
     * getMappedCachePVModel and sendPageViewProxy synchronize on this object when reading or
     * writing it.
     */
    private UBTCacheLRU<String, UBTCachePVModel> pvIdentityMapping = new UBTCacheLRU<>(5, 5);
    /**
     * Metrics and traces still waiting for their page model, each stored with the identifier that
     * was newest when it arrived; the synchronized wrapper serializes single add, size and remove
     * calls.
     */
    private List<CacheMsgDataModel> topicDataCacheList = Collections.synchronizedList(new ArrayList<>(defaultTopicDataCacheSize));
    /**
     * Maps a flutter or crn customer page ID to the numeric identifier created for it, so later
     * end and page-view calls that carry only the customer ID can find that identifier.
     */
    private UBTCacheLRU<String,Integer> customerIdentityMapping = new UBTCacheLRU<>(5, 5);
    /**
     * Metric names and trace codes that bypass the proxy entirely; setBlackListKeysForProxyImp
     * only appends, so duplicates accumulate and keys are never removed.
     */
    private List<String> blackListKeys = new ArrayList<>();
    /**
     * Upper bound on topicDataCacheList; once it is reached, the next uncached item triggers a
     * flush of the whole list instead of being added.
     */
    private final static int defaultTopicDataCacheSize = 50;
    private static final String FLUTTER_TAG = "flutter";
    private static final String CRN_TAG = "crn";
    private static final String HYBRID_TAG = "hybrid";
    /**
     * Null until disableProxy first runs, then holds the negation of PageIdTest.enable() for the
     * rest of this object's life.
     */
    private Boolean proxyDisable = null;

    /**
     * Records the agent's own identifier as the newest open page and returns the same
     * AtomicInteger unchanged; when the proxy is disabled nothing is queued.
     */
    @Override
    public AtomicInteger createPageViewIdentifyProxy(AtomicInteger pageViewIdentify) {
        LogUtil.d("PageIdTest", "createPageViewIdentifyProxy>" + pageViewIdentify);
        if (disableProxy()) return pageViewIdentify;
        cachedPVIdentifyQueue.add(pageViewIdentify.get());
        return pageViewIdentify;
    }

    /**
     * For flutter and crn page views, remembers which numeric identifier belongs to the customer
     * page ID, queues it as newest, and returns the number as a string, e.g. ("home", 42, "crn")
     * returns "42". Any other source, an empty ID, a disabled proxy or an exception returns the
     * customer ID unchanged.
     */
    @Override
    public String createPageViewIdentifyWithID(String ubtPageId, int pageViewIdentify, String logFrom) {
        LogUtil.d("PageIdTest", "createPageViewIdentifyWithID>" + ubtPageId + ";ubtID:" + pageViewIdentify + ";from:" + logFrom);
        if (disableProxy() || TextUtils.isEmpty(ubtPageId)) return ubtPageId;
        try {
            if (FLUTTER_TAG.equals(logFrom) || CRN_TAG.equals(logFrom)) {
                customerIdentityMapping.put(ubtPageId, pageViewIdentify);
                cachedPVIdentifyQueue.add(pageViewIdentify);
                return String.valueOf(pageViewIdentify);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "createPageViewIdentifyWithID exception", e);
        }
        return ubtPageId;
    }

    /**
     * Closes the newest page view by popping the last queued identifier. The value is read before
     * the disabled check only so it can be logged, and an empty queue leaves nothing to remove.
     */
    @Override
    public void endPageViewProxy() {
        try {
            Integer smartDisplayId = null;
            if (!cachedPVIdentifyQueue.isEmpty()) {
                smartDisplayId = cachedPVIdentifyQueue.getLast();
            }
            LogUtil.d("PageIdTest", "endPageViewProxy>" + smartDisplayId);

            if (disableProxy()) return;

            if (!cachedPVIdentifyQueue.isEmpty()) {
                cachedPVIdentifyQueue.removeLast();
            }
            printQueue();
        } catch (Exception e) {
            LogUtil.e(tag, "endPageViewProxy exception", e);
        }
    }

    /**
     * Removes a specific identifier wherever it sits in the queue, so page views may end out of
     * order without disturbing the newest entry.
     */
    @Override
    public void endPageViewWithIDProxy(int pageViewIdentify) {
        LogUtil.d("PageIdTest", "endPageViewWithIDProxy>" + pageViewIdentify);
        if (disableProxy()) return;
        removePvIdentify(pageViewIdentify);
        printQueue();
    }

    /**
     * Resolves a customer page ID back to its identifier before removal. Flutter IDs resolve only
     * through customerIdentityMapping. Crn IDs resolve through the mapping, or else by parsing the
     * ID itself as an integer; a non-numeric ID yields 0, which removes identifier 0 only if one
     * is queued. Other sources remove nothing.
     */
    @Override
    public void endPageViewWithIDProxy(String customerID, String logFrom) {
        LogUtil.d("PageIdTest", "endPageViewWithIDProxy>" + customerID + ";from:" + logFrom);
        if (disableProxy() || TextUtils.isEmpty(customerID)) return;
        try {
            Integer ubtID = null;
            if (FLUTTER_TAG.equals(logFrom)) {
                if (customerIdentityMapping.containsKey(customerID)) {
                    ubtID = customerIdentityMapping.get(customerID);
                }
            } else if (CRN_TAG.equals(logFrom)) {
                if (customerIdentityMapping.containsKey(customerID)) {
                    ubtID = customerIdentityMapping.get(customerID);
                } else {
                    ubtID = parseToInteger(customerID);
                }
            }
            if (ubtID != null) {
                removePvIdentify(ubtID);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "endPageViewWithIDProxy exception, customerID:" + customerID, e);
        }
    }

    /**
     * Decides whether a metric is handled here; each early exit returns a not-proxied result and
     * leaves the metric to the caller. The status tag records the path taken: none with an
     * explicit value, "5" when no page is open, "1" when the newest page's model is known, "2"
     * when cached, and "3" when the cache was full.
     */
    @Override
    public UBTProxyResult sendMetricProxy(UserMetric.Builder metricBuilder, String specifyValue, short priority, String routingKey, Map<String, String> customerFields) {
        UBTProxyResult notProxyResult = new UBTProxyResult(false);
        if (disableProxy() || metricBuilder == null) return notProxyResult;
        if (disableRelationProxyByLogFrom(customerFields)) return notProxyResult;
        if (isInBlackList(metricBuilder.metric_name)) return notProxyResult;
        try {
            LogUtil.d("PageIdTest", "sendMetricProxy> specifyValue" + specifyValue + " metricName>" + metricBuilder.metric_name);
            // An explicit identifier is only tagged onto the metric, not resolved, and the caller
            // keeps sending it.
            if (!TextUtils.isEmpty(specifyValue)) {
                addRelationsStatus(metricBuilder, null, specifyValue);
                return notProxyResult;
            } else {//按照pvq的最后一个pvIdentify进去找pageModel
                if (cachedPVIdentifyQueue.isEmpty()) {
                    addRelationsStatus(metricBuilder, "5", specifyValue);
                    return notProxyResult;
                }
                // Identifier of the newest open page, e.g. if getLast returns 42 the key is "42".
                // If sendPageViewProxy has already stored a model under "42", its page and pvid
                // are copied in.
                specifyValue = String.valueOf(cachedPVIdentifyQueue.getLast());
                UBTCachePVModel ubtcachePVModel = getMappedCachePVModel(specifyValue);
                if (ubtcachePVModel != null) {
                    metricBuilder.page(ubtcachePVModel.getPage());
                    metricBuilder.pvid(ubtcachePVModel.getPvid());
                    addRelationsStatus(metricBuilder, "1", specifyValue);
                    return new UBTProxyResult(true, true);
                }
            }
            //缓存
            CacheMsgDataModel cacheMsgDataModel = new CacheMsgDataModel(UBTDataType.m_metric,specifyValue,metricBuilder, priority, routingKey);
            // No model yet, so the metric waits under the newest identifier until
            // processTopicDataCacheListProxy completes it. When 50 items are already waiting, this
            // metric is not cached; instead every waiting item is sent as it is, without page or
            // pvid.
            if (topicDataCacheList.size() < defaultTopicDataCacheSize) {
                addRelationsStatus(metricBuilder, "2", specifyValue);
                topicDataCacheList.add(cacheMsgDataModel);
                return new UBTProxyResult(true, false);
            } else {
                addRelationsStatus(metricBuilder, "3", specifyValue);
                sendAllCachedTopicData();
                return new UBTProxyResult(true, true);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "sendMetricProxy exception", e);
        }
        return notProxyResult;
    }


    /**
     * Records which page model belongs to a page view and releases cached items waiting for it.
     * The incoming value is first turned into the numeric identifier the queue uses: flutter and
     * crn customer IDs go through customerIdentityMapping, and hybrid pages take the newest queued
     * identifier. Any other source, or an unmapped ID, is stored as given.
     */
    @Override
    public void sendPageViewProxy(String specifyValue, UBTCachePVModel pageModel) {
        try {
            LogUtil.d("PageIdTest", "PageView$_sendPageViewProxy> specifyValue:" + specifyValue + ";pv>" + (pageModel == null ? "null" : pageModel.getPage()));
            if (disableProxy() || TextUtils.isEmpty(specifyValue)) return;
            if (pageModel != null) {
                if (FLUTTER_TAG.equals(pageModel.getLogFrom())) {
                    if (customerIdentityMapping.containsKey(specifyValue)) {
                        specifyValue = String.valueOf(customerIdentityMapping.get(specifyValue));
                    }
                } else if (HYBRID_TAG.equals(pageModel.getLogFrom())) {
                    if (cachedPVIdentifyQueue.getLast() != null) {
                        specifyValue = String.valueOf(cachedPVIdentifyQueue.getLast());
                    }
                } else if (CRN_TAG.equals(pageModel.getLogFrom())) {
                    if (customerIdentityMapping.containsKey(specifyValue)) {
                        specifyValue = String.valueOf(customerIdentityMapping.get(specifyValue));
                    }
                }
            }

            // Storing the model before scanning the cache means metrics and traces arriving from
            // here on resolve at once instead of being cached.
            synchronized (pvIdentityMapping) {
                pvIdentityMapping.put(specifyValue, pageModel);
            }
            processTopicDataCacheListProxy(specifyValue, pageModel);
        } catch (Exception e) {
            LogUtil.e("PageIdTest", "sendPageViewProxy exception. specifyValue:" + specifyValue, e);
        }
    }

    /**
     * Trace counterpart of sendMetricProxy, with the same decision order and shared cache.
     * Differences: an explicit identifier is tagged with status "4", and the tags go into the
     * trace's JSON extra data rather than metric tags.
     */
    @Override
    public UBTProxyResult sendTraceProxy(UserTrace.Builder traceBuilder, String specifyValue, short priority, String routingKey, Map<String, String> customerFields) {
        UBTProxyResult notProxyResult = new UBTProxyResult(false);
        try {
            //特定trace 特定relations放缓存，找到对应关系后再发送
            LogUtil.d("PageIdTest", "sendTraceProxy> specifyValue" + specifyValue + " traceName>" + (traceBuilder == null ? "" : traceBuilder.trace_code));
            if (disableProxy() || traceBuilder == null || disableRelationProxyByLogFrom(customerFields)) return notProxyResult;
            if (isInBlackList(traceBuilder.trace_code)) return notProxyResult;
            if (!TextUtils.isEmpty(specifyValue)) {
                addRelationsStatusToTrace(traceBuilder, "4", specifyValue);
                return notProxyResult;
            } else {//按照pvq的最后一个pvIdentify进去找pageModel
                if (cachedPVIdentifyQueue.isEmpty()) {
                    addRelationsStatusToTrace(traceBuilder, "5", specifyValue);
                    return notProxyResult;
                } else {
                    specifyValue = String.valueOf(cachedPVIdentifyQueue.getLast());
                    UBTCachePVModel ubtcachePVModel = getMappedCachePVModel(specifyValue);
                    if (ubtcachePVModel != null) {
                        traceBuilder.page(ubtcachePVModel.getPage());
                        traceBuilder.pvid(ubtcachePVModel.getPvid());
                        addRelationsStatusToTrace(traceBuilder, "1", specifyValue);
                        return new UBTProxyResult(true, true);
                    }
                }
            }
            //缓存
            CacheMsgDataModel cacheMsgDataModel = new CacheMsgDataModel(UBTDataType.m_trace,specifyValue,traceBuilder,priority, routingKey);
            if (topicDataCacheList.size() < defaultTopicDataCacheSize) {
                addRelationsStatusToTrace(traceBuilder, "2", specifyValue);
                topicDataCacheList.add(cacheMsgDataModel);
                return new UBTProxyResult(true, false);
            } else {
                addRelationsStatusToTrace(traceBuilder, "3", specifyValue);
                sendAllCachedTopicData();
                return new UBTProxyResult(true, true);
            }
        } catch (Exception e) {
            LogUtil.e("PageIdTest", "sendTraceProxy exception. specifyValue:" + specifyValue, e);
        }
        return notProxyResult;
    }

    /**
     * Appends "__ubt_relation_Status" (only when a status is given) and "__ubt_identify" as tag
     * entries; the identifier is written even when null or empty, and a builder without a tags
     * list is left untouched.
     */
    private void addRelationsStatus(UserMetric.Builder metricBuilder, String relationStatus,String specifyValue) {
        try {
            if (metricBuilder == null) return;
            if(metricBuilder.tags!=null){
                if(!TextUtils.isEmpty(relationStatus)) {
                    metricBuilder.tags.add(new MapFieldEntry("__ubt_relation_Status", relationStatus));
                }
                metricBuilder.tags.add(new MapFieldEntry("__ubt_identify", specifyValue));
            }
        } catch (Exception e) {
            LogUtil.e(tag, "addRelationsStatus exception", e);
        }
    }

    /**
     * Writes the same two keys into a trace's extra data, where they live inside the JSON object
     * held by the "ubt-json" entry.
     */
    private void addRelationsStatusToTrace(UserTrace.Builder tracebuilder, String relationStats, String specifyValue) {
        try {
            if (tracebuilder == null) return;
            List<MapFieldEntry> customerFields = tracebuilder.extra_data;
            if (customerFields != null) {
                Map<String, String> map = null;
                // Non-empty extra data: the first "ubt-json" entry is parsed and extended. If
                // there is no such entry, or its JSON is empty or unparsable, map stays null and
                // the trace is not changed.
                if (customerFields != null && customerFields.size() > 0) {
                    for (int i = 0; i < customerFields.size(); i++) {
                        if ("ubt-json".equals(customerFields.get(i).key)) {
                            String dataJson = customerFields.get(i).value;
                            map = updateTraceJsonData(dataJson);
                            if(map!=null) {
                                if (!TextUtils.isEmpty(relationStats)) {
                                    map.put("__ubt_relation_Status", relationStats);
                                }
                                map.put("__ubt_identify", specifyValue);
                            }
                            break;
                        }
                    }
                } else {
                    // Empty extra data starts a fresh map that holds only the relation keys.
                    map = new HashMap<>();
                    if (!TextUtils.isEmpty(relationStats)) {
                        map.put("__ubt_relation_Status", relationStats);
                    }
                    map.put("__ubt_identify", specifyValue);
                }
                if(map==null) return;
                // extra_data is then replaced by a list built only from the converted map's
                // entries, so entries that sat beside "ubt-json" are not carried over.
                Map<String, String> mapFix = TypeConvertUtil.objectConvertToJsonFix(map);

                List<MapFieldEntry> fixedCustomerFields = new ArrayList<>();
                // 轮询map
                for (Map.Entry<String, String> entry : mapFix.entrySet()) {
                    fixedCustomerFields.add(new MapFieldEntry(entry.getKey(), entry.getValue()));
                }
                tracebuilder.extra_data(fixedCustomerFields);
            }
        } catch (Throwable e) {
            LogUtil.e("PageIdTest", "addRelationsStatusToTrace exception", e);
        }
    }

    private void printQueue() {
        try {
            if(!LogUtil.xlgEnabled()) return;
            if (cachedPVIdentifyQueue.isEmpty())
                LogUtil.d("PageIdTest", "printQueue> " + "null");
            else {
                StringBuilder queuePrintStr = new StringBuilder("printQueue:");
                Iterator<Integer> iterator = cachedPVIdentifyQueue.iterator();
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    queuePrintStr.append(next + ">");
                }
                LogUtil.d("PageIdTest", "printQueue> " + queuePrintStr);
            }
        } catch (Exception e) {
            LogUtil.e("PageIdTest", "printQueue exception", e);
        }
    }

    private void removePvIdentify(Integer pvIdentify) {
        try {
            if (!cachedPVIdentifyQueue.isEmpty() && cachedPVIdentifyQueue.contains(pvIdentify)) {
                cachedPVIdentifyQueue.remove(pvIdentify);
            }
        } catch (Exception e) {
            LogUtil.e("PageIdTest", "removePvIdentify exception. id:" + pvIdentify, e);
        }
    }

    /**
     * Parses a JSON object into a string map with fastjson; empty input, a JSON null or a parse
     * failure all give null, which makes the caller leave the trace alone.
     */
    private Map<String, String> updateTraceJsonData(String dataJson) {
        if (TextUtils.isEmpty(dataJson))
            return null;
        try {
            Map<String, String> map = JSON.parseObject(dataJson, new TypeReference<Map<String, String>>() {
            });
            if (map != null) {
                return map;
            }
        } catch (Throwable e) {
            LogUtil.e("PageIdTest", "updateTraceJsonData exception", e);
        }
        return null;
    }

    /**
     * Scans the mapping's entries under its lock, comparing keys with equals; returns null when
     * the identifier has no model yet.
     */
    private UBTCachePVModel getMappedCachePVModel(String specifyValue) {
        try {
            synchronized (pvIdentityMapping) {
                for (Map.Entry<String, UBTCachePVModel> entry : pvIdentityMapping.entrySet()) {
                    if (specifyValue.equals(entry.getKey())) return entry.getValue();
                }
            }
        } catch (Exception e) {
            LogUtil.e("PageIdTest", "getMappedCachePVModel exception", e);
        }
        return null;
    }

    /**
     * Sends every cached item that is due for this page view, stamping it with the model's page
     * and pvid and removing it from the cache; items not yet due stay cached. Reports true in
     * every case, including after an exception.
     */
    private boolean processTopicDataCacheListProxy(String pageMappedKey, UBTCachePVModel pageModel) {
        try {
            Iterator<CacheMsgDataModel> iterator = topicDataCacheList.iterator();
            while (iterator.hasNext()) {
                CacheMsgDataModel topicData = iterator.next();
                if (needSendTopicDataCache(pageMappedKey, topicData.getIdentify())) {
                    if (UBTDataType.m_trace == topicData.getDataType()) {//trace
                        UserTrace.Builder traceBuilder = (UserTrace.Builder) topicData.getDataBuilder();
                        traceBuilder.page(pageModel.getPage());
                        traceBuilder.pvid(pageModel.getPvid());
                        UBTMobileAgent.getInstance().sendTraceFromProxy(traceBuilder, topicData.getPriority(), topicData.getRouting_key());
                        iterator.remove();
                    } else if (UBTDataType.m_metric == topicData.getDataType()) {//metric
                        UserMetric.Builder metricBuilder = (UserMetric.Builder) topicData.getDataBuilder();
                        metricBuilder.page(pageModel.getPage());
                        metricBuilder.pvid(pageModel.getPvid());
                        UBTMobileAgent.getInstance().sendMetricFromProxy(metricBuilder, topicData.getPriority(), topicData.getRouting_key());
                        iterator.remove();
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.e("UBTAgentProxyImp", "processTopicDataCacheList", e);
        }
        return true;
    }

    /**
     * An item is due when its identifier equals the page key or, compared as numbers, is not
     * greater: page "42" releases items under "40" and "42" but not "43". Unparsable keys count as
     * 0, so a non-numeric page key releases identical strings, identifiers of 0 or below, and
     * non-numeric identifiers.
     */
    private boolean needSendTopicDataCache(String pageMappedKey, String topicCache) {
        if (pageMappedKey.equals(topicCache)) return true;
        long currentMappedKey = parseToLong(pageMappedKey);
        long topicCacheKey = parseToLong(topicCache);
        return (topicCacheKey <= currentMappedKey);
    }

    /**
     * Empties the cache in iteration order, handing each trace or metric to UBTMobileAgent as it
     * is, with no page or pvid added; null entries are simply dropped.
     */
    public void sendAllCachedTopicData() {
        try {
            Iterator<CacheMsgDataModel> iterator = topicDataCacheList.iterator();
            while (iterator.hasNext()) {
                CacheMsgDataModel topicData = iterator.next();
                if (topicData != null) {
                    if (UBTDataType.m_trace == topicData.getDataType()) {//trace
                        UserTrace.Builder traceBuilder = (UserTrace.Builder) topicData.getDataBuilder();
                        UBTMobileAgent.getInstance().sendTraceFromProxy(traceBuilder, topicData.getPriority(), topicData.getRouting_key());
                    } else if (UBTDataType.m_metric == topicData.getDataType()) {//metric
                        UserMetric.Builder metricBuilder = (UserMetric.Builder) topicData.getDataBuilder();
                        UBTMobileAgent.getInstance().sendMetricFromProxy(metricBuilder, topicData.getPriority(), topicData.getRouting_key());
                    }
                }
                iterator.remove();
            }
        } catch (Exception e) {
            LogUtil.e("UBTMobileAgent", "sendAllTopicDataCache exception", e);
        }

    }

    /**
     * Reports whether any identifier in the inclusive range between the two IDs has a page model,
     * e.g. ("6", "3") checks 3, 4, 5 and 6; an empty second ID checks only the first. An empty
     * first ID, or either value parsing to 0 or below, gives false.
     */
    public boolean pvModelExist(String pvId1, String pvId2) {
        if (TextUtils.isEmpty(pvId1)) {
            return false;
        }

        boolean result = false;
        long id1 = 0;
        long id2 = 0;

        if (!TextUtils.isEmpty(pvId2)) {
            id1 = parseToLong(pvId1);
            id2 = parseToLong(pvId2);
        } else {
            id1 = parseToLong(pvId1);
            id2 = id1;
        }

        if (id1 > 0 && id2 > 0) {
            result = mappedCachePVModelExist(makeList(id1, id2));
        }

        return result;
    }


    /**
     * True only when the custom fields carry log_from "hybrid", which keeps such metrics and
     * traces out of the proxy; null or empty maps count as not hybrid.
     */
    private boolean disableRelationProxyByLogFrom(Map<String, String> customerFields) {
        String logFrom = "";
        if (customerFields != null && !customerFields.isEmpty()) {
            logFrom = customerFields.get("log_from");
        }
        return HYBRID_TAG.equals(logFrom);
    }

    /**
     * Reads PageIdTest.enable() only on the first call; later changes to that switch are not seen
     * by this instance.
     */
    private boolean disableProxy() {
        if (proxyDisable == null) {
            proxyDisable = !PageIdTest.enable();
        }
        return proxyDisable;
    }

    /**
     * Looks each ID up in the mapping and stops at the first hit; a null or empty list gives
     * false.
     */
    private boolean mappedCachePVModelExist(List<Long> pvIdList) {
        boolean result = false;

        try {
            if (pvIdList == null || pvIdList.size() < 1) {
                return result;
            }

            for (int i = 0; i < pvIdList.size(); i++) {
                long id = pvIdList.get(i);
                UBTCachePVModel pvModel = pvIdentityMapping.get(String.valueOf(id));
                if (pvModel != null) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("PageIdTest", "mappedCachePVModelExist exception", e);
        }

        return result;
    }

    /**
     * Lists every value from the smaller to the larger ID inclusive, so ("6", "3") yields four
     * entries.
     */
    private List<Long> makeList(long id1, long id2) {
        List<Long> result = new ArrayList<>();

        long start = 0;
        long end = 0;

        if (id1 > id2) {
            start = id2;
            end = id1;
        } else {
            start = id1;
            end = id2;
        }

        for (long l = start; l <= end; l++) {
            result.add(l);
        }

        return result;
    }

    /**
     * Returns 0 for null, empty or non-numeric input, so 0 means unparsable in every caller.
     */
    private long parseToLong(String id) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(id)) {
                result = Long.parseLong(id);
            }
        } catch (Exception e) {
            LogUtil.e("UBTAgentProxyImp", "parseToLong exception", e);
        }
        return result;
    }

    /**
     * Same 0 fallback as parseToLong, returned boxed.
     */
    private Integer parseToInteger(String ubtId) {
        Integer result = 0;
        try {
            if (!TextUtils.isEmpty(ubtId)) {
                result = Integer.parseInt(ubtId);
            }
        } catch (Exception e) {
            LogUtil.e("UBTAgentProxyImp", "parseToInteger exception", e);
        }
        return result;
    }

    /**
     * Appends the given keys to the existing ones; null or empty lists are ignored.
     */
    public void setBlackListKeysForProxyImp(List<String> blackListKeys) {
        if (blackListKeys != null && blackListKeys.size() >= 1) {
            try {
                this.blackListKeys.addAll(blackListKeys);
            } catch (Exception e) {
                LogUtil.e("UBTAgentProxyImp", "setBlackListKeysForProxyImp exception", e);
            }
        }
    }

    /**
     * Exact, case-sensitive match; an empty key or an empty list means not blacklisted.
     */
    private boolean isInBlackList(String ubtKey) {
        if(blackListKeys==null||blackListKeys.size()<1||TextUtils.isEmpty(ubtKey)) return false;
        try {
            return blackListKeys.contains(ubtKey);
        } catch (Exception e) {
            LogUtil.e("UBTAgentProxyImp", "isInBlackList exception", e);
        }
        return false;
    }

    /**
     * Page of the newest open page view, or an empty string when no page is open or its model has
     * not been recorded yet.
     */
    public String getLatestMappedPageID() {
        if (cachedPVIdentifyQueue.isEmpty()) return "";
        UBTCachePVModel ubtcachePVModel = getMappedCachePVModel(String.valueOf(cachedPVIdentifyQueue.getLast()));
        return ubtcachePVModel != null ?ubtcachePVModel.getPage():"";
    }

}
