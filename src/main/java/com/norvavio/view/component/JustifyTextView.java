/*
 * Draws a TextView's text itself so that wrapped lines are stretched to the full view width by
 * spreading extra space evenly between characters. The last line of a paragraph and the last line
 * of the text are drawn as is. onDraw takes the line breaks from the view's Layout, measures each
 * line, and hands qualifying lines to drawJustifiedLine. textCommWidth carries the baseline y of
 * the line being drawn and viewWidth the measured width, both set in onDraw before any line is
 * drawn.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {

    /**
     * Baseline y for the current line; starts at the text size and grows by one line height per
     * line.
     */
    public int textCommWidth = 0;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 是否以两个空格开头
    public final boolean startsWithIndent(String str) {
        // Needs more than three characters, so very short lines are never treated as indented.
        return str.length() > 3 && str.charAt(0) == ' ' && str.charAt(1) == ' ';
    }

    /**
     * A line ending in a newline closes a paragraph and is drawn unstretched.
     */
    public final boolean isJustifiable(String line) {
        return line != null
                && line.codePointCount(0, line.length()) != 0
                && line.charAt(line.length() - 1) != '\n';
    }

    // 为每一行文字均匀插入空格
    public final void drawJustifiedLine(Canvas canvas, String line, float textWidth) {
        int spaceNums = 0;
        int charNums = 0;
        int startIndex = 0;
        float startDrawX = 0;
        // With two leading spaces the first two characters are dropped and one space's width is
        // advanced instead.
        boolean hasWhitespace = startsWithIndent(line);
        if (hasWhitespace) {
            String mySpace = " ";
            canvas.drawText(mySpace, 0, textCommWidth, getPaint());
            float indentwidth = Layout.getDesiredWidth(mySpace, getPaint());
            startDrawX += indentwidth;
            line = line.substring(2);
        }
        // The gap count is one less than the code point count, so surrogate pairs such as emoji
        // count as single characters.
        charNums = line.codePointCount(0, line.length());
        spaceNums = charNums - 1;
        // Two full-width spaces at the start are drawn as one piece so they keep their natural
        // width and are not spread apart.
        if (charNums > 2
        && line.charAt(0) == '\u3000'
        && line.charAt(1) == '\u3000') {
            // 单独把开头的两个全角空格拿出来绘制
            String remainStr = line.substring(0, 2);
            float remainWidth = Layout.getDesiredWidth(remainStr, getPaint());
            canvas.drawText(remainStr, startDrawX, textCommWidth, getPaint());
            startDrawX += remainWidth;
            startIndex = 2;
        }

        // 计算字与字之间的空隙大小
        float spc = (viewWidth - textWidth) / spaceNums;

        // 从第一个未绘制的字开始顺序绘制
        for (int i = startIndex; i < charNums; i++) {
            // Each code point is measured and drawn alone, then the pen advances by its width plus
            // the gap; for example a 300 px view and a 270 px line of 11 characters give a gap of
            // 30 / 10 = 3 px.
            int thisOffset = line.offsetByCodePoints(0, i);
            int thisCp = line.codePointAt(thisOffset);
            String ch = String.valueOf(Character.toChars(thisCp));
            float chw = Layout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, startDrawX, textCommWidth, getPaint());
            startDrawX += chw + spc;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Uses the view's current text colour and drawable state so the hand-drawn text matches
        // the normal look.
        TextPaint tp = getPaint();
        tp.setColor(getCurrentTextColor());
        tp.drawableState = getDrawableState();
        int width = getMeasuredWidth();
        this.viewWidth = width;
        String text = getText().toString();
        textCommWidth = 0;
        textCommWidth += getTextSize();

        Layout layout = getLayout();
        if (layout == null) {
            // Nothing is drawn until the TextView has built its Layout.
            return;
        }

        String text2Line = "";
        float lineWidth = 0;
        int from = 0;
        int to = 0;

        Paint.FontMetrics fm = tp.getFontMetrics();
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        // Line height follows the Layout's spacing settings: a 40 px text height with multiplier
        // 1.2 and add 4 gives 52 px.
        int lineHeight = (int) (textHeight * layout.getSpacingMultiplier()
                + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            from = layout.getLineStart(i);
            to = layout.getLineEnd(i);
            lineWidth = Layout.getDesiredWidth(text, from, to, getPaint());
            text2Line = text.substring(from, to);

            // The last line of the whole text is never stretched.
            if (i < layout.getLineCount() - 1) {
                if (isJustifiable(text2Line)) { // 为每一行除了最后一行其他行填充空格
                    drawJustifiedLine(canvas, text2Line, lineWidth);
                } else { // 段落的最后一行不用填充空格
                    canvas.drawText(text2Line, 0, textCommWidth, tp);
                }
            } else { // 最后一行不用填充空格
                canvas.drawText(text2Line, 0, textCommWidth, tp);
            }

            textCommWidth += lineHeight;
        }
    }

    // view宽度
    public int viewWidth = 0;

    /**
     * This override and onMeasure only pass through to TextView.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
