/*
 * Performs one-time setup of the React Native runtime. initialize() checks and sets the static
 * initialized flag, then installs a local drawable resolver, a font URI resolver, an OkHttp client
 * factory and a font downloader, and finally loads the c++_shared native library. The client
 * factory builds clients with no timeouts, React's cookie jar, and an interceptor that first asks
 * the host's resource proxy to answer each request. It goes to the network only when the proxy
 * returns null or throws, and then reports the network outcome back to the proxy. The drawable
 * resolver is installed only for non-debuggable packages whose host delegate asks for resource
 * hooking.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import ctrip.android.basebusiness.env.Package;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.proxy.IHttpResourceRequestProxy;
import ctrip.crn.image.CRNLocalSourceHandler;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CRNInitializer {
    /**
     * Set to true before any registration step runs, so every later call returns at once, even
     * after a call whose steps threw.
     */
    public static boolean initialized = false;

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        registerResourceHandler();
        registerUriResolver();
        configureHttpClient();
        registerDefaultHandler();

        // System.loadLibrary throws UnsatisfiedLinkError if libc++_shared.so cannot be found, and
        // by then all handlers are already registered.
        System.loadLibrary("c++_shared");
    }

    public static void configureHttpClient() {
        // React Native's networking calls this factory whenever it needs a client, and each call
        // builds a new builder and interceptor, so the cached resourceProxy belongs to one client.
        OkHttpClientProvider.setOkHttpClientFactory(new OkHttpClientFactory() {
            @Override
            public OkHttpClient createNewNetworkModuleClient() {

                // In OkHttp a value of zero means no timeout, so connect, read and write can wait
                // indefinitely.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                        .connectTimeout(0, TimeUnit.MILLISECONDS)
                        .readTimeout(0, TimeUnit.MILLISECONDS)
                        .writeTimeout(0, TimeUnit.MILLISECONDS)
                        .cookieJar(new ReactCookieJarContainer())
                        .addInterceptor(new Interceptor() {
                            // Looked up on the first intercepted request and reused for later
                            // requests through this client.
                            public IHttpResourceRequestProxy resourceProxy;

                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // The defaults (code 0, empty message, empty url) are what the
                                // proxy is told about when the request fails before any response
                                // or URL is read.
                                IOException exception = null;
                                Response response = null;
                                int code = 0;
                                String message = "";
                                boolean isPost = false;
                                String url = "";
                                Request request = chain.request();
                                if (resourceProxy == null) {
                                    // If this returns null, the proxy call below throws a
                                    // NullPointerException that the empty catch swallows, so the
                                    // request goes to the network and the proxy is not notified
                                    // afterwards.
                                    resourceProxy = HttpServiceProxyClient.getInstance().getHttpResourceRequestProxy();
                                }

                                // Let the resource proxy answer first; fall back to the network otherwise
                                if (request != null) {
                                    try {
                                        // The proxy gets a rebuilt copy, and request is reassigned
                                        // to it so the network call uses the same object the proxy
                                        // saw.
                                        Request request1 = request.newBuilder().build();
                                        response = resourceProxy.proxyResourceRequest(
                                                request1,
                                                true
                                        );
                                        request = request1;
                                        if (response != null) {
                                            // A proxy answer skips both the network call and the
                                            // markNoProxyHttpResourceResponse report.
                                            return response;
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                try {
                                    // Method and URL are read inside the try, so a null request
                                    // fails here and is turned into an IOException by the
                                    // Throwable branch, with url still empty.
                                    isPost = "post".equalsIgnoreCase(request.method());
                                    url = request.url().toString();
                                    response = chain.proceed(request);
                                    code = response.code();
                                    message = response.message();
                                } catch (IOException e) {
                                    exception = e;
                                } catch (Throwable throwable) {
                                    // Any non-IO failure, such as a runtime error from a later
                                    // interceptor, is wrapped so that intercept only throws
                                    // IOException; the "load image" text is used whatever the
                                    // request was for.
                                    exception = new IOException("load image error: " + throwable.getMessage());
                                }
                                if (resourceProxy != null) {
                                    // Called for every request the proxy did not answer, on
                                    // success and on failure, with the completion time in
                                    // milliseconds.
                                    resourceProxy.markNoProxyHttpResourceResponse(
                                            url,
                                            isPost,
                                            true,
                                            code,
                                            message,
                                            System.currentTimeMillis());
                                }
                                if (exception != null) {
                                    // Rethrown only after the proxy has been told about the
                                    // failure.
                                    throw exception;
                                }
                                return response;
                            }
                        });

                try {
                    // Conscrypt becomes the highest-priority security provider if it is on the
                    // classpath. If the class is missing or fails to load, the platform's
                    // providers are kept. A repeat insert of an installed provider returns -1
                    // and changes nothing.
                    Security.insertProviderAt((Provider) Class.forName("org.conscrypt.OpenSSLProvider").newInstance(), 1);
                    // Both branches return the same builder's client; installing the provider is
                    // only a side effect on the process-wide security settings.
                    return clientBuilder.build();
                } catch (Exception exception) {
                    return clientBuilder.build();
                }
            }
        });
    }

    public static void registerUriResolver() {
        FontRegistry.setResourceResolver(new UriResolver() {
            @Override
            public Uri resolveResource(Context context, Uri uri) {
                String path = uri.getPath();
                if (path != null && new File(path).exists()) {
                    return Uri.parse("file://" + path);
                }
                // Uri.EMPTY is returned instead of null when the path is null or has no file.
                return Uri.EMPTY;
            }
        });
    }

    public static void registerResourceHandler() {
        // Debuggable packages and hosts that do not ask for hooking keep the default local-source
        // handling.
        if (!Package.isPackageDebugable() && CRNGlobalConfig.getHostDelegate().needHookResource()) {
            CRNGlobalConfig.setCRNLocalSourceHandler(
                    new CRNLocalSourceHandler() {
                        // Fetched once, when the handler is created.
                        public HashMap<String, String> bundlePackages = CRNPackageRegistry.getBundlePackageMap();

                        @Override
                        public int resolveResourceId(Context context, String resource) {
                            if (bundlePackages != null && context != null) {
                                // Packages are tried in HashMap iteration order and the first
                                // nonzero id wins, so if two packages have a drawable with the
                                // same name, which one is returned depends on that order.
                                for (String key : bundlePackages.keySet()) {
                                    Map<String, Object> extensionMap = new HashMap<>();
                                    if (key != null && bundlePackages.get(key) != null) {
                                        extensionMap.put("package", bundlePackages.get(key));
                                    }
                                    extensionMap.put("name", resource);
                                    extensionMap.put("from", "CRNInstanceManager_resolveResourceId");
                                    // A trace is logged for each package tried, before the lookup,
                                    // not only for the one that matches.
                                    UBTLogUtil.logDevTrace("base_rn_call_method", extensionMap);
                                    // getIdentifier returns 0 when the drawable is not found; a
                                    // key whose value is null passes null as the package name.
                                    int id = context.getResources().getIdentifier(resource, "drawable", bundlePackages.get(key));
                                    if (id != 0) {
                                        return id;
                                    }
                                }
                            }
                            // 0 means no drawable was found, and it is also returned when the map
                            // or the context is null.
                            return 0;
                        }
                    }
            );
        }
    }

    public static void registerDefaultHandler() {
        // The registered Downloader overrides nothing, so all of its behaviour comes from
        // Downloader itself.
        FontRegistry.setDownloader(new Downloader() {
        });
    }
}
