/*
 * Outcomes of placing a phone-network call. Each constant carries a code string in the public
 * message field and a private description.
 */
package ctrip.voip.callkit.result;

// pstn回调结果
public enum PSTNCallResult {
    PSTN_CALL_RESULT_PARAM_ERROR("PARAM_ERROR", "参数错误"),
    PSTN_CALL_RESULT_NO_SIM_CARD("NO_SIM_CARD", "没有SIM卡"),
    PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED("CALL_PHONE_PERMISSION_DENIED", "用户拒绝赋予通话权限"),
    PSTN_CALL_RESULT_CALL_SUCCESS("CALL_SUCCESS", "呼叫成功");

    private String description;
    /**
     * The only public field, so callers read the code, e.g. PSTN_CALL_RESULT_NO_SIM_CARD.message
     * is "NO_SIM_CARD".
     */
    public String message;
    PSTNCallResult(String message, String description) {
        this.message = message;
        this.description = description;
    }
}
