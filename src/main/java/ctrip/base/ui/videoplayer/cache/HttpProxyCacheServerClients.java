/*
 * Counts the concurrent requests for one url and keeps one HttpProxyCache for them. The first
 * request builds it, and each request increments the count under the object lock. The last request
 * to finish shuts the cache down and drops it, so the next request builds a fresh one. Progress
 * from that cache goes to the single dispatcher, which forwards it to every registered listener. A
 * pause made while no cache exists is applied to the next cache created.
 */
package ctrip.base.ui.videoplayer.cache;

import ctrip.base.ui.videoplayer.cache.headers.HeaderInjector;
import ctrip.base.ui.videoplayer.cache.sourcestorage.SourceInfoStorage;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The clients of one url: they share one HttpProxyCache, which lives while any of them is
 * connected.
 */
public class HttpProxyCacheServerClients {

    /**
     * Incremented in the same lock as cache creation, so finishProcessRequest cannot shut down a
     * cache that a new request has just received.
     */
    public final AtomicInteger clientsCount = new AtomicInteger(0);
    public final String url;
    public final File cacheFile;
    public final SourceInfoStorage sourceInfoStorage;
    public final HeaderInjector headerInjector;
    /**
     * Copy-on-write, so the dispatcher can iterate on the cache's thread while listeners are added
     * or removed.
     */
    public final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
    public final CacheListener dispatcher;
    public volatile HttpProxyCache proxyCache;
    public volatile boolean paused;

    public HttpProxyCacheServerClients(String url, File cacheFile, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.url = url;
        this.cacheFile = cacheFile;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
        this.dispatcher = new CacheListener() {
            @Override
            public void onCacheAvailable(File file, String url, int percentsAvailable) {
                for (CacheListener cacheListener : listeners) {
                    cacheListener.onCacheAvailable(file, url, percentsAvailable);
                }
            }
        };
    }

    public void processRequest(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        HttpProxyCache cache;
        synchronized (this) {
            cache = startProcessRequest();
            clientsCount.incrementAndGet();
        }
        try {
            cache.processRequest(request, socket);
        } finally {
            // Runs even when the response fails, so every increment is matched by a decrement.
            finishProcessRequest();
        }
    }

    public final synchronized HttpProxyCache startProcessRequest() throws ProxyCacheException {
        if (proxyCache == null) {
            HttpUrlSource source = new HttpUrlSource(url, sourceInfoStorage, headerInjector);
            FileCache fileCache = new FileCache(cacheFile);
            HttpProxyCache httpProxyCache = new HttpProxyCache(source, fileCache);
            httpProxyCache.registerCacheListener(dispatcher);
            // Carries over a pause requested before this cache existed.
            if (paused) {
                httpProxyCache.pause();
            }
            proxyCache = httpProxyCache;
        }
        return proxyCache;
    }

    public final synchronized void finishProcessRequest() {
        // Example: with two clients, the first to finish leaves 1 and keeps the cache; the second
        // brings the count to 0 and shuts it down.
        if (clientsCount.decrementAndGet() <= 0 && proxyCache != null) {
            proxyCache.shutdown();
            proxyCache = null;
        }
    }

    public void registerCacheListener(CacheListener cacheListener) {
        // Null and duplicates are ignored, so each listener is called once per update.
        if (cacheListener != null && !listeners.contains(cacheListener)) {
            listeners.add(cacheListener);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        listeners.remove(cacheListener);
    }

    public synchronized void pause() {
        paused = true;
        if (proxyCache != null) {
            proxyCache.pause();
        }
    }

    public synchronized void restart() {
        paused = false;
        if (proxyCache != null) {
            proxyCache.resume();
        }
    }

    public synchronized void shutdown() {
        listeners.clear();
        if (proxyCache != null) {
            // Detached first, so the shutdown sends no more progress to listeners.
            proxyCache.registerCacheListener(null);
            proxyCache.shutdown();
            proxyCache = null;
        }
        clientsCount.set(0);
    }

    public int getClientsCount() {
        return clientsCount.get();
    }
}
