package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutIds2 {
    /**
     * The field must keep the exact name of its layout file, or this line stops compiling. Ids can
     * change between builds, so never store them.
     */
    public static final int activity_edit_image = R.layout.activity_edit_image;
    /**
     * This and the galleryv2 entry below are separate resources with separate ids. Using one for
     * the other inflates a different file.
     */
    public static final int common_activity_gallery = R.layout.common_activity_gallery;
    public static final int common_activity_galleryv2 = R.layout.common_activity_galleryv2;
    public static final int common_activity_video_record = R.layout.common_activity_video_record;
    /**
     * None of these ids is a literal, so editing a layout file never needs a change here, but
     * renaming or deleting one does.
     */
    public static final int common_ctrip_pic_select_titlebar = R.layout.common_ctrip_pic_select_titlebar;
    public static final int common_edit_image_text_color_selector_item_view = R.layout.common_edit_image_text_color_selector_item_view;
    public static final int common_edit_image_text_color_selector_view = R.layout.common_edit_image_text_color_selector_view;
    public static final int common_filter_item = R.layout.common_filter_item;
    public static final int common_float_photo_picker_dialog = R.layout.common_float_photo_picker_dialog;
    public static final int common_float_photo_picker_item = R.layout.common_float_photo_picker_item;
    public static final int common_fragment_select_video_cover = R.layout.common_fragment_select_video_cover;
    public static final int common_fragment_video_edit_preview = R.layout.common_fragment_video_edit_preview;
    public static final int common_gallery_dialog_option_item_view = R.layout.common_gallery_dialog_option_item_view;
    public static final int common_galleryv2_ctrip_titlebar = R.layout.common_galleryv2_ctrip_titlebar;
    public static final int common_galleryv2_slidetab_item_view = R.layout.common_galleryv2_slidetab_item_view;
    public static final int common_galleryv2_titlebar_content_view = R.layout.common_galleryv2_titlebar_content_view;
    public static final int common_image_edit_bottom_confirm_action_bar = R.layout.common_image_edit_bottom_confirm_action_bar;
    public static final int common_image_edit_bottom_tab_item_layout = R.layout.common_image_edit_bottom_tab_item_layout;
    public static final int common_image_edit_bottom_tab_layout = R.layout.common_image_edit_bottom_tab_layout;
    public static final int common_image_edit_item_page = R.layout.common_image_edit_item_page;
    public static final int common_image_edit_thumbnail_item = R.layout.common_image_edit_thumbnail_item;
    public static final int common_image_edit_thumbnail_strip = R.layout.common_image_edit_thumbnail_strip;
    public static final int common_image_edit_thumbnail_strip_add = R.layout.common_image_edit_thumbnail_strip_add;
    public static final int common_image_edit_title_bar = R.layout.common_image_edit_title_bar;
    public static final int common_item_grid_image = R.layout.common_item_grid_image;
    public static final int common_item_pager_image_endtips_layout = R.layout.common_item_pager_image_endtips_layout;
    public static final int common_item_pager_image_pure = R.layout.common_item_pager_image_pure;
    public static final int common_item_pager_video = R.layout.common_item_pager_video;
    public static final int common_media_tools_album_item = R.layout.common_media_tools_album_item;
    public static final int common_media_tools_selector_album = R.layout.common_media_tools_selector_album;
    public static final int common_media_tools_selector_fragment = R.layout.common_media_tools_selector_fragment;
    public static final int common_media_tools_selector_item_base_fragment = R.layout.common_media_tools_selector_item_base_fragment;
    public static final int common_media_tools_selector_item_page_view = R.layout.common_media_tools_selector_item_page_view;
    public static final int common_media_tools_selector_list_item_layout = R.layout.common_media_tools_selector_list_item_layout;
    public static final int common_media_tools_selector_widget = R.layout.common_media_tools_selector_widget;
    public static final int common_pic_select_album_item = R.layout.common_pic_select_album_item;
    public static final int common_pic_select_album_pic_item = R.layout.common_pic_select_album_pic_item;
    public static final int common_pic_select_creation_temp_selected_view = R.layout.common_pic_select_creation_temp_selected_view;
    public static final int common_pic_select_empty_state_widget = R.layout.common_pic_select_empty_state_widget;
    public static final int common_pic_select_icon = R.layout.common_pic_select_icon;
    public static final int common_pic_select_mul_tab_layout = R.layout.common_pic_select_mul_tab_layout;
    public static final int common_pic_select_next_button_widget = R.layout.common_pic_select_next_button_widget;
    public static final int common_pic_select_preview = R.layout.common_pic_select_preview;
    public static final int common_pic_select_video_item = R.layout.common_pic_select_video_item;
    public static final int common_pic_selected_creation_temp_selected_item = R.layout.common_pic_selected_creation_temp_selected_item;
    public static final int common_select_album = R.layout.common_select_album;
    public static final int common_select_image_fragment = R.layout.common_select_image_fragment;
    public static final int common_select_video_fragment = R.layout.common_select_video_fragment;
    public static final int common_videoeditor_cut_fragment = R.layout.common_videoeditor_cut_fragment;
    public static final int common_view_galleryv2_flow_tab_item = R.layout.common_view_galleryv2_flow_tab_item;
    public static final int common_view_galleryv2_item = R.layout.common_view_galleryv2_item;
    public static final int common_view_galleryv2_item_more = R.layout.common_view_galleryv2_item_more;
    public static final int common_view_galleryv2_item_tips = R.layout.common_view_galleryv2_item_tips;
    public static final int common_view_galleryv2_item_title = R.layout.common_view_galleryv2_item_title;
    public static final int common_view_galleryv2_viewpager_item = R.layout.common_view_galleryv2_viewpager_item;
    public static final int edit_image_text_dialog = R.layout.edit_image_text_dialog;
    public static final int listitem_select_videocover_view = R.layout.listitem_select_videocover_view;
    public static final int listitem_video_range_cut_view = R.layout.listitem_video_range_cut_view;
    /**
     * The _v2 suffix is part of the resource name itself. It must stay in step with the file name.
     */
    public static final int myctrip_qrscan_jump_dialog_v2 = R.layout.myctrip_qrscan_jump_dialog_v2;
    public static final int pic_preview_select_item = R.layout.pic_preview_select_item;

    /**
     * Private and never called here: the ids are read statically and the class cannot be
     * instantiated from outside.
     */
    private LayoutIds2() {}
}
