/*
 * Turns touch events on a sticker view into drag, pinch-scale and rotate changes applied directly
 * to that view. Down events record baselines (touch point, finger spacing, finger angle, current
 * view rotation) that later move events compare against. lastPointCount is updated after every
 * event, so a one-finger move right after a two-finger gesture re-anchors instead of jumping.
 * onTouch returns true only for events it acted on.
 */
package ctrip.business.pic.edit.sticker;

import android.graphics.Matrix;
import android.view.MotionEvent;

import ctrip.business.pic.edit.CTImageEditUtils;
import ctrip.foundation.util.LogUtil;

/**
 * 双指缩放 移动 旋转
 */
public class CTImageEditStickerMoveHelper {

    private static final String TAG = "BaseImageStickerMoveHelper";
    private CTImageEditEditStickerView mView;
    private float mX, mY;
    private float distance = 0F;
    private float degree = 0F;
    private float rotation = 0F;
    private int lastPointCount;


    public CTImageEditStickerMoveHelper(CTImageEditEditStickerView v) {
        this.mView = v;
    }

    /**
     * Gives the angle in degrees of the line from pointer 1 to pointer 0, in the -180 to 180 range
     * of atan2; pointer 0 at (10,10) and pointer 1 at (0,0) gives 45.
     */
    private float getDegree(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(y, x);      //方法返回的是弧度
        return (float) Math.toDegrees(radians);  //将弧度转换成角度
    }

    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public boolean onTouch(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mX = event.getX();
                mY = event.getY();
                handled = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Baselines are taken only when the second finger lands; a third finger leaves
                // them as they were.
                if (event.getPointerCount() == 2) {
                    distance = getSpacing(event);
                    degree = getDegree(event);
                    rotation = mView.getRotation();
                    handled = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int count = event.getPointerCount();
                if (count == 1) {
                    // The first one-finger move after a multi-finger gesture only sets the anchor
                    // and moves nothing.
                    if (lastPointCount != 1) {
                        //从多指变一指，焦点跳变问题修正
                        mX = event.getX();
                        mY = event.getY();
                    } else {
                        // mX and mY are not advanced here, so the delta is always measured from
                        // the anchor point. It is rotated by the view's rotation and divided by
                        // its scale before being added to the translation.
                        float movement[] = {event.getX() - mX, event.getY() - mY};
                        Matrix rotate = new Matrix();
                        rotate.setRotate(mView.getRotation());
                        rotate.mapVectors(movement);
                        float scale = mView.getScale();
                        float translationX = mView.getTranslationX() + movement[0] / scale;
                        float translationY = mView.getTranslationY() + movement[1] / scale;
                        LogUtil.d(TAG, "translationX: " + translationX + " translationY: " + translationY);
                        mView.setTranslationX(translationX);
                        mView.setTranslationY(translationY);
                        handled = true;
                    }
                } else if (count == 2) {
                    // Ratio of current to stored spacing, e.g. 220 over 200 gives 1.1. The stored
                    // spacing is refreshed only when canScale accepts the step.
                    float halfScale = getSpacing(event) / distance;
                    if (CTImageEditUtils.canScale(mView.getScale(), halfScale)) {
                        mView.addScale(halfScale);
                        distance = getSpacing(event);
                    }
                    rotation = rotation + getDegree(event) - degree;
                    // Keeps the rotation near the -360 to 360 range by one wrap per event, e.g.
                    // 370 becomes 10.
                    if (rotation > 360) {
                        rotation -= 360;
                    }
                    if (rotation < -360) {
                        rotation += 360;
                    }
                    mView.setRotation(rotation);
                    handled = true;
                }
                break;
            }
            default: {
                break;
            }
        }

        // Recorded for every event, including up events, so the next move can tell whether the
        // pointer count changed.
        lastPointCount = event.getPointerCount();

        return handled;
    }
}
