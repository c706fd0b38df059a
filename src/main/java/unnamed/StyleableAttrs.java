package unnamed;

/**
 * Styleable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleableAttrs {
    /**
     * The array goes to obtainStyledAttributes. The int that follows indexes into the resulting
     * TypedArray.
     */
    public static final int[] Ctrip20THFontTextView = R.styleable.Ctrip20THFontTextView;
    public static final int Ctrip20THFontTextView_isBold = R.styleable.Ctrip20THFontTextView_isBold;
    /**
     * The four CtripVacantStateView ints are indexes into this array, not attribute ids.
     */
    public static final int[] CtripVacantStateView = R.styleable.CtripVacantStateView;
    public static final int CtripVacantStateView_buttontext = R.styleable.CtripVacantStateView_buttontext;
    public static final int CtripVacantStateView_rootbackground = R.styleable.CtripVacantStateView_rootbackground;
    public static final int CtripVacantStateView_showtext = R.styleable.CtripVacantStateView_showtext;
    public static final int CtripVacantStateView_vacantViewType = R.styleable.CtripVacantStateView_vacantViewType;

    private StyleableAttrs() {}
}
