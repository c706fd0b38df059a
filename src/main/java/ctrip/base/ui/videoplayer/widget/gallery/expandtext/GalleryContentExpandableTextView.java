/*
 * Shows a description collapsed to a given number of lines, adding a coloured "...展开" marker when
 * the text needs more lines, and reports when the user taps to expand. setParam stores the text,
 * line limit and layout width, then calls showCloseExpandText. That method strips whitespace, lays
 * the text out off-screen with a StaticLayout to count lines, truncates it if needed, and only
 * then registers the view as its own touch listener. onTouch reads the isOverflowing and
 * isExpanded flags set there: a short, still tap either collapses again or flips to expanded and
 * notifies the listener. The listener can then call expandText with a height to show the full,
 * scrollable text.
 */
package ctrip.base.ui.videoplayer.widget.gallery.expandtext;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.widget.CTVideoPlayerTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ColorResources;

/**
 * 图片描述
 */
public class GalleryContentExpandableTextView extends CTVideoPlayerTextView implements View.OnTouchListener {
    //匹配不可见字符的正则表达式
    private static final String REGEX = "\\s*|\t|\r|\n";
    public OnTextExpandListener expandListener;//展开或收起的回调
    /**
     * Compared with the raw coordinate difference between down and up, so it is in pixels.
     * initDefaults sets it to 5.
     */
    public int touchSlop;  //点击事件的最小执行单位

    public float downX;
    public float downY;//触摸点
    /**
     * Compared with the event time minus the down time, so it is in milliseconds. initDefaults
     * sets it to 300.
     */
    public int maxClickDuration; //最大点击间隔时间
    public int maxLines = 2;//默认最大行数
    public String text;    //显示的文本
    public boolean isExpanded; //显示全文标识
    public boolean isOverflowing; //字数大于最大行数标识
    /**
     * The width handed to StaticLayout in buildLayout. It must be set by setParam before
     * showCloseExpandText is called, or the line count is measured against width 0.
     */
    public int textWidth;

    public GalleryContentExpandableTextView (@NonNull Context context) {
        this (context, null);
    }

    public GalleryContentExpandableTextView (@NonNull Context context, @Nullable AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public GalleryContentExpandableTextView (@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super (context, attrs, defStyleAttr);
        initDefaults ();
    }

    private void initDefaults(){
        this.touchSlop = 5;
        this.maxClickDuration = 300;
    }

    /**
     * 去除文本中的空白字符
     * @param done
     * @return
     */
    public static String replaceBlank(String done){
        // Returns "" for null input. The pattern "\s*" also matches empty runs, but replaceAll("")
        // still removes every whitespace run, including tabs and newlines. The extra replace then
        // drops spaces, so "a b\nc" becomes "abc". Words therefore lose the spaces between them.
        String replace = "";
        if (done != null) {
            Pattern pattern = Pattern.compile (REGEX);
            Matcher matcher = pattern.matcher (done);
            replace = matcher.replaceAll ("");
            replace = replace.replace (" ", ""); //去除空格标签
        }
        return replace;
    }


    /**
     * 构造layout
     * @param strBuilder
     * @return
     */
    public final Layout buildLayout(SpannableStringBuilder strBuilder) {
        int paddingLeft = getPaddingLeft ();
        int paddingRight = getPaddingRight ();

        // Uses the view's own paint, font padding and line spacing, so the line count matches what
        // this TextView would render at textWidth. The text is measured without touching the
        // view's current size.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain (strBuilder, 0, strBuilder.length (), getPaint (), textWidth );
        builder.setAlignment ( Layout.Alignment.ALIGN_NORMAL);
        builder.setIncludePad ( getIncludeFontPadding());
        builder.setLineSpacing ( getLineSpacingExtra(), getLineSpacingMultiplier());
        return  builder.build();
    }

    /**
     * 设置高度的文本
     * @param height
     */
    public void expandText(int height){
        // Clears the line cap left by the collapsed state, so only the height given here limits
        // the view. The full text is then shown without truncation.
        resetText();
        // 设置最大高度
        setMaxHeight (height);
        setEmoticonText (text);

        // 必须添加 否则不能滚动
        this.setMovementMethod (ScrollingMovementMethod.getInstance ());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Asks the parent not to intercept while the gesture is in progress, so an enclosing
        // scrolling container does not take the tap. Interception is released again on up or
        // cancel.
        if (event.getActionMasked () == MotionEvent.ACTION_UP || event.getActionMasked () == MotionEvent.ACTION_CANCEL) {
            v.getParent ().requestDisallowInterceptTouchEvent (false);
        } else {
            v.getParent ().requestDisallowInterceptTouchEvent (true);
        }
        switch (event.getActionMasked ()){
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX ();
                this.downY = event.getY ();
                // Consuming DOWN while collapsed makes the TextView skip its own handling, so the
                // following UP still reaches this listener as a tap. When expanded, false is
                // returned so scrolling keeps working.
                if (isOverflowing && !isExpanded) {
                    return true; // 中断事件
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX ();
                float upY = event.getY ();
                float deltaX = Math.abs (upX - this.downX);
                float deltaY = Math.abs (upY - this.downY);
                long downTime = event.getEventTime () - event.getDownTime ();
                // Example: a down at (10,10) and an up at (13,12) 120 ms later give deltas of 3
                // and 2, both within 5, and 120 is below 300. This counts as a tap, but only when
                // the text overflows.
                if ( deltaX <= touchSlop && deltaY <= touchSlop && downTime < maxClickDuration && isOverflowing) {
                    if (isExpanded) {
                        showCloseExpandText ();
                    } else {
                        // Only the flag changes and the listener is told. The text and height are
                        // not changed here.
                        isExpanded = true;
                        if(null != expandListener) {
                            expandListener.expandChanged (true);
                        }
                    }
                    return true; //中断事件
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void resetText() {
        // Scrolls back to the top and lifts both the height and line caps, so any later limit
        // starts from a clean state.
        scrollTo(0,0);
        setMaxHeight(Integer.MAX_VALUE);
        setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * 设置展开或收起监听
     * @param listener
     */
    public void setOnTextExpandListener(OnTextExpandListener listener){
        this.expandListener = listener;
    }

    /**
     * 设置 text
     * @param text
     * @param maxLines
     */
    public void setParam(String text, int maxLines, int textWidth){
        this.text = text;
        this.maxLines = maxLines;
        this.textWidth = textWidth;
        // A null text is replaced with "" so that replaceBlank and the length checks below always
        // work on a string.
        if (text == null) {
            this.text = "";
        }
        showCloseExpandText();
    }

    /**
     * 将text显示到文本控件,如果文本的行数超出限制,则将最后一行文本做省略处理
     */
    public void showCloseExpandText() {
        // Clears both flags first, so the line-count check below decides overflow afresh for the
        // current text.
        isExpanded = false;
        isOverflowing = false;
        resetText ();
        String newtext = replaceBlank (this.text);// 设置text
        SpannableStringBuilder builder = new SpannableStringBuilder (newtext);
        Layout layout = buildLayout (builder);
        boolean isLarger = layout.getLineCount() > maxLines;// 判断文本的行数是否大于自定义的行数
        isOverflowing =  isLarger;
        setMaxLines ( maxLines);

        // 如果文本行数大于最大行, 则添加省略缩略和展开标签
        if (isLarger) {
            // lineStar is the 0-based index of the last allowed line. getLineEnd gives the
            // character offset just past that line in the stripped text.
            int lineStar = maxLines - 1;
            int lineEndIndex = layout.getLineEnd(lineStar);//这里的lineEndIndex是整个文本的索引，从0开始
            if (this.text.length () <= lineEndIndex) {
                builder = new SpannableStringBuilder (newtext);
            } else {

                // 设置省略文本和展开文本的样式(颜色)
                SpannableString spannableString = new SpannableString ("...展开");
                ForegroundColorSpan span = new ForegroundColorSpan( getResources ().getColor (ColorResources.common_videoplayer_white_a50));
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // When the line ends beyond offset 7, the text keeps everything up to 7 characters
                // before that end, and then the marker is appended. For example, lineEndIndex 40
                // keeps characters 0–32, trimmed, plus "...展开". At 7 or less, the text is kept up
                // to the line end.
                if (lineEndIndex <=7) {
                    String s = newtext.subSequence(0, lineEndIndex).toString().trim();
                    builder = new SpannableStringBuilder (s);
                    builder.append (spannableString);
                } else {
                    String s = newtext.subSequence(0, lineEndIndex - 7).toString().trim();
                    builder = new SpannableStringBuilder (s);
                    builder.append (spannableString);
                }
            }
            setEmoticonText (builder);
        } else {
            setEmoticonText (newtext);
        }
        // Only overflowing text gets this touch handler. Short text has it removed, so its touches
        // are neither consumed nor blocked from the parent.
        setOnTouchListener (isOverflowing ?  this : null); // 文本超出最大行数时才设置监听事件
        isExpanded = false;
        // Reports false after every collapse, including the first one triggered by setParam.
        if (null != this.expandListener) {
            expandListener.expandChanged (false);
        }
    }

    public interface OnTextExpandListener {
        void expandChanged(boolean isExpanded);
    }

    private void setEmoticonText(CharSequence text){
        // All displayed text, including the spanned marker version, passes through getEmoticonText
        // before it is set.
        setText(VideoPlayerExternalApiProvider.getEmoticonText(this, text));
    }


}
