/*
 * Exposes the attribute arrays and attribute indexes of four custom views (CtripEditableInfoBar,
 * CtripEmptyStateView, CtripTitleView, HomeTriangleView) for code that reads their XML attributes.
 * Each int[] field is the same array object as its R.styleable counterpart and is what gets passed
 * to obtainStyledAttributes. Each int field named Array_attr is a position in that array, passed
 * to the TypedArray getters. A view therefore uses one array together with only the indexes
 * carrying that array's prefix. All fields are filled once when the class initializes, from
 * whatever R holds at that time.
 */
package unnamed;

/**
 * Styleable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StyleableResources {
    /**
     * The assignment copies only the reference, so this field and R.styleable.CtripEditableInfoBar
     * are one array. Writing an element through either one changes what obtainStyledAttributes
     * sees for both.
     */
    public static final int[] CtripEditableInfoBar = R.styleable.CtripEditableInfoBar;
    /**
     * This is an index, not a resource id. After TypedArray a =
     * context.obtainStyledAttributes(attrs, CtripEditableInfoBar), the call
     * a.getDrawable(CtripEditableInfoBar_editableinfo_drawable) reads this attribute. Used with a
     * TypedArray from another array, it reads whatever attribute sits at that position there.
     */
    public static final int CtripEditableInfoBar_editableinfo_drawable = R.styleable.CtripEditableInfoBar_editableinfo_drawable;
    public static final int CtripEditableInfoBar_editableinfo_drawable_direction = R.styleable.CtripEditableInfoBar_editableinfo_drawable_direction;
    public static final int CtripEditableInfoBar_editableinfo_drawable_height = R.styleable.CtripEditableInfoBar_editableinfo_drawable_height;
    public static final int CtripEditableInfoBar_editableinfo_drawable_padding = R.styleable.CtripEditableInfoBar_editableinfo_drawable_padding;
    public static final int CtripEditableInfoBar_editableinfo_drawable_width = R.styleable.CtripEditableInfoBar_editableinfo_drawable_width;
    public static final int CtripEditableInfoBar_editableinfo_edit_appearance = R.styleable.CtripEditableInfoBar_editableinfo_edit_appearance;
    public static final int CtripEditableInfoBar_editableinfo_edit_maxLength = R.styleable.CtripEditableInfoBar_editableinfo_edit_maxLength;
    public static final int CtripEditableInfoBar_editableinfo_hint_color = R.styleable.CtripEditableInfoBar_editableinfo_hint_color;
    public static final int CtripEditableInfoBar_editableinfo_hint_value = R.styleable.CtripEditableInfoBar_editableinfo_hint_value;
    public static final int CtripEditableInfoBar_editableinfo_inputType = R.styleable.CtripEditableInfoBar_editableinfo_inputType;
    public static final int CtripEditableInfoBar_editableinfo_is_necessary = R.styleable.CtripEditableInfoBar_editableinfo_is_necessary;
    public static final int CtripEditableInfoBar_editableinfo_need_arrow = R.styleable.CtripEditableInfoBar_editableinfo_need_arrow;
    public static final int CtripEditableInfoBar_editableinfo_need_clear = R.styleable.CtripEditableInfoBar_editableinfo_need_clear;
    public static final int CtripEditableInfoBar_editableinfo_title_appearance = R.styleable.CtripEditableInfoBar_editableinfo_title_appearance;
    public static final int CtripEditableInfoBar_editableinfo_title_value = R.styleable.CtripEditableInfoBar_editableinfo_title_value;
    /**
     * Attribute array of the empty state view. Its indexes follow with the CtripEmptyStateView_
     * prefix and, like every index here, are valid only against a TypedArray obtained with this
     * array.
     */
    public static final int[] CtripEmptyStateView = R.styleable.CtripEmptyStateView;
    public static final int CtripEmptyStateView_biztype = R.styleable.CtripEmptyStateView_biztype;
    public static final int CtripEmptyStateView_buttontext = R.styleable.CtripEmptyStateView_buttontext;
    public static final int CtripEmptyStateView_darkMode = R.styleable.CtripEmptyStateView_darkMode;
    public static final int CtripEmptyStateView_emptyStateViewType = R.styleable.CtripEmptyStateView_emptyStateViewType;
    public static final int CtripEmptyStateView_maintext = R.styleable.CtripEmptyStateView_maintext;
    /**
     * maintext_color and subtext_color are separate positions, so each text's colour is read on
     * its own. When one is unset in XML, TypedArray.getColor returns the default the caller
     * passes.
     */
    public static final int CtripEmptyStateView_maintext_color = R.styleable.CtripEmptyStateView_maintext_color;
    public static final int CtripEmptyStateView_subtext = R.styleable.CtripEmptyStateView_subtext;
    public static final int CtripEmptyStateView_subtext_color = R.styleable.CtripEmptyStateView_subtext_color;
    public static final int CtripEmptyStateView_subtext_highlight = R.styleable.CtripEmptyStateView_subtext_highlight;
    public static final int CtripEmptyStateView_subtext_link = R.styleable.CtripEmptyStateView_subtext_link;
    /**
     * The title view's array. The 25 indexes below, from CtripTitleView_subtitle_text to
     * CtripTitleView_title_text_appearance_small, all belong to it and must be read from one
     * TypedArray obtained with it.
     */
    public static final int[] CtripTitleView = R.styleable.CtripTitleView;
    public static final int CtripTitleView_subtitle_text = R.styleable.CtripTitleView_subtitle_text;
    public static final int CtripTitleView_subtitle_text_appearance = R.styleable.CtripTitleView_subtitle_text_appearance;
    public static final int CtripTitleView_title_bg_show_line = R.styleable.CtripTitleView_title_bg_show_line;
    public static final int CtripTitleView_title_bg_show_shadow = R.styleable.CtripTitleView_title_bg_show_shadow;
    public static final int CtripTitleView_title_btn_bg = R.styleable.CtripTitleView_title_btn_bg;
    public static final int CtripTitleView_title_btn_drawable = R.styleable.CtripTitleView_title_btn_drawable;
    public static final int CtripTitleView_title_btn_height = R.styleable.CtripTitleView_title_btn_height;
    /**
     * The left-button group repeats drawable, height, text and width from the general title_btn_
     * group under its own positions. Both sets can be read from the same TypedArray without
     * clashing.
     */
    public static final int CtripTitleView_title_btn_left_drawable = R.styleable.CtripTitleView_title_btn_left_drawable;
    public static final int CtripTitleView_title_btn_left_height = R.styleable.CtripTitleView_title_btn_left_height;
    public static final int CtripTitleView_title_btn_left_text = R.styleable.CtripTitleView_title_btn_left_text;
    public static final int CtripTitleView_title_btn_left_width = R.styleable.CtripTitleView_title_btn_left_width;
    public static final int CtripTitleView_title_btn_right_inner_drawable = R.styleable.CtripTitleView_title_btn_right_inner_drawable;
    public static final int CtripTitleView_title_btn_right_mid_drawable = R.styleable.CtripTitleView_title_btn_right_mid_drawable;
    public static final int CtripTitleView_title_btn_text = R.styleable.CtripTitleView_title_btn_text;
    public static final int CtripTitleView_title_btn_text_appearance = R.styleable.CtripTitleView_title_btn_text_appearance;
    public static final int CtripTitleView_title_btn_text_padding = R.styleable.CtripTitleView_title_btn_text_padding;
    public static final int CtripTitleView_title_btn_width = R.styleable.CtripTitleView_title_btn_width;
    public static final int CtripTitleView_title_cancel_update_status_bar = R.styleable.CtripTitleView_title_cancel_update_status_bar;
    public static final int CtripTitleView_title_center_group = R.styleable.CtripTitleView_title_center_group;
    public static final int CtripTitleView_title_leftbutton_back = R.styleable.CtripTitleView_title_leftbutton_back;
    public static final int CtripTitleView_title_show_left_btn = R.styleable.CtripTitleView_title_show_left_btn;
    public static final int CtripTitleView_title_show_right_btn_bg = R.styleable.CtripTitleView_title_show_right_btn_bg;
    public static final int CtripTitleView_title_text = R.styleable.CtripTitleView_title_text;
    public static final int CtripTitleView_title_text_appearance = R.styleable.CtripTitleView_title_text_appearance;
    public static final int CtripTitleView_title_text_appearance_small = R.styleable.CtripTitleView_title_text_appearance_small;
    /**
     * Array of the triangle view, which mixes two framework attributes with two of its own.
     */
    public static final int[] HomeTriangleView = R.styleable.HomeTriangleView;
    /**
     * Position of the framework's android:layout_height inside HomeTriangleView. The view can read
     * it from the same TypedArray as paint_color and paint_location, for example with
     * getDimensionPixelSize.
     */
    public static final int HomeTriangleView_android_layout_height = R.styleable.HomeTriangleView_android_layout_height;
    public static final int HomeTriangleView_android_layout_width = R.styleable.HomeTriangleView_android_layout_width;
    public static final int HomeTriangleView_paint_color = R.styleable.HomeTriangleView_paint_color;
    public static final int HomeTriangleView_paint_location = R.styleable.HomeTriangleView_paint_location;

    /**
     * No instances: the class only holds static fields, which are set once during its static
     * initialization.
     */
    private StyleableResources() {}
}
