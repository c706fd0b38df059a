/*
 * Decides what happens after a failed upload request and reports the outcome through exactly one
 * IRetryExecute callback per call. An auth failure ends at once. A network error or request
 * failure sleeps on the calling thread and then calls onRetry, until its own per-instance counter
 * passes its limit. Every retry also increases the shared count in VideoUploadStatusManager.
 */
package ctrip.business.videoupload.manager;

import ctrip.business.videoupload.bean.VideoUploadRequestResult;

public class VideoUploadRequestRetryManager {

    /**
     * Each call of retryWhenRequestError ends in exactly one of these callbacks, or in none when
     * either argument is null.
     */
    public interface IRetryExecute{
        void onRetry();
        void onAuthCheckFailed();
        void onNetworkBeyondMaxRetryCount();
        void onHttpRequestFailedBeyondMaxRetryCount();
        void onRequestInterrupt();
    }

    /**网络环境异常的最大重试次数**/
    private static final int NETWORK_ERROR_MAX_RETRY_COUNT = 1;
    /**HTTP请求异常的最大重试次数**/
    private static final int HTTP_REQUEST_FAILED_MAX_RETRY_COUNT = 1;
    /**当前的重试次数**/
    private int networkRetryCount = 0;
    /**
     * Both counters live on this instance and only ever increase, so each error kind has its own
     * budget for as long as the instance is reused.
     */
    private int requestFailedRetryCount = 0;

    /**
     * <p>在网络请求出错的时候进行重试,调用此方法的前提是，产生了网络请求错误
     * @param failedResult 上次网络请求失败的返回结果
     * @param execute 重试的时候回调
     */
    public void retryWhenRequestError(VideoUploadRequestResult failedResult, IRetryExecute execute){
        if(failedResult == null || execute == null){
            return;
        }
        if(failedResult == VideoUploadRequestResult.DATA_REQUEST_RESULT_AUTH_CHECK_FAIL){//没有权限直接结束
            execute.onAuthCheckFailed();
            return;
        }else if(failedResult == VideoUploadRequestResult.DATA_REQUEST_RESULT_NETWORK_ERROR){//网络异常
            // The check uses <= with a limit of 1, so counts 0 and 1 both retry: two retries, then
            // the third network error gives up.
            if(networkRetryCount <= NETWORK_ERROR_MAX_RETRY_COUNT){//网络错误未超过最大重试次数
                try {
                    // The wait doubles with each retry: count 0 sleeps 1000 ms and count 1 sleeps
                    // 2000 ms.
                    Thread.sleep((long) (1000 * Math.pow(2.0, (networkRetryCount))));//在执行以前等待(2^重试次数)秒
                    VideoUploadStatusManager.retryCountIncrease();//当前的重试次数增加一次
                    networkRetryCount++;
                    execute.onRetry();
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the counters stay unchanged and no retry
                    // happens.
                    execute.onRequestInterrupt();
                }
            }else{
                execute.onNetworkBeyondMaxRetryCount();
            }
        }else if(failedResult == VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED){//请求失败了
            // Uses the same <= rule as network errors, so two retries with a fixed 2 s wait each.
            if(requestFailedRetryCount <= HTTP_REQUEST_FAILED_MAX_RETRY_COUNT){//请求失败未超过最大重试次数
                try {
                    Thread.sleep(2000L);//在执行以前等待2秒
                    VideoUploadStatusManager.retryCountIncrease();//当前的重试次数增加一次
                    requestFailedRetryCount++;
                    execute.onRetry();
                } catch (InterruptedException e) {
                    execute.onRequestInterrupt();
                }
            }else{
                execute.onHttpRequestFailedBeyondMaxRetryCount();
            }
        }else{
            // Any other result value is treated as an interruption, not a retry.
            execute.onRequestInterrupt();
        }
    }

}
