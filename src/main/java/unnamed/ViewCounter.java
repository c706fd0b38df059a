/*
 * Keeps a per-key reference count in a concurrent map, shared through a singleton. increment
 * starts a key at 1, decrement removes it when the count reaches 0, and isActive reports whether
 * the count is positive.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

import java.util.concurrent.ConcurrentHashMap;

public class ViewCounter {
    public final ConcurrentHashMap<String, Integer> counts;

    public ViewCounter() {
        counts = new ConcurrentHashMap<>();
    }

    @ProguardKeep
    public static ViewCounter getInstance() {
        return InstanceHolder.getInstance();
    }

    public void decrement(String address) {
        if (counts.containsKey(address)) {
            // Decrementing an absent key does nothing. A count of 1 drops to 0 and the entry is
            // removed, so stored counts stay positive.
            int newCount = counts.get(address) - 1;
            if (newCount == 0) {
                counts.remove(address);
            } else {
                counts.put(address, newCount);
            }
        }
    }

    public void increment(String address) {
        if (counts.containsKey(address)) {
            int newCount = counts.get(address) + 1;
            counts.put(address, newCount);
        } else {
            counts.put(address, 1);
        }
    }

    public boolean isActive(String address) {
        if (counts.containsKey(address)) {
            int cnt = 0;
            try {
                // The value can disappear between containsKey and get. Unboxing null then throws,
                // which is caught and leaves cnt at 0.
                cnt = counts.get(address);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (cnt > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The holder class is initialised on first access, so INSTANCE is created lazily and safely
     * under JVM class-initialisation rules.
     */
    public static class InstanceHolder {
        public static final ViewCounter INSTANCE = new ViewCounter();

        public static ViewCounter getInstance() {
            return INSTANCE;
        }
    }
}
