/*
 * Serializable holder for image browser settings: a page id and whether to hide the save-image
 * button.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * @description: (指定与配置图片浏览器，也可以在业务在单独直接调用图片浏览器)
 */
@ProguardKeep
public class GalleryImageBrowserConfigs implements Serializable {

    public String pageId;
    public boolean hideSaveImageButton;

}
