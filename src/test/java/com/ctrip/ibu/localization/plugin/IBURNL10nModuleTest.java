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
import com.ctrip.ibu.localization.l10n.festival.bean.FestivalInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.ctrip.ibu.localization.shark.util.VersionUtil;
import unnamed.CurrencyUtils;
import unnamed.DurationText;
import unnamed.FestivalRepository;
import unnamed.SharkConfig;

/** A React page's traces and batch-search switch reach Shark's configuration through the l10n modules. */
@RunWith(RobolectricTestRunner.class)
public class IBURNL10nModuleTest {

    @Test
    public void tracesFromReactPagesGoThroughTheConfiguredHooks() {
        Application app = RuntimeEnvironment.getApplication();
        SharkConfig config = new SharkConfig("5188", "zh_CN", "14.7.0", false);
        final Map<String, Object> devTraces = new HashMap<>();
        final Map<String, Object> ubtTraces = new HashMap<>();
        config.sharkLogProxy = (key, data) -> devTraces.put(key, data);
        config.setUbtTracer((name, data, extra) -> ubtTraces.put(name, data));
        Shark.preInit(app, config, null);

        ReactApplicationContext context = new ReactApplicationContext(app);
        IBURNL10nModule module = new IBURNL10nModule(context);

        module.devTrace(JavaOnlyMap.of("key", "rn_hotel_list", "info", JavaOnlyMap.of("page", "hotel")));
        assertEquals("hotel", ((Map<?, ?>) devTraces.get("rn_hotel_list")).get("page"));

        module.trace(JavaOnlyMap.of("key", "rn_hotel_click", "info", JavaOnlyMap.of("count", 2.0, "id", "h1")));
        Map<?, ?> sent = (Map<?, ?>) ubtTraces.get("rn_hotel_click");
        assertEquals("2.0", sent.get("count"));
        assertEquals("h1", sent.get("id"));

        // without info nothing is traced
        module.devTrace(JavaOnlyMap.of("key", "rn_no_info"));
        assertNull(devTraces.get("rn_no_info"));

        IBURNL10nConfigurationModule configuration = new IBURNL10nConfigurationModule(context);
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
        withSeparator.value = 3720;
        DurationText plain = new DurationText();
        plain.text = "hm";
        plain.value = 3720;
        assertNotNull(plain.formatDuration());
        assertEquals(plain.formatDuration(), withSeparator.formatDuration());

        // no translation of the symbol: the currency code stands for it, special or not
        assertEquals("CNY", CurrencyUtils.getSymbolFallback("key.l10n.app.currency.symbol.cny", "CNY"));
        assertEquals("CNY", CurrencyUtils.getSpecialCurrencySymbol("CNY"));
        assertEquals("1707.007", VersionUtil.versionCodeString("17.7.7-red01"));
    }

    /** What getHolidayList asks for: the holidays of a date range, answered by the host, or its failure. */
    @Test
    public void theHolidaysOfADateRangeComeFromTheHost() throws Exception {
        SharkConfig config = new SharkConfig("5188", "zh_CN", "14.7.0", false);
        MockWebServer host = new MockWebServer();
        host.enqueue(new MockResponse().setBody("{\"festivals\":[{\"dateString\":\"2026-10-01\",\"desc\":\"国庆节\"}]}"));
        host.enqueue(new MockResponse().setResponseCode(500));
        host.start();
        config.endpoint = host.url("/gateway").toString();
        Shark.preInit(RuntimeEnvironment.getApplication(), config, null);
        Object[] answers = new Object[2];
        for (int call = 0; call < 2; call++) {
            int n = call;
            FestivalRepository.getInstance().queryFestivals(new DateTime(2026, 10, 1, 0, 0), new DateTime(2026, 10, 7, 0, 0), "zh_CN",
                    new FestivalRepository.FestivalCallback() {
                        public void onSuccess(List<FestivalInfo> festivals) { answers[n] = festivals; }
                        public void onFailure() { answers[n] = "failed"; }
                    });
            for (int i = 0; i < 200 && answers[n] == null; i++) {
                Thread.sleep(50);
            }
        }
        RecordedRequest sent = host.takeRequest();
        host.shutdown();
        assertEquals("16250", sent.getHeader("serviceCode"));
        assertEquals("incrQueryTrans", sent.getHeader("businessKey"));
        assertEquals("zh_CN", new JSONObject(sent.getBody().readUtf8()).getString("locale"));
        FestivalInfo holiday = ((List<FestivalInfo>) answers[0]).get(0);
        assertEquals("2026-10-01", holiday.dateString);
        assertEquals("国庆节", holiday.desc);
        assertEquals("failed", answers[1]);
    }
}
