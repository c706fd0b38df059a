package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * One Wi-Fi access point sent with an aid-location request; serialized by fastjson through its
 * public fields. Two entries are equal when BSSID, level and the current flag agree.
 */
@ProguardKeep
public class CTAidWifiInfo {
    public String bssid;
    public int level;
    public boolean current;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CTAidWifiInfo)) {
            return false;
        }
        CTAidWifiInfo other = (CTAidWifiInfo) o;
        // Unlike cells, level and current take part here, so one BSSID seen at two levels gives
        // two entries.
        return level == other.level && current == other.current
                && (bssid == null ? other.bssid == null : bssid.equals(other.bssid));
    }

    @Override
    public int hashCode() {
        // A null BSSID hashes as 0, matching the null handling in equals.
        int result = bssid != null ? bssid.hashCode() : 0;
        result = 31 * result + level;
        result = 31 * result + (current ? 1 : 0);
        return result;
    }
}
