/*
 * Keeps exposure items per page name and moves exposure between pages. initPages lazily creates
 * the page map with one item map stored under "_default_page_", and items gathered before any page
 * is named live there. switchPage pauses the exposing items of the current page, points
 * currentItems at the target page's map, and resumes the items that page had paused.
 */
package ctrip.android.service.exposure;

import android.text.TextUtils;

import ctrip.foundation.util.LogUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PageExposureTracker {
    public Map<String, ExposureItem> currentItems;
    public Map<String, Map<String, ExposureItem>> pageMap;

    public boolean initialized;
    public String currentPage;

    public void switchPage(String page){
        initPages();

        // The first named page takes over the default map with its items, and nothing is paused or
        // resumed. Example: switchPage("A"), then "B", then "A" pauses A's items, gives B an empty
        // map, then pauses B's items and resumes A's.
        if(TextUtils.isEmpty(currentPage)) {
            currentPage = page;
            pageMap.remove("_default_page_");
            pageMap.put(currentPage, currentItems);
        }else {
            pauseExposure();
            currentPage = page;

            currentItems = pageMap.get(page);
            // A page seen for the first time gets an empty concurrent map, so the following resume
            // finds nothing.
            if(currentItems == null){
                currentItems =  new ConcurrentHashMap<>();
                pageMap.put(page, currentItems);
            }

            resumeExposure();
        }
    }

    public void initPages(){
        if(initialized){
            return;
        }

        initialized = true;
        pageMap = new ConcurrentHashMap<>();
        currentItems = new ConcurrentHashMap<>();

        pageMap.put("_default_page_", currentItems);
    }


    //把当前正在曝光的全部暂停曝光
    public void pauseExposure() {
        if (currentItems != null) {
            Set<Map.Entry<String, ExposureItem>> entrySet1 = currentItems.entrySet();
            for (Map.Entry<String, ExposureItem> entry : entrySet1) {
                // Only IN_EXPOSURE items are paused. ConcurrentHashMap iteration tolerates items
                // being added at the same time without throwing.
                if (entry.getValue().isExposing()) {
                    LogUtil.e("VISIABLE_CHAGE_E-暂停曝光", entry.getKey());
                    ExposureItem item = entry.getValue();
                    item.pauseExposure();
                }
            }
        }
    }

    public void resumeExposure(){
        if ( currentItems != null) {
            Set<Map.Entry<String, ExposureItem>> entrySet1 = currentItems.entrySet();
            for (Map.Entry<String, ExposureItem> entry : entrySet1) {
                if (entry.getValue().isPaused()) {
                    LogUtil.e("VISIABLE_CHAGE_E-恢复曝光", entry.getKey());
                    ExposureItem item = entry.getValue();
                    item.resumeExposure();
                }
            }
        }
    }
}
