package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutRes5 {
    public static final int common_empty_layout = R.layout.common_empty_layout;
    /**
     * The album_item layout is not in this class. Its id lives in LayoutRes and LayoutResources.
     */
    public static final int common_gs_itinerary_album = R.layout.common_gs_itinerary_album;
    public static final int common_gs_itinerary_album_pic = R.layout.common_gs_itinerary_album_pic;
    public static final int common_gs_itinerary_album_pic_item = R.layout.common_gs_itinerary_album_pic_item;
    public static final int common_gs_itinerary_album_single_pic = R.layout.common_gs_itinerary_album_single_pic;
    public static final int common_image_list_menu = R.layout.common_image_list_menu;
    public static final int common_side_tool_box_dialog = R.layout.common_side_tool_box_dialog;
    /**
     * This is a different resource from common_map_navigation_google_map_tips_dialog in LayoutIds,
     * with its own id.
     */
    public static final int google_map_tips_dialog = R.layout.google_map_tips_dialog;
    public static final int list_item_side_tool_box_product_all = R.layout.list_item_side_tool_box_product_all;
    public static final int list_item_side_tool_box_product_detail = R.layout.list_item_side_tool_box_product_detail;
    public static final int list_item_side_tool_box_product_list = R.layout.list_item_side_tool_box_product_list;
    public static final int upload_dialog = R.layout.upload_dialog;

    /**
     * Private and never called here; ids are read statically.
     */
    private LayoutRes5() {}
}
