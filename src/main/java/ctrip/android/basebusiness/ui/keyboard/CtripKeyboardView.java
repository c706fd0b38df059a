/*
 * A KeyboardView that draws extra content over the standard rendering. Which extra drawing runs
 * depends on whether initDeleteKey found a delete key. When one was found, onDraw repaints only
 * that key with its own background drawable and its icon centered inside the drawable's padding.
 * Otherwise it fills disabled keys with a flat color and draws each labelled key's text itself,
 * with size and color chosen by key code. The two colors come from styled attributes.
 */
package ctrip.android.basebusiness.ui.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;

import ctrip.foundation.FoundationContextHolder;

import java.util.List;

import unnamed.StyleableIds;
import unnamed.DrawableResources2;

/**
 * Custom keyboard view
 */
public class CtripKeyboardView extends KeyboardView {
    /**
     * Fill color for disabled keys; gray unless the layout sets disableKeyBackground.
     */
    private int mDisableKeyBackground;
    /**
     * Text color of the done key while not pressed; blue unless the layout sets keyDownTextColor.
     */
    private int mKeyDownTextColor;
    private Context mContext;
    /**
     * Null until initDeleteKey finds a delete code; that choice decides which branch onDraw takes.
     */
    private Keyboard.Key mDeleteKey;
    /**
     * Loaded once on first use and reused on every draw.
     */
    private Drawable mBackgroundDrawable;
    private Rect mDrawablePadding;

    /**
     * @param context context
     */
    public CtripKeyboardView(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    public CtripKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public CtripKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.CtripKeyboardView);
        mKeyDownTextColor = a.getColor(StyleableIds.CtripKeyboardView_keyDownTextColor, Color.BLUE);
        mDisableKeyBackground = a.getColor(StyleableIds.CtripKeyboardView_disableKeyBackground, Color.GRAY);
        a.recycle();
    }

    private void keyboardV2Draw(Canvas canvas) {
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // Only the first code of each key is checked; the disabled code gets a background fill
            // and no text.
            if (key.codes[0] == -99) {
                drawDisbaleKeyBackground(key, canvas);
            } else {
                drawKeyText(canvas, key);
            }
        }
    }

    private void redrawDeleteKey(Canvas canvas) {
        if (mDeleteKey == null) {
            return;
        }

        if (mBackgroundDrawable == null) {
            mBackgroundDrawable = getResources().getDrawable(DrawableResources2.common_delete_keyboard_key);
        }

        // The key's pressed state is copied to the drawable so it shows its pressed look.
        int[] drawableState = mDeleteKey.getCurrentDrawableState();
        mBackgroundDrawable.setState(drawableState);

        Rect backgroundBounds = mBackgroundDrawable.getBounds();
        // Bounds are reset only when the key size no longer matches, and they start at the origin
        // because the canvas is translated to the key first.
        if (mDeleteKey.width != backgroundBounds.right ||
                mDeleteKey.height != backgroundBounds.bottom) {
            mBackgroundDrawable.setBounds(0, 0, mDeleteKey.width, mDeleteKey.height);
        }

        // Moves to the key's corner inside the view padding; the matching negative translate at
        // the end restores the canvas for later drawing.
        canvas.translate(mDeleteKey.x + getPaddingLeft(), mDeleteKey.y + getPaddingTop());
        mBackgroundDrawable.draw(canvas);

        // Padding is read once and cached, on the basis that the drawable does not change.
        if (mDrawablePadding == null) {
            mDrawablePadding = new Rect(0, 0, 0, 0);
            mBackgroundDrawable.getPadding(mDrawablePadding);
        }

        // Centers the icon inside the padded area; for example width 100, padding 10 on each side
        // and icon width 40 gives (100 - 20 - 40) / 2 + 10 = 30.
        int offsetH = (mDeleteKey.width - mDrawablePadding.left - mDrawablePadding.right - mDeleteKey.icon.getIntrinsicWidth()) / 2 + mDrawablePadding.left;
        int offsetV = (mDeleteKey.height - mDrawablePadding.top - mDrawablePadding.bottom - mDeleteKey.icon.getIntrinsicHeight()) / 2 + mDrawablePadding.top;
        canvas.translate(offsetH, offsetV);
        mDeleteKey.icon.setBounds(0, 0, mDeleteKey.icon.getIntrinsicWidth(), mDeleteKey.icon.getIntrinsicHeight());
        mDeleteKey.icon.draw(canvas);
        canvas.translate(-offsetH, -offsetV);

        canvas.translate(-mDeleteKey.x - getPaddingLeft(), -mDeleteKey.y - getPaddingTop());
    }

    private void drawKeyText(Canvas canvas, Keyboard.Key key) {
        // Keys with no label, such as icon-only keys, get no text drawn.
        if (key.label == null || key.label.length() < 1) {
            return;
        }

        Rect bounds = new Rect();
        Paint p = new Paint();
        p.setTextAlign(Paint.Align.CENTER);
        int currentKey = key.codes[0];
        // Dot is 30sp black, the done key 16sp bold (white while pressed, otherwise
        // mKeyDownTextColor), and every other label 24sp black.
        if (currentKey == 46) {//dot
            p.setTextSize(getpxFromsp(30));
            p.setColor(Color.BLACK);
        } else if (currentKey == Keyboard.KEYCODE_DONE) {//done key
            p.setTextSize(getpxFromsp(16));
            p.setFakeBoldText(true);
            if (key.pressed) {
                p.setColor(Color.WHITE);
            } else {
                p.setColor(mKeyDownTextColor);
            }

        } else {
            p.setTextSize(getpxFromsp(24));
            p.setColor(Color.BLACK);
        }
        p.setAntiAlias(true);

        String keyText = key.label.toString();

        p.getTextBounds(key.label.toString(), 0, keyText.length(), bounds);//get text bounds

        // Centered horizontally by the CENTER alignment; the baseline sits half the text's bound
        // height below the key's middle so the glyphs look vertically centered.
        canvas.drawText(key.label.toString(),
                key.x + key.width / 2,
                key.y + key.height / 2 + bounds.height() / 2, p);
    }

    private int getpxFromsp(float sp) {
        // Converts with the display metrics of the application context held by
        // FoundationContextHolder rather than this view's context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, FoundationContextHolder.context.getResources().getDisplayMetrics());
    }

    private void drawDisbaleKeyBackground(Keyboard.Key key, Canvas canvas) {
        // Zero-height keys are skipped, so nothing is filled for them.
        if (key.height == 0) {
            return;
        }

        ColorDrawable color = new ColorDrawable(mDisableKeyBackground);
        // The fill is widened and lengthened by the key gap so it also covers the space to the
        // next key.
        color.setBounds(key.x, key.y, key.x + key.width + key.gap, key.y + key.height + key.gap);
        int[] drawableState = key.getCurrentDrawableState();
        color.setState(drawableState);
        color.draw(canvas);
    }

    private void drawKeyBackground(Keyboard.Key key, Canvas canvas, int drawableID, int bias) {
        if (key.height == 0) {
            return;
        }
        int[] drawableState = key.getCurrentDrawableState();
        Drawable d = getResources().getDrawable(drawableID);
        d.setState(drawableState);
        d.setBounds(key.x, key.y, key.x + key.width + bias, key.y + key.height + bias);
        d.draw(canvas);
    }

    public void initDeleteKey() {
        // Takes the first key whose first code is delete; if none exists, mDeleteKey stays null
        // and onDraw uses the v2 drawing.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                mDeleteKey = key;
                break;
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The standard keys are drawn first, so both custom paths paint over them.
        super.onDraw(canvas);
        if (mDeleteKey == null) {
            keyboardV2Draw(canvas);
        } else {
            redrawDeleteKey(canvas);
        }

    }
}
