/*
 * Draws an emoticon bitmap inline in text as a size×size square, centred vertically on the font's
 * ascent–descent box rather than resting on the baseline. The bitmap is fetched from
 * EmoticonManager on the first getDrawable call and cached in the drawable field. getSize widens
 * the line's font metrics so the line is tall enough for the square.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;

public final class EmojiSpan extends DynamicDrawableSpan {
  public final int size;
  public final Emoticon emoticon;
  public Drawable drawable;

  public EmojiSpan(Emoticon emoticon, int size) {
    this.emoticon = emoticon;
    this.size = size;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
      int y, int bottom, Paint paint) {
    Drawable emojiDrawable = getDrawable();

    Paint.FontMetrics metrics = paint.getFontMetrics();
    // size / 2 is integer division, so an odd size rounds down before it becomes a float: 45 gives
    // 22.
    float toTop = size / 2;
    // y is the baseline. Baseline 100, ascent -30 and descent 10 give 100 + 10 - 20 = 90 as the
    // vertical middle of the glyph box.
    float center = y + metrics.descent - ((metrics.descent - metrics.ascent) / 2);

    canvas.save();
    canvas.translate(x, center - toTop);
    emojiDrawable.draw(canvas);
    canvas.restore();
  }

  @Override
  public Drawable getDrawable() {
    if (drawable == null) {
      drawable = new BitmapDrawable(EmoticonManager.getInstance().getEmojiBitmap(emoticon, size));
      drawable.setBounds(0, 0, size, size);
    }
    return drawable;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end,
      Paint.FontMetricsInt fm) {
    if (fm != null) {
      Paint.FontMetrics metrics = paint.getFontMetrics();
      float center = metrics.ascent + ((metrics.descent - metrics.ascent) / 2);
      // Centre relative to the baseline. Ascent -30 and descent 10 give a centre of -10, so a size
      // of 40 yields top/ascent -30 and bottom/descent 10.
      fm.ascent = fm.top = (int) (center - size / 2);
      fm.bottom = fm.descent = (int) (center + size / 2);
    }
    return size;
  }

  public float getSize() {
    return size;
  }
}
