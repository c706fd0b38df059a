/*
 * Serializable bean describing one template as a bundle of edits: a clip setting, a filter setting
 * and a list of edited sticker items, plus an identifier, a display name and a cover image URL.
 * Getters and setters store and return references exactly as given, with no checks. Any field can
 * therefore be null, and a caller that changes a returned list changes the model itself.
 */
package ctrip.base.ui.imageeditor.multipleedit.template.model;

import ctrip.base.ui.imageeditor.multipleedit.model.CTImageClipModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageFilterModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemEditedModel;

import java.io.Serializable;
import java.util.List;

/**
 * 修图模版信息
 */

public class CTTemplateModel implements Serializable {
    
    private CTImageClipModel clip;
    private String coverImageUrl;
    private CTImageFilterModel filter;
    private String identifier ;
    private String name ;
    /**
     * Stickers are held as StickerItemEditedModel, not as the CTTemplateStickerModel type in this
     * package.
     */
    private List<StickerItemEditedModel> stickers ;
    
    public CTImageClipModel getClip() {
        return clip;
    }
    
    public String getCoverImageUrl() {
        return coverImageUrl;
    }
    
    public CTImageFilterModel getFilter() {
        return filter;
    }
    
    public String getIdentifier() {
        return identifier;
    }
    
    public String getName() {
        return name;
    }
    
    public List<StickerItemEditedModel> getStickers() {
        return stickers;
    }

    public void setClip(CTImageClipModel clip) {
        this.clip = clip;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setFilter(CTImageFilterModel filter) {
        this.filter = filter;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStickers(List<StickerItemEditedModel> stickers) {
        this.stickers = stickers;
    }
}
