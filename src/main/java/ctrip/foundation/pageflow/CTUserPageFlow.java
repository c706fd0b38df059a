package ctrip.foundation.pageflow;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;

/**
 * Describes the page the user is on, from the providers the page containers (CRN, H5, ...)
 * register; a plain activity is described by its class.
 */
public class CTUserPageFlow {

    /** One page as the flow describes it. */
    @ProguardKeep
    public static class PageFlowExtInfo {
        public String className;
        public String pageName;
        public String pageType;
        public String pkgId;
        public String productName;
        public String url;
        public String pageId;

        public String getPageName() {
            return pageName;
        }
    }

    /** Describes the activities of one kind of container; null for others. */
    public interface PageFlowInfoProvider {
        PageFlowExtInfo getPageExtInfo(Activity activity);

        /** A one-line description of the activity ("<class> <url>"), null for others. */
        String getPageInfo(Activity activity);
    }

    private static final CTUserPageFlow instance = new CTUserPageFlow();

    /**
     * Copy-on-write, so a provider can be added while another thread is iterating in
     * getPageFlowExtInfo. Duplicates are skipped on add.
     */
    private final List<PageFlowInfoProvider> providers = new CopyOnWriteArrayList<>();

    public static CTUserPageFlow INSTANCE() {
        return instance;
    }

    public void addPageFlowInfoProvider(PageFlowInfoProvider provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    /** The description of the activity: the first provider's, else its class as a native page. */
    public PageFlowExtInfo getPageFlowExtInfo(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Providers are asked in the order they were added. The first non-null description wins,
        // so an earlier provider shadows later ones for the same activity.
        for (PageFlowInfoProvider provider : providers) {
            PageFlowExtInfo info = provider.getPageExtInfo(activity);
            if (info != null) {
                return info;
            }
        }
        // No provider claimed the activity. Only className and pageType are set, and every other
        // field stays null.
        PageFlowExtInfo info = new PageFlowExtInfo();
        info.className = activity.getClass().getName();
        info.pageType = "Native";
        return info;
    }

    public PageFlowExtInfo getCurrentPageFlowExtInfo() {
        // Null when there is no current activity.
        return getPageFlowExtInfo(FoundationContextHolder.getCurrentActivity());
    }

    /** The activity's description as JSON text, "" for none. */
    public String getPageFlowInfo(Activity activity) {
        PageFlowExtInfo info = getPageFlowExtInfo(activity);
        // The result is "" only for a null activity. Any other activity yields at least the native
        // description.
        return info == null ? "" : JSON.toJSONString(info);
    }

    /** The current page's description as entries for a log. */
    public Map<String, String> getCommonPageFlowExtInfo() {
        // Always a new map, empty when there is no current activity. Null and empty fields are
        // both left out, so a reader cannot tell them apart. url and pageId are never copied.
        Map<String, String> map = new HashMap<>();
        PageFlowExtInfo info = getCurrentPageFlowExtInfo();
        if (info == null) {
            return map;
        }
        putIfSet(map, "pf_className", info.className);
        putIfSet(map, "pf_pageType", info.pageType);
        putIfSet(map, "pf_productName", info.productName);
        putIfSet(map, "pf_pkgId", info.pkgId);
        putIfSet(map, "pf_pageName", info.pageName);
        return map;
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }
}
