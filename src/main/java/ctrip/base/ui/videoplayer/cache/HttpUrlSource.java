/*
 * Streams a video over HttpURLConnection from a given offset. open sends a GET with a Range
 * header, follows redirects, and records the total length and mime type in sourceInfo and the
 * shared storage; read then pulls bytes from a buffered stream. length and getMime answer from
 * sourceInfo and send a HEAD request only while the value is unknown, with Integer.MIN_VALUE
 * marking an unknown length. The copy constructor shares sourceInfo, storage and injector but not
 * the connection, so each copy must call open itself. Each successful read reports its byte count
 * to VideoDownloadLengthLog.
 */
package ctrip.base.ui.videoplayer.cache;

import android.text.TextUtils;

import ctrip.base.ui.videoplayer.cache.headers.EmptyHeadersInjector;
import ctrip.base.ui.videoplayer.cache.headers.HeaderInjector;
import ctrip.base.ui.videoplayer.cache.log.VideoCacheLog;
import ctrip.base.ui.videoplayer.cache.log.VideoDownloadLengthLog;
import ctrip.base.ui.videoplayer.cache.sourcestorage.SourceInfoStorage;
import ctrip.base.ui.videoplayer.cache.sourcestorage.SourceInfoStorageFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads a video over HTTP from a given offset, remembering its length and mime type.
 */
public class HttpUrlSource {

    /**
     * The full length in bytes of every video opened so far, by url.
     */
    public static final Map<String, Long> videoLengthMap = new ConcurrentHashMap<>();

    /**
     * openConnection throws once the count passes 5, so a sixth redirect fails.
     */
    public static final int MAX_REDIRECTS = 5;
    /**
     * Milliseconds. Only the HEAD request uses it; open passes -1 and so keeps the connection's
     * default timeouts.
     */
    public static final int CONNECT_TIMEOUT = 10000;

    public final SourceInfoStorage sourceInfoStorage;
    public final HeaderInjector headerInjector;
    public SourceInfo sourceInfo;
    public HttpURLConnection connection;
    public InputStream inputStream;

    public HttpUrlSource(String url) {
        this(url, SourceInfoStorageFactory.newEmptySourceInfoStorage(), new EmptyHeadersInjector());
    }

    public HttpUrlSource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
        SourceInfo stored = sourceInfoStorage.get(url);
        // Without stored info, the mime type is guessed from the url's extension and the length is
        // marked unknown.
        this.sourceInfo = stored != null ? stored : new SourceInfo(url, Integer.MIN_VALUE, ProxyCacheUtils.getSupposablyMime(url));
    }

    public HttpUrlSource(HttpUrlSource source) {
        this.sourceInfo = source.sourceInfo;
        this.sourceInfoStorage = source.sourceInfoStorage;
        this.headerInjector = source.headerInjector;
    }

    public synchronized long length() throws ProxyCacheException {
        // If the HEAD request fails, the marker comes back unchanged; a stored -1 from a missing
        // Content-Length is returned as it is, without refetching.
        if (sourceInfo.length == Integer.MIN_VALUE) {
            fetchContentInfo();
        }
        return sourceInfo.length;
    }

    public void open(long offset) throws ProxyCacheException {
        long startTime = System.currentTimeMillis();
        try {
            // A positive offset adds "Range: bytes=offset-", while offset 0 asks for the whole
            // file.
            connection = openConnection(offset, -1);
            String mime = connection.getContentType();
            inputStream = new BufferedInputStream(connection.getInputStream(), ProxyCacheUtils.DEFAULT_BUFFER_SIZE);
            long length = readSourceAvailableBytes(connection, offset, connection.getResponseCode());
            VideoCacheLog.logFirstPackage(sourceInfo.url, System.currentTimeMillis() - startTime, false);
            // mime is null when the server sends no Content-Type, and a later getMime then issues
            // a HEAD request.
            updateSourceInfo(length, mime);
        } catch (IOException e) {
            VideoCacheLog.logFirstPackage(sourceInfo.url, System.currentTimeMillis() - startTime, true);
            VideoCacheLog.logVideoResponseError(sourceInfo.url, e, "open", getResponseCodeQuietly());
            throw new ProxyCacheException("Error opening connection for " + sourceInfo.url + " with offset " + offset, e);
        }
    }

    public final long readSourceAvailableBytes(HttpURLConnection connection, long offset, int responseCode) {
        long contentLength = getContentLength(connection);
        // Converts the response into a total length. A 200 carries the whole file, while a 206
        // carries only the rest, so offset is added back: asking from 1000 with Content-Length
        // 4000 gives 5000. Any other code keeps the known length.
        return responseCode == HttpURLConnection.HTTP_OK ? contentLength
                : responseCode == HttpURLConnection.HTTP_PARTIAL ? contentLength + offset : sourceInfo.length;
    }

    public final long getContentLength(HttpURLConnection connection) {
        String contentLengthValue = connection.getHeaderField("Content-Length");
        try {
            // A missing or non-numeric header gives -1.
            return contentLengthValue == null ? -1 : Long.parseLong(contentLengthValue);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public final void updateSourceInfo(long length, String mime) {
        // SourceInfo is immutable, so a new one replaces it and is saved in storage under the url.
        sourceInfo = new SourceInfo(sourceInfo.url, length, mime);
        sourceInfoStorage.put(sourceInfo.url, sourceInfo);
        // Only a positive length goes into the static map and the size log.
        if (length > 0) {
            videoLengthMap.put(sourceInfo.url, length);
            VideoCacheLog.logVideoSize(sourceInfo.url, length);
        }
    }

    public void close() throws ProxyCacheException {
        // Does nothing before open, while connection is still null.
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (NullPointerException | IllegalArgumentException e) {
                throw new ProxyCacheException("Error disconnecting HttpUrlConnection", e);
            }
        }
    }

    /**
     * Reads into the whole buffer; -1 at the end of the stream.
     */
    public int read(byte[] buffer) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + sourceInfo.url + ": connection is absent!");
        }
        try {
            // Can return fewer bytes than the buffer holds, so callers must use the returned
            // count.
            int read = inputStream.read(buffer, 0, buffer.length);
            if (read > 0) {
                VideoDownloadLengthLog.putVideoDownloadLength(sourceInfo.url, read);
            }
            return read;
        } catch (InterruptedIOException e) {
            // An interruption is rethrown without the response-error log that other IO failures
            // get.
            throw new ProxyCacheException("Reading source " + sourceInfo.url + " is interrupted", e);
        } catch (IOException e) {
            VideoCacheLog.logVideoResponseError(sourceInfo.url, e, "read", getResponseCodeQuietly());
            throw new ProxyCacheException("Error reading data from " + sourceInfo.url, e);
        }
    }

    /**
     * Asks the server for the length and type only (a HEAD request).
     */
    public final void fetchContentInfo() throws ProxyCacheException {
        HttpURLConnection urlConnection = null;
        try {
            // Offset 0 sends no Range header, so Content-Length is the full size.
            urlConnection = openConnection(0, CONNECT_TIMEOUT, "HEAD");
            long length = getContentLength(urlConnection);
            String mime = urlConnection.getContentType();
            updateSourceInfo(length, mime);
        } catch (IOException e) {
            // A failure is only logged and sourceInfo stays as it was, so length and getMime
            // return the old values.
            VideoCacheLog.e("Error fetching info from " + sourceInfo.url, e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public final HttpURLConnection openConnection(long offset, int timeout) throws IOException, ProxyCacheException {
        return openConnection(offset, timeout, "GET");
    }

    public final HttpURLConnection openConnection(long offset, int timeout, String method) throws IOException, ProxyCacheException {
        HttpURLConnection urlConnection;
        boolean redirected;
        int redirectCount = 0;
        // Starts from the original url on every call; redirect targets are not remembered across
        // calls.
        String url = sourceInfo.url;
        do {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod(method);
            // Headers are requested per hop, so each redirect target can get its own set.
            Map<String, String> extraHeaders = headerInjector.addHeaders(url);
            if (extraHeaders != null) {
                for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                    // Entries with an empty name or a null value are skipped.
                    if (!TextUtils.isEmpty(header.getKey()) && header.getValue() != null) {
                        urlConnection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (offset > 0) {
                urlConnection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            if (timeout > 0) {
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(timeout);
            }
            // getResponseCode sends the request and waits for the status line.
            int code = urlConnection.getResponseCode();
            // Only 301, 302 and 303 are followed; other codes, including 307 and 308, end the loop
            // and that connection is returned.
            redirected = code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER;
            if (redirected) {
                // The Location header becomes the next url, and the same Range header is sent to
                // it on the next pass.
                url = urlConnection.getHeaderField("Location");
                redirectCount++;
                urlConnection.disconnect();
            }
            if (redirectCount > MAX_REDIRECTS) {
                throw new ProxyCacheException("Too many redirects: " + redirectCount);
            }
        } while (redirected);
        return urlConnection;
    }

    public final int getResponseCodeQuietly() {
        try {
            // Used only when logging errors; any failure becomes -1 so the logging itself cannot
            // throw.
            return connection != null ? connection.getResponseCode() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized String getMime() throws ProxyCacheException {
        if (TextUtils.isEmpty(sourceInfo.mime)) {
            fetchContentInfo();
        }
        return sourceInfo.mime;
    }

    public String getUrl() {
        return sourceInfo.url;
    }

    @Override
    public String toString() {
        return "HttpUrlSource{sourceInfo='" + sourceInfo + "}";
    }
}
