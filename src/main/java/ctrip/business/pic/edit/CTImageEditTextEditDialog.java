/*
 * Shows a full-width text input dialog at the bottom of the screen, where the user types a caption
 * and picks a color. setText stores a one-shot default that onStart puts into the field each time
 * the dialog is shown. The finish button calls onDone, which hands a new CTImageEditText to the
 * Callback and dismisses the dialog. The color chosen in the selector is kept in a field and goes
 * into every result until another color is picked.
 */
package ctrip.business.pic.edit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import ctrip.base.ui.imageeditor.styleimpl.resourcediff.DiffResourceManager;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.pic.edit.widget.CTImageEditTextEditColorSelector;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import unnamed.DrawableIds4;
import unnamed.LayoutIds;
import unnamed.StyleIds;
import unnamed.ViewIdResources;

public class CTImageEditTextEditDialog extends Dialog implements View.OnClickListener, CTImageEditTextEditColorSelector.OnColorSelectedListener {
    private static final String TAG = "BaseImageTextEditDialog";
    private Callback mCallback;
    private CTImageEditTextEditColorSelector mColorSelector;
    /**
     * -1 is the ARGB int of opaque white. onStart and reset never change this field, so a chosen
     * color carries over from one showing to the next.
     */
    private int mCurrentSelectedColor = -1;
    /**
     * Set by setText and cleared after onStart applies it, so it fills the field for one showing
     * only.
     */
    private CTImageEditText mDefaultText;
    private EditText mEditText;

    public interface Callback {
        void onText(CTImageEditText text);
    }

    /**
     * The layout is set here, so the views that onCreate looks up already exist. The window is
     * sized to full width and wrap-content height, and it sits at the bottom of the screen.
     */
    public CTImageEditTextEditDialog(Context context, Callback callback) {
        super(context, StyleIds.ImageEditTextDialog);
        setContentView(LayoutIds.edit_image_text_dialog);
        this.mCallback = callback;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * For empty input, reset runs first, so the next showing starts with an empty field. The
     * callback then gets an entry whose text is null and whose isEmpty returns true. The dialog is
     * dismissed even when no callback is set.
     */
    private void onDone() {
        String text = this.mEditText.getText().toString();
        Callback callback = this.mCallback;
        if (callback != null) {
            if (StringUtil.isNotEmpty(text)) {
                this.mCallback.onText(new CTImageEditText(text, this.mCurrentSelectedColor));
            } else {
                reset();
                this.mCallback.onText(new CTImageEditText(null, this.mCurrentSelectedColor));
            }
        }
        dismiss();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == ViewIdResources.edit_img_text_dialog_finish) {
            onDone();
        }
    }

    @Override // ctrip.business.pic.edit.widget.CTImageEditTextEditColorSelector.OnColorSelectedListener
    public void onColorSelected(CTImageEditTextEditColorSelector.ColorItemModel colorItemModel) {
        if (colorItemModel != null) {
            this.mCurrentSelectedColor = colorItemModel.colorInt;
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mEditText = (EditText) findViewById(ViewIdResources.edit_img_text_dialog_edittext);
        this.mColorSelector = (CTImageEditTextEditColorSelector) findViewById(ViewIdResources.edit_img_text_dialog_color_selector);
        CTMediaToolsExternalApiProvider.componentTextInputFilter(this.mEditText);
        // The hint gets two leading spaces before the localized prompt text.
        StringBuilder sb = new StringBuilder();
        sb.append("  ");
        sb.append(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditInputTextData()));
        this.mEditText.setHint(sb.toString());
        this.mEditText.setHintTextColor(CTMediaToolsUtil.getColorByColorStr(CTMediaToolsExternalApiProvider.isInternationalSDK() ? "#C7C7CC" : "#99ffffff"));
        this.mEditText.setTextColor(MediaToolsResourceManager.getInstance().getWhiteTextColor(getContext()));
        this.mEditText.setFocusable(true);
        this.mEditText.requestFocus();
        // EditText.setTextCursorDrawable exists only from API 29 on, so older devices and the
        // non-international build keep the default cursor.
        if (Build.VERSION.SDK_INT >= 29 && CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            this.mEditText.setTextCursorDrawable(createBcEditTextDialogTextCursor(getContext()));
        }
        View finishView = findViewById(ViewIdResources.edit_img_text_dialog_finish);
        finishView.setBackground(MediaToolsResourceManager.getInstance().getImageEditTextDialogFinishBtnBgDrawable(finishView.getContext()));
        ImageView imageView = (ImageView) findViewById(ViewIdResources.edit_img_text_dialog_finish_icon);
        if (imageView != null) {
            int confirmIconResId = DiffResourceManager.getInstance().getConfirmIconResId();
            // A resource id of 0 means there is no override, so the bundled confirm icon is used.
            imageView.setImageResource(confirmIconResId == 0 ? DrawableIds4.common_mul_image_eidt_confirm_icon : confirmIconResId);
        }
        finishView.setOnClickListener(this);
        this.mColorSelector.setOnColorSelectedListener(this);
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(finishView);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(finishView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCompleteData()));
    }

    @Override // android.app.Dialog
    public void onStart() {
        super.onStart();
        CTImageEditText defaultText = this.mDefaultText;
        if (defaultText != null) {
            this.mEditText.setText(defaultText.getText());
            if (!this.mDefaultText.isEmpty()) {
                EditText editText = this.mEditText;
                editText.setSelection(editText.length());
            }
            this.mDefaultText = null;
            return;
        }
        this.mEditText.setText("");
    }

    /**
     * The color -1 here only affects the default text entry; mCurrentSelectedColor is not changed.
     */
    public void reset() {
        setText(new CTImageEditText(null, -1));
    }

    public void setText(CTImageEditText text) {
        this.mDefaultText = text;
    }

    /**
     * Builds a rectangle (shape 0) 4dp wide and 22dp tall, with 4dp rounded corners, in the theme
     * color. A 4dp right inset makes the cursor's total width 8dp, which leaves a gap after the
     * glyph.
     */
    private static Drawable createBcEditTextDialogTextCursor(Context context) {
        int cursorWidth = DeviceUtil.getPixelFromDip(4.0f);
        int cornerRadius = DeviceUtil.getPixelFromDip(4.0f);
        int cursorHeight = DeviceUtil.getPixelFromDip(22.0f);
        int insetRight = DeviceUtil.getPixelFromDip(4.0f);
        int themeColor = MediaToolsResourceManager.getInstance().getThemeColor(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(themeColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setSize(cursorWidth, cursorHeight);
        return new InsetDrawable(gradientDrawable, 0, 0, insetRight, 0);
    }
}
