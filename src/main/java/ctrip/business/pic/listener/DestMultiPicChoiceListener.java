/*
 * Provides the album data and UI hooks that ExtendDestMultiPicChoiceFragment delegates to: the
 * album id and name, its images, the selection and its limit, the picker fragment, and the
 * done-button and title click setup.
 */
package ctrip.business.pic.listener;

import android.widget.TextView;

import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.support.BaseAlbumFragment;
import ctrip.business.pic.support.DestBasePicChoiceFragment;

import java.util.ArrayList;

public interface DestMultiPicChoiceListener {
    int getAlbumId();

    String getDisplayName();

    ArrayList<ImageInfo> getImageContent();

    int getMaxPicNum();

    BaseAlbumFragment getPickerFragment();

    ArrayList<ImageInfo> getSelectImgs();

    void haveDoneAction(TextView tvDoneAction);

    void initClickListener(DestBasePicChoiceFragment.TitleView mTitleView, String FLAG_MULTI_CHOICE);
}
