/*
 * Base for centred video loading overlays that inflate their layout lazily. Subclasses supply only
 * the layout resource. The shared methods create that layout on first use, toggle the container's
 * visibility and fill in a localized loading tip. showLoading and showLoadingText both inflate on
 * demand, while dismissLoading only hides the view and never inflates.
 */
package ctrip.base.ui.videoplayer.player.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;

import unnamed.ViewIds3;

public abstract class CTVideoPlayerLoadingBaseView extends FrameLayout {

    /**
     * Set by checkCreateView. Inflation attaches to this view, so the returned view is the
     * container itself, and lookups search the whole inflated layout.
     */
    public View loadingView;

    public CTVideoPlayerLoadingBaseView(@NonNull Context context) {
        super(context);
    }

    public CTVideoPlayerLoadingBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTVideoPlayerLoadingBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void checkCreateView() {
        // The null check limits inflation to once, so repeated show calls do not stack duplicate
        // layouts.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    public void dismissLoading() {
        setVisibility(GONE);
    }

    public void showLoading() {
        checkCreateView();
        setVisibility(VISIBLE);
    }

    public void showLoadingText() {
        checkCreateView();
        // Does not change visibility, so the tip may be set while the overlay is hidden.
        TextView textView = (TextView) loadingView.findViewById(ViewIds3.videoplayer_center_loading_txt);
        if (textView != null) {
            textView.setText(CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getLoadingTipsData()));
        }
    }


    public abstract int getLayoutId();

}
