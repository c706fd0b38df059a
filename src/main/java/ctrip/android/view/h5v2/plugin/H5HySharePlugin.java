/*
 * Share plugin for page script. share hands a list of share entries to
 * H5SharePlugin.callHyShareAction. shareToPlatform builds one CTShareModel and shares it to a
 * single named platform. Both read their arguments, post the work to a main-looper handler, and do
 * nothing if no activity is attached. getShareResultListener turns a share outcome into a
 * ret/data/errmsg/errcode envelope for the page's callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShare.CTShareResult;
import ctrip.business.share.CTShare.CTShareResultListener;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.business.share.CTShareModel;
import ctrip.foundation.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5HySharePlugin extends H5Plugin {
    public String TAG = "HyShare_a";
    /**
     * Posts in this class use this handler, which hides the same-named field reached through
     * H5Plugin.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 打开分享
     */
    @android.webkit.JavascriptInterface
    public void share(String commond) {
        final H5URLCommand command = new H5URLCommand(commond);
        // Arguments are parsed on the calling thread and captured for the posted runnable.
        final JSONObject params = command.getArgumentsDict();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONArray shareInfos = params.optJSONArray("shareInfos");
                JSONObject options = params.optJSONObject("options");
                // The result toast stays on unless options set isDisableShareResultToast to true.
                boolean isDisableShareResultToast = false;
                if (options != null) {
                    isDisableShareResultToast = options.optBoolean("isDisableShareResultToast");
                }

                // Without an activity the share is skipped and the page's callback is never
                // called.
                if (h5Activity != null) {
                    H5SharePlugin.callHyShareAction(h5Activity, H5HySharePlugin.this, shareInfos, null, isDisableShareResultToast, command.getCallbackTagName());
                }
            }
        });
    }

    /**
     * 分享到具体的平台
     */
    @android.webkit.JavascriptInterface
    public void shareToPlatform(String commond) {
        final H5URLCommand command = new H5URLCommand(commond);
        final JSONObject params = command.getArgumentsDict();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every text field defaults to an empty string, so a missing key never yields null
                // here.
                String shareTypeName = params.optString("shareType", "");
                String imageUrl = params.optString("imageUrl", "");
                String tittle = params.optString("title", "");
                String content = params.optString("text", "");
                String shareUrl = params.optString("linkUrl", "");
                JSONObject options = params.optJSONObject("options");
                String miniProgramPath = params.optString("miniProgramPath", "");
                String miniProgramID = params.optString("miniProgramID", "");
                String miniprogramType = params.optString("miniprogramType", "");
                boolean isDisableShareResultToast = false;
                if (options != null) {
                    isDisableShareResultToast = options.optBoolean("isDisableShareResultToast");
                }

                CTShareModel shareModel;
                if (StringUtil.emptyOrNull(imageUrl) || (!imageUrl.startsWith("data:"))) {
                    shareModel = new CTShareModel(tittle, content, shareUrl, imageUrl);
                } else {//BASE64 图片
                    Bitmap bitmap = CommonUtil.base64ToBitmap(imageUrl);
                    shareModel = new CTShareModel(tittle, content, shareUrl, bitmap);
                }

                // The mini program path is set only when it is non-empty, and the ID goes with it
                // even if the ID is empty.
                if(!StringUtil.emptyOrNull(miniProgramPath)){
                    shareModel.setMiniProgramPath(miniProgramPath, miniProgramID);
                }

                if(!StringUtil.emptyOrNull(miniprogramType)){
                    shareModel.setMiniprogramType(miniprogramType);
                }
                shareModel.setShowResultToast(!isDisableShareResultToast);
                // The platform is looked up by its name from the arguments.
                CTShare.CTShareType shareType = CTShare.CTShareType.getShareTypeByName(shareTypeName);
                if (h5Activity != null) {
                    CTShare share = new CTShare(h5Activity, null);
                    // The listener reports the outcome to the command's callback tag.
                    share.doOneShare(shareModel, shareType, getShareResultListener(H5HySharePlugin.this, command.getCallbackTagName()));
                }
            }
        });


    }

    /**
     * 获取分享监听
     */
    public static CTShareResultListener getShareResultListener(final H5Plugin plugin, final String callbackTag) {
        // With no callback tag or no plugin, the returned listener ignores every result, so the
        // page is never told.
        if (StringUtil.emptyOrNull(callbackTag) || plugin == null) {
            return new CTShareResultListener() {
                @Override
                public void onShareResultBlock(CTShareResult shareResult, CTShareType shareType, String msg) {
                }
            };
        }
        return new CTShareResultListener() {

            @Override
            public void onShareResultBlock(CTShareResult shareResult, CTShareType shareType, String msg) {
                // typeJson holds the platform name and is sent as data for both success and
                // failure.
                JSONObject typeJson = new JSONObject();
                JSONObject resultResponse = new JSONObject();
                try {
                    typeJson.put("shareType", shareType.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (shareResult == CTShareResult.CTShareResultSuccess) {//分享成功
                    try {
                        resultResponse.put("ret", true);
                        resultResponse.put("data", typeJson);
                        resultResponse.put("errmsg", "");
                        resultResponse.put("errcode", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    plugin.callBackToH5(callbackTag, resultResponse);
                } else {
                    // Cancel maps to "(-202)", failure to "(-201)" and parameter error to
                    // "(-203)". Any other result passes the library's msg through unchanged.
                    String errDesc = "";
                    if (shareResult == CTShareResult.CTShareResultCancel) {//取消分享
                        errDesc = "(-202)分享被取消";
                    } else if (shareResult == CTShareResult.CTShareResultFail) {//分享失败
                        errDesc = "(-201)分享失败";
                    } else if (shareResult == CTShareResult.CTShareResultParamError) {//分享参数错误
                        errDesc = "(-203)分享参数有错误";
                    } else {//未知
                        errDesc = msg;
                    }

                    try {
                        resultResponse.put("ret", false);
                        resultResponse.put("data", typeJson);
                        resultResponse.put("errmsg", errDesc);
                        // Every non-success outcome uses ret false and errcode 1.
                        resultResponse.put("errcode", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    plugin.callBackToH5(callbackTag, resultResponse);
                }
            }
        };
    }
}
