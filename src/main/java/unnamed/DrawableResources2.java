/*
 * Declares named int constants and nothing else: every member is a static final int, there are no
 * methods, and nothing changes once the class is initialized. Most fields are given their value in
 * the declaration, which makes them constant variables; the Java language resolves reads of those
 * at compile time, so their values are copied into each class that reads them. The 25 fields
 * declared without an initializer get their values in the static block at the end, so their
 * readers fetch them at run time, and the first such read initializes this class. Values increase
 * strictly in the alphabetical order of the field names, across both kinds of field, so no two
 * fields share a value.
 */
package unnamed;

/**
 * The class is final, so it cannot be extended, and since it has no instance fields or methods,
 * callers reach every value through the class name. Because a field initialized in its declaration
 * is copied into its readers, changing such a value here reaches another class only when that
 * class is compiled again against this one; a field assigned in the static block at the end is
 * read at run time and has no such lag.
 */
public final class DrawableResources2 {

    /**
     * Smallest value in the class, 2131165226. The abc_ run that starts here has 79 names holding
     * the 79 consecutive values from 2131165226 to 2131165304, so inside this run the gap between
     * two fields is exactly the number of fields between them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165226;

    public static final int abc_action_bar_item_background_material = 2131165227;

    public static final int abc_btn_borderless_material = 2131165228;

    public static final int abc_btn_check_material = 2131165229;

    /**
     * Ordering compares whole names as text, so a name that extends another lands right after it
     * when nothing sorts in between: abc_btn_check_material is 2131165229 and this one is
     * 2131165230.
     */
    public static final int abc_btn_check_material_anim = 2131165230;

    /**
     * The _000 and _015 suffixes are compared as text; both have three digits, so text order and
     * numeric order agree here and the pair takes 2131165231 and 2131165232.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165231;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131165232;

    public static final int abc_btn_colored_material = 2131165233;

    public static final int abc_btn_default_mtrl_shape = 2131165234;

    public static final int abc_btn_radio_material = 2131165235;

    public static final int abc_btn_radio_material_anim = 2131165236;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165237;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165238;

    /**
     * Same padding rule with five digits: _00001 sorts before _00012, giving 2131165239 and
     * 2131165240.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165239;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165240;

    public static final int abc_cab_background_internal_bg = 2131165241;

    public static final int abc_cab_background_top_material = 2131165242;

    public static final int abc_cab_background_top_mtrl_alpha = 2131165243;

    public static final int abc_control_background_material = 2131165244;

    public static final int abc_dialog_material_background = 2131165245;

    public static final int abc_edit_text_material = 2131165246;

    public static final int abc_ic_ab_back_material = 2131165247;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165248;

    public static final int abc_ic_clear_material = 2131165249;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165250;

    public static final int abc_ic_go_search_api_material = 2131165251;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165252;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165253;

    public static final int abc_ic_menu_overflow_material = 2131165254;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165255;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165256;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131165257;

    public static final int abc_ic_search_api_material = 2131165258;

    public static final int abc_ic_voice_search_api_material = 2131165259;

    /**
     * "dark" sorts before "light", so each _holo_dark/_holo_light pair in this run takes two
     * adjacent values with dark first; here 2131165260 and 2131165261, and the same holds for the
     * pressed, transition, disabled and plain selector pairs below.
     */
    public static final int abc_item_background_holo_dark = 2131165260;

    public static final int abc_item_background_holo_light = 2131165261;

    public static final int abc_list_divider_material = 2131165262;

    public static final int abc_list_divider_mtrl_alpha = 2131165263;

    public static final int abc_list_focused_holo = 2131165264;

    public static final int abc_list_longpressed_holo = 2131165265;

    public static final int abc_list_pressed_holo_dark = 2131165266;

    public static final int abc_list_pressed_holo_light = 2131165267;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165268;

    public static final int abc_list_selector_background_transition_holo_light = 2131165269;

    public static final int abc_list_selector_disabled_holo_dark = 2131165270;

    public static final int abc_list_selector_disabled_holo_light = 2131165271;

    public static final int abc_list_selector_holo_dark = 2131165272;

    public static final int abc_list_selector_holo_light = 2131165273;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165274;

    public static final int abc_popup_background_mtrl_mult = 2131165275;

    public static final int abc_ratingbar_indicator_material = 2131165276;

    public static final int abc_ratingbar_material = 2131165277;

    public static final int abc_ratingbar_small_material = 2131165278;

    /**
     * The scrubber names hold 2131165279 through 2131165283; the _000 and _005 pair inside them
     * again relies on equal-width digits to keep text order equal to numeric order.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165279;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165280;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165281;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165282;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165283;

    public static final int abc_seekbar_thumb_material = 2131165284;

    public static final int abc_seekbar_tick_mark_material = 2131165285;

    public static final int abc_seekbar_track_material = 2131165286;

    public static final int abc_spinner_mtrl_am_alpha = 2131165287;

    public static final int abc_spinner_textfield_background_material = 2131165288;

    public static final int abc_star_black_48dp = 2131165289;

    public static final int abc_star_half_black_48dp = 2131165290;

    public static final int abc_switch_thumb_material = 2131165291;

    public static final int abc_switch_track_mtrl_alpha = 2131165292;

    public static final int abc_tab_indicator_material = 2131165293;

    public static final int abc_tab_indicator_mtrl_alpha = 2131165294;

    public static final int abc_text_cursor_material = 2131165295;

    public static final int abc_text_select_handle_left_mtrl = 2131165296;

    public static final int abc_text_select_handle_middle_mtrl = 2131165297;

    public static final int abc_text_select_handle_right_mtrl = 2131165298;

    public static final int abc_textfield_activated_mtrl_alpha = 2131165299;

    public static final int abc_textfield_default_mtrl_alpha = 2131165300;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165301;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131165302;

    public static final int abc_textfield_search_material = 2131165303;

    /**
     * Last and largest abc_ value, 2131165304.
     */
    public static final int abc_vector_test = 2131165304;

    /**
     * The step from abc_vector_test (2131165304) to this field (2131165316) is 12, not 1. Values
     * are dense inside a run of names but jump between runs, so the difference of two values in
     * this class does not in general count the fields declared between them.
     */
    public static final int avd_hide_password = 2131165316;

    public static final int avd_show_password = 2131165317;

    /**
     * Only field starting with basebusinessui_, at 2131165321; the four basecupui_ fields follow
     * at 2131165322 to 2131165325 because "basebusinessui" sorts before "basecupui".
     */
    public static final int basebusinessui_baseview_shape_white_corners_4 = 2131165321;

    public static final int basecupui_dialog_minor_button_bg = 2131165322;

    public static final int basecupui_dialog_primary_button_bg = 2131165323;

    public static final int basecupui_dialog_shape_corner_white_bg = 2131165324;

    public static final int basecupui_toast_bg = 2131165325;

    /**
     * Stands alone between runs: 2131165325 comes before it and 2131165354 after it.
     */
    public static final int bg_dialog = 2131165334;

    /**
     * The four btn_checkbox_ names take 2131165354 to 2131165357, then the value jumps by 4 to the
     * btn_radio_ names at 2131165361 to 2131165364.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165354;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165355;

    public static final int btn_checkbox_unchecked_mtrl = 2131165356;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165357;

    public static final int btn_radio_off_mtrl = 2131165361;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131165362;

    public static final int btn_radio_on_mtrl = 2131165363;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131165364;

    /**
     * Single field, 2131165379, between the btn_radio_ run and city_heat_card_jump_arrow at
     * 2131165417.
     */
    public static final int call_center_hot_problem_wifi_icon = 2131165379;

    public static final int city_heat_card_jump_arrow = 2131165417;

    public static final int city_heat_icon_fire = 2131165418;

    /**
     * Start of the cmap_ run: 233 fields from 2131165421 to 2131165654. The run is consecutive
     * except for 2131165591, which no field here holds, so from this field up to
     * cmap_marker_white_arrow_bg a value equals 2131165421 plus the count of fields declared
     * before it in the run.
     */
    public static final int cmap_agg_magnify = 2131165421;

    public static final int cmap_arrow_down = 2131165422;

    public static final int cmap_arrow_head_view_bg = 2131165423;

    public static final int cmap_arrow_up = 2131165424;

    public static final int cmap_back_bg = 2131165425;

    public static final int cmap_back_icon = 2131165426;

    public static final int cmap_blue_card_bg = 2131165427;

    public static final int cmap_blue_cbg = 2131165428;

    public static final int cmap_blue_triangle = 2131165429;

    public static final int cmap_card_words_favor_icon = 2131165430;

    public static final int cmap_citymap_guide = 2131165431;

    public static final int cmap_citymap_guide_selected = 2131165432;

    public static final int cmap_clicked_card_bg_v2 = 2131165433;

    public static final int cmap_compass = 2131165434;

    public static final int cmap_dot_icon = 2131165435;

    /**
     * The six cmap_flight_price_ names take 2131165436 to 2131165441; in text order "highlight"
     * precedes "low" which precedes "normal" which precedes "sub", so the value order follows
     * those words, not any price ranking.
     */
    public static final int cmap_flight_price_highlight_marker_triangle_d = 2131165436;

    public static final int cmap_flight_price_low_price_marker_bg = 2131165437;

    public static final int cmap_flight_price_low_price_marker_triangle_d = 2131165438;

    public static final int cmap_flight_price_normal_marker_triangle_d = 2131165439;

    public static final int cmap_flight_price_sub_low_price_marker_bg = 2131165440;

    public static final int cmap_flight_price_sub_low_price_marker_triangle_d = 2131165441;

    public static final int cmap_grey_card_bg_v2 = 2131165442;

    /**
     * Suffixes _1 to _10 are compared as text, so _10 sorts right after _1: _1 is 2131165443, _10
     * is 2131165444 and _2 is 2131165445. For n from 2 to 9 the value is cmap_heat_bg_1 plus n
     * (for n = 9, 2131165443 + 9 = 2131165452), while _10 is cmap_heat_bg_1 plus 1; adding n - 1
     * to _1 picks the wrong name for every n from 2 to 10.
     */
    public static final int cmap_heat_bg_1 = 2131165443;

    public static final int cmap_heat_bg_10 = 2131165444;

    public static final int cmap_heat_bg_2 = 2131165445;

    public static final int cmap_heat_bg_3 = 2131165446;

    public static final int cmap_heat_bg_4 = 2131165447;

    public static final int cmap_heat_bg_5 = 2131165448;

    public static final int cmap_heat_bg_6 = 2131165449;

    public static final int cmap_heat_bg_7 = 2131165450;

    public static final int cmap_heat_bg_8 = 2131165451;

    public static final int cmap_heat_bg_9 = 2131165452;

    /**
     * This name and its _s partner are adjacent, 2131165453 and 2131165454, because no other name
     * sorts between them.
     */
    public static final int cmap_hotel_red_poi = 2131165453;

    public static final int cmap_hotel_red_poi_s = 2131165454;

    public static final int cmap_left_blue = 2131165455;

    public static final int cmap_left_white = 2131165456;

    public static final int cmap_location_icon = 2131165457;

    public static final int cmap_marker_action_white_bg = 2131165458;

    public static final int cmap_marker_action_yellow_bg = 2131165459;

    /**
     * A bare _s suffix sorts before _small because "_s" is a prefix of "_small": the three
     * airplane names take 2131165460, 2131165461 and 2131165462 in that order.
     */
    public static final int cmap_marker_airplane_hotel_detail = 2131165460;

    public static final int cmap_marker_airplane_hotel_detail_s = 2131165461;

    public static final int cmap_marker_airplane_hotel_detail_small = 2131165462;

    public static final int cmap_marker_blue_round = 2131165463;

    public static final int cmap_marker_bottom_arrow_bg = 2131165464;

    public static final int cmap_marker_bus_hotel_detail = 2131165465;

    public static final int cmap_marker_bus_hotel_detail_s = 2131165466;

    public static final int cmap_marker_card_grey = 2131165467;

    public static final int cmap_marker_card_loading = 2131165468;

    public static final int cmap_marker_card_orange_bg = 2131165469;

    public static final int cmap_marker_card_white_bg = 2131165470;

    public static final int cmap_marker_clicked_bg = 2131165471;

    public static final int cmap_marker_clicked_bg_v3 = 2131165472;

    public static final int cmap_marker_clicked_bg_v4 = 2131165473;

    /**
     * cluster_red and cluster_yellow take 2131165474 and 2131165475; "clicked" sorts before
     * "cluster", so the three clicked_bg names sit just below them.
     */
    public static final int cmap_marker_cluster_red = 2131165474;

    public static final int cmap_marker_cluster_yellow = 2131165475;

    public static final int cmap_marker_covid = 2131165476;

    public static final int cmap_marker_covid_s = 2131165477;

    public static final int cmap_marker_covid_small = 2131165478;

    public static final int cmap_marker_current_poi = 2131165479;

    public static final int cmap_marker_current_poi_selected = 2131165480;

    /**
     * The cmap_marker_custom_number_ names form twelve consecutive values, 2131165481 to
     * 2131165492, ordered by the text after the stem: big_green, bigger_green, green,
     * green_selected, inspire, middle_green, red, red_selected, selected, small_green,
     * total_selected_green.
     */
    public static final int cmap_marker_custom_number = 2131165481;

    public static final int cmap_marker_custom_number_big_green = 2131165482;

    public static final int cmap_marker_custom_number_bigger_green = 2131165483;

    public static final int cmap_marker_custom_number_green = 2131165484;

    public static final int cmap_marker_custom_number_green_selected = 2131165485;

    public static final int cmap_marker_custom_number_inspire = 2131165486;

    public static final int cmap_marker_custom_number_middle_green = 2131165487;

    public static final int cmap_marker_custom_number_red = 2131165488;

    public static final int cmap_marker_custom_number_red_selected = 2131165489;

    public static final int cmap_marker_custom_number_selected = 2131165490;

    public static final int cmap_marker_custom_number_small_green = 2131165491;

    public static final int cmap_marker_custom_number_total_selected_green = 2131165492;

    public static final int cmap_marker_downtown = 2131165493;

    public static final int cmap_marker_end = 2131165494;

    public static final int cmap_marker_food = 2131165495;

    public static final int cmap_marker_food_hotel_detail = 2131165496;

    public static final int cmap_marker_food_hotel_detail_s = 2131165497;

    public static final int cmap_marker_food_s = 2131165498;

    public static final int cmap_marker_food_small = 2131165499;

    public static final int cmap_marker_fun = 2131165500;

    public static final int cmap_marker_fun_s = 2131165501;

    public static final int cmap_marker_green = 2131165502;

    public static final int cmap_marker_green_s = 2131165503;

    public static final int cmap_marker_grey_arrow_bg = 2131165504;

    /**
     * Plain cmap_marker_hotel is 2131165505 but cmap_marker_hotel_s is 2131165515, ten apart,
     * because names such as cmap_marker_hotel_blue_bed and cmap_marker_hotel_red sort between
     * them; a name and its _s partner are adjacent only when nothing else shares the stem.
     */
    public static final int cmap_marker_hotel = 2131165505;

    public static final int cmap_marker_hotel_blue_bed = 2131165506;

    public static final int cmap_marker_hotel_blue_bed_s = 2131165507;

    public static final int cmap_marker_hotel_blue_bed_small = 2131165508;

    public static final int cmap_marker_hotel_new = 2131165509;

    public static final int cmap_marker_hotel_new_s = 2131165510;

    public static final int cmap_marker_hotel_red = 2131165511;

    public static final int cmap_marker_hotel_red_s = 2131165512;

    public static final int cmap_marker_hotel_red_small = 2131165513;

    public static final int cmap_marker_hotel_red_small_s = 2131165514;

    public static final int cmap_marker_hotel_s = 2131165515;

    public static final int cmap_marker_hotel_small = 2131165516;

    public static final int cmap_marker_hotel_small_s = 2131165517;

    /**
     * Digits sort before the underscore, so location2 (2131165519) sits between location
     * (2131165518) and location_with_sensor (2131165520).
     */
    public static final int cmap_marker_location = 2131165518;

    public static final int cmap_marker_location2 = 2131165519;

    public static final int cmap_marker_location_with_sensor = 2131165520;

    public static final int cmap_marker_metro_hotel_detail = 2131165521;

    public static final int cmap_marker_metro_hotel_detail_s = 2131165522;

    public static final int cmap_marker_metro_hotel_detail_small = 2131165523;

    public static final int cmap_marker_minsu = 2131165524;

    public static final int cmap_marker_minsu_location = 2131165525;

    public static final int cmap_marker_minsu_s = 2131165526;

    /**
     * num_bg and num_bg_small hold 2131165527 and 2131165528; the ten num_*_default names after
     * them hold 2131165529 to 2131165538 in alphabetical order of the middle word.
     */
    public static final int cmap_marker_num_bg = 2131165527;

    public static final int cmap_marker_num_bg_small = 2131165528;

    public static final int cmap_marker_num_covid_default = 2131165529;

    public static final int cmap_marker_num_food_default = 2131165530;

    public static final int cmap_marker_num_hotel_red_default = 2131165531;

    public static final int cmap_marker_num_minsu_default = 2131165532;

    public static final int cmap_marker_num_park_default = 2131165533;

    public static final int cmap_marker_num_play_default = 2131165534;

    public static final int cmap_marker_num_scenic_default = 2131165535;

    public static final int cmap_marker_num_shopping_default = 2131165536;

    public static final int cmap_marker_num_ticket_default = 2131165537;

    public static final int cmap_marker_num_traffic_default = 2131165538;

    public static final int cmap_marker_park = 2131165539;

    public static final int cmap_marker_park_s = 2131165540;

    public static final int cmap_marker_photo_view_bg = 2131165541;

    public static final int cmap_marker_photo_view_bg_loading = 2131165542;

    public static final int cmap_marker_pink = 2131165543;

    public static final int cmap_marker_pink_s = 2131165544;

    public static final int cmap_marker_poi = 2131165545;

    public static final int cmap_marker_red = 2131165546;

    public static final int cmap_marker_red_s = 2131165547;

    /**
     * The six rental car names run from 2131165548 to 2131165553; center and store each get a base
     * name, a _num_bg name and a _selected name, center first because "center" sorts before
     * "store".
     */
    public static final int cmap_marker_rental_car_center = 2131165548;

    public static final int cmap_marker_rental_car_center_num_bg = 2131165549;

    public static final int cmap_marker_rental_car_center_selected = 2131165550;

    public static final int cmap_marker_rental_car_store = 2131165551;

    public static final int cmap_marker_rental_car_store_num_bg = 2131165552;

    public static final int cmap_marker_rental_car_store_selected = 2131165553;

    public static final int cmap_marker_scenic_hotel_detail = 2131165554;

    public static final int cmap_marker_scenic_hotel_detail_s = 2131165555;

    public static final int cmap_marker_shopping = 2131165556;

    public static final int cmap_marker_shopping_hotel_detail = 2131165557;

    public static final int cmap_marker_shopping_hotel_detail_s = 2131165558;

    public static final int cmap_marker_shopping_s = 2131165559;

    public static final int cmap_marker_shopping_small = 2131165560;

    public static final int cmap_marker_spot = 2131165561;

    public static final int cmap_marker_spot_s = 2131165562;

    public static final int cmap_marker_spot_small = 2131165563;

    public static final int cmap_marker_start = 2131165564;

    public static final int cmap_marker_target = 2131165565;

    public static final int cmap_marker_ticket = 2131165566;

    public static final int cmap_marker_ticket_s = 2131165567;

    public static final int cmap_marker_traffic = 2131165568;

    public static final int cmap_marker_traffic_s = 2131165569;

    public static final int cmap_marker_train_hotel_detail = 2131165570;

    public static final int cmap_marker_train_hotel_detail_s = 2131165571;

    public static final int cmap_marker_train_hotel_detail_small = 2131165572;

    /**
     * Each transport mode has a base, _selected and _small name on three adjacent values in that
     * order, e.g. airplane at 2131165574, 2131165575 and 2131165576; the mode-less
     * cmap_marker_transport_s (2131165586) falls between port and train because "s" sorts after
     * "port" and before "train".
     */
    public static final int cmap_marker_transport = 2131165573;

    public static final int cmap_marker_transport_airplane = 2131165574;

    public static final int cmap_marker_transport_airplane_selected = 2131165575;

    public static final int cmap_marker_transport_airplane_small = 2131165576;

    public static final int cmap_marker_transport_bus = 2131165577;

    public static final int cmap_marker_transport_bus_selected = 2131165578;

    public static final int cmap_marker_transport_bus_small = 2131165579;

    public static final int cmap_marker_transport_metro = 2131165580;

    public static final int cmap_marker_transport_metro_selected = 2131165581;

    public static final int cmap_marker_transport_metro_small = 2131165582;

    public static final int cmap_marker_transport_port = 2131165583;

    public static final int cmap_marker_transport_port_selected = 2131165584;

    public static final int cmap_marker_transport_port_small = 2131165585;

    public static final int cmap_marker_transport_s = 2131165586;

    public static final int cmap_marker_transport_train = 2131165587;

    public static final int cmap_marker_transport_train_selected = 2131165588;

    public static final int cmap_marker_transport_train_small = 2131165589;

    /**
     * Highest value before the only skip in the cmap_ run: this is 2131165590 and the next field,
     * cmap_marker_white_round, is 2131165592.
     */
    public static final int cmap_marker_white_arrow_bg = 2131165590;

    public static final int cmap_marker_white_round = 2131165592;

    public static final int cmap_marker_white_round_bg = 2131165593;

    public static final int cmap_marker_yellow = 2131165594;

    public static final int cmap_marker_yellow_arrow_bg = 2131165595;

    public static final int cmap_marker_yellow_round_bg = 2131165596;

    public static final int cmap_marker_yellow_s = 2131165597;

    public static final int cmap_more_toolbar_bg = 2131165598;

    /**
     * Same text ordering of suffixes as the cmap_heat_bg_ names, offset from 2131165599: _10 is
     * 2131165600 and, for n from 2 to 9, _n is 2131165599 + n, e.g. _5 is 2131165604.
     */
    public static final int cmap_multi_heat_bg_1 = 2131165599;

    public static final int cmap_multi_heat_bg_10 = 2131165600;

    public static final int cmap_multi_heat_bg_2 = 2131165601;

    public static final int cmap_multi_heat_bg_3 = 2131165602;

    public static final int cmap_multi_heat_bg_4 = 2131165603;

    public static final int cmap_multi_heat_bg_5 = 2131165604;

    public static final int cmap_multi_heat_bg_6 = 2131165605;

    public static final int cmap_multi_heat_bg_7 = 2131165606;

    public static final int cmap_multi_heat_bg_8 = 2131165607;

    public static final int cmap_multi_heat_bg_9 = 2131165608;

    public static final int cmap_navbar_prompt_shape = 2131165609;

    public static final int cmap_orange_card_bg_v2 = 2131165610;

    public static final int cmap_park = 2131165611;

    public static final int cmap_park_selected = 2131165612;

    public static final int cmap_refresh_icon = 2131165613;

    public static final int cmap_right_blue = 2131165614;

    public static final int cmap_right_white = 2131165615;

    /**
     * The _old names sort right after their stems: left selector 2131165616, its _old 2131165617,
     * right selector 2131165618, its _old 2131165619.
     */
    public static final int cmap_round_left_selector = 2131165616;

    public static final int cmap_round_left_selector_old = 2131165617;

    public static final int cmap_round_right_selector = 2131165618;

    public static final int cmap_round_right_selector_old = 2131165619;

    public static final int cmap_split_card_arrow_blue = 2131165620;

    public static final int cmap_split_card_arrow_gray = 2131165621;

    public static final int cmap_tag_oval_shape_default = 2131165622;

    public static final int cmap_tag_oval_shape_select = 2131165623;

    public static final int cmap_tag_round_shape = 2131165624;

    public static final int cmap_tag_white_shape = 2131165625;

    public static final int cmap_tag_yellow_shape = 2131165626;

    public static final int cmap_ticket = 2131165627;

    public static final int cmap_ticket_selected = 2131165628;

    public static final int cmap_toolbar_item_bg = 2131165629;

    public static final int cmap_toolbar_round_selector = 2131165630;

    public static final int cmap_travel_dest_default_arrow = 2131165631;

    public static final int cmap_travel_dest_list_arrow = 2131165632;

    public static final int cmap_travel_hot_spot_card_bg = 2131165633;

    public static final int cmap_travel_hot_spot_card_grey_bg = 2131165634;

    public static final int cmap_travel_hot_spot_card_selected_bg = 2131165635;

    public static final int cmap_travel_hot_spot_card_tag_bg = 2131165636;

    public static final int cmap_travel_hot_spot_card_zoom = 2131165637;

    public static final int cmap_travel_hot_spot_full_read = 2131165638;

    /**
     * fullroom, fullroom_1, fullroom_select and fullroom_select_1 take 2131165639 to 2131165642;
     * "_1" sorts before "_select", so each numbered variant sits directly after its stem.
     */
    public static final int cmap_travel_hot_spot_fullroom = 2131165639;

    public static final int cmap_travel_hot_spot_fullroom_1 = 2131165640;

    public static final int cmap_travel_hot_spot_fullroom_select = 2131165641;

    public static final int cmap_travel_hot_spot_fullroom_select_1 = 2131165642;

    public static final int cmap_travel_hot_spot_price = 2131165643;

    public static final int cmap_travel_hot_spot_price_blue = 2131165644;

    public static final int cmap_travel_hot_spot_price_blue_agg = 2131165645;

    public static final int cmap_travel_hot_spot_price_blue_select = 2131165646;

    public static final int cmap_travel_hot_spot_price_select = 2131165647;

    public static final int cmap_travel_hot_spot_read = 2131165648;

    public static final int cmap_travel_hot_spot_read_1 = 2131165649;

    public static final int cmap_white_card_bg_v2 = 2131165650;

    public static final int cmap_white_cbg = 2131165651;

    public static final int cmap_white_triangle = 2131165652;

    public static final int cmap_word_card_dot_view = 2131165653;

    /**
     * Last cmap_ field and the largest cmap_ value, 2131165654.
     */
    public static final int cmap_word_card_dot_view_transparent = 2131165654;

    /**
     * Blank final: declared without a value, so it is not a constant variable. Its value,
     * 2131165678, is set in the static block, and the four common_action_sheet_menu_item_ names
     * there take 2131165678 to 2131165681 in the same alphabetical order used elsewhere.
     */
    public static final int common_action_sheet_menu_item_bottom;

    public static final int common_action_sheet_menu_item_middle;

    public static final int common_action_sheet_menu_item_single;

    public static final int common_action_sheet_menu_item_top;

    /**
     * First common_ field initialized in its declaration, 2131165684, three above the last action
     * sheet value 2131165681.
     */
    public static final int common_bg_alert = 2131165684;

    public static final int common_bg_alert_dialog = 2131165685;

    public static final int common_bg_load = 2131165688;

    public static final int common_bg_numberpicker = 2131165690;

    public static final int common_bg_whitebox = 2131165693;

    public static final int common_btn_alert_dialog_special = 2131165694;

    public static final int common_btn_alert_dialog_special_normal = 2131165695;

    public static final int common_btn_alert_dialog_special_pressed = 2131165696;

    /**
     * Assigned 2131165697 in the static block, which keeps the order unbroken:
     * common_btn_alert_dialog_special_pressed is 2131165696 and common_btn_black_back is
     * 2131165698. Being set at run time, it cannot serve as a switch case label or an annotation
     * element value, unlike its neighbours.
     */
    public static final int common_btn_back_arrow;

    public static final int common_btn_black_back = 2131165698;

    public static final int common_btn_blue_back = 2131165699;

    public static final int common_btn_closeicon = 2131165700;

    public static final int common_btn_closeicon_pressed = 2131165701;

    /**
     * Blank final assigned 2131165702 at run time, between the constant
     * common_btn_closeicon_pressed (2131165701) and common_btn_common_complete (2131165703).
     */
    public static final int common_btn_closeicon_selector;

    public static final int common_btn_common_complete = 2131165703;

    public static final int common_btn_common_complete_pressed = 2131165704;

    public static final int common_btn_common_complete_selector = 2131165705;

    /**
     * Assigned 2131165708 in the static block; the next declared field,
     * common_btn_down_numberpicker_plus, is 2131165709.
     */
    public static final int common_btn_dialog_selector;

    public static final int common_btn_down_numberpicker_plus = 2131165709;

    public static final int common_btn_down_numberpicker_sub = 2131165710;

    public static final int common_btn_empty_state_shape = 2131165711;

    /**
     * Names from one stem can differ in kind: common_btn_empty_state_shape is a constant,
     * 2131165711, while this field is assigned 2131165712 at run time, so only the former is
     * folded into the code of classes that read it.
     */
    public static final int common_btn_empty_state_shape_dark_mode;

    public static final int common_btn_keyboard_key = 2131165714;

    public static final int common_btn_keyboard_key_normal = 2131165715;

    public static final int common_btn_keyboard_key_press = 2131165716;

    public static final int common_btn_keyboard_key_v2 = 2131165717;

    /**
     * Though its name ends in text_color, it is an int like every other field here, 2131165718.
     */
    public static final int common_btn_keyboard_text_color = 2131165718;

    public static final int common_btn_numberpicker_plus = 2131165719;

    public static final int common_btn_numberpicker_sub = 2131165720;

    public static final int common_btn_retry_selector = 2131165721;

    public static final int common_btn_search_selector = 2131165722;

    public static final int common_btn_share_cancle = 2131165723;

    public static final int common_btn_share_cancle_selected = 2131165724;

    public static final int common_btn_share_dialog_cancel_button = 2131165725;

    public static final int common_btn_share_dialog_more_button = 2131165726;

    public static final int common_btn_share_more = 2131165727;

    public static final int common_btn_share_more_selected = 2131165728;

    public static final int common_btn_titel_2f_disable = 2131165729;

    /**
     * Assigned 2131165730 at run time while its right-hand partner below is a constant,
     * 2131165731. A class reading both sees a new value for the left one as soon as the static
     * block changes, but keeps the old right value until that class itself is compiled again.
     */
    public static final int common_btn_title_left_bg_selector;

    public static final int common_btn_title_right_bg_selector = 2131165731;

    public static final int common_btn_titlebar1press = 2131165732;

    public static final int common_btn_vacant_state_shape = 2131165733;

    public static final int common_btn_white_back = 2131165734;

    public static final int common_btn_white_selector = 2131165735;

    public static final int common_camera_front = 2131165738;

    public static final int common_component_progress_loading_bg = 2131165741;

    public static final int common_cp_no_padding_btn_selector = 2131165742;

    public static final int common_ctrip_search_view_bg = 2131165743;

    public static final int common_data_unfind_new = 2131165744;

    public static final int common_default_loading_normal = 2131165745;

    public static final int common_default_ptr_flip = 2131165746;

    public static final int common_default_ptr_rotate = 2131165747;

    /**
     * Blank final set to 2131165748 in the static block, three above common_default_ptr_rotate at
     * 2131165747 minus one, i.e. directly after it in value order.
     */
    public static final int common_delete_keyboard_key;

    public static final int common_file_icon_default = 2131165754;

    public static final int common_filter_button_count_color = 2131165760;

    public static final int common_folder = 2131165767;

    public static final int common_gallery_head_view_attention_bg = 2131165784;

    public static final int common_gallery_head_view_content_bg = 2131165786;

    public static final int common_gallery_praise_bg = 2131165789;

    public static final int common_gallery_praise_selected = 2131165790;

    public static final int common_gallery_praise_unselected = 2131165791;

    public static final int common_gridview_item_selector = 2131165828;

    public static final int common_h5_bg_round_shape = 2131165829;

    public static final int common_h5_file_share_icon = 2131165830;

    public static final int common_h5_title_groupradio_bg = 2131165831;

    public static final int common_h5_title_left_tab_pressed = 2131165832;

    public static final int common_h5_title_left_tab_selector = 2131165833;

    public static final int common_h5_title_mid_tab_normal = 2131165834;

    public static final int common_h5_title_mid_tab_selector = 2131165835;

    public static final int common_h5_title_right_tab_pressed = 2131165836;

    public static final int common_h5_title_right_tab_selector = 2131165837;

    /**
     * The common_i_videoplayer_ names pair each base name with a _pro name on adjacent values,
     * e.g. back 2131165841 and back_pro 2131165842; between volume_close_pro (2131165859) and
     * volume_open (2131165861) the value 2131165860 is held by no field here.
     */
    public static final int common_i_videoplayer_back = 2131165841;

    public static final int common_i_videoplayer_back_pro = 2131165842;

    public static final int common_i_videoplayer_close = 2131165843;

    public static final int common_i_videoplayer_close_pro = 2131165844;

    public static final int common_i_videoplayer_download = 2131165845;

    public static final int common_i_videoplayer_extend = 2131165846;

    public static final int common_i_videoplayer_extend_pro = 2131165847;

    public static final int common_i_videoplayer_pausing = 2131165848;

    public static final int common_i_videoplayer_pausing_pro = 2131165849;

    public static final int common_i_videoplayer_playing = 2131165850;

    public static final int common_i_videoplayer_playing_pro = 2131165851;

    public static final int common_i_videoplayer_replay = 2131165852;

    public static final int common_i_videoplayer_replay_pro = 2131165853;

    public static final int common_i_videoplayer_screen_rotation_h = 2131165854;

    public static final int common_i_videoplayer_screen_rotation_h_pro = 2131165855;

    public static final int common_i_videoplayer_screen_rotation_v = 2131165856;

    public static final int common_i_videoplayer_screen_rotation_v_pro = 2131165857;

    public static final int common_i_videoplayer_volume_close = 2131165858;

    public static final int common_i_videoplayer_volume_close_pro = 2131165859;

    public static final int common_i_videoplayer_volume_open = 2131165861;

    public static final int common_i_videoplayer_volume_open_pro = 2131165862;

    /**
     * The underscore sorts before "c", so every common_i_ name precedes this common_ic_ name; it
     * is assigned 2131165864 in the static block.
     */
    public static final int common_ic_dialog_time;

    public static final int common_ico_filter = 2131165867;

    public static final int common_ico_filter_pressed = 2131165868;

    public static final int common_ico_filter_selected = 2131165869;

    public static final int common_ico_loading_l = 2131165870;

    public static final int common_ico_no_network = 2131165873;

    public static final int common_ico_share_pressed = 2131165874;

    public static final int common_ico_switch_off = 2131165879;

    public static final int common_ico_switch_on = 2131165880;

    public static final int common_ico_switch_on_blue = 2131165881;

    public static final int common_ico_switch_on_blue_off = 2131165882;

    /**
     * This and common_ico_switch_selector_blue are blank finals set to 2131165883 and 2131165884,
     * right after the constant common_ico_switch_on_blue_off at 2131165882.
     */
    public static final int common_ico_switch_selector;

    public static final int common_ico_switch_selector_blue;

    /**
     * Assigned 2131165886; "arrow" sorts before "arrow_filter_selector", so the constants from
     * 2131165887 onward follow it.
     */
    public static final int common_icon_arrow;

    public static final int common_icon_arrow_filter_selector = 2131165887;

    public static final int common_icon_arrow_left = 2131165888;

    public static final int common_icon_arrow_pressed = 2131165889;

    public static final int common_icon_arrow_right = 2131165890;

    /**
     * common_icon_arrows and common_icon_arrowx are assigned 2131165894 and 2131165895; "s" sorts
     * before "x", and both lie between common_icon_arrow_right (2131165890) and
     * common_icon_common_edit (2131165896).
     */
    public static final int common_icon_arrows;

    public static final int common_icon_arrowx;

    public static final int common_icon_common_edit = 2131165896;

    public static final int common_icon_home = 2131165898;

    public static final int common_icon_load_error = 2131165909;

    public static final int common_icon_load_logo_w = 2131165910;

    public static final int common_icon_load_rotate_w = 2131165911;

    public static final int common_icon_loading_v4 = 2131165912;

    public static final int common_icon_phone = 2131165913;

    /**
     * Assigned 2131165914 in the static block; common_icon_phone below is 2131165913 and
     * common_icon_title_home_selector is 2131165916.
     */
    public static final int common_icon_required;

    public static final int common_icon_title_home_selector = 2131165916;

    public static final int common_icon_title_phone_selector = 2131165917;

    public static final int common_indicator_arrow = 2131165929;

    public static final int common_indicator_bg_bottom = 2131165931;

    public static final int common_indicator_bg_top = 2131165932;

    public static final int common_keyboard_finish_bg = 2131165933;

    public static final int common_keyboard_text_color_normal = 2131165934;

    public static final int common_keyboard_text_color_press = 2131165935;

    public static final int common_loading_drawable_progress = 2131165939;

    public static final int common_map_change = 2131165940;

    public static final int common_map_change_disable = 2131165941;

    public static final int common_map_last = 2131165942;

    public static final int common_map_last_disable = 2131165943;

    public static final int common_map_navigation_google_map_tips_icon = 2131165944;

    public static final int common_message_box_tip_bg = 2131165956;

    public static final int common_message_red_point = 2131165957;

    /**
     * The value jumps by 99 here, from common_message_red_point at 2131165957 to 2131166056.
     */
    public static final int common_multiple_tab_item_bg = 2131166056;

    public static final int common_multiple_tab_item_tag_bg = 2131166057;

    public static final int common_multiple_tab_select_animation_bg = 2131166058;

    public static final int common_network_error_new = 2131166061;

    public static final int common_network_loading_tip = 2131166062;

    public static final int common_normal_key_bg = 2131166063;

    public static final int common_normal_key_hl_bg = 2131166064;

    public static final int common_number_picker_down_state = 2131166065;

    public static final int common_number_picker_up_state = 2131166066;

    public static final int common_pdf_browser_back_icon = 2131166067;

    public static final int common_pdf_browser_share_icon = 2131166068;

    public static final int common_permission_tip_calendar_icon = 2131166069;

    public static final int common_permission_tip_camera_icon = 2131166070;

    public static final int common_permission_tip_location_icon = 2131166071;

    public static final int common_permission_tip_microphone_icon = 2131166072;

    public static final int common_permission_tip_phone_icon = 2131166073;

    public static final int common_permission_tip_storage_icon = 2131166074;

    public static final int common_pic_loading_s = 2131166078;

    /**
     * Blank final set to 2131166101, immediately before the constant common_plant_tab_indicator at
     * 2131166102.
     */
    public static final int common_pic_titlebar;

    public static final int common_plant_tab_indicator = 2131166102;

    public static final int common_plat_tab_left_corner = 2131166103;

    public static final int common_plat_tab_right_corner = 2131166104;

    public static final int common_plat_tab_selected_title_underline_bg = 2131166105;

    public static final int common_remote_loading_bg = 2131166109;

    public static final int common_remote_retry_button_bg = 2131166110;

    public static final int common_retry_btn_background = 2131166112;

    public static final int common_retry_btn_bg_normal = 2131166113;

    public static final int common_retry_btn_bg_pressed = 2131166114;

    public static final int common_retry_selector = 2131166115;

    public static final int common_retry_selector_normal = 2131166116;

    public static final int common_retry_selector_pressed = 2131166117;

    public static final int common_shape_message_red_point = 2131166120;

    public static final int common_sliding_above_shadow = 2131166133;

    public static final int common_sliding_below_shadow = 2131166134;

    /**
     * In the common_switch_ run, each _holo_dark name precedes its _holo_light partner by one,
     * e.g. thumb_activated at 2131166142 and 2131166143; common_switch_bg_disabled_holo_dark
     * (2131166135) has no light partner in this class.
     */
    public static final int common_switch_bg_disabled_holo_dark = 2131166135;

    public static final int common_switch_bg_focused_holo_dark = 2131166136;

    public static final int common_switch_bg_focused_holo_light = 2131166137;

    public static final int common_switch_bg_holo_dark = 2131166138;

    public static final int common_switch_bg_holo_light = 2131166139;

    public static final int common_switch_inner_holo_dark = 2131166140;

    public static final int common_switch_inner_holo_light = 2131166141;

    public static final int common_switch_thumb_activated_holo_dark = 2131166142;

    public static final int common_switch_thumb_activated_holo_light = 2131166143;

    public static final int common_switch_thumb_disabled_holo_dark = 2131166144;

    public static final int common_switch_thumb_disabled_holo_light = 2131166145;

    public static final int common_switch_thumb_holo_dark = 2131166146;

    public static final int common_switch_thumb_holo_light = 2131166147;

    public static final int common_switch_thumb_pressed_holo_dark = 2131166148;

    public static final int common_switch_thumb_pressed_holo_light = 2131166149;

    public static final int common_switch_track_holo_dark = 2131166150;

    public static final int common_switch_track_holo_light = 2131166151;

    public static final int common_sym_keyboard_delete = 2131166152;

    public static final int common_sym_keyboard_x = 2131166153;

    public static final int common_tab_view_v2_left_corner_bg = 2131166155;

    public static final int common_tab_view_v2_right_corner_bg = 2131166156;

    public static final int common_titleview_bg_round_shape = 2131166157;

    public static final int common_toast_background = 2131166158;

    public static final int common_toast_frame = 2131166159;

    public static final int common_trip_dev_tools = 2131166160;

    /**
     * The seven common_vacant_state_ fields are blank finals assigned the consecutive values
     * 2131166161 to 2131166167 in the static block, in alphabetical order of their suffixes:
     * error, nocollection, nohistory, nonetwork, nonews, noorder, noresult.
     */
    public static final int common_vacant_state_error;

    public static final int common_vacant_state_nocollection;

    public static final int common_vacant_state_nohistory;

    public static final int common_vacant_state_nonetwork;

    public static final int common_vacant_state_nonews;

    public static final int common_vacant_state_noorder;

    public static final int common_vacant_state_noresult;

    /**
     * "video_" sorts before "videoplayer" because the underscore precedes "p", so this field
     * (2131166181) comes before common_videoplayer_bottom_mune_bg (2131166187).
     */
    public static final int common_video_player_black_bg = 2131166181;

    public static final int common_video_player_tv_white_arrow = 2131166182;

    public static final int common_videoplayer_bottom_mune_bg = 2131166187;

    public static final int common_videoplayer_bottom_mune_bg_pro = 2131166188;

    public static final int common_videoplayer_center_toast_bg = 2131166189;

    public static final int common_videoplayer_error_reload_btn_bg = 2131166190;

    public static final int common_videoplayer_error_reload_btn_bg_pro = 2131166191;

    public static final int common_videoplayer_replay_bg = 2131166194;

    public static final int common_videoplayer_seek_progress = 2131166195;

    public static final int common_videoplayer_seek_thumb = 2131166197;

    public static final int common_videoplayer_top_mune_container_bg = 2131166198;

    public static final int common_videoplayer_top_mune_container_bg_pro = 2131166199;

    /**
     * "videplayer" sorts after "videoplayer" since "p" follows "o", so these two names
     * (2131166201, 2131166202) come after the videoplayer group.
     */
    public static final int common_videplayer_tips_text_bg = 2131166201;

    public static final int common_videplayer_tips_triangle_bg = 2131166202;

    public static final int common_wheel_datedialog_bg = 2131166203;

    public static final int common_wheel_datedialog_top_radius_bg = 2131166204;

    public static final int custom_info_bubble = 2131166227;

    public static final int design_fab_background = 2131166233;

    public static final int design_ic_visibility = 2131166234;

    public static final int design_ic_visibility_off = 2131166235;

    public static final int design_password_eye = 2131166236;

    public static final int design_snackbar_background = 2131166237;

    public static final int dialog_loading_drawable_modeless = 2131166245;

    /**
     * The six gather and gathering_ names take 2131166280 to 2131166285; "gather_" precedes
     * "gathering" because the underscore sorts before "i".
     */
    public static final int gather_green = 2131166280;

    public static final int gathering_card_blue_bg = 2131166281;

    public static final int gathering_card_blue_bg_small = 2131166282;

    public static final int gathering_card_blue_bg_small2 = 2131166283;

    public static final int gathering_card_orange_bg = 2131166284;

    public static final int gathering_marker_blue_bg = 2131166285;

    public static final int google_map_dialog_bg = 2131166291;

    public static final int google_map_tips_border = 2131166292;

    public static final int history_card_shadow_bg = 2131166300;

    public static final int history_default_icon = 2131166301;

    public static final int hotel_detail_bottom_net_hot_counsel = 2131166325;

    /**
     * The ibu_ names run from 2131166327 to 2131166344, and each marker with a _selected variant
     * holds the value just below it, e.g. ibu_marker_airport 2131166328 and its _selected
     * 2131166329.
     */
    public static final int ibu_baseview_dialog_shadow_1 = 2131166327;

    public static final int ibu_marker_airport = 2131166328;

    public static final int ibu_marker_airport_selected = 2131166329;

    public static final int ibu_marker_business_zone = 2131166330;

    public static final int ibu_marker_business_zone_selected = 2131166331;

    public static final int ibu_marker_current_poi = 2131166332;

    public static final int ibu_marker_current_poi_selected = 2131166333;

    public static final int ibu_marker_food = 2131166334;

    public static final int ibu_marker_food_selected = 2131166335;

    public static final int ibu_marker_hotel = 2131166336;

    public static final int ibu_marker_hotel_blue = 2131166337;

    public static final int ibu_marker_hotel_selected = 2131166338;

    public static final int ibu_marker_metro_station = 2131166339;

    public static final int ibu_marker_poi = 2131166340;

    public static final int ibu_marker_scenic_spot = 2131166341;

    public static final int ibu_marker_scenic_spot_selected = 2131166342;

    public static final int ibu_marker_train_station = 2131166343;

    public static final int ibu_marker_train_station_selected = 2131166344;

    public static final int ic_arrow_back_black_24 = 2131166345;

    public static final int ic_back = 2131166346;

    public static final int ic_cancel = 2131166353;

    public static final int ic_clear_black_24 = 2131166356;

    public static final int ic_clock_black_24dp = 2131166357;

    public static final int ic_cmap_back_icon = 2131166359;

    public static final int ic_cmap_locate_icon = 2131166360;

    public static final int ic_cmap_more_icon = 2131166361;

    public static final int ic_cmap_refresh_icon = 2131166362;

    public static final int ic_dropdown = 2131166364;

    public static final int ic_keyboard_black_24dp = 2131166367;

    public static final int ic_m3_chip_check = 2131166371;

    public static final int ic_m3_chip_checked_circle = 2131166372;

    public static final int ic_m3_chip_close = 2131166373;

    public static final int ic_map_favorite_tag_red = 2131166374;

    public static final int ic_map_favorite_tag_white = 2131166375;

    public static final int ic_mtrl_checked_circle = 2131166378;

    public static final int ic_mtrl_chip_checked_black = 2131166379;

    public static final int ic_mtrl_chip_checked_circle = 2131166380;

    public static final int ic_mtrl_chip_close_circle = 2131166381;

    public static final int ic_popup_dialog_close = 2131166383;

    public static final int ic_popup_dialog_close_inside = 2131166384;

    public static final int ic_popup_dialog_close_round = 2131166385;

    public static final int ic_pulltorefresh_arrow = 2131166386;

    public static final int ic_search_black_24 = 2131166388;

    /**
     * "ic_" sorts before "icon" because the underscore precedes "o", so the icon_ fields (from
     * 2131166425) follow the last ic_ field at 2131166388.
     */
    public static final int icon_gcoding = 2131166425;

    public static final int icon_hot = 2131166430;

    public static final int icon_hot_v2 = 2131166431;

    public static final int icon_map_back = 2131166436;

    public static final int image_marker_tag_bg = 2131166466;

    public static final int keyboard_delete_bg = 2131166488;

    public static final int keyboard_finish_bg = 2131166489;

    public static final int keyboard_normal_bg = 2131166490;

    /**
     * loading_01 to loading_12 use two-digit suffixes and hold consecutive values, so here
     * loading_01 plus (n - 1) does give loading_n for n from 1 to 12; e.g. loading_12 is
     * 2131166501 + 11 = 2131166512.
     */
    public static final int loading_01 = 2131166501;

    public static final int loading_02 = 2131166502;

    public static final int loading_03 = 2131166503;

    public static final int loading_04 = 2131166504;

    public static final int loading_05 = 2131166505;

    public static final int loading_06 = 2131166506;

    public static final int loading_07 = 2131166507;

    public static final int loading_08 = 2131166508;

    public static final int loading_09 = 2131166509;

    public static final int loading_10 = 2131166510;

    public static final int loading_11 = 2131166511;

    public static final int loading_12 = 2131166512;

    /**
     * The m3_ names take the eleven consecutive values 2131166529 to 2131166539.
     */
    public static final int m3_avd_hide_password = 2131166529;

    public static final int m3_avd_show_password = 2131166530;

    public static final int m3_bottom_sheet_drag_handle = 2131166531;

    public static final int m3_password_eye = 2131166532;

    public static final int m3_popupmenu_background_overlay = 2131166533;

    public static final int m3_radiobutton_ripple = 2131166534;

    public static final int m3_selection_control_ripple = 2131166535;

    public static final int m3_tabs_background = 2131166536;

    public static final int m3_tabs_line_indicator = 2131166537;

    public static final int m3_tabs_rounded_line_indicator = 2131166538;

    public static final int m3_tabs_transparent_background = 2131166539;

    public static final int map_card_top_tag_bg = 2131166542;

    public static final int map_card_top_tag_bg_blue = 2131166543;

    public static final int map_card_top_tag_bg_gradient = 2131166544;

    public static final int map_like_tag_with_bound = 2131166546;

    public static final int map_marker_blue_button_bg = 2131166547;

    public static final int map_marker_blue_card_bg = 2131166548;

    public static final int map_marker_commerical_area_selected = 2131166549;

    public static final int map_marker_gray_card_bg = 2131166550;

    public static final int map_marker_icon_airport = 2131166551;

    public static final int map_marker_icon_airport_selected = 2131166552;

    public static final int map_marker_icon_commerical_area = 2131166553;

    public static final int map_marker_icon_hotel_selected = 2131166554;

    public static final int map_marker_icon_land_mark = 2131166555;

    public static final int map_marker_icon_land_mark_selected = 2131166556;

    public static final int map_marker_icon_metro_station = 2131166557;

    public static final int map_marker_icon_metro_station_selected = 2131166558;

    public static final int map_marker_icon_nearby_hotel = 2131166559;

    public static final int map_marker_icon_nearby_hotel_selected = 2131166560;

    public static final int map_marker_icon_railway_station = 2131166561;

    public static final int map_marker_icon_railway_station_selected = 2131166562;

    public static final int map_marker_orange_detail_bg = 2131166563;

    public static final int map_marker_white_card_bg_new = 2131166564;

    public static final int map_marker_white_detail_bg = 2131166565;

    public static final int map_navigation = 2131166566;

    public static final int map_navigation_bg = 2131166567;

    public static final int marker_action_orange_bg = 2131166568;

    public static final int marker_action_white_bg = 2131166569;

    public static final int marker_black_and_blue_card_bg = 2131166570;

    public static final int marker_corner_tag_bg = 2131166571;

    public static final int material_cursor_drawable = 2131166572;

    public static final int material_ic_calendar_black_24dp = 2131166573;

    public static final int material_ic_clear_black_24dp = 2131166574;

    public static final int material_ic_edit_black_24dp = 2131166575;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131166576;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131166577;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131166578;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131166579;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131166580;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131166581;

    /**
     * The ten mtrl_checkbox_button names hold 2131166599 to 2131166608, ordered by the text after
     * the stem, so the pairs of states appear in alphabetical, not logical, order.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131166598;

    public static final int mtrl_checkbox_button = 2131166599;

    public static final int mtrl_checkbox_button_checked_unchecked = 2131166600;

    public static final int mtrl_checkbox_button_icon = 2131166601;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131166602;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131166603;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131166604;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131166605;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131166606;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131166607;

    public static final int mtrl_checkbox_button_unchecked_checked = 2131166608;

    public static final int mtrl_dialog_background = 2131166609;

    public static final int mtrl_dropdown_arrow = 2131166610;

    public static final int mtrl_ic_arrow_drop_down = 2131166611;

    public static final int mtrl_ic_arrow_drop_up = 2131166612;

    public static final int mtrl_ic_cancel = 2131166613;

    public static final int mtrl_ic_check_mark = 2131166614;

    public static final int mtrl_ic_checkbox_checked = 2131166615;

    public static final int mtrl_ic_checkbox_unchecked = 2131166616;

    public static final int mtrl_ic_error = 2131166617;

    public static final int mtrl_ic_indeterminate = 2131166618;

    public static final int mtrl_navigation_bar_item_background = 2131166619;

    public static final int mtrl_popupmenu_background = 2131166620;

    public static final int mtrl_popupmenu_background_overlay = 2131166621;

    /**
     * The ten mtrl_switch_thumb names hold 2131166622 to 2131166631; the bare stem comes first
     * and, for instance, _checked_pressed (2131166624) precedes _pressed (2131166626).
     */
    public static final int mtrl_switch_thumb = 2131166622;

    public static final int mtrl_switch_thumb_checked = 2131166623;

    public static final int mtrl_switch_thumb_checked_pressed = 2131166624;

    public static final int mtrl_switch_thumb_checked_unchecked = 2131166625;

    public static final int mtrl_switch_thumb_pressed = 2131166626;

    public static final int mtrl_switch_thumb_pressed_checked = 2131166627;

    public static final int mtrl_switch_thumb_pressed_unchecked = 2131166628;

    public static final int mtrl_switch_thumb_unchecked = 2131166629;

    public static final int mtrl_switch_thumb_unchecked_checked = 2131166630;

    public static final int mtrl_switch_thumb_unchecked_pressed = 2131166631;

    public static final int mtrl_switch_track = 2131166632;

    public static final int mtrl_switch_track_decoration = 2131166633;

    public static final int mtrl_tabs_default_indicator = 2131166634;

    public static final int navigation_empty_icon = 2131166638;

    public static final int normal_key_bg = 2131166645;

    public static final int normal_key_hl_bg = 2131166646;

    /**
     * The notification names run from 2131166647 to 2131166659, except that 2131166655 falls
     * between notification_icon_background (2131166654) and notification_template_icon_bg
     * (2131166656) with no field holding it.
     */
    public static final int notification_action_background = 2131166647;

    public static final int notification_bg = 2131166648;

    public static final int notification_bg_low = 2131166649;

    public static final int notification_bg_low_normal = 2131166650;

    public static final int notification_bg_low_pressed = 2131166651;

    public static final int notification_bg_normal = 2131166652;

    public static final int notification_bg_normal_pressed = 2131166653;

    public static final int notification_icon_background = 2131166654;

    public static final int notification_template_icon_bg = 2131166656;

    public static final int notification_template_icon_low_bg = 2131166657;

    public static final int notification_tile_bg = 2131166658;

    public static final int notify_panel_notification_icon_bg = 2131166659;

    /**
     * The plain name precedes the numbered ones because a prefix sorts first: 2131166670, then
     * circle2 at 2131166671 and circle3 at 2131166672.
     */
    public static final int photo_marker_tag_circle = 2131166670;

    public static final int photo_marker_tag_circle2 = 2131166671;

    public static final int photo_marker_tag_circle3 = 2131166672;

    public static final int pic_browser_history_none = 2131166673;

    public static final int pic_browser_history_refresh = 2131166674;

    public static final int poi_heat_favor_default_icon = 2131166697;

    public static final int poi_heat_favor_select = 2131166698;

    public static final int poi_heat_icon = 2131166699;

    public static final int poi_heat_icon_selected = 2131166700;

    public static final int poi_heat_selected_v2 = 2131166701;

    public static final int popup_dialog_bottom_opt_btn_bg = 2131166702;

    public static final int popup_dialog_cancel_round_bg = 2131166703;

    public static final int popup_dialog_top_bg = 2131166704;

    public static final int progress_cancel = 2131166706;

    public static final int progress_loading_bg = 2131166707;

    public static final int progressbar = 2131166708;

    public static final int redbox_top_border_background = 2131166721;

    public static final int search_poi_hotel_detail = 2131166728;

    public static final int search_poi_hotel_detail_s = 2131166729;

    /**
     * The value jumps from search_poi_hotel_detail_s at 2131166729 to 2131166782 here.
     */
    public static final int shadow_titlebar = 2131166782;

    public static final int spinner_dropdown_background = 2131166846;

    /**
     * A different prefix makes a different field: this is 2131166860, while
     * common_sym_keyboard_delete is 2131166152.
     */
    public static final int sym_keyboard_delete = 2131166860;

    public static final int sym_keyboard_x = 2131166861;

    public static final int test_level_drawable = 2131166874;

    /**
     * Distinct from cmap_toolbar_item_bg (2131165629); the unprefixed names take 2131166876 and
     * 2131166877.
     */
    public static final int toolbar_item_bg = 2131166876;

    public static final int toolbar_item_bg_new = 2131166877;

    public static final int tooltip_frame_dark = 2131166878;

    /**
     * Largest value in the class, 2131166879, one above tooltip_frame_dark.
     */
    public static final int tooltip_frame_light = 2131166879;

    static {
        // Runs once, when the class is initialized, and its assignments take effect in textual
        // order; until then these 25 fields hold the int default 0. The Java language rejects the
        // class if any blank final declared above is left unassigned here or assigned twice.
        common_action_sheet_menu_item_bottom = 2131165678;
        common_action_sheet_menu_item_middle = 2131165679;
        common_action_sheet_menu_item_single = 2131165680;
        common_action_sheet_menu_item_top = 2131165681;
        // 2131165697 lies between the constants common_btn_alert_dialog_special_pressed
        // (2131165696) and common_btn_black_back (2131165698), keeping the value order intact
        // across the two kinds of field.
        common_btn_back_arrow = 2131165697;
        common_btn_closeicon_selector = 2131165702;
        common_btn_dialog_selector = 2131165708;
        common_btn_empty_state_shape_dark_mode = 2131165712;
        // One below the constant common_btn_title_right_bg_selector (2131165731), so the
        // left/right pair stays adjacent though only the right one is a compile-time constant.
        common_btn_title_left_bg_selector = 2131165730;
        common_delete_keyboard_key = 2131165748;
        common_ic_dialog_time = 2131165864;
        // Both switch selectors follow common_ico_switch_on_blue_off (2131165882) and precede
        // common_icon_arrow, assigned three lines below at 2131165886.
        common_ico_switch_selector = 2131165883;
        common_ico_switch_selector_blue = 2131165884;
        common_icon_arrow = 2131165886;
        common_icon_arrows = 2131165894;
        common_icon_arrowx = 2131165895;
        common_icon_required = 2131165914;
        // Sits one below the constant common_plant_tab_indicator (2131166102).
        common_pic_titlebar = 2131166101;
        // The seven vacant-state values start one above the constant common_trip_dev_tools
        // (2131166160) and end one below 2131166168; the next declared field,
        // common_video_player_black_bg, is 2131166181.
        common_vacant_state_error = 2131166161;
        common_vacant_state_nocollection = 2131166162;
        common_vacant_state_nohistory = 2131166163;
        common_vacant_state_nonetwork = 2131166164;
        common_vacant_state_nonews = 2131166165;
        common_vacant_state_noorder = 2131166166;
        // Last of the 25 assignments; each blank final declared above appears here exactly once.
        common_vacant_state_noresult = 2131166167;
    }
}
