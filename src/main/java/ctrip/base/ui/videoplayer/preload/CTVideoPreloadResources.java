/*
 * Carries one preload request: the video URL, its preload level (1 is high definition), a business
 * type, and a cover image that startPreload loads ahead.
 */
package ctrip.base.ui.videoplayer.preload;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTVideoPreloadResources implements Serializable {

    /**
     * 预加载视频url
     */
    public String videoUrl;

    /**
     * 预加载视频级别，1 为高清
     */
    public int videoPreloadLevel;

    /**
     * 预加载场景
     */
    public String biztype;

    /**
     * 视频封面图，主要用于客户端cache的缓存预加载
     */
    public String coverImageUrl;
}
