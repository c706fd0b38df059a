/*
 * Serializable set of selector options, each stored by a setter without validation and read back
 * by a getter. Unset options keep Java defaults of false, 0 or null, except maxSelectCount at 9,
 * lessTimeLimit at 5 and longTimeLimit at 300. A setter given 0 or a negative value stores it as
 * is.
 */
package ctrip.base.ui.mediatools.selector.model;

import java.io.Serializable;
import java.util.List;

public class CTMediaSelectorConfig implements Serializable {


    private String buChanel;
    private boolean cancelLoadDefaultData;
    private int maxSelectCount = 9;
    /**
     * Null until setGroupTypeList is called; the setter keeps the caller's list reference, so
     * later edits to that list show through getGroupTypeList.
     */
    private List<CTMediaSelectorGroupType> groupTypeList;
    private int bgColorType;
    private boolean hideCheckBox;
    private String source;
    private boolean needMediaLocation;
    /**
     * Default lower and upper limits; nothing here keeps the lower one below the upper one.
     */
    private float lessTimeLimit = 5f;
    private float longTimeLimit = 300f;
    /**
     * Has no default, so it reads 0 until setVideoLimitSize is called.
     */
    private float videoLimitSize;

    public int getBgColorType() {
        return bgColorType;
    }

    public String getBuChanel() {
        return buChanel;
    }

    public List<CTMediaSelectorGroupType> getGroupTypeList() {
        return groupTypeList;
    }

    public float getLessTimeLimit() {
        return lessTimeLimit;
    }

    public float getLongTimeLimit() {
        return longTimeLimit;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public String getSource() {
        return source;
    }

    public float getVideoLimitSize() {
        return videoLimitSize;
    }

    public boolean isCancelLoadDefaultData() {
        return cancelLoadDefaultData;
    }

    public boolean isHideCheckBox() {
        return hideCheckBox;
    }

    public boolean isNeedMediaLocation() {
        return needMediaLocation;
    }

    public void setBgColorType(int bgColorType) {
        this.bgColorType = bgColorType;
    }

    public void setBuChanel(String buChanel) {
        this.buChanel = buChanel;
    }

    public void setCancelLoadDefaultData(boolean cancelLoadDefaultData) {
        this.cancelLoadDefaultData = cancelLoadDefaultData;
    }

    public void setGroupTypeList(List<CTMediaSelectorGroupType> groupTypeList) {
        this.groupTypeList = groupTypeList;
    }

    public void setHideCheckBox(boolean hideCheckBox) {
        this.hideCheckBox = hideCheckBox;
    }

    public void setLessTimeLimit(float lessTimeLimit) {
        this.lessTimeLimit = lessTimeLimit;
    }

    public void setLongTimeLimit(float longTimeLimit) {
        this.longTimeLimit = longTimeLimit;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setNeedMediaLocation(boolean needMediaLocation) {
        this.needMediaLocation = needMediaLocation;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoLimitSize(float videoLimitSize) {
        this.videoLimitSize = videoLimitSize;
    }
}
