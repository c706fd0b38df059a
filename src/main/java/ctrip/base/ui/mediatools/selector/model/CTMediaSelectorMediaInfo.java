/*
 * Serializable description of one media item whose identity rests on its id. equals and hashCode
 * both use id when it is set and fall back to object identity when it is null. The other fields
 * are plain values behind getters and setters.
 */
package ctrip.base.ui.mediatools.selector.model;

import java.io.Serializable;

public class CTMediaSelectorMediaInfo implements Serializable {

    private String id;
    private String originalFilePath;
    private String originalFileName;
    private String mimeType;
    private int index;
    private long creationDate;
    private long modificationDate;
    private String currentAlbum;
    private int width;
    private int height;


    /**
     * Uses the original file path as the cover path.
     */
    public String displayCoverPath() {
        return this.originalFilePath;
    }


    /**
     * Two infos with the same non-null id are equal, even an image and a video that share id "42";
     * an info whose id is null equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // If the other info's id is null, String.equals returns false, so the two are unequal.
        if (o instanceof CTMediaSelectorMediaInfo && id != null) {
            CTMediaSelectorMediaInfo mediaInfo = (CTMediaSelectorMediaInfo) o;
            return this.id.equals(mediaInfo.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same non-null id gives the same hash, and a null id falls back to
        // Object's identity hash.
        return id != null ? id.hashCode() : super.hashCode();
    }

    public long getCreationDate() {
        return creationDate;
    }

    public String getCurrentAlbum() {
        return currentAlbum;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public int getWidth() {
        return width;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrentAlbum(String currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setModificationDate(long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
