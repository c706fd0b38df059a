/*
 * Trim range of a clip as start and end times, with a check for a usable range and a
 * field-by-field copy.
 */
package ctrip.base.ui.videoeditorv2.model;

import java.io.Serializable;

public class CTMultipleVideoEditorClipDataModel implements Serializable {
    /**
     * 裁剪的开始时间
     */
    private long startTime;
    /**
     * 裁剪的结束时间
     */
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * True only for a positive end that is not before start: start 2000 and end 2000 passes, while
     * the default end of 0 means no cut.
     */
    public boolean hasCutTime() {
        return endTime > 0 && endTime >= startTime;
    }

    public CTMultipleVideoEditorClipDataModel copySelf(){
        CTMultipleVideoEditorClipDataModel newItem = new CTMultipleVideoEditorClipDataModel();
        newItem.setStartTime(startTime);
        newItem.setEndTime(endTime);
        return newItem;
    }
}
