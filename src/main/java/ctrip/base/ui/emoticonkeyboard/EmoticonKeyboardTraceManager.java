/*
 * Sends analytics events for an emoticon keyboard through UBTLogUtil. Instance methods start from
 * buildCommonParams, which adds biztype, pageid and the emoticon config version, then add
 * event-specific keys and log one trace event. The static download-module methods have no
 * instance, so they log dev traces with no common fields. Zero-based indexes from the UI are sent
 * one-based.
 */
package ctrip.base.ui.emoticonkeyboard;

import android.util.ArrayMap;

import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonConfigModel;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

public class EmoticonKeyboardTraceManager {

    /**
     * Fetched once in the constructor from the EmoticonManager singleton; every event from this
     * instance reports the version read from this object.
     */
    public final EmoticonConfigModel emoticonConfig;

    public String bizType;
    public String pageId;
    /**
     * Stored and exposed through getTag, but buildCommonParams does not send it.
     */
    public String tag;

    public EmoticonKeyboardTraceManager(String bizType, String pageId) {
        // Delegates with a null tag.
        this(bizType, pageId, null);
    }

    public EmoticonKeyboardTraceManager(String bizType, String pageId, String tag) {
        this.bizType = bizType;
        this.pageId = pageId;
        this.tag = tag;
        emoticonConfig = EmoticonManager.getInstance().getConfig();
    }


    /**
     * Builds a new map for each event, so keys added by one trace method never leak into another.
     * Setter changes show up only in events built after them.
     */
    public final Map<String, String> buildCommonParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("biztype", this.bizType);
        params.put("pageid", this.pageId);
        params.put("version", String.valueOf(emoticonConfig.version));
        return params;
    }

    /**
     * 下载模块埋点
     */

    public static void traceEmoticonUpdateStart() {
        // Sent with an empty map: no biztype, pageid or version, since the static methods have no
        // instance fields to read.
        Map<String, String> params = new ArrayMap<>();
        UBTLogUtil.logDevTrace("o_emoticon_update_start", params);
    }

    public static void traceEmoticonUpdateSuccess() {
        Map<String, String> params = new ArrayMap<>();
        UBTLogUtil.logDevTrace("o_emoticon_update_success", params);
    }

    public static void traceEmoticonUpdateFail(String reason) {
        Map<String, String> params = new ArrayMap<>();
        // The reason is passed through as given, null included.
        params.put("reason", reason);
        UBTLogUtil.logDevTrace("o_emoticon_update_fail", params);
    }

    /**
     * Values for the type argument of traceInputPannelAtPageShow, which sends them as the strings
     * 1, 2 or 3.
     */
    public static final int AT_PAGE_SHOW_TYPE_OUT_CALL = 1;//页外调起
    public static final int AT_PAGE_SHOW_TYPE_INPUT_CALL = 2;//输入框调起
    public static final int AT_PAGE_SHOW_TYPE_BTN_CALL = 3;//@按钮调起

    public String getPageId() {
        return pageId;
    }

    public String getTag() {
        return tag;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }


    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void traceSendClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_send", params);
    }

    public void traceDeleteClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_delete", params);
    }

    public void traceEmoticonPackageWidgetUse() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_moji_call", params);
    }

    public void traceEmoticonClick(String emoticonName) {
        Map<String, String> params = buildCommonParams();
        params.put("name", emoticonName);
        UBTLogUtil.logTrace("o_platform_keyboard_emoji_click", params);
    }

    public void traceKeyboardSwitch(boolean isSystemKeyboard) {
        Map<String, String> params = buildCommonParams();
        // Sends the keyboard being switched to as mode system or emoji.
        params.put("mode", isSystemKeyboard ? "system" : "emoji");
        UBTLogUtil.logTrace("o_platform_keyboard_switch", params);
    }

    public void traceEmoticonSwitch(boolean isClick, int index) {
        Map<String, String> params = buildCommonParams();
        // Index is zero-based, kind is one-based: the first tab, index 0, is sent as kind 1. The
        // action tells a tap apart from a swipe.
        params.put("kind", String.valueOf(index + 1));
        params.put("action", isClick ? "click" : "slide");
        UBTLogUtil.logTrace("o_platform_keyboard_emoji_switch", params);
    }

    public void traceInputPannelSingleQuickReplyShow(int index) {
        Map<String, String> params = buildCommonParams();
        // Same one-based shift as kind: index 2 is sent as number 3.
        params.put("number", String.valueOf(index + 1));
        UBTLogUtil.logTrace("o_platform_keyboard_reply_show", params);
    }

    public void traceInputPannelSingleQuickReplyClick(int index) {
        Map<String, String> params = buildCommonParams();
        params.put("number", String.valueOf(index + 1));
        UBTLogUtil.logTrace("c_platform_keyboard_reply_click", params);
    }

    public void traceInputPannelQuickReplySlide() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("c_platform_keyboard_reply_slide", params);
    }

    public void traceInputPannelQuickReplyCall() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_reply_call", params);
    }

    public void traceInputPannelPicUpdateDialogCancleClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("c_platform_keyboard_pic_window_cancel", params);
    }

    public void traceInputPannelPicUpdateDialogUpdateClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("c_platform_keyboard_pic_window_update", params);
    }

    public void traceInputPannelPicUpdateDialogShow() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_pic_window_show", params);
    }

    public void traceInputPannelPicSelectedShow() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_pic_pic_show", params);
    }

    public void traceInputPannelPicDeleteClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("c_platform_keyboard_pic_pic_delete", params);
    }

    public void traceInputPannelAtBtnClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_at_click", params);
    }

    public void traceInputPannelAtPageShow(int type) {
        Map<String, String> params = buildCommonParams();
        // The type is sent as given, without checking it against the AT_PAGE_SHOW_TYPE constants.
        params.put("type", String.valueOf(type));
        UBTLogUtil.logTrace("o_platform_keyboard_at_page_show", params);
    }

    public void traceInputPannelCall() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_emoji_call", params);
    }


    public void traceInputPannelPicPickBtnClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("c_platform_keyboard_pic_click", params);
    }

    public void traceInputPannelPicPickBtnShow() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_pic_show", params);
    }

    public void traceInputPannelPicPickGuideShow() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_pic_bubble_show", params);
    }

    public void traceInputPannelPicPickGuideHide() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_pic_bubble_disappear", params);
    }

    public void traceInputPannelTipsCloseClick() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("c_platform_keyboard_tips_close_click", params);
    }

    public void traceInputPannelTipsShow() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_tips_show", params);
    }

    public void traceInputPannelOutEmoticonCall() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_emojis_call", params);
    }

    public void traceInputPannelOutEmoticonShow() {
        Map<String, String> params = buildCommonParams();
        UBTLogUtil.logTrace("o_platform_keyboard_emojis_show", params);
    }

    /**
     * Logs two events per tap: this one, then the in-keyboard emoji_click through
     * traceEmoticonClick, which builds its own map.
     */
    public void traceInputPannelOutEmoticonClick(String emoticonName) {
        Map<String, String> params = buildCommonParams();
        params.put("name", emoticonName);
        UBTLogUtil.logTrace("o_platform_keyboard_emojis_click", params);
        traceEmoticonClick(emoticonName);
    }
}
