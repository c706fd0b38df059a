/*
 * Measures the reachability and timing of a configured list of CDN URLs and reports the results as
 * metrics through UBTMobileAgent. init lets a run start only when the debug flag is set, the
 * network is connected, the stored last-run time is 12 hours or more in the past and a 10% random
 * sample hits; it then hands testCDN to a worker thread. testCDN resolves each URL's host and
 * reports the DNS time. It then sends https URLs to httpsURLTest and all others to httpURLTest,
 * which report status codes or errors through sendMetricByResponse and sendMetricByException.
 * domainLookup separately runs DomainLookupCallable with a one-second limit and returns the
 * resolved addresses as a map.
 */
package com.ctrip.ubt.mobile.metric;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

public class CDNCheck {
    private static final String LOG_TAG = "UBTMobileAgent-" + CDNCheck.class.getSimpleName();
    /**
     * Fifteen seconds, used as the connect timeout for both the raw socket and the HTTPS
     * connection; it does not limit how long reading a response may take.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int HTTPS_PORT = 443;

    /**
     * Created eagerly, so every getInstance call returns this same object, and its isInited flag
     * stops init from scheduling another check once one has been scheduled.
     */
    private static CDNCheck INSTANCE = new CDNCheck();
    private boolean isInited = false;

    private CDNCheck(){ }
    public static CDNCheck getInstance(){
        return INSTANCE;
    }

    /**
     * Runs the getprop shell command and returns its first output line, or null if reading fails;
     * testCDN and DomainLookupCallable attach the result only when it is non-empty.
     */
    private static String getLocalDNS() {
        Process p = null;
        BufferedReader br = null;
        //Reads the first DNS server from the system property net.dns1.
        String returnString = null;
        try {
            p = Runtime.getRuntime().exec("getprop net.dns1");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            returnString = br.readLine();
        } catch (IOException e) {
            LogCatUtil.e(LOG_TAG,e.getMessage());
        } finally {
            try {
                br.close();
                p.destroy();
            } catch (Exception e) {
                LogCatUtil.e(LOG_TAG,e.getMessage());
            }
        }
        return returnString;
    }

    /**
     * Sends a plain HTTP GET over a raw socket so that the connect, first-byte and download phases
     * can be timed separately. The request asks for Connection: close, so the server ends the
     * stream and the read loop stops at -1.
     */
    private void httpURLTest(URL url, int port) {
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("https", "0");
        extMap.put("url", url.toString());
        Socket socket = null;
        try {
            socket = new Socket();
            long startTime = System.nanoTime();
            socket.connect(new InetSocketAddress(url.getHost(), port), CONNECT_TIMEOUT);
            long connectedTime = System.nanoTime();
            socket.setTcpNoDelay(true);
            OutputStreamWriter out = new OutputStreamWriter(socket.getOutputStream());
            String reqHeader = StringUtil.formatToUSString("GET %s HTTP/1.1\r\nHost:%s\r\nConnection: close\r\n\r\n",
                    url.getPath(), url.getHost());
            out.write(reqHeader);
            out.flush();
            List<Byte> bodyData = new ArrayList<>();
            // beginWriteTime is taken after the flush, so contentTime runs from the sent request
            // to the first response byte. beginReadTime starts equal to it and stays that way if
            // no byte arrives, which makes contentTime near 0 and leaves downloadTime to cover the
            // whole wait.
            long beginWriteTime = System.nanoTime();
            long beginReadTime = System.nanoTime();
            int index = 0;
            InputStream in = socket.getInputStream();
            // Reads one byte at a time until end of stream, and stamps beginReadTime only on the
            // first byte, when index is still 0.
            while (true) {
                int r = in.read();
                if (r == -1) {
                    break;
                }
                byte b = (byte) r;
                if (index++ == 0) {
                    beginReadTime = System.nanoTime();
                }
                bodyData.add(b);
            }
            long endTime = System.nanoTime();
            String code = "";
            String message = "";
            byte[] bodyDataArray = new byte[bodyData.size()];
            for (int i = 0; i < bodyData.size(); i++)
                bodyDataArray[i] = bodyData.get(i);
            String content = new String(bodyDataArray, "UTF-8");
            if (content.length() != 0){
                // Only the text before the first blank line is parsed as headers; the body is
                // ignored.
                String[] headersAndBody = content.split("\r\n\r\n");
                String headString = headersAndBody[0].trim();
                String[] headers = headString.split("\r\n");
                for (String header : headers) {
                    String internalHeader = header.trim();
                    if (internalHeader.startsWith("HTTP/1")) {
                        // A status line such as 'HTTP/1.1 404 Not Found' splits into at most three
                        // parts, giving code '404' and message 'Not Found'; a status line with
                        // fewer parts leaves code empty.
                        String[] httpInternalHeaders = internalHeader.split(" ", 3);
                        if(httpInternalHeaders.length >= 3) {
                            code = httpInternalHeaders[1].trim();
                            message = httpInternalHeaders[2].trim();
                        }
                    }
                    // startsWith matches any header name that begins with these prefixes, and a
                    // later matching line overwrites the earlier value in extMap.
                    if (internalHeader.startsWith("X-Varnish"))
                        extMap.put("X-Varnish", splitResponseHeadKeyValue(internalHeader));
                    if (internalHeader.startsWith("X-Via"))
                        extMap.put("X-Via", splitResponseHeadKeyValue(internalHeader));
                    if (internalHeader.startsWith("X-Cache"))
                        extMap.put("X-Cache", splitResponseHeadKeyValue(internalHeader));
                }
            }
            out.close();
            in.close();
            float timeConsuming = (connectedTime - startTime) / 1e6f;
            float contentTime = (beginReadTime - beginWriteTime) / 1e6f;
            float downloadTime = (endTime - beginReadTime) / 1e6f;
            // A status metric is sent only when a status line was found, while the three timing
            // metrics are sent either way.
            if(code != "")
                sendMetricByResponse(extMap, Integer.valueOf(code), message, timeConsuming);
            UBTMobileAgent.getInstance().sendMetric("fx.ubt.mobile.cdn.connect", timeConsuming, extMap);
            UBTMobileAgent.getInstance().sendMetric("fx.ubt.mobile.cdn.ttfb", contentTime, extMap);
            UBTMobileAgent.getInstance().sendMetric("fx.ubt.mobile.cdn.content", downloadTime, extMap);
        } catch (Throwable e) {
            // Any failure, including a code that is not a number, reports ubt.network.request.fail
            // and skips the timing metrics.
            sendMetricByException(extMap,e.getMessage());
            LogCatUtil.e(LOG_TAG,e.getMessage());
        }finally {
            if (socket != null) {
                try{
                    socket.close();
                } catch (IOException e) {
                    LogCatUtil.e(LOG_TAG,e.getMessage());
                }
            }
        }
    }

    /**
     * Times only the HTTPS connect, which includes the TLS handshake, then reads the status code
     * and message to choose a success or failure metric.
     */
    private void httpsURLTest(URL url){
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("https", "1");
        extMap.put("url", url.toString());
        try {
            long startTime = System.nanoTime();
            HttpsURLConnection conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setUseCaches(false);
            conn.connect();
            long connectedTime = System.nanoTime();
            int resCode = conn.getResponseCode();
            String resMessage = conn.getResponseMessage();
            // cert_trust becomes 1 only once a response has arrived; a handshake exception sets it
            // to 0 instead.
            extMap.put("cert_trust", "1");
            float timeConsuming = (connectedTime - startTime) / 1e6f;
            sendMetricByResponse(extMap, resCode, resMessage, timeConsuming);
        } catch (SSLHandshakeException e) {
            extMap.put("cert_trust", "0");
            sendMetricByException(extMap, e.getMessage());
        } catch (Throwable e) {
            sendMetricByException(extMap,e.getMessage());
            LogCatUtil.e(LOG_TAG,e.getMessage());
        }
    }

    /**
     * Reports a failure with value 0. An error message of 100 or more characters is cut to its
     * first 100, so 150 characters become 100, and a null or empty message adds no error key.
     */
    private void sendMetricByException(Map<String,String> extMap, String message){
        if(!TextUtils.isEmpty(message))
            extMap.put("error", message.length() >=100 ? message.substring(0, 100) : message);
        UBTMobileAgent.getInstance().sendMetric("ubt.network.request.fail", 0, extMap);
    }

    /**
     * Codes 200 through 399 count as success and carry the connect time, so a 301 succeeds, while
     * a 404 fails with value 0 and the response message as its error.
     */
    private void sendMetricByResponse(Map<String,String> extMap, int resCode, String resMessage, float timeConsuming){
        extMap.put("code", String.valueOf(resCode));
        if(resCode >= 200 && resCode < 400) {
            UBTMobileAgent.getInstance().sendMetric("ubt.network.request.success", timeConsuming, extMap);
        } else {
            extMap.put("error", resMessage);
            UBTMobileAgent.getInstance().sendMetric("ubt.network.request.fail", 0, extMap);
        }
    }

    /**
     * Returns the trimmed text after the first colon, so 'X-Cache: HIT from edge' gives 'HIT from
     * edge'; a line without a colon is returned whole.
     */
    private String splitResponseHeadKeyValue(String internalHeader) {
        String[] kv = internalHeader.split(":", 2);
        if (kv.length >= 2) {
            return kv[1].trim();
        } else{
            return internalHeader;
        }
    }

    /**
     * Resolves the host of bindUrl, which must be a full URL, on a new single-thread executor and
     * waits at most one second. A timeout or any other failure is logged, and the empty map is
     * returned.
     */
    public Map<String, String> domainLookup(String bindUrl) {
        Map<String, String> result = new HashMap<>();
        try {
            ExecutorService es = Executors.newSingleThreadExecutor();
            DomainLookupCallable task = new DomainLookupCallable(bindUrl);
            result = es.submit(task).get(1, TimeUnit.SECONDS);
            es.shutdown();
        } catch (Throwable t) {
            LogCatUtil.e(LOG_TAG, t.getMessage(), t);
        }
        return result;
    }

    /**
     * Every early return leaves isInited false, so a later call can try again.
     */
    public void init(Context context, boolean debug) {
        if (isInited || !debug)
            return;
        //check network
        if(!NetworkUtil.isNetworkConnected(context)) {
            LogCatUtil.d(LOG_TAG, "Network is not available, CDN check break.");
            return;
        }
        //check config time
        long lastTestTime = DispatcherContext.getInstance().getConfigLong("TEST_CDN_TIME", 0);
        // 12*60*60*1000 is 43,200,000 ms. When no time is stored, the default 0 makes the
        // difference large, so a first run is allowed.
        if(System.currentTimeMillis() - lastTestTime < 12*60*60*1000) {
            LogCatUtil.d(LOG_TAG, "Last CDN test is in 12h, so ignore this time.");
            return;
        }
        //check test rate
        Random random = new Random();
        // nextInt(100)+1 gives 1 to 100, and only 1 to 10 pass, a 10 in 100 chance.
        int testPercent = random.nextInt(100) + 1;
        if(testPercent > 10) {
            LogCatUtil.d(LOG_TAG, "CDN check collecting rate is 10%. Not hit, so ignore this time.");
            return;
        }
        UBTThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                testCDN();
            }
        });
        isInited = true;
    }

    /**
     * Tests every comma-separated URL in the TEST_CDN config, then stores the current time in
     * TEST_CDN_TIME, which the 12-hour check in init reads. An empty or missing config returns
     * before that time is written.
     */
    public void testCDN(){
        String testUrlsStr = DispatcherContext.getInstance().getConfigString("TEST_CDN", "");
        if(testUrlsStr == null || testUrlsStr.trim().length() < 1) {
            LogCatUtil.d(LOG_TAG, "Not found the remote config TEST_CDN, so CDN check break.");
            return;
        }
        String[] testUrls = testUrlsStr.split(",");
        for(int i = 0; i < testUrls.length; i++) {
            Map<String, String> extMap = new HashMap<String, String>();
            extMap.put("url", testUrls[i].trim());
            try {
                URL url = new URL(testUrls[i].trim());
                String host = url.getHost();
                long startTime = System.nanoTime();
                // Only this lookup is timed; its milliseconds go out as ubt.network.dns together
                // with the resolved address and the local DNS server.
                InetAddress inetAddress = InetAddress.getByName(host);
                long endTime = System.nanoTime();
                if (inetAddress!=null)
                    extMap.put("ip", inetAddress.getHostAddress());
                else
                    extMap.put("ip", "");
                String localDNS = getLocalDNS();
                if (localDNS != null && localDNS.length() != 0)
                    extMap.put("servers", localDNS);
                float timeConsuming = (endTime - startTime) / 1e6f;
                UBTMobileAgent.getInstance().sendMetric("ubt.network.dns", timeConsuming, extMap);
                int port = "https".equals(url.getProtocol()) ? 443 : 80;
                if (port == HTTPS_PORT) {
                    httpsURLTest(url);
                } else {
                    httpURLTest(url, port);
                }
            } catch (Throwable e) {
                // A failure for one URL, such as a malformed URL or an unknown host, reports
                // fx.ubt.mobile.cdn.fail with value 1, and the loop moves on to the next URL.
                UBTMobileAgent.getInstance().sendMetric("fx.ubt.mobile.cdn.fail", 1.0f, extMap);
                LogCatUtil.e(LOG_TAG,e.getMessage());
            }
        }
        DispatcherContext.getInstance().updateConfig("TEST_CDN_TIME", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The host field holds a full URL, and call extracts the host name from it.
     */
    public static class DomainLookupCallable implements Callable<Map<String,String>> {
        private String host = null;

        public DomainLookupCallable(String host) {
            this.host = host;
        }

        @Override
        public Map<String,String> call() {
            Map<String,String> result = new HashMap<>(5);
            if (null != this.host && this.host.length() >= 1) {
                result.put("host", this.host);
                String localDNS = getLocalDNS();
                if (localDNS != null && localDNS.length() != 0)
                    result.put("dns_servs", localDNS);
                try {
                    URL url = new URL(this.host.trim());
                    String hostInURL = url.getHost();
                    long start = System.nanoTime();
                    InetAddress[] inetAdds = InetAddress.getAllByName(hostInURL);
                    long end = System.nanoTime();
                    result.put("cost", String.valueOf((end - start) / 1e6f));
                    if (inetAdds != null && inetAdds.length >= 1) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(inetAdds[0].getHostAddress());
                        for (int i = 1; i < inetAdds.length; i++) {
                            sb.append(",");
                            sb.append(inetAdds[i].getHostAddress());
                        }
                        result.put("ips", sb.toString());
                    } else {
                        result.put("ips", "");
                    }
                } catch (MalformedURLException e) {
                    LogCatUtil.e(LOG_TAG, e.getMessage(), e);
                } catch (UnknownHostException e) {
                    LogCatUtil.e(LOG_TAG, e.getMessage(), e);
                }
            }
            return result;
        }
    }
}
