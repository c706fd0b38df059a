package ctrip.base.ui.videoplayer.cache;

/**
 * A failure while reading a source or writing or reading its cache.
 */
public class ProxyCacheException extends Exception {

    /**
     * For failures without an underlying exception.
     */
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
