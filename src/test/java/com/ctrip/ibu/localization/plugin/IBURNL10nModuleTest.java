/*
 * Robolectric tests that drive the React Native localization modules against a Shark set up with
 * preInit or through the start-up path. They check what reaches Shark's hooks, its configuration
 * and its formatting helpers. The holiday test swaps the native map for a shadow so no native
 * library is needed. It serves holidays from a local MockWebServer and waits for the asynchronous
 * callback by polling.
 */
package com.ctrip.ibu.localization.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.ctrip.ibu.localization.Shark;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.facebook.react.bridge.WritableNativeMap;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.sp.SharedPreferenceUtil;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import com.ctrip.ibu.localization.shark.util.VersionUtil;
import unnamed.CurrencyUtils;
import unnamed.DurationText;
import unnamed.SharkConfig;
import unnamed.UserInfoHolder;

/** A React page's traces and batch-search switch reach Shark's configuration through the l10n modules. */
@RunWith(RobolectricTestRunner.class)
public class IBURNL10nModuleTest {

    @Test
    public void tracesFromReactPagesGoThroughTheConfiguredHooks() {
        Application app = RuntimeEnvironment.getApplication();
        SharkConfig config = new SharkConfig("5188", "zh_CN", "14.7.0", false);
        final Map<String, Object> devTraces = new HashMap<>();
        final Map<String, Object> ubtTraces = new HashMap<>();
        // Both hooks record the last payload under each key, so each assertion below reads the
        // payload of the call just before it.
        config.sharkLogProxy = (key, data) -> devTraces.put(key, data);
        config.setUbtTracer((name, data, extra) -> ubtTraces.put(name, data));
        Shark.preInit(app, config, null);

        ReactApplicationContext context = new ReactApplicationContext(app);
        IBURNL10nModule module = new IBURNL10nModule(context);

        module.devTrace(JavaOnlyMap.of("key", "rn_hotel_list", "info", JavaOnlyMap.of("page", "hotel")));
        assertEquals("hotel", ((Map<?, ?>) devTraces.get("rn_hotel_list")).get("page"));

        // The numeric 2.0 comes back as the string "2.0", so numbers reach the UBT hook as text.
        module.trace(JavaOnlyMap.of("key", "rn_hotel_click", "info", JavaOnlyMap.of("count", 2.0, "id", "h1")));
        Map<?, ?> sent = (Map<?, ?>) ubtTraces.get("rn_hotel_click");
        assertEquals("2.0", sent.get("count"));
        assertEquals("h1", sent.get("id"));

        // without info nothing is traced
        module.devTrace(JavaOnlyMap.of("key", "rn_no_info"));
        assertNull(devTraces.get("rn_no_info"));

        IBURNL10nConfigurationModule configuration = new IBURNL10nConfigurationModule(context);
        // Read first from the config passed to preInit, then after the call from
        // Shark.getConfiguration(), so the switch is checked where Shark reads it.
        assertFalse(config.enableBatchSearch);
        configuration.syncEnableBatchSearch(true);
        assertTrue(Shark.getConfiguration().enableBatchSearch);
    }

    @Test
    public void durationsSkipSeparatorsAndSymbolsFallBackToTheCode() {
        Application app = RuntimeEnvironment.getApplication();
        SharkConfig config = new SharkConfig("5188", "zh_CN", "14.7.0", false);
        // as the start sets it: the app's own string resources are the last source
        config.globalLocalizationConfig = new SharkConfig.GlobalLocalizationConfig(app.getPackageName(), null);
        Shark.preInit(app, config, null);

        // a letter that names no unit is skipped: "h:m" reads as "hm"
        DurationText withSeparator = new DurationText();
        withSeparator.text = "h:m";
        // Both objects share the same value, so any difference in output could only come from the
        // separator.
        withSeparator.value = 3720;
        DurationText plain = new DurationText();
        plain.text = "hm";
        plain.value = 3720;
        assertNotNull(plain.formatDuration());
        assertEquals(plain.formatDuration(), withSeparator.formatDuration());

        // no translation of the symbol: the currency code stands for it, special or not
        assertEquals("CNY", CurrencyUtils.getSymbolFallback("key.l10n.app.currency.symbol.cny", "CNY"));
        assertEquals("CNY", CurrencyUtils.getSpecialCurrencySymbol("CNY"));
        // The suffix after the dash is dropped and the parts are padded: 17, 7 and 7 become "17",
        // "07" and "007".
        assertEquals("1707.007", VersionUtil.versionCodeString("17.7.7-red01"));
    }

    /** The bridge's native map without React Native's native library: the strings an answer's holidays put are kept here. */
    @Implements(WritableNativeMap.class)
    public static class HolidayStrings {
        /**
         * Static, so the values outlive the module's asynchronous answer and the test can read
         * them after the callback; a later put under the same key overwrites an earlier one.
         */
        static final Map<String, String> PUT = new ConcurrentHashMap<>();

        @Implementation
        protected void putString(String key, String value) {
            PUT.put(key, value);
        }
    }

    /** getHolidayList answers the holidays of the host in the shark_base_url setting, as the start sets Shark up; with no setting it fails. */
    @Test
    @Config(instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"}, shadows = HolidayStrings.class)
    public void getHolidayListAnswersTheSetHostsHolidays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setApplication(app);
        FoundationContextHolder.setContext(app);
        MockWebServer host = new MockWebServer();
        host.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact path "/shark/" gets the holiday body; any other path gets 404.
                return "/shark/".equals(request.getPath())
                        ? new MockResponse().setBody("{\"festivals\":[{\"dateString\":\"2026-10-01\",\"desc\":\"國慶日\"}]}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        host.start();
        IBURNL10nModule module = new IBURNL10nModule(new ReactApplicationContext(app));
        JavaOnlyMap october = JavaOnlyMap.of("fromTimestamp", 1790784000.0, "toTimestamp", 1791302400.0);
        List<Object[]> answers = new CopyOnWriteArrayList<>();

        // Called before any shark_base_url is stored, so this first request has no host to go to.
        UserInfoHolder.initSharkAndPermission();
        module.getHolidayList(october, answers::add);
        // Polls every 50 ms for up to 1200 rounds, about 60 seconds, and stops as soon as the
        // callback has fired.
        for (int i = 0; i < 1200 && answers.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, answers.get(0).length); // no host set: the error map alone

        SharedPreferenceUtil.putString("shark_base_url", host.url("/shark/").toString());
        // Set up again after the preference is written, so that this set-up reads the server
        // address.
        UserInfoHolder.initSharkAndPermission();
        module.getHolidayList(october, answers::add);
        for (int i = 0; i < 1200 && answers.size() < 2; i++) {
            Thread.sleep(50);
        }
        host.shutdown();
        // A successful answer calls back with two arguments, where the failure gave one.
        assertEquals(2, answers.get(1).length);
        // These two keys come from the first festival's "desc" and "dateString" in the served
        // body.
        assertEquals("國慶日", HolidayStrings.PUT.get("holidayDesc"));
        assertEquals("2026-10-01", HolidayStrings.PUT.get("date"));
    }
}
