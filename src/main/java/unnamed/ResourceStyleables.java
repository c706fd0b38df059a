package unnamed;

/**
 * Styleable ids of the filter strength seek bar, read from the generated R so each one is the id
 * the resource table gives that name (res/values: declare-styleable CTFilterSelectSeekBar with
 * textColor, textSize and cancelTouch).
 */
public final class ResourceStyleables {
    /**
     * This is the same array R holds, not a copy, so writing into it changes it for every reader.
     */
    public static final int[] CTFilterSelectSeekBar = R.styleable.CTFilterSelectSeekBar;
    /**
     * The index of that attribute within the CTFilterSelectSeekBar array.
     */
    public static final int CTFilterSelectSeekBar_cancelTouch = R.styleable.CTFilterSelectSeekBar_cancelTouch;
    public static final int CTFilterSelectSeekBar_textColor = R.styleable.CTFilterSelectSeekBar_textColor;
    public static final int CTFilterSelectSeekBar_textSize = R.styleable.CTFilterSelectSeekBar_textSize;

    private ResourceStyleables() {}
}
