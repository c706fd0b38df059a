/*
 * Passes every text given to setText through CTEmoticon.convertToSpannableString, using this view,
 * before display, and keeps the caller's BufferType. The setText overloads of TextView route
 * through this method, so plain setText calls are converted too.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon;

/**
 * Emoji表情文本控件。
 *
 * <p>设置的文本会经{@link CTEmoticon#convertToSpannableString}转换后显示Emoji。
 */
public class EmojiTextView extends AppCompatTextView {
  public EmojiTextView(@NonNull Context context) {
    super(context);
  }

  public EmojiTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    if (isInEditMode()) {
      super.setText(text, type);
      return;
    }
    // The base class stores the converted sequence rather than the original, so getText returns
    // the converted text.
    CharSequence spannableString = CTEmoticon.convertToSpannableString(this, text);
    super.setText(spannableString, type);
  }
}
