/*
 * Mutable per-page state for the editor: the full bitmap, the original and edited paths, edit
 * flags and a temporary strip thumbnail with its size and source tag.
 */
package ctrip.business.pic.edit;

import android.graphics.Bitmap;

public class CTImageEditPageItem {

    /**
     * Static counter shared by all items; the first item gets key 100, the next 101, and so on.
     */
    private static int pageitemKey = 100;

    public Bitmap bitmap;
    /*中间条的临时缩略图*/
    public Bitmap stripThumbBitmap;
    /**
     * A width and height of -1 mean no thumbnail size is recorded.
     */
    public int stripThumbW = -1;
    public int stripThumbH = -1;
    /*临时缩略图数据源的tag*/
    public String stripThumbSourceTag;
    public String orgPath;
    public String editPath;
    public int key = pageitemKey++;
    public boolean hasEdited;
    public boolean needKeepAlpha;

    /*回收临时缩略图*/
    public void recycleStripThumb() {
        // Recycles only a thumbnail that is present and not already recycled, then resets all
        // thumbnail fields to their empty state.
        if (stripThumbBitmap != null && !stripThumbBitmap.isRecycled()) {
            stripThumbBitmap.recycle();
        }
        stripThumbBitmap = null;
        stripThumbW = -1;
        stripThumbH = -1;
        stripThumbSourceTag = null;
    }
}
