package unnamed;

/**
 * Resources of the media selector's permission tip (CTMediaPermissionTip) and of
 * CTMediaToolsTextView, read from the generated R.
 */
public final class MediaPermissionTipResources {
    public static final int common_select_media_premisson_tips_view = R.layout.common_select_media_premisson_tips_view;

    /**
     * This is the attribute array for obtainStyledAttributes. The three constants below are
     * indexes into it.
     */
    public static final int[] CTMediaToolsTextView = R.styleable.CTMediaToolsTextView;
    public static final int CTMediaToolsTextView_textSizeMaxMult = R.styleable.CTMediaToolsTextView_textSizeMaxMult;
    public static final int CTMediaToolsTextView_textSizeNumber = R.styleable.CTMediaToolsTextView_textSizeNumber;
    public static final int CTMediaToolsTextView_text_style_type = R.styleable.CTMediaToolsTextView_text_style_type;

    private MediaPermissionTipResources() {}
}
