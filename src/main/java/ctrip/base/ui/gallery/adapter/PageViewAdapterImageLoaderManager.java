/*
 * Registers in-flight image data sources by key so that stopAllImageLoader can close every source
 * still pending. Callers remove a key when its load ends. All three methods are synchronized, so
 * an add cannot run while the close loop is running.
 */
package ctrip.base.ui.gallery.adapter;

import android.text.TextUtils;

import com.facebook.datasource.DataSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageViewAdapterImageLoaderManager {
    public Map<String, DataSource> dataSources = new ConcurrentHashMap();
    public volatile boolean stopped = false;

    public synchronized void addDataSource(String key, DataSource dataSource) {
        // After a stop, a new source is closed at once instead of being stored, because the close
        // loop has already run.
        if (this.stopped) {
            try {
                dataSource.close();
                return;
            } catch (Exception e) {
                return;
            }
        }
        if (dataSource == null || TextUtils.isEmpty(key)) {
            return;
        }
        this.dataSources.put(key, dataSource);
    }

    public synchronized void removeDataSource(String key) {
        if (this.stopped) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.dataSources.remove(key);
    }

    public synchronized void stopAllImageLoader() {
        // The flag is set first and never cleared in this class, so once stopped, the manager
        // closes later additions and ignores removals.
        this.stopped = true;
        try {
            for (String key : this.dataSources.keySet()) {
                this.dataSources.get(key).close();
            }
        } catch (Exception e) {
        }
        this.dataSources.clear();
    }
}
