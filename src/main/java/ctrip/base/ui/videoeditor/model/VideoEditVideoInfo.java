/*
 * Plain holder with public fields for a first-frame Bitmap and a long length, which stay null and
 * zero until assigned.
 */
package ctrip.base.ui.videoeditor.model;

import android.graphics.Bitmap;

public class VideoEditVideoInfo {
    public Bitmap firstFrameBitmap;
    public long videoLength;
}
