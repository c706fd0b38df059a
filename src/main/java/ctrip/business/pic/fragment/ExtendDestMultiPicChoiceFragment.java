/*
 * Fills in the abstract multi-picture choice fragment by handing every album query and UI hook to
 * a DestMultiPicChoiceListener. Album id, display name, image content, limit, picker fragment and
 * selection all come from the listener, and the done-button and title click setup are passed to it
 * as well. Without a listener the getters return 0, an empty string or null, and the two hooks do
 * nothing.
 */
package ctrip.business.pic.fragment;

import android.widget.TextView;

import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.listener.DestMultiPicChoiceListener;
import ctrip.business.pic.support.BaseAlbumFragment;
import ctrip.business.pic.support.DestBasePicChoiceFragment;
import ctrip.business.pic.support.DestMultiPicChoiceFragment;

import java.util.ArrayList;

public class ExtendDestMultiPicChoiceFragment extends DestMultiPicChoiceFragment {
    private DestMultiPicChoiceListener mListener;

    @Override
    public int getAlbumId() {
        if (mListener != null)
            return mListener.getAlbumId();
        return 0;
    }

    @Override
    public String getDisplayName() {
        if (mListener != null)
            return mListener.getDisplayName();
        // Falls back to an empty string rather than null, unlike the list and fragment getters.
        return "";
    }

    @Override
    public ArrayList<ImageInfo> getImageContent() {
        if (mListener != null)
            return mListener.getImageContent();
        return null;
    }

    @Override
    public int getMaxPicNum() {
        if (mListener != null)
            return mListener.getMaxPicNum();
        return 0;
    }

    @Override
    public BaseAlbumFragment getPickerFragment() {
        if (mListener != null)
            return mListener.getPickerFragment();
        return null;
    }

    @Override
    public ArrayList<ImageInfo> getSelectImgs() {
        if (mListener != null)
            return mListener.getSelectImgs();
        return null;

    }

    @Override
    public void haveDoneAction(TextView tvDoneAction) {
        if (mListener != null)
            mListener.haveDoneAction(tvDoneAction);
    }

    @Override
    public void initClickListener(DestBasePicChoiceFragment.TitleView mTitleView, String FLAG_MULTI_CHOICE) {
        if (mListener != null)
            mListener.initClickListener(mTitleView, FLAG_MULTI_CHOICE);
    }

    /**
     * Until this is called every method uses its fallback; a later call replaces the listener.
     */
    public void setDestMultiPicListener(DestMultiPicChoiceListener mListener) {
        this.mListener = mListener;
    }
}
