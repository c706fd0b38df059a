/*
 * Default loading overlay that only chooses the layout the base class inflates on first show;
 * showing, hiding and tip text all come from the shared base.
 */
package ctrip.base.ui.videoplayer.player.view.loading;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LayoutRes;

public class CTVideoPlayerLoadingView extends CTVideoPlayerLoadingBaseView {

    public CTVideoPlayerLoadingView(@NonNull Context context) {
        super(context);
    }

    public CTVideoPlayerLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTVideoPlayerLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Read by checkCreateView on the first showLoading or showLoadingText call.
        return LayoutRes.layout_common_videoplayer_center_loading;
    }
}
