/*
 * Builds the long-press preview bubble: a larger emoji image with its description text below, over
 * a background drawable. buildLayout sizes the bubble from the width of the main emoji view, so
 * that view must already be laid out; a width of 0 there gives a 0×0 bubble. showAt fills in the
 * content and moves the bubble by changing the MarginLayoutParams margins set in buildLayout.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;

import unnamed.DrawableResourceIds2;

/**
 * Emoji介绍View.
 */
class EmojiIntroduceView extends FrameLayout {
  public EmojiImageView emojiImageView;
  public TextView descriptionView;
  /**
   * Buffer reused by getLocationInWindow on every showAt call.
   */
  public final int[] location = new int[2];

  public EmojiIntroduceView(@NonNull Context context, View emojiMainView) {
    super(context);
    buildLayout(emojiMainView);
  }

  public final void buildLayout(View emojiMainView) {
    setBackgroundResource(DrawableResourceIds2.emoticon_keyboard_long_press_emoticon_bg);
    // Scales a 64-unit emoji width to a 116-unit bubble width. For example, a 128 px emojiMainView
    // gives 232 px, and the next line keeps a 116:244 ratio for a height of 488 px.
    int width = (int) (emojiMainView.getWidth() / 64f * 116);
    int height = width * 244 / 116;
    setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));

    emojiImageView = new EmojiImageView(getContext());
    int emojiSize = EmoticonKeyboardUtils.getAdapterPx(72);
    LayoutParams layoutParams = new LayoutParams(emojiSize, emojiSize);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    // Makes the top gap equal to the side gap. If emojiSize were 72 px in a 232 px bubble, both
    // gaps would be (232 - 72) / 2 = 80.
    layoutParams.topMargin = (width - emojiSize) / 2;
    emojiImageView.setLayoutParams(layoutParams);
    addView(emojiImageView);

    descriptionView = new TextView(getContext());
    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    descriptionView.setTextColor(Color.parseColor("#666666"));
    LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
    // Places the description 4 adapted pixels below the bottom of the image.
    layoutParams2.topMargin = layoutParams.topMargin + emojiSize + EmoticonKeyboardUtils.getAdapterPx(4);
    descriptionView.setLayoutParams(layoutParams2);
    addView(descriptionView);
  }

  public void showAt(View emojiItemView, Emoticon emoticon) {
    if (getVisibility() != View.VISIBLE) {
      setVisibility(View.VISIBLE);
    }

    emojiImageView.setEmoticon(emoticon);
    descriptionView.setText(emoticon.desc);

    // The margins below are computed from window coordinates.
    emojiItemView.getLocationInWindow(location);
    ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
    // Centres the bubble horizontally over the item. An item at x=100 that is 128 wide, under a
    // 232 wide bubble, gives 100 - (232 - 128) / 2 = 48.
    layoutParams.leftMargin = location[0] - (layoutParams.width - emojiItemView.getWidth()) / 2;
    // Lines the bubble's bottom up with the item's bottom, so the bubble extends upward over the
    // item.
    layoutParams.topMargin = location[1] + emojiItemView.getHeight() - layoutParams.height;
    setLayoutParams(layoutParams);
  }
}
