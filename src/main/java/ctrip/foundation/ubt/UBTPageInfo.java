package ctrip.foundation.ubt;

/**
 * One page view: the tracker's visit id and the page instance it belongs to.
 */
public class UBTPageInfo {

    /**
     * Can be replaced through setPageVisitID, while the instance hash is fixed when the object is
     * made.
     */
    private int pageVisitID;
    private final String pageInstanceHash;

    public UBTPageInfo(int pageVisitID, String pageInstanceHash) {
        this.pageVisitID = pageVisitID;
        this.pageInstanceHash = pageInstanceHash;
    }

    public int getPageVisitID() {
        return pageVisitID;
    }

    public void setPageVisitID(int pageVisitID) {
        this.pageVisitID = pageVisitID;
    }

    public String getPageInstanceHash() {
        return pageInstanceHash;
    }
}
