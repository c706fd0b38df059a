/*
 * Metadata for one video: an identifier, modification and creation dates, and file size.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CallbackVideoMetadata {

    public String localIdentifier;
    public double modificationDate;
    public double creationDate;
    public double fileSize;
}
