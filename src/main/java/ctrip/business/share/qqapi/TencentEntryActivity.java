/*
 * Starts a QQ or QZone share from the Bundle of extras in its starting intent and reports how it
 * ended. onCreate builds a Tencent client and then branches on the static shareTypeEnum, which the
 * launcher sets before starting this activity. Outcomes arrive through the single qqShareListener,
 * whose callbacks log trace and metric events timed from CTShare.shareStartTime, pass the result
 * to the static shareResultListener, may show a toast, and finish. If the injected QQ switch is
 * off, a web page opens in the browser instead and no share starts.
 */
package ctrip.business.share.qqapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import ctrip.business.share.CTShare;
import ctrip.business.share.CTShare.CTShareResultListener;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.business.share.R;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AuthError;
import unnamed.AuthListener;
import unnamed.TencentClient;

public class TencentEntryActivity extends Activity {

  /**
   * Rebuilt in every onCreate from QQ_APP_ID and this app's file provider authority.
   */
  private TencentClient mTencent;
  private static final String TAG = "TencentEntryActivity";

  private static final String SENCECODE_TAG = "c_share_result";
  /**
   * Boolean intent extra; toasts are shown when it is absent.
   */
  public static final String KEY_RESULT_TOAST = "tencent_result_toast";

  //是否显示分享结果Toast
  private boolean isShowToast;

  /**
   * Static, so the launcher sets it before each start and a later share replaces it; the callbacks
   * and the null-extras paths call it without a null check.
   */
  public static CTShareResultListener shareResultListener;
  /**
   * Only the QQ and QZone values start a share in onCreate; any other value starts none.
   */
  public static CTShareType shareTypeEnum;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.d(TAG, "onCreate: " + toString());

      TencentClient.setDebugEnabled(true);
      String authorities = CTUtil.getFileProviderAuthorities(TencentEntryActivity.this);
    mTencent = TencentClient.createInstance(TencentAuth.QQ_APP_ID, this,authorities );
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    isShowToast = intent.getBooleanExtra(TencentEntryActivity.KEY_RESULT_TOAST, true);

    // 如果有外部注入qq分享开关，那么根据具体开关结果，决定是否放行qq分享
    boolean isShow = CTShareUtil.getInstance().isShowShareBtWithShareType(CTShareType.CTShareTypeQQ);
    // When the switch is off, the activity finishes without calling shareResultListener.
    if (!isShow) {
      Uri uri = Uri.parse("http://qzs.qq.com/open/mobile/login/qzsjump.html");
      Intent tempIntent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(tempIntent);
      finish();
    } else {
      if (shareTypeEnum == CTShareType.CTShareTypeQQ) {
        qqShare(extras);
      } else if (shareTypeEnum == CTShareType.CTShareTypeQQZone) {
        qzoneShare(extras);
      }
    }

  }

  @Override
  public void onResume() {
    super.onResume();
  }



  /**
   * Serves both QQ and QZone shares; each callback except onWarning ends by finishing the
   * activity.
   */
  AuthListener qqShareListener = new AuthListener() {
    @Override
    public void onComplete(Object value) {
      Log.i(TAG, "onComplete values:" + (JSONObject)value);
      // A completed share counts as success only if the network check passes; otherwise it is
      // reported as a failure with the connection-failure text. The metric is elapsed
      // milliseconds, e.g. shareStartTime 1000 and now 3500 gives 2500.
      if (CTUtil.checkNetworkState(TencentEntryActivity.this)) {
        UBTLogUtil.logTrace(SENCECODE_TAG + "_success", CTShare.dictionary);
        UBTLogUtil.logMetric("o_bbz_share_success", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
        shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultSuccess, shareTypeEnum ,getString( R.string.share_sdk_success));
        if (isShowToast) CTUtil.showToast(TencentEntryActivity.this, getString( R.string.share_sdk_success));
      } else {
        UBTLogUtil.logTrace(SENCECODE_TAG + "_failed", CTShare.dictionary);
        UBTLogUtil.logMetric("o_bbz_share_fail", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
        shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, getString(R.string.share_sdk_connect_fail));
        if (isShowToast) CTUtil.showToast(TencentEntryActivity.this, getString( R.string.share_sdk_connect_fail));
      }
      finish();
    }

    @Override
    public void onError(AuthError e) {
      Log.i(TAG, "onError e:" + e);
      // Copies the shared dictionary so adding share_error_msg leaves CTShare.dictionary
      // unchanged; a null dictionary yields a map holding only the error entry.
      Map map = new HashMap();
      if(CTShare.dictionary != null) {
        map.putAll(CTShare.dictionary);
      }
      map.put("share_error_msg", e.toString());
      UBTLogUtil.logTrace(SENCECODE_TAG + "_failed", map);
      UBTLogUtil.logMetric("o_bbz_share_fail", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, map);
      // The listener receives the SDK's own message, while the toast uses the generic failure
      // text.
      shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultFail, shareTypeEnum,  e.msg);
      if (isShowToast) CTUtil.showToast(TencentEntryActivity.this, getString( R.string.share_sdk_failure));
      finish();
    }

    @Override
    public void onCancel() {
      Log.i(TAG, "onCancel : " + TencentEntryActivity.this.toString());
      // Unlike onError, this edits the shared CTShare.dictionary in place: tipoff and ttype are
      // removed and shareType becomes the cancel name, and later users of the dictionary see these
      // changes.
      Map dic = CTShare.dictionary;
      dic.remove("tipoff");
      dic.remove("ttype");
      dic.put("shareType",CTShare.CTShareType.CTShareTypeCancel.getName());
      CTShareLogUtil.shareOperationClickLog(dic);
      // The cancel metric is logged with the dictionary as edited just above.
      UBTLogUtil.logMetric("o_bbz_share_cancel", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
      shareResultListener.onShareResultBlock(ctrip.business.share.CTShare.CTShareResult.CTShareResultCancel, shareTypeEnum, getString( R.string.share_sdk_cancel));
      if (isShowToast) CTUtil.showToast(TencentEntryActivity.this, getString( R.string.share_sdk_cancel));
      finish();
    }

    @Override
    public void onWarning(int cgiRequst) {
        // Logs the warning code on a copy of the dictionary with metric value 0, and neither
        // reports to shareResultListener nor finishes.
        Map map = new HashMap();
        if(CTShare.dictionary != null) {
            map.putAll(CTShare.dictionary);
        }
        map.put("warning_code", cgiRequst);
        UBTLogUtil.logMetric("o_bbz_share_warning", 0f, map);
    }
  };

  private void qqShare(Bundle data) {
    Log.i(TAG + " ", "qqShare");

    // With no extras, reports a parameter-error failure and returns without calling the client.
    if (data == null) {
      UBTLogUtil.logTrace(SENCECODE_TAG + "_failed", CTShare.dictionary);
      UBTLogUtil.logMetric("o_bbz_share_fail", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
      shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, getString(R.string.share_sdk_param_error));
      return;
    }

    mTencent.shareToQq(this, data, qqShareListener);
    // The open-app log is written after shareToQq returns.
    CTShareLogUtil.startOpenThirdAppLog("qq");
  }

  private void qzoneShare(Bundle data) {
    LogUtil.d(TAG + " ", "qzoneShare");

    if (data == null) {
      UBTLogUtil.logTrace(SENCECODE_TAG + "_failed", CTShare.dictionary);
      UBTLogUtil.logMetric("o_bbz_share_fail", System.currentTimeMillis() - ctrip.business.share.CTShare.shareStartTime, CTShare.dictionary);
      shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, getString(R.string.share_sdk_param_error));
      return;
    }

    // QZone uses the same listener and the same "qq" tag for its open-app log.
    mTencent.shareToQzone(this, data, qqShareListener);
    CTShareLogUtil.startOpenThirdAppLog("qq");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i(TAG, "TencentEntryActivity onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    this.finish();
  }


}
