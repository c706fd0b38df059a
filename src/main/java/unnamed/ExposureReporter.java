/*
 * Handles exposure events for items. Items shown under 200 ms are dropped from the visibility log.
 * Exposure reports run on one background thread, which builds a flat string map from the item's
 * split key, uuid, page name and extras. That map is sent as JSON along with a time-context map.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.exposure.ExposureItem;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExposureReporter {

    /**
     * A single worker runs reports one at a time, in submission order, off the caller's thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * An item exposed 150 ms returns early; one exposed 200 ms or longer is logged.
     */
    public void logVisibleChange(final ExposureItem item) {
        //大于最小曝光时间才记录
        if (item.getExposureDuration() < 200L) {
            return;
        }
        LogUtil.e("VISIABLE_CHAGE", item.exposureKey + ", 曝光了" + item.getExposureDuration());
    }

    public void reportExposure(final ExposureItem item) {
        // Returns at once, and the item's fields are read later on the worker, so changes made to
        // the item after this call can show up in the report.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> dataMap = new HashMap<>();
                Pair<String, String> pair = item.splitKey();
                // The second part of the split key becomes "key" and the event key; the first part
                // becomes "viewId".
                dataMap.put("key", pair.second);
                dataMap.put("viewId", pair.first);
                dataMap.put("mapping_id",item.uuid);
                dataMap.put("refId",item.pageName);
                Map<String,String> mapTypeContext = new HashMap<>();
                mapTypeContext.put("ContextType","ContextTypeTime");
                if (item.extras != null) {
                    // Extras are merged last, so an extra named "key", "viewId", "mapping_id" or
                    // "refId" overwrites the value set above.
                    dataMap.putAll(item.extras);
                    if (item.extras.containsKey("__customer_target_page")) {
                        String targetPage = item.extras.get("__customer_target_page");
                        if (!TextUtils.isEmpty(targetPage)) {
                            mapTypeContext.put("__customer_target_page",targetPage);
                        }
                    }
                }
                //上报UBT
                UBTLogPrivateUtil.logExposure(pair.second, 1, JSON.toJSONString(dataMap),mapTypeContext);
            }
        });
    }

}
