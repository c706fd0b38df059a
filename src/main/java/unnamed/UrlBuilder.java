package unnamed;

/**
 * Addresses of the app's local web pages (the webapp folder, one sub-folder per product): each
 * product's page is its folder's index.html, which callers follow with a "#..." route. Also reads
 * a message link's market ids and turns a link into the page address it opens.
 */
public final class UrlBuilder {

    /** The query parameters that carry a link's market (campaign) ids. */
    private static final String[] MARKET_ID_KEYS = {"ouid", "bid", "cid"};

    private UrlBuilder() {
    }

    /** index.html of the webapp folder of one product. */
    private static String getModuleUrl(String module) {
        return WebappUrlUtils.getWebappDirUrl(module) + "index.html";
    }

    /** The hotel pages, which the hotel screens open with "#/list?..." and "#/detail?...". */
    public static String getBaseUrl() {
        return getHotelBaseUrl();
    }

    /** The hotel pages opened as a hybrid page ("Hybrid=1" in the route). */
    public static String getHybridBaseUrl() {
        return getHotelBaseUrl();
    }

    public static String getHotelBaseUrl() {
        return getModuleUrl("hotel");
    }

    public static String getFlightBaseUrl() {
        return getModuleUrl("flight");
    }

    /** The older package pages (routes without a leading "/"). */
    public static String getPackageBaseUrl() {
        return getModuleUrl("package");
    }

    /** The newer (dynamic) package pages. */
    public static String getPackageNewBaseUrl() {
        return getModuleUrl("package-dynamic");
    }

    public static String getLocalBaseUrl() {
        return getModuleUrl("local");
    }

    public static String getTourBaseUrl() {
        return getModuleUrl("tours");
    }

    public static String getFerryBaseUrl() {
        return getModuleUrl("ferry");
    }

    /**
     * A page of the members pages (register agreement, privacy statement): route plus query, e.g.
     * "register-agree?backToOriginal=true". The members folder is assumed: no file names the
     * folder of these pages.
     */
    public static String build(String route) {
        return WebappUrlUtils.getPageUrlWithParams("members", route);
    }

    /**
     * The market id parameters of a link, in the link's order, joined as a query
     * ("bid=2&cid=2&ouid=7"); "" when it has none.
     */
    public static String getMarketIds(String link) {
        if (DeeplinkUtils.isEmpty(link) || !link.contains("?")) {
            return "";
        }
        // Only the first "?" splits the link; a later "?" stays in the query.
        String query = link.substring(link.indexOf("?") + 1);
        // A "#" ends the query and starts the route, so "a?bid=2#/x?cid=3" reads only "bid=2".
        if (query.contains("#")) {
            query = query.substring(0, query.indexOf("#"));
        }
        StringBuilder builder = new StringBuilder();
        for (String pair : query.split("&")) {
            // A pair without "=" is all key. Keys match ignoring case, and the pair is copied as
            // written, value included: "BID=2" stays "BID=2".
            String key = pair.contains("=") ? pair.substring(0, pair.indexOf("=")) : pair;
            for (String marketKey : MARKET_ID_KEYS) {
                if (marketKey.equalsIgnoreCase(key)) {
                    if (builder.length() > 0) {
                        builder.append("&");
                    }
                    builder.append(pair);
                    // A pair matches one key at most, but a key that is repeated in the link is
                    // kept each time it appears.
                    break;
                }
            }
        }
        return builder.toString();
    }

    /**
     * The page a link opens: a web address as it is, a webapp path ("hotel/list?...") as the
     * local page of its first segment; "" for an empty link.
     */
    public static String getH5Url(String link) {
        if (DeeplinkUtils.isEmpty(link)) {
            return "";
        }
        String lower = link.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")) {
            return link;
        }
        // A leading "/" is dropped, so "/hotel/list" and "hotel/list" open the same page.
        String path = link.startsWith("/") ? link.substring(1) : link;
        String url = WebappUrlUtils.resolvePageUrl(path);
        // A path that resolves to no page (null) gives "", as an empty link does.
        return url == null ? "" : url;
    }
}
