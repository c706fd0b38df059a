/*
 * Chainable settings for a CTLivePlayerView. Create one with a play type, then set the URL, mute,
 * render mode, cover and flags through the methods that return this. Calling apply hands it to a
 * view, which rebuilds its player from these fields.
 */
package ctrip.base.ui.liveplayer;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CTLivePlayerConfig {
    public static final String PLAY_URL_TYPE_LIVE = "live";
    public static final String PLAY_URL_TYPE_VIDEO = "video";
    public String playType;
    public String playUrl;
    public String bizType;
    public boolean mute = false;
    /**
     * Defaults to full fill. Only the two RENDER_MODE constants are meant here, and lint checks
     * this through the source-only RenderMode annotation.
     */
    public int renderMode = RENDER_MODE_FULL_FILL;
    public String coverUrl;
    public boolean crnPlayer = false;

    /** @hide */
    @IntDef(value = {RENDER_MODE_FULL_FILL, RENDER_MODE_ADJUST_RESOLUTION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderMode {

    }

    public static final int RENDER_MODE_FULL_FILL = 1;

    public static final int RENDER_MODE_ADJUST_RESOLUTION = 2;

    /**
     * The view compares playType with PLAY_URL_TYPE_LIVE, so any other value, including "video",
     * takes the video player path.
     */
    public CTLivePlayerConfig(@NonNull String playType) {
        this.playType = playType;
    }


    public static CTLivePlayerConfig newConfig(String type) {
        return new CTLivePlayerConfig(type);
    }

    /**
     * Returns the same view so the call can end a chain, e.g.
     * newConfig("live").playUrl(url).apply(view).
     */
    public CTLivePlayerView apply(CTLivePlayerView view) {
        view.setLivePlayerConfig(this);
        return view;
    }

    public CTLivePlayerConfig biztype(String biztype) {
        this.bizType = biztype;
        return this;
    }

    public CTLivePlayerConfig coverUrl(String url) {
        this.coverUrl = url;
        return this;
    }

    public String getBiztype() {
        return bizType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public CTLivePlayerConfig isCRNPlayer(boolean isCRNPlayer) {
        this.crnPlayer = isCRNPlayer;
        return this;
    }
    public CTLivePlayerConfig isMute(boolean isMute) {
        this.mute = isMute;
        return this;
    }

    public CTLivePlayerConfig playUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public CTLivePlayerConfig renderMode(@RenderMode int renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    public boolean isMute() {
        return mute;
    }

}
