package unnamed;

import com.ctrip.ibu.localization.shark.component.entity.Translation;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The configuration Shark (the app's localization) is initialised with: the app and environment it
 * serves and the hooks through which it logs, traces and sends its requests. Shark reads it through
 * Shark.getConfiguration(); the host sets its values before Shark.init.
 */
public class SharkConfig {

    /** Writes Shark's debug log lines. */
    public interface LogWrapper {
        void i(String tag, String msg);

        void v(String tag, String msg);
    }

    /** Receives Shark's trace events (key and data). */
    public interface SharkLogProxy {
        void mtrace(String key, Map<String, ?> data);
    }

    /** Receives performance figures (transfer of the bundled database, its size and time). */
    public interface PerformanceTracer {
        void onInfo(String name, Map<String, Object> info);
    }

    /** Receives errors of the translation databases. */
    public interface TraceLogger {
        void error(String metric, ExceptionInfo info, Map<String, String> extra);
    }

    /** Gives the Locale the app formats dates and numbers with. */
    public interface LocaleHolder {
        Locale getLocalLocale();
    }

    /** Keeps the figures of the content-version service calls. */
    public interface SoaInfoProvider {
        void setSharkGetContentVersionSoaInfo(Map<String, ?> info);

        void setSharkGetContentVersionErrorSoaInfo(Map<String, ?> info);
    }

    /** Sends the translation update request; the callback receives the answer. */
    public interface TranslationUpdateRequestType {
        void type(JSONObject request, ApiCallback callback, Map<String, ?> extra);
    }

    /** Logs a loading event of the given name. */
    public interface LoadingLogEventType {
        void type(String name, Map<String, ?> data);
    }

    /** Stores the translations of an increment update of a locale at its new version. */
    public interface IncrementUpdateMethodType {
        void type(List<Translation> translations, String locale, String version);
    }

    /** Runs a task on the main thread. */
    public interface MainThreadRouter {
        void dispatchMainTask(Runnable task);
    }

    /** Told when the memory cache of the translations has been built. */
    public interface SharkCacheCallback {
        void onSharkCacheBuilt(Runnable builtAt);
    }

    /** Where the generated string classes live (projectPackageName) and who hears of the cache. */
    public static class GlobalLocalizationConfig {
        public String projectPackageName;
        public SharkCacheCallback callback;

        public GlobalLocalizationConfig(String projectPackageName, SharkCacheCallback callback) {
            this.projectPackageName = projectPackageName;
            this.callback = callback;
        }
    }

    /** Counts events per key (silent database transfers that failed or succeeded). */
    public static class TimesRecorder {
        private final Map<String, Integer> records = new ConcurrentHashMap<>();

        /**
         * synchronized makes the read and the put one step, so two threads increasing the same key
         * cannot lose a count.
         */
        public synchronized void increaseRecord(String key) {
            Integer times = records.get(key);
            records.put(key, times == null ? 1 : times + 1);
        }

        /**
         * This reads without the lock. The concurrent map shows each completed put.
         */
        public int getRecord(String key) {
            Integer times = records.get(key);
            // A key that was never increased counts as 0.
            return times == null ? 0 : times;
        }
    }

    /** Uploads the key-usage records (the "keys" body); the callback receives the answer. */
    public interface UsageUploader {
        void upload(JSONObject body, ApiCallback callback);
    }

    /** Sends a UBT trace of the given name with its data and extra fields. */
    public interface UbtTracer {
        void trace(String name, Map<String, String> data, Map<String, String> extra);
    }

    /**
     * These four are fixed at construction. The public fields and the hooks below can change at
     * any time.
     */
    private final String appId;
    private final String defaultLocale;
    private final String version;
    private final boolean debug;

    /**
     * Until the host sets them, endpoint and the hooks are null and the switches are false.
     */
    public String endpoint;
    public boolean isEnableSharkCache;
    public boolean rateTestConfig;
    public boolean dbUpgradeSilentTransferSwitch;
    public boolean dbUpgradeSilentDownloadSwitch;
    public boolean doubleLengthPseudolanguage;
    /** Set from React Native pages (IBURNL10nConfiguration.syncEnableBatchSearch). */
    public boolean enableBatchSearch;

    public LogWrapper logWrapper;
    public SharkLogProxy sharkLogProxy;
    public GlobalLocalizationConfig globalLocalizationConfig;
    public TranslationUpdateRequestType typeTranslationUpdateRequest;
    public LoadingLogEventType typeLoadingLogEvent;
    public IncrementUpdateMethodType typeIncrementUpdateMethod;
    public MainThreadRouter mainThreadRouter;
    /** Where UsageSender sends the key-usage records; none set: they stay stored. */
    public UsageUploader usageUploader;
    /**
     * The recorders are final and created here, so counting needs no null check.
     */
    public final TimesRecorder dbUpgradeSilentTransferFailedTimesRecorder = new TimesRecorder();
    public final TimesRecorder dbUpgradeSilentTransferSuccessTimesRecorder = new TimesRecorder();

    /**
     * The hooks behind getters stay null until set, and the getters return them as they are, so
     * callers must check for null.
     */
    private PerformanceTracer performanceTracer;
    private TraceLogger traceLogger;
    private LocaleHolder localeHolder;
    private SoaInfoProvider soaInfoProvider;
    private UbtTracer ubtTracer;

    public SharkConfig(String appId, String defaultLocale, String version, boolean debug) {
        this.appId = appId;
        this.defaultLocale = defaultLocale;
        this.version = version;
        this.debug = debug;
    }

    /** The default app id of the keys; null when the host set none. */
    public String getAppID() {
        return appId;
    }

    /**
     * This returns the same value as getAppID.
     */
    public String defaultAppId() {
        return appId;
    }

    public String defaultLocale() {
        return defaultLocale;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * This only sets the public field, so writing doubleLengthPseudolanguage directly has the same
     * effect.
     */
    public void enableDoubleLengthPseudolanguage(boolean enable) {
        this.doubleLengthPseudolanguage = enable;
    }

    public PerformanceTracer getPerformanceTracer() {
        return performanceTracer;
    }

    public void setPerformanceTracer(PerformanceTracer performanceTracer) {
        this.performanceTracer = performanceTracer;
    }

    public TraceLogger getTraceLogger() {
        return traceLogger;
    }

    public void setTraceLogger(TraceLogger traceLogger) {
        this.traceLogger = traceLogger;
    }

    public LocaleHolder getLocaleHolder() {
        return localeHolder;
    }

    public void setLocaleHolder(LocaleHolder localeHolder) {
        this.localeHolder = localeHolder;
    }

    public SoaInfoProvider getSoaInfoProvider() {
        return soaInfoProvider;
    }

    public void setSoaInfoProvider(SoaInfoProvider soaInfoProvider) {
        this.soaInfoProvider = soaInfoProvider;
    }

    public void setUbtTracer(UbtTracer ubtTracer) {
        this.ubtTracer = ubtTracer;
    }

    /** Sends the trace through the host's UBT tracer; nothing is sent when the host set none. */
    public void execUbtTrace(String name, Map<String, String> data, Map<String, String> extra) {
        if (ubtTracer != null) {
            ubtTracer.trace(name, data, extra);
        }
    }

    @Override
    public String toString() {
        // Only the constructor values and endpoint are listed. The hooks and switches are left
        // out.
        return "SharkConfig{appId=" + appId + ", defaultLocale=" + defaultLocale + ", version="
                + version + ", debug=" + debug + ", endpoint=" + endpoint + "}";
    }
}
