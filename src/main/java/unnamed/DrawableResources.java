/*
 * Holds a flat table of named int constants whose names are listed in character-code order, with
 * values that rise along that same order and skip many numbers in between. Most fields are
 * initialized in their declarations and so are compile-time constants that other classes copy in
 * when they compile. The rest are blank finals that the static block at the end assigns once, when
 * the class is initialized. Callers read the fields directly by name. Nothing else runs, and no
 * state changes after initialization, so the only ordering that matters is that the static block
 * finishes before a blank final is read.
 */
package unnamed;

/**
 * Declared final with no constructor, so the compiler supplies a public no-argument one. An
 * instance holds nothing, because every member is static and is read through the class name. Being
 * final, the class cannot be subclassed, so no subclass can hide these names with fields of its
 * own.
 */
public final class DrawableResources {
    /**
     * A field initialized here with an int literal is a constant variable. The compiler copies its
     * value into every class that reads it, so editing a number changes nothing for callers until
     * they are recompiled. Reading such a field does not by itself start this class's
     * initialization. The fields from here through abc_vector_test hold 79 values in an unbroken
     * run, 2131165226 to 2131165304, each one more than the field above it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165226;
    public static final int abc_action_bar_item_background_material = 2131165227;
    public static final int abc_btn_borderless_material = 2131165228;
    public static final int abc_btn_check_material = 2131165229;
    public static final int abc_btn_check_material_anim = 2131165230;
    /**
     * The suffixes 000 and 015 compare character by character, so here the name order happens to
     * match their numeric order. The values step by one, 2131165231 then 2131165232; the suffix
     * does not make the second value fifteen larger.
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
     * The suffixes 00001 and 00012 differ by eleven, yet the values 2131165239 and 2131165240
     * differ by one. A value follows only from the name's place in the sorted list, so adding a
     * suffix difference to one field does not give another.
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
    public static final int abc_vector_test = 2131165304;
    /**
     * The sequence jumps here from 2131165304 to 2131165316, so no field in this class holds the
     * eleven values 2131165305 through 2131165315. That includes the static block, whose smallest
     * value is 2131165682. A name inserted between these two neighbors keeps the rising order only
     * with a value from that range.
     */
    public static final int avd_hide_password = 2131165316;
    public static final int avd_show_password = 2131165317;
    /**
     * Three values, 2131165318 to 2131165320, are skipped after avd_show_password. The five fields
     * from here to basecupui_toast_bg then run without gaps from 2131165321 to 2131165325.
     * basebusinessui_ sorts before basecupui_ because b comes before c at the fifth character.
     */
    public static final int basebusinessui_baseview_shape_white_corners_4 = 2131165321;
    public static final int basecupui_dialog_minor_button_bg = 2131165322;
    public static final int basecupui_dialog_primary_button_bg = 2131165323;
    public static final int basecupui_dialog_shape_corner_white_bg = 2131165324;
    public static final int basecupui_toast_bg = 2131165325;
    /**
     * After 2131165325 the next value is 2131165334, so eight values (2131165326 to 2131165333)
     * are skipped. bg_seekbar_progressbar then jumps from 2131165334 to 2131165340, skipping five
     * more. Because gaps like these recur, a field's value cannot be found by counting its
     * position from the top of the class.
     */
    public static final int bg_dialog = 2131165334;
    public static final int bg_seekbar_progressbar = 2131165340;
    public static final int bg_seekbar_thumb = 2131165341;
    public static final int bg_select_true_photos = 2131165342;
    /**
     * Eleven values, 2131165343 to 2131165353, are skipped before this group. The four
     * btn_checkbox_ fields take 2131165354 to 2131165357, and the btn_radio_ fields resume at
     * 2131165361 after a further gap of three.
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
     * The eight btn_share_sdk_ fields occupy 2131165366 to 2131165373 without gaps. The compiler
     * matches names exactly, so callers must use the spelling cancle as it stands. A reference
     * spelled any other way fails to compile; it does not fall back to a similar field.
     */
    public static final int btn_share_sdk_cancle = 2131165366;
    public static final int btn_share_sdk_cancle_selected = 2131165367;
    public static final int btn_share_sdk_close = 2131165368;
    public static final int btn_share_sdk_dialog_cancel_button = 2131165369;
    public static final int btn_share_sdk_dialog_more_button = 2131165370;
    public static final int btn_share_sdk_image_close = 2131165371;
    public static final int btn_share_sdk_more = 2131165372;
    public static final int btn_share_sdk_more_selected = 2131165373;
    /**
     * This field holds 2131165377, while t_adapter_map_marker_location further down holds
     * 2131166862. The two names share a suffix, but their values are 1485 apart and not linked by
     * any formula, because each value follows its own place in the sorted list.
     */
    public static final int c_adapter_map_marker_location = 2131165377;
    public static final int c_adapter_map_marker_location_with_direction = 2131165378;
    public static final int call_center_hot_problem_wifi_icon = 2131165379;
    /**
     * Thirty-seven values, 2131165380 through 2131165416, lie between
     * call_center_hot_problem_wifi_icon and this field, the widest gap before the cmap_ group.
     * city_heat_icon_fire follows at 2131165418, and the cmap_ group starts after a further skip
     * of two.
     */
    public static final int city_heat_card_jump_arrow = 2131165417;
    public static final int city_heat_icon_fire = 2131165418;
    /**
     * The cmap_ fields form one unbroken run of 234 fields, from 2131165421 here to 2131165654 at
     * cmap_word_card_dot_view_transparent. Within this group, any field's value equals this
     * field's value plus the number of cmap_ fields declared above it.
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
    public static final int cmap_flight_price_highlight_marker_triangle_d = 2131165436;
    public static final int cmap_flight_price_low_price_marker_bg = 2131165437;
    public static final int cmap_flight_price_low_price_marker_triangle_d = 2131165438;
    public static final int cmap_flight_price_normal_marker_triangle_d = 2131165439;
    public static final int cmap_flight_price_sub_low_price_marker_bg = 2131165440;
    public static final int cmap_flight_price_sub_low_price_marker_triangle_d = 2131165441;
    public static final int cmap_grey_card_bg_v2 = 2131165442;
    /**
     * Numbered names sort by character, not by number, so cmap_heat_bg_10 sits between _1 and _2.
     * _1 is 2131165443, _10 is 2131165444, _2 is 2131165445, and _9 closes the set at 2131165452.
     * Building _n as _1 plus n minus one gives the wrong field for every n above 1.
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
    public static final int cmap_hotel_red_poi = 2131165453;
    public static final int cmap_hotel_red_poi_s = 2131165454;
    public static final int cmap_left_blue = 2131165455;
    public static final int cmap_left_white = 2131165456;
    public static final int cmap_location_icon = 2131165457;
    public static final int cmap_marker_action_white_bg = 2131165458;
    public static final int cmap_marker_action_yellow_bg = 2131165459;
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
    public static final int cmap_marker_cluster_red = 2131165474;
    public static final int cmap_marker_cluster_yellow = 2131165475;
    public static final int cmap_marker_covid = 2131165476;
    public static final int cmap_marker_covid_s = 2131165477;
    public static final int cmap_marker_covid_small = 2131165478;
    public static final int cmap_marker_current_poi = 2131165479;
    public static final int cmap_marker_current_poi_selected = 2131165480;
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
     * cmap_marker_hotel holds 2131165505 but cmap_marker_hotel_s holds 2131165515. The nine names
     * from hotel_blue_bed through hotel_red_small_s sort between them, so a name and its _s form
     * are adjacent only when nothing else sorts in between.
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
    public static final int cmap_marker_location = 2131165518;
    /**
     * cmap_marker_location2 at 2131165519 comes after cmap_marker_location at 2131165518 and
     * before cmap_marker_location_with_sensor at 2131165520, because the digit 2 sorts before the
     * underscore. The plain name, its numbered form and its longer variant therefore take three
     * consecutive values.
     */
    public static final int cmap_marker_location2 = 2131165519;
    public static final int cmap_marker_location_with_sensor = 2131165520;
    public static final int cmap_marker_metro_hotel_detail = 2131165521;
    public static final int cmap_marker_metro_hotel_detail_s = 2131165522;
    public static final int cmap_marker_metro_hotel_detail_small = 2131165523;
    public static final int cmap_marker_minsu = 2131165524;
    public static final int cmap_marker_minsu_location = 2131165525;
    public static final int cmap_marker_minsu_s = 2131165526;
    /**
     * The twelve cmap_marker_num_ fields run from 2131165527 to 2131165538 with no gap, and ten of
     * them end in _default. Their order follows the middle word of each name, so the values carry
     * no meaning beyond sort position.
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
     * The rental_car_center and rental_car_store triples take 2131165548 to 2131165553. In each
     * triple the base name, its _num_bg form and its _selected form are consecutive, because num
     * sorts before selected. The two base names are three apart.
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
     * cmap_marker_transport (2131165573) and cmap_marker_transport_s (2131165586) are thirteen
     * apart because the twelve airplane, bus, metro and port variants sort between them. The train
     * variants come after _s, at 2131165587 to 2131165589, since t sorts after s.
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
    public static final int cmap_marker_white_arrow_bg = 2131165590;
    public static final int cmap_marker_white_fillet_bottom_arrow_bg = 2131165591;
    public static final int cmap_marker_white_round = 2131165592;
    public static final int cmap_marker_white_round_bg = 2131165593;
    public static final int cmap_marker_yellow = 2131165594;
    public static final int cmap_marker_yellow_arrow_bg = 2131165595;
    public static final int cmap_marker_yellow_round_bg = 2131165596;
    public static final int cmap_marker_yellow_s = 2131165597;
    public static final int cmap_more_toolbar_bg = 2131165598;
    /**
     * The same character order applies to cmap_multi_heat_bg_. _1 is 2131165599, _10 is
     * 2131165600, _2 is 2131165601 and _9 is 2131165608, so each _n from 2 to 9 equals 2131165599
     * plus n, not plus n minus one.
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
    /**
     * full_read (2131165638) sorts before fullroom (2131165639) because the underscore comes
     * before r. Each _1 name below is simply its predecessor plus one: fullroom_1 is 2131165640
     * and fullroom_select_1 is 2131165642.
     */
    public static final int cmap_travel_hot_spot_full_read = 2131165638;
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
     * This field closes the cmap_ run at 2131165654. The next value used in this class is
     * 2131165678, so 23 values are skipped before the common_ group.
     */
    public static final int cmap_word_card_dot_view_transparent = 2131165654;
    /**
     * The common_ group spans 2131165678 to 2131166204, a range of 527 values, of which this class
     * declares 508. The nineteen missing values are 2131165768 and 2131165810 through 2131165827.
     * The group mixes both initialization styles, so only the declaration itself, not the prefix,
     * tells whether a field is a compile-time constant.
     */
    public static final int common_action_sheet_menu_item_bottom = 2131165678;
    public static final int common_action_sheet_menu_item_middle = 2131165679;
    public static final int common_action_sheet_menu_item_single = 2131165680;
    public static final int common_action_sheet_menu_item_top = 2131165681;
    /**
     * Declared without a value and given 2131165682 in the static block, this field is not a
     * constant variable. A reader in another class fetches it at run time, which first runs this
     * class's static initializer. The field cannot be a switch case label or an annotation element
     * value, since both need compile-time constants. Its value still fits the rising sequence,
     * between 2131165681 above and 2131165685 two fields below.
     */
    public static final int common_base_map_default_hotel_locate;
    public static final int common_base_map_default_locate;
    /**
     * common_bg_alert is assigned 2131165684 in the static block, while common_bg_alert_dialog
     * just below is initialized inline with 2131165685, so adjacent names can differ in kind. A
     * switch may use the second as a case label but not the first.
     */
    public static final int common_bg_alert;
    public static final int common_bg_alert_dialog = 2131165685;
    public static final int common_bg_gallery_content_shadow = 2131165686;
    public static final int common_bg_list_item_selector_grey = 2131165687;
    public static final int common_bg_load = 2131165688;
    public static final int common_bg_message_view_normal = 2131165689;
    public static final int common_bg_numberpicker = 2131165690;
    /**
     * The static block gives this field 2131165691, the single value between 2131165690 and
     * 2131165692 on the neighboring fields. Dropping that assignment would be rejected at compile
     * time, because every blank static final must be definitely assigned exactly once by the end
     * of static initialization.
     */
    public static final int common_bg_sidebar;
    public static final int common_bg_text_tag_white = 2131165692;
    public static final int common_bg_whitebox = 2131165693;
    public static final int common_btn_alert_dialog_special = 2131165694;
    public static final int common_btn_alert_dialog_special_normal = 2131165695;
    public static final int common_btn_alert_dialog_special_pressed = 2131165696;
    /**
     * Both fields here get their values, 2131165697 and 2131165698, from the static block, and
     * common_btn_blue_back just below is inline at 2131165699. The three still form one
     * consecutive run, even though they are set in different ways.
     */
    public static final int common_btn_back_arrow;
    public static final int common_btn_black_back;
    public static final int common_btn_blue_back = 2131165699;
    public static final int common_btn_closeicon = 2131165700;
    public static final int common_btn_closeicon_pressed = 2131165701;
    public static final int common_btn_closeicon_selector = 2131165702;
    public static final int common_btn_common_complete = 2131165703;
    public static final int common_btn_common_complete_pressed = 2131165704;
    public static final int common_btn_common_complete_selector = 2131165705;
    public static final int common_btn_crop_operator = 2131165706;
    public static final int common_btn_crop_pressed = 2131165707;
    public static final int common_btn_dialog_selector = 2131165708;
    public static final int common_btn_down_numberpicker_plus = 2131165709;
    public static final int common_btn_down_numberpicker_sub = 2131165710;
    public static final int common_btn_empty_state_shape = 2131165711;
    public static final int common_btn_empty_state_shape_dark_mode = 2131165712;
    public static final int common_btn_hotel_map_selector = 2131165713;
    public static final int common_btn_keyboard_key = 2131165714;
    public static final int common_btn_keyboard_key_normal = 2131165715;
    public static final int common_btn_keyboard_key_press = 2131165716;
    public static final int common_btn_keyboard_key_v2 = 2131165717;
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
     * The left selector is a blank final set to 2131165730 in the static block, while the right
     * selector just below is a constant at 2131165731. A switch that lists both fails to compile
     * on the left one. A new number for the right one also needs its callers recompiled; a new
     * number for the left one is seen at run time.
     */
    public static final int common_btn_title_left_bg_selector;
    public static final int common_btn_title_right_bg_selector = 2131165731;
    public static final int common_btn_titlebar1press = 2131165732;
    public static final int common_btn_vacant_state_shape = 2131165733;
    public static final int common_btn_white_back = 2131165734;
    public static final int common_btn_white_selector = 2131165735;
    /**
     * The height and width entries are blank finals set to 2131165736 and 2131165737. Like their
     * neighbors 2131165735 and 2131165738, they are sequence values, and nothing in this class
     * ties them to a size in any unit.
     */
    public static final int common_camera_crop_height;
    public static final int common_camera_crop_width;
    public static final int common_camera_front = 2131165738;
    public static final int common_camera_go_album_icon = 2131165739;
    public static final int common_cc_btn_icon_bg = 2131165740;
    public static final int common_component_progress_loading_bg = 2131165741;
    public static final int common_cp_no_padding_btn_selector = 2131165742;
    public static final int common_ctrip_search_view_bg = 2131165743;
    public static final int common_data_unfind_new = 2131165744;
    public static final int common_default_loading_normal = 2131165745;
    public static final int common_default_ptr_flip = 2131165746;
    public static final int common_default_ptr_rotate = 2131165747;
    public static final int common_delete_keyboard_key = 2131165748;
    public static final int common_edit_imageview_addtext_bg = 2131165749;
    public static final int common_edit_imageview_addtext_color_head = 2131165750;
    public static final int common_edit_imageview_addtext_confirm_bg = 2131165751;
    public static final int common_edit_imageview_addtext_cursor_d = 2131165752;
    public static final int common_edit_imageview_round_shape = 2131165753;
    public static final int common_file_icon_default = 2131165754;
    public static final int common_filter_btn_change_icon = 2131165755;
    public static final int common_filter_btn_filter = 2131165756;
    public static final int common_filter_btn_flash_auto_icon = 2131165757;
    public static final int common_filter_btn_flash_close_icon = 2131165758;
    public static final int common_filter_btn_flash_open_icon = 2131165759;
    public static final int common_filter_button_count_color = 2131165760;
    public static final int common_filter_cell_mask = 2131165761;
    public static final int common_filter_focus = 2131165762;
    public static final int common_filter_ratio_2 = 2131165763;
    public static final int common_filter_ratio_2_icon = 2131165764;
    public static final int common_filter_ratio_3 = 2131165765;
    public static final int common_filter_ratio_3_icon = 2131165766;
    public static final int common_folder = 2131165767;
    /**
     * common_folder at 2131165767 is followed by this field at 2131165769, so no field here holds
     * 2131165768. It is one of the two gaps inside the common_ group.
     */
    public static final int common_gallery2_origin_image_background = 2131165769;
    public static final int common_gallery_btn_back = 2131165770;
    public static final int common_gallery_btn_back_pressed = 2131165771;
    public static final int common_gallery_btn_back_selector = 2131165772;
    public static final int common_gallery_btn_blue = 2131165773;
    public static final int common_gallery_btn_live = 2131165774;
    public static final int common_gallery_btn_remove = 2131165775;
    public static final int common_gallery_btn_remove_pressed = 2131165776;
    public static final int common_gallery_btn_remove_selector = 2131165777;
    public static final int common_gallery_btn_share = 2131165778;
    public static final int common_gallery_btn_share_pressed = 2131165779;
    public static final int common_gallery_btn_share_selector = 2131165780;
    public static final int common_gallery_close_icon = 2131165781;
    public static final int common_gallery_download_icon = 2131165782;
    public static final int common_gallery_guide_bg = 2131165783;
    public static final int common_gallery_head_view_attention_bg = 2131165784;
    public static final int common_gallery_head_view_bg = 2131165785;
    public static final int common_gallery_head_view_content_bg = 2131165786;
    public static final int common_gallery_icon_bg = 2131165787;
    public static final int common_gallery_panorama_icon = 2131165788;
    public static final int common_gallery_praise_bg = 2131165789;
    public static final int common_gallery_praise_selected = 2131165790;
    public static final int common_gallery_praise_unselected = 2131165791;
    public static final int common_gallery_slide_to_back = 2131165792;
    public static final int common_gallery_trip_error_reload_icon = 2131165793;
    public static final int common_gallery_tv_white_arrow = 2131165794;
    public static final int common_gallery_video_type_icon = 2131165795;
    public static final int common_gallery_white_back_selector = 2131165796;
    public static final int common_galleryv2_flow_tab_bg = 2131165797;
    public static final int common_galleryv2_image_load_default_d = 2131165798;
    public static final int common_galleryv2_image_title_btn_checked_left = 2131165799;
    public static final int common_galleryv2_image_title_btn_checked_right = 2131165800;
    public static final int common_galleryv2_image_title_btn_left = 2131165801;
    public static final int common_galleryv2_image_title_btn_right = 2131165802;
    public static final int common_galleryv2_image_title_btn_unchecked_left = 2131165803;
    public static final int common_galleryv2_image_title_btn_unchecked_right = 2131165804;
    public static final int common_galleryv2_item_image_tag_bg = 2131165805;
    public static final int common_galleryv2_item_image_type_bg = 2131165806;
    public static final int common_galleryv2_more_text_bg = 2131165807;
    public static final int common_galleryv2_slide_top_icon = 2131165808;
    public static final int common_galleryv2_slide_top_icon_bg = 2131165809;
    /**
     * A gap of eighteen values, 2131165810 through 2131165827, comes before this field. The
     * galleryv2_ names above end at 2131165809, and the common_ sequence resumes here at
     * 2131165828.
     */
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
    public static final int common_home_sale_default_loading = 2131165838;
    public static final int common_hotel_icon_map_nav = 2131165839;
    public static final int common_hybrid_map_pop = 2131165840;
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
    public static final int common_i_videoplayer_volume_close_pro_rtl = 2131165860;
    public static final int common_i_videoplayer_volume_open = 2131165861;
    public static final int common_i_videoplayer_volume_open_pro = 2131165862;
    public static final int common_i_videoplayer_volume_open_pro_rtl = 2131165863;
    public static final int common_ic_dialog_time = 2131165864;
    public static final int common_ic_rotate_left = 2131165865;
    public static final int common_ic_rotate_right = 2131165866;
    public static final int common_ico_filter = 2131165867;
    public static final int common_ico_filter_pressed = 2131165868;
    public static final int common_ico_filter_selected = 2131165869;
    public static final int common_ico_loading_l = 2131165870;
    public static final int common_ico_map_pop = 2131165871;
    public static final int common_ico_map_pop_pressed = 2131165872;
    public static final int common_ico_no_network = 2131165873;
    public static final int common_ico_share_pressed = 2131165874;
    /**
     * All four sidebar icon fields are blank finals, set to 2131165875 through 2131165878 in the
     * static block. They fill exactly the four values between common_ico_share_pressed at
     * 2131165874 and common_ico_switch_off at 2131165879.
     */
    public static final int common_ico_sidebar_favourite;
    public static final int common_ico_sidebar_home;
    public static final int common_ico_sidebar_message;
    public static final int common_ico_sidebar_order;
    public static final int common_ico_switch_off = 2131165879;
    public static final int common_ico_switch_on = 2131165880;
    public static final int common_ico_switch_on_blue = 2131165881;
    public static final int common_ico_switch_on_blue_off = 2131165882;
    public static final int common_ico_switch_selector = 2131165883;
    public static final int common_ico_switch_selector_blue = 2131165884;
    public static final int common_icon__myctrip_tipnew = 2131165885;
    /**
     * common_icon_arrow gets 2131165886 from the static block, while every common_icon_arrow name
     * after it is a constant, starting at 2131165887. Reading this one from another class is a
     * run-time field access; the others are copied in at compile time.
     */
    public static final int common_icon_arrow;
    public static final int common_icon_arrow_filter_selector = 2131165887;
    public static final int common_icon_arrow_left = 2131165888;
    public static final int common_icon_arrow_pressed = 2131165889;
    public static final int common_icon_arrow_right = 2131165890;
    public static final int common_icon_arrowhotel = 2131165891;
    public static final int common_icon_arrowhotel_selector = 2131165892;
    public static final int common_icon_arrowhoteldown = 2131165893;
    public static final int common_icon_arrows = 2131165894;
    public static final int common_icon_arrowx = 2131165895;
    public static final int common_icon_common_edit = 2131165896;
    /**
     * The static block gives this field 2131165897, between common_icon_common_edit at 2131165896
     * and common_icon_home at 2131165898. Its value therefore has to stay inside that one-wide
     * slot to keep the sequence rising.
     */
    public static final int common_icon_dialog_loading_center;
    public static final int common_icon_home = 2131165898;
    public static final int common_icon_image_edit_clip = 2131165899;
    public static final int common_icon_image_edit_doodle = 2131165900;
    public static final int common_icon_image_edit_filter = 2131165901;
    public static final int common_icon_image_edit_mosaic = 2131165902;
    public static final int common_icon_image_edit_rotate = 2131165903;
    public static final int common_icon_image_edit_sticker = 2131165904;
    public static final int common_icon_image_edit_tag = 2131165905;
    public static final int common_icon_image_edit_text = 2131165906;
    public static final int common_icon_itinerary_album_camera;
    public static final int common_icon_itinerary_album_more = 2131165908;
    public static final int common_icon_load_error = 2131165909;
    public static final int common_icon_load_logo_w = 2131165910;
    public static final int common_icon_load_rotate_w = 2131165911;
    public static final int common_icon_loading_v4 = 2131165912;
    public static final int common_icon_phone = 2131165913;
    public static final int common_icon_required = 2131165914;
    public static final int common_icon_round;
    public static final int common_icon_title_home_selector = 2131165916;
    public static final int common_icon_title_phone_selector = 2131165917;
    public static final int common_imag_check1 = 2131165918;
    public static final int common_image_edit_lbs_info_bg = 2131165919;
    public static final int common_image_edit_sticker_anchor_delete = 2131165920;
    public static final int common_image_edit_sticker_anchor_scale = 2131165921;
    public static final int common_image_edit_thumbnail_add_icon = 2131165922;
    public static final int common_image_edit_thumbnail_add_icon_t = 2131165923;
    public static final int common_image_edit_white_last_step_icon = 2131165924;
    public static final int common_img_gallery_guide = 2131165925;
    public static final int common_img_pic_finish_num = 2131165926;
    /**
     * The unchecked and unselected fields get 2131165927 and 2131165928 from the static block, and
     * common_indicator_autocrop gets 2131165930 there too. common_indicator_arrow between them is
     * an inline constant at 2131165929, so in this stretch the two kinds alternate field by field.
     */
    public static final int common_img_pic_unchecked;
    public static final int common_img_pic_unselected;
    public static final int common_indicator_arrow = 2131165929;
    public static final int common_indicator_autocrop;
    public static final int common_indicator_bg_bottom = 2131165931;
    public static final int common_indicator_bg_top = 2131165932;
    public static final int common_keyboard_finish_bg = 2131165933;
    public static final int common_keyboard_text_color_normal = 2131165934;
    public static final int common_keyboard_text_color_press = 2131165935;
    public static final int common_live_button_bg = 2131165936;
    public static final int common_live_click_tips_text_bg = 2131165937;
    public static final int common_live_click_tips_triangle_bg = 2131165938;
    public static final int common_loading_drawable_progress = 2131165939;
    public static final int common_map_change = 2131165940;
    public static final int common_map_change_disable = 2131165941;
    public static final int common_map_last = 2131165942;
    public static final int common_map_last_disable = 2131165943;
    public static final int common_map_navigation_google_map_tips_icon = 2131165944;
    public static final int common_media_tools_back_icon = 2131165945;
    public static final int common_media_tools_black_close_icon = 2131165946;
    public static final int common_media_tools_check_icon = 2131165947;
    public static final int common_media_tools_close_icon = 2131165948;
    public static final int common_media_tools_selector_item_unselect_bg = 2131165949;
    public static final int common_media_tools_selector_next_btn_bg = 2131165950;
    public static final int common_media_tools_selector_shadow = 2131165951;
    public static final int common_media_tools_selector_video_time_bg = 2131165952;
    public static final int common_media_tools_video_cover_icon = 2131165953;
    public static final int common_media_tools_video_cut_icon = 2131165954;
    public static final int common_message_box_normal = 2131165955;
    public static final int common_message_box_tip_bg = 2131165956;
    public static final int common_message_red_point = 2131165957;
    public static final int common_mul_edit_image_template_download_bg = 2131165958;
    /**
     * The six clip_scale names run from 2131165959 to 2131165964 in character order: 11, 169, 34,
     * 43, 916, then origin. 169 comes before 34 because 1 sorts before 3, so the digits in these
     * names do not rank their values numerically.
     */
    public static final int common_mul_edit_images_clip_scale_11 = 2131165959;
    public static final int common_mul_edit_images_clip_scale_169 = 2131165960;
    public static final int common_mul_edit_images_clip_scale_34 = 2131165961;
    public static final int common_mul_edit_images_clip_scale_43 = 2131165962;
    public static final int common_mul_edit_images_clip_scale_916 = 2131165963;
    public static final int common_mul_edit_images_clip_scale_origin = 2131165964;
    public static final int common_mul_edit_images_common_restore_icon = 2131165965;
    /**
     * Most names from here to the filter select dialog have a twin ending in _t one value higher,
     * for example 2131165966 and 2131165967. The pairing holds because _t sorts directly after the
     * shorter name. It breaks where another suffix comes between them, as with seek_thumb
     * (2131165974) and seek_thumb_default (2131165975).
     */
    public static final int common_mul_edit_images_filter_checkbox_selected = 2131165966;
    public static final int common_mul_edit_images_filter_checkbox_selected_t = 2131165967;
    public static final int common_mul_edit_images_filter_checkbox_style = 2131165968;
    public static final int common_mul_edit_images_filter_checkbox_style_t = 2131165969;
    public static final int common_mul_edit_images_filter_checkbox_unselected = 2131165970;
    public static final int common_mul_edit_images_filter_checkbox_unselected_t = 2131165971;
    public static final int common_mul_edit_images_filter_seek_progress = 2131165972;
    public static final int common_mul_edit_images_filter_seek_progress_t = 2131165973;
    public static final int common_mul_edit_images_filter_seek_thumb = 2131165974;
    public static final int common_mul_edit_images_filter_seek_thumb_default = 2131165975;
    public static final int common_mul_edit_images_filter_select_dialog_bg = 2131165976;
    public static final int common_mul_edit_images_filter_select_dialog_bg_t = 2131165977;
    public static final int common_mul_edit_images_livephoto_icon = 2131165978;
    public static final int common_mul_edit_images_location_tag_icon = 2131165979;
    public static final int common_mul_edit_images_option_delete_icon = 2131165980;
    public static final int common_mul_edit_images_option_settime_icon = 2131165981;
    public static final int common_mul_edit_images_sticker_adjust_bg = 2131165982;
    public static final int common_mul_edit_images_sticker_border_stroke_bg = 2131165983;
    public static final int common_mul_edit_images_sticker_border_stroke_trans_bg = 2131165984;
    public static final int common_mul_edit_images_sticker_bottom_white_line_bg = 2131165985;
    public static final int common_mul_edit_images_sticker_download_animal = 2131165986;
    public static final int common_mul_edit_images_sticker_download_icon = 2131165987;
    public static final int common_mul_edit_images_sticker_edit_bg = 2131165988;
    public static final int common_mul_edit_images_sticker_edit_icon = 2131165989;
    public static final int common_mul_edit_images_sticker_edit_text_cursor_shape = 2131165990;
    public static final int common_mul_edit_images_sticker_edit_text_finish_btn_bg = 2131165991;
    public static final int common_mul_edit_images_sticker_extend_icon = 2131165992;
    public static final int common_mul_edit_images_sticker_menu_tab_bg = 2131165993;
    public static final int common_mul_edit_images_sticker_preview_download_bg = 2131165994;
    public static final int common_mul_edit_images_sticker_preview_download_icon = 2131165995;
    public static final int common_mul_edit_images_tab_new_flag_bg = 2131165996;
    public static final int common_mul_edit_images_tag_circle_black_bg = 2131165997;
    public static final int common_mul_edit_images_tag_circle_white_bg = 2131165998;
    public static final int common_mul_edit_images_tag_pop_bg = 2131165999;
    public static final int common_mul_edit_images_tag_pop_triangle_bg = 2131166000;
    public static final int common_mul_edit_images_tag_text_bg = 2131166001;
    public static final int common_mul_edit_images_template_select_dialog_bg = 2131166002;
    public static final int common_mul_edit_media_filter_download_bg = 2131166003;
    public static final int common_mul_edit_media_filter_seek_thumb_bg = 2131166004;
    /**
     * The two names spelled meida sort after the media names above, because d comes before i. They
     * take 2131166005 and 2131166006, right after 2131166003 and 2131166004. The spelling is part
     * of the identifier, so callers must match it exactly.
     */
    public static final int common_mul_edit_meida_filter_seek_thumb = 2131166005;
    public static final int common_mul_edit_meida_filter_select_dialog_bg = 2131166006;
    public static final int common_mul_image_edit_clip_icon = 2131166007;
    public static final int common_mul_image_edit_delete_icon = 2131166008;
    public static final int common_mul_image_edit_filter_icon = 2131166009;
    public static final int common_mul_image_edit_sticker_icon = 2131166010;
    public static final int common_mul_image_edit_tag_icon = 2131166011;
    public static final int common_mul_image_edit_template_icon = 2131166012;
    public static final int common_mul_image_eidt_back_icon = 2131166013;
    public static final int common_mul_image_eidt_close_icon = 2131166014;
    public static final int common_mul_image_eidt_confirm_icon = 2131166015;
    public static final int common_mul_video_editor_add_icon = 2131166016;
    public static final int common_mul_video_editor_add_icon_bg = 2131166017;
    public static final int common_mul_video_editor_clip_icon = 2131166018;
    public static final int common_mul_video_editor_clip_slider_duration_tv_bg = 2131166019;
    public static final int common_mul_video_editor_clip_tips_bg = 2131166020;
    public static final int common_mul_video_editor_clip_tips_triangle = 2131166021;
    public static final int common_mul_video_editor_cover_default = 2131166022;
    public static final int common_mul_video_editor_cover_edit_btn_bg = 2131166023;
    public static final int common_mul_video_editor_cover_icon = 2131166024;
    public static final int common_mul_video_editor_cover_item_left_bg = 2131166025;
    public static final int common_mul_video_editor_cover_item_nomal_bg = 2131166026;
    public static final int common_mul_video_editor_cover_item_right_bg = 2131166027;
    public static final int common_mul_video_editor_cover_refresh_icon = 2131166028;
    public static final int common_mul_video_editor_delete_icon = 2131166029;
    public static final int common_mul_video_editor_dialog_bg = 2131166030;
    public static final int common_mul_video_editor_music_clear_icon = 2131166031;
    public static final int common_mul_video_editor_music_cut_duration_bg = 2131166032;
    public static final int common_mul_video_editor_music_dialog_bg = 2131166033;
    public static final int common_mul_video_editor_music_icon = 2131166034;
    public static final int common_mul_video_editor_music_tips_triangle = 2131166035;
    public static final int common_mul_video_editor_music_volume_seek_progress = 2131166036;
    public static final int common_mul_video_editor_music_volume_seek_thumb_default = 2131166037;
    public static final int common_mul_video_editor_pausing_icon = 2131166038;
    public static final int common_mul_video_editor_player_bottom_menu_bg = 2131166039;
    public static final int common_mul_video_editor_player_seek_progress = 2131166040;
    public static final int common_mul_video_editor_player_seek_thumb = 2131166041;
    public static final int common_mul_video_editor_playing_icon = 2131166042;
    public static final int common_mul_video_editor_pointer = 2131166043;
    public static final int common_mul_video_editor_reback_btn_bg = 2131166044;
    public static final int common_mul_video_editor_reback_icon = 2131166045;
    public static final int common_mul_video_editor_sort_icon = 2131166046;
    public static final int common_mul_video_editor_sticker_range_slider_selected_bg = 2131166047;
    public static final int common_mul_video_editor_sticker_range_slider_unselected_bg = 2131166048;
    public static final int common_mul_video_editor_thumb_left = 2131166049;
    public static final int common_mul_video_editor_thumb_right = 2131166050;
    public static final int common_mul_video_editor_top_menu_back_bg = 2131166051;
    public static final int common_mul_video_editor_top_menu_bg = 2131166052;
    public static final int common_mul_video_music_text_bg = 2131166053;
    public static final int common_multiple_edit_images_top_cover_button_bg = 2131166054;
    public static final int common_multiple_edit_images_top_cover_button_icon = 2131166055;
    public static final int common_multiple_tab_item_bg = 2131166056;
    public static final int common_multiple_tab_item_tag_bg = 2131166057;
    public static final int common_multiple_tab_select_animation_bg = 2131166058;
    public static final int common_nenu_iconadministration = 2131166059;
    public static final int common_nenu_iconlogin = 2131166060;
    public static final int common_network_error_new = 2131166061;
    public static final int common_network_loading_tip = 2131166062;
    public static final int common_normal_key_bg = 2131166063;
    public static final int common_normal_key_hl_bg = 2131166064;
    public static final int common_number_picker_down_state = 2131166065;
    public static final int common_number_picker_up_state = 2131166066;
    public static final int common_pdf_browser_back_icon = 2131166067;
    public static final int common_pdf_browser_share_icon = 2131166068;
    /**
     * The six permission tip fields occupy 2131166069 through 2131166074. The seven pic_ fields
     * that follow are blank finals holding 2131166075 through 2131166081, so a run of constants
     * leads straight into a run of static-block values with no gap.
     */
    public static final int common_permission_tip_calendar_icon = 2131166069;
    public static final int common_permission_tip_camera_icon = 2131166070;
    public static final int common_permission_tip_location_icon = 2131166071;
    public static final int common_permission_tip_microphone_icon = 2131166072;
    public static final int common_permission_tip_phone_icon = 2131166073;
    public static final int common_permission_tip_storage_icon = 2131166074;
    /**
     * All seven of these pic_ fields get their values from the static block, which assigns them in
     * declaration order. No assignment there reads another field, so reordering those assignments
     * would not change any value.
     */
    public static final int common_pic_load_fail_l;
    public static final int common_pic_load_fail_s2;
    public static final int common_pic_loading_l;
    public static final int common_pic_loading_s;
    public static final int common_pic_loading_s2;
    public static final int common_pic_no_image_l;
    public static final int common_pic_no_image_s2;
    public static final int common_pic_select_add_more_icon = 2131166082;
    public static final int common_pic_select_creation_temp_item_delete_btn_bg = 2131166083;
    public static final int common_pic_select_creation_temp_selected_item_cover_bg = 2131166084;
    public static final int common_pic_select_creation_temp_selected_item_highlight_bg = 2131166085;
    public static final int common_pic_select_creation_temp_selected_view_bg = 2131166086;
    public static final int common_pic_select_drop_down = 2131166087;
    public static final int common_pic_select_right_arrow_icon = 2131166088;
    public static final int common_pic_select_take_photo_gs_icon = 2131166089;
    public static final int common_pic_select_take_photo_icon = 2131166090;
    public static final int common_pic_select_take_video_gs_icon = 2131166091;
    public static final int common_pic_select_take_video_icon = 2131166092;
    public static final int common_pic_select_title_btn_checked_left = 2131166093;
    public static final int common_pic_select_title_btn_checked_right = 2131166094;
    public static final int common_pic_select_title_btn_left = 2131166095;
    public static final int common_pic_select_title_btn_right = 2131166096;
    public static final int common_pic_select_title_btn_unchecked_left = 2131166097;
    public static final int common_pic_select_title_btn_unchecked_right = 2131166098;
    public static final int common_pic_select_uncheck = 2131166099;
    public static final int common_pic_select_up_arrow = 2131166100;
    public static final int common_pic_titlebar = 2131166101;
    public static final int common_plant_tab_indicator = 2131166102;
    public static final int common_plat_tab_left_corner = 2131166103;
    public static final int common_plat_tab_right_corner = 2131166104;
    public static final int common_plat_tab_selected_title_underline_bg = 2131166105;
    public static final int common_pop_btn = 2131166106;
    public static final int common_pop_btn_down = 2131166107;
    public static final int common_pop_btn_up = 2131166108;
    public static final int common_remote_loading_bg = 2131166109;
    public static final int common_remote_retry_button_bg = 2131166110;
    public static final int common_report_view_top_bg = 2131166111;
    public static final int common_retry_btn_background = 2131166112;
    public static final int common_retry_btn_bg_normal = 2131166113;
    public static final int common_retry_btn_bg_pressed = 2131166114;
    public static final int common_retry_selector = 2131166115;
    public static final int common_retry_selector_normal = 2131166116;
    public static final int common_retry_selector_pressed = 2131166117;
    public static final int common_selector_crop_button = 2131166118;
    public static final int common_shape_black = 2131166119;
    /**
     * The two red point fields take 2131166120 and 2131166121 from the static block. The _99
     * variant is just the next value in sequence, not a value derived from the number 99.
     */
    public static final int common_shape_message_red_point;
    public static final int common_shape_message_red_point_99;
    public static final int common_share_launcher = 2131166122;
    public static final int common_side_tool_box_bg = 2131166123;
    /**
     * In the side tool box stretch, the entrance background (2131166124) and the product detail
     * loading background (2131166129) are blank finals among constants running from 2131166123 to
     * 2131166130. Renumbering this group means editing both the declarations and the static block.
     */
    public static final int common_side_tool_box_entrance_gray_bg;
    public static final int common_side_tool_box_main_item_bg = 2131166125;
    public static final int common_side_tool_box_main_tag_bg = 2131166126;
    public static final int common_side_tool_box_product_bg = 2131166127;
    public static final int common_side_tool_box_product_close_bg = 2131166128;
    public static final int common_side_tool_box_product_detail_loading_bg;
    public static final int common_side_tool_box_product_tag_bg = 2131166130;
    /**
     * The digits in this name have no arithmetic link to its value, 2131166131, which the static
     * block assigns. common_sidebar_selector follows at 2131166132.
     */
    public static final int common_sidebar_bg_shape_263846;
    public static final int common_sidebar_selector = 2131166132;
    public static final int common_sliding_above_shadow = 2131166133;
    public static final int common_sliding_below_shadow = 2131166134;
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
    public static final int common_tab_color_selector = 2131166154;
    public static final int common_tab_view_v2_left_corner_bg = 2131166155;
    public static final int common_tab_view_v2_right_corner_bg = 2131166156;
    public static final int common_titleview_bg_round_shape = 2131166157;
    public static final int common_toast_background = 2131166158;
    public static final int common_toast_frame = 2131166159;
    public static final int common_trip_dev_tools = 2131166160;
    public static final int common_vacant_state_error = 2131166161;
    public static final int common_vacant_state_nocollection = 2131166162;
    public static final int common_vacant_state_nohistory = 2131166163;
    public static final int common_vacant_state_nonetwork = 2131166164;
    public static final int common_vacant_state_nonews = 2131166165;
    public static final int common_vacant_state_noorder = 2131166166;
    public static final int common_vacant_state_noresult = 2131166167;
    public static final int common_video_cut_btn_left = 2131166168;
    public static final int common_video_cut_btn_right = 2131166169;
    public static final int common_video_edit_add_image = 2131166170;
    public static final int common_video_edit_seek_bar = 2131166171;
    public static final int common_video_edit_select_image = 2131166172;
    public static final int common_video_editor_cover_edit_rotation_h = 2131166173;
    public static final int common_video_editor_cover_edit_rotation_root_selector = 2131166174;
    public static final int common_video_editor_cover_edit_rotation_v = 2131166175;
    public static final int common_video_floating_button_play_pause_circle_bg = 2131166176;
    public static final int common_video_floating_close_icon = 2131166177;
    public static final int common_video_floating_pause_icon = 2131166178;
    public static final int common_video_floating_play_icon = 2131166179;
    public static final int common_video_floating_play_progress_drawable = 2131166180;
    public static final int common_video_player_black_bg = 2131166181;
    public static final int common_video_player_tv_white_arrow = 2131166182;
    public static final int common_video_recoed_red_dot = 2131166183;
    public static final int common_video_recoed_round = 2131166184;
    public static final int common_video_recoed_start_upload_video = 2131166185;
    public static final int common_video_recoed_tag_round = 2131166186;
    public static final int common_videoplayer_bottom_mune_bg = 2131166187;
    public static final int common_videoplayer_bottom_mune_bg_pro = 2131166188;
    public static final int common_videoplayer_center_toast_bg = 2131166189;
    public static final int common_videoplayer_error_reload_btn_bg = 2131166190;
    public static final int common_videoplayer_error_reload_btn_bg_pro = 2131166191;
    public static final int common_videoplayer_operation_icon_bg = 2131166192;
    public static final int common_videoplayer_operation_icon_bg_trip = 2131166193;
    public static final int common_videoplayer_replay_bg = 2131166194;
    public static final int common_videoplayer_seek_progress = 2131166195;
    public static final int common_videoplayer_seek_progress_trip = 2131166196;
    public static final int common_videoplayer_seek_thumb = 2131166197;
    public static final int common_videoplayer_top_mune_container_bg = 2131166198;
    public static final int common_videoplayer_top_mune_container_bg_pro = 2131166199;
    public static final int common_videplayer_playspeed_switch_icon = 2131166200;
    public static final int common_videplayer_tips_text_bg = 2131166201;
    public static final int common_videplayer_tips_triangle_bg = 2131166202;
    /**
     * This field, at 2131166204, is the last common_ field, and console_entrance_background
     * follows at 2131166205. This group boundary falls without a gap, unlike most boundaries in
     * the table.
     */
    public static final int common_wheel_datedialog_bg = 2131166203;
    public static final int common_wheel_datedialog_top_radius_bg = 2131166204;
    public static final int console_entrance_background = 2131166205;
    public static final int console_entrance_icon_v2 = 2131166206;
    public static final int corp_blue = 2131166207;
    public static final int corp_icon_price_white = 2131166208;
    public static final int corp_icon_price_yellow = 2131166209;
    public static final int corp_whites = 2131166210;
    /**
     * Sixteen values, 2131166211 through 2131166226, lie between the corp_ fields and this one.
     * Four more, 2131166228 to 2131166231, are skipped before debug_bg_circle.
     */
    public static final int custom_info_bubble = 2131166227;
    public static final int debug_bg_circle = 2131166232;
    /**
     * The five design_ fields run from 2131166233 to 2131166237. devtools_pkg_dev_selector then
     * skips to 2131166241, and dialog_loading_drawable_modeless skips to 2131166245, each after a
     * gap of three.
     */
    public static final int design_fab_background = 2131166233;
    public static final int design_ic_visibility = 2131166234;
    public static final int design_ic_visibility_off = 2131166235;
    public static final int design_password_eye = 2131166236;
    public static final int design_snackbar_background = 2131166237;
    public static final int devtools_pkg_dev_selector = 2131166241;
    public static final int dialog_loading_drawable_modeless = 2131166245;
    /**
     * Twelve values, 2131166246 to 2131166257, are skipped before this group. The ten
     * emoticon_keyboard_ fields then run without gaps from 2131166258 to 2131166267.
     */
    public static final int emoticon_keyboard_at_ic = 2131166258;
    public static final int emoticon_keyboard_delete_ic = 2131166259;
    public static final int emoticon_keyboard_input_emoticon_ic = 2131166260;
    public static final int emoticon_keyboard_input_keyboard_ic = 2131166261;
    public static final int emoticon_keyboard_input_pannel_cursor_drawable = 2131166262;
    public static final int emoticon_keyboard_input_tips_close_ic = 2131166263;
    public static final int emoticon_keyboard_long_press_emoticon_bg = 2131166264;
    public static final int emoticon_keyboard_menu_pic_ic = 2131166265;
    public static final int emoticon_keyboard_pic_delete_ic = 2131166266;
    public static final int emoticon_keyboard_tab_selected_bg = 2131166267;
    /**
     * gather_green (2131166280) comes before the gathering_ fields (2131166281 to 2131166285)
     * because the underscore sorts before the letter i. Twelve values, 2131166268 to 2131166279,
     * are skipped before it.
     */
    public static final int gather_green = 2131166280;
    public static final int gathering_card_blue_bg = 2131166281;
    public static final int gathering_card_blue_bg_small = 2131166282;
    public static final int gathering_card_blue_bg_small2 = 2131166283;
    public static final int gathering_card_orange_bg = 2131166284;
    public static final int gathering_marker_blue_bg = 2131166285;
    /**
     * This blank final gets 2131166291 from the static block, one below the inline constant
     * 2131166292 declared just below it. No field here holds the five values 2131166286 to
     * 2131166290 before it.
     */
    public static final int google_map_dialog_bg;
    public static final int google_map_tips_border = 2131166292;
    /**
     * Seven values, 2131166293 to 2131166299, are skipped before this field. The two history_
     * fields then take 2131166300 and 2131166301.
     */
    public static final int history_card_shadow_bg = 2131166300;
    public static final int history_default_icon = 2131166301;
    /**
     * A gap of 22 values, 2131166302 to 2131166323, comes before this field. From here to
     * ibu_marker_train_station_selected at 2131166344, the values run unbroken.
     */
    public static final int hotel_bg_map_drag_anchor = 2131166324;
    public static final int hotel_detail_bottom_net_hot_counsel = 2131166325;
    public static final int hotel_detail_map_panel_bg_expand = 2131166326;
    /**
     * Each ibu_marker_ name that has a _selected twin sits directly above it, one value lower. The
     * exception is ibu_marker_hotel (2131166336): ibu_marker_hotel_blue sorts in between, so
     * ibu_marker_hotel_selected is two values higher, at 2131166338.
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
    /**
     * Inside the ic_ names the sequence keeps skipping single values or pairs. 2131166354 and
     * 2131166355 are skipped before ic_clear_black_24, 2131166358 before ic_cmap_back_icon,
     * 2131166363 before ic_dropdown, and 2131166365 and 2131166366 before ic_keyboard_black_24dp.
     */
    public static final int ic_arrow_back_black_24 = 2131166345;
    public static final int ic_back = 2131166346;
    public static final int ic_call_answer = 2131166347;
    public static final int ic_call_answer_low = 2131166348;
    public static final int ic_call_answer_video = 2131166349;
    public static final int ic_call_answer_video_low = 2131166350;
    public static final int ic_call_decline = 2131166351;
    public static final int ic_call_decline_low = 2131166352;
    public static final int ic_cancel = 2131166353;
    public static final int ic_clear_black_24 = 2131166356;
    public static final int ic_clock_black_24dp = 2131166357;
    public static final int ic_cmap_back_icon = 2131166359;
    public static final int ic_cmap_locate_icon = 2131166360;
    public static final int ic_cmap_more_icon = 2131166361;
    public static final int ic_cmap_refresh_icon = 2131166362;
    public static final int ic_dropdown = 2131166364;
    public static final int ic_keyboard_black_24dp = 2131166367;
    public static final int ic_launcher = 2131166368;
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
    public static final int ic_resume = 2131166387;
    public static final int ic_search_black_24 = 2131166388;
    /**
     * ic_ sorts before ico_, and ico_ before icon_, because the underscore comes before o and n.
     * Four values, 2131166389 to 2131166392, are skipped here. The twenty ico_share_sdk_ fields
     * then run from 2131166393 to 2131166412 without gaps.
     */
    public static final int ico_share_sdk_baodi = 2131166393;
    public static final int ico_share_sdk_clipboard = 2131166394;
    public static final int ico_share_sdk_default = 2131166395;
    public static final int ico_share_sdk_email = 2131166396;
    public static final int ico_share_sdk_friends = 2131166397;
    public static final int ico_share_sdk_head_placeholder = 2131166398;
    public static final int ico_share_sdk_im = 2131166399;
    public static final int ico_share_sdk_images = 2131166400;
    public static final int ico_share_sdk_loading_logo = 2131166401;
    public static final int ico_share_sdk_message = 2131166402;
    public static final int ico_share_sdk_more = 2131166403;
    public static final int ico_share_sdk_more_im = 2131166404;
    public static final int ico_share_sdk_pressed = 2131166405;
    public static final int ico_share_sdk_qq = 2131166406;
    public static final int ico_share_sdk_qzone = 2131166407;
    public static final int ico_share_sdk_report = 2131166408;
    public static final int ico_share_sdk_save_photo = 2131166409;
    public static final int ico_share_sdk_sina = 2131166410;
    public static final int ico_share_sdk_tencent = 2131166411;
    public static final int ico_share_sdk_wechat = 2131166412;
    /**
     * The icon_ fields are widely spaced. Twelve values (2131166413 to 2131166424) are skipped
     * before this one, four before icon_hot, four before icon_map_back, and thirteen (2131166437
     * to 2131166449) before icon_share_wb_supergroup.
     */
    public static final int icon_gcoding = 2131166425;
    public static final int icon_hot = 2131166430;
    public static final int icon_hot_v2 = 2131166431;
    public static final int icon_map_back = 2131166436;
    public static final int icon_share_wb_supergroup = 2131166450;
    /**
     * Fifteen values, 2131166451 to 2131166465, are skipped before this field.
     */
    public static final int image_marker_tag_bg = 2131166466;
    /**
     * is4_ sorts before is_ because the digit 4 has a lower character code than the underscore.
     * The nine is4_ and seven is_ fields form one run of sixteen, 2131166470 to 2131166485.
     */
    public static final int is4_alert_text_error = 2131166470;
    public static final int is4_alert_text_success = 2131166471;
    public static final int is4_alert_text_warning = 2131166472;
    public static final int is4_bg_normal = 2131166473;
    public static final int is4_ic_arrow = 2131166474;
    public static final int is4_ic_close = 2131166475;
    public static final int is4_ic_help = 2131166476;
    public static final int is4_ic_refresh = 2131166477;
    public static final int is4_ic_warning = 2131166478;
    public static final int is_bg_dialog = 2131166479;
    public static final int is_button_disable = 2131166480;
    public static final int is_button_normal = 2131166481;
    public static final int is_ic_slide = 2131166482;
    public static final int is_ic_success = 2131166483;
    public static final int is_tooltips_arrow = 2131166484;
    public static final int is_tooltips_content_bg = 2131166485;
    /**
     * Two values, 2131166486 and 2131166487, are skipped before the three keyboard_ fields, which
     * take 2131166488 to 2131166490.
     */
    public static final int keyboard_delete_bg = 2131166488;
    public static final int keyboard_finish_bg = 2131166489;
    public static final int keyboard_normal_bg = 2131166490;
    /**
     * The zero padding makes character order match numeric order. loading_n equals 2131166500 plus
     * n for each n from 1 to 12; loading_01 is 2131166501 and loading_12 is 2131166512. This
     * differs from the unpadded heat names above.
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
     * Three values, 2131166513 to 2131166515, are skipped here. The nine localization_ and
     * location_ fields then run without gaps from 2131166516 to 2131166524.
     */
    public static final int localization_btn_action = 2131166516;
    public static final int localization_btn_cacel = 2131166517;
    public static final int localization_shark = 2131166518;
    public static final int localization_shark_red = 2131166519;
    public static final int location_permission_alert_bg = 2131166520;
    public static final int location_permission_dialog_close = 2131166521;
    public static final int location_permission_go_setting_bg = 2131166522;
    public static final int location_services = 2131166523;
    public static final int location_wifi = 2131166524;
    /**
     * Four values, 2131166525 to 2131166528, are skipped before the eleven m3_ fields, which run
     * from 2131166529 to 2131166539.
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
    /**
     * The map_card_ fields take 2131166542 to 2131166544, and 2131166545 is skipped. From
     * map_like_tag_with_bound at 2131166546 through material_ic_menu_arrow_up_black_24dp at
     * 2131166581, 36 fields run unbroken.
     */
    public static final int map_card_top_tag_bg = 2131166542;
    public static final int map_card_top_tag_bg_blue = 2131166543;
    public static final int map_card_top_tag_bg_gradient = 2131166544;
    public static final int map_like_tag_with_bound = 2131166546;
    public static final int map_marker_blue_button_bg = 2131166547;
    public static final int map_marker_blue_card_bg = 2131166548;
    public static final int map_marker_commerical_area_selected = 2131166549;
    public static final int map_marker_gray_card_bg = 2131166550;
    /**
     * Most map_marker_icon_ names are followed by a _selected twin one value higher, such as
     * airport at 2131166551 and airport_selected at 2131166552. commerical_area at 2131166553 is
     * the exception: its selected form is spelled map_marker_commerical_area_selected and sits
     * earlier, at 2131166549.
     */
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
     * Sixteen values, 2131166582 to 2131166597, are skipped before this group. The 41 fields from
     * here to navigation_empty_icon at 2131166638 then run unbroken.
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
     * The ten mtrl_switch_thumb_ names take 2131166622 through 2131166631. Names built from the
     * same words in a different order, such as checked_pressed (2131166624) and pressed_checked
     * (2131166627), are separate fields with values three apart.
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
    public static final int myctrip_dialog_all_corner_btn_sel = 2131166635;
    /**
     * The name below differs from this one only by a trailing underscore. The compiler treats the
     * two as unrelated names with their own values, 2131166636 and 2131166637.
     */
    public static final int myctrip_dialog_all_corner_btn_shape = 2131166636;
    public static final int myctrip_dialog_all_corner_btn_shape_ = 2131166637;
    public static final int navigation_empty_icon = 2131166638;
    /**
     * Six values, 2131166639 to 2131166644, are skipped before this field. The ten fields from
     * here run unbroken to 2131166654, and notification_template_icon_bg resumes at 2131166656
     * after skipping 2131166655.
     */
    public static final int normal_key_bg = 2131166645;
    public static final int normal_key_hl_bg = 2131166646;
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
     * Two values, 2131166660 and 2131166661, are skipped before the two paused_in_debugger_
     * fields. Six more, 2131166664 to 2131166669, are skipped before photo_marker_tag_circle.
     */
    public static final int paused_in_debugger_background = 2131166662;
    public static final int paused_in_debugger_dialog_background = 2131166663;
    /**
     * The plain name takes 2131166670, and circle2 and circle3 take 2131166671 and 2131166672. No
     * circle1 field exists, so the numbered names are not offsets from a first numbered entry.
     */
    public static final int photo_marker_tag_circle = 2131166670;
    public static final int photo_marker_tag_circle2 = 2131166671;
    public static final int photo_marker_tag_circle3 = 2131166672;
    public static final int pic_browser_history_none = 2131166673;
    public static final int pic_browser_history_refresh = 2131166674;
    /**
     * A gap of 22 values, 2131166675 to 2131166696, comes before this field. The eight poi_ and
     * popup_ fields then run from 2131166697 to 2131166704.
     */
    public static final int poi_heat_favor_default_icon = 2131166697;
    public static final int poi_heat_favor_select = 2131166698;
    public static final int poi_heat_icon = 2131166699;
    public static final int poi_heat_icon_selected = 2131166700;
    public static final int poi_heat_selected_v2 = 2131166701;
    public static final int popup_dialog_bottom_opt_btn_bg = 2131166702;
    public static final int popup_dialog_cancel_round_bg = 2131166703;
    public static final int popup_dialog_top_bg = 2131166704;
    /**
     * 2131166705 is skipped before the three progress fields at 2131166706 to 2131166708. Twelve
     * values, 2131166709 to 2131166720, are skipped before redbox_top_border_background.
     */
    public static final int progress_cancel = 2131166706;
    public static final int progress_loading_bg = 2131166707;
    public static final int progressbar = 2131166708;
    public static final int redbox_top_border_background = 2131166721;
    public static final int retry_btn_default = 2131166722;
    public static final int retry_btn_press = 2131166723;
    public static final int retry_btn_selector = 2131166724;
    public static final int ripple_effect = 2131166726;
    public static final int search_poi_hotel_detail = 2131166728;
    public static final int search_poi_hotel_detail_s = 2131166729;
    /**
     * This field follows a gap of 52 values, 2131166730 to 2131166781, the second widest in the
     * table. share_channel_item_marker_bg then follows after another 39, 2131166783 to 2131166821.
     */
    public static final int shadow_titlebar = 2131166782;
    public static final int share_channel_item_marker_bg = 2131166822;
    public static final int share_cutom_promo_activity_bg_shape = 2131166823;
    public static final int share_cutom_promo_activity_btn_bg_shape = 2131166824;
    public static final int share_list_dialog_bg_shape = 2131166825;
    public static final int share_promo_padding_shape = 2131166827;
    public static final int share_sdk_alert_dialog = 2131166828;
    public static final int share_sdk_close_button_drawable = 2131166829;
    public static final int share_sdk_gridview_item_selector = 2131166830;
    public static final int share_sdk_toast_frame = 2131166831;
    public static final int shark_edit_text_bg = 2131166833;
    public static final int side_tool_box_dialog_close_icon = 2131166834;
    public static final int side_tool_box_entrance_icon = 2131166835;
    public static final int side_tool_box_invalid_ic = 2131166836;
    /**
     * These six fields are blank finals, set to 2131166837 through 2131166842 in the static block,
     * between the inline 2131166836 above and 2131166843 below. With their neighbors they keep the
     * values from 2131166833 to 2131166845 unbroken.
     */
    public static final int side_tool_box_main_customer_service_icon;
    public static final int side_tool_box_main_feedback_icon;
    public static final int side_tool_box_main_home_icon;
    public static final int side_tool_box_main_message_icon;
    public static final int side_tool_box_main_order_icon;
    public static final int side_tool_box_main_share_icon;
    public static final int side_tool_box_product_all_icon = 2131166843;
    public static final int side_tool_box_product_delete_icon = 2131166844;
    public static final int side_tool_box_product_loading_icon = 2131166845;
    public static final int spinner_dropdown_background = 2131166846;
    public static final int st_gallery_background_gradient = 2131166848;
    /**
     * sym_keyboard_delete holds 2131166860, while common_sym_keyboard_delete holds 2131166152. The
     * names share a suffix, but the values are 708 apart, so neither can be derived from the
     * other.
     */
    public static final int sym_keyboard_delete = 2131166860;
    public static final int sym_keyboard_x = 2131166861;
    public static final int t_adapter_map_marker_location = 2131166862;
    public static final int t_adapter_map_marker_location_with_direction = 2131166863;
    /**
     * Ten values, 2131166864 to 2131166873, are skipped before this field, and 2131166875 is
     * skipped before toolbar_item_bg.
     */
    public static final int test_level_drawable = 2131166874;
    public static final int toolbar_item_bg = 2131166876;
    public static final int toolbar_item_bg_new = 2131166877;
    public static final int tooltip_frame_dark = 2131166878;
    public static final int tooltip_frame_light = 2131166879;
    /**
     * After tooltip_frame_light at 2131166879 the values jump to 2131167028. No field in this
     * class holds the 148 values from 2131166880 through 2131167027, the widest gap in the table.
     */
    public static final int upload_dialog_icon_close = 2131167028;
    /**
     * The three upload icons below this one's neighbor are blank finals set to 2131167029 through
     * 2131167031 in the static block. Together with the inline 2131167028 above, they form a run
     * of four.
     */
    public static final int upload_dialog_icon_failure;
    public static final int upload_dialog_icon_loading;
    public static final int upload_dialog_icon_successful;
    /**
     * The last two fields resume at 2131167037, after five values (2131167032 to 2131167036) that
     * no field here holds.
     */
    public static final int weibosdk_common_shadow_top = 2131167037;
    /**
     * 2131167038 is the largest value in the class, 16316609 below Integer.MAX_VALUE (2147483647).
     * A decimal int literal above that limit does not compile. The 1178 fields span 1813 values
     * from 2131165226 to here, so 635 values in that span have no field.
     */
    public static final int weibosdk_empty_failed = 2131167038;

    static {
        // The static block runs once, when the class is first initialized, and assigns the 42
        // blank finals in declaration order. Each must be assigned exactly once here; a missing or
        // repeated assignment to a static final is a compile error. So is assigning here to a
        // field that already has an initializer.
        common_base_map_default_hotel_locate = 2131165682;
        common_base_map_default_locate = 2131165683;
        common_bg_alert = 2131165684;
        common_bg_sidebar = 2131165691;
        common_btn_back_arrow = 2131165697;
        common_btn_black_back = 2131165698;
        common_btn_title_left_bg_selector = 2131165730;
        common_camera_crop_height = 2131165736;
        common_camera_crop_width = 2131165737;
        common_ico_sidebar_favourite = 2131165875;
        common_ico_sidebar_home = 2131165876;
        common_ico_sidebar_message = 2131165877;
        common_ico_sidebar_order = 2131165878;
        common_icon_arrow = 2131165886;
        common_icon_dialog_loading_center = 2131165897;
        common_icon_itinerary_album_camera = 2131165907;
        common_icon_round = 2131165915;
        common_img_pic_unchecked = 2131165927;
        common_img_pic_unselected = 2131165928;
        common_indicator_autocrop = 2131165930;
        // These seven assignments form the longest contiguous run in the block, 2131166075 through
        // 2131166081. They match the seven pic_ declarations, which have no inline constants
        // between them.
        common_pic_load_fail_l = 2131166075;
        common_pic_load_fail_s2 = 2131166076;
        common_pic_loading_l = 2131166077;
        common_pic_loading_s = 2131166078;
        common_pic_loading_s2 = 2131166079;
        common_pic_no_image_l = 2131166080;
        common_pic_no_image_s2 = 2131166081;
        common_shape_message_red_point = 2131166120;
        common_shape_message_red_point_99 = 2131166121;
        common_side_tool_box_entrance_gray_bg = 2131166124;
        common_side_tool_box_product_detail_loading_bg = 2131166129;
        common_sidebar_bg_shape_263846 = 2131166131;
        // The block keeps the ascending order of the declarations. This value, 2131166291, is
        // larger than the one before it (2131166131) and smaller than the next (2131166837), so
        // reading the block top to bottom lists the blank finals sorted by value.
        google_map_dialog_bg = 2131166291;
        side_tool_box_main_customer_service_icon = 2131166837;
        side_tool_box_main_feedback_icon = 2131166838;
        side_tool_box_main_home_icon = 2131166839;
        side_tool_box_main_message_icon = 2131166840;
        side_tool_box_main_order_icon = 2131166841;
        side_tool_box_main_share_icon = 2131166842;
        // The block ends with the three upload icons, 2131167029 to 2131167031, the last values
        // the class sets at run time. A read from another class first triggers this
        // initialization, so the caller normally sees the assigned value rather than the default
        // zero.
        upload_dialog_icon_failure = 2131167029;
        upload_dialog_icon_loading = 2131167030;
        upload_dialog_icon_successful = 2131167031;
    }
}
