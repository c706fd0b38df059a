/*
 * Resolves bus objects by host for the bus framework. A lookup first checks busObjectCache under
 * the lower-cased host. On a miss it falls back to the static busObjectInfos table, loads the
 * listed class by reflection, builds it through a public String constructor with the host and
 * passes it to Bus.register, returning it only if that call reports success. register fills
 * busObjectCache, keyed by lower-cased host, and calls troogleBundleCreated only the first time a
 * host appears. Both maps are static, so every instance shares them.
 */
package unnamed;

import android.content.Context;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.bus.BusObject;
import ctrip.android.bus.BusObjectProvider;
import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BusRouter implements BusObjectProvider {

    /**
     * Keys are lower-cased in register, and lookups lower-case the host to match.
     */
    public static final Map<String, BusObject> busObjectCache = new HashMap<>();
    public static final Map<String, BusObjectInfo> busObjectInfos = new HashMap<>();

    static {
        // Only className is read by the lookups; the constructor receives the caller's host, not
        // name, so entries whose name differs from their key still build with their own key.
        busObjectInfos.put("reactnative", new BusObjectInfo("reactnative", "ctrip.business.crn.CRNBusObject"));
        busObjectInfos.put("home", new BusObjectInfo("home", "com.norvavio.m.HomeBusObject"));
        busObjectInfos.put("crnplugin", new BusObjectInfo("crnplugin", "ctrip.business.crn.ExtMapCRNPluginBusObject"));
        busObjectInfos.put("crnlocationmodel", new BusObjectInfo("crnlocationmodel", "ctrip.business.crn.LocationModelRegisterBusObject"));
        busObjectInfos.put("hybirdplugin", new BusObjectInfo("hybirdplugin", "ctrip.hybird.HybirdMapPluginBusObject"));
        busObjectInfos.put("hybird", new BusObjectInfo("reactnative", "ctrip.hybird.HybirdBus"));
        busObjectInfos.put("devtools", new BusObjectInfo("reactnative", "ctrip.android.devtools.DevToolsBusObject"));
        busObjectInfos.put("ctmedia", new BusObjectInfo("ctmedia", "ctrip.base.bus.CTMediaBusObject"));
        busObjectInfos.put("ctdynamicload", new BusObjectInfo("ctdynamicload", "ctrip.android.dynamic.bus.CTDynamicLoadBusObject"));
    }

    @Override
    public void asyncFindBusObject(Context context, String host, BusManager.AsyncBusObjectCallback callback) {
        // A null host gives a null key, which HashMap accepts; with nothing cached under null it
        // misses the table too, and the callback gets null.
        String key = host == null ? null : host.toLowerCase();
        if (busObjectCache.containsKey(key)) {
            callback.onFindBusObject(busObjectCache.get(key));
            return;
        }
        // The table lookup uses host exactly as passed, so only a lower-case host matches its
        // keys.
        final BusObjectInfo busObjectInfo = busObjectInfos.get(host);
        if (busObjectInfo == null) {
            callback.onFindBusObject(null);
            return;
        }
        BusObject result = null;
        try {
            // The class must be loadable and expose a public constructor taking a String; any
            // failure here, or a class that is not a BusObject, is caught below.
            Class<?> busObjectClass = Class.forName(busObjectInfo.className);
            Constructor<?> busObjectCon = busObjectClass.getConstructor(String.class);
            BusObject busObject = (BusObject) busObjectCon.newInstance(host);
            // The callback receives the object only when registration succeeds. On failure or an
            // exception it receives null.
            if (Bus.register(busObject)) {
                result = busObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onFindBusObject(result);

    }

    @Override
    public void asyncFindBusObject(Context context, String host, boolean autoDownload, BusManager.AsyncBusObjectCallback callback) {
    }

    @Override
    public BusObject findBusObject(String host) {
        String key = host == null ? null : host.toLowerCase();
        if (busObjectCache.containsKey(key)) {
            return busObjectCache.get(key);
        }
        final BusObjectInfo busObjectInfo = busObjectInfos.get(host);
        if (busObjectInfo == null) {
            return null;
        }
        try {
            Class<?> busObjectClass = Class.forName(busObjectInfo.className);
            Constructor<?> busObjectCon = busObjectClass.getConstructor(String.class);
            BusObject busObject = (BusObject) busObjectCon.newInstance(host);
            if (Bus.register(busObject)) {
                return busObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean register(BusObject busObject) {
        if (busObject == null) {
            LogUtil.d("Bus", "register BusObject error:" + busObject);
            return false;
        }
        // getHost must not return null here. A duplicate host still replaces the cached object,
        // but troogleBundleCreated runs only for a host not yet cached, so the replacing object
        // never gets that call.
        String host = busObject.getHost().toLowerCase();
        if (busObjectCache.containsKey(host)) {
            LogUtil.d("Bus", host + " :已注册，不可重复注册");
        } else {
            busObject.troogleBundleCreated();
            LogUtil.d("Bus", "troogleBundleCreated on register:" + busObject.getHost() + ", pid:" + android.os.Process.myPid());
        }
        busObjectCache.put(host, busObject);
        return true;
    }

    public static class BusObjectInfo {
        public String name;
        public String className;

        public BusObjectInfo(String name, String className) {
            this.name = name;
            this.className = className;
        }
    }
}
