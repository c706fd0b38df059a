/*
 * Sends devtool messages one at a time, in order, on a dedicated HandlerThread. send and
 * sendWithExtra build a message and wrap it in a SendTask. execute queues the task and calls
 * scheduleSend, which posts a step that runs only the head of the queue, and only while the app is
 * in the foreground and the connection is available. Each task's callback removes the task on
 * success, or counts a retry and releases the manager on failure, then schedules the next step. A
 * process lifecycle observer flips the foreground flag and restarts sending on resume.
 */
package ctrip.android.devtool.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import ctrip.android.devtool.websocket.DevToolManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.AppLifecycleObserver;
import unnamed.DevToolLog;
import unnamed.DevToolMessage;
import unnamed.WebSocketMessageFactory;

public class DevToolSendExecutor implements Executor {
    /**
     * The callback returns false, so plain messages fall through to the Handler. Only posted
     * Runnables do work on this thread.
     */
    public final Handler handler;
    public final Queue<SendTask> pendingQueue = new LinkedBlockingQueue<>();
    /**
     * volatile because the lifecycle observer writes it on the main thread, while the send thread
     * reads it.
     */
    public volatile boolean foreground = true;
    /**
     * Three states: null means the overflow limit has never been hit, and true means execute drops
     * every task. In this class it is only ever set to true.
     */
    public volatile Boolean paused = null;

    /**
     * Eager singleton, so loading the class starts the send thread and schedules the lifecycle
     * registration.
     */
    public static final DevToolSendExecutor instance = new DevToolSendExecutor();

    public DevToolSendExecutor() {
        HandlerThread devToolSendThread = new HandlerThread("DevToolSendExecutorThread");
        devToolSendThread.start();
        handler = new Handler(devToolSendThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                return false;
            }
        });
        // ProcessLifecycleOwner observers must be added on the main thread, so registration is
        // posted there instead of running on the caller's thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver() {
                    @Override
                    public void onPause(@NonNull LifecycleOwner owner) {
                        DevToolLog.log("devtool进入后台");
                        foreground = false;
                    }

                    @Override
                    public void onResume(@NonNull LifecycleOwner owner) {
                        DevToolLog.log("devtool进入前台");
                        foreground = true;
                        // Steps that ran while the app was in the background returned without
                        // sending, so resuming has to restart the drain.
                        scheduleSend();
                    }
                });
            }
        });
    }

    public static DevToolSendExecutor getInstance() {
        return instance;
    }

    /**
     * 添加任务
     *
     * @param command 添加的任务
     */
    @Override
    public void execute(Runnable command) {
        // Only SendTask instances are accepted; any other Runnable is silently ignored.
        if (!(command instanceof SendTask)) return;

        SendTask task = (SendTask) command;

        //已经存满了,不在接收任务
        if (paused != null && paused) {
            return;
        }

        // The callback captures this task, so a success removes exactly it. After a failure the
        // task stays at the head, and the next step retries it at once, unless the connection is
        // now unavailable.
        task.setCallback(new SendTask.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    pendingQueue.remove(task);
                } else {
                    task.incrementCount();
                    DevToolManager.getInstance().release();
                }
                scheduleSend();
            }
        });
        pendingQueue.offer(task);

        // 如果尚未连接，首次堆满队列则暂停，不再接收任务
        if ((paused == null) && pendingQueue.size() > 400) {
            paused = true;
            pendingQueue.clear();
            DevToolLog.log("没有连接成功，且缓存超过阈值，暂停exexutor");
        } else {
            scheduleSend();
        }
    }

    public void send(Object dataObject, String pluginName, String commandName) {
        this.sendWithExtra(dataObject, pluginName, commandName, null);
    }

    public void sendWithExtra(Object dataObject, String pluginName, String commandName, String webTabId) {
        DevToolManager.getInstance().getConfig();
        DevToolMessage message = WebSocketMessageFactory.getInstance().buildMessage(dataObject, pluginName, commandName, webTabId, null);
        SendTask task = new SendTask(message);
        execute(task);
    }

    public final boolean isConnectionAvailable() {
        return DevToolManager.getInstance().isConnected() && DevToolManager.getInstance().isEnabled();
    }

    /**
     * 调度下一个任务
     */
    public final void scheduleSend() {
        // All steps run on the single handler thread, so at most one task runs at a time. Each
        // step sends at most one task, and that task's result posts the next step.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!foreground) {
                    DevToolLog.log("后台不发送！");
                    return;
                }
                if (!isConnectionAvailable()) {
                    DevToolLog.log("连接不可用，暂停发送,conneted:" + DevToolManager.getInstance().isConnected() + " mpass:" + DevToolManager.getInstance().isEnabled());
                    return;
                }

                // peek rather than poll: the task stays queued until its callback removes it on
                // success, which is what makes retry-on-failure possible.
                SendTask task = pendingQueue.peek();
                if (task == null) return;

                DevToolLog.log("发送开始执行:" + task);
                task.run();
            }
        });
    }
}
