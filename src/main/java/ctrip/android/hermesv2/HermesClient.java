/*
 * Binds to HermesService through an explicit intent and forwards compile requests to it over the
 * IHermesAidlInterfaceV2 binder interface, keeping the service reference in a field that the
 * connection callbacks set and clear. Requests made while no service is bound are queued in
 * pendingTasks, deduplicated by task key, and each queued request retries the bind. When the
 * connection arrives, a completion listener is registered first, and then the queued tasks are
 * replayed and cleared. Completion and low-memory notices from the service go to the optional
 * callback. One shared instance is created lazily through getInstance, and its constructor starts
 * binding at once.
 */
package ctrip.android.hermesv2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.CompileCallback;

public class HermesClient {
    /**
     * Lazily created shared instance; getInstance checks it once outside and once inside the class
     * lock.
     */
    public static HermesClient instance = null;
    public static boolean poolEnabled = false;
    public CompileCallback callback;
    public Context context;
    /**
     * Overwritten by every runCompileTask call, so replayed pending tasks are all sent with the
     * latest value, not the value in effect when each was queued.
     */
    public boolean debugAble = false;
    // tasks requested before the service was bound; replayed on connect
    public List<CompileTask> pendingTasks = Collections.synchronizedList(new LinkedList());
    /**
     * Null until onServiceConnected and again after a disconnect, dead binding or null binding;
     * each caller copies it to a local first, so a concurrent reset cannot turn a passed null
     * check into a null dereference mid-call.
     */
    public IHermesAidlInterfaceV2 service;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the local object when the service lives in this process and a
            // Proxy2 otherwise, so the calls below may cross processes.
            HermesClient.this.service = IHermesAidlInterfaceV2.Stub.asInterface(service);
            try {
                // Registered before the queued tasks are replayed below, so the service already
                // holds the listener when those tasks are sent.
                HermesClient.this.service.registerCompileDone(new ICompileAidlInterfaceV2.Stub() {
                    public void onHermesCompileDone(String uuid, String bizCode, String taskKey, long costTime, long interval, int compileState, long compileError, int requestSource, boolean isCompileOTA, boolean isForceCompile, String dumpFilePath, String appVersion) {
                        try {
                            // The callback field is read on each notification, so setCallback can
                            // swap or clear it after registration; any Throwable it raises is
                            // caught and printed here rather than escaping this binder method.
                            if (HermesClient.this.callback != null) {
                                HermesClient.this.callback.onHermesCompileDone(uuid, bizCode, taskKey, costTime, interval, compileState, compileError, requestSource, isCompileOTA, isForceCompile, dumpFilePath, appVersion);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    public void onLowMemory() {
                        try {
                            if (HermesClient.this.callback != null) {
                                HermesClient.this.callback.onLowMemory();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (RemoteException e) {
                // A failed registration is only printed; the replay below still runs.
                e.printStackTrace();
            }
            // Replay goes through runCompileTask, which now sees service set and sends each task
            // to the service, passing the client's current debugAble rather than a per-task value;
            // the boolean results are ignored and the whole queue is cleared afterwards.
            if (HermesClient.this.pendingTasks != null && !HermesClient.this.pendingTasks.isEmpty()) {
                for (CompileTask task : HermesClient.this.pendingTasks) {
                    HermesClient.this.runCompileTask(task.bizCode, task.taskKey, task.extra, task.priority, HermesClient.this.debugAble, task.retryCount, task.sampleRate, task.threadCount, task.forceCompile, task.notifyOnDone);
                }
                HermesClient.this.pendingTasks.clear();
            }
        }

        // Dropping the reference sends later runCompileTask calls down the queue-and-rebind path
        // instead of to a dead binder.
        public void onServiceDisconnected(ComponentName name) {
            HermesClient.this.service = null;
        }

        // Called when the hosting process of the binding died; reset the same way as a disconnect.
        public void onBindingDied(ComponentName name) {
            HermesClient.this.service = null;
        }

        // Reached when the service returned no binder from its bind, so there is nothing to call
        // and service stays null.
        public void onNullBinding(ComponentName name) {
            HermesClient.this.service = null;
        }
    };

    /**
     * bindService is asynchronous, so service is still null right after construction and early
     * requests land in pendingTasks.
     */
    public HermesClient(Context context) {
        this.context = context;
        bindHermesService();
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static HermesClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HermesClient.class) {
                if (instance == null) {
                    instance = new HermesClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns false both when no service is bound and when the remote call fails, so false does
     * not distinguish an idle business from an unknown state.
     */
    public boolean isBusinessCompiling(String bizCode, String extra, String knownBusinessPattens) {
        IHermesAidlInterfaceV2 remoteService = this.service;
        if (remoteService == null) {
            return false;
        }
        try {
            return remoteService.isBusinessCompiling(bizCode, extra, knownBusinessPattens);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when the bound service accepted the task. An empty or null taskKey is
     * rejected outright. With no service, the task is queued unless one with the same taskKey is
     * already waiting, a bind is attempted, and false is returned even though the task is sent
     * later on connect. Example: two calls with taskKey "a" before connecting leave one queued
     * task carrying the first call's arguments.
     */
    public boolean runCompileTask(String bizCode, String taskKey, String extra, int priority, boolean hermesDebug, int retryCount, double sampleRate, int threadCount, boolean forceCompile, boolean handleOnMainThread) {
        if (TextUtils.isEmpty(taskKey)) {
            return false;
        }
        setDebugAble(hermesDebug);
        IHermesAidlInterfaceV2 remoteService = this.service;
        if (remoteService == null) {
            if (!containsPendingTask(taskKey)) {
                CompileTask task = new CompileTask();
                task.taskKey = taskKey;
                task.extra = extra;
                task.bizCode = bizCode;
                task.priority = priority;
                task.retryCount = retryCount;
                task.sampleRate = sampleRate;
                task.threadCount = threadCount;
                task.forceCompile = forceCompile;
                task.notifyOnDone = handleOnMainThread;
                this.pendingTasks.add(task);
            }
            // Each queued request retries the bind, so a connection lost earlier is sought again
            // on the next request.
            bindHermesService();
            return false;
        }
        try {
            // A null extra is sent as an empty string; the other strings go across as given.
            return remoteService.runCompileTask(bizCode, taskKey, extra == null ? "" : extra, priority, hermesDebug, retryCount, sampleRate, threadCount, forceCompile, handleOnMainThread);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Iterating a synchronized list requires holding the list's own lock, which this block does;
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean containsPendingTask(String taskKey) {
        synchronized (this.pendingTasks) {
            for (CompileTask task : this.pendingTasks) {
                if (TextUtils.equals(task.taskKey, taskKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike setDebugAble, which only stores the local flag, this forwards the flag to the service
     * and does nothing while unbound.
     */
    public void setRemoteDebugAble(boolean hermesDebug) {
        IHermesAidlInterfaceV2 remoteService = this.service;
        if (remoteService != null) {
            try {
                remoteService.setDebugAble(hermesDebug);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDebugAble(boolean enableDebug) {
        this.debugAble = enableDebug;
    }

    public void setCallback(CompileCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when context is null. poolEnabled is read
     * at bind time, so changing it later affects only future binds.
     */
    public final void bindHermesService() {
        Context ctx = this.context;
        if (ctx != null) {
            Intent intent = new Intent(ctx, HermesService.class);
            intent.putExtra("pool_enable", poolEnabled);
            // BIND_AUTO_CREATE starts the service if it is not running; the boolean result of
            // bindService is ignored, so a failed bind leaves service null and requests keep
            // queuing.
            this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * When bound, the stop goes to the service; when not, only queued tasks matching both bizCode
     * and taskKey are dropped, a stricter match than the taskKey-only check used for
     * deduplication.
     */
    public void stopCompileTask(String bizCode, String taskKey) {
        IHermesAidlInterfaceV2 remoteService = this.service;
        if (remoteService != null) {
            try {
                remoteService.stopCompileTaskAndProcess(bizCode, taskKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            synchronized (this.pendingTasks) {
                // An explicit iterator is used so matching entries can be removed during the walk,
                // under the list lock.
                Iterator<CompileTask> iterator = this.pendingTasks.iterator();
                while (iterator.hasNext()) {
                    CompileTask task = iterator.next();
                    if (TextUtils.equals(task.bizCode, bizCode) && TextUtils.equals(task.taskKey, taskKey)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Holds the arguments of one queued runCompileTask call, with notifyOnDone carrying its
     * handleOnMainThread argument; as a non-static inner class each instance also references its
     * HermesClient.
     */
    public class CompileTask {
        public String bizCode;
        public boolean forceCompile;
        public String extra;
        public boolean notifyOnDone;
        public int priority;
        public int retryCount;
        public double sampleRate;
        public int threadCount;
        public String taskKey;

        public CompileTask() {
        }
    }
}
