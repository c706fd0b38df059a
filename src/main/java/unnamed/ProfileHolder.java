/*
 * Lazily fetches a LogSender registered as "CTRNProfile" and queues tag names until that first
 * load.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public class ProfileHolder {
    public static volatile LogSender profile;
    public final static CopyOnWriteArrayList<String> pendingTags = new CopyOnWriteArrayList<>();

    public static void registerPendingTag(String service) {
        pendingTags.add(service);
    }

    /**
     * Tags queued before the first successful load are registered and then cleared. Tags added
     * afterwards stay queued, because later calls skip this block. If the lookup or cast throws,
     * profile stays null and the next call retries.
     */
    public static synchronized LogSender getProfile() {
        if (profile == null) {
            synchronized (ProfileHolder.class){
                if (profile == null) {
                    try {
                        profile = (LogSender)ServiceRegistry.getService("CTRNProfile");
                        for(String tag: pendingTags){
                           profile.register(tag);
                        }
                        pendingTags.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return profile;
    }

}
