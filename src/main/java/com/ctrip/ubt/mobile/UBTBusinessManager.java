/*
 * Passes UBT's internal events on to listeners the app registers. Page views go to page-view
 * listeners under the page id. Sensor checks, client IP changes and clicks go to event listeners
 * under a fixed key. Saved messages go to data-message listeners only while delivery is switched
 * on. An exception from one listener is logged and the rest are still called. The single instance
 * also holds the app's customer log provider.
 */
package com.ctrip.ubt.mobile;

import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.metric.worm.ClientIPModel;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.common.UBTCustomerLogProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the app's listeners what UBT sees: page views, saved messages, sensor checks, client IP
 * changes and clicks. Also holds the app's customer log provider.
 */
public class UBTBusinessManager {
    private static final String TAG = "UBTBusinessManager";
    private static final UBTBusinessManager INSTANCE = new UBTBusinessManager();

    /** Receives a key (a page id, or the kind of event) with its data. */
    public interface IUBTExtraKeyDataListener {
        void onResult(String key, Map<String, String> data);
    }

    /** Receives the messages just saved for sending. */
    public interface IUBTDataMessageListener {
        void onMessage(List<Message> messages);
    }

    /**
     * These are copy-on-write lists, so each notification iterates a snapshot and listeners added
     * or removed during it count from the next notification.
     */
    private final List<IUBTExtraKeyDataListener> pageViewListeners = new CopyOnWriteArrayList<>();
    private final List<IUBTExtraKeyDataListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<IUBTDataMessageListener> dataMessageListeners = new CopyOnWriteArrayList<>();
    /**
     * Off by default, so triggerDataMessage drops messages until openUBTDataMessageListener(true)
     * is called.
     */
    private volatile boolean dataMessageListenerOpen = false;
    private volatile UBTCustomerLogProvider customerLogProvider;

    public static UBTBusinessManager getInstance() {
        return INSTANCE;
    }

    public void addPageViewChangeListener(IUBTExtraKeyDataListener listener) {
        // Null listeners and listeners already in the list are skipped.
        if (listener != null && !pageViewListeners.contains(listener)) pageViewListeners.add(listener);
    }

    public void removePageViewChangeListener(IUBTExtraKeyDataListener listener) {
        pageViewListeners.remove(listener);
    }

    /** Listens to sensor checks ("sensorCheck"), client IP changes ("clientIP") and clicks ("clickAction"). */
    public void addEventListener(IUBTExtraKeyDataListener listener) {
        if (listener != null && !eventListeners.contains(listener)) eventListeners.add(listener);
    }

    public void addDataMessageListener(IUBTDataMessageListener listener) {
        if (listener != null && !dataMessageListeners.contains(listener)) dataMessageListeners.add(listener);
    }

    /** Turns delivery of saved messages to the data message listeners on or off. */
    public void openUBTDataMessageListener(boolean open) {
        dataMessageListenerOpen = open;
    }

    public void setCustomerLogProvider(UBTCustomerLogProvider provider) {
        customerLogProvider = provider;
    }

    public UBTCustomerLogProvider getCustomerLogProvider() {
        return customerLogProvider;
    }

    public void triggerPageViewAction(String pageId, Map<String, String> userData) {
        notify(pageViewListeners, pageId, userData);
    }

    public void triggerDataMessage(List<Message> messages) {
        if (!dataMessageListenerOpen || messages == null || messages.isEmpty()) return;
        // One copy is made per call and that same copy goes to every listener, so the caller's own
        // list is never handed out.
        List<Message> copy = new ArrayList<>(messages);
        for (IUBTDataMessageListener listener : dataMessageListeners) {
            try {
                listener.onMessage(copy);
            } catch (Throwable e) {
                LogCatUtil.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void triggerSensorCheck(Map<String, String> data) {
        notify(eventListeners, "sensorCheck", data);
    }

    public void triggerClientIPChangeAction(List<ClientIPModel> ips) {
        // The ips entry joins the string form of each non-null model with semicolons; for example,
        // models A, null, B give "A;B". A null list sends a map without ips, and an empty list
        // sends ips as an empty string.
        Map<String, String> data = new java.util.HashMap<>();
        if (ips != null) {
            StringBuilder sb = new StringBuilder();
            for (ClientIPModel ip : ips) {
                if (ip == null) continue;
                if (sb.length() > 0) sb.append(';');
                sb.append(ip);
            }
            data.put("ips", sb.toString());
        }
        notify(eventListeners, "clientIP", data);
    }

    public void triggerClickActionData(Map<String, String> data) {
        notify(eventListeners, "clickAction", data);
    }

    /**
     * Throwable is caught per listener, so one failing listener neither stops the others nor
     * reaches the code that triggered the event.
     */
    private void notify(List<IUBTExtraKeyDataListener> listeners, String key, Map<String, String> data) {
        for (IUBTExtraKeyDataListener listener : listeners) {
            try {
                listener.onResult(key, data);
            } catch (Throwable e) {
                LogCatUtil.e(TAG, e.getMessage(), e);
            }
        }
    }
}
