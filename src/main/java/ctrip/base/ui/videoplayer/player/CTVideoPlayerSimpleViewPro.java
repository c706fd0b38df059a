/*
 * Keeps all of the parent view's behaviour and swaps only its visuals. The factory overrides
 * supply the special error-reload and loading views, which the parent creates during construction,
 * and the icon overrides give the pro playing and pausing drawables used on every play-button icon
 * update.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;

import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadBaseView;
import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadViewSpecial;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingBaseView;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingViewSpecial;

import unnamed.DrawableResources3;

public class CTVideoPlayerSimpleViewPro extends CTVideoPlayerSimpleView {
    public CTVideoPlayerSimpleViewPro(Context context) {
        super(context);
    }

    /**
     * Called from the parent constructor, before this class's constructor body runs.
     */
    @Override
    public CTVideoPlayerViewErrorReloadBaseView createErrorReloadView() {
       return new CTVideoPlayerViewErrorReloadViewSpecial(getContext());
    }

    @Override
    public CTVideoPlayerLoadingBaseView createLoadingView() {
        return  new CTVideoPlayerLoadingViewSpecial(getContext());
    }

    @Override
    public int getPlayingIconResId() {
        return DrawableResources3.common_i_videoplayer_playing_pro;
    }

    @Override
    public int getPausingIconResId() {
        return DrawableResources3.common_i_videoplayer_pausing_pro;
    }
}
