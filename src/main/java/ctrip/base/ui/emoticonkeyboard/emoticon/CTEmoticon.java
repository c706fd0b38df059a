/*
 * Turns bracketed emoticon codes in text into EmojiSpan images and exposes the module's setup
 * calls. Both view helpers measure the view's font line height and pass it to replaceToEmoticon.
 * That method scans with emoticonPattern and looks each match up in the EmoticonManager singleton,
 * so the first lookup builds that singleton and loads the packages. init hands the Application to
 * EmoticonKeyboardUtils, and replaceAtUser swaps a mentioned name for an AtSpan spannable.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import android.app.Application;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiSpan;
import ctrip.base.ui.emoticonkeyboard.input.at.AtSpan;
import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.base.ui.emoticonkeyboard.input.config.AtUserText;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CTEmoticon {

    /**
     * Edits the EditText's own Editable in place, so spans appear without resetting the text. The
     * size is descent minus ascent: for example, ascent -30 and descent 8 give 38.
     */
    @MainThread
    public static void replaceEditTextEmoticon(@NonNull EditText editText) {
        final Paint.FontMetrics fm = editText.getPaint().getFontMetrics();
        final float textHeight = fm.descent - fm.ascent;
        replaceToEmoticon(editText.getText(), (int) textHeight);
    }

    /**
     * Works on a new builder copied from text, so the caller's CharSequence gets no spans. A null
     * text yields an empty builder, not null.
     */
    @MainThread
    public static SpannableStringBuilder convertToSpannableString(TextView textView, CharSequence text) {
        if (text == null) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        final Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        final float textHeight = fm.descent - fm.ascent;
        replaceToEmoticon(spannableStringBuilder, (int) textHeight);
        return spannableStringBuilder;
    }

    /**
     * Codes with no matching emoticon stay plain text, and null or empty input does nothing.
     * Existing EmojiSpans are indexed by start offset so that a code already covered by a span of
     * the same size is skipped.
     */
    public static void replaceToEmoticon(Spannable spannable, int size) {
        if (spannable != null && spannable.length() > 0) {
            EmojiSpan[] existingEmojiSpans =
                    spannable.getSpans(0, spannable.length(), EmojiSpan.class);
            // Keyed by span start, so if two spans share a start, the later one in getSpans order
            // wins.
            SparseArray<EmojiSpan> spanMap = new SparseArray<>(existingEmojiSpans.length);
            for (int i = 0, k = existingEmojiSpans.length; i < k; i++) {
                spanMap.put(spannable.getSpanStart(existingEmojiSpans[i]), existingEmojiSpans[i]);
            }
            Matcher matcher = emoticonPattern.matcher(spannable);
            while (matcher.find()) {
                String code = matcher.group();
                int start = matcher.start();
                Emoticon emoticon = EmoticonManager.getInstance().getEmoticon(code);
                if (emoticon != null) {
                    final EmojiSpan existingEmojiSpan = spanMap.get(start);
                    if (existingEmojiSpan != null && existingEmojiSpan.getSize() == size) {
                        //之前的Span可以，新一次输入可能增加了总size，如果之前和现在不一样则重用展示有问题
                        continue;
                    }
                    // Covers exactly the matched code: a 7-character code at offset 4 spans 4 to
                    // 11. Called again with size 38 over a span of size 38, the code is skipped;
                    // with size 44, a new span is set over the same range.
                    EmojiSpan emojiSpan = new EmojiSpan(emoticon, size);
                    spannable.setSpan(emojiSpan, start, (start + code.length()),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Matches a bracketed run of one or more Chinese ideographs, word characters or the listed
     * symbols, such as [smile] or [a-b]. As a public non-final static, reassigning it changes
     * matching for every caller.
     */
    public static Pattern emoticonPattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w:!?○×&\\-])+\\]");


    public static void init(Application application) {
        // init emoticon
        EmoticonKeyboardUtils.init(application);
    }

    public static void updateEmoticonPackage() {
        EmoticonDataManager.updateEmoticonPackageIfNeed();
    }

    /**
     * Replaces only the first occurrence of the name. If there is no user info, the name is empty
     * or the name is not found, the original text comes back unchanged. Example: text "hi Ann"
     * with name "Ann" gives start 3 and end 6.
     */
    public static CharSequence replaceAtUser(AtUserText atUserText) {
        AtUserInfo atUserInfo = atUserText.atUserInfo;
        if (atUserInfo == null || TextUtils.isEmpty(atUserInfo.name)) {
            return atUserText.text;
        }
        int startIndex = atUserText.text.indexOf(atUserInfo.name);
        int endIndex = atUserInfo.name.length() + startIndex;
        if (startIndex >= 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(atUserText.text);
            spannableStringBuilder.replace(startIndex, endIndex, AtSpan.newSpannable(atUserInfo));
            return spannableStringBuilder;
        }
        return atUserText.text;
    }

    /**
     * Gives a file URI or an asset URI, depending on where the manager loaded its packages from.
     */
    public static URI getEmojiURI(Emoticon emoticon) {
        return EmoticonManager.getInstance().getEmojiURI(emoticon);
    }
}
