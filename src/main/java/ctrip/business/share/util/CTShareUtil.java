/*
 * Builds and sends share requests from a CTShareModel to each channel: the system share sheet, an
 * in-app image dialog, email, SMS, WeChat, Weibo, QQ, QQ Zone and the clipboard. It also reports
 * which channels can be shown. A lazily created singleton holds a context taken from the global
 * holder at construction, plus a lazily created WeChat IWXAPI. That API is shared by the WeChat
 * share path, the availability check and the background sender callWXApi. WeChat shares are built
 * here into a SendMessageToWX.Req and sent off the main thread; email, SMS, Weibo and QQ shares
 * are packed into Intent extras and handed to their entry activities.
 */
package ctrip.business.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareImageDialog;
import ctrip.business.share.CTShareModel;
import ctrip.business.share.R;
import ctrip.business.share.qqapi.TencentAuth;
import ctrip.business.share.qqapi.TencentEntryActivity;
import ctrip.business.share.system.EmailEntryActivity;
import ctrip.business.share.system.SMSEntryActivity;
import ctrip.business.share.wbsina.WBSinaAuth;
import ctrip.business.share.wbsina.WBSinaEntryActivity;
import ctrip.business.share.wxapi.WXAuth;
import ctrip.business.systemshare.CTSystemShare;
import ctrip.business.systemshare.CTSystemShareParams;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * CTShare 帮助类，分享功能实现都在此类，具体介绍参考每个方法注释
 */
public class CTShareUtil {

	//公共信息
	private Context mContext;
	/**
	 * Single shared instance: getInstance creates it on first use, and resetInstance clears it so
	 * the next call rebuilds it with a fresh context and no cached SDK objects.
	 */
	private static CTShareUtil sInstance;

	//微信sdk信息
	private IWXAPI mApi;
    
    // 标识微信支持朋友圈分享
    private static final int SUPPORT_FRIEND_LINE_LEVEL = 0x21020001;

	//WeiBo sdk信息
	public AuthInfo mAuthInfo = null;

	/**
	 * 构造函数
	 */
	private CTShareUtil(){
		// The context comes from the global holder rather than from a caller, which is why every
		// Intent started from it adds FLAG_ACTIVITY_NEW_TASK.
		mContext = FoundationContextHolder.getContext();
	}

	/**
	 * 获取IWXAPI示例
	 * @param shareUtil ShareUtil示例
	 */
	public static IWXAPI getApi(CTShareUtil shareUtil) {
		// Returns the cached field without creating it, so the result is null until getIWXAPI has
		// run.
		return shareUtil.mApi;
	}

	/**
	 * 构造transaction字段
	 *
	 * @param type 分享的type
	 */
	private String buildTransaction(final String type) {
		// Id used to match a WeChat request with its response: the type prefix followed by the
		// current epoch milliseconds, so "img" yields "img" plus the clock digits, and a null type
		// yields the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}

	/**
	 * 分享到微信执行方法
	 *
	 * @param req 微信请求参数
	 */
	private void callWXApi(final SendMessageToWX.Req req){
        // sendReq runs on a background thread, so this method returns before the request reaches
        // WeChat; the logging happens after the send.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (getApi(CTShareUtil.this) != null) {
                    getApi(CTShareUtil.this).sendReq(req);
                    CTShareLogUtil.startOpenThirdAppLog("wechat");
                    CTShareLogUtil.shareCallWXApiParams(req);
                }
            }
        });
	}

    /**
     * 获得实例
     */
    public static CTShareUtil getInstance() {
        if(sInstance == null){
            sInstance = new CTShareUtil();
        }
        return sInstance;
    }




    /*
     * 以下分享是第三方SDK
     */
	/**
	 * 获得微信IWXAPI实例
	 */
	public IWXAPI getIWXAPI() {
		if (mApi == null) {
			// Created once with the WeChat app id and cached for all later calls; registerApp is
			// done separately, in shareToWeiXin.
			mApi = WXAPIFactory.createWXAPI(mContext, WXAuth.APP_ID);
		}
		return mApi;
	}

    /**
     * 检查微信是否安装
     */
    public boolean isWXAppInstalled() {
    	try {
    		// Any SDK exception is reported as "not installed" rather than propagated.
    		return getIWXAPI().isWXAppInstalled();
    	} catch (Exception e) {
    		return false;
    	}
    }

    /**
     * 重置代理实例
     */
    public void resetInstance() {
    	sInstance = null;
    }

	/**
	 * 分享方法
	 *
	 * @param context Activity上下文
	 * @param model 待分享的内容model
	 * @param callback 系统分享回调
	 */
	public void shareInfoToMore(Context context, CTShareModel model, CTSystemShare.OnSystemShareCallback callback) {
		// The file URL and name decide the route: a MIME type that CTSystemShare supports goes to
		// the system share with the file, and anything else falls back to a plain-text chooser
		// with the title and message.
		CTSystemShareParams params = new CTSystemShareParams(model.getFileUrl(), model.getFileName());
		if(CTSystemShare.isSupportMimeType(params)) {
			// CTSystemShare needs a FragmentActivity; any other context ends with a Fail result to
			// the callback and no share.
			if (!(context instanceof FragmentActivity)) {
				if (callback != null) {
					callback.onResult(CTSystemShare.ShareResult.Fail, "context is not FragmentActivity");
				}
				return;
			}
			CTSystemShare ctSystemShare = new CTSystemShare((FragmentActivity) context);
			ctSystemShare.doShare(params, callback);
		} else {
			shareTileMessageToMore(model.getTitle(), model.getMessage());
		}
	}

	/**
	 * 分享方法
	 *
	 * @param activity Activity上下文
	 * @param model 待分享的内容model，图片路径取自其imageUrl
	 */
	public void shareToCreateImage(Context activity, CTShareModel model) {
		String imagePath = model.getImageUrl();
        // A null or empty image path stops here with a toast, before any dialog is built.
        if (CTUtil.emptyOrNull(imagePath)) {
            CTUtil.showToast(activity, "生成的图片不存在");
            return;
        }
		CTShareImageDialog shareImageDialog = new CTShareImageDialog();
		Bundle bundle = new Bundle();
		bundle.putString("ImagePath", imagePath);
		shareImageDialog.setArguments(bundle);
		FragmentTransaction mFragTransaction = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
		// Removing an earlier dialog with the same tag in the same transaction keeps at most one
		// image dialog on screen.
		Fragment prev = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag("ShareImageDialog");
		if (prev != null) {
			mFragTransaction.remove(prev);
		}
		// show() after the activity has saved its state throws IllegalStateException; the
		// exception is logged and the dialog is simply not shown.
		try {
			shareImageDialog.show(mFragTransaction, "ShareImageDialog");
		} catch (IllegalStateException e){
			e.printStackTrace();
		}
	}

	/**
	 * 分享到邮件执行方法
	 *
	 * @param model 待分享的内容model
	 */
	public void shareToEmail(final CTShareModel model) {
		// Title, message, image and page URL go to EmailEntryActivity as extras; that activity
		// does the actual send.
		Intent intent = new Intent(mContext, EmailEntryActivity.class);
		intent.putExtra("email_share_title", model.getTitle());
		intent.putExtra("email_share_content", model.getMessage());
		intent.putExtra("email_share_image_url", model.getImageUrl());
		intent.putExtra("email_share_webpage_url", model.getWebpageUrl());
		intent.putExtra("email_show_result_toast", model.isShowResultToast());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 分享到短信执行方法
	 *
	 * @param model 待分享的内容model
	 */
	public void shareToSMS(final CTShareModel model) {
		// Only the message text and the toast flag are passed, so title, image and URL play no
		// part in SMS shares.
		Intent intent = new Intent(mContext, SMSEntryActivity.class);
		intent.putExtra("sms_show_result_toast", model.isShowResultToast());
		intent.putExtra("sms_share_content", model.getMessage());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 分享到微信执行方法
	 *
	 * @param model 待分享的内容model
	 * @param isTimeLine 是否分享到朋友圈
	 */
	public void shareToWeiXin(final CTShareModel model, final boolean isTimeLine) {

        mApi = getIWXAPI();
		// Registration runs on every WeChat share, before the install check.
		mApi.registerApp(WXAuth.APP_ID);

		if (!mApi.isWXAppInstalled()) {
			CTUtil.showToast(mContext, "未安装微信");
			return;
		}
		
		Bitmap bitmap = model.getBitMap();
		String title = model.getTitle();
		String content = model.getMessage();
		String url = model.getWebpageUrl();
		String imageUrl = model.getImageUrl();
		// 小程序新增modle
		String path = model.getMiniProgramPath();
		// 0是正式版本，1是测试版本，2是体验版本
		int miniProgramType = StringUtil.toInt(model.getMiniprogramType());
		boolean isWithShareTicket = model.isWithShareTicket();
        
	    // A missing webpage URL switches to image or text sharing; with a URL present, a webpage
	    // or mini program card is sent.
	    boolean textType = CTUtil.emptyOrNull(url);
        boolean hasImage = bitmap != null || !CTUtil.emptyOrNull(imageUrl);
	    
	    WXMediaMessage wxMediaMessage = new WXMediaMessage();
	    SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        
	    if (!textType) {
	        // 分享网页或小程序
            if (!CTUtil.emptyOrNull(imageUrl)) {
                File imgFile = new File(imageUrl);
                if (imgFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(imageUrl);
                } else {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_share_launcher);
                }
            } else if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_share_launcher);
            }
            
            if (bitmap == null) {
            	CTUtil.showToast(mContext, "分享的图片不存在");
            	return;
            }

            // Thumbnail size limit in KB: 32 for webpage cards, raised to 128 for mini program
            // cards below.
            int maxSize = 32;
            // Timeline shares are always webpage cards, even when a mini program path is set.
            if (CTUtil.emptyOrNull(path) || isTimeLine) {
                wxMediaMessage = new WXMediaMessage();
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = url;
                wxMediaMessage.mediaObject = wxWebpageObject;
            } else {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

                //兼容低版本的网页链接
                miniProgramObj.webpageUrl = url;
                // 使用者的小程序的原始id
                miniProgramObj.userName = StringUtil.emptyOrNull(model.getMiniProgramID()) ? "YOUR_MINI_PROGRAM_ID" : model.getMiniProgramID();
                // 小程序页面路径
                miniProgramObj.path = path;
                // 是否使用带shareTicket的分享
                miniProgramObj.withShareTicket = isWithShareTicket;
                // 正式版:0，测试版:1，体验版:2
                switch (miniProgramType){
                    case 0:
                        miniProgramObj.miniprogramType = 0;
                        break;
                    case 1:
                        miniProgramObj.miniprogramType = 1;
                        break;
                    case 2:
                        miniProgramObj.miniprogramType = 2;
                        break;
                    default:
                        miniProgramObj.miniprogramType = 0;
                        break;
                }
                wxMediaMessage = new WXMediaMessage(miniProgramObj);
                maxSize = 128;
            }
            try {
                // The first thumbnail is encoded from the decoded bitmap. If it exceeds
                // maxSize*1024 bytes (for example 40,000 bytes against 32,768), the loop reloads
                // from imageUrl with n = 2, then 4, 8 and so on, until the encoded data fits.
                byte[] data = CTUtil.bmpToByteArray(bitmap, false);
                wxMediaMessage.thumbData = data;
                int left = data.length;
                int n = 1;
                // 缩略图超过上限时按倍数缩小重新生成
                while (left > maxSize * 1024) {
                    n = 2 * n;
					// The reload reads from a path, so a share that supplies only a bitmap uses
					// the location icon path from CTUtil instead.
					if(TextUtils.isEmpty(imageUrl)){
						imageUrl = CTUtil.getLocationIcon(mContext);
					}
                    Bitmap bmp = CTUtil.getBitmap(imageUrl, n);
                    data = CTUtil.bmpToByteArray(bmp, true);
                    left = data.length;
                    wxMediaMessage.thumbData = data;
                }
            } catch (Throwable e){
                e.printStackTrace();
            }
            wxMediaMessage.title = title;
            wxMediaMessage.description = content;
            wxReq.transaction = buildTransaction("webpage");

            // The bitmap is recycled once its bytes are in thumbData, so it must not be used after
            // this point.
            if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
        } else if (hasImage) {
            // 分享图片
            try {
                // Image shares need a path; a model with only a bitmap and no image URL stops here
                // with a toast.
                if (CTUtil.emptyOrNull(imageUrl)) {
                    CTUtil.showToast(mContext, "分享的图片不存在");
                    return;
                }
                WXImageObject wxImageObject = new WXImageObject();
                wxImageObject.setImagePath(imageUrl);
                byte[] data;

                // On WeChat versions at or above this support level, the image is handed over as a
                // FileProvider content URI, with read permission granted to the WeChat package. If
                // that fails, the plain file path set above stays.
                if (mApi.getWXAppSupportAPI() >= 0x27000D00) {
                    try {
                        File file = new File(imageUrl);
                        Uri uriForFile = FileProvider.getUriForFile(mContext, CTUtil.getFileProviderAuthorities(mContext), file);
                        mContext.grantUriPermission("com.tencent.mm", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        wxImageObject.setImagePath(uriForFile.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The thumbnail is rebuilt from the path, and n doubles until the encoded data is
                // at most 32768 bytes (32 KB), the same limit as webpage cards.
                Bitmap bitmap2 = CTUtil.getBitmap(imageUrl, 1);
                data = CTUtil.bmpToByteArray(bitmap2, true);
                wxMediaMessage.thumbData = data;
                wxMediaMessage.mediaObject = wxImageObject;

                int left = data.length;
                int n = 1;

                while (left > 32768) {
                    n = 2 * n;
                    bitmap2 = CTUtil.getBitmap(imageUrl, n);
                    data = CTUtil.bmpToByteArray(bitmap2, true);
                    left = data.length;
                    wxMediaMessage.thumbData = data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            wxReq.transaction = buildTransaction("img");
        } else {
            // 只分享文字
            WXTextObject textObj = new WXTextObject();
            textObj.text = content;

            wxMediaMessage.mediaObject = textObj;
            wxMediaMessage.description = content;
            wxMediaMessage.title = title;

            wxReq.transaction = buildTransaction("text");
        }
        
        wxReq.message = wxMediaMessage;
        // The scene is set only after this version check; below the level a toast is shown and
        // nothing is sent, so even chat shares are dropped on such versions.
        if (mApi.getWXAppSupportAPI() >= SUPPORT_FRIEND_LINE_LEVEL) {
            wxReq.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        } else {
            CTUtil.showToast(mContext, mContext.getString(R.string.share_sdk_weixin_friend_line_not_support_tip));
            return;
        }
        callWXApi(wxReq);
	}

    /**
     * 分享到微博执行方法
     *
     * @param model 待分享的内容model
     */
    public void shareToSinaWB(final CTShareModel model, final CTShare.CTShareType shareType){
        // Image URL, link, message and toast flag go to WBSinaEntryActivity, which performs the
        // Weibo share.
        Intent intent = new Intent(mContext, WBSinaEntryActivity.class);
        intent.putExtra("weibo_share_pic_url", model.getImageUrl());
        intent.putExtra("weibo_share_link_url", model.getWebpageUrl());
        intent.putExtra("weibo_share_content", model.getMessage());
        intent.putExtra("weibo_show_result_toast", model.isShowResultToast());
        // Super-group parameters are added only for the Weibo super-group type.
        if(shareType == CTShare.CTShareType.CTShareTypeWeiboSuperGroup){
            intent.putExtra("weibo_share_SuperGroupParams", model.getSuperGroupParams());
        }
        if(model.getMultiImagesPath() != null){
            // The list must be an ArrayList at runtime for this cast to succeed.
            intent.putExtra("weibo_share_pic_list", (ArrayList<String>)model.getMultiImagesPath());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 分享到QQ执行方法
     *
     * @param model 待分享的内容model
     */
    public void shareToQQ(final CTShareModel model) {
        // Checks for the QQ package itself; without it, a toast is shown and no Intent is started.
        if (!CTUtil.isPkgInstalled(mContext, "com.tencent.mobileqq")) {
            CTUtil.showToast(mContext, "未安装QQ");
            return;
        }
        
        Bitmap bitmap = model.getBitMap();
        String title = model.getTitle();
        String content = model.getMessage();
        String url = model.getWebpageUrl();
        String imageUrl = model.getImageUrl();
        
        // Three cases follow. A URL, or no image at all, gives a link share (req_type 1), with a
        // default URL and icon filled in when missing. No URL but an image path gives a local
        // image share (req_type 5). No URL and no path, only a bitmap, gives a req_type 1 share
        // with just a title and summary; the bitmap itself is never passed.
        final Bundle params = new Bundle();
        Intent intent = new Intent(mContext, TencentEntryActivity.class);
        intent.putExtra("tencent_result_toast", model.isShowResultToast());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // textType 分享的链接是否为空
        boolean textType = CTUtil.emptyOrNull(url);
        // hasImage 分享的图片或者图片地址的bitMap是否为空
        boolean hasImage = bitmap != null || !CTUtil.emptyOrNull(imageUrl);
        // noImage 分享的图片地址是否为空
        boolean noImage = CTUtil.emptyOrNull(imageUrl);
        
        // 有链接或没有图片时按图文分享
        if (!(textType && hasImage)) {
            // A missing URL is replaced by a fixed default page, and a missing image path by the
            // app's location icon from CTUtil.
            if (CTUtil.emptyOrNull(url)) {
                url = "http://m.travel.example/html5";
            }
            if (CTUtil.emptyOrNull(imageUrl)) {
                imageUrl = CTUtil.getLocationIcon(mContext);
            }
            
            params.putInt("req_type", 1);
            params.putString("targetUrl", url);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("imageUrl", imageUrl);
        } else if (!noImage) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageUrl);
        } else {
            // Reached when the URL and the image path are both empty but a bitmap was given.
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
        }

        intent.putExtras(params);
        mContext.startActivity(intent);
    }

    /**
     * 分享到QQ空间执行方法
     *
     * @param model 待分享的内容model
     */
	public void shareToQzone(final CTShareModel model) {
		// Same QQ package check as in shareToQQ; Qzone also goes through TencentEntryActivity.
		if (!CTUtil.isPkgInstalled(mContext, "com.tencent.mobileqq")) {
			CTUtil.showToast(mContext, "未安装QQ");
			return;
		}
        
		model.getBitMap();
		String title = model.getTitle();
		String content = model.getMessage();
		String url = model.getWebpageUrl();
		String imageUrl = model.getImageUrl();
		
		final Bundle params = new Bundle();
		Intent intent = new Intent(mContext, TencentEntryActivity.class);
        intent.putExtra("tencent_result_toast", model.isShowResultToast());

        ArrayList<String> imgUrlList = new ArrayList<String>();
        
        // Qzone shares are always link shares (req_type 1). An empty URL gets a fixed default, and
        // the image list holds the path only when one is given; otherwise an empty list is sent.
        if (CTUtil.emptyOrNull(url)) {
            url = "http://m.travel.example";
        }
        if (!CTUtil.emptyOrNull(imageUrl)) {
            imgUrlList.add(imageUrl);
        }
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        params.putStringArrayList("imageUrl", imgUrlList);

        intent.putExtras(params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
	}

	/**
	 * 拷贝到剪切板方法
	 * 
	 * @param model 待分享的内容model
     */
	public void shareToClipboard(final CTShareModel model) {
		try {
			// Uses the legacy android.text.ClipboardManager API and its setText method.
			ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clip != null) {
				clip.setText(model.getMessage());
			}
			// The success toast is shown whenever no exception was thrown, even if no clipboard
			// service was returned.
			CTUtil.showToast(mContext, mContext.getString(R.string.share_sdk_copy_success_hint));
		} catch (Exception e) {
			CTUtil.showToast(mContext, mContext.getString(R.string.share_sdk_copy_fail_hint));
		}
	}

    /**
     * 检测邮件
     *
     * @return boolean 返回邮件是否存在
     */
    public boolean isEmailIntentAvailable(){
        PackageManager packageManager = mContext.getPackageManager();
        // Probe Intent only: it is matched against installed activities and never started.
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setType("plain/text");

        // True when at least one activity resolves with MATCH_DEFAULT_ONLY; a miss is also logged.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean result = list != null && list.size() > 0;
        if(!result){
            CTShareLogUtil.logCheckNotInstalled("Email");
        }
        return result;
    }

    /**
     * 检测短信
     *
     * @return boolean 返回短信是否存在
     */
    public boolean isSMSIntentAvailable(){
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 19 the probe uses the MMS/SMS MIME type on ACTION_VIEW; from 19 on, it uses
        // ACTION_SENDTO with an "smsto:" URI.
        if(CTUtil.getSDKVersionInt() < 19){
            intent.putExtra("sms_body", "");
            intent.setType("vnd.android-dir/mms-sms");
        }else {
            Uri uri = Uri.parse("smsto:");
            intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", "");
        }

        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean result = list != null && list.size() > 0;
        if(!result){
            CTShareLogUtil.logCheckNotInstalled("sms");
        }
        return result;
    }
    
    /**
     * 是否开启该分享渠道
     */
	public boolean isShowShareBtWithShareType(CTShare.CTShareType share){
		boolean isShow = true;
		// Privacy-restricted mode hides only the Weibo and QQ channels; the WeChat, SMS, email and
		// default cases ignore it.
		boolean isRestrict = CTUtil.isPrivacyRestrictedModeForShareSDK();
		switch (share) {
			case CTShareTypeWeixinFriend:
			case CTShareTypeWeixinCircle:
				mApi = getIWXAPI();
				// Requires both an installed WeChat app and a non-empty app id.
				isShow = mApi.isWXAppInstalled() && !CTUtil.emptyOrNull(WXAuth.APP_ID);
				break;
			case CTShareTypeSinaWeibo:
			case CTShareTypeWeiboSuperGroup:
                // AuthInfo is built only once and then kept; later calls skip this step.
                if(mAuthInfo == null && !StringUtil.emptyOrNull(WBSinaAuth.CONSUMER_KEY) && !StringUtil.emptyOrNull(WBSinaAuth.REDIRECTURL)) {
                    mAuthInfo = new AuthInfo(mContext, WBSinaAuth.CONSUMER_KEY, WBSinaAuth.REDIRECTURL,
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                }
				// The Weibo API is created from the current activity rather than mContext, and the
				// channel also requires that the SD card exists.
				isShow = !isRestrict && CTUtil.isSdCardExist()
						&& WBAPIFactory.createWBAPI(FoundationContextHolder.getCurrentActivity()).isWBAppInstalled();
				break;
            case CTShareTypeQQ :
            case CTShareTypeQQZone :
                isShow = !isRestrict && CTUtil.isPkgInstalled(mContext, "com.tencent.mobileqq")
                        && !CTUtil.emptyOrNull(TencentAuth.QQ_APP_ID);
                break;
			case CTShareTypeSMS:
				isShow = isSMSIntentAvailable();
				break;
			case CTShareTypeEmail:
				isShow = isEmailIntentAvailable();
				break;
			default:
				// Any type not listed above is always shown.
				isShow = true;
				break;
		}
		return isShow;
	}

	/**
	 * 以文字的形式分享
	 * @param Title 分享的标题
	 * @param content 分享的内容
	 */
	private void shareTileMessageToMore(String Title, String content) {
		// Text fallback for shareInfoToMore; the subject is added only when the title is
		// non-empty.
		Intent intent = new Intent(Intent.ACTION_SEND);

		if (!TextUtils.isEmpty(Title)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, Title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, content);

		intent.setType("text/plain"); // 纯文本

		// Launched through a chooser with NEW_TASK because mContext comes from the holder, not
		// from an Activity passed in; any failure to start is swallowed.
		try {
			Intent chooser = Intent.createChooser(intent, null);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(chooser);
		} catch (Exception e) {
		}
	}

}
