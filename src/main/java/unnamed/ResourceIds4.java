package unnamed;

/**
 * View id resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class ResourceIds4 {
    public static final int edit_appId = R.id.edit_appId;
    public static final int edit_copy_all = R.id.edit_copy_all;
    public static final int edit_key = R.id.edit_key;
    public static final int edit_value = R.id.edit_value;
    public static final int etPopupText = R.id.etPopupText;
    public static final int i18n_dialog_key = R.id.i18n_dialog_key;
    public static final int iv_shark_floatview = R.id.iv_shark_floatview;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_preview = R.id.tv_preview;
    public static final int tv_submit = R.id.tv_submit;

    /**
     * Holds constants only and is never instantiated. Each field takes its value from R, so the
     * ids follow the resource table whenever it changes.
     */
    private ResourceIds4() {}
}
