/*
 * Passes tracing calls straight to android.os.Trace; the class is marked for API 29, so callers
 * must check the platform level before using it.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(29)
public final class TraceApi29 {
    @DoNotInline
    public static boolean isTraceEnabled() {
        return android.os.Trace.isEnabled();
    }

    public static void setCounter(@NonNull String counterName, int counterValue) {
        android.os.Trace.setCounter(counterName, counterValue);
    }

    /**
     * An async section is closed by endAsyncSection with the same name and cookie; the cookie
     * tells overlapping sections of one name apart.
     */
    public static void beginAsyncSection(@NonNull String sectionName, int cookie) {
        android.os.Trace.beginAsyncSection(sectionName, cookie);
    }

    public static void endAsyncSection(@NonNull String sectionName, int cookie) {
        android.os.Trace.endAsyncSection(sectionName, cookie);
    }
}
