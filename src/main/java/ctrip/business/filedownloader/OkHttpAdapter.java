/*
 * Executes the downloader's own HttpRequest objects through an OkHttp client and turns each OkHttp
 * reply into the downloader's HttpResponse. performRequest converts the request, runs the call
 * synchronously on the calling thread, then converts the result. The client is built once per
 * adapter, either from configured timeouts or from a supplied client, and is reused for every
 * call. Any failure, including a missing response body, surfaces as HttpException.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.http.HttpRequest;
import ctrip.business.filedownloader.http.HttpResponse;
import ctrip.business.filedownloader.http.StatusLine;
import ctrip.business.filedownloader.utils.Precondition;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class OkHttpAdapter implements HttpAdapter {

    private final OkHttpClient mOkHttpClient;


    /**
     * All three timeouts come from the config and are read as milliseconds.
     */
    public OkHttpAdapter(DefaultDownloadConfig configuration) {
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(configuration.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .connectTimeout(configuration.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    public OkHttpAdapter(OkHttpClient mOkHttpClient) {
        Precondition.checkNotNull(mOkHttpClient);
        this.mOkHttpClient = mOkHttpClient.newBuilder().build();
    }

    @Override
    public HttpResponse performRequest(HttpRequest request) throws HttpException {
        Precondition.checkNotNull(request);

        try {
            Request okHttpRequest = convertRequest(request);
            Response okHttpResponse = mOkHttpClient.newCall(okHttpRequest).execute();
            return convertResponse(okHttpResponse);
        } catch (IOException e) {
            // I/O failures keep their cause. Any other exception, such as a URL or header that
            // OkHttp rejects while building the request, is reduced to code -1 and its message.
            throw  new HttpException(e);
        } catch (Exception e) {
            throw new HttpException(-1, e.getMessage());
        }
    }

    private static Request convertRequest(HttpRequest request) {
        Headers headers = Headers.of(request.getHeaders());

        // The request is sent with no body, which OkHttp accepts for the GET and HEAD methods that
        // HttpRequest allows.
        return new Request.Builder().url(request.getUrl())
                .headers(headers)
                .method(request.getMethod(), null)
                .build();


    }

    private static HttpResponse convertResponse(Response okHttpResponse) throws IOException {
        int code = okHttpResponse.code();
        String message = okHttpResponse.message();
        String protocol = okHttpResponse.protocol().toString();
        StatusLine statusLine = new StatusLine(code, message, protocol);

        Map<String, List<String>> headers = okHttpResponse.headers().toMultimap();

        // The body's byte stream is handed over unread and unclosed, so whoever receives the
        // HttpResponse must close its ResponseBody.
        ResponseBody body = okHttpResponse.body();
        if (body == null) {
            throw new IOException("okhttp response body is null");
        }

        ctrip.business.filedownloader.http.ResponseBody responseBody = new ctrip.business.filedownloader.http.ResponseBody(body.byteStream());


        return new HttpResponse(statusLine, headers, responseBody);
    }

}
