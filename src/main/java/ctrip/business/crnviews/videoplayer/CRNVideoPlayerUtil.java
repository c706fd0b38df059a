/*
 * Parses JSON into clazz with fastjson; any parse exception returns null, so callers must check
 * for null.
 */
package ctrip.business.crnviews.videoplayer;

import com.alibaba.fastjson.JSON;

class CRNVideoPlayerUtil {
    public static <T> T parseObjectFromJsonString(String jsonString, Class<T> clazz) {
        try {
            return JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
