/*
 * Turns raw touch events on a sticker view into taps, drags, pinch scaling and two-finger
 * rotation. onTouch() keeps state across one gesture: the down position for tap detection, the
 * last raw position for dragging, the starting distance and angle for pinches, and the accumulated
 * rotation. Only a sticker that was selected when the finger went down can be moved; an unselected
 * one just toggles selection on a short tap. resetGesture() runs on up and cancel, so the next
 * gesture starts from the view's current rotation.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.view.MotionEvent;
import android.view.ViewParent;

import ctrip.foundation.util.LogUtil;

public class CTImageEditStickerV2MoveHelper {
    public CTImageEditEditStickerV2View view;
    /**
     * Raw screen position of the previous single-finger event.
     */
    public float lastX, lastY;
    /**
     * Pointer count of the previous event; it lets the first drag step after a change in finger
     * count be skipped.
     */
    public int lastPointerCount;

    public float startDistance = 0;
    public float startAngle = 0;
    public float baseRotation = 0;

    public boolean moved;
    /**
     * Movement threshold in raw pixels: past 10 in either axis from the down point, the gesture is
     * a drag rather than a tap.
     */
    public final int touchSlop = 10;
    public float downX, downY;

    /**
     * Selection state captured at ACTION_DOWN. It gates dragging, pinching and rotation for the
     * whole gesture, even after the view is deselected mid-gesture.
     */
    public boolean wasShowing = true;

    public CTImageEditStickerV2MoveHelper(CTImageEditEditStickerV2View view) {
        this.view = view;
    }

    // 双指捏合操作 缩放大小限制
    public static boolean canScale(float currentScale, float pinchScale) {
        // Allows a pinch step unless it pushes further out of range. Inside (0.5, 2.68) any ratio
        // passes; at or below 0.5 only ratios of 1 or more pass, and at or above 2.68 only ratios
        // of 1 or less. Example: scale 0.5 with ratio 0.9 gives false, and with ratio 1.1 gives
        // true.
        if ((currentScale <= 0.5F && pinchScale >= 1) ||
                //超过限制范围的操作
                (currentScale >= 2.68F && pinchScale <= 1) ||
                //范围内的捏合操作
                (currentScale > 0.5F && currentScale < 2.68F)) {
            return true;
        }
        return false;
    }

    public final float getTwoPointAngle(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        // Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    public final float getTwoPointDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //重置双指手势相关参数变量
    public final void resetGesture() {
        startDistance = 0;
        startAngle = 0;
        lastX = 0;
        lastY = 0;
        // Rotation restarts from the view's current value, so the next pinch does not jump.
        baseRotation = view.getRotation();
        lastPointerCount = 0;
        moved = false;
    }

    //对外接口 统一同触摸事件
    public boolean onTouch(MotionEvent event, ViewParent contentView) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                wasShowing = view.isShowing();
                // Stops the parent from intercepting, so a selected sticker keeps the gesture.
                if (wasShowing)
                    contentView.requestDisallowInterceptTouchEvent(true);
                if (event.getPointerCount() == 1) {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                downX = event.getRawX();
                downY = event.getRawY();
                handled = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch baseline is captured only when the second finger lands; a third finger
                // does not reset it.
                if (wasShowing && event.getPointerCount() == 2) {
                    startDistance = getTwoPointDistance(event);
                    startAngle = getTwoPointAngle(event);
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                view.isStopTouch = true;
                resetGesture();
                contentView.requestDisallowInterceptTouchEvent(false);
                // A tap lasts under 500 ms of event time with no drag. It passes the tap to the
                // content and deselects a selected sticker, or selects an unselected one.
                if ((event.getEventTime() - event.getDownTime()) < 500 && !moved) {
                    if (view.isShowing()) {
                        view.dispatchContentTap(event);
                        view.dismiss();
                    } else {
                        view.show();
                    }
                    handled = true;
                }
                view.onTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                view.isStopTouch = true;
                resetGesture();
                contentView.requestDisallowInterceptTouchEvent(false);
                view.onTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (wasShowing) {
                    contentView.requestDisallowInterceptTouchEvent(true);
                    int pointerCount = event.getPointerCount();
                    LogUtil.d("CTImageEditStickerV2MoveHelper", "CTImageEditStickerV2MoveHelper" + "temp- translationX: ");
                    // moved is recomputed on every move from the down point, and past the slop the
                    // sticker is deselected. Dragging continues because wasShowing was captured at
                    // down.
                    moved = Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
                    if (moved) {
                        view.dismiss();
                    }
                    if (pointerCount == 1) {
                        // The first single-finger move after a second finger lifts only records
                        // the position, so the sticker does not jump by the gap between the
                        // fingers.
                        if (lastPointerCount != 1) {
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        } else {
                            // Moves the view by the raw delta since the last event. For example, a
                            // last position of 100,200 and a new one of 112,195 shifts the view by
                            // +12,-5.
                            float[] sum = {(event.getRawX() - lastX), (event.getRawY() - lastY)};
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            //refresh location
                            float scale = view.getScale();
                            float translationX = view.getX() + sum[0];
                            float translationY = view.getY() + sum[1];
                            LogUtil.d("CTImageEditStickerV2MoveHelper", "CTImageEditStickerV2MoveHelper " + "lastPointCount  = 1: rel-translationX: " + translationX + " translationY: " + translationY);
                            view.setX(translationX);
                            view.setY(translationY);
                            view.setHasEdited();
                            handled = true;
                        }
                    } else if (pointerCount == 2) {
                        float distance = getTwoPointDistance(event);
                        // Ratio of the finger spread to the last applied spread, e.g. 220 over 200
                        // gives 1.1. startDistance advances only when a step is applied, so a
                        // rejected step is measured again from the same base.
                        float multiple = distance / startDistance;
                        float scale = view.getScale();
                        boolean canScale = canScale(scale, multiple);
                        if (canScale) {
                            view.addScale(multiple);
                            view.onTouchScale();
                            view.setHasEdited();
                            LogUtil.d("CTImageEditStickerV2MoveHelper", "CTImageEditStickerV2MoveHelper" + "rel scale: " + scale + " multiple: " + multiple);
                            startDistance = distance;
                        }
                        LogUtil.d("CTImageEditStickerV2MoveHelper", "CTImageEditStickerV2MoveHelper" + "canScale:" + canScale + " scale: " + scale + " multiple: " + multiple);
                        float angle = getTwoPointAngle(event);
                        // Rotation accumulates each event's angle change and wraps once past ±360.
                        // For example, 350 plus a 15-degree turn gives 365, stored as 5. It is
                        // tracked even when canRotation() is false, but then not applied.
                        baseRotation = baseRotation + angle - startAngle;
                        startAngle = angle;
                        if (baseRotation > 360) {
                            baseRotation -= 360;
                        }
                        if (baseRotation < -360) {
                            baseRotation += 360;
                        }

                        if (view.canRotation()){
                            view.setRotation(baseRotation);
                        }
                        handled = true;
                    }
                }
                break;
        }
        // Recorded for every event, so the next move can tell whether the finger count changed.
        lastPointerCount = event.getPointerCount();

        return handled;
    }
}
