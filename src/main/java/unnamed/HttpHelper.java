/*
 * Sends requests through Retrofit and turns each outcome into one EventBus event. Each public
 * method builds a Call from the Api interface, enqueues it with an EventCallback that carries the
 * tag and extra, and returns the Call. The callback later fills a BaseResponseModel from the
 * response or the failure and posts it. Most methods use the shared RetrofitClient instance;
 * postWithTimeout instead passes its own timeouts to RetrofitClient.create.
 */
package unnamed;

import com.norvavio.business.request.BaseResponseModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app's JSON requests (Retrofit through RetrofitClient). Each request carries a tag; its answer
 * is posted on the EventBus as a BaseResponseModel with that tag: the response JSON, the response
 * headers and the caller's extra value, or the error when the request failed or the body was no
 * JSON. The Call is returned so a caller can cancel it.
 */
public final class HttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private HttpHelper() {
    }

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url);

        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);

        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);
    }

    /**
     * retrofit.create builds a proxy implementing Api. It is built anew on each request rather
     * than cached.
     */
    private static Api api(Retrofit retrofit) {
        return retrofit.create(Api.class);
    }

    private static Api api() {
        return api(RetrofitClient.getInstance().getRetrofit());
    }

    public static Call<ResponseBody> get(String url, int tag) {
        return getWithExtra(url, tag, null);
    }

    public static Call<ResponseBody> getWithExtra(String url, int tag, Object extra) {
        Call<ResponseBody> call = api().get(url);
        call.enqueue(new EventCallback(tag, extra));
        return call;
    }

    public static Call<ResponseBody> post(String url, JSONObject request, int tag) {
        return postWithExtra(url, request, tag, null);
    }

    public static Call<ResponseBody> postWithExtra(String url, JSONObject request, int tag, Object extra) {
        Call<ResponseBody> call = api().post(url, jsonBody(request));
        call.enqueue(new EventCallback(tag, extra));
        return call;
    }

    /** A POST with its own connect, read and write timeouts, in seconds. */
    public static Call<ResponseBody> postWithTimeout(String url, JSONObject request, int tag, Object extra,
                                                     long connectTimeout, long readTimeout, long writeTimeout) {
        // The timeouts go to RetrofitClient.create instead of the shared instance that api() uses.
        Retrofit retrofit = RetrofitClient.create(connectTimeout, readTimeout, writeTimeout).getRetrofit();
        Call<ResponseBody> call = api(retrofit).post(url, jsonBody(request));
        call.enqueue(new EventCallback(tag, extra));
        return call;
    }

    /** Uploads one file as the multipart part "file". */
    public static Call<ResponseBody> upload(String url, int tag, String filePath, Object extra) {
        File file = new File(filePath);
        // The file is read when the body is written, not here, so a missing path fails during the
        // call and reaches onFailure.
        RequestBody fileBody = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        Call<ResponseBody> call = api().upload(url, part);
        call.enqueue(new EventCallback(tag, extra));
        return call;
    }

    private static RequestBody jsonBody(JSONObject request) {
        // A null request is sent as an empty JSON object, "{}", rather than as an empty body.
        return RequestBody.create(request == null ? "{}" : request.toString(), JSON);
    }

    static final class EventCallback implements Callback<ResponseBody> {
        private final int tag;
        private final Object extra;

        EventCallback(int tag, Object extra) {
            this.tag = tag;
            this.extra = extra;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            BaseResponseModel model = new BaseResponseModel(tag);
            model.setOtherData(extra);
            model.setHeaders(response.headers());
            try {
                // An HTTP error status still arrives in onResponse, not in onFailure. Its error
                // body is read so that its text can go into the error message.
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                // string() consumes and closes the body. A missing body reads as empty text, which
                // then fails JSON parsing on success.
                String text = body == null ? "" : body.string();
                if (response.isSuccessful()) {
                    // A body that is not a JSON object, such as an array, plain text or empty
                    // text, throws here and becomes the model's error.
                    model.setJsonObject(new JSONObject(text));
                } else {
                    model.setError(new IllegalStateException("HTTP " + response.code() + " " + text));
                }
            } catch (Exception e) {
                // Catches read and parse failures so that an event is still posted for the tag.
                model.setError(e);
            }
            EventBus.getDefault().post(model);
        }

        /**
         * Network failures and cancellations arrive here. The model then carries only the tag, the
         * extra and the throwable, with no headers.
         */
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            BaseResponseModel model = new BaseResponseModel(tag);
            model.setOtherData(extra);
            model.setError(t);
            EventBus.getDefault().post(model);
        }
    }
}
