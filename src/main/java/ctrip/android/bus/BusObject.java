package ctrip.android.bus;

import android.content.Context;

import ctrip.foundation.ProguardKeep;

/**
 * One module's entry on the bus, found by its host. Data jobs are addressed as "host/action",
 * URL jobs by a url whose host is this object's host.
 */
@ProguardKeep
public abstract class BusObject {

    /** Receives the result of an asynchronous job. */
    public interface AsyncCallResultListener {
        void asyncCallResult(String callName, Object... results);
    }

    private final String host;

    public BusObject(String host) {
        // The host is stored as given. BusManager's parse methods lower-case the hosts they
        // return.
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** Called once, when the object is first registered. */
    public void troogleBundleCreated() {
    }

    /**
     * bizName is the full "host/action" name. params and the result are agreed between caller and
     * object.
     */
    public abstract Object doDataJob(Context context, String bizName, Object... params);

    public abstract void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params);

    /**
     * The url's host is this object's host.
     */
    public abstract Object doURLJob(Context context, String url);

    public abstract void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener);
}
