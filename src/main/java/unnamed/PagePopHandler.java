package unnamed;

import ctrip.android.basebusiness.activity.ActivityStack;

import org.json.JSONObject;

/**
 * Closes a page through its ActivityStack proxy and passes JSON parameters to the named callback.
 */
public interface PagePopHandler {

    /**
     * 退出页面操作
     *
     * @param activity     Activity
     * @param callbackName 页面回调名称
     * @param jsonParam    页面传递参数
     */
    void popPageWithCallback(ActivityStack.ActivityProxy activity, String callbackName, JSONObject jsonParam);
}
