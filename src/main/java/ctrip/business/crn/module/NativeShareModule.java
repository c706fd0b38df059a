/*
 * Exposes share actions to React Native under the module name "Share", turning JS parameters into
 * CTShareModel objects and handing them to CTShare. customShare parses a JSON dataList of
 * per-channel entries and then, on the UI thread, callShareAction builds three things from it: a
 * channel bitmask, the custom and template items, and a data-source listener that picks the entry
 * matching whichever channel the user taps. oneShare shares one model straight to a named channel,
 * and systemShare builds a common share from the first dataList entry, with an image read from
 * disk. All three paths report results to the JS callback through getShareListener, while tap
 * events go out on CtripEventCenter instead.
 */
package ctrip.business.crn.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeShareSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.business.share.CTShareCustomItem;
import ctrip.business.share.CTShareMeta;
import ctrip.business.share.CTShareModel;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;
import unnamed.PathUtil;

@ReactModule(name = NativeShareModule.NAME)
public class NativeShareModule extends NativeShareSpec {
    public NativeShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
      return NAME;
    }

    /**
     * Registered module name that JS uses to reach this module; getName returns it.
     */
    public static final String NAME = "Share";

    /**
     * Holds the JS arguments for customShare and systemShare after ReactJsonConverter.convert;
     * meta and dataList stay JSON strings here and are parsed later by the callers.
     */
    @ProguardKeep
    public static class ShareParams {
        public String meta;
        public String dataList;
        public String businessCode;
    }

    @Override
    public void customShare(ReadableMap params, Callback callback) {
        final ShareParams shareParams = ReactJsonConverter.convert(params, ShareParams.class);
        try {
            // dataList is parsed before switching threads, so a malformed string is reported at
            // once through the error callback below, carrying the parser's message.
            final JSONArray dataList = new JSONArray(shareParams.dataList);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current activity is read when the task runs on the UI thread;
                    // callShareAction returns without calling back if it is null.
                    callShareAction(getCurrentActivity(), dataList, shareParams.meta, shareParams.businessCode, callback);
                }
            });
        } catch (JSONException e) {
            CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap("customShare", e.getMessage()));
        }
    }

    @Override
    public void oneShare(ReadableMap param, Callback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reading the map happens inside this UI-thread task, so any exception thrown
                // while reading params or sharing is reported as a generic oneShare error with an
                // empty message.
                try {
                    String shareTypeStr = param.getString("shareType");
                    String imageUrl = param.getString("imageUrl");
                    String title = param.getString("title");
                    String text = param.getString("text");
                    String url = param.getString("linkUrl");
                    String businessCode = param.getString("businessCode");
                    String ext = param.getString("ext");
                    // Optional keys fall back to "" or false when absent; the value under
                    // "miniProgramPath" becomes the first argument of setMiniProgramPath and
                    // "miniProgramID" the second, the same mapping getShareDataSourceListener
                    // uses.
                    String shareMiniProgramOriginalId = param.hasKey("miniProgramPath") ? param.getString(
                            "miniProgramPath") : "";
                    String shareMiniProgramPath = param.hasKey("miniProgramID") ? param.getString("miniProgramID") : "";
                    String shareMiniProgramType = param.hasKey("miniprogramType") ? param.getString(
                            "miniprogramType") : "";
                    boolean withShareTicket = param.hasKey("withShareTicket") ? param.getBoolean(
                            "withShareTicket") : false;
                    boolean showOpenThirdToast = param.hasKey("showOpenThirdToast") ? param.getBoolean(
                            "showOpenThirdToast") : false;
                    boolean isDisableShareResultToast = false;
                    // Result toasts stay on unless meta sets isDisableShareResultToast to true.
                    if (param.hasKey("meta")) {
                        isDisableShareResultToast = param.getMap("meta").getBoolean("isDisableShareResultToast");
                    }

                    CTShareModel model = new CTShareModel(title, text, url, imageUrl);
                    // Mini program fields, including the type, are applied only when a mini
                    // program path was given; a null or empty ID is passed as "".
                    if (!StringUtil.emptyOrNull(shareMiniProgramOriginalId)) {
                        model.setMiniProgramPath(shareMiniProgramOriginalId,
                                StringUtil.emptyOrNull(shareMiniProgramPath) ? "" : shareMiniProgramPath);
                        model.setMiniprogramType(shareMiniProgramType);
                    }
                    model.setWithShareTicket(withShareTicket);
                    model.setShowResultToast(!isDisableShareResultToast);
                    model.setExt(ext);
                    model.setShowOpenThirdToast(showOpenThirdToast);
                    // The activity comes from FoundationContextHolder here rather than the React
                    // context; when it is null nothing is shared and the callback is not invoked.
                    Activity currentActivity = FoundationContextHolder.getCurrentActivity();
                    CTShareType shareType = CTShareType.getShareTypeByName(shareTypeStr);
                    if (currentActivity != null) {
                        CTShare share = new CTShare(currentActivity, businessCode);
                        // Results come back through getShareListener, so JS receives the same
                        // result shape as from customShare.
                        share.doOneShare(model, shareType, getShareListenerFor(NativeShareModule.this, callback));
                    }
                } catch (Exception e) {
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap("oneShare", ""));
                }
            }
        });

    }

    /**
     * Shares the first dataList entry through CTShare.doCommonShare, loading its image from a
     * local file path; later entries are ignored and no business code is passed.
     */
    public void systemShare(ReadableMap params, Callback callback) {
        final ShareParams shareParams = ReactJsonConverter.convert(params, ShareParams.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String metaStr = shareParams.meta;

                    // Parsing runs inside the UI task, so a bad dataList, an empty array or a
                    // missing required key (imageRelativePath, text, title, linkUrl, ext) all end
                    // in the "Params error" callback.
                    JSONArray dataList = new JSONArray(shareParams.dataList);
                    JSONObject shareObject = dataList.getJSONObject(0);

                    String image = shareObject.getString("imageRelativePath");
                    // A path with a slash is resolved against a module folder:
                    // PathUtil.getModuleFolderPath receives the whole string and the text after
                    // the first slash is appended, so "mod/img/a.png" becomes
                    // getModuleFolderPath("mod/img/a.png") + "img/a.png". A path with no slash is
                    // used as given.
                    int index = image.indexOf("/");
                    if (index >= 0) {
                        String moduleName = PathUtil.getModuleFolderPath(image);
                        String imagePath = image.substring(index + 1);
                        image = moduleName + imagePath;
                    }

                    String text = shareObject.getString("text");
                    String title = shareObject.getString("title");
                    String linkUrl = shareObject.getString("linkUrl");
                    String miniProgramPath = shareObject.optString("miniProgramPath", "");
                    String miniProgramID = shareObject.optString("miniProgramID", "");
                    String ext = shareObject.getString("ext");

                    int index2 = image.indexOf("file://");
                    if (index2 >= 0) {
                        int length = "file://".length();
                        image = image.substring(length);
                    }
                    Activity currentActivity = FoundationContextHolder.getCurrentActivity();
                    if (currentActivity != null) {
                        CTShare share = new CTShare(currentActivity, null);
                        // BitmapFactory.decodeFile returns null when the file is missing or not an
                        // image, and the model is then built with that null bitmap.
                        Bitmap bitmap = BitmapFactory.decodeFile(image);
                        CTShareModel model = new CTShareModel(title, text, linkUrl, bitmap);
                        if (!StringUtil.emptyOrNull(miniProgramPath)) {
                            model.setMiniProgramPath(miniProgramPath, miniProgramID);
                        }
                        model.setExt(ext);
                        // meta is handed over as the raw JSON string; CTShareMeta does its own
                        // parsing.
                        share.setShareMeta(CTShareMeta.parseToCTShareMetaObjectFromJsonString(metaStr));
                        share.doCommonShare(model, getShareListenerFor(NativeShareModule.this, callback));
                    }
                } catch (Exception e) {
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap("systemShare", "Params error"));
                }
            }
        });

    }

    /**
     * 调起CTShare的自定义分享
     *
     * @param context
     * @param dataList
     * @param meta
     * @param businessCode
     * @param callback
     */
    public void callShareAction(Context context, JSONArray dataList, String meta, String businessCode,
                                final Callback callback) {
        // A null context (no current activity) or a null dataList ends the call without invoking
        // the callback.
        if (context == null || dataList == null) {
            return;
        }
        // The bitmask of channels to show is computed first; a "default" entry resets it to
        // CTShareTypeNone, see getShareTypeFromShareDataList.
        int shareType = getShareTypeFromShareDataList(dataList);
        boolean isDisableShareResultToast = false;
        String needTopRightButton = "";
        if (!StringUtil.isEmpty(meta)) {
            try {
                // optBoolean runs before getString, so when needTopRightButton is absent the
                // JSONException comes after the toast flag is already set, and the button flag
                // stays "".
                JSONObject metaObject = new JSONObject(meta);
                isDisableShareResultToast = metaObject.optBoolean("isDisableShareResultToast");
                needTopRightButton = metaObject.getString("needTopRightButton");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Any Throwable from here on is caught and dropped, so the JS callback gets nothing if
            // setup or launching fails.
            CTShare share = new CTShare(context, businessCode);
            // Custom items are set only when at least one was found, while templates are always
            // set, possibly as an empty list.
            ArrayList<CTShareCustomItem> customItems = getCustomItems(dataList);
            if (customItems != null && customItems.size() > 0) {
                share.setCustomShare(customItems);
            }
            share.setShareMeta(CTShareMeta.parseToCTShareMetaObjectFromJsonString(meta));
            share.setTemplatesData(getShareTemplateItems(dataList));
            // All listeners must be attached before doCustomShare starts the share.
            share.setShareClickListener(getShareClickListener(callback));
            share.setTopRightClickListener(needTopRightButton, getShareTopRightClickListener(callback));
            // doCustomShare receives the data-source listener, which builds a model on demand for
            // the tapped channel, plus the result listener and the channel bitmask.
            share.doCustomShare(getShareDataSourceListener(dataList, isDisableShareResultToast),
                    getShareListener(callback), shareType);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 根据分享数据列表返回所选渠道的分享内容，无匹配时使用 default 项
     *
     * @param dataList
     * @param isDisableShareResultToast
     * @return Listener
     */
    public static CTShare.CTShareDataSourceListener getShareDataSourceListener(final JSONArray dataList,
                                                                               final boolean isDisableShareResultToast) {
        // A null dataList yields no listener at all.
        if (dataList == null) {
            return null;
        }
        return new CTShare.CTShareDataSourceListener() {

            // Called with the channel the user picked. Entries are scanned in order: the first
            // whose shareType resolves to that channel is returned at once; otherwise the last
            // entry named "default" (any case) is returned, or null if there is none. For
            // [{shareType:"default"}, {shareType:A}], asking for A returns the second model and
            // asking for B the first.
            @Override
            public CTShareModel getShareModel(CTShareType type) {
                String title = "";
                String text = "";
                String url = "";
                String thumImageUrl = "";
                String shareTypeStr = "";
                String shareMiniProgramOriginalId = "";
                String shareMiniProgramPath = "";
                String shareMiniProgramType = "";
                String ext = "";
                boolean withShareTicket = false;
                CTShareType shareTypeFromShareConfig;
                CTShareModel shareModel = null;
                CTShareModel defShareModel = null;
                // Each entry is fully built into a model before its type is compared, so a base64
                // image is decoded even for entries that do not match.
                for (int i = 0; i < dataList.length(); i++) {
                    try {
                        JSONObject paramsObject = dataList.getJSONObject(i);
                        title = paramsObject.optString("title", "");
                        text = paramsObject.optString("text", "");
                        url = paramsObject.optString("linkUrl", "");
                        thumImageUrl = paramsObject.optString("imageUrl", "");
                        shareTypeStr = paramsObject.optString("shareType", "");
                        shareMiniProgramOriginalId = paramsObject.optString("miniProgramPath", "");
                        shareMiniProgramPath = paramsObject.optString("miniProgramID", "");
                        shareMiniProgramType = paramsObject.optString("miniprogramType", "");
                        withShareTicket = paramsObject.optBoolean("withShareTicket", false);
                        ext = paramsObject.optString("ext");

                        shareTypeFromShareConfig = CTShareType.getShareTypeByName(shareTypeStr);

                        // An imageUrl starting with "data:" is decoded into a Bitmap by
                        // CommonUtil.base64ToBitmap; any other value is passed on as a URL string.
                        if (!StringUtil.emptyOrNull(thumImageUrl) && thumImageUrl.startsWith("data:")) {
                            Bitmap bitmap = CommonUtil.base64ToBitmap(thumImageUrl);
                            shareModel = new CTShareModel(title, text, url, bitmap);
                        } else {
                            shareModel = new CTShareModel(title, text, url, thumImageUrl);
                        }

                        if (!StringUtil.emptyOrNull(shareMiniProgramOriginalId)) {
                            shareModel.setMiniProgramPath(shareMiniProgramOriginalId, shareMiniProgramPath);
                        }
                        // Here the mini program type is applied on its own, whether or not a path
                        // was given, unlike in oneShare.
                        if (!StringUtil.emptyOrNull(shareMiniProgramType)) {
                            shareModel.setMiniprogramType(shareMiniProgramType);
                        }
                        shareModel.setWithShareTicket(withShareTicket);
                        // 是否显示分享结果提示
                        shareModel.setShowResultToast(!isDisableShareResultToast);
                        shareModel.setExt(ext);
                        if (shareTypeFromShareConfig == type) {
                            return shareModel;
                        }
                        if ("default".equalsIgnoreCase(shareTypeStr)) {
                            defShareModel = shareModel;
                        }
                    } catch (JSONException e) {
                        // A non-object entry is logged and skipped, and the scan continues with
                        // the next one.
                        e.printStackTrace();
                    }
                }
                return defShareModel;
            }
        };
    }


    /**
     * 返回的分享目标点击监听器
     *
     * @param callback
     * @return
     */
    private CTShare.CTShareClickListener getShareClickListener(Callback callback) {
        // Publishes "ShareClickEvent" on CtripEventCenter with the tapped channel's name;
        // String.valueOf sends a null name as "null".
        return new CTShare.CTShareClickListener() {

            @Override
            public void doClick(CTShareType shareType) {
                JSONObject object = new JSONObject();
                try {
                    object.put("shareType", String.valueOf(shareType.getName()));
                    CtripEventCenter.getInstance().sendMessage("ShareClickEvent", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 返回partner的分享响应监听器
     *
     * @param callback
     * @return
     */
    private CTShare.CTShareResultListener getShareListener(Callback callback) {
        return new CTShare.CTShareResultListener() {
            @Override
            public void onShareResultBlock(CTShare.CTShareResult result, CTShareType shareType,
                                           String msg) {
                // Every result reaches JS with a map whose shareResult and shareType are the
                // enums' numeric values written as strings.
                WritableNativeMap res = new WritableNativeMap();
                res.putString("shareResult", String.valueOf(result.getValue()));
                res.putString("shareType", String.valueOf(shareType.getValue()));
                // Success uses the success map; cancel and parameter errors use code -1 with fixed
                // messages; any other result uses -1 with the message CTShare supplied.
                switch (result) {
                    case CTShareResultSuccess:
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), res);
                        break;
                    case CTShareResultCancel:
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "分享被取消"), res);
                        break;
                    case CTShareResultParamError:
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "分享参数有错误"), res);
                        break;
                    default:
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, msg), res);
                        break;
                }
            }
        };
    }

    /**
     * Static helper used from the anonymous Runnables in oneShare and systemShare; it only
     * delegates to getShareListener on the given module.
     */
    private static CTShare.CTShareResultListener getShareListenerFor(NativeShareModule module, Callback callback) {
        return module.getShareListener(callback);
    }

    /**
     * Collects entries whose shareType equals the custom type's name exactly (case-sensitive) and
     * parses each whole entry into a CTShareCustomItem via JsonUtils. Entries without shareType,
     * or that parse to null, are skipped; the list may be empty but is not null.
     */
    private ArrayList<CTShareCustomItem> getCustomItems(JSONArray dataList) {
        ArrayList<CTShareCustomItem> items = new ArrayList<>();
        for (int i = 0; i < dataList.length(); i++) {
            try {
                JSONObject dicObject = dataList.getJSONObject(i);
                String shareType = dicObject.getString("shareType");
                if (CTShareType.CTShareTypeCustom.getName().equals(shareType)) {
                    CTShareCustomItem item = JsonUtils.parse(dicObject.toString(), CTShareCustomItem.class);
                    if (item != null) {
                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Works like getCustomItems for the template type, except that it returns null for null input
     * and catches any Exception per entry, so one bad entry drops only itself.
     */
    public static ArrayList<CTShareTemplateItem> getShareTemplateItems(JSONArray dataList) {
        if (dataList == null) return null;
        ArrayList<CTShareTemplateItem> items = new ArrayList<>();
        for (int i = 0; i < dataList.length(); i++) {
            try {
                JSONObject dicObject = dataList.getJSONObject(i);
                String shareType = dicObject.getString("shareType");
                if (CTShareType.CTShareTypeTemplate.getName().equals(shareType)) {
                    CTShareTemplateItem item = JsonUtils.parse(dicObject.toString(), CTShareTemplateItem.class);
                    if (item != null) {
                        items.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * ORs the value of each recognised channel into a bitmask that starts at CTShareTypeNone.
     * Custom and BuildPic names must match exactly, the other names match ignoring case, and
     * unknown names add nothing. For entries Copy and QQ the result is None | Copy | QQ.
     */
    public static int getShareTypeFromShareDataList(JSONArray dataList) {
        int shareType = CTShareType.CTShareTypeNone.getValue();
        try {
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject dicObject = dataList.getJSONObject(i);
                String shareTypeName = dicObject.getString("shareType");
                if (CTShareType.CTShareTypeCustom.getName().equals(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeCustom.getValue();
                } else if (CTShareType.CTShareTypeBuildPic.getName().equals(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeBuildPic.getValue();
                } else if (CTShareType.CTShareTypeWeixinFriend.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeWeixinFriend.getValue();
                } else if (CTShareType.CTShareTypeWeixinCircle.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeWeixinCircle.getValue();
                } else if (CTShareType.CTShareTypeSinaWeibo.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeSinaWeibo.getValue();
                } else if (CTShareType.CTShareTypeQQ.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeQQ.getValue();
                } else if (CTShareType.CTShareTypeQQZone.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeQQZone.getValue();
                } else if (CTShareType.CTShareTypeSMS.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeSMS.getValue();
                } else if (CTShareType.CTShareTypeEmail.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeEmail.getValue();
                } else if (CTShareType.CTShareTypeCopy.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeCopy.getValue();
                } else if (CTShareType.CTShareTypeIMFriend.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeIMFriend.getValue();
                } else if (CTShareType.CTShareTypeIMDetail.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeIMDetail.getValue();
                } else if (CTShareType.CTShareTypeTemplate.getName().equalsIgnoreCase(shareTypeName)) {
                    shareType |= CTShareType.CTShareTypeTemplate.getValue();
                } else if ("default".equalsIgnoreCase(shareTypeName)) {
                    // default 类型覆盖前面的参数，不再拼接
                    shareType = CTShareType.CTShareTypeNone.getValue();
                    // Breaking here also ignores every entry after the default one.
                    break;
                }

            }
        } catch (
                Exception e) {
            // An exception, such as an entry without shareType or a null dataList, stops the scan
            // and keeps only the bits gathered so far.
            LogUtil.e(e.getMessage());
        }
        return shareType;
    }

    /**
     * Forwards the top-right button's tracking string to CtripEventCenter as
     * "ShareTopRightClickEvent"; the string must parse as a JSON object, otherwise it is logged
     * and nothing is sent.
     */
    private CTShare.CTShareTopRightClickListener getShareTopRightClickListener(Callback callback) {
        return new CTShare.CTShareTopRightClickListener() {
            @Override
            public void doClick(String topRightUT) {
                try {
                    JSONObject eventData = new JSONObject(topRightUT);
                    CtripEventCenter.getInstance().sendMessage("ShareTopRightClickEvent", eventData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
