/*
 * Shows a draggable icon in an overlay window that floats above the app, kept as one shared
 * instance. createWindow must run first: it checks overlay permission, reads screen metrics,
 * measures the icon, picks a window type by SDK level and attaches the window at the right edge,
 * and most other public methods return early when it has not run. Touches reach onTouch, which
 * feeds a gesture detector: scrolls move the window under the finger, taps go to the icon, and
 * lifting the finger snaps it to the nearer side, then after a pause slides it partly off screen.
 * mAnimator holds whichever animation is running, so a new drag or snap can cancel it.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ctrip.ubt.mobile.util.PxDipUtil;

import androidx.core.view.GestureDetectorCompat;
import unnamed.LayoutIds;
import unnamed.ResourceIds4;

public class SharkEditFloatingWindow implements View.OnTouchListener {
    private static SharkEditFloatingWindow instance = new SharkEditFloatingWindow();
    /**
     * Animation timings in milliseconds: snapping to an edge, staying fully visible, then sliding
     * off.
     */
    private final long DURATION_TO_EDGE = 300L;
    private final long DURATION_TO_STAY = 2000L;
    private final long DURATION_TO_HIDE = 300L;
    /**
     * Pixels of the icon left on screen after hiding; createWindow replaces the 50 with the icon's
     * measured width.
     */
    private int IN_SCREEN_OFFSET = 50;
    private WindowManager.LayoutParams mWindowParams;
    private FloatView mFloatView;
    private FrameLayout mFloatLayout;
    private WindowManager mWindowManager;
    /**
     * Doubled, this gives the full screen width used for right-edge positions; compared with x, it
     * picks the nearer edge.
     */
    private int mHalfOfScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private GestureDetectorCompat mGestureDetectorCompat;
    private ValueAnimator mAnimator;
    /**
     * Once set, showFloatingWindow keeps the icon gone; nothing in this class clears it.
     */
    private boolean alwaysHideIcon = false;

    private SharkEditFloatingWindow() {

    }


    /**
     * Animates window x from start to end, then picks the side from where x ended and chains
     * hideInEdge, so every snap is followed by a delayed hide.
     */
    private void animateToEdge(int start, int end) {
        mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWindowParams.x = (Integer) animation.getAnimatedValue();
                // updateViewLayout rejects a view that is not attached to the window manager, so
                // frames after destroyWindow are skipped.
                if (mFloatLayout.getParent() != null) {
                    mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On a 1080-pixel screen the half is 540: a snap ending at 0 hides left, and one
                // ending at 1080 minus the icon width hides right.
                if (mWindowParams.x < mHalfOfScreenWidth) {
                    hideInEdge(-1);
                } else {
                    hideInEdge(1);
                }
            }
        });
        mAnimator.setDuration(DURATION_TO_EDGE).start();
    }


    /**
     * API 24 and below report true without checking; API 26 alone asks AppOpsManager; API 25 and
     * 27 up use Settings.canDrawOverlays.
     */
    public static boolean canDrawOverlays(Activity context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                return checkDrawOverlayPermissionV26(context);
            } else {
                return Settings.canDrawOverlays(context);
            }

        }
    }

    /**
     * Only MODE_ALLOWED counts, so default, ignored and errored modes all give false.
     */
    private static boolean checkDrawOverlayPermissionV26(Activity context) {
        int result = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
        return result == AppOpsManager.MODE_ALLOWED;
    }

    public static SharkEditFloatingWindow getInstance() {
        return instance;
    }

    /**
     * Slides the window sideways so only IN_SCREEN_OFFSET pixels of it stay on screen. adsorb
     * below zero means the left side, and any other value means the right.
     */
    private void hideInEdge(int adsorb) {
        int offset = mFloatView.getMeasuredWidth() - IN_SCREEN_OFFSET;
        if (adsorb < 0) { // 靠左悬浮
            mAnimator = ValueAnimator.ofInt(0, -offset);
        } else {
            // The right side starts where the snap left it, at full width minus the layout width;
            // on a 1080 screen with an offset of 120 it ends at x 960.
            mAnimator = ValueAnimator.ofInt(mHalfOfScreenWidth * 2 - mFloatLayout.getMeasuredWidth(), mHalfOfScreenWidth * 2 - IN_SCREEN_OFFSET);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWindowParams.x = (Integer) animation.getAnimatedValue();
                if (mFloatLayout.getParent() != null) {
                    mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                }
            }
        });
        // The delay keeps the icon fully visible for a while; since mAnimator now points here, a
        // drag or snap in that time cancels the hide.
        mAnimator.setStartDelay(DURATION_TO_STAY);
        mAnimator.setDuration(DURATION_TO_HIDE).start();
    }

    /**
     * Cancels the running animation first so two animators never write x at once, then snaps to 0
     * or to full width minus icon width.
     */
    private void stickToEdge(int currentMarginX) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (currentMarginX < mHalfOfScreenWidth) { // 左边缘
            animateToEdge(currentMarginX, 0);
        } else { // 右边缘
            animateToEdge(currentMarginX, mHalfOfScreenWidth * 2 - mFloatView.getMeasuredWidth());
        }
    }


    /**
     * Centres the icon on the finger, and drops any move whose centre would push the icon under
     * the status bar or past the screen bottom. Example: with icon height 100, status bar 60 and
     * screen height 2000, raw y below 110 or above 1950 is ignored, and raw y 500 gives y = 500 -
     * 50 - 60 = 390.
     */
    private void updatePosition(int rawX, int rawY) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (rawY < mStatusBarHeight + mFloatView.getMeasuredHeight() / 2 || rawY > mScreenHeight - mFloatView.getMeasuredHeight() / 2) {
            return;
        }
        mWindowParams.x = rawX - mFloatView.getMeasuredWidth() / 2;
        mWindowParams.y = rawY - mFloatView.getMeasuredHeight() / 2 - mStatusBarHeight;

        // The update runs later from the view's message queue, so attachment is checked again at
        // that time.
        mFloatView.post(new Runnable() {
            @Override
            public void run() {
                if (mFloatLayout.getParent() != null) {
                    mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                }
            }
        });
    }

    /**
     * Returns at once when the window is already attached or overlay permission is missing.
     */
    public void createWindow(Activity context) {
        if (isWindowCreated() || !canDrawOverlays(context)) {
            return;
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        mHalfOfScreenWidth = ViewUtils.getScreenSize(context).x / 2;
        mStatusBarHeight = ViewUtils.getStatusBarHeight(context);
        mScreenHeight = ViewUtils.getScreenSize(context).y;
        mWindowParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // API 26 and up must use TYPE_APPLICATION_OVERLAY; API 25 gets TYPE_PHONE, and 24 and
        // below get TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > 24) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        mWindowParams.gravity = Gravity.START | Gravity.TOP;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so keys and focus stay with the app windows below; no layout limits, so x
        // may go negative when the icon hides on the left.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mFloatLayout = (FrameLayout) LayoutInflater.from(context.getApplicationContext()).inflate(LayoutIds.localization_floatingview_sharkedit, null);
        if (mFloatLayout.getParent() != null) {
            mWindowManager.removeView(mFloatLayout);
        }

        mFloatView = (FloatView) mFloatLayout.findViewById(ResourceIds4.iv_shark_floatview);
        // Unspecified measure specs give the icon's natural size before attachment, which the
        // offsets and positions below rely on.
        mFloatView.measure(0, 0);
        IN_SCREEN_OFFSET = mFloatView.getMeasuredWidth();
        // Starts flush against the right edge with the whole icon visible.
        mWindowParams.x = mHalfOfScreenWidth * 2 - IN_SCREEN_OFFSET;
        mWindowParams.y = PxDipUtil.dip2px(context, ViewUtils.getScreenDpHeight(context) - PxDipUtil.dip2px(context, 75));

        mGestureDetectorCompat = new GestureDetectorCompat(context.getApplicationContext(), new GestureListener());
        mFloatView.setOnTouchListener(this);
        mFloatView.setClickable(true);
        mWindowManager.addView(mFloatLayout, mWindowParams);

    }
    /**
     * Detaches the window but keeps the fields, so isWindowCreated turns false and a later
     * createWindow inflates a new layout.
     */
    public void destroyWindow() {
        if(mFloatLayout != null && mWindowManager != null) {
            if (mFloatLayout.getParent() != null) {
                mWindowManager.removeView(mFloatLayout);
            }
        }
    }

    public void hideFloatingWindow() {
        if(mFloatLayout == null){
            return;
        }
        // Only hides the view; the window stays attached and isWindowCreated stays true.
        mFloatLayout.setVisibility(View.GONE);
    }

    public boolean isWindowCreated() {
        return mFloatLayout != null && mFloatLayout.getParent() != null;
    }

    public boolean isWindowHidden(){
        // Also true when createWindow never ran.
        return mFloatLayout == null || mFloatLayout.getVisibility() == View.GONE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // On lift the icon snaps to the nearer edge from its current x; the event still goes to
        // the detector afterwards, so taps are recognised.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            stickToEdge(mWindowParams.x);
        }
        return mGestureDetectorCompat.onTouchEvent(event);
    }

    public void setAlwaysHideIcon(){
        alwaysHideIcon = true;
    }

    public void setOnSingleTapListener(OnSharkEditorSingleTapListener listener) {
        if(mFloatView != null){
            mFloatView.setOnSingleTapListener(listener);
        }
    }

    /**
     * Marks the float view open in SharkEditor, which SharkEditorActivityManager checks on
     * activity create and resume; with alwaysHideIcon set, it returns before that.
     */
    public void showFloatingWindow() {
        if (mFloatLayout == null){
            return;
        }
        if(alwaysHideIcon){
            mFloatLayout.setVisibility(View.GONE);
            return;
        }
        mFloatLayout.setVisibility(View.VISIBLE);
        SharkEditor.INSTANCE.setFloatViewOpen(true);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning false makes onTouch return false for ACTION_DOWN, so the clickable icon's own
         * handling takes the down and the rest of the gesture keeps arriving.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
            // Uses the raw screen coordinates of the latest event, not the scroll distances.
            updatePosition((int) event.getRawX(), (int) event.getRawY());
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mFloatView.setFindMode(e);
            return true;
        }
    }

    /**
     * SharkEditorManager's implementation adds the touch overlay when isEnable is true and removes
     * it otherwise.
     */
    public interface OnSharkEditorSingleTapListener {
        void onEditorEnable(boolean isEnable);
    }
}
