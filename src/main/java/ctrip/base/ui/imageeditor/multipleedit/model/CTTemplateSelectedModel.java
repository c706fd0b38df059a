package ctrip.base.ui.imageeditor.multipleedit.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * The template chosen for one image, known by its template identifier.
 */
@ProguardKeep
public class CTTemplateSelectedModel implements Serializable {
    /**
     * Null until set; no check is made on empty values.
     */
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
