/*
 * Default methods let implementers skip lifecycle queries: false for both flags, null page type,
 * empty view identifier.
 */
package unnamed;

public interface ActivityLifecycleListener {
    default boolean isRestoredFromBundle() {
        return false;
    }

    default boolean isDeepLinkMiddlePage() {
        return false;
    }

    default String uiWatchPageType() {
        return null;
    }

    default String getUIWatchPageViewIdentify() {
        return "";
    }
}
