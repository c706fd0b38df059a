package unnamed;

/**
 * Drawable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class DrawableResources5 {
    public static final int ic_pulltorefresh_arrow = R.drawable.ic_pulltorefresh_arrow;
    public static final int loading_01 = R.drawable.loading_01;

    private DrawableResources5() {}
}
