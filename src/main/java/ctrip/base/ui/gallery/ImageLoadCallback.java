/*
 * Load listener for one detail-page image. It sets the loaded bitmap on the photo view, and when
 * enhancement is on, either sends the bitmap to VersionBaseUtils.startSR through an
 * SrResultListener or falls back to GalleryPagerAdapter.reloadImage. The falls-back cases are a
 * null bitmap, an unsupported size, or a failed load. SrResultListener and the two Sr runnables
 * read its fields to finish the job.
 */
package ctrip.base.ui.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.business.imageloader.listener.ImageLoadListener;

import unnamed.ViewIdResources;

public class ImageLoadCallback implements ImageLoadListener {
        public final GalleryDetailActivity.GalleryPagerAdapter pagerAdapter;
        public final boolean enhance;
        public final ImageItem item;
        public final View thumbView;
        public final View loadingView;
        public final DragPhotoView photoView;

        public ImageLoadCallback(GalleryDetailActivity.GalleryPagerAdapter pagerAdapter, boolean enhance, ImageItem item, View thumbView, View loadingView, DragPhotoView photoView) {
            this.pagerAdapter = pagerAdapter;
            this.enhance = enhance;
            this.item = item;
            this.thumbView = thumbView;
            this.loadingView = loadingView;
            this.photoView = photoView;
        }

        @Override
        public void onLoadingComplete(String imageUri, ImageView imageView, Bitmap loadedBitmap) {
            // String.valueOf turns a missing tag into "null", so an untagged view gets the bitmap;
            // a view tagged "big_image_tag" keeps its current image.
            if (!"big_image_tag".equals(String.valueOf(photoView.getTag(ViewIdResources.load_image_type)))) {
                photoView.setImageBitmap(loadedBitmap);
            }
            if (enhance) {
                // The null check comes first, so getWidth and getHeight are never called on a null
                // bitmap.
                if (loadedBitmap == null || !VersionBaseUtils.isImageSizeSupport(loadedBitmap.getWidth(), loadedBitmap.getHeight())) {
                    GalleryDetailActivity.GalleryPagerAdapter.reloadImage(pagerAdapter, item, thumbView, loadingView, photoView);
                } else {
                    VersionBaseUtils.startSR(loadedBitmap, new SrResultListener(ImageLoadCallback.this, loadedBitmap));
                }
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, ImageView imageView) {
        }

        @Override
        public void onLoadingFailed(String imageUri, ImageView imageView, Throwable failureCause) {
            // Without enhancement, a failed load does nothing here.
            if (enhance) {
                GalleryDetailActivity.GalleryPagerAdapter.reloadImage(pagerAdapter, item, thumbView, loadingView, photoView);
            }
        }
    }
