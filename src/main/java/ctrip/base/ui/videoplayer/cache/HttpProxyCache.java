/*
 * Connects one HTTP source to any number of proxy clients. processRequest writes the response
 * headers. It then either streams from the FileCache through read, or opens a separate
 * HttpUrlSource copy for a range far ahead of the cache. read makes sure one reader thread is
 * running via readSourceAsync, then blocks in waitForSourceData until enough bytes have been
 * appended. The reader thread appends under stopLock and wakes waiters through sourceDataLock.
 * pause makes the reader exit after one buffer; resume wakes waiters so their next loop starts a
 * new reader. shutdown sets stopped and closes the cache, so every waiting read returns -1.
 */
package ctrip.base.ui.videoplayer.cache;

import android.text.TextUtils;

import ctrip.base.ui.videoplayer.cache.log.VideoCacheLog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

/**
 * Serves one video to the proxy's clients: a background thread copies the source into the file
 * cache while each client is answered from the cache as the bytes arrive. The download can be
 * paused (the clients then wait) and resumed.
 */
public class HttpProxyCache {

    /**
     * With a limit of 1, the first failed download seen by a waiting client becomes an exception.
     */
    public static final int MAX_READ_SOURCE_ATTEMPTS = 1;
    /**
     * Fraction of the source length by which a requested offset may lead the cached bytes and
     * still be served from the cache.
     */
    public static final float NO_CACHE_BARRIER = 0.2f;

    public final HttpUrlSource source;
    public final FileCache cache;
    /**
     * Monitor on which clients wait and the reader thread notifies. Waits are capped at one
     * second, so a missed notify only delays a client.
     */
    public final Object sourceDataLock = new Object();
    /**
     * Serializes cache appends, completion and shutdown, so the cache is never appended to or
     * completed after it is closed.
     */
    public final Object stopLock = new Object();
    public volatile Thread sourceReaderThread;
    public volatile boolean stopped;
    public volatile boolean paused;
    /**
     * -1 until the first progress report, so the first computed percentage always counts as a
     * change.
     */
    public volatile int percentsAvailable = -1;
    /**
     * Incremented by the reader thread on any failure, then checked and reset by read.
     */
    public volatile int readSourceErrorsCount;
    public CacheListener listener;

    public HttpProxyCache(HttpUrlSource source, FileCache cache) {
        this.source = source;
        this.cache = cache;
    }

    public void registerCacheListener(CacheListener cacheListener) {
        this.listener = cacheListener;
    }

    public void processRequest(GetRequest request, Socket socket) throws IOException, ProxyCacheException {
        // Headers and body go out through this one buffered stream, which each response path
        // flushes at its end.
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String responseHeaders = newResponseHeaders(request);
        out.write(responseHeaders.getBytes("UTF-8"));

        long offset = request.rangeOffset;
        if (isUseCache(request)) {
            responseWithCache(out, offset);
        } else {
            responseWithoutCache(out, offset);
        }
    }

    /**
     * A request far beyond what is cached (more than 20% of the video past it) is served straight
     * from the source, so a seek does not wait for the cache to fill up to it.
     */
    public final boolean isUseCache(GetRequest request) throws ProxyCacheException {
        long sourceLength = source.length();
        boolean sourceLengthKnown = sourceLength > 0;
        long cacheAvailable = cache.available();
        // Example: a 1000-byte source with 300 bytes cached serves a range from 500 (300 + 200)
        // out of the cache, while a range from 501 opens a separate source. An unknown length or a
        // non-range request always uses the cache.
        return !sourceLengthKnown || !request.partial || request.rangeOffset <= cacheAvailable + sourceLength * NO_CACHE_BARRIER;
    }

    public final String newResponseHeaders(GetRequest request) throws ProxyCacheException {
        String mime = source.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // Once the cache is complete, its size is used and the source length is no longer needed.
        long length = cache.isCompleted() ? cache.available() : source.length();
        // A negative length leaves out both Content-Length and Content-Range.
        boolean lengthKnown = length >= 0;
        // Example: length 1000 with a range from 200 gives Content-Length 800 and Content-Range
        // bytes 200-999/1000.
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addRange = lengthKnown && request.partial;
        return (request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                + "Accept-Ranges: bytes\n"
                + (lengthKnown ? String.format(Locale.US, "Content-Length: %d\n", contentLength) : "")
                + (addRange ? String.format(Locale.US, "Content-Range: bytes %d-%d/%d\n", request.rangeOffset, length - 1, length) : "")
                + (mimeKnown ? String.format(Locale.US, "Content-Type: %s\n", mime) : "")
                + "\n";
    }

    public final void responseWithCache(OutputStream out, long offset) throws ProxyCacheException, IOException {
        byte[] buffer = new byte[ProxyCacheUtils.DEFAULT_BUFFER_SIZE];
        int readBytes;
        // Each pass asks read for a full buffer at the running offset. read blocks until those
        // bytes are cached, and the loop ends when it returns -1.
        while ((readBytes = read(buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        out.flush();
    }

    public final void responseWithoutCache(OutputStream out, long offset) throws ProxyCacheException, IOException {
        // Reads through a new HttpUrlSource built from the shared one and closes it in finally.
        // These bytes go only to this client and are never appended to the cache.
        HttpUrlSource newSourceNoCache = new HttpUrlSource(this.source);
        try {
            newSourceNoCache.open(offset);
            byte[] buffer = new byte[ProxyCacheUtils.DEFAULT_BUFFER_SIZE];
            int readBytes;
            while ((readBytes = newSourceNoCache.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            out.flush();
        } finally {
            newSourceNoCache.close();
        }
    }

    /**
     * Reads cached bytes at offset, waiting (and starting the download) while they are not there.
     * -1 once offset is past the end of a complete cache.
     */
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        // Loops until a full buffer at offset is cached, the cache completes, or shutdown happens.
        // Each pass makes sure a reader runs, then waits up to one second.
        while (!cache.isCompleted() && cache.available() < offset + length && !stopped) {
            readSourceAsync();
            waitForSourceData();
            // An error recorded by the reader thread is thrown to this client. The count is reset
            // first, so a later call starts counting afresh.
            if (readSourceErrorsCount >= MAX_READ_SOURCE_ATTEMPTS) {
                readSourceErrorsCount = 0;
                throw new ProxyCacheException("Error reading source " + MAX_READ_SOURCE_ATTEMPTS + " times");
            }
        }
        if (stopped) {
            return -1;
        }
        int read = cache.read(buffer, offset, length);
        // Reports 100 once, on the first read that sees a complete cache, unless the reader's
        // progress already set it.
        if (cache.isCompleted() && percentsAvailable != 100) {
            percentsAvailable = 100;
            onCachePercentsAvailableChanged(100);
        }
        return read;
    }

    public synchronized void readSourceAsync() {
        // A thread that ended by finishing, pausing or failing is TERMINATED and may be replaced.
        // Synchronization keeps two clients from starting two readers.
        boolean readingInProgress = sourceReaderThread != null && sourceReaderThread.getState() != Thread.State.TERMINATED;
        if (!stopped && !paused && !cache.isCompleted() && !readingInProgress) {
            sourceReaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readSource();
                }
            }, "Source reader for " + source);
            sourceReaderThread.start();
        }
    }

    public final void waitForSourceData() throws ProxyCacheException {
        synchronized (sourceDataLock) {
            try {
                // A notify sent before this thread began waiting is lost, so the timeout lets the
                // loop in read recheck the cache.
                sourceDataLock.wait(1000);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    public final void notifyNewCacheDataAvailable(long cacheAvailable, long sourceAvailable) {
        // Listeners hear the progress before waiting clients are woken.
        onCacheAvailable(cacheAvailable, sourceAvailable);
        synchronized (sourceDataLock) {
            sourceDataLock.notifyAll();
        }
    }

    public final void onCacheAvailable(long cacheAvailable, long sourceLength) {
        boolean zeroLengthSource = sourceLength == 0;
        // Example: 250 of 1000 bytes gives 25. A zero-length source counts as 100. The float cast
        // keeps the fraction before truncation.
        int percents = zeroLengthSource ? 100 : (int) ((float) cacheAvailable / sourceLength * 100);
        boolean percentsChanged = percents != percentsAvailable;
        // With an unknown length, such as the -1 readSource passes when open fails,
        // percentsAvailable is still updated but nothing is reported.
        boolean sourceLengthKnown = sourceLength >= 0;
        if (sourceLengthKnown && percentsChanged) {
            onCachePercentsAvailableChanged(percents);
        }
        percentsAvailable = percents;
    }

    public void onCachePercentsAvailableChanged(int percents) {
        CacheListener cacheListener = listener;
        if (cacheListener != null) {
            cacheListener.onCacheAvailable(cache.getFile(), source.getUrl(), percents);
        }
    }

    public final void readSource() {
        long sourceAvailable = -1;
        long offset = 0;
        try {
            // Resumes from the end of what is already cached, so a restart after pause continues
            // instead of downloading again.
            offset = cache.available();
            source.open(offset);
            sourceAvailable = source.length();
            byte[] buffer = new byte[ProxyCacheUtils.DEFAULT_BUFFER_SIZE];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                // Checking stopped under stopLock means nothing is appended after shutdown has
                // closed the cache.
                synchronized (stopLock) {
                    if (stopped) {
                        return;
                    }
                    cache.append(buffer, readBytes);
                }
                offset += readBytes;
                notifyNewCacheDataAvailable(offset, sourceAvailable);
                // Pause takes effect only here, after a buffer has been appended and announced.
                if (paused) {
                    return;
                }
            }
            // Reached only when the source hit end of stream.
            tryComplete();
        } catch (Throwable e) {
            // Any Throwable is counted here for read to rethrow to a waiting client.
            readSourceErrorsCount++;
            onError(e);
        } finally {
            closeSource();
            // The final notify wakes clients after an error or pause too, so they recheck at once
            // instead of sleeping out the timeout.
            notifyNewCacheDataAvailable(offset, sourceAvailable);
        }
    }

    public final void tryComplete() throws ProxyCacheException {
        synchronized (stopLock) {
            // Completion needs the cached size to equal the source length exactly. With an unknown
            // (-1) length the cache never completes here.
            if (!stopped && cache.available() == source.length()) {
                cache.complete();
            }
        }
    }

    /**
     * Stops the download after the current buffer; clients wait until resume.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        synchronized (sourceDataLock) {
            sourceDataLock.notifyAll();
        }
    }

    public void shutdown() {
        synchronized (stopLock) {
            // Set under stopLock, so a reader in the middle of an append finishes before the cache
            // closes.
            stopped = true;
            try {
                cache.close();
            } catch (ProxyCacheException e) {
                onError(e);
            }
        }
        // Wakes every waiting client, whose read then returns -1.
        synchronized (sourceDataLock) {
            sourceDataLock.notifyAll();
        }
    }

    public final void closeSource() {
        try {
            source.close();
        } catch (ProxyCacheException e) {
            onError(new ProxyCacheException("Error closing source " + source, e));
        }
    }

    public final void onError(Throwable e) {
        // Interrupted IO is logged at debug level and other failures as errors. Nothing is
        // rethrown.
        if (e instanceof ProxyCacheException && e.getCause() instanceof java.io.InterruptedIOException) {
            VideoCacheLog.d("ProxyCache is interrupted");
        } else {
            VideoCacheLog.e("ProxyCache error", e);
        }
    }
}
