/*
 * Runs a loopback server socket on a port the system picks and hands each accepted connection to a
 * pool of eight threads. Each thread parses the request, decodes the original url and passes the
 * socket to that url's HttpProxyCacheServerClients. clientsMap holds one clients object per url,
 * created on first use under the server's lock and shared by request handling, listener
 * registration and pause/restart. After every request the socket is shut down and a trim of the
 * cache directory is queued on a single thread, so trims never overlap. alive, set only after the
 * accept thread starts, decides together with the socket state whether getProxyUrl hands out proxy
 * addresses.
 */
package ctrip.base.ui.videoplayer.cache;

import android.content.Context;
import android.net.Uri;

import ctrip.base.ui.videoplayer.cache.headers.CustomHeadersInjector;
import ctrip.base.ui.videoplayer.cache.headers.HeaderInjector;
import ctrip.base.ui.videoplayer.cache.log.VideoCacheLog;
import ctrip.base.ui.videoplayer.cache.sourcestorage.SourceInfoStorage;
import ctrip.base.ui.videoplayer.cache.sourcestorage.SourceInfoStorageFactory;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerStorageApiProvider;
import unnamed.CacheFileUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local HTTP proxy that caches the videos it serves: a player loads
 * "http://127.0.0.1:port/&lt;encoded url&gt;", and the proxy fetches the url once, writing it to the
 * cache directory while it answers. Finished files are served directly; the directory is trimmed
 * to maxCacheSize, least recently used first.
 */
public class HttpProxyCacheServer {

    public static final String PROXY_HOST = "127.0.0.1";
    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes.
     */
    public static final long DEFAULT_MAX_CACHE_SIZE = 512L * 1024 * 1024;

    public final Map<String, HttpProxyCacheServerClients> clientsMap = new ConcurrentHashMap<>();
    /**
     * At most eight requests are served at once; further accepted sockets wait in the pool's
     * queue.
     */
    public final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    public final ExecutorService diskUsageExecutor = Executors.newSingleThreadExecutor();
    public final File cacheRoot;
    public final long maxCacheSize;
    public final SourceInfoStorage sourceInfoStorage;
    public final HeaderInjector headerInjector;
    public ServerSocket serverSocket;
    public int port;
    public Thread waitConnectionThread;
    public volatile boolean alive;

    public HttpProxyCacheServer(Context context) {
        this(new File(VideoPlayerStorageApiProvider.getVideoCacheDirPath()), DEFAULT_MAX_CACHE_SIZE,
                SourceInfoStorageFactory.newSourceInfoStorage(context), new CustomHeadersInjector());
    }

    public HttpProxyCacheServer(File cacheRoot, long maxCacheSize, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
        try {
            InetAddress inetAddress = InetAddress.getByName(PROXY_HOST);
            this.serverSocket = new ServerSocket(0, 8, inetAddress);
            this.port = serverSocket.getLocalPort();
            this.waitConnectionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    waitForRequest();
                }
            }, "VideoCacheProxyServer");
            // A daemon thread, so the accept loop does not keep the process alive.
            this.waitConnectionThread.setDaemon(true);
            this.waitConnectionThread.start();
            // On any failure above, this line is skipped, so alive stays false and getProxyUrl
            // falls back to the original url.
            alive = true;
        } catch (IOException | IllegalStateException e) {
            socketProcessor.shutdown();
            VideoCacheLog.e("Error starting local proxy server", e);
        }
    }

    /**
     * The address a player should load: the complete cache file when there is one, the proxy's
     * address while the proxy runs, else the url itself.
     */
    public String getProxyUrl(String url) {
        File cacheFile = getCacheFile(url);
        // A completed cache bypasses the proxy entirely; a temp file does not count here.
        if (cacheFile.exists()) {
            CacheFileUtil.touch(cacheFile);
            return Uri.fromFile(cacheFile).toString();
        }
        return isAlive() ? appendToProxyUrl(url) : url;
    }

    public final String appendToProxyUrl(String url) {
        return String.format(Locale.US, "http://%s:%d/%s", PROXY_HOST, port, ProxyCacheUtils.encode(url));
    }

    public boolean isAlive() {
        // serverSocket is null when startup failed and closed after shutdown.
        return alive && serverSocket != null && !serverSocket.isClosed();
    }

    /**
     * 是否已完整缓存
     */
    public boolean hasProxyCache(String url) {
        return getCacheFile(url).exists();
    }

    /**
     * The complete cache file of url (it may not exist yet).
     */
    public File getCacheFile(String url) {
        return new File(cacheRoot, ProxyCacheUtils.generateFileName(url));
    }

    /**
     * The file the url is cached into while incomplete (it may not exist).
     */
    public File getTempCacheFile(String url) {
        return new File(cacheRoot, ProxyCacheUtils.generateFileName(url) + FileCache.TEMP_POSTFIX);
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        if (cacheListener == null || url == null) {
            return;
        }
        // Creates the url's entry if it is absent, so a listener can be registered before any
        // request arrives.
        getClients(url).registerCacheListener(cacheListener);
    }

    public void unregisterCacheListener(CacheListener cacheListener, String url) {
        if (cacheListener == null || url == null) {
            return;
        }
        // Unlike registration, this never creates an entry.
        HttpProxyCacheServerClients clients = clientsMap.get(url);
        if (clients != null) {
            clients.unregisterCacheListener(cacheListener);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        // Removes the listener from every url's clients.
        for (HttpProxyCacheServerClients clients : clientsMap.values()) {
            clients.unregisterCacheListener(cacheListener);
        }
    }

    /**
     * Stops downloading url for now; its clients wait until restartClient.
     */
    public void pauseClient(String url) {
        if (url != null) {
            // Goes through getClients, so pausing a url with no entry creates one that
            // restartClient can find later.
            getClients(url).pause();
        }
    }

    public void restartClient(String url) {
        if (url == null) {
            return;
        }
        // Does nothing for a url that was never registered, paused or requested.
        HttpProxyCacheServerClients clients = clientsMap.get(url);
        if (clients != null) {
            clients.restart();
        }
    }

    /**
     * Trims the cache directory to maxCacheSize, deleting the least recently used files first.
     */
    public void touchCacheFileClear() {
        // Queued on the single-thread executor, so trims run one at a time and off the caller's
        // thread.
        diskUsageExecutor.submit(new Runnable() {
            @Override
            public void run() {
                trimCache();
            }
        });
    }

    public final void trimCache() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        // Oldest modification time first, so the least recently modified files are deleted first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        });
        long totalSize = 0;
        for (File file : files) {
            // Temp files of unfinished downloads count toward the total too.
            totalSize += file.length();
        }
        for (File file : files) {
            // Example: with a 512 MiB limit and files of 300, 200 and 100 MiB, oldest first, the
            // total is 600; deleting the 300 MiB file leaves 300, and the loop stops.
            if (totalSize <= maxCacheSize) {
                break;
            }
            // Files being served right now are skipped, so the total can stay above maxCacheSize.
            if (isInUse(file)) {
                continue;
            }
            long fileSize = file.length();
            // Only a successful delete lowers the total; after a failed one the loop moves on to
            // the next file.
            if (file.delete()) {
                totalSize -= fileSize;
            }
        }
    }

    public final boolean isInUse(File file) {
        for (HttpProxyCacheServerClients clients : clientsMap.values()) {
            // Only entries with active clients protect their files, matching both the final name
            // and its temp name.
            if (clients.getClientsCount() > 0) {
                String name = clients.cacheFile.getName();
                if (file.getName().equals(name) || file.getName().equals(name + FileCache.TEMP_POSTFIX)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void shutdown() {
        for (HttpProxyCacheServerClients clients : clientsMap.values()) {
            clients.shutdown();
        }
        clientsMap.clear();
        sourceInfoStorage.release();
        // alive goes false before the socket is closed, so the exception this causes in the accept
        // loop is not logged as an error.
        alive = false;
        if (waitConnectionThread != null) {
            // An interrupt alone does not unblock accept; closing the socket below makes accept
            // throw and ends the loop.
            waitConnectionThread.interrupt();
        }
        try {
            if (serverSocket != null && !serverSocket.isClosed()) {
                serverSocket.close();
            }
        } catch (IOException e) {
            VideoCacheLog.e("Error shutting down proxy server", e);
        }
        socketProcessor.shutdown();
        diskUsageExecutor.shutdown();
    }

    public final void waitForRequest() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // Each accepted socket belongs to its task, and processSocket's finally releases
                // it.
                final Socket socket = serverSocket.accept();
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            }
        } catch (IOException e) {
            if (alive) {
                VideoCacheLog.e("Error during waiting connection", e);
            }
        }
    }

    public final void processSocket(Socket socket) {
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            // Reverses the encoding of appendToProxyUrl; the decoded url is the key into
            // clientsMap.
            String url = ProxyCacheUtils.decode(request.uri);
            getClients(url).processRequest(request, socket);
        } catch (SocketException e) {
            // The player closed the connection (for example on seek); nothing to report.
            VideoCacheLog.d("Closing socket: socket is closed by client");
        } catch (ProxyCacheException | IOException | IllegalArgumentException e) {
            // IllegalArgumentException covers a request with no GET line, a malformed range number
            // and bad percent escapes.
            VideoCacheLog.e("Error processing request", e);
        } finally {
            // Runs after success and after every caught failure, so each request also queues a
            // trim.
            releaseSocket(socket);
            touchCacheFileClear();
        }
    }

    /**
     * Synchronized so that two threads asking for a new url at the same moment get the same
     * instance rather than each creating one.
     */
    public final synchronized HttpProxyCacheServerClients getClients(String url) {
        HttpProxyCacheServerClients clients = clientsMap.get(url);
        if (clients == null) {
            clients = new HttpProxyCacheServerClients(url, getCacheFile(url), sourceInfoStorage, headerInjector);
            clientsMap.put(url, clients);
        }
        return clients;
    }

    public final void releaseSocket(Socket socket) {
        try {
            // Input and output are shut down before close, and each step swallows its own
            // IOException so one failure does not skip the rest.
            if (!socket.isInputShutdown()) {
                socket.shutdownInput();
            }
        } catch (IOException e) {
            // The client may have closed it already.
        }
        try {
            if (!socket.isOutputShutdown()) {
                socket.shutdownOutput();
            }
        } catch (IOException e) {
            // The client may have closed it already.
        }
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            // Nothing more to do.
        }
    }
}
