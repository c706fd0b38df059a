/*
 * Routes a function call from JS to the player by name. Only setTimeRecord is handled: its JSON
 * params are parsed into a TimeRecordModel and passed to the player, and any other name is
 * ignored.
 */
package ctrip.business.crnviews.videoplayer;

import ctrip.base.ui.videoplayer.player.model.TimeRecordModel;

/**
 * @desc 这里主要管理下CRN注册的View类型的可回调方法(JS->Native专用)
 */
class CRNVideoPlayerChannelMethodHelper {
    private static final String CHANNELMETHOD_SETTIMERECORD = "setTimeRecord";

    public static void channelMethod(CRNCTVideoPlayerView videoPlayer, String funName, String params) {
        if (CHANNELMETHOD_SETTIMERECORD.equals(funName)) {
            TimeRecordModel timeRecordModel = CRNVideoPlayerUtil.parseObjectFromJsonString(params, TimeRecordModel.class);
            videoPlayer.setTimeRecord(timeRecordModel);
        }
    }
}
