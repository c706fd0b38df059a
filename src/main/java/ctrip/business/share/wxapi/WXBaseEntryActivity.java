/*
 * Receives WeChat SDK callbacks. onCreate hands the launching Intent to the shared IWXAPI, which
 * calls onReq or onResp on this activity. onResp skips login responses and passes every other
 * response to the share handler. That handler maps the error code to fail, cancel or success, logs
 * against CTShare.dictionary and the time since CTShare.shareStartTime, notifies the listener, may
 * toast, and finishes. The listener, share type and toast flag are static, set from outside before
 * WeChat returns here.
 */
package ctrip.business.share.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ctrip.business.share.CTShare;
import ctrip.business.share.R;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

/**
 * 微信分享入口回调页面
 */
public class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Used for every outcome below; shareTypeEnum is passed to it unchanged as the share type.
     */
    public static CTShare.CTShareResultListener shareResultListener;
    public static CTShare.CTShareType shareTypeEnum;
    public static boolean isShowResultToast;

    /**
     * 用于分享结果上报
     */
    private void weixinShareCallBackHandle(BaseResp resp) {
        // Only these four codes are handled; any other code leaves the switch without logging,
        // notifying or finishing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                UBTLogUtil.logTrace("c_share_result_failed", CTShare.dictionary);
                UBTLogUtil.logMetric("o_bbz_share_fail",System.currentTimeMillis()- CTShare.shareStartTime,CTShare.dictionary);
                // Failures pass WeChat's errStr to the listener, while cancel and success pass
                // string resources.
                shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail,
                        shareTypeEnum, resp.errStr);
                if (isShowResultToast) {
                    CTUtil.showToast(this, "auth denied");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                UBTLogUtil.logTrace("c_share_result_failed", CTShare.dictionary);
                UBTLogUtil.logMetric("o_bbz_share_fail",System.currentTimeMillis()- CTShare.shareStartTime,CTShare.dictionary);
                shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail,
                        shareTypeEnum, resp.errStr);
                if (isShowResultToast) {
                    CTUtil.showToast(this, getString(R.string.share_sdk_failure));
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://取消
                // The shared dictionary is changed before the metric call, so the cancel metric
                // sees shareType set to cancel and no tipoff or ttype. These changes stay for
                // later readers.
                Map<String, String> hashMap = CTShare.dictionary;
                hashMap.remove("tipoff");
                hashMap.remove("ttype");
                hashMap.put("shareType",CTShare.CTShareType.CTShareTypeCancel.getName());
                CTShareLogUtil.shareOperationClickLog(hashMap);
                UBTLogUtil.logMetric("o_bbz_share_cancel",System.currentTimeMillis()- CTShare.shareStartTime,CTShare.dictionary);
                shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultCancel,
                        shareTypeEnum, getString(R.string.share_sdk_cancel));
                if (isShowResultToast) {
                    CTUtil.showToast(this, getString(R.string.share_sdk_cancel));
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK://成功
                UBTLogUtil.logTrace("c_share_result_success",CTShare.dictionary);
                UBTLogUtil.logMetric("o_bbz_share_success",System.currentTimeMillis()- CTShare.shareStartTime,CTShare.dictionary);
                shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultSuccess,
                        shareTypeEnum, getString(R.string.share_sdk_success));
                if (isShowResultToast) {
                    CTUtil.showToast(this, getString(R.string.share_sdk_success));
                }
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate executed");
        super.onCreate(savedInstanceState);
        // The IWXAPI instance comes from the CTShareUtil singleton, so it must be created and
        // registered there before WeChat returns here.
        CTShareUtil.getInstance().getIWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged.
        LogUtil.e(TAG, "onReq openId : " + req.openId);
        LogUtil.e(TAG, "onReq transaction : " + req.transaction);
        LogUtil.e(TAG, "onReq type : " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e(TAG, resp.getType() + "(" + resp.errStr + ")");
        // SendAuth responses get no handling here.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) { // 登陆不处理
        } else {// 分享回调
            weixinShareCallBackHandle(resp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
