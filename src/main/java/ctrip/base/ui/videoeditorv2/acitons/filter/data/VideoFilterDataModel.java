/*
 * Serializable pair of filter name and strength. It carries a default filter into the picker and
 * carries the user's choice back out.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.data;

import java.io.Serializable;

public class VideoFilterDataModel implements Serializable {

    // 滤镜名称
    private String filterName;

    // 滤镜强度
    private float strength;

    public String getFilterName() {
        return filterName;
    }

    public float getStrength() {
        return strength;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
