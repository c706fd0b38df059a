package unnamed;

/**
 * Colour resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class Colors {
    /**
     * The name matches the resource name exactly.
     */
    public static final int ct_imageeditor_color_white_a60 = R.color.ct_imageeditor_color_white_a60;

    private Colors() {}
}
