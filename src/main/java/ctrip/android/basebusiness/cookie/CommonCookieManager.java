/*
 * Writes three cookies (the client id and two personal-recommend flags) on the main cookie domain,
 * and writes the same three again on a test domain in the test environment and on a separate
 * domain inside the IBU app. It then hands the cookie sync to a background thread. One shared
 * instance is reached through getInstance, which reads it from a nested holder class. The JVM
 * initializes that class once, on first use. The manager itself keeps no state; every value is
 * read from providers on each call.
 */
package ctrip.android.basebusiness.cookie;

import ctrip.android.basebusiness.env.Env;
import ctrip.business.util.CtripCookieManager;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.ClientIdProvider;

/**
 * 公共cookie management
 */
public class CommonCookieManager {

    /**
     * The constant is built when this class is first loaded, on the first get call, and not when
     * the outer class loads.
     */
    public static class CommonCookieManagerHolder {
        private static final CommonCookieManager INSTANCE = new CommonCookieManager();

        private CommonCookieManagerHolder() {
        }

        public static CommonCookieManager get() {
            return INSTANCE;
        }
    }

    public static CommonCookieManager getInstance() {
        return CommonCookieManagerHolder.get();
    }


    /**
     * Each call rewrites the cookies from current values, so it can be called again after the
     * client id or the recommend settings change.
     */
    public void setCommonCookie() {
        // 公共 wkcookie
        String wkCookieDomain = CtripCookieManager.instance().getCookieDomain();
        CtripCookieManager.instance().setCookie(wkCookieDomain, "_n_cid=" + ClientIdProvider.getClientId() + ";Domain=" + wkCookieDomain + ";Path = /;HttpOnly=true");
        // Both flags default to "1" when no base info provider is set. Otherwise each boolean maps
        // to "1" or "0"; a provider returning false for ads gives
        // "x-ctx-personal-ads-recommend=0".
        String personalRecommend = "1";
        String personalAdsRecommend = "1";
        if (FoundationLibConfig.getBaseInfoProvider() != null) {
            personalRecommend = FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig() ? "1" : "0";
            personalAdsRecommend = FoundationLibConfig.getBaseInfoProvider().getPersonADSRecommendConfig() ? "1" : "0";
        }
        CtripCookieManager.instance().setCookie(wkCookieDomain, "x-ctx-personal-recommend=" + personalRecommend + ";Domain=" + wkCookieDomain + ";Path = /;HttpOnly=true");
        CtripCookieManager.instance().setCookie(wkCookieDomain, "x-ctx-personal-ads-recommend=" + personalAdsRecommend + ";Domain=" + wkCookieDomain + ";Path = /;HttpOnly=true");

        // The test and IBU branches are independent, so both can run, giving up to nine setCookie
        // calls with the same three values.
        if (Env.isTestEnv()) {
            // 测试环境cookie
            String testWkCookieDomain = CtripCookieManager.instance().getCtripTestEnvCookieDomain();
            CtripCookieManager.instance().setCookie(testWkCookieDomain, "_n_cid=" + ClientIdProvider.getClientId() + ";Domain=" + testWkCookieDomain + ";Path = /;HttpOnly=true");
            CtripCookieManager.instance().setCookie(testWkCookieDomain, "x-ctx-personal-recommend=" + personalRecommend + ";Domain=" + testWkCookieDomain + ";Path = /;HttpOnly=true");
            CtripCookieManager.instance().setCookie(testWkCookieDomain, "x-ctx-personal-ads-recommend=" + personalAdsRecommend + ";Domain=" + testWkCookieDomain + ";Path = /;HttpOnly=true");
        }
        if (AppInfoUtil.isInIBUApp()) {
            // 海外
            String tripwkCookieDomain = CtripCookieManager.instance().getTripCommonCookieDomain();
            CtripCookieManager.instance().setCookie(tripwkCookieDomain, "_n_cid=" + ClientIdProvider.getClientId() + ";Domain=" + tripwkCookieDomain + ";Path = /;HttpOnly=true");
            CtripCookieManager.instance().setCookie(tripwkCookieDomain, "x-ctx-personal-recommend=" + personalRecommend + ";Domain=" + tripwkCookieDomain + ";Path = /;HttpOnly=true");
            CtripCookieManager.instance().setCookie(tripwkCookieDomain, "x-ctx-personal-ads-recommend=" + personalAdsRecommend + ";Domain=" + tripwkCookieDomain + ";Path = /;HttpOnly=true");
        }
        // The sync is queued only after every setCookie call above, and this method returns
        // without waiting for it to finish.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                CtripCookieManager.instance().syncCookie();
            }
        });
    }

}
