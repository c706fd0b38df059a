/*
 * Draws a rounded white key with a light grey border and a centred delete icon. It swaps among
 * three tinted copies of that icon to show enabled, pressed and disabled looks. The look is driven
 * by its own enabled flag rather than by View's enabled state. Touch handling updates the icon and
 * then passes every event on.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;

import unnamed.DrawableResourceIds2;

public class EmojiDeleteView extends FrameLayout {
    public ImageView imageView;
    public Drawable enabledDrawable;
    public Drawable pressedDrawable;
    public Drawable disabledDrawable;
    /**
     * Starts false, matching the disabled icon set in init, so the first setEnabled(true) isn't
     * skipped by the equality check.
     */
    public boolean enabled = false;

    public EmojiDeleteView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the constructor, so imageView and all three drawables exist before any touch or
     * setEnabled call reaches this view.
     */
    public final void init() {
        setClickable(true); // 可点击的
        // 构建按钮的背景(灰色边框)
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.WHITE); // 背景颜色白色
        backgroundDrawable.setCornerRadius(EmoticonKeyboardUtils.dp2px(getContext(), 6)); // 角落半径
        backgroundDrawable.setStroke(EmoticonKeyboardUtils.dp2px(getContext(), 1), Color.parseColor("#DDDDDD")); // 浅灰色
        setBackground(backgroundDrawable);
        // 删除图标
        imageView = new ImageView(getContext());
        // The same icon is loaded three times, once per tint: dark for enabled, mid-grey while
        // pressed and light for disabled.
        enabledDrawable = getContext().getDrawable(DrawableResourceIds2.emoticon_keyboard_delete_ic);
        enabledDrawable.setTint(Color.parseColor("#333333"));
        pressedDrawable = getContext().getDrawable(DrawableResourceIds2.emoticon_keyboard_delete_ic);
        pressedDrawable.setTint(Color.parseColor("#999999"));
        disabledDrawable = getContext().getDrawable(DrawableResourceIds2.emoticon_keyboard_delete_ic);
        disabledDrawable.setTint(Color.parseColor("#CCCCCC"));
        imageView.setImageDrawable(disabledDrawable);
        // 参数配置
        LayoutParams imageLayoutParams = new LayoutParams(EmoticonKeyboardUtils.getAdapterPx(50), LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageLayoutParams);
        // 加入到父容器中
        addView(imageView);

    }


    /**
     * Only down, up and cancel change the icon; moves leave it unchanged. A press shows the
     * mid-grey icon when enabled, and release or cancel restores the icon for the current flag.
     * The event always goes to super, so clicks and touch listeners still run while the key looks
     * disabled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction();
        if (eventAction != MotionEvent.ACTION_DOWN) {
            if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
                if (enabled) {
                    imageView.setImageDrawable(enabledDrawable);
                } else {
                    imageView.setImageDrawable(disabledDrawable);
                }
            }
        } else if (enabled) {
            imageView.setImageDrawable(pressedDrawable);
        } else {
            imageView.setImageDrawable(disabledDrawable);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Unchanged values are skipped. super.setEnabled is never called, so the view stays
        // clickable whatever this flag says.
        if (this.enabled == enabled) {
            return;
        }
        if (enabled) {
            imageView.setImageDrawable(enabledDrawable);
        } else {
            imageView.setImageDrawable(disabledDrawable);
        }
        this.enabled = enabled;
    }
}
