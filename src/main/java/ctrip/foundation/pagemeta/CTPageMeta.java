package ctrip.foundation.pagemeta;

/**
 * What is known of the page on screen: its product, class, kind, name and id.
 */
public class CTPageMeta {

    /** One page's meta data. */
    public static class PageMetaInfo {
        public String productName;
        public String className;
        public PageType pageType = PageType.Native;
        public String pageName;
        public String pageId;
    }

    private static final CTPageMeta instance = new CTPageMeta();

    /**
     * Replaced whole for each new page, so a reader holding one reference sees a single page. Name
     * and id are later written into that same object.
     */
    public volatile PageMetaInfo pageMetaInfo;

    public static CTPageMeta getInstance() {
        return instance;
    }

    /** A new page comes on screen: its product, class and kind; name and id come later. */
    public synchronized void setPageProductName(String productName, String className, PageType pageType) {
        PageMetaInfo info = new PageMetaInfo();
        info.productName = productName;
        info.className = className;
        // A null kind falls back to Native, the same default a fresh PageMetaInfo has.
        info.pageType = pageType == null ? PageType.Native : pageType;
        pageMetaInfo = info;
    }

    public synchronized void setPageName(String pageName) {
        current().pageName = pageName;
    }

    public synchronized void setPageId(String pageId) {
        current().pageId = pageId;
    }

    /**
     * Creates an empty info when a name or id arrives before any page was set. Callers hold the
     * instance lock.
     */
    private PageMetaInfo current() {
        if (pageMetaInfo == null) {
            pageMetaInfo = new PageMetaInfo();
        }
        return pageMetaInfo;
    }

    /** The id the page itself set, or "" when it set none. */
    public String getFactPageID() {
        // Read once into a local, so the null check and the read use the same object.
        PageMetaInfo info = pageMetaInfo;
        return info == null || info.pageId == null ? "" : info.pageId;
    }
}
