/*
 * Supplies the checked-image viewer fragment with all its data from an outside
 * CheckedImgViewLisrener instead of state of its own. Each override forwards straight to the
 * listener. While no listener is set, the count and position fall back to 0, and the image lists,
 * the multi-pic fragment and the view fall back to null.
 */
package ctrip.business.pic.fragment;

import android.view.View;

import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.listener.CheckedImgViewLisrener;
import ctrip.business.pic.support.CheckedImgViewFragment;
import ctrip.business.pic.support.DestMultiPicChoiceFragment;

import java.util.ArrayList;

public class ExtendCheckedImgViewFragment extends CheckedImgViewFragment {
    CheckedImgViewLisrener mListener;
    /**
     * Replaces any earlier listener; passing null restores the fallback value for every getter.
     */
    public void setCheckedImgListener(CheckedImgViewLisrener mListener){
        this.mListener = mListener;
    }
    @Override
    public int getImageCount() {
        if (mListener!=null)
            return mListener.getImageCount();
        return 0;
    }

    @Override
    public int getImagePosition() {
        if (mListener!=null)
            return mListener.getImagePosition();
        return 0;
    }

    @Override
    public ArrayList<ImageInfo> getImages() {
        if (mListener!=null)
            return mListener.getImages();
        return null;
    }

    @Override
    public int getMaxPicNum() {
        if (mListener!=null)
            return mListener.getMaxPicNum();
        return 0;
    }

    @Override
    public DestMultiPicChoiceFragment getMultiPicFragment() {
        if (mListener!=null)
            return mListener.getMultiPicFragment();
        return null;
    }

    @Override
    public ArrayList<ImageInfo> getSelectImages() {
        if (mListener!=null)
            return mListener.getSelectImages();
        return null;
    }

    @Override
    public View getView() {
        if (mListener!=null)
            return mListener.getView();
        return null;
    }
}
