/*
 * An EditText that calls CTEmoticon.replaceEditTextEmoticon on itself after every text change, so
 * emoticon codes typed or pasted in are shown as emoji.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon;

/**
 * Emoji表情输入框。
 *
 * <p>输入框中支持Emoji表情,
 * 如果使用{@link EmojiEditText}则不需要调用
 * {@link CTEmoticon#replaceEditTextEmoticon(android.widget.EditText)}方法去显示Emoji。
 */
public class EmojiEditText extends AppCompatEditText {
  public EmojiEditText(@NonNull Context context) {
    super(context);
  }

  public EmojiEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);

    // Skipped while the view is rendered in the layout editor.
    if (isInEditMode()) {
      return;
    }

    CTEmoticon.replaceEditTextEmoticon(this);
  }
}
