/*
 * Runs one HTTP request with retries for a download call; subclasses build the request, name the
 * task and decode the response. execute loops: it builds a request, checks the Wi-Fi-only rule,
 * performs the request through the call's HttpAdapter and decodes the response. Each
 * HttpException, including a failed Wi-Fi check, is handed to a per-task RetryPolicy; the loop
 * continues while retry returns normally and ends when it throws.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.http.HttpRequest;
import ctrip.business.filedownloader.http.HttpResponse;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

abstract class BaseHttpTask {
    final DefaultDownloadCall mDownloadCall;
    final String mUrl;
    final boolean mIsWifiOnly;
    private final HttpAdapter mHttpAdapter;
    private final RetryPolicy mRetryPolicy;

    public BaseHttpTask(DefaultDownloadCall call) {
        this.mDownloadCall = call;
        mHttpAdapter = call.getDownloadConfig().getHttpAdapter();
        mIsWifiOnly = call.getDownloadConfig().isWifiOnly();
        mUrl = call.getDownloadConfig().getUrl();
        mRetryPolicy = new RetryPolicy();
    }

    public abstract HttpRequest generateRequest();

    public abstract void decodeResponse(HttpResponse response) throws HttpException;

    public abstract String name();

    public void execute() throws HttpException {
        try {
            final String threadName = Thread.currentThread().getName();
            // The thread carries the task's name while the request runs and gets its old name back
            // in the finally block, even on failure.
            Thread.currentThread().setName(name());
            LogUtil.d(name(), String.format("thread %s start run", name()));
            try {
                while (true) {
                    // A new request is built on every pass of the loop.
                    HttpRequest request = generateRequest();
                    try {
                        if (!isReadyToPerformRequest(mIsWifiOnly)) {
                            // This is thrown into the same catch as network errors, so a missing
                            // Wi-Fi connection is retried under the same policy.
                            throw new HttpException(8, "wifi not connect");
                        }
                        decodeResponse(mHttpAdapter.performRequest(request));
                        return;
                    } catch (HttpException httpException) {
                        try {
                            mRetryPolicy.retry(httpException);
                            Map<String, Object> logMap = Utils.getActionLogExtraMap(mIsWifiOnly, mUrl);
                            UBTLogUtil.logMetric("c_thread_new_download_retry", 1.0, logMap);
                        } catch (HttpException e) {
                            Map<String, Object> logMap = Utils.getActionLogExtraMap(mIsWifiOnly, mUrl);
                            UBTLogUtil.logMetric("c_thread_new_download_exception", 1.0, logMap);
                            // Once the policy refuses another retry, the exception metric is
                            // logged and the exception leaves execute.
                            throw e;
                        }
                    }
                }
            } finally {
                Thread.currentThread().setName(threadName);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates unchanged; the throw keyword is there only
            // because sneakyThrow is declared to return a value.
            throw sneakyThrow(throwable);
        }

    }


    private static boolean isReadyToPerformRequest(boolean isWifiOnly) {
        // Ready unless the task is Wi-Fi-only and Wi-Fi is not connected.
        if (isWifiOnly && !Utils.isWifiConnect(FileDownloader.getContext())) {
            return false;
        }
        return true;
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
