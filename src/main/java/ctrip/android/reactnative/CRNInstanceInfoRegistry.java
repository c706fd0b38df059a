package ctrip.android.reactnative;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ctrip.crn.instance.CRNInstanceInfo;

/**
 * The CRN instance info of each React host (ReactHost / ReactInstanceManager), kept beside the
 * host: one info per host, made when first asked for and dropped with the host. A React context
 * answers with the info of the host whose current context it is.
 */
public class CRNInstanceInfoRegistry {

    /**
     * Weak keys, so an info lives only while its host is reachable elsewhere.
     */
    private static final Map<Object, CRNInstanceInfo> infos = new WeakHashMap<>();
    /**
     * A separate weak set of destroyed hosts. A destroyed host keeps its info until it is
     * collected, but hostsOf skips it.
     */
    private static final Map<Object, Boolean> destroyed = new WeakHashMap<>();

    /**
     * The info of a host (made on first use), or of the host whose current context is the given
     * React context; null for null or for a context no known host holds.
     */
    public static synchronized CRNInstanceInfo get(Object hostOrContext) {
        if (hostOrContext == null) {
            return null;
        }
        // A React context never gets an info of its own. It is only looked up through its host.
        if (hostOrContext instanceof ReactContext) {
            Object host = hostOf((ReactContext) hostOrContext);
            return host == null ? null : infos.get(host);
        }
        CRNInstanceInfo info = infos.get(hostOrContext);
        // Made on the first request for any non-context object, so calling get also registers the
        // host for hostOf and hostsOf.
        if (info == null) {
            info = new CRNInstanceInfo();
            infos.put(hostOrContext, info);
        }
        return info;
    }

    /**
     * The known host (ReactHost or ReactInstanceManager) whose current context is the given one.
     */
    public static synchronized Object hostOf(ReactContext context) {
        if (context == null) {
            return null;
        }
        // Walks a copy of the keys, so changes to the map cannot disturb the loop.
        for (Object host : new ArrayList<>(infos.keySet())) {
            ReactContext current = null;
            if (host instanceof ReactHost) {
                current = ((ReactHost) host).getCurrentReactContext();
            } else if (host instanceof ReactInstanceManager) {
                current = ((ReactInstanceManager) host).getCurrentReactContext();
            }
            // An identity compare: only the host whose current context is this exact object
            // matches. A host that has moved to a newer context no longer answers for the old one.
            if (current == context) {
                return host;
            }
        }
        return null;
    }

    /**
     * The hosts that have an info now, of the given kind (ReactHost, ReactInstanceManager ...).
     */
    public static synchronized <T> List<T> hostsOf(Class<T> kind) {
        List<T> hosts = new ArrayList<>();
        // Walks the live key set, and nothing in the loop changes infos.
        for (Object host : infos.keySet()) {
            if (kind.isInstance(host) && !destroyed.containsKey(host)) {
                hosts.add(kind.cast(host));
            }
        }
        return hosts;
    }

    /**
     * Marks a host as destroyed (call beside its destroy()).
     */
    public static synchronized void markDestroyed(Object host) {
        if (host != null) {
            // Keeps the info, so get still answers for a destroyed host. Only hostsOf leaves it
            // out.
            destroyed.put(host, Boolean.TRUE);
        }
    }

    public static synchronized boolean isDestroyed(Object host) {
        return host != null && destroyed.containsKey(host);
    }
}
