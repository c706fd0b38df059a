/*
 * Keeps a process-wide pool of React Native hosts and decides which host a page URL gets. Each
 * host's state, use counts, product name and URL live in a separate info object fetched from
 * CRNInstanceInfoRegistry, and most methods here read or update that shared info rather than
 * fields of their own. Hosts enter through register and are handed out by obtainInstance, which
 * may fall back to acquireReadyInstance. They are marked Error by markAllError or
 * markErrorForPackage, and leave through recycleIdle or unregister, which ends in destroyInstance.
 * register and recycleIdle lock on the class, markErrorForPackage locks on the list itself, and
 * the rest take no lock.
 */
package unnamed;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.text.TextUtils;

import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.instance.CRNInstanceState;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CRNInstancePool {
    /**
     * Newest hosts sit at the front because register inserts at index 0, so forward scans meet
     * recently registered hosts first. As a CopyOnWriteArrayList its loops iterate a snapshot,
     * which lets countReadyInstances and recycleIdle remove entries mid-loop without a
     * ConcurrentModificationException.
     */
    public static List<ReactHostImpl> instances = new CopyOnWriteArrayList();
    /**
     * Maps a product name to the host reused for that product; one host may sit under several
     * keys, which is why unregister scans every entry.
     */
    public static Map<String, ReactHostImpl> namedInstances = new ConcurrentHashMap();

    /**
     * Per-product override written by setReuseFlag and read through findReuseEntry; in
     * obtainInstance it outranks reusableProducts but not the URL's own reuse flags.
     */
    public static Map<String, Boolean> reuseFlags = new HashMap<>();

    public static void setReuseFlag(String productName, boolean reuse) {
        reuseFlags.put(productName, reuse);
    }

    /**
     * Adds a host once and, if its info names a product in use, records it in namedInstances. A
     * business-preloaded host replaces any existing entry for its product, while any other host is
     * stored only when the product has no entry yet, so an earlier host keeps its place. Null is
     * ignored, and a host without info is pooled but never named.
     */
    public static void register(ReactHostImpl instance) {
        if (instance == null) {
            return;
        } else {
            synchronized (CRNInstancePool.class) {
                if(!instances.contains(instance)){
                    instances.add(0,instance);
                }
                if(CRNInstanceInfoRegistry.get(instance) != null && !TextUtils.isEmpty(CRNInstanceInfoRegistry.get(instance).inUseProductName)){
                    String productName = CRNInstanceInfoRegistry.get(instance).inUseProductName;
                    if (CRNInstanceInfoRegistry.get(instance).isBusinessPreload) {
                        namedInstances.put(CRNInstanceInfoRegistry.get(instance).inUseProductName, instance);
                    } else{
                        if(!namedInstances.containsKey(productName)){
                            namedInstances.put(CRNInstanceInfoRegistry.get(instance).inUseProductName, instance);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the host from the list, destroys it, then drops every namedInstances key that maps
     * to this exact object (identity, not equals), so obtainInstance cannot hand out a destroyed
     * host. Removing entries during the loop is allowed on a ConcurrentHashMap.
     */
    public static void unregister(ReactHostImpl instance) {
        instances.remove(instance);
        destroyInstance(instance);
        for (Map.Entry<String, ReactHostImpl> entry : namedInstances.entrySet()) {
            if (entry.getValue() != null && entry.getValue() == instance) {
                namedInstances.remove(entry.getKey());
            }
        }
    }

    /**
     * Returns the first idle Ready host in list order, which favours recently registered hosts,
     * and writes the requested executor type onto its info as a side effect. Returns null when
     * none qualifies, without touching any info.
     */
    public static ReactHostImpl acquireReadyInstance(JSExecutorType jsExecutorType) {
        for (ReactHostImpl instance : instances) {
            if (instance == null) {
                continue;
            }
            CRNInstanceInfo info = CRNInstanceInfoRegistry.get(instance);
            if (info != null && info.instanceState == CRNInstanceState.Ready && info.inUseCount == 0) {
                info.jsExecutorType = jsExecutorType;
                return instance;
            }
        }

        return null;
    }

    /**
     * Counts Ready hosts whether in use or not, and prunes entries that are null or have no
     * registry info as it goes, so calling it changes the list.
     */
    public static int countReadyInstances() {
        int readyCount = 0;

        for (ReactHostImpl instance : instances) {
            if (instance != null && CRNInstanceInfoRegistry.get(instance) != null) {
                if (CRNInstanceInfoRegistry.get(instance).instanceState == CRNInstanceState.Ready) {
                    readyCount++;
                }
            } else {
                instances.remove(instance);
            }
        }

        return readyCount;
    }

    /**
     * Delegates to countReadyInstances, so the result counts Ready hosts of every executor type.
     */
    public static int countReadyInstancesByType(JSExecutorType jsExecutorType) {
        return countReadyInstances();
    }

    /**
     * If named reuse applies and the product has an entry, that entry is the candidate and may
     * still be rejected by the checks below; otherwise the list is scanned for an idle Dirty host
     * last used for the same URL and executor type. Either way a null result falls back to
     * acquireReadyInstance when canUseNewInstance is true and the URL does not force landscape. A
     * null URL returns null, and ignoreCache() skips straight to the fallback.
     */
    public static ReactHostImpl obtainInstance(CRNURL crnURL, JSExecutorType jsExecutorType, boolean canUseNewInstance) {
        if (crnURL == null) {
            return null;
        }

        ReactHostImpl instance = null;
        boolean reUseFullScreenInstance = false;
        //ignoreCache为true则不复用实例
        if (!crnURL.ignoreCache()) {
            boolean useNamedInstances = false;
            ReuseInstanceConfig reuseInstanceConfig = CRNGlobalConfig.getHostDelegate().getReuseInstanceConfig();
            // Only ever null or false: false when the host config disables reuse, which skips
            // every rule below and leaves useNamedInstances false.
            Boolean reuseInstanceByFlag = null;
            if (reuseInstanceConfig != null && !reuseInstanceConfig.reuseEnabled) {
                reuseInstanceByFlag = false;
            }
            // Later rules override earlier ones: reusableProducts, then the external flag, then
            // the URL's reuse flags, then ignoreReuseInstance. Example: a product listed in
            // reusableProducts with setReuseFlag(product, false) and a URL with reuseInstance()
            // ends up true, and adding ignoreReuseInstance() makes it false.
            if (reuseInstanceByFlag == null || reuseInstanceByFlag) {
                if (reuseInstanceConfig != null && reuseInstanceConfig.reusableProducts != null) { //单bu粒度复用
                    useNamedInstances = reuseInstanceConfig.reusableProducts.contains(crnURL.getProductName());
                }
                //外部设置了复用
                ReuseFlagEntry reuseEntry = findReuseEntry(crnURL);
                if (reuseEntry != null) {
                    useNamedInstances = reuseEntry.reuse;
                }

                //url 指定了复用
                if (crnURL.reuseInstance() || crnURL.reuseInstanceWhenNotUsed()) {
                    useNamedInstances = true;
                }
                if (crnURL.ignoreReuseInstance()) {
                    useNamedInstances = false;
                }
            }
            if (useNamedInstances && namedInstances.containsKey(crnURL.getProductName())) {
                instance = namedInstances.get(crnURL.getProductName());

                //使用中且已出错的实例不复用
                if (instance != null && !crnURL.reuseInstance()) {
                    // A URL with reuseInstance() bypasses this check, so an explicit request still
                    // gets an in-use Error host.
                    if (CRNInstanceInfoRegistry.get(instance) != null && CRNInstanceInfoRegistry.get(instance).inUseCount > 0) {
                        if (CRNInstanceInfoRegistry.get(instance).instanceState == CRNInstanceState.Error) {
                            instance = null;
                        }
                    }
                }

                //reuseInstanceWhenNotUsed 且已使用次数大于0时不复用
                if (instance != null && crnURL.reuseInstanceWhenNotUsed()) {
                    if (CRNInstanceInfoRegistry.get(instance) != null && CRNInstanceInfoRegistry.get(instance).usedCount > 0) {
                        instance = null;
                    }
                }

                if (instance != null) {
                    // Only this named path sets the flag that later writes the extraReuseInstance
                    // marker.
                    reUseFullScreenInstance = true;
                }
                if (instance != null && CRNInstanceInfoRegistry.get(instance) != null) {
                    // Records the page URL on the reused host; hasRunningInstance and the
                    // Dirty-host scan compare against this value.
                    CRNInstanceInfoRegistry.get(instance).businessURL = crnURL.urlStr;
                }
            } else {
                // Reached when named reuse is off or the product has no named host. The loop has
                // no break, so the last match wins, which with newest-first order is the oldest
                // matching host; a null jsExecutorType matches nothing.
                for (ReactHostImpl loopInstance : instances) {
                    if (loopInstance != null) {
                        CRNInstanceInfo loopInstanceInfo = CRNInstanceInfoRegistry.get(loopInstance);
                        if (loopInstanceInfo != null
                                && StringUtil.equalsIgnoreCase(crnURL.urlStr, loopInstanceInfo.businessURL)
                                && loopInstanceInfo.inUseCount ==0
                                && loopInstanceInfo.instanceState == CRNInstanceState.Dirty
                                && jsExecutorType != null && jsExecutorType == loopInstanceInfo.jsExecutorType) {
                            instance = loopInstance;
                        }
                    }
                }
            }
        }

        /**
         * 没有可复用的实例时取一个空闲的就绪实例；横屏需求不取
         * */
        if (canUseNewInstance && instance == null && !crnURL.needForceLandscape()) {
            instance = acquireReadyInstance(jsExecutorType);
        }
        // The marker is removed when the host did not come from named reuse, so a value left from
        // an earlier hand-out does not carry over; hosts with null extroInfo are left alone.
        if (instance != null && CRNInstanceInfoRegistry.get(instance) != null && CRNInstanceInfoRegistry.get(instance).extroInfo!=null) {
            if (reUseFullScreenInstance) {
                CRNInstanceInfoRegistry.get(instance).extroInfo.put("extraReuseInstance", "true");
            } else {
                CRNInstanceInfoRegistry.get(instance).extroInfo.remove("extraReuseInstance");
            }
        }
        return instance;
    }

    /**
     * Host-supplied reuse settings read in obtainInstance: reuseEnabled false turns named reuse
     * off entirely, otherwise reusableProducts lists product names reused by default. A null
     * config leaves only the external and URL flags in play.
     */
    @ProguardKeep
    public static class ReuseInstanceConfig {
        public boolean reuseEnabled;
        public List<String> reusableProducts;
    }

    /**
     * Pairs a product name with its external reuse flag; findReuseEntry builds a fresh one on each
     * call rather than storing it.
     */
    @ProguardKeep
    public static class ReuseFlagEntry {
        public String productName;
        public boolean reuse;

        public ReuseFlagEntry(String productName, boolean reuse) {
            this.productName = productName;
            this.reuse = reuse;
        }
    }

    /**
     * 外部可以设置url是否复用
     *
     * */
    public static ReuseFlagEntry findReuseEntry(CRNURL crnURL) {
        // Returns null for a null URL or product name and when no flag was set for the product, so
        // obtainInstance can tell an absent flag from an explicit false.
        if (crnURL == null || crnURL.getProductName() == null) {
            return null;
        }
        Boolean value = reuseFlags.get(crnURL.getProductName());
        if (value == null) {
            return null;
        }
        return new ReuseFlagEntry(crnURL.getProductName(), value);
    }

    /**
     * Drops only a false flag; a true flag set with setReuseFlag stays until it is overwritten.
     */
    public static void clearReuseFlag(CRNURL crnURL) {
        if (crnURL == null || crnURL.getProductName() == null) {
            return;
        }
        ReuseFlagEntry findRet = findReuseEntry(crnURL);
        if (findRet != null && !findRet.reuse) {
            reuseFlags.remove(crnURL.getProductName());
        }
    }

    /**
     * True when any pooled host's recorded businessURL equals this URL ignoring case, whatever the
     * host's state or in-use count; a null or empty URL returns false.
     */
    public static boolean hasRunningInstance(CRNURL crnURL) {
        if (crnURL == null || StringUtil.isEmpty(crnURL.urlStr)) {
            return false;
        }
        String pageUrl = crnURL.urlStr;
        for (ReactHostImpl instance : instances) {
            if (instance != null && CRNInstanceInfoRegistry.get(instance) != null) {
                if (StringUtil.isNotEmpty(CRNInstanceInfoRegistry.get(instance).businessURL)
                        && pageUrl.equalsIgnoreCase(CRNInstanceInfoRegistry.get(instance).businessURL)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only changes state and destroys nothing. recycleIdle later unregisters Error hosts once
     * their inUseCount is at most zero, and obtainInstance stops reusing in-use Error hosts unless
     * the URL demands reuse.
     */
    public static void markAllError(){
        for(ReactHostImpl rn : instances){
            if(rn!=null && CRNInstanceInfoRegistry.get(rn)!=null){
                CRNInstanceInfoRegistry.get(rn).instanceState = CRNInstanceState.Error;
            }
        }
    }

    /**
     * For each host of the URL's product, sets Error unless it runs a non-Hermes executor on the
     * same package id. Example: for pkgId 2, a JSC host on pkgId 2 stays, while a JSC host on
     * pkgId 1 and a Hermes host on pkgId 2 both become Error. Hosts of other products are never
     * touched.
     */
    public static void markErrorForPackage(CRNURL crnURL, String pkgId){
        if (crnURL == null || TextUtils.isEmpty(crnURL.getUrl()) || StringUtil.isEmpty(pkgId)) {
            return;
        }

        synchronized (instances) {
            for (ReactHostImpl rn : instances) {
                if(rn==null) continue;
                CRNInstanceInfo info = CRNInstanceInfoRegistry.get(rn);
                if(info == null) {
                    continue;
                }

                boolean sameProduct = StringUtil.equalsIgnoreCase(crnURL.getProductName(), info.inUseProductName);
                boolean isHermes = info.jsExecutorType == JSExecutorType.HERMES;
                boolean samePkg = StringUtil.equalsIgnoreCase(pkgId, info.inUseProductPkgId);

                //hermes 不复用，jsc需要对应RN包版本的产品
                if (!isHermes && samePkg) {
                    continue;
                }

                if (sameProduct) {//同产品
                    info.instanceState = CRNInstanceState.Error;
                }
            }
        }
    }

    /**
     * Sweeps every host except currentInstance. It prunes nulls and unregisters idle hosts
     * (inUseCount at most zero) that are Error, that were used 10 or more times, or that are Dirty
     * for a product that allows caching. Idle Dirty hosts whose product does not allow caching are
     * counted, and the one with the smallest usedTimestamp is kept as a candidate. After the sweep
     * that candidate is destroyed when reachCapacity is true or more than two were counted.
     * Example: three such hosts stamped 5, 9 and 7 give dirtyCount 3, so the host stamped 5 goes
     * and two remain.
     */
    public static void recycleIdle(ReactHostImpl currentInstance, boolean reachCapacity){
        int dirtyCount = 0;
        ReactHostImpl mostAncientInstance = null;
        synchronized (CRNInstancePool.class) {
            for(ReactHostImpl loopinstance : instances){
                if(loopinstance == currentInstance){
                    continue;
                }
                if(loopinstance==null){
                    instances.remove(loopinstance);
                    continue;
                }
                if (CRNInstanceInfoRegistry.get(loopinstance)!=null &&
                        CRNInstanceInfoRegistry.get(loopinstance).instanceState == CRNInstanceState.Error
                        && CRNInstanceInfoRegistry.get(loopinstance).inUseCount <= 0
                ) {
                    unregister(loopinstance);
                    continue;
                }
                if(CRNInstanceInfoRegistry.get(loopinstance) != null
                        && CRNInstanceInfoRegistry.get(loopinstance).usedCount >= 10//最多使用10次回收
                        && CRNInstanceInfoRegistry.get(loopinstance).inUseCount <= 0){
                    unregister(loopinstance);
                    continue;
                }

                //清理空闲的 Dirty 实例
                if(CRNInstanceInfoRegistry.get(loopinstance) != null
                        && CRNInstanceInfoRegistry.get(loopinstance).inUseCount <= 0
                        && CRNInstanceInfoRegistry.get(loopinstance).instanceState == CRNInstanceState.Dirty){
                    if(CRNJSExecutorManager.getInstance().isCacheAllowed(CRNInstanceInfoRegistry.get(loopinstance).inUseProductName)){
                        unregister(loopinstance);
                        continue;
                    } else {
                        dirtyCount++;
                    }

                    // Only non-cacheable idle Dirty hosts reach this check. A stamp is replaced
                    // only by a strictly smaller one, so on a tie the host earlier in the list
                    // stays the candidate.
                    if (mostAncientInstance == null || CRNInstanceInfoRegistry.get(mostAncientInstance).usedTimestamp > CRNInstanceInfoRegistry.get(loopinstance).usedTimestamp) {
                        mostAncientInstance = loopinstance;
                    }
                }

            }

            if((reachCapacity || (dirtyCount > 2))//触发销毁
                    && mostAncientInstance != null){
                unregister(mostAncientInstance);
            }
        }
    }

    /**
     * Logs a destroy metric carrying the pool size at call time, which is already one less when
     * called from unregister, clears the info's collections and listeners, then releases the host.
     * Each clearing block has its own catch, so a missing info or null collection still lets
     * onHostDestroy and destroy run; any other failure is printed and swallowed.
     */
    public static void destroyInstance(ReactHostImpl instance) {
        if (instance != null) {
            try {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("bridgeCount", instances.size());
                CRNMonitorUtil.logMetrics(instance, null, "o_crn_bridge_destroy", 1, extra);
                try{
                    CRNInstanceInfoRegistry.get(instance).executeSteps.clear();
                    CRNInstanceInfoRegistry.get(instance).extroInfo.clear();
                    CRNInstanceInfoRegistry.get(instance).buCommonDependenciesList.clear();
                }catch (Exception e){
                }
                try{
                    CRNInstanceInfoRegistry.get(instance).errorReportListener = null;
                    CRNInstanceInfoRegistry.get(instance).loadReportListener = null;
                    CRNInstanceInfoRegistry.get(instance).uiWrongReportListener = null;
                    // setReactContextLoadedListener(null) dropped: a listener of the forked RN, which stock ReactHostImpl has not.
                }catch (Exception e){
                }
                instance.onHostDestroy();
                instance.destroy("release", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
