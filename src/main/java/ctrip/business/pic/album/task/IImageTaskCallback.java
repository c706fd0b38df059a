package ctrip.business.pic.album.task;

import androidx.annotation.Nullable;

import ctrip.business.pic.album.model.ImageInfo;

import java.util.ArrayList;

/**
 * Gets one page of images, with the total count of the album, on the UI thread.
 */
public interface IImageTaskCallback {

    /**
     * totalCount comes from an unpaged count that needFilter never sees, so it can exceed every
     * image a caller receives.
     */
    void postMedia(@Nullable ArrayList<ImageInfo> medias, int totalCount);

    /**
     * An image whose full path gets true here is left out of the page.
     */
    boolean needFilter(String fullPath);
}
