package unnamed;

/**
 * Style resource ids of the image editor's dialogs, read from the generated R so each one is the id
 * the resource table gives that name.
 */
public final class CTImageEditResourceStyles {
    /**
     * Read from R when this class loads, so each constant holds the id R holds then.
     */
    public static final int CTImageEditDialogStyle = R.style.CTImageEditDialogStyle;
    public static final int CTMultipleImagesEditDialogAnimation = R.style.CTMultipleImagesEditDialogAnimation;
    public static final int CTMultipleImagesEditDialogAnimationFast = R.style.CTMultipleImagesEditDialogAnimationFast;
    public static final int ImageEditTextDialogV2 = R.style.ImageEditTextDialogV2;

    private CTImageEditResourceStyles() {}
}
