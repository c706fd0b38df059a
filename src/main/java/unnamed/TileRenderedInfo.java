package unnamed;

/**
 * Sent to CRN once the map's tiles are drawn: the map type, and a status or the engine's result
 * code and message. Its getters are what the event carries.
 */
public class TileRenderedInfo {
    /**
     * Every field stays 0 or null until set, and the event carries whatever the getters return at
     * that point.
     */
    private int mapType;
    private int status;
    private int code;
    private String info;

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
