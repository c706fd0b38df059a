/*
 * Gathers the call kit's string resource ids into public int constants, each copied from the
 * R.string field of the same name. Callers can then reach them all through one class.
 */
package unnamed;

/**
 * String resource ids of the call kit, read from the generated R so each one is the id the
 * resource table gives that name.
 */
public final class CallkitStrings {
    /**
     * Most plain ids have a key-prefixed counterpart, for example callkit_callee_busy and
     * callkit_key_voip_callee_busy. Each name points at its own resource, not at a shared one.
     */
    public static final int callkit_call_failed = R.string.callkit_call_failed;
    public static final int callkit_call_no_answer = R.string.callkit_call_no_answer;
    public static final int callkit_callee_busy = R.string.callkit_callee_busy;
    public static final int callkit_callee_offline = R.string.callkit_callee_offline;
    public static final int callkit_callee_reject = R.string.callkit_callee_reject;
    public static final int callkit_im_voip_endcall2 = R.string.callkit_im_voip_endcall2;
    /**
     * The key-prefixed ids start here and follow the same alphabetical order as the plain ones.
     */
    public static final int callkit_key_im_voip_endcall2 = R.string.callkit_key_im_voip_endcall2;
    public static final int callkit_key_voip_call_failed = R.string.callkit_key_voip_call_failed;
    public static final int callkit_key_voip_call_no_answer = R.string.callkit_key_voip_call_no_answer;
    public static final int callkit_key_voip_callee_busy = R.string.callkit_key_voip_callee_busy;
    public static final int callkit_key_voip_callee_offline = R.string.callkit_key_voip_callee_offline;
    public static final int callkit_key_voip_callee_reject = R.string.callkit_key_voip_callee_reject;
    public static final int callkit_key_voip_network_error_cancel = R.string.callkit_key_voip_network_error_cancel;
    public static final int callkit_key_voip_there_cancel = R.string.callkit_key_voip_there_cancel;
    public static final int callkit_key_voip_there_hangup = R.string.callkit_key_voip_there_hangup;
    public static final int callkit_key_voip_usemicandphone = R.string.callkit_key_voip_usemicandphone;
    public static final int callkit_key_voip_user_cancel = R.string.callkit_key_voip_user_cancel;
    /**
     * Plain ids resume here. callkit_need_audio_permission has no key-prefixed counterpart, and
     * callkit_key_voip_usemicandphone has no plain one.
     */
    public static final int callkit_need_audio_permission = R.string.callkit_need_audio_permission;
    public static final int callkit_network_error_cancel = R.string.callkit_network_error_cancel;
    public static final int callkit_there_cancel = R.string.callkit_there_cancel;
    public static final int callkit_there_hangup = R.string.callkit_there_hangup;
    public static final int callkit_user_cancel = R.string.callkit_user_cancel;
    /**
     * The two uikit ids follow the same plain/key pairing as the callkit ids.
     */
    public static final int uikit_incall_invite_title = R.string.uikit_incall_invite_title;
    public static final int uikit_key_voip_incall_invite_title = R.string.uikit_key_voip_incall_invite_title;
}
