/*
 * Holds one sticker's bitmap, position, width and display time window;
 * TXEditorPlayerCore.setPasterList copies these fields into the editor's sticker objects.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * <p>
 * 贴纸数据结构
 */
public class Paster implements Serializable {
    public Bitmap pasterBitmap;         //贴纸图片
    public float x, y;                  //贴纸起始位置
    public long startTime, endTime;     //贴纸显示的起始和结束时间
    public float width;                    //贴纸宽度
}
