/*
 * Three string ids copied from R.string, so each always equals the id the current build gives that
 * name.
 */
package unnamed;

/**
 * Strings of the filter button and the date picker dialog. Each field holds the fixed number the other
 * resource-id classes give the same name, or copies the R field where no number is known.
 */
public final class FilterPickerStrings {
    public static final int cancel = R.string.cancel;
    public static final int filter_btn_title = R.string.filter_btn_title;
    public static final int system_set_title = R.string.system_set_title;
}
