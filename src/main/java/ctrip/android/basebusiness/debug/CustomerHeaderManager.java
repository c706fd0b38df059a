package ctrip.android.basebusiness.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra HTTP headers a developer sets for debugging, sent with every request.
 */
public class CustomerHeaderManager {

    private static final CustomerHeaderManager INSTANCE = new CustomerHeaderManager();

    private final Map<String, String> headers = new HashMap<>();

    public static CustomerHeaderManager getInstance() {
        return INSTANCE;
    }

    /** A copy of the headers to send; empty when none were set. */
    public synchronized Map<String, String> getTargetHttpHeaderMap() {
        // Returns a copy, so callers can iterate over it while another thread sets a header.
        return new HashMap<>(headers);
    }

    public synchronized void setHeader(String name, String value) {
        if (name == null) {
            return;
        }
        // A null value removes the header. A null name is ignored entirely.
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }
}
