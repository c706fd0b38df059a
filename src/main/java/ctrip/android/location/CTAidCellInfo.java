package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * One cell (serving or neighbouring) sent with an aid-location request; serialized by fastjson
 * through its public fields. Cells are the same cell when MCC, MNC, LAC and CID agree.
 */
@ProguardKeep
public class CTAidCellInfo {
    public int mcc = -1;
    public int mnc = -1;
    public int lac = -1;
    public int cid = -1;
    public int rssi;
    public String cellType;
    public boolean current;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CTAidCellInfo)) {
            return false;
        }
        CTAidCellInfo other = (CTAidCellInfo) o;
        // rssi, cellType and current are left out, so one cell seen at different strengths still
        // counts once in a set.
        return mcc == other.mcc && mnc == other.mnc && lac == other.lac && cid == other.cid;
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals; unset ones stay -1.
        int result = mcc;
        result = 31 * result + mnc;
        result = 31 * result + lac;
        result = 31 * result + cid;
        return result;
    }
}
