package unnamed;

/**
 * Style resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class AnimIds2 {
    /**
     * Each constant copies the R id of the same name. Rename both together.
     */
    public static final int CircleProgressDialogTheme = R.style.CircleProgressDialogTheme;
    public static final int anim_videoplayer_speed_menu_bottom_enter = R.style.anim_videoplayer_speed_menu_bottom_enter;
    public static final int anim_videoplayer_speed_menu_right_enter = R.style.anim_videoplayer_speed_menu_right_enter;

    private AnimIds2() {}
}
