/*
 * Collects thirteen style resource ids under one class. Each field holds exactly the int that the
 * generated R class gives the same name, so passing either one to an API that takes a style
 * resource id, such as a dialog theme, has the same effect.
 */
package unnamed;

/**
 * Style resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleIds {
    /**
     * Field names match the R.style names one to one, so a style renamed in its resource file
     * changes the R name, and this line stops compiling until it is updated to match.
     */
    public static final int CTEmoticonKeyboardDialog = R.style.CTEmoticonKeyboardDialog;
    public static final int CTMapNavigationDialogAnimation = R.style.CTMapNavigationDialogAnimation;
    public static final int CTMapNavigationDialogStyle = R.style.CTMapNavigationDialogStyle;
    public static final int CTMultipleVideosEditDialogAnimation = R.style.CTMultipleVideosEditDialogAnimation;
    public static final int CTMultipleVideosEditDialogStyle = R.style.CTMultipleVideosEditDialogStyle;
    public static final int CTReportdDialogAnimation = R.style.CTReportdDialogAnimation;
    public static final int CTReportdDialogStyle = R.style.CTReportdDialogStyle;
    public static final int EmoticonKeyboard_InputDialog = R.style.EmoticonKeyboard_InputDialog;
    public static final int GoogleMapNavigationTipsDialogStyle = R.style.GoogleMapNavigationTipsDialogStyle;
    public static final int ImageEditTextDialog = R.style.ImageEditTextDialog;
    public static final int Theme_AppCompat_DayNight_Dialog = R.style.Theme_AppCompat_DayNight_Dialog;
    public static final int common_photo_picker_dialog_anima = R.style.common_photo_picker_dialog_anima;
    public static final int common_photo_picker_dialog_style = R.style.common_photo_picker_dialog_style;

    private StyleIds() {}
}
