/*
 * A variant of the error-reload overlay that uses a different layout and different view ids.
 * Unlike the standard overlay, a tap anywhere on it triggers the reload callback, not only a tap
 * on the button. It shows the status text in the same way.
 */
package ctrip.base.ui.videoplayer.player.view.errorreload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;

import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class CTVideoPlayerViewErrorReloadViewSpecial extends CTVideoPlayerViewErrorReloadBaseView {

    public TextView tipsText;
    public TextView reloadButton;

    public CTVideoPlayerViewErrorReloadViewSpecial(@NonNull Context context) {
        super(context);
    }

    public CTVideoPlayerViewErrorReloadViewSpecial(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTVideoPlayerViewErrorReloadViewSpecial(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.layout_common_videoplayer_error_reload_tips_u;
    }

    @Override
    public void onViewInflate() {
        // This runs from the base constructor, before this class's constructor body. The field has
        // no initializer that would clear it.
        reloadButton = findViewById(ViewIds3.videoplayer_error_reload_btn_u);
        reloadButton.setText(CTVideoPlayerLanguageManager.getLanguageText(
                CTVideoPlayerLanguageData.getButtonReloadData()));
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWhenReloadBtnClick();
            }
        });
        // A tap on the button is consumed by the button's own listener, so the callback fires once
        // per tap. Taps elsewhere on the overlay reach this listener instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWhenReloadBtnClick();
            }
        });
    }

    @Override
    public void showTextWithStatus(ErrorReloadStatus status) {
        // The tips view is looked up lazily by this layout's id and cached after the first call.
        if (tipsText == null) {
            tipsText = findViewById(ViewIds3.videoplayer_error_reload_tips_tv_u);
        }
        tipsText.setText(getTextWithStatus(status));
    }
}
