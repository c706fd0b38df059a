/*
 * Turns drags on the adjust anchor into scaling and rotation of the sticker. Each touch point
 * becomes a vector from the sticker's pivot. The ratio of its length between events gives a scale
 * factor, applied only when CTImageEditUtils.canScale allows it, and the change in its angle is
 * added to the view's rotation.
 */
package ctrip.business.pic.edit.sticker;

import android.view.MotionEvent;
import android.view.View;

import ctrip.business.pic.edit.CTImageEditUtils;

public class CTImageEditStickerAdjustHelper implements View.OnTouchListener {
    private static final String TAG = "BaseImageStickerAdjustHelper";

    private View mAdjustView;
    private CTImageEditEditStickerView targetView;
    private double mRadius;
    private double mDegrees;

    /**
     * Callers pass (y, x), so this computes atan2(y, x) in degrees; for example, eX = 0 and eY =
     * 10 gives 90.
     */
    private static double toDegrees(float x, float y) {
        return Math.toDegrees(Math.atan2(x, y));
    }

    private static double toLength(float x, float y, float tX, float tY) {
        final float deltaX = x - tX;
        final float deltaY = y - tY;
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float eX;
        float eY;
        double targetLength;
        double targetDegrees;

        float s;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The anchor's position in the sticker plus the touch position within the anchor,
                // minus the pivot, gives the vector from the pivot.
                eX = mAdjustView.getX() + event.getX() - targetView.getPivotX();
                eY = mAdjustView.getY() + event.getY() - targetView.getPivotY();
                mRadius = toLength(0, 0, eX, eY);
                mDegrees = toDegrees(eY, eX);
                return true;
            case MotionEvent.ACTION_MOVE:
                eX = mAdjustView.getX() + event.getX() - targetView.getPivotX();
                eY = mAdjustView.getY() + event.getY() - targetView.getPivotY();
                targetLength = toLength(0, 0, eX, eY);
                targetDegrees = toDegrees(eY, eX);

                // For example, a radius going from 100 to 120 gives s = 1.2. mRadius moves forward
                // only when the scale is applied, so a rejected move is measured against the last
                // accepted radius.
                s = (float) (targetLength / mRadius);
                if (CTImageEditUtils.canScale(targetView.getScale(), s)) {
                    targetView.addScale(s);
                    mRadius = targetLength;
                }

                // mDegrees is set only on the down, so each move adds the angle difference from
                // that down position to the current rotation.
                targetView.setRotation((float) (targetView.getRotation() + targetDegrees - mDegrees));
                return true;
        }
        // Up, cancel and other actions are not consumed.
        return false;
    }

    /**
     * The constructor installs this helper as the adjust view's touch listener.
     */
    public CTImageEditStickerAdjustHelper(CTImageEditEditStickerView targetView, View adjustView) {
        mAdjustView = adjustView;
        this.targetView = targetView;
        adjustView.setOnTouchListener(this);
    }
}
