/*
 * Plain mutable data holder whose public fields are read and written either directly or through
 * getters and setters, with no validation or derived values. Numeric fields start at zero, and
 * title and payload start as null until set.
 */
package unnamed;

public class PacketInfo {
    public String title;
    /**
     * setPayload stores the caller's array itself, so later changes to that array show through
     * getPayload.
     */
    public byte[] payload;
    public int status;

    public int width;
    public int height;
    public int offsetX;

    public int count;
    /**
     * flags, like offsetX, is written through a setter but has no getter, so readers use the
     * public field.
     */
    public int flags;
    public long duration;
    public long offset;

    public String getTitle() {
        return title;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public long getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
