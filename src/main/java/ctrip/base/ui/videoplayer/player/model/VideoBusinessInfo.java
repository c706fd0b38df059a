/*
 * Serializable holder of per-video display flags, a download URL, IP text and gallery user
 * information, with no behaviour of its own.
 */
package ctrip.base.ui.videoplayer.player.model;

import ctrip.base.ui.videoplayer.widget.gallery.GalleryUserInformation;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class VideoBusinessInfo implements Serializable {

    public boolean showLoadingTxt;
    public boolean showCloseIconIfVertical;
    public String downloadUrl;

    public String ipInfo;
    /** 来源于图库 */
    public boolean isFromGallery;
    /** 是否需要显示图片顺序角标*/
    public boolean showPageNumTxt;

    /**
     * Java serialization of this object fails at runtime if this field is non-null and its type is
     * not itself serializable.
     */
    public GalleryUserInformation userInformation;
}
