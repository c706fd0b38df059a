package ctrip.foundation.ubt.pagelevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the pages the user goes through and adds each page view's depth to its log entry: a
 * page seen again takes its earlier depth, and the pages after it are forgotten.
 */
public class PageLevelManager {

    private static final PageLevelManager instance = new PageLevelManager();

    private final List<String> pageStack = new ArrayList<>();

    public static PageLevelManager getInstance() {
        return instance;
    }

    /**
     * Returns a new map, so the input is never changed. A null pageCode leaves the stack untouched
     * and adds no level.
     */
    public synchronized Map<String, Object> addPageLevelToInfo(String pageCode, Map<String, Object> info) {
        Map<String, Object> result = info == null ? new HashMap<String, Object>() : new HashMap<>(info);
        if (pageCode == null) {
            return result;
        }
        // Stack A,B,C then B again trims to A,B: level 2, parent A. A new D then gives A,B,D:
        // level 3, parent B.
        int index = pageStack.lastIndexOf(pageCode);
        if (index >= 0) {
            while (pageStack.size() > index + 1) {
                pageStack.remove(pageStack.size() - 1);
            }
        } else {
            pageStack.add(pageCode);
        }
        result.put("__page_level", pageStack.size());
        if (pageStack.size() > 1) {
            result.put("__page_parent", pageStack.get(pageStack.size() - 2));
        }
        return result;
    }
}
