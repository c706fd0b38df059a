/*
 * A text view whose marquee is switched by its own focus flag rather than by real focus. Callers
 * set the width and placeholder with initTextLength and the text with updateRelText, then call
 * setMarqueeFocused. When it is turned on, short text is padded with spaces on both sides to span
 * the available width.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class VideoEditorMarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * The unpadded text. setMarqueeFocused shows it either padded or as it is.
     */
    public String marqueeText;
    public int availableWidth;
    public String emptyText;
    public boolean marqueeFocused;

    public VideoEditorMarqueeTextView(Context context) {
        super(context);
    }

    public VideoEditorMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEditorMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static float getTextViewLength(TextView textView, String text) {
        float textLength = 0f;
        if (text != null && textView != null) {
            TextPaint paint = textView.getPaint();
            textLength = paint.measureText(text);
        }
        return textLength;
    }

    public final String buildMarqueeText(String relText) {
        float textWidth = getTextViewLength(this, relText);
        // Text wider than availableWidth is returned unpadded. If initTextLength was never called,
        // availableWidth is still 0 and any non-empty text is returned unpadded.
        if (textWidth > availableWidth) {
            return relText;
        }
        float spaceWidth = getTextViewLength(this, " ");
        int parsedSpaceSize = Math.round((availableWidth - textWidth) / spaceWidth);
        // Take width 300, text 200 and a space of 10: that gives 10 spaces, kept even, plus 2
        // makes 12. The loop puts the text at index 6, giving 6 spaces, the text, then 6 spaces.
        // An odd count such as 9 is raised to 10 first.
        int emptySpaceSize = parsedSpaceSize % 2 == 0 ? parsedSpaceSize : parsedSpaceSize + 1;
        emptySpaceSize += 2;
        String result = "";
        int loop = 0;
        while (loop < emptySpaceSize) {
            if (loop == emptySpaceSize / 2) {
                result = result + relText + " ";
            } else {
                result = result + " ";
            }
            loop++;
        }
        return result;
    }

    public void initTextLength(int availableWidth, String emptyText) {
        this.availableWidth = availableWidth;
        this.emptyText = emptyText;
    }

    @Override
    public boolean isFocused() {
        // TextView checks isFocused when deciding whether to run its marquee, so returning this
        // flag ties scrolling to setMarqueeFocused.
        return marqueeFocused;
    }

    public void setMarqueeFocused(boolean isFocused) {
        // Scrolling is forced off when no text is set or the text equals the placeholder. Turning
        // it off restores the unpadded text and drops focusability.
        isFocused = marqueeText != null && !marqueeText.equals(emptyText) && isFocused;
        this.marqueeFocused = isFocused;
        if (isFocused) {
            String relText = buildMarqueeText(marqueeText);
            setText(relText);
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        } else {
            setText(marqueeText);
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
    }

    public void updateRelText(String relText) {
        // Only stores the text. It is shown on the next setMarqueeFocused call.
        this.marqueeText = relText;
    }
}
