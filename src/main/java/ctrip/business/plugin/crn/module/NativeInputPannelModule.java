/*
 * Bridges JavaScript calls to a native input panel dialog and reports what the user sends, or
 * cancels, back through a JS callback. Each call converts its ReadableMap into InputPannelParams,
 * rejects it when there is no page id, and then does its work on the main thread. Dialogs are
 * cached in mDialogMap under a key made from the page id plus the optional tag. A later
 * showInputPannel for the same key and the same activity reuses the cached dialog, and
 * releaseInputPannel removes and dismisses it. Every show call installs new send and cancel
 * listeners, so only that call's callback receives results.
 */
package ctrip.business.plugin.crn.module;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.fbreact.specs.NativeInputPannelSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.base.ui.emoticonkeyboard.input.CTInputPannelDialog;
import ctrip.base.ui.emoticonkeyboard.input.InputPannelResult;
import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.base.ui.emoticonkeyboard.input.config.AtConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.InputConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.QuickReplyConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.TipText;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;
import java.util.Map;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeInputPannelModule.NAME)
public class NativeInputPannelModule extends NativeInputPannelSpec {
    public static final String NAME = "InputPannel";

    public NativeInputPannelModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Fails for null params, for example when conversion returns nothing, and for an empty pageid.
     * The page id is the base of the cache key, so both entry points stop here rather than use a
     * key with no page id.
     */
    private boolean check(InputPannelParams params) {
        if (params == null) return false;
        if (TextUtils.isEmpty(params.pageid)) return false;
        return true;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ProguardKeep
    public static class InputPannelParams {
        /**
         * showInputPannel maps these values to show types 1 and 0. Any other non-empty value
         * leaves the dialog's show type unchanged.
         */
        static final String KEYBOARD_TYPE_EMOJI = "keyboard_emoji";
        static final String KEYBOARD_TYPE_SYSTEM = "keyboard_system";
        public String biztype;
        public String pageid;
        public String tag;
        public boolean isLoadSingleEmoticonPackge;
        public boolean isShowOutEmoji;
        public List<String> outEmojiCodeList;
        public String inputText;
        public String inputHint;
        public List<AtUserInfo> atUsers;
        public boolean canAT = false;
        public boolean isShowAT = true;
        public boolean showAtList;
        public InputConfig inputConfig;
        public List<TipText> tipList;
        public String atListUrl;
        public boolean isShowImagePick = false;
        public String imageUrl;
        public boolean enableCancelCallback;
        public String imagePickGuideText;
        public String keyboardType;
        public QuickReplyConfig quickReplyConfig;
    }

    /**
     * Builds the mDialogMap key. For example, pageid "p1" with tag "reply" gives "p1reply", and an
     * empty or null tag gives just "p1".
     */
    private String getInputPannelTag(InputPannelParams params) {
        if (TextUtils.isEmpty(params.tag)) {
            return params.pageid;
        } else {
            return params.pageid + params.tag;
        }
    }

    private InputPannelParams parseInputPannelParams(ReadableMap readableMap) {
        return ReactJsonConverter.toBean(readableMap, InputPannelParams.class);
    }

    // Dialogs kept per page id + tag
    private Map<String, CTInputPannelDialog> mDialogMap = new ArrayMap<>();

    /**
     * When the caller is already on the main thread, the work runs inline and synchronously.
     * Otherwise it is posted. Because of this, mDialogMap, which is a non-thread-safe ArrayMap, is
     * only touched from the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    @Override
    public void releaseInputPannel(final ReadableMap readableMap) {
        // A null map is dropped before any work is scheduled.
        if (readableMap == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                InputPannelParams inputPannelParams = parseInputPannelParams(readableMap);
                if (!check(inputPannelParams)) return;
                String tag = getInputPannelTag(inputPannelParams);
                // Removing the entry before dismissing means the next show for this key builds a
                // fresh dialog.
                CTInputPannelDialog ctInputPannelDialog = mDialogMap.remove(tag);
                if (ctInputPannelDialog != null) {
                    ctInputPannelDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showInputPannel(final ReadableMap readableMap, final Callback callback) {
        if (readableMap == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                InputPannelParams inputPannelParams = parseInputPannelParams(readableMap);
                if (!check(inputPannelParams)) return;
                Activity activity = getCurrentActivity();
                String tag = getInputPannelTag(inputPannelParams);
                CTInputPannelDialog ctInputPannelDialog = mDialogMap.get(tag);
                if (ctInputPannelDialog != null) {
                    // A dialog cached for a different activity is not reused. Its map entry stays
                    // until the put below replaces it.
                    if (ctInputPannelDialog.getOwnerActivity() != activity) {
                        ctInputPannelDialog = null;
                    }
                }
                // Only a ComponentActivity can host the dialog. In any other case nothing is shown
                // and the callback is never invoked.
                if (!(activity instanceof ComponentActivity)) return;
                // On reuse only the identity fields are refreshed. Builder-only options such as
                // emoticon packs, quick reply, image pick and the @ config keep the values from
                // the call that built the dialog.
                if (ctInputPannelDialog != null) {
                    ctInputPannelDialog.setBizType(inputPannelParams.biztype);
                    ctInputPannelDialog.setPageId(inputPannelParams.pageid);
                    ctInputPannelDialog.setTag(inputPannelParams.tag);
                } else {
                    AtConfig atConfig = null;
                    // @ support is configured only when canAT is true and atListUrl is non-empty.
                    // Otherwise the builder gets a null AtConfig.
                    if (inputPannelParams.canAT && !TextUtils.isEmpty(inputPannelParams.atListUrl)) {
                        atConfig = new AtConfig();
                        atConfig.isShowAtBtn = inputPannelParams.isShowAT;
                        atConfig.atListUrl = inputPannelParams.atListUrl;
                    }
                    ctInputPannelDialog = CTInputPannelDialog.newConfig((ComponentActivity) activity)
                            .bizType(inputPannelParams.biztype)
                            .pageId(inputPannelParams.pageid)
                            .tag(inputPannelParams.tag)
                            .isLoadExtraEmoticon(!inputPannelParams.isLoadSingleEmoticonPackge)
                            .isShowOutEmoji(inputPannelParams.isShowOutEmoji)
                            .outEmoticonCodeList(inputPannelParams.outEmojiCodeList)
                            .quickReplyConfig(inputPannelParams.quickReplyConfig)
                            .isShowImagePick(inputPannelParams.isShowImagePick)
                            .atConfig(atConfig)
                            .build();
                    // Replaces any stale entry left under this key by a dialog from another
                    // activity.
                    mDialogMap.put(tag, ctInputPannelDialog);
                }
                // The result is converted to a fastjson object. A "type" of "send" is added only
                // when cancel callbacks are enabled, so that JS can then tell sends from cancels
                // on the same callback.
                ctInputPannelDialog.setOnSendClickListener(new CTInputPannelDialog.OnSendClickListener() {
                    @Override
                    public boolean onClick(InputPannelResult result) {
                        JSONObject jsonObject = (JSONObject) JSON.toJSON(result);
                        if (inputPannelParams.enableCancelCallback) {
                            jsonObject.put("type", "send");
                        }
                        CallbackHelper.invokeCallback(
                                callback,
                                CallbackHelper.createSuccessMap(),
                                ReactJsonConverter.toWritableMap(jsonObject)
                        );
                        return false;
                    }
                });
                if (inputPannelParams.enableCancelCallback) {
                    ctInputPannelDialog.setOnPanelCancelListener(new CTInputPannelDialog.OnPannelCancelListener() {
                        @Override
                        public void onCancel(InputPannelResult result) {
                            JSONObject jsonObject = (JSONObject) JSON.toJSON(result);
                            jsonObject.put("type", "cancel");
                            CallbackHelper.invokeCallback(
                                    callback,
                                    CallbackHelper.createSuccessMap(),
                                    ReactJsonConverter.toWritableMap(jsonObject)
                            );
                        }
                    });
                } else {
                    // Clearing the listener stops a reused dialog from firing a cancel listener
                    // left by an earlier call, which would invoke that call's callback.
                    ctInputPannelDialog.setOnPanelCancelListener(null);
                }
                // Text, hint, input config and image URL are applied only when present, so a
                // reused dialog keeps its earlier values when JS omits them. Tip list and guide
                // text are always set, including to null.
                if (inputPannelParams.inputText != null) {
                    ctInputPannelDialog.setInputText(inputPannelParams.inputText, inputPannelParams.atUsers);
                }
                if (inputPannelParams.inputHint != null) {
                    ctInputPannelDialog.setInputHint(inputPannelParams.inputHint);
                }
                if (inputPannelParams.inputConfig != null) {
                    ctInputPannelDialog.setInputConfig(inputPannelParams.inputConfig);
                }
                ctInputPannelDialog.setTipList(inputPannelParams.tipList);
                if (inputPannelParams.imageUrl != null) {
                    ctInputPannelDialog.setImageUrl(inputPannelParams.imageUrl);
                }
                ctInputPannelDialog.setImagePickGuideText(inputPannelParams.imagePickGuideText);
                if (!TextUtils.isEmpty(inputPannelParams.keyboardType)) {
                    switch (inputPannelParams.keyboardType) {
                        case InputPannelParams.KEYBOARD_TYPE_EMOJI:
                            ctInputPannelDialog.setShowType(1);
                            break;
                        case InputPannelParams.KEYBOARD_TYPE_SYSTEM:
                            ctInputPannelDialog.setShowType(0);
                            break;
                    }
                }
                // showAtList opens the dialog on its @ user list, and show opens it normally.
                if (inputPannelParams.showAtList) {
                    ctInputPannelDialog.showAtList();
                } else {
                    ctInputPannelDialog.show();
                }
            }
        });
    }
}
