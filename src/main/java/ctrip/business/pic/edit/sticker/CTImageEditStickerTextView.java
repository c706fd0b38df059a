package ctrip.business.pic.edit.sticker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.business.pic.edit.CTImageEditText;
import ctrip.business.pic.edit.CTImageEditTextEditDialog;
import ctrip.foundation.util.DeviceUtil;

/**
 * A text sticker: shows its CTImageEditText and, tapped while shown, opens the text dialog to
 * change it.
 */
public class CTImageEditStickerTextView extends CTImageEditEditStickerView implements CTImageEditTextEditDialog.Callback {

    private static final float TEXT_SIZE_SP = 24f;

    private TextView mTextView;
    private CTImageEditText mText;
    private CTImageEditTextEditDialog mDialog;

    public CTImageEditStickerTextView(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView(Context context) {
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        int padding = DeviceUtil.getPixelFromDip(8.0f);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setTextColor(Color.WHITE);
        return mTextView;
    }

    @Override
    public LayoutParams getContentLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setText(CTImageEditText text) {
        mText = text;
        if (mText != null && mTextView != null) {
            mTextView.setText(mText.getText());
            mTextView.setTextColor(mText.getColor());
        }
    }

    public CTImageEditText getText() {
        return mText;
    }

    /**
     * No text, or only blanks, counts as empty.
     */
    public boolean isTextEmpty() {
        return mText == null || TextUtils.isEmpty(mText.getText()) || TextUtils.isEmpty(mText.getText().trim());
    }

    @Override
    public void onContentTap() {
        showTextDialog();
    }

    public void showTextDialog() {
        if (mDialog == null) {
            mDialog = new CTImageEditTextEditDialog(getContext(), this);
        }
        mDialog.setText(mText);
        mDialog.show();
    }

    @Override
    public void onText(CTImageEditText text) {
        setText(text);
        requestLayout();
    }
}
