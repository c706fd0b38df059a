/*
 * Counts retries for one download and paces them. Each call either rethrows the given exception or
 * waits 10 seconds and records one more attempt, so with the default limit of 3 the fourth call
 * rethrows. Errors of type -1 are rethrown at once without being counted.
 */
package ctrip.business.filedownloader;

import ctrip.foundation.util.LogUtil;

final class RetryPolicy {

    private static final String TAG = "RetryPolicy";

    private static final int DEFAULT_WAIT_TIME = 10 * 1000; // 10s
    private static final int DEFAULT_MAX_RETRY = 3;

    private final int mMaxRetryCount;

    private int mRetryCount = 0;


    public RetryPolicy() {
        mMaxRetryCount = DEFAULT_MAX_RETRY;
    }

    public <T extends DownloadException> void retry(T e) throws T {
        // unknown error type
        if (e.getType() == -1) {
            LogUtil.d(TAG, "unknown error throw directly");
            throw e;
        }




        if (mRetryCount >= mMaxRetryCount) {
            LogUtil.d(TAG, "retry failed after " + mRetryCount + " times");
            throw e;
        }

        try {
            Thread.currentThread().sleep(DEFAULT_WAIT_TIME);
        } catch (InterruptedException ie) {
            // we don't care
        }

        LogUtil.d(TAG, "error happen, retry: " + mRetryCount);
        mRetryCount++;
    }

}
