package ctrip.base.ui.imageeditor.multipleedit.template;

import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.StickerListAdapter;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemEditedModel;
import ctrip.base.ui.imageeditor.multipleedit.template.model.CTTemplateModel;

import java.util.HashSet;
import java.util.Set;

/**
 * What a template needs downloaded before it can be applied: the resources of all its stickers.
 */
public class CTTemplateResources {

    /**
     * Shared resources appear once; a missing template or one without stickers gives an empty set.
     */
    public static Set<ResourceModel> getResourceSetByTemplateWrapModel(CTTemplateWrapModel wrapModel) {
        // Duplicates collapse only through ResourceModel's equals and hashCode; without
        // content-based ones, two stickers naming the same resource would both stay in the set.
        Set<ResourceModel> result = new HashSet<>();
        if (wrapModel == null) {
            return result;
        }
        CTTemplateModel templateModel = wrapModel.getCtTemplateModel();
        if (templateModel == null || templateModel.getStickers() == null) {
            return result;
        }
        for (StickerItemEditedModel sticker : templateModel.getStickers()) {
            // The order across stickers is lost; the set says what to fetch, not in which order.
            result.addAll(StickerListAdapter.getResourceSet(sticker));
        }
        return result;
    }
}
