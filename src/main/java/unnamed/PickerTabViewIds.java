/*
 * Every field is a fixed literal rather than an R reference, so each one must equal the id that
 * the inflated picker and tab layouts actually carry. If a value drifts from the generated id,
 * findViewById returns null for that view.
 */
package unnamed;

/**
 * View ids of the date/minute pickers and the multiple tab view. Each field holds the fixed number the other
 * resource-id classes give the same name, or copies the R field where no number is known.
 */
public final class PickerTabViewIds {
    public static final int datePicker = 2131231316;
    public static final int datepicker_input = 2131231320;
    public static final int decrement = 2131231330;
    public static final int group_tab_view_bg = 2131231692;
    public static final int increment = 2131231818;
    public static final int tab_content_root = 2131233172;
    public static final int tab_item_main_title_tag_tv = 2131233183;
    public static final int tab_item_main_title_tv = 2131233184;
    public static final int tab_item_sub_title_tv = 2131233185;
    public static final int tab_item_title_root = 2131233186;
    public static final int tab_select_animation_tab_trans_view = 2131233208;
    public static final int tab_select_animation_tab_view = 2131233209;
    public static final int tab_select_animation_title_view = 2131233210;
    public static final int timepicker_input = 2131233295;
}
