/*
 * Keeps one static, process-wide list of H5Fragment containers with their page names, in push
 * order. pushH5PageToList renames an entry that already holds the same container instance, or
 * appends a new one, and popH5PageFromList removes the newest entry whose container equals the
 * given one.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.view.h5v2.view.H5Fragment;

import java.util.ArrayList;

/**
 * H5页面管理类
 */
public class H5PageManager {

    private static ArrayList<H5PageObject> h5PageList = new ArrayList<>();

    public static ArrayList<H5PageObject> getH5PageList() {
        return h5PageList;
    }

    /**
     * 返回列表长度
     */
    public static int getPageListSize() {
        if (h5PageList != null) {
            return h5PageList.size();
        }
        return 0;
    }

    public static void popH5PageFromList(H5Fragment h5Container) {
        // Searches from the end so the most recent match is removed; when nothing matches the list
        // is unchanged.
        for (int i = h5PageList.size() - 1; i >= 0; i--) {
            H5PageObject tempObj = h5PageList.get(i);
            if (tempObj.h5Container.equals(h5Container)) {
                h5PageList.remove(i);
                return;
            }
        }
    }

    /**
     * 新增数据进栈
     */
    public static void pushH5PageToList(String pageName, H5Fragment h5Container) {
        boolean isHave = false;
        for (int i = h5PageList.size() - 1; i >= 0; i--) {
            H5PageObject tempObj = h5PageList.get(i);
            // Matched by identity, unlike the equals check when popping; every matching entry is
            // renamed, not only the newest.
            if (tempObj.h5Container == h5Container) {
                tempObj.pageName = pageName;
                h5PageList.set(i, tempObj);
                isHave = true;
            }
        }
        if (!isHave) {
            H5PageObject pageObject = new H5PageObject(pageName, h5Container);
            h5PageList.add(pageObject);
        }
    }

}
