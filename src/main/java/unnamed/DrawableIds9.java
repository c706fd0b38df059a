package unnamed;

/**
 * Drawable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class DrawableIds9 {
    public static final int common_btn_black_back = R.drawable.common_btn_black_back;
    public static final int common_btn_white_back = R.drawable.common_btn_white_back;
    public static final int history_default_icon = R.drawable.history_default_icon;

    private DrawableIds9() {}
}
