/*
 * Crash capture is set up by building InitOptions and passing them to init, which stores the
 * client id, has prepare wrap each listener with adapt, and hands the parameters to XCrash.init.
 * Pages recorded through addPageTrace go into a bounded list that UI threads and the crash
 * callbacks share under the list's own lock. When xCrash reports a crash, the wrapped callback
 * appends the client id and the page trace to the log file. It then parses that file for the stack
 * text and calls the listener with the path, the text and two flags for the crash kind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

/**
 * Crash capture through xCrash: Java crashes, native crashes and ANRs are written as tombstone
 * files in the log folder. Each file gets the client id and the recent page trace appended, and
 * is then handed to the listener with its stack text (show(file, stack, isNative, isAnr)).
 */
public final class CrashReporter {

    /**
     * With 20, adding a 21st page drops the oldest, so a crash file carries at most the 20 latest
     * pages.
     */
    private static final int MAX_PAGE_TRACE = 20;
    /**
     * Every read and write synchronizes on this list, since pages are added from app threads while
     * a crash callback may read it.
     */
    private static final List<String> pageTrace = new ArrayList<>();
    /**
     * Volatile so a crash callback running on another thread sees the value init wrote; it stays
     * empty until init runs.
     */
    private static volatile String clientId = "";

    private CrashReporter() {
    }

    /**
     * options must not be null. The listeners are captured when prepare runs here, so callbacks
     * set on the options afterwards are not installed. The return value is XCrash.init's,
     * unchanged.
     */
    public static int init(Context context, InitOptions options) {
        // A null client id is stored as the empty string, so the appended section never holds
        // null.
        clientId = options.clientId == null ? "" : options.clientId;
        return XCrash.init(context, options.prepare().parameters);
    }

    /** Remembers a page the user went through; the latest ones are written into crash files. */
    public static void addPageTrace(String page) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        synchronized (pageTrace) {
            pageTrace.add(page);
            // Removing from index 0 drops the oldest page. For example, with 20 pages A to T,
            // adding U makes 21 and removes A.
            while (pageTrace.size() > MAX_PAGE_TRACE) {
                pageTrace.remove(0);
            }
        }
    }

    /**
     * Joins pages oldest first, e.g. Home and Detail give "Home -> Detail". An empty trace gives
     * "".
     */
    static String pageTraceText() {
        synchronized (pageTrace) {
            return TextUtils.join(" -> ", pageTrace);
        }
    }

    /**
     * The two flags are fixed for each crash kind and are passed to the listener unchanged. Native
     * crashes read the "backtrace" section; Java crashes and ANRs read "java stacktrace".
     */
    private static ICrashCallback adapt(final ListenerWithOptions listener, final boolean isNative, final boolean isAnr) {
        return new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) throws Exception {
                // The listener never receives a null body; without a parsed stack it gets the
                // emergency text or "".
                String body = emergency == null ? "" : emergency;
                // With no log path, nothing is appended or parsed, and the listener gets a null
                // path and the emergency text.
                if (logPath != null) {
                    TombstoneManager.appendSection(logPath, "Client ID", clientId);
                    TombstoneManager.appendSection(logPath, "PageCode", pageTraceText());
                    try {
                        // Any parse failure is swallowed, so the listener is still called, with
                        // the emergency text.
                        Map<String, String> map = TombstoneParser.parse(logPath, emergency);
                        String stack = map.get(isNative ? "backtrace" : "java stacktrace");
                        // An empty or missing stack section keeps the emergency text as the body.
                        if (!TextUtils.isEmpty(stack)) {
                            body = stack;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Without a listener the file is still annotated, but nothing is told.
                if (listener != null) {
                    listener.show(logPath, body, isNative, isAnr);
                }
            }
        };
    }

    /**
     * Capture settings; the setters mirror xCrash's, with callbacks taking a ListenerWithOptions.
     * prepare() turns them into xCrash's parameters.
     */
    public static class InitOptions {
        /**
         * Package-visible so init can hand these parameters to XCrash.init after prepare has
         * filled in the callbacks.
         */
        final XCrash.InitParameters parameters = new XCrash.InitParameters();
        String clientId;
        /**
         * A listener left null still gets a wrapped callback that annotates the file.
         */
        private ListenerWithOptions javaCallback;
        private ListenerWithOptions nativeCallback;
        private ListenerWithOptions anrCallback;

        public InitOptions setAppVersion(String appVersion) {
            parameters.setAppVersion(appVersion);
            return this;
        }

        public InitOptions setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public InitOptions setLogDir(String logDir) {
            parameters.setLogDir(logDir);
            return this;
        }

        public InitOptions setLogFileMaintainDelayMs(int delayMs) {
            parameters.setLogFileMaintainDelayMs(delayMs);
            return this;
        }

        public InitOptions setPlaceholderCountMax(int count) {
            parameters.setPlaceholderCountMax(count);
            return this;
        }

        public InitOptions setPlaceholderSizeKb(int sizeKb) {
            parameters.setPlaceholderSizeKb(sizeKb);
            return this;
        }

        /**
         * The flag picks between xCrash's enable and disable calls, so false actively turns the
         * handler off.
         */
        public InitOptions setJavaCrashEnabled(boolean enabled) {
            if (enabled) {
                parameters.enableJavaCrashHandler();
            } else {
                parameters.disableJavaCrashHandler();
            }
            return this;
        }

        public InitOptions setJavaLogCountMax(int count) {
            parameters.setJavaLogCountMax(count);
            return this;
        }

        /**
         * Setting a whitelist also turns on dumping all threads; none of these setters turns it
         * back off.
         */
        public InitOptions setJavaDumpAllThreadsWhiteList(String[] whiteList) {
            parameters.setJavaDumpAllThreads(true);
            parameters.setJavaDumpAllThreadsWhiteList(whiteList);
            return this;
        }

        public InitOptions setJavaDumpAllThreadsCountMax(int count) {
            parameters.setJavaDumpAllThreadsCountMax(count);
            return this;
        }

        public InitOptions setJavaCallback(ListenerWithOptions callback) {
            this.javaCallback = callback;
            return this;
        }

        public InitOptions setJavaLogcatSystemLines(int lines) {
            parameters.setJavaLogcatSystemLines(lines);
            return this;
        }

        public InitOptions setJavaLogcatEventsLines(int lines) {
            parameters.setJavaLogcatEventsLines(lines);
            return this;
        }

        public InitOptions setJavaLogcatMainLines(int lines) {
            parameters.setJavaLogcatMainLines(lines);
            return this;
        }

        public InitOptions setNativeCrashEnabled(boolean enabled) {
            if (enabled) {
                parameters.enableNativeCrashHandler();
            } else {
                parameters.disableNativeCrashHandler();
            }
            return this;
        }

        public InitOptions setNativeLogCountMax(int count) {
            parameters.setNativeLogCountMax(count);
            return this;
        }

        /**
         * As on the Java side, a whitelist also turns on dumping all native threads.
         */
        public InitOptions setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            parameters.setNativeDumpAllThreads(true);
            parameters.setNativeDumpAllThreadsWhiteList(whiteList);
            return this;
        }

        public InitOptions setNativeDumpAllThreadsCountMax(int count) {
            parameters.setNativeDumpAllThreadsCountMax(count);
            return this;
        }

        public InitOptions setNativeCallback(ListenerWithOptions callback) {
            this.nativeCallback = callback;
            return this;
        }

        public InitOptions setNativeLogcatSystemLines(int lines) {
            parameters.setNativeLogcatSystemLines(lines);
            return this;
        }

        public InitOptions setNativeLogcatEventsLines(int lines) {
            parameters.setNativeLogcatEventsLines(lines);
            return this;
        }

        public InitOptions setNativeLogcatMainLines(int lines) {
            parameters.setNativeLogcatMainLines(lines);
            return this;
        }

        public InitOptions setAnrRethrow(boolean rethrow) {
            parameters.setAnrRethrow(rethrow);
            return this;
        }

        public InitOptions setAnrCheckProcessState(boolean check) {
            parameters.setAnrCheckProcessState(check);
            return this;
        }

        public InitOptions setAnrLogCountMax(int count) {
            parameters.setAnrLogCountMax(count);
            return this;
        }

        public InitOptions setAnrCallback(ListenerWithOptions callback) {
            this.anrCallback = callback;
            return this;
        }

        public InitOptions setAnrLogcatSystemLines(int lines) {
            parameters.setAnrLogcatSystemLines(lines);
            return this;
        }

        public InitOptions setAnrLogcatEventsLines(int lines) {
            parameters.setAnrLogcatEventsLines(lines);
            return this;
        }

        public InitOptions setAnrLogcatMainLines(int lines) {
            parameters.setAnrLogcatMainLines(lines);
            return this;
        }

        /** Installs the callbacks into xCrash's parameters; called before init. */
        public InitOptions prepare() {
            // Each call builds fresh wrappers around the current listeners: Java (not native, not
            // ANR), native (native) and ANR (ANR).
            parameters.setJavaCallback(adapt(javaCallback, false, false));
            parameters.setNativeCallback(adapt(nativeCallback, true, false));
            parameters.setAnrCallback(adapt(anrCallback, false, true));
            return this;
        }
    }
}
