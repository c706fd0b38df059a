package com.norvavio.m;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

import unnamed.RetrofitClient;

/**
 * For tests: a local server standing in for the app's hosts, reached through the app's own HTTP
 * client (RetrofitClient, with its request interceptor). Its calls run on the main thread, where a
 * device delivers their answers. answer(pathEnd, bodyPart, json) gives the answer of the calls whose
 * path ends with pathEnd and whose body holds bodyPart (null: any); other calls get "{}". A JUnit rule:
 * it starts before each test and stops after it.
 */
public class AppHostServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    private final List<String[]> answers = new CopyOnWriteArrayList<>();
    /** The calls answered by answer(), in order. */
    public final List<RecordedRequest> answered = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        try {
            stop();
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so a failed shutdown is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public AppHostServer start() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read from a clone, so tests can still read it from the recorded
                // request.
                String body = request.getBody().clone().readUtf8();
                // Answers are tried in the order they were given; the first match wins.
                for (String[] answer : answers) {
                    // getPath() includes the query string, so pathEnd can also match on the query.
                    if (request.getPath().endsWith(answer[0]) && (answer[1] == null || body.contains(answer[1]))) {
                        // Only matched calls are recorded; calls that get "{}" are not.
                        answered.add(request);
                        return new MockResponse().setBody(answer[2]);
                    }
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // OkHttp runs its async calls through this executor, so every call waits on the main
        // looper until a test idles it.
        Handler main = new Handler(Looper.getMainLooper());
        AbstractExecutorService onMain = new AbstractExecutorService() {
            public void execute(Runnable r) { main.post(r); }
            public void shutdown() { }
            public List<Runnable> shutdownNow() { return Collections.emptyList(); }
            public boolean isShutdown() { return false; }
            public boolean isTerminated() { return false; }
            public boolean awaitTermination(long t, TimeUnit u) { return true; }
        };
        // The first interceptor sends every host to the local server over http; the app's
        // interceptor runs after it and sees the rewritten URL.
        OkHttpClient client = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(onMain))
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(server.getHostName()).port(server.getPort()).build()).build()))
                .addInterceptor(RetrofitClient::interceptRequest)
                .build();
        // A new client instance for each test, rebuilt around this client.
        RetrofitClient.instance = new RetrofitClient();
        RetrofitClient.instance.retrofit = RetrofitClient.instance.retrofit.newBuilder().client(client).build();
        return this;
    }

    public void answer(String pathEnd, String bodyPart, String json) {
        answers.add(new String[] {pathEnd, bodyPart, json});
    }

    public void stop() throws Exception {
        RetrofitClient.instance = null;
        server.shutdown();
    }
}
