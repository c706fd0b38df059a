package unnamed;

import android.content.Context;

import java.util.UUID;

import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.StringUtil;

/**
 * Ids that tie a crash's log, metric and report together, and the switches that turn crash
 * reporting off for all devices or for this one.
 */
public final class AbnormalIdGenerator {

    private static final String DOMAIN = "CrashEngine";

    private AbnormalIdGenerator() {
    }

    /** A new id for clientId: the MD5 of "clientId_randomUUID". */
    public static String generate(String clientId) {
        // The random UUID makes every call unique, even for the same clientId. A null clientId
        // becomes "null_…".
        return StringUtil.getMD5((clientId + "_" + UUID.randomUUID().toString()).getBytes());
    }

    public static String generateId(String clientId) {
        return generate(clientId);
    }

    /** Reporting turned off for every device (stored switch "reportDisabled"). */
    public static boolean isReportDisabled() {
        // The default is false, so reporting stays on until the switch is stored.
        return CTKVStorage.getInstance().getBoolean(DOMAIN, "reportDisabled", false);
    }

    /** Reporting turned off on this device (stored switch "deviceReportDisabled"). */
    public static boolean isReportDisabledFor(Context context) {
        // A null context counts as disabled. Otherwise the context is not used; the switch comes
        // from shared storage.
        if (context == null) {
            return true;
        }
        return CTKVStorage.getInstance().getBoolean(DOMAIN, "deviceReportDisabled", false);
    }
}
