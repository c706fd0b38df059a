/*
 * Draws a vertical pair of buttons, "Find all keys" and "find single key", that switches the
 * shared SharkEditor on and off and between its two find modes. The owner passes touch events to
 * setFindMode, which hit-tests the raw screen coordinates against each button's on-screen
 * rectangle. It then updates SharkEditor.INSTANCE, notifies the listener when enablement changes
 * and repaints the highlight. currentMode remembers the last button tapped, so tapping the active
 * button again turns the editor off.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ctrip.ubt.mobile.util.PxDipUtil;

public class FloatView extends LinearLayout {
    private TextView findAllKeysMode;
    private TextView findSingleKeyMode;
    private SharkEditFloatingWindow.OnSharkEditorSingleTapListener onSingleTapListener;

    /**
     * The same two drawable instances serve as backgrounds for both buttons, so changing one
     * drawable would restyle every button using it.
     */
    private GradientDrawable normalDrawable;
    private GradientDrawable selectDrawable;

    /**
     * Holds 0 before any button tap, 1 after "find single key" and 2 after "Find all keys".
     */
    int currentMode = 0;

    public FloatView(Context context) {
        super(context);
        init();
    }

    public FloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Highlight follows the editor's global state rather than currentMode: the button of the
     * active mode gets the selected drawable, and both are plain while the editor is off.
     */
    private void handleBackgroundColor(){
        if (SharkEditor.INSTANCE.getEnable()) {
            if (SharkEditor.INSTANCE.getFindAllMode()) {
                findAllKeysMode.setBackground(selectDrawable);
                findSingleKeyMode.setBackground(normalDrawable);
            } else {
                findSingleKeyMode.setBackground(selectDrawable);
                findAllKeysMode.setBackground(normalDrawable);
            }
        } else {
            findAllKeysMode.setBackground(normalDrawable);
            findSingleKeyMode.setBackground(normalDrawable);
        }
    }

    /**
     * Every constructor calls this. The drawables are created before the TextViews because the
     * buttons take them as backgrounds, and each button is 75 dp by 37.5 dp.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        normalDrawable = new GradientDrawable();
        normalDrawable.setStroke(PxDipUtil.dip2px(getContext(),1), Color.BLACK);
        normalDrawable.setColor(Color.WHITE);

        selectDrawable = new GradientDrawable();
        selectDrawable.setStroke(PxDipUtil.dip2px(getContext(),1), Color.parseColor("#d9e7d6"));
        selectDrawable.setColor(Color.parseColor("#d9e7d6"));

        findAllKeysMode = new TextView(getContext());
        findAllKeysMode.setText("Find all keys");
        findAllKeysMode.setGravity(Gravity.CENTER);
        findAllKeysMode.setBackground(normalDrawable);
        LayoutParams tvParams = new LayoutParams(PxDipUtil.dip2px(getContext(), 75), PxDipUtil.dip2px(getContext(), 37.5f));
        addView(findAllKeysMode, tvParams);

        findSingleKeyMode = new TextView(getContext());
        findSingleKeyMode.setText("find single key");
        findSingleKeyMode.setGravity(Gravity.CENTER);
        findSingleKeyMode.setBackground(normalDrawable);
        LayoutParams stvParams = new LayoutParams(PxDipUtil.dip2px(getContext(), 75), PxDipUtil.dip2px(getContext(), 37.5f));
        addView(findSingleKeyMode, stvParams);

    }

    public void setFindMode(MotionEvent event) {
        float rx = event.getRawX();
        float ry = event.getRawY();
        SharkEditViewHandler.Companion companion = SharkEditViewHandler.Companion;

        RectF allKeysRect = companion.calcViewScreenLocation(findAllKeysMode);

        RectF singleKeyRect = companion.calcViewScreenLocation(findSingleKeyMode);

        // Mode 2 means the all-keys button was hit, 1 the single-key button, and 0 neither.
        int mode = 0;
        if (allKeysRect.contains(rx,ry)) {
            mode = 2;
        }else if (singleKeyRect.contains(rx,ry)){
            mode = 1;
        }
        // Touches outside both buttons leave the editor, highlight and currentMode unchanged.
        if (mode == 0) {
            return;
        }

        // When the editor is off, any button tap enables it in that button's mode, e.g. tapping
        // "Find all keys" sets find-all to true.
        if (!SharkEditor.INSTANCE.getEnable()) {
            SharkEditor.INSTANCE.setEnable(true);
            SharkEditor.INSTANCE.setFindAllMode(mode == 2);

            if (onSingleTapListener != null){
                onSingleTapListener.onEditorEnable(true);
            }
        } else {
            //点了当前模式
            if (currentMode == mode) {
                SharkEditor.INSTANCE.setEnable(false);

                if (onSingleTapListener != null){
                    onSingleTapListener.onEditorEnable(false);
                }
            } else {//切换模式
                SharkEditor.INSTANCE.setFindAllMode(mode == 2);
            }
        }

        handleBackgroundColor();
        // Updated after every handled tap, including one that disables the editor, so the next tap
        // is compared with this one.
        currentMode = mode;
    }

    public void setOnSingleTapListener(SharkEditFloatingWindow.OnSharkEditorSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }
}
