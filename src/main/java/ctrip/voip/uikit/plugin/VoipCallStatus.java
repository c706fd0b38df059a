/*
 * Holds the call kit's status enums: call progress, why a call ended, what hung it up, whether the
 * call is VOIP or PSTN, and the loading state of speech recognition. Most constants carry a value
 * string and a desc label; CallStatus carries only a package-visible desc, and ASRStatus carries
 * nothing.
 */
package ctrip.voip.uikit.plugin;

/**
 * Call status values of the VoIP UI kit: call state, end reason, hangup type, call type and ASR state.
 */
public class VoipCallStatus {

    public enum CallStatus {

        NONE("初始状态"), CALLING("拨打中"), CONNECTING("连接中"), COMING_PUSH("来电推送"), COMMING("来电中"), TALKING("正在通话中"), FINISHED("通话结束");

        String desc;

        CallStatus(String desc) {
            this.desc = desc;
        }
    }

    /**
     * value is the code string, and for several constants it differs from the constant name, e.g.
     * NORMAL has USER_HANGUP and NOT_FOUND has CALLEE_OFF_LINE, so matching on a string must
     * compare value rather than name().
     */
    public enum CallEndReason {
        NORMAL("USER_HANGUP", "主动挂断"),
        THERE_HANGUP("THERE_HANGUP", "对方挂断"),
        NO_ANSWER("NO_ANSWER", "无人接听"),
        REFUSE("USER_REFUSE", "主动拒绝"),
        DECLINE("CALLEE_REJECT", "对方拒绝"),
        BUSY("CALLEE_BUSY", "对方忙"),
        NOT_FOUND("CALLEE_OFF_LINE", "对方不在线"),
        CALL_TIMEOUT("CALL_TIMEOUT", "拨打超时"),
        USER_BUSY("USER_BUSY", "用户忙"),
        CANCEL("USER_CANCEL", "已取消"),
        THERE_CANCEL("THERE_CANCEL", "对方取消"),
        CANCEL_WHEN_NET_ERROR("CANCEL_WHEN_NET_ERROR", "网络异常已取消"),
        NET_ERROR("NET_ERROR", "网络连接错误"),
        INTERRUPT("INTERRUPT", "通话被打断"),
        AUDIO_STREAM_TIMEOUT("AUDIO_STREAM_TIMEOUT", "音频流超时"),
        CALL_FAILED("CALL_FAILED", "拨打失败"),

        MAKE_NEW_PSTN_CALL("MAKE_NEW_PSTN_CALL", "发起新的PSTN通话"),
        MAKE_NEW_CALL("MAKE_NEW_CALL", "发起新的通话"),
        ;

        /**
         * Public and not final, so any caller can change a constant's strings for the whole
         * process.
         */
        public String value;
        public String desc;

        CallEndReason(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

    }

    /**
     * Here too value can differ from the name: APP_TERMINATE carries HANGUP_APP_TERMINATE_BY_USER.
     */
    public enum HangupType {
        USER_CLICK("USER_CLICK", "用户点击"),
        APP_TERMINATE("HANGUP_APP_TERMINATE_BY_USER", "应用被杀"),

        AUDIO_STREAM_TIMEOUT("AUDIO_STREAM_TIMEOUT", "音频流超时"),
        NOTIFICATION_PERMISSION("NOTIFICATION_PERMISSION", "无通知权限"),
        HANGUP_NO_MIC_PERMISSION("HANGUP_NO_MIC_PERMISSION", "无麦克风权限"),
        NO_ANSWER("NO_ANSWER", "接听超时"),
        CALL_TIMEOUT("CALL_TIMEOUT", "拨打超时"),
        USER_BUSY("USER_BUSY", "用户忙");

        public String value;
        public String desc;

        HangupType(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

    public enum CallType {
        VOIP("VOIP", "VOIP"),

        PSTN("PSTN", "PSTN");

        public String value;
        public String desc;

        CallType(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

    public enum ASRStatus {
        NONE, LOADING, LOADED, LOAD_FAILD, FINISHED;

        ASRStatus() {
        }
    }
}
