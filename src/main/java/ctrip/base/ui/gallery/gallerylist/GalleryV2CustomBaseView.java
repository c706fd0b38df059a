/*
 * Abstract base for a custom view placed in the gallery page. Subclasses supply the content and
 * bottom views, accept an item-click callback and refresh on request, and share a Context set
 * through setContext.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.content.Context;
import android.view.View;

import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;

public abstract class GalleryV2CustomBaseView {

    public Context context;

    public abstract void bindItemClick(final ImageItemClickCallBackModel callBack);

    public abstract View getContentView();

    public abstract View getBottomView();

    public abstract void refreshView();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The gallery page is destroyed; subclasses release what they hold. */
    public void onDestroy() {
    }
}
