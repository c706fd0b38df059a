/*
 * A small, centered white label on a drawable background. It starts with empty text and shows a
 * millisecond duration formatted by MultipleVideoEditorUtil.formatTimeToSecond.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;

import unnamed.DrawableResourceIds;

public class SliderDurationView extends AppCompatTextView {


    public SliderDurationView(Context context) {
        this(context, null);
    }

    public SliderDurationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderDurationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        setText("");
        setTextColor(Color.WHITE);
        // The size is in dp rather than sp, so the system font-scale setting does not enlarge the
        // label.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setBackground(getResources().getDrawable(DrawableResourceIds.common_mul_video_editor_clip_slider_duration_tv_bg));
        setGravity(Gravity.CENTER);
    }

    public void showDurationText(long durationMs) {
        setText(MultipleVideoEditorUtil.formatTimeToSecond(durationMs));
    }

}
