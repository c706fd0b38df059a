package unnamed;

/**
 * Host callbacks registered through FontRegistry.setDownloader; each does nothing unless the host
 * overrides it.
 */
public interface Downloader {
    /** A CRN page asked for dark (true) or light status-bar content. */
    default void handledCRNStatusContent(boolean isDarkStatusbarContent) {
    }
}
