/*
 * Player view variant that replaces the error-reload and loading views with their special versions
 * and points each icon, layout and progress drawable getter at its own resources. Each override
 * only returns a new view or a resource id; the two volume icon getters also choose a mirrored
 * drawable when VideoPlayerExternalApiProvider.isRTLOpen() reports right-to-left.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadBaseView;
import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadViewSpecial;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingBaseView;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingViewSpecial;

import unnamed.LayoutResources;
import unnamed.DrawableResources;

public class CTVideoPlayerViewPro extends CTVideoPlayerView {
    public CTVideoPlayerViewPro(Context context) {
        super(context);
    }

    @Override
    public CTVideoPlayerViewErrorReloadBaseView createErrorReloadView() {
        // Returns a new instance on every call, built with this view's context.
        return new CTVideoPlayerViewErrorReloadViewSpecial(getContext());
    }

    @Override
    public CTVideoPlayerLoadingBaseView createLoadingView() {
        return new CTVideoPlayerLoadingViewSpecial(getContext());
    }

    @Override
    public int getBackIconResId() {
        return DrawableResources.common_i_videoplayer_back_pro;
    }

    @Override
    public int getSwitchScreenIconHorizontalResId() {
        return DrawableResources.common_i_videoplayer_screen_rotation_h_pro;
    }

    @Override
    public int getSwitchScreenIconVerticaLResId() {
        return DrawableResources.common_i_videoplayer_screen_rotation_v_pro;
    }

    @Override
    public int getSwitchScreenIconExpandResId() {
        return DrawableResources.common_i_videoplayer_extend_pro;
    }

    @Override
    public int getPlayingIconResId() {
        return DrawableResources.common_i_videoplayer_playing_pro;
    }

    @Override
    public int getPausingIconResId() {
        return DrawableResources.common_i_videoplayer_pausing_pro;
    }

    @Override
    public int getCloseIconResId() {
        return DrawableResources.common_i_videoplayer_close_pro;
    }

    @Override
    public int getVolumeOpenIconResId() {
        // The RTL check runs on every call, so the icon follows the current setting each time it
        // is requested.
        if (VideoPlayerExternalApiProvider.isRTLOpen()) {
            return DrawableResources.common_i_videoplayer_volume_open_pro_rtl;
        }
        return DrawableResources.common_i_videoplayer_volume_open_pro;
    }

    @Override
    public int getVolumeCloseIconResId() {
        if (VideoPlayerExternalApiProvider.isRTLOpen()) {
            return DrawableResources.common_i_videoplayer_volume_close_pro_rtl;
        }
        return DrawableResources.common_i_videoplayer_volume_close_pro;
    }

    @Override
    public int getReplayLayoutId() {
        // A layout resource rather than a drawable, so it is used to inflate the replay view.
        return LayoutResources.layout_common_videoplayer_replay_view_u;
    }

    @Override
    public int getSeekProgressDrawable() {
        return DrawableResources.common_videoplayer_seek_progress_trip;
    }

    @Override
    public int getTopOperationIconBg() {
        return DrawableResources.common_videoplayer_operation_icon_bg_trip;
    }
}
