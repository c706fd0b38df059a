/*
 * Serializable bean that groups templates under one category, with plain getters and setters over
 * a category label, an identifier, a long flag and a list of CTTemplateModel items. Nothing is
 * checked or copied, so the list passed to setTemplates is the same list getTemplates returns, and
 * it may be null.
 */
package ctrip.base.ui.imageeditor.multipleedit.template.model;

import java.io.Serializable;
import java.util.List;

public class CTTemplateCategoryModel implements Serializable {
    private String category;
    private String identifier;
    private long newFlag;

    private List<CTTemplateModel> templates;

    public String getCategory() {
        return category;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getNewFlag() {
        return newFlag;
    }

    public List<CTTemplateModel> getTemplates() {
        return templates;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setNewFlag(long newFlag) {
        this.newFlag = newFlag;
    }

    public void setTemplates(List<CTTemplateModel> templates) {
        this.templates = templates;
    }
}
