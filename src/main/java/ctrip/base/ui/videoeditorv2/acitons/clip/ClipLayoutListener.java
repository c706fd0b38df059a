/*
 * A one-shot global-layout callback that removes itself from the selected clip view's observer and
 * runs once that clip has been laid out. It resizes the RangeSlider to the clip's width plus one
 * thumb on each side, shows the selected duration, and then chains a ClipScrollSyncListener on the
 * slider for the next layout pass. thumbType records which handle was moved, and the chained
 * listener reads it.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ctrip.base.ui.videoeditorv2.acitons.clip.slider.RangeSlider;

public class ClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CTMultipleVideoEditorClipWidget widget;
    public final RangeSlider.ThumbType thumbType;

    public ClipLayoutListener(CTMultipleVideoEditorClipWidget widget, RangeSlider.ThumbType thumbType) {
        this.widget = widget;
        this.thumbType = thumbType;
    }

    @Override
    public void onGlobalLayout() {
        // With no selected clip the listener is not removed, so it runs again on the next layout.
        if (CTMultipleVideoEditorClipWidget.getSelectedItemView(widget) == null) {
            return;
        }
        // It removes itself first so that the layout change made below does not trigger it again.
        CTMultipleVideoEditorClipWidget.getSelectedItemView(widget).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) CTMultipleVideoEditorClipWidget.getRangeSlider(widget).getLayoutParams();
        // Example: a 500 px clip with 20 px thumbs gives a 540 px slider with no margins.
        layoutParams.width = CTMultipleVideoEditorClipWidget.getSelectedItemView(widget).getWidth() + 2 * CTMultipleVideoEditorClipWidget.getThumbWidth(widget);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        CTMultipleVideoEditorClipWidget.getRangeSlider(widget).setLayoutParams(layoutParams);
        CTMultipleVideoEditorClipWidget.getRangeSlider(widget).showDurationText(CTMultipleVideoEditorClipWidget.getSelectedItemView(widget).getEndTime(CTMultipleVideoEditorClipWidget.getSelectedItemView(widget).getWidth()) - CTMultipleVideoEditorClipWidget.getSelectedItemView(widget).getStartTime());

        // Registered after the new params are set, so it runs once the slider has been laid out at
        // its new width.
        CTMultipleVideoEditorClipWidget.getRangeSlider(widget).getViewTreeObserver().addOnGlobalLayoutListener(new ClipScrollSyncListener(this));
    }
}
