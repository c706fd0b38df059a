/*
 * Top-level sticker payload: the ordered list of group tabs and a red-dot flag for the whole
 * model. Each StickerGroupModel carries its own separate flag of the same name.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.List;

@ProguardKeep
public class StickerModel implements Serializable {
    /**
     * If this list goes to StickerPageViewAdapter, a tab's index becomes its page position, and
     * null gives zero pages.
     */
    private List<StickerGroupModel> tabs;
    private boolean innerShowNewRedDot;

    public List<StickerGroupModel> getTabs() {
        return tabs;
    }

    public boolean isInnerShowNewRedDot() {
        return innerShowNewRedDot;
    }

    public void setInnerShowNewRedDot(boolean innerShowNewRedDot) {
        this.innerShowNewRedDot = innerShowNewRedDot;
    }

    public void setTabs(List<StickerGroupModel> tabs) {
        this.tabs = tabs;
    }
}
