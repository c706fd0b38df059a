package unnamed;

/**
 * One dev tools proxy rule. type names a NetworkProxyRuleType ("mapLocal", "mapRemote", "break",
 * "NoProxy"); target is "app" or "desktop"; targetUrl replaces the url for an "app" map-remote.
 */
public class ProxyRule {

    public String type;

    public String target;

    public String targetUrl;

    /**
     * The raw type string. Compare it with the NetworkProxyRuleType names listed above, keeping
     * their case.
     */
    public String getRuleType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
