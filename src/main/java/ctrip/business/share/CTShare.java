/*
 * Runs a share flow from choosing a platform to reporting its result. The constructor checks the
 * share config, creates the share directory, writes third-party app ids from manifest metadata
 * into static auth fields, and picks the promo entry for the business code. Callers either open a
 * share sheet (doCommonShare with one fixed model, doCustomShare with a data source that builds a
 * model per platform) or go straight to one platform with doOneShare, which may first pass an
 * app-launch dialog, a privacy dialog and a WeChat launch toast. Every path ends in startToShare,
 * which stores type, model, listener and IM id in fields and hands the model a Handler;
 * shareFromShareType runs only when a message reaches that Handler. The static dictionary and
 * shareStartTime are shared by all instances and rewritten at each step for tracking logs and
 * elapsed-time metrics.
 */
package ctrip.business.share;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import ctrip.business.share.content.CTShareContentDataManager;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.business.share.qqapi.TencentAuth;
import ctrip.business.share.qqapi.TencentEntryActivity;
import ctrip.business.share.system.EmailEntryActivity;
import ctrip.business.share.system.SMSEntryActivity;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.util.CTUtil;
import ctrip.business.share.wbsina.WBSinaAuth;
import ctrip.business.share.wbsina.WBSinaEntryActivity;
import ctrip.business.share.wxapi.WXAuth;
import ctrip.business.share.wxapi.WXBaseEntryActivity;
import ctrip.business.systemshare.CTSystemShare;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BlockToastHelper;

/**
 * Per-share state lives in instance fields that startToShare writes and the Handler callback reads
 * later, so a second startToShare on the same instance before the message arrives replaces what
 * the first one set.
 */
public class CTShare {

    /**
     * Keys written into the static tracking dictionary; GUID, SHARETYPE and the others are put and
     * removed step by step as a share moves on.
     */
    private final String BUSINESSCODE = "businessCode";
    private final String CLIENTID = "clientId";
    private final String GUID = "s_guid";
    private final String SHARETYPE = "shareType";
    private final String SHARETITLE = "shareTitle";
    private final String SHAREMESSAGE = "shareMessage";
    private final String SHAREIMAGEURL = "shareImageUrl";
    private final String BUCUSTOMURL = "buCustomUrl";
    private final String URL = "shareWebpageUrl";
    private final String MINIPROGRAMID = "miniProgramId";
    private final String MINIPROGRAMPATH = "miniProgramPath";
    private final String SHAREMETHOD = "shareMethod";
    private final String TIPOFF = "tipoff";
    private final String TTYPE = "ttype";

    private Context mContext;
    private CTShareModel mShareModel;
    private CTShareResultListener mShareResultListener;
    private CTShareClickListener mShareClickListener;
    private CTShareType mShareType;
    private String mClientID;
    private String imID;
    private ArrayList<CTShareCustomItem> mCustomItems;
    private CTCustomItemClickListener mCustomItemClickListener;
    /**
     * Filled from the button tags in doCustomShare and read later by startToShare (for the
     * custom-link log field) and shareFromShareType; it starts as an empty item so those reads
     * work before any custom button is picked.
     */
    private CTShareCustomItem mCurrentCustomItem = new CTShareCustomItem();
    private ArrayList<CTShareTemplateItem> mTemplateItems;
    /**
     * Replaced only when a map-based selection carries a non-null template item, otherwise the
     * previous one is kept and used by the template branch.
     */
    private CTShareTemplateItem mCurrentTemplateItem = new CTShareTemplateItem();
    private CTShareTemplateItemClickListener mTemplateItemClickListener;
    private CTShareTopRightClickListener mTopRightClickListener;
    private CTShareMeta mCTShareMeta;
    private CTTopRightModel mTopRightModel;

    private String mPromoID;
    private CTSharePromoModel mPromoModel;
    private String mBusinessCode;

    // 分享结果
    public enum CTShareResult {
        /**
         * getValue exposes the numeric code of each result.
         */
        CTShareResultNone(0),         //不明确
        CTShareResultSuccess(1),
        CTShareResultFail(2),
        CTShareResultParamError(3),   //入参错误
        CTShareResultCancel(4);       //用户取消

        private int value;

        CTShareResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    //分享平台
    public enum CTShareType {
        /**
         * Values other than None are distinct powers of two, so they can be OR-ed into the
         * customTypes mask that openShareWindow tests; for example CustomList is 8 * 1024 = 8192
         * and Template is 16 * 1024 = 16384, so a mask of 24576 asks for both sections.
         */
        CTShareTypeNone("None", 0),
        CTShareTypeCustom("CustomList", 8 * 1024),
        CTShareTypeBuildPic("BigImg", 4 * 1024),
        CTShareTypeWeixinFriend("WeixinFriend", 1),
        CTShareTypeWeixinCircle("WeixinCircle", 2),
        CTShareTypeQQ("QQ", 8),
        CTShareTypeQQZone("QQZone", 16),
        CTShareTypeSinaWeibo("SinaWeibo", 4),
        CTShareTypeWeiboSuperGroup("WeiboSuperGroup", 16 * 2048),
        CTShareTypeIMFriend("IM", 512 * 2),
        CTShareTypeEmail("Email", 64),
        CTShareTypeSMS("SMS", 32),
        CTShareTypeCopy("Copy", 128),
        CTShareTypeOSMore("OSMore", 256),
        CTShareTypeCancel("Cancel", 512),
        CTShareTypeIMDetail("IMList", 2 * 1024),
        CTShareTypeTemplate("Template", 16 * 1024),
        ;

        private String name;
        private int value;

        CTShareType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public static String getShareTypeName(CTShareType type) {
            return type.name;
        }

        /**
         * Matches the display name case-insensitively, so "weixinfriend" gives
         * CTShareTypeWeixinFriend; an unknown name, or null (equalsIgnoreCase(null) is false),
         * gives CTShareTypeNone.
         */
        public static CTShareType getShareTypeByName(String name) {
            CTShareType[] types = values();
            for (CTShareType type : types) {
                if (type.getName().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return CTShareTypeNone;
        }

        public String getName() {
            return this.name;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Static, so every CTShare instance writes into the same map; each entry point resets or
     * overwrites the keys it depends on before logging.
     */
    public static HashMap<String, String> dictionary = new HashMap<>();
    /**
     * Set when a share starts and subtracted from the current time when cancel or success metrics
     * are logged.
     */
    public static long shareStartTime;

    /**
     * @param context         上下文
     * @param businessCode    业务编码
     */
    public CTShare(Context context, String businessCode) {
        // checkShareInit only shows a toast and does not stop construction; if the config source
        // is missing, getPromoModel then fails inside its try block and mPromoModel stays null.
        mContext = context;
        mBusinessCode = businessCode;
        checkShareInit();
        CTUtil.mkShareDir(mContext);
        set3rdData();
        mPromoModel = getPromoModel();
    }

    private void checkShareInit() {
        if (CTShareConfig.getInstance().getShareConfigSource() == null) {
            CTUtil.showToast(mContext, "分享未初始化");
        }
    }

    /**
     * Returns true only when privacy-restricted mode is on and the type is Weibo, Weibo super
     * group, QQ or QQ Zone; WeChat, email, SMS and the rest never show the privacy dialog.
     */
    private static boolean isNeedShowPrivacyDialog(CTShareType type) {
        if (!CTUtil.isPrivacyRestrictedModeForShareSDK()) {
            return false;
        }
        if (type == CTShareType.CTShareTypeSinaWeibo) {
            return true;
        }
        if (type == CTShareType.CTShareTypeWeiboSuperGroup) {
            return true;
        }
        if (type == CTShareType.CTShareTypeQQ) {
            return true;
        }
        if (type == CTShareType.CTShareTypeQQZone) {
            return true;
        }

        return false;
    }

    private void doOneShareFilterForPrivacy(CTShareModel shareModel,
                                            CTShareType shareType,
                                            CTShareResultListener resultListener,
                                            boolean isOpenThird) {
        // Without a base info provider there is no dialog to show, so the share goes on as if
        // consent were given.
        if (FoundationLibConfig.getBaseInfoProvider() == null || !isNeedShowPrivacyDialog(shareType)) {
            doOneShareFilterForOpenThird(shareModel, shareType, resultListener, isOpenThird);
            return;
        }

        // The dialog is opened from a Runnable posted to the UI thread, and the share resumes from
        // the positive callback.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FoundationLibConfig.getBaseInfoProvider().showPrivacyDialog(new FoundationLibConfig.PrivacyDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        doOneShareFilterForOpenThird(shareModel, shareType, resultListener, isOpenThird);
                    }

                    @Override
                    public void onNegativeClick() {
                        dictionary.put("shareType", CTShareType.CTShareTypeCancel.getName());
                        CTShareLogUtil.shareInitOneLog(dictionary);
                    }
                });
            }
        });
    }

    private void doOneShareFilterForOpenThird(CTShareModel shareModel, CTShareType shareType, CTShareResultListener resultListener, boolean isOpenThird) {
        // The WeChat launch toast is skipped for a null model, when the model turns the toast off,
        // when the app-launch dialog was already confirmed (isOpenThird), or for any type other
        // than the two WeChat types.
        if (shareModel == null || !shareModel.isShowOpenThirdToast() || isOpenThird || (shareType != CTShareType.CTShareTypeWeixinCircle && shareType != CTShareType.CTShareTypeWeixinFriend)) {
            // isInitLog is true here, so the single-share path logs through shareInitOneLog rather
            // than the click log used by the share sheet.
            startToShare(shareType, shareModel, resultListener, "", true);
            return;
        }
        // 判断是否装微信  没有装微信 提示逻辑
        if (!CTShareUtil.getInstance().isWXAppInstalled()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CTUtil.showToast(mContext, "未安装微信");
                }
            });
            return;
        }
        // 弹出唤起微信的提示，关闭后开始分享
        BlockToastHelper.showBlockToast(mContext, CTUtil.getOpenWXToastText(), new BlockToastHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                startToShare(shareType, shareModel, resultListener, "", true);
            }
        });
    }

    /**
     * 自定义分享
     * @param dataSource
     * @param resultListener
     */
    public void doCustomShare(CTShareDataSourceListener dataSource, CTShareResultListener resultListener) {
        // A mask of 0 sets no bits, so the dialog gets neither the custom-item nor the template
        // section.
        doCustomShare(dataSource, resultListener, 0);
    }

    /**
     * 自定义分享
     * @param dataSource
     * @param resultListener
     * @param customTypes 需要额外展示的分享平台
     */
    public void doCustomShare(final CTShareDataSourceListener dataSource, final CTShareResultListener resultListener, int customTypes) {
        // 打点
        {
            // Restarts the elapsed-time clock used by the cancel and success metrics for this
            // sheet.
            shareStartTime = System.currentTimeMillis();
            dictionary.put(BUSINESSCODE, mBusinessCode);
            dictionary.put(CLIENTID, getClientID());
            dictionary.put(SHAREMETHOD, "doCustomShare");
            // The dictionary is static and outlives earlier shares, so keys from a previous share
            // are removed before this one's init log.
            dictionary.remove("event");
            dictionary.remove(SHARETYPE);
            dictionary.remove(TIPOFF);
            dictionary.remove(TTYPE);
            // TIPOFF is logged as "1" only when a top-right model was set through
            // setTopRightClickListener.
            if (mTopRightModel != null) {
                dictionary.put(TIPOFF, "1");
            }
            // event is logged as "1" only when the share meta carries a customActivity.
            if (mCTShareMeta != null && mCTShareMeta.customActivity != null) {
                dictionary.put("event", "1");
            }
            //打点
            CTShareLogUtil.shareInitLog(dictionary, mTemplateItems);
        }

        ShareItemButtonSelectedListener buttonClickListener = new ShareItemButtonSelectedListener() {
            @Override
            public void onItemButtonSelected(View buttonView) {
                // Each share button carries its type and optional IM id as view tags; missing tags
                // fall back to CTShareTypeNone and an empty id.
                CTShareType shareType = buttonView.getTag(R.id.share_type) != null ? (CTShareType) buttonView.getTag(R.id.share_type) : CTShareType.CTShareTypeNone;
                String imID = buttonView.getTag(R.id.share_im_id) != null ? (String) buttonView.getTag(R.id.share_im_id) : "";
                // The custom item fields are copied into the shared mCurrentCustomItem so that
                // startToShare and shareFromShareType can read the picked link, icon and title
                // later.
                mCurrentCustomItem.customType = buttonView.getTag(R.id.share_custom_item_type) != null ? (String) buttonView.getTag(R.id.share_custom_item_type) : "";
                mCurrentCustomItem.customLink = buttonView.getTag(R.id.share_custom_item_link) != null ? (String) buttonView.getTag(R.id.share_custom_item_link) : "";
                mCurrentCustomItem.customIcon = buttonView.getTag(R.id.share_custom_item_icon) != null ? (String) buttonView.getTag(R.id.share_custom_item_icon) : "";
                mCurrentCustomItem.customTitle = buttonView.getTag(R.id.share_custom_item_title) != null ? (String) buttonView.getTag(R.id.share_custom_item_title) : "";
                // The data source builds a model for the chosen type; if it returns null,
                // startToShare shows the empty-content toast and stops.
                startToShare(shareType, dataSource.getShareModel(shareType), resultListener, imID, false);
            }

            @Override
            public void onItemButtonSelected(CTShareType shareType, Map params) {
                String imID = (String) params.get("imID");
                CTShareTemplateItem shareTemplateItem = (CTShareTemplateItem) params.get("CTShareTemplateItem");
                if (shareTemplateItem != null) {
                    mCurrentTemplateItem = shareTemplateItem;
                }

                startToShare(shareType, dataSource.getShareModel(shareType), resultListener, imID, false);
            }
        };

        // The model is null here because models come from the data source per platform; for that
        // reason the cancel handler leaves out the GUID.
        openShareWindow(buttonClickListener, null, resultListener, customTypes);
    }

    /**
     * 展示分享列表
     * @param model
     * @param listener
     */
    public void doCommonShare(final CTShareModel model, final CTShareResultListener listener) {
        // 打点
        {
            shareStartTime = System.currentTimeMillis();
            dictionary.put(BUSINESSCODE, mBusinessCode);
            dictionary.put(CLIENTID, getClientID());
            dictionary.put(SHAREMETHOD, "doCommonShare");
            // 清空信息
            dictionary.remove("event");
            dictionary.remove(SHARETYPE);
            dictionary.remove(TIPOFF);
            dictionary.remove(TTYPE);
            if (mTopRightModel != null) {
                dictionary.put(TIPOFF, "1");
            }
            if (mCTShareMeta != null && mCTShareMeta.customActivity != null) {
                dictionary.put("event", "1");
            }
            // 打点
            CTShareLogUtil.shareInitLog(dictionary, mTemplateItems);
        }


        // The same model is shared to whichever platform is picked; only the type and IM id come
        // from the button tags.
        ShareItemButtonSelectedListener buttonClickListener = new ShareItemButtonSelectedListener() {
            @Override
            public void onItemButtonSelected(View buttonView) {
                CTShareType shareType = buttonView.getTag(R.id.share_type) != null ? (CTShareType) buttonView.getTag(R.id.share_type) : CTShareType.CTShareTypeNone;
                String imID = buttonView.getTag(R.id.share_im_id) != null ? (String) buttonView.getTag(R.id.share_im_id) : "";
                startToShare(shareType, model, listener, imID, false);
            }

            @Override
            public void onItemButtonSelected(CTShareType shareType, Map params) {

            }

        };

        // customTypes 0 keeps the custom-item and template sections hidden in this flow.
        openShareWindow(buttonClickListener, model, listener, 0);
    }

    public String getClientID() {
        return mClientID;
    }

    /**
     * Scans "Prolist" in order and returns the first entry whose business code list contains
     * mBusinessCode. A null config source or a missing key (getString throws) lands in the catch
     * and gives null, and a missing key ends the whole scan, not just that entry.
     */
    public CTSharePromoModel getPromoModel() {
        try {
            JSONObject jo = CTShareConfig.getInstance().getShareConfigSource().getPromoFromMobileConfig();
            JSONArray proArray = jo.optJSONArray("Prolist");
            if (proArray != null && proArray.length() > 0) {
                for (int i = 0; i < proArray.length(); i++) {
                    JSONObject item = proArray.getJSONObject(i);
                    CTSharePromoModel promoModel = new CTSharePromoModel();
                    promoModel.bizCodeList = promoModel.getBizCodesList(item.getString("businesscode"));
                    if (promoModel.bizCodeList != null && promoModel.bizCodeList.contains(mBusinessCode)) {
                        promoModel.promoID = item.getString("proId");
                        promoModel.shareLayerImg = item.getString("SharelayerImg");
                        promoModel.shareBoxImg = item.getString("ShareboxImg");
                        promoModel.shareBoxNote = item.getString("ShareboxNote");
                        return promoModel;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 单个分享
     * @param model
     * @param type
     * @param listener
     */
    public void doOneShare(CTShareModel model, final CTShareType type, final CTShareResultListener listener) {
        // The clock starts before any dialog, so the cancel metric below includes the time the
        // user spent in the dialog.
        shareStartTime = System.currentTimeMillis();

        dictionary.put(BUSINESSCODE, mBusinessCode);
        dictionary.put(CLIENTID, getClientID());
        dictionary.put(SHAREMETHOD, "doOneShare");
        // The logged share type renames two types, BigImg to BuildPic and CustomList to Custom,
        // and a null type is logged as an empty string.
        if (type != null) {
            if (type.getName().equals("BigImg")) {
                dictionary.put(SHARETYPE, "BuildPic");
            } else if (type.getName().equals("CustomList")) {
                dictionary.put(SHARETYPE, "Custom");
            } else {
                dictionary.put(SHARETYPE, type.getName());
            }
        } else {
            dictionary.put(SHARETYPE, "");
        }

        //清空tipoff、模版信息
        dictionary.remove(TIPOFF);
        dictionary.remove(TTYPE);

        // Only WeChat, Weibo, QQ, email and SMS get an app name, and only those can trigger the
        // app-launch confirmation dialog below.
        String appName = "";
        if (type != null) {
            switch (type) {
                case CTShareTypeCancel: {
                    break;
                }
                case CTShareTypeIMFriend: {
                    break;
                }
                case CTShareTypeWeixinCircle:
                case CTShareTypeWeixinFriend: {
                    appName = "微信";
                    break;
                }
                case CTShareTypeBuildPic: {
                    break;
                }
                case CTShareTypeCustom: {
                    break;
                }
                case CTShareTypeSinaWeibo:
                    //超级群和微博使用相同的应用名
                case CTShareTypeWeiboSuperGroup: {
                    appName = "新浪微博";
                    break;
                }
                case CTShareTypeQQ:
                case CTShareTypeQQZone: {
                    appName = "QQ";
                    break;
                }
                case CTShareTypeEmail: {
                    appName = "邮件";
                    break;
                }
                case CTShareTypeSMS: {
                    appName = "短信";
                    break;
                }
                case CTShareTypeCopy: {
                    break;
                }
                case CTShareTypeOSMore: {
                    break;
                }
                default:
                    break;
            }
        }
        // The dialog is attempted only with an app name, a model and a base info provider.
        if (!TextUtils.isEmpty(appName) && model != null && FoundationLibConfig.getBaseInfoProvider() != null) {
            // A true return means the provider showed the dialog and its callbacks carry the flow
            // on, so this method returns; false falls through to the direct share with isOpenThird
            // false.
            if (FoundationLibConfig.getBaseInfoProvider().showOneShareThirdAppDialog(mContext, CTShareType.getShareTypeName(type), appName, model.getDialogKey(), new FoundationLibConfig.DialogCallback() {
                @Override
                public void onPositiveClick() {
                    // Passing true tells the next step that the user already confirmed the launch,
                    // which skips the WeChat launch toast.
                    doOneShareFilterForPrivacy(model, type, listener, true);
                }

                @Override
                public void onNegativeClick() {
                    // Declining reports a Cancel result with type CTShareTypeCancel and also logs
                    // the cancel metric and the single-share log.
                    dictionary.put(SHARETYPE, CTShareType.CTShareTypeCancel.getName());
                    dictionary.put(GUID, model.getGuid());
                    UBTLogUtil.logMetric("o_bbz_share_cancel", System.currentTimeMillis() - shareStartTime, dictionary);
                    CTShareLogUtil.shareInitOneLog(dictionary);
                    if (listener != null) {
                        listener.onShareResultBlock(CTShareResult.CTShareResultCancel, CTShareType.CTShareTypeCancel, "用户点击取消");
                    }
                }
            })) {
                return;
            }
        }

        doOneShareFilterForPrivacy(model, type, listener, false);
    }

    private void openShareWindow(final ShareItemButtonSelectedListener onItemSelectedListener,
                                 final CTShareModel model, final CTShareResultListener resultListener, int customTypes) {
        // Without an Activity context there is no fragment manager, so the method returns without
        // showing a sheet or calling the listener.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }

        final CTShareDialog shareDialog = new CTShareDialog();
        Bundle bundle = new Bundle();

        // 设置哪些按钮显示或隐藏
        bundle.putInt("shareTypes", customTypes);

        // May be null when no promo entry matched the business code.
        bundle.putSerializable("promoModel", mPromoModel);

        if (mTopRightModel != null) {
            bundle.putSerializable("topRightModel", mTopRightModel);
        }
        // Custom items are passed only when the CustomList bit is set and the list is non-empty;
        // with customTypes 8192 and two items they are sent, with customTypes 0 they are not.
        if ((customTypes & CTShareType.CTShareTypeCustom.getValue()) == CTShareType.CTShareTypeCustom.getValue()
                && mCustomItems != null && mCustomItems.size() > 0) {
            bundle.putSerializable("customItems", mCustomItems);
        }
        if ((customTypes & CTShareType.CTShareTypeTemplate.getValue()) == CTShareType.CTShareTypeTemplate.getValue()
                && !CTUtil.isEmptyCollection(mTemplateItems)) {
            // Template items are run through CTShareContentDataManager.filterTemplateData before
            // they reach the dialog.
            ArrayList<CTShareTemplateItem> templateItems = CTShareContentDataManager.filterTemplateData(mTemplateItems);
            bundle.putSerializable("shareTemplateItems", templateItems);
        }
        if (mCTShareMeta != null) {
            bundle.putSerializable("CT_Share_Meta_key", mCTShareMeta);
        }
        shareDialog.setArguments(bundle);
        shareDialog.setShareCancelButtonClickedListener(new ShareCancelButtonClickedListener() {
            @Override
            public void onCancelButtonClicked() {
                dictionary.put(SHARETYPE, CTShareType.CTShareTypeCancel.getName());
                // The GUID is logged only when a fixed model exists, which is the doCommonShare
                // case.
                if (model != null) {
                    dictionary.put(GUID, model.getGuid());
                }
                dictionary.remove(TIPOFF);
                dictionary.remove(TTYPE);
                CTShareLogUtil.shareOperationClickLog(dictionary);
                // 取消分享
                long finishTime = System.currentTimeMillis();
                UBTLogUtil.logMetric("o_bbz_share_cancel", finishTime - shareStartTime, dictionary);
                // 结果回调
                resultListener.onShareResultBlock(CTShareResult.CTShareResultCancel, CTShareType.CTShareTypeCancel, "收起浮层");
            }
        });
        shareDialog.setTopRightClickListener(new CTShareTopRightClickListener() {
            @Override
            public void doClick(String familyBucketKey) {
                // The caller's top-right listener runs first, then the click is logged with the
                // share type set to the string "tipoff".
                if (mTopRightClickListener != null) {
                    mTopRightClickListener.doClick(familyBucketKey);
                }
                dictionary.put(SHARETYPE, TIPOFF);
                CTShareLogUtil.shareOperationClickLog(dictionary);
            }
        });
        // Wraps the caller's listener so the sheet is dismissed after each selection is passed on.
        shareDialog.setShareItemButtonSelectedListener(new ShareItemButtonSelectedListener() {
            @Override
            public void onItemButtonSelected(View buttonView) {
                onItemSelectedListener.onItemButtonSelected(buttonView);
                shareDialog.dismiss();
            }

            @Override
            public void onItemButtonSelected(CTShareType shareType, Map param) {
                onItemSelectedListener.onItemButtonSelected(shareType, param);
                shareDialog.dismiss();
            }
        });
        FragmentTransaction ft = ((Activity) mContext).getFragmentManager().beginTransaction();
        Fragment prev = ((Activity) mContext).getFragmentManager().findFragmentByTag("ShareDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Shown under the same "ShareDialog" tag that was looked up just above.
        shareDialog.show(((Activity) mContext).getFragmentManager(), "ShareDialog");
    }

    /**
     * replace removes every occurrence, not just the leading one: "metaPrefix123" becomes "123";
     * null and values without the prefix are returned as they are.
     */
    private String removeMetaPrefix (String content) {
        String prefixMetaStr = "metaPrefix";
        if (content != null && content.startsWith(prefixMetaStr)) {
            content = content.replace(prefixMetaStr, "");
        }
        return content;
    }

    /**
     * The ids go into static fields of the auth classes, so they are process-wide and the most
     * recently built CTShare sets them; only NameNotFoundException is caught here.
     */
    private void set3rdData() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            // The WeChat ID is kept in manifest metadata as Base64, then passed through
            // EncodeUtil.Decode, which gives null without the app's cipher: WeChat then has no app
            // id, and the other channels still share. QQ and Weibo IDs only have the marker removed.
            byte[] wxAppIdBytes = EncodeUtil.Decode(Base64.decode(metaData.getString("WX_APP_ID"), Base64.NO_WRAP));
            String wxAppId = wxAppIdBytes == null ? "" : new String(wxAppIdBytes);
            String qqAppId = removeMetaPrefix(metaData.getString("QQ_APP_ID"));
            String sinaAppId = removeMetaPrefix(metaData.getString("XLWB_APP_ID"));
            // The redirect URL is read as it is, without removeMetaPrefix.
            String sinaRedirectUrl = metaData.getString("XLWB_APP_REDIRECT_URL");

            WXAuth.APP_ID = wxAppId;
            TencentAuth.QQ_APP_ID = qqAppId;
            WBSinaAuth.CONSUMER_KEY = sinaAppId;
            WBSinaAuth.REDIRECTURL = sinaRedirectUrl;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Download status values carried in Message.arg1 and read by mHandler.
     */
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int DOWNLOAD_FAIL = 2;
    public static final int DOWNLOAD_NOT = 3;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds CTShare; constructing on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success, failure and no-download all go on to the share; any other arg1 value is
            // ignored and nothing is dispatched.
            int status = msg.arg1;
            if (status == DOWNLOAD_SUCCESS) {
                shareFromShareType();
            } else if (status == DOWNLOAD_FAIL) {
                shareFromShareType();
            } else if (status == DOWNLOAD_NOT) {
                shareFromShareType();
            }
        }
    };

    private void startToShare(CTShareType type, final CTShareModel model, CTShareResultListener resultListener, String IMID, boolean isInitLog) {
        Log.d("CTShare","startToShare: " + model);
        // A null type or model stops the share with a toast, and the result listener is not
        // called.
        if (type == null || model == null) {
            CTUtil.showToast(mContext, "内容为空，分享失败");
            return;
        }
        if (type.getName().equals("BigImg")) {
            dictionary.put(SHARETYPE, "BuildPic");
        } else if (type.getName().equals("CustomList")) {
            dictionary.put(SHARETYPE, "Custom");
        } else {
            dictionary.put(SHARETYPE, type.getName());
        }
        // The "imID_more" marker overrides the logged share type whatever the type name was.
        if ("imID_more".equals(IMID)) {
            dictionary.put(SHARETYPE, "CTShareTypeIMMore");
        }

        // Saved in fields because shareFromShareType runs later from the Handler and reads them
        // instead of taking arguments.
        mShareType = type;
        mShareModel = model;
        mShareResultListener = resultListener;
        imID = IMID;
        // The Handler is attached before formatWithShareType, so the model already has it when
        // formatting runs.
        model.setHandler(mHandler);
        // 依据分享平台处理分享内容
        model.formatWithShareType(mContext, mShareType);

        // Logged after formatting, so the title, message, image and URL are the platform-formatted
        // values.
        dictionary.put(SHARETITLE, model.getTitle());
        dictionary.put(SHAREMESSAGE, model.getMessage());
        dictionary.put(SHAREIMAGEURL, model.getImageUrl());
        dictionary.put(URL, model.getWebpageUrl());
        dictionary.put(GUID, model.getGuid());
        dictionary.put(MINIPROGRAMID, model.getMiniProgramID());
        dictionary.put(MINIPROGRAMPATH, model.getMiniProgramPath());
        // Holds the link of the last custom button picked on this instance, since the field is
        // shared across shares.
        dictionary.put(BUCUSTOMURL, mCurrentCustomItem.customLink);
        dictionary.remove(TTYPE);
        // TTYPE is logged only for template shares, taken from the current template item.
        if (type.equals(CTShareType.CTShareTypeTemplate)) {
            dictionary.put(TTYPE, mCurrentTemplateItem != null ? mCurrentTemplateItem.templateType : null);
        }
        dictionary.remove(TIPOFF);
        // The share-sheet path (false) logs an operation click, and the single-share path (true)
        // logs through shareInitOneLog.
        if (!isInitLog) {
            CTShareLogUtil.shareOperationClickLog(dictionary);
        } else {
            CTShareLogUtil.shareInitOneLog(dictionary);
        }
    }

    /**
     * 主要负责具体分享平台的分享结果回调和后续行为
     */
    private void shareFromShareType() {
        CTShareConfig.IShareConfigSource configSource = CTShareConfig.getInstance().getShareConfigSource();
        // mShareType cannot be null here because startToShare returns early on a null type.
        switch (mShareType) {
            case CTShareTypeWeixinCircle:
            case CTShareTypeWeixinFriend: {
                // 分享到微信
                WXBaseEntryActivity.shareTypeEnum = mShareType;
                WXBaseEntryActivity.shareResultListener = mShareResultListener;
                WXBaseEntryActivity.isShowResultToast = mShareModel.isShowResultToast();
                // The flag is true only for WeixinCircle, so friend and circle shares use the same
                // call.
                CTShareUtil.getInstance().shareToWeiXin(mShareModel, mShareType == CTShareType.CTShareTypeWeixinCircle);
                break;
            }
            case CTShareTypeSinaWeibo:
                // 超级群和微博均为微博分享
            case CTShareTypeWeiboSuperGroup: {

                // 分享到微博
                WBSinaEntryActivity.shareResultListener = mShareResultListener;
                CTShareUtil.getInstance().shareToSinaWB(mShareModel, mShareType);
                break;
            }
            case CTShareTypeQQ: {
                // 分享QQ好友
                TencentEntryActivity.shareTypeEnum = mShareType;
                TencentEntryActivity.shareResultListener = mShareResultListener;
                CTShareUtil.getInstance().shareToQQ(mShareModel);
                break;
            }
            case CTShareTypeQQZone: {
                // 分享QQ空间
                TencentEntryActivity.shareTypeEnum = mShareType;
                TencentEntryActivity.shareResultListener = mShareResultListener;
                CTShareUtil.getInstance().shareToQzone(mShareModel);
                break;
            }
            case CTShareTypeEmail: {
                // 分享邮件
                EmailEntryActivity.shareTypeEnum = mShareType;
                EmailEntryActivity.shareResultListener = mShareResultListener;
                CTShareUtil.getInstance().shareToEmail(mShareModel);
                break;
            }
            case CTShareTypeSMS: {
                // 分享短信
                SMSEntryActivity.shareTypeEnum = mShareType;
                SMSEntryActivity.shareResultListener = mShareResultListener;
                CTShareUtil.getInstance().shareToSMS(mShareModel);
                break;
            }
            // A non-empty custom link takes priority and is opened through the config source;
            // otherwise the custom item listener, if any, handles the item.
            case CTShareTypeCustom: {
                // 自定义分享
                if (!StringUtil.emptyOrNull(mCurrentCustomItem.customLink)) {
                    configSource.doCustomOnClick(mContext, mCurrentCustomItem.customLink);
                } else if (mCustomItemClickListener != null) {
                    mCustomItemClickListener.doCustomItemClick(mCurrentCustomItem);
                }
                // 分享成功耗时
                long finishTime = System.currentTimeMillis();
                // Success is logged and reported at once, with no platform round trip.
                UBTLogUtil.logMetric("o_bbz_share_success", finishTime - shareStartTime, dictionary);
                // 分享成功回调
                mShareResultListener.onShareResultBlock(CTShareResult.CTShareResultSuccess, CTShareType.CTShareTypeCustom, "");
                break;
            }
            case CTShareTypeBuildPic: {
                // 带图片分享
                CTShareImageDialog.shareTypeEnum = mShareType;
                CTShareImageDialog.shareResultListener = mShareResultListener;
                CTShareUtil.getInstance().shareToCreateImage(mContext, mShareModel);
                break;
            }
            case CTShareTypeCopy: {
                // 复制内容到粘贴板
                CTShareUtil.getInstance().shareToClipboard(mShareModel);
                break;
            }
            case CTShareTypeIMFriend: {
                // An empty IM id is passed, so the IM picker is opened without a preset contact.
                configSource.doIMOnClick(mContext, mShareModel, new CTShareConfig.CTIMShareResultListener() {
                    @Override
                    public void onIMShareResultBlock(CTShareResult shareResult, String imName) {
                        // Toasts appear only when the model allows result toasts; the success
                        // metric and the listener call below run whatever the result.
                        if (mShareModel.isShowResultToast()) {
                            switch (shareResult) {
                                case CTShareResultCancel:
                                    // 取消分享提示
                                    CTUtil.showToast(mContext, "分享已取消");
                                    // IM 取消分享tracelog
                                    UBTLogUtil.logTrace("c_share_special_im_cancel", dictionary);
                                    break;

                                case CTShareResultFail:
                                    // 分享失败提示
                                    CTUtil.showToast(mContext, "分享未成功");
                                    // IM 分享失败tracelog
                                    UBTLogUtil.logTrace("c_share_special_im_fail", dictionary);
                                    break;

                                case CTShareResultSuccess:
                                    // IM 分享成功tracelog
                                    UBTLogUtil.logTrace("c_share_special_im_success", dictionary);
                                    break;

                                default:
                                    UBTLogUtil.logTrace("c_share_special_im_fail", dictionary);
                                    break;
                            }
                        }

                        long finishTime = System.currentTimeMillis();
                        UBTLogUtil.logMetric("o_bbz_share_success", finishTime - shareStartTime, dictionary);
                        mShareResultListener.onShareResultBlock(shareResult, CTShareType.CTShareTypeIMFriend, imName);
                    }
                }, "");
                break;
            }
            case CTShareTypeIMDetail: {
                // The "imID_more" marker means no specific contact, so it becomes an empty id, the
                // same as the IMFriend branch; any other id targets that contact.
                String perID = !"imID_more".equals(imID) ? imID : "";
                configSource.doIMOnClick(mContext, mShareModel, new CTShareConfig.CTIMShareResultListener() {
                    @Override
                    public void onIMShareResultBlock(CTShareResult shareResult, String imName) {
                        if (mShareModel.isShowResultToast()) {
                            switch (shareResult) {
                                case CTShareResultCancel:
                                    // 取消分享提示
                                    CTUtil.showToast(mContext, "分享已取消");
                                    // IM 取消分享tracelog
                                    UBTLogUtil.logTrace("c_share_special_im_cancel", dictionary);
                                    break;

                                case CTShareResultFail:
                                    // 分享失败提示
                                    CTUtil.showToast(mContext, "分享未成功");
                                    // IM 分享失败tracelog
                                    UBTLogUtil.logTrace("c_share_special_im_fail", dictionary);
                                    break;

                                case CTShareResultSuccess:
                                    // IM 分享成功tracelog
                                    UBTLogUtil.logTrace("c_share_special_im_success", dictionary);
                                    break;

                                default:
                                    UBTLogUtil.logTrace("c_share_special_im_fail", dictionary);
                                    break;
                            }
                        }

                        long finishTime = System.currentTimeMillis();
                        UBTLogUtil.logMetric("o_bbz_share_success", finishTime - shareStartTime, dictionary);
                        // IM detail results are reported with type CTShareTypeIMFriend.
                        mShareResultListener.onShareResultBlock(shareResult, CTShareType.CTShareTypeIMFriend, imName);
                    }
                }, perID);
                break;
            }
            case CTShareTypeOSMore: {
                // 系统分享
                CTShareUtil.getInstance().shareInfoToMore(mContext, mShareModel, new CTSystemShare.OnSystemShareCallback() {
                    @Override
                    public void onResult(CTSystemShare.ShareResult result, String appName) {
                        if (mShareResultListener != null) {
                            // Only CTSystemShare.ShareResult.Success maps to success; any other
                            // value is reported as CTShareResultFail.
                            CTShare.CTShareResult shareResult = CTShare.CTShareResult.CTShareResultFail;
                            if (result == CTSystemShare.ShareResult.Success) {
                                shareResult = CTShare.CTShareResult.CTShareResultSuccess;
                            }
                            mShareResultListener.onShareResultBlock(shareResult, CTShareType.CTShareTypeOSMore, appName);
                        }
                    }
                });
                break;
            }
            // Same order as the custom branch: a non-empty template link opens in H5, otherwise
            // the native template listener handles it, and success is reported at once.
            case CTShareTypeTemplate: {
                // 模版分享
                if (!StringUtil.emptyOrNull(mCurrentTemplateItem.templateLinkUrl)) {
                    // H5
                    configSource.doCustomOnClick(mContext, mCurrentTemplateItem.templateLinkUrl);
                } else if (mTemplateItemClickListener != null) {
                    // Native
                    mTemplateItemClickListener.doTemplateItemClick(mCurrentTemplateItem);
                }
                // 分享成功回调
                mShareResultListener.onShareResultBlock(CTShareResult.CTShareResultSuccess, CTShareType.CTShareTypeTemplate, "");
                break;
            }
            default: {
                break;
            }
        }

        // The click listener is told the type after dispatch for every branch, including unhandled
        // types that fall to default.
        if (mShareClickListener != null) {
            mShareClickListener.doClick(mShareType);
        }
    }

    /**
     * 第三方默认分享平台是否安装
     * @param shareType
     */
    public boolean isThirdAppInstallWithShareType(CTShareType shareType) {
        // Delegates to CTShareUtil, which decides from the share type whether the platform's
        // button should be shown.
        return CTShareUtil.getInstance().isShowShareBtWithShareType(shareType);
    }

    /**
     * 关于ID的设值
     * @param clientID ID值
     */
    public void setClientID(String clientID) {

        this.mClientID = clientID;
    }

    /**
     * 自定义分享项
     * @param items 自定义分享列表数据
     */
    public void setCustomShare(ArrayList<CTShareCustomItem> items) {
        mCustomItems = items;
    }

    public void setCustItemClickListener(CTCustomItemClickListener listener) {
        mCustomItemClickListener = listener;
    }

    /**
     * 模版分享的点击事件，用于模版分享的Native点击事件实现
     * @param listener 模版项点击回调
     */
    public void setShareTemplateItemClickListener(CTShareTemplateItemClickListener listener) {
        mTemplateItemClickListener = listener;
    }

    /**
     * 模版分享的数据装载
     * @param templateItems 模版分享数据
     */
    public void setTemplatesData(ArrayList<CTShareTemplateItem> templateItems) {
        mTemplateItems = templateItems;
    }

    /**
     *
     * @param model 右上角配置（JSON）
     * @param familyBucketKey 右上角点击回调
     *                点击投诉处理
     */
    public void setTopRightClickListener(String model, CTShareTopRightClickListener familyBucketKey) {
        // A null or empty JSON string leaves any earlier top-right model in place, while the
        // listener is always replaced.
        if (!StringUtil.emptyOrNull(model)) {
            mTopRightModel = JsonUtils.parse(model, CTTopRightModel.class);
        }
        mTopRightClickListener = familyBucketKey;
    }

    /**
     * @param listener 分享平台点击回调
     */
    public void setShareClickListener(CTShareClickListener listener) {
        mShareClickListener = listener;
    }

    /**
     *
     * @param model 分享元数据
     */
    public void setShareMeta(CTShareMeta model) {
        mCTShareMeta = model;
    }

    public interface CTCustomItemClickListener {
        void doCustomItemClick(CTShareCustomItem item);
    }

    public interface CTShareTemplateItemClickListener {
        void doTemplateItemClick(CTShareTemplateItem item);
    }

    public interface CTShareTopRightClickListener {
        void doClick(String familyBucketKey);
    }

    public interface CTShareClickListener {
        void doClick(CTShareType type);
    }

    /**
     * The view-based callback serves buttons that carry tags; the map-based one serves selections
     * passed as a type plus parameters, such as template or IM items.
     */
    public interface ShareItemButtonSelectedListener {
        void onItemButtonSelected(View buttonView);

        void onItemButtonSelected(CTShareType shareType, Map param);
    }

    public interface ShareCancelButtonClickedListener {
        void onCancelButtonClicked();
    }

    /**
     * doCustomShare calls this once per selected platform; a null return ends that share with a
     * toast.
     */
    public interface CTShareDataSourceListener {
        CTShareModel getShareModel(CTShareType type);
    }

    /**
     * content carries a cancel message, an app name, an IM name or an empty string, depending on
     * the branch that reports the result.
     */
    public interface CTShareResultListener {
        void onShareResultBlock(CTShareResult result, CTShareType type, String content);
    }
}
