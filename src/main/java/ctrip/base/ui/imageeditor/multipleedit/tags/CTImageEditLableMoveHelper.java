/*
 * Turns the touch stream of one tag view into either a tap or a drag. A tap opens the tag's popup.
 * A drag moves the view by translation, then either saves the new dot position as frame fractions
 * or springs back. The tag view passes every event to onTouch along with its model and the image
 * frame. The public fields carry the down point, the grab point, the start translation, the
 * pointer count and the dragging flag from one event to the next. While the tag lies outside the
 * frame it is dimmed to half alpha, and animateBack restores both its position and full alpha.
 */
package ctrip.base.ui.imageeditor.multipleedit.tags;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.view.MotionEvent;

import ctrip.foundation.util.LogUtil;

/**
 * 处理标签移动过程中的动画及移动之后的回弹动画
 */
public class CTImageEditLableMoveHelper {

    /**
     * The view being moved; its translation, size, circleradius and popup are all read from here.
     */
    public CTImageEditTagView tagView;
    //当前事件中最后的指针的数量
    public int lastPointerCount = 0;
    /*按下时x,y的值*/
    public float downX, downY;
    /*首次触摸标签的offset*/
    public float touchOffsetX, touchOffsetY;
    /*按下时标签的位移，用于回弹*/
    public float startTranslationX, startTranslationY;
    /**
     * Set once the finger passes the movement threshold or the press lasts over 200 ms. It is
     * cleared on up and cancel, so a gesture that dragged can never also count as a tap.
     */
    public boolean dragging = false;

    public CTImageEditLableMoveHelper(CTImageEditTagView tagView) {
        this.tagView = tagView;
    }

    /**
     * 处理标签动画，打印日志
     */
    public boolean onTouch(MotionEvent event, CTAddTagModel attachedTagModel, RectF frame) {
        boolean consumed = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Event coordinates are local to the view, and the view follows the finger, so the
                // grab point stays fixed in view terms. For example, grab at local x 20, move 5 px
                // right, and the event reads 25: delta 5 is added to the translation, and the
                // finger is back at local 20.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                // Keeps parent views from intercepting the rest of this gesture, so the drag is
                // not taken over by them.
                tagView.getParent().requestDisallowInterceptTouchEvent(true);
                // This becomes the spring-back target if the tag is dropped outside the frame.
                startTranslationY = tagView.getTranslationY();
                startTranslationX = tagView.getTranslationX();

                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                tagView.getParent().requestDisallowInterceptTouchEvent(true);

                if (event.getPointerCount() == 1) {
                    if (lastPointerCount == 1) {
                        float dx = Math.abs(event.getX() - downX);
                        float dy = Math.abs(event.getY() - downY);
                        // The drag starts after 3 px of travel or 200 ms of holding. For example,
                        // a finger only 2 px away after 250 ms still starts a drag.
                        boolean moved = dx >= 3 || dy > 3
                                || event.getEventTime() - event.getDownTime() > 200;

                        if (!dragging && moved) {
                            dragging = true;
                        }

                        if (dragging) {
                            float translationDeltaX = event.getX() - touchOffsetX;
                            float translationDeltaY = event.getY() - touchOffsetY;

                            float translationX = tagView.getTranslationX() + translationDeltaX;
                            float translationY = tagView.getTranslationY() + translationDeltaY;
                            LogUtil.d("CTImageEditLableMoveHelper", "translationX: " + translationX + " translationY: " + translationY);

                            int tagwidth = tagView.getWidth();
                            int tagheight = tagView.getHeight();

                            tagView.setTranslationX(translationX);
                            tagView.setTranslationY(translationY);

                            tagView.setHasEdited();

                            // Compares the tag's top-left translation plus its size directly
                            // against the frame, so the two are taken in the same coordinate
                            // space. The tests are strict, so touching an edge counts as outside.
                            boolean moveX = frame.left < translationX && frame.right > translationX + tagwidth;
                            boolean moveY = frame.top < translationY && frame.bottom > translationY + tagheight;
                            if (moveX && moveY) {
                                // Alpha is only written when it actually changes.
                                if (tagView.getAlpha() != 1) {
                                    tagView.setAlpha(1);
                                }
                            } else {
                                if (tagView.getAlpha() != 0.5f) {
                                    tagView.setAlpha(0.5f);
                                }
                            }
                            consumed = true;
                        }
                    } else {
                        /*触发点清零*/
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                float upDx = Math.abs(upX - downX);
                float upDy = Math.abs(upY - downY);
                // A tap needs all three: no drag, under 3 px of travel on both axes, and under 200
                // ms.
                boolean isClick = !dragging && (upDx < 3 && upDy < 3)
                        && event.getEventTime() - event.getDownTime() < 200;
                if (isClick) {
                    // upX is local to the view; onClickSelf adds the view's screen x to aim the
                    // popup's triangle.
                    tagView.onClickSelf(upX);
                } else {
                    // Works out where the tag would sit with the final finger delta, without
                    // moving the view. That position is used for the inside test and for the saved
                    // fractions.
                    float translationDeltaX = event.getX() - touchOffsetX;
                    float translationDeltaY = event.getY() - touchOffsetY;

                    float translationX = tagView.getTranslationX() + translationDeltaX;
                    float translationY = tagView.getTranslationY() + translationDeltaY;

                    int tagwidth = tagView.getWidth();
                    int tagheight = tagView.getHeight();

                    boolean moveX = frame.left < translationX && frame.right > translationX + tagwidth;
                    boolean moveY = frame.top < translationY && frame.bottom > translationY + tagheight;

                    if (moveX && moveY) {
                        // 在有效范围内，更新标签位置的百分比
                        if (attachedTagModel.isRight()) {
                            // With the label on the right, the dot sits at the tag's right end
                            // minus the radius. For example, frame.left 0, frame width 1000,
                            // translationX 300, tag width 200 and radius 10 give (300+200-10)/1000
                            // = 0.49.
                            attachedTagModel.setPointPercentX((translationX - frame.left + (float) tagwidth - tagView.circleradius) / frame.width());
                        } else {
                            // With the label on the left, the dot sits one radius in from the
                            // tag's left edge.
                            attachedTagModel.setPointPercentX((translationX - frame.left + (float) tagView.circleradius) / frame.width());
                        }
                        // The dot is vertically centred on the tag. For example, frame.top 100,
                        // translationY 380, tag height 40 and frame height 800 give
                        // (380-100+20)/800 = 0.375.
                        attachedTagModel.setPointPercentY((translationY - frame.top + tagheight / 2.0f) / frame.height());

                        // A valid drop becomes the new spring-back target for later drags.
                        startTranslationY = tagView.getTranslationY();
                        startTranslationX = tagView.getTranslationX();
                    } else {
                        animateBack();
                    }
                }
                // Reset after taps as well as drags, so the next gesture starts fresh.
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Recorded for every action, including up and cancel.
        lastPointerCount = event.getPointerCount();
        return consumed;
    }

    /**
     * 做一个回弹的动画
     */
    public final void animateBack() {
        // Animates both axes together over 500 ms from the current translation back to the saved
        // start. When it ends, alpha returns to 1, undoing the half-alpha dimming from the drag.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(tagView, "translationX", tagView.getTranslationX(), startTranslationX);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(tagView, "translationY", tagView.getTranslationY(), startTranslationY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2);
        set.setDuration(500);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tagView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }
}
