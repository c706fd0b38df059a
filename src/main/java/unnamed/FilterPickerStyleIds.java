/*
 * Three style ids copied from R.style, a dialog theme and two filter button title styles, so each
 * follows the id the build assigns.
 */
package unnamed;

/**
 * Styles of the filter button and the date picker dialog. Each field holds the fixed number the other
 * resource-id classes give the same name, or copies the R field where no number is known.
 */
public final class FilterPickerStyleIds {
    public static final int CtripDialog = R.style.CtripDialog;
    public static final int CtripFilterButtonCountTytleStyle = R.style.CtripFilterButtonCountTytleStyle;
    public static final int CtripFilterButtonTytleStyle = R.style.CtripFilterButtonTytleStyle;
}
