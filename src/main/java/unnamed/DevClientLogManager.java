/*
 * Keeps one process-wide queue of console records built from ConfigObject values and tells
 * registered listeners whenever that queue changes. Recording only happens while enabled is true,
 * and enabled starts false, so setEnabled(true) must come first. addRecord appends a new record,
 * and updateRecord later finds records by title and attaches the ConfigStatus fields to them.
 * Listeners receive the queue object itself.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.flipper.appconsole.DevClientDataQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevClientLogManager {
    /**
     * The JVM initializes this nested holder on first access, so INSTANCE is created once, when
     * getInstance is first called.
     */
    public static class InstanceHolder {
        public static final DevClientLogManager INSTANCE = new DevClientLogManager();

        public static DevClientLogManager getInstance() {
            return INSTANCE;
        }
    }

    public static int capacity = 200;

    public long timestamp = 0;
    /**
     * capacity is read only when this field is initialized, so assigning capacity afterwards does
     * not change the queue of an existing instance.
     */
    public DevClientDataQueue<DevConsoleInfo> queue = new DevClientDataQueue<>(capacity);
    public boolean enabled = false;
    public final List<DataListener> listeners = new ArrayList<>();

    public interface DataListener {
        void onDataChanged(DevClientDataQueue<DevConsoleInfo> queue);
    }

    public static DevClientLogManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean addRecord(final ConfigObject data) {
        if (data == null || !enabled) {
            return false;
        }
        DevConsoleInfo info = buildRecord(data);
        queue.add(info);
        notifyListeners(queue);
        return true;
    }

    public boolean updateRecord(final ConfigStatus data) {
        if (data == null || TextUtils.isEmpty(data.key) || !enabled) {
            return false;
        }

        // Every queued record whose title equals data.key is updated, not just the first. The
        // method returns true even when none matched, and listeners are told only if one did.
        boolean hasUpdated = false;
        for (int i = 0; i < queue.size(); i++) {
            try {
                final DevConsoleInfo info = queue.get(i);
                if (info != null && data.key.equals(info.title)) {
                    info.status = data;
                    info.extras = toJsonArray(data.entries);
                    if (data.content != null) info.path = new String(data.content, "utf-8");
                    hasUpdated = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (hasUpdated) notifyListeners(queue);
        return true;
    }

    public DevClientDataQueue<DevConsoleInfo> getQueue() {
        return queue;
    }

    public final JSONArray toJsonArray(final List<ItemData> exts) {
        JSONArray jsonArray = new JSONArray();
        if (exts == null || exts.isEmpty()) return jsonArray;
        try {
            for (int i = 0; i < exts.size(); i++) {
                ItemData item = exts.get(i);
                JSONObject jItem = new JSONObject();
                // A null item still adds an empty JSONObject, so the array keeps one element per
                // list position.
                if (item != null) {
                    jItem.put("name", item.name);
                    jItem.put("value", item.value);
                }
                jsonArray.put(jItem);
            }

        } catch (Exception e) {
            // An exception ends the loop, so the returned array holds only the items converted
            // before it.
            e.printStackTrace();
        }
        return jsonArray;
    }

    public DevConsoleInfo buildRecord(final ConfigObject data) {
        if (data == null) {
            return null;
        }
        final DevConsoleInfo item = new DevConsoleInfo();
        try {
            item.title = data.key;
            item.payload = data;
            item.entries = toJsonArray(data.entries);
            if (data.content != null) item.url = new String(data.content, "utf-8");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return item;
    }

    public void addListener(final DataListener listener) {
        if (listener == null) {
            return;
        }
        // There is no duplicate check, so a listener added twice is called twice per change.
        listeners.add(listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final void notifyListeners(final DevClientDataQueue<DevConsoleInfo> queue) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (DataListener listener : listeners) {
            listener.onDataChanged(queue);
        }
    }
}
