package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutIds {
    /**
     * Each field name must match its layout file's name exactly, spelling included. Renaming a
     * file breaks the matching line at compile time, not at run time.
     */
    public static final int common_acitvity_h5setting_layout = R.layout.common_acitvity_h5setting_layout;
    /**
     * Whether these fields are compile-time constants follows R. Where R's fields are not final,
     * as in a library module, these cannot serve as switch case labels.
     */
    public static final int common_ctrip_title_group_buttons = R.layout.common_ctrip_title_group_buttons;
    /**
     * Resource ids may differ from one build to the next, so keep these values in memory only,
     * never in saved state or on disk.
     */
    public static final int common_map_navigation_content_layout = R.layout.common_map_navigation_content_layout;
    public static final int common_map_navigation_google_map_tips_dialog = R.layout.common_map_navigation_google_map_tips_dialog;
    public static final int common_map_navigation_map_item_layout = R.layout.common_map_navigation_map_item_layout;
    public static final int common_media_tools_selector_preview_fragment = R.layout.common_media_tools_selector_preview_fragment;
    public static final int common_multiple_edit_images_clip_menu_view = R.layout.common_multiple_edit_images_clip_menu_view;
    public static final int common_multiple_edit_images_clip_widget = R.layout.common_multiple_edit_images_clip_widget;
    public static final int common_multiple_edit_images_filter_item = R.layout.common_multiple_edit_images_filter_item;
    /**
     * LayoutIds3 also has this name. Both read the one R field, so they always hold the same id.
     */
    public static final int common_multiple_edit_images_filter_tab_item = R.layout.common_multiple_edit_images_filter_tab_item;
    /**
     * Also present in LayoutIds3 under the same name; either reference gives the same id.
     */
    public static final int common_multiple_edit_images_filter_tab_layout = R.layout.common_multiple_edit_images_filter_tab_layout;
    public static final int common_multiple_edit_images_filter_widget = R.layout.common_multiple_edit_images_filter_widget;
    public static final int common_multiple_edit_images_pre_item = R.layout.common_multiple_edit_images_pre_item;
    public static final int common_multiple_edit_images_sticker_menu_tabs_layout = R.layout.common_multiple_edit_images_sticker_menu_tabs_layout;
    public static final int common_multiple_edit_images_sticker_menu_title_tab_item = R.layout.common_multiple_edit_images_sticker_menu_title_tab_item;
    public static final int common_multiple_edit_images_sticker_template_20_layout = R.layout.common_multiple_edit_images_sticker_template_20_layout;
    public static final int common_multiple_edit_images_sticker_template_text_h_main_sub_7_layout = R.layout.common_multiple_edit_images_sticker_template_text_h_main_sub_7_layout;
    public static final int common_multiple_edit_images_sticker_template_textimage01_layout = R.layout.common_multiple_edit_images_sticker_template_textimage01_layout;
    public static final int common_multiple_edit_images_sticker_template_textimage02_layout = R.layout.common_multiple_edit_images_sticker_template_textimage02_layout;
    public static final int common_multiple_edit_images_sticker_text_edit_dialog_layout = R.layout.common_multiple_edit_images_sticker_text_edit_dialog_layout;
    public static final int common_multiple_edit_images_template_tab_item = R.layout.common_multiple_edit_images_template_tab_item;
    public static final int common_multiple_edit_images_top_menu = R.layout.common_multiple_edit_images_top_menu;
    public static final int common_multiple_edit_images_watermark_view = R.layout.common_multiple_edit_images_watermark_view;
    public static final int common_multiple_images_edit_bottom_tab_item_layout = R.layout.common_multiple_images_edit_bottom_tab_item_layout;
    public static final int common_multiple_images_edit_bottom_tab_layout = R.layout.common_multiple_images_edit_bottom_tab_layout;
    public static final int common_multiple_images_edit_guide_click_sticker_tips_view = R.layout.common_multiple_images_edit_guide_click_sticker_tips_view;
    public static final int common_multiple_images_edit_sticker_pop_layout = R.layout.common_multiple_images_edit_sticker_pop_layout;
    public static final int common_multiple_images_edit_sticker_pop_option_item_layout = R.layout.common_multiple_images_edit_sticker_pop_option_item_layout;
    public static final int common_multiple_images_edit_sticker_pop_option_layout = R.layout.common_multiple_images_edit_sticker_pop_option_layout;
    public static final int common_multiple_images_edit_tag_item_view = R.layout.common_multiple_images_edit_tag_item_view;
    public static final int common_multiple_images_edit_tag_pop_layout = R.layout.common_multiple_images_edit_tag_pop_layout;
    public static final int common_multiple_video_editor_bottom_confirm_view = R.layout.common_multiple_video_editor_bottom_confirm_view;
    public static final int common_multiple_video_editor_bottom_tab_item_layout = R.layout.common_multiple_video_editor_bottom_tab_item_layout;
    public static final int common_multiple_video_editor_bottom_tab_layout = R.layout.common_multiple_video_editor_bottom_tab_layout;
    public static final int common_multiple_video_editor_clip_slider_view = R.layout.common_multiple_video_editor_clip_slider_view;
    public static final int common_multiple_video_editor_clip_sort_layout = R.layout.common_multiple_video_editor_clip_sort_layout;
    public static final int common_multiple_video_editor_cover_frame_item_layout = R.layout.common_multiple_video_editor_cover_frame_item_layout;
    public static final int common_multiple_video_editor_music_player_widget = R.layout.common_multiple_video_editor_music_player_widget;
    public static final int common_multiple_video_editor_select_music_dialog_layout = R.layout.common_multiple_video_editor_select_music_dialog_layout;
    public static final int common_multiple_video_editor_sticker_selected_list_item = R.layout.common_multiple_video_editor_sticker_selected_list_item;
    public static final int common_multiple_video_editor_top_menu = R.layout.common_multiple_video_editor_top_menu;
    public static final int common_report_view_layout = R.layout.common_report_view_layout;
    public static final int common_videoeditor_bottom_menu_view = R.layout.common_videoeditor_bottom_menu_view;
    public static final int common_videoeditor_top_menu_view = R.layout.common_videoeditor_top_menu_view;
    public static final int common_view_gallery_head_operation_view = R.layout.common_view_gallery_head_operation_view;
    public static final int common_view_gallery_head_view = R.layout.common_view_gallery_head_view;
    public static final int emoticon_keyboard_quick_reply_item = R.layout.emoticon_keyboard_quick_reply_item;
    public static final int emoticon_keyboard_quick_reply_widget = R.layout.emoticon_keyboard_quick_reply_widget;
    public static final int localization_editor_pop_view = R.layout.localization_editor_pop_view;
    public static final int localization_floatingview_sharkedit = R.layout.localization_floatingview_sharkedit;

    /**
     * Private and never called here. The class only groups ids and cannot be instantiated from
     * outside.
     */
    private LayoutIds() {}
}
