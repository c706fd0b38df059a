/*
 * Wraps one pending tracking event before it is sent: each constructor stores the event type, a
 * priority, a routing key and exactly one protobuf builder for that event kind, leaving the other
 * builders null. makeMessage later picks the builder that matches the stored type, optionally
 * rewrites its page and pvid from a newer page view, builds it into a Payload and wraps that in a
 * Message. The stored type and the supplied builder must agree, because makeMessage dereferences
 * only the builder for the stored type. The hasAddCache flag is carried alongside for callers to
 * set and query.
 */
package com.ctrip.ubt.mobile.common;

import android.text.TextUtils;

import com.ctrip.ubt.protobuf.Exposure;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.Payload;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

public class MsgDataModel {

    /**
     * Selects which builder field makeMessage reads, and its ordinal is the second argument of the
     * Message it builds.
     */
    private UBTDataType dataType; 
	private short priority;
	private PageView.Builder pvBulider;
	private UserAction.Builder actionBuilder;
	private UserMetric.Builder metricBuilder;
	private UserTrace.Builder traceBuilder;
	private Monitor.Builder monitorBuilder;
	private Hybrid.Builder hybridBuilder;
	private Malfunction.Builder malfunctionBuilder;
	private Exposure.Builder exposureBuilder;

	private String routing_key;
	private boolean hasAddCache=false;
	/**
	 * Read only for exposure events; it starts empty, and a null passed through the exposure
	 * constructor is treated like empty by TextUtils.isEmpty in makeMessage.
	 */
	private String customerTargetPage="";
	private String customerTargetPvID="";
	
	
	public MsgDataModel(UBTDataType dataType,short priority,PageView.Builder pvBulider,String routing_key){
		this.dataType=dataType;
		this.priority=priority;
		this.pvBulider=pvBulider;
		this.routing_key=routing_key;
	}

	public MsgDataModel(UBTDataType dataType,short priority,UserAction.Builder actionBuilder,String routing_key){
		this.dataType=dataType;
		this.priority=priority;
		this.actionBuilder=actionBuilder;
		this.routing_key=routing_key;
	}
	
	public MsgDataModel(UBTDataType dataType,short priority,UserTrace.Builder traceBuilder,String routing_key){
		this.dataType=dataType;
		this.priority=priority;
		this.traceBuilder=traceBuilder;
		this.routing_key=routing_key;
	}

	public MsgDataModel(UBTDataType dataType,short priority,UserMetric.Builder metricBuilder,String routing_key){
		this.dataType=dataType;
		this.priority=priority;
		this.metricBuilder=metricBuilder;
		this.routing_key=routing_key;
	}
	
	public MsgDataModel(UBTDataType dataType, short priority,
			Monitor.Builder monitorBuilder, String routingKey) {
		this.dataType=dataType;
		this.priority=priority;
		this.monitorBuilder=monitorBuilder;
		this.routing_key=routingKey;
	}
	
	/**
	 * This is the only constructor that takes a target page, so the other event kinds never
	 * retarget conditionally.
	 */
	public MsgDataModel(UBTDataType dataType, short priority,
			Exposure.Builder exposureBuilder, String routingKey,String customerTargetPage) {
		this.dataType=dataType;
		this.priority=priority;
		this.exposureBuilder=exposureBuilder;
		this.routing_key=routingKey;
		this.customerTargetPage=customerTargetPage;
	}

	public MsgDataModel(UBTDataType dataType, short priority,
			Hybrid.Builder hybridBuilder, String routingKey) {
		this.dataType=dataType;
		this.priority=priority;
		this.hybridBuilder=hybridBuilder;
		this.routing_key=routingKey;
	}
	
	public MsgDataModel(UBTDataType dataType, short priority,
			Malfunction.Builder malfunctionBuilder, String routingKey) {
		this.dataType=dataType;
		this.priority=priority;
		this.malfunctionBuilder=malfunctionBuilder;
		this.routing_key=routingKey;	}
	
	
	public boolean isHasAddCache() {
		return hasAddCache;
	}
	
	/**
	 * Builds the outgoing Message for the stored type, or returns null when the type matches no
	 * branch. A non-null newPv overwrites page and pvid on the stored builder itself, so the
	 * change persists across later calls; a null newPv keeps the builder's existing values. The
	 * timestamp comes from the builder's ts field.
	 */
	public Message makeMessage(PageView newPv){
		Message m=null; 
		Payload payload=null;
		if(UBTDataType.m_pv==dataType){
			payload=new Payload.Builder().pv(this.pvBulider.build()).build();
			m=new Message("m_pv",UBTDataType.m_pv.ordinal(), "2",priority,this.pvBulider.ts,payload,routing_key);
		}else if(UBTDataType.m_action==dataType){
			if(newPv!=null){
				actionBuilder.page(newPv.page);
				actionBuilder.pvid(newPv.pvid);
			}
			payload=new Payload.Builder().action(this.actionBuilder.build()).build();			
			m=new Message("m_action",UBTDataType.m_action.ordinal(), "3",priority,actionBuilder.ts,payload,routing_key);
		}else if(UBTDataType.m_metric==dataType){
			if(newPv!=null){
				metricBuilder.page(newPv.page);
				metricBuilder.pvid(newPv.pvid);
			}
			payload=new Payload.Builder().metric(this.metricBuilder.build()).build();			
			m=new Message("m_metric",UBTDataType.m_metric.ordinal(), "3",priority,metricBuilder.ts,payload,routing_key);
		}else if(UBTDataType.m_monitor==dataType){
			if(newPv!=null){
				monitorBuilder.page(newPv.page);
				monitorBuilder.pvid(newPv.pvid);
			}
			payload=new Payload.Builder().monitor(this.monitorBuilder.build()).build();
			m=new Message("m_monitor",UBTDataType.m_monitor.ordinal(), "1",priority,monitorBuilder.ts,payload,routing_key);
		}else if(UBTDataType.m_trace==dataType){
			if(newPv!=null){
				traceBuilder.page(newPv.page);
				traceBuilder.pvid(newPv.pvid);
			}
			payload=new Payload.Builder().trace(this.traceBuilder.build()).build();			
			m=new Message("m_trace",UBTDataType.m_trace.ordinal(), "3",priority,traceBuilder.ts,payload,routing_key);
		}else if(UBTDataType.m_private==dataType){
			if(newPv!=null){
				traceBuilder.page(newPv.page);
				traceBuilder.pvid(newPv.pvid);
			}
			payload=new Payload.Builder().privateTrace(this.traceBuilder.build()).build();			
			m=new Message("m_trace",UBTDataType.m_private.ordinal(), "3",priority,traceBuilder.ts,payload,routing_key);
		}else if(UBTDataType.m_hybrid==dataType){
			if(newPv!=null){
				hybridBuilder.page(newPv.page);
				hybridBuilder.pvid(newPv.pvid);
			}
			payload=new Payload.Builder().hybrid(this.hybridBuilder.build()).build();
			m=new Message("m_hybrid",UBTDataType.m_hybrid.ordinal(), "1",priority,hybridBuilder.ts,payload,routing_key);
		}
		else if(UBTDataType.m_malfunction==dataType){
			if(newPv!=null){
				malfunctionBuilder.page(newPv.page);
				malfunctionBuilder.pvid(newPv.pvid);
			}
			payload=new Payload.Builder().malfunction(this.malfunctionBuilder.build()).build();
			m=new Message("m_malfunction",UBTDataType.m_malfunction.ordinal(), "1",priority,malfunctionBuilder.ts,payload,routing_key);
		}else if(UBTDataType.m_exposure==dataType){
			// The exposure keeps its own page unless that page is set and differs from
			// customerTargetPage; it is then replaced only when there is no target or newPv is the
			// target. Example with builder page "A" and target "T": a newPv page of "T" rewrites
			// the page and pvid, while a page of "C" leaves "A". With an empty target, a page of
			// "C" rewrites to "C".
			if(newPv!=null){
				if(exposureBuilder.page!=null&&!exposureBuilder.page.equals(customerTargetPage)){
					if(TextUtils.isEmpty(customerTargetPage)||(!TextUtils.isEmpty(customerTargetPage)&&customerTargetPage.equals(newPv.page))){ 
						exposureBuilder.page(newPv.page);
						exposureBuilder.pvid(newPv.pvid);
					}
				}
			}
			payload=new Payload.Builder().exposure(this.exposureBuilder.build()).build();
			m=new Message("m_exposure",UBTDataType.m_exposure.ordinal(), "1",priority,exposureBuilder.ts,payload,routing_key);
		}
		return m;
	}
	
	/**
	 * Only stores the flag; within this class it is read back solely through isHasAddCache.
	 */
	public void setHasAddCache(boolean hasAddCache) {
		this.hasAddCache = hasAddCache;
	}

}
