/*
 * Serializable holder of one sticker's placement and content, exposed as public fields. The
 * position percentages are boxed Floats, so unlike the int angle and sizes they can be null.
 */
package ctrip.base.ui.imageeditor.multipleedit.template.model;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;

import java.io.Serializable;
import java.util.List;

/**
 * 贴纸信息
 */

public class CTTemplateStickerModel implements Serializable {
    
    public int angle;
    public int height;
    public String identifier;
    public Float percentX;
    public Float percentY;
    public List<StickerTextModeModel> texts;
    public String type;
    public int width;
 
}
