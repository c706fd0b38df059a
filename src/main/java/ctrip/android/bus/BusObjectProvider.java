package ctrip.android.bus;

import android.content.Context;

/**
 * Finds and registers bus objects by host; the app gives one to {@link BusManager#init}.
 */
public interface BusObjectProvider {

    BusObject findBusObject(String host);

    boolean register(BusObject busObject);

    void asyncFindBusObject(Context context, String host, BusManager.AsyncBusObjectCallback callback);

    /**
     * Both async forms return nothing; the bus object arrives through the callback instead.
     */
    void asyncFindBusObject(Context context, String host, boolean autoDownload, BusManager.AsyncBusObjectCallback callback);
}
