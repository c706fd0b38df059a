/*
 * Holds one ASR message's type, xcid, business code, grade URL and NavigationPoint config as
 * mutable fields. Each field has a plain getter and setter with no checks or defaults.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class AsrPayload {
    public String type;
    public String xcid;
    public String buCode;
    /**
     * The only nested object; getConfig and setConfig pass the same reference through without
     * copying.
     */
    public NavigationPoint config;
    public String gradeUrl;

    public String getType() {
        return type;
    }

    public String getXcid() {
        return xcid;
    }

    public String getBuCode() {
        return buCode;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public NavigationPoint getConfig() {
        return config;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setXcid(String xcid) {
        this.xcid = xcid;
    }

    public void setBuCode(String buCode) {
        this.buCode = buCode;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    public void setConfig(NavigationPoint config) {
        this.config = config;
    }
}
