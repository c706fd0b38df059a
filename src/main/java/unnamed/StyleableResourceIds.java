package unnamed;

/**
 * Styleable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleableResourceIds {
    public static final int[] EmoticonPackageWidget = R.styleable.EmoticonPackageWidget;
    /**
     * An index into the TypedArray obtained with EmoticonPackageWidget, not an attribute id.
     */
    public static final int EmoticonPackageWidget_ek_is_load_extra_emoticon = R.styleable.EmoticonPackageWidget_ek_is_load_extra_emoticon;

    private StyleableResourceIds() {}
}
