/*
 * Tip view stating the longest video length that can be selected. setContentTv formats a duration,
 * builds the sentence and passes it to highStr, which colors the duration text blue through HTML
 * before it is set on the inflated TextView.
 */
package ctrip.base.ui.videoeditorv2.guide;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import unnamed.ResourceIds;
import unnamed.LayoutIds;

/**
 * @Description: 视频选取时间
 */
public class ClipTipsView extends FrameLayout {
    public TextView contentTv;

    public ClipTipsView(@NonNull Context context) {
        this(context, null);
    }

    public ClipTipsView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipTipsView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Splits on keyword and rejoins the pieces with the blue-tagged keyword between each pair;
     * e.g. "A1分钟B" with keyword "1分钟" gives parts A and B, producing A, the blue keyword, then B.
     * Text without the keyword comes back unstyled.
     */
    public static Spanned highStr(String subject, String keyword) {
        if (subject.contains(keyword)) {
            String[] parts = subject.split(keyword);
            String html = "";
            // split drops trailing empty strings, so a subject equal to the keyword yields an
            // empty array.
            if (parts.length == 0) { // 只有关键字
                html = "<font color=\"#4DAAF8\">" + keyword + "</font>";
            } else {
                for (int i = 0; i < parts.length; i++) {
                    html += parts[i];
                    if (i < parts.length - 1) {
                        html += "<font color=\"#4DAAF8\">" + keyword + "</font>";
                    }
                }
            }
            return Html.fromHtml(html);
        } else {
            return new SpannedString(subject);
        }
    }

    /**
     * Divides by 1000 into whole seconds, then picks a form: exact multiples of 60 as minutes,
     * under 60 as seconds, otherwise minutes plus seconds with seconds 1 to 9 zero-padded. E.g.
     * 90000 gives 1分钟30秒, 65000 gives 1分钟05秒, 120000 gives 2分钟, and 0 hits the first branch as
     * 0分钟.
     */
    public final String formatDuration(long duration) {
        long minute = duration / 1000;
        if (minute % 60 == 0) {
            return minute / 60 + "分钟";
        } else if (minute >= 0 && minute < 60) {
            return minute + "秒";
        } else {
            long m = minute / 60;
            long s = minute - m * 60;

            if (s > 0 && s <= 9) {
                return m + "分钟0" + s + "秒";
            } else {
                return m + "分钟" + s + "秒";
            }
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_clip_tips_layout, this, true);
        contentTv = findViewById(ResourceIds.clip_tips_content_tv);
    }

    public void setContentTv(long duration) {
        // The %1$s format only copies the duration text, so the keyword highlighted below matches
        // the sentence exactly.
        String durationDesc = String.format("%1$s", formatDuration(duration));
        String toastText = "视频最长选取时间" + durationDesc + ", " + "结尾将被截取~";
        contentTv.setText(highStr(toastText, durationDesc));
    }
}
