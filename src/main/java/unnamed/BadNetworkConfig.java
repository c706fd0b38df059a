package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * How a request waits for the network when there is none: when it is given up after the app
 * went to the background, and the intervals at which the network is checked again.
 */
@ProguardKeep
public class BadNetworkConfig {

    public boolean enabled;
    /** Applies even where the client-wide switch is off. */
    public boolean forceEnabled = false;
    /** Retries a request that timed out on its socket. */
    public boolean enableSocketTimeOutRetry = false;
    /** How long the request may take in all, in milliseconds. */
    public long timeoutMillis = 15000;

    /** Whether the request may still go after the app was in the background longer than maxBackgroundTime. */
    public boolean allowAfterBackground = false;
    /**
     * One minute in the background.
     */
    public long maxBackgroundTime = 60 * 1000;
    /** The waits, in milliseconds, before each check of the network. */
    public long firstRetryInterval = 2000;
    public long secondRetryInterval = 4000;
    public long thirdRetryInterval = 8000;

    /** The same rules for the older sender: background limit, first wait, wait between checks, checks. */
    public long backgroundTimeout = 60 * 1000;
    /**
     * With these values the checks come at 2 s, 5 s and 8 s.
     */
    public long delay = 2000;
    public long period = 3000;
    public int retryCount = 3;

    public BadNetworkConfig(boolean enabled) {
        this.enabled = enabled;
    }
}
