/*
 * Records which filter is applied to an image, at what strength and under what applied name, as a
 * serializable bean for JSON.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTImageFilterModel implements Serializable {

    private String filterName;
    private float strength;
    private String appliedName;

    /**
     * Kept out of fastjson output so this check never appears as a field. It is true when
     * filterName is null, empty or exactly "original", so a model whose filter was never set
     * counts as having no filter.
     */
    @JSONField(serialize = false)
    public boolean emptyFilterState() {
        return TextUtils.isEmpty(filterName) || "original".equals(filterName);
    }

    public String getAppliedName() {
        return appliedName;
    }

    public String getFilterName() {
        return filterName;
    }

    public float getStrength() {
        return strength;
    }

    public void setAppliedName(String appliedName) {
        this.appliedName = appliedName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
