/*
 * Collects the styleable array and index constants for SelectorTextView, plus the SlidingMenu and
 * ToggleSwitchOptions arrays. An int[] field holds the attribute ids a view passes to
 * obtainStyledAttributes. Each SelectorTextView_ int is the position of one attribute in that
 * array, and so also in the TypedArray that call returns. The array fields copy R's references, so
 * they are the same array objects that R holds, not copies.
 */
package unnamed;

/**
 * Styleable resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class Styleable {
    /**
     * Pass this array to obtainStyledAttributes, then read values with the SelectorTextView_
     * indices below; using one of these indices with a TypedArray obtained from another array
     * reads a different attribute.
     */
    public static final int[] SelectorTextView = R.styleable.SelectorTextView;
    /**
     * Five radius indices follow, one general and four per corner; this class only gives their
     * positions, and how they are combined is up to the code that reads them.
     */
    public static final int SelectorTextView_selector_corners_radius = R.styleable.SelectorTextView_selector_corners_radius;
    public static final int SelectorTextView_selector_corners_radius_left_bottom = R.styleable.SelectorTextView_selector_corners_radius_left_bottom;
    public static final int SelectorTextView_selector_corners_radius_left_top = R.styleable.SelectorTextView_selector_corners_radius_left_top;
    public static final int SelectorTextView_selector_corners_radius_right_bottom = R.styleable.SelectorTextView_selector_corners_radius_right_bottom;
    public static final int SelectorTextView_selector_corners_radius_right_top = R.styleable.SelectorTextView_selector_corners_radius_right_top;
    /**
     * Gradient colours come as start and end pairs, one pair for each of disable, normal, pressed
     * and selected.
     */
    public static final int SelectorTextView_selector_gradient_color_disable_end = R.styleable.SelectorTextView_selector_gradient_color_disable_end;
    public static final int SelectorTextView_selector_gradient_color_disable_start = R.styleable.SelectorTextView_selector_gradient_color_disable_start;
    public static final int SelectorTextView_selector_gradient_color_normal_end = R.styleable.SelectorTextView_selector_gradient_color_normal_end;
    public static final int SelectorTextView_selector_gradient_color_normal_start = R.styleable.SelectorTextView_selector_gradient_color_normal_start;
    public static final int SelectorTextView_selector_gradient_color_pressed_end = R.styleable.SelectorTextView_selector_gradient_color_pressed_end;
    public static final int SelectorTextView_selector_gradient_color_pressed_start = R.styleable.SelectorTextView_selector_gradient_color_pressed_start;
    public static final int SelectorTextView_selector_gradient_color_selected_end = R.styleable.SelectorTextView_selector_gradient_color_selected_end;
    public static final int SelectorTextView_selector_gradient_color_selected_start = R.styleable.SelectorTextView_selector_gradient_color_selected_start;
    public static final int SelectorTextView_selector_orientation = R.styleable.SelectorTextView_selector_orientation;
    public static final int SelectorTextView_selector_shape = R.styleable.SelectorTextView_selector_shape;
    public static final int SelectorTextView_selector_shape_disable = R.styleable.SelectorTextView_selector_shape_disable;
    public static final int SelectorTextView_selector_shape_pressed = R.styleable.SelectorTextView_selector_shape_pressed;
    public static final int SelectorTextView_selector_shape_selected = R.styleable.SelectorTextView_selector_shape_selected;
    /**
     * Stroke colour and stroke width each have a base index plus disable, pressed and selected
     * variants.
     */
    public static final int SelectorTextView_selector_stroke_color = R.styleable.SelectorTextView_selector_stroke_color;
    public static final int SelectorTextView_selector_stroke_color_disable = R.styleable.SelectorTextView_selector_stroke_color_disable;
    public static final int SelectorTextView_selector_stroke_color_pressed = R.styleable.SelectorTextView_selector_stroke_color_pressed;
    public static final int SelectorTextView_selector_stroke_color_selected = R.styleable.SelectorTextView_selector_stroke_color_selected;
    public static final int SelectorTextView_selector_stroke_width = R.styleable.SelectorTextView_selector_stroke_width;
    public static final int SelectorTextView_selector_stroke_width_disable = R.styleable.SelectorTextView_selector_stroke_width_disable;
    public static final int SelectorTextView_selector_stroke_width_pressed = R.styleable.SelectorTextView_selector_stroke_width_pressed;
    public static final int SelectorTextView_selector_stroke_width_selected = R.styleable.SelectorTextView_selector_stroke_width_selected;
    /**
     * Text colour indices cover disable, normal, pressed and selected; there is no text colour
     * index without a state suffix.
     */
    public static final int SelectorTextView_selector_text_color_disable = R.styleable.SelectorTextView_selector_text_color_disable;
    public static final int SelectorTextView_selector_text_color_normal = R.styleable.SelectorTextView_selector_text_color_normal;
    public static final int SelectorTextView_selector_text_color_pressed = R.styleable.SelectorTextView_selector_text_color_pressed;
    public static final int SelectorTextView_selector_text_color_selected = R.styleable.SelectorTextView_selector_text_color_selected;
    /**
     * These are the same array objects that StyleAttrs.Styleable exposes, since both read
     * R.styleable.SlidingMenu and R.styleable.ToggleSwitchOptions; this class declares no index
     * constants for them.
     */
    public static final int[] SlidingMenu = R.styleable.SlidingMenu;
    public static final int[] ToggleSwitchOptions = R.styleable.ToggleSwitchOptions;

    private Styleable() {}
}
