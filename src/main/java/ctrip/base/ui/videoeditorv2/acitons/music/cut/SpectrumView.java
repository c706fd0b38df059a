/*
 * Draws an audio waveform as a row of vertical bars, one per entry in values, each centred
 * vertically with a length proportional to its value. Callers load bars and edge padding through
 * setData and colour ranges through setHighlightRange. onMeasure and onDraw walk the same x
 * spacing, so the measured width always matches where the bars are drawn.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SpectrumView extends View {

    /**
     * Bar lengths as fractions of the view height. An entry equal to SPLIT_LINE_NUM is drawn as a
     * dashed full-height line.
     */
    public List<Float> values = new ArrayList<>();
    public final Paint normalPaint = new Paint();
    public final Paint highlightPaint = new Paint();  // ## 高亮区域波形画笔
    public final Paint dimPaint = new Paint();  // ## 暗色用于非高亮区域
    public final Paint splitPaint = new Paint();  // ## 头、尾部间隔线画笔

    /**
     * Stroke width of every bar. Each bar after the first advances x by mLineWidth plus mSpaceX,
     * in both onDraw and onMeasure.
     */
    public static final int mLineWidth = DeviceUtil.getPixelFromDip(1.5f);
    public static final int mSpaceX = DeviceUtil.getPixelFromDip(2.0f);
    /**
     * Compared with == against each value, so only an entry of exactly -2 becomes a split line,
     * and it is drawn at full height.
     */
    public static float SPLIT_LINE_NUM = -2;  // ## 头、尾部间隔线用特殊占位符Value代替

    /**
     * Pixel padding before the first bar and after the last, both set through setData.
     */
    public int startOffset = 0;
    public int endOffset = 0;
    /**
     * These are bar indices compared with the loop index in onDraw. With all three left at -1,
     * every non-split bar is dim, because i > highlightLimit holds for every i >= 0.
     */
    public float highlightStart = -1; // ## 高亮区域开始
    public float highlightEnd = -1; // ## 高亮区域结束
    public float highlightLimit = -1; // ## 限制区域

    public SpectrumView(Context context) {
        super(context);
        initPaints();
    }

    public SpectrumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SpectrumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setStrokeWidth(mLineWidth);

        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#4daaf8"));
        highlightPaint.setStrokeWidth(mLineWidth);

        dimPaint.setAntiAlias(true);
        dimPaint.setColor(Color.parseColor("#33CCCCCC"));
        dimPaint.setStrokeWidth(mLineWidth);

        splitPaint.setAntiAlias(true);
        splitPaint.setColor(Color.parseColor("#979797"));
        splitPaint.setStrokeWidth(mLineWidth);
        splitPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));  // ## 虚线效果

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full height is used, so a value of 1 spans from 0 to the height. A value of 0.5 on a
        // 100 px view spans from 25 to 75.
        final float center = getHeight();
        final int size = values.size();

        float x = 0;
        for (int i = 0; i < size; i++) {
            float value = values.get(i);
            if (i == 0) {  // ## 左间隔
                // For example, with startOffset 10, mSpaceX 4 and mLineWidth 3, the bars sit at x
                // = 14, 21, 28 and so on.
                x = startOffset + mSpaceX;
            } else {  // ## 后续
                x += mLineWidth + mSpaceX;
            }

            // ## 头尾两个段特殊处理
            boolean isSpitLine = value == SPLIT_LINE_NUM;
            if (isSpitLine) value = 1;

            float margin_func = center * value;
            float top = (center - margin_func) / 2.0f;  // ## 偏移
            float bottom = top + margin_func;

            // ## 设置高亮/非高亮画笔
            Paint usePaint;
            if (isSpitLine) {
                usePaint = splitPaint;
            } else {
                // The checks run in order. With start 2, end 5 and limit 8, bars 0 to 1 are dim, 2
                // to 5 are highlighted, 6 to 8 are white, and 9 onward are dim.
                if (i < highlightStart) {  // ## 低于高亮区域
                    usePaint = dimPaint;
                } else if (i >= highlightStart && i <= highlightEnd) {  // ## 高亮区域
                    usePaint = highlightPaint;
                } else if (i > highlightLimit) {  // ## 高于限制区域
                    usePaint = dimPaint;
                } else {
                    usePaint = normalPaint;
                }
            }
            canvas.drawLine(x, top, x, bottom, usePaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height_size = MeasureSpec.getSize(heightMeasureSpec);
        final int size = values.size();

        // The width is startOffset + mSpaceX + (n-1)*(mLineWidth+mSpaceX) + endOffset. With a
        // single value the else branch never runs, so endOffset is not added, and with no values
        // the width is 0.
        int width_size = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {  // ## 左间隔
                width_size = startOffset;  // ## 头偏移
                width_size += mSpaceX;
            } else {  // ## 后续
                width_size += mLineWidth + mSpaceX;
                if (i == size - 1) {  // ## 尾间隔
                    width_size += endOffset;
                }
            }
        }

        setMeasuredDimension(width_size, height_size);
    }

    /**
     * A null list keeps the current values but still replaces both offsets. Nothing here requests
     * a relayout or redraw, so the caller must trigger one for changes to show.
     */
    public void setData(List<Float> data, int startIndex, int endOffset) {
        if (data != null) {
            values.clear();
            values.addAll(data);
        }
        this.startOffset = startIndex;
        this.endOffset = endOffset;
    }

    /**
     * A range with end before start is ignored, and the previous bounds stay. The limit is not
     * checked against end.
     */
    public void setHighlightRange(float start, float end, float limit) {
        if (end < start) {
            return;
        }
        this.highlightStart = start;
        this.highlightEnd = end;
        this.highlightLimit = limit;
        LogUtil.d("setHighlightRange  " + highlightStart + "-" + highlightEnd);
    }

}
