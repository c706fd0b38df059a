/*
 * Text views for sticker templates that can draw outlined text. SingleTextView pairs itself with a
 * second text view, strokeTextView, which paints the same text with a stroke-style paint. That
 * copy is drawn beneath the normal text in onDraw. The overrides for measure, layout, gravity, max
 * lines and layout params copy each change onto the stroke view so both render in the same bounds.
 * setTextStyleModel localizes the model's text and placeholder, then applies size, font, colour,
 * stroke and shadow to both views.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceFileType;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourcesUtil;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;
import ctrip.base.ui.imageeditor.util.CTImageEditorStyleUtil;

import java.io.File;

import unnamed.ColorResourceIds2;
import unnamed.DrawableLoader;
import unnamed.DrawableResourceIds3;

public class SingleTextView extends AppCompatTextView {
    /**
     * It is created in initView and drawn by hand from onDraw. Its size and text are kept in step
     * only through the overrides below.
     */
    public AppCompatTextView strokeTextView = null;
    public StickerTextModeModel textStyleModel;

    public SingleTextView(Context context) {
        this(context, null);
    }

    public SingleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // This keeps onDraw being called, because the stroke copy is painted from there.
        this.setWillNotDraw(false);
        // The stroke view must exist before setMaxLines, setGravity and showsDash run. The
        // overrides forward to it, and showsDash uses it without a null check. During the super
        // constructor, those overrides run while it is still null, which is why they check for
        // null.
        strokeTextView = new AppCompatTextView(getContext());
        setMaxLines(2);
        setGravity(Gravity.CENTER);
        showsDash(false);
    }

    public static void applyTextModel(TextView textView, StickerTextModeModel model) {
        textView.setText(model.getText());
        // With dynamic size on, DIP units ignore the user's font scale. Otherwise SP units follow
        // that scale.
        if (ImageEditorExternalApiProvider.userDynamicTextSize()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleTextSize(model.getTextSize()));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleTextSize(model.getTextSize()));
        }
        textView.setAlpha(model.getTextAlpha());
        //等于0不做处理外面的数据异常
        if (model.getNumberOfLines() > 0) {
            textView.setMaxLines(model.getNumberOfLines());
        }
        // A font is used only if the TTF file already exists locally. Any failure is printed, and
        // the previous typeface stays in place.
        if (!TextUtils.isEmpty(model.getFontUrl())) {
            try {
                File ttfFile = new File(ResourcesUtil.getFilePath(ResourceFileType.TTF, model.getFontUrl()));
                if (ttfFile.exists()) {
                    Typeface typeface = Typeface.createFromFile(new File(ResourcesUtil.getFilePath(ResourceFileType.TTF, model.getFontUrl())));
                    if (typeface != null) {
                        // 0是普通字体 1是加粗
                        textView.setTypeface(typeface, Typeface.NORMAL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CTImageEditorStyleUtil.setTextAppearance(textView, null);
        }
    }

    /**
     * Model sizes are halved before use, so 32 becomes 16. Zero or negative sizes give 0.
     */
    public static float scaleTextSize(float textSize) {
        if (textSize <= 0) {
            return 0f;
        }
        return textSize / 2f;
    }

    public String getPlaceholderText() {
        return textStyleModel != null ? textStyleModel.getPlaceholder() : null;
    }

    public StickerTextModeModel getTextStyleModel() {
        return textStyleModel;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制文字
        if (textStyleModel != null && textStyleModel.getStrokeWidth() > 0 && !TextUtils.isEmpty(textStyleModel.getStrokeColor())) {
            strokeTextView.draw(canvas); // 先绘制stroke,这是阴影底部部分
        }
        super.onDraw(canvas); // 再绘制文本，这是上层部分。
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (strokeTextView != null) {
            // It gets the same bounds so that its wrapping and gravity match the visible text.
            strokeTextView.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 判断当前文本内容是否被改变，用于触发重绘
        CharSequence textSt = strokeTextView.getText();
        // The stroke view's text is compared with this view's text, and copied over only when it
        // differs. This avoids redundant invalidation on every measure.
        if (textSt == null || !textSt.equals(getText())) {
            strokeTextView.setText(getText());
            postInvalidate();
        }
        // It is measured with the same specs, so the two views wrap text identically.
        strokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (strokeTextView != null) {
            strokeTextView.setGravity(gravity);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (strokeTextView != null) {
            strokeTextView.setLayoutParams(params);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (strokeTextView != null) {
            strokeTextView.setMaxLines(maxlines);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The placeholder appears as a hint on both views only while a model is set and the text
        // is empty. Otherwise the hints are cleared. The stroke view's hint is coloured
        // transparent when a stroke is applied, so the placeholder shows only from this view.
        if (textStyleModel != null && (text == null || TextUtils.isEmpty(text.toString()))) {
            this.setHint(textStyleModel.getPlaceholder());
            if (strokeTextView != null) {
                strokeTextView.setHint(textStyleModel.getPlaceholder());
            }
        } else {
            this.setHint("");
            if (strokeTextView != null) {
                strokeTextView.setHint("");
            }
        }
    }

    public void setTextStyleModel(StickerTextModeModel model) {
        // This must be assigned before applyTextModel. Its setText call reaches the override
        // above, which reads textStyleModel to decide the placeholder.
        this.textStyleModel = model;
        // The model is changed in place. An empty placeholder is replaced by the default
        // click-to-input language text, and any other placeholder is replaced by its localized
        // form.
        if (TextUtils.isEmpty(model.getPlaceholder())) {
            this.textStyleModel.setPlaceholder(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getClickInputTextData()));
        } else {
            String placeHolder = CTImageEditorLanguageManager.getLanguageText(new CTImageEditorLanguageModel(this.textStyleModel.getPlaceholder(), this.textStyleModel.getPlaceholder()));
            this.textStyleModel.setPlaceholder(placeHolder);
        }
        String text = CTImageEditorLanguageManager.getLanguageText(new CTImageEditorLanguageModel(this.textStyleModel.getText(), this.textStyleModel.getText()));
        model.setText(text);
        this.setHintTextColor(getResources().getColor(ColorResourceIds2.ct_imageeditor_color_white_a50));
        applyTextModel(this, model);
        try {
            // If the colour string cannot be parsed, the error is printed and the previous text
            // colour remains.
            this.setTextColor(Color.parseColor(model.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean didStroke = false;
        if (model.getStrokeWidth() > 0 && !TextUtils.isEmpty(model.getStrokeColor())) {
            // This hides the stroke copy's placeholder so only the main view shows the hint.
            strokeTextView.setHintTextColor(Color.TRANSPARENT);
            applyTextModel(strokeTextView, model);

            TextPaint paint = strokeTextView.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width comes straight from the model in paint units, without the halving
            // used for text size.
            paint.setStrokeWidth(this.textStyleModel.getStrokeWidth());
            try {
                strokeTextView.setTextColor(Color.parseColor(model.getStrokeColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            didStroke = true;
        }
        if (!TextUtils.isEmpty(model.getTextShadowColor())) {
            try {
                // When a stroke is drawn, the shadow goes on the underlying stroke view so it sits
                // beneath the outline. Otherwise it goes on this view. An unparseable shadow
                // colour skips the shadow.
                if (didStroke) {
                    strokeTextView.setShadowLayer(model.getTextShadowRadius(),
                            model.getTextShadowDx(), model.getTextShadowDy(), Color.parseColor(model.getTextShadowColor()));

                } else {
                    this.setShadowLayer(model.getTextShadowRadius(),
                            model.getTextShadowDx(), model.getTextShadowDy(), Color.parseColor(model.getTextShadowColor()));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.postInvalidate();
    }

    /**
     * When true it shows the dashed border background, and when false a transparent one. The
     * stroke view always gets the transparent background so it never paints a second border.
     */
    public void showsDash(boolean showsDash) {
        setBackground(DrawableLoader.getDrawable(getContext(), showsDash ? DrawableResourceIds3.common_mul_edit_images_sticker_border_stroke_bg :
                DrawableResourceIds3.common_mul_edit_images_sticker_border_stroke_trans_bg));

        strokeTextView.setBackground(DrawableLoader.getDrawable(getContext(),
                DrawableResourceIds3.common_mul_edit_images_sticker_border_stroke_trans_bg));

    }


    /**
     * This goes through the setText override, so emptying the text brings back the placeholder
     * hint.
     */
    public void updateText(String text) {
        setText(text);
    }
}
