/*
 * Carries the tab metadata list handed to BaseCustomGuid.onSizeChanged for placing guide views.
 */
package ctrip.base.ui.imageeditor.multipleedit.guide.customguid;

import ctrip.base.ui.imageeditor.multipleedit.model.CTImagesEditTabMeta;

import java.util.List;

public class CustomGuidViewInfo {

    public List<CTImagesEditTabMeta> tabMetas;

    public CustomGuidViewInfo(List<CTImagesEditTabMeta> tabMetas) {
        // The list is kept by reference, not copied.
        this.tabMetas = tabMetas;
    }

    public List<CTImagesEditTabMeta> getTabMetas() {
        return tabMetas;
    }

    public void setTabMetas(List<CTImagesEditTabMeta> tabMetas) {
        this.tabMetas = tabMetas;
    }
}
