package ctrip.business.pic.album.core;

import java.io.Serializable;

/**
 * Options of a creation template: the tip over the selected list, the duration of each template
 * slot (one placeholder per entry) and the fewest images to select.
 */
public class CreationTemplateConfig implements Serializable {

    private String titleTips;

    /**
     * One entry per template slot, so times.length is the slot count. Null when not set.
     */
    private float[] times;

    /**
     * 0 when not set.
     */
    private int minCount;

    public String getTitleTips() {
        return titleTips;
    }

    public void setTitleTips(String titleTips) {
        this.titleTips = titleTips;
    }

    public float[] getTimes() {
        return times;
    }

    public void setTimes(float[] times) {
        this.times = times;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }
}
