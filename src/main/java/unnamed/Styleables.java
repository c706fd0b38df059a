package unnamed;

/**
 * Attribute arrays of views that read their attributes by index; the order of each array is the
 * index order those views use.
 */
public final class Styleables {
    /**
     * The same array object as R.styleable's, not a copy.
     */
    public static final int[] RedTipImageTextView = R.styleable.RedTipImageTextView;
    public static final int[] RedTipImageTextViewV2 = R.styleable.RedTipImageTextViewV2;
    public static final int[] RemovableImageView = R.styleable.RemovableImageView;

    private Styleables() {}
}
