/*
 * Turns drags on the sticker's corner handle into scale and rotation of the owning sticker view.
 * On down it records the distance and angle of the touch from the view's pivot. Each move then
 * scales by the ratio of the new distance to the recorded one and rotates by the angle difference.
 * The parent is told not to intercept until the finger lifts.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.view.MotionEvent;
import android.view.View;

/**
 * 通过拖动右下角的角标进行调整大小、旋转
 */
public class CTImageEditStickerV2AdjustHelper implements View.OnTouchListener {

    public CTImageEditEditStickerV2View editView;
    public View handleView;

    /**
     * Reference values from the down event; lastDistance is updated only after a scale step is
     * accepted.
     */
    public double lastDistance;
    public double lastAngle;

    public CTImageEditStickerV2AdjustHelper(CTImageEditEditStickerV2View view, View handleView) {
        this.handleView = handleView;
        this.editView = view;
        this.handleView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                editView.getParent().requestDisallowInterceptTouchEvent(true);
                editView.dismiss();
                // The handle position plus the touch offset gives the touch point in the sticker
                // view's coordinates, measured from its pivot.
                float dx = handleView.getX() + event.getX() - editView.getPivotX();
                float dy = handleView.getY() + event.getY() - editView.getPivotY();
                lastDistance = distanceBetween(0, 0, dx, dy);
                lastAngle = angleOf(dy, dx);
                return true;
            case MotionEvent.ACTION_MOVE:
                editView.getParent().requestDisallowInterceptTouchEvent(true);
                dx = handleView.getX() + event.getX() - editView.getPivotX();
                dy = handleView.getY() + event.getY() - editView.getPivotY();

                double newDistance = distanceBetween(0, 0, dx, dy);
                double newAngle = angleOf(dy, dx);
                // The scale factor is the distance ratio: moving from 100 px to 120 px from the
                // pivot gives 1.2, which addScale multiplies into the current scale. A step
                // rejected by canScale leaves lastDistance unchanged, so the next ratio is taken
                // against the last accepted distance.
                float scale = (float) (newDistance / lastDistance);
                if (CTImageEditStickerV2MoveHelper.canScale(editView.getScale(), scale)) {
                    editView.addScale(scale);
                    editView.onTouchScale();
                    lastDistance = newDistance;
                    editView.setHasEdited();
                }
                // Angles come from atan2 in degrees, so the rotation gains the difference from the
                // angle recorded on down.
                float rAngle = (float) (editView.getRotation() + newAngle - lastAngle);
                if (editView.canRotation()) {
                    editView.setRotation(rAngle);
                    editView.setHasEdited();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                editView.getParent().requestDisallowInterceptTouchEvent(false);
                // Resetting the flag lets the next drag run onTouchScale's first-scale handling
                // again; up and cancel then fall through and return false.
                editView.isStopTouch = true;
            default:
                return false;
        }
    }

    public static double distanceBetween(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;

        return Math.sqrt(dx * dx + dy * dy);
    }

    public static double angleOf(float dy, float dx) {
        return Math.toDegrees(Math.atan2(dy, dx));
    }
}
