package ctrip.business.basecomponent.module;

import android.content.Context;

import org.json.JSONArray;

/**
 * Content is passed as Object, so each implementation decides which JSON type it accepts.
 */
public interface IShareModule {
    /**
     * 调用分享，供外部调用的统一方法
     *
     * @param activity         调用的 Activity
     * @param shareContentJson 分享所需要参数的 json
     * @param shareItemJsons   分享渠道所需的 jsons
     * @param shareTitleText   分享标题
     * @param isMultiPlans     是否组合多渠道
     */
    void callShareAction(Context activity, Object shareContentJson, JSONArray shareItemJsons, String shareTitleText, boolean isMultiPlans, String storageId);
}
