package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * Plain holder with no checks: every field starts null, and each setter stores its argument as
 * given.
 */
@ProguardKeep
public class AsrPayload {
    public String type;
    public String xcid;
    public String buCode;
    public GeoPoint2 config;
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

    public GeoPoint2 getConfig() {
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

    public void setConfig(GeoPoint2 config) {
        this.config = config;
    }
}
