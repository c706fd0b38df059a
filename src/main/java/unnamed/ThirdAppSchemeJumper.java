/*
 * Decides whether a URL scheme that opens another app may launch at once or must first pass a
 * confirmation dialog. Rules come from the remote config category ThirdApp_Scheme_Jump. loadConfig
 * parses them into SchemeJumpConfig, getEnabledConfig gates them, and findMatchingRule picks a
 * rule by scheme prefix. handleSchemeJump then either runs the caller's Runnable directly or shows
 * a dialog whose Allow button runs it. The static enabled flag and paramKey are shared by all
 * calls, so enabled must be true before any config is loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdAppSchemeJumper {

    /**
     * Master switch, false by default; while it stays false, loadConfig and everything built on it
     * return null, so no scheme is ever matched.
     */
    public static boolean enabled;
    /**
     * Query parameter name that handleSchemeJump looks for when checking a rule's exempt values;
     * it is mutable and shared by every call.
     */
    public static String paramKey = "ijaakey";

    /**
     * Caller data is merged after the fixed keys, so an entry in data named schema or from
     * overrides them.
     */
    public static void logSchemeJump(String scheme, String eventCode, Map<String, String> data) {
        Map<String, String> params = new HashMap<>();
        params.put("schema", scheme);
        params.put("from", eventCode);
        if (data != null && !data.isEmpty()) {
            params.putAll(data);
        }
        UBTLogUtil.logDevTrace("third_app_schema_jump", params);
    }

    /**
     * Parses the remote config JSON into SchemeJumpConfig; any exception while fetching or parsing
     * is printed and becomes null rather than being thrown.
     */
    @Nullable
    public static SchemeJumpConfig loadConfig() {
        if (!enabled) {
            return null;
        }
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("ThirdApp_Scheme_Jump");
        try {
            return JSON.parseObject(model.configJSON().toString(), SchemeJumpConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the config only when both the static switch and the config's own enabled flag are
     * on, so callers can treat null as "do not intercept".
     */
    public static SchemeJumpConfig getEnabledConfig() {
        SchemeJumpConfig config = loadConfig();
        if (config == null || !config.enabled) {
            return null;
        }
        return config;
    }

    public static SchemeRule findMatchingRule(String url, SchemeJumpConfig config) {
        if (TextUtils.isEmpty(url) || config == null) {
            return null;
        }
        try {
            List<SchemeRule> rules = config.rules;
            if (rules == null || rules.isEmpty()) {
                return null;
            }
            for (SchemeRule rule : rules) {
                if (rule == null || TextUtils.isEmpty(rule.scheme)) {
                    continue;
                }
                if (url.startsWith(rule.scheme)) {
                    return rule;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the host app's label from the package manager; on any failure or an empty label it
     * falls back to a fixed placeholder, so the dialog text always names an app.
     */
    public static String getAppLabel() {
        String excuteString = null;
        try {
            ApplicationInfo applicationInfo = FoundationContextHolder.context.getPackageManager().getApplicationInfo(
                    FoundationContextHolder.context.getPackageName(), PackageManager.GET_META_DATA);
            CharSequence charSequence = applicationInfo.loadLabel(FoundationContextHolder.context.getPackageManager());
            if (charSequence != null) {
                excuteString = charSequence.toString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (TextUtils.isEmpty(excuteString)) {
            excuteString = "示例应用";
        }
        return excuteString;
    }

    /**
     * Applies the same prefix test as findMatchingRule but only reports whether any rule matched.
     */
    public static boolean matchesRule(String scheme, SchemeJumpConfig schemeJumpConfig) {
        if (TextUtils.isEmpty(scheme) || schemeJumpConfig == null) {
            return false;
        }

        try {
            List<SchemeRule> rules = schemeJumpConfig.rules;
            if (rules == null || rules.isEmpty()) {
                return false;
            }

            for (SchemeRule rule : rules) {
                if (rule == null || TextUtils.isEmpty(rule.scheme)) {
                    continue;
                }
                if (scheme.startsWith(rule.scheme)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Returns true whenever a rule with an appName matches, even if the jump then waits on the
     * dialog and the user cancels; false tells the caller to handle the scheme itself.
     */
    public static boolean handleSchemeJump(final String scheme, Activity activity, final Runnable runnable,
                                           SchemeJumpConfig schemeJumpConfig, boolean needConfirm) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        final SchemeRule matchingRule = findMatchingRule(scheme, schemeJumpConfig);
        if (matchingRule == null || TextUtils.isEmpty(matchingRule.appName)) {
            return false;
        }
        // A scheme carrying "<paramKey>=<exempt value>" skips the confirmation dialog
        boolean exempted = false;
        // Each exempt value is checked as the substring paramKey=value anywhere in the scheme, so
        // the exempt value abc also matches ijaakey=abcd.
        if (matchingRule.exemptParams != null && !matchingRule.exemptParams.isEmpty()) {
            for (String param : matchingRule.exemptParams) {
                if (!TextUtils.isEmpty(param)) {
                    if (scheme.contains(paramKey + "=" + param)) {
                        exempted = true;
                    }
                }
            }
        }
        // The dialog appears only with no exemption, the remote needConfirm flag set and the
        // caller's needConfirm argument true; otherwise the Runnable runs at once.
        if (!exempted && schemeJumpConfig != null && schemeJumpConfig.needConfirm && needConfirm) {
            String fillLeaveMessage = buildLeaveMessage(matchingRule.appName);
            CtripUIDialogConfig uiDialogConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
            uiDialogConfig.setTitle("提示");
            uiDialogConfig.setContent(fillLeaveMessage);
            uiDialogConfig.setPositiveText("允许");
            uiDialogConfig.setNegativeText("取消");
            // Allow logs status 1 and then runs the jump.
            uiDialogConfig.setPositiveClickListener(new OnPermissionClickListener() {
                @Override
                public void onClick() {
                    Map<String, String> data = new HashMap<>();
                    data.put("type", "h5");
                    data.put("url", scheme);
                    data.put("scheme", matchingRule.scheme);
                    data.put("status", "1");
                    UBTLogUtil.logTrace("mkt_awaken_uchoice", data);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            // Cancel logs status 0 and never runs the Runnable.
            uiDialogConfig.setNegativeClickListener(new OnPermissionClickListener() {
                @Override
                public void onClick() {
                    Map<String, String> data = new HashMap<>();
                    data.put("type", "h5");
                    data.put("url", scheme);
                    data.put("scheme", matchingRule.scheme);
                    data.put("status", "0");
                    UBTLogUtil.logTrace("mkt_awaken_uchoice", data);
                }
            });
            CtripUIDialog commonDialog = new CtripUIDialog(activity, uiDialogConfig);
            commonDialog.show();
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
        return true;
    }

    /**
     * Builds the "about to leave X to open Y" prompt, taking the host label from getAppLabel and
     * the target name from the matched rule.
     */
    public static String buildLeaveMessage(String thirdAppLabel) {
        return "即将离开\"" + getAppLabel() + "\"打开\"" + thirdAppLabel + "\"";
    }

    @ProguardKeep
    public static class SchemeJumpConfig {
        public boolean enabled;
        public List<SchemeRule> rules;
        public boolean needConfirm;
        public boolean hintOnly;
        public boolean dialogEnabled;
    }

    @ProguardKeep
    public static class SchemeRule {
        public String scheme;
        public String appName;
        public List<String> exemptParams;
    }

}
