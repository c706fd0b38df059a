/*
 * Callbacks for loading an image into an ImageView that report start, failure with its throwable,
 * and completion with a Bitmap.
 */
package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {

    void onLoadingStarted(String imageUri, ImageView view);

    void onLoadingFailed(String imageUri, ImageView view, Throwable throwable);

    void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage);
}
