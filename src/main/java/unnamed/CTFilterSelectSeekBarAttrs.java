package unnamed;

/**
 * Styleable ids of the image editor's text view, read from the generated R so each one is the id
 * the resource table gives that name.
 */
public final class CTFilterSelectSeekBarAttrs {
    /**
     * The array holds the attribute ids; each index constant below is a position in it, for
     * TypedArray reads.
     */
    public static final int[] CTImageEditorTextView = R.styleable.CTImageEditorTextView;
    public static final int CTImageEditorTextView_textSizeMaxMult = R.styleable.CTImageEditorTextView_textSizeMaxMult;
    public static final int CTImageEditorTextView_textSizeNumber = R.styleable.CTImageEditorTextView_textSizeNumber;
    public static final int CTImageEditorTextView_text_style_type = R.styleable.CTImageEditorTextView_text_style_type;

    private CTFilterSelectSeekBarAttrs() {}
}
