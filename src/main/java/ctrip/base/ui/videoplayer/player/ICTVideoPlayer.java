/*
 * Contract for a player that reports whether it holds focus and supplies its base log map and time
 * record.
 */
package ctrip.base.ui.videoplayer.player;

import ctrip.base.ui.videoplayer.player.model.TimeRecordModel;

import java.util.Map;

public interface ICTVideoPlayer {

    boolean isFocusPlayer();

    Map<String, Object> getLogBaseMap();

    TimeRecordModel getTimeRecordModel();
}
