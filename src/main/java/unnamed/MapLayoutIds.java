/*
 * Holds the map views' layout resource ids as static int constants, one per layout, each copied
 * from the field of the same name in the generated R.layout. Callers read them statically, for
 * example MapLayoutIds.cmap_toolbar_view, and get exactly the int that R.layout.cmap_toolbar_view
 * holds. The class keeps no state beyond these values and cannot be instantiated.
 */
package unnamed;

/**
 * Layout resource ids of the map views, read from the generated R so each one is the id the
 * resource table gives that name.
 */
public final class MapLayoutIds {
    /**
     * Each field name matches its R.layout field name exactly, so a layout renamed in or removed
     * from the resources makes this class fail to compile instead of leaving a stale id behind.
     */
    public static final int cmap_navbar_view = R.layout.cmap_navbar_view;
    public static final int cmap_content_view = R.layout.cmap_content_view;
    /**
     * The constants are final and set once, when the class is initialised. Inflating with one of
     * them loads the same layout as inflating with the matching R.layout id.
     */
    public static final int cmap_loading_marker_card_view = R.layout.cmap_loading_marker_card_view;
    public static final int cmap_marker_action_info_view = R.layout.cmap_marker_action_info_view;
    public static final int cmap_marker_blue_info_view = R.layout.cmap_marker_blue_info_view;
    public static final int cmap_marker_card_city_heat_view = R.layout.cmap_marker_card_city_heat_view;
    public static final int cmap_marker_card_multi_poi_heat_view = R.layout.cmap_marker_card_multi_poi_heat_view;
    public static final int cmap_marker_card_orange_view_layout = R.layout.cmap_marker_card_orange_view_layout;
    public static final int cmap_marker_card_poi_heat_selected_view = R.layout.cmap_marker_card_poi_heat_selected_view;
    public static final int cmap_marker_card_poi_heat_view = R.layout.cmap_marker_card_poi_heat_view;
    public static final int cmap_marker_card_split_one_line_view = R.layout.cmap_marker_card_split_one_line_view;
    public static final int cmap_marker_card_split_view = R.layout.cmap_marker_card_split_view;
    public static final int cmap_marker_card_travel_map = R.layout.cmap_marker_card_travel_map;
    public static final int cmap_marker_center_w_info_view = R.layout.cmap_marker_center_w_info_view;
    public static final int cmap_marker_center_y_info_view = R.layout.cmap_marker_center_y_info_view;
    public static final int cmap_marker_clicked_info_view = R.layout.cmap_marker_clicked_info_view;
    public static final int cmap_marker_color_view = R.layout.cmap_marker_color_view;
    public static final int cmap_marker_compound_card_view = R.layout.cmap_marker_compound_card_view;
    public static final int cmap_marker_custom_number_view = R.layout.cmap_marker_custom_number_view;
    public static final int cmap_marker_detail_image_view_complete = R.layout.cmap_marker_detail_image_view_complete;
    public static final int cmap_marker_flight_image_price_card_view = R.layout.cmap_marker_flight_image_price_card_view;
    public static final int cmap_marker_flight_label_card_view = R.layout.cmap_marker_flight_label_card_view;
    public static final int cmap_marker_flight_price_card_view = R.layout.cmap_marker_flight_price_card_view;
    /**
     * Pairs such as cmap_marker_gathering_blue_view and its _one_line variant are separate layouts
     * with separate ids. Nothing here picks between them; that choice rests with the code that
     * inflates them.
     */
    public static final int cmap_marker_gathering_blue_view = R.layout.cmap_marker_gathering_blue_view;
    public static final int cmap_marker_gathering_blue_view_one_line = R.layout.cmap_marker_gathering_blue_view_one_line;
    public static final int cmap_marker_grey_info_view = R.layout.cmap_marker_grey_info_view;
    public static final int cmap_marker_icon_with_words_test = R.layout.cmap_marker_icon_with_words_test;
    public static final int cmap_marker_image_view = R.layout.cmap_marker_image_view;
    public static final int cmap_marker_photo_view = R.layout.cmap_marker_photo_view;
    public static final int cmap_marker_real_scenery_view = R.layout.cmap_marker_real_scenery_view;
    public static final int cmap_marker_round_info_view = R.layout.cmap_marker_round_info_view;
    public static final int cmap_marker_simple_image_view = R.layout.cmap_marker_simple_image_view;
    public static final int cmap_marker_tag_blue_view = R.layout.cmap_marker_tag_blue_view;
    public static final int cmap_marker_tag_view = R.layout.cmap_marker_tag_view;
    public static final int cmap_marker_travel_dest_rec = R.layout.cmap_marker_travel_dest_rec;
    public static final int cmap_marker_white_info_view = R.layout.cmap_marker_white_info_view;
    public static final int cmap_marker_words_card = R.layout.cmap_marker_words_card;
    public static final int cmap_marker_words_multiline_card = R.layout.cmap_marker_words_multiline_card;
    public static final int cmap_marker_yellow_info_view = R.layout.cmap_marker_yellow_info_view;
    public static final int cmap_toolbar_item_view = R.layout.cmap_toolbar_item_view;
    public static final int cmap_toolbar_view = R.layout.cmap_toolbar_view;
    public static final int cmap_travel_agg_spot_card = R.layout.cmap_travel_agg_spot_card;
    public static final int cmap_travel_corp_spot_card = R.layout.cmap_travel_corp_spot_card;
    public static final int cmap_travel_hot_spot_card = R.layout.cmap_travel_hot_spot_card;
    public static final int cmap_travel_price_spot_card = R.layout.cmap_travel_price_spot_card;
    /**
     * compact_price_view is the only entry without the cmap_ prefix. It still reads from the same
     * generated R, so it must exist as a layout in the resources that generate this package's R.
     */
    public static final int compact_price_view = R.layout.compact_price_view;

    /**
     * Private, so the class is never instantiated. Together with final, this leaves static reads
     * of the constants as the only way to use it.
     */
    private MapLayoutIds() {
    }
}
