/*
 * A flat table of named int identifiers: one public static final field per name, and no methods.
 * The names appear in ASCII order and the values rise with them, sometimes skipping. All but one
 * are compile-time constants, which get copied into any class that reads them.
 * glide_custom_view_target_tag is assigned in the static initializer instead, so readers load it
 * at run time once the class initializes.
 */
package unnamed;

public final class ViewIds10 {
   /**
    * Declared without an initializer, so it is a blank final that must be assigned exactly once in
    * the static block. It is not a constant expression, so it cannot be a switch case label. Its
    * value fits the ordering between fragment_container_view_tag and group_divider.
    */
   public static final int glide_custom_view_target_tag;
   /**
    * Changing a literal here reaches other classes only once they are recompiled, because these
    * constants are inlined where they are used.
    */
   public static final int accessibility_action_clickable_span = 2131230749;
   /**
    * The numbered custom actions sort as text, not by number: 0, 1, 10 through 19, 2, 20 through
    * 29, 3, 30, 31, then 4 through 9, each value one above the previous.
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
    * Example of the text ordering: _2 follows _19, and its value is one more than that of _19.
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
   public static final int action_bar = 2131230794;
   public static final int action_bar_activity_content = 2131230795;
   public static final int action_bar_container = 2131230796;
   public static final int action_bar_root = 2131230797;
   public static final int action_bar_spinner = 2131230798;
   public static final int action_bar_subtitle = 2131230799;
   public static final int action_bar_title = 2131230800;
   public static final int action_container = 2131230802;
   public static final int action_context_bar = 2131230803;
   public static final int action_divider = 2131230804;
   public static final int action_image = 2131230805;
   /**
    * Values keep rising even where they skip, as from action_image to action_menu_divider.
    */
   public static final int action_menu_divider = 2131230817;
   public static final int action_menu_presenter = 2131230818;
   public static final int action_mode_bar = 2131230819;
   public static final int action_mode_bar_stub = 2131230820;
   public static final int action_mode_close_button = 2131230821;
   public static final int action_text = 2131230822;
   public static final int actions = 2131230823;
   public static final int activity_chooser_view_content = 2131230824;
   public static final int add = 2131230826;
   public static final int alertTitle = 2131230861;
   public static final int async = 2131230909;
   public static final int blocking = 2131230937;
   public static final int buttonPanel = 2131230993;
   public static final int checkbox = 2131231059;
   public static final int checked = 2131231060;
   public static final int chronometer = 2131231061;
   public static final int content = 2131231220;
   public static final int contentPanel = 2131231222;
   public static final int custom = 2131231302;
   public static final int customPanel = 2131231303;
   public static final int decor_content_parent = 2131231329;
   public static final int default_activity_button = 2131231331;
   public static final int dialog_button = 2131231360;
   public static final int edit_query = 2131231467;
   public static final int expand_activities_button = 2131231519;
   public static final int expanded_menu = 2131231521;
   public static final int forever = 2131231597;
   public static final int fragment_container_view_tag = 2131231600;
   public static final int group_divider = 2131231691;
   public static final int home = 2131231736;
   public static final int icon = 2131231748;
   public static final int icon_group = 2131231751;
   public static final int image = 2131231772;
   public static final int info = 2131231820;
   public static final int italic = 2131231831;
   public static final int line1 = 2131231967;
   public static final int line3 = 2131231968;
   public static final int listMode = 2131231982;
   public static final int list_item = 2131231984;
   public static final int message = 2131232246;
   public static final int multiply = 2131232338;
   public static final int none = 2131232403;
   public static final int normal = 2131232404;
   public static final int notification_background = 2131232405;
   public static final int notification_main_column = 2131232409;
   public static final int notification_main_column_container = 2131232410;
   public static final int off = 2131232422;
   public static final int on = 2131232424;
   public static final int parentPanel = 2131232472;
   public static final int progress_circular = 2131232683;
   public static final int progress_horizontal = 2131232684;
   public static final int radio = 2131232711;
   public static final int right_icon = 2131232765;
   public static final int right_side = 2131232767;
   public static final int screen = 2131232849;
   public static final int scrollIndicatorDown = 2131232851;
   public static final int scrollIndicatorUp = 2131232852;
   public static final int scrollView = 2131232853;
   public static final int search_badge = 2131232864;
   public static final int search_bar = 2131232865;
   public static final int search_button = 2131232866;
   public static final int search_close_btn = 2131232868;
   public static final int search_edit_frame = 2131232869;
   public static final int search_go_btn = 2131232871;
   public static final int search_mag_icon = 2131232873;
   public static final int search_plate = 2131232874;
   public static final int search_src_text = 2131232875;
   public static final int search_voice_btn = 2131232877;
   public static final int select_dialog_listview = 2131232909;
   public static final int shortcut = 2131232985;
   public static final int spacer = 2131233068;
   public static final int special_effects_controller_view_tag = 2131233069;
   public static final int split_action_bar = 2131233073;
   public static final int src_atop = 2131233088;
   public static final int src_in = 2131233089;
   public static final int src_over = 2131233090;
   public static final int submenuarrow = 2131233147;
   public static final int submit_area = 2131233148;
   public static final int tabMode = 2131233170;
   /**
    * The tag_ entries form one run of consecutive values, from tag_accessibility_actions through
    * tag_window_insets_animation_callback.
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
   public static final int text = 2131233246;
   public static final int text2 = 2131233247;
   /**
    * text2 sorts before textSpacerNoButtons because in ASCII the digit comes before capital
    * letters.
    */
   public static final int textSpacerNoButtons = 2131233252;
   public static final int textSpacerNoTitle = 2131233253;
   public static final int time = 2131233293;
   public static final int title = 2131233300;
   /**
    * In ASCII the capital D comes before the underscore, so titleDividerNoCustom sorts ahead of
    * title_template.
    */
   public static final int titleDividerNoCustom = 2131233301;
   public static final int title_template = 2131233310;
   public static final int topPanel = 2131233341;
   public static final int unchecked = 2131233523;
   public static final int uniform = 2131233524;
   public static final int up = 2131233528;
   /**
    * The three view_tree entries are not consecutive: one value is skipped between the lifecycle
    * owner and the saved-state registry owner.
    */
   public static final int view_tree_lifecycle_owner = 2131233740;
   public static final int view_tree_saved_state_registry_owner = 2131233742;
   public static final int view_tree_view_model_store_owner = 2131233743;
   public static final int visible_removing_fragment_view_tag = 2131233745;
   /**
    * Last name in the ordering, and the largest literal value in the table.
    */
   public static final int wrap_content = 2131233777;

   static {
      // The only assignment of the blank final declared first. It runs once, when the class
      // initializes, before any read of the field can complete.
      glide_custom_view_target_tag = 2131231683;
   }
}
