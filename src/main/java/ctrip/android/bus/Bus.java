/*
 * Looks up BusObject instances through BusManager by the host part of a business name or URL, and
 * dispatches data and URL calls to them. callData and callURL find the object directly and return
 * its result, or null when none matches. The asynchronous calls instead give
 * BusManager.asyncFindBusObject a callback whose onFindBusObject runs the job, but only for a
 * non-null object. register and findBusObject pass straight through to BusManager.
 */
package ctrip.android.bus;

import android.content.Context;

import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个类用作获取BusObject实例的入口，不需要用户在动态库中继承。
 */
@ProguardKeep
public class Bus {

    /**
     * 在后台线程中调用callData方法
     */
    public static void callDataOnBackground (final Context context, final String bizName, final BusObject.AsyncCallResultListener listener, final Object... params){

        LogUtil.d("Bus","callDataOnBackground:"+bizName+","+listener);
        BusManager.asyncFindBusObject(context,
                BusManager.parseBizNameHost(bizName),
                new BackgroundCallDataCallback(bizName,context,params, listener));
    }

    //========================================callData================================================
    public static Object callData(final Context context, final String bizName, final Object... params) {
        LogUtil.d("Bus", "callData:" + bizName);
        try {
            // The lookup uses only the host parsed from bizName, while doDataJob still receives
            // the full bizName.
            BusObject busObject = BusManager.findBusObject(BusManager.parseBizNameHost(bizName));

            if (busObject != null) {
                return busObject.doDataJob(context, bizName, params);
            }else{
                // A miss is reported as a dev trace holding the name and each parameter written as
                // class:value, or null, joined without separators; for example, params (1, null)
                // give "class java.lang.Integer:1null".
                Map<String,String> map = new HashMap<String, String>();
                map.put("bizName",bizName);
                StringBuilder builder = new StringBuilder();
                if(params != null && params.length> 0) {
                    for (Object param : params) {
                        builder.append(param == null ? "null" : param.getClass() + ":" + param);
                    }
                }
                map.put("params", builder.toString());
                UBTLogUtil.logDevTrace("o_bus_calldata_not_found", map);

            }
        } catch (Exception e) {

            // Any exception from the lookup or the job is printed, and the call returns null, the
            // same as a miss.
            e.printStackTrace();

        }
        return null;
    }

    //===========================================findBusObject=====================================
    public static BusObject findBusObject(String bizName) {
        BusObject busObject = BusManager.findBusObject(bizName);
        return busObject;
    }

    //===========================================register===========================================
    public static synchronized boolean register(BusObject busObject) {
        // Synchronized on the Bus class, so registrations made through this method run one at a
        // time; the result is whatever BusManager reports.
        boolean ret = BusManager.register(busObject);

        return ret;
    }

    //===============================================asyncCallData=========================================
    private static class AsyncCallDataCallback implements BusManager.AsyncBusObjectCallback{

        AsyncCallDataCallback(final Context context, final String bizName, final BusObject.AsyncCallResultListener listener, final Object... params){
            this.context = context;
            this.bizName = bizName;
            this.listener = listener;
            this.params = params;
        }

        private final Context context;
        private final String bizName;
        private final BusObject.AsyncCallResultListener listener;
        private final Object[] params;

        @Override
        public void onFindBusObject(BusObject busObject) {
            // With no object found nothing runs, so the listener is never told.
            if(busObject != null)
                busObject.doAsyncDataJob(context, bizName, listener, params);

        }
    }
    /**
     * Unlike the autoDownload overload, this one records no trace.
     */
    public static void asyncCallData(
            final Context context,
            final String bizName,
            final BusObject.AsyncCallResultListener listener,
            final Object... params){

        BusManager.asyncFindBusObject(context,
                BusManager.parseBizNameHost(bizName),
                new AsyncCallDataCallback(context,bizName,listener,params));
    }

    public static void asyncCallData(
                final Context context,
                final String bizName,
                final boolean autoDownload,
                final BusObject.AsyncCallResultListener listener,
                final Object... params){

        // Every call is traced with its name and autoDownload flag before the lookup, whether or
        // not an object is later found; the flag itself is passed through to BusManager.
        Map<String,String> map = new HashMap<String, String>();
        map.put("bizName",bizName);
        map.put("autoDownload",autoDownload+"");
        UBTLogUtil.logDevTrace("o_app_bus_asyncCallData",map);

        BusManager.asyncFindBusObject(context,
                                        BusManager.parseBizNameHost(bizName),
                                        autoDownload,
                                    new AsyncCallDataCallback(context,bizName,listener,params));
    }

    public static Object callURL(final Context context, final String url){

        // The URL's host, as parsed by BusManager, keys the lookup; unlike callData, exceptions
        // are not caught here and reach the caller.
        BusObject busObject = BusManager.findBusObject(BusManager.parseUrlHost(url));

        if(busObject != null)
            return busObject.doURLJob(
                    context,url);

        return null;
    }


    public static void asyncCallURL(final Context context, final String url, final BusObject.AsyncCallResultListener listener){

        // Without a matching object nothing runs and the listener is never called.
        BusObject busObject = BusManager.findBusObject(BusManager.parseUrlHost(url));

        if(busObject != null)
            busObject.doAsyncURLJob(
                    context, url,listener);
    }

}
