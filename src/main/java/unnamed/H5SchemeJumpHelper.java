/*
 * Decides how URL schemes seen in H5 pages are handled, using the "H5_Scheme_Jump" mobile config
 * parsed by fastjson into JumpConfig. isPaymentScheme and isThirdPartyScheme prefix-match the URL
 * against the config's payment or third-party list. They fall back to the built-in lists only when
 * that config list is missing or empty. matchJumpRule returns the first config rule whose scheme
 * is a prefix of the URL. The config is fetched and parsed again on every call.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H5SchemeJumpHelper {
    public static List<String> paymentSchemes = Arrays.asList(new String[]{"alipay", "weixin://wap/pay?", "ctripfinanceaphone:"});

    public static List<String> thirdPartySchemes = Arrays.asList(new String[]{"taobao", "yanxuan", "ddreader", "vipshop", "jhs", "tmall"});

    public static boolean isPaymentScheme(String url) {
        return matchScheme(url, true);
    }

    public static boolean isThirdPartyScheme(String url) {
        return matchScheme(url, false);
    }

    public static JumpRule matchJumpRule(String url) {
        // Inside the IBU app no rule ever applies.
        if (AppInfoUtil.isInIBUApp()) {
            return null;
        }
        JumpConfig jumpConfig = loadJumpConfig();
        if (jumpConfig != null) {
            List<JumpRule> rules = jumpConfig.jumpRules;
            if (rules != null) {
                for (JumpRule rule : rules) {
                    if (rule != null) {
                        // Rules are tried in list order; null rules and rules with an empty scheme
                        // are skipped, and the first prefix match wins.
                        if (!StringUtil.emptyOrNull(rule.scheme) && url.startsWith(rule.scheme)) {
                            return rule;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static JumpConfig loadJumpConfig() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("H5_Scheme_Jump");
        try {
            // A null config model or JSON that cannot be parsed throws inside the try, so the
            // result is null.
            return (JumpConfig) JSON.parseObject(configModel.configJSON().toString(), JumpConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean matchScheme(String url, boolean payment) {
        try {
            if (!StringUtil.emptyOrNull(url)) {
                JumpConfig jumpConfig = loadJumpConfig();
                List<String> schemeList = new ArrayList<String>();
                // The config list replaces the empty default only when it is non-null; a null list
                // leaves an empty list, which triggers the built-in fallback.
                if (jumpConfig != null && (payment ? jumpConfig.paymentSchemeList : jumpConfig.thirdPartySchemeList) != null) {
                    schemeList = payment ? jumpConfig.paymentSchemeList : jumpConfig.thirdPartySchemeList;
                }
                for (String scheme : schemeList) {
                    if (!StringUtil.emptyOrNull(scheme) && url.startsWith(scheme)) {
                        return true;
                    }
                }

                // Built-in lists apply only when the remote config gives none
                if (schemeList.size() == 0) {
                    schemeList = payment ? paymentSchemes : thirdPartySchemes;
                    if (schemeList != null) {
                        for (String scheme2 : schemeList) {
                            if (!StringUtil.emptyOrNull(scheme2) && url.startsWith(scheme2)) {
                                return true;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception during matching makes the URL count as not matching.
            e.printStackTrace();
        }
        return false;
    }

    @ProguardKeep
    public static class JumpConfig {

        public List<String> paymentSchemeList;

        public List<String> thirdPartySchemeList;

        public List<JumpRule> jumpRules;
    }

    @ProguardKeep
    public static class JumpRule {

        public String scheme;

        public String target;

        /**
         * False when the JSON leaves it out.
         */
        public boolean openInApp;

        public String remark;
    }
}
