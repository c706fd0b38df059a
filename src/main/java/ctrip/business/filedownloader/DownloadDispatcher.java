/*
 * Runs as a worker thread that takes download calls one at a time from a shared blocking queue,
 * executes each to completion and then reports success or failure on the call itself. Failures are
 * also logged as a dev trace with the URL and error details.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * 下载分发器线程，从下载队列不断取出需要下载的call
 */
final class DownloadDispatcher extends Thread {
    private final BlockingQueue<DefaultDownloadCall> mCallQueue;

    /**
     * Volatile so a stop request from another thread is seen by the loop; it is checked only
     * before each take.
     */
    private volatile boolean isFinish = false;

    public DownloadDispatcher(BlockingQueue<DefaultDownloadCall> callQueue) {
        mCallQueue = callQueue;
    }

    public void finish() {
        isFinish = true;
    }

    @Override
    public void interrupt() {
        // Waking a thread blocked in take() makes take throw InterruptedException, which is caught
        // below with call still null, after which the loop can see the flag and return.
        super.interrupt();
        isFinish = true;
    }

    @Override
    public void run() {
        for (; ; ) {
            if (isFinish) return;

            DefaultDownloadCall call = null;
            try {
                // 如果队列为空，当前线程就处于阻塞状态，等待下一个任务的加入
                call = mCallQueue.take();
                call.execute();
                call.onSuccess();
            } catch (DownloadException downloadException) {
                // call is non-null here, because take() cannot throw DownloadException.
                call.onError(downloadException);
                Map<String, Object> logMap = Utils.getActionLogExtraMap(call.getDownloadConfig().isWifiOnly(), call.getDownloadConfig().getUrl());
                logMap.put("errorType", String.valueOf(downloadException.getType()));
                logMap.put("errorMessage", downloadException.getMessage());
                // Merged last, so the exception's own entries override errorType or errorMessage
                // when they use the same key.
                logMap.putAll(downloadException.getExtraLog());
                UBTLogUtil.logDevTrace("c_new_download_downloading_exception", logMap);
            } catch (Exception e) {
                Map<String, Object> logMap = new HashMap<>();
                if (call != null) {
                    call.onError(new DownloadException(DownloadException.UNKNOWN, e));
                    String url = call.getDownloadConfig().getUrl();
                    logMap.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
                    logMap.put("url", url);
                    logMap.put("errorMessage", e.getMessage());
                } else {
                    logMap.put("errorMessage", "call is null");
                }
                logMap.put("errorType", String.valueOf(DownloadException.UNKNOWN));
                UBTLogUtil.logDevTrace("c_new_download_downloading_exception", logMap);
            }

        }
    }
}
