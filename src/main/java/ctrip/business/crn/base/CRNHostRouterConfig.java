/*
 * Forwards each CRNConfig routing call to CRNGlobalConfig's navigator and returns its answer
 * unchanged. The navigator is looked up on every call, so one set later is used without rebuilding
 * this object. With no navigator set, every call throws NullPointerException.
 */
package ctrip.business.crn.base;

import android.app.Activity;
import android.content.Context;

import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNGlobalConfig;

import unnamed.PagePopHandler;

/**
 * The host's navigation for CRNConfig (CRNInit hands it to CRNConfig.init): the navigator CRNInit
 * gives CRNGlobalConfig, read at call time.
 */
public class CRNHostRouterConfig implements CRNConfig.CRNRouterConfig {

    /**
     * This is read fresh on each call and never cached.
     */
    private static CRNGlobalConfig.CRNNavigator navigator() {
        return CRNGlobalConfig.getNavigator();
    }

    @Override
    public boolean openUrl(Context context, String url, String source) {
        return navigator().openUrl(context, url, source);
    }

    @Override
    public void gotoHome(Activity activity) {
        navigator().gotoHome(activity);
    }

    @Override
    public PagePopHandler getPageManager() {
        return navigator().getPageManager();
    }

    @Override
    public void logCRNPage(String url) {
        navigator().logCRNPage(url);
    }

    @Override
    public void handleCRNProfile(Activity activity) {
        navigator().handleCRNProfile(activity);
    }
}
