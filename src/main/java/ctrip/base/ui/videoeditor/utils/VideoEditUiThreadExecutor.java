package ctrip.base.ui.videoeditor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to run tasks on the UI thread.
 */
public final class VideoEditUiThreadExecutor {

    public static final Map<String, TaskToken> pendingTasks = new HashMap<String, TaskToken>();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            final Runnable runnable = message.getCallback();
            if (runnable != null) {
                runnable.run();

                // Remove task after execution
                releaseTask((TaskToken) message.obj);
            } else {
                super.handleMessage(message);
            }
        }
    };

    /**
     * Cancels all pending tasks with the given key.
     *
     * @param key
     */
    public static void cancelAll(String key) {
        TaskToken token;
        synchronized (pendingTasks) {
            // The token is removed before its messages are cancelled, so a later runTask with the
            // same key gets a fresh token untouched by this cancel.
            token = pendingTasks.remove(key);
        }
        if (token != null) {
            // Cancel all the tasks
            mainHandler.removeCallbacksAndMessages(token);
        }
    }

    /**
     * Runs the specified task with a delay.
     *
     * @param key
     * @param runnable
     * @param delayMillis
     */
    public static void runTask(String key, Runnable runnable, long delayMillis) {
        // Tasks posted with the empty key carry no token and cannot be cancelled by key.
        if ("".equals(key)) {
            mainHandler.postDelayed(runnable, delayMillis);
        } else {
            // postAtTime uses the uptime clock, so the delay is turned into an absolute uptime.
            long runTimeMillis = SystemClock.uptimeMillis() + delayMillis;
            TaskToken taskToken = acquireTaskToken(key);
            // The token is the message token, so removeCallbacksAndMessages(token) drops every
            // task posted under this key.
            mainHandler.postAtTime(runnable, taskToken, runTimeMillis);
        }
    }

    public static TaskToken acquireTaskToken(String key) {
        synchronized (pendingTasks) {
            TaskToken token = pendingTasks.get(key);
            if (token == null) {
                token = new TaskToken(key);
                pendingTasks.put(key, token);
            }
            // refCount counts the tasks posted under the token.
            token.refCount++;
            return token;
        }
    }

    /**
     * Releases the token, and removes it from the map if no more reference.
     *
     * @param token
     */
    public static void releaseTask(TaskToken token) {
        releaseTaskToken(token);
    }

    public static void releaseTaskToken(TaskToken token) {
        synchronized (pendingTasks) {
            if (--token.refCount == 0) {
                String key = token.key;
                TaskToken removeToken = pendingTasks.remove(key);
                // If the key was cancelled and then reused, the map holds a newer token; removal
                // took that one, so it is put back.
                if (removeToken != token) {
                    // The key now belongs to another token, so put that one back
                    pendingTasks.put(key, removeToken);
                }
            }
        }
    }

    public static final class TaskToken {
        public final String key;

        /**
         * Allowing multiple references to a token while creating posting tasks, so that we don't have to
         * keep track of each individual tasks added.
         */
        public int refCount = 0;

        public TaskToken(String key) {
            this.key = key;
        }
    }

}
