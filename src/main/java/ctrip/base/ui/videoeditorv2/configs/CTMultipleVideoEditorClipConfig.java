package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * Trim limits, in seconds: the shortest and the longest clip the editor lets through (a maximum
 * below 1 means no limit).
 */
public class CTMultipleVideoEditorClipConfig implements Serializable {

    /**
     * Defaults to 1 second, so an unset minimum still asks for at least one second.
     */
    private int minTimeLimit = 1;
    /**
     * 0 by default, which under the rule above means no upper limit.
     */
    private int maxTimeLimit;

    public int getMinTimeLimit() {
        return minTimeLimit;
    }

    public void setMinTimeLimit(int minTimeLimit) {
        this.minTimeLimit = minTimeLimit;
    }

    public int getMaxTimeLimit() {
        return maxTimeLimit;
    }

    public void setMaxTimeLimit(int maxTimeLimit) {
        this.maxTimeLimit = maxTimeLimit;
    }
}
