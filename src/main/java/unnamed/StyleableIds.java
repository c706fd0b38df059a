/*
 * Collects styleable arrays and their attribute index constants for ten view types. Each int[]
 * field is the array of attribute ids a view passes to obtainStyledAttributes. Each Name_attr int
 * just below it is that attribute's position in the array and in the returned TypedArray. The
 * array fields hold R's own array references, so they are the same objects, not copies.
 */
package unnamed;

/**
 * Styleable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleableIds {
    /**
     * Three indices belong to this array; an index only has meaning with a TypedArray obtained
     * from this same array, since another array puts different attributes at the same positions.
     */
    public static final int[] CRNLoadingLayout = R.styleable.CRNLoadingLayout;
    public static final int CRNLoadingLayout_crn_error_layout = R.styleable.CRNLoadingLayout_crn_error_layout;
    public static final int CRNLoadingLayout_crn_loading_layout = R.styleable.CRNLoadingLayout_crn_loading_layout;
    public static final int CRNLoadingLayout_crn_show_error_layout = R.styleable.CRNLoadingLayout_crn_show_error_layout;
    /**
     * An index value is a position, not an attribute id, so it cannot be passed where an attribute
     * id is expected.
     */
    public static final int[] CTVideoPlayerTextView = R.styleable.CTVideoPlayerTextView;
    public static final int CTVideoPlayerTextView_textSizeMaxMult = R.styleable.CTVideoPlayerTextView_textSizeMaxMult;
    public static final int CTVideoPlayerTextView_textSizeNumber = R.styleable.CTVideoPlayerTextView_textSizeNumber;
    public static final int CTVideoPlayerTextView_text_style_type = R.styleable.CTVideoPlayerTextView_text_style_type;
    /**
     * CtripKeyboardView has two indices and CtripPlantTabViewV2 has one.
     */
    public static final int[] CtripKeyboardView = R.styleable.CtripKeyboardView;
    public static final int CtripKeyboardView_disableKeyBackground = R.styleable.CtripKeyboardView_disableKeyBackground;
    public static final int CtripKeyboardView_keyDownTextColor = R.styleable.CtripKeyboardView_keyDownTextColor;
    public static final int[] CtripPlantTabViewV2 = R.styleable.CtripPlantTabViewV2;
    public static final int CtripPlantTabViewV2_showIcon = R.styleable.CtripPlantTabViewV2_showIcon;
    /**
     * Twelve index constants follow. There is a drawable index and an iconfontcode index for each
     * of btn_left, btn_right1, btn_right2 and btn_right3, plus subtitlev2_text,
     * show_bg_round_shape, titlev2_text and titlev2_theme.
     */
    public static final int[] CtripTitleViewV2 = R.styleable.CtripTitleViewV2;
    public static final int CtripTitleViewV2_subtitlev2_text = R.styleable.CtripTitleViewV2_subtitlev2_text;
    public static final int CtripTitleViewV2_titlev2_btn_left_drawable = R.styleable.CtripTitleViewV2_titlev2_btn_left_drawable;
    public static final int CtripTitleViewV2_titlev2_btn_left_iconfontcode = R.styleable.CtripTitleViewV2_titlev2_btn_left_iconfontcode;
    public static final int CtripTitleViewV2_titlev2_btn_right1_drawable = R.styleable.CtripTitleViewV2_titlev2_btn_right1_drawable;
    public static final int CtripTitleViewV2_titlev2_btn_right1_iconfontcode = R.styleable.CtripTitleViewV2_titlev2_btn_right1_iconfontcode;
    public static final int CtripTitleViewV2_titlev2_btn_right2_drawable = R.styleable.CtripTitleViewV2_titlev2_btn_right2_drawable;
    public static final int CtripTitleViewV2_titlev2_btn_right2_iconfontcode = R.styleable.CtripTitleViewV2_titlev2_btn_right2_iconfontcode;
    public static final int CtripTitleViewV2_titlev2_btn_right3_drawable = R.styleable.CtripTitleViewV2_titlev2_btn_right3_drawable;
    public static final int CtripTitleViewV2_titlev2_btn_right3_iconfontcode = R.styleable.CtripTitleViewV2_titlev2_btn_right3_iconfontcode;
    public static final int CtripTitleViewV2_titlev2_show_bg_round_shape = R.styleable.CtripTitleViewV2_titlev2_show_bg_round_shape;
    public static final int CtripTitleViewV2_titlev2_text = R.styleable.CtripTitleViewV2_titlev2_text;
    public static final int CtripTitleViewV2_titlev2_theme = R.styleable.CtripTitleViewV2_titlev2_theme;
    /**
     * ISTooltips has seven indices. Adding attributes to a styleable changes R's positions, and
     * these constants follow the new positions once the class is rebuilt, while hard-coded numbers
     * would not.
     */
    public static final int[] ISTooltips = R.styleable.ISTooltips;
    public static final int ISTooltips_tt_canceledOnTouchInside = R.styleable.ISTooltips_tt_canceledOnTouchInside;
    public static final int ISTooltips_tt_canceledOnTouchOutside = R.styleable.ISTooltips_tt_canceledOnTouchOutside;
    public static final int ISTooltips_tt_marginHorizontal = R.styleable.ISTooltips_tt_marginHorizontal;
    public static final int ISTooltips_tt_maxLines = R.styleable.ISTooltips_tt_maxLines;
    public static final int ISTooltips_tt_maxWidth = R.styleable.ISTooltips_tt_maxWidth;
    public static final int ISTooltips_tt_offsetY = R.styleable.ISTooltips_tt_offsetY;
    public static final int ISTooltips_tt_position = R.styleable.ISTooltips_tt_position;
    /**
     * From here on each array has one index, except VideoFrameHorizontalListView, which has two.
     */
    public static final int[] ISTouchImageView = R.styleable.ISTouchImageView;
    public static final int ISTouchImageView_tiv_version = R.styleable.ISTouchImageView_tiv_version;
    public static final int[] PicSelectAddMoreButtonWidget = R.styleable.PicSelectAddMoreButtonWidget;
    public static final int PicSelectAddMoreButtonWidget_addMoreSelectMediaType = R.styleable.PicSelectAddMoreButtonWidget_addMoreSelectMediaType;
    public static final int[] PicSelectEmptyStateWidget = R.styleable.PicSelectEmptyStateWidget;
    public static final int PicSelectEmptyStateWidget_selectMediaType = R.styleable.PicSelectEmptyStateWidget_selectMediaType;
    public static final int[] VideoFrameHorizontalListView = R.styleable.VideoFrameHorizontalListView;
    public static final int VideoFrameHorizontalListView_divider = R.styleable.VideoFrameHorizontalListView_divider;
    public static final int VideoFrameHorizontalListView_listview_dividerWidth = R.styleable.VideoFrameHorizontalListView_listview_dividerWidth;

    private StyleableIds() {}
}
