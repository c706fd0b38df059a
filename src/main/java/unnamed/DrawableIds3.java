/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no instance
 * state and no logic beyond four static initializer blocks. Declarations run in character-code
 * order of their names, and the values climb in that same order, from 2131165226 at the top to
 * 2131166879 at the bottom. That is a spread of 1653, with many integers in between held by no
 * field here. Most fields are constant variables that the Java compiler copies into any class that
 * reads them. Four are set in static blocks instead, so they are read from this class at run time.
 * Callers need no setup and no particular order of access.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, so an instance can be made, but it carries nothing because every field is
 * static; readers go through the class name. Because the literal-initialized fields are
 * compile-time constants, a class compiled against this one keeps the old number after a value
 * here is edited, until that class is itself recompiled.
 */
public final class DrawableIds3 {
    /**
     * The lowest value in the table. Values sit just above two billion, so arithmetic on them
     * overflows quickly: 2131165226 + 2131165226 is 4262330452, which wraps in int to -32636844.
     * Treat these as opaque keys to compare for equality, not as numbers to add.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131165226;
    public final static int abc_action_bar_item_background_material = 2131165227;
    public final static int abc_btn_borderless_material = 2131165228;
    public final static int abc_btn_check_material = 2131165229;
    public final static int abc_btn_check_material_anim = 2131165230;
    /**
     * These two names differ only by a numeric suffix and hold adjacent values, 2131165231 and
     * 2131165232. The two pairs below that share the same suffix pattern are adjacent as well:
     * 2131165237 and 2131165238, then 2131165239 and 2131165240.
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 2131165231;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131165232;
    public final static int abc_btn_colored_material = 2131165233;
    public final static int abc_btn_default_mtrl_shape = 2131165234;
    public final static int abc_btn_radio_material = 2131165235;
    public final static int abc_btn_radio_material_anim = 2131165236;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131165237;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131165238;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165239;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165240;
    public final static int abc_cab_background_internal_bg = 2131165241;
    public final static int abc_cab_background_top_material = 2131165242;
    public final static int abc_cab_background_top_mtrl_alpha = 2131165243;
    public final static int abc_control_background_material = 2131165244;
    public final static int abc_dialog_material_background = 2131165245;
    public final static int abc_edit_text_material = 2131165246;
    public final static int abc_ic_ab_back_material = 2131165247;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131165248;
    public final static int abc_ic_clear_material = 2131165249;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131165250;
    public final static int abc_ic_go_search_api_material = 2131165251;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131165252;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131165253;
    public final static int abc_ic_menu_overflow_material = 2131165254;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131165255;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131165256;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131165257;
    public final static int abc_ic_search_api_material = 2131165258;
    public final static int abc_ic_voice_search_api_material = 2131165259;
    /**
     * The _dark and _light pairs in this run sit on adjacent values with _dark first, since "d"
     * sorts before "l". For example, 2131165268 and 2131165269, and 2131165272 and 2131165273.
     * abc_list_focused_holo and abc_list_longpressed_holo have no such partner, so stepping by one
     * from them lands on a different name.
     */
    public final static int abc_item_background_holo_dark = 2131165260;
    public final static int abc_item_background_holo_light = 2131165261;
    public final static int abc_list_divider_material = 2131165262;
    public final static int abc_list_divider_mtrl_alpha = 2131165263;
    public final static int abc_list_focused_holo = 2131165264;
    public final static int abc_list_longpressed_holo = 2131165265;
    public final static int abc_list_pressed_holo_dark = 2131165266;
    public final static int abc_list_pressed_holo_light = 2131165267;
    public final static int abc_list_selector_background_transition_holo_dark = 2131165268;
    public final static int abc_list_selector_background_transition_holo_light = 2131165269;
    public final static int abc_list_selector_disabled_holo_dark = 2131165270;
    public final static int abc_list_selector_disabled_holo_light = 2131165271;
    public final static int abc_list_selector_holo_dark = 2131165272;
    public final static int abc_list_selector_holo_light = 2131165273;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131165274;
    public final static int abc_popup_background_mtrl_mult = 2131165275;
    public final static int abc_ratingbar_indicator_material = 2131165276;
    public final static int abc_ratingbar_material = 2131165277;
    public final static int abc_ratingbar_small_material = 2131165278;
    /**
     * The two frame-style suffixes _000 and _005 below take 2131165280 and 2131165281. They sit
     * between the _off_ entry at 2131165279 and the _primary_ entry at 2131165282 because "o" <
     * "t" < "p" does not hold, but "off" < "to_" and "to_" sorts after "primary"... only by
     * character code of the full name, so read order from the names, not from meaning.
     */
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131165279;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165280;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165281;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131165282;
    public final static int abc_scrubber_track_mtrl_alpha = 2131165283;
    public final static int abc_seekbar_thumb_material = 2131165284;
    public final static int abc_seekbar_tick_mark_material = 2131165285;
    public final static int abc_seekbar_track_material = 2131165286;
    public final static int abc_spinner_mtrl_am_alpha = 2131165287;
    public final static int abc_spinner_textfield_background_material = 2131165288;
    public final static int abc_star_black_48dp = 2131165289;
    public final static int abc_star_half_black_48dp = 2131165290;
    public final static int abc_switch_thumb_material = 2131165291;
    public final static int abc_switch_track_mtrl_alpha = 2131165292;
    public final static int abc_tab_indicator_material = 2131165293;
    public final static int abc_tab_indicator_mtrl_alpha = 2131165294;
    public final static int abc_text_cursor_material = 2131165295;
    public final static int abc_text_select_handle_left_mtrl = 2131165296;
    public final static int abc_text_select_handle_middle_mtrl = 2131165297;
    public final static int abc_text_select_handle_right_mtrl = 2131165298;
    public final static int abc_textfield_activated_mtrl_alpha = 2131165299;
    public final static int abc_textfield_default_mtrl_alpha = 2131165300;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131165301;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131165302;
    public final static int abc_textfield_search_material = 2131165303;
    /**
     * abc_vector_test holds 2131165304 and the next field holds 2131165316, so no field here
     * carries 2131165305 through 2131165315. The table is not contiguous; code cannot walk from
     * one value to the next by adding one and expect to hit a declared name.
     */
    public final static int abc_vector_test = 2131165304;
    public final static int avd_hide_password = 2131165316;
    public final static int avd_show_password = 2131165317;
    /**
     * These four names share a prefix and hold consecutive values 2131165321 through 2131165325
     * except that the first stands one apart: 2131165321, then 2131165322, 2131165323, 2131165324
     * and 2131165325.
     */
    public final static int basebusinessui_baseview_shape_white_corners_4 = 2131165321;
    public final static int basecupui_dialog_minor_button_bg = 2131165322;
    public final static int basecupui_dialog_primary_button_bg = 2131165323;
    public final static int basecupui_dialog_shape_corner_white_bg = 2131165324;
    public final static int basecupui_toast_bg = 2131165325;
    /**
     * bg_dialog at 2131165334 is followed by btn_checkbox_checked_mtrl at 2131165354, leaving 19
     * integers that no field here uses.
     */
    public final static int bg_dialog = 2131165334;
    /**
     * The checkbox and radio groups below each place a plain state and its transition entry on
     * adjacent values, in name order. For example, checked at 2131165354 and checked_to_unchecked
     * at 2131165355, then radio_off at 2131165361 and radio_off_to_on at 2131165362.
     */
    public final static int btn_checkbox_checked_mtrl = 2131165354;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165355;
    public final static int btn_checkbox_unchecked_mtrl = 2131165356;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165357;
    public final static int btn_radio_off_mtrl = 2131165361;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131165362;
    public final static int btn_radio_on_mtrl = 2131165363;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131165364;
    /**
     * Declared as a blank final with no initializer, so it is not a constant variable. Readers
     * fetch it from this class at run time, and the first such read triggers this class's static
     * initialization. Unlike the literal-initialized fields, it cannot serve as a switch case
     * label or an annotation element value, and editing its number reaches callers without
     * recompiling them.
     */
    public final static int c_adapter_map_marker_location;
    static {
        // The compiler requires this blank final to be definitely assigned exactly once during
        // static initialization. Deleting this assignment, or adding a second, is a compile error.
        // Its value, 2131165377, still fits the ascending order of the surrounding literal fields.
        c_adapter_map_marker_location = 2131165377;
    }
    /**
     * Same blank-final form as the field above, with the same run-time read and the same bar on
     * use as a case label. Its value, 2131165378, is one above its shorter-named neighbour.
     */
    public final static int c_adapter_map_marker_location_with_direction;
    static {
        // Static blocks run in textual order together with the static field initializers. These
        // four assignments simply store literals, so that order does not change any value.
        c_adapter_map_marker_location_with_direction = 2131165378;
    }
    /**
     * Back to the literal-initialized form; 2131165379 directly follows the 2131165378 set in the
     * static block above, so the ascending sequence is unbroken across the two styles of
     * declaration.
     */
    public final static int call_center_hot_problem_wifi_icon = 2131165379;
    /**
     * city_heat_card_jump_arrow jumps to 2131165417 from 2131165379 above, leaving 37 unused
     * integers.
     */
    public final static int city_heat_card_jump_arrow = 2131165417;
    public final static int city_heat_icon_fire = 2131165418;
    /**
     * A long run of cmap_ names starts here at 2131165421 and ends at 2131165654. Within it values
     * are mostly consecutive, with single gaps such as 2131165591.
     */
    public final static int cmap_agg_magnify = 2131165421;
    public final static int cmap_arrow_down = 2131165422;
    public final static int cmap_arrow_head_view_bg = 2131165423;
    public final static int cmap_arrow_up = 2131165424;
    public final static int cmap_back_bg = 2131165425;
    public final static int cmap_back_icon = 2131165426;
    public final static int cmap_blue_card_bg = 2131165427;
    public final static int cmap_blue_cbg = 2131165428;
    public final static int cmap_blue_triangle = 2131165429;
    public final static int cmap_card_words_favor_icon = 2131165430;
    public final static int cmap_citymap_guide = 2131165431;
    public final static int cmap_citymap_guide_selected = 2131165432;
    public final static int cmap_clicked_card_bg_v2 = 2131165433;
    public final static int cmap_compass = 2131165434;
    public final static int cmap_dot_icon = 2131165435;
    public final static int cmap_flight_price_highlight_marker_triangle_d = 2131165436;
    public final static int cmap_flight_price_low_price_marker_bg = 2131165437;
    public final static int cmap_flight_price_low_price_marker_triangle_d = 2131165438;
    public final static int cmap_flight_price_normal_marker_triangle_d = 2131165439;
    public final static int cmap_flight_price_sub_low_price_marker_bg = 2131165440;
    public final static int cmap_flight_price_sub_low_price_marker_triangle_d = 2131165441;
    public final static int cmap_grey_card_bg_v2 = 2131165442;
    /**
     * Names are ordered by character code, not by the number in their suffix, so _10 sits between
     * _1 and _2. The values are _1 = 2131165443, _10 = 2131165444 and _2 = 2131165445, up to _9 =
     * 2131165452. Adding a level offset to the _1 value therefore does not track the suffix: _1 +
     * 1 yields the _10 entry. Map a level to its field by name.
     */
    public final static int cmap_heat_bg_1 = 2131165443;
    public final static int cmap_heat_bg_10 = 2131165444;
    public final static int cmap_heat_bg_2 = 2131165445;
    public final static int cmap_heat_bg_3 = 2131165446;
    public final static int cmap_heat_bg_4 = 2131165447;
    public final static int cmap_heat_bg_5 = 2131165448;
    public final static int cmap_heat_bg_6 = 2131165449;
    public final static int cmap_heat_bg_7 = 2131165450;
    public final static int cmap_heat_bg_8 = 2131165451;
    public final static int cmap_heat_bg_9 = 2131165452;
    /**
     * The base name and its _s form are adjacent here: 2131165453 and 2131165454. That adjacency
     * holds only when no other name sorts between them, as the food and hotel entries below show.
     */
    public final static int cmap_hotel_red_poi = 2131165453;
    public final static int cmap_hotel_red_poi_s = 2131165454;
    public final static int cmap_left_blue = 2131165455;
    public final static int cmap_left_white = 2131165456;
    public final static int cmap_location_icon = 2131165457;
    public final static int cmap_marker_action_white_bg = 2131165458;
    public final static int cmap_marker_action_yellow_bg = 2131165459;
    /**
     * A base, _s and _small triple on consecutive values: 2131165460, 2131165461 and 2131165462.
     * The bus, metro and train triples with the same suffixes follow the same layout at
     * 2131165465, 2131165521 and 2131165570.
     */
    public final static int cmap_marker_airplane_hotel_detail = 2131165460;
    public final static int cmap_marker_airplane_hotel_detail_s = 2131165461;
    public final static int cmap_marker_airplane_hotel_detail_small = 2131165462;
    public final static int cmap_marker_blue_round = 2131165463;
    public final static int cmap_marker_bottom_arrow_bg = 2131165464;
    public final static int cmap_marker_bus_hotel_detail = 2131165465;
    public final static int cmap_marker_bus_hotel_detail_s = 2131165466;
    public final static int cmap_marker_card_grey = 2131165467;
    public final static int cmap_marker_card_loading = 2131165468;
    public final static int cmap_marker_card_orange_bg = 2131165469;
    public final static int cmap_marker_card_white_bg = 2131165470;
    public final static int cmap_marker_clicked_bg = 2131165471;
    public final static int cmap_marker_clicked_bg_v3 = 2131165472;
    public final static int cmap_marker_clicked_bg_v4 = 2131165473;
    /**
     * Two cluster entries on adjacent values, 2131165474 and 2131165475, with red before yellow
     * only because "r" sorts before "y".
     */
    public final static int cmap_marker_cluster_red = 2131165474;
    public final static int cmap_marker_cluster_yellow = 2131165475;
    public final static int cmap_marker_covid = 2131165476;
    public final static int cmap_marker_covid_s = 2131165477;
    public final static int cmap_marker_covid_small = 2131165478;
    public final static int cmap_marker_current_poi = 2131165479;
    public final static int cmap_marker_current_poi_selected = 2131165480;
    /**
     * The custom_number family spans 2131165481 to 2131165492. The plain
     * cmap_marker_custom_number_selected lands at 2131165490, nine above the base at 2131165481,
     * because the _big_green, _green, _inspire, _middle_green and _red variants sort between them.
     * There is no fixed offset from a base to its _selected form.
     */
    public final static int cmap_marker_custom_number = 2131165481;
    public final static int cmap_marker_custom_number_big_green = 2131165482;
    public final static int cmap_marker_custom_number_bigger_green = 2131165483;
    public final static int cmap_marker_custom_number_green = 2131165484;
    public final static int cmap_marker_custom_number_green_selected = 2131165485;
    public final static int cmap_marker_custom_number_inspire = 2131165486;
    public final static int cmap_marker_custom_number_middle_green = 2131165487;
    public final static int cmap_marker_custom_number_red = 2131165488;
    public final static int cmap_marker_custom_number_red_selected = 2131165489;
    public final static int cmap_marker_custom_number_selected = 2131165490;
    public final static int cmap_marker_custom_number_small_green = 2131165491;
    public final static int cmap_marker_custom_number_total_selected_green = 2131165492;
    public final static int cmap_marker_downtown = 2131165493;
    public final static int cmap_marker_end = 2131165494;
    /**
     * cmap_marker_food is 2131165495, but cmap_marker_food_s is 2131165498, not 2131165496. The
     * two _hotel_detail entries sort between them ("h" < "s"), pushing the _s form three places
     * along.
     */
    public final static int cmap_marker_food = 2131165495;
    public final static int cmap_marker_food_hotel_detail = 2131165496;
    public final static int cmap_marker_food_hotel_detail_s = 2131165497;
    public final static int cmap_marker_food_s = 2131165498;
    public final static int cmap_marker_food_small = 2131165499;
    public final static int cmap_marker_fun = 2131165500;
    public final static int cmap_marker_fun_s = 2131165501;
    public final static int cmap_marker_green = 2131165502;
    public final static int cmap_marker_green_s = 2131165503;
    public final static int cmap_marker_grey_arrow_bg = 2131165504;
    /**
     * The same effect is larger for the hotel family. cmap_marker_hotel is 2131165505 and
     * cmap_marker_hotel_s is 2131165515, ten apart. The _blue_bed, _new and _red variants, with
     * their own _s and _small forms, all sort in between.
     */
    public final static int cmap_marker_hotel = 2131165505;
    public final static int cmap_marker_hotel_blue_bed = 2131165506;
    public final static int cmap_marker_hotel_blue_bed_s = 2131165507;
    public final static int cmap_marker_hotel_blue_bed_small = 2131165508;
    public final static int cmap_marker_hotel_new = 2131165509;
    public final static int cmap_marker_hotel_new_s = 2131165510;
    public final static int cmap_marker_hotel_red = 2131165511;
    public final static int cmap_marker_hotel_red_s = 2131165512;
    public final static int cmap_marker_hotel_red_small = 2131165513;
    public final static int cmap_marker_hotel_red_small_s = 2131165514;
    public final static int cmap_marker_hotel_s = 2131165515;
    public final static int cmap_marker_hotel_small = 2131165516;
    public final static int cmap_marker_hotel_small_s = 2131165517;
    /**
     * cmap_marker_location (2131165518), c_adapter_map_marker_location (2131165377) and
     * t_adapter_map_marker_location (2131166862) have similar names but three different values.
     * Swapping one for another compiles silently and selects a different entry.
     */
    public final static int cmap_marker_location = 2131165518;
    /**
     * The digit "2" (code 50) sorts before "_" (code 95). That is why cmap_marker_location2 at
     * 2131165519 sits between cmap_marker_location and cmap_marker_location_with_sensor at
     * 2131165520.
     */
    public final static int cmap_marker_location2 = 2131165519;
    public final static int cmap_marker_location_with_sensor = 2131165520;
    public final static int cmap_marker_metro_hotel_detail = 2131165521;
    public final static int cmap_marker_metro_hotel_detail_s = 2131165522;
    public final static int cmap_marker_metro_hotel_detail_small = 2131165523;
    public final static int cmap_marker_minsu = 2131165524;
    public final static int cmap_marker_minsu_location = 2131165525;
    public final static int cmap_marker_minsu_s = 2131165526;
    public final static int cmap_marker_num_bg = 2131165527;
    public final static int cmap_marker_num_bg_small = 2131165528;
    /**
     * Ten _default entries occupy the consecutive range 2131165529 to 2131165538, ordered covid,
     * food, hotel_red, minsu, park, play, scenic, shopping, ticket, traffic. Each value equals
     * 2131165529 plus that name's position in this alphabetical list, counting from zero.
     */
    public final static int cmap_marker_num_covid_default = 2131165529;
    public final static int cmap_marker_num_food_default = 2131165530;
    public final static int cmap_marker_num_hotel_red_default = 2131165531;
    public final static int cmap_marker_num_minsu_default = 2131165532;
    public final static int cmap_marker_num_park_default = 2131165533;
    public final static int cmap_marker_num_play_default = 2131165534;
    public final static int cmap_marker_num_scenic_default = 2131165535;
    public final static int cmap_marker_num_shopping_default = 2131165536;
    public final static int cmap_marker_num_ticket_default = 2131165537;
    public final static int cmap_marker_num_traffic_default = 2131165538;
    public final static int cmap_marker_park = 2131165539;
    public final static int cmap_marker_park_s = 2131165540;
    public final static int cmap_marker_photo_view_bg = 2131165541;
    public final static int cmap_marker_photo_view_bg_loading = 2131165542;
    public final static int cmap_marker_pink = 2131165543;
    public final static int cmap_marker_pink_s = 2131165544;
    public final static int cmap_marker_poi = 2131165545;
    public final static int cmap_marker_red = 2131165546;
    public final static int cmap_marker_red_s = 2131165547;
    /**
     * The rental-car center triple is 2131165548, 2131165549 and 2131165550. The store triple
     * follows at 2131165551 through 2131165553, so each store entry is exactly three above its
     * center counterpart.
     */
    public final static int cmap_marker_rental_car_center = 2131165548;
    public final static int cmap_marker_rental_car_center_num_bg = 2131165549;
    public final static int cmap_marker_rental_car_center_selected = 2131165550;
    public final static int cmap_marker_rental_car_store = 2131165551;
    public final static int cmap_marker_rental_car_store_num_bg = 2131165552;
    public final static int cmap_marker_rental_car_store_selected = 2131165553;
    public final static int cmap_marker_scenic_hotel_detail = 2131165554;
    public final static int cmap_marker_scenic_hotel_detail_s = 2131165555;
    public final static int cmap_marker_shopping = 2131165556;
    public final static int cmap_marker_shopping_hotel_detail = 2131165557;
    public final static int cmap_marker_shopping_hotel_detail_s = 2131165558;
    public final static int cmap_marker_shopping_s = 2131165559;
    public final static int cmap_marker_shopping_small = 2131165560;
    public final static int cmap_marker_spot = 2131165561;
    public final static int cmap_marker_spot_s = 2131165562;
    public final static int cmap_marker_spot_small = 2131165563;
    public final static int cmap_marker_start = 2131165564;
    public final static int cmap_marker_target = 2131165565;
    public final static int cmap_marker_ticket = 2131165566;
    public final static int cmap_marker_ticket_s = 2131165567;
    public final static int cmap_marker_traffic = 2131165568;
    public final static int cmap_marker_traffic_s = 2131165569;
    public final static int cmap_marker_train_hotel_detail = 2131165570;
    public final static int cmap_marker_train_hotel_detail_s = 2131165571;
    public final static int cmap_marker_train_hotel_detail_small = 2131165572;
    public final static int cmap_marker_transport = 2131165573;
    /**
     * Airplane, bus, metro and port each take a base, _selected and _small triple in steps of
     * three: 2131165574, 2131165577, 2131165580 and 2131165583. The step breaks before train.
     * cmap_marker_transport_s at 2131165586 sorts between port and train ("s" < "t"), so the train
     * triple starts at 2131165587, not 2131165586.
     */
    public final static int cmap_marker_transport_airplane = 2131165574;
    public final static int cmap_marker_transport_airplane_selected = 2131165575;
    public final static int cmap_marker_transport_airplane_small = 2131165576;
    public final static int cmap_marker_transport_bus = 2131165577;
    public final static int cmap_marker_transport_bus_selected = 2131165578;
    public final static int cmap_marker_transport_bus_small = 2131165579;
    public final static int cmap_marker_transport_metro = 2131165580;
    public final static int cmap_marker_transport_metro_selected = 2131165581;
    public final static int cmap_marker_transport_metro_small = 2131165582;
    public final static int cmap_marker_transport_port = 2131165583;
    public final static int cmap_marker_transport_port_selected = 2131165584;
    public final static int cmap_marker_transport_port_small = 2131165585;
    public final static int cmap_marker_transport_s = 2131165586;
    public final static int cmap_marker_transport_train = 2131165587;
    public final static int cmap_marker_transport_train_selected = 2131165588;
    public final static int cmap_marker_transport_train_small = 2131165589;
    /**
     * cmap_marker_white_arrow_bg holds 2131165590 and cmap_marker_white_round holds 2131165592; no
     * field here uses 2131165591.
     */
    public final static int cmap_marker_white_arrow_bg = 2131165590;
    public final static int cmap_marker_white_round = 2131165592;
    public final static int cmap_marker_white_round_bg = 2131165593;
    public final static int cmap_marker_yellow = 2131165594;
    public final static int cmap_marker_yellow_arrow_bg = 2131165595;
    public final static int cmap_marker_yellow_round_bg = 2131165596;
    public final static int cmap_marker_yellow_s = 2131165597;
    public final static int cmap_more_toolbar_bg = 2131165598;
    /**
     * The same character-code ordering as the cmap_heat_bg_ run applies. _1 is 2131165599, _10 is
     * 2131165600 and _2 is 2131165601, through _9 at 2131165608. The level-to-value mapping again
     * goes through names, not arithmetic on the suffix.
     */
    public final static int cmap_multi_heat_bg_1 = 2131165599;
    public final static int cmap_multi_heat_bg_10 = 2131165600;
    public final static int cmap_multi_heat_bg_2 = 2131165601;
    public final static int cmap_multi_heat_bg_3 = 2131165602;
    public final static int cmap_multi_heat_bg_4 = 2131165603;
    public final static int cmap_multi_heat_bg_5 = 2131165604;
    public final static int cmap_multi_heat_bg_6 = 2131165605;
    public final static int cmap_multi_heat_bg_7 = 2131165606;
    public final static int cmap_multi_heat_bg_8 = 2131165607;
    public final static int cmap_multi_heat_bg_9 = 2131165608;
    public final static int cmap_navbar_prompt_shape = 2131165609;
    public final static int cmap_orange_card_bg_v2 = 2131165610;
    public final static int cmap_park = 2131165611;
    public final static int cmap_park_selected = 2131165612;
    public final static int cmap_refresh_icon = 2131165613;
    public final static int cmap_right_blue = 2131165614;
    public final static int cmap_right_white = 2131165615;
    /**
     * Each selector and its _old form are adjacent: 2131165616 and 2131165617 for left, 2131165618
     * and 2131165619 for right.
     */
    public final static int cmap_round_left_selector = 2131165616;
    public final static int cmap_round_left_selector_old = 2131165617;
    public final static int cmap_round_right_selector = 2131165618;
    public final static int cmap_round_right_selector_old = 2131165619;
    public final static int cmap_split_card_arrow_blue = 2131165620;
    public final static int cmap_split_card_arrow_gray = 2131165621;
    public final static int cmap_tag_oval_shape_default = 2131165622;
    public final static int cmap_tag_oval_shape_select = 2131165623;
    public final static int cmap_tag_round_shape = 2131165624;
    public final static int cmap_tag_white_shape = 2131165625;
    public final static int cmap_tag_yellow_shape = 2131165626;
    public final static int cmap_ticket = 2131165627;
    public final static int cmap_ticket_selected = 2131165628;
    public final static int cmap_toolbar_item_bg = 2131165629;
    public final static int cmap_toolbar_round_selector = 2131165630;
    public final static int cmap_travel_dest_default_arrow = 2131165631;
    public final static int cmap_travel_dest_list_arrow = 2131165632;
    public final static int cmap_travel_hot_spot_card_bg = 2131165633;
    public final static int cmap_travel_hot_spot_card_grey_bg = 2131165634;
    public final static int cmap_travel_hot_spot_card_selected_bg = 2131165635;
    public final static int cmap_travel_hot_spot_card_tag_bg = 2131165636;
    public final static int cmap_travel_hot_spot_card_zoom = 2131165637;
    public final static int cmap_travel_hot_spot_full_read = 2131165638;
    /**
     * The fullroom family takes four consecutive values, 2131165639 through 2131165642. The order
     * is base, _1, _select, _select_1, because "1" (code 49) sorts before "s".
     */
    public final static int cmap_travel_hot_spot_fullroom = 2131165639;
    public final static int cmap_travel_hot_spot_fullroom_1 = 2131165640;
    public final static int cmap_travel_hot_spot_fullroom_select = 2131165641;
    public final static int cmap_travel_hot_spot_fullroom_select_1 = 2131165642;
    public final static int cmap_travel_hot_spot_price = 2131165643;
    public final static int cmap_travel_hot_spot_price_blue = 2131165644;
    public final static int cmap_travel_hot_spot_price_blue_agg = 2131165645;
    public final static int cmap_travel_hot_spot_price_blue_select = 2131165646;
    public final static int cmap_travel_hot_spot_price_select = 2131165647;
    public final static int cmap_travel_hot_spot_read = 2131165648;
    public final static int cmap_travel_hot_spot_read_1 = 2131165649;
    public final static int cmap_white_card_bg_v2 = 2131165650;
    public final static int cmap_white_cbg = 2131165651;
    public final static int cmap_white_triangle = 2131165652;
    public final static int cmap_word_card_dot_view = 2131165653;
    public final static int cmap_word_card_dot_view_transparent = 2131165654;
    /**
     * A common_ run starts here at 2131165678, after a gap of 23 from 2131165654. The four
     * action-sheet entries are consecutive in alphabetical order bottom, middle, single, top,
     * which is not their on-screen order.
     */
    public final static int common_action_sheet_menu_item_bottom = 2131165678;
    public final static int common_action_sheet_menu_item_middle = 2131165679;
    public final static int common_action_sheet_menu_item_single = 2131165680;
    public final static int common_action_sheet_menu_item_top = 2131165681;
    public final static int common_bg_alert = 2131165684;
    public final static int common_bg_alert_dialog = 2131165685;
    public final static int common_bg_load = 2131165688;
    public final static int common_bg_numberpicker = 2131165690;
    public final static int common_bg_whitebox = 2131165693;
    /**
     * The special entry and its _normal and _pressed forms are consecutive, 2131165694 to
     * 2131165696. The closeicon and complete groups below repeat a base, _pressed, _selector
     * layout on 2131165700 to 2131165702 and 2131165703 to 2131165705.
     */
    public final static int common_btn_alert_dialog_special = 2131165694;
    public final static int common_btn_alert_dialog_special_normal = 2131165695;
    public final static int common_btn_alert_dialog_special_pressed = 2131165696;
    public final static int common_btn_back_arrow = 2131165697;
    public final static int common_btn_black_back = 2131165698;
    public final static int common_btn_blue_back = 2131165699;
    public final static int common_btn_closeicon = 2131165700;
    public final static int common_btn_closeicon_pressed = 2131165701;
    public final static int common_btn_closeicon_selector = 2131165702;
    public final static int common_btn_common_complete = 2131165703;
    public final static int common_btn_common_complete_pressed = 2131165704;
    public final static int common_btn_common_complete_selector = 2131165705;
    public final static int common_btn_dialog_selector = 2131165708;
    public final static int common_btn_down_numberpicker_plus = 2131165709;
    public final static int common_btn_down_numberpicker_sub = 2131165710;
    public final static int common_btn_empty_state_shape = 2131165711;
    public final static int common_btn_empty_state_shape_dark_mode = 2131165712;
    public final static int common_btn_keyboard_key = 2131165714;
    public final static int common_btn_keyboard_key_normal = 2131165715;
    public final static int common_btn_keyboard_key_press = 2131165716;
    public final static int common_btn_keyboard_key_v2 = 2131165717;
    public final static int common_btn_keyboard_text_color = 2131165718;
    public final static int common_btn_numberpicker_plus = 2131165719;
    public final static int common_btn_numberpicker_sub = 2131165720;
    public final static int common_btn_retry_selector = 2131165721;
    public final static int common_btn_search_selector = 2131165722;
    public final static int common_btn_share_cancle = 2131165723;
    public final static int common_btn_share_cancle_selected = 2131165724;
    public final static int common_btn_share_dialog_cancel_button = 2131165725;
    public final static int common_btn_share_dialog_more_button = 2131165726;
    public final static int common_btn_share_more = 2131165727;
    public final static int common_btn_share_more_selected = 2131165728;
    /**
     * The name is used as written. Its value, 2131165729, comes before
     * common_btn_title_left_bg_selector at 2131165730 because "titel" sorts before "title" ("e" <
     * "l").
     */
    public final static int common_btn_titel_2f_disable = 2131165729;
    public final static int common_btn_title_left_bg_selector = 2131165730;
    public final static int common_btn_title_right_bg_selector = 2131165731;
    public final static int common_btn_titlebar1press = 2131165732;
    public final static int common_btn_vacant_state_shape = 2131165733;
    public final static int common_btn_white_back = 2131165734;
    public final static int common_btn_white_selector = 2131165735;
    public final static int common_camera_front = 2131165738;
    public final static int common_component_progress_loading_bg = 2131165741;
    public final static int common_cp_no_padding_btn_selector = 2131165742;
    public final static int common_ctrip_search_view_bg = 2131165743;
    public final static int common_data_unfind_new = 2131165744;
    public final static int common_default_loading_normal = 2131165745;
    public final static int common_default_ptr_flip = 2131165746;
    public final static int common_default_ptr_rotate = 2131165747;
    public final static int common_delete_keyboard_key = 2131165748;
    public final static int common_file_icon_default = 2131165754;
    public final static int common_filter_button_count_color = 2131165760;
    public final static int common_folder = 2131165767;
    public final static int common_gallery_head_view_attention_bg = 2131165784;
    public final static int common_gallery_head_view_content_bg = 2131165786;
    public final static int common_gallery_praise_bg = 2131165789;
    public final static int common_gallery_praise_selected = 2131165790;
    public final static int common_gallery_praise_unselected = 2131165791;
    public final static int common_gridview_item_selector = 2131165828;
    public final static int common_h5_bg_round_shape = 2131165829;
    public final static int common_h5_file_share_icon = 2131165830;
    public final static int common_h5_title_groupradio_bg = 2131165831;
    public final static int common_h5_title_left_tab_pressed = 2131165832;
    public final static int common_h5_title_left_tab_selector = 2131165833;
    public final static int common_h5_title_mid_tab_normal = 2131165834;
    public final static int common_h5_title_mid_tab_selector = 2131165835;
    public final static int common_h5_title_right_tab_pressed = 2131165836;
    public final static int common_h5_title_right_tab_selector = 2131165837;
    /**
     * The videoplayer entries mostly pair a base with its _pro form on adjacent values, as in
     * 2131165841 and 2131165842. common_i_videoplayer_download at 2131165845 has no _pro partner.
     * No field holds 2131165860, so volume_open starts at 2131165861.
     */
    public final static int common_i_videoplayer_back = 2131165841;
    public final static int common_i_videoplayer_back_pro = 2131165842;
    public final static int common_i_videoplayer_close = 2131165843;
    public final static int common_i_videoplayer_close_pro = 2131165844;
    public final static int common_i_videoplayer_download = 2131165845;
    public final static int common_i_videoplayer_extend = 2131165846;
    public final static int common_i_videoplayer_extend_pro = 2131165847;
    public final static int common_i_videoplayer_pausing = 2131165848;
    public final static int common_i_videoplayer_pausing_pro = 2131165849;
    public final static int common_i_videoplayer_playing = 2131165850;
    public final static int common_i_videoplayer_playing_pro = 2131165851;
    public final static int common_i_videoplayer_replay = 2131165852;
    public final static int common_i_videoplayer_replay_pro = 2131165853;
    public final static int common_i_videoplayer_screen_rotation_h = 2131165854;
    public final static int common_i_videoplayer_screen_rotation_h_pro = 2131165855;
    public final static int common_i_videoplayer_screen_rotation_v = 2131165856;
    public final static int common_i_videoplayer_screen_rotation_v_pro = 2131165857;
    public final static int common_i_videoplayer_volume_close = 2131165858;
    public final static int common_i_videoplayer_volume_close_pro = 2131165859;
    public final static int common_i_videoplayer_volume_open = 2131165861;
    public final static int common_i_videoplayer_volume_open_pro = 2131165862;
    /**
     * The ordering of common_ic_, common_ico_ and common_icon_ follows character codes. "_" (95)
     * is lower than "o" (111) and "n" (110), so common_ic_dialog_time (2131165864) precedes
     * common_ico_filter (2131165867), which precedes common_icon_arrow (2131165886).
     */
    public final static int common_ic_dialog_time = 2131165864;
    public final static int common_ico_filter = 2131165867;
    public final static int common_ico_filter_pressed = 2131165868;
    public final static int common_ico_filter_selected = 2131165869;
    public final static int common_ico_loading_l = 2131165870;
    public final static int common_ico_no_network = 2131165873;
    public final static int common_ico_share_pressed = 2131165874;
    /**
     * Six switch entries occupy 2131165879 through 2131165884. Both off and on forms sit side by
     * side, with _on_blue_off at 2131165882 following _on_blue at 2131165881.
     */
    public final static int common_ico_switch_off = 2131165879;
    public final static int common_ico_switch_on = 2131165880;
    public final static int common_ico_switch_on_blue = 2131165881;
    public final static int common_ico_switch_on_blue_off = 2131165882;
    public final static int common_ico_switch_selector = 2131165883;
    public final static int common_ico_switch_selector_blue = 2131165884;
    public final static int common_icon_arrow = 2131165886;
    public final static int common_icon_arrow_filter_selector = 2131165887;
    public final static int common_icon_arrow_left = 2131165888;
    public final static int common_icon_arrow_pressed = 2131165889;
    public final static int common_icon_arrow_right = 2131165890;
    public final static int common_icon_arrows = 2131165894;
    public final static int common_icon_arrowx = 2131165895;
    public final static int common_icon_common_edit = 2131165896;
    public final static int common_icon_home = 2131165898;
    public final static int common_icon_load_error = 2131165909;
    public final static int common_icon_load_logo_w = 2131165910;
    public final static int common_icon_load_rotate_w = 2131165911;
    public final static int common_icon_loading_v4 = 2131165912;
    public final static int common_icon_phone = 2131165913;
    public final static int common_icon_required = 2131165914;
    public final static int common_icon_title_home_selector = 2131165916;
    public final static int common_icon_title_phone_selector = 2131165917;
    public final static int common_indicator_arrow = 2131165929;
    public final static int common_indicator_bg_bottom = 2131165931;
    public final static int common_indicator_bg_top = 2131165932;
    public final static int common_keyboard_finish_bg = 2131165933;
    public final static int common_keyboard_text_color_normal = 2131165934;
    public final static int common_keyboard_text_color_press = 2131165935;
    public final static int common_loading_drawable_progress = 2131165939;
    public final static int common_map_change = 2131165940;
    public final static int common_map_change_disable = 2131165941;
    public final static int common_map_last = 2131165942;
    public final static int common_map_last_disable = 2131165943;
    public final static int common_map_navigation_google_map_tips_icon = 2131165944;
    /**
     * After common_message_red_point at 2131165957 the next field, common_multiple_tab_item_bg,
     * holds 2131166056. That leaves 98 integers with no field in this class.
     */
    public final static int common_message_box_tip_bg = 2131165956;
    public final static int common_message_red_point = 2131165957;
    public final static int common_multiple_tab_item_bg = 2131166056;
    public final static int common_multiple_tab_item_tag_bg = 2131166057;
    public final static int common_multiple_tab_select_animation_bg = 2131166058;
    public final static int common_network_error_new = 2131166061;
    public final static int common_network_loading_tip = 2131166062;
    public final static int common_normal_key_bg = 2131166063;
    public final static int common_normal_key_hl_bg = 2131166064;
    public final static int common_number_picker_down_state = 2131166065;
    public final static int common_number_picker_up_state = 2131166066;
    public final static int common_pdf_browser_back_icon = 2131166067;
    public final static int common_pdf_browser_share_icon = 2131166068;
    /**
     * Six permission-tip entries on consecutive values 2131166069 to 2131166074, ordered calendar,
     * camera, location, microphone, phone, storage by name.
     */
    public final static int common_permission_tip_calendar_icon = 2131166069;
    public final static int common_permission_tip_camera_icon = 2131166070;
    public final static int common_permission_tip_location_icon = 2131166071;
    public final static int common_permission_tip_microphone_icon = 2131166072;
    public final static int common_permission_tip_phone_icon = 2131166073;
    public final static int common_permission_tip_storage_icon = 2131166074;
    public final static int common_pic_loading_s = 2131166078;
    public final static int common_pic_titlebar = 2131166101;
    public final static int common_plant_tab_indicator = 2131166102;
    public final static int common_plat_tab_left_corner = 2131166103;
    public final static int common_plat_tab_right_corner = 2131166104;
    public final static int common_plat_tab_selected_title_underline_bg = 2131166105;
    public final static int common_remote_loading_bg = 2131166109;
    public final static int common_remote_retry_button_bg = 2131166110;
    public final static int common_retry_btn_background = 2131166112;
    public final static int common_retry_btn_bg_normal = 2131166113;
    public final static int common_retry_btn_bg_pressed = 2131166114;
    public final static int common_retry_selector = 2131166115;
    public final static int common_retry_selector_normal = 2131166116;
    public final static int common_retry_selector_pressed = 2131166117;
    public final static int common_shape_message_red_point = 2131166120;
    public final static int common_sliding_above_shadow = 2131166133;
    public final static int common_sliding_below_shadow = 2131166134;
    /**
     * The holo_dark and holo_light variants here usually sit dark-then-light on adjacent values,
     * for example thumb 2131166146 and 2131166147, and track 2131166150 and 2131166151.
     * common_switch_bg_disabled_holo_dark at 2131166135 has no light partner, so 2131166136 is the
     * focused dark entry, not a light one.
     */
    public final static int common_switch_bg_disabled_holo_dark = 2131166135;
    public final static int common_switch_bg_focused_holo_dark = 2131166136;
    public final static int common_switch_bg_focused_holo_light = 2131166137;
    public final static int common_switch_bg_holo_dark = 2131166138;
    public final static int common_switch_bg_holo_light = 2131166139;
    public final static int common_switch_inner_holo_dark = 2131166140;
    public final static int common_switch_inner_holo_light = 2131166141;
    public final static int common_switch_thumb_activated_holo_dark = 2131166142;
    public final static int common_switch_thumb_activated_holo_light = 2131166143;
    public final static int common_switch_thumb_disabled_holo_dark = 2131166144;
    public final static int common_switch_thumb_disabled_holo_light = 2131166145;
    public final static int common_switch_thumb_holo_dark = 2131166146;
    public final static int common_switch_thumb_holo_light = 2131166147;
    public final static int common_switch_thumb_pressed_holo_dark = 2131166148;
    public final static int common_switch_thumb_pressed_holo_light = 2131166149;
    public final static int common_switch_track_holo_dark = 2131166150;
    public final static int common_switch_track_holo_light = 2131166151;
    public final static int common_sym_keyboard_delete = 2131166152;
    public final static int common_sym_keyboard_x = 2131166153;
    public final static int common_tab_view_v2_left_corner_bg = 2131166155;
    public final static int common_tab_view_v2_right_corner_bg = 2131166156;
    public final static int common_titleview_bg_round_shape = 2131166157;
    public final static int common_toast_background = 2131166158;
    public final static int common_toast_frame = 2131166159;
    public final static int common_trip_dev_tools = 2131166160;
    /**
     * Seven vacant-state entries take consecutive values 2131166161 to 2131166167, ordered error,
     * nocollection, nohistory, nonetwork, nonews, noorder, noresult.
     */
    public final static int common_vacant_state_error = 2131166161;
    public final static int common_vacant_state_nocollection = 2131166162;
    public final static int common_vacant_state_nohistory = 2131166163;
    public final static int common_vacant_state_nonetwork = 2131166164;
    public final static int common_vacant_state_nonews = 2131166165;
    public final static int common_vacant_state_noorder = 2131166166;
    public final static int common_vacant_state_noresult = 2131166167;
    public final static int common_video_player_black_bg = 2131166181;
    public final static int common_video_player_tv_white_arrow = 2131166182;
    public final static int common_videoplayer_bottom_mune_bg = 2131166187;
    public final static int common_videoplayer_bottom_mune_bg_pro = 2131166188;
    public final static int common_videoplayer_center_toast_bg = 2131166189;
    public final static int common_videoplayer_error_reload_btn_bg = 2131166190;
    public final static int common_videoplayer_error_reload_btn_bg_pro = 2131166191;
    public final static int common_videoplayer_replay_bg = 2131166194;
    public final static int common_videoplayer_seek_progress = 2131166195;
    public final static int common_videoplayer_seek_thumb = 2131166197;
    public final static int common_videoplayer_top_mune_container_bg = 2131166198;
    public final static int common_videoplayer_top_mune_container_bg_pro = 2131166199;
    public final static int common_videplayer_tips_text_bg = 2131166201;
    public final static int common_videplayer_tips_triangle_bg = 2131166202;
    public final static int common_wheel_datedialog_bg = 2131166203;
    public final static int common_wheel_datedialog_top_radius_bg = 2131166204;
    /**
     * custom_info_bubble at 2131166227 follows common_wheel_datedialog_top_radius_bg at
     * 2131166204, a gap of 22 unused integers.
     */
    public final static int custom_info_bubble = 2131166227;
    /**
     * Five design_ entries are consecutive, 2131166233 to 2131166237.
     */
    public final static int design_fab_background = 2131166233;
    public final static int design_ic_visibility = 2131166234;
    public final static int design_ic_visibility_off = 2131166235;
    public final static int design_password_eye = 2131166236;
    public final static int design_snackbar_background = 2131166237;
    public final static int dialog_loading_drawable_modeless = 2131166245;
    public final static int gather_green = 2131166280;
    public final static int gathering_card_blue_bg = 2131166281;
    public final static int gathering_card_blue_bg_small = 2131166282;
    public final static int gathering_card_blue_bg_small2 = 2131166283;
    public final static int gathering_card_orange_bg = 2131166284;
    public final static int gathering_marker_blue_bg = 2131166285;
    public final static int google_map_dialog_bg = 2131166291;
    public final static int google_map_tips_border = 2131166292;
    public final static int history_card_shadow_bg = 2131166300;
    public final static int history_default_icon = 2131166301;
    public final static int hotel_detail_bottom_net_hot_counsel = 2131166325;
    /**
     * The ibu_marker_ entries mostly pair a base with its _selected form on adjacent values, such
     * as airport at 2131166328 and 2131166329. Hotel breaks this. ibu_marker_hotel_blue at
     * 2131166337 sorts between hotel (2131166336) and hotel_selected (2131166338), so base plus
     * one is the blue entry. metro_station and poi have no _selected partner.
     */
    public final static int ibu_baseview_dialog_shadow_1 = 2131166327;
    public final static int ibu_marker_airport = 2131166328;
    public final static int ibu_marker_airport_selected = 2131166329;
    public final static int ibu_marker_business_zone = 2131166330;
    public final static int ibu_marker_business_zone_selected = 2131166331;
    public final static int ibu_marker_current_poi = 2131166332;
    public final static int ibu_marker_current_poi_selected = 2131166333;
    public final static int ibu_marker_food = 2131166334;
    public final static int ibu_marker_food_selected = 2131166335;
    public final static int ibu_marker_hotel = 2131166336;
    public final static int ibu_marker_hotel_blue = 2131166337;
    public final static int ibu_marker_hotel_selected = 2131166338;
    public final static int ibu_marker_metro_station = 2131166339;
    public final static int ibu_marker_poi = 2131166340;
    public final static int ibu_marker_scenic_spot = 2131166341;
    public final static int ibu_marker_scenic_spot_selected = 2131166342;
    public final static int ibu_marker_train_station = 2131166343;
    public final static int ibu_marker_train_station_selected = 2131166344;
    /**
     * The ic_ run from 2131166345 to 2131166388 has frequent small gaps, for example 2131166347 to
     * 2131166352. Nearby names cannot be assumed to hold consecutive values.
     */
    public final static int ic_arrow_back_black_24 = 2131166345;
    public final static int ic_back = 2131166346;
    public final static int ic_cancel = 2131166353;
    public final static int ic_clear_black_24 = 2131166356;
    public final static int ic_clock_black_24dp = 2131166357;
    public final static int ic_cmap_back_icon = 2131166359;
    public final static int ic_cmap_locate_icon = 2131166360;
    public final static int ic_cmap_more_icon = 2131166361;
    public final static int ic_cmap_refresh_icon = 2131166362;
    public final static int ic_dropdown = 2131166364;
    public final static int ic_keyboard_black_24dp = 2131166367;
    public final static int ic_m3_chip_check = 2131166371;
    public final static int ic_m3_chip_checked_circle = 2131166372;
    public final static int ic_m3_chip_close = 2131166373;
    public final static int ic_map_favorite_tag_red = 2131166374;
    public final static int ic_map_favorite_tag_white = 2131166375;
    public final static int ic_mtrl_checked_circle = 2131166378;
    public final static int ic_mtrl_chip_checked_black = 2131166379;
    public final static int ic_mtrl_chip_checked_circle = 2131166380;
    public final static int ic_mtrl_chip_close_circle = 2131166381;
    public final static int ic_popup_dialog_close = 2131166383;
    public final static int ic_popup_dialog_close_inside = 2131166384;
    public final static int ic_popup_dialog_close_round = 2131166385;
    public final static int ic_pulltorefresh_arrow = 2131166386;
    public final static int ic_resume = 2131166387;
    public final static int ic_search_black_24 = 2131166388;
    public final static int icon_gcoding = 2131166425;
    public final static int icon_hot = 2131166430;
    public final static int icon_hot_v2 = 2131166431;
    public final static int icon_map_back = 2131166436;
    public final static int image_marker_tag_bg = 2131166466;
    public final static int keyboard_delete_bg = 2131166488;
    public final static int keyboard_finish_bg = 2131166489;
    public final static int keyboard_normal_bg = 2131166490;
    /**
     * Zero-padded suffixes make name order match numeric order here. loading_01 through loading_12
     * hold 2131166501 through 2131166512 with no gaps, so loading_n equals 2131166501 + (n - 1)
     * for n from 1 to 12. For instance, loading_07 is 2131166501 + 6 = 2131166507.
     */
    public final static int loading_01 = 2131166501;
    public final static int loading_02 = 2131166502;
    public final static int loading_03 = 2131166503;
    public final static int loading_04 = 2131166504;
    public final static int loading_05 = 2131166505;
    public final static int loading_06 = 2131166506;
    public final static int loading_07 = 2131166507;
    public final static int loading_08 = 2131166508;
    public final static int loading_09 = 2131166509;
    public final static int loading_10 = 2131166510;
    public final static int loading_11 = 2131166511;
    public final static int loading_12 = 2131166512;
    /**
     * Eleven m3_ entries are consecutive from 2131166529 to 2131166539.
     */
    public final static int m3_avd_hide_password = 2131166529;
    public final static int m3_avd_show_password = 2131166530;
    public final static int m3_bottom_sheet_drag_handle = 2131166531;
    public final static int m3_password_eye = 2131166532;
    public final static int m3_popupmenu_background_overlay = 2131166533;
    public final static int m3_radiobutton_ripple = 2131166534;
    public final static int m3_selection_control_ripple = 2131166535;
    public final static int m3_tabs_background = 2131166536;
    public final static int m3_tabs_line_indicator = 2131166537;
    public final static int m3_tabs_rounded_line_indicator = 2131166538;
    public final static int m3_tabs_transparent_background = 2131166539;
    public final static int map_card_top_tag_bg = 2131166542;
    public final static int map_card_top_tag_bg_blue = 2131166543;
    public final static int map_card_top_tag_bg_gradient = 2131166544;
    public final static int map_like_tag_with_bound = 2131166546;
    public final static int map_marker_blue_button_bg = 2131166547;
    public final static int map_marker_blue_card_bg = 2131166548;
    /**
     * The selected commerical-area entry does not share the icon family's name shape.
     * map_marker_commerical_area_selected is 2131166549, while map_marker_icon_commerical_area is
     * 2131166553, four apart. The other icon entries pair base and _selected on adjacent values,
     * as with land_mark at 2131166555 and 2131166556.
     */
    public final static int map_marker_commerical_area_selected = 2131166549;
    public final static int map_marker_gray_card_bg = 2131166550;
    public final static int map_marker_icon_airport = 2131166551;
    public final static int map_marker_icon_airport_selected = 2131166552;
    public final static int map_marker_icon_commerical_area = 2131166553;
    public final static int map_marker_icon_hotel_selected = 2131166554;
    public final static int map_marker_icon_land_mark = 2131166555;
    public final static int map_marker_icon_land_mark_selected = 2131166556;
    public final static int map_marker_icon_metro_station = 2131166557;
    public final static int map_marker_icon_metro_station_selected = 2131166558;
    public final static int map_marker_icon_nearby_hotel = 2131166559;
    public final static int map_marker_icon_nearby_hotel_selected = 2131166560;
    public final static int map_marker_icon_railway_station = 2131166561;
    public final static int map_marker_icon_railway_station_selected = 2131166562;
    public final static int map_marker_orange_detail_bg = 2131166563;
    public final static int map_marker_white_card_bg_new = 2131166564;
    public final static int map_marker_white_detail_bg = 2131166565;
    public final static int map_navigation = 2131166566;
    public final static int map_navigation_bg = 2131166567;
    public final static int marker_action_orange_bg = 2131166568;
    public final static int marker_action_white_bg = 2131166569;
    public final static int marker_black_and_blue_card_bg = 2131166570;
    public final static int marker_corner_tag_bg = 2131166571;
    public final static int material_cursor_drawable = 2131166572;
    public final static int material_ic_calendar_black_24dp = 2131166573;
    public final static int material_ic_clear_black_24dp = 2131166574;
    public final static int material_ic_edit_black_24dp = 2131166575;
    public final static int material_ic_keyboard_arrow_left_black_24dp = 2131166576;
    public final static int material_ic_keyboard_arrow_next_black_24dp = 2131166577;
    public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131166578;
    public final static int material_ic_keyboard_arrow_right_black_24dp = 2131166579;
    public final static int material_ic_menu_arrow_down_black_24dp = 2131166580;
    public final static int material_ic_menu_arrow_up_black_24dp = 2131166581;
    public final static int mtrl_bottomsheet_drag_handle = 2131166598;
    /**
     * The mtrl_checkbox_button entries run consecutively from 2131166599 to 2131166608. The _icon_
     * variants sit between the base and _unchecked_checked because "i" sorts before "u".
     */
    public final static int mtrl_checkbox_button = 2131166599;
    public final static int mtrl_checkbox_button_checked_unchecked = 2131166600;
    public final static int mtrl_checkbox_button_icon = 2131166601;
    public final static int mtrl_checkbox_button_icon_checked_indeterminate = 2131166602;
    public final static int mtrl_checkbox_button_icon_checked_unchecked = 2131166603;
    public final static int mtrl_checkbox_button_icon_indeterminate_checked = 2131166604;
    public final static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131166605;
    public final static int mtrl_checkbox_button_icon_unchecked_checked = 2131166606;
    public final static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131166607;
    public final static int mtrl_checkbox_button_unchecked_checked = 2131166608;
    public final static int mtrl_dialog_background = 2131166609;
    public final static int mtrl_dropdown_arrow = 2131166610;
    public final static int mtrl_ic_arrow_drop_down = 2131166611;
    public final static int mtrl_ic_arrow_drop_up = 2131166612;
    public final static int mtrl_ic_cancel = 2131166613;
    public final static int mtrl_ic_check_mark = 2131166614;
    public final static int mtrl_ic_checkbox_checked = 2131166615;
    public final static int mtrl_ic_checkbox_unchecked = 2131166616;
    public final static int mtrl_ic_error = 2131166617;
    public final static int mtrl_ic_indeterminate = 2131166618;
    public final static int mtrl_navigation_bar_item_background = 2131166619;
    public final static int mtrl_popupmenu_background = 2131166620;
    public final static int mtrl_popupmenu_background_overlay = 2131166621;
    /**
     * Ten mtrl_switch_thumb entries occupy 2131166622 to 2131166631 in name order. The two-state
     * names, such as _checked_unchecked at 2131166625 and _unchecked_checked at 2131166630, are
     * separate values, so the order of the two words matters.
     */
    public final static int mtrl_switch_thumb = 2131166622;
    public final static int mtrl_switch_thumb_checked = 2131166623;
    public final static int mtrl_switch_thumb_checked_pressed = 2131166624;
    public final static int mtrl_switch_thumb_checked_unchecked = 2131166625;
    public final static int mtrl_switch_thumb_pressed = 2131166626;
    public final static int mtrl_switch_thumb_pressed_checked = 2131166627;
    public final static int mtrl_switch_thumb_pressed_unchecked = 2131166628;
    public final static int mtrl_switch_thumb_unchecked = 2131166629;
    public final static int mtrl_switch_thumb_unchecked_checked = 2131166630;
    public final static int mtrl_switch_thumb_unchecked_pressed = 2131166631;
    public final static int mtrl_switch_track = 2131166632;
    public final static int mtrl_switch_track_decoration = 2131166633;
    public final static int mtrl_tabs_default_indicator = 2131166634;
    public final static int navigation_empty_icon = 2131166638;
    /**
     * normal_key_bg (2131166645) and common_normal_key_bg (2131166063) differ only by prefix but
     * hold different values. The same holds for the _hl_ pair at 2131166646 and 2131166064.
     */
    public final static int normal_key_bg = 2131166645;
    public final static int normal_key_hl_bg = 2131166646;
    /**
     * The notification entries run from 2131166647 to 2131166659, except that no field holds
     * 2131166655. notification_icon_background at 2131166654 is followed by
     * notification_template_icon_bg at 2131166656.
     */
    public final static int notification_action_background = 2131166647;
    public final static int notification_bg = 2131166648;
    public final static int notification_bg_low = 2131166649;
    public final static int notification_bg_low_normal = 2131166650;
    public final static int notification_bg_low_pressed = 2131166651;
    public final static int notification_bg_normal = 2131166652;
    public final static int notification_bg_normal_pressed = 2131166653;
    public final static int notification_icon_background = 2131166654;
    public final static int notification_template_icon_bg = 2131166656;
    public final static int notification_template_icon_low_bg = 2131166657;
    public final static int notification_tile_bg = 2131166658;
    public final static int notify_panel_notification_icon_bg = 2131166659;
    public final static int paused_in_debugger_background = 2131166662;
    public final static int paused_in_debugger_dialog_background = 2131166663;
    /**
     * Three consecutive values, 2131166670 to 2131166672. The unsuffixed name comes first, then 2
     * and 3.
     */
    public final static int photo_marker_tag_circle = 2131166670;
    public final static int photo_marker_tag_circle2 = 2131166671;
    public final static int photo_marker_tag_circle3 = 2131166672;
    public final static int pic_browser_history_none = 2131166673;
    public final static int pic_browser_history_refresh = 2131166674;
    public final static int poi_heat_favor_default_icon = 2131166697;
    public final static int poi_heat_favor_select = 2131166698;
    public final static int poi_heat_icon = 2131166699;
    public final static int poi_heat_icon_selected = 2131166700;
    public final static int poi_heat_selected_v2 = 2131166701;
    public final static int popup_dialog_bottom_opt_btn_bg = 2131166702;
    public final static int popup_dialog_cancel_round_bg = 2131166703;
    public final static int popup_dialog_top_bg = 2131166704;
    public final static int progress_cancel = 2131166706;
    public final static int progress_loading_bg = 2131166707;
    public final static int progressbar = 2131166708;
    public final static int redbox_top_border_background = 2131166721;
    public final static int ripple_effect = 2131166726;
    public final static int search_poi_hotel_detail = 2131166728;
    public final static int search_poi_hotel_detail_s = 2131166729;
    /**
     * shadow_titlebar at 2131166782 follows search_poi_hotel_detail_s at 2131166729, and
     * spinner_dropdown_background is next at 2131166846. These are two of the widest gaps near the
     * end of the table.
     */
    public final static int shadow_titlebar = 2131166782;
    public final static int spinner_dropdown_background = 2131166846;
    /**
     * sym_keyboard_delete (2131166860) and common_sym_keyboard_delete (2131166152) differ only by
     * prefix and do not share a value. The x pair is likewise 2131166861 against 2131166153.
     */
    public final static int sym_keyboard_delete = 2131166860;
    public final static int sym_keyboard_x = 2131166861;
    /**
     * The second pair of blank finals, set in static blocks like the c_ pair above. It gets the
     * same run-time read and class initialization on first access, and it cannot be a case label.
     * Its value, 2131166862, directly follows sym_keyboard_x at 2131166861.
     */
    public final static int t_adapter_map_marker_location;
    static {
        t_adapter_map_marker_location = 2131166862;
    }
    /**
     * Holds 2131166863, one above its shorter-named neighbour, matching the pattern of the
     * c_adapter pair at 2131165377 and 2131165378.
     */
    public final static int t_adapter_map_marker_location_with_direction;
    static {
        t_adapter_map_marker_location_with_direction = 2131166863;
    }
    /**
     * test_level_drawable at 2131166874 follows 2131166863, so no field here holds 2131166864
     * through 2131166873.
     */
    public final static int test_level_drawable = 2131166874;
    public final static int toolbar_item_bg = 2131166876;
    public final static int toolbar_item_bg_new = 2131166877;
    public final static int tooltip_frame_dark = 2131166878;
    /**
     * The highest value in the table. 2147483647 minus 2131166879 leaves 16316768 before int
     * overflow, so these stay positive, but summing any two of them wraps negative.
     */
    public final static int tooltip_frame_light = 2131166879;
}
