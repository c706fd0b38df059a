/*
 * Collects layout ids of the tab, picker, dialog and state views, copied from R.layout, and view
 * ids of the tab items, written as int literals. The literal fields are compile-time constants
 * that javac copies into every class using them, so changing one requires recompiling those
 * classes. They also keep their value when the resource table renumbers. The R-copied fields
 * instead take R's value when this class initializes.
 */
package unnamed;

/**
 * Layout and view ids of the tab, picker, title and state views, under one name. Each field holds the fixed number the other
 * resource-id classes give the same name, or copies the R field where no number is known.
 */
public final class TabLayoutIds {
    /**
     * Each layout field holds exactly the R.layout value of the same name, so passing it to an
     * inflater is the same as passing R.layout directly.
     */
    public static final int common_ctrip_empty_state_view = R.layout.common_ctrip_empty_state_view;
    public static final int common_ctrip_multiple_tab_view_v2 = R.layout.common_ctrip_multiple_tab_view_v2;
    public static final int common_ctrip_multiple_tab_view_v3 = R.layout.common_ctrip_multiple_tab_view_v3;
    public static final int common_ctrip_multiple_tab_view_v4 = R.layout.common_ctrip_multiple_tab_view_v4;
    public static final int common_ctrip_multiple_tab_view_v5 = R.layout.common_ctrip_multiple_tab_view_v5;
    public static final int common_ctrip_single_tab_view = R.layout.common_ctrip_single_tab_view;
    public static final int common_ctrip_time_picker_dialog = R.layout.common_ctrip_time_picker_dialog;
    public static final int common_ctrip_title_view_v2 = R.layout.common_ctrip_title_view_v2;
    public static final int common_ctrip_vacant_state_view = R.layout.common_ctrip_vacant_state_view;
    public static final int common_date_time_pickerv2_date = R.layout.common_date_time_pickerv2_date;
    public static final int common_date_time_pickerv2_date_time = R.layout.common_date_time_pickerv2_date_time;
    public static final int common_date_time_pickerv2_dialog = R.layout.common_date_time_pickerv2_dialog;
    public static final int common_date_time_pickerv2_time = R.layout.common_date_time_pickerv2_time;
    public static final int common_dialog_error_layout = R.layout.common_dialog_error_layout;
    public static final int common_dialog_excute_layout = R.layout.common_dialog_excute_layout;
    public static final int common_keyboardview_layout = R.layout.common_keyboardview_layout;
    public static final int common_process_load_data_layout_new = R.layout.common_process_load_data_layout_new;
    public static final int common_wheel_single_view = R.layout.common_wheel_single_view;
    /**
     * From here down the values are literals. Each must equal the id the resource table gives the
     * view of that name; otherwise findViewById with it returns null or a different view.
     */
    public static final int group_tab_view_bg = 2131231692;
    public static final int tab_content_root = 2131233172;
    /**
     * tab_content_tab_0 to tab_content_tab_2 are consecutive (2131233173, 2131233174, 2131233175),
     * so tab_content_tab_0 + i gives tab i's id for i from 0 to 2 while the values stay as
     * written.
     */
    public static final int tab_content_tab_0 = 2131233173;
    public static final int tab_content_tab_1 = 2131233174;
    public static final int tab_content_tab_2 = 2131233175;
    public static final int tab_item_main_sub_title_tv = 2131233177;
    public static final int tab_item_main_title_tag_tv = 2131233183;
    public static final int tab_item_main_title_tv = 2131233184;
    public static final int tab_item_title_root = 2131233186;
    public static final int tab_select_animation_item_sub_title = 2131233201;
    public static final int tab_select_animation_item_title = 2131233202;
    public static final int tab_select_animation_item_title_container = 2131233203;
    public static final int tab_select_animation_item_title_tag = 2131233204;
    public static final int tab_select_animation_item_title_under_line = 2131233205;
    public static final int tab_select_animation_tab_item_view = 2131233207;
    public static final int tab_select_item_corner_left_img = 2131233213;
    public static final int tab_select_item_corner_left_round = 2131233214;
    public static final int tab_select_item_corner_right_img = 2131233215;
    public static final int tab_select_item_corner_right_round = 2131233216;
    public static final int tab_select_item_title_view = 2131233220;
}
