/*
 * Static helpers for fixed endpoint roots, an MD5 hex digest, the installed version name, and
 * Activity-based dialing, copying and pasting of text. The Activity helpers return early on a null
 * Activity or empty text. The clipboard helpers report through tips shown in the Activity's
 * content view.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.norvavio.business.util.ActivityStackManager;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.m.ConstantValue;

import ctrip.foundation.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppPrefixUtils {
    /**
     * getBaseUrl, getMobileUrl, getWapUrl and getSiteUrl return the same root, so paths built from
     * any of them reach one host.
     */
    public static String getBaseUrl(){
        return "https://m.app-host.example/";
    }

    public static String getMobileUrl(){
        return "https://m.app-host.example/";
    }

    public static String getAnalyseUrl(){
        return "https://analyse.stats-host.example/api/analyse/";
    }

    public static String getWapUrl(){
        return "https://m.app-host.example/";
    }

    public static String getRedisConfigUrl(){
        return "https://m.app-host.example/restapi/backend-api/configs/redis";
    }

    public static String getSiteUrl(){
        return "https://m.app-host.example/";
    }

    public static String getFlightMetaApiUrl(){
        return "https://flight-meta.api-host.example/api/";
    }


    /**
     * 获取 md5
     */
    public static String md5(String s) {

        byte[] digest = null;
        try {
            // 经由 SHA-256 实例反射取得 MD5 摘要
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            // getInstance is static, so invoking it on the SHA-256 object returns a new MD5
            // digest; it hashes the string's bytes in the platform default charset.
            digest = ((MessageDigest) instance.getClass()
                    .getMethod("getInstance", String.class).invoke(instance, "MD5"))
                    .digest(s.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("No MD5 algorithm！");
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
        // Signum 1 makes the 16 digest bytes a non-negative number, and toString(16) drops leading
        // zeros. A digest starting 0x0a gives 31 hex digits, so the loop prepends one zero to
        // restore 32.
        String newhash = new BigInteger(1, digest).toString(16);
        int lack = 32 - newhash.length();
        for (int i = 0; i < lack; i++) {
            newhash = String.format("0%s", newhash);
        }
        return newhash;
    }

    /**
     * 获取 app 版本名
     */
    public static String getAppVersionName(Context context) {
        // A null context or any lookup failure leaves the default "1.0".
        if (context == null) {
            return "1.0";
        }
        String appVer = "1.0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            appVer = info.versionName;
        } catch (Exception e) {
        }
        return appVer;
    }

    //拨电话的方法
    public static void dialPhone(String phoneNo, Activity context) {
        // The number is cached before the validity check, so an empty number or a null Activity
        // still overwrites ConstantValue.cachedUrl.
        ConstantValue.cachedUrl = phoneNo;
        if (StringUtil.isEmpty(phoneNo) || context == null) {
            return;
        }
        if (PermissionUtil.hasPermissions(context, Manifest.permission.CALL_PHONE)) {
            //如果有权限，直接跳转到拨号界面
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The dial screen starts only when some activity can handle the intent.
            if (ActivityStackManager.isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            }
        } else {
            // Request code 2 tags this CALL_PHONE request; this path does not dial.
            PermissionUtil.checkPermission(context, new String[]{Manifest.permission.CALL_PHONE}, 2);
            //否则请求用户的权限
        }
    }

    public static void copyToClipboard(String text, Activity mContext) {
        if (StringUtil.isEmpty(text) || mContext == null) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", text);
            // The tip below is shown whether or not the clipboard service was available; only an
            // exception switches to the failure tip.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }

            TipsUtil.showNewTips(mContext, mContext.findViewById(R.id.content), "已複製至剪貼板");
        } catch (Exception e) {
            TipsUtil.showNewTips(mContext, mContext.findViewById(R.id.content), "複製至剪貼板失敗");
        }
    }

    public static String pasteFromClipboard(Activity activity) {
        String result = "";
        if (activity == null) {
            return result;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing primary clip throws here; the catch logs it and the method returns the
            // empty string.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item != null) {
                // Concatenating with "" turns the item's CharSequence into a String, and a null
                // text into "null"; the tip echoes the value read.
                result = item.getText() + "";
                TipsUtil.showNewTips(activity, activity.findViewById(R.id.content), "read success : " + result);
            }
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
        return result;
    }
}
