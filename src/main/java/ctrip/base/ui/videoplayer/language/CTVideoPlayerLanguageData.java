/*
 * Holds no state: every getter builds a new CTVideoPlayerLanguageModel on each call, so no
 * instance is shared between lookups. All keys start with "key.platform.video.", and most continue
 * with "player.txt.". Adding a string means adding a getter with a new key and its fallback text
 * here.
 */
package ctrip.base.ui.videoplayer.language;

/**
 * Catalogue of the video player's strings: each getter pairs a shark key with the Simplified
 * Chinese text CTVideoPlayerLanguageManager.getLanguageText returns when the lookup is empty.
 * Texts holding %1$s / %2$s are format patterns; a translation must keep the same slots.
 */
public class CTVideoPlayerLanguageData {

    public static CTVideoPlayerLanguageModel getBackVoiceTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.back", "返回");
    }

    public static CTVideoPlayerLanguageModel getButtonReloadData() {
        // The one key under player.btn rather than player.txt.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.btn.reload", "重新加载");
    }

    public static CTVideoPlayerLanguageModel getCheckNetData() {
        // Its key sits under video.window rather than video.player like the others.
        return new CTVideoPlayerLanguageModel("key.platform.video.window.play.erro", "请检查您的网络");
    }

    public static CTVideoPlayerLanguageModel getCloseVoiceTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.close", "关闭");
    }

    public static CTVideoPlayerLanguageModel getDownloadVoiceTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.download", "下载");
    }

    public static CTVideoPlayerLanguageModel getLoadingTipsData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.loading", "加载中");
    }

    public static CTVideoPlayerLanguageModel getMuteOpenTipsData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.mute.open.tips", "点击打开声音");
    }

    public static CTVideoPlayerLanguageModel getNoWifiData() {
        // The fallback warns that the network is not Wi-Fi and to mind data use.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.no.wifi", "当前为非Wi-Fi环境，请注意流量消耗");
    }

    public static CTVideoPlayerLanguageModel getPageNumVoiceData() {
        // %1$s takes the current item number and %2$s the total, in that order, as the fallback
        // text places them.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.gallery.index.total", "当前在第%1$s张，总共%2$s张");
    }

    public static CTVideoPlayerLanguageModel getPauseTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.pause", "暂停");
    }

    public static CTVideoPlayerLanguageModel getPlayErrorData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.play.error", "视频加载失败");
    }

    public static CTVideoPlayerLanguageModel getPlaySliderTimeVoiceTextData() {
        // %1$s is the current play position and %2$s the total duration.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.slider.time", "当前播放%1$s，总时长%2$s");
    }

    public static CTVideoPlayerLanguageModel getPlaySpeedTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.play.speed", "播放速度");
    }

    public static CTVideoPlayerLanguageModel getPlayTimeVoiceTextData() {
        // Minutes go into %1$s and seconds into %2$s.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.time", "%1$s分%2$s秒");
    }

    public static CTVideoPlayerLanguageModel getPlayVoiceTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.play", "播放");
    }

    public static CTVideoPlayerLanguageModel getPlayerFullscreenTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.fullscreen", "全屏");
    }

    public static CTVideoPlayerLanguageModel getPlayerHTextData() {
        // Returns the exit-fullscreen text, the counterpart of getPlayerFullscreenTextData.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.exit.fullscreen", "退出全屏");
    }

    public static CTVideoPlayerLanguageModel getSaveVideoFailTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.save.fail", "保存失败");
    }

    public static CTVideoPlayerLanguageModel getSaveVideoSuccessTextData() {
        // The fallback says the video was saved to the album; getSaveVideoFailTextData above
        // covers the failure case.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.save.success", "已保存到相册");
    }

    public static CTVideoPlayerLanguageModel getSeekTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.seek", "播放进度");
    }

    public static CTVideoPlayerLanguageModel getSpeedDisplayTextData() {
        // The fallback says playback is running at a changed speed, unlike getPlaySpeedTextData,
        // which names the setting itself.
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.speed.display", "倍速播放中");
    }

    public static CTVideoPlayerLanguageModel getVolumeOffTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.volume.off", "音量关闭");
    }

    public static CTVideoPlayerLanguageModel getVolumeOnTextData() {
        return new CTVideoPlayerLanguageModel("key.platform.video.player.txt.volume.on", "音量开启");
    }
}
