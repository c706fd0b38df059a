/*
 * Base class for an overlay shown when playback fails. Each constructor inflates the subclass's
 * layout into this FrameLayout and then lets the subclass bind its views. A reload click is
 * forwarded to a single registered callback. getTextWithStatus maps a status to localized text,
 * which subclasses display through showTextWithStatus.
 */
package ctrip.base.ui.videoplayer.player.view.errorreload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;

public abstract class CTVideoPlayerViewErrorReloadBaseView extends FrameLayout {

    public OnReloadViewEventCallback callback;

    public interface OnReloadViewEventCallback {
        void onReloadBtnClick();
    }

    public CTVideoPlayerViewErrorReloadBaseView(@NonNull Context context) {
        super(context);
        // This runs inside the superclass constructor, so getLayoutId and onViewInflate execute
        // before any subclass field initializers. An initializer on a field set in onViewInflate
        // would overwrite the value afterwards.
        initView();
    }

    public CTVideoPlayerViewErrorReloadBaseView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CTVideoPlayerViewErrorReloadBaseView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this, true);
        onViewInflate();
    }

    /**
     * Returns the layout resource that initView inflates once per instance.
     */
    public abstract int getLayoutId();

    public abstract void onViewInflate();

    public abstract void showTextWithStatus(ErrorReloadStatus status);

    public void callbackWhenReloadBtnClick() {
        // The callback is read into a local once, so the null check and the call use the same
        // reference.
        OnReloadViewEventCallback callback = this.callback;
        if (callback != null) {
            callback.onReloadBtnClick();
        }
    }

    public String getTextWithStatus(ErrorReloadStatus status) {
        // NO_NET yields the check-network text and ERROR yields the play-error text. Any other
        // status, including null, yields an empty string.
        return status == ErrorReloadStatus.NO_NET ?
                CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getCheckNetData()) :
                (status == ErrorReloadStatus.ERROR ?
                        CTVideoPlayerLanguageManager.getLanguageText(
                                CTVideoPlayerLanguageData.getPlayErrorData()) : "");
    }

    public void setOnReloadViewEventCallback(
            OnReloadViewEventCallback callback) {
        this.callback = callback;
    }
}
