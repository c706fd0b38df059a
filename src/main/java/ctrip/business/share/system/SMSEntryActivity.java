/*
 * Opens the system SMS composer with the content extra as the message body and reports the end of
 * the share to the static shareResultListener. onCreate builds the intent according to the API
 * level and starts it for result with request code 0xfff1; onActivityResult then logs, reports
 * None, may toast and finishes. If no app can handle the intent, None is reported at once and the
 * activity finishes.
 */
package ctrip.business.share.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ctrip.business.share.CTShare;
import ctrip.business.share.CTShare.CTShareResultListener;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.business.share.R;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

public class SMSEntryActivity extends Activity {

    /**
     * Static and set by the launcher before start; checked for null before each call.
     */
    public static CTShareResultListener shareResultListener;
    public static CTShareType shareTypeEnum;

    public static final String KEY_CONTENT = "sms_share_content";
    /**
     * Boolean extra; result toasts are shown when it is absent.
     */
    public static final String KEY_SHOW_RESULT_TOAST = "sms_show_result_toast";

    private boolean isShowToast;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("tag", "sdk int:" + CTUtil.getSDKVersionInt());
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Below API 19 a VIEW intent typed with the MMS/SMS directory type is used; from 19 on it
        // is replaced by a SENDTO smsto: intent, the only place the Uri above is used.
        if (CTUtil.getSDKVersionInt() < 19)
            it.setType("vnd.android-dir/mms-sms");
        else
            it = new Intent(Intent.ACTION_SENDTO, uri);
        isShowToast = getIntent().getBooleanExtra(KEY_SHOW_RESULT_TOAST, true);
        // The body extra goes on whichever intent was chosen above.
        it.putExtra("sms_body", getIntent().getStringExtra(KEY_CONTENT));
        try {
            startActivityForResult(it, 0xfff1);
        } catch (ActivityNotFoundException e) {
            if (shareResultListener != null)
                shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultNone, shareTypeEnum, getString(R.string.share_sdk_none));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code other than the one used at launch is treated the same as a normal return.
        if (requestCode != 0xfff1) {
            UBTLogUtil.logTrace("c_share_result_finish", CTShare.dictionary);
            UBTLogUtil.logMetric("o_bbz_share_success", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
            if (shareResultListener != null)
                shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultNone, shareTypeEnum, getString(R.string.share_sdk_none));
            if (isShowToast) CTUtil.showToast(this, getString(R.string.share_sdk_finish));
            finish();
            return;
        }
        // RESULT_OK and RESULT_CANCELED both log the success metric and report None; any other
        // result code matches no case, so nothing is reported and the activity does not finish.
        switch (resultCode) {
            case -1: //RESULT_OK = -1
                UBTLogUtil.logTrace("c_share_result_finish", CTShare.dictionary);
                UBTLogUtil.logMetric("o_bbz_share_success", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
                if (shareResultListener != null)
                    shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultNone, shareTypeEnum, getString(R.string.share_sdk_none));
                if (isShowToast) CTUtil.showToast(this, getString(R.string.share_sdk_finish));
                finish();
                break;
            case 0: //RESULT_CANCELED = 0
                UBTLogUtil.logTrace("c_share_result_finish", CTShare.dictionary);
                UBTLogUtil.logMetric("o_bbz_share_success", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
                if (shareResultListener != null)
                    shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultNone, shareTypeEnum, getString(R.string.share_sdk_none));
                if (isShowToast) CTUtil.showToast(this, getString(R.string.share_sdk_finish));
                finish();
                break;
        }
    }
}
