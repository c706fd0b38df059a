/*
 * Describes one image by file name, identifier, original and current pixel sizes, dates and file
 * sizes, all as plain fields.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CallbackImageMetadata {

    public String originFileName;
    public String localIdentifier;
    public int originalWidth;
    public int originalHeight;
    public int width;
    public int height;
    public double modificationDate;
    public double creationDate;
    public double originalFileSize;
    public double fileSize;

}
