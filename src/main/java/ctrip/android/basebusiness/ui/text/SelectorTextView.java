/*
 * Gives a text view a background and a text color that change with its enabled, pressed, hovered
 * and selected state, all set from XML attributes. The three-argument constructor calls init,
 * which reads the styled attributes once. It first applies the text colors, then builds one
 * GradientDrawable per state and joins them in a StateListDrawable that becomes the background. A
 * state whose start color attribute is absent gets no drawable and shows another one, and its
 * stroke settings default to the normal ones. With no attributes the view keeps its default look.
 */
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Styleable;

public class SelectorTextView extends AppCompatTextView {
    /**
     * Passes null attributes, so init returns at once and neither a background nor text colors are
     * set.
     */
    private SelectorTextView(Context context) {
        this(context, null);
    }

    public SelectorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    /**
     * Integer.MIN_VALUE, passed as the default to getColor and getDimension so that a missing
     * attribute can be told apart from a given one; it is a power of two, so it survives the
     * float-to-int round trip of getDimension exactly.
     */
    private static final int ATTRIBUTES_NOT_SET = 0x80000000;
    /**
     * Attribute values for the gradient direction, mapped to GradientDrawable.Orientation by
     * getOrientation.
     */
    private static final int ORIENTATION_LEFT_RIGHT = 0;
    private static final int ORIENTATION_TOP_BOTTOM = 1;
    private static final int ORIENTATION_RIGHT_LEFT = 2;
    private static final int ORIENTATION_BOTTOM_TOP = 3;
    private static final int ORIENTATION_TR_BL = 4;
    private static final int ORIENTATION_BR_TL = 5;
    private static final int ORIENTATION_BL_TR = 6;
    private static final int ORIENTATION_TL_BR = 7;
    private void init(AttributeSet attrs){
        if(attrs == null){
            return;
        }
        // Start and end colors of the normal-state gradient.
        int[] SourceItem = new int[2];
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.SelectorTextView);

        setTextColor(a);
        // Defaults to transparent, so the normal state always gets a drawable, even one that is
        // invisible.
        SourceItem[0] = a.getColor(Styleable.SelectorTextView_selector_gradient_color_normal_start, Color.TRANSPARENT);
        // Read once and shared by every state's gradient, so the states cannot differ in
        // direction.
        GradientDrawable.Orientation orientation = getOrientation(a.getInt(Styleable.SelectorTextView_selector_orientation, ORIENTATION_LEFT_RIGHT));
        // The end color defaults to the start color, which gives a solid fill when only a start
        // color is given.
        SourceItem[1] = a.getColor(Styleable.SelectorTextView_selector_gradient_color_normal_end, SourceItem[0]);
        GradientDrawable normalGradient = new GradientDrawable(orientation , SourceItem);
        normalGradient.setShape(a.getInt(Styleable.SelectorTextView_selector_shape, GradientDrawable.RECTANGLE));
        GradientDrawable pressGradient = null;
        // The pressed drawable exists only when its start color is set; otherwise it stays null
        // and the pressed-state branches below are skipped.
        int pressColor = a.getColor(Styleable.SelectorTextView_selector_gradient_color_pressed_start, ATTRIBUTES_NOT_SET);
        if( pressColor != ATTRIBUTES_NOT_SET){
            int[] pressColorItem = new int[2];
            pressColorItem[0] = pressColor;
            pressColorItem[1] = a.getColor(Styleable.SelectorTextView_selector_gradient_color_pressed_end, pressColor);
            pressGradient = new GradientDrawable(orientation, pressColorItem);
            pressGradient.setShape(a.getInt(Styleable.SelectorTextView_selector_shape_pressed, GradientDrawable.RECTANGLE));
        }
        GradientDrawable selectedGradient = null;
        int selectedColor = a.getColor(Styleable.SelectorTextView_selector_gradient_color_selected_start, ATTRIBUTES_NOT_SET);
        if(selectedColor != ATTRIBUTES_NOT_SET){
            int[] selectedColorItem = new int[2];
            selectedColorItem[0] = selectedColor;
            selectedColorItem[1] = a.getColor(Styleable.SelectorTextView_selector_gradient_color_selected_end, selectedColor);
            selectedGradient = new GradientDrawable(orientation, selectedColorItem);
            selectedGradient.setShape(a.getInt(Styleable.SelectorTextView_selector_shape_selected, GradientDrawable.RECTANGLE));
        }
        GradientDrawable disableGradient = null;
        int disableColor = a.getColor(Styleable.SelectorTextView_selector_gradient_color_disable_start, ATTRIBUTES_NOT_SET);
        if(disableColor != ATTRIBUTES_NOT_SET){
            int[] disableColorItem = new int[2];
            disableColorItem[0] = disableColor;
            disableColorItem[1] = a.getColor(Styleable.SelectorTextView_selector_gradient_color_disable_end, disableColor);
            disableGradient = new GradientDrawable(orientation, disableColorItem);
            disableGradient.setShape(a.getInt(Styleable.SelectorTextView_selector_shape_disable, GradientDrawable.RECTANGLE));
        }

        // A width of 0 is used when no width is given, but no stroke is drawn at all unless a
        // stroke color is also set.
        int strokeWidth = ((int)a.getDimension(Styleable.SelectorTextView_selector_stroke_width, 0));
        int color = a.getColor(Styleable.SelectorTextView_selector_stroke_color, ATTRIBUTES_NOT_SET);
        if(color != ATTRIBUTES_NOT_SET){
            normalGradient.setStroke(strokeWidth,color);
        }

        // Width and color fall back to the normal stroke values. For example, a normal stroke of
        // 2px red with only a blue pressed color gives a 2px blue pressed stroke. If neither color
        // is set, c stays at the sentinel and no stroke is added.
        if(pressGradient != null) {
            int width = (int) a.getDimension(Styleable.SelectorTextView_selector_stroke_width_pressed, strokeWidth);
            int c = a.getColor(Styleable.SelectorTextView_selector_stroke_color_pressed, color);
            if (c != ATTRIBUTES_NOT_SET) {
                pressGradient.setStroke(width,c);
            }
        }

        if(selectedGradient != null) {
            int width = (int) a.getDimension(Styleable.SelectorTextView_selector_stroke_width_selected, strokeWidth);
            int c = a.getColor(Styleable.SelectorTextView_selector_stroke_color_selected, color);
            if (c != ATTRIBUTES_NOT_SET) {
                selectedGradient.setStroke(width, c);
            }
        }
        if(disableGradient != null) {
            int width = (int) a.getDimension(Styleable.SelectorTextView_selector_stroke_width_disable, strokeWidth);
            int c = a.getColor(Styleable.SelectorTextView_selector_stroke_color_disable, color);
            if (c != ATTRIBUTES_NOT_SET) {
                disableGradient.setStroke(width, c);
            }
        }

        // A single radius overrides the four per-corner attributes. When it is absent, the
        // MIN_VALUE default comes back unchanged, and the per-corner branch runs.
        int cornersRadius = (int) a.getDimension(Styleable.SelectorTextView_selector_corners_radius, ATTRIBUTES_NOT_SET);

        if(cornersRadius != ATTRIBUTES_NOT_SET){
            normalGradient.setCornerRadius(cornersRadius);
            if(pressGradient != null) pressGradient.setCornerRadius(cornersRadius);
            if(selectedGradient != null) selectedGradient.setCornerRadius(cornersRadius);
            if(disableGradient != null)disableGradient.setCornerRadius(cornersRadius);
        }else {
            // Eight values as x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Each corner uses the same radius on both axes, truncated to whole
            // pixels, and a missing corner defaults to 0.
            float[] cornersRadii = new float[8];
            cornersRadii[0] = cornersRadii[1] = (int) a.getDimension(Styleable.SelectorTextView_selector_corners_radius_left_top, 0);
            cornersRadii[2] = cornersRadii[3] = (int) a.getDimension(Styleable.SelectorTextView_selector_corners_radius_right_top, 0);
            cornersRadii[4] = cornersRadii[5] = (int) a.getDimension(Styleable.SelectorTextView_selector_corners_radius_right_bottom, 0);
            cornersRadii[6] = cornersRadii[7] = (int) a.getDimension(Styleable.SelectorTextView_selector_corners_radius_left_bottom, 0);
            normalGradient.setCornerRadii(cornersRadii);
            if(pressGradient != null) pressGradient.setCornerRadii(cornersRadii);
            if(selectedGradient != null) selectedGradient.setCornerRadii(cornersRadii);
            if(disableGradient != null)disableGradient.setCornerRadii(cornersRadii);
        }
        // Must come after the last attribute read; the TypedArray is not touched again.
        a.recycle();

        // StateListDrawable uses the first entry whose states match, so the order of the addState
        // calls decides precedence.
        StateListDrawable stateDrawable = new StateListDrawable();
        if(disableGradient != null){
            // Added first so that a disabled view shows this drawable even when it is also pressed
            // or selected.
            stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableGradient);
        }
        if(pressGradient != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressGradient);
            // Hover reuses the pressed look; no separate hover attribute is read.
            stateDrawable.addState(new int[]{android.R.attr.state_hovered}, pressGradient);
        }
        if(selectedGradient != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, selectedGradient);
        }else if(pressGradient !=null){
            // With no selected colors, a selected view shows the pressed drawable instead of the
            // normal one.
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressGradient);
        }
        // The empty state set matches any state, so it has to be added last or it would hide every
        // entry after it.
        stateDrawable.addState(new int[]{}, normalGradient);
        setBackground(stateDrawable);
    }

    /**
     * Does nothing unless a normal text color is set. The disabled, pressed and selected colors
     * each default to the normal one, so a view with only a normal color shows that color in every
     * state.
     */
    private void setTextColor(TypedArray a){
        int selectorTextColor = a.getColor(Styleable.SelectorTextView_selector_text_color_normal, ATTRIBUTES_NOT_SET);
        if(selectorTextColor == ATTRIBUTES_NOT_SET){
            return;
        }
        // The order must match the state arrays passed to ColorStateList: disabled, pressed,
        // selected, then the catch-all default. As with the background, the first match wins, and
        // hover has no entry here.
        int textColor[] = new int[]{
                a.getColor(Styleable.SelectorTextView_selector_text_color_disable,selectorTextColor),
                a.getColor(Styleable.SelectorTextView_selector_text_color_pressed,selectorTextColor),
                a.getColor(Styleable.SelectorTextView_selector_text_color_selected,selectorTextColor),
                selectorTextColor
        };
        setTextColor(new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        }, textColor));
    }

    /**
     * Maps the orientation attribute value 0–7 to the matching GradientDrawable direction. Any
     * other value falls back to LEFT_RIGHT, so the result is never null.
     */
    @NonNull
    private GradientDrawable.Orientation getOrientation(int orientationIndex) {
        switch (orientationIndex){
            case ORIENTATION_LEFT_RIGHT:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case ORIENTATION_TOP_BOTTOM:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case ORIENTATION_RIGHT_LEFT:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case ORIENTATION_BOTTOM_TOP:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case ORIENTATION_TR_BL:
                return GradientDrawable.Orientation.TR_BL;
            case ORIENTATION_BR_TL:
                return GradientDrawable.Orientation.BR_TL;
            case ORIENTATION_BL_TR:
                return GradientDrawable.Orientation.BL_TR;
            case ORIENTATION_TL_BR:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }

    }
}
