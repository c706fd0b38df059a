/*
 * Alternative loading overlay that differs from the default only in the layout resource it hands
 * to the base class; creation, visibility and tip text follow the shared base behaviour.
 */
package ctrip.base.ui.videoplayer.player.view.loading;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LayoutRes;

//加载loading样式
public class CTVideoPlayerLoadingViewSpecial extends CTVideoPlayerLoadingBaseView {

    public CTVideoPlayerLoadingViewSpecial(@NonNull Context context) {
        super(context);
    }

    public CTVideoPlayerLoadingViewSpecial(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTVideoPlayerLoadingViewSpecial(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Inflated lazily, once, when the overlay is first shown.
        return LayoutRes.layout_common_videoplayer_center_loading_u;
    }
}
