/*
 * Draws three horizontally scrolling white wave lines at falling opacity, each built from
 * quadratic Bézier arches across the view's width. A repeating linear ValueAnimator sweeps a phase
 * from 0 to the width. Each update sets the three phases 90 px apart and invalidates, and onDraw
 * rebuilds all three paths from those phases, the measured size and waveHeight. Measurement writes
 * mViewWidth and mViewHeight for onDraw. The animator starts in init, is cancelled on detach and
 * restarts on attach.
 */
package ctrip.voip.uikit.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

public class VoipWaveView extends View {
    public int mViewWidth;
    public int mViewHeight;
    /**
     * Offset of each arch's control point from the centre line in px. A quadratic curve reaches
     * only half of it, so 44 gives crests 22 px above centre and troughs 22 px below.
     */
    public int waveHeight = 44;
    public Paint mPrimaryPaint;
    public Paint mSecondaryPaint;
    public Paint mTertiaryPaint;
    public Path mPrimaryPath;
    public Path mSecondaryPath;
    public Path mTertiaryPath;
    public ValueAnimator mWaveAnimator;
    public int mPhase1 = 0;
    /**
     * The second and third waves trail the first by 90 and 180 px, and the update listener keeps
     * this spacing on every frame.
     */
    public int mPhase2 = mPhase1 - 90;
    public int mPhase3 = mPhase2 - 90;
    public int waveSpeed = 60;
    /**
     * ARGB colours: white with alpha 0xA5, 0x66 and 0x33, so each later wave is fainter.
     */
    public int primaryColor = 0xA5FFFFFF;
    public int secondaryColor = 0x66FFFFFF;
    public int tertiaryColor = 0x33FFFFFF;

    public VoipWaveView(Context context) {
        super(context);
        init(context);
    }


    public VoipWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoipWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // With a null context every paint and path and the animator stay null.
        if(context == null){
            return ;
        }
        mPrimaryPaint = new Paint();
        mPrimaryPaint.setColor(primaryColor);
        mPrimaryPaint.setStyle(Paint.Style.STROKE);
        mPrimaryPaint.setAntiAlias(true);
        mPrimaryPaint.setStrokeWidth(2f);

        mSecondaryPaint = new Paint();
        mSecondaryPaint.setColor(secondaryColor);
        mSecondaryPaint.setStyle(Paint.Style.STROKE);
        mSecondaryPaint.setAntiAlias(true);
        mSecondaryPaint.setStrokeWidth(2f);

        mTertiaryPaint = new Paint();
        mTertiaryPaint.setColor(tertiaryColor);
        mTertiaryPaint.setStyle(Paint.Style.STROKE);
        mTertiaryPaint.setAntiAlias(true);
        mTertiaryPaint.setStrokeWidth(2f);

        mPrimaryPath = new Path();
        mSecondaryPath = new Path();
        mTertiaryPath = new Path();

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //noinspection deprecation
        mViewWidth = manager.getDefaultDisplay().getWidth();

        mWaveAnimator = new ValueAnimator();
        mWaveAnimator.setFloatValues(0, mViewWidth);
        // With the default waveSpeed of 60, one sweep lasts 60 * 20 = 1200 ms. After setWaveSpeed
        // the field holds milliseconds instead.
        mWaveAnimator.setDuration(waveSpeed * 20);
        // Each sweep restarts at 0 until the view is detached.
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.setInterpolator(new LinearInterpolator());
        mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPhase1 = (int) value;
                mPhase2 = mPhase1 - 90;
                mPhase3 = mPhase2 - 90;
                invalidate();
            }
        });
        // Because it starts here, isStarted is already true on first attach, so onAttachedToWindow
        // only restarts it after a detach has cancelled it.
        mWaveAnimator.start();
    }


    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 50;
        }
        // mViewHeight records specSize in every mode, so under UNSPECIFIED it may differ from the
        // returned 50.
        mViewHeight = specSize;
        return result;
    }

    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 500;
        }
        // The measured width becomes the wave period, so one full up-and-down cycle spans the
        // view.
        mViewWidth = result;
        return result;
    }

    
    public int getWaveHeight() {
        return waveHeight;
    }

    
    public int getWaveSpeed() {
        return waveSpeed;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPrimaryPath.reset();
        mSecondaryPath.reset();
        mTertiaryPath.reset();
        int centerY = mViewHeight / 2;
        //center
        mPrimaryPath.moveTo(mPhase1, centerY);
        // Each copy is an upper arch from phase to phase + W/2 and a lower arch on to phase + W.
        // Integer division rounds the quarter points, so for W = 402 the three-quarter point is
        // 402 / 4 * 3 = 300, not 301.5.
        mPrimaryPath.quadTo(mPhase1 + mViewWidth / 4, centerY - waveHeight, mPhase1 + mViewWidth / 2, centerY);
        mPrimaryPath.moveTo(mPhase1 + mViewWidth / 2, centerY);
        mPrimaryPath.quadTo(mPhase1 + mViewWidth / 4 * 3, centerY + waveHeight, mPhase1 + mViewWidth, centerY);
        //left
        mPrimaryPath.moveTo(mPhase1 - mViewWidth, centerY);
        // A second copy one width to the left fills what the moving phase exposes: with W = 400
        // and phase 100 the copies span -300..100 and 100..500, which together cover 0..400.
        mPrimaryPath.quadTo(mPhase1 + mViewWidth / 4 - mViewWidth, centerY - waveHeight, mPhase1 + mViewWidth / 2 - mViewWidth, centerY);
        mPrimaryPath.moveTo(mPhase1 + mViewWidth / 2 - mViewWidth, centerY);
        mPrimaryPath.quadTo(mPhase1 + mViewWidth / 4 * 3 - mViewWidth, centerY + waveHeight, mPhase1 + mViewWidth - mViewWidth, centerY);

        //center
        mSecondaryPath.moveTo(mPhase2, centerY);
        mSecondaryPath.quadTo(mPhase2 + mViewWidth / 4, centerY - waveHeight, mPhase2 + mViewWidth / 2, centerY);
        mSecondaryPath.moveTo(mPhase2 + mViewWidth / 2, centerY);
        mSecondaryPath.quadTo(mPhase2 + mViewWidth / 4 * 3, centerY + waveHeight, mPhase2 + mViewWidth, centerY);
        //left
        mSecondaryPath.moveTo(mPhase2 - mViewWidth, centerY);
        mSecondaryPath.quadTo(mPhase2 + mViewWidth / 4 - mViewWidth, centerY - waveHeight, mPhase2 + mViewWidth / 2 - mViewWidth, centerY);
        mSecondaryPath.moveTo(mPhase2 + mViewWidth / 2 - mViewWidth, centerY);
        mSecondaryPath.quadTo(mPhase2 + mViewWidth / 4 * 3 - mViewWidth, centerY + waveHeight, mPhase2 + mViewWidth - mViewWidth, centerY);

        //center
        mTertiaryPath.moveTo(mPhase3, centerY);
        mTertiaryPath.quadTo(mPhase3 + mViewWidth / 4, centerY - waveHeight, mPhase3 + mViewWidth / 2, centerY);
        mTertiaryPath.moveTo(mPhase3 + mViewWidth / 2, centerY);
        mTertiaryPath.quadTo(mPhase3 + mViewWidth / 4 * 3, centerY + waveHeight, mPhase3 + mViewWidth, centerY);
        //left
        mTertiaryPath.moveTo(mPhase3 - mViewWidth, centerY);
        mTertiaryPath.quadTo(mPhase3 + mViewWidth / 4 - mViewWidth, centerY - waveHeight, mPhase3 + mViewWidth / 2 - mViewWidth, centerY);
        mTertiaryPath.moveTo(mPhase3 + mViewWidth / 2 - mViewWidth, centerY);
        mTertiaryPath.quadTo(mPhase3 + mViewWidth / 4 * 3 - mViewWidth, centerY + waveHeight, mPhase3 + mViewWidth - mViewWidth, centerY);

        canvas.drawPath(mPrimaryPath, mPrimaryPaint);
        canvas.drawPath(mSecondaryPath, mSecondaryPaint);
        canvas.drawPath(mTertiaryPath, mTertiaryPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // This replaces the size set by super.onMeasure, and the two helpers have already stored
        // the dimensions that onDraw reads.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWaveAnimator != null && !mWaveAnimator.isStarted()) {
            mWaveAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWaveAnimator != null) {
            // Cancelling stops the per-frame invalidate calls while the view is off screen.
            mWaveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    
    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
    }

    
    public void setWaveSpeed(int waveSpeed) {
        // Maps a speed to a duration in ms: 50 gives 2000 - 1000 = 1000 ms, and larger inputs
        // sweep faster. Inputs above 100 give a negative duration, which ValueAnimator.setDuration
        // rejects with IllegalArgumentException. getWaveSpeed then returns this duration, not the
        // input.
        this.waveSpeed = 2000 - waveSpeed * 20;
        mWaveAnimator.setDuration(this.waveSpeed);
    }
}
