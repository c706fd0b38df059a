/*
 * Collects user-behaviour events (page views, traces, metrics, actions, exposures, monitors,
 * malfunctions and hybrid or React JS logs) into protobuf payloads and hands them to the collector
 * queue. A single agent instance holds the current page-view context: the native, hybrid, react
 * and latest PageView objects plus a running pvid counter. Each event builder validates its key,
 * applies sampling and the rate limits in checkEvent, and stamps pvid and page from that context.
 * addPackProtobuf then either enqueues the event with common meta or holds it until the background
 * init started by fast_init finishes. Events that name a page-view identify which has not started
 * yet wait in pvTopicDataCacheList, and section-bound events wait in sectionCacheList until a page
 * view arrives to bind them to.
 */
package com.ctrip.ubt.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.bill.UBTBillManager;
import com.ctrip.ubt.mobile.bill.UBTEventStep;
import com.ctrip.ubt.mobile.common.CacheMsgDataModel;
import com.ctrip.ubt.mobile.common.DeltaMetricModel;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.IRecordCaseListener;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.MsgDataModel;
import com.ctrip.ubt.mobile.common.UBTCacheLRU;
import com.ctrip.ubt.mobile.common.UBTCachePVModel;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.common.UBTObject;
import com.ctrip.ubt.mobile.common.WriteSequence;
import com.ctrip.ubt.mobile.metric.CDNCheck;
import com.ctrip.ubt.mobile.metric.LoadTimeMetric;
import com.ctrip.ubt.mobile.metric.ReactExceptionHandle;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.service.CoreConfigInfoManager;
import com.ctrip.ubt.mobile.service.DiscardKeyService;
import com.ctrip.ubt.mobile.util.AppStatus;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.EmulatorUtils;
import com.ctrip.ubt.mobile.util.JsonUtil;
import com.ctrip.ubt.mobile.util.LimitedQueue;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.PxDipUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobile.util.TypeConvertUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.ctrip.ubt.mobile.util.UUIDUtil;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.mobilev2.collect.FillSid;
import com.ctrip.ubt.mobilev2.common.HttpErrorHandler;
import com.ctrip.ubt.mobilev2.common.SampleCheckManager;
import com.ctrip.ubt.mobilev2.upload.SendDataUtils;
import com.ctrip.ubt.protobuf.Common;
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
import com.ctrip.ubt.proxy.IUBTAgentProxy;
import com.ctrip.ubt.proxy.UBTProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class UBTMobileAgent implements UBTAgent{
    private static final String TAG = "UBTMobileAgent";
    /**
     * Intent action for USB state broadcasts; fast_init registers the receiver for it, and the
     * receiver only reads the "connected" extra when the intent carries this action.
     */
    private final static String USBACTION = "android.hardware.usb.action.USB_STATE";
	private String appID;
	public String vid = "";
	private String clientCode;
	private int defaultPvIdentify;
	/**
	 * Holds "unknown_pageid" until a page view is seen; updateUnknownPageID then stores the page
	 * (or "unknown" if the page itself is the sentinel), so needSendUnknownPageView is true only
	 * before the first page view or after resetPageIDToUnknown. Metrics copy it into the
	 * __real_pageID tag.
	 */
	private volatile String unknownPageID = "unknown_pageid";
	/**
	 * Snapshot of latestPv taken when a page view ends; genExposureBuilder uses it to attribute
	 * late exposures to the page that just ended.
	 */
	private PageView endPageViewPv = null;
	private Environment currentEnv;
    private IUBTAgentProxy IUBTAgentProxy;
    /**
     * Null means "not yet decided"; isRunInMainProcess computes and caches it once, and fast_init
     * may overwrite it when the main-process check is blocked.
     */
    private Boolean runInMainProcess = null ;
    /**
     * Last network type seen by the receiver, kept so meta and the common agent list are only
     * rewritten when the type really changes.
     */
    private String saveAccess ="";
	private String usbStatus="0";
	private long ubtStartTs = 0;
	/**
	 * Read from stored config at init and written back by updateSessionInfo on termination;
	 * LoadTimeMetric.check receives the loaded value.
	 */
	public volatile long lastActionTime;

	private int referQueueSize = 5;
	/**
	 * Keeps the last few refer keys (capacity referQueueSize); genTraceBuilder attaches its string
	 * form to traces as __ubt_refer_.
	 */
	private LimitedQueue<String> referQueue;
	/**
	 * Once pvTopicDataCacheList holds this many entries, innerTopicDataCacheHandle flushes the
	 * whole cache as timed out before adding the next one.
	 */
	private final static int pvTopicDataLimitSize = 50;
	/**
	 * Upper bound for sectionCacheList; when it is full, section data is sent at once without page
	 * binding instead of being cached.
	 */
	private final static int CacheListLimitSize = 200;
	/**
	 * Last three page-view builders, searched newest first by getLatestPvFromQueue for
	 * ContextTypeTargetPV exposures.
	 */
	private LimitedQueue<PageView.Builder> latestPVQueue = new LimitedQueue<>(3);
	private boolean blockUBT = false;
	private boolean restrictMode = false;
    /**
     * Highest numeric page-view identify passed to startPageView so far; needAddToCache treats
     * identifies below it as already started, so their data is sent rather than cached.
     */
    private long currentMaxPvIdentify = 0L;

	/**
	 * Tracks connectivity and USB changes at run time so later payloads carry the current "access"
	 * and "usb" values.
	 */
	private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String network = SystemInfoMetric.getNetType(context);
				// Both the meta map and the agent list inside glcommonBuilder are updated, because
				// payload meta is built from the builder while getGlobalInfo reads the map.
				if(!saveAccess.equals(network)){
					meta.put("access", network);
					glcommonBuilder = updateCommonBuilderMeta(glcommonBuilder, "access", network);
					saveAccess = network;
				}
				// "0" is only a log default; usbStatus changes solely for USB_STATE broadcasts
				// that carry extras, so a connectivity broadcast never resets it.
				String usb = "0";
                if(USBACTION.equals(intent.getAction()) && intent.getExtras() != null){
					boolean connected = intent.getExtras().getBoolean("connected");
					usb = connected ? "1" : "0";
					if(!usbStatus.equals(usb)){
						meta.put("usb", usb);
						glcommonBuilder = updateCommonBuilderMeta(glcommonBuilder, "usb", usb);
						usbStatus = usb;
					}
				}
				LogCatUtil.i(TAG,"networkChangeReceiver on receive, network change to:" + network + ";usb:"+usb);
              
			} catch (Throwable e) {
				LogCatUtil.e(TAG, e.getMessage(), e);
			}
		}
	};
	/**
	 * Page id of the most recent page view of any kind; it becomes prevpage of the next page view
	 * and is the fallback page when no PageView object is available.
	 */
	private volatile String prevPageID = "undefine";
	/**
	 * Running pvid counter, incremented once per page view; pre_init seeds it from the persisted
	 * pvid so numbering continues across launches.
	 */
	private AtomicInteger prevPageViewID = new AtomicInteger(0);
	private volatile String prevEventType = "";
	/**
	 * Rate-limit state for checkEvent: consecutive same-type count, count within the current
	 * second, and which second is being counted.
	 */
	private AtomicLong maxRepeatStat = new AtomicLong(0);
	private AtomicLong maxPerSecondStat = new AtomicLong(0);
	private long currentStatSecond = System.currentTimeMillis() / 1000;
	/**
	 * envMap feeds the custvars list of the common builder; meta feeds its agent list.
	 */
	private Map<String, Object> envMap = new HashMap<>();
	private Map<String, String> meta = new HashMap<>();
	private AtomicBoolean initialized = new AtomicBoolean(false);
    private AtomicBoolean isHybridPageView = new AtomicBoolean(false);
	private AtomicBoolean isReactPageView = new AtomicBoolean(false);

	/**
	 * Payloads of sent page views; sendPVDurationMetric pops the top one to report how long that
	 * page lasted.
	 */
	private Stack<Payload> pvUBTDataHolder = new Stack<>();
	private Map<String, Object> preAttrMap = new HashMap<>();

	/**
	 * Map a hybrid page identity (JS side) to the native pvid assigned for it, keeping about five
	 * recent entries; the V2 map serves track_ubt_js_sdk_v2.
	 */
	private UBTCacheLRU<String, String> hybridPvMapping = new UBTCacheLRU<>(5,5);
	private UBTCacheLRU<String, String> hybridV2PvMapping = new UBTCacheLRU<>(5,5);
	/**
	 * pvIdentify is the counter for page-view identifies; cachedPVIdentify holds the one most
	 * recently created and stands in when a caller passes "PVDefaultIdentify".
	 */
	private AtomicInteger pvIdentify = new AtomicInteger(0);
	private AtomicInteger cachedPVIdentify = new AtomicInteger(-1);
	/**
	 * Maps a page-view identify to the builder of the page view started with it, so later data
	 * naming that identify can reuse its page and pvid.
	 */
	private UBTCacheLRU<String, PageView.Builder> pvIdentityPvMapping = new UBTCacheLRU<>(10, 10);
	/**
	 * Traces and metrics whose PVSpecify identify has not started yet, waiting for the matching
	 * startPageView.
	 */
	private List<CacheMsgDataModel> pvTopicDataCacheList = Collections.synchronizedList(new ArrayList<CacheMsgDataModel>(20));
	/**
	 * Section-bound events received while no section page view exists.
	 */
	private List<CacheMsgDataModel> sectionCacheList = Collections.synchronizedList(new ArrayList<CacheMsgDataModel>(20));

	/**
	 * Shared common builder; its agent and custvars lists are what makePayloadMeta copies into
	 * every payload's meta.
	 */
	private Common.Builder glcommonBuilder = new Common.Builder();
	private PageView nativePv = null, hybridPv = null, reactPv = null, latestPv = null;
	private String pvAttrMapJson = "";
	private boolean closeUBTLimit = false;
	/**
	 * Set only when null by setCurrentPageViewBySection and cleared by each endPageView variant,
	 * so it holds the first page view after the last end.
	 */
	private PageView currentPageViewBySection = null;
    /**
     * Becomes true once the background init finishes, even on failure; until then addPackProtobuf
     * parks messages in noInitMessageList.
     */
    private volatile boolean ubtInitSucceed = false;
    private List<Message> noInitMessageList = Collections.synchronizedList(new ArrayList<Message>(500));

	/**
	 * Private so the agent is only reached through getInstance.
	 */
	private UBTMobileAgent() {
		referQueue = new LimitedQueue<String>(referQueueSize);
	}

	@Override
	public Map<String, String> getCurrentPage() {
		return getCurrentPage(false);
	}

	/**
	 * Page and prevpage come from reactPv when the react flag is set, else hybridPv when the
	 * hybrid flag is set, else nativePv; a null PageView leaves them "". The flag picks the
	 * temporary sid or the cached sid, and "hybrid" is the flag's string form, "true" or "false".
	 */
	public Map<String, String> getCurrentPage(boolean isReturnTempSid) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			result.put("clientcode", clientCode);
			result.put("vid", vid);
			result.put("sid", String.valueOf(isReturnTempSid ? WriteSequence.getTempSid() : WriteSequence.getCacheSidSequenceNum()));
			result.put("pvid", String.valueOf(prevPageViewID.get()));
			String page = "", prevpage = "";

			if(isReactPageView.get()){
				if(reactPv != null){
					page = reactPv.page;
					prevpage = reactPv.prevpage;
				}
			}
			else if(isHybridPageView.get()){
				if(isReactPageView.get()){
					if(reactPv != null){
						page = reactPv.page;
						prevpage = reactPv.prevpage;
					}
				}else{
					if(hybridPv != null){
						page = hybridPv.page;
						prevpage = hybridPv.prevpage;
					}
				}
			}else{
				if(nativePv != null){
					page = nativePv.page;
					prevpage = nativePv.prevpage;
				}
			}
			result.put("page", page);

			result.put("hybrid", String.valueOf(isHybridPageView));
			result.put("prevpage", prevpage);
		} catch (Throwable e) {
			LogCatUtil.e(TAG,e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the page of the page view started with this identify, or "" when the identify is
	 * empty or unknown.
	 */
	public String getMappedPageIDByTargetRef(String targetRef){
	    if(TextUtils.isEmpty(targetRef)) return "";
        String mappedPageID = "";
        PageView.Builder pvBuilder = getMappedCachePVBuilder(targetRef);
        if(pvBuilder != null){
            mappedPageID = pvBuilder.page;
        }
        return mappedPageID;
    }

	/**
	 * Linear scan under the map's own lock; the flag picks the V2 map (true) or the classic hybrid
	 * map. Returns "" when targetRef is empty, not found or the scan throws.
	 */
	private String getMappingNativePvid(String targetRef, boolean isReactData) {
		String nativePvid = "";
		if (targetRef == null || targetRef.length() < 1) {
			return "";
		}
		try {
			if (isReactData) {
				synchronized (hybridV2PvMapping) {
					for (Map.Entry<String, String> entry : hybridV2PvMapping.entrySet()) {
						if (targetRef.equals(entry.getKey())) {
							nativePvid = entry.getValue();
							break;
						}
					}
				}
			} else {
				synchronized (hybridPvMapping) {
					for (Map.Entry<String, String> entry : hybridPvMapping.entrySet()) {
						if (targetRef.equals(entry.getKey())) {
							nativePvid = entry.getValue();
							break;
						}
					}
				}
			}

		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage());
		}
		return nativePvid;

	}

	/**
	 * Accepts fastjson or org.json arrays shaped like [[_, _, "pv", {"targetRef": x}]]; e.g.
	 * [["a","b","pv",{"targetRef":"12"}]] yields "12". Any other shape, or a missing targetRef,
	 * gives "".
	 */
	private String getHybridPVIdentify(Object trackData){
		try{
			if(trackData instanceof JSONArray){
				JSONArray trackDataArray = (JSONArray)trackData;
				if(trackDataArray != null && trackDataArray.size() > 0){
					JSONArray ubtArray = trackDataArray.getJSONArray(0);
					if(ubtArray != null && ubtArray.size() > 3
								&& "pv".equals(ubtArray.getString(2))){
						com.alibaba.fastjson.JSONObject aDObject = ubtArray.getJSONObject(3);
						if(aDObject != null
									&& aDObject.containsKey("targetRef")){
							return aDObject.getString("targetRef");
						}
					}
				}
			}else if(trackData instanceof org.json.JSONArray){
				org.json.JSONArray trackDataArray = (org.json.JSONArray)trackData;
				if(trackDataArray != null && trackDataArray.length() > 0){
					org.json.JSONArray ubtArray = trackDataArray.getJSONArray(0);
					if(ubtArray != null && ubtArray.length() > 3
								&& "pv".equals(ubtArray.getString(2))){
						org.json.JSONObject aDObject = ubtArray.getJSONObject(3);
						if(aDObject != null
									&& aDObject.has("targetRef")){
							return aDObject.optString("targetRef","");
						}
					}
				}
			}
		}catch (Throwable e){
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return "";
	}

	/**
	 * True when the first inner array has at least three items and item 2 is "pv"; unlike
	 * getHybridPVIdentify it does not need the fourth element.
	 */
	private boolean isPvDataForHybridV2(Object trackData){
		if(trackData == null){
			return false;
		}
		try{
			if(trackData instanceof JSONArray){
				JSONArray trackDataArray = (JSONArray)trackData;
				if(trackDataArray.size() > 0){
					JSONArray ubtArray = trackDataArray.getJSONArray(0);
					if(ubtArray != null && ubtArray.size() > 2
								&& "pv".equals(ubtArray.getString(2))){
						return true;
					}
				}
			}else if(trackData instanceof org.json.JSONArray){
				org.json.JSONArray trackDataArray = (org.json.JSONArray)trackData;
				if(trackDataArray.length() > 0){
					org.json.JSONArray ubtArray = trackDataArray.getJSONArray(0);
					if(ubtArray != null && ubtArray.length() > 2
								&& "pv".equals(ubtArray.getString(2))){
						return true;
					}
				}
			}
		}catch (Throwable e){
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return false;
	}

	private void setEndPageViewPv(){
		endPageViewPv = latestPv;
	}

	/**
	 * True when the agent list is null or empty, or when meta holds more entries than the list,
	 * e.g. meta with 12 entries against 10 agent entries; makePayloadMeta then rebuilds the list
	 * from meta.
	 */
	private boolean needResetAgent(List<MapFieldEntry> agent){
		boolean result = true;
		if(agent == null){
			return result;
		}
		try{
			if(agent.isEmpty()){
				return result;
			} else {
				int agentSize = agent.size();
				if(meta != null && !meta.isEmpty() && meta.size() > agentSize){
					result = true;
				} else {
					result = false; 
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Repairs the shared common builder before use: rebuilds it if null, fills a missing vid,
	 * rebuilds the agent list when meta has grown, and builds custvars if env exists but custvars
	 * is empty. The payload meta then takes agent and custvars from that builder.
	 */
	private Payload.PayloadMeta.Builder makePayloadMeta(String vid, String routing_key) {
		if(this.glcommonBuilder == null){
			this.glcommonBuilder = makeCommonBuilder();
		} else {
			if(!TextUtils.isEmpty(vid) && TextUtils.isEmpty(this.glcommonBuilder.vid)){
				this.glcommonBuilder.vid(vid);
			}
			
			if(!meta.isEmpty() && needResetAgent(this.glcommonBuilder.agent)){
				this.glcommonBuilder.agent(makeCommonAgent());
			}

			if(!envMap.isEmpty()){
				List<MapFieldEntry> envs = this.glcommonBuilder.custvars;
				if(envs == null || envs.isEmpty()){
					this.glcommonBuilder.custvars(makeCommonEnv());
				}
			}
		}
		
		Payload.PayloadMeta.Builder payloadMetaBuilder = new Payload.PayloadMeta.Builder();
		payloadMetaBuilder.appid = appID;
		payloadMetaBuilder.vid = vid;
		payloadMetaBuilder.cid = this.clientCode;
		payloadMetaBuilder.agent = this.glcommonBuilder.agent;
		payloadMetaBuilder.custvars = this.glcommonBuilder.custvars;

		// routing_keys is only set for a non-empty key, as a one-element list.
		if(!TextUtils.isEmpty(routing_key)){
			List<String> routings = new  ArrayList<>();
			routings.add(routing_key);
			payloadMetaBuilder.routing_keys = routings;
		}

		return payloadMetaBuilder;
	}

	/**
	 * Adds emulator and proxy flags to meta and to the common agent list; a failure while probing
	 * still lets the (possibly empty) map be merged.
	 */
	private void updateMetaInThread(final Context context){
				Map<String, String> t_meta = new HashMap<String, String>();
				try {
					t_meta.put("emu", String.valueOf(EmulatorUtils.isEmulator(context)));
					t_meta.put("proxy", SystemInfoMetric.getProxy(context));
					meta.putAll(t_meta);
				} catch (Exception e) {
					e.printStackTrace();
				}
				glcommonBuilder = updateCommonBuilderMeta(glcommonBuilder, t_meta);
	}
	
	/**
	 * Fills meta with a new launch id, system info, persisted vid and OS name; sysInfoSize records
	 * how many system entries were added, or 0 if reading them failed.
	 */
	private void addMeta(Context context) {
		meta.put("launchId", String.valueOf(WriteSequence.createLaunchId()));
		Map<String, String> systemInfoMeta = null;
		int systemInfoSize = 0;
		try {
			systemInfoMeta = SystemInfoMetric.getSystemInfo(context);
			if(systemInfoMeta != null && systemInfoMeta.size() > 0) {
				meta.putAll(systemInfoMeta);
				systemInfoSize = systemInfoMeta.size();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		meta.put("persist_vid", LoadTimeMetric.getInstance().updateVidToPersist(vid));
		meta.put("os", "Android");
		meta.put("sysInfoSize", String.valueOf(systemInfoSize));
	}

	/**
	 * Builds a fresh common builder from appID, vid, clientCode and meta; agent stays null when
	 * meta is empty because makeCommonAgent returns null then.
	 */
	private Common.Builder makeCommonBuilder() {
		Common.Builder commonBuilder = new Common.Builder();
		try {
			commonBuilder.appid(appID);
			commonBuilder.vid(vid);
			commonBuilder.cid(clientCode);
			commonBuilder.agent(makeCommonAgent());
			if(envMap != null && !envMap.isEmpty()) {
				commonBuilder.custvars(makeCommonEnv());
			}

		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return commonBuilder;
	}

	/**
	 * Rebuilds custvars wholly from envMap and re-sets appid, vid and cid, so keys added by
	 * setGlobalVars appear in later payloads.
	 */
	private Common.Builder updateCommonBuilderEnv(Common.Builder commonBuilder){
		try{
			commonBuilder.appid(appID);
			commonBuilder.vid(vid);
			commonBuilder.cid(clientCode);
			commonBuilder.custvars(makeCommonEnv());
		}catch (Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}
		return commonBuilder;
	}

	/**
	 * Replaces one agent entry: the last existing entry with the key is removed and a new one is
	 * appended at the end. If the builder has no agent list, nothing is added.
	 */
	private Common.Builder updateCommonBuilderMeta(Common.Builder commonBuilder,String key,String value){
		try{
			if(TextUtils.isEmpty(key)) return commonBuilder;
			List<MapFieldEntry> mapEntries = commonBuilder.agent;
			if(mapEntries != null){
				int targetIndex = -1;
				for(int i = 0;i<mapEntries.size();i++){
					MapFieldEntry field = mapEntries.get(i);
					if(key.equals(field.key)){
						targetIndex = i;
					}
				}
				if(targetIndex >= 0)
					mapEntries.remove(targetIndex);

				mapEntries.add(new MapFieldEntry(key,value));
			}

			commonBuilder.agent(mapEntries);
		}catch(Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}
		return commonBuilder;
	}

	/**
	 * Same replace-then-append as the single-key version, done for each entry of the given map in
	 * turn.
	 */
	private Common.Builder updateCommonBuilderMeta(Common.Builder commonBuilder,Map<String, String> meta){
		try{
			if(meta == null || meta.isEmpty()) return commonBuilder;
			List<MapFieldEntry> mapEntries = commonBuilder.agent;
			if(mapEntries != null){
				for(Map.Entry<String,String> entry : meta.entrySet()){
					if(entry != null){
						int tagetIndex = -1;
						for(int i = 0;i<mapEntries.size();i++){
							MapFieldEntry field = mapEntries.get(i);
							if(entry.getKey().equals(field.key)){
								tagetIndex = i;
							}
						}
						if(tagetIndex >= 0)
							mapEntries.remove(tagetIndex);
						mapEntries.add(new MapFieldEntry(entry.getKey(),entry.getValue()));
					}
				}
			}
			commonBuilder.agent(mapEntries);
		}catch (Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}
		return commonBuilder;
	}

	/**
	 * Returns null (not an empty list) when meta is empty; values pass through String.valueOf, so
	 * a null value becomes "null".
	 */
	private List<MapFieldEntry> makeCommonAgent() {
		List<MapFieldEntry> metaList = null;
		try {
			if(meta != null && !meta.isEmpty()){
				metaList = new ArrayList<MapFieldEntry>();
				for(Map.Entry<String, String> entry: meta.entrySet()){
					if(entry != null){
						metaList.add(new MapFieldEntry(entry.getKey(),String.valueOf(entry.getValue())));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace( );
		}
		return metaList;
	}
	/**
	 * Always returns a list, empty when envMap is empty, so callers can set custvars without a
	 * null check.
	 */
	private List<MapFieldEntry> makeCommonEnv() {
		List<MapFieldEntry> envList = new ArrayList<MapFieldEntry>();
		try {
			if(envMap != null && !envMap.isEmpty()) {
				for(Map.Entry<String, Object> entry : envMap.entrySet()) {
					if(entry != null) {
						envList.add(new MapFieldEntry(entry.getKey(), String.valueOf(entry.getValue())));
					}
				}
			}
		} catch (Exception e) {
			LogCatUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return envList;
	}
	
	
	@Override
	@Deprecated
	public void appendCurrentPVAttributes(Map<String, Object> attributes) {
	}
	
	/**
	 * Meta is merged after envMap, so a meta key overrides an env key (or "cid") with the same
	 * name.
	 */
	public Map<String, Object> getGlobalInfo(){
		Map<String, Object> global = new HashMap<String, Object>();
		global.put("cid", clientCode);
		if(envMap != null && !envMap.isEmpty()){
			global.putAll(envMap);
		}
		if(meta != null && !meta.isEmpty()){
			global.putAll(meta);
		}
		return global;
	}

	/**
	 * Rejects every event until the dispatcher context is ready or when the server disabled adding
	 * events; page views and exposures skip the discard-key list, others are dropped if their key
	 * is listed.
	 */
	private boolean preCheckKeyIsValid(String eventType, String key) {
		if (!DispatcherContext.getInstance().contextInitHasComplete() ||
                DispatcherContext.getInstance().addEventDisabled()) {
			LogCatUtil.e(TAG,"Context Init not Complete or Server Set UBT-SDK DISABLED.....Event type:" + eventType);
			return false;
		}
		
		if("m_pv".equals(eventType) || "m_exposure".equals(eventType)) {
			return true;
		}
		return !DiscardKeyService.getInstance().isNeedToDiscard(key);
	}

	/**
	 * A priority below 1 means "use the configured priority for this type"; e.g. 0 for m_trace
	 * resolves to the configured trace priority, while 6 is kept as is.
	 */
	private short checkPriority(String type, short priority) {
		short validPriority = Short.MIN_VALUE;
		if(priority < 1) {
			validPriority = DispatcherContext.getInstance().getPriorByType(type);
		} else {
			validPriority = priority;
		}
		
		return validPriority;
	}

	private Map appendLogFromNative(Map options, boolean isMetric){
		return appendLogFromNative(options, isMetric, null, false);
	}

	/**
	 * Mutates and returns the map (callers pass copies): log_from defaults to "native" unless set,
	 * metrics get __real_pageID, each message gets a random unique id, and with isVerifyTarget a
	 * target identify is resolved to __customer_target_page when that key is absent.
	 */
	private Map appendLogFromNative(Map options, boolean isMetric,String refers, boolean isVerifyTarget){
		try {
			if(options == null){
				options = new HashMap<String, String>();
			}
			
			if(!options.containsKey("log_from")){
				options.put("log_from", "native");
			}

			if(isMetric){
				options.put("__real_pageID", unknownPageID);
			}

			if(refers != null){
				options.put("__ubt_refer_",refers);
			}
			if(!options.containsKey("__ubt_msg_unique_id")){
				options.put("__ubt_msg_unique_id", UUID.randomUUID().toString());
			}
			if(isVerifyTarget && options.containsKey("__customer_target_pvIdentify")
					&& options.get("__customer_target_pvIdentify") != null){
				String pvIdentify = String.valueOf(options.get("__customer_target_pvIdentify"));
				if(!TextUtils.isEmpty(pvIdentify) && (!options.containsKey("__customer_target_page") ||
                        options.get("__customer_target_page") == null)){
                    PageView.Builder pvBuilder = getMappedCachePVBuilder(pvIdentify);
                    if (pvBuilder != null) {
                        options.put("__customer_target_page", pvBuilder.page);
                    }
                }
            }

		} catch (Exception e) {
			e.printStackTrace( );
		}
		
		
		return options;
	}

	/**
	 * Also writes the code into the shared common builder, so later payloads use it without
	 * rebuilding.
	 */
	@Override
	public void updateClientCode(String clientCode) {
		this.clientCode = clientCode;
		glcommonBuilder.cid(clientCode);
		return ;		
	}

	/**
	 * Entries with empty keys are skipped; others are merged over existing env values, then
	 * custvars is rebuilt from the whole envMap.
	 */
	@Override
	public void setGlobalVars(Map<String, Object> envs) {
		try {
			if(envs == null || envs.isEmpty()) {
				return;
			}
			
			for(Map.Entry<String, Object> entry : envs.entrySet()) {
				if(!TextUtils.isEmpty(entry.getKey())) {
					envMap.put(entry.getKey(), entry.getValue());
				}
			}
			glcommonBuilder = updateCommonBuilderEnv(this.glcommonBuilder);
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return;		
	}

	/**
	 * Expiry is offer time plus the TTL configured for the message type, e.g. offered at 1000 with
	 * TTL 500 expires at 1500. In restrict mode the event is only counted as restricted and
	 * dropped.
	 */
	private void addToProtobufSend(Message message, boolean clearOldCash) {
		if(restrictMode){
			UBTBillManager.getInstance().addUBTEvent(message.getLocalUBTDataType(),UBTEventStep.UBTEventStepApiRestricted,1,message.getOfferTime());
		    return;
		}

		long ttl = DispatcherContext.getInstance().getTTLByType(message.getType());
		message.setExpireTime(message.getOfferTime() + ttl);
		Collector.getInstance().enqueue(message);
		LogCatUtil.d(TAG,"addToProtobufSend saveToDB:" + clearOldCash);
	}

	/**
	 * Before init completes, messages are stored without payload meta; handleNotInitMessage adds
	 * the meta later, because the common builder is not ready yet.
	 */
	private void addPackProtobuf(Message message) {
        if(restrictMode){
            UBTBillManager.getInstance().addUBTEvent(message.getLocalUBTDataType(),UBTEventStep.UBTEventStepApiRestricted,
						1,message.getOfferTime());
            return;
        }

		if(ubtInitSucceed){
			message.setPayload(fillPayLoadMeta(message.getPayload(),message.getRouting_key()));
			addToProtobufSend(message,false);
		}else {
			noInitMessageList.add(message);
			LogCatUtil.d(TAG,"ubt init not complete, add message to temp list. size:" + noInitMessageList.size());
		}
	}

	private Map addReferToUserData(Map userData, String referkeys){
		if(referkeys == null){
			return userData;
		}
		
		try {
			if(userData == null) userData = new HashMap<>();
			userData.put("__ubt_refer_", referkeys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userData;
	}

	/**
	 * Copies the options so the caller's map is untouched; tags are the options after
	 * appendLogFromNative with the metric flag, so __real_pageID, log_from and a unique id are
	 * always present.
	 */
	private UserMetric genMetricBodyData(long pvid, String page, String metricName, double metricValue, Map<String, String> options) {
		if(options == null){
			options = new HashMap<>();
		}else {
			options = new HashMap<>(options);
		}
		UserMetric.Builder userMetric = new UserMetric.Builder();
		userMetric.ts(System.currentTimeMillis());
		userMetric.pvid(pvid);
		userMetric.page(page);
		userMetric.metric_name(metricName);
		userMetric.metric_value(metricValue);
		userMetric.realtime(0);

		List<MapFieldEntry> tags = new ArrayList<>();
		options = appendLogFromNative(options, true);
		Set<String> keySet = options.keySet();
		for(String key: keySet){
			tags.add(new MapFieldEntry(key, options.get(key)));
		}
		userMetric.tags(tags);

		return userMetric.build();
	}

	/**
	 * Returns null for an invalid key (after reporting a data-loss metric) or a failed precheck,
	 * and a null builder when checkEvent rate-limits the event. PRIVATETRACE type is counted as
	 * m_private, others as m_trace.
	 */
	private UserTrace.Builder genTraceBuilder(String key, Object data, short priority, String type, String referkeys) {
		UserTrace.Builder traceBuilder = new UserTrace.Builder();
		try {
			long actionTime = System.currentTimeMillis();
			if(key == null || key.trim().length() < 1 || !LogCatUtil.validateKey(key)){
				LogCatUtil.e(TAG,"无效参数:key为空.Ignore trace event.");
				sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_trace", key, "", "", false), actionTime);
				return null;
			}

			if (preCheckKeyIsValid("m_trace", key) == false) {
				return null;
			}
			UBTDataType dataType = "PRIVATETRACE".equals(type) ? UBTDataType.m_private : UBTDataType.m_trace;
			if (checkEvent("m_trace", key, dataType, actionTime)) {
				String referHeaders = null;
				// The header sent is the queue as it was before this key; the key is then added
				// unless it equals the newest entry. E.g. queue [a,b] with key c sends the string
				// of [a,b] and leaves [a,b,c].
				if(!TextUtils.isEmpty(referkeys)){
					referHeaders = referQueue.getQueueString();
					if(!referQueue.isEmpty() && referkeys.equals(referQueue.getLast())){
						// same as the latest refer, no need to add again
					}else {
						referQueue.add(referkeys);
					}
				}
				String trace_type = "";
				boolean isEmbeded = false;
				if (data instanceof Map && data != null) {
					HashMap<String, String> baseData = new HashMap<>((Map) data);
					baseData = (HashMap<String, String>) appendLogFromNative(baseData, false, referHeaders, false);
					if (baseData != null) {
						trace_type = baseData.get("log_from");
						isEmbeded = isEmbedded(baseData);
					}
					data = baseData;
				}

				Map<String, String> datas = TypeConvertUtil.objectConvertToJsonFix(data);
				int realtime = checkPriority("m_trace", priority) == 99 ? 1 : 0;
				PageView b_pageView = latestPv;
				// Embedded data keeps latestPv; otherwise log_from picks the page view, "hybrid"
				// to hybridPv and "crn" to reactPv, and anything else keeps latestPv.
				if(!isEmbeded){
					if("hybrid".equals(trace_type)){
						b_pageView = hybridPv;
					}else if ("crn".equals(trace_type)){
						b_pageView = reactPv;
					}
				}
				
				if(b_pageView != null){
					traceBuilder.pvid(b_pageView.pvid);
					traceBuilder.page(b_pageView.page);
				} else {
					int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
					traceBuilder.pvid(pvid == 0 ? (long)prevPageViewID.get() : pvid);
					traceBuilder.page(prevPageID);						
				}
				
				traceBuilder.ts(actionTime);
				traceBuilder.trace_code(key);
				traceBuilder.realtime(realtime);
				List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();
				for (Map.Entry<String, String> entry : datas.entrySet()) {
					tags.add(new MapFieldEntry(entry.getKey(), entry.getValue()));
				}
				traceBuilder.extra_data(tags);
			} else {
				LogCatUtil.w(TAG,"lose trace data, trace key is:" + key);
				traceBuilder = null;
			}
			// Log category only: traces without a type that carry the topic classifier key are
			// logged as DEV_TRACE.
			String traceTypeLog = TextUtils.isEmpty(type) ? "TRACE" : type;
			if(TextUtils.isEmpty(type) && data != null
					&& data instanceof Map && ((Map)data).containsKey("$.ubt.hermes.topic.classifier")){
				traceTypeLog = "DEV_TRACE";
			}
			LogCatUtil.logWarningForKey(key,traceTypeLog);
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return traceBuilder;
	}

	/**
	 * Builds a finished message with sid and payload meta right away, since directSendDebugTrace
	 * sends it outside the collector queue.
	 */
	private Message genTraceMessage(String key, Object data) {
		Message traceMessage = null;
		try {
			short priority = DispatcherContext.getInstance().getPriorByType("m_trace", (short) 6);
			UserTrace.Builder trace = genTraceBuilder(key,data,priority,"TRACE","");
			if(trace != null){
				trace.sid(WriteSequence.getSidSequenceNum());
				Payload.PayloadMeta meta = this.makePayloadMeta(this.vid, null).build();
				Payload payload = new Payload.Builder().trace(trace.build()).payload_meta(meta).build();
				traceMessage = new Message(UBTDataType.m_trace.name(), UBTDataType.m_trace.ordinal(),"3", priority, trace.ts, payload, "");
			}
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return traceMessage;
	}

	/**
	 * Same validation, page-view selection and fallback as genTraceBuilder; realtime is 1 only for
	 * priority 99. Tags are built from a copy of extraData passed through appendLogFromNative.
	 */
	public UserMetric.Builder genUserMetricBuilder(String metricName, Number metricValue,
										Map<String, ? extends Object> extraData , short priority,String routingKeys) {
		UserMetric.Builder metricBuilder = null;
		try {
			long actionTime = System.currentTimeMillis();
			if(metricName == null || metricValue == null || metricName.trim().length()<1 || !LogCatUtil.validateKey(metricName)) {
			    LogCatUtil.e(TAG,"无效参数:name,value为空.Ignore sendMetric event.");
			    sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_metric", metricName, String.valueOf(metricValue), "", true),actionTime);
			    return null;
			}
			if (preCheckKeyIsValid("m_metric", metricName) == false) {
			    return null;
			}
			if(!checkEvent("m_metric", metricName, UBTDataType.m_metric, actionTime)) {
			    LogCatUtil.w(TAG,"lose sendMetric data, Metric key is:" + metricName);
			    LogCatUtil.logWarningForKey(metricName,"METRIC");
			    return null;
			}

			short validPriority = checkPriority("m_metric", priority);
			int realtime = validPriority == 99 ? 1 : 0;

		    HashMap<String, Object> params = extraData == null ? new HashMap<String, Object>() : new HashMap<>(extraData) ;
		    metricBuilder = new UserMetric.Builder();
		    metricBuilder.ts(actionTime);
            PageView b_pageView = latestPv;
			params = (HashMap<String, Object>) appendLogFromNative(params, true);

			String log_from = String.valueOf(params.get("log_from"));
			boolean isEmbeded = isEmbedded((Map) params);
			if(!isEmbeded){
				if ("hybrid".equals(log_from)) {
					b_pageView = hybridPv;
				}else if("crn".equals(log_from)){
					b_pageView = reactPv;
				}
			}
			if(b_pageView != null){
			    metricBuilder.pvid(b_pageView.pvid);
			    metricBuilder.page(b_pageView.page);

			    // A crash reported within 10 s of the background page view is moved to the page
			    // before it; e.g. background view at ts 1000 and crash at 9000 differ by 8000 <
			    // 10000, so prevpvid and prevpage are used.
			    if("o_crash_happened".equals(metricName) && "sdk_enter_background".equals(b_pageView.page) &&
						actionTime - b_pageView.ts < 10000L){
                    metricBuilder.pvid(b_pageView.prevpvid);
                    metricBuilder.page(b_pageView.prevpage);
                }
			} else {
			    int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
			    metricBuilder.pvid(pvid == 0 ? (long)prevPageViewID.get() : pvid);
			    metricBuilder.page(prevPageID);						
			}


		    metricBuilder.metric_name(metricName);
		    metricBuilder.metric_value(metricValue.doubleValue());
		    metricBuilder.realtime(realtime);

		    List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();
		    for(String key : params.keySet()){
				tags.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(params.get(key))));
		    }
		    metricBuilder.tags(tags);
		    
		    LogCatUtil.d(TAG,android.os.Process.myPid() +  " invoke sendMetric.name:" + metricName 
		    			+ " value:" + metricValue
		    			+ " priority:" + validPriority);
			LogCatUtil.logWarningForKey(metricName,"METRIC");

		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return metricBuilder;

	}

	/**
	 * A null builder (dropped during build) is ignored; otherwise the trace goes through
	 * isContextCorrelationSend without section binding.
	 */
	private void traceSend(UserTrace.Builder trace, short priority, String routingKey){
		if (trace == null) {
			return;
		}
		try {
			UBTDataType type = UBTDataType.m_trace;
			MsgDataModel msgDataModel = new MsgDataModel(type, priority, trace, routingKey);
			Message traceMessage = isContextCorrelationSend(msgDataModel,false);
			if(traceMessage != null){
                traceMessage.setLocalUBTDataType(type);
				addPackProtobuf(traceMessage);
			}
			LogCatUtil.i(TAG, android.os.Process.myPid()
					+ " invoke trace, key:" + trace.trace_code + ";sended:" + (traceMessage != null));
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * isSectionData routes the metric to section binding; a null message means it was cached and
	 * will go out with sendAllSectionDataCache.
	 */
	private void metricSend(UserMetric.Builder metric, short priority, String routingKey, boolean isSectionData) {
		if(metric == null){
			return;
		}

		try{
			UBTDataType type = UBTDataType.m_metric;
			MsgDataModel msgDataModel = new MsgDataModel(type, priority, metric, routingKey);
			Message metricMessage = isContextCorrelationSend(msgDataModel,isSectionData);
			if(metricMessage != null){
                metricMessage.setLocalUBTDataType(type);
				addPackProtobuf(metricMessage);
			}
			LogCatUtil.i(TAG, android.os.Process.myPid()
					+ " invoke metric send, key:" + metric.metric_name + ";sended:" + (metricMessage != null));
		}catch (Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}

	}

	/**
	 * Section data is bound to currentPageViewBySection; without one it is cached while the list
	 * has under 200 entries and null is returned, and past that limit it is built unbound.
	 * Non-section data is always built unbound.
	 */
	private Message isContextCorrelationSend(MsgDataModel msgDataModel,boolean isSectionData){
		Message message = null;
		if(isSectionData){
			if(currentPageViewBySection != null){
				message = msgDataModel.makeMessage(currentPageViewBySection);
			}else{
				if(sectionCacheList.size() < CacheListLimitSize)
					sectionCacheList.add(new CacheMsgDataModel(msgDataModel));
				else
					message = msgDataModel.makeMessage(null);
			}
		}else{
			message = msgDataModel.makeMessage(null);
		}
		return message;
	}
	
    @Override
    public void sendMetric(String metricName, Number metricValue, Map<String, ?> extraData) {
    	short priority = DispatcherContext.getInstance().getPriorByType("m_metric", (short) 3);
        sendMetric(metricName, metricValue, extraData, priority);
    }

    /**
     * Sampling comes first; Strategy "99" raises priority to realtime. A proxy may take the
     * metric; else an empty or "-1" PVSpecify sends by time, a started identify rebinds with
     * status 4.1, an identify below the highest seen sends with 4.4, and others are cached.
     */
    @Override
    public void sendMetric(String metricName, Number metricValue, Map<String, ?> extraData, Map<String, String> options) {
    	short priority = DispatcherContext.getInstance().getPriorByType("m_metric", (short) 3);
    	boolean needSend = SampleCheckManager.getInstance().shouldReport(UBTDataType.m_metric.name(),metricName,options);
    	if(!needSend){
    		SampleCheckManager.getInstance().customerLogAsync("metric;value:" + metricValue, metricName, extraData);
    		return;
    	}

    	if(options != null && !options.isEmpty()){
    		String modeDependentStrategy = options.get("Strategy");
    		String routingKey = options.get("Routing_keys");
    		String specifyIdentify = options.get("PVSpecify");
    		String contextType = options.get("ContextType");
    		if(modeDependentStrategy != null && "99".equals(modeDependentStrategy)){
    			priority = (short) 99;
    		}
    		UserMetric.Builder metricBuilder = genUserMetricBuilder(metricName, metricValue, extraData, priority, routingKey);
    		UBTProxyResult proxyResult = callProxySendMetric(metricBuilder, specifyIdentify, priority, routingKey, null, extraData);
    		if(proxyResult != null && proxyResult.isProxyHandle()){
    			metricProxyHandlerListener(proxyResult, metricBuilder, priority, routingKey);
    		}else if(usingContextTypeTimeByPVSpecifyValue(specifyIdentify)){
    			metricSend(metricBuilder, priority, routingKey, "ContextTypeSection".equals(contextType));
    		}else{
    			if(metricBuilder == null){
    				return;
    			}
    			PageView.Builder pvBuilder = getMappedCachePVBuilder(specifyIdentify);
    			if(pvBuilder != null){
    				metricBuilder.page(pvBuilder.page);
    				metricBuilder.pvid(pvBuilder.pvid);
    				metricBuilder.tags(TypeConvertUtil.updateMapFieldEntry(metricBuilder.tags, "__real_pageID", pvBuilder.page));
    				metricBuilder.tags(TypeConvertUtil.updateMapFieldEntry(metricBuilder.tags, "__ubt_relation_Status", "4.1"));
    				metricSend(metricBuilder, priority, routingKey, false);
    			}else if(!needAddToCache(specifyIdentify)){
    				metricBuilder.tags(TypeConvertUtil.updateMapFieldEntry(metricBuilder.tags, "__ubt_relation_Status", "4.4"));
    				metricSend(metricBuilder, priority, routingKey, false);
    			}else{
    				innerTopicDataCacheHandle(new CacheMsgDataModel(UBTDataType.m_metric, specifyIdentify, metricBuilder, priority, routingKey), metricName);
    			}
    		}
    	}else{
    		UserMetric.Builder metricBuilder = genUserMetricBuilder(metricName, metricValue, extraData, priority, null);
    		UBTProxyResult proxyResult = callProxySendMetric(metricBuilder, "", priority, null, null, extraData);
    		if(proxyResult != null && proxyResult.isProxyHandle()){
    			metricProxyHandlerListener(proxyResult, metricBuilder, priority, null);
    		}else{
    			metricSend(metricBuilder, priority, null, false);
    		}
    	}
    }

	/**
	 * Entry points a proxy can use to push back data it chose not to keep.
	 */
	public void sendMetricFromProxy(UserMetric.Builder metricBuilder,short priority, String routingKey){
		metricSend(metricBuilder,priority,routingKey,false);
	}

	public void sendTraceFromProxy(UserTrace.Builder traceBuilder,short priority, String routingKey){
		traceSend(traceBuilder, priority, routingKey);
	}

    @Override
    public void sendMetric(String metricName, Number metricValue, Map<String, ?> extraData, short priority) {
	   sendMetric(metricName,metricValue,extraData,priority,null,false);
    }

    /**
     * Sampling is checked without options, so only key-level sampling applies on this path.
     */
    private void sendMetric(String metricName, Number metricValue,
			Map<String, ? extends Object> extraData , short priority, String routing_key,boolean summary) {
		try {
			boolean needSend = SampleCheckManager.getInstance().shouldReport(UBTDataType.m_metric.name(),metricName,null);
			if(!needSend){
				SampleCheckManager.getInstance().customerLogAsync("metric;value:" + metricValue, metricName, extraData);
				return;
			}

			UserMetric.Builder userMetric_ = genUserMetricBuilder(metricName,metricValue,extraData,priority, routing_key);
			UBTProxyResult proxyResult = callProxySendMetric(userMetric_, "",priority, routing_key, null, extraData);
			if(proxyResult != null && proxyResult.isProxyHandle()){
				metricProxyHandlerListener(proxyResult, userMetric_, priority, routing_key);
			}else {
				metricSend(userMetric_, priority,routing_key,summary);
			}
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}

	}

	@Override
	public void trace(String key, Object data) {
		short priority = DispatcherContext.getInstance().getPriorByType("m_trace", (short) 6);
		trace(key, data, priority, null,"");
	}

	/**
	 * Follows the same PVSpecify flow as the options overload of sendMetric, but adds no
	 * relation-status tags; a topic-classifier option keeps the trace away from the proxy.
	 */
	@Override
	public void trace(String key, Object data, Map<String, String> options) {
		try {
			String specifyIdentify = "";
			short priority = DispatcherContext.getInstance().getPriorByType("m_trace", (short) 6);
			if(options != null && !options.isEmpty()){
				String routingKey = options.get("Routing_keys");
				String modeDependentStrategy = options.get("Strategy");
				String referKeys = options.get("Refer_keys");
				boolean containsClassifier = options.containsKey("$.ubt.hermes.topic.classifier");
				if(modeDependentStrategy != null && "99".equals(modeDependentStrategy)){
					priority = (short) 99;
				}
				specifyIdentify = options.get("PVSpecify");
				UserTrace.Builder trace = genTraceBuilder(key, data, priority, "", referKeys);
				UBTProxyResult proxyResult = callProxySendTrace(trace, specifyIdentify, priority, routingKey, containsClassifier, null, data);
				if(proxyResult != null && proxyResult.isProxyHandle()){
					traceProxyHandlerListener(proxyResult, trace, priority, routingKey);
				}else if(usingContextTypeTimeByPVSpecifyValue(specifyIdentify)){
					traceSend(trace, priority, routingKey);
				}else{
					if(trace == null){
						return;
					}
					PageView.Builder pvBuilder = getMappedCachePVBuilder(specifyIdentify);
					if(pvBuilder != null){
						trace.page(pvBuilder.page);
						trace.pvid(pvBuilder.pvid);
						traceSend(trace, priority, routingKey);
					}else if(!needAddToCache(specifyIdentify)){
						traceSend(trace, priority, routingKey);
					}else{
						innerTopicDataCacheHandle(new CacheMsgDataModel(UBTDataType.m_trace, specifyIdentify, trace, priority, routingKey), key);
					}
				}
			}else{
				trace(key, data, priority);
			}
			LogCatUtil.d(TAG, android.os.Process.myPid() + " invoke trace, specifyValue is:" + specifyIdentify);
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Every debug trace is tagged with the DebugCustom classifier; the gdpr option "1" routes it
	 * through privateTrace instead of the normal trace path.
	 */
	public void debugTrace(String key, Map<String, ?> data, Map<String, String> options) {
		Map traceData;
		if(data == null){
			traceData = new HashMap();
		}else{
			traceData = new HashMap(data);
		}
		if(!SampleCheckManager.getInstance().shouldReport(UBTDataType.m_devtrace.name(), key, options)){
			SampleCheckManager.getInstance().customerLogAsync("debugTrace", key, traceData);
			return;
		}
		traceData.put("$.ubt.hermes.topic.classifier", "DebugCustom");
		try{
			String gdpr = options != null && !options.isEmpty() ? options.get("$.event.option.gdpr") : "";
			if("1".equals(gdpr)){
				privateTrace(key, TypeConvertUtil.objectMapConvertToStringMap(traceData), options);
			}else{
				if(options == null){
					options = new HashMap<>();
				}
				options.put("$.ubt.hermes.topic.classifier", "DebugCustom");
				trace(key, traceData, options);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends one debug trace directly through SendDataUtils, skipping the collector queue and
	 * restrict-mode handling; returns that send's result, or false on any failure.
	 */
	public boolean directSendDebugTrace(String key, Map<String, String> data) {
		boolean sended = false;
		try {
			Map traceData;
			if(data != null && !data.isEmpty()){
				traceData = new HashMap(data);
			}else{
				traceData = new HashMap();
			}
			traceData.put("$.ubt.hermes.topic.classifier", "DebugCustom");
			Message message = genTraceMessage(key, traceData);
			if(message != null){
				List<Message> messages = new ArrayList<>();
				messages.add(message);
				sended = new SendDataUtils().directlySend(messages);
			}
		} catch (Throwable e) {
			LogCatUtil.e(TAG, "directSendDebugTrace exception," + e.getMessage(), e);
		}
		return sended;
	}

	@Override
	@Deprecated
	public UBTObject traceWithCode(String key) {
		UBTObject ubtObject = null;
		try {
			short priority = DispatcherContext.getInstance().getPriorByType("m_trace", (short) 6);
			ubtObject = new UBTObject(key, priority);
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return ubtObject;
	}
	
	

	 @Override
    public void trace(String key, Object data, short priority) {
        trace(key, data, priority, null,"");
    }
    /**
     * No PVSpecify here, so after the proxy check the trace is sent by time context.
     */
    private void trace(String key, Object data, short priority, String routing_key,String refer_keys) {
	    try {
		    UserTrace.Builder trace = genTraceBuilder(key, data, priority, "",refer_keys);

			String targetPage = "";
			UBTProxyResult proxyResult = callProxySendTrace(trace, targetPage, priority, routing_key, false, null, data);
			if(proxyResult != null && proxyResult.isProxyHandle()){
				traceProxyHandlerListener(proxyResult, trace, priority, routing_key);
			}else {
				traceSend(trace, priority, routing_key);
			}
	    } catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}

	 }


    /**
     * Switches context to hybrid (react off), takes a new pvid and sid and builds hybridPv, but
     * sends no page-view message itself; it returns the context as JSON for the page. ppv is read
     * before the increment, e.g. counter 7 gives ppv 7 and pvid 8.
     */
    @Override
    public String startHybridPage(String pageID) {
    	Map<String, String> aD = new HashMap<String, String>();
        isHybridPageView.compareAndSet(false,true);
		isReactPageView.compareAndSet(true,false);
		aD.put("ver", "1.0");
		aD.put("vid", vid);
		aD.put("sid", String.valueOf(WriteSequence.createSidNumForPV()));
		aD.put("ppi", prevPageID);
		int ppv = getPrevPageViewID();
		aD.put("ppv", String.valueOf(ppv));
		aD.put("pvid", String.valueOf(prevPageViewID.incrementAndGet()));
		aD.put("seq", String.valueOf(0));
		
		PageView.Builder pvBuilder = new PageView.Builder();
		pvBuilder.page(pageID);
		pvBuilder.pvid((long)prevPageViewID.get());
		pvBuilder.prevpvid((long)ppv);
		pvBuilder.prevpage(prevPageID);
		hybridPv = pvBuilder.build();
		prevPageID = pageID;
		CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));

		LogCatUtil.i(TAG,"Start Hybrid Page Json:" + JSON.toJSONString(aD) + "\n");

        return JSON.toJSONString(aD);

	}

	@Override
	public int startPageView(String pageID) {
		return innerStartPageView(pageID, null, null);
	}

    @Override
    public int startPageView(String pageID, Map<String, Object> attributes) {
    	// Returns the counter rather than the inner result; both read prevPageViewID after the
    	// view.
    	innerStartPageView(pageID, attributes, null);
    	return prevPageViewID.get();
    }

    /**
     * Returns the counter even when the page view was rejected, so callers then get the current
     * pvid unchanged.
     */
    private int innerStartPageView(String pageID, Map<String, Object> attributes, String routingKey){
	   try {
		   PageView.Builder pvBuilder = genPVBuilder(pageID, attributes);
		   if(pvBuilder != null){
			   pageViewSend(pvBuilder, pageID, pvBuilder.ts, routingKey);
			   LogCatUtil.i(TAG, android.os.Process.myPid() + " invoke send pageView. pageID is:" + pageID);
		   }
	   } catch (Throwable e) {
		   LogCatUtil.e(TAG, e.getMessage(), e);
	   }
	   return prevPageViewID.get();
    }
    
	/**
	 * Returns null for an invalid page id, a secondary process, a failed precheck or rate
	 * limiting; on an exception the partly filled builder is returned.
	 */
	@SuppressWarnings("deprecation")
	private PageView.Builder genPVBuilder(String pageID, Map<String, Object> attributes){
		PageView.Builder pvBuilder = new PageView.Builder();
		try {
			long actionTime = System.currentTimeMillis();
			if(pageID == null || pageID.trim().length()<1 || !LogCatUtil.validateKey(pageID)) {
			    LogCatUtil.e(TAG,"pageID为空,忽略 m_pv");
			    sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_pv", pageID, "", "", false), actionTime);
			    return null;
			}

			if(!isRunInMainProcess()) {
			    LogCatUtil.w(TAG,"pageView只能主进程进行调用...");
			    return null;
			}
			
			
			if(preCheckKeyIsValid("m_pv", pageID) == false) {
				return null;
			}
			
			if(!checkEvent("m_pv", pageID, UBTDataType.m_pv, actionTime)) {
				return null;
			}

			updateUnknownPageID(pageID);
			DebugUtil.showPageId(pageID);
			// Both flags are cleared first and set again below from log_from, so a native page
			// view ends any hybrid or react context.
			isHybridPageView.compareAndSet(true, false);
            isReactPageView.compareAndSet(true, false);
			// Runs before the counter moves so the duration metric describes the page being left.
			sendPVDurationMetric();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> aD = attributes == null ? new HashMap<String, Object>() : new HashMap<>(attributes);
			int prevPVID = this.prevPageViewID.get();
			
			pvBuilder.ts(actionTime);
			pvBuilder.page(pageID);
			pvBuilder.pvid((long)prevPageViewID.incrementAndGet());
			pvBuilder.prevpvid((long)prevPVID);
			pvBuilder.prevpage(prevPageID);
			pvBuilder.realtime(0);
			// Duration is the gap since the last page view of any kind, e.g. latest at 10000 and
			// now 13500 gives 3500; with no earlier view it is 0.
			long duration = 0;
			if(latestPv != null && latestPv.ts != null){
				duration = actionTime - latestPv.ts.longValue();
			}
			pvBuilder.duration(duration);
			aD = (HashMap<String, Object>) appendLogFromNative(aD, false);
			List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();
			for (String key : aD.keySet()) {
				tags.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(aD.get(key))));
			}
			pvBuilder.extra_data(tags);
			String log_from = String.valueOf(aD.get("log_from"));
			if ("hybrid".equals(log_from)) {
				isHybridPageView.compareAndSet(false, true);
				hybridPv = pvBuilder.build();
			}else if("crn".equals(log_from)){
				isReactPageView.compareAndSet(false, true);
				reactPv = pvBuilder.build();
			}else {
				nativePv = pvBuilder.build();
			}
			latestPv = pvBuilder.build();
			addPvToLatestQueue(pvBuilder);
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return pvBuilder;
	}

    /**
     * Returns -1 for anything not parseable as a long, e.g. "abc" or null, which callers treat as
     * "not numeric".
     */
    private long parsePvIdentiyToLong(String pvIdentify){
        long result = -1L;
        try{
            result = Long.parseLong(pvIdentify);
        }catch (Exception e){}
        return result;
    }

	
	/**
	 * The previous page id is kept for the business hook before prevPageID moves to this page;
	 * after enqueueing, the view may become the section page view and flushes cached section data,
	 * and the pvid is persisted for other processes.
	 */
	private void pageViewSend(PageView.Builder pvBuilder, String pageID, long ts, String routingKey) {
		if(pvBuilder == null) return;
		try {
			Payload payload = new Payload.Builder().pv(pvBuilder.build()).build();
			String tempPage = prevPageID;
			prevPageID = pageID;
		    pvUBTDataHolder.push(payload);  

			short priority = DispatcherContext.getInstance().getPriorByType("m_pv", (short) 10);
			UBTDataType type = UBTDataType.m_pv;
			Message pvMessage = new Message(type.name(), type.ordinal(),"2", priority, ts, payload, routingKey);
            pvMessage.setLocalUBTDataType(type);
            addPackProtobuf(pvMessage);

			setCurrentPageViewBySection(pvBuilder.build());
			sendAllSectionDataCache();
			Map<String,String> userData = new HashMap<>();
			userData.put("__ubt_pre_pageID",tempPage);
			userData.put("__ubt_pageview_from","nativeAPI");
			userData.put("__ubt_pageview_ts",String.valueOf(pvBuilder.ts));
			userData.putAll(TypeConvertUtil.mapFieldEntryToMap(pvBuilder.extra_data));

            UBTBusinessManager.getInstance().triggerPageViewAction(pvBuilder.page,userData);

			CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage());
		}

		return ;

	}
	

	/**
	 * Pops the last sent page view and reports its lifetime in seconds, e.g. 4500 ms gives 4.5;
	 * page-flow entries of its extra data become tags. An empty stack sends nothing.
	 */
	private void sendPVDurationMetric() {
		try{
			if (!pvUBTDataHolder.isEmpty()) {
			long current = System.currentTimeMillis();
			Payload pv = pvUBTDataHolder.pop();
			if (pv.pv != null) {
				Map<String, String> aD = new HashMap<String, String>();
				aD.put("page", pv.pv.page);
	
				
				long duration = current - pv.pv.ts;
				List<MapFieldEntry> list = pv.pv.extra_data;
				
				if(list != null && !list.isEmpty()){
					aD.putAll(TypeConvertUtil.filterPageFlowMapFieldEntryToMap(pv.pv.extra_data));
				}
				sendMetric("sdk_app_pv_duration", Double.valueOf(duration / 1000f), aD);
			}
		  }
		}catch(Throwable e){
			LogCatUtil.e(TAG, e.getMessage());
		}

		return;

	}

	/**
	 * Secondary processes do not count page views, so they read the pvid persisted by the main
	 * process.
	 */
	public int getPrevPageViewID() {
		int prevPageViewID = 0;
		if(!isRunInMainProcess()) {
			prevPageViewID = CoreConfigInfoManager.getInstance().getPVID(0);
		} else {
			prevPageViewID = this.prevPageViewID.get();
		}
		return prevPageViewID;
	}
	
	public void sendMalfunction(int type, String category, String msg,
            String backtrace, String target, int repeated,
            Map<String, Object> extraData) {
		try {
			Message message = makeMalfunctionMessage(type, category, msg, backtrace, target, repeated, extraData);
			if(message != null){
                message.setLocalUBTDataType(UBTDataType.m_malfunction);
                addPackProtobuf(message);
			}
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
    }

	public void sendMalfunction(int type, String category, String msg,
											   String backtrace, String target, int repeated,
											   Map<String, Object> extraData, String orgid) {
		try {
			Message message = makeMalfunctionMessage(type, category, msg, backtrace, target, repeated, extraData, orgid);
			if(message != null){
				message.setLocalUBTDataType(UBTDataType.m_malfunction);
				addPackProtobuf(message);
			}
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Builds the message without enqueuing it; the caller decides how to send it.
	 */
	public Message directlySendMalfunction(int type, String category, String msg,
										   String backtrace, String target, int repeated,
										   Map<String, Object> extraData){
		return makeMalfunctionMessage(type, category, msg, backtrace, target, repeated, extraData);
	}

	private Message makeMalfunctionMessage(int type, String category, String msg, String backtrace, String target,
										   int repeated, Map<String, Object> extraData) {
		return makeMalfunctionMessage(type, category, msg, backtrace, target, repeated, extraData, "");
	}
	
	/**
	 * Type 0 or an empty category is rejected and reported as data loss. Unlike traces and
	 * metrics, the page context is always latestPv with no log_from routing.
	 */
	private Message makeMalfunctionMessage(int type, String category, String msg, String backtrace, String target,
										   int repeated, Map<String, Object> extraData, String orgid) {
		Message message = null;
		try {
			long actionTime = System.currentTimeMillis();
			if(type == 0 || category == null || category.trim().length() < 1) {
			    LogCatUtil.e(TAG,"无效参数:type=0 或者 category为空.Ignore Malfunction.");
				sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_malfunction", category, String.valueOf(type), "", false), actionTime);
			    return null;
			}
			if (preCheckKeyIsValid("m_malfunction", category) == false) {
				return null;
			}
			if(!checkEvent("m_malfunction", category, UBTDataType.m_malfunction, actionTime)) {
			    LogCatUtil.w(TAG,"lose sendMalfunction data, Malfunction type is:" + type);
			    return null;
			}

			Map<String, Object> aD = extraData == null ? new HashMap<String, Object>() : new HashMap<>(extraData);
			short priority = DispatcherContext.getInstance().getPriorByType("m_malfunction", (short) 4);
			Malfunction.Builder malfunction = new Malfunction.Builder();
			malfunction.ts(actionTime);
			if(latestPv != null){
			    malfunction.pvid(latestPv.pvid);
			    malfunction.page(latestPv.page);
			} else {
			    int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
			    malfunction.pvid(pvid == 0 ? (long)prevPageViewID.get() : pvid);
			    malfunction.page(prevPageID);
			}
			
			malfunction.type(type);
			malfunction.category(category);
			malfunction.message(msg);
			malfunction.backtrace(backtrace);
			malfunction.target(target);
			malfunction.repeated(repeated);
			malfunction.realtime(0);
			malfunction.orgid(orgid);
		    aD = (HashMap<String, Object>) appendLogFromNative(aD, false);
		    List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();
		    for(String key : aD.keySet()){
		    	tags.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(aD.get(key))));
		    }

		    malfunction.extra_data(tags);

		    MsgDataModel msgDataModel = new MsgDataModel(UBTDataType.m_malfunction, priority, malfunction, "");
		    message = isContextCorrelationSend(msgDataModel,false);
		    LogCatUtil.d(TAG,android.os.Process.myPid() + " invoke sendMalfunction.");

		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return message;
	}

	
	/**
	 * Decided once and cached; while the main-process check is blocked it stays null and this
	 * returns false until fast_init assigns a value.
	 */
	private boolean isRunInMainProcess(Context context){
		if(runInMainProcess != null) {
			return runInMainProcess;
		}
		
		if (context != null && !UBTInitiator.getInstance().isBlockMainProcessCheck()) {
			runInMainProcess = context.getPackageName().equals(SystemInfoMetric.getProcessName());
		}
        if(runInMainProcess == null){
            return false;
        }
		return runInMainProcess;
	}
	
	public boolean isRunInMainProcess(){
        return isRunInMainProcess(DispatcherContext.getInstance().getContext());
	}
	
	/**
	 * Snapshot for debug views; uid is the env UID when present, and meta is the live map.
	 */
	public HashMap<String, Object> getCommonDataForDebug() {
		String uid = "";
		Object uidSource = envMap.get("UID");
		if(uidSource != null && uidSource != ""){
			uid = uidSource.toString();
		}
		HashMap<String, Object> comm = new HashMap<>();
        comm.put("vid", vid);
        comm.put("cid", clientCode);
        comm.put("uid", uid);
        comm.put("meta", meta);
        comm.put("env", currentEnv != null ? currentEnv.toString() : "");
        comm.put("debug", "1");
    	comm.put("appid", appID);
    	comm.put("desity", PxDipUtil.getDesity(DispatcherContext.getInstance().getContext()));
        
    	return comm;
	}
	
	/**
	 * Holder class: the JVM creates the instance when the class is first initialized, so
	 * getInstance needs no locking.
	 */
	public static class InstanceEnum {
    	private final static UBTMobileAgent instance = new UBTMobileAgent();
    }
    
    public static UBTMobileAgent getInstance() {
        return InstanceEnum.instance;
    }


	/**
	 * Returns "" when the key or map is empty, but null when the map lacks the key.
	 */
	private String getOptionDataByKey(Map<String, String> options, String key){
		if (TextUtils.isEmpty(key)||
                options == null || options.isEmpty()) return "";

		return options.get(key);
	}
	
	 @Override
	 @Deprecated
	 public void sendEvent(String userAction, String target, String category, Map<String, Object> extraData) {
		 sendEvent(userAction, target, category, extraData, null);
	 }

	/**
	 * Same validation, sampling, rate limit and log_from page routing as metrics; the routing key
	 * comes from options and the action is never section-bound.
	 */
	@Override
	@Deprecated
	public void sendEvent(String key, String target, String category, Map<String, Object> extraData, Map<String, String> options) {
		try {
			long actionTime = System.currentTimeMillis();
			if(key == null || key.trim().length() < 1 || !LogCatUtil.validateKey(key)) {
			    LogCatUtil.e(TAG,"无效参数:type为空.Ignore userAction event.");
				sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_action", key, "", "", false), actionTime);
			    return;
			}
			boolean needSend = SampleCheckManager.getInstance().shouldReport(UBTDataType.m_action.name(),key,options);
			if(!needSend){
				SampleCheckManager.getInstance().customerLogAsync("action;target:" + target + ";category:"
						+ category , key, extraData);
				return;
			}

			if(preCheckKeyIsValid("m_action", key) == false) {
				return;
			}
			
			if(!checkEvent("m_action", key, UBTDataType.m_action, actionTime)) {
				LogCatUtil.w(TAG,"lose sendEvent data, Event type is:" + key);
				LogCatUtil.logWarningForKey(key,"ACTION");
				return;
			}
		
			@SuppressWarnings("unchecked")
			HashMap<String, Object> aD = extraData == null ? new HashMap<String, Object>() : new HashMap<>(extraData);
			short priority = DispatcherContext.getInstance().getPriorByType("m_action", (short) 4);
			
			UserAction.Builder action = new UserAction.Builder();
			action.ts(actionTime);
			PageView b_pageView = latestPv;
			aD = (HashMap<String, Object>) appendLogFromNative(aD, false);

			String log_from = String.valueOf(aD.get("log_from"));
			boolean isEmbeded = isEmbedded((Map) aD);
			if(!isEmbeded){
				if ("hybrid".equals(log_from)) {
					b_pageView = hybridPv;
				} else if("crn".equals(log_from)){
					b_pageView = reactPv;
				}
			}
			if(b_pageView != null){
			    action.pvid(b_pageView.pvid);
			    action.page(b_pageView.page);
			} else {
			    int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
			    action.pvid(pvid == 0 ? (long)prevPageViewID.get() : pvid);
			    action.page(prevPageID);						
			}

			action.action_code(key);
			action.target(target);
			action.category(category);
			action.realtime(0);
		    List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();
		    for(String aKey : aD.keySet()){
		    	tags.add(new MapFieldEntry(aKey, TypeConvertUtil.objectToString(aD.get(aKey))));
		    }
		    action.extra_data(tags);
		    String routing_key = getOptionDataByKey(options, "Routing_keys");
		    boolean sended = false;
		    UBTDataType type = UBTDataType.m_action;
		    MsgDataModel msgDataModel = new MsgDataModel(type, priority, action, routing_key);
		    Message message = isContextCorrelationSend(msgDataModel,false);
		    if(message != null){
                message.setLocalUBTDataType(type);
				addPackProtobuf(message);
				sended = true;
			}
			LogCatUtil.d(TAG,android.os.Process.myPid() + " invoke sendEvent. sended:" + sended);
			LogCatUtil.logWarningForKey(key,"ACTION");

		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return;
	}
	
	/**
	 * Serializes the map on a pool thread, then calls the string overload there; an empty or null
	 * map sends "" as data.
	 */
	public void trackExposure(final String key, final int duration, final Map<String, String> ropData, final Map<String, String> options) {
		UBTThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String data = "";
				if(ropData != null && !ropData.isEmpty()){
					data = JsonUtil.toFastJsonString(ropData);
				}
				trackExposure(key, duration, data, options);
			}
		});
	}

	/**
	 * PVDefaultIdentify is replaced by the last created identify and flagged as auto-fixed, and
	 * the identify is stored in the attributes. With an identify, the builder is mapped to it
	 * before sending so cached data can find it; for "unknown_pageid" pages, data cached under
	 * containerStartID is drained too.
	 */
	@Override
	public int startPageView(String pageID, Map<String, Object> attributes, Map<String, String> options) {
		try {
			if(options == null || options.isEmpty()) {
				innerStartPageView(pageID, attributes, null);
			} else {
				String routingKey = options.get("Routing_keys");
				String specifyIdentify = options.get("PVSpecify");
				boolean usePVDefaultIdentify = false;
				if("PVDefaultIdentify".equals(specifyIdentify)){
					usePVDefaultIdentify = true;
					specifyIdentify = String.valueOf(cachedPVIdentify.get());
				}

				attributes = addIdentifyToPvAttrMap(attributes, specifyIdentify, usePVDefaultIdentify);

				if(TextUtils.isEmpty(specifyIdentify)){
					innerStartPageView(pageID, attributes, routingKey);
				}else{
					PageView.Builder pvBuilder = genPVBuilder(pageID, attributes);
					String logFrom = getLogFrom(attributes);
					if(pvBuilder != null){
						// 记录指定标识和原生pv映射关系
						synchronized (pvIdentityPvMapping){
							pvIdentityPvMapping.put(specifyIdentify, pvBuilder);
						}

						pageViewSend(pvBuilder, pageID, pvBuilder.ts, routingKey);

						if("unknown_pageid".equals(pageID) && attributes != null && attributes.size() > 0){
							String containerStartIdentify = (String)attributes.get("containerStartID");
							if(!specifyIdentify.equals(containerStartIdentify)){
								processTopicDataCacheList(containerStartIdentify, pvBuilder);
							}
						}

						processTopicDataCacheList(specifyIdentify, pvBuilder);

						callProxyStartPageView(specifyIdentify, new UBTCachePVModel(pvBuilder.pvid, pvBuilder.page, logFrom));

						updateMaxPvIdentify(specifyIdentify);

						LogCatUtil.d(TAG, android.os.Process.myPid() + " invoke pageView, specifyValue is:" + specifyIdentify);
					}else{
						LogCatUtil.d(TAG, "genPVBuilder is null, so discard this pv, specifyValue is:" + specifyIdentify);
					}
				}
			}

		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}

		return prevPageViewID.get();
	}

	/**
	 * Only non-negative numeric identifies count, e.g. "15" with max 12 sets 15; "abc" is ignored.
	 */
	private void updateMaxPvIdentify(String pvIdentify){
        if(TextUtils.isEmpty(pvIdentify)) return;
        long pvIdentityValue = parsePvIdentiyToLong(pvIdentify);
        if(pvIdentityValue >= 0 && pvIdentityValue > currentMaxPvIdentify){
            currentMaxPvIdentify = pvIdentityValue;
        }
    }

	private String getLogFrom(Map<String, ? extends Object> options){
		if(options != null && options.containsKey("log_from")){
			return (String)options.get("log_from");
		}
		return "";
	}

	/**
	 * Caches when the identify is not numeric or not below the highest started one; with max 15,
	 * "10" gives false (send now), while "15" and "abc" give true.
	 */
	private boolean needAddToCache(String pvIdentify){
        long pvIdentifyValue = parsePvIdentiyToLong(pvIdentify);

         if(pvIdentifyValue < 0 || pvIdentifyValue >= currentMaxPvIdentify){
            return true;
        }else{
            return false;
        }

    }

	/**
	 * At the limit the whole cache is flushed with timeout status before adding, except for the
	 * o_page_render_check key, which is added past the limit.
	 */
	private void innerTopicDataCacheHandle(CacheMsgDataModel msgDataModel,String key){
		try{
            if(pvTopicDataCacheList.size() >= pvTopicDataLimitSize
                        && !"o_page_render_check".equals(key)){
                sendAllTopicDataCache(true);
            }
            pvTopicDataCacheList.add(msgDataModel);
        }catch(Exception e){
            LogCatUtil.e(TAG,"innerTopicDataCacheHandle",e);
        }
    }

	/**
	 * Entries for this identify get the page's pvid and page (metrics also status 4.1) and are
	 * sent. Other entries older than 4000 ms are sent unbound, metrics with status 4.5; e.g. ts
	 * 1000 at now 5500 is 4500 old and goes out.
	 */
	private void processTopicDataCacheList(final String pvIdentity, final PageView.Builder cPageView){
        try{
            long actionTime = System.currentTimeMillis();
            for(Iterator<CacheMsgDataModel> iterator = pvTopicDataCacheList.iterator(); iterator.hasNext();){
                final CacheMsgDataModel cacheDataModel =  iterator.next();
                if(pvIdentity.equals(cacheDataModel.getIdentify())){
                    if(UBTDataType.m_trace == cacheDataModel.getDataType()){
                        UserTrace.Builder trace = (UserTrace.Builder)cacheDataModel.getDataBuilder();
                        trace.page(cPageView.page);
                        trace.pvid(cPageView.pvid);
                       traceSend(trace, cacheDataModel.getPriority(), cacheDataModel.getRouting_key());
                       iterator.remove();
                    }else if(UBTDataType.m_metric == cacheDataModel.getDataType()){
                        UserMetric.Builder metric = (UserMetric.Builder)cacheDataModel.getDataBuilder();
                        metric.page(cPageView.page);
                        metric.pvid(cPageView.pvid);
                        metric.tags(TypeConvertUtil.updateMapFieldEntry(metric.tags, "__real_pageID", cPageView.page));
						metric.tags(TypeConvertUtil.updateMapFieldEntry(metric.tags, "__ubt_relation_Status", "4.1"));
                        metricSend(metric, cacheDataModel.getPriority(), cacheDataModel.getRouting_key(),false);
                       iterator.remove();
                    }
                }else{
                    String relationStatus = "4.5";
                    if(UBTDataType.m_trace == cacheDataModel.getDataType()){
                        UserTrace.Builder trace = (UserTrace.Builder)cacheDataModel.getDataBuilder();
                        if(actionTime - trace.ts > 4000){ // 缓存过期
                            traceSend(trace, cacheDataModel.getPriority(),cacheDataModel.getRouting_key());
                            iterator.remove();
                        }
                    }else if(UBTDataType.m_metric == cacheDataModel.getDataType()){
                        UserMetric.Builder metric = (UserMetric.Builder)cacheDataModel.getDataBuilder();
                        if(actionTime - metric.ts > 4000){ // 缓存过期
							metric.tags(TypeConvertUtil.updateMapFieldEntry(metric.tags, "__ubt_relation_Status", relationStatus));
                            metricSend(metric, cacheDataModel.getPriority(), cacheDataModel.getRouting_key(),false);
                            iterator.remove();
                        }
                    }
                }
            }

        }catch(Throwable e){
            LogCatUtil.e(TAG, "processTopicDataCacheList", e);
        }
    }

	/**
	 * Sends and removes every cached entry; metrics are tagged 4.3 when flushed for overflow and
	 * 4.2 otherwise, traces get no status. Null entries are just removed.
	 */
	private void sendAllTopicDataCache(boolean isTimeout){
	    try{
	    	for(Iterator<CacheMsgDataModel> iterator = pvTopicDataCacheList.iterator(); iterator.hasNext();){
				CacheMsgDataModel cacheDataModel = iterator.next();
				if(cacheDataModel == null){
				    iterator.remove();
				    continue;
				}

			    String serverAction = "4.2";
			    if(isTimeout){
	                serverAction = "4.3";
                }
	            if(UBTDataType.m_trace == cacheDataModel.getDataType()){
	                traceSend((UserTrace.Builder)cacheDataModel.getDataBuilder(), cacheDataModel.getPriority(),
									cacheDataModel.getRouting_key());
	            }else if(UBTDataType.m_metric == cacheDataModel.getDataType()){
	                UserMetric.Builder metric = (UserMetric.Builder)cacheDataModel.getDataBuilder();
					metric.tags(TypeConvertUtil.updateMapFieldEntry(metric.tags, "__ubt_relation_Status", serverAction));
	                metricSend(metric, cacheDataModel.getPriority(), cacheDataModel.getRouting_key(),false);
	            }
	            iterator.remove();
			}
        }catch (Exception e){
            LogCatUtil.e(TAG,"sendAllTopicDataCache exception",e);
        }
    }

	/**
	 * Generates and stores the vid only once; while UBT is blocked it returns the current value,
	 * which may be "".
	 */
	private String getInnerVid(Context context){
		if(TextUtils.isEmpty(vid) && !blockUBT){
			if(context == null){
			    context = DispatcherContext.getInstance().getContext();
			}
			vid = UUIDUtil.generateAndSaveUUID(context, isRunInMainProcess(context));
		}
		return vid;
	}

    /**
     * Strategy "99" raises priority; the trace is counted as m_private and is never cached by
     * identify or sent to the proxy.
     */
    @Override
    public void privateTrace(String key, Map<String, String> aD, Map<String, String> options) {
		short priority = DispatcherContext.getInstance().getPriorByType("m_trace", (short) 6);
		if (options != null && !options.isEmpty()) {
			String routingKey = options.get("Routing_keys");
			String modeDependentStrategy = options.get("Strategy");
			if(modeDependentStrategy != null && "99".equals(modeDependentStrategy)){
				priority = (short) 99;
			}
			makePrivateTrace(key, aD, priority, routingKey);
		} else {
			makePrivateTrace(key, aD, priority, null);
		}
	}

	private void makePrivateTrace(String key, Map<String, String> aD,
								  short priority, String routingKey) {
		try {
			UserTrace.Builder trace = genTraceBuilder(key,aD,priority, "PRIVATETRACE","");
			if(trace != null){
				boolean sended = false;
				UBTDataType type = UBTDataType.m_private;
				MsgDataModel msgDataModel = new MsgDataModel(type, priority, trace, routingKey);
				Message message = isContextCorrelationSend(msgDataModel,false);
				if(message != null){
					message.setLocalUBTDataType(type);
					addPackProtobuf(message);
					sended = true;
				}
				LogCatUtil.i(TAG, android.os.Process.myPid()
						+ " invoke privateTrace.key:" + trace.trace_code + ";sended:" + sended);
			}
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
	}

    /**
     * Keys that are empty, "undefined" in any case, or fail validation are rejected and reported
     * as data loss.
     */
    @Override
    public void trackExposure(String key, int duration, String data, Map<String, String> options) {
	    try {
	    	long actionTime = System.currentTimeMillis();
	    	if(key == null
	    			|| key.trim().length() < 1
	    			|| "undefined".equalsIgnoreCase(key)
	    			|| !LogCatUtil.validateKey(key)) {
	    		LogCatUtil.e(TAG, "无效参数:key不合法. Ignore trackExposure event.");
	    		sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_exposure", key, "", "", false), actionTime);
	    		return;
	    	}
	    	 
			if(preCheckKeyIsValid("m_exposure", key) == false) {
				return;
			}
			
			UBTDataType type = UBTDataType.m_exposure;
			if(!checkEvent("m_exposure", key, type, actionTime)) {
			    LogCatUtil.w(TAG,"lose trackExposure data, Monitor key is:" + key);
			    LogCatUtil.logWarningForKey(key,"EXPOSURE");
			    return;
			}

			short priority = DispatcherContext.getInstance().getPriorByType("m_exposure", (short) 3);
	    	HashMap<String, String> baseData = null;
	    	
	    	if (options == null) {
	    		baseData = new HashMap<String, String>();
	    	} else {
	    		baseData = new HashMap<String, String>(options);
	    	}

	    	String modeDependentStrategy = baseData.get("Strategy");
    		String routingKey = baseData.get("Routing_keys");

    		if(modeDependentStrategy != null && "99".equals(modeDependentStrategy)){
    			priority = (short) 99;
    		}

	    	String contextType = baseData.get("ContextType");
			String targetIdentify = baseData.get("__customer_target_page");
	    	Exposure.Builder exposure = genExposureBuilder(key, duration, data, priority, contextType, targetIdentify, actionTime);
	    	MsgDataModel msgDataModel = new MsgDataModel(type, priority, exposure, routingKey,targetIdentify);

	    	Message exposureMessage = null;
	    	// Section binding is skipped when the target page is already the exposure's page or
	    	// the context type is time-based; all other exposures wait for a section page view.
	    	if((!TextUtils.isEmpty(targetIdentify) && targetIdentify.equals(exposure.page))
	    			||"ContextTypeTime".equals(contextType)){
				exposureMessage = isContextCorrelationSend(msgDataModel,false);
			}else {
                exposureMessage = isContextCorrelationSend(msgDataModel,true);
            }

	    	if(exposureMessage != null){
                exposureMessage.setLocalUBTDataType(type);
				addPackProtobuf(exposureMessage);
			}
			LogCatUtil.d(TAG,android.os.Process.myPid() + " invoke trackExposure. key:" +key + " sended:" + (exposureMessage != null));
			LogCatUtil.logWarningForKey(key,"EXPOSURE");

		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return;
	}

	/**
	 * Starts from latestPv (or the persisted or counter fallback), then may move the exposure to
	 * another page view depending on the context type and target page.
	 */
	private Exposure.Builder genExposureBuilder(String key, int duration, String data, short priority, String contextType,
												String targetIdentify, long actionTime) {
		Exposure.Builder exposure = new Exposure.Builder();
		try{
			exposure.ts(actionTime);
			if(latestPv != null){
				exposure.pvid(latestPv.pvid);
				exposure.page(latestPv.page);
			} else {
				int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
				exposure.pvid(pvid == 0 ? (long)prevPageViewID.get() : pvid);
				exposure.page(prevPageID);
			}

			exposure.key(key);
			exposure.duration(duration);
			exposure.realtime(priority == 99);
			exposure.data(data);
			// ContextTypeTargetPV uses the newest of the last three page views with the target
			// page; no match keeps the current context.
			if("ContextTypeTargetPV".equals(contextType) && !TextUtils.isEmpty(targetIdentify)){
				PageView.Builder targetPageView = getLatestPvFromQueue(targetIdentify);
				if(targetPageView != null){
					exposure.pvid(targetPageView.pvid);
					exposure.page(targetPageView.page);
				}
			}else{
				if(!TextUtils.isEmpty(targetIdentify)
							&& !targetIdentify.equals(exposure.page)
							&& endPageViewPv != null
							&& targetIdentify.equals(endPageViewPv.page)){
					exposure.pvid(endPageViewPv.pvid);
					exposure.page(endPageViewPv.page);
				}

				// ContextTypeEndPV moves the exposure to the ended view only if that view was not
				// the background page, the current view directly follows it and the target is not
				// the current page; e.g. ended pvid 7, current 8 gives a difference of 1.
				if("ContextTypeEndPV".equals(contextType) && endPageViewPv != null
									&& !"sdk_enter_background".equals(endPageViewPv.page)
									&& (exposure.pvid - endPageViewPv.pvid) == 1
				                    && !exposure.page.equals(targetIdentify)){
					exposure.pvid(endPageViewPv.pvid);
					exposure.page(endPageViewPv.page);
				}
			}

		}catch(Exception e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}


		return exposure;
	}

    
    @Override
    public void trackMonitor(String metricName, Number metricValue, Map<String, ?> extraData) {
	   trackMonitor(metricName,metricValue,extraData,null);
    }

	/**
	 * Monitors default to priority 99 and always carry realtime 1; the target page identify is
	 * resolved through appendLogFromNative.
	 */
	@Override
	public void trackMonitor(String metricName, Number metricValue, Map<String, ?> extraData, Map<String, String> options) {
		try {
			long actionTime = System.currentTimeMillis();
			if(metricName == null || metricValue == null || metricName.trim().length()<1 || !LogCatUtil.validateKey(metricName)) {
				LogCatUtil.e(TAG,"无效参数:name,value为空.Ignore trackMonitor event.");
				sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_monitor", metricName, String.valueOf(metricValue), "", true),actionTime);
				return;
			}
			boolean needSend = SampleCheckManager.getInstance().shouldReport(UBTDataType.m_monitor.name(),metricName,options);
			if(!needSend){
				SampleCheckManager.getInstance().customerLogAsync("monitor;value:"+metricValue, metricName, extraData);
				return;
			}

			 if(preCheckKeyIsValid("m_monitor", metricName) == false) {
				return;
			 }
			
			 UBTDataType type = UBTDataType.m_monitor;
			 if(!checkEvent("m_monitor", metricName, type, actionTime)) {
			    LogCatUtil.w(TAG,"lose trackMonitor data, Monitor key is:" + metricName);
			    return;
			 }
		
			 short priority = DispatcherContext.getInstance().getPriorByType("m_monitor", (short) 99);
			 HashMap<String, Object> aD = extraData == null ? new HashMap<String, Object>() : new HashMap<>(extraData);
			
			 Monitor.Builder monitor = new Monitor.Builder();
			 monitor.ts(actionTime);
			 PageView b_pageView = latestPv;
			 aD = (HashMap<String, Object>) appendLogFromNative(aD, false, null, true);
			 String log_from = String.valueOf(aD.get("log_from"));
			 boolean isEmbeded = isEmbedded((Map) aD);
			 if(!isEmbeded){
                 if ("hybrid".equals(log_from)) {
                    b_pageView = hybridPv;
                 }else if("crn".equals(log_from)){
                    b_pageView = reactPv;
                 }
			 }
			 if(b_pageView != null){
				 monitor.pvid(b_pageView.pvid);
				 monitor.page(b_pageView.page);
			 } else {
				 int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
				 monitor.pvid(pvid == 0 ? (long)prevPageViewID.get() : pvid);
				 monitor.page(prevPageID);						
			 }

			 monitor.metric_name(metricName);
			 monitor.metric_value(metricValue.doubleValue());
			 monitor.realtime(1);
			 List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();
			 for(String key : aD.keySet()){
                 tags.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(aD.get(key))));
			 }
			 monitor.tags(tags);
			 String routing_key = getOptionDataByKey(options, "Routing_keys");

			 boolean sended = false;
			 MsgDataModel msgDataModel = new MsgDataModel(type, priority, monitor, routing_key);
			 Message message = isContextCorrelationSend(msgDataModel,false);
			 if(message != null){
                 message.setLocalUBTDataType(type);
				 addPackProtobuf(message);
				 sended = true;
			 }
			 LogCatUtil.d(TAG, android.os.Process.myPid() + " invoke trackMonitor. name:" + metricName + " value:" + metricValue
											+"; sended:" + sended);

		 } catch (Throwable e) {
			 LogCatUtil.e(TAG, e.getMessage(), e);
		 }
		 return;
	}

    /**
     * Topic cache is flushed in every process; session info, the final page duration, the sequence
     * file and the receiver are handled only in the main process.
     */
    @Override
    public void appTerminated() {
		try {
			sendAllTopicDataCache(false);
			if(isRunInMainProcess()) {
				updateSessionInfo();
				sendPVDurationMetric();
				WriteSequence.sequenceFileClose();
				DispatcherContext.getInstance().getContext().unregisterReceiver(networkChangeReceiver);
			}
			LogCatUtil.d(TAG, android.os.Process.myPid() + " invoke appTerminated.");
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * Persists pvid and last action time so the next launch can continue numbering and reuse the
	 * action time.
	 */
	private void updateSessionInfo() {
		CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));
		Map<String,String> dbConfig = new HashMap<>(8);
		dbConfig.put("UBT_LAST_ACTIONTIME",String.valueOf(lastActionTime));

		DispatcherContext.getInstance().updateConfig(dbConfig);
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onDestory() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onStart() {
		
	}

	private void addPvToLatestQueue(PageView.Builder pvbuilder){
		if(pvbuilder == null) return;
		try{
			latestPVQueue.add(pvbuilder);
		}catch (Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}
	}

	/**
	 * Returns null when the page is empty, the queue is empty or no queued view matches.
	 */
	private PageView.Builder getLatestPvFromQueue(String page){
		if(TextUtils.isEmpty(page) || latestPVQueue.isEmpty()) return null;

		PageView.Builder resultBuilder = null;
		try{
			Iterator<PageView.Builder> iterator = latestPVQueue.descendingIterator();
			while(iterator.hasNext()){
				PageView.Builder builder = iterator.next();
				if(builder != null && page.equals(builder.page)){
					resultBuilder = builder;
					break;
				}
			}
		}catch (Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}
		return resultBuilder;
	}
	
	/**
	 * pre_init runs even when UBT is blocked so the dispatcher context and pvid are still set up.
	 */
	@Override
	public void init(Context context, String appID, String clientCode, boolean isBlockMainProcess, Environment environment) {
		pre_init(context);
		if(blockUBT){
			Log.w(TAG,"Block ubt not init.");
			return;
		}

		fast_init(context, appID, clientCode, isBlockMainProcess, environment, null);
	}

	public void setUbtAgentProxy(IUBTAgentProxy IUBTAgentProxy){
		this.IUBTAgentProxy = IUBTAgentProxy;
	}

	public IUBTAgentProxy getCurrentUbtAgentProxy(){
		return IUBTAgentProxy;
	}

	/**
	 * Each proxy helper does nothing (or returns its input) when no proxy is registered.
	 */
	private void callProxyStartPageView(String specifyValue, UBTCachePVModel pvmodel){
		if(IUBTAgentProxy != null){
			IUBTAgentProxy.sendPageViewProxy(specifyValue,pvmodel);
		}
	}

	private AtomicInteger callProxyCreatePVIdentify(AtomicInteger pvAtomicID){
		if(IUBTAgentProxy != null){
			pvAtomicID =  IUBTAgentProxy.createPageViewIdentifyProxy(pvAtomicID);
		}
		return pvAtomicID;
	}

	private String callProxyCreatePVIdentifyWithId(String specifyValue, int pvID, final String pageName){
		if(IUBTAgentProxy != null){
			specifyValue =  IUBTAgentProxy.createPageViewIdentifyWithID(specifyValue, pvID,pageName);
		}
		return specifyValue;
	}

	private void callProxyEndPageView(){
		if(IUBTAgentProxy != null){
			IUBTAgentProxy.endPageViewProxy();
		}
	}

	private void callProxyEndPageViewWithId(int pvID){
		if(IUBTAgentProxy != null){
			IUBTAgentProxy.endPageViewWithIDProxy(pvID);
		}
	}

	private void callProxyEndPageViewWithId(String specifyValue, final String pageName){
		if(IUBTAgentProxy != null){
			IUBTAgentProxy.endPageViewWithIDProxy(specifyValue, pageName);
		}
	}

	/**
	 * Without a proxy the result reports "not handled", so callers fall through to their own send
	 * path; the proxy gets log_from taken from extraData.
	 */
	private UBTProxyResult callProxySendMetric(UserMetric.Builder metricBuilder,
											   String specifyIdentify, short priority,
											   String routingKey, Map<String, String> options, Map<String,? extends Object> extraData){
		if(IUBTAgentProxy != null){
			return IUBTAgentProxy.sendMetricProxy(metricBuilder,specifyIdentify,priority,routingKey,addLogFromToOptions(options,
					true,extraData, null));
		}
		return new UBTProxyResult(false);
	}

	private UBTProxyResult callProxySendTrace(UserTrace.Builder traceBuilder,
											  String specifyIdentify, short priority,
											  String routingKey, boolean containsClassifier, Map<String, String> options,Object traceObj){
		// Data carrying the topic classifier is never handed to the proxy.
		if(IUBTAgentProxy != null && !containsClassifier){
			return IUBTAgentProxy.sendTraceProxy(traceBuilder, specifyIdentify, priority, routingKey,
					addLogFromToOptions(options, false, null, traceObj));
		}
		return new UBTProxyResult(false);
	}

	/**
	 * The identify defaults to the current identify counter; with precise hybrid relation enabled
	 * a given identity replaces it, and data cached under it is drained to this page view before
	 * the proxy is told.
	 */
	private void callProxyHybridHandle(long pvid, String page, String pvIdentity,PageView.Builder pv){
		String specifyValue = String.valueOf(pvIdentify.get());
		try{
			if(DispatcherContext.getInstance().hybridPreciseRelateIsOpen()){
				if(!TextUtils.isEmpty(pvIdentity))
					specifyValue = pvIdentity;

				processTopicDataCacheList(specifyValue,pv);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if(IUBTAgentProxy != null){
			IUBTAgentProxy.sendPageViewProxy(specifyValue,new UBTCachePVModel(pvid,page,"hybrid"));
		}
	}

	/**
	 * Any proxy handling switches page-id relation on; the metric is still sent only when the
	 * proxy asks for topic sending.
	 */
	private void metricProxyHandlerListener(UBTProxyResult proxyResult,
											UserMetric.Builder metricBuilder,
											short priority, String routingKey){
		if(proxyResult == null) return;
		UBTInitiator.getInstance().setUsingPageIDRelation(true);
		if(proxyResult.isNeedTopicSend()){
			metricSend(metricBuilder,priority,routingKey,false);
		}
	}

	private void traceProxyHandlerListener(UBTProxyResult proxyResult,
											UserTrace.Builder traceBuilder,
											short priority, String routingKey){
		if(proxyResult == null) return;
		UBTInitiator.getInstance().setUsingPageIDRelation(true);
		if(proxyResult.isNeedTopicSend()){
			traceSend(traceBuilder,priority,routingKey);
		}
	}

	/**
	 * Works on a copy; log_from comes from the metric attributes or, for traces, from the data
	 * when it is a map.
	 */
	private Map<String, String> addLogFromToOptions(Map<String, String> options, boolean isMetric,Map<String, ? extends Object> metricAttr,Object tarceObj){
		if(options == null)
			options = new HashMap<>();
		else
			options = new HashMap<>(options);
		try {
			options.put("log_from", isMetric ? getLogFrom(metricAttr) :
					getLogFromForTrace(tarceObj));
		}catch (Exception e){
			LogCatUtil.e(TAG,"addLogFromToOptions exception",e);
		}
		return options;
	}

	private String getLogFromForTrace(Object traceObj){
		String logFrom = "";
		try{
			if(traceObj != null && traceObj instanceof  Map){
				HashMap<String, String> optionsForTrace = new HashMap<>((Map) traceObj);
				if(!optionsForTrace.isEmpty()){
					logFrom = optionsForTrace.get("log_from");
				}
			}
		}catch (Exception e){
			LogCatUtil.e(TAG,"isNeedToCloseProxyForTrace",e);
		}
		return logFrom;
	}

	/**
	 * Embedded data keeps the latest page-view context; it counts only when the embedded-source
	 * switch is on and __ubtEmbedded is "1".
	 */
	private boolean isEmbedded(Map options) {
		if (options == null || !DispatcherContext.getInstance().useUbtEmbeddedSource()) return false;
		String isEmbedded = String.valueOf(options.get("__ubtEmbedded"));
		return "1".equals(isEmbedded);
	}

	/**
	 * An empty or "-1" PVSpecify means the data is attributed by time, not by a page-view
	 * identify.
	 */
	private boolean usingContextTypeTimeByPVSpecifyValue(String pvSpecifyValue){
		return TextUtils.isEmpty(pvSpecifyValue) || "-1".equals(pvSpecifyValue);
	}

	/**
	 * Scans the LRU under its lock; a null identity throws inside the loop when the map has
	 * entries, which is caught and gives null.
	 */
	private PageView.Builder getMappedCachePVBuilder(String pvIdentity){
		PageView.Builder builder = null;
		try{
			synchronized (pvIdentityPvMapping){
				for (Map.Entry<String, PageView.Builder> entry : pvIdentityPvMapping.entrySet()) {
					if (pvIdentity.equals(entry.getKey())) {
						builder = entry.getValue();
						break;
					}
				}
			}
		}catch (Exception e){
			LogCatUtil.e(TAG,"getMappedCachePVBuilder exception",e);
		}
		return builder;
	}





	public String getPageID() {
		return prevPageID;
	}

	public String getLatestPageIdByTs(Context con, long ts) {
		return FillSid.getLatestPageID(ts);
	}

	public void setCloseUBTLimit(boolean closeUBTLimit) {
		this.closeUBTLimit = closeUBTLimit;
	}

	/**
	 * Empty names, infinite values or invalid keys are reported as data loss; otherwise the
	 * baseline is stored without sending anything.
	 */
	@Override
	public void initDeltaMetric(String metricName, double initValue){
		try{
			if(TextUtils.isEmpty(metricName) || Math.abs(initValue) > Double.MAX_VALUE || !LogCatUtil.validateKey(metricName)) {
				LogCatUtil.e(TAG,"metricName为空或者initValue值溢出,忽略 initDeltaMetric");
				sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_metric", metricName, String.valueOf(initValue), "", true),System.currentTimeMillis());
				return;
			}
			DeltaMetricModel.initOrUpdateDeltaMetric(metricName, initValue);
			LogCatUtil.d(TAG,android.os.Process.myPid() +  " invoke initDeltaMetric.");
		}catch (Throwable e){
			LogCatUtil.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * Sends the change from the stored value, computed by DeltaMetricModel; an infinite result is
	 * dropped and reported. Options are used as extra data for addMetricEvent.
	 */
	@Override
	public void sendDeltaMetric(String metricName, double curValue, Map<String, String> options){
		long actionTime = System.currentTimeMillis();
		try{
			if(TextUtils.isEmpty(metricName) || Math.abs(curValue) > Double.MAX_VALUE || !LogCatUtil.validateKey(metricName)) {
				LogCatUtil.e(TAG,"metricName为空或者curValue值溢出,忽略 sendDeltaMetric");
				sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_metric", metricName, String.valueOf(curValue), "", true),actionTime);
				return;
			}
			if(preCheckKeyIsValid("m_metric", metricName) == false) return;
			if(!checkEvent("m_metric", metricName, UBTDataType.m_metric, actionTime)) return;
			double deltaValue = DeltaMetricModel.initOrUpdateDeltaMetric(metricName, curValue);
			if(Math.abs(deltaValue) > Double.MAX_VALUE){
				LogCatUtil.e(TAG,"sendDeltaMetric deltaValue值溢出,忽略 sendDeltaMetric");
				sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(),
						makeDropDataInfo("m_metric", metricName, String.valueOf(deltaValue), "", true),actionTime);
				return ;
			}

			addMetricEvent(metricName, deltaValue, options, actionTime);
			LogCatUtil.d(TAG,android.os.Process.myPid() + " invoke sendDeltaMetric.");
		}catch (Throwable e){
			LogCatUtil.e(TAG, e.getMessage(), e);
		}

	}


	/**
	 * Event limit: drops events repeating the previous event type beyond the configured count,
	 * and events exceeding the configured count per second.
     */
    private boolean checkEvent(String type, String key, UBTDataType dataType, long actionTime) {
        // Every call is counted at the API step first, even if it is dropped below.
        UBTBillManager.getInstance().addUBTEvent(dataType,UBTEventStep.UBTEventStepApi,1,actionTime);
		if(closeUBTLimit){
			return true;
		}
        long configValue = -1;

        boolean repeatResult = true;
        boolean result = true;

        long actualValue = -1;
        // Consecutive events of the same type (case-insensitive) are counted; above the limit
        // (default 200) they are dropped, and data loss is reported only for the first ten over,
        // e.g. 201 to 210 report and 211 on drop silently.
        if(this.prevEventType != null && this.prevEventType.equalsIgnoreCase(type)){
        	long repeatValue = maxRepeatStat.incrementAndGet();
        	long repeatConfig = DispatcherContext.getInstance().getConfigLong("EVENT_THRESHOLD_MAXREPEAT", 200);
            
            if (repeatValue > repeatConfig) {
            	if(repeatValue <= repeatConfig + 10){
            		sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.Repeat_Num.incrementAndGet(),
							makeDropDataInfo(type, key, String.valueOf(repeatValue), MsgLoseMetric.LoseReason.drop_by_repeat.name(), true)
					,actionTime);
            	}
            	
            	repeatResult = false;
            	configValue = repeatConfig;
            	actualValue = repeatValue;
            }
        } else{
        	this.prevEventType = type;
            maxRepeatStat.getAndSet(1);
        }
        
        // query speed limit
    	long currentTime = System.currentTimeMillis()/1000;
    	// The first call in a new second returns true and resets both counters; later calls in the
    	// same second count toward the per-second limit (default 300), which reports its first ten
    	// drops.
    	if(currentTime > currentStatSecond) {
        	currentStatSecond = currentTime;
        	maxPerSecondStat.getAndSet(0);
        	maxRepeatStat.getAndSet(1);
        } else {
        	long perSecondConfig = DispatcherContext.getInstance().getConfigLong("EVENT_THRESHOLD_MAXPERSECOND", 300);
            long perSecondValue = maxPerSecondStat.incrementAndGet();
            
            if(perSecondValue > perSecondConfig) {
            	if(perSecondValue <= perSecondConfig + 10){
            		sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", MsgLoseMetric.MaxPerSec_Num.incrementAndGet(),
							makeDropDataInfo(type, key, String.valueOf(perSecondValue), MsgLoseMetric.LoseReason.drop_by_maxpersec.name(), true)
					,actionTime);
            	}
            	
            	configValue = perSecondConfig;
            	actualValue = perSecondValue;
            	result = false;
            } else {
            	result = repeatResult;
            }
        }

		if(!result){
			UBTBillManager.getInstance().addUBTEvent(dataType,UBTEventStep.UBTEventStepApiOverload,1,actionTime);
			String overloadMsg = "用户操作频率达到的限流配置,actualValue:" + actualValue + ";limitedValue:" + configValue;
			LogCatUtil.logWarningForLimitedFrequency(key,type,overloadMsg);
			LogCatUtil.w(TAG,overloadMsg);
		}

        return result;
    }

	/**
	 * Returns null when the key is empty, which makes sendMonitorMetric skip the report; the
	 * reason defaults to drop_by_args and "value" is only added when requested.
	 */
	private Map<String, String> makeDropDataInfo(String type, String key, String value, String reason, boolean isHasValue) {
		if(TextUtils.isEmpty(key)){
			return null;
		} 
		
		Map<String, String> aD = new HashMap<>();
		aD.put("reason", TextUtils.isEmpty(reason) ? MsgLoseMetric.LoseReason.drop_by_args.name() : reason);
		aD.put("type", type);
		aD.put("key", key);
		
		if(isHasValue) aD.put("value", value);
		
		return aD;
	}

	/**
	 * Sends internal metrics straight through addMetricEvent, skipping sampling and rate limits,
	 * so data-loss reports cannot be dropped by the limiter that triggered them.
	 */
	private void sendMonitorMetric(String key, double metricValue, Map<String, String> extraData, long actionTime) {
		try {
			if (key == null || key.trim().length() < 1 ||
					extraData == null) {
			    LogCatUtil.e(TAG, "无效参数:name为空.Ignore sendMonitorMetric event.");
			    return;
			}

			UBTBillManager.getInstance().addUBTEvent(UBTDataType.m_metric,UBTEventStep.UBTEventStepApi,1,actionTime);
			addMetricEvent(key, metricValue, extraData, actionTime);
			LogCatUtil.i(TAG,android.os.Process.myPid() + " invoke sendMonitorMetric.");
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		
	}

	/**
	 * When extraData lacks any of sid, pvid, page or vid, the metric uses the local page context
	 * (log_from picks hybrid or react). Otherwise the given context is used as is, e.g. {sid:"3",
	 * pvid:"9", page:"p", vid:"v"} yields pvid 9 and sid 3.
	 */
	private void addMetricEvent(String key, double metricValue, Map<String, String> extraData, long actionTime) {
		short priority = DispatcherContext.getInstance().getPriorByType("m_metric", (short) 3);
		UserMetric body = null;
	    
		if(isNativeDeltaMetric(extraData)){
			PageView latestPageView = latestPv;
			if(extraData != null && extraData.size() > 0){
				String log_from = String.valueOf(extraData.get("log_from"));
				if("hybrid".equals(log_from)){
					latestPageView = hybridPv;
				}else if("crn".equals(log_from)){
					latestPageView = reactPv;
				}
			}
			if(latestPageView != null){
				body = genMetricBodyData(latestPageView.pvid, latestPageView.page, key, metricValue, extraData);

			} else {
				long configPvid = CoreConfigInfoManager.getInstance().getPVID(0);
				body = genMetricBodyData(configPvid == 0 ? (long)prevPageViewID.get() : configPvid, prevPageID, key, metricValue, extraData);
			}
			UserMetric.Builder metricBuilder = new UserMetric.Builder();
			if(body != null){
				metricBuilder = body.newBuilder();
				metricBuilder.ts(actionTime);
			}
			UBTDataType type = UBTDataType.m_metric;
			MsgDataModel msgDataModel = new MsgDataModel(type,priority, metricBuilder, "");
			Message message = isContextCorrelationSend(msgDataModel,false);

			if (message != null) {
                message.setLocalUBTDataType(type);
				addPackProtobuf(message);
			}
		}else {
			long  pvid = TextUtils.isEmpty(extraData.get("pvid")) ? -1 : Integer.parseInt(extraData.get("pvid"));
			String page = TextUtils.isEmpty(extraData.get("page")) ? "-1" : extraData.get("page");
			String vid = TextUtils.isEmpty(extraData.get("vid")) ? this.vid : extraData.get("vid");
			long sid = TextUtils.isEmpty(extraData.get("sid")) ? -1 : Integer.parseInt(extraData.get("sid"));

			body = genMetricBodyData(pvid, page, key, metricValue, extraData);
			if(body == null){
				return;
			}
			UserMetric userMetric = body.newBuilder().sid(sid).build();
			Payload payload = new Payload.Builder().metric(userMetric).build();
			UBTDataType type = UBTDataType.m_metric;
			Message message = new Message(type.name(), type.ordinal(),"3", priority, actionTime, payload, "");
            message.setLocalUBTDataType(type);
			addPackProtobuf(message);
		}
	}

	/**
	 * True unless all four context keys are present and non-empty.
	 */
	private boolean isNativeDeltaMetric(Map<String, String> extraData) {
		return extraData == null || extraData.isEmpty()
				|| TextUtils.isEmpty(extraData.get("sid"))
				|| TextUtils.isEmpty(extraData.get("pvid")) 
				|| TextUtils.isEmpty(extraData.get("page")) 
				|| TextUtils.isEmpty(extraData.get("vid"));
	}

	/**
	 * Maps up to four dims to _extra_dim1.._extra_dim4 and up to four aggDims to
	 * _extra_dimA.._extra_dimD; extra items are ignored, e.g. dims ["a","b"] fill dim1 and dim2.
	 */
	public Map<String, String> getCustomerAggregateMap(String[] dims, String[] aggDims){
		Map<String,String > resultMap = new HashMap<>() ;
		if(dims != null){
			if(dims.length >= 1){
				resultMap.put("_extra_dim1",dims[0]);
			}
			if(dims.length >= 2){
				resultMap.put("_extra_dim2",dims[1]);
			}
			if(dims.length >= 3){
				resultMap.put("_extra_dim3",dims[2]);
			}
			if(dims.length >= 4){
				resultMap.put("_extra_dim4",dims[3]);
			}
		}
		if(aggDims != null){
			if(aggDims.length >= 1){
				resultMap.put("_extra_dimA",aggDims[0]);
			}
			if(aggDims.length >= 2){
				resultMap.put("_extra_dimB",aggDims[1]);
			}
			if(aggDims.length >= 3){
				resultMap.put("_extra_dimC",aggDims[2]);
			}
			if(aggDims.length >= 4){
				resultMap.put("_extra_dimD",aggDims[3]);
			}
		}
		return resultMap;
	}

	/**
	 * Builds a priority-4 metric message without enqueuing it; payload meta is only added once
	 * init has succeeded.
	 */
	public Message makeCustomerUserMetricMsg(String metricName,
											 Number metricValue,
											 Map<String,? extends Object> extraData){
		Message message = null;
		try{
			UserMetric.Builder metricBuilder = genUserMetricBuilder(metricName,metricValue,extraData,(short) 4,"");
			if(metricBuilder != null){
				MsgDataModel metricMsg = new MsgDataModel(UBTDataType.m_metric,(short) 4,metricBuilder,"");
				message = metricMsg.makeMessage(null);
				if(message != null){
					message = fillMetaInMessage(message);
				}
			}
		}catch (Throwable e){
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		return message;
	}

	private Message fillMetaInMessage(Message message){
		// fill common
		if(message != null && ubtInitSucceed){
			Payload payload = fillPayLoadMeta(message.getPayload(),message.getRouting_key());
			message.setPayload(payload);
		}

		return message;
	}

	/**
	 * Returns a copy of the payload with meta built from the current common builder, or null if
	 * building fails.
	 */
	private Payload fillPayLoadMeta(Payload payload,String routingKeys){
		if(payload == null) return null;
		Payload newPayload = null;

		try{
			Payload.PayloadMeta meta = this.makePayloadMeta(this.vid, routingKeys).build();
			newPayload = payload.newBuilder().payload_meta(meta).build();
		}catch (Exception e){
			e.printStackTrace();
		}
		return newPayload;
	}

	public boolean processURL(String url) {
		return UBTQRDebug.getInstance().processURL(url);
	}

	/**
	 * With the V2 switch on, delegates to wrapReactJSExceptionV2. Otherwise builds the "c" and "d"
	 * arrays the JS SDK would send for a React error and routes them through trackJSLog as
	 * ubt_js_sdk.
	 */
	@Override
	public void wrapReactJSException(Map rnData) {
		String errorMsg = "";
		try{
			if(rnData == null || rnData.isEmpty()){
				LogCatUtil.w(TAG,"wrapReactJSException rnData is null, will ignore.");
				return;
			}

			if(DispatcherContext.getInstance().openReactExceptionV2()){
				wrapReactJSExceptionV2(rnData);
				return ;
			}

			Map tempMap = new HashMap(rnData);
			errorMsg = TypeConvertUtil.objectToString(tempMap.get("message"));
			StringBuilder stackBuilder = new StringBuilder();
			String jsErrorLine = "";
			String jsSource = "";
			String jsColumn = "";
			JSONArray stackArray = JSON.parseArray(TypeConvertUtil.objectToString(tempMap.get("stack")));
			if(stackArray != null){
				if(stackArray.size() >= 1){
					JSONObject firstStack = (JSONObject)stackArray.get(0);
					jsErrorLine = StringUtil.formatNullString(firstStack.getString("lineNumber"));
					jsColumn = StringUtil.formatNullString(firstStack.getString("column"));
					jsSource = StringUtil.formatNullString(firstStack.getString("file"));
				}
				// Each frame becomes "method @file :line :col", e.g. {methodName:"f", file:"a.js",
				// lineNumber:3, column:5} gives "f @a.js :3 :5", one frame per line.
				for(int i = 0; i < stackArray.size(); i++){
					JSONObject item = (JSONObject)stackArray.get(i);
					stackBuilder.append(StringUtil.formatToUSString("%s @%s :%d :%d",
							item.getString("methodName"),
							item.getString("file"),
							item.getIntValue("lineNumber"),
							item.getIntValue("column")
					));
					stackBuilder.append("\r\n");
				}
			}
			Map jsMap = new HashMap(5);
			jsMap.put("category","crn");
			jsMap.put("dataType","error");
			jsMap.put("priority",String.valueOf(0));

			// Position matters: track_ubt_js_sdk reads page from index 0 and rewrites 1 (vid), 2
			// (sid) and 3 (pvid).
			List commonList = new ArrayList(12);
			commonList.add(reactPv != null ? reactPv.page : prevPageID);
			commonList.add(vid);
			commonList.add("");
			commonList.add(getPrevPageViewID());
			commonList.add("");
			commonList.add("");
			commonList.add("");
			commonList.add("3.9.14.1");
			commonList.add("");
			commonList.add("CRN");
			jsMap.put("c",JSON.toJSONString(commonList));

			List dataList = new ArrayList(18);
			dataList.add("9");
			dataList.add(errorMsg);
			dataList.add(jsErrorLine);
			dataList.add(jsSource);// file
			dataList.add("Crn-error");
			dataList.add("");
			dataList.add(System.currentTimeMillis());
			dataList.add("1");
			dataList.add("0");
			dataList.add(TypeConvertUtil.objectToString(tempMap.get("type")));
			dataList.add(jsColumn);
			dataList.add(stackBuilder.toString());
			// Extra fields other than message, stack and type travel as the last element of the
			// data array.
			HashMap<String,Object> extDataMap = new HashMap<>(rnData);
			extDataMap.remove("message");
			extDataMap.remove("stack");
			extDataMap.remove("type");
			dataList.add(extDataMap);
			jsMap.put("d",JSON.toJSONString(dataList));
			trackJSLog("ubt_js_sdk",jsMap);
		}catch (Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}
		LogCatUtil.d(TAG,android.os.Process.myPid() + " invoke wrapReactJSException, errorName is:" + errorMsg);
	}

	/**
	 * Same routing as the classic path, but the c and d payloads are built by
	 * ReactExceptionHandle.
	 */
	public void wrapReactJSExceptionV2(Map rnData) {
		String errorMsg = "";
		try {
			if (rnData == null || rnData.isEmpty()) {
				LogCatUtil.w(TAG, "wrapReactJSException rnData is null, will ignore.");
				return;
			}
			Map tempMap = new HashMap(rnData);
			errorMsg = TypeConvertUtil.objectToString(tempMap.get("message"));
			String errorStack = TypeConvertUtil.objectToString(tempMap.get("stack"));

			Map jsMap = new HashMap();
			jsMap.put("category", "crn");
			jsMap.put("dataType", "error");
			jsMap.put("priority", String.valueOf(0));

			String dataC = ReactExceptionHandle.getJSErrorCommonData(reactPv == null ? prevPageID : reactPv.page);
			jsMap.put("c", dataC);

			String dataD = ReactExceptionHandle.getJSErrorCustomerData(errorMsg, TypeConvertUtil.objectToString(tempMap.get("type")), errorStack, rnData);
			jsMap.put("d", dataD);
			trackJSLog("ubt_js_sdk", jsMap);
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
		LogCatUtil.d(TAG, android.os.Process.myPid() + " invoke wrapReactJSExceptionV2, errorName is:" + errorMsg);
	}

	/**
	 * ubt_js_sdk sends hybrid data and reports success as "true" or "false"; domain_lookup returns
	 * the CDN lookup result or "fail"; test_case_record forwards to the record listener with an
	 * empty result; other codes give "fail".
	 */
	@Override
	public Map<String, String> trackJSLog(String code, Map jsLogMap) {
		Map result = new HashMap(8);
		boolean isSendSuccess = true;
		if("ubt_js_sdk".equals(code)){
			isSendSuccess = track_ubt_js_sdk(code,jsLogMap);
			result.put("status",String.valueOf(isSendSuccess));
		}else if("domain_lookup".equals(code)){
			jsLogMap = jsLogMap == null ? new HashMap():new HashMap(jsLogMap);

			Map cdnResult = CDNCheck.getInstance().domainLookup((String)jsLogMap.get("host"));
			if(cdnResult != null && cdnResult.size() >= 1){
				result.putAll(cdnResult);
			}else{
				result.put("status","fail");
			}
		}else if("test_case_record".equals(code)){
			if(jsLogMap != null){
				IRecordCaseListener recordCaseListener = RecordCaseManager.getInstance().getRecordCaseListener();
				if(recordCaseListener != null)
					recordCaseListener.startHybridRecord(new HashMap<>(jsLogMap));
			}
		}else{
			isSendSuccess = false;
			result.put("status","fail");
		}
		LogCatUtil.d(TAG,android.os.Process.myPid() + " invoke trackJSLog. code is:" + code);
		return result;
	}

	public Map<String, String> trackJSLogV2(String code, Map jsData, String jsDataStr) {
		Map result = new HashMap(4);
		boolean success;
		if("ubt_js_sdk_v2".equals(code)){
			success  = track_ubt_js_sdk_v2(code,jsData,jsDataStr);
			result.put("status",String.valueOf(success));
		}else{
			result.put("status","fail");
		}
		LogCatUtil.d(TAG,android.os.Process.myPid() + " invoke trackJSLogV2. code is:" + code);
		return result;
	}

	/**
	 * Requires the hybrid V2 switch and non-empty data. Context array items 0, 3, 11 and 12 hold
	 * page, identity, previous native page and previous native pvid.
	 */
	private boolean track_ubt_js_sdk_v2(String code, Map jsData, String jsDataStr) {
		try{
			if(!DispatcherContext.getInstance().openHybridV2()){
				return false;
			}
			if(jsData == null || jsData.isEmpty()) return false;
			long oriTS = System.currentTimeMillis();
			UBTBillManager.getInstance().addUBTEvent(UBTDataType.m_hybrid,UBTEventStep.UBTEventStepApi,1,oriTS);
			HashMap dataMap = new HashMap(jsData);

			int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
			pvid = pvid == 0 ? prevPageViewID.get() : pvid;
			long sId = WriteSequence.getSidSequenceNum();
			String pvID = String.valueOf(pvid);

			Hybrid.Builder hybrid = new Hybrid.Builder();
			hybrid.ts(oriTS);
			hybrid.type(code);
			hybrid.realtime(0);

			JSONObject contextObject = new JSONObject();

			Object ubtContext = dataMap.get("context");
			String currentPage = JsonUtil.getValueFromJSONArray(ubtContext, 0);
			String preIdentity = JsonUtil.getValueFromJSONArray(ubtContext,3);
			String preNativePage = JsonUtil.getValueFromJSONArray(ubtContext,11);
			String preNativePvid = JsonUtil.getValueFromJSONArray(ubtContext,12);

			String rawData = dataMap.get("ubtList") == null ? "" : dataMap.get("ubtList").toString();
			String fromPage = preNativePage;
			String fromPvid = preNativePvid;

			long duration = 0;
			String targetRefPvID;
			// A pv entry takes a new pvid and sid, maps the identity to that pvid, makes it the
			// hybrid and latest view, flushes section data and drains identify-cached data via the
			// proxy hook; fromPage and fromPvid become the page and pvid being left.
			if(isPvDataForHybridV2(dataMap.get("ubtList"))){
				isHybridPageView.compareAndSet(false, true);
				updateUnknownPageID(currentPage);
				sId = WriteSequence.createSidNumForPV();

				int curPVid = prevPageViewID.incrementAndGet();
				synchronized (hybridV2PvMapping){
					hybridV2PvMapping.put(preIdentity,String.valueOf(curPVid));
				}

				PageView.Builder pvBuilder = new PageView.Builder();
				pvBuilder.page(currentPage);
				pvBuilder.pvid((long)curPVid);
				pvBuilder.prevpvid((long)pvid);
				pvBuilder.prevpage(prevPageID);
				pvBuilder.ts(oriTS);
				if(latestPv != null && latestPv.ts != null){
                    duration = oriTS - latestPv.ts.longValue();
                }

				isReactPageView.compareAndSet(true, false);
				hybridPv = pvBuilder.build();
				latestPv = pvBuilder.build();
				addPvToLatestQueue(pvBuilder);
				setCurrentPageViewBySection(pvBuilder.build());

				sendAllSectionDataCache();
				callProxyHybridHandle(curPVid, currentPage,
						getHybridPVIdentify(dataMap.get("ubtList")), pvBuilder);
				DebugUtil.showPageId(currentPage);

				Map<String,String> userData = new HashMap<>();
				userData.put("jsData",rawData);
				userData.put("__ubt_pre_pageID",prevPageID);
				userData.put("__ubt_pageview_from","hybridAPI");
				userData.put("__ubt_pageview_ts",String.valueOf(oriTS));
				UBTBusinessManager.getInstance().triggerPageViewAction(currentPage, userData);
				// Updated last so the hook above still sees the previous page id.
				targetRefPvID = String.valueOf(curPVid);
				fromPage = prevPageID;
				fromPvid = String.valueOf(pvid);
				prevPageID = currentPage;

				CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));
			}else{
				// Non-pv data uses the current hybrid view's pvid, or the pvid mapped for this
				// identity when one exists.
				if(hybridPv != null){
					pvID = String.valueOf(hybridPv.pvid);
					fromPvid = String.valueOf(hybridPv.prevpvid);
				}
				String mappingPVid = getMappingNativePvid(preIdentity,true);
				targetRefPvID = "".equals(mappingPVid) ? pvID : mappingPVid;

			}
			contextObject.put("fromPage",fromPage);
			contextObject.put("fromPvid",fromPvid);
			contextObject.put("duration",duration);
			hybrid.pvid(parsePvIdentiyToLong(targetRefPvID));
			hybrid.page(currentPage);
			hybrid.sid(sId);
			hybrid.common(contextObject.toJSONString());
			hybrid.data(jsDataStr);

			List<Hybrid> metrics = new ArrayList<>();
			metrics.add(hybrid.build());
			Payload payload = new Payload.Builder().hybrid(hybrid.build()).build();

			UBTDataType type = UBTDataType.m_hybrid;
			Message message = new Message(type.name(), type.ordinal(),
					"1",
					(short) 4,oriTS, payload, "");

            message.setLocalUBTDataType(type);
			addPackProtobuf(message);
			return true;
		}catch(Throwable e){
			LogCatUtil.e(TAG,e.getMessage(),e);
		}
		return false;
	}


	/**
	 * Priority is parsed as a float and rounded, e.g. "99.0" gives 99 and realtime 1; an empty
	 * value keeps 4.
	 */
	private boolean track_ubt_js_sdk(String code, Map jsLogMap) {
		try {
			isHybridPageView.compareAndSet(false, true);
			long oriTS = System.currentTimeMillis();
			UBTBillManager.getInstance().addUBTEvent(UBTDataType.m_hybrid,UBTEventStep.UBTEventStepApi,1,oriTS);
			Map dataMap;
			if(jsLogMap == null){
				dataMap = new HashMap();
			}else{
				dataMap = new HashMap(jsLogMap);
			}

			int pvid = CoreConfigInfoManager.getInstance().getPVID(0);
			String priority = TypeConvertUtil.objectToString(dataMap.get("priority"));
			short priorityValue = 4;
			priorityValue = "".equals(priority) ? priorityValue : checkPriority("m_hybrid",
					(short)Math.round(Float.parseFloat(priority)));

			int realTime = priorityValue == 99 ? 1 : 0;
			String category = TypeConvertUtil.objectToString(dataMap.get("dataType"));
			String reactPage = TypeConvertUtil.objectToString(dataMap.get("category"));
			boolean isReact = "crn".equals(reactPage);
			if(pvid == 0){
				pvid = prevPageViewID.get();
			}
			String vID = this.vid;

			long sId = WriteSequence.getSidSequenceNum();
			Hybrid.Builder hybrid = new Hybrid.Builder();
			hybrid.ts(oriTS);
			hybrid.type(category);
			hybrid.realtime(realTime);
			JSONArray c = JSON.parseArray(TypeConvertUtil.objectToString(dataMap.get("c")));
			String page = c.getString(0);

			String d = TypeConvertUtil.objectToString(dataMap.get("d"));
			String preIdentity = c.getString(3);


			// "uinfo" marks a page view: d slots 1 and 2 get the previous page and pvid, the
			// identity in c[3] is mapped to the new pvid and then replaced by it, and the view
			// becomes react or hybrid according to category.
			if ("uinfo".equals(category)) {
				updateUnknownPageID(page);

				sId =  WriteSequence.createSidNumForPV();
				JSONArray dArray = JSON.parseArray(d);
				int ppvid = getPrevPageViewID();
				dArray.set(1, this.prevPageID);
				dArray.set(2, String.valueOf(ppvid));
				d = dArray.toJSONString();

				pvid = prevPageViewID.incrementAndGet();
				synchronized (hybridPvMapping){
					hybridPvMapping.put(preIdentity,String.valueOf(pvid));
				}
				c.set(3, String.valueOf(pvid));

				PageView.Builder pvBuilder = new PageView.Builder();
				pvBuilder.page(page);
				pvBuilder.pvid((long) pvid);
				pvBuilder.prevpvid((long) ppvid);
				pvBuilder.prevpage(prevPageID);
				pvBuilder.ts(oriTS);

				if (isReact) {
					isReactPageView.compareAndSet(false, true);
					reactPv = pvBuilder.build();
				} else {
					isReactPageView.compareAndSet(true, false);
					hybridPv = pvBuilder.build();
				}
				latestPv = pvBuilder.build();
				addPvToLatestQueue(pvBuilder);
				setCurrentPageViewBySection(pvBuilder.build());

				sendAllSectionDataCache();
                callProxyHybridHandle(pvid, page, "", pvBuilder);
				DebugUtil.showPageId(page);

				Map<String,String> userData = new HashMap<>();
				userData.put("jsData",d);
				userData.put("__ubt_pre_pageID",prevPageID);
				userData.put("__ubt_pageview_from","hybridAPI");
				userData.put("__ubt_pageview_ts",String.valueOf(oriTS));
				UBTBusinessManager.getInstance().triggerPageViewAction(page, userData);
				prevPageID = page;


			} else {
				String pvID = String.valueOf(pvid);
				if (isReact) {
					if (reactPv != null) pvID = String.valueOf(reactPv.pvid);
				} else {
					if (hybridPv != null) pvID = String.valueOf(hybridPv.pvid);
				}

				// "t" data gets pv as "vid.sid.pvid" and pi as the page, then is wrapped in an
				// array; "restiming" is only wrapped.
				if ("t".equals(category)) {
					JSONObject dJson = JSON.parseObject(d);
					//vid,session ID,pageview ID
					dJson.put("pv", StringUtil.formatToUSString("%s.%s.%s", vID, String.valueOf(sId), pvID));
					dJson.put("pi", page);
					List<JSONObject> tmpList = new ArrayList<>();
					tmpList.add(dJson);
					d = JSON.toJSONString(tmpList);
				} else if ("restiming".equals(category)) {
					JSONObject dJson = JSON.parseObject(d);
					List<JSONObject> tmpList = new ArrayList<>();
					tmpList.add(dJson);
					d = JSON.toJSONString(tmpList);
				}

				String mappingPVid = getMappingNativePvid(preIdentity,false);
				if(!"".equals(mappingPVid)) pvID = mappingPVid;
				c.set(3, pvID);

			}

			// c slots 1 and 2 always carry this agent's vid and sid, whatever the page sent.
			c.set(1, vID);
			c.set(2, String.valueOf(sId));
			hybrid.common(c.toJSONString());

			long targetPvid = pvid;
			if (isReact) {
				if(reactPv != null){
					targetPvid = reactPv.pvid;
				}
			} else {
				if(hybridPv != null){
					targetPvid = hybridPv.pvid;
				}
			}

			hybrid.pvid(targetPvid);
			hybrid.page(page);
			hybrid.data(d);

			List<Hybrid> metrics = new ArrayList<>();
			metrics.add(hybrid.build());
			Payload payload = new Payload.Builder().hybrid(hybrid.build()).build();

			UBTDataType type = UBTDataType.m_hybrid;
			Message message = new Message(type.name(), type.ordinal(),
					"1",
					priorityValue,oriTS, payload, "");

            message.setLocalUBTDataType(type);
            addPackProtobuf(message);

			CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));
			return true;
		} catch (Throwable e) {
			LogCatUtil.e(TAG, e.getMessage(), e);
		}

		return false;
	}

	/**
	 * Keeps the first page view after an end; later views do not replace it until endPageView
	 * clears it.
	 */
	private void setCurrentPageViewBySection(PageView pv) {
		if(currentPageViewBySection == null)
			currentPageViewBySection = pv;
	}

	/**
	 * Copies and clears the cache before sending, so data cached during sending is not lost or
	 * resent.
	 */
	private void sendAllSectionDataCache() {
		try {
			if(sectionCacheList == null || sectionCacheList.isEmpty()) return;
			List<CacheMsgDataModel> cachedList = new ArrayList<CacheMsgDataModel>();
			cachedList.addAll(sectionCacheList);
			sectionCacheList.clear();
			for(CacheMsgDataModel cacheMsg : cachedList) {
				if(cacheMsg != null){
					MsgDataModel msg = cacheMsg.getMsgDataModel();
					Message message = null;
					if(msg != null){
						message = msg.makeMessage(currentPageViewBySection);
					}
					if(message != null) {
						addPackProtobuf(message);
					}
				}
			}
		} catch (Exception e){
			LogCatUtil.e(TAG, e.getMessage(), e);
			e.printStackTrace();
		}

	}

	public String getSdkVersion(){
		return "3.9.14.1";
	}

	/**
	 * Each end variant snapshots the latest page view, clears the section page view so new section
	 * data is cached, and tells the proxy.
	 */
	@Override
	public void endPageView() {
		setEndPageViewPv();
		currentPageViewBySection = null;
		callProxyEndPageView();
	}

	public void endPageViewWithId(int pvID) {
		setEndPageViewPv();
		currentPageViewBySection = null;
		callProxyEndPageViewWithId(pvID);
	}

	public void endPageViewWithId(String pvIdentity, String pageName){
		setEndPageViewPv();
		currentPageViewBySection = null;
		callProxyEndPageViewWithId(pvIdentity, pageName);
	}

	private void updateUnknownPageID(String pageID){
    	if("unknown_pageid".equals(pageID)) {
			unknownPageID = "unknown";
		}else{
			unknownPageID = pageID;
		}
	}

	public void resetPageIDToUnknown(){
		unknownPageID = "unknown_pageid";
	}

	public boolean needSendUnknownPageView(){
		return "unknown_pageid".equals(unknownPageID);
	}

	/**
	 * Re-seeds the pvid counter from the persisted value on every call.
	 */
	public void pre_init(Context context){
		if(context == null){
			Log.e(TAG,"FATAL ERROR, UBT init context is null");
		}
		DispatcherContext.getInstance().initUBTContext(context);
		AppStatus.getInstance().setApplicationContext(context);

		prevPageViewID = new AtomicInteger(CoreConfigInfoManager.getInstance().getPVID(0));
	}

	public void init(Context context, String appid, String clientCode, boolean isBlockProcess, Environment ePolicy, Executor executor){
		pre_init(context);
		if(blockUBT){
			Log.w(TAG,"Block ubt not init.");
			return;
		}

		this.fast_init(context,appid,clientCode,isBlockProcess,ePolicy, executor );
	}

	/**
	 * A second call only updates the client code. The first call uses the application context,
	 * decides process and vid, then runs the heavy init on a high-priority pool thread.
	 */
	private void fast_init(Context context, String appid, String clientCode, boolean isBlockProcess, Environment ePolicy,
						  Executor executor){

			if (!initialized.compareAndSet(false, true)){
				this.clientCode = clientCode;
				glcommonBuilder.cid(clientCode);
				return ;
			}
			ubtStartTs = System.currentTimeMillis();
			this.appID = appid;
			String mcdAPPID = UBTInitiator.getInstance().getMcdConfigAPPID();
			if(TextUtils.isEmpty(mcdAPPID)){
				UBTInitiator.getInstance().setMcdConfigAPPID(appID);
			}
			this.clientCode = clientCode;

			if (context != null && context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			runInMainProcess = isRunInMainProcess(context);
			if(UBTInitiator.getInstance().isBlockMainProcessCheck()) runInMainProcess = isBlockProcess;

			currentEnv = ePolicy;
			vid = getInnerVid(context);
			final Context finalContext = context;
			final Environment env = ePolicy;

                UBTThreadPool.executeHighPriority(new Runnable() {
                    @Override
                    public void run() {
                        try{
                        	UBTInitiator.getInstance().initializeUBT(finalContext,runInMainProcess,env,true);
                            initBaseParameter(finalContext, true);

                            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                            filter.addAction(USBACTION);
                            finalContext.registerReceiver(networkChangeReceiver, filter);
                            // The flag is set and held messages drained on success and on failure
                            // alike, so parked events are never held forever.
                            ubtInitSucceed = true;
                            handleNotInitMessage();
                        }catch (Throwable e){
                            ubtInitSucceed = true;
                            handleNotInitMessage();
                            LogCatUtil.e(TAG,e.getMessage(),e);
                        }
                    }
                },8);
	}

	/**
	 * Adds payload meta to every held message and enqueues it, then clears the list.
	 */
	private void handleNotInitMessage(){
        LogCatUtil.d(TAG,"handleNotInitMessage size:" + noInitMessageList.size() + ";initSucceed:" + ubtInitSucceed);
        if(noInitMessageList.size() > 0){
            for(int i = 0;i<noInitMessageList.size();i++){
                Message msg = noInitMessageList.get(i);
				Payload payload = fillPayLoadMeta(msg.getPayload(),msg.getRouting_key());
				msg.setPayload(payload);
				addToProtobufSend(msg, false);
			}

			noInitMessageList.clear();
		}
	}

    /**
     * In restrict mode meta and the common builder are skipped. Secondary processes stop after
     * building the common builder. The main process also creates the default identify and sends
     * the sdk_app_launch page view with the last successful pvid and timestamp.
     */
    private void initBaseParameter(Context context, boolean hasInit){
		try {

		    WriteSequence.sidFileInit(context);

			MsgLoseMetric.initTag(appID,"3.0");

			if(prevPageViewID.get() == 0) {
				prevPageViewID = new AtomicInteger(CoreConfigInfoManager.getInstance().getPVID(0));
			}

			lastActionTime = DispatcherContext.getInstance().getConfigLong("UBT_LAST_ACTIONTIME", 0);
			if(!restrictMode){
				addMeta(context);
				glcommonBuilder = makeCommonBuilder();
				WriteSequence.createLaunchId();
				if(!runInMainProcess) return;
				try{
                    defaultPvIdentify = createPageviewIdentify();

                    Map<String,Object> userData = new HashMap<>();
					userData.put("latest_success_pvid", HttpErrorHandler.getLatestSuccessPvId());
                    userData.put("latest_success_pv_ts", HttpErrorHandler.getLatestSuccessPvTs());
                    AppStatus.sendUBTPageView("sdk_app_launch",defaultPvIdentify,userData);
					updateMetaInThread(context);
					DispatcherContext.getInstance().genUBTRandom();
					LoadTimeMetric.getInstance().check(context, ubtStartTs, lastActionTime);
				}catch(Throwable e){
					LogCatUtil.e(TAG, e.getMessage(), e);
				}

				UBTQRDebug.getInstance().debugModelAlert();
			}

		} catch (Throwable e) {
			// On failure, vid and the agent list are still filled so later payloads carry basic
			// meta.
			if(TextUtils.isEmpty(vid)) vid = getInnerVid(context.getApplicationContext());
			if(glcommonBuilder.agent == null) {
				glcommonBuilder = makeCommonBuilder();
			}
			LogCatUtil.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Increments the identify counter, stores the new value as the default identify and passes it
	 * to the proxy; e.g. counter 4 returns 5.
	 */
	@Override
	public int createPageviewIdentify(){
		callProxyCreatePVIdentify(cachedPVIdentify = new AtomicInteger(pvIdentify.incrementAndGet()));
		return pvIdentify.get();
	}

    public int createPageViewIdentifyWithID(String pvIdentity, String pageName){
		cachedPVIdentify = new AtomicInteger(pvIdentify.incrementAndGet());
        pvIdentity = callProxyCreatePVIdentifyWithId(pvIdentity, pvIdentify.get(),pageName);
		return pvIdentify.get();
    }

	/**
	 * Mutates the caller's map when one is given; the auto-fix flag marks identifies substituted
	 * for PVDefaultIdentify.
	 */
	private Map<String, Object> addIdentifyToPvAttrMap(Map<String, Object> attrMap, String pvIdentify, boolean isAutoFix){
		try{
			if(attrMap == null) attrMap = new HashMap<>();
			attrMap.put("__ubt_identify",pvIdentify);
			if(isAutoFix) attrMap.put("__ubt_identify_auto_fix","1");
		}catch (Exception e){
			LogCatUtil.e(TAG,"addIdentifyToPvAttrMap exception",e);
		}

		return attrMap;
	}

	public int getLatestPageviewIdentify(){
		return pvIdentify.get();
	}

	public String getRelationTransactionId(){
		return UUID.randomUUID().toString();
	}

	public String getAppID() {
		return appID;
	}
	
	public String getVid() {
		return getInnerVid(DispatcherContext.getInstance().getContext());
	}

	public String getUnknownPageID() {
		return unknownPageID;
	}

	public String getClientCode() {
		return clientCode;
	}
	
	public Environment getCurrentEnv() {
		return currentEnv;
	}
	
	public void setCurrentEnv(Environment currentEnv) {
		this.currentEnv = currentEnv;
	}

    public void setNeedBlockUBT(boolean block, Context context){
		blockUBT = block;
		if(context == null){
			Log.e(TAG,"FATAL ERROR, UBT init context is null");
		}else{
			DispatcherContext.getInstance().initUBTContext(context);
			Log.w(TAG,"need Block ubt:" + blockUBT);
		}
	}

	/**
	 * Leaving restrict mode clears the initialized flag so the next init runs fully.
	 */
	public void setRestrictMode(boolean isRestrict){
		restrictMode = isRestrict;
		if(!restrictMode)
			initialized.compareAndSet(true, false);
	}

	public boolean isRestrictMode() {
		return restrictMode;
	}

	public String getCurrentUSBStatus(){
		return usbStatus;
	}

	public String getInnerUid(){
		if(envMap != null && envMap.get("UID") != null){
			return String.valueOf(envMap.get("UID"));
		}
		return "";
	}
}
