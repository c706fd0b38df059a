package com.norvavio.m;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.HttpsURLConnection;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program as its users do, under Robolectric (its host here): the manifest's Application on a device
 * with an ANDROID_ID (SplashTest.DeviceApplication), then the launcher, following the screens each one starts while
 * the device clock moves; prints each screen and saves its picture (480x960) as target/start-N-Name.png, taken once
 * the screen has been up for 3 s or as it hands over. It plays only the hosts: the update check of a first start
 * answers with a new webapp package (downloaded, with the splash's progress, and unpacked), the home screen's calls
 * with its themes, products, banners and entrances.
 * Not part of the test run (the name does not end in Test): the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base",
        qualifiers = "w480dp-h960dp")
public class StartRun {

    /**
     * The host name that the proxy selector routes to the mock server.
     */
    private static final String SITE = "m.app-host.example";

    /** The calls through the app's own client (Retrofit): the home screen's. */
    @Rule
    public final AppHostServer host = new AppHostServer();

    /** The site host as the platform's HTTP stack reaches it (Volley, the package download): HTTPS, routed here. */
    private static final MockWebServer site = new MockWebServer();

    @BeforeClass
    public static void startSite() throws Exception {
        // An authority that signs leaf certificates directly; it allows no intermediates.
        HeldCertificate authority = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(SITE).signedBy(authority).build();
        // true makes the server act as a tunnelling proxy: a CONNECT first, then TLS on the same
        // socket.
        site.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        byte[] webapp = webappPackage();
        site.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Clients reach the server as a proxy, so CONNECT is answered by upgrading that
                // socket to TLS.
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                // A forced new webapp version whose package lies on the same site host.
                if (path.contains("backend-api/update?")) {
                    return new MockResponse().setBody("{\"webapp\":{\"version\":\"14.8.0\",\"isForce\":true,"
                            + "\"updateUrl\":\"https://" + SITE + "/webapp/webapp_14.8.0.zip\"}}");
                }
                if (path.endsWith(".zip")) { // sent slowly, as over a phone's network: about 8 s
                    // length/80 + 1 bytes per 100 ms gives about 80 periods; a 4000-byte package
                    // sends 51 bytes each time, about 7.9 s. The +1 keeps the rate above zero.
                    return new MockResponse().setBody(new Buffer().write(webapp)).throttleBody(webapp.length / 80 + 1, 100, TimeUnit.MILLISECONDS);
                }
                // Every other call gets an empty JSON object.
                return new MockResponse().setBody("{}");
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        site.start();
        // this machine's network: the site's name leads here, and the device trusts its certificate authority
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the site's name goes through the mock server; all other hosts connect
                // directly.
                return Collections.singletonList(SITE.equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(site.getHostName(), site.getPort())) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // Loading null makes an empty keystore.
        trusted.load(null, null);
        trusted.setCertificateEntry("host", authority.certificate());
        File trustStore = File.createTempFile("truststore", ".p12");
        // Deleted only when the JVM exits: the trust-store property points to it for the whole
        // run.
        trustStore.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, "secret".toCharArray());
        }
        // Set before the first handshake, because the default SSL context reads these properties
        // when it is created.
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // one handshake before the app starts: its React Native setup puts Conscrypt first among the providers
        ((HttpsURLConnection) new URL("https://" + SITE + "/").openConnection()).getResponseCode();
    }

    /** A small webapp package: page folders, each with its index.html. */
    private static byte[] webappPackage() throws IOException {
        // The archive is built in memory.
        Buffer zip = new Buffer();
        try (ZipOutputStream out = new ZipOutputStream(zip.outputStream())) {
            for (String page : new String[] {"home", "members", "hotel", "flight"}) {
                out.putNextEntry(new ZipEntry(page + "/index.html"));
                out.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page
                        + "</title></head><body><div id=\"app\"></div><script src=\"../common/app.js\"></script></body></html>").getBytes("UTF-8"));
            }
        }
        // Read only after the stream is closed, so the zip's central directory has been written.
        return zip.readByteArray();
    }

    @Test
    public void start() throws Exception {
        // Done before any screen opens, because screens may decode pictures on their own threads.
        NativeGraphicsRuntime.setUpOnThisThread();
        // The themes, products, banners and entrances that the home screen asks for through the
        // app's client.
        host.answer("recommendapi/v2/home/scene/themes", null, "{\"head\":{\"errcode\":0},\"data\":{\"themes\":["
                + "{\"code\":\"hot\",\"title\":\"熱門推介\",\"position\":1},{\"code\":\"japan\",\"title\":\"日本\",\"position\":2}]}}");
        host.answer("recommendapi/v2/home/product/bythemes", null, "{\"head\":{\"errcode\":0},\"data\":{\"products\":["
                + "{\"systemCode\":\"sit\",\"name\":\"山頂纜車\",\"cityName\":\"香港\",\"tags\":[\"親子\",\"景觀\"]},"
                + "{\"systemCode\":\"tbs\",\"name\":\"京都紅葉5天團\",\"diamondLevel\":4,\"currency\":\"HKD\",\"minPrice\":5999,"
                + "\"wotLabels\":[{\"labelName\":\"小團\"},{\"labelName\":\"導遊\"}]},"
                + "{\"systemCode\":\"hbs\",\"name\":\"海港酒店\",\"isStar\":true,\"starType\":4},"
                + "{\"systemCode\":\"pbs\",\"name\":\"大阪4天自由行\",\"cityName\":\"大阪\",\"discount\":\"-10%\"}]}}");
        host.answer("restapi/wotapi/banner/rest/banners", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"banners\":[{\"pictureUrl\":\"\",\"adName\":\"夏日優惠\"}]}}");
        host.answer("configs/redis", null, "{\"data\":{\"mainEntrance\":[{\"title\":\"機票\",\"targetUrl\":\"https://" + SITE + "/flight\"},"
                + "{\"title\":\"酒店\",\"targetUrl\":\"https://" + SITE + "/hotel\"},{\"title\":\"旅行團\",\"targetUrl\":\"https://" + SITE + "/tour\"}],"
                + "\"secondaryEntrance\":[{\"title\":\"自由行\",\"targetUrl\":\"https://" + SITE + "/package\"},"
                + "{\"title\":\"景點門票\",\"targetUrl\":\"https://" + SITE + "/ticket\"}]}}");

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Splash.class);
        // Follows at most five screens; the run ends early when a screen starts nothing.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            File picture = new File("target", "start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            Intent next = null;
            // the device clock and the hosts' threads move on together, 100 ms a step, for at most 12 s
            for (int step = 1; next == null && step <= 120; step++) {
                // The real sleep lets the server threads, such as the throttled download, keep
                // pace with the device clock.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
                // The picture is taken at 3 s (step 30), or at the hand-over if that comes sooner;
                // a later hand-over keeps the 3 s picture.
                if (step == 30 || next != null && step < 30) {
                    save(activity, picture);
                }
            }
            System.out.println("START screen " + screen + ": " + activity.getClass().getName() + " (picture " + picture + ")");
            // An intent with no component cannot be built as a screen here, so the run stops.
            intent = next != null && next.getComponent() != null ? next : null;
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A fixed 480x960 size matches the picture, whatever size the window has.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 960);
        // the frame's time, which the view root sets before it draws; a first frame starts the animations the views
        // were given (a device has drawn many frames by now), the second is the picture
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The first frame is cleared, so the picture holds only the second one.
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        // The target folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
