package ctrip.base.ui.imageeditor.multipleedit.resources;

/**
 * Kind of a downloaded editor resource; each kind keeps its files in its own folder.
 */
public enum ResourceFileType {
    /**
     * The string is what getDirName returns for that kind.
     */
    PIC("pic"),
    TTF("ttf");

    private final String dirName;

    ResourceFileType(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
