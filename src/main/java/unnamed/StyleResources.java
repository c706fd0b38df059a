/*
 * Collects twelve style resource ids. Each field is the int the generated R class gives the same
 * name, and it can be used anywhere a style resource id is taken.
 */
package unnamed;

/**
 * Style resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleResources {
    /**
     * These fields are ids only, and the attributes each style sets live in the style resources,
     * so changing how a widget looks means editing the resource, not this class.
     */
    public static final int CtripEditTextDefaultStyle = R.style.CtripEditTextDefaultStyle;
    public static final int CtripEditableInfoBarTitleTextStyle = R.style.CtripEditableInfoBarTitleTextStyle;
    public static final int CtripTitleViewButtonStyle = R.style.CtripTitleViewButtonStyle;
    public static final int CtripTitleViewButtonStyleSmall = R.style.CtripTitleViewButtonStyleSmall;
    public static final int CtripTitleViewSubTitleStyle = R.style.CtripTitleViewSubTitleStyle;
    public static final int CtripTitleViewTitleStyleNormal = R.style.CtripTitleViewTitleStyleNormal;
    public static final int CtripTitleViewTitleStyleSmall = R.style.CtripTitleViewTitleStyleSmall;
    public static final int ThemeHolo = R.style.ThemeHolo;
    public static final int WheelPickerDialogStyle = R.style.WheelPickerDialogStyle;
    public static final int ct_style_gallery_detail_image_loading = R.style.ct_style_gallery_detail_image_loading;
    public static final int dialog = R.style.dialog;
    public static final int map_dialog = R.style.map_dialog;

    private StyleResources() {}
}
