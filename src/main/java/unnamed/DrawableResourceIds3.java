/*
 * Declares 829 named int constants as public static final fields of one final class that its own
 * class comment labels as the drawable table. There are no methods, no mutable state and no
 * required order of use; other code only reads the fields by name. Every initializer is an int
 * literal, so each field is a compile-time constant that the Java compiler copies into any class
 * that reads it. The values rise strictly in declaration order, and the declarations are sorted by
 * the character codes of their names, so the two orders agree.
 */
package unnamed;

/**
 * R.drawable
 */
public final class DrawableResourceIds3 {

    /**
     * As an int, 0x7f07002a is 2131165226 in decimal, and that is what String.valueOf prints for
     * this field, while Integer.toHexString gives back 7f07002a. Every value here begins with
     * 0x7f07, so each stays below 0x80000000 and is positive as a signed int. Signed comparisons
     * and sorting therefore order these constants the same way unsigned ones would.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07002a;

    /**
     * Each value in this class is larger than the one declared before it; here 0x7f07002b follows
     * 0x7f07002a. Because the order rises strictly, no two fields share a value. All of them can
     * therefore appear together as case labels in one switch without a duplicate-label compile
     * error.
     */
    public static final int abc_action_bar_item_background_material = 0x7f07002b;

    /**
     * The field is static, final and set from a literal, so it is a constant variable under the
     * Java language rules. A class that reads abc_btn_borderless_material stores 0x7f07002c in its
     * own constant pool and does not read this field at run time. Editing the number here has no
     * effect on that class until it is recompiled.
     */
    public static final int abc_btn_borderless_material = 0x7f07002c;

    public static final int abc_btn_check_material = 0x7f07002d;

    public static final int abc_btn_check_material_anim = 0x7f07002e;

    /**
     * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 hold 0x2f and 0x30 in the low
     * 16 bits, one apart. With three-digit zero-padded suffixes, the character order of the names
     * matches the numeric order of the suffixes. The unpadded heat background names further down
     * do not have that property.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002f;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070030;

    public static final int abc_btn_colored_material = 0x7f070031;

    public static final int abc_btn_default_mtrl_shape = 0x7f070032;

    public static final int abc_btn_radio_material = 0x7f070033;

    public static final int abc_btn_radio_material_anim = 0x7f070034;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070035;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070036;

    /**
     * The five-digit suffixes 00001 and 00012 map to 0x37 and 0x38, which are consecutive values
     * even though the suffix numbers differ by 11. The digits inside a name say nothing about the
     * distance between two values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070037;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070038;

    public static final int abc_cab_background_internal_bg = 0x7f070039;

    public static final int abc_cab_background_top_material = 0x7f07003a;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07003b;

    /**
     * Splitting a value into halves is plain bit arithmetic: id >>> 16 is 0x7f07 for every
     * constant in this class, and id & 0xffff here gives 0x3c, which is 60. Only the low half
     * differs between fields.
     */
    public static final int abc_control_background_material = 0x7f07003c;

    public static final int abc_dialog_material_background = 0x7f07003d;

    public static final int abc_edit_text_material = 0x7f07003e;

    public static final int abc_ic_ab_back_material = 0x7f07003f;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070040;

    public static final int abc_ic_clear_material = 0x7f070041;

    /**
     * For this field, id & 0xffff is 0x42, which is 66. A table indexed by that low half would
     * need at least 0x6a0 (1696) slots to reach the last constant, tooltip_frame_light at 0x69f.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070042;

    public static final int abc_ic_go_search_api_material = 0x7f070043;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070044;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070045;

    public static final int abc_ic_menu_overflow_material = 0x7f070046;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070047;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070048;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070049;

    public static final int abc_ic_search_api_material = 0x7f07004a;

    public static final int abc_ic_voice_search_api_material = 0x7f07004b;

    public static final int abc_item_background_holo_dark = 0x7f07004c;

    public static final int abc_item_background_holo_light = 0x7f07004d;

    /**
     * The run from abc_list_divider_material (0x4e) to abc_list_selector_holo_light (0x59) has no
     * skipped values. The subtraction 0x59 - 0x4e gives 11, which equals the number of
     * declarations between them. That equality holds only within runs like this one, not across
     * the whole class.
     */
    public static final int abc_list_divider_material = 0x7f07004e;

    public static final int abc_list_divider_mtrl_alpha = 0x7f07004f;

    public static final int abc_list_focused_holo = 0x7f070050;

    public static final int abc_list_longpressed_holo = 0x7f070051;

    /**
     * In each holo pair the dark name sorts before the light name, because 'd' comes before 'l'.
     * So abc_list_pressed_holo_dark is 0x52 and its light partner is 0x53, exactly one higher.
     */
    public static final int abc_list_pressed_holo_dark = 0x7f070052;

    public static final int abc_list_pressed_holo_light = 0x7f070053;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070054;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f070055;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f070056;

    public static final int abc_list_selector_disabled_holo_light = 0x7f070057;

    public static final int abc_list_selector_holo_dark = 0x7f070058;

    public static final int abc_list_selector_holo_light = 0x7f070059;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07005a;

    public static final int abc_popup_background_mtrl_mult = 0x7f07005b;

    /**
     * The three rating bar names are ordered by character code, and "indicator" comes before the
     * bare "material" suffix. They take 0x5c, 0x5d and 0x5e.
     */
    public static final int abc_ratingbar_indicator_material = 0x7f07005c;

    public static final int abc_ratingbar_material = 0x7f07005d;

    public static final int abc_ratingbar_small_material = 0x7f07005e;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005f;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070060;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070061;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070062;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070063;

    public static final int abc_seekbar_thumb_material = 0x7f070064;

    /**
     * The seek bar thumb, tick mark and track fields are consecutive (0x64, 0x65, 0x66), following
     * the character order of thumb, tick and track.
     */
    public static final int abc_seekbar_tick_mark_material = 0x7f070065;

    public static final int abc_seekbar_track_material = 0x7f070066;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f070067;

    public static final int abc_spinner_textfield_background_material = 0x7f070068;

    public static final int abc_star_black_48dp = 0x7f070069;

    public static final int abc_star_half_black_48dp = 0x7f07006a;

    public static final int abc_switch_thumb_material = 0x7f07006b;

    public static final int abc_switch_track_mtrl_alpha = 0x7f07006c;

    public static final int abc_tab_indicator_material = 0x7f07006d;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006e;

    public static final int abc_text_cursor_material = 0x7f07006f;

    /**
     * The left, middle and right selection handle names sort as left, middle, right, which here
     * also matches their numeric order 0x70, 0x71, 0x72.
     */
    public static final int abc_text_select_handle_left_mtrl = 0x7f070070;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f070071;

    public static final int abc_text_select_handle_right_mtrl = 0x7f070072;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070073;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f070074;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070075;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070076;

    public static final int abc_textfield_search_material = 0x7f070077;

    /**
     * abc_vector_test is 0x78 and the next declaration, avd_hide_password, is 0x84, so
     * neighbouring fields can be 12 apart. Counting declarations from a known field does not give
     * another field's value.
     */
    public static final int abc_vector_test = 0x7f070078;

    /**
     * avd_hide_password and avd_show_password are consecutive at 0x84 and 0x85, since 'h' sorts
     * before 's'.
     */
    public static final int avd_hide_password = 0x7f070084;

    public static final int avd_show_password = 0x7f070085;

    /**
     * The sequence jumps from 0x85 to 0x89 here. The four basebusinessui and basecupui fields that
     * follow then run without gaps from 0x89 to 0x8d.
     */
    public static final int basebusinessui_baseview_shape_white_corners_4 = 0x7f070089;

    public static final int basecupui_dialog_minor_button_bg = 0x7f07008a;

    public static final int basecupui_dialog_primary_button_bg = 0x7f07008b;

    public static final int basecupui_dialog_shape_corner_white_bg = 0x7f07008c;

    public static final int basecupui_toast_bg = 0x7f07008d;

    /**
     * bg_dialog is 0x96, and the next field, btn_checkbox_checked_mtrl, is 0xaa, a step of 20.
     */
    public static final int bg_dialog = 0x7f070096;

    public static final int btn_checkbox_checked_mtrl = 0x7f0700aa;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700ab;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700ac;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700ad;

    /**
     * The four btn_radio fields run from 0xb1 to 0xb4. The order is off, off-to-on, on, on-to-off,
     * because the plain name is a prefix of the longer one and so sorts first.
     */
    public static final int btn_radio_off_mtrl = 0x7f0700b1;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700b2;

    public static final int btn_radio_on_mtrl = 0x7f0700b3;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700b4;

    /**
     * call_center_hot_problem_wifi_icon is 0xc3 and the following city_heat_card_jump_arrow is
     * 0xe9, a step of 38.
     */
    public static final int call_center_hot_problem_wifi_icon = 0x7f0700c3;

    public static final int city_heat_card_jump_arrow = 0x7f0700e9;

    public static final int city_heat_icon_fire = 0x7f0700ea;

    /**
     * From cmap_agg_magnify at 0xed onward the values run with no gaps up to
     * cmap_word_card_dot_view_transparent at 0x1d6.
     */
    public static final int cmap_agg_magnify = 0x7f0700ed;

    public static final int cmap_arrow_down = 0x7f0700ee;

    public static final int cmap_arrow_head_view_bg = 0x7f0700ef;

    public static final int cmap_arrow_up = 0x7f0700f0;

    public static final int cmap_back_bg = 0x7f0700f1;

    public static final int cmap_back_icon = 0x7f0700f2;

    public static final int cmap_blue_card_bg = 0x7f0700f3;

    public static final int cmap_blue_cbg = 0x7f0700f4;

    public static final int cmap_blue_triangle = 0x7f0700f5;

    public static final int cmap_card_words_favor_icon = 0x7f0700f6;

    public static final int cmap_citymap_guide = 0x7f0700f7;

    public static final int cmap_citymap_guide_selected = 0x7f0700f8;

    public static final int cmap_clicked_card_bg_v2 = 0x7f0700f9;

    public static final int cmap_compass = 0x7f0700fa;

    public static final int cmap_dot_icon = 0x7f0700fb;

    public static final int cmap_flight_price_highlight_marker_triangle_d = 0x7f0700fc;

    public static final int cmap_flight_price_low_price_marker_bg = 0x7f0700fd;

    public static final int cmap_flight_price_low_price_marker_triangle_d = 0x7f0700fe;

    public static final int cmap_flight_price_normal_marker_triangle_d = 0x7f0700ff;

    public static final int cmap_flight_price_sub_low_price_marker_bg = 0x7f070100;

    public static final int cmap_flight_price_sub_low_price_marker_triangle_d = 0x7f070101;

    public static final int cmap_grey_card_bg_v2 = 0x7f070102;

    /**
     * The heat backgrounds follow character order, so "10" sorts between "1" and "2":
     * cmap_heat_bg_1 is 0x103, cmap_heat_bg_10 is 0x104 and cmap_heat_bg_2 is 0x105. As a worked
     * case, cmap_heat_bg_1 + k gives cmap_heat_bg_k for k from 2 to 9 (0x103 + 9 = 0x10c), while
     * cmap_heat_bg_1 + 1 gives cmap_heat_bg_10.
     */
    public static final int cmap_heat_bg_1 = 0x7f070103;

    public static final int cmap_heat_bg_10 = 0x7f070104;

    public static final int cmap_heat_bg_2 = 0x7f070105;

    public static final int cmap_heat_bg_3 = 0x7f070106;

    public static final int cmap_heat_bg_4 = 0x7f070107;

    public static final int cmap_heat_bg_5 = 0x7f070108;

    public static final int cmap_heat_bg_6 = 0x7f070109;

    public static final int cmap_heat_bg_7 = 0x7f07010a;

    public static final int cmap_heat_bg_8 = 0x7f07010b;

    public static final int cmap_heat_bg_9 = 0x7f07010c;

    public static final int cmap_hotel_red_poi = 0x7f07010d;

    public static final int cmap_hotel_red_poi_s = 0x7f07010e;

    /**
     * The left and right pairs each sort blue before white, so cmap_left_blue is 0x10f and
     * cmap_left_white is 0x110. The same pattern repeats later for cmap_right_blue (0x1ae) and
     * cmap_right_white (0x1af).
     */
    public static final int cmap_left_blue = 0x7f07010f;

    public static final int cmap_left_white = 0x7f070110;

    public static final int cmap_location_icon = 0x7f070111;

    public static final int cmap_marker_action_white_bg = 0x7f070112;

    public static final int cmap_marker_action_yellow_bg = 0x7f070113;

    public static final int cmap_marker_airplane_hotel_detail = 0x7f070114;

    public static final int cmap_marker_airplane_hotel_detail_s = 0x7f070115;

    public static final int cmap_marker_airplane_hotel_detail_small = 0x7f070116;

    public static final int cmap_marker_blue_round = 0x7f070117;

    public static final int cmap_marker_bottom_arrow_bg = 0x7f070118;

    public static final int cmap_marker_bus_hotel_detail = 0x7f070119;

    public static final int cmap_marker_bus_hotel_detail_s = 0x7f07011a;

    public static final int cmap_marker_card_grey = 0x7f07011b;

    public static final int cmap_marker_card_loading = 0x7f07011c;

    public static final int cmap_marker_card_orange_bg = 0x7f07011d;

    public static final int cmap_marker_card_white_bg = 0x7f07011e;

    /**
     * The clicked background and its v3 and v4 variants sit at 0x11f, 0x120 and 0x121, because the
     * bare name sorts before names that extend it.
     */
    public static final int cmap_marker_clicked_bg = 0x7f07011f;

    public static final int cmap_marker_clicked_bg_v3 = 0x7f070120;

    public static final int cmap_marker_clicked_bg_v4 = 0x7f070121;

    public static final int cmap_marker_cluster_red = 0x7f070122;

    public static final int cmap_marker_cluster_yellow = 0x7f070123;

    /**
     * A bare name, its _s form and its _small form are consecutive in that order:
     * cmap_marker_covid is 0x124, _s is 0x125 and _small is 0x126. The name "s" is a prefix of
     * "small", which is why it comes first.
     */
    public static final int cmap_marker_covid = 0x7f070124;

    public static final int cmap_marker_covid_s = 0x7f070125;

    public static final int cmap_marker_covid_small = 0x7f070126;

    public static final int cmap_marker_current_poi = 0x7f070127;

    public static final int cmap_marker_current_poi_selected = 0x7f070128;

    /**
     * The custom number block has 12 fields from 0x129 to 0x134 with no gaps, so 0x134 - 0x129 =
     * 11 is one less than the field count.
     */
    public static final int cmap_marker_custom_number = 0x7f070129;

    public static final int cmap_marker_custom_number_big_green = 0x7f07012a;

    public static final int cmap_marker_custom_number_bigger_green = 0x7f07012b;

    public static final int cmap_marker_custom_number_green = 0x7f07012c;

    public static final int cmap_marker_custom_number_green_selected = 0x7f07012d;

    public static final int cmap_marker_custom_number_inspire = 0x7f07012e;

    public static final int cmap_marker_custom_number_middle_green = 0x7f07012f;

    public static final int cmap_marker_custom_number_red = 0x7f070130;

    public static final int cmap_marker_custom_number_red_selected = 0x7f070131;

    public static final int cmap_marker_custom_number_selected = 0x7f070132;

    public static final int cmap_marker_custom_number_small_green = 0x7f070133;

    public static final int cmap_marker_custom_number_total_selected_green = 0x7f070134;

    public static final int cmap_marker_downtown = 0x7f070135;

    public static final int cmap_marker_end = 0x7f070136;

    public static final int cmap_marker_food = 0x7f070137;

    public static final int cmap_marker_food_hotel_detail = 0x7f070138;

    public static final int cmap_marker_food_hotel_detail_s = 0x7f070139;

    public static final int cmap_marker_food_s = 0x7f07013a;

    public static final int cmap_marker_food_small = 0x7f07013b;

    public static final int cmap_marker_fun = 0x7f07013c;

    public static final int cmap_marker_fun_s = 0x7f07013d;

    public static final int cmap_marker_green = 0x7f07013e;

    public static final int cmap_marker_green_s = 0x7f07013f;

    public static final int cmap_marker_grey_arrow_bg = 0x7f070140;

    /**
     * Adding 1 to a base name does not reliably reach its _s form. cmap_marker_hotel is 0x141, but
     * 0x142 is cmap_marker_hotel_blue_bed, and cmap_marker_hotel_s is 0x14b, because "blue",
     * "new", "red" and their variants all sort before "s".
     */
    public static final int cmap_marker_hotel = 0x7f070141;

    public static final int cmap_marker_hotel_blue_bed = 0x7f070142;

    public static final int cmap_marker_hotel_blue_bed_s = 0x7f070143;

    public static final int cmap_marker_hotel_blue_bed_small = 0x7f070144;

    public static final int cmap_marker_hotel_new = 0x7f070145;

    public static final int cmap_marker_hotel_new_s = 0x7f070146;

    /**
     * cmap_marker_hotel_red, _red_s, _red_small and _red_small_s take 0x147 through 0x14a in that
     * order.
     */
    public static final int cmap_marker_hotel_red = 0x7f070147;

    public static final int cmap_marker_hotel_red_s = 0x7f070148;

    public static final int cmap_marker_hotel_red_small = 0x7f070149;

    public static final int cmap_marker_hotel_red_small_s = 0x7f07014a;

    public static final int cmap_marker_hotel_s = 0x7f07014b;

    public static final int cmap_marker_hotel_small = 0x7f07014c;

    public static final int cmap_marker_hotel_small_s = 0x7f07014d;

    public static final int cmap_marker_location = 0x7f07014e;

    /**
     * A digit sorts before an underscore ('2' is 0x32, '_' is 0x5f). That places
     * cmap_marker_location2 (0x14f) between cmap_marker_location (0x14e) and
     * cmap_marker_location_with_sensor (0x150).
     */
    public static final int cmap_marker_location2 = 0x7f07014f;

    public static final int cmap_marker_location_with_sensor = 0x7f070150;

    public static final int cmap_marker_metro_hotel_detail = 0x7f070151;

    public static final int cmap_marker_metro_hotel_detail_s = 0x7f070152;

    public static final int cmap_marker_metro_hotel_detail_small = 0x7f070153;

    public static final int cmap_marker_minsu = 0x7f070154;

    public static final int cmap_marker_minsu_location = 0x7f070155;

    public static final int cmap_marker_minsu_s = 0x7f070156;

    public static final int cmap_marker_num_bg = 0x7f070157;

    public static final int cmap_marker_num_bg_small = 0x7f070158;

    /**
     * The ten number defaults run from 0x159 to 0x162 without gaps, ordered covid, food,
     * hotel_red, minsu, park, play, scenic, shopping, ticket, traffic by character code.
     */
    public static final int cmap_marker_num_covid_default = 0x7f070159;

    public static final int cmap_marker_num_food_default = 0x7f07015a;

    public static final int cmap_marker_num_hotel_red_default = 0x7f07015b;

    public static final int cmap_marker_num_minsu_default = 0x7f07015c;

    public static final int cmap_marker_num_park_default = 0x7f07015d;

    public static final int cmap_marker_num_play_default = 0x7f07015e;

    public static final int cmap_marker_num_scenic_default = 0x7f07015f;

    public static final int cmap_marker_num_shopping_default = 0x7f070160;

    public static final int cmap_marker_num_ticket_default = 0x7f070161;

    public static final int cmap_marker_num_traffic_default = 0x7f070162;

    public static final int cmap_marker_park = 0x7f070163;

    public static final int cmap_marker_park_s = 0x7f070164;

    public static final int cmap_marker_photo_view_bg = 0x7f070165;

    public static final int cmap_marker_photo_view_bg_loading = 0x7f070166;

    public static final int cmap_marker_pink = 0x7f070167;

    public static final int cmap_marker_pink_s = 0x7f070168;

    public static final int cmap_marker_poi = 0x7f070169;

    public static final int cmap_marker_red = 0x7f07016a;

    public static final int cmap_marker_red_s = 0x7f07016b;

    /**
     * The rental car fields come in two trios, center at 0x16c to 0x16e and store at 0x16f to
     * 0x171. Each trio is ordered base, num_bg, selected.
     */
    public static final int cmap_marker_rental_car_center = 0x7f07016c;

    public static final int cmap_marker_rental_car_center_num_bg = 0x7f07016d;

    public static final int cmap_marker_rental_car_center_selected = 0x7f07016e;

    public static final int cmap_marker_rental_car_store = 0x7f07016f;

    public static final int cmap_marker_rental_car_store_num_bg = 0x7f070170;

    public static final int cmap_marker_rental_car_store_selected = 0x7f070171;

    public static final int cmap_marker_scenic_hotel_detail = 0x7f070172;

    public static final int cmap_marker_scenic_hotel_detail_s = 0x7f070173;

    public static final int cmap_marker_shopping = 0x7f070174;

    public static final int cmap_marker_shopping_hotel_detail = 0x7f070175;

    public static final int cmap_marker_shopping_hotel_detail_s = 0x7f070176;

    public static final int cmap_marker_shopping_s = 0x7f070177;

    public static final int cmap_marker_shopping_small = 0x7f070178;

    public static final int cmap_marker_spot = 0x7f070179;

    public static final int cmap_marker_spot_s = 0x7f07017a;

    public static final int cmap_marker_spot_small = 0x7f07017b;

    public static final int cmap_marker_start = 0x7f07017c;

    public static final int cmap_marker_target = 0x7f07017d;

    public static final int cmap_marker_ticket = 0x7f07017e;

    public static final int cmap_marker_ticket_s = 0x7f07017f;

    public static final int cmap_marker_traffic = 0x7f070180;

    public static final int cmap_marker_traffic_s = 0x7f070181;

    public static final int cmap_marker_train_hotel_detail = 0x7f070182;

    public static final int cmap_marker_train_hotel_detail_s = 0x7f070183;

    public static final int cmap_marker_train_hotel_detail_small = 0x7f070184;

    public static final int cmap_marker_transport = 0x7f070185;

    /**
     * For each transport mode shown (airplane, bus, metro, port, train), the base name, _selected
     * and _small are consecutive. For airplane that is 0x186, 0x187 and 0x188.
     * cmap_marker_transport_s (0x192) falls between port and train, so train starts at 0x193
     * rather than at port + 3.
     */
    public static final int cmap_marker_transport_airplane = 0x7f070186;

    public static final int cmap_marker_transport_airplane_selected = 0x7f070187;

    public static final int cmap_marker_transport_airplane_small = 0x7f070188;

    public static final int cmap_marker_transport_bus = 0x7f070189;

    public static final int cmap_marker_transport_bus_selected = 0x7f07018a;

    public static final int cmap_marker_transport_bus_small = 0x7f07018b;

    public static final int cmap_marker_transport_metro = 0x7f07018c;

    public static final int cmap_marker_transport_metro_selected = 0x7f07018d;

    public static final int cmap_marker_transport_metro_small = 0x7f07018e;

    public static final int cmap_marker_transport_port = 0x7f07018f;

    public static final int cmap_marker_transport_port_selected = 0x7f070190;

    public static final int cmap_marker_transport_port_small = 0x7f070191;

    public static final int cmap_marker_transport_s = 0x7f070192;

    public static final int cmap_marker_transport_train = 0x7f070193;

    public static final int cmap_marker_transport_train_selected = 0x7f070194;

    public static final int cmap_marker_transport_train_small = 0x7f070195;

    public static final int cmap_marker_white_arrow_bg = 0x7f070196;

    public static final int cmap_marker_white_fillet_bottom_arrow_bg = 0x7f070197;

    public static final int cmap_marker_white_round = 0x7f070198;

    public static final int cmap_marker_white_round_bg = 0x7f070199;

    public static final int cmap_marker_yellow = 0x7f07019a;

    public static final int cmap_marker_yellow_arrow_bg = 0x7f07019b;

    public static final int cmap_marker_yellow_round_bg = 0x7f07019c;

    public static final int cmap_marker_yellow_s = 0x7f07019d;

    public static final int cmap_more_toolbar_bg = 0x7f07019e;

    /**
     * The multi heat backgrounds repeat the character ordering of the single heat block, with 1 at
     * 0x19f, 10 at 0x1a0 and 2 at 0x1a1. Since both blocks have no gaps and sort the same way,
     * each cmap_multi_heat_bg_k is exactly 0x9c above cmap_heat_bg_k; for k = 9, 0x10c + 0x9c =
     * 0x1a8.
     */
    public static final int cmap_multi_heat_bg_1 = 0x7f07019f;

    public static final int cmap_multi_heat_bg_10 = 0x7f0701a0;

    public static final int cmap_multi_heat_bg_2 = 0x7f0701a1;

    public static final int cmap_multi_heat_bg_3 = 0x7f0701a2;

    public static final int cmap_multi_heat_bg_4 = 0x7f0701a3;

    public static final int cmap_multi_heat_bg_5 = 0x7f0701a4;

    public static final int cmap_multi_heat_bg_6 = 0x7f0701a5;

    public static final int cmap_multi_heat_bg_7 = 0x7f0701a6;

    public static final int cmap_multi_heat_bg_8 = 0x7f0701a7;

    public static final int cmap_multi_heat_bg_9 = 0x7f0701a8;

    public static final int cmap_navbar_prompt_shape = 0x7f0701a9;

    public static final int cmap_orange_card_bg_v2 = 0x7f0701aa;

    public static final int cmap_park = 0x7f0701ab;

    public static final int cmap_park_selected = 0x7f0701ac;

    public static final int cmap_refresh_icon = 0x7f0701ad;

    public static final int cmap_right_blue = 0x7f0701ae;

    public static final int cmap_right_white = 0x7f0701af;

    /**
     * Each round selector and its _old form are adjacent: left at 0x1b0 and 0x1b1, right at 0x1b2
     * and 0x1b3.
     */
    public static final int cmap_round_left_selector = 0x7f0701b0;

    public static final int cmap_round_left_selector_old = 0x7f0701b1;

    public static final int cmap_round_right_selector = 0x7f0701b2;

    public static final int cmap_round_right_selector_old = 0x7f0701b3;

    public static final int cmap_split_card_arrow_blue = 0x7f0701b4;

    public static final int cmap_split_card_arrow_gray = 0x7f0701b5;

    public static final int cmap_tag_oval_shape_default = 0x7f0701b6;

    public static final int cmap_tag_oval_shape_select = 0x7f0701b7;

    public static final int cmap_tag_round_shape = 0x7f0701b8;

    public static final int cmap_tag_white_shape = 0x7f0701b9;

    public static final int cmap_tag_yellow_shape = 0x7f0701ba;

    public static final int cmap_ticket = 0x7f0701bb;

    public static final int cmap_ticket_selected = 0x7f0701bc;

    public static final int cmap_toolbar_item_bg = 0x7f0701bd;

    public static final int cmap_toolbar_round_selector = 0x7f0701be;

    public static final int cmap_travel_dest_default_arrow = 0x7f0701bf;

    public static final int cmap_travel_dest_list_arrow = 0x7f0701c0;

    public static final int cmap_travel_hot_spot_card_bg = 0x7f0701c1;

    public static final int cmap_travel_hot_spot_card_grey_bg = 0x7f0701c2;

    public static final int cmap_travel_hot_spot_card_selected_bg = 0x7f0701c3;

    public static final int cmap_travel_hot_spot_card_tag_bg = 0x7f0701c4;

    public static final int cmap_travel_hot_spot_card_zoom = 0x7f0701c5;

    public static final int cmap_travel_hot_spot_full_read = 0x7f0701c6;

    /**
     * '1' sorts before 's', so the four fullroom names run fullroom (0x1c7), fullroom_1 (0x1c8),
     * fullroom_select (0x1c9), fullroom_select_1 (0x1ca).
     */
    public static final int cmap_travel_hot_spot_fullroom = 0x7f0701c7;

    public static final int cmap_travel_hot_spot_fullroom_1 = 0x7f0701c8;

    public static final int cmap_travel_hot_spot_fullroom_select = 0x7f0701c9;

    public static final int cmap_travel_hot_spot_fullroom_select_1 = 0x7f0701ca;

    /**
     * The price names run price (0x1cb), price_blue (0x1cc), price_blue_agg (0x1cd),
     * price_blue_select (0x1ce), price_select (0x1cf). Because "blue" sorts before "select", the
     * plain select variant comes last, not right after the base name.
     */
    public static final int cmap_travel_hot_spot_price = 0x7f0701cb;

    public static final int cmap_travel_hot_spot_price_blue = 0x7f0701cc;

    public static final int cmap_travel_hot_spot_price_blue_agg = 0x7f0701cd;

    public static final int cmap_travel_hot_spot_price_blue_select = 0x7f0701ce;

    public static final int cmap_travel_hot_spot_price_select = 0x7f0701cf;

    public static final int cmap_travel_hot_spot_read = 0x7f0701d0;

    public static final int cmap_travel_hot_spot_read_1 = 0x7f0701d1;

    public static final int cmap_white_card_bg_v2 = 0x7f0701d2;

    public static final int cmap_white_cbg = 0x7f0701d3;

    public static final int cmap_white_triangle = 0x7f0701d4;

    public static final int cmap_word_card_dot_view = 0x7f0701d5;

    public static final int cmap_word_card_dot_view_transparent = 0x7f0701d6;

    /**
     * The four menu item names sort as bottom, middle, single, top, so bottom holds the lowest
     * value (0x1ee) and top the highest (0x1f1). The values follow the characters of the names and
     * nothing else.
     */
    public static final int common_action_sheet_menu_item_bottom = 0x7f0701ee;

    public static final int common_action_sheet_menu_item_middle = 0x7f0701ef;

    public static final int common_action_sheet_menu_item_single = 0x7f0701f0;

    public static final int common_action_sheet_menu_item_top = 0x7f0701f1;

    /**
     * cmap_word_card_dot_view_transparent is 0x1d6 and this field is 0x1f4. The common block
     * starts at 0x1ee, and within it the values skip 0x1f2, 0x1f3, 0x1f6 and 0x1f7 before
     * common_bg_load at 0x1f8.
     */
    public static final int common_bg_alert = 0x7f0701f4;

    public static final int common_bg_alert_dialog = 0x7f0701f5;

    public static final int common_bg_load = 0x7f0701f8;

    public static final int common_bg_numberpicker = 0x7f0701fa;

    public static final int common_bg_whitebox = 0x7f0701fd;

    public static final int common_btn_alert_dialog_special = 0x7f0701fe;

    public static final int common_btn_alert_dialog_special_normal = 0x7f0701ff;

    public static final int common_btn_alert_dialog_special_pressed = 0x7f070200;

    public static final int common_btn_back_arrow = 0x7f070201;

    public static final int common_btn_black_back = 0x7f070202;

    public static final int common_btn_blue_back = 0x7f070203;

    /**
     * The close icon trio is consecutive: the plain name at 0x204, _pressed at 0x205 and _selector
     * at 0x206. The complete-button trio right after repeats the same pattern at 0x207 to 0x209.
     */
    public static final int common_btn_closeicon = 0x7f070204;

    public static final int common_btn_closeicon_pressed = 0x7f070205;

    public static final int common_btn_closeicon_selector = 0x7f070206;

    public static final int common_btn_common_complete = 0x7f070207;

    public static final int common_btn_common_complete_pressed = 0x7f070208;

    public static final int common_btn_common_complete_selector = 0x7f070209;

    public static final int common_btn_dialog_selector = 0x7f07020c;

    public static final int common_btn_down_numberpicker_plus = 0x7f07020d;

    public static final int common_btn_down_numberpicker_sub = 0x7f07020e;

    public static final int common_btn_empty_state_shape = 0x7f07020f;

    public static final int common_btn_empty_state_shape_dark_mode = 0x7f070210;

    public static final int common_btn_keyboard_key = 0x7f070212;

    public static final int common_btn_keyboard_key_normal = 0x7f070213;

    public static final int common_btn_keyboard_key_press = 0x7f070214;

    public static final int common_btn_keyboard_key_v2 = 0x7f070215;

    public static final int common_btn_keyboard_text_color = 0x7f070216;

    public static final int common_btn_numberpicker_plus = 0x7f070217;

    public static final int common_btn_numberpicker_sub = 0x7f070218;

    public static final int common_btn_retry_selector = 0x7f070219;

    public static final int common_btn_search_selector = 0x7f07021a;

    public static final int common_btn_share_cancle = 0x7f07021b;

    public static final int common_btn_share_cancle_selected = 0x7f07021c;

    public static final int common_btn_share_dialog_cancel_button = 0x7f07021d;

    public static final int common_btn_share_dialog_more_button = 0x7f07021e;

    public static final int common_btn_share_more = 0x7f07021f;

    public static final int common_btn_share_more_selected = 0x7f070220;

    /**
     * The name common_btn_titel_2f_disable is used exactly as written. Because 'e' comes before
     * 'l', it takes 0x221, just ahead of common_btn_title_left_bg_selector at 0x222.
     */
    public static final int common_btn_titel_2f_disable = 0x7f070221;

    public static final int common_btn_title_left_bg_selector = 0x7f070222;

    public static final int common_btn_title_right_bg_selector = 0x7f070223;

    public static final int common_btn_titlebar1press = 0x7f070224;

    public static final int common_btn_vacant_state_shape = 0x7f070225;

    public static final int common_btn_white_back = 0x7f070226;

    public static final int common_btn_white_selector = 0x7f070227;

    public static final int common_camera_front = 0x7f07022a;

    public static final int common_component_progress_loading_bg = 0x7f07022d;

    public static final int common_cp_no_padding_btn_selector = 0x7f07022e;

    public static final int common_ctrip_search_view_bg = 0x7f07022f;

    public static final int common_data_unfind_new = 0x7f070230;

    public static final int common_default_loading_normal = 0x7f070231;

    public static final int common_default_ptr_flip = 0x7f070232;

    public static final int common_default_ptr_rotate = 0x7f070233;

    public static final int common_delete_keyboard_key = 0x7f070234;

    public static final int common_file_icon_default = 0x7f07023a;

    public static final int common_filter_button_count_color = 0x7f070240;

    public static final int common_folder = 0x7f070247;

    public static final int common_gallery_head_view_attention_bg = 0x7f070258;

    public static final int common_gallery_head_view_content_bg = 0x7f07025a;

    public static final int common_gallery_praise_bg = 0x7f07025d;

    public static final int common_gallery_praise_selected = 0x7f07025e;

    public static final int common_gallery_praise_unselected = 0x7f07025f;

    public static final int common_gridview_item_selector = 0x7f070284;

    public static final int common_h5_bg_round_shape = 0x7f070285;

    public static final int common_h5_file_share_icon = 0x7f070286;

    public static final int common_h5_title_groupradio_bg = 0x7f070287;

    public static final int common_h5_title_left_tab_pressed = 0x7f070288;

    public static final int common_h5_title_left_tab_selector = 0x7f070289;

    public static final int common_h5_title_mid_tab_normal = 0x7f07028a;

    public static final int common_h5_title_mid_tab_selector = 0x7f07028b;

    public static final int common_h5_title_right_tab_pressed = 0x7f07028c;

    public static final int common_h5_title_right_tab_selector = 0x7f07028d;

    /**
     * Each video player icon is paired with a _pro name one above it; for example, back is 0x291
     * and back_pro is 0x292.
     */
    public static final int common_i_videoplayer_back = 0x7f070291;

    public static final int common_i_videoplayer_back_pro = 0x7f070292;

    public static final int common_i_videoplayer_close = 0x7f070293;

    public static final int common_i_videoplayer_close_pro = 0x7f070294;

    public static final int common_i_videoplayer_download = 0x7f070295;

    public static final int common_i_videoplayer_extend = 0x7f070296;

    public static final int common_i_videoplayer_extend_pro = 0x7f070297;

    public static final int common_i_videoplayer_pausing = 0x7f070298;

    public static final int common_i_videoplayer_pausing_pro = 0x7f070299;

    public static final int common_i_videoplayer_playing = 0x7f07029a;

    public static final int common_i_videoplayer_playing_pro = 0x7f07029b;

    public static final int common_i_videoplayer_replay = 0x7f07029c;

    public static final int common_i_videoplayer_replay_pro = 0x7f07029d;

    public static final int common_i_videoplayer_screen_rotation_h = 0x7f07029e;

    public static final int common_i_videoplayer_screen_rotation_h_pro = 0x7f07029f;

    public static final int common_i_videoplayer_screen_rotation_v = 0x7f0702a0;

    public static final int common_i_videoplayer_screen_rotation_v_pro = 0x7f0702a1;

    public static final int common_i_videoplayer_volume_close = 0x7f0702a2;

    public static final int common_i_videoplayer_volume_close_pro = 0x7f0702a3;

    /**
     * The pairing stops being gap-free here: common_i_videoplayer_volume_close_pro is 0x2a3, but
     * the next field, volume_open, is 0x2a5.
     */
    public static final int common_i_videoplayer_volume_open = 0x7f0702a5;

    public static final int common_i_videoplayer_volume_open_pro = 0x7f0702a6;

    /**
     * An underscore sorts before letters, so common_i_videoplayer_* (from 0x291) comes before
     * common_ic_dialog_time (0x2a8). That in turn comes before common_ico_filter (0x2ab) and
     * common_icon_arrow (0x2be).
     */
    public static final int common_ic_dialog_time = 0x7f0702a8;

    public static final int common_ico_filter = 0x7f0702ab;

    public static final int common_ico_filter_pressed = 0x7f0702ac;

    public static final int common_ico_filter_selected = 0x7f0702ad;

    public static final int common_ico_loading_l = 0x7f0702ae;

    public static final int common_ico_no_network = 0x7f0702b1;

    public static final int common_ico_share_pressed = 0x7f0702b2;

    public static final int common_ico_switch_off = 0x7f0702b7;

    /**
     * The switch icons run on (0x2b8), on_blue (0x2b9), on_blue_off (0x2ba), because each name
     * extends the one before it.
     */
    public static final int common_ico_switch_on = 0x7f0702b8;

    public static final int common_ico_switch_on_blue = 0x7f0702b9;

    public static final int common_ico_switch_on_blue_off = 0x7f0702ba;

    public static final int common_ico_switch_selector = 0x7f0702bb;

    public static final int common_ico_switch_selector_blue = 0x7f0702bc;

    public static final int common_icon_arrow = 0x7f0702be;

    public static final int common_icon_arrow_filter_selector = 0x7f0702bf;

    public static final int common_icon_arrow_left = 0x7f0702c0;

    public static final int common_icon_arrow_pressed = 0x7f0702c1;

    public static final int common_icon_arrow_right = 0x7f0702c2;

    /**
     * '_' (0x5f) sorts before 's' (0x73), so every common_icon_arrow_ name comes before
     * common_icon_arrows (0x2c6), which comes before common_icon_arrowx (0x2c7). The step from
     * arrow_right at 0x2c2 to arrows at 0x2c6 skips three values.
     */
    public static final int common_icon_arrows = 0x7f0702c6;

    public static final int common_icon_arrowx = 0x7f0702c7;

    public static final int common_icon_common_edit = 0x7f0702c8;

    public static final int common_icon_home = 0x7f0702ca;

    public static final int common_icon_load_error = 0x7f0702d5;

    public static final int common_icon_load_logo_w = 0x7f0702d6;

    public static final int common_icon_load_rotate_w = 0x7f0702d7;

    public static final int common_icon_loading_v4 = 0x7f0702d8;

    public static final int common_icon_phone = 0x7f0702d9;

    public static final int common_icon_required = 0x7f0702da;

    public static final int common_icon_title_home_selector = 0x7f0702dc;

    public static final int common_icon_title_phone_selector = 0x7f0702dd;

    public static final int common_indicator_arrow = 0x7f0702e9;

    public static final int common_indicator_bg_bottom = 0x7f0702eb;

    public static final int common_indicator_bg_top = 0x7f0702ec;

    public static final int common_keyboard_finish_bg = 0x7f0702ed;

    public static final int common_keyboard_text_color_normal = 0x7f0702ee;

    public static final int common_keyboard_text_color_press = 0x7f0702ef;

    public static final int common_loading_drawable_progress = 0x7f0702f3;

    public static final int common_map_change = 0x7f0702f4;

    public static final int common_map_change_disable = 0x7f0702f5;

    public static final int common_map_last = 0x7f0702f6;

    public static final int common_map_last_disable = 0x7f0702f7;

    public static final int common_map_navigation_google_map_tips_icon = 0x7f0702f8;

    public static final int common_message_box_tip_bg = 0x7f070304;

    public static final int common_message_red_point = 0x7f070305;

    public static final int common_mul_edit_image_template_download_bg = 0x7f070306;

    /**
     * The clip scale suffixes compare as strings, not numbers: 11, 169, 34, 43, 916 and origin
     * take 0x307 through 0x30c in that order. So 169 comes before 34, and 0x308 belongs to _169,
     * not to a second scale in numeric order.
     */
    public static final int common_mul_edit_images_clip_scale_11 = 0x7f070307;

    public static final int common_mul_edit_images_clip_scale_169 = 0x7f070308;

    public static final int common_mul_edit_images_clip_scale_34 = 0x7f070309;

    public static final int common_mul_edit_images_clip_scale_43 = 0x7f07030a;

    public static final int common_mul_edit_images_clip_scale_916 = 0x7f07030b;

    public static final int common_mul_edit_images_clip_scale_origin = 0x7f07030c;

    public static final int common_mul_edit_images_common_restore_icon = 0x7f07030d;

    /**
     * The filter checkbox names alternate a plain form and a _t form, in the order selected,
     * style, unselected, from 0x30e to 0x313. Each _t value is its plain partner plus one.
     */
    public static final int common_mul_edit_images_filter_checkbox_selected = 0x7f07030e;

    public static final int common_mul_edit_images_filter_checkbox_selected_t = 0x7f07030f;

    public static final int common_mul_edit_images_filter_checkbox_style = 0x7f070310;

    public static final int common_mul_edit_images_filter_checkbox_style_t = 0x7f070311;

    public static final int common_mul_edit_images_filter_checkbox_unselected = 0x7f070312;

    public static final int common_mul_edit_images_filter_checkbox_unselected_t = 0x7f070313;

    public static final int common_mul_edit_images_filter_seek_progress = 0x7f070314;

    public static final int common_mul_edit_images_filter_seek_progress_t = 0x7f070315;

    public static final int common_mul_edit_images_filter_seek_thumb = 0x7f070316;

    public static final int common_mul_edit_images_filter_seek_thumb_default = 0x7f070317;

    public static final int common_mul_edit_images_filter_select_dialog_bg = 0x7f070318;

    public static final int common_mul_edit_images_filter_select_dialog_bg_t = 0x7f070319;

    public static final int common_mul_edit_images_livephoto_icon = 0x7f07031a;

    public static final int common_mul_edit_images_location_tag_icon = 0x7f07031b;

    public static final int common_mul_edit_images_option_delete_icon = 0x7f07031c;

    public static final int common_mul_edit_images_option_settime_icon = 0x7f07031d;

    public static final int common_mul_edit_images_sticker_adjust_bg = 0x7f07031e;

    public static final int common_mul_edit_images_sticker_border_stroke_bg = 0x7f07031f;

    public static final int common_mul_edit_images_sticker_border_stroke_trans_bg = 0x7f070320;

    public static final int common_mul_edit_images_sticker_bottom_white_line_bg = 0x7f070321;

    public static final int common_mul_edit_images_sticker_download_animal = 0x7f070322;

    public static final int common_mul_edit_images_sticker_download_icon = 0x7f070323;

    public static final int common_mul_edit_images_sticker_edit_bg = 0x7f070324;

    public static final int common_mul_edit_images_sticker_edit_icon = 0x7f070325;

    public static final int common_mul_edit_images_sticker_edit_text_cursor_shape = 0x7f070326;

    public static final int common_mul_edit_images_sticker_edit_text_finish_btn_bg = 0x7f070327;

    public static final int common_mul_edit_images_sticker_extend_icon = 0x7f070328;

    public static final int common_mul_edit_images_sticker_menu_tab_bg = 0x7f070329;

    public static final int common_mul_edit_images_sticker_preview_download_bg = 0x7f07032a;

    public static final int common_mul_edit_images_sticker_preview_download_icon = 0x7f07032b;

    public static final int common_mul_edit_images_tab_new_flag_bg = 0x7f07032c;

    public static final int common_mul_edit_images_tag_circle_black_bg = 0x7f07032d;

    public static final int common_mul_edit_images_tag_circle_white_bg = 0x7f07032e;

    public static final int common_mul_edit_images_tag_pop_bg = 0x7f07032f;

    public static final int common_mul_edit_images_tag_pop_triangle_bg = 0x7f070330;

    public static final int common_mul_edit_images_tag_text_bg = 0x7f070331;

    public static final int common_mul_edit_images_template_select_dialog_bg = 0x7f070332;

    /**
     * common_mul_edit_images_* comes before common_mul_image_* because 'e' sorts before 'i'.
     * Within this group the names spelled eidt follow edit, since 'd' sorts before 'i'.
     */
    public static final int common_mul_image_edit_clip_icon = 0x7f070337;

    public static final int common_mul_image_edit_delete_icon = 0x7f070338;

    public static final int common_mul_image_edit_filter_icon = 0x7f070339;

    public static final int common_mul_image_edit_sticker_icon = 0x7f07033a;

    public static final int common_mul_image_edit_tag_icon = 0x7f07033b;

    public static final int common_mul_image_edit_template_icon = 0x7f07033c;

    public static final int common_mul_image_eidt_back_icon = 0x7f07033d;

    public static final int common_mul_image_eidt_close_icon = 0x7f07033e;

    public static final int common_mul_image_eidt_confirm_icon = 0x7f07033f;

    /**
     * common_mul_image_eidt_confirm_icon is 0x33f and this field is 0x366, a step of 39. Because
     * '_' sorts before 't', the common_mul_ names all come before common_multiple_.
     */
    public static final int common_multiple_edit_images_top_cover_button_bg = 0x7f070366;

    public static final int common_multiple_edit_images_top_cover_button_icon = 0x7f070367;

    public static final int common_multiple_tab_item_bg = 0x7f070368;

    public static final int common_multiple_tab_item_tag_bg = 0x7f070369;

    public static final int common_multiple_tab_select_animation_bg = 0x7f07036a;

    public static final int common_network_error_new = 0x7f07036d;

    public static final int common_network_loading_tip = 0x7f07036e;

    /**
     * common_normal_key_bg (0x36f) and normal_key_bg (0x5b5) are separate fields with different
     * values, 582 apart. Dropping or adding the common_ prefix in a reference changes which value
     * is compiled in.
     */
    public static final int common_normal_key_bg = 0x7f07036f;

    public static final int common_normal_key_hl_bg = 0x7f070370;

    public static final int common_number_picker_down_state = 0x7f070371;

    public static final int common_number_picker_up_state = 0x7f070372;

    public static final int common_pdf_browser_back_icon = 0x7f070373;

    public static final int common_pdf_browser_share_icon = 0x7f070374;

    /**
     * The six permission tip icons run with no gaps from 0x375 to 0x37a, in the character order
     * calendar, camera, location, microphone, phone, storage.
     */
    public static final int common_permission_tip_calendar_icon = 0x7f070375;

    public static final int common_permission_tip_camera_icon = 0x7f070376;

    public static final int common_permission_tip_location_icon = 0x7f070377;

    public static final int common_permission_tip_microphone_icon = 0x7f070378;

    public static final int common_permission_tip_phone_icon = 0x7f070379;

    public static final int common_permission_tip_storage_icon = 0x7f07037a;

    public static final int common_pic_loading_s = 0x7f07037e;

    public static final int common_pic_titlebar = 0x7f070395;

    /**
     * common_plant_tab_indicator is 0x396 and comes before common_plat_tab_left_corner at 0x397,
     * because "plan" sorts before "plat". Both names are used exactly as written.
     */
    public static final int common_plant_tab_indicator = 0x7f070396;

    public static final int common_plat_tab_left_corner = 0x7f070397;

    public static final int common_plat_tab_right_corner = 0x7f070398;

    public static final int common_plat_tab_selected_title_underline_bg = 0x7f070399;

    public static final int common_remote_loading_bg = 0x7f07039d;

    public static final int common_remote_retry_button_bg = 0x7f07039e;

    /**
     * Both retry groups are base, normal, pressed trios: btn at 0x3a0 to 0x3a2 and selector at
     * 0x3a3 to 0x3a5. Each pressed value is two above its base value.
     */
    public static final int common_retry_btn_background = 0x7f0703a0;

    public static final int common_retry_btn_bg_normal = 0x7f0703a1;

    public static final int common_retry_btn_bg_pressed = 0x7f0703a2;

    public static final int common_retry_selector = 0x7f0703a3;

    public static final int common_retry_selector_normal = 0x7f0703a4;

    public static final int common_retry_selector_pressed = 0x7f0703a5;

    public static final int common_shape_message_red_point = 0x7f0703a8;

    public static final int common_sliding_above_shadow = 0x7f0703b5;

    public static final int common_sliding_below_shadow = 0x7f0703b6;

    public static final int common_switch_bg_disabled_holo_dark = 0x7f0703b7;

    public static final int common_switch_bg_focused_holo_dark = 0x7f0703b8;

    public static final int common_switch_bg_focused_holo_light = 0x7f0703b9;

    public static final int common_switch_bg_holo_dark = 0x7f0703ba;

    public static final int common_switch_bg_holo_light = 0x7f0703bb;

    public static final int common_switch_inner_holo_dark = 0x7f0703bc;

    public static final int common_switch_inner_holo_light = 0x7f0703bd;

    /**
     * Each switch thumb state has a dark value followed by a light value one higher; activated is
     * 0x3be and 0x3bf, and the bare thumb pair is 0x3c2 and 0x3c3.
     */
    public static final int common_switch_thumb_activated_holo_dark = 0x7f0703be;

    public static final int common_switch_thumb_activated_holo_light = 0x7f0703bf;

    public static final int common_switch_thumb_disabled_holo_dark = 0x7f0703c0;

    public static final int common_switch_thumb_disabled_holo_light = 0x7f0703c1;

    public static final int common_switch_thumb_holo_dark = 0x7f0703c2;

    public static final int common_switch_thumb_holo_light = 0x7f0703c3;

    public static final int common_switch_thumb_pressed_holo_dark = 0x7f0703c4;

    public static final int common_switch_thumb_pressed_holo_light = 0x7f0703c5;

    public static final int common_switch_track_holo_dark = 0x7f0703c6;

    public static final int common_switch_track_holo_light = 0x7f0703c7;

    public static final int common_sym_keyboard_delete = 0x7f0703c8;

    public static final int common_sym_keyboard_x = 0x7f0703c9;

    public static final int common_tab_view_v2_left_corner_bg = 0x7f0703cb;

    public static final int common_tab_view_v2_right_corner_bg = 0x7f0703cc;

    public static final int common_titleview_bg_round_shape = 0x7f0703cd;

    public static final int common_toast_background = 0x7f0703ce;

    public static final int common_toast_frame = 0x7f0703cf;

    public static final int common_trip_dev_tools = 0x7f0703d0;

    /**
     * The seven vacant state fields are consecutive from 0x3d1 to 0x3d7, sorted error,
     * nocollection, nohistory, nonetwork, nonews, noorder, noresult.
     */
    public static final int common_vacant_state_error = 0x7f0703d1;

    public static final int common_vacant_state_nocollection = 0x7f0703d2;

    public static final int common_vacant_state_nohistory = 0x7f0703d3;

    public static final int common_vacant_state_nonetwork = 0x7f0703d4;

    public static final int common_vacant_state_nonews = 0x7f0703d5;

    public static final int common_vacant_state_noorder = 0x7f0703d6;

    public static final int common_vacant_state_noresult = 0x7f0703d7;

    /**
     * Three prefixes that look alike are ordered by their characters. common_video_player_ (0x3e5)
     * comes first because '_' sorts before 'p'. common_videoplayer_ (0x3eb) is next, and
     * common_videplayer_ (0x3f9) is last, because 'o' sorts before 'p'.
     */
    public static final int common_video_player_black_bg = 0x7f0703e5;

    public static final int common_video_player_tv_white_arrow = 0x7f0703e6;

    public static final int common_videoplayer_bottom_mune_bg = 0x7f0703eb;

    public static final int common_videoplayer_bottom_mune_bg_pro = 0x7f0703ec;

    public static final int common_videoplayer_center_toast_bg = 0x7f0703ed;

    public static final int common_videoplayer_error_reload_btn_bg = 0x7f0703ee;

    public static final int common_videoplayer_error_reload_btn_bg_pro = 0x7f0703ef;

    public static final int common_videoplayer_replay_bg = 0x7f0703f2;

    public static final int common_videoplayer_seek_progress = 0x7f0703f3;

    public static final int common_videoplayer_seek_thumb = 0x7f0703f5;

    public static final int common_videoplayer_top_mune_container_bg = 0x7f0703f6;

    public static final int common_videoplayer_top_mune_container_bg_pro = 0x7f0703f7;

    public static final int common_videplayer_tips_text_bg = 0x7f0703f9;

    public static final int common_videplayer_tips_triangle_bg = 0x7f0703fa;

    public static final int common_wheel_datedialog_bg = 0x7f0703fb;

    public static final int common_wheel_datedialog_top_radius_bg = 0x7f0703fc;

    /**
     * The four corp fields sit at 0x3ff to 0x402 with no gaps.
     * common_wheel_datedialog_top_radius_bg is 0x3fc just before them.
     */
    public static final int corp_blue = 0x7f0703ff;

    public static final int corp_icon_price_white = 0x7f070400;

    public static final int corp_icon_price_yellow = 0x7f070401;

    public static final int corp_whites = 0x7f070402;

    public static final int custom_info_bubble = 0x7f070413;

    public static final int design_fab_background = 0x7f070419;

    public static final int design_ic_visibility = 0x7f07041a;

    public static final int design_ic_visibility_off = 0x7f07041b;

    public static final int design_password_eye = 0x7f07041c;

    public static final int design_snackbar_background = 0x7f07041d;

    public static final int dialog_loading_drawable_modeless = 0x7f070425;

    /**
     * gather_green is 0x448 and sorts before gathering_card_blue_bg at 0x449, because '_' (0x5f)
     * is lower than 'i' (0x69).
     */
    public static final int gather_green = 0x7f070448;

    public static final int gathering_card_blue_bg = 0x7f070449;

    public static final int gathering_card_blue_bg_small = 0x7f07044a;

    public static final int gathering_card_blue_bg_small2 = 0x7f07044b;

    public static final int gathering_card_orange_bg = 0x7f07044c;

    public static final int gathering_marker_blue_bg = 0x7f07044d;

    public static final int google_map_dialog_bg = 0x7f070453;

    public static final int google_map_tips_border = 0x7f070454;

    public static final int history_card_shadow_bg = 0x7f07045c;

    public static final int history_default_icon = 0x7f07045d;

    public static final int hotel_detail_bottom_net_hot_counsel = 0x7f070475;

    public static final int ibu_baseview_dialog_shadow_1 = 0x7f070477;

    /**
     * Here a _selected name is one above its base name (airport 0x478, airport_selected 0x479),
     * but that does not hold for every pair. ibu_marker_hotel is 0x480, and the next value, 0x481,
     * is ibu_marker_hotel_blue, so hotel_selected ends up at 0x482.
     */
    public static final int ibu_marker_airport = 0x7f070478;

    public static final int ibu_marker_airport_selected = 0x7f070479;

    public static final int ibu_marker_business_zone = 0x7f07047a;

    public static final int ibu_marker_business_zone_selected = 0x7f07047b;

    public static final int ibu_marker_current_poi = 0x7f07047c;

    public static final int ibu_marker_current_poi_selected = 0x7f07047d;

    public static final int ibu_marker_food = 0x7f07047e;

    public static final int ibu_marker_food_selected = 0x7f07047f;

    public static final int ibu_marker_hotel = 0x7f070480;

    public static final int ibu_marker_hotel_blue = 0x7f070481;

    public static final int ibu_marker_hotel_selected = 0x7f070482;

    /**
     * ibu_marker_metro_station (0x483) has no _selected field after it; the next value, 0x484, is
     * ibu_marker_poi. Code that computes a selected value as base + 1 would get the poi marker
     * here.
     */
    public static final int ibu_marker_metro_station = 0x7f070483;

    public static final int ibu_marker_poi = 0x7f070484;

    public static final int ibu_marker_scenic_spot = 0x7f070485;

    public static final int ibu_marker_scenic_spot_selected = 0x7f070486;

    public static final int ibu_marker_train_station = 0x7f070487;

    public static final int ibu_marker_train_station_selected = 0x7f070488;

    /**
     * "ic_" sorts before "icon_" because '_' comes before 'o'. The whole ic_ group, from 0x489 to
     * 0x4b4, therefore comes before icon_gcoding at 0x4d9.
     */
    public static final int ic_arrow_back_black_24 = 0x7f070489;

    public static final int ic_back = 0x7f07048a;

    public static final int ic_cancel = 0x7f070491;

    public static final int ic_clear_black_24 = 0x7f070494;

    public static final int ic_clock_black_24dp = 0x7f070495;

    public static final int ic_cmap_back_icon = 0x7f070497;

    public static final int ic_cmap_locate_icon = 0x7f070498;

    public static final int ic_cmap_more_icon = 0x7f070499;

    public static final int ic_cmap_refresh_icon = 0x7f07049a;

    public static final int ic_dropdown = 0x7f07049c;

    public static final int ic_keyboard_black_24dp = 0x7f07049f;

    public static final int ic_m3_chip_check = 0x7f0704a3;

    public static final int ic_m3_chip_checked_circle = 0x7f0704a4;

    public static final int ic_m3_chip_close = 0x7f0704a5;

    /**
     * '3' sorts before 'a', so ic_m3_chip_close (0x4a5) is followed directly by
     * ic_map_favorite_tag_red (0x4a6). The same rule places the m3_ block (0x541 to 0x54b) ahead
     * of map_ (from 0x54e).
     */
    public static final int ic_map_favorite_tag_red = 0x7f0704a6;

    public static final int ic_map_favorite_tag_white = 0x7f0704a7;

    /**
     * "checked" sorts before "chip" because 'e' comes before 'i'. So ic_mtrl_checked_circle
     * (0x4aa) comes before the three ic_mtrl_chip fields (0x4ab to 0x4ad).
     */
    public static final int ic_mtrl_checked_circle = 0x7f0704aa;

    public static final int ic_mtrl_chip_checked_black = 0x7f0704ab;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0704ac;

    public static final int ic_mtrl_chip_close_circle = 0x7f0704ad;

    public static final int ic_popup_dialog_close = 0x7f0704af;

    public static final int ic_popup_dialog_close_inside = 0x7f0704b0;

    public static final int ic_popup_dialog_close_round = 0x7f0704b1;

    public static final int ic_pulltorefresh_arrow = 0x7f0704b2;

    public static final int ic_resume = 0x7f0704b3;

    public static final int ic_search_black_24 = 0x7f0704b4;

    /**
     * ic_search_black_24 is 0x4b4 and icon_gcoding is 0x4d9, a step of 37. The name icon_gcoding
     * is used as written.
     */
    public static final int icon_gcoding = 0x7f0704d9;

    public static final int icon_hot = 0x7f0704de;

    public static final int icon_hot_v2 = 0x7f0704df;

    public static final int icon_map_back = 0x7f0704e4;

    public static final int image_marker_tag_bg = 0x7f070502;

    public static final int keyboard_delete_bg = 0x7f070518;

    public static final int keyboard_finish_bg = 0x7f070519;

    public static final int keyboard_normal_bg = 0x7f07051a;

    /**
     * The twelve loading frames have zero-padded two-digit suffixes, so their character order
     * matches numeric order and they run with no gaps from 0x525 to 0x530. As a worked case,
     * loading_01 + (k - 1) gives loading_k for k from 1 to 12; for k = 12 that is 0x525 + 11 =
     * 0x530.
     */
    public static final int loading_01 = 0x7f070525;

    public static final int loading_02 = 0x7f070526;

    public static final int loading_03 = 0x7f070527;

    public static final int loading_04 = 0x7f070528;

    public static final int loading_05 = 0x7f070529;

    public static final int loading_06 = 0x7f07052a;

    public static final int loading_07 = 0x7f07052b;

    public static final int loading_08 = 0x7f07052c;

    public static final int loading_09 = 0x7f07052d;

    public static final int loading_10 = 0x7f07052e;

    public static final int loading_11 = 0x7f07052f;

    public static final int loading_12 = 0x7f070530;

    /**
     * The m3 block has eleven consecutive values from 0x541 to 0x54b. The three tabs indicator and
     * background names inside it sort as background, line, rounded, transparent.
     */
    public static final int m3_avd_hide_password = 0x7f070541;

    public static final int m3_avd_show_password = 0x7f070542;

    public static final int m3_bottom_sheet_drag_handle = 0x7f070543;

    public static final int m3_password_eye = 0x7f070544;

    public static final int m3_popupmenu_background_overlay = 0x7f070545;

    public static final int m3_radiobutton_ripple = 0x7f070546;

    public static final int m3_selection_control_ripple = 0x7f070547;

    public static final int m3_tabs_background = 0x7f070548;

    public static final int m3_tabs_line_indicator = 0x7f070549;

    public static final int m3_tabs_rounded_line_indicator = 0x7f07054a;

    public static final int m3_tabs_transparent_background = 0x7f07054b;

    /**
     * The card tag names run map_card_top_tag_bg (0x54e), _blue (0x54f), _gradient (0x550). 0x551
     * is skipped before map_like_tag_with_bound at 0x552.
     */
    public static final int map_card_top_tag_bg = 0x7f07054e;

    public static final int map_card_top_tag_bg_blue = 0x7f07054f;

    public static final int map_card_top_tag_bg_gradient = 0x7f070550;

    public static final int map_like_tag_with_bound = 0x7f070552;

    public static final int map_marker_blue_button_bg = 0x7f070553;

    public static final int map_marker_blue_card_bg = 0x7f070554;

    public static final int map_marker_commerical_area_selected = 0x7f070555;

    public static final int map_marker_gray_card_bg = 0x7f070556;

    /**
     * The map marker icon pairs put each base before its _selected form, one apart (airport 0x557,
     * airport_selected 0x558). commerical_area (0x559) has no _selected partner after it;
     * map_marker_commerical_area_selected sits earlier, at 0x555.
     */
    public static final int map_marker_icon_airport = 0x7f070557;

    public static final int map_marker_icon_airport_selected = 0x7f070558;

    public static final int map_marker_icon_commerical_area = 0x7f070559;

    public static final int map_marker_icon_hotel_selected = 0x7f07055a;

    public static final int map_marker_icon_land_mark = 0x7f07055b;

    public static final int map_marker_icon_land_mark_selected = 0x7f07055c;

    public static final int map_marker_icon_metro_station = 0x7f07055d;

    public static final int map_marker_icon_metro_station_selected = 0x7f07055e;

    public static final int map_marker_icon_nearby_hotel = 0x7f07055f;

    public static final int map_marker_icon_nearby_hotel_selected = 0x7f070560;

    public static final int map_marker_icon_railway_station = 0x7f070561;

    public static final int map_marker_icon_railway_station_selected = 0x7f070562;

    public static final int map_marker_orange_detail_bg = 0x7f070563;

    public static final int map_marker_white_card_bg_new = 0x7f070564;

    public static final int map_marker_white_detail_bg = 0x7f070565;

    public static final int map_navigation = 0x7f070566;

    public static final int map_navigation_bg = 0x7f070567;

    public static final int marker_action_orange_bg = 0x7f070568;

    public static final int marker_action_white_bg = 0x7f070569;

    public static final int marker_black_and_blue_card_bg = 0x7f07056a;

    public static final int marker_corner_tag_bg = 0x7f07056b;

    /**
     * material_cursor_drawable (0x56c) follows marker_corner_tag_bg (0x56b), because "mark" sorts
     * before "mate" ('r' comes before 't'). The material_ic block that follows is consecutive up
     * to 0x575.
     */
    public static final int material_cursor_drawable = 0x7f07056c;

    public static final int material_ic_calendar_black_24dp = 0x7f07056d;

    public static final int material_ic_clear_black_24dp = 0x7f07056e;

    public static final int material_ic_edit_black_24dp = 0x7f07056f;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070570;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070571;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070572;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070573;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070574;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070575;

    public static final int mtrl_bottomsheet_drag_handle = 0x7f070586;

    /**
     * In the checkbox button names, "checked" sorts before "icon", and "icon" is a prefix of the
     * longer icon names. So the plain mtrl_checkbox_button_icon (0x589) precedes its five
     * transition names, and the unchecked_checked form comes last at 0x590.
     */
    public static final int mtrl_checkbox_button = 0x7f070587;

    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f070588;

    public static final int mtrl_checkbox_button_icon = 0x7f070589;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f07058a;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f07058b;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f07058c;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f07058d;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f07058e;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f07058f;

    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f070590;

    public static final int mtrl_dialog_background = 0x7f070591;

    public static final int mtrl_dropdown_arrow = 0x7f070592;

    public static final int mtrl_ic_arrow_drop_down = 0x7f070593;

    public static final int mtrl_ic_arrow_drop_up = 0x7f070594;

    public static final int mtrl_ic_cancel = 0x7f070595;

    public static final int mtrl_ic_check_mark = 0x7f070596;

    public static final int mtrl_ic_checkbox_checked = 0x7f070597;

    public static final int mtrl_ic_checkbox_unchecked = 0x7f070598;

    public static final int mtrl_ic_error = 0x7f070599;

    public static final int mtrl_ic_indeterminate = 0x7f07059a;

    public static final int mtrl_navigation_bar_item_background = 0x7f07059b;

    public static final int mtrl_popupmenu_background = 0x7f07059c;

    public static final int mtrl_popupmenu_background_overlay = 0x7f07059d;

    /**
     * The ten switch thumb fields are consecutive from 0x59e to 0x5a7, so 0x5a7 - 0x59e = 9 is one
     * less than the field count.
     */
    public static final int mtrl_switch_thumb = 0x7f07059e;

    public static final int mtrl_switch_thumb_checked = 0x7f07059f;

    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0705a0;

    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0705a1;

    public static final int mtrl_switch_thumb_pressed = 0x7f0705a2;

    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0705a3;

    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0705a4;

    public static final int mtrl_switch_thumb_unchecked = 0x7f0705a5;

    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0705a6;

    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0705a7;

    public static final int mtrl_switch_track = 0x7f0705a8;

    public static final int mtrl_switch_track_decoration = 0x7f0705a9;

    public static final int mtrl_tabs_default_indicator = 0x7f0705aa;

    public static final int navigation_empty_icon = 0x7f0705ae;

    /**
     * normal_key_bg (0x5b5) and normal_key_hl_bg (0x5b6) are adjacent because 'b' sorts before
     * 'h'. The same ordering holds for the common_ pair at 0x36f and 0x370.
     */
    public static final int normal_key_bg = 0x7f0705b5;

    public static final int normal_key_hl_bg = 0x7f0705b6;

    public static final int notification_action_background = 0x7f0705b7;

    public static final int notification_bg = 0x7f0705b8;

    public static final int notification_bg_low = 0x7f0705b9;

    public static final int notification_bg_low_normal = 0x7f0705ba;

    public static final int notification_bg_low_pressed = 0x7f0705bb;

    public static final int notification_bg_normal = 0x7f0705bc;

    public static final int notification_bg_normal_pressed = 0x7f0705bd;

    public static final int notification_icon_background = 0x7f0705be;

    public static final int notification_template_icon_bg = 0x7f0705c0;

    public static final int notification_template_icon_low_bg = 0x7f0705c1;

    public static final int notification_tile_bg = 0x7f0705c2;

    /**
     * "notification" sorts before "notify" because 'i' comes before 'y'. So
     * notify_panel_notification_icon_bg (0x5c3) comes after the whole notification group, which
     * ends at 0x5c2.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0705c3;

    public static final int paused_in_debugger_background = 0x7f0705c6;

    public static final int paused_in_debugger_dialog_background = 0x7f0705c7;

    /**
     * The three tag circle names compare as circle, circle2, circle3, because a shorter prefix
     * sorts first and '2' comes before '3'. They take 0x5ce, 0x5cf and 0x5d0.
     */
    public static final int photo_marker_tag_circle = 0x7f0705ce;

    public static final int photo_marker_tag_circle2 = 0x7f0705cf;

    public static final int photo_marker_tag_circle3 = 0x7f0705d0;

    public static final int pic_browser_history_none = 0x7f0705d1;

    public static final int pic_browser_history_refresh = 0x7f0705d2;

    /**
     * poi_heat names come before popup_dialog names because "poi" sorts before "pop". The poi
     * group ends at 0x5ed and popup_dialog starts at 0x5ee.
     */
    public static final int poi_heat_favor_default_icon = 0x7f0705e9;

    public static final int poi_heat_favor_select = 0x7f0705ea;

    public static final int poi_heat_icon = 0x7f0705eb;

    public static final int poi_heat_icon_selected = 0x7f0705ec;

    public static final int poi_heat_selected_v2 = 0x7f0705ed;

    public static final int popup_dialog_bottom_opt_btn_bg = 0x7f0705ee;

    public static final int popup_dialog_cancel_round_bg = 0x7f0705ef;

    public static final int popup_dialog_top_bg = 0x7f0705f0;

    public static final int progress_cancel = 0x7f0705f2;

    public static final int progress_loading_bg = 0x7f0705f3;

    public static final int progressbar = 0x7f0705f4;

    public static final int redbox_top_border_background = 0x7f070601;

    public static final int ripple_effect = 0x7f070606;

    public static final int search_poi_hotel_detail = 0x7f070608;

    public static final int search_poi_hotel_detail_s = 0x7f070609;

    /**
     * shadow_titlebar is 0x63e and spinner_dropdown_background is 0x67e, a step of 64. That is the
     * widest jump between neighbouring declarations in this class.
     */
    public static final int shadow_titlebar = 0x7f07063e;

    public static final int spinner_dropdown_background = 0x7f07067e;

    /**
     * sym_keyboard_delete (0x68c) and common_sym_keyboard_delete (0x3c8) are distinct fields.
     * Matching the suffix alone does not identify which value a reference compiles to.
     */
    public static final int sym_keyboard_delete = 0x7f07068c;

    public static final int sym_keyboard_x = 0x7f07068d;

    /**
     * test_level_drawable is 0x69a, and the next field, toolbar_item_bg, is 0x69c. "test" sorts
     * before "toolbar", and the step here is 2.
     */
    public static final int test_level_drawable = 0x7f07069a;

    public static final int toolbar_item_bg = 0x7f07069c;

    public static final int toolbar_item_bg_new = 0x7f07069d;

    public static final int tooltip_frame_dark = 0x7f07069e;

    /**
     * This is the highest value, 0x7f07069f, which is 2131166879 in decimal. The first field is
     * 0x7f07002a, so the low halves span 0x69f - 0x2a = 1653. The 829 fields therefore fill under
     * half of the 1654 values in that range.
     */
    public static final int tooltip_frame_light = 0x7f07069f;

}
