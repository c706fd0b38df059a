package ctrip.business.proxy;

/**
 * A caller's rule for which service requests go through the proxy channel. Policies are told
 * apart by their tag: removing a policy removes every registered one with the same tag.
 */
public interface IBaseServiceProxyPolicy {
    String getServiceProxyPolicyTag();

    /**
     * True sends the request for this URL through the proxy channel.
     */
    boolean shouldProxyServiceRequest(String url);
}
