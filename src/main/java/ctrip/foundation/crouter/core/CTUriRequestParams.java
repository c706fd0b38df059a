/*
 * A mutable set of display options for a router request, filled by the caller and read by whatever
 * opens the page. String fields start as "" rather than null, but the setters store any value,
 * null included. Extras live in one Bundle that getExtras hands out directly, so changes made
 * through it show up in getString.
 */
package ctrip.foundation.crouter.core;

import android.os.Bundle;

/**
 * How a page opened by the router is shown (title, navigation bar, loading), and extra values.
 */
public class CTUriRequestParams {

    private String title = "";
    private String pageName = "";
    private boolean hideNav;
    private boolean showLoading;
    private String loadingTips = "";
    private String webviewShowText = "";
    private String instanceKey = "";
    /**
     * Final and created once, so the same Bundle backs putString, getString and getExtras for the
     * object's whole life; getString gives null for a key never put.
     */
    private final Bundle extras = new Bundle();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isHideNav() {
        return hideNav;
    }

    public void setHideNav(boolean hideNav) {
        this.hideNav = hideNav;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getLoadingTips() {
        return loadingTips;
    }

    public void setLoadingTips(String loadingTips) {
        this.loadingTips = loadingTips;
    }

    /** Text shown in a web view in place of a page, when there is no url. */
    public String getWebviewShowText() {
        return webviewShowText;
    }

    public void setWebviewShowText(String webviewShowText) {
        // CTUriRequest.isUriEmpty reads this together with the url, so a request with text here
        // but no url does not count as empty.
        this.webviewShowText = webviewShowText;
    }

    public String getInstanceKey() {
        return instanceKey;
    }

    public void setInstanceKey(String instanceKey) {
        this.instanceKey = instanceKey;
    }

    public void putString(String key, String value) {
        extras.putString(key, value);
    }

    public String getString(String key) {
        return extras.getString(key);
    }

    public Bundle getExtras() {
        return extras;
    }
}
