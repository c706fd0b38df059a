package unnamed;

/**
 * String resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StringRes {
    /**
     * Each field takes the R.string id of the same name. Removing or renaming a string resource
     * breaks the build here first.
     */
    public static final int side_tool_box_customer_service = R.string.side_tool_box_customer_service;
    public static final int side_tool_box_delete_fail = R.string.side_tool_box_delete_fail;
    public static final int side_tool_box_feedback = R.string.side_tool_box_feedback;
    public static final int side_tool_box_home = R.string.side_tool_box_home;
    public static final int side_tool_box_message = R.string.side_tool_box_message;
    public static final int side_tool_box_order = R.string.side_tool_box_order;
    public static final int side_tool_box_share = R.string.side_tool_box_share;
    public static final int uikit_feedback_appreciate = R.string.uikit_feedback_appreciate;
    public static final int uikit_feedback_resolve_tag = R.string.uikit_feedback_resolve_tag;
    public static final int uikit_feedback_resolve_title = R.string.uikit_feedback_resolve_title;
    public static final int uikit_feedback_solving_tag = R.string.uikit_feedback_solving_tag;
    public static final int uikit_feedback_suggest_hint = R.string.uikit_feedback_suggest_hint;
    public static final int uikit_feedback_suggest_title = R.string.uikit_feedback_suggest_title;
    public static final int uikit_feedback_title = R.string.uikit_feedback_title;
    public static final int uikit_feedback_unsolved_tag = R.string.uikit_feedback_unsolved_tag;
    /**
     * The uikit_key_voip_ fields are separate resources from the uikit_ fields with similar names,
     * so their ids differ. Each screen must read the one it means.
     */
    public static final int uikit_key_voip_call_feed_back_submit = R.string.uikit_key_voip_call_feed_back_submit;
    public static final int uikit_key_voip_callquality_toast = R.string.uikit_key_voip_callquality_toast;
    public static final int uikit_key_voip_feedback_resolve_tag = R.string.uikit_key_voip_feedback_resolve_tag;
    public static final int uikit_key_voip_feedback_resolve_title = R.string.uikit_key_voip_feedback_resolve_title;
    public static final int uikit_key_voip_feedback_solving_tag = R.string.uikit_key_voip_feedback_solving_tag;
    public static final int uikit_key_voip_feedback_suggest_hint = R.string.uikit_key_voip_feedback_suggest_hint;
    public static final int uikit_key_voip_feedback_suggest_title = R.string.uikit_key_voip_feedback_suggest_title;
    public static final int uikit_key_voip_feedback_title = R.string.uikit_key_voip_feedback_title;
    public static final int uikit_key_voip_feedback_unsolved_tag = R.string.uikit_key_voip_feedback_unsolved_tag;
    public static final int uikit_voip_feed_back_submit = R.string.uikit_voip_feed_back_submit;

    private StringRes() {}
}
