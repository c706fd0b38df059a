package ctrip.android.pushsdk;

public final class R {
   private R() {}

   public static final class attr {
      public static final int buttonSize = 2130903209;
      public static final int circleCrop = 2130903279;
      public static final int colorScheme = 2130903352;
      public static final int font = 2130903665;
      public static final int fontProviderAuthority = 2130903667;
      public static final int fontProviderCerts = 2130903668;
      public static final int fontProviderFetchStrategy = 2130903669;
      public static final int fontProviderFetchTimeout = 2130903670;
      public static final int fontProviderPackage = 2130903671;
      public static final int fontProviderQuery = 2130903672;
      public static final int fontStyle = 2130903674;
      public static final int fontWeight = 2130903676;
      public static final int imageAspectRatio = 2130903768;
      public static final int imageAspectRatioAdjust = 2130903769;
      public static final int scopeUris = 2130904366;

      private attr() {}
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2130968576;

      private bool() {}
   }

   public static final class color {
      public static final int common_google_signin_btn_text_dark = 2131034342;
      public static final int common_google_signin_btn_text_dark_default = 2131034343;
      public static final int common_google_signin_btn_text_dark_disabled = 2131034344;
      public static final int common_google_signin_btn_text_dark_focused = 2131034345;
      public static final int common_google_signin_btn_text_dark_pressed = 2131034346;
      public static final int common_google_signin_btn_text_light = 2131034347;
      public static final int common_google_signin_btn_text_light_default = 2131034348;
      public static final int common_google_signin_btn_text_light_disabled = 2131034349;
      public static final int common_google_signin_btn_text_light_focused = 2131034350;
      public static final int common_google_signin_btn_text_light_pressed = 2131034351;
      public static final int common_google_signin_btn_tint = 2131034352;
      public static final int notification_action_color_filter = 2131035140;
      public static final int notification_icon_bg_color = 2131035141;
      public static final int notification_material_background_media_default_color = 2131035142;
      public static final int primary_text_default_material_dark = 2131035170;
      public static final int ripple_material_light = 2131035176;
      public static final int secondary_text_default_material_dark = 2131035177;
      public static final int secondary_text_default_material_light = 2131035178;

      private color() {}
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131099784;
      public static final int compat_button_inset_vertical_material = 2131099785;
      public static final int compat_button_padding_horizontal_material = 2131099786;
      public static final int compat_button_padding_vertical_material = 2131099787;
      public static final int compat_control_corner_material = 2131099788;
      public static final int notification_action_icon_size = 2131100675;
      public static final int notification_action_text_size = 2131100676;
      public static final int notification_big_circle_margin = 2131100677;
      public static final int notification_content_margin_start = 2131100678;
      public static final int notification_large_icon_height = 2131100679;
      public static final int notification_large_icon_width = 2131100680;
      public static final int notification_main_column_padding_top = 2131100681;
      public static final int notification_media_narrow_margin = 2131100682;
      public static final int notification_right_icon_size = 2131100683;
      public static final int notification_right_side_padding_top = 2131100684;
      public static final int notification_small_icon_background_padding = 2131100685;
      public static final int notification_small_icon_size_as_large = 2131100686;
      public static final int notification_subtext_size = 2131100687;
      public static final int notification_top_pad = 2131100688;
      public static final int notification_top_pad_large_text = 2131100689;

      private dimen() {}
   }

   public static final class drawable {
      public static final int common_full_open_on_phone = 2131165768;
      public static final int common_google_signin_btn_icon_dark = 2131165810;
      public static final int common_google_signin_btn_icon_dark_focused = 2131165811;
      public static final int common_google_signin_btn_icon_dark_normal = 2131165812;
      public static final int common_google_signin_btn_icon_dark_normal_background = 2131165813;
      public static final int common_google_signin_btn_icon_disabled = 2131165814;
      public static final int common_google_signin_btn_icon_light = 2131165815;
      public static final int common_google_signin_btn_icon_light_focused = 2131165816;
      public static final int common_google_signin_btn_icon_light_normal = 2131165817;
      public static final int common_google_signin_btn_icon_light_normal_background = 2131165818;
      public static final int common_google_signin_btn_text_dark = 2131165819;
      public static final int common_google_signin_btn_text_dark_focused = 2131165820;
      public static final int common_google_signin_btn_text_dark_normal = 2131165821;
      public static final int common_google_signin_btn_text_dark_normal_background = 2131165822;
      public static final int common_google_signin_btn_text_disabled = 2131165823;
      public static final int common_google_signin_btn_text_light = 2131165824;
      public static final int common_google_signin_btn_text_light_focused = 2131165825;
      public static final int common_google_signin_btn_text_light_normal = 2131165826;
      public static final int common_google_signin_btn_text_light_normal_background = 2131165827;
      public static final int googleg_disabled_color_18 = 2131166293;
      public static final int googleg_standard_color_18 = 2131166294;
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

      private drawable() {}
   }

   public static final class id {
      public static final int action0 = 2131230792;
      public static final int action_container = 2131230802;
      public static final int action_divider = 2131230804;
      public static final int action_image = 2131230805;
      public static final int action_text = 2131230822;
      public static final int actions = 2131230823;
      public static final int adjust_height = 2131230828;
      public static final int adjust_width = 2131230829;
      public static final int async = 2131230909;
      public static final int auto = 2131230910;
      public static final int blocking = 2131230937;
      public static final int cancel_action = 2131231034;
      public static final int chronometer = 2131231061;
      public static final int dark = 2131231312;
      public static final int end_padder = 2131231499;
      public static final int forever = 2131231597;
      public static final int icon = 2131231748;
      public static final int icon_group = 2131231751;
      public static final int icon_only = 2131231756;
      public static final int info = 2131231820;
      public static final int italic = 2131231831;
      public static final int light = 2131231964;
      public static final int line1 = 2131231967;
      public static final int line3 = 2131231968;
      public static final int media_actions = 2131232217;
      public static final int none = 2131232403;
      public static final int normal = 2131232404;
      public static final int notification_background = 2131232405;
      public static final int notification_main_column = 2131232409;
      public static final int notification_main_column_container = 2131232410;
      public static final int right_icon = 2131232765;
      public static final int right_side = 2131232767;
      public static final int standard = 2131233098;
      public static final int status_bar_latest_event_content = 2131233108;
      public static final int text = 2131233246;
      public static final int text2 = 2131233247;
      public static final int time = 2131233293;
      public static final int title = 2131233300;
      public static final int wide = 2131233768;

      private id() {}
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131296263;
      public static final int google_play_services_version = 2131296272;
      public static final int status_bar_notification_info_maxnum = 2131296336;

      private integer() {}
   }

   public static final class layout {
      public static final int notification_action = 2131427929;
      public static final int notification_action_tombstone = 2131427930;
      public static final int notification_media_action = 2131427931;
      public static final int notification_media_cancel_action = 2131427932;
      public static final int notification_template_big_media = 2131427933;
      public static final int notification_template_big_media_custom = 2131427934;
      public static final int notification_template_big_media_narrow = 2131427935;
      public static final int notification_template_big_media_narrow_custom = 2131427936;
      public static final int notification_template_custom_big = 2131427937;
      public static final int notification_template_icon_group = 2131427938;
      public static final int notification_template_lines_media = 2131427939;
      public static final int notification_template_media = 2131427940;
      public static final int notification_template_media_custom = 2131427941;
      public static final int notification_template_part_chronometer = 2131427942;
      public static final int notification_template_part_time = 2131427943;

      private layout() {}
   }

   public static final class string {
      public static final int common_google_play_services_enable_button = 2131755172;
      public static final int common_google_play_services_enable_text = 2131755173;
      public static final int common_google_play_services_enable_title = 2131755174;
      public static final int common_google_play_services_install_button = 2131755175;
      public static final int common_google_play_services_install_text = 2131755176;
      public static final int common_google_play_services_install_title = 2131755177;
      public static final int common_google_play_services_notification_channel_name = 2131755178;
      public static final int common_google_play_services_notification_ticker = 2131755179;
      public static final int common_google_play_services_unknown_issue = 2131755180;
      public static final int common_google_play_services_unsupported_text = 2131755181;
      public static final int common_google_play_services_update_button = 2131755182;
      public static final int common_google_play_services_update_text = 2131755183;
      public static final int common_google_play_services_update_title = 2131755184;
      public static final int common_google_play_services_updating_text = 2131755185;
      public static final int common_google_play_services_wear_update_text = 2131755186;
      public static final int common_open_on_phone = 2131755188;
      public static final int common_signin_button_text = 2131755189;
      public static final int common_signin_button_text_long = 2131755190;
      public static final int fcm_fallback_notification_channel_label = 2131755249;
      public static final int status_bar_notification_info_overflow = 2131755718;

      private string() {}
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131821130;
      public static final int TextAppearance_Compat_Notification_Info = 2131821131;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131821132;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131821133;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131821134;
      public static final int TextAppearance_Compat_Notification_Media = 2131821135;
      public static final int TextAppearance_Compat_Notification_Time = 2131821136;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131821137;
      public static final int TextAppearance_Compat_Notification_Title = 2131821138;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131821139;
      public static final int Widget_Compat_NotificationActionContainer = 2131821523;
      public static final int Widget_Compat_NotificationActionText = 2131821524;

      private style() {}
   }

   public static final class styleable {
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;
      public static final int FontFamily_fontProviderSystemFontFamily = 6;
      public static final int LoadingImageView_circleCrop = 0;
      public static final int LoadingImageView_imageAspectRatio = 1;
      public static final int LoadingImageView_imageAspectRatioAdjust = 2;
      public static final int SignInButton_buttonSize = 0;
      public static final int SignInButton_colorScheme = 1;
      public static final int SignInButton_scopeUris = 2;
      public static final int[] FontFamily = new int[]{2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673};
      public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903665, 2130903674, 2130903675, 2130903676, 2130904827};
      public static final int[] LoadingImageView = new int[]{2130903279, 2130903768, 2130903769};
      public static final int[] SignInButton = new int[]{2130903209, 2130903352, 2130904366};

      private styleable() {}
   }
}
