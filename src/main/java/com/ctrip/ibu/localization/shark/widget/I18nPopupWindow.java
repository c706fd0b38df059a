/*
 * A popup that shows a localized view's key and current text in an editable field placed just
 * above that view. The constructor wires the buttons: preview sends the edited text to the
 * PopupWindowClick callback, submit only shows a short toast, and cancel dismisses the popup.
 * showPopupWindow toggles, opening the popup when it is hidden and dismissing it when it is shown.
 */
package com.ctrip.ibu.localization.shark.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ResourceIds4;
import unnamed.ResourceLayouts;

public class I18nPopupWindow extends PopupWindow {

    private View contentView;
    private EditText etCotent;
    /**
     * Null until setClickLisenter is called; preview clicks are ignored while it is null.
     */
    private PopupWindowClick callback;
    private TextView tvKey;

    public I18nPopupWindow(Context context) {
        super();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView =
                inflater.inflate(ResourceLayouts.ibu_base_view_multilan_popwindow,
                        null);
        setContentView(contentView);
        // The width is the screen width in pixels minus 200. For example, a 1080-pixel-wide screen
        // gives an 880-pixel popup.
        setWidth(context.getResources().getDisplayMetrics().widthPixels - 200);

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so that the edit field can take focus and keyboard input.
        setFocusable(true);

        final Button btnPreview =
                (Button) contentView.findViewById(ResourceIds4.tv_preview);
        final Button btnSubmit =
                (Button) contentView.findViewById(ResourceIds4.tv_submit);


        Button btnCancel = (Button) contentView.findViewById(ResourceIds4.tv_cancel);
        etCotent = (EditText) contentView.findViewById(ResourceIds4.etPopupText);
        tvKey = (TextView) contentView.findViewById(ResourceIds4.i18n_dialog_key);


        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.clickPreview(etCotent.getText().toString());
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not reach the callback; it only shows this short toast.
                Toast.makeText(btnSubmit.getContext(), "修改接口无法使用。。。", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setClickLisenter(PopupWindowClick clickLisenter) {
        this.callback = clickLisenter;
    }

    public void showPopupWindow(II18nView view) {
        // A second call while the popup is showing closes it instead of refreshing its content.
        if (!isShowing()) {
            String text = view.getI18nText();
            int[] location = new int[2];
            view.getI18nView().getLocationOnScreen(location);
            // Fills the field with the resolved text and the label with the key, both read from
            // the view.
            etCotent.setText(view.getI18nText());
            tvKey.setText(view.getI18nKey());

            if (!TextUtils.isEmpty(text)) {
                // Puts the cursor after the last character. This step is skipped when the text is
                // null or empty.
                etCotent.setSelection(text.length());
            }
            // Zero measure specs are UNSPECIFIED, so the content reports its natural height for
            // the offset below. For example, a view whose top is at screen y=800 and content 300
            // pixels tall puts the popup at y=500.
            contentView.measure(0, 0);
            // show the popup just above the view
            showAtLocation(view.getI18nView(), Gravity.NO_GRAVITY, location[0],
                    location[1] - getContentView().getMeasuredHeight());

        } else {
            dismiss();
        }
    }


    /**
     * Callback for the popup's buttons; within this class only clickPreview is invoked.
     */
    public interface PopupWindowClick {
        void clickPreview(String value);

        void clickSubmit(String value);
    }
}
