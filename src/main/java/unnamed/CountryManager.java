/*
 * Finds the device's country from the network, then the SIM, then the default locale, and returns
 * it as an upper-case code. The shared instance holds no state, so callers get a fresh lookup on
 * every call.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The country the device is in: the network's country, else the SIM's, else the system locale's,
 * as an upper-case ISO code.
 */
public class CountryManager {
    private static volatile CountryManager instance;

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static CountryManager getInstance() {
        if (instance == null) {
            synchronized (CountryManager.class) {
                if (instance == null) {
                    instance = new CountryManager();
                }
            }
        }
        return instance;
    }

    public String getCountryCode(Context context) {
        String code = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getNetworkCountryIso();
                // The network code is empty when the device has no registered network, so the SIM
                // is tried next.
                if (TextUtils.isEmpty(code)) {
                    code = tm.getSimCountryIso();
                }
            }
        } catch (Exception ignored) {
            code = null;
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the user's language, so "cn" always
        // becomes "CN".
        return code == null ? "" : code.toUpperCase(Locale.US);
    }
}
