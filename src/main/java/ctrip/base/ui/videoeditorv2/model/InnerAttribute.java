/*
 * Runtime-only editor state attached to an asset: id, player metadata, deletion flag, last trim
 * range and video length.
 */
package ctrip.base.ui.videoeditorv2.model;

import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;

public class InnerAttribute {
    public String id;

    public EditorPlayerVideoMetaInfo videoMetaInfo;

    public boolean isDeleted;

    /**
     * 最近一次裁剪的时间
     */
    public CTMultipleVideoEditorClipDataModel lastClipData;

    public long videoLength;
}
