/*
 * Receives outcomes from the album picker: chosen images, a filtered image with an optional hybrid
 * version, a chosen video, a record request, and cancels for image or video selection.
 */
package ctrip.business.pic.album.core;

import androidx.annotation.Nullable;

import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;

import java.util.ArrayList;

public interface AlbumCallback {
    void imageSelected(ArrayList<ImagePickerImageInfo> imagePickerImageInfos);

    void imageSelectedCancel();

    void imageFilterSelected(ImagePickerImageInfo imagePickerImageInfo, @Nullable ImagePickerImageInfo hybridImagePickerImageInfo);

    void videoSelected(VideoInfo videoInfo);

    void videoSelectedRecord();

    void videoSelectedCancel();

}
