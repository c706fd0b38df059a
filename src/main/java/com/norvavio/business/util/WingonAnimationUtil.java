/*
 * Builds and starts view animations that hide, move, scale and shake views. getTranslateAnimation
 * turns a direction code and a pixel distance into a move, and hideViewWithAlpha pairs that move
 * with a fade. performTransitionAnimation applies this to every visible row of a list, so the rows
 * around a chosen one slide away while it slides to the top. The views it animates are added to
 * the caller's list.
 */
package com.norvavio.business.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import java.util.List;

/**
 * Description : 专门处理动画的辅助类
 */

public class WingonAnimationUtil {

    /**
     * Direction codes for getTranslateAnimation; any other value gives a move of zero.
     */
    public static final int TOP_TO_DOWN = 1;
    public static final int DOWN_TO_TOP = 2;
    public static final int LEFT_TO_RIGHT = 3;
    public static final int RIGHT_TO_LEFT = 4;
    private static final int ANIM_DURATION = 300;

    public static Animation getAnimationFromRes(Animation animation, int id, Activity activity, Animation.AnimationListener listener) {
        // A non-null animation comes back untouched, without the 300 ms duration or the listener;
        // only a freshly loaded one gets them.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(activity, id);
            animation.setDuration(ANIM_DURATION);
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    public static TranslateAnimation getTranslateAnimation(int direction, float distanceInPx) {

        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, 0);
        if (direction == TOP_TO_DOWN) {
            // Moves start at the view's own place: DOWN_TO_TOP with 400 runs y from 0 to -400, and
            // RIGHT_TO_LEFT with 400 runs x from 0 to -400.
            translateAnim = new TranslateAnimation(0, 0, 0, distanceInPx);
        } else if (direction == DOWN_TO_TOP) {
            translateAnim = new TranslateAnimation(0, 0, 0, -distanceInPx);
        } else if (direction == RIGHT_TO_LEFT) {
            translateAnim = new TranslateAnimation(0, -distanceInPx, 0, 0);
        } else if (direction == LEFT_TO_RIGHT) {
            translateAnim = new TranslateAnimation(0, distanceInPx, 0, 0);
        }

        translateAnim.setInterpolator(new DecelerateInterpolator());
        return translateAnim;
    }

    public static void hideViewWithAlpha(View dst, int direction, int duration, int distanceInPx,
                                         boolean fillAfter, Animation.AnimationListener listener, int startOffset) {

        Animation translateAnim = getTranslateAnimation(direction, distanceInPx);
        translateAnim.setDuration(duration);
        translateAnim.setInterpolator(new AccelerateInterpolator());

        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(duration);

        // The fade and the move go in one set so they run together, delayed by startOffset ms.
        // With fillAfter the view stays faded and moved after the set ends.
        AnimationSet translateAlphaAnim = new AnimationSet(true);
        translateAlphaAnim.addAnimation(alphaAnim);
        translateAlphaAnim.addAnimation(translateAnim);
        translateAlphaAnim.setStartOffset(startOffset);

        if (fillAfter) {
            translateAlphaAnim.setFillAfter(true);
        }
        if (listener != null) {
            translateAlphaAnim.setAnimationListener(listener);
        }

        if (dst != null) {
            dst.startAnimation(translateAlphaAnim);
        }
    }

    public static void performTransitionAnimation(AdapterView adapterView,
                                                  View headerView,
                                                  View footerView,
                                                  int position,
                                                  int duration,
                                                  Animation.AnimationListener listener,
                                                  List<View> animatedList,
                                                  boolean isHotelDetail) {
        if (adapterView != null) {
            int first = adapterView.getFirstVisiblePosition();
            int last = adapterView.getLastVisiblePosition();

            for (int i = first; i <= last; i++) {
                // Children are indexed from the first visible row. With first 3, last 7 and
                // position 5, children 0 and 1 rise 400 px, child 2 rises by its own top and so
                // reaches the list's top, and children 3 and 4 drop 400 px.
                View view = adapterView.getChildAt(i - first);
                if (i < position) {
                    hideViewWithAlpha(view, DOWN_TO_TOP, duration, 400, true, null, 0);
                } else if (i > position) {
                    hideViewWithAlpha(view, TOP_TO_DOWN, duration, 400, true, null, 0);
                } else {
                    // Only the chosen row carries the listener, and for a hotel detail it starts
                    // 400 ms late.
                    hideViewWithAlpha(view, DOWN_TO_TOP, duration, view.getTop(), true, listener, isHotelDetail ? 400 : 0);
                }
                // animatedList must be non-null whenever a view is added, here or for a visible
                // header or footer.
                animatedList.add(view);
            }
        }

        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(duration);
        alphaAnim.setInterpolator(new AccelerateInterpolator());

        if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
            headerView.startAnimation(alphaAnim);
            animatedList.add(headerView);
        }

        if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
            footerView.startAnimation(alphaAnim);
            animatedList.add(footerView);
        }

        // The header and footer share one fade instance. Without a list, the listener goes on that
        // shared fade, and only if there is a footer; with a list, the listener comes through the
        // chosen row instead.
        if (adapterView == null && footerView != null) {
            alphaAnim.setAnimationListener(listener);
        }
    }

    public static void scaleOutWithMovement(View v, float startScale, float endScale,
                                            int distanceInPx, int duration,
                                            boolean fillAfter,
                                            Animation.AnimationListener listener) {
        if (v == null) {
            return;
        }

        AnimationSet scaleAni = new AnimationSet(true);
        // The four-argument ScaleAnimation scales about the view's top-left corner. The two moves
        // shift the view up and left by distanceInPx each, so it shrinks along a diagonal.
        // setDuration on the set is pushed to every child.
        scaleAni.addAnimation(new ScaleAnimation(startScale, endScale, startScale, endScale));

        scaleAni.addAnimation(getTranslateAnimation(RIGHT_TO_LEFT, distanceInPx));
        Animation toBottomAni = getTranslateAnimation(DOWN_TO_TOP, distanceInPx);
        toBottomAni.setDuration(duration);
        scaleAni.addAnimation(toBottomAni);

        scaleAni.setDuration(duration);
        scaleAni.setFillAfter(fillAfter);
        scaleAni.setAnimationListener(listener);

        v.startAnimation(scaleAni);
    }

    public static void shakeView(View v){
        if (v==null){
            return;
        }else {
            // Animation.RESTART has the same value as Animation.RELATIVE_TO_SELF, so the pivot is
            // the view's bottom-left corner. Three repeats in reverse give four 100 ms swings
            // between -20 and 10 degrees, and without fill-after the view ends upright.
            Animation shake = new RotateAnimation(-20,10, Animation.RESTART,0f,Animation.RESTART,1f);
            shake.setInterpolator(new AccelerateDecelerateInterpolator());
            shake.setDuration(100);//设置动画持续时间。
            shake.setRepeatCount(3);/** 动画重复次数 */
            shake.setRepeatMode(Animation.REVERSE);
            v.startAnimation(shake);
        }

    }

}
