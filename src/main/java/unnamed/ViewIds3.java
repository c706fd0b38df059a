/*
 * Gathers over a thousand named int identifiers into one table of public static final fields, so
 * callers write a name instead of a raw number. Most fields carry their value in the declaration,
 * which makes them constant variables whose numbers the compiler copies into every class that
 * reads them. A smaller set is declared blank and filled by the static initializer at the bottom.
 * Those are read from this class at run time, and the first such read initializes the class. No
 * value changes after initialization and there are no methods, so callers need keep no call order.
 */
package unnamed;

/**
 * Declared final, so no subclass can add or hide fields. No constructor is written, so the
 * compiler supplies a public no-argument one, but an instance holds nothing because each field is
 * static. Callers reach values as ViewIds3.NAME, or through a static import.
 */
public final class ViewIds3 {
    /**
     * Upper-case letters sort before lower-case ones in ASCII, so these eight names come first,
     * and their values rise with that order from 2131230721 to 2131230741. Because BOTTOM_END has
     * an initializer, a class that reads it gets 2131230721 compiled in. Changing the number here
     * without recompiling that reader leaves it holding the old value.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    /**
     * The step from 2131230722 to 2131230732 leaves nine numbers with no field here. Code that
     * maps a raw id back to a field finds nothing for a value such as 2131230725, and must treat
     * an unmatched id as unknown rather than assume the numbers are dense.
     */
    public static final int NO_DEBUG = 2131230732;
    public static final int SHOW_ALL = 2131230735;
    public static final int SHOW_PATH = 2131230736;
    public static final int SHOW_PROGRESS = 2131230737;
    public static final int TOP_END = 2131230740;
    public static final int TOP_START = 2131230741;
    /**
     * accelerate is 2131230748, seven above TOP_START at 2131230741. Equality tests work with any
     * field, but arithmetic between neighbours depends on each gap and cannot be assumed.
     */
    public static final int accelerate = 2131230748;
    public static final int accessibility_action_clickable_span = 2131230749;
    public static final int accessibility_actions = 2131230750;
    public static final int accessibility_collection = 2131230751;
    public static final int accessibility_collection_item = 2131230752;
    /**
     * The thirty-two custom action ids fill 2131230753 to 2131230784 without a hole, but in string
     * order of their suffixes, not numeric order. Only _0 and _1 satisfy id = _0 + n: _10 is
     * 2131230755, two above _0. Code that needs the id for slot n should index an explicit array
     * listed by suffix, not add n to _0.
     */
    public static final int accessibility_custom_action_0 = 2131230753;
    public static final int accessibility_custom_action_1 = 2131230754;
    public static final int accessibility_custom_action_10 = 2131230755;
    public static final int accessibility_custom_action_11 = 2131230756;
    public static final int accessibility_custom_action_12 = 2131230757;
    public static final int accessibility_custom_action_13 = 2131230758;
    public static final int accessibility_custom_action_14 = 2131230759;
    public static final int accessibility_custom_action_15 = 2131230760;
    public static final int accessibility_custom_action_16 = 2131230761;
    public static final int accessibility_custom_action_17 = 2131230762;
    public static final int accessibility_custom_action_18 = 2131230763;
    public static final int accessibility_custom_action_19 = 2131230764;
    /**
     * Here the suffix and the value part ways: _2 is 2131230765, twelve above _0, because _10 to
     * _19 sort between _1 and _2. Likewise _3 is 2131230776, and _9, at 2131230784, is the largest
     * of the group.
     */
    public static final int accessibility_custom_action_2 = 2131230765;
    public static final int accessibility_custom_action_20 = 2131230766;
    public static final int accessibility_custom_action_21 = 2131230767;
    public static final int accessibility_custom_action_22 = 2131230768;
    public static final int accessibility_custom_action_23 = 2131230769;
    public static final int accessibility_custom_action_24 = 2131230770;
    public static final int accessibility_custom_action_25 = 2131230771;
    public static final int accessibility_custom_action_26 = 2131230772;
    public static final int accessibility_custom_action_27 = 2131230773;
    public static final int accessibility_custom_action_28 = 2131230774;
    public static final int accessibility_custom_action_29 = 2131230775;
    public static final int accessibility_custom_action_3 = 2131230776;
    public static final int accessibility_custom_action_30 = 2131230777;
    public static final int accessibility_custom_action_31 = 2131230778;
    public static final int accessibility_custom_action_4 = 2131230779;
    public static final int accessibility_custom_action_5 = 2131230780;
    public static final int accessibility_custom_action_6 = 2131230781;
    public static final int accessibility_custom_action_7 = 2131230782;
    public static final int accessibility_custom_action_8 = 2131230783;
    public static final int accessibility_custom_action_9 = 2131230784;
    /**
     * The seven accessibility_ ids from hint to value run 2131230785 to 2131230791 with no gap.
     * accessibility_state and accessibility_state_expanded are adjacent at 2131230789 and
     * 2131230790, yet they remain separate values that a match on one never catches.
     */
    public static final int accessibility_hint = 2131230785;
    public static final int accessibility_label = 2131230786;
    public static final int accessibility_links = 2131230787;
    public static final int accessibility_role = 2131230788;
    public static final int accessibility_state = 2131230789;
    public static final int accessibility_state_expanded = 2131230790;
    public static final int accessibility_value = 2131230791;
    /**
     * action0 through action_image fill fourteen consecutive values from 2131230792 to 2131230805.
     * action0 sorts before actionBtnZone because the digit '0' precedes 'B' in ASCII.
     */
    public static final int action0 = 2131230792;
    public static final int actionBtnZone = 2131230793;
    public static final int action_bar = 2131230794;
    public static final int action_bar_activity_content = 2131230795;
    public static final int action_bar_container = 2131230796;
    public static final int action_bar_root = 2131230797;
    public static final int action_bar_spinner = 2131230798;
    public static final int action_bar_subtitle = 2131230799;
    public static final int action_bar_title = 2131230800;
    public static final int action_btn = 2131230801;
    public static final int action_container = 2131230802;
    public static final int action_context_bar = 2131230803;
    public static final int action_divider = 2131230804;
    public static final int action_image = 2131230805;
    /**
     * Eleven numbers, 2131230806 to 2131230816, sit between action_image and action_menu_divider
     * with no field here, so the action_ names do not form one unbroken block.
     */
    public static final int action_menu_divider = 2131230817;
    public static final int action_menu_presenter = 2131230818;
    public static final int action_mode_bar = 2131230819;
    public static final int action_mode_bar_stub = 2131230820;
    public static final int action_mode_close_button = 2131230821;
    public static final int action_text = 2131230822;
    public static final int actions = 2131230823;
    public static final int activity_chooser_view_content = 2131230824;
    public static final int activity_container_rl = 2131230825;
    /**
     * add is 2131230826 and alertTitle is 2131230861, so thirty-four numbers between them have no
     * name in this table.
     */
    public static final int add = 2131230826;
    public static final int alertTitle = 2131230861;
    /**
     * The alert_dialog_ button layouts take thirteen consecutive values, 2131230863 to 2131230875:
     * two for the one-button set, three for the horizontal two-button set, four for the vertical
     * two-button set and four for the vertical three-button set. Their roots are 2131230864,
     * 2131230867, 2131230871 and 2131230875, so code that handles each root needs four separate
     * comparisons.
     */
    public static final int alert_dialog_1btn_primary = 2131230863;
    public static final int alert_dialog_1btn_root = 2131230864;
    public static final int alert_dialog_2btn_minor = 2131230865;
    public static final int alert_dialog_2btn_primary = 2131230866;
    public static final int alert_dialog_2btn_root = 2131230867;
    public static final int alert_dialog_2btn_vertical_minor = 2131230868;
    public static final int alert_dialog_2btn_vertical_primary = 2131230869;
    public static final int alert_dialog_2btn_vertical_remarkdesc = 2131230870;
    public static final int alert_dialog_2btn_vertical_root = 2131230871;
    public static final int alert_dialog_3btn_vertical_minor0 = 2131230872;
    public static final int alert_dialog_3btn_vertical_minor1 = 2131230873;
    public static final int alert_dialog_3btn_vertical_primary = 2131230874;
    public static final int alert_dialog_3btn_vertical_root = 2131230875;
    public static final int alert_dialog_banner_img = 2131230876;
    public static final int alert_dialog_message = 2131230877;
    public static final int alert_dialog_title = 2131230878;
    /**
     * alertTitle (2131230861), alert_dialog_title (2131230878) and alert_title (2131230882) are
     * three distinct values. A lookup or match written against one of these names never finds a
     * view tagged with another.
     */
    public static final int alert_title = 2131230882;
    public static final int aligned = 2131230884;
    public static final int alphabetButton = 2131230886;
    public static final int anchored = 2131230888;
    public static final int animateToEnd = 2131230892;
    public static final int animateToStart = 2131230893;
    public static final int arc = 2131230900;
    public static final int arrow_iv = 2131230902;
    public static final int asConfigured = 2131230904;
    public static final int async = 2131230909;
    public static final int auto = 2131230910;
    public static final int autoComplete = 2131230911;
    public static final int autoCompleteToEnd = 2131230912;
    public static final int autoCompleteToStart = 2131230913;
    public static final int automatic = 2131230915;
    public static final int barLayout = 2131230920;
    public static final int barrier = 2131230926;
    public static final int baseline = 2131230928;
    /**
     * The corner-pair names do not mirror numerically. bl_tr is 2131230933 and tr_bl is
     * 2131233350, 2417 apart. br_tl is 2131230954 and tl_br is 2131233313, 2359 apart. A reversed
     * direction must be mapped by an explicit table.
     */
    public static final int bl_tr = 2131230933;
    public static final int blocking = 2131230937;
    public static final int blue = 2131230938;
    public static final int bold = 2131230939;
    public static final int bottom = 2131230941;
    public static final int bottom_container = 2131230946;
    public static final int bottom_dot_iv = 2131230947;
    public static final int bottom_opt_btn = 2131230949;
    /**
     * bottom_top (2131230951) pairs in name with top_bottom (2131233342), and left_right
     * (2131231959) with right_left (2131232766). No fixed offset links either pair.
     */
    public static final int bottom_top = 2131230951;
    public static final int bounce = 2131230952;
    public static final int br_tl = 2131230954;
    public static final int brightness_current_value = 2131230955;
    /**
     * Several cancel-like ids exist with unrelated values: btn_cancel 2131230965, cancel
     * 2131231032, cancelButton 2131231033, cancel_action 2131231034, cancel_button 2131231036,
     * menu_cancel 2131232240, picker_cancel_btn 2131232605, share_cancel_btn 2131232950 and
     * tv_cancel 2131233412. cancelButton and cancel_button differ by three, so a handler must test
     * the exact one it means.
     */
    public static final int btn_cancel = 2131230965;
    /**
     * The btn_datetime_ trio takes 2131230968 to 2131230970. The btn_datetimepickerv2_ set follows
     * at 2131230971 to 2131230974 and splits its cancel into an icon id and a text id, so there
     * are four v2 values against three here.
     */
    public static final int btn_datetime_cancel = 2131230968;
    public static final int btn_datetime_sure = 2131230969;
    public static final int btn_datetime_title = 2131230970;
    public static final int btn_datetimepickerv2_cancel_icon = 2131230971;
    public static final int btn_datetimepickerv2_cancel_text = 2131230972;
    public static final int btn_datetimepickerv2_sure = 2131230973;
    public static final int btn_datetimepickerv2_title = 2131230974;
    public static final int button = 2131230989;
    public static final int buttonPanel = 2131230993;
    public static final int button_text = 2131230994;
    public static final int camera_back = 2131230997;
    public static final int cancel = 2131231032;
    public static final int cancelButton = 2131231033;
    public static final int cancel_action = 2131231034;
    public static final int cancel_button = 2131231036;
    public static final int card_ll = 2131231039;
    public static final int catalyst_redbox_title = 2131231040;
    /**
     * center through centerTopCrop are seven consecutive values, 2131231043 to 2131231049. The
     * video_view_ copies of these names live elsewhere, and the distance between paired names is
     * not constant across the whole set.
     */
    public static final int center = 2131231043;
    public static final int centerBottom = 2131231044;
    public static final int centerBottomCrop = 2131231045;
    public static final int centerCrop = 2131231046;
    public static final int centerInside = 2131231047;
    public static final int centerTop = 2131231048;
    public static final int centerTopCrop = 2131231049;
    public static final int chain = 2131231052;
    public static final int change_des_container = 2131231054;
    public static final int change_des_container_temp = 2131231055;
    public static final int check = 2131231056;
    public static final int checkbox = 2131231059;
    public static final int checked = 2131231060;
    public static final int chronometer = 2131231061;
    public static final int circle_center = 2131231062;
    /**
     * Declared with no value, so the compiler requires exactly one assignment in the static
     * initializer below, which supplies 2131231063. That places it between circle_center
     * (2131231062) and circular_bubble (2131231066). A blank final is not a constant expression,
     * so it cannot be a switch case label, and each read fetches it from this class at run time.
     */
    public static final int circleprogress_close_btn;
    public static final int circleprogress_title_tv;
    /**
     * The three circleprogress_ ids close the gap left by the inline values: close_btn 2131231063,
     * title_tv 2131231064 and view 2131231065 are consecutive.
     */
    public static final int circleprogress_view;
    public static final int circular_bubble = 2131231066;
    public static final int city_heat_subtitle_tv = 2131231067;
    public static final int city_heat_title_tv = 2131231068;
    public static final int clear_text = 2131231080;
    public static final int click = 2131231081;
    public static final int clockwise = 2131231107;
    public static final int close_img = 2131231111;
    public static final int collapsed = 2131231114;
    public static final int column_line = 2131231116;
    public static final int comments_tv = 2131231128;
    /**
     * Blank like the circleprogress_ fields; the static block gives it 2131231129, one above
     * comments_tv (2131231128) and one below the common_ run that starts at 2131231130.
     */
    public static final int commmo_video_player;
    public static final int common_activity_h5container_root_view = 2131231130;
    public static final int common_ctrip_permission_tip_body = 2131231131;
    public static final int common_ctrip_permission_tip_dialog_root = 2131231132;
    public static final int common_ctrip_permission_tip_icon = 2131231133;
    public static final int common_ctrip_permission_tip_title = 2131231134;
    public static final int common_ctrip_titleviewv2_content = 2131231135;
    public static final int common_ctrip_titleviewv2_root = 2131231136;
    public static final int common_ctrip_titleviewv2_transparent_padding_view = 2131231137;
    public static final int common_keyboard_horizontalscrollview = 2131231140;
    public static final int common_keyboard_rootview = 2131231141;
    /**
     * The five keyboard text ids have single-digit suffixes, so string order equals numeric order,
     * and text_n = 2131231142 + n for n from 0 to 4; text_3 is 2131231145. After text_4, thirteen
     * numbers up to 2131231159 go unnamed before common_right_navbar_textview1.
     */
    public static final int common_keyboard_text_0 = 2131231142;
    public static final int common_keyboard_text_1 = 2131231143;
    public static final int common_keyboard_text_2 = 2131231144;
    public static final int common_keyboard_text_3 = 2131231145;
    public static final int common_keyboard_text_4 = 2131231146;
    /**
     * The two navbar text view ids are consecutive at 2131231160 and 2131231161, and textview2 is
     * textview1 + 1.
     */
    public static final int common_right_navbar_textview1 = 2131231160;
    public static final int common_right_navbar_textview2 = 2131231161;
    public static final int common_tab_group_button = 2131231162;
    public static final int common_tab_title_group = 2131231163;
    public static final int common_titleview_btn_close_iconfont = 2131231164;
    public static final int common_titleview_btn_left = 2131231165;
    public static final int common_titleview_btn_left_iconfont = 2131231166;
    /**
     * The right-button ids do not keep a fixed stride. right1 is 2131231167 and right2 is
     * 2131231170, three apart, because each has btn, favate_animation and iconfont ids. right3 has
     * no animation id, so right3 at 2131231173 is followed directly by its iconfont at 2131231174.
     */
    public static final int common_titleview_btn_right1 = 2131231167;
    public static final int common_titleview_btn_right1_favate_animation = 2131231168;
    public static final int common_titleview_btn_right1_iconfont = 2131231169;
    public static final int common_titleview_btn_right2 = 2131231170;
    public static final int common_titleview_btn_right2_favate_animation = 2131231171;
    public static final int common_titleview_btn_right2_iconfont = 2131231172;
    public static final int common_titleview_btn_right3 = 2131231173;
    public static final int common_titleview_btn_right3_iconfont = 2131231174;
    public static final int common_titleview_imageView = 2131231175;
    public static final int common_titleview_text = 2131231176;
    /**
     * Both playspeed widget ids are blank finals filled in the static block with 2131231177 and
     * 2131231178. 2131231179 is unnamed before compact_price_tv at 2131231180.
     */
    public static final int common_videoplayer_playspeed_display_widget;
    public static final int common_videoplayer_playspeed_switch_widget;
    public static final int compact_price_tv = 2131231180;
    public static final int compress = 2131231182;
    public static final int confirm = 2131231183;
    public static final int confirm_button = 2131231185;
    public static final int connect_status = 2131231187;
    public static final int consoleLayout = 2131231188;
    /**
     * container (2131231218), content (2131231220), contentPanel (2131231222), content_container
     * (2131231224) and content_list (2131231226) are all distinct values despite similar names, so
     * a match on one never covers the others.
     */
    public static final int container = 2131231218;
    public static final int content = 2131231220;
    public static final int contentPanel = 2131231222;
    public static final int content_container = 2131231224;
    public static final int content_list = 2131231226;
    /**
     * Inline and blank fields are interleaved here: content_pack_up_tv is blank (2131231227),
     * content_text is inline (2131231229) and content_tv is blank (2131231230), with 2131231228
     * unnamed. Only content_text can appear as a switch case label.
     */
    public static final int content_pack_up_tv;
    public static final int content_text = 2131231229;
    public static final int content_tv;
    public static final int contiguous = 2131231232;
    public static final int coordinator = 2131231233;
    /**
     * cos is 2131231235 and sin is 2131233032; the paired names share no numeric relation.
     */
    public static final int cos = 2131231235;
    public static final int counterclockwise = 2131231236;
    /**
     * counterclockwise is 2131231236 and cradle is 2131231263, so twenty-six numbers between them
     * carry no field.
     */
    public static final int cradle = 2131231263;
    public static final int crn_container_ccl = 2131231267;
    public static final int crn_content_rl = 2131231268;
    public static final int ctrip_message_box = 2131231283;
    public static final int ctrip_sidetoolbox = 2131231284;
    public static final int ctrip_status_bar_view = 2131231285;
    public static final int ctrip_title_group_bts_root = 2131231286;
    /**
     * The four group items, four indicators and four texts run 2131231287 to 2131231298 with a
     * stride of four between kinds: item n + 4 gives indicator n and item n + 8 gives text n. For
     * n = 2, the item is 2131231289, the indicator 2131231293 and the text 2131231297. The stride
     * follows from these literals; nothing in the class enforces it.
     */
    public static final int ctrip_title_group_item_0 = 2131231287;
    public static final int ctrip_title_group_item_1 = 2131231288;
    public static final int ctrip_title_group_item_2 = 2131231289;
    public static final int ctrip_title_group_item_3 = 2131231290;
    public static final int ctrip_title_item_indicator_0 = 2131231291;
    public static final int ctrip_title_item_indicator_1 = 2131231292;
    public static final int ctrip_title_item_indicator_2 = 2131231293;
    public static final int ctrip_title_item_indicator_3 = 2131231294;
    public static final int ctrip_title_item_text_0 = 2131231295;
    public static final int ctrip_title_item_text_1 = 2131231296;
    public static final int ctrip_title_item_text_2 = 2131231297;
    public static final int ctrip_title_item_text_3 = 2131231298;
    public static final int ctrip_translucent_view = 2131231299;
    /**
     * The nine custom ids take consecutive values 2131231302 to 2131231310. customer_root comes
     * last because '_' sorts before 'e', placing every custom_ name ahead of it.
     */
    public static final int custom = 2131231302;
    public static final int customPanel = 2131231303;
    public static final int customStyleView = 2131231304;
    public static final int custom_container = 2131231305;
    public static final int custom_content_container = 2131231306;
    public static final int custom_tag_icon = 2131231307;
    public static final int custom_url = 2131231308;
    public static final int custom_url_edit = 2131231309;
    public static final int customer_root = 2131231310;
    public static final int cut = 2131231311;
    /**
     * datePicker (2131231316), date_picker_actions (2131231318), datepicker_input (2131231320) and
     * datepickerv2 (2131231321) are four unrelated ids, so code matching a date picker must name
     * the one it means.
     */
    public static final int datePicker = 2131231316;
    public static final int date_picker_actions = 2131231318;
    public static final int date_week = 2131231319;
    public static final int datepicker_input = 2131231320;
    public static final int datepickerv2 = 2131231321;
    /**
     * day (2131231322), month (2131232270) and year (2131233779) are scattered by name order. Date
     * parts cannot be derived from one another by adding an offset.
     */
    public static final int day = 2131231322;
    public static final int decelerate = 2131231324;
    public static final int decelerateAndComplete = 2131231325;
    public static final int decor_content_parent = 2131231329;
    /**
     * decrement (2131231330) and increment (2131231818) are 488 apart, while np__decrement
     * (2131232416) and np__increment (2131232417) are adjacent. The same pair of names can
     * therefore have different spacings in different prefixes.
     */
    public static final int decrement = 2131231330;
    public static final int default_activity_button = 2131231331;
    public static final int default_url = 2131231333;
    public static final int deltaRelative = 2131231338;
    public static final int description = 2131231342;
    public static final int design_bottom_sheet = 2131231343;
    public static final int design_menu_item_action_area = 2131231344;
    public static final int design_menu_item_action_area_stub = 2131231345;
    public static final int design_menu_item_text = 2131231346;
    public static final int design_navigation_view = 2131231347;
    public static final int detail_image_iv = 2131231350;
    public static final int dialog_button = 2131231360;
    public static final int dialog_layout = 2131231362;
    /**
     * disabled is 2131231368 and enabled is 2131231495; the two states have no numeric tie.
     */
    public static final int disabled = 2131231368;
    public static final int disjoint = 2131231371;
    /**
     * divider, divider1 and divider2 are 2131231374, 2131231375 and 2131231376, so dividerN =
     * divider + N holds for N 1 and 2.
     */
    public static final int divider = 2131231374;
    public static final int divider1 = 2131231375;
    public static final int divider2 = 2131231376;
    /**
     * The six drag directions take 2131231379 to 2131231384 in the order Down, End, Left, Right,
     * Start, Up, which is alphabetical, not geometric. Opposites such as dragUp and dragDown are
     * five apart, while dragLeft and dragRight are one apart.
     */
    public static final int dragDown = 2131231379;
    public static final int dragEnd = 2131231380;
    public static final int dragLeft = 2131231381;
    public static final int dragRight = 2131231382;
    public static final int dragStart = 2131231383;
    public static final int dragUp = 2131231384;
    public static final int dropdown_background = 2131231385;
    public static final int dropdown_icon = 2131231386;
    public static final int dropdown_menu = 2131231387;
    /**
     * easeIn, easeInOut and easeOut are consecutive at 2131231389 to 2131231391, with easeInOut in
     * the middle because of string order.
     */
    public static final int easeIn = 2131231389;
    public static final int easeInOut = 2131231390;
    public static final int easeOut = 2131231391;
    public static final int edge = 2131231392;
    /**
     * edit_address_filter is 2131231393 and edit_query is 2131231467, leaving seventy-three
     * numbers unnamed between them.
     */
    public static final int edit_address_filter = 2131231393;
    public static final int edit_query = 2131231467;
    public static final int elastic = 2131231480;
    public static final int embed = 2131231481;
    public static final int empty_history_layout = 2131231482;
    /**
     * Each of the five suffixes shared by the horizontal and vertical empty_state_ views is seven
     * apart across the two sets: imageView 2131231483 and 2131231490, retry_button 2131231485 and
     * 2131231492. The offset is seven, not five, because root_layout (2131231488) and
     * vertical_holder_view (2131231489) sit between the sets.
     */
    public static final int empty_state_horizontal_imageView = 2131231483;
    public static final int empty_state_horizontal_main_textView = 2131231484;
    public static final int empty_state_horizontal_retry_button = 2131231485;
    public static final int empty_state_horizontal_root_view = 2131231486;
    public static final int empty_state_horizontal_sub_textView = 2131231487;
    public static final int empty_state_root_layout = 2131231488;
    public static final int empty_state_vertical_holder_view = 2131231489;
    public static final int empty_state_vertical_imageView = 2131231490;
    public static final int empty_state_vertical_main_textView = 2131231491;
    public static final int empty_state_vertical_retry_button = 2131231492;
    public static final int empty_state_vertical_root_view = 2131231493;
    public static final int empty_state_vertical_sub_textView = 2131231494;
    public static final int enabled = 2131231495;
    /**
     * end, endInside, endToStart and end_padder are consecutive from 2131231496 to 2131231499,
     * with end_padder last because '_' sorts after upper-case letters.
     */
    public static final int end = 2131231496;
    public static final int endInside = 2131231497;
    public static final int endToStart = 2131231498;
    public static final int end_padder = 2131231499;
    public static final int env_btn = 2131231505;
    /**
     * error (2131231506) and error_horizontal (2131231507) are adjacent and distinct.
     */
    public static final int error = 2131231506;
    public static final int error_horizontal = 2131231507;
    public static final int et_message = 2131231516;
    public static final int expand_activities_button = 2131231519;
    public static final int expanded = 2131231520;
    public static final int expanded_menu = 2131231521;
    public static final int fade = 2131231522;
    public static final int favor_icon = 2131231526;
    public static final int favoriteImg = 2131231527;
    public static final int fill = 2131231537;
    public static final int fillText = 2131231542;
    public static final int filled = 2131231546;
    public static final int filter = 2131231547;
    public static final int first_tab_tag_hold_container = 2131231568;
    /**
     * fitBottomStart through fitXY run from 2131231569 to 2131231574 with 2131231573 unnamed, so
     * fitXY is fitStart + 2. The video_view_ fit ids have no BottomStart member and are
     * consecutive.
     */
    public static final int fitBottomStart = 2131231569;
    public static final int fitCenter = 2131231570;
    public static final int fitEnd = 2131231571;
    public static final int fitStart = 2131231572;
    public static final int fitXY = 2131231574;
    public static final int fixed = 2131231575;
    public static final int fl_card_container = 2131231576;
    public static final int fl_inner = 2131231581;
    public static final int fl_top = 2131231587;
    public static final int flip = 2131231592;
    public static final int floating = 2131231593;
    public static final int focusCrop = 2131231594;
    public static final int forever = 2131231597;
    public static final int fps_text = 2131231598;
    public static final int fragment_container_view_tag = 2131231600;
    public static final int full_mode_custom_container = 2131231610;
    public static final int fullscreen_header = 2131231612;
    /**
     * The gallery_ blanks are scattered: page_num_right_tv 2131231622, bottom_blank_height
     * 2131231638, bottom_ip_tv 2131231639, praise_count 2131231644 and praise_icon_animal
     * 2131231645, all between fullscreen_header (2131231612) and gap_view (2131231678).
     */
    public static final int gallery_detail_page_num_right_tv;
    public static final int gallery_image_bottom_blank_height;
    public static final int gallery_image_bottom_ip_tv;
    public static final int gallery_image_praise_count;
    public static final int gallery_image_praise_icon_animal;
    /**
     * gallery_page_num_layout is inline at 2131231661, but the next field,
     * gallery_page_num_left_tv (2131231662), is blank. Only the first is a compile-time constant,
     * so a switch cannot list both as case labels.
     */
    public static final int gallery_page_num_layout = 2131231661;
    public static final int gallery_page_num_left_tv;
    public static final int gap_view = 2131231678;
    public static final int ghost_view = 2131231679;
    public static final int ghost_view_holder = 2131231680;
    public static final int gif_iv = 2131231681;
    public static final int gif_iv_load = 2131231682;
    /**
     * gone (2131231685), hidden (2131231724), invisible (2131231827) and visible (2131233744) are
     * separate values with no arithmetic relation among them.
     */
    public static final int gone = 2131231685;
    public static final int grade_tv = 2131231686;
    public static final int gray = 2131231689;
    public static final int group_divider = 2131231691;
    public static final int group_tab_view_bg = 2131231692;
    /**
     * The twelve h5 ids fill 2131231696 to 2131231707 without a gap. h5FragmentView comes first
     * because 'F' sorts before '_', and each h5container_ name follows every h5_ name.
     */
    public static final int h5FragmentView = 2131231696;
    public static final int h5_container_ccl = 2131231697;
    public static final int h5_content_rl = 2131231698;
    public static final int h5_main_content = 2131231699;
    public static final int h5_path = 2131231700;
    public static final int h5_right_share_btn = 2131231701;
    public static final int h5_video_layout = 2131231702;
    public static final int h5_webview_container = 2131231703;
    public static final int h5container_titleview = 2131231704;
    public static final int h5container_transparent_titleview = 2131231705;
    public static final int h5container_transparent_titleview_paddingview = 2131231706;
    public static final int h5setting_titleview = 2131231707;
    public static final int hardware = 2131231708;
    /**
     * The head_ ids take 2131231711 to 2131231716 and the header_ ids take 2131231719 to
     * 2131231723, with two unnamed numbers between the runs.
     */
    public static final int headContentView = 2131231711;
    public static final int head_arrowImageView = 2131231712;
    public static final int head_contentLayout = 2131231713;
    public static final int head_lastUpdatedTextView = 2131231714;
    public static final int head_progressBar = 2131231715;
    public static final int head_tipsTextView = 2131231716;
    public static final int header_info_list = 2131231719;
    public static final int header_switch_status = 2131231720;
    public static final int header_text = 2131231721;
    public static final int header_title = 2131231722;
    public static final int header_view_container = 2131231723;
    public static final int hidden = 2131231724;
    public static final int history_content = 2131231728;
    public static final int history_view_pager = 2131231735;
    public static final int home = 2131231736;
    public static final int honorRequest = 2131231738;
    public static final int hot_tv = 2131231740;
    public static final int hour = 2131231742;
    /**
     * ibadge_img_right1 and ibadge_img_right2 are adjacent at 2131231746 and 2131231747.
     */
    public static final int ibadge_img_right1 = 2131231746;
    public static final int ibadge_img_right2 = 2131231747;
    public static final int icon = 2131231748;
    public static final int icon_group = 2131231751;
    public static final int icon_iv = 2131231755;
    public static final int ignore = 2131231759;
    public static final int ignoreRequest = 2131231760;
    /**
     * image (2131231772), image_container (2131231774) and image_iv (2131231791) are not adjacent,
     * and seventeen numbers sit between the last two.
     */
    public static final int image = 2131231772;
    public static final int image_container = 2131231774;
    public static final int image_iv = 2131231791;
    public static final int increment = 2131231818;
    public static final int indeterminate = 2131231819;
    public static final int info = 2131231820;
    public static final int input_finish = 2131231824;
    public static final int input_finish_rootlayout = 2131231825;
    public static final int invalidate_transform = 2131231826;
    public static final int invisible = 2131231827;
    public static final int inward = 2131231828;
    public static final int italic = 2131231831;
    /**
     * itemLine1 and itemLine2 are 2131231832 and 2131231833, and itemText is 2131231834, one above
     * itemLine2.
     */
    public static final int itemLine1 = 2131231832;
    public static final int itemLine2 = 2131231833;
    public static final int itemText = 2131231834;
    public static final int item_imageView_share = 2131231835;
    public static final int item_textView_share = 2131231840;
    public static final int item_touch_helper_previous_elevation = 2131231843;
    public static final int iv_dest_arrow = 2131231867;
    public static final int iv_hot_rank = 2131231873;
    public static final int iv_icon = 2131231874;
    public static final int iv_label = 2131231882;
    public static final int iv_label_icon = 2131231883;
    public static final int iv_label_tag_icon = 2131231884;
    public static final int iv_magnify = 2131231886;
    public static final int iv_magnify_left = 2131231887;
    public static final int iv_real_scenery = 2131231901;
    public static final int iv_rec_dest = 2131231902;
    public static final int iv_rec_dest_custom = 2131231903;
    public static final int jumo_tv = 2131231929;
    public static final int jumpToEnd = 2131231930;
    public static final int jumpToStart = 2131231931;
    public static final int jump_arrow_iv = 2131231932;
    public static final int keyboard_view = 2131231934;
    public static final int keyboard_view_v2 = 2131231935;
    public static final int label_tv = 2131231937;
    public static final int labeled = 2131231938;
    public static final int labelled_by = 2131231939;
    public static final int last_des_container = 2131231941;
    public static final int last_refresh_time = 2131231942;
    public static final int layout = 2131231943;
    public static final int layout_shadow_bg = 2131231945;
    public static final int lef_btn = 2131231946;
    /**
     * The plain left and right ids have no common offset. left (2131231947) to right (2131232752)
     * is 805, but leftBottom (2131231948) to rightBottom (2131232756) is 808, because the three
     * right roundel ids sort between right and rightBottom.
     */
    public static final int left = 2131231947;
    public static final int leftBottom = 2131231948;
    public static final int leftBottomCrop = 2131231949;
    public static final int leftCenter = 2131231950;
    public static final int leftCenterCrop = 2131231951;
    public static final int leftToRight = 2131231952;
    public static final int leftTop = 2131231953;
    public static final int leftTopCrop = 2131231954;
    public static final int left_btn_back_arrow = 2131231955;
    public static final int left_btn_back_arrow_2 = 2131231956;
    public static final int left_dot_iv = 2131231957;
    public static final int left_icon_iv = 2131231958;
    public static final int left_right = 2131231959;
    public static final int left_roundel_for_transparent = 2131231960;
    public static final int left_title = 2131231961;
    public static final int legacy = 2131231962;
    public static final int lg = 2131231963;
    public static final int like_tag_iv = 2131231965;
    /**
     * line1 is 2131231967 and line3 is 2131231968. There is no line2, so line3 is line1 + 1, not
     * line1 + 2.
     */
    public static final int line1 = 2131231967;
    public static final int line3 = 2131231968;
    public static final int lineLess = 2131231969;
    public static final int lineMore = 2131231970;
    public static final int line_bottom = 2131231971;
    public static final int line_shape = 2131231972;
    public static final int line_top = 2131231973;
    public static final int linear = 2131231974;
    public static final int linear_img_container = 2131231976;
    /**
     * list, listMode, list_h5_native and list_item run 2131231981 to 2131231984; the
     * listview_header_ four follow at 2131231988 to 2131231991.
     */
    public static final int list = 2131231981;
    public static final int listMode = 2131231982;
    public static final int list_h5_native = 2131231983;
    public static final int list_item = 2131231984;
    public static final int listview_header_arrow = 2131231988;
    public static final int listview_header_content = 2131231989;
    public static final int listview_header_progressbar = 2131231990;
    public static final int listview_header_text = 2131231991;
    public static final int llContainer = 2131231995;
    public static final int ll_agg_spot_root = 2131231999;
    public static final int ll_agg_spot_root_left = 2131232000;
    public static final int ll_bottom = 2131232003;
    public static final int ll_container_h = 2131232008;
    public static final int ll_container_v = 2131232009;
    public static final int ll_horizontal_layout = 2131232023;
    public static final int ll_loading_layout = 2131232027;
    public static final int ll_retry_layout = 2131232042;
    public static final int ll_vertical_layout = 2131232050;
    public static final int ll_video_double_speeding_im = 2131232051;
    /**
     * load_failed_layout (2131232061), load_h5 (2131232064) and the load_layout_ group (2131232067
     * to 2131232072, with 2131232071 unnamed) are separate from the loading_ ids at 2131232078
     * onward.
     */
    public static final int load_failed_layout = 2131232061;
    public static final int load_h5 = 2131232064;
    public static final int load_layout_error_empty_state_view = 2131232067;
    public static final int load_layout_error_feedback_text = 2131232068;
    public static final int load_layout_error_text = 2131232069;
    public static final int load_layout_loading_text = 2131232070;
    public static final int load_layout_refreash_btn = 2131232072;
    public static final int loadingTipsDescript = 2131232078;
    public static final int loading_back = 2131232079;
    public static final int loading_rl_container = 2131232081;
    public static final int loading_text = 2131232082;
    public static final int loading_view = 2131232083;
    public static final int location_container = 2131232084;
    public static final int log_switch_btn = 2131232093;
    /**
     * String order puts loopViewThree (2131232105) before loopViewTwo (2131232106). Two is One +
     * 2, not One + 1, so these cannot be picked by adding a count to loopViewOne.
     */
    public static final int loopViewOne = 2131232104;
    public static final int loopViewThree = 2131232105;
    public static final int loopViewTwo = 2131232106;
    public static final int lottie_layer_name = 2131232107;
    public static final int m3_side_sheet = 2131232113;
    public static final int main_info_container = 2131232132;
    public static final int main_info_tv = 2131232133;
    public static final int main_info_zone = 2131232134;
    public static final int main_title_container = 2131232135;
    public static final int main_title_tv = 2131232136;
    /**
     * The map ids start at 2131232139 and run past 2131232156 with several holes, such as
     * 2131232142 and 2131232149, so they do not form one block.
     */
    public static final int map = 2131232139;
    public static final int mapCardArrowView = 2131232140;
    public static final int mapCardHeadText = 2131232141;
    public static final int mapContentView = 2131232143;
    public static final int mapCustomContent = 2131232144;
    public static final int mapDragContentView = 2131232145;
    public static final int mapHeightChangeView = 2131232146;
    public static final int mapSlidingPanel = 2131232147;
    public static final int mapToolBarView = 2131232148;
    public static final int map_close = 2131232150;
    public static final int map_list_rv = 2131232151;
    public static final int map_navigation_bar = 2131232152;
    public static final int map_top_space_view = 2131232155;
    public static final int map_top_tips_tv = 2131232156;
    public static final int marginEmptyView = 2131232157;
    public static final int marginGapLine = 2131232158;
    public static final int mark_tv = 2131232159;
    /**
     * Numbered marker ids keep their suffixes in step here: markerGapLine1 to 5 are 2131232164 to
     * 2131232168, so GapLine n = 2131232163 + n. markerPriceTxt, 2 and 3 are 2131232175 to
     * 2131232177.
     */
    public static final int markerActionTxt = 2131232160;
    public static final int markerActionTxt2 = 2131232161;
    public static final int markerExtraTxt = 2131232162;
    public static final int markerExtraTxt2 = 2131232163;
    public static final int markerGapLine1 = 2131232164;
    public static final int markerGapLine2 = 2131232165;
    public static final int markerGapLine3 = 2131232166;
    public static final int markerGapLine4 = 2131232167;
    public static final int markerGapLine5 = 2131232168;
    public static final int markerImage = 2131232169;
    public static final int markerInfoTxt = 2131232170;
    public static final int markerLabel1 = 2131232171;
    public static final int markerLabel2 = 2131232172;
    public static final int markerNumArrowTxt = 2131232173;
    public static final int markerNumRoundTxt = 2131232174;
    public static final int markerPriceTxt = 2131232175;
    public static final int markerPriceTxt2 = 2131232176;
    public static final int markerPriceTxt3 = 2131232177;
    public static final int markerSubTitleTxt = 2131232178;
    public static final int markerTagImg = 2131232179;
    /**
     * markerTitle (2131232180), markerTitleTxt (2131232181) and marker_title (2131232190) are
     * three distinct values. Code must use the exact field it means.
     */
    public static final int markerTitle = 2131232180;
    public static final int markerTitleTxt = 2131232181;
    public static final int markerTypeTxt = 2131232182;
    public static final int marker_action_divider = 2131232183;
    public static final int marker_comment_container = 2131232184;
    public static final int marker_price = 2131232185;
    public static final int marker_price_tag = 2131232186;
    public static final int marker_status = 2131232187;
    public static final int marker_status_desc = 2131232188;
    public static final int marker_status_divider = 2131232189;
    public static final int marker_title = 2131232190;
    public static final int marquee = 2131232191;
    public static final int masked = 2131232194;
    /**
     * match_parent is 2131232195 and wrap_content is 2131233777; both are ordinary int ids in this
     * table, with no relation to each other.
     */
    public static final int match_parent = 2131232195;
    /**
     * The twenty material_ ids fill 2131232196 to 2131232215 without a gap. The am and pm period
     * buttons are adjacent at 2131232201 and 2131232202.
     */
    public static final int material_clock_display = 2131232196;
    public static final int material_clock_display_and_toggle = 2131232197;
    public static final int material_clock_face = 2131232198;
    public static final int material_clock_hand = 2131232199;
    public static final int material_clock_level = 2131232200;
    public static final int material_clock_period_am_button = 2131232201;
    public static final int material_clock_period_pm_button = 2131232202;
    public static final int material_clock_period_toggle = 2131232203;
    public static final int material_hour_text_input = 2131232204;
    public static final int material_hour_tv = 2131232205;
    public static final int material_label = 2131232206;
    public static final int material_minute_text_input = 2131232207;
    public static final int material_minute_tv = 2131232208;
    public static final int material_textinput_timepicker = 2131232209;
    public static final int material_timepicker_cancel_button = 2131232210;
    public static final int material_timepicker_container = 2131232211;
    public static final int material_timepicker_mode_button = 2131232212;
    public static final int material_timepicker_ok_button = 2131232213;
    public static final int material_timepicker_view = 2131232214;
    public static final int material_value_index = 2131232215;
    public static final int matrix = 2131232216;
    public static final int media_actions = 2131232217;
    public static final int menu_cancel = 2131232240;
    public static final int menu_items = 2131232241;
    public static final int message = 2131232246;
    /**
     * mid is 2131232262 and middle is 2131232263; adjacent values, but separate fields.
     */
    public static final int mid = 2131232262;
    public static final int middle = 2131232263;
    public static final int mini = 2131232265;
    public static final int minute = 2131232266;
    public static final int mix_blend_mode = 2131232267;
    public static final int monospace = 2131232269;
    /**
     * month and the six month_ ids take consecutive values 2131232270 to 2131232276, with
     * month_navigation_next (2131232274) below month_navigation_previous (2131232275) by string
     * order.
     */
    public static final int month = 2131232270;
    public static final int month_grid = 2131232271;
    public static final int month_navigation_bar = 2131232272;
    public static final int month_navigation_fragment_toggle = 2131232273;
    public static final int month_navigation_next = 2131232274;
    public static final int month_navigation_previous = 2131232275;
    public static final int month_title = 2131232276;
    /**
     * moreItem1 to moreItem3 are 2131232277 to 2131232279, so moreItem n = 2131232276 + n.
     */
    public static final int moreItem1 = 2131232277;
    public static final int moreItem2 = 2131232278;
    public static final int moreItem3 = 2131232279;
    public static final int motion_base = 2131232280;
    /**
     * The twenty-three mtrl_ ids fill 2131232281 to 2131232303 without a gap. range_end
     * (2131232300) sorts before range_start (2131232301), so start is end + 1.
     */
    public static final int mtrl_anchor_parent = 2131232281;
    public static final int mtrl_calendar_day_selector_frame = 2131232282;
    public static final int mtrl_calendar_days_of_week = 2131232283;
    public static final int mtrl_calendar_frame = 2131232284;
    public static final int mtrl_calendar_main_pane = 2131232285;
    public static final int mtrl_calendar_months = 2131232286;
    public static final int mtrl_calendar_selection_frame = 2131232287;
    public static final int mtrl_calendar_text_input_frame = 2131232288;
    public static final int mtrl_calendar_year_selector_frame = 2131232289;
    public static final int mtrl_card_checked_layer_id = 2131232290;
    public static final int mtrl_child_content_container = 2131232291;
    public static final int mtrl_internal_children_alpha_tag = 2131232292;
    public static final int mtrl_motion_snapshot_view = 2131232293;
    public static final int mtrl_picker_fullscreen = 2131232294;
    public static final int mtrl_picker_header = 2131232295;
    public static final int mtrl_picker_header_selection_text = 2131232296;
    public static final int mtrl_picker_header_title_and_selection = 2131232297;
    public static final int mtrl_picker_header_toggle = 2131232298;
    public static final int mtrl_picker_text_input_date = 2131232299;
    public static final int mtrl_picker_text_input_range_end = 2131232300;
    public static final int mtrl_picker_text_input_range_start = 2131232301;
    public static final int mtrl_picker_title_text = 2131232302;
    public static final int mtrl_view_tag_bottom_padding = 2131232303;
    public static final int multiply = 2131232338;
    public static final int name_tv = 2131232360;
    /**
     * The navBar ids run 2131232361 to 2131232366, with navBarRadio_replacement_view at
     * 2131232365, one above navBarRadio.
     */
    public static final int navBarBack = 2131232361;
    public static final int navBarDrive = 2131232362;
    public static final int navBarPrompt = 2131232363;
    public static final int navBarRadio = 2131232364;
    public static final int navBarRadio_replacement_view = 2131232365;
    public static final int navBarWalk = 2131232366;
    public static final int nav_bar_right_view = 2131232368;
    public static final int navigation_bar_item_active_indicator_view = 2131232370;
    public static final int navigation_bar_item_icon_container = 2131232371;
    public static final int navigation_bar_item_icon_view = 2131232372;
    public static final int navigation_bar_item_labels_group = 2131232373;
    public static final int navigation_bar_item_large_label_view = 2131232374;
    public static final int navigation_bar_item_small_label_view = 2131232375;
    public static final int navigation_header_container = 2131232376;
    /**
     * negative_btn (2131232378) and negtive (2131232379) are adjacent but separate fields;
     * positive (2131232638) and positive_btn (2131232639) are adjacent too. A negative id and a
     * positive id share no offset.
     */
    public static final int negative_btn = 2131232378;
    public static final int negtive = 2131232379;
    /**
     * Each no_ id that has a _horizontal form is followed by it at the next value: no_collection
     * 2131232392 and no_collection_horizontal 2131232393, and likewise for history, network and
     * result. no_news and no_order have no horizontal form.
     */
    public static final int no_collection = 2131232392;
    public static final int no_collection_horizontal = 2131232393;
    public static final int no_history = 2131232394;
    public static final int no_history_horizontal = 2131232395;
    public static final int no_network = 2131232396;
    public static final int no_network_horizontal = 2131232397;
    public static final int no_news = 2131232398;
    public static final int no_order = 2131232399;
    public static final int no_result = 2131232400;
    public static final int no_result_horizontal = 2131232401;
    /**
     * nomal (2131232402), none (2131232403) and normal (2131232404) are three distinct consecutive
     * values.
     */
    public static final int nomal = 2131232402;
    public static final int none = 2131232403;
    public static final int normal = 2131232404;
    public static final int notification_background = 2131232405;
    public static final int notification_main_column = 2131232409;
    public static final int notification_main_column_container = 2131232410;
    /**
     * The three np__ ids are consecutive at 2131232416 to 2131232418.
     */
    public static final int np__decrement = 2131232416;
    public static final int np__increment = 2131232417;
    public static final int np__numberpicker_input = 2131232418;
    /**
     * off (2131232422) and on (2131232424) are two apart because ok_bt (2131232423) sorts between
     * them.
     */
    public static final int off = 2131232422;
    public static final int ok_bt = 2131232423;
    public static final int on = 2131232424;
    public static final int one_line_main_title_tv = 2131232427;
    public static final int open_local = 2131232429;
    /**
     * open_search_bar_text_view is 2131232432 and the thirteen open_search_view_ ids follow at
     * 2131232433 to 2131232445 without a gap.
     */
    public static final int open_search_bar_text_view = 2131232432;
    public static final int open_search_view_background = 2131232433;
    public static final int open_search_view_clear_button = 2131232434;
    public static final int open_search_view_content_container = 2131232435;
    public static final int open_search_view_divider = 2131232436;
    public static final int open_search_view_dummy_toolbar = 2131232437;
    public static final int open_search_view_edit_text = 2131232438;
    public static final int open_search_view_header_container = 2131232439;
    public static final int open_search_view_root = 2131232440;
    public static final int open_search_view_scrim = 2131232441;
    public static final int open_search_view_search_prefix = 2131232442;
    public static final int open_search_view_status_bar_spacer = 2131232443;
    public static final int open_search_view_toolbar = 2131232444;
    public static final int open_search_view_toolbar_container = 2131232445;
    public static final int orange = 2131232450;
    public static final int outline = 2131232456;
    public static final int outward = 2131232458;
    public static final int oval = 2131232459;
    public static final int oval_shape = 2131232460;
    /**
     * packed (2131232462), spread (2131233085), spread_inside (2131233086) and chain (2131231052)
     * are unrelated by value.
     */
    public static final int packed = 2131232462;
    public static final int padding_view = 2131232463;
    public static final int panel_container = 2131232469;
    public static final int parallax = 2131232470;
    /**
     * parent, parentPanel, parentRelative and parent_matrix are consecutive at 2131232471 to
     * 2131232474. The other Relative ids, deltaRelative at 2131231338 and pathRelative at
     * 2131232478, lie apart.
     */
    public static final int parent = 2131232471;
    public static final int parentPanel = 2131232472;
    public static final int parentRelative = 2131232473;
    public static final int parent_matrix = 2131232474;
    public static final int parting_line = 2131232475;
    public static final int password_toggle = 2131232476;
    public static final int path = 2131232477;
    public static final int pathRelative = 2131232478;
    public static final int percent = 2131232486;
    public static final int person_video_list_honey_count = 2131232492;
    public static final int photo_iv = 2131232494;
    public static final int photo_tag_tv = 2131232507;
    /**
     * The twelve picker ids from pickerLayout to pickers fill 2131232601 to 2131232612 without a
     * gap; pickers comes last because 's' sorts after '_'.
     */
    public static final int pickerLayout = 2131232601;
    public static final int pickerViewAlone = 2131232602;
    public static final int pickerViewAloneLayout = 2131232603;
    public static final int pickerViewLinkage = 2131232604;
    public static final int picker_cancel_btn = 2131232605;
    public static final int picker_confirm_btn = 2131232606;
    public static final int picker_content = 2131232607;
    public static final int picker_item_title = 2131232608;
    public static final int picker_tips_text = 2131232609;
    public static final int picker_view_title = 2131232610;
    public static final int picker_wheel = 2131232611;
    public static final int pickers = 2131232612;
    public static final int pin = 2131232618;
    /**
     * The four play_speed_ blanks receive 2131232624 to 2131232627 in the static block, between
     * the inline pin (2131232618) and pointer_events (2131232628).
     */
    public static final int play_speed_list_rv;
    public static final int play_speed_root_view;
    public static final int play_speed_title_line;
    public static final int play_speed_title_tv;
    public static final int pointer_events = 2131232628;
    public static final int popimage_content_layout = 2131232635;
    public static final int popimage_iv = 2131232636;
    public static final int position = 2131232637;
    public static final int positive = 2131232638;
    public static final int positive_btn = 2131232639;
    public static final int postLayout = 2131232640;
    public static final int pressed = 2131232645;
    /**
     * price through price_unit are six consecutive values, 2131232669 to 2131232674.
     */
    public static final int price = 2131232669;
    public static final int price_container = 2131232670;
    public static final int price_ll = 2131232671;
    public static final int price_tv = 2131232672;
    public static final int price_type = 2131232673;
    public static final int price_unit = 2131232674;
    public static final int process_main_layout = 2131232676;
    /**
     * progress (2131232678), progress_circular (2131232683), progress_horizontal (2131232684),
     * progressbar (2131232686) and progressbar_content (2131232687) leave unnamed holes at
     * 2131232685 and between 2131232679 and 2131232682.
     */
    public static final int progress = 2131232678;
    public static final int progress_circular = 2131232683;
    public static final int progress_horizontal = 2131232684;
    public static final int progressbar = 2131232686;
    public static final int progressbar_content = 2131232687;
    public static final int promotion_loading_content = 2131232692;
    public static final int pull_history_header = 2131232697;
    public static final int pull_to_refresh_image = 2131232698;
    public static final int pull_to_refresh_progress = 2131232699;
    public static final int pull_to_refresh_sub_text = 2131232700;
    public static final int pull_to_refresh_text = 2131232701;
    public static final int radio = 2131232711;
    /**
     * radioButton0 to radioButton2 are 2131232712 to 2131232714, so radioButton n = 2131232712 +
     * n, and radio_group_switch follows directly at 2131232715.
     */
    public static final int radioButton0 = 2131232712;
    public static final int radioButton1 = 2131232713;
    public static final int radioButton2 = 2131232714;
    public static final int radio_group_switch = 2131232715;
    public static final int react_host_dialog_id = 2131232725;
    public static final int react_test_id = 2131232726;
    /**
     * The shape ids are far apart: line_shape 2131231972, oval_shape 2131232460, rectangle_shape
     * 2131232730, ring_shape 2131232769.
     */
    public static final int rectangle = 2131232729;
    public static final int rectangle_shape = 2131232730;
    public static final int rectangles = 2131232731;
    public static final int refresh_container = 2131232737;
    public static final int refresh_status_textview = 2131232739;
    public static final int refresh_text = 2131232740;
    public static final int report_drawn = 2131232741;
    public static final int restart = 2131232743;
    public static final int retry_button = 2131232746;
    public static final int reverse = 2131232750;
    public static final int reverseSawtooth = 2131232751;
    public static final int right = 2131232752;
    /**
     * The roundel ids right1, right2 and right3 are consecutive at 2131232753 to 2131232755, but
     * left_roundel_for_transparent is 2131231960, so no offset turns the left one into a right
     * one.
     */
    public static final int right1_roundel_for_transparent = 2131232753;
    public static final int right2_roundel_for_transparent = 2131232754;
    public static final int right3_roundel_for_transparent = 2131232755;
    public static final int rightBottom = 2131232756;
    public static final int rightBottomCrop = 2131232757;
    public static final int rightCenter = 2131232758;
    public static final int rightCenterCrop = 2131232759;
    public static final int rightToLeft = 2131232760;
    public static final int rightTop = 2131232761;
    public static final int rightTopCrop = 2131232762;
    public static final int right_btn = 2131232763;
    public static final int right_dot_iv = 2131232764;
    public static final int right_icon = 2131232765;
    public static final int right_left = 2131232766;
    public static final int right_side = 2131232767;
    public static final int right_title_tv = 2131232768;
    public static final int ring_shape = 2131232769;
    public static final int rl_agg_bg = 2131232773;
    public static final int rl_bottom_bg = 2131232775;
    public static final int rl_top = 2131232798;
    /**
     * rnFragmentView and rnRootContainer are 2131232801 and 2131232802. The rn_ frame and redbox
     * ids follow at 2131232808 to 2131232816 with no gap.
     */
    public static final int rnFragmentView = 2131232801;
    public static final int rnRootContainer = 2131232802;
    public static final int rn_frame_file = 2131232808;
    public static final int rn_frame_method = 2131232809;
    public static final int rn_redbox_dismiss_button = 2131232810;
    public static final int rn_redbox_line_separator = 2131232811;
    public static final int rn_redbox_loading_indicator = 2131232812;
    public static final int rn_redbox_reload_button = 2131232813;
    public static final int rn_redbox_report_button = 2131232814;
    public static final int rn_redbox_report_label = 2131232815;
    public static final int rn_redbox_stack = 2131232816;
    public static final int role = 2131232817;
    public static final int rootView = 2131232818;
    public static final int rounded = 2131232825;
    public static final int rounded_rectangle = 2131232826;
    public static final int row_index_key = 2131232831;
    public static final int sans = 2131232840;
    public static final int save_non_transition_alpha = 2131232843;
    public static final int save_overlay_view = 2131232844;
    public static final int sawtooth = 2131232845;
    public static final int scale = 2131232846;
    public static final int score_container = 2131232847;
    public static final int score_tv = 2131232848;
    public static final int screen = 2131232849;
    /**
     * scrollIndicatorDown (2131232851) sorts before scrollIndicatorUp (2131232852), so Up is Down
     * + 1.
     */
    public static final int scrollIndicatorDown = 2131232851;
    public static final int scrollIndicatorUp = 2131232852;
    public static final int scrollView = 2131232853;
    public static final int scrollable = 2131232854;
    /**
     * The fifteen search_ ids fill 2131232863 to 2131232877 without a gap, from search_back to
     * search_voice_btn.
     */
    public static final int search_back = 2131232863;
    public static final int search_badge = 2131232864;
    public static final int search_bar = 2131232865;
    public static final int search_button = 2131232866;
    public static final int search_clear_img = 2131232867;
    public static final int search_close_btn = 2131232868;
    public static final int search_edit_frame = 2131232869;
    public static final int search_edittext = 2131232870;
    public static final int search_go_btn = 2131232871;
    public static final int search_img = 2131232872;
    public static final int search_mag_icon = 2131232873;
    public static final int search_plate = 2131232874;
    public static final int search_src_text = 2131232875;
    public static final int search_text_root = 2131232876;
    public static final int search_voice_btn = 2131232877;
    public static final int select_dialog_listview = 2131232909;
    public static final int selected = 2131232934;
    public static final int selection_type = 2131232936;
    public static final int serif = 2131232939;
    public static final int setting = 2131232942;
    public static final int shape_id = 2131232949;
    /**
     * share_cancel_btn (2131232950), share_gridView (2131232959) and share_more_btn (2131232965)
     * are spread out with unnamed numbers between.
     */
    public static final int share_cancel_btn = 2131232950;
    public static final int share_gridView = 2131232959;
    public static final int share_more_btn = 2131232965;
    public static final int shortcut = 2131232985;
    public static final int shutter = 2131232992;
    public static final int sin = 2131233032;
    public static final int single_btn = 2131233033;
    public static final int slide = 2131233044;
    public static final int sm = 2131233047;
    public static final int snackbar_action = 2131233058;
    public static final int snackbar_text = 2131233059;
    public static final int software = 2131233062;
    public static final int solution_info_list = 2131233063;
    public static final int spacer = 2131233068;
    public static final int special_effects_controller_view_tag = 2131233069;
    /**
     * Both speed ids are blank finals; the static block gives speed_display_tv 2131233070 and
     * speed_tv 2131233071, just between the inline special_effects_controller_view_tag
     * (2131233069) and spline (2131233072).
     */
    public static final int speed_display_tv;
    public static final int speed_tv;
    public static final int spline = 2131233072;
    public static final int split_action_bar = 2131233073;
    /**
     * The eleven splitv2_ ids fill 2131233074 to 2131233084. A 2 before '_' sorts first, so
     * left_subtitle2_tv (2131233078) is below left_subtitle_tv (2131233079), and right_title2_tv
     * (2131233082) is below right_title_tv (2131233084).
     */
    public static final int splitv2_center_line = 2131233074;
    public static final int splitv2_content_layout = 2131233075;
    public static final int splitv2_left_container = 2131233076;
    public static final int splitv2_left_lineSpace_view = 2131233077;
    public static final int splitv2_left_subtitle2_tv = 2131233078;
    public static final int splitv2_left_subtitle_tv = 2131233079;
    public static final int splitv2_right_container = 2131233080;
    public static final int splitv2_right_lineSpace_view = 2131233081;
    public static final int splitv2_right_title2_tv = 2131233082;
    public static final int splitv2_right_title_layout = 2131233083;
    public static final int splitv2_right_title_tv = 2131233084;
    public static final int spread = 2131233085;
    public static final int spread_inside = 2131233086;
    public static final int square = 2131233087;
    public static final int src_atop = 2131233088;
    public static final int src_in = 2131233089;
    public static final int src_over = 2131233090;
    public static final int standard = 2131233098;
    /**
     * start, startHorizontal, startInside, startToEnd and startVertical are consecutive at
     * 2131233100 to 2131233104, while endToStart sits at 2131231498.
     */
    public static final int start = 2131233100;
    public static final int startHorizontal = 2131233101;
    public static final int startInside = 2131233102;
    public static final int startToEnd = 2131233103;
    public static final int startVertical = 2131233104;
    /**
     * staticLayout and staticPostLayout are adjacent at 2131233105 and 2131233106; postLayout is
     * at 2131232640.
     */
    public static final int staticLayout = 2131233105;
    public static final int staticPostLayout = 2131233106;
    public static final int status_bar_latest_event_content = 2131233108;
    public static final int status_bar_padding_view = 2131233109;
    public static final int status_bar_target35_view_id = 2131233110;
    public static final int stop = 2131233132;
    public static final int stretch = 2131233137;
    public static final int stroke_tv = 2131233138;
    public static final int stroke_tv_subtitle = 2131233139;
    /**
     * subContent_text (2131233140) and subTitle_tv (2131233141) come before the sub_ ids
     * (2131233142 to 2131233146) because upper-case letters sort before '_'. subTitle_tv and
     * sub_title_tv are therefore distinct values five apart.
     */
    public static final int subContent_text = 2131233140;
    public static final int subTitle_tv = 2131233141;
    public static final int sub_info_tv = 2131233142;
    public static final int sub_title1_only_tv = 2131233143;
    public static final int sub_title1_tv = 2131233144;
    public static final int sub_title2_tv = 2131233145;
    public static final int sub_title_tv = 2131233146;
    public static final int submenuarrow = 2131233147;
    public static final int submit_area = 2131233148;
    public static final int subtitle_container = 2131233157;
    public static final int surface = 2131233158;
    public static final int swipe_content = 2131233161;
    public static final int swipe_lay_down = 2131233162;
    public static final int swipe_left = 2131233163;
    public static final int swipe_pull_out = 2131233164;
    public static final int swipe_right = 2131233165;
    /**
     * switch_speed_tv is blank and receives 2131233167 in the static block, between swipe_right
     * (2131233165) and the inline tabMode (2131233170).
     */
    public static final int switch_speed_tv;
    public static final int tabMode = 2131233170;
    /**
     * tab_content_root is 2131233172, and the four tabs follow at 2131233173 to 2131233176, so tab
     * n = 2131233173 + n.
     */
    public static final int tab_content_root = 2131233172;
    public static final int tab_content_tab_0 = 2131233173;
    public static final int tab_content_tab_1 = 2131233174;
    public static final int tab_content_tab_2 = 2131233175;
    public static final int tab_content_tab_3 = 2131233176;
    public static final int tab_item_main_sub_title_tv = 2131233177;
    public static final int tab_item_main_title_first_tag_hold = 2131233178;
    public static final int tab_item_main_title_icon = 2131233179;
    public static final int tab_item_main_title_icon_font = 2131233180;
    public static final int tab_item_main_title_iconfont = 2131233181;
    public static final int tab_item_main_title_image = 2131233182;
    public static final int tab_item_main_title_tag_tv = 2131233183;
    public static final int tab_item_main_title_tv = 2131233184;
    public static final int tab_item_sub_title_tv = 2131233185;
    public static final int tab_item_title_root = 2131233186;
    /**
     * The left, center and right animation item ids keep a stride of four: center_sub_title
     * 2131233188, left_sub_title 2131233192 and right_sub_title 2131233196, each followed by
     * title, title_container and title_tag_tv. Right alone adds a _mid id at 2131233200, so later
     * ids do not continue that stride.
     */
    public static final int tab_select_animation = 2131233187;
    public static final int tab_select_animation_item_center_sub_title = 2131233188;
    public static final int tab_select_animation_item_center_title = 2131233189;
    public static final int tab_select_animation_item_center_title_container = 2131233190;
    public static final int tab_select_animation_item_center_title_tag_tv = 2131233191;
    public static final int tab_select_animation_item_left_sub_title = 2131233192;
    public static final int tab_select_animation_item_left_title = 2131233193;
    public static final int tab_select_animation_item_left_title_container = 2131233194;
    public static final int tab_select_animation_item_left_title_tag_tv = 2131233195;
    public static final int tab_select_animation_item_right_sub_title = 2131233196;
    public static final int tab_select_animation_item_right_title = 2131233197;
    public static final int tab_select_animation_item_right_title_container = 2131233198;
    public static final int tab_select_animation_item_right_title_tag_tv = 2131233199;
    public static final int tab_select_animation_item_right_title_tag_tv_mid = 2131233200;
    public static final int tab_select_animation_item_sub_title = 2131233201;
    public static final int tab_select_animation_item_title = 2131233202;
    public static final int tab_select_animation_item_title_container = 2131233203;
    public static final int tab_select_animation_item_title_tag = 2131233204;
    public static final int tab_select_animation_item_title_under_line = 2131233205;
    public static final int tab_select_animation_root = 2131233206;
    public static final int tab_select_animation_tab_item_view = 2131233207;
    public static final int tab_select_animation_tab_trans_view = 2131233208;
    public static final int tab_select_animation_tab_view = 2131233209;
    public static final int tab_select_animation_title_view = 2131233210;
    public static final int tab_select_animation_title_view_inner = 2131233211;
    public static final int tab_select_indicator = 2131233212;
    /**
     * The four corner ids are 2131233213 to 2131233216, and the divid_hold ids are 2131233217,
     * 2131233218 for _12 and 2131233219 for _23.
     */
    public static final int tab_select_item_corner_left_img = 2131233213;
    public static final int tab_select_item_corner_left_round = 2131233214;
    public static final int tab_select_item_corner_right_img = 2131233215;
    public static final int tab_select_item_corner_right_round = 2131233216;
    public static final int tab_select_item_divid_hold = 2131233217;
    public static final int tab_select_item_divid_hold_12 = 2131233218;
    public static final int tab_select_item_divid_hold_23 = 2131233219;
    public static final int tab_select_item_title_view = 2131233220;
    public static final int tag1_tv = 2131233222;
    public static final int tag2_tv = 2131233223;
    public static final int tagZone = 2131233224;
    /**
     * The thirteen tag_ ids fill 2131233225 to 2131233237 without a gap, so each is distinct from
     * the others and can serve as a separate key.
     */
    public static final int tag_accessibility_actions = 2131233225;
    public static final int tag_accessibility_clickable_spans = 2131233226;
    public static final int tag_accessibility_heading = 2131233227;
    public static final int tag_accessibility_pane_title = 2131233228;
    public static final int tag_on_apply_window_listener = 2131233229;
    public static final int tag_on_receive_content_listener = 2131233230;
    public static final int tag_on_receive_content_mime_types = 2131233231;
    public static final int tag_screen_reader_focusable = 2131233232;
    public static final int tag_state_description = 2131233233;
    public static final int tag_transition_group = 2131233234;
    public static final int tag_unhandled_key_event_manager = 2131233235;
    public static final int tag_unhandled_key_listeners = 2131233236;
    public static final int tag_window_insets_animation_callback = 2131233237;
    public static final int tags_container = 2131233238;
    public static final int test_h5 = 2131233243;
    public static final int test_h5_to_native = 2131233244;
    public static final int test_native_to_h5 = 2131233245;
    public static final int text = 2131233246;
    public static final int text2 = 2131233247;
    public static final int textSpacerNoButtons = 2131233252;
    public static final int textSpacerNoTitle = 2131233253;
    public static final int text_container = 2131233264;
    public static final int text_container_subtitle = 2131233265;
    public static final int text_container_title = 2131233266;
    /**
     * text_input_end_icon, text_input_error_icon and text_input_start_icon are 2131233268 to
     * 2131233270. The six textinput_ ids follow at 2131233275 to 2131233280, so the two prefixes
     * are separate groups.
     */
    public static final int text_input_end_icon = 2131233268;
    public static final int text_input_error_icon = 2131233269;
    public static final int text_input_start_icon = 2131233270;
    public static final int textinput_counter = 2131233275;
    public static final int textinput_error = 2131233276;
    public static final int textinput_helper_text = 2131233277;
    public static final int textinput_placeholder = 2131233278;
    public static final int textinput_prefix_text = 2131233279;
    public static final int textinput_suffix_text = 2131233280;
    /**
     * time (2131233293), timePicker (2131233294) and timepicker_input (2131233295) are consecutive
     * and distinct.
     */
    public static final int time = 2131233293;
    public static final int timePicker = 2131233294;
    public static final int timepicker_input = 2131233295;
    public static final int tip = 2131233296;
    /**
     * titel_text (2131233299), title (2131233300), title_tv (2131233311), tvTitle (2131233401) and
     * tv_title (2131233506) are five separate values, so a match must use the exact field.
     */
    public static final int titel_text = 2131233299;
    public static final int title = 2131233300;
    public static final int titleDividerNoCustom = 2131233301;
    public static final int title_container = 2131233305;
    public static final int title_only_padding_view = 2131233306;
    public static final int title_right_inner_button = 2131233307;
    public static final int title_right_mid_button = 2131233308;
    public static final int title_split_view = 2131233309;
    public static final int title_template = 2131233310;
    public static final int title_tv = 2131233311;
    public static final int title_view1 = 2131233312;
    public static final int tl_br = 2131233313;
    public static final int toast_img = 2131233314;
    public static final int toast_message = 2131233316;
    /**
     * Each _temp id follows its base by one: toolBarChangeDes 2131233319 and _temp 2131233320,
     * toolBarChangeView 2131233321 and _temp 2131233322. Elsewhere, change_des_container pairs
     * with its _temp at 2131231054 and 2131231055.
     */
    public static final int toolBarChangeDes = 2131233319;
    public static final int toolBarChangeDes_temp = 2131233320;
    public static final int toolBarChangeView = 2131233321;
    public static final int toolBarChangeView_temp = 2131233322;
    public static final int toolBarCustomDes = 2131233323;
    public static final int toolBarCustomIv = 2131233324;
    /**
     * toolBarItem1 to toolBarItem3 are 2131233325 to 2131233327, so toolBarItem n = 2131233324 +
     * n.
     */
    public static final int toolBarItem1 = 2131233325;
    public static final int toolBarItem2 = 2131233326;
    public static final int toolBarItem3 = 2131233327;
    public static final int toolBarLastDes = 2131233328;
    public static final int toolBarLocate = 2131233329;
    public static final int toolBarLocateDes = 2131233330;
    public static final int toolBarMore = 2131233331;
    public static final int toolBarRefresh = 2131233332;
    public static final int toolBarRefreshDes = 2131233333;
    public static final int toolBarReview = 2131233334;
    /**
     * tool_action_container and its _temp are 2131233335 and 2131233336, and tool_container is
     * 2131233337.
     */
    public static final int tool_action_container = 2131233335;
    public static final int tool_action_container_temp = 2131233336;
    public static final int tool_container = 2131233337;
    public static final int top = 2131233338;
    public static final int topPanel = 2131233341;
    public static final int top_bottom = 2131233342;
    public static final int top_container = 2131233343;
    public static final int top_dot_iv = 2131233344;
    public static final int top_holder_view = 2131233345;
    public static final int top_tag_tv = 2131233347;
    public static final int touch_outside = 2131233349;
    public static final int tr_bl = 2131233350;
    public static final int transform = 2131233353;
    public static final int transform_origin = 2131233354;
    /**
     * The transition_ ids are not dense: 2131233358, 2131233360, 2131233362, 2131233363 and
     * 2131233364, with 2131233359 and 2131233361 unnamed.
     */
    public static final int transition_current_scene = 2131233358;
    public static final int transition_layout_save = 2131233360;
    public static final int transition_position = 2131233362;
    public static final int transition_scene_layoutid_cache = 2131233363;
    public static final int transition_transform = 2131233364;
    public static final int transparent = 2131233365;
    public static final int transparent_temp_fl = 2131233366;
    /**
     * The travel_spot_ ids fill 2131233367 to 2131233375. travel_title_left, _middle and _right
     * follow at 2131233376 to 2131233378, an order that is alphabetical as well as positional.
     */
    public static final int travel_spot_card = 2131233367;
    public static final int travel_spot_divider = 2131233368;
    public static final int travel_spot_price_card = 2131233369;
    public static final int travel_spot_subtitle = 2131233370;
    public static final int travel_spot_tag = 2131233371;
    public static final int travel_spot_tag_img = 2131233372;
    public static final int travel_spot_tag_text = 2131233373;
    public static final int travel_spot_title = 2131233374;
    public static final int travel_spot_zoom = 2131233375;
    public static final int travel_title_left = 2131233376;
    public static final int travel_title_middle = 2131233377;
    public static final int travel_title_right = 2131233378;
    public static final int triangle = 2131233379;
    public static final int tvNotLoginHint = 2131233393;
    public static final int tvTitle = 2131233401;
    public static final int tv_cancel = 2131233412;
    public static final int tv_confirm = 2131233416;
    public static final int tv_magnify = 2131233442;
    public static final int tv_magnify_left = 2131233443;
    public static final int tv_message = 2131233448;
    /**
     * Each h id is one below its v id: tv_negative_h 2131233455 and tv_negative_v 2131233456,
     * tv_positive_h 2131233474 and tv_positive_v 2131233475.
     */
    public static final int tv_negative_h = 2131233455;
    public static final int tv_negative_v = 2131233456;
    public static final int tv_positive_h = 2131233474;
    public static final int tv_positive_v = 2131233475;
    public static final int tv_progress = 2131233480;
    public static final int tv_select = 2131233488;
    public static final int tv_subTitle = 2131233495;
    public static final int tv_tip = 2131233505;
    public static final int tv_title = 2131233506;
    public static final int two_lines_main_title_tv = 2131233516;
    /**
     * unchecked (2131233523) and checked (2131231060), and likewise unlabeled (2131233527) and
     * labeled (2131231938), have no common offset.
     */
    public static final int unchecked = 2131233523;
    public static final int uniform = 2131233524;
    public static final int unit = 2131233525;
    public static final int unlabeled = 2131233527;
    public static final int up = 2131233528;
    public static final int use_hardware_layer = 2131233548;
    /**
     * The eight userinfo_head_ blanks receive consecutive values 2131233549 to 2131233556 in the
     * static block, between the inline use_hardware_layer (2131233548) and v_check (2131233557).
     */
    public static final int userinfo_head_attention_layout;
    public static final int userinfo_head_attention_tv;
    public static final int userinfo_head_flag_icon_iv;
    public static final int userinfo_head_icon_iv;
    public static final int userinfo_head_layout;
    public static final int userinfo_head_usercontent_tv;
    public static final int userinfo_head_username_layout;
    public static final int userinfo_head_username_tv;
    public static final int v_check = 2131233557;
    public static final int v_list = 2131233559;
    public static final int v_title_line = 2131233560;
    /**
     * The vacant_ horizontal and vertical sets keep an offset of six for shared suffixes:
     * vacant_horizontal_imageView 2131233562 and vacant_vertical_imageView 2131233568, textView
     * 2131233565 and 2131233571. vacant_root_layout (2131233566) and vacant_vertical_holderview
     * (2131233567) sit between the sets.
     */
    public static final int vacant_frame_root_view = 2131233561;
    public static final int vacant_horizontal_imageView = 2131233562;
    public static final int vacant_horizontal_retry_button = 2131233563;
    public static final int vacant_horizontal_root_view = 2131233564;
    public static final int vacant_horizontal_textView = 2131233565;
    public static final int vacant_root_layout = 2131233566;
    public static final int vacant_vertical_holderview = 2131233567;
    public static final int vacant_vertical_imageView = 2131233568;
    public static final int vacant_vertical_retry_button = 2131233569;
    public static final int vacant_vertical_root_view = 2131233570;
    public static final int vacant_vertical_textView = 2131233571;
    public static final int videoLoading = 2131233577;
    /**
     * Both video_player_container_ ids are blank and receive 2131233604 and 2131233605 in the
     * static block, between the inline videoLoading (2131233577) and video_view_center
     * (2131233626).
     */
    public static final int video_player_container_bgview_custid;
    public static final int video_player_container_view_custid;
    /**
     * The twenty-six video_view_ ids fill 2131233626 to 2131233651 without a gap. Their distance
     * from the plain names is not constant: center 2131231043 to video_view_center is 2583, but
     * endInside 2131231497 to video_view_endInside 2131233633 is 2136.
     */
    public static final int video_view_center = 2131233626;
    public static final int video_view_centerBottom = 2131233627;
    public static final int video_view_centerBottomCrop = 2131233628;
    public static final int video_view_centerCrop = 2131233629;
    public static final int video_view_centerInside = 2131233630;
    public static final int video_view_centerTop = 2131233631;
    public static final int video_view_centerTopCrop = 2131233632;
    public static final int video_view_endInside = 2131233633;
    public static final int video_view_fitCenter = 2131233634;
    public static final int video_view_fitEnd = 2131233635;
    public static final int video_view_fitStart = 2131233636;
    public static final int video_view_fitXY = 2131233637;
    /**
     * Inside this prefix, left and right pairs do share an offset of seven: leftBottom 2131233638
     * and rightBottom 2131233645, leftTop 2131233642 and rightTop 2131233649. The plain left and
     * right names do not.
     */
    public static final int video_view_leftBottom = 2131233638;
    public static final int video_view_leftBottomCrop = 2131233639;
    public static final int video_view_leftCenter = 2131233640;
    public static final int video_view_leftCenterCrop = 2131233641;
    public static final int video_view_leftTop = 2131233642;
    public static final int video_view_leftTopCrop = 2131233643;
    public static final int video_view_none = 2131233644;
    public static final int video_view_rightBottom = 2131233645;
    public static final int video_view_rightBottomCrop = 2131233646;
    public static final int video_view_rightCenter = 2131233647;
    public static final int video_view_rightCenterCrop = 2131233648;
    public static final int video_view_rightTop = 2131233649;
    public static final int video_view_rightTopCrop = 2131233650;
    public static final int video_view_startInside = 2131233651;
    /**
     * The videoplayer_ ids fill 2131233659 to 2131233724. Most are blank finals set in the static
     * block, but three carry inline values, so a switch over this group can name only those three
     * as case labels.
     */
    public static final int videoplayer_back_btn;
    public static final int videoplayer_back_btn_icon_iv;
    public static final int videoplayer_bot_action_view;
    public static final int videoplayer_bottom_custom_layout;
    public static final int videoplayer_bottom_custom_layout_parent;
    public static final int videoplayer_bottom_function_layout;
    public static final int videoplayer_bottom_ip_view;
    public static final int videoplayer_bottom_layout;
    public static final int videoplayer_bottom_layout_container;
    public static final int videoplayer_bottom_page_num_view;
    public static final int videoplayer_bottom_safe_height_1;
    public static final int videoplayer_bottom_safe_height_2;
    public static final int videoplayer_bottom_seekBar;
    public static final int videoplayer_bottom_single_seekBar;
    public static final int videoplayer_bottom_start_or_pause_btn;
    public static final int videoplayer_bottom_start_or_pause_icon_iv;
    public static final int videoplayer_bottom_title_layout;
    public static final int videoplayer_bottom_title_layout_custom_container;
    public static final int videoplayer_bottom_title_layout_default_part;
    public static final int videoplayer_bottom_title_show_layout;
    public static final int videoplayer_center_custom_contanier;
    public static final int videoplayer_center_error_load_view_container;
    /**
     * videoplayer_center_loading is inline at 2131233681, between the blank
     * center_error_load_view_container (2131233680) and center_loading_txt (2131233682). A reader
     * of this field gets the number compiled in; its blank neighbours are read at run time.
     */
    public static final int videoplayer_center_loading = 2131233681;
    public static final int videoplayer_center_loading_txt;
    public static final int videoplayer_center_loading_view_container;
    public static final int videoplayer_center_replay_view_container;
    public static final int videoplayer_center_toast_tv;
    public static final int videoplayer_center_video_icon;
    public static final int videoplayer_cover_image;
    public static final int videoplayer_cover_image_layout;
    public static final int videoplayer_curr_time_tv;
    public static final int videoplayer_describe_tv;
    public static final int videoplayer_download_btn;
    public static final int videoplayer_error_reload_btn;
    public static final int videoplayer_error_reload_btn_u;
    public static final int videoplayer_error_reload_tips_tv;
    public static final int videoplayer_error_reload_tips_tv_u;
    public static final int videoplayer_function_icon_iv;
    public static final int videoplayer_function_tv;
    public static final int videoplayer_gallery_praiseview;
    public static final int videoplayer_left_title_arrow_iv;
    public static final int videoplayer_left_title_icon_iv;
    public static final int videoplayer_left_title_layout;
    public static final int videoplayer_left_title_tv;
    /**
     * videoplayer_loading_view is inline at 2131233703, between the blank left_title_tv
     * (2131233702) and open_volume_tips_tv (2131233704).
     */
    public static final int videoplayer_loading_view = 2131233703;
    public static final int videoplayer_open_volume_tips_tv;
    public static final int videoplayer_playspeed_display_widget_stub;
    public static final int videoplayer_playspeed_switch_widget_stub;
    public static final int videoplayer_right_custom_contanier;
    public static final int videoplayer_seekBar;
    public static final int videoplayer_switch_screen_btn;
    public static final int videoplayer_switch_screen_btn_icon_iv;
    public static final int videoplayer_time_layout;
    public static final int videoplayer_top_custom_contanier;
    public static final int videoplayer_top_function_layout;
    public static final int videoplayer_top_layout;
    public static final int videoplayer_top_menu_container;
    public static final int videoplayer_top_right_custom_iv;
    public static final int videoplayer_top_right_custom_view;
    public static final int videoplayer_top_userInfo_head_view;
    public static final int videoplayer_topoffsety_hight_view;
    public static final int videoplayer_total_time_tv;
    /**
     * videoplayer_video_area is inline at 2131233721, between the blank total_time_tv (2131233720)
     * and volume_btn (2131233722).
     */
    public static final int videoplayer_video_area = 2131233721;
    public static final int videoplayer_volume_btn;
    public static final int videoplayer_volume_btn_icon_iv;
    public static final int videoplayer_volume_tips_view;
    public static final int view_comm_h5_title_bottom_line = 2131233727;
    public static final int view_comm_h5_title_bottom_shadow = 2131233728;
    /**
     * view_offset_helper is 2131233734, the two view_tag_ ids are 2131233737 and 2131233738, and
     * the four view_tree_ ids are consecutive at 2131233740 to 2131233743.
     */
    public static final int view_offset_helper = 2131233734;
    public static final int view_tag_instance_handle = 2131233737;
    public static final int view_tag_native_id = 2131233738;
    public static final int view_tree_lifecycle_owner = 2131233740;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131233741;
    public static final int view_tree_saved_state_registry_owner = 2131233742;
    public static final int view_tree_view_model_store_owner = 2131233743;
    /**
     * visible (2131233744) and visible_removing_fragment_view_tag (2131233745) are adjacent but
     * unrelated in name.
     */
    public static final int visible = 2131233744;
    public static final int visible_removing_fragment_view_tag = 2131233745;
    /**
     * wheelday, wheelmonth and wheelyear are 2131233761 to 2131233763, in alphabetical order,
     * which happens to match day, month, year.
     */
    public static final int wheelday = 2131233761;
    public static final int wheelmonth = 2131233762;
    public static final int wheelyear = 2131233763;
    /**
     * The colour-like names are scattered: blue 2131230938, gray 2131231689, orange 2131232450 and
     * white 2131233764.
     */
    public static final int white = 2131233764;
    public static final int with_icon = 2131233771;
    public static final int withinBounds = 2131233772;
    public static final int words_tv = 2131233774;
    public static final int words_tv_subtitle = 2131233775;
    /**
     * wrap (2131233776) and wrap_content (2131233777) are adjacent.
     */
    public static final int wrap = 2131233776;
    public static final int wrap_content = 2131233777;
    /**
     * year, at 2131233779, is the largest value in the class and BOTTOM_END, at 2131230721, the
     * smallest, a span of 3058. Adding small offsets stays below Integer.MAX_VALUE (2147483647)
     * with 16249868 to spare.
     */
    public static final int year = 2131233779;

    static {
        // Runs once, when the class is initialized, and gives each blank final its only value. The
        // compiler rejects a blank final left unassigned or assigned twice, so adding or removing
        // one of those fields means editing this block too. No assignment reads another field, so
        // their order here has no effect. Reading an inline constant elsewhere does not run this
        // block, because its value is compiled in.
        circleprogress_close_btn = 2131231063;
        circleprogress_title_tv = 2131231064;
        circleprogress_view = 2131231065;
        commmo_video_player = 2131231129;
        common_videoplayer_playspeed_display_widget = 2131231177;
        common_videoplayer_playspeed_switch_widget = 2131231178;
        content_pack_up_tv = 2131231227;
        content_tv = 2131231230;
        // The gallery_ values here are not consecutive: 2131231622, then 2131231638 and
        // 2131231639, then 2131231644 and 2131231645, then 2131231662.
        gallery_detail_page_num_right_tv = 2131231622;
        gallery_image_bottom_blank_height = 2131231638;
        gallery_image_bottom_ip_tv = 2131231639;
        gallery_image_praise_count = 2131231644;
        gallery_image_praise_icon_animal = 2131231645;
        gallery_page_num_left_tv = 2131231662;
        // The four play_speed_ values 2131232624 to 2131232627 are consecutive.
        play_speed_list_rv = 2131232624;
        play_speed_root_view = 2131232625;
        play_speed_title_line = 2131232626;
        play_speed_title_tv = 2131232627;
        speed_display_tv = 2131233070;
        speed_tv = 2131233071;
        switch_speed_tv = 2131233167;
        // The eight userinfo_head_ values are consecutive from 2131233549 to 2131233556 in the
        // order they are assigned.
        userinfo_head_attention_layout = 2131233549;
        userinfo_head_attention_tv = 2131233550;
        userinfo_head_flag_icon_iv = 2131233551;
        userinfo_head_icon_iv = 2131233552;
        userinfo_head_layout = 2131233553;
        userinfo_head_usercontent_tv = 2131233554;
        userinfo_head_username_layout = 2131233555;
        userinfo_head_username_tv = 2131233556;
        video_player_container_bgview_custid = 2131233604;
        video_player_container_view_custid = 2131233605;
        // From here the videoplayer_ values climb one by one from 2131233659 to 2131233724 but
        // skip 2131233681, 2131233703 and 2131233721, which belong to the three inline
        // videoplayer_ fields above.
        videoplayer_back_btn = 2131233659;
        videoplayer_back_btn_icon_iv = 2131233660;
        videoplayer_bot_action_view = 2131233661;
        videoplayer_bottom_custom_layout = 2131233662;
        videoplayer_bottom_custom_layout_parent = 2131233663;
        videoplayer_bottom_function_layout = 2131233664;
        videoplayer_bottom_ip_view = 2131233665;
        videoplayer_bottom_layout = 2131233666;
        videoplayer_bottom_layout_container = 2131233667;
        videoplayer_bottom_page_num_view = 2131233668;
        videoplayer_bottom_safe_height_1 = 2131233669;
        videoplayer_bottom_safe_height_2 = 2131233670;
        videoplayer_bottom_seekBar = 2131233671;
        videoplayer_bottom_single_seekBar = 2131233672;
        videoplayer_bottom_start_or_pause_btn = 2131233673;
        videoplayer_bottom_start_or_pause_icon_iv = 2131233674;
        videoplayer_bottom_title_layout = 2131233675;
        videoplayer_bottom_title_layout_custom_container = 2131233676;
        videoplayer_bottom_title_layout_default_part = 2131233677;
        videoplayer_bottom_title_show_layout = 2131233678;
        videoplayer_center_custom_contanier = 2131233679;
        videoplayer_center_error_load_view_container = 2131233680;
        videoplayer_center_loading_txt = 2131233682;
        videoplayer_center_loading_view_container = 2131233683;
        videoplayer_center_replay_view_container = 2131233684;
        videoplayer_center_toast_tv = 2131233685;
        videoplayer_center_video_icon = 2131233686;
        videoplayer_cover_image = 2131233687;
        videoplayer_cover_image_layout = 2131233688;
        videoplayer_curr_time_tv = 2131233689;
        videoplayer_describe_tv = 2131233690;
        videoplayer_download_btn = 2131233691;
        videoplayer_error_reload_btn = 2131233692;
        videoplayer_error_reload_btn_u = 2131233693;
        videoplayer_error_reload_tips_tv = 2131233694;
        videoplayer_error_reload_tips_tv_u = 2131233695;
        videoplayer_function_icon_iv = 2131233696;
        videoplayer_function_tv = 2131233697;
        videoplayer_gallery_praiseview = 2131233698;
        videoplayer_left_title_arrow_iv = 2131233699;
        videoplayer_left_title_icon_iv = 2131233700;
        videoplayer_left_title_layout = 2131233701;
        videoplayer_left_title_tv = 2131233702;
        videoplayer_open_volume_tips_tv = 2131233704;
        videoplayer_playspeed_display_widget_stub = 2131233705;
        videoplayer_playspeed_switch_widget_stub = 2131233706;
        videoplayer_right_custom_contanier = 2131233707;
        videoplayer_seekBar = 2131233708;
        videoplayer_switch_screen_btn = 2131233709;
        videoplayer_switch_screen_btn_icon_iv = 2131233710;
        videoplayer_time_layout = 2131233711;
        videoplayer_top_custom_contanier = 2131233712;
        videoplayer_top_function_layout = 2131233713;
        videoplayer_top_layout = 2131233714;
        videoplayer_top_menu_container = 2131233715;
        videoplayer_top_right_custom_iv = 2131233716;
        videoplayer_top_right_custom_view = 2131233717;
        videoplayer_top_userInfo_head_view = 2131233718;
        videoplayer_topoffsety_hight_view = 2131233719;
        videoplayer_total_time_tv = 2131233720;
        videoplayer_volume_btn = 2131233722;
        videoplayer_volume_btn_icon_iv = 2131233723;
        videoplayer_volume_tips_view = 2131233724;
    }
}
