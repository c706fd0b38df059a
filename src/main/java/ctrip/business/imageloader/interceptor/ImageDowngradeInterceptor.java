/*
 * An OkHttp interceptor retries failed image downloads against alternate hosts, but only when
 * image recovery is enabled and the request carries a JSONObject tag. The original request runs
 * first. If it throws or returns a non-success response, up to sRetryMax alternate hosts are tried
 * in turn, each looked up from the original host with an index that moves past the previous match.
 * putJson writes every diagnostic step into that shared tag, so the caller reads the outcome from
 * the object it attached. The last response is returned, or an IOException is thrown when no
 * response was obtained.
 */
package ctrip.business.imageloader.interceptor;

import android.util.Pair;

import androidx.annotation.NonNull;

import ctrip.android.service.staticres.AppStaticResRecoveryStatus;
import ctrip.business.imageloader.util.ImageHostMapUtil;
import ctrip.foundation.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDowngradeInterceptor implements Interceptor {

    private static final String TAG = "HostDowngradeInterceptor";

    /**
     * Caps the alternate-host attempts made after the original request, so with 2 at most three
     * requests reach the chain.
     */
    private static final int sRetryMax = 2;

    /**
     * indexWrapper is a one-element in/out parameter: its value is passed as the search start, and
     * it is set to the returned index plus one. For example, a rule found at index 0 leaves the
     * wrapper at 1 for the next call. Returns a copy of curl with only the host replaced, or null
     * when no rule is returned.
     */
    private HttpUrl findDowngradeHost(HttpUrl curl, Integer[] indexWrapper) {
        Pair<String, Integer> downgradePair = ImageHostMapUtil.findDowngradeRuleV2(
                curl.host(),
                indexWrapper[0]
        );

        if (downgradePair != null && downgradePair.first != null) {
            indexWrapper[0] = downgradePair.second + 1;
            return curl.newBuilder().host(downgradePair.first).build();
        } else {
            return null;
        }
    }

    /**
     * A null target is ignored. A JSONException is logged and swallowed rather than failing the
     * request.
     */
    private void putJson(JSONObject downgradeInfoJson, String key, Object value) {
        if (downgradeInfoJson == null) {
            return;
        }
        LogUtil.e(TAG, key + ":" + value);
        try {
            downgradeInfoJson.put(key, value);
        } catch (JSONException e) {
            LogUtil.e(TAG, "putJson error", e);
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request recoveryRequest = chain.request();
        HttpUrl originUrl = recoveryRequest.url();

        JSONObject downgradeInfoJson = recoveryRequest.tag(JSONObject.class);
        // With recovery disabled or no JSONObject tag, the request passes straight through with no
        // retries and no diagnostics.
        if (!ImageHostMapUtil.getImageRecoverEnable() || downgradeInfoJson == null) {
            return chain.proceed(recoveryRequest);
        }

        putJson(downgradeInfoJson, "__downgrade_origin_url",
                originUrl.toString());
        long intoInterceptorTime = System.currentTimeMillis();
        putJson(downgradeInfoJson, "__downgrade_intercept_enter_time", intoInterceptorTime + "");

        // 未降级完成:遍历并尝试多个可用的降级host
        Response response = null;
        // Holds the latest exception message, and it ends up in the final IOException when no
        // response exists.
        String msg = "download image error";
        // The original attempt's exception is caught so the retry loop still runs, with response
        // left null.
        try {
            response = chain.proceed(recoveryRequest);
        } catch (Exception e) {
            msg = e.getMessage();
            putJson(downgradeInfoJson, "__downgrade_origin_error", msg);
        }

        // The array lets findDowngradeHost advance the search index across loop iterations.
        Integer[] indexWrapper = {0};
        List<String> interceptedHosts = new ArrayList<>(sRetryMax);
        int retry = 0;
        AppStaticResRecoveryStatus statusCode = AppStaticResRecoveryStatus.Default;
        while (true) {
            // Retries continue only while the last attempt failed (null or non-2xx) and fewer than
            // sRetryMax hosts were tried. A first-try success skips the loop, leaving the count at
            // 0 and the status at Default.
            if ((response == null || !response.isSuccessful()) && retry < sRetryMax) {
                long startTime = System.currentTimeMillis();
                boolean downgradeSuccess = false;
                // -1000 stays as the recorded result code when the retry request throws before a
                // response arrives.
                int resultCode = -1000;
                HttpUrl downgradeHttpUrl = findDowngradeHost(originUrl, indexWrapper);
                if (downgradeHttpUrl != null) {
                    // Set as soon as an alternate host is found, even if the request to it later
                    // fails.
                    statusCode = AppStaticResRecoveryStatus.Success;

                    String downgradeFinalUrl = downgradeHttpUrl.toString();
                    putJson(downgradeInfoJson, "__downgrade_final_url", downgradeFinalUrl);
                    putJson(downgradeInfoJson, "__final_url", downgradeFinalUrl);

                    interceptedHosts.add(downgradeHttpUrl.host());
                    // Incremented before the per-attempt keys are written, so those keys end in
                    // -1, -2.
                    retry++;

                    putJson(downgradeInfoJson, "__downgrade_start_time-" + retry, startTime);
                    try {
                        Request request = recoveryRequest.newBuilder()
                                .url(downgradeHttpUrl)
                                .build();
                        // The previous failed response's body is closed before it is replaced.
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                        response = chain.proceed(request);
                        downgradeSuccess = response.isSuccessful();
                        resultCode = response.code();
                    } catch (Exception e) {
                        msg = e.getMessage();
                        putJson(downgradeInfoJson, "__downgrade_retry_error-" + retry, msg);
                    } finally {
                        // Runs whether or not the retry threw. The unsuffixed success key is
                        // overwritten each time, so it holds the last attempt's result.
                        putJson(downgradeInfoJson, "__downgrade_retry_success", downgradeSuccess);

                        putJson(downgradeInfoJson, "__downgrade_resultCode-" + retry, resultCode);

                        long endTime = System.currentTimeMillis();
                        long retryCost = endTime - startTime;
                        putJson(downgradeInfoJson, "__downgrade_retry_cost-" + retry, retryCost);
                    }
                } else {
                    // No further alternate host: the status comes from updateDowngradeStatus and
                    // the loop ends.
                    statusCode = ImageHostMapUtil.updateDowngradeStatus(AppStaticResRecoveryStatus.HostNotExistInList);
                    putJson(downgradeInfoJson, "__downgrade_success", false);
                    break;
                }
            } else {
                break;
            }
        }

        putJson(downgradeInfoJson, "__downgrade_count", retry);
        putJson(downgradeInfoJson, "__downgrade_target_hosts", interceptedHosts);
        putJson(downgradeInfoJson, "__downgrade_status", String.valueOf(statusCode.getStatusCode()));

        // The returned response may still be unsuccessful. An exception is thrown only when no
        // attempt produced any response.
        if (response != null) {
            return response;
        }

        throw new IOException("ImageDowngrade fail, retry:" + retry + ";errorMsg:" + msg);
    }
}
