/*
 * Input for an image edit: the source image path plus ext, source and biztype strings.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class ImageEditParams {

    public String originImagePath;
    public String ext;
    public String source;
    public String biztype;

}
