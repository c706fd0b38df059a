package unnamed;

/**
 * Style resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleResourceIds {
    /**
     * The anima and style fields are separate resources. A dialog uses the style as its theme and
     * the anima for its window animation.
     */
    public static final int trip_gallery_dialog_anima = R.style.trip_gallery_dialog_anima;
    public static final int trip_gallery_dialog_style = R.style.trip_gallery_dialog_style;

    private StyleResourceIds() {}
}
