/*
 * Keeps one shared list of page-lifecycle listeners and passes each page mount and unmount event
 * to every listener, in the order they registered. The list is copy-on-write, so listeners can
 * register or remove themselves from any thread while a notification is running. Each notification
 * walks a snapshot of the list, so such changes only affect later events. Page identity is the
 * context id alone.
 */
package ctrip.android.reactnative.manager;

import ctrip.foundation.ProguardKeep;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class CRNPageEventManager {

    /**
     * Equality and hash use only pageContextId, so two infos with the same context id but
     * different names count as the same page.
     */
    @ProguardKeep
    public static class CRNPageInfo {
        public String pageContextId;
        public String pageId;
        public String productName;
        public String pageName;
        /** Sent by JS with pageDidMount; NativePageModule adds it to the page's watch tags. */
        public String firstRenderTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CRNPageInfo)) return false;
            CRNPageInfo pageInfo = (CRNPageInfo) o;
            return Objects.equals(pageContextId, pageInfo.pageContextId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pageContextId);
        }
    }

    public interface CRNPageLifecycleCallback {
        void onPageDidMount(CRNPageInfo pageInfo);

        void onPageWillUnmount(CRNPageInfo pageInfo);
    }

    /**
     * Duplicates are allowed, so a callback registered twice is called twice per event, and one
     * remove call takes out only one copy.
     */
    public List<CRNPageLifecycleCallback> lifecycleCallbacks = new CopyOnWriteArrayList<>();

    public static class InstanceHolder {
        /**
         * Created the first time InstanceHolder is touched, normally on the first INSTANCE() call.
         */
        public static CRNPageEventManager INSTANCE = new CRNPageEventManager();
    }

    private CRNPageEventManager() {

    }

    public static CRNPageEventManager INSTANCE() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Callbacks run synchronously on the caller's thread, and an exception from one reaches the
     * caller before the later callbacks run.
     */
    public void notifyCRNPageDidMount(final CRNPageInfo pageInfo) {
        for (CRNPageLifecycleCallback callback : lifecycleCallbacks) {
            callback.onPageDidMount(pageInfo);
        }
    }

    public void notifyCRNPageWillUnmount(final CRNPageInfo pageInfo) {
        for (CRNPageLifecycleCallback callback : lifecycleCallbacks) {
            callback.onPageWillUnmount(pageInfo);
        }
    }

    public void registerCRNPageLifecycleCallback(final CRNPageLifecycleCallback callback) {
        lifecycleCallbacks.add(callback);
    }

    public void removeCRNPageLifecycleCallback(final CRNPageLifecycleCallback callback) {
        lifecycleCallbacks.remove(callback);
    }
}
