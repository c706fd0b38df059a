/*
 * Result codes for a VoIP call, covering success, bad parameters, missing microphone or overlay
 * permissions, device and audio setup, server lookup and registration, callee responses, timeouts,
 * server and client response failures, and user cancellation or a normal hang-up. Each constant
 * pairs a short code string with a description. The codes are plain upper-case strings, separate
 * from the constant names.
 */
package ctrip.voip.callkit.result;

public enum VoipCallResult {
    /**
     * Success comes first, so its ordinal is 0; code that relies on ordinal() changes if constants
     * are reordered.
     */
    VOIP_CALL_RESPONSE_CALL_SUCCESS("CALL_SUCCESS", "呼叫成功"),
    VOIP_CALL_RESPONSE_PARAM_ERROR("PARAM_ERROR", "接口参数错误"),
    VOIP_CALL_RESPONSE_CALL_ALREADY_EXIST("CALL_ALREADY_EXIST", "已有正在进行的通话"),
    VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED("RECORD_PERMISSION_DENIED", "用户拒绝授予麦克风权限"),
    VOIP_CALL_RESPONSE_OVERLAY_PERMISSION_DENIED("OVERLAY_PERMISSION_DENIED", "用户拒绝授予悬浮窗权限"),
    VOIP_CALL_RESPONSE_DEVICE_UNREADY("DEVICE_UNREADY", "设备初始化失败"),
    VOIP_CALL_RESPONSE_AUDIO_INIT_FAILED("AUDIO_INIT_FAILED", "音频初始化失败"),
    VOIP_CALL_RESPONSE_IP_SERVICE_TIMEOUT("IP_SERVICE_TIMEOUT", "获取SBCServer IP List失败"),
    VOIP_CALL_RESPONSE_REG_FAILED("REG_FAILED", "注册失败"),
    VOIP_CALL_RESPONSE_CALLEE_REJECT("CALLEE_REJECT", "被叫拒接"),
    VOIP_CALL_RESPONSE_CALLEE_BUSY("CALLEE_BUSY", "被叫忙"),
    VOIP_CALL_RESPONSE_CALLEE_OFF_LINE("CALLEE_OFF_LINE", "被叫不在线"),
    VOIP_CALL_RESPONSE_CALLEE_NO_ANSWER("CALLEE_NO_ANSWER", "被叫无应答"),
    VOIP_CALL_RESPONSE_STATUS_ERROR("STATUS_ERROR", "状态错误"),
    VOIP_CALL_RESPONSE_NATIVE_EXCEPTION("NATIVE_EXCEPTION", "操作异常"),
    VOIP_CALL_RESPONSE_CALL_TIMEOUT("CALL_TIMEOUT", "呼叫超时"),
    VOIP_CALL_RESPONSE_CALL_FORBIDDEN("CALL_FORBIDDEN", "由于域名、账户、密码等原因，拒绝访问"),
    VOIP_CALL_RESPONSE_SERVER_NOSESSION("SERVER_NOSESSION", "服务端session不存在"),
    VOIP_CALL_RESPONSE_CLIENT_RESPONSES_FAILURE("CLIENT_RESPONSES_FAILURE", "本地响应失败"),
    VOIP_CALL_RESPONSE_SERVER_RESPONSES_FAILURE("SERVER_RESPONSES_FAILURE", "服务端响应失败"),
    VOIP_CALL_RESPONSE_DESTINATION_RESPONSES_FAILURE("DESTINATION_RESPONSES_FAILURE", "目的地响应失败"),
    /**
     * Unlike the failure codes above, these two describe how a call ended: the user cancelled it,
     * or it finished normally.
     */
    VOIP_CALL_USER_CANCEL("USER_CANCEL", "用户主动取消"),
    VOIP_CALL_NORMAL_CLEAR("NORMAL_CLEAR", "电话正常结束"),
    VOIP_CALL_RESPONSE_CALL_FAILED("CALL_FAILED", "拨打失败");


    private String description;
    /**
     * The only public field, so callers see the code string, e.g.
     * VOIP_CALL_RESPONSE_CALLEE_BUSY.message is "CALLEE_BUSY"; the description stays private to
     * the enum.
     */
    public String message;
    VoipCallResult(String message, String description) {
        this.message = message;
        this.description = description;
    }
}
