package com.norvavio.h5.plugin;

import android.app.Activity;
import android.content.Intent;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.m.MainActivity;

import org.json.JSONObject;

import unnamed.DeeplinkUtils;

/**
 * Host type is fixed by the constructor used and decides where results go: the one-shot callback
 * for CRN, the container page for H5.
 */
public class H5Plugin {

    public final Object lock = new Object();
    public final HostType hostType;
    public H5Container container;
    /** The same container as container, under the name the older plugins read. */
    public H5Container h5Container;
    public Activity activity;
    public Callback2 callback;

    public H5Plugin(H5Container container) {
        this.container = container;
        this.h5Container = container;
        // The container doubles as the activity, so getActivity() is never null for an H5 host
        // built with a non-null container.
        this.activity = container;
        this.hostType = HostType.H5_CONTAINER;

    }

    public H5Plugin(Activity activity) {
        this.activity = activity;
        this.hostType = HostType.CRN;
    }

    public void dispatchResult(String action, JSONObject jsonObject) {
        if (isCrnHost()) {
            Callback2 c;
            // Taking and clearing under the lock means each callback fires at most once; it runs
            // outside the lock.
            synchronized (lock) {
                c = callback;
                callback = null;
            }
            if (c != null) {
                c.onCallback(jsonObject);
            }
        } else if (isH5Host()) {
            // An empty action, or "home" with a container present, is consumed here and never
            // reaches the page.
            if (!handleHomeCommand(action)) {
                if (container != null) {
                    container.callBackToH5(action, jsonObject);
                }
            }
        }
    }

    public void onDestroy() {
    }

    /** Drops what the plugin holds of its page; the older plugins extend it. */
    public void clear() {
        clearCallback();
    }

    /** Writes a line of the plugin's traffic to its container's log. */
    public void writeLog(String log) {
        if (container != null) {
            container.writeLog(log);
        }
    }

    public void clearCallback() {
        if (isCrnHost()) {
            synchronized (lock) {
                callback = null;
            }
        }
    }

    public H5Container getContainer() {
        return container;
    }

    public H5Container getH5Container() {
        return container;
    }

    /** The older plugins' name for dispatchResult: sends value to the page callback tagName. */
    public void callBackToH5(String tagName, JSONObject value) {
        dispatchResult(tagName, value);
    }

    public Activity getActivity() {
        return activity;
    }

    // Returns true when the action is empty or was handled as a return to the home screen.
    public final boolean handleHomeCommand(String action) {

        if (DeeplinkUtils.isEmpty(action)) {
            return true;
        }

        boolean result = false;
        if (isH5Host() && action.equalsIgnoreCase("home")) {
            if (container != null) {
                container.finish();
                Intent intent = new Intent(container, MainActivity.class);
                container.startActivity(intent);
                result = true;
            }
        }
        return result;
    }

    public final boolean isCrnHost() {
        return hostType == HostType.CRN;
    }

    public final boolean isH5Host() {
        return hostType == HostType.H5_CONTAINER;
    }

    /**
     * Ignored for H5 hosts, which never use a callback.
     */
    public void setCallback(Callback2 c) {
        if (isCrnHost()) {
            synchronized (lock) {
                this.callback = c;
            }
        }
    }

    public interface Callback2 {
        void onCallback(JSONObject jsonObject);
    }

    public enum HostType {
        H5_CONTAINER,
        CRN
    }
}
