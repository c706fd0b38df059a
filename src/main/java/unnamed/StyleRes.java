/*
 * Gathers the style ids used by this code under one class, in groups of dialog and theme styles,
 * date text and picker styles, and progress dialog and video speed menu animations. It holds
 * constants only.
 */
package unnamed;

/**
 * Style resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleRes {
    public static final int CTSideToolBoxDialogAnim = R.style.CTSideToolBoxDialogAnim;
    public static final int uikit_ThemeHolo = R.style.uikit_ThemeHolo;

    public static final int CtripDateTextViewCommonStyle = R.style.CtripDateTextViewCommonStyle;
    public static final int CtripDateTextViewHighLightStyle = R.style.CtripDateTextViewHighLightStyle;
    public static final int CtripDialog = R.style.CtripDialog;
    public static final int CtripKeyboardDialog = R.style.CtripKeyboardDialog;
    public static final int CtripProcessDialogWindowAnim = R.style.CtripProcessDialogWindowAnim;
    public static final int LoadingProcessDialog = R.style.LoadingProcessDialog;
    public static final int ThemeHolo = R.style.ThemeHolo;
    public static final int WheelDatePickerDialogV2 = R.style.WheelDatePickerDialogV2;
    public static final int text_22_666666_sdw = R.style.text_22_666666_sdw;

    public static final int CircleProgressDialogTheme = R.style.CircleProgressDialogTheme;
    public static final int anim_videoplayer_speed_menu_bottom_enter = R.style.anim_videoplayer_speed_menu_bottom_enter;
    public static final int anim_videoplayer_speed_menu_right_enter = R.style.anim_videoplayer_speed_menu_right_enter;

    /**
     * Private, so the holder is never instantiated.
     */
    private StyleRes() {}
}
