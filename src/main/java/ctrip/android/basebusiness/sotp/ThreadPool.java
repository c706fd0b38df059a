/*
 * Keeps each DataReadThread by its token so callers can look it up; a thread registers itself when
 * it is built.
 */
package ctrip.android.basebusiness.sotp;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The running DataReadThreads, by token.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    /**
     * One entry per token; registering a thread with a token already in use replaces the earlier
     * entry.
     */
    private final ConcurrentHashMap<String, DataReadThread> threads = new ConcurrentHashMap<>();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    void addDataThread(DataReadThread thread) {
        // Threads without a token are never stored, so they cannot be found.
        if (thread.getToken() != null) {
            threads.put(thread.getToken(), thread);
        }
    }

    public DataReadThread findDataThread(String token) {
        return token == null ? null : threads.get(token);
    }
}
