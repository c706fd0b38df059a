/*
 * Circular record button drawn entirely in onDraw from recordState. Stopped, it shows a disc of
 * startRadius over a smaller inner disc. startRecord switches state and starts a 200 ms Scroller
 * animation growing the outer radius from startRadius to outerRadius, which computeScroll polls
 * each frame; while it runs only the growing disc is drawn. Once finished, the full outer disc,
 * inner disc, centered square and a progress arc sweeping clockwise from the top in proportion to
 * progress over totalProgress are shown. The recording flag is stored only for isRecording callers
 * and does not affect drawing.
 */
package ctrip.base.ui.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import ctrip.foundation.util.DeviceUtil;

import unnamed.ColorHelper;
import unnamed.ColorResourceIds;

public class VideoRecordProgressView extends View {

    /**
     * Fills the center square; its style is FILL.
     */
    public Paint strokePaint;
    public Paint outerPaint;
    public Paint innerPaint;
    public Paint progressPaint;
    public int recordColor;
    public int outerColor;
    public int innerColor;
    public int ringColor;

    public static final int RECORD_STATE_STOPED = 0;
    public static final int RECORD_STATE_STARTTED = 1;
    /**
     * One of the two state constants; picks the onDraw branch.
     */
    public int recordState;
    public int innerRadius;
    public int startRadius;
    public int outerRadius;
    public int recordInnerRadius;
    public float strokeWidth;
    public int squareHalfSize;
    public Scroller scroller;

    /**
     * Current animated radius, read from the scroller's x value.
     */
    public int scrollRadius;
    /**
     * Centering the stroke on this radius puts the arc's outer edge at outerRadius, e.g. 45 dp
     * outer and 4 dp stroke give 43 dp.
     */
    public float arcRadius;
    public boolean recording;
    /**
     * Refreshed by computeScroll every draw; true once the grow animation has ended.
     */
    public boolean scrollFinished;
    public float totalProgress;
    public float progress;

    public VideoRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // All sizes are converted from dip to pixels.
        scroller = new Scroller(getContext());
        innerRadius = DeviceUtil.getPixelFromDip(25.0F);
        recordInnerRadius = DeviceUtil.getPixelFromDip(20.0F);
        startRadius = DeviceUtil.getPixelFromDip(35.0F);
        outerRadius = DeviceUtil.getPixelFromDip(45.0F);
        strokeWidth = DeviceUtil.getPixelFromDip(4.0F);
        squareHalfSize = DeviceUtil.getPixelFromDip(8.0F);

        innerColor = ColorHelper.getColor(context, ColorResourceIds.video_record_btn_inner_color);
        outerColor = ColorHelper.getColor(context, ColorResourceIds.video_record_btn_outer_color);
        ringColor = ColorHelper.getColor(context, ColorResourceIds.video_record_ring_color);

        // Uses the same color resource as ringColor.
        recordColor = ColorHelper.getColor(context, ColorResourceIds.video_record_ring_color);
        arcRadius = outerRadius - strokeWidth / 2;
    }

    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(recordColor);
        // The square cap replaces the round cap set above.
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(outerColor);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        outerPaint.setStyle(Paint.Style.FILL);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }

        // Each animation step stores the radius and invalidates, which calls computeScroll again
        // on the next frame.
        if (scroller.computeScrollOffset()) {
            scrollFinished = false;
            scrollRadius = scroller.getCurrX();
            invalidate();
        } else {
            scrollFinished = true;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        if (recordState == RECORD_STATE_STARTTED){
            if (!scrollFinished){
                canvas.drawCircle(centerX, centerY, scrollRadius, outerPaint);
            }else{
                canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
                canvas.drawCircle(centerX, centerY, recordInnerRadius, innerPaint);
                // Square of side 2 * squareHalfSize centered in the view.
                canvas.drawRect(centerX - squareHalfSize , centerY + squareHalfSize ,  centerX +  squareHalfSize,  centerY - squareHalfSize, strokePaint);
                // The sweep is progress / totalProgress of a full turn from -90 degrees, the top;
                // progress 5 of 20 draws a quarter ring.
                if (progress > 0) {
                    RectF oval = new RectF();
                    oval.left = centerX - arcRadius;
                    oval.top = centerY - arcRadius;
                    // Equals centerX + arcRadius, a square box around the center.
                    oval.right = centerX - arcRadius + arcRadius * 2;
                    oval.bottom = centerY - arcRadius + arcRadius * 2;
                    canvas.drawArc(oval, -90, (progress / totalProgress) * 360, false, progressPaint);
                }
            }
        }else{
            canvas.drawCircle(centerX, centerY, startRadius, outerPaint);
            canvas.drawCircle(centerX, centerY , innerRadius, innerPaint);
        }
    }

    /**
     * The arc only appears once progress is above 0 and the grow animation has finished.
     */
    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * The scroller's x runs from startRadius to outerRadius over 200 ms.
     */
    public void startRecord(){
        recordState = RECORD_STATE_STARTTED;
        // grow the outer circle from the start radius to the recording radius
        scroller.startScroll(startRadius, 0, outerRadius - startRadius, 0, 200);
        invalidate();
    }

    public void stopRecord() {
        // Drawing returns to the start-radius idle look with no animation.
        recordState = RECORD_STATE_STOPED;
        invalidate();
    }

    /**
     * Sets the denominator used for the arc sweep in onDraw.
     */
    public void setmTotalProgress(float totalProgress) {
        this.totalProgress = totalProgress;
    }
}
