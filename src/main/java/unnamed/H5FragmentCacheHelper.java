/*
 * Keeps H5Fragment objects in a shared LRU cache keyed by int id, and applies a status bar style
 * to an activity from a style string. When the cache grows past its size, the least recently used
 * fragment is evicted and its web view container is cleared. removeFragment drops an entry without
 * that clearing. The style checks normalize the string through UrlTextUtil and then look for a
 * statusbarstyle value.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.UiThread;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

public class H5FragmentCacheHelper {
    public LruCache<Integer, H5Fragment> cache = null;
    public static H5FragmentCacheHelper instance;
    /**
     * Read only when the cache is first built, so later changes don't resize an existing cache.
     */
    public int maxSize = 8;

    public static H5FragmentCacheHelper getInstance() {
        if (instance == null) {
            instance = new H5FragmentCacheHelper();
        }
        return instance;
    }

    public void cacheFragment(int id, H5Fragment f) {
        // One device model gets a smaller cache of 3 fragments.
        if ("R7Plusm".equalsIgnoreCase(DeviceUtil.getDeviceModel())) {
            maxSize = 3;
        }
        if (cache == null) {
            cache = new LruCache<Integer, H5Fragment>(maxSize) {
                @Override
                public void entryRemoved(boolean evicted, Integer key,
                                         H5Fragment oldValue, H5Fragment newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    // evicted is false for an explicit remove and for replacement by put, so only
                    // size-driven evictions clear the container.
                    if (evicted && oldValue != null) {
                        oldValue.clearWebViewContainer();
                        LogUtil.e("CtripH5ContainerHelper", "entryRemoved------");
                    }
                }
            };
        }
        cache.put(id, f);
    }

    @ProguardKeep
    @UiThread
    public boolean isWhiteTitleBarStyle(String barStyle) {
        String x = UrlTextUtil.normalize(barStyle);
        return x.contains("statusbarstyle=2");
    }

    @ProguardKeep
    @UiThread
    public boolean isDefaultBarStyle(String barStyle) {
        String x = UrlTextUtil.normalize(barStyle);
        return x.contains("statusbarstyle=1");
    }

    public void removeFragment(int id) {
        if (cache != null) {
            cache.remove(id);
        }
    }

    @ProguardKeep
    @UiThread
    public void applyStatusBarStyle(String barStyle, CtripBaseActivity baseActivity) {
        if (TextUtils.isEmpty(barStyle)) {
            return;
        }
        if (baseActivity != null && !baseActivity.isDestroyed()
                && !baseActivity.isFinishing()) {
            // The white style is tested first, so a string matching both values gets the white bar
            // with light mode on.
            if (isWhiteTitleBarStyle(barStyle)) {
                try {
                    CtripStatusBarUtil.setStatusBarForWhiteTitleBar(baseActivity);
                    CtripStatusBarUtil.setStatusBarLightMode(baseActivity, true);
                } catch (Throwable ignore) {
                }
            } else if (isDefaultBarStyle(barStyle)) {
                try {
                    CtripStatusBarUtil.setDefaultStatusBarColor(baseActivity);
                    CtripStatusBarUtil.setStatusBarLightMode(baseActivity, false);
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
