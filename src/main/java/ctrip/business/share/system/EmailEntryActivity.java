/*
 * Opens an email composer for a share whose title, content and optional local image path come in
 * as intent extras. onCreate reads them and shareToEmail picks a route: with no usable image file,
 * or with the remote switch off, V1 shows a chooser over a mailto SENDTO intent started for
 * result; otherwise V2 builds one explicit SEND intent per mail app and starts a chooser without a
 * result. The end is detected by onActivityResult for V1 and by a later onResume for V2, and
 * onShareFinish reports one None result however it is reached. The static shareResultListener and
 * shareTypeEnum are set by the launcher before start.
 */
package ctrip.business.share.system;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShare.CTShareResultListener;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.business.share.R;
import ctrip.business.share.util.CTShareMCDConfig;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailEntryActivity extends Activity {
    public static CTShareResultListener shareResultListener;
    public static CTShareType shareTypeEnum;

    public static final String KEY_TITLE = "email_share_title";
    public static final String KEY_CONTENT = "email_share_content";
    public static final String KEY_WEBPAGE_URL = "email_share_webpage_url";
    public static final String KEY_IMAGE_URL = "email_share_image_url";
    /**
     * Boolean extra; result toasts are shown when it is absent.
     */
    public static final String KEY_SHOW_RESULT_TOAST = "email_show_result_toast";

    /**
     * Set only after the V2 chooser has started, so onResume can take the next resume as the
     * return from the mail app.
     */
    private boolean isFromShareToEmailV2;
    private boolean isShowToast;

    /**
     * The first onResume follows onCreate directly and must not be mistaken for a return from the
     * mail app.
     */
    private boolean isFirstOnResume = true;
    private static final int EMAIL_REQUEST_CODE = 0xfff2;

    /**
     * Guard so the result is reported at most once per activity instance.
     */
    private boolean hasCallOnShareFinish = false;

    /**
     * The first call wins: for example, an exception that calls this and a later onActivityResult
     * produce a single report. Every route logs the success metric, with callFrom and errorMsg
     * telling the routes apart.
     */
    private void onShareFinish(String callFrom, String errorMsg) {
        if (hasCallOnShareFinish) {
            return;
        }
        hasCallOnShareFinish = true;
        Map dict = new HashMap();
        dict.put("callFrom", callFrom);
        dict.put("errorMsg", errorMsg);
        // Added after callFrom and errorMsg, so dictionary entries with those keys overwrite them.
        dict.putAll(CTShare.dictionary);
        UBTLogUtil.logTrace("c_share_result_finish", dict);
        UBTLogUtil.logMetric("o_bbz_share_success", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, dict);
        if (shareResultListener != null)
            shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultNone, shareTypeEnum, getString(R.string.share_sdk_none));
        if (isShowToast) CTUtil.showToast(this, getString(R.string.share_sdk_finish));
        finish();
    }


    private void shareToEmail(String title, String message, String imageUrl) {
        Uri imageUri = null;
        // The image is a local file path; a missing file or a failure while building the Uri
        // leaves imageUri null, and the mail carries text only.
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                File file = new File(imageUrl);
                if (file.exists()) imageUri = FileUtil.getFileUri(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No image always takes V1; with an image, V2 runs only if the remote config enables it.
        if (imageUri == null) shareToEmailV1(title, message, imageUri);
        else if (CTShareMCDConfig.userShareEmailV2()) shareToEmailV2(title, message, imageUri);
        else shareToEmailV1(title, message, imageUri);
    }


    private void shareToEmailV1(String title, String message, Uri imageUri) {
        try {
            Uri uri = Uri.parse("mailto:");
            Intent shareIntent = new Intent(Intent.ACTION_SENDTO, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            if (imageUri != null) shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any result that comes back then ends the share through onActivityResult.
            startActivityForResult(Intent.createChooser(shareIntent, "请选择邮件发送系统"), EMAIL_REQUEST_CODE);
        } catch (Exception e) {
            LogUtil.d("tag", "share email v1 exception:" + e);
            onShareFinish("shareToEmailV1", e.toString());
        }
    }


    private void shareToEmailV2(String title, String message, Uri imageUri) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            PackageManager packageManager = EmailEntryActivity.this.getPackageManager();
            Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // The mailto SENDTO query only finds apps that handle email; each one is then
            // addressed with ACTION_SEND, which can carry the attachment.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendToIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
            for (ResolveInfo res : resInfo) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(res.activityInfo.packageName);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                if (imageUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // setFlags replaces the intent's flags and lets the chosen app read the image
                    // Uri.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                targetedShareIntents.add(intent);
            }
            // The last intent becomes the chooser's base and the rest become initial intents; with
            // 3 mail apps, the third is the base and two are extras. With no mail apps, remove(-1)
            // throws, and the catch below ends the share.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), "请选择邮件发送系统");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Intent[0]));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(chooserIntent);
            // Set only after startActivity returns, so a failed start never arms the onResume
            // route.
            isFromShareToEmailV2 = true;
        } catch (Exception e) {
            LogUtil.d("tag", "share email v2 exception:" + e);
            onShareFinish("shareToEmailV2", e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only V1 starts for a result; the request and result codes are recorded but any value
        // ends the share.
        onShareFinish("onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CtripStatusBarUtil.setTransparent(this);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String message = getIntent().getStringExtra(KEY_CONTENT);
        String webpageUrl = getIntent().getStringExtra(KEY_WEBPAGE_URL);
        String imageUrl = getIntent().getStringExtra(KEY_IMAGE_URL);
        isShowToast = getIntent().getBooleanExtra(KEY_SHOW_RESULT_TOAST, true);
        shareToEmail(title, message, imageUrl);
    }


    @Override
    public void onResume() {
        super.onResume();
        // E.g. onCreate, then the first onResume (skipped), the chooser covers the activity, the
        // user comes back, and the second onResume reports the end.
        if (!isFirstOnResume && isFromShareToEmailV2) onShareFinish("onResume", null);
        isFirstOnResume = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch closes the activity without calling onShareFinish, so no result is reported.
        finish();
        return super.onTouchEvent(event);
    }

}
