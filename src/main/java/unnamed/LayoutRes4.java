package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutRes4 {
    /**
     * The values come from R, so adding a layout means adding a field here by its exact name.
     */
    public static final int uikit_activity_dialing = R.layout.uikit_activity_dialing;
    public static final int uikit_activity_history = R.layout.uikit_activity_history;
    public static final int uikit_activity_incoming = R.layout.uikit_activity_incoming;
    public static final int uikit_call_history_divider = R.layout.uikit_call_history_divider;
    public static final int uikit_call_history_item = R.layout.uikit_call_history_item;
    public static final int uikit_dialing_content_asr = R.layout.uikit_dialing_content_asr;
    public static final int uikit_dialing_content_normal = R.layout.uikit_dialing_content_normal;
    public static final int uikit_history_operation = R.layout.uikit_history_operation;
    public static final int uikit_toast = R.layout.uikit_toast;

    /**
     * Private and never called here; the class cannot be instantiated from outside.
     */
    private LayoutRes4() {}
}
