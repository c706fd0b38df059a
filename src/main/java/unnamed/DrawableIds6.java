package unnamed;

/**
 * Drawable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class DrawableIds6 {
    public static final int common_pic_loading_s = R.drawable.common_pic_loading_s;

    private DrawableIds6() {}
}
