package unnamed;

/**
 * Where a map view puts its provider's logo.
 */
public enum MapLogoPosition {
    /**
     * Names give the horizontal place first, then the vertical edge of the view.
     */
    LEFT_BOTTOM,
    LEFT_TOP,
    CENTER_BOTTOM,
    CENTER_TOP,
    RIGHT_BOTTOM,
    RIGHT_TOP
}
