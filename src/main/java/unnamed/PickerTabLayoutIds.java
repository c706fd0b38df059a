/*
 * All four fields copy R.layout values, so they follow the generated R class, unlike the fixed
 * literals in PickerTabViewIds.
 */
package unnamed;

/**
 * Layouts of the date picker and the multiple tab view. Each field holds the fixed number the other
 * resource-id classes give the same name, or copies the R field where no number is known.
 */
public final class PickerTabLayoutIds {
    public static final int common_ctrip_date_picker_dialog = R.layout.common_ctrip_date_picker_dialog;
    public static final int common_ctrip_multiple_tab_item_view = R.layout.common_ctrip_multiple_tab_item_view;
    public static final int common_ctrip_multiple_tab_view = R.layout.common_ctrip_multiple_tab_view;
    public static final int common_simple_date_picker = R.layout.common_simple_date_picker;
}
