/*
 * Holds the content of one share (title, text, link, image or file, mini-program and Weibo
 * options) and prepares it for a chosen channel, reporting readiness through a caller-supplied
 * Handler. Links given to the constructors get an s_guid query parameter when CTUtil.isCtripURL
 * accepts them. A caller sets the Handler with setHandler, then calls formatWithShareType. That
 * call appends the link to the text for text-style channels, then either sends
 * SHARE_HANDLE_SEND_MSG straight away or runs fetchImageToDiskCache. fetchImageToDiskCache turns
 * the image into a local file, may do so asynchronously, and rewrites imageUrl or multiImagesPath
 * before it posts its result code.
 */
package ctrip.business.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import ctrip.business.share.filledownload.CTShareFileDownloadCallback;
import ctrip.business.share.filledownload.CTShareFileDownloadManager;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTUtil;
import ctrip.business.share.wbsina.WeiboSuperGroupParams;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * desc: 分享实体类
 */
public class CTShareModel {

    /** 请求成功 */
    protected static final int SHARE_HANDLE_SUCCESS = 1;
    /** 请求失败 */
    protected static final int SHARE_HANDLE_FAIL = 2;
    /** 分享上屏 */
    protected static final int SHARE_HANDLE_SEND_MSG = 3;
    /** 默认是否显示打开第三方APP的弹窗为不显示 */
    public static final boolean SHOWOPENTHIRDTOAST_DEFAULT = false;
    /**
     * Default for withShareTicket, used by its field initializer.
     */
    public static final boolean withshareticket_default = false;
    /** 分享上屏Handler */
    private Handler mHandler = null;

    /**
     * Text and link of the share. formatWithShareType may append webpageUrl to message in place.
     */
    private String title;
    private String message;
    private String webpageUrl;
    /**
     * Holds either a remote URL or a local path. After fetchImageToDiskCache it usually points at
     * a local jpg under the share root.
     */
    private String imageUrl;
    private String dialogKey;
    private Bitmap bitMap;
    // 分享到自定义渠道的
    private List<CTShare.CTShareType> mCustomChannelTypes;
    //是否显示结果提示Toast
    private boolean showResultToast = true;
    //微信小程序分享的路径
    private String miniProgramPath;
    //微信小程序分享类型
    private String miniprogramType;
    //微信小程序打开的ID
    private String miniProgramID;

    /**
     * Starts at the class default and changes only through setWithShareTicket.
     */
    private boolean withShareTicket = withshareticket_default;
    //是否显示打开第三方APP时的弹窗
    private boolean showOpenThirdToast = SHOWOPENTHIRDTOAST_DEFAULT;
    //分享文件地址
    private String fileUrl;

    /**
     * File share metadata. This class stores these values without reading them.
     */
    private String fileName;
    private String ext;

    /**
     * A random UUID per instance. Field initializers run before the constructor body, so handleUrl
     * can already read it through getGuid.
     */
    private String guid = UUID.randomUUID().toString();

    //微博超话的参数
    private WeiboSuperGroupParams superGroupParams;

    /**
     * Remote image URLs for a Weibo multi-image share. fetchImageToDiskCache downloads at most the
     * first nine of them.
     */
    private List<String> multiImagesUrl;

    /**
     * Local paths filled only by the multi-image download callback, and only when it returns a
     * non-null list.
     */
    private List<String> multiImagesPath;

    public List<String> getMultiImagesPath()
    {
        return multiImagesPath;
    }

    public WeiboSuperGroupParams getSuperGroupParams()
    {
        return superGroupParams;
    }

    public void setSuperGroupParams(WeiboSuperGroupParams superGroupParams)
    {
        this.superGroupParams = superGroupParams;
    }

    public String getGuid() {
        // guid is never reassigned in this class, so this branch guards only against a null value.
        if(guid==null){
            return "";
        }
        return guid;
    }

    /**
     * imageUrlOrPath is stored unchanged. Its conversion to a local file happens later, in
     * fetchImageToDiskCache.
     */
    public CTShareModel(String title, String message, String webpageUrl, String imageUrlOrPath) {
        super();
        this.title = title;
        this.message = message;
        // Only the constructors tag the link. setWebpageUrl stores its argument as is, without an
        // s_guid.
        this.webpageUrl = handleUrl(webpageUrl);
        this.imageUrl = imageUrlOrPath;
        this.mCustomChannelTypes = initDefaultChannelTypes();
    }

    
    public CTShareModel(String title, String message, String webpageUrl, Bitmap bitmap) {
        super();
        this.title = title;
        this.message = message;
        this.webpageUrl = handleUrl(webpageUrl);
        this.bitMap = bitmap;
        this.mCustomChannelTypes = initDefaultChannelTypes();
    }
    //内部分享链接添加s_guid
    private String handleUrl(String url) {
        // Any exception, for example from a null or unparsable url, is printed and leaves url
        // unchanged.
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (CTUtil.isCtripURL(url)
                    && !host.equalsIgnoreCase("t.cn")
                    && !host.equalsIgnoreCase("t.travel.example")) {
                // An existing s_guid is kept. Otherwise the tag goes after "&" if the url already
                // has a query, or after "?" if not; for example ".../a?x=1" becomes
                // ".../a?x=1&s_guid=<guid>".
                if (!url.contains("s_guid")) {
                    if (url.contains("?")) {
                        url = url + "&s_guid=" + getGuid();
                    } else {
                        url = url + "?s_guid=" + getGuid();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return url;
    }

    /**
     * 默认的分享渠道
     */
    public static List<CTShare.CTShareType> initDefaultChannelTypes(){
        // Each call returns a new mutable list of nine channel types, so callers can edit it
        // without affecting other models.
        List<CTShare.CTShareType> channels = new ArrayList<>();
        channels.add(CTShare.CTShareType.CTShareTypeWeixinFriend);          // 微信好友
        channels.add(CTShare.CTShareType.CTShareTypeWeixinCircle);          // 微信朋友圈
        channels.add(CTShare.CTShareType.CTShareTypeSinaWeibo);             // 新浪微博
        channels.add(CTShare.CTShareType.CTShareTypeQQ);                    // QQ
        channels.add(CTShare.CTShareType.CTShareTypeQQZone);                // QQ空间
        channels.add(CTShare.CTShareType.CTShareTypeSMS);                   // 短信
        channels.add(CTShare.CTShareType.CTShareTypeEmail);                 // 电子邮件
        channels.add(CTShare.CTShareType.CTShareTypeCopy);                  // 复制链接
        channels.add(CTShare.CTShareType.CTShareTypeOSMore);                // 系统更多

        return channels;
    }

    /**
     * 设置分享上屏
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 发送消息
     */
    private void sendShareMessage(int handleCode) {
        // setHandler must be called first, or this throws a NullPointerException. handleCode is
        // one of the SHARE_HANDLE_* codes.
        Message message = mHandler.obtainMessage();
        // The receiving Handler reads the result code from arg1. SUCCESS and FAIL follow an image
        // load, and SEND_MSG means no load was needed.
        message.arg1 = handleCode;
        message.sendToTarget();
    }

    private void showDialog(String text, Activity activity, Dialog dialog) {
        // Skipped when the activity is gone or finishing, and any show failure is ignored, so a
        // dialog can fail to appear without stopping the share.
        if (activity == null || activity.isFinishing() || dialog == null)
            return;
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissDialog(Activity activity, Dialog dialog) {
        // Uses the same guards as showDialog, so a dismiss after the activity finishes does
        // nothing.
        if (activity == null || activity.isFinishing() || dialog == null)
            return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 获取分享实际的本地文件Url地址
     */
    public void fetchImageToDiskCache(final Context context, final CTShare.CTShareType type) {
        // context is cast to Activity on every path that creates a progress dialog, so it must be
        // an Activity there. The multi-image branch applies only to Sina Weibo with a non-empty
        // URL list.
        if (type == CTShare.CTShareType.CTShareTypeSinaWeibo && getMultiImagesUrl() != null && getMultiImagesUrl().size() > 0) {
            final ProgressDialog dialog = new ProgressDialog(context, R.style.CtripProgressDialog);
            showDialog("加载中...", (Activity) context, dialog);
            List<String> list = getMultiImagesUrl();
            // subList returns a view of the first nine URLs; the model's own list is not
            // shortened.
            if (list.size() > 9) {
                list = list.subList(0, 9);
            }
            CTShareFileDownloadManager.startDownloadImages(list, type, new CTShareFileDownloadCallback() {
                @Override
                public void onResult(List<String> paths) {
                    dismissDialog((Activity) context, dialog);
                    // A null path list counts as failure. On success the paths replace
                    // multiImagesPath before the Handler is notified.
                    if (paths != null) {
                        multiImagesPath = paths;
                        sendShareMessage(SHARE_HANDLE_SUCCESS);
                    } else {
                        sendShareMessage(SHARE_HANDLE_FAIL);
                    }
                }
            });
        } else {
            final String shareRootPath = CTUtil.getShareRootPath(context);
            // A Bitmap takes priority over imageUrl. The file gets a timestamp name, and imageUrl
            // changes only if the save produced the file; SEND_MSG is posted either way.
            if (bitMap != null) {
                String shareLocalFileAbsolutePath = shareRootPath + "shareFileTemp_" + System.currentTimeMillis() + ".jpg";
                CTUtil.saveMyBitmap(shareLocalFileAbsolutePath, bitMap);
                if (new File(shareLocalFileAbsolutePath).exists()) {
                    setImageUrl(shareLocalFileAbsolutePath);
                }
                sendShareMessage(SHARE_HANDLE_SEND_MSG);
            } else if (!CTUtil.emptyOrNull(imageUrl)) {
                final ProgressDialog dialog = new ProgressDialog(context, R.style.CtripProgressDialog);
                final CTShareConfig.IShareConfigSource shareConfigSource = CTShareConfig.getInstance().getShareConfigSource();
                // A GIF goes through the disk cache instead of being decoded by the image loader.
                if (imageUrl.endsWith(".gif")) {
                    showDialog("加载中...", (Activity) context, dialog);
                    shareConfigSource.fetchToDiskCache(imageUrl, new CTShareConfig.ImageDownloadListener() {
                        @Override
                        public void onSuccess(File file) {
                            //.cnt缓存文件解码成bitmap后另存为jpg再分享
                            String shareAbsolutePath = file.getAbsolutePath();
                            Bitmap bitmap = BitmapFactory.decodeFile(shareAbsolutePath);
                            // The file is re-saved as jpg only if it decodes and is a .cnt cache
                            // file. For example, "abc.cnt" becomes shareRootPath +
                            // "shareFileTemp_abc.jpg". Because replace swaps every "cnt" in the
                            // name, an earlier "cnt" would change as well. An existing jpg is
                            // reused.
                            if (bitmap != null && file.getName().endsWith(".cnt")) {
                                shareAbsolutePath = shareRootPath + "shareFileTemp_" + file.getName().replace("cnt", "jpg");
                                if (!new File(shareAbsolutePath).exists()) {
                                    CTUtil.saveMyBitmap(shareAbsolutePath, bitmap);
                                }
                            }
                            // When no conversion happened, imageUrl becomes the cache file's own
                            // path.
                            setImageUrl(shareAbsolutePath);
                            sendShareMessage(SHARE_HANDLE_SUCCESS);
                            dismissDialog((Activity) context, dialog);
                        }

                        @Override
                        public void onFail(Throwable error) {
                            sendShareMessage(SHARE_HANDLE_FAIL);
                            dismissDialog((Activity) context, dialog);
                        }
                    });
                } else {
                    // The name comes from the md5 of imageUrl, so a later share of the same URL
                    // finds the file and skips loading.
                    final String finalShareAbsolutePath = shareRootPath + "shareFileTemp_" + CTUtil.md5(imageUrl) + ".jpg";
                    if (!new File(finalShareAbsolutePath).exists()) {
                        shareConfigSource.loadBitmap(imageUrl, new CTShareConfig.ImageLoadListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, ImageView view, Throwable t) {
                                // A failed load clears imageUrl, so the share proceeds without an
                                // image path.
                                setImageUrl(null);
                                sendShareMessage(SHARE_HANDLE_FAIL);
                                dismissDialog((Activity) context, dialog);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                                // A null bitmap still reports SUCCESS, with imageUrl left at its
                                // remote value.
                                if (loadedImage != null) {
                                    CTUtil.saveMyBitmap(finalShareAbsolutePath, loadedImage);
                                    if (new File(finalShareAbsolutePath).exists()) {
                                        setImageUrl(finalShareAbsolutePath);
                                    }
                                }
                                sendShareMessage(SHARE_HANDLE_SUCCESS);
                                dismissDialog((Activity) context, dialog);
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, ImageView view) {
                                // For non-GIF images the progress dialog appears only once the
                                // loader reports that loading started.
                                showDialog("加载中...", (Activity) context, dialog);
                            }
                        });
                    } else {
                        // Cache hit: the image is ready at once, so SEND_MSG is posted instead of
                        // SUCCESS.
                        setImageUrl(finalShareAbsolutePath);
                        sendShareMessage(SHARE_HANDLE_SEND_MSG);
                    }
                }
            } else {
                sendShareMessage(SHARE_HANDLE_SEND_MSG);
            }
        }
    }

    /**
     * 微信小程序打开某个自定义路径的小程序
     */
    public void setMiniProgramPath(String miniProgramPath) {
        // Resets miniProgramID to "", overwriting any ID set earlier.
        this.setMiniProgramPath(miniProgramPath, "");
    }

    /**
     * 微信小程序打开某个自定义路径的小程序
     */
    public void setMiniProgramPath(String miniProgramPath, String miniProgramID) {
        this.miniProgramPath = miniProgramPath;
        this.miniProgramID = miniProgramID;
    }

    /**
     * 格式化动态设置的模型内容
     *
     */
    public void formatWithShareType(Context context, CTShare.CTShareType type) {

        switch (type) {
            case CTShareTypeSinaWeibo:
            case CTShareTypeWeiboSuperGroup:
            case CTShareTypeSMS:
            case CTShareTypeCopy:
            case CTShareTypeOSMore:
            case CTShareTypeEmail:
                if (!CTUtil.emptyOrNull(webpageUrl)) {
                    message = message + webpageUrl;
                }
                break;
            default:
                break;
        }

        // SMS, Copy and OSMore get the link text but no image, so they notify at once. Image
        // channels notify only after fetchImageToDiskCache.
        switch (type) {
            case CTShareTypeSinaWeibo:
            case CTShareTypeWeiboSuperGroup:
            case CTShareTypeEmail:
            case CTShareTypeWeixinCircle://微信朋友圈
            case CTShareTypeWeixinFriend:  //微信好友
            case CTShareTypeQQ://QQ(群)
            case CTShareTypeQQZone://QQ空间
            case CTShareTypeBuildPic://保存到本地 生成图片
                fetchImageToDiskCache(context, type);
                break;
            default:
                sendShareMessage(SHARE_HANDLE_SEND_MSG);
                break;
        }
    }

    //////////////////////getters&setters/////////////////////////
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getBitMap() {
        return bitMap;
    }

    public void setBitMap(Bitmap bitMap) {
        this.bitMap = bitMap;
    }

    public String getDialogKey() {
        return dialogKey;
    }

    public void setDialogKey(String dialogKey) {
        this.dialogKey = dialogKey;
    }

    public boolean isShowResultToast() {
        return showResultToast;
    }

    public void setShowResultToast(boolean showResultToast) {
        this.showResultToast = showResultToast;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(String miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getMiniProgramID() {
        return miniProgramID;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public boolean isShowOpenThirdToast() {
        return showOpenThirdToast;
    }

    public void setShowOpenThirdToast(boolean showOpenThirdToast) {
        this.showOpenThirdToast = showOpenThirdToast;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    
    public List<String> getMultiImagesUrl() {
        return multiImagesUrl;
    }

    public void setMultiImagesUrl(List<String> multiImagesUrl) {
        this.multiImagesUrl = multiImagesUrl;
    }

    
    @Override
    public String toString() {
        // Prints the bitmap through its default toString, not its pixel data.
        return "CTShareModel title:" + title + " message:" + message + " webpageUrl:" + webpageUrl + " imageUrl:" + imageUrl + " bitmap:" + bitMap;
    }
}
