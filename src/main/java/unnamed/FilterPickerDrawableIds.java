/*
 * Holds three drawable ids as integer literals, not R references, so a build that renumbers
 * drawables leaves these values where they are.
 */
package unnamed;

/**
 * Drawables of the filter button and the date picker dialog. Each field holds the fixed number the other
 * resource-id classes give the same name, or copies the R field where no number is known.
 */
public final class FilterPickerDrawableIds {
    public static final int common_filter_button_count_color = 2131165760;
    public static final int common_ic_dialog_time = 2131165864;
    public static final int common_icon_arrow_filter_selector = 2131165887;
}
