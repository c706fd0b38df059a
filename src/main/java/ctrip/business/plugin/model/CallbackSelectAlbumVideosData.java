/*
 * Result of an album video selection: one video path plus per-video records.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class CallbackSelectAlbumVideosData {

    public String videoPath;
    public List<CallbackVideoInfo> videosInfo;
}
