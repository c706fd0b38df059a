/*
 * The standard error-reload overlay. It supplies its layout and binds the reload button during
 * inflation, giving it localized text and a listener that forwards to the base callback. It fills
 * the tips text for a status on request.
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

public class CTVideoPlayerViewErrorReloadView extends CTVideoPlayerViewErrorReloadBaseView {

    public TextView tipsText;
    public TextView reloadButton;

    public CTVideoPlayerViewErrorReloadView(@NonNull Context context) {
        super(context);
    }

    public CTVideoPlayerViewErrorReloadView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTVideoPlayerViewErrorReloadView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.layout_common_videoplayer_error_reload_tips;
    }

    @Override
    public void onViewInflate() {
        // This runs from the base constructor. The field has no initializer, so the subclass's own
        // construction does not reset the assignment.
        reloadButton = findViewById(ViewIds3.videoplayer_error_reload_btn);
        reloadButton.setText(CTVideoPlayerLanguageManager.getLanguageText(
                CTVideoPlayerLanguageData.getButtonReloadData()));
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to whatever callback is registered at click time; with none set,
                // nothing happens.
                callbackWhenReloadBtnClick();
            }
        });
    }

    @Override
    public void showTextWithStatus(ErrorReloadStatus status) {
        // The tips view is looked up on first use and then cached. The layout must contain it, or
        // setText is called on null.
        if (tipsText == null) {
            tipsText = findViewById(ViewIds3.videoplayer_error_reload_tips_tv);
        }
        tipsText.setText(getTextWithStatus(status));
    }


}
