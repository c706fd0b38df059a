/*
 * Shows a full-screen dialog with an EditText for entering sticker text and reports the result
 * through a Callback. The constructor stores the callback, initial text and hint. onCreate finds
 * the views, wires the click, dismiss and show listeners, and styles the finish label. onStart
 * loads the initial text and hint. The finish button and a tap on the root view both only dismiss
 * the dialog. The dismiss listener then commits the text, so every path that dismisses the dialog
 * calls onEditDone before onDialogDismiss.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.foundation.util.DeviceUtil;

import unnamed.CTImageEditResourceStyles;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTImageEditStickerV2TextEditDialog extends Dialog implements View.OnClickListener {
    public EditText editText;
    public View finishButton;
    public TextView finishTextView;
    public String initialText;
    public String hintText;

    /**
     * Interface defining callback methods for text editing.
     */
    public interface Callback {
        void onEditDone(String text);

        void onDialogDismiss();

        void onDialogShow();
    }

    public Callback callback;

    /**
     * Constructor for creating a text editing dialog.
     *
     * @param context     The context in which the dialog is created.
     * @param callback    The callback interface to handle editing completion events.
     * @param initialText The initial text to be displayed in the EditText.
     * @param hintText    The hint text to be displayed in the EditText when empty.
     */
    public CTImageEditStickerV2TextEditDialog(Context context, Callback callback,
                                              String initialText, String hintText) {
        // The content view is set here in the constructor, so the findViewById calls in onCreate
        // can resolve the edit text, finish button and root view.
        super(context, CTImageEditResourceStyles.ImageEditTextDialogV2);
        setContentView(LayoutIds.common_multiple_edit_images_sticker_text_edit_dialog_layout);
        this.callback = callback;
        this.initialText = initialText;
        this.hintText = hintText;
        // The window is stretched to MATCH_PARENT in both directions so the root view covers the
        // screen; a tap anywhere outside the input then reaches the root-view click handler and
        // dismisses the dialog.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Commit the edited text and notify the callback.
     */
    public final void commitText() {
        // editText stays null until onCreate has run, so committing before the dialog was created
        // does nothing; an empty field still reports an empty string to the callback.
        if (editText != null) {
            String text = editText.getText().toString();
            if (callback != null) {
                callback.onEditDone(text);
            }
        }
    }

    /**
     * View click event handler.
     *
     * @param view The clicked view.
     */
    @Override
    public void onClick(View view) {
        // Neither branch reads the text itself; the text reaches the callback through the dismiss
        // listener registered in onCreate.
        if (view.getId() == ViewIds2.sticker_text_dialog_edittext_finish_btn) {
            dismiss();
        }else if (view.getId() == ViewIds2.sticker_text_dialog_rootvew) {
            dismiss();
        }
    }

    /**
     * Dialog creation event.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText = findViewById(ViewIds2.sticker_text_dialog_edittext);
        finishButton=findViewById(ViewIds2.sticker_text_dialog_edittext_finish_btn);
        finishTextView=findViewById(ViewIds2.sticker_text_dialog_edittext_finish_tv);
        finishTextView.setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getDoneTextData()));
        // The external input filter is applied before focus is requested, so typing in the field
        // is filtered from the first keystroke.
        ImageEditorExternalApiProvider.imageEditorTextInputFilter(editText);
        editText.setFocusable(true);
        editText.requestFocus();
        finishButton.setOnClickListener(this);
        findViewById(ViewIds2.sticker_text_dialog_rootvew).setOnClickListener(this);
        // commitText runs before onDialogDismiss, so the callback already has the final text when
        // it learns the dialog has closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                commitText();
                if(callback!=null){
                    callback.onDialogDismiss();
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if(callback!=null){
                    callback.onDialogShow();
                }
            }
        });

        // In the special style the finish label gets a 4dp rounded rectangle filled with a fixed
        // colour. Otherwise it takes the host activity's theme button drawable, but only when that
        // activity is a CTMultipleImagesEditActivity; in any other case the layout's background is
        // kept.
        if(ImageEditorExternalApiProvider.isSpecialStyle()){
            GradientDrawable drawable=new GradientDrawable();
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DeviceUtil.getPixelFromDip(4.0F));
            drawable.setColor(Color.parseColor("#3264ff"));
            finishTextView.setBackground(drawable);
        }else {
            Activity activity=findActivity(getContext());
            if(activity instanceof CTMultipleImagesEditActivity){
                finishTextView.setBackground(((CTMultipleImagesEditActivity) activity).getThemeColorManager().getButtonBgDrawable(getContext()));
            }
        }
    }

    /**
     * Start event of the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every show, so if this dialog instance is shown again, the initial text
        // replaces whatever was typed before. The cursor is placed after the last character so
        // typing appends.
        if (initialText != null) {
            editText.setText(initialText);
            editText.setSelection(editText.length());
        }
        if (hintText != null) {
            editText.setHint(hintText);
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. Dialog
     * stores its context wrapped in a theme wrapper, so getContext() usually resolves in one step.
     * It returns null when it reaches a context that is neither an Activity nor a wrapper.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }
}
