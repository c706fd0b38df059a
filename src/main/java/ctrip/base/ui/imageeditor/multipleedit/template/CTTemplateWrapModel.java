/*
 * Holds one list entry: a template, its category tab and a downloading flag. The adapter sets the
 * flag when a resource fetch starts, and the download runnables clear it.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import ctrip.base.ui.imageeditor.multipleedit.template.model.CTTemplateModel;

public class CTTemplateWrapModel {
    private String category;
    private CTTemplateModel ctTemplateModel;
    private boolean downLoading;

    public String getCategory() {
        return category;
    }

    public CTTemplateModel getCtTemplateModel() {
        return ctTemplateModel;
    }

    public boolean isDownLoading() {
        return downLoading;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCtTemplateModel(CTTemplateModel ctTemplateModel) {
        this.ctTemplateModel = ctTemplateModel;
    }

    public void setDownLoading(boolean downLoading) {
        this.downLoading = downLoading;
    }
}
