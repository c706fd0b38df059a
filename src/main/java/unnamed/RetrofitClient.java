/*
 * Builds a Retrofit instance on an OkHttp client whose interceptor adds per-endpoint headers to
 * outgoing requests. All three timeouts are set in seconds. Callers either share one lazily
 * created default client through getInstance, or get a separately configured client from create.
 */
package unnamed;

import android.os.Build;

import com.norvavio.m.ConstantValue;
import com.norvavio.m.WingonApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class RetrofitClient {
    public Retrofit retrofit;
    public RetrofitClient() {
        // Every timeout defaults to 10 seconds.
        this(10, 10, 10);
    }

    public RetrofitClient(long connectTiemout, long readTimeout, long writeTimeout) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> interceptRequest(chain))
                .connectTimeout(connectTiemout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Every Retrofit service made from this instance sends its calls through the interceptor
        // above and parses responses with the Gson converter.
        retrofit = new Retrofit.Builder().baseUrl("https://m.trip-host.example/").client(okHttpClient).addConverterFactory(GsonConverterFactory.createDefault()).build();
    }

    // Adds the signed Authorization header or the custom user agent; a later match replaces an earlier one.
    public static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = null;
        try {
            if (request.url().toString().contains("restapi/wotapi/complaint/rest/uploadImage")) {
                // The timestamp is in whole seconds. For now = 100, s is "100" followed by the
                // stored key, and the header becomes "app/100/" plus the lowercased md5 of s.
                long now = System.currentTimeMillis() / 1000;
                String authKey = ConfigPreferences.getString(ConstantValue.getComplaintAuthKey());
                String s = now + authKey;
                String token = AppPrefixUtils.md5(s);

                String authorization = "app/" + now + "/" + token.toLowerCase();

                // header() replaces any existing Authorization value. The method and body are
                // carried over unchanged.
                newRequest = request.newBuilder().header("Authorization", authorization).method(request.method(), request.body()).build();
            }
        } catch (Exception ignored) {
        }
        // Any exception in either block is swallowed, so that block's header is simply skipped and
        // the request still proceeds.
        try {
            if (request.url().toString().contains("https://cuckoo.trip-host.example/api/analyse/")) {
                int scale = AppDeviceInfoUtil.getDensity();
                String ua = "TripClient/" + AppPrefixUtils.getAppVersionName(WingonApplication.getInstance()) + " (" + AppDeviceInfoUtil.getDeviceModel() + "; Android " + Build.VERSION.SDK_INT + "; Scale/" + scale + ".00)";
                newRequest = request.newBuilder().header("user-agent", ua).method(request.method(), request.body()).build();
            }
        } catch (Exception ignored) {

        }
        // If neither URL pattern matched, or both blocks failed, the untouched original request is
        // sent.
        return chain.proceed(newRequest != null ? newRequest : request);
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    // The shared instance always uses the default 10-second timeouts.
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public static RetrofitClient instance;

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static RetrofitClient create(long connectTiemout, long readTimeout, long writeTimeout) {
        // Each call builds a new client and never touches the shared instance.
        return new RetrofitClient(connectTiemout, readTimeout, writeTimeout);
    }
}
