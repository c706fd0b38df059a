/*
 * Routes a URL to a handler outside the page. openUrlInternal sends tel, sms, smsto and mailto to
 * system intents, passes http PDF links to the document handler and hands the rest to
 * launchExternalApp, which applies scheme-jump rules and may ask the user first. A last fallback
 * opens file URLs and certain intent URLs with ACTION_VIEW. The boolean result tells the caller
 * whether the URL was taken over.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.UIDialog;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * It opens URL schemes in webview.<br>
 * 1. for the protocols such as tel, sms, mailto.<br>
 * 2. for third party app schemes. <br>
 * 3. for intent.<br>
 * 4. for file url
 * 
 * @see {@link #openUrl}
 */
public class UrlLauncher {

    public static boolean launchExternalApp(final String url, final Activity activity, final Uri uri, final boolean hybridV2, boolean dialogEnable) {
        if (TextUtils.isEmpty(url))
            return false;
        // Built before the rule checks, so the same launch code serves direct launches, the
        // dialog's allow button and handleSchemeJump; failures from startActivity are only
        // printed.
        final Runnable run = new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    ThirdAppSchemeJumper.logSchemeJump(url, hybridV2 ? "hybridv2_webview" : "hybridv1_webview", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        ThirdAppSchemeJumper.SchemeJumpConfig schemeJumpConfig = ThirdAppSchemeJumper.getEnabledConfig();
        // When an enabled config exists it alone decides, and a URL that does not match it returns
        // false without reaching the third-party scheme check below.
        if (schemeJumpConfig != null) {
            if (ThirdAppSchemeJumper.matchesRule(url, schemeJumpConfig)) {
                return ThirdAppSchemeJumper.handleSchemeJump(url, activity, run, schemeJumpConfig, dialogEnable);
            }
            return false;
        }
        if (H5SchemeJumpHelper.isThirdPartyScheme(url)) {
            final H5SchemeJumpHelper.JumpRule jumpRule = H5SchemeJumpHelper.matchJumpRule(url);
            // The dialog needs openInApp, a non-empty target and remark, and isAppInstalled
            // reporting true for remark; otherwise the app is launched straight away.
            boolean showDialog = jumpRule != null && jumpRule.openInApp && !TextUtils.isEmpty(jumpRule.target) && !TextUtils.isEmpty(jumpRule.remark);
            if (showDialog && DeviceUtil.isAppInstalled(activity, jumpRule.remark)) {
                CtripUIDialogConfig config = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
                config.setTitle("提示");
                config.setContent("即将离开示例旅行，打开\"" + jumpRule.target + "\"");
                config.setPositiveText("允许");
                config.setNegativeText("取消");
                config.setPositiveClickListener(new OnPermissionClickListener() {
                    @Override
                    public void onClick() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        map.put("scheme", jumpRule.scheme);
                        // Both buttons log mkt_awaken_uchoice, with status "1" for allow and "0"
                        // for cancel; only allow launches the app.
                        map.put("status", "1");
                        UBTLogUtil.logTrace("mkt_awaken_uchoice", map);
                        run.run();
                    }
                });
                config.setNegativeClickListener(new OnPermissionClickListener() {
                    @Override
                    public void onClick() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        map.put("scheme", jumpRule.scheme);
                        map.put("status", "0");
                        UBTLogUtil.logTrace("mkt_awaken_uchoice", map);
                    }
                });
                UIDialog dialog = new UIDialog(activity, config);
                dialog.show();
            } else {
                run.run();
            }
            // true is returned as soon as the dialog is shown or the launch is attempted, whatever
            // the user picks and whether or not the launch succeeds.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 给WebView对象标记跳过第三方H5页面弹窗
     */
    public static void markThirdH5SkipDialog(String url, H5WebView h5WebView) {
        // Only ever sets the flag to true; a URL without the marker leaves a flag set earlier
        // unchanged.
        if (!TextUtils.isEmpty(url) && h5WebView != null && url.contains("thijakey=igmark")) {
            h5WebView.setThirdH5PageSkipDialogFlag(true);
        }
    }

    /**
     * external jump scheme entry
     */
    public static boolean openUrl(String url, Activity activity) {
        return openUrlInternal(url, activity, false);
    }

    /**
     * external jump scheme entry
     */
    public static boolean openUrlInternal(String url, Activity activity, boolean dialogEnable) {
        boolean result = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // result starts true, so the tel, sms and mailto branches and a payment scheme report
            // true even when no app handles the intent or nothing is started.
            result = true;
            String authority = uri.getHost();
            if ("tel".equalsIgnoreCase(uri.getScheme())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception exception) {
                    LogUtil.e(H5Fragment.TAG, "No Dial APP url:" + url);
                }
            } else if ("sms".equalsIgnoreCase(uri.getScheme()) || "smsto".equalsIgnoreCase(uri.getScheme())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception exception) {
                    LogUtil.e(H5Fragment.TAG, "No SMS APP url:" + url);
                }
            } else if ("mailto".equalsIgnoreCase(uri.getScheme())) {
                try {
                    final Intent message = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    message.setFlags(message.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(message);
                } catch (Exception exception) {
                    LogUtil.e(H5Fragment.TAG, "No Mail APP url:" + url);
                }
            } else if (StringUtil.emptyOrNull(url) || !H5SchemeJumpHelper
                    .isPaymentScheme(url)){
                // The "http" prefix also matches https; the ".pdf" test runs on the path and is
                // case-sensitive, so a query string does not hide it, but ".PDF" does not match.
                if (!StringUtil.emptyOrNull(url)
                        && url.toLowerCase().startsWith("http")
                        && !StringUtil.emptyOrNull(uri.getPath())
                        && uri.getPath().endsWith(".pdf")) {
                    AppConfigManager.getUrlHandler().openDocument(activity, url, "");
                } else {
                    if (launchExternalApp(url, activity, uri, true, dialogEnable)) {
                        // 如果确定为第三方的 URL Scheme，不再尝试其他方式打开
                    } else if (!StringUtil.emptyOrNull(authority)
                            && (StringUtil.isFileForUrl(url) || ("intent".equalsIgnoreCase(uri.getScheme()) && authority.contains("tmall.com")))) {
                        // 如果是文件直接调用系统打开，如果是带intent字样直接调用系统打开
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Unlike the tel, sms and mailto branches, this startActivity is not
                        // wrapped in a try, so an exception from it reaches the caller.
                        activity.startActivity(intent);
                    } else {
                        // false tells the caller that nothing handled the URL.
                        result = false;
                    }
                }
            }
        }
        return result;
    }
}
