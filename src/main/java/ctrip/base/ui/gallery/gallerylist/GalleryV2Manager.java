/*
 * Holds one GalleryV2Option in a lazily created singleton for code that reaches it through
 * getInstance; clear drops the option.
 */
package ctrip.base.ui.gallery.gallerylist;

import ctrip.base.ui.gallery.gallerylist.model.GalleryV2Option;

public class GalleryV2Manager {
    public static GalleryV2Manager instance = null;

    public GalleryV2Option galleryOption;//配置参数

    public GalleryV2Manager() {

    }

    public static GalleryV2Manager getInstance() {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (GalleryV2Manager.class) {
                if (instance == null) {
                    instance = new GalleryV2Manager();
                }
            }
        }
        return instance;
    }


    public void clear() {
        if (galleryOption != null) {
            galleryOption = null;
        }
    }

    public GalleryV2Option getGalleryOption() {
        return galleryOption;
    }

    public void setGalleryOption(GalleryV2Option galleryOption) {
        this.galleryOption = galleryOption;
    }
}
