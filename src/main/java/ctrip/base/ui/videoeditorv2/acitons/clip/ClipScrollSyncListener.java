/*
 * The second stage after ClipLayoutListener, run once the resized RangeSlider has been laid out.
 * It scrolls the frame strip so the moved handle stays in view and places the slider over the
 * selected clip. It then reads the new start and end times from the clip's geometry and seeks the
 * player to the dragged edge. Finally it updates the time labels and stores the cut range in both
 * the asset and the player. It removes itself at once, so it runs a single time per registration.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.view.ViewTreeObserver;

import ctrip.base.ui.videoeditorv2.acitons.clip.slider.RangeSlider;

public class ClipScrollSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ClipLayoutListener layoutListener;

    public ClipScrollSyncListener(ClipLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed before the null check, unlike in ClipLayoutListener, so a
        // missing selection ends the chain.
        CTMultipleVideoEditorClipWidget.getRangeSlider(layoutListener.widget).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget) == null) {
            return;
        }

        // The left handle scrolls the clip's left edge to the left-width offset: clip X 800 and
        // offset 100 scroll to 700. The right handle scrolls further by the clip width plus a
        // thumb, so 500 px and 20 px give 1220.
        if (layoutListener.thumbType == RangeSlider.ThumbType.LEFT) {
            CTMultipleVideoEditorClipWidget.getFrameScrollView(layoutListener.widget).scrollTo((int) (CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget).getX() - CTMultipleVideoEditorClipWidget.getLeftWidthOf(layoutListener.widget)), 0);
        } else {
            CTMultipleVideoEditorClipWidget.getFrameScrollView(layoutListener.widget).scrollTo((int) (CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget).getX() - CTMultipleVideoEditorClipWidget.getLeftWidthOf(layoutListener.widget))
                    + CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget).getWidth() + CTMultipleVideoEditorClipWidget.getThumbWidth(layoutListener.widget), 0);

        }
        // The slider starts one thumb width before the clip's left edge, measured in the
        // container's coordinates, so the left thumb sits just outside the clip.
        CTMultipleVideoEditorClipWidget.getRangeSlider(layoutListener.widget).setX(CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget).getX() + CTMultipleVideoEditorClipWidget.getFrameListContainer(layoutListener.widget).getX() - CTMultipleVideoEditorClipWidget.getThumbWidth(layoutListener.widget));

        long cutDeltaStart = CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget).getStartTime();
        long cutDeltaEnd = CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget).getEndTime();
        // Seeks to the start for the left handle and to the end for the right one; the third label
        // argument is 0 for left and the kept duration for right.
        if (layoutListener.thumbType == RangeSlider.ThumbType.LEFT) {
            CTMultipleVideoEditorClipWidget.getPlayerController(layoutListener.widget).lazySeek(cutDeltaStart);
            CTMultipleVideoEditorClipWidget.updateTimeLabels(layoutListener.widget, cutDeltaEnd - cutDeltaStart, 0L);
        } else {
            CTMultipleVideoEditorClipWidget.getPlayerController(layoutListener.widget).lazySeek(cutDeltaEnd);
            CTMultipleVideoEditorClipWidget.updateTimeLabels(layoutListener.widget, cutDeltaEnd - cutDeltaStart, cutDeltaEnd - cutDeltaStart);
        }
        CTMultipleVideoEditorClipWidget.getSelectedItemView(layoutListener.widget).setVideoCutTime(cutDeltaStart, cutDeltaEnd);
        CTMultipleVideoEditorClipWidget.getPlayerController(layoutListener.widget).setPlayRange(cutDeltaStart, cutDeltaEnd, false);
    }
}
