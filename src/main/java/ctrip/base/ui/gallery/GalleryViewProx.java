/*
 * Routes taps from a gallery's header and praise views to the callbacks held in a
 * GalleryView.GalleryOption, tagging each with the gallery's current image. The constructor stores
 * the three views and setGalleryOption supplies the option separately. bindListeners must run once
 * to install the handlers. Every handler looks the option up at tap time, so the option may be set
 * before or after binding, and a null option or a null listener turns a tap into a no-op.
 */
package ctrip.base.ui.gallery;

import ctrip.base.ui.gallery.view.GalleryHeadOperationView;
import ctrip.base.ui.gallery.view.GalleryHeadView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryHeadUserInfoView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryPraiseView;

public class GalleryViewProx {

    public GalleryView gallery;

    public GalleryHeadView headView;
    public GalleryPraiseView praiseView;
    /**
     * Stays null until setGalleryOption is called; every handler checks it for null before use.
     */
    public GalleryView.GalleryOption galleryOption;

    public static GalleryView.GalleryOption getGalleryOption(GalleryViewProx galleryViewProx) {
        return galleryViewProx.galleryOption;
    }

    public static GalleryView getGallery(GalleryViewProx galleryViewProx) {
        return galleryViewProx.gallery;
    }

    public void setGalleryOption(GalleryView.GalleryOption galleryOption) {
        this.galleryOption = galleryOption;
    }

    public GalleryViewProx(GalleryView gallery, GalleryHeadView headView, GalleryPraiseView praiseView) {
        this.gallery = gallery;
        this.headView = headView;
        this.praiseView = praiseView;
    }

    /**
     * Installs handlers for close, user head, attention, praise and the two right-hand header
     * buttons. Must run after the constructor, since it dereferences headView and praiseView.
     */
    public void bindListeners() {
        headView.setOnGalleryHeadListener(new GalleryHeadView.OnGalleryHeadListener() {
            @Override
            public void onCloseBtnClick() {
                // The close tap goes straight to the gallery without consulting the option.
                getGallery(GalleryViewProx.this).closeCurrentViewAnimal();
            }
        });
        headView.setOnClickUserHeadInfoListener(new GalleryHeadUserInfoView.OnClickHeadUserInfoListener() {

            @Override
            public void onClickUserHead() {
                clickUserHead();
            }

            @Override
            public void onClickAttention() {
                clickAttention();
            }
        });
        praiseView.setOnClickPraiseListener(new GalleryPraiseView.OnClickPraiseListener() {
            @Override
            public String onPraiseClick(boolean isLike) {
                // The praise view receives whatever string clickPraise returns, including null.
                return GalleryViewProx.this.clickPraise(isLike);
            }
        });
        headView.setOnClickHeadOperationListener(new GalleryHeadOperationView.OnClickHeadOperationListener() {
            @Override
            public void onClickCustomBtnListener(ImageItem model) {
                // The custom button ignores the passed model and reports the gallery's current
                // item and index instead; nothing is sent when there is no current item.
                if (getGalleryOption(GalleryViewProx.this) != null && getGalleryOption(GalleryViewProx.this).rightCustomClickListener != null) {
                    ImageItem currentImageItem = getGallery(GalleryViewProx.this).getCurrentImageItem();
                    int index = getGallery(GalleryViewProx.this).getCurrentIndex();
                    if (currentImageItem != null) {
                        GalleryCallbackModel callbackModel = new GalleryCallbackModel();
                        callbackModel.imageItem = currentImageItem;
                        callbackModel.currentIndex = index;
                        getGalleryOption(GalleryViewProx.this).rightCustomClickListener.OnClickListener(callbackModel);
                    }
                }
            }

            @Override
            public void onClickRightFrontBtnListener(ImageItem model) {
                // Unlike the custom button, this one reports the model passed by the header view,
                // paired with the gallery's current index; a null model sends nothing.
                if (getGalleryOption(GalleryViewProx.this) != null && getGalleryOption(GalleryViewProx.this).rightFrontClickListener != null) {
                    int index = getGallery(GalleryViewProx.this).getCurrentIndex();
                    if (model != null) {
                        GalleryCallbackModel callbackModel = new GalleryCallbackModel();
                        callbackModel.imageItem = model;
                        callbackModel.currentIndex = index;
                        getGalleryOption(GalleryViewProx.this).rightFrontClickListener.OnClickListener(callbackModel);
                    }
                }
            }
        });
    }

    /**
     * Returns the listener's answer for the current item, or null when the gallery has no current
     * item, no option is set or the option has no user-info listener.
     */
    public String clickPraise(boolean isLike) {
        ImageItem item = getGallery(this).getCurrentImageItem();
        if (item == null) {
            return null;
        }
        if (getGalleryOption(this) != null) {
            if (getGalleryOption(this).onGalleryUserInfoClickListener != null) {
                return getGalleryOption(this).onGalleryUserInfoClickListener.onPraiseClick(item, isLike);
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as clickPraise: forwards the current item to onClickAttention and does
     * nothing if any link in the chain is null.
     */
    public void clickAttention() {
        ImageItem item = getGallery(this).getCurrentImageItem();
        if (item == null) {
            return;
        }
        if (getGalleryOption(this) != null) {
            if (getGalleryOption(this).onGalleryUserInfoClickListener != null) {
                getGalleryOption(this).onGalleryUserInfoClickListener.onClickAttention(item);
            }
        }
    }

    /**
     * Forwards the current item to onClickUserHead under the same null checks as clickAttention.
     */
    public void clickUserHead() {
        ImageItem item = getGallery(this).getCurrentImageItem();
        if (item == null) {
            return;
        }
        if (getGalleryOption(this) != null) {
            if (getGalleryOption(this).onGalleryUserInfoClickListener != null) {
                getGalleryOption(this).onGalleryUserInfoClickListener.onClickUserHead(item);
            }
        }
    }
}
