/*
 * Loads the pinned certificates once, at init, into a static host map that getPins reads without
 * locking, and stores the listener for the code that runs the checks. init must run before
 * getPins; until it does, every host looks unpinned.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.network.sslpinning.pinning.PinningListener;
import ctrip.foundation.util.LogUtil;

/**
 * The pinned certificates by host, read at init from the app's assets: each file of the
 * "sslpinning" folder is named after its host ("m.example.com.cer") and holds that host's pinned
 * X.509 certificates. Hosts with no file are not pinned. The listener hears each check.
 */
public final class PinningRegistry {

    private static final String ASSET_FOLDER = "sslpinning";

    private static final Map<String, List<X509Certificate>> pinsByHost = new ConcurrentHashMap<>();
    private static volatile PinningListener listener;

    private PinningRegistry() {
    }

    public static void init(Context context, PinningListener pinningListener) {
        // Set before the context check, so a null context still installs the listener while
        // loading nothing.
        listener = pinningListener;
        if (context == null) {
            return;
        }
        try {
            String[] files = context.getAssets().list(ASSET_FOLDER);
            if (files == null) {
                return;
            }
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (String file : files) {
                int dot = file.lastIndexOf('.');
                // Strips the last extension: m.example.com.cer gives m.example.com; a name with no
                // dot, or with only a leading dot, is used whole.
                String host = dot > 0 ? file.substring(0, dot) : file;
                List<X509Certificate> pins = new ArrayList<>();
                try (InputStream in = context.getAssets().open(ASSET_FOLDER + "/" + file)) {
                    for (Certificate cert : factory.generateCertificates(in)) {
                        if (cert instanceof X509Certificate) {
                            pins.add((X509Certificate) cert);
                        }
                    }
                } catch (Exception e) {
                    // A file that fails to open or parse is logged, and the loop goes on with the
                    // next file.
                    LogUtil.e("PinningRegistry", "load pins " + file, e);
                }
                if (!pins.isEmpty()) {
                    // Hosts are lowercased with the English locale, as getPins does, so lookups
                    // ignore case whatever the device locale; a later file for the same host
                    // replaces the earlier one.
                    pinsByHost.put(host.toLowerCase(java.util.Locale.ENGLISH), pins);
                }
            }
        } catch (Exception e) {
            LogUtil.e("PinningRegistry", "load pins", e);
        }
    }

    /** The pins of host; empty when it is not pinned. */
    public static List<X509Certificate> getPins(String host) {
        if (host == null) {
            return Collections.emptyList();
        }
        List<X509Certificate> pins = pinsByHost.get(host.toLowerCase(java.util.Locale.ENGLISH));
        // The stored list itself is returned, not a copy.
        return pins == null ? Collections.<X509Certificate>emptyList() : pins;
    }

    public static PinningListener getListener() {
        return listener;
    }
}
