/*
 * Process-wide network quality estimator backed by the nqelib native library and exposed as
 * INSTANCE. Metric samples and reachability changes are posted to one dedicated HandlerThread, so
 * their native updates run in posting order off the caller's thread. Quality queries call native
 * code directly on the caller's thread. updateHandler fans each update out to every listener in
 * handlers, and getHandler returns that forwarder.
 */
package ctrip.wireless.android.nqelib;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.NetworkQualityEstimator;

@SuppressWarnings("unused")
public class NQE implements NetworkQualityEstimator {
    public static final NQE INSTANCE;

    static {
        // A load failure is only logged, so class initialisation and INSTANCE still succeed, but
        // any native method then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("nqelib");
        } catch (Throwable e) {
            Log.e("NQE", "loadLibrary nqelib error: " + e);
        }
        INSTANCE = new NQE();
    }

    public boolean enabled = false;
    /**
     * Copy-on-write lets listeners be added or removed from any thread while updateHandler
     * iterates over a snapshot.
     */
    public final List<INQEUpdateHandler> handlers = new CopyOnWriteArrayList<>();
    public final INQEUpdateHandler updateHandler;
    public final Handler workHandler;

    public NQE() {
        // Each NQE starts its own worker thread, and every posted native update runs there one at
        // a time.
        HandlerThread handlerThread = new HandlerThread("NQEHandlerThread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        this.updateHandler = new INQEUpdateHandler() {
            @Override
            public void onNQEUpdate(int qualityType, int reason, NQEMetrics cnqeMetrics, int networkState) {
                for (INQEUpdateHandler handler : handlers) {
                    handler.onNQEUpdate(qualityType, reason, cnqeMetrics, networkState);
                }
            }
        };
    }

    // 获取缓存的网络质量
    @Override
    public int getCacheNetQuality() {
        return getCacheNetQuality0();
    }

    // 计算网络质量
    @Override
    public int calcNetQuality() {
        return calcNetQuality0();
    }

    @Override
    public void addMetrics(final NQEMetrics nqeMetrics) {
        // Null samples and samples whose source is 0 (invalid) are dropped before any thread hop.
        if (nqeMetrics == null || nqeMetrics.source == NQETypes.CTNQEMetricsSourceTypeInvalid) {
            return;
        }
        if (workHandler != null) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The sample is read later on the worker thread, so the native side may see
                    // changes the caller makes to it after this call.
                    addMetrics0(nqeMetrics);
                }
            });
        }
    }

    @Override
    public void updateNetworkReachabilityStatus(final int status) {
        // Unlike addMetrics, no value is filtered: every status is posted.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                updateNetworkReachabilityStatus0(status);
            }
        });
    }

    native private void addMetrics0(NQEMetrics nqeMetrics);
    native private void updateNetworkReachabilityStatus0(int networkStatus);
    native private double getSuccessRateByWeight0();
    native private long getQualityTypeUpdateReason0();
    native private double getHttpRttByWeight0();
    native private double getTcpRttByWeight0();
    native private void updateQualityTypeIfNeed0();
    native private int getCacheNetQuality0();
    native private int calcNetQuality0();
    native private void updateConfig0(Map<String, Object> config);
    native private boolean registerUpdateHandler0();

    @Keep
    public INQEUpdateHandler getHandler() {
        return this.updateHandler;
    }
}
