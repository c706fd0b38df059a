/*
 * Runs one Weibo share and reports its result. onCreate reads the share content from Intent extras
 * and registers the Weibo SDK with the values in WBSinaAuth. If the Weibo app is installed, it
 * copies the single image on a background thread, then builds and sends a WeiboMultiMessage on the
 * UI thread. The SDK answers through onActivityResult into onComplete, onError or onCancel. Each
 * of these logs, notifies the static listener if one is set, optionally shows a toast and
 * finishes.
 */
package ctrip.business.share.wbsina;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

import ctrip.business.share.CTShare;
import ctrip.business.share.R;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 新浪分享入口回调页面
 */
public class WBSinaEntryActivity extends FragmentActivity implements WbShareCallback {
    /**
     * 微博分享回调
     */
    public static CTShare.CTShareResultListener shareResultListener;
    public static final String KEY_PIC = "weibo_share_pic";
    public static final String KEY_PIC_LIST = "weibo_share_pic_list";
    /**
     * Extra holding the single image path that onCreate copies; the copy is used only when the
     * KEY_PIC_LIST list is null or empty.
     */
    public static final String KEY_URL = "weibo_share_pic_url";
    public static final String KEY_CONTENT = "weibo_share_content";
    public static final String KEY_LINK_URL = "weibo_share_link_url";
    public static final String KEY_RESULT_TOAST = "weibo_show_result_toast";
    public static final String KEY_SUPERGROUPPARAMS = "weibo_share_SuperGroupParams";
    private IWBAPI mWBAPI;
    private AuthInfo mAuthInfo;
    private List<String> picList;       //多图分享
    private String textWB;      //分享文案
    private String linkUrlWB;   //分享连接
    private boolean isShowResultToast;  //是否显示Toast，默认显示Toast
    private WeiboSuperGroupParams superGroupParams;

    /**
     * Returns the CTUtil share path once the image is there. Returns null for an empty path, a
     * missing file or a failed copy, and skips the copy when the path already equals the
     * destination. Synchronized, so calls run one at a time against that destination.
     */
    private static synchronized String copyWBImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File tempFile = new File(path);
        if ((!tempFile.exists())) {
            return null;
        }
        String name = CTUtil.getWBShareImagePath();
        if (path.equals(name)) {
            return name;
        } else {
            if (FileUtil.copyFile(path, name)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Fills one message with the super group (null when absent), images and text. A non-empty
     * picList wins over weiboImage. A null weiboImage from a failed copy leaves the message
     * without images.
     */
    private  void doWeiboShare(String weiboImage) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.superGroupObject = getSuperGroupObject(superGroupParams);
        if (picList != null && picList.size() > 0) {
            message.multiImageObject = getMultiImageObject(picList);
        } else if (!TextUtils.isEmpty(weiboImage)) {

            List<String> paths = new ArrayList<>();
            paths.add(weiboImage);

            message.multiImageObject = getMultiImageObject(paths);
        }

        if (!StringUtil.emptyOrNull(textWB)) {
            message.textObject = getTextObj(textWB);
        }

        // The outcome is not returned here; it comes back later through onActivityResult.
        mWBAPI.shareMessage(this, message, false);
        CTShareLogUtil.startOpenThirdAppLog("weibo");
    }


    /**
     * 开发者主动调取分享接口参数值
     */
    private Map<String,Object> getLogMap(){
        // Dictionary entries go in last, so a dictionary key such as MultiImage would replace the
        // computed flag. superGroup is logged as an empty string when no params were sent.
        Map<String,Object> map = new HashMap<>();
        map.put("shareResultListener",shareResultListener!=null);
        map.put("MultiImage",picList!=null && picList.size()>0);
        map.put("superGroup",superGroupParams!=null?superGroupParams.superGroup:"");
        HashMap<String, String> hashMap = CTShare.dictionary;
        if(hashMap!=null){
            map.putAll(hashMap);
        }
        return map;
    }

    private MultiImageObject getMultiImageObject(List<String> picList) {
        MultiImageObject multiImageObject = new MultiImageObject();
        try {
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String path : picList) {
                File shareFile = new File(path);
                // Each file becomes a content URI under this app's FileProvider authority, and
                // read access is granted to the Weibo package so it can open the image.
                Uri contentUri = FileProvider.getUriForFile(this, CTUtil.getFileProviderAuthorities(this), shareFile);
                grantUriPermission("com.sina.weibo", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                uriList.add(contentUri);
            }
            // This is set only after every path converts. If any path throws, the stack trace is
            // printed and imageList stays unassigned on the returned object.
            multiImageObject.imageList = uriList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiImageObject;
    }

    private SuperGroupObject getSuperGroupObject(WeiboSuperGroupParams weiboSuperGroupParams) {
        // A super group is attached only when a non-empty name is given; section and extData are
        // copied as is and may be null.
        if (weiboSuperGroupParams == null || TextUtils.isEmpty(weiboSuperGroupParams.superGroup)) {
            return null;
        }
        SuperGroupObject superGroupObject = new SuperGroupObject();
        superGroupObject.sgName = weiboSuperGroupParams.superGroup;
        superGroupObject.secName = weiboSuperGroupParams.section;
        superGroupObject.sgExtParam = weiboSuperGroupParams.extData;
        return superGroupObject;
    }

    /**
     * Called from the UI-thread task in onCreate with the prepared path, which may be null.
     */
    public static void shareWeiboImage(WBSinaEntryActivity wbSinaEntryActivity, String filePath) {
        wbSinaEntryActivity.doWeiboShare(filePath);
    }

    public static String prepareWeiboImage(String imageUrl) {
        return copyWBImage(imageUrl);
    }

    /**
     * 创建文本消息对象。
     * @return 文本消息对象。
     */
    public TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mWBAPI is set in onCreate. The result Intent goes to the SDK with this activity as the
        // WbShareCallback, which leads into onComplete, onError or onCancel.
        if (mWBAPI != null) {
            mWBAPI.doResultIntent(data, this);
        }
    }


    @Override
    public void onCancel() {
        // Edits the shared CTShare.dictionary in place. It drops tipoff and ttype and sets
        // shareType to the cancel name, and these changes remain for later readers.
        Map<String, String> hashMap = CTShare.dictionary;
        hashMap.remove("tipoff");
        hashMap.remove("ttype");
        hashMap.put("shareType",CTShare.CTShareType.CTShareTypeCancel.getName());
        CTShareLogUtil.shareOperationClickLog(hashMap);
        // Elapsed time is counted from CTShare.shareStartTime; for example, a start at 1000 ms and
        // a cancel at 4500 ms log 3500.
        UBTLogUtil.logMetric("o_bbz_share_cancel", System.currentTimeMillis() - CTShare.shareStartTime, getLogMap());
        if (shareResultListener != null) {
            shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultCancel, CTShare.CTShareType.CTShareTypeSinaWeibo,
                    getString(R.string.share_sdk_cancel));
        }
        if (isShowResultToast) {
            CTUtil.showToast(this, getString(R.string.share_sdk_cancel));
        }
        finish();
    }

    @Override
    public void onComplete() {
        UBTLogUtil.logTrace("c_share_result_success",getLogMap());
        UBTLogUtil.logMetric("o_bbz_share_success", System.currentTimeMillis() - CTShare.shareStartTime, getLogMap());
        if (shareResultListener != null) {
            shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultSuccess, CTShare.CTShareType.CTShareTypeSinaWeibo,
                    getString(R.string.share_sdk_success));
        }
        if (isShowResultToast) {
            CTUtil.showToast(this, getString(R.string.share_sdk_success));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        Log.d("tag", "WBSinaEntryActivity onCreate in");

        final String picUrlWB = intent.getStringExtra(KEY_URL);
        picList = intent.getStringArrayListExtra(KEY_PIC_LIST);
        textWB = intent.getStringExtra(KEY_CONTENT);
        linkUrlWB = intent.getStringExtra(KEY_LINK_URL);
        isShowResultToast = intent.getBooleanExtra(KEY_RESULT_TOAST,true);
        // This is null when no super group extra was sent, and getSuperGroupObject then attaches
        // none.
        superGroupParams=(WeiboSuperGroupParams) intent.getSerializableExtra(KEY_SUPERGROUPPARAMS);

        // The SDK is registered before the install check below uses mWBAPI.
        mAuthInfo = new AuthInfo(this, WBSinaAuth.CONSUMER_KEY, WBSinaAuth.REDIRECTURL, WBSinaAuth.SCOPE);
        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(this, mAuthInfo);
        // Without the Weibo app the activity finishes at once, with no listener call and no result
        // log.
        if(!mWBAPI.isWBAppInstalled()){
            CTUtil.showToast(this,"未安装微博");
            finish();
        }else {
            // The file copy runs off the UI thread. The share is then posted back to the UI thread
            // after a 500 ms delay.
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    final String wbFilePath = prepareWeiboImage(picUrlWB);

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareWeiboImage(WBSinaEntryActivity.this, wbFilePath);
                        }
                    }, 500);

                }
            });
        }
    }

    @Override
    public void onError(UiError uiError) {
        // uiError may be null, and then no error_msg is logged. getLogMap entries are merged after
        // it, so a dictionary key named error_msg would replace it.
        Map<String,Object> map = new HashMap<>();
        if(uiError!=null){
            map.put("error_msg","errorCode:"+uiError.errorCode+" errorMessage:"+ uiError.errorMessage+" errorDetail:"+uiError.errorDetail);
        }
        map.putAll(getLogMap());
        UBTLogUtil.logTrace("c_share_result_failed",map);
        UBTLogUtil.logMetric("o_bbz_share_fail", System.currentTimeMillis() - CTShare.shareStartTime,map);
        if (shareResultListener != null) {
            shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, CTShare.CTShareType.CTShareTypeSinaWeibo,
                    getString(R.string.share_sdk_failure));
        }
        if (isShowResultToast) {
            CTUtil.showToast(this, getString(R.string.share_sdk_failure));
        }
        finish();
    }
}
