/*
 * Broadcasts page mount events through a process-wide listener list: callers add EventListener2
 * objects to listeners, and notifyBefore and notifyAfter then call each one in list order with the
 * same PageMountInfo.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageMountManager {
    public static class DispatcherHolder {
        static public PageMountManager instance = new PageMountManager();
    }

    static public PageMountManager getInstance() {
        return DispatcherHolder.instance;
    }


    //存储订阅者
    public List<EventListener2> listeners = new CopyOnWriteArrayList<EventListener2>();

    public interface EventListener2 {
        void onBefore(PageMountInfo info);

        void onAfter(PageMountInfo info);
    }


    @ProguardKeep
    static public class PageMountInfo {
        public String key;
        public String payload;

        public PageMountInfo() {

        }


        /**
         * Equality and hashCode use key only, so two infos with the same key and different
         * payloads are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PageMountInfo)) return false;
            PageMountInfo that = (PageMountInfo) o;
            return Objects.equals(key, that.key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key);
        }
    }

    public void notifyBefore(PageMountInfo info) {
        // Iteration runs over a snapshot, so listeners may add or remove themselves during a call;
        // an exception from one listener stops the rest from being called.
        for (EventListener2 e : listeners) {
            e.onBefore(info);
        }
    }

    public void notifyAfter(PageMountInfo info) {
        for (EventListener2 e : listeners) {
            e.onAfter(info);
        }
    }


}
