/*
 * Mutable holder for one thumbnail frame: its bitmap, time fields, display type and blank flag.
 */
package ctrip.base.ui.videoeditorv2.model;

import android.graphics.Bitmap;

public class FrameItem {
    public Bitmap bitmap;
    public double timeRange;
    public int showType;
    public long videoTime;
    public boolean isBlank;
    public String videoId;
}
