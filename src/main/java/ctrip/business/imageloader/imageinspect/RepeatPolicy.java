/*
 * Lets each combination of url, page id and inspection type through once, by remembering keys in
 * an in-memory LRU cache sized from config.
 */
package ctrip.business.imageloader.imageinspect;

import android.util.LruCache;

import ctrip.foundation.util.StringUtil;

/**
 * 去重策略，同一个页面同一个图片同一种策略，只上报一次
 */
public class RepeatPolicy implements ImageInspectUbtPolicy {

    private final Object PLACEHOLDER_OBJ = new Object();

    private final ImageInspectConfigModel mConfigModel;
    private final LruCache<String, Object> mCache;

    public RepeatPolicy(ImageInspectConfigModel configModel) {
        mConfigModel = configModel;
        // Once more keys than the configured size are stored, the least recently used key is
        // dropped, and that combination could report again.
        mCache = new LruCache<>(mConfigModel.getRepeatCacheMaxSize());
    }

    @Override
    public boolean check(ImageInspectBean imageInspectBean) {

        if (imageInspectBean != null) {
            if (StringUtil.isNotEmpty(imageInspectBean.getUrl())) {
                String uniqueKey = imageInspectBean.getUrl() + "-" + imageInspectBean.getPageid() + "-" + imageInspectBean.getImageInspectType();
                // put returns the prior value, so null means the key is new. A repeat returns
                // false and refreshes the key's recency. A null or empty url is always rejected.
                Object value = mCache.put(uniqueKey, PLACEHOLDER_OBJ);
                if (value == null) {
                    //第一次放置
                    return true;
                }
            }
        }
        return false;
    }
}
