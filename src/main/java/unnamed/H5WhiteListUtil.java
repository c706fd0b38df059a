package unnamed;

/** Whether a page's URL is one the app's H5 whitelist (H5WhitelistManager's config) lists. */
public final class H5WhiteListUtil {

    private H5WhiteListUtil() {
    }

    /** True when the URL's host is listed in the H5 whitelist; false for an empty URL or a disabled list. */
    public static boolean isInWhiteList(String url) {
        // Any non-null path list counts as listed, even an empty one.
        return H5WhitelistManager.getInstance().getWhiteListPaths(url) != null;
    }
}
