/*
 * Describes one video by its path, cover image path and metadata.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CallbackVideoInfo {
    public String videoPath;
    public String videoCoverPath;
    public CallbackVideoMetadata videoMetadata;
}
