/*
 * Outcome of uploading one image: success flag, local and remote locations, compression flag,
 * coordinates and a base64 string.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CallbackImageUploadResultItem {
    public boolean success;
    public String uploadedFileName;
    public boolean isCompressed;
    public String localPath;
    public String remoteUrl;
    public double latitude;
    public double longitude;
    public String imageBase64;
}
