package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import ctrip.foundation.storage.CTKVStorage;

/**
 * Whether requests carry the anti-bot label (BaseSign.bnGetLabelV2): one stored switch, and
 * optionally the only services or url paths that get it (all, when none are listed).
 */
public class BnLabelSwitch {

    /** The HTTP header that carries the label. */
    public static final String HEADER_NAME = "x-payload-bnlabel2";
    public static final String HEADER_KEY = HEADER_NAME;
    /** The SOTP head extension that carries the label. */
    public static final String LABEL_KEY = HEADER_NAME;

    private static final String DOMAIN = "BnLabelSwitch";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_TARGETS = "targets";

    public static boolean isEnabled() {
        // Off until setEnabled stores a value.
        return CTKVStorage.getInstance().getBoolean(DOMAIN, KEY_ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        CTKVStorage.getInstance().setBoolean(DOMAIN, KEY_ENABLED, enabled);
    }

    /** Limits the label to these service codes or url path parts; null or empty: everything. */
    public static void setTargets(Set<String> targets) {
        // Null is stored as an empty set, which needLabel reads as every target.
        CTKVStorage.getInstance().setStringSet(DOMAIN, KEY_TARGETS, targets == null ? new HashSet<String>() : targets);
    }

    /** Whether the request (a url for HTTP, a service code for SOTP) gets the label. */
    public static boolean needLabel(boolean sotp, String target) {
        // When the switch is off or there is no target, there is no label, whatever the target
        // list holds.
        if (!isEnabled() || TextUtils.isEmpty(target)) {
            return false;
        }
        Set<String> targets = CTKVStorage.getInstance().getStringSet(DOMAIN, KEY_TARGETS, null);
        if (targets == null || targets.isEmpty()) {
            return true;
        }
        // This is a substring match: an entry "pay" labels any url or service code containing
        // "pay". Empty entries are skipped.
        for (String t : targets) {
            if (!TextUtils.isEmpty(t) && target.contains(t)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEnabledFor(boolean sotp, String serviceCode) {
        // Same as needLabel, with the service code as the target.
        return needLabel(sotp, serviceCode);
    }
}
