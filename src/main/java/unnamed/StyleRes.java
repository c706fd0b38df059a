package unnamed;

/**
 * Style resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleRes {
    /**
     * Each field takes the R.style id of the same name.
     */
    public static final int CTSideToolBoxDialogAnim = R.style.CTSideToolBoxDialogAnim;
    public static final int uikit_ThemeHolo = R.style.uikit_ThemeHolo;

    private StyleRes() {}
}
