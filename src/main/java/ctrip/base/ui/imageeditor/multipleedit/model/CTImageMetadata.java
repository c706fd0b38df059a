/*
 * Plain serializable holder for an image's dimensions, file size and timestamps, with a second set
 * of width, height and size fields for the edited result.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTImageMetadata implements Serializable {
    public int width;
    public int height;
    public float fileSize;
    public long creationDate;
    public long modificationDate;
    public int editWidth;
    public int editHeight;
    public float editFileSize;
}
