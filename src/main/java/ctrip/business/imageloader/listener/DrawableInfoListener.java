/*
 * Adds a completion callback to the drawable load callbacks that also receives the loaded image's
 * CtripImageInfo.
 */
package ctrip.business.imageloader.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ctrip.business.imageloader.view.CtripImageInfo;

public interface DrawableInfoListener extends DrawableLoadListener{

    void onLoadingComplete(String imageUri, ImageView view, Drawable loadedDrawable, CtripImageInfo imageInfo);
}
