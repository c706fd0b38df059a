/*
 * String keys shared by the image editor for its result and its location title.
 */
package ctrip.business.pic.edit;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTImageEditConstants {
    public static final String IMAGE_EDIT_RESULT = "imageEditResult";

    public static final String LBS_TITLE = "lbsTitle";
}
