/*
 * Writes a titled JSON dump of a bean to the debug log, outside production only.
 */
package ctrip.business.handle;

import com.alibaba.fastjson.JSON;

import ctrip.business.comm.CommLogUtil;

/**
 * Logs SOTP beans as JSON for debugging; silent in production builds.
 */
public class ObjectSerializer {

    private static final String TAG = "SOTPBeanDump";

    public static void dump(String title, Object bean) {
        if (CommLogUtil.isProductEnv()) {
            return;
        }
        String text;
        try {
            text = bean == null ? "null" : JSON.toJSONString(bean);
        } catch (Throwable e) {
            // When fastjson cannot convert the bean, its toString is logged instead, so a
            // conversion failure does not escape.
            text = String.valueOf(bean);
        }
        CommLogUtil.d(TAG, title + "\n" + text);
    }
}
