package ctrip.base.ui.mediatools.selector.model;

import java.io.Serializable;

/**
 * One album of the media selector: its bucket id (null for the "all" album), name, how many media
 * it holds and the path of its cover.
 */
public class CTMediaSelectorAlbumInfo implements Serializable {
    /**
     * The "all" album has a null id, so compare ids with a null-aware equals; two albums with null
     * ids are the same album.
     */
    private String id;
    private String name;
    private int count;
    private String coverPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
