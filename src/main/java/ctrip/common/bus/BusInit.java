/*
 * Resolves bus objects by host name. Registered objects sit in a static map keyed by the
 * lowercased host. A fixed static table lists hosts that can be loaded lazily, and each maps to a
 * class name that is built by reflection through its single String constructor. The new object is
 * passed to Bus.register and returned only if that reports true. findBusObject returns the result
 * directly, the three-argument asyncFindBusObject hands it to the callback on the calling thread,
 * and the four-argument variant has an empty body.
 */
package ctrip.common.bus;

import android.content.Context;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.bus.BusObject;
import ctrip.android.bus.BusObjectProvider;
import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BusInit implements BusObjectProvider {

    public static class BundleItem {
        public String bundleName;
        public String bundleClassName;
        public BundleItem(String bundleName, String className) {
            this.bundleName = bundleName;
            this.bundleClassName = className;
        }
    }

    /**
     * Keys are lowercased hosts, and registering the same host again replaces the stored object.
     */
    private static final Map<String, BusObject> hostMap = new HashMap<>();
    private static final Map<String, BundleItem> bundleMap = new HashMap<>();

    /**
     * 可懒加载的bus: host -> bundle名字及bus类名
     */
    static {

        // Both entries name the "reactnative" bundle, but the lookups read only bundleClassName.
        bundleMap.put("reactnative",new BundleItem("reactnative","ctrip.business.crn.CRNBusObject"));
        bundleMap.put("hybird",new BundleItem("reactnative","ctrip.hybird.HybirdBus"));
    }

    @Override
    public BusObject findBusObject(String host) {
        // The host is lowercased for the lookup, matching the keys that register stores.
        String key = host == null ? null : host.toLowerCase();
        if (hostMap.containsKey(key)) {
            return hostMap.get(key);
        }

        //未知host或者 bundle 未加载 懒加载
        BundleItem bundleItem = bundleMap.get(host);
        // The lazy table is looked up with the host exactly as given, not lowercased, so
        // "reactnative" matches but "ReactNative" does not.
        if (null == bundleItem) {
           return null;
        }
        Class busClass = null;
        try {
            busClass = Class.forName(bundleItem.bundleClassName);
            Constructor constructor = busClass.getConstructor(String.class);
            // The constructor receives the host as passed in.
            BusObject busObject = (BusObject) constructor.newInstance(host);
            if (Bus.register(busObject)) {
                return busObject;
            }
        } catch (Exception e) {
            // A missing class, a missing String constructor or a failed cast is printed here, and
            // the method then returns null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean register(BusObject busObject) {
        if (busObject == null) {
            LogUtil.d("Bus","register BusObject error:"+busObject);
            return false;
        }
        // getHost must not return null here, or toLowerCase throws NullPointerException.
        String host = busObject.getHost().toLowerCase();
        if (hostMap.containsKey(host)) {
            LogUtil.d("Bus",host+" :已注册，不可重复注册");
        } else {
            // Runs only for the first registration of a host; a duplicate still replaces the
            // stored object below and returns true.
            busObject.troogleBundleCreated();
            LogUtil.d("Bus","troogleBundleCreated on register:" + busObject.getHost() +", pid:" + android.os.Process.myPid());
        }
        hostMap.put(host,busObject);
        return true;
    }

    @Override
    public void asyncFindBusObject(Context context, String bundle, BusManager.AsyncBusObjectCallback callback) {
        String key = bundle == null ? null : bundle.toLowerCase();
        if (hostMap.containsKey(key)) {
            callback.onFindBusObject(hostMap.get(key));
        } else {
            //未知host或者 bundle 未加载 懒加载
            BundleItem bundleItem = bundleMap.get(bundle);
            if (null == bundleItem) {
                callback.onFindBusObject(null);
                return;
            }
            Class busClass = null;
            BusObject found = null;
            try {
                busClass = Class.forName(bundleItem.bundleClassName);
                Constructor constructor = busClass.getConstructor(String.class);
                BusObject busObject = (BusObject) constructor.newInstance(bundle);
                if (Bus.register(busObject)) {
                    found = busObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reports null when loading or Bus.register fails.
            callback.onFindBusObject(found);
        }
    }

    /**
     * The callback is never invoked here.
     */
    @Override
    public void asyncFindBusObject(Context context, String bundle, boolean async, BusManager.AsyncBusObjectCallback callback) {

    }
}
